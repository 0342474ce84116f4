/*
 * Shows a list of TransactionType rows in a dialog pinned to the bottom of the screen, full width
 * and wrapping its height. Tapping an item child marks that type as the only selected one, passes
 * it to the registered listener and dismisses the dialog. The list can be supplied before or after
 * the view exists: setTransactionList stores it, and onViewCreated builds the adapter from the
 * stored list. Window placement is applied in onStart, and the window is cached there so
 * onConfigurationChanged can reapply the layout.
 */
package dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.content.res.Configuration
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.getLifecycleActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.TransactionType
import com.valdato.xxgreenenergy.ui.accountdetails.TransactionAdapter
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import app.resource.ids.ResourceIds
import app.util.TextFormatUtil

class TransactionDialog : DialogFragment() {
    private var contentView: View? = null
    private var adapter: TransactionAdapter? = null
    private var transactionListener: TransactionDialogListener? = null
    /**
     * Starts empty and becomes null if setTransactionList is given null; handleItemClick clears
     * the selected flags on the items of this list.
     */
    private var transactionTypes: List<TransactionType>? = mutableListOf()
    /**
     * Stays null until onStart, so a configuration change before then reapplies nothing.
     */
    private var dialogWindow: Window? = null

    interface TransactionDialogListener {
        fun setOnTransactionDialogListener(transactionType: TransactionType?)
    }

    /**
     * Clears every selected flag, marks the tapped item, redraws the rows, informs the listener
     * and closes the dialog; without a listener the selection is still made and the dialog still
     * closes.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val transactionType = adapter.getItem(i) as TransactionType
        transactionTypes?.forEach { it.selected = false  }
        transactionType.selected = true
        adapter.notifyDataSetChanged()
        transactionListener?.setOnTransactionDialogListener(transactionType)
        dismiss()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapply full width and wrapped height after rotation.
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The look comes from the MyDialog theme.
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets only the inflated layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = inflater.inflate(R.layout.transaction_dialog, container, false)
        return contentView
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        // DialogFragment shows its dialog in super.onStart, so gravity, animation and size are set
        // after that call.
        dialogWindow = dialog?.window
        TextFormatUtil.getWidthAndHeight(dialogWindow)
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.setWindowAnimations(R.style.BottomAnimation)
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = LinearLayoutManager(getLifecycleActivity())
        // Uses whatever list setTransactionList stored before the view existed; later calls push
        // data through setNewData instead.
        adapter = TransactionAdapter(R.layout.transaction_item, transactionTypes)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).addItemDecoration(RecycleViewNBottomDivider(getLifecycleActivity()))
        // Selection responds to item child clicks rather than whole-row clicks.
        adapter?.setOnItemChildClickListener { adapter, v, position ->  handleItemClick(adapter, v, position) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setOnTransactionDialogListener(listener: TransactionDialogListener) {
        transactionListener = listener
    }

    fun setTransactionList(transactionTypes: List<TransactionType>?) {
        this.transactionTypes = transactionTypes
        // Before onViewCreated the adapter is null, so the list is only stored here and used once
        // the adapter is built.
        adapter?.setNewData(transactionTypes)
    }
}
