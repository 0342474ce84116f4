/*
 * Shows a list of TransactionType entries in a dialog pinned to the bottom of the screen; tapping
 * one marks it as the only selected entry, passes it to the registered listener and closes the
 * dialog. The caller supplies the list with setTransactionList and the listener with
 * setOnTransactionDialogListener. The list may be set before or after the view exists:
 * onViewCreated builds the adapter from whatever mTransactionList holds, and a later call pushes
 * new data into that adapter. Window width, gravity and animation are set in onStart, once the
 * dialog window exists.
 */
package com.valdato.xxgreenenergy.ui.accountdetails

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.TransactionType
import app.util.TextFormatUtil as Utils
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider

class TransactionDialog : DialogFragment() {
    private var mRootView: View? = null

    private var mOnTransactionDialogListener: OnTransactionDialogListener? = null

    private var mWindow: Window? = null                                       // 当前窗口
    private var mWidthAndHeight: Array<Int> = arrayOf(2)                         // 返回屏幕的宽和高

    private var mTransactionAdapter: TransactionAdapter? = null
    /**
     * The same list object is handed to the adapter in onViewCreated, so the selection loop in the
     * click handler edits the rows the adapter displays.
     */
    private var mTransactionList: MutableList<TransactionType>? = mutableListOf()             // 交易状态列表

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog theme must be set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        dialog?.setCanceledOnTouchOutside(true)

        // 设置宽度为屏宽, 靠近屏幕底部
        mWindow = dialog?.window
        mWidthAndHeight = Utils.getWidthAndHeight(mWindow)

        mWindow?.setGravity(Gravity.BOTTOM)
        mWindow?.setWindowAnimations(R.style.BottomAnimation) // 添加动画

        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fully transparent background, so only the inflated layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        mRootView = inflater.inflate(R.layout.transaction_dialog, container, false)

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvTransaction).layoutManager = LinearLayoutManager(activity)
        // If setTransactionList ran before the view existed, the list it stored is used here;
        // otherwise the field's initial empty list is used.
        mTransactionAdapter = TransactionAdapter(R.layout.transaction_item, mTransactionList)
        requireView().findViewById<RecyclerView>(R.id.rvTransaction).adapter = mTransactionAdapter
        requireView().findViewById<RecyclerView>(R.id.rvTransaction).addItemDecoration(RecycleViewNBottomDivider(activity))

        // Single selection: every row is cleared and then the tapped one is set, so tapping
        // position 2 of three rows leaves only row 2 selected.
        mTransactionAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val transactionType = adapter.getItem(position) as TransactionType

            val list = mTransactionList
            if (list != null)
                for (tType in list)
                    tType.selected = false

            transactionType.selected = true

            adapter.notifyDataSetChanged()

            // The listener is optional; without one, the selection still updates and the dialog
            // still dismisses.
            if (mOnTransactionDialogListener != null) mOnTransactionDialogListener!!.setOnTransactionDialogListener(transactionType)

            dismiss()
        }
    }

    fun setTransactionList(transactionList: MutableList<TransactionType>?) {
        mTransactionList = transactionList

        // Before onViewCreated the adapter is null, so only the field changes here and the adapter
        // picks the list up when it is built.
        mTransactionAdapter?.setNewData(transactionList)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A rotation can change the screen width, so the full-width layout is applied again to the
        // window captured in onStart.
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnTransactionDialogListener(listener: OnTransactionDialogListener) {
        this.mOnTransactionDialogListener = listener
    }

    interface OnTransactionDialogListener {
        fun setOnTransactionDialogListener(transaction: TransactionType)
    }
}
