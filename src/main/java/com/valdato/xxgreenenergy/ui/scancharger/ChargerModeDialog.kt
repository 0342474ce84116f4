/*
 * Shows a bottom-anchored dialog that lists charge modes and reports the one the user taps.
 * setTransactionList can supply the list before or after the view exists. Before, the field holds
 * the list until onViewCreated builds the adapter from it. After, the call pushes the list into
 * the adapter directly. A tap marks only that mode as selected in the held list, notifies the
 * registered listener, then dismisses the dialog.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import base.lifecycleActivity
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChargeMode
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import kotlinx.android.synthetic.main.transaction_dialog.*
import app.util.TextFormatUtil

/**
 *  充电交易模式
 */
class ChargerModeDialog : DialogFragment() {
    private var contentView: View? = null
    /**
     * Cached in onStart and null until then, so a configuration change before the first start
     * resizes nothing.
     */
    private var window: Window? = null
    private var chargerModeAdapter: ChargerModeAdapter? = null
    private var listener: OnChargerModeDialogListener? = null
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the full-width, content-height size from onStart after a configuration
        // change.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //去掉dialog默认的padding
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = inflater.inflate(R.layout.transaction_dialog, container, false)
        return contentView
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        window = dialog?.window
        TextFormatUtil.getWidthAndHeight(window)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomAnimation)
        // Width fills the screen and height follows the list content, which, with bottom gravity,
        // gives a sheet rising from the bottom edge.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Starts empty rather than null, so the adapter gets a list even if setTransactionList is
     * never called; a later call may still set it to null.
     */
    private var transactionList: MutableList<ChargeMode>? = ArrayList<ChargeMode>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvTransaction.layoutManager = LinearLayoutManager(lifecycleActivity)
        // Takes whatever list is held at this moment, so a list set before the view was created
        // appears here.
        chargerModeAdapter = ChargerModeAdapter(R.layout.transaction_item, transactionList)
        rvTransaction.adapter = chargerModeAdapter
        rvTransaction.addItemDecoration(RecycleViewNBottomDivider(lifecycleActivity))
        chargerModeAdapter?.setOnItemChildClickListener { adapter, view, position ->
             val chargeMode=adapter.getItem(position) as ChargeMode
            // Clears every flag first, so after the tap the clicked mode is the only selected one.
            transactionList?.forEach { it.isSelected=false}
            chargeMode.isSelected=true
            adapter.notifyDataSetChanged()
            // The listener is optional; with none set, the selection still updates and the dialog
            // still closes.
            listener?.setOnChargerModeDialogListener(chargeMode)
            dismiss()
        }
    }

    interface OnChargerModeDialogListener {
        fun setOnChargerModeDialogListener(chargeMode: ChargeMode?)
    }

    fun setOnChargerModeDialogListener(onChargerModeDialogListener: OnChargerModeDialogListener) {
        this.listener = onChargerModeDialogListener
    }

    fun setTransactionList(transactionList: MutableList<ChargeMode>?) {
        this.transactionList = transactionList
        // The adapter is null before onViewCreated; in that case only the field changes, and the
        // list is picked up when the adapter is built.
        chargerModeAdapter?.setNewData(transactionList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
