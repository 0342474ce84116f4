/*
 * Shows a bottom-anchored filter sheet with two single-choice grids, one for type and one for
 * status, each drawn from a list of FiltrateModule whose isSelected flags the adapters render.
 * Taps only change those flags, and nothing reaches the caller until Confirm or Clear reports the
 * chosen uuids as strings, empty for none, through the listener and then dismisses. mConfirmedType
 * and mConfirmedStatus keep the last reported choice, and onDismiss uses them with mIsConfirm to
 * undo taps that were never confirmed. The listener must be set before a result is sent, since a
 * null listener drops it.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.FiltrateModule
import app.util.TextFormatUtil as Utils

class FiltrateDialogFragment : DialogFragment() {

    private var mWindow: Window? = null
    var mWidthAndHeight = arrayOf(2)
    private var mRootView: View? = null
    /**
     * Holds a single entry, so the type grid shows one cell.
     */
    private val mTypeVals = mutableListOf(FiltrateModule(1, "直流", false))
    /**
     * Listed in display order, but the uuids are not: the fourth cell has uuid 5 and the fifth has
     * uuid 4, so results carry the uuid and never the position.
     */
    private val mStatusVals = mutableListOf<FiltrateModule>(
        FiltrateModule(1, "待机", false), FiltrateModule(2, "充电中", false),
        FiltrateModule(3, "充电完成", false), FiltrateModule(5, "离线", false), FiltrateModule(4, "故障", false))
    private var mFiltrateDialogListener: FiltrateDialogListener? = null
    private var mTypeFiltrateAdapter: FiltrateAdapter? = null
    private var mStatusFiltrateAdapter: FiltrateAdapter? = null
    /**
     * True only between a Confirm tap and the onDismiss that follows it.
     */
    private var mIsConfirm = false
    /**
     * Empty means no filter; these values stay on this instance between showings and drive the
     * rollback in onDismiss.
     */
    private var mConfirmedType = ""
    private var mConfirmedStatus = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 Dialog 样式 STYLE_NORMAL 默认全屏，STYLE_NO_TITLE 无标题，STYLE_NO_FRAME 无边框，都不能获焦点
        // STYLE_NORMAL 设置背景透明可以使区域外可获得焦点
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    // 用于设置自定义属性
    override fun onStart() {
        super.onStart()
        // 点击区域外是否可以消失
        dialog?.setCanceledOnTouchOutside(true)
        mWindow = dialog?.window
        mWidthAndHeight = Utils.getWidthAndHeight(mWindow)
        // 设置对话框的位置属性
        mWindow?.setGravity(Gravity.BOTTOM)
        mWindow?.setWindowAnimations(R.style.BottomAnimation)
        // Full width with wrapping height, together with the bottom gravity above, makes the
        // dialog sit as a sheet along the bottom edge.
        mWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //设置 Dialog 背景透明后在 Dialog 区域外可以获得焦点
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Get the layout mRootView for this fragment
        mRootView = inflater.inflate(R.layout.filtrate_dialog, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .init()
        // Four cells per row; the status grid below uses the same span.
        requireView().findViewById<RecyclerView>(R.id.rvType).layoutManager = GridLayoutManager(activity, 4)
        mTypeFiltrateAdapter = FiltrateAdapter(R.layout.filtrate_dialog_tv, mTypeVals)
        requireView().findViewById<RecyclerView>(R.id.rvType).adapter = mTypeFiltrateAdapter
        // Keeps the choice single by clearing every flag before setting the tapped one, then
        // redraws the whole list because both the old and new cells change; tapping index 1 and
        // then index 3 leaves only index 3 selected.
        mTypeFiltrateAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val module = adapter.getItem(position) as FiltrateModule
            for (mutableList in mTypeVals) {
                mutableList.isSelected = false
            }
            module.isSelected = true
            adapter.notifyDataSetChanged()
        }

        requireView().findViewById<RecyclerView>(R.id.rvStatus).layoutManager = GridLayoutManager(activity, 4)
        mStatusFiltrateAdapter = FiltrateAdapter(R.layout.filtrate_dialog_tv, mStatusVals)
        requireView().findViewById<RecyclerView>(R.id.rvStatus).adapter = mStatusFiltrateAdapter
        mStatusFiltrateAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val module = adapter.getItem(position) as FiltrateModule
            for (mutableList in mStatusVals) {
                mutableList.isSelected = false
            }
            module.isSelected = true
            adapter.notifyDataSetChanged()
        }

        // Both confirmed values are emptied before dismiss, so the rollback in onDismiss
        // (mIsConfirm is still false) leaves nothing selected.
        requireView().findViewById<TextView>(R.id.tvClear).setOnClickListener {
            for (mutableList in mTypeVals) {
                mutableList.isSelected = false
            }
            mTypeFiltrateAdapter?.notifyDataSetChanged()
            for (mutableList in mStatusVals) {
                mutableList.isSelected = false
            }
            mStatusFiltrateAdapter?.notifyDataSetChanged()
            mConfirmedType = ""
            mConfirmedStatus = ""
            mFiltrateDialogListener?.onFiltrateDialogListener("", "")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            var type = ""
            var status = ""
            // Set before dismiss() so that onDismiss keeps the confirmed selections. onDismiss
            // resets it, so later dismissals without confirming restore the last confirmed ones.
            mIsConfirm = true
            // The click handlers allow at most one selected entry, so first is that entry;
            // choosing the third status cell gives status "3".
            if (mTypeVals.filter { it.isSelected }.isNotEmpty()) {
                type = mTypeVals.first { it.isSelected }.uuid.toString()
            }
            if (mStatusVals.filter { it.isSelected }.isNotEmpty()) {
                status = mStatusVals.first { it.isSelected }.uuid.toString()
            }
            mConfirmedType = type
            mConfirmedStatus = status
            mFiltrateDialogListener?.onFiltrateDialogListener(type, status)
            dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the same full-width, wrap-height layout after a configuration change, using
        // the window captured in onStart; before onStart it does nothing.
        mWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    fun setOnFiltrateDialogListener(filtrateListener: FiltrateDialogListener) {
        mFiltrateDialogListener = filtrateListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal without confirming (outside touch, back, clear) restores the last confirmed
        // selections, so the next showing matches the active filter.
        if (!mIsConfirm) {
            for (mutableList in mTypeVals) {
                // An empty confirmed value matches no uuid, so every entry ends up unselected.
                mutableList.isSelected = mutableList.uuid.toString() == mConfirmedType
            }
            mTypeFiltrateAdapter?.notifyDataSetChanged()
            for (mutableList in mStatusVals) {
                mutableList.isSelected = mutableList.uuid.toString() == mConfirmedStatus
            }
            mStatusFiltrateAdapter?.notifyDataSetChanged()
        }
        mIsConfirm = false
    }

    /**
     * The first argument is the selected type uuid and the second the selected status uuid, each
     * an empty string when nothing is chosen.
     */
    interface FiltrateDialogListener {
        fun onFiltrateDialogListener(outputModel: String, gunState: String)
    }
}
