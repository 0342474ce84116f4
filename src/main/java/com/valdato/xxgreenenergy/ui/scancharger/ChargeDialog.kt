/*
 * Shows charge schemes in a full-screen dialog with a transparent background and no dimming. The
 * caller passes the list with setChargeManageSchemeList before the view is built. onViewCreated
 * then fills a RecyclerView with the list. When there are more than two schemes, it shows only the
 * first two and adds a footer. Tapping the footer switches between the full list and the first
 * two. The footer listener tracks which one is showing in isOpen.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChargemanageScheme

class ChargeDialog : DialogFragment() {
    private var mChargeDescriptionAdapter: ChargeDescriptionAdapter? = null
    private var mChargeSchemeList: MutableList<ChargemanageScheme> = ArrayList()
    /**
     * True while the list is collapsed to its first two rows. Each footer tap flips it and swaps
     * the data to match.
     */
    private var isOpen = true

    override fun onStart() {
        super.onStart()

        dialog?.window?.attributes?.run {
            // A dim amount of zero leaves the screen behind undimmed. The MATCH_PARENT size makes
            // the window cover the whole screen.
            dimAmount = 0f
            gravity = Gravity.CENTER
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            // Writing the attributes object back to the window is what applies the changes above.
            dialog?.window?.attributes = this
        }
     }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature has to be requested before the dialog gets its content, so it happens
        // here rather than in onStart.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return inflater.inflate(R.layout.chargedescription_dialog, null)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
                 .navigationBarColor(R.color.white).init()


        //创建并设置Adapter
        requireView().findViewById<RecyclerView>(R.id.rvChargeDescription).layoutManager = LinearLayoutManager(requireActivity())
        mChargeDescriptionAdapter = ChargeDescriptionAdapter(R.layout.layout_chargedescription_item, mChargeSchemeList)
        requireView().findViewById<RecyclerView>(R.id.rvChargeDescription).adapter = mChargeDescriptionAdapter
        // If the list is empty, no data is set and no footer is added. The else below pairs with
        // the inner size check.
        if (mChargeSchemeList.isNotEmpty())
            if (mChargeSchemeList.size > 2) {
                // For example, with five schemes, rows 0 and 1 show under a "more" footer. With
                // two or fewer schemes, every row shows and there is no footer.
                mChargeDescriptionAdapter?.setNewData(mChargeSchemeList.subList(0, 2))
                mChargeDescriptionAdapter?.removeAllFooterView()
                mChargeDescriptionAdapter?.addFooterView(getFooterView())
            } else {
                mChargeDescriptionAdapter?.setNewData(mChargeSchemeList)
            }
        requireView().findViewById<TextView>(R.id.tvClosePrice).setOnClickListener{
            dismiss()

        }

    }

    fun getChargemanageSchemeList(): MutableList<ChargemanageScheme> {
        return mChargeSchemeList
    }

    /**
     * 设置收费标准数据
     */
    fun setChargeManageSchemeList(chargemanageSchemeList: MutableList<ChargemanageScheme>) {
        // Only the reference is stored. The list must be set before onViewCreated runs, or the
        // dialog will not show it.
        mChargeSchemeList = chargemanageSchemeList
    }

    /**
     * 显示更多
     */
    private fun getFooterView(): View {
        val layoutInflater: LayoutInflater = layoutInflater
        val rvChargeDescription = requireView().findViewById<RecyclerView>(R.id.rvChargeDescription)
        // The footer is inflated against the RecyclerView's parent to get its layout params. It is
        // not attached, so the adapter can add it itself.
        val view: View = layoutInflater.inflate(
                R.layout.powerstationdetail_cost_footer_item,
                rvChargeDescription.parent as ViewGroup,
                false
        )
        val mIvMore = view.findViewById<ImageView>(R.id.ivMore)

        view.findViewById<LinearLayout>(R.id.llMore).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isOpen) {
                    mIvMore.setImageResource(R.mipmap.icon_up_more)
                    isOpen = false
                    mChargeDescriptionAdapter?.setNewData(mChargeSchemeList)
                } else {
                    mIvMore.setImageResource(R.mipmap.icon_more)
                    isOpen = true
                    // subList gives a view of the first two items of the same list, not a copy.
                    // Expanding needs more than two schemes, which is true whenever this footer
                    // exists.
                    mChargeDescriptionAdapter?.setNewData(mChargeSchemeList.subList(0, 2))
                }
            }
        })
        return view
    }

}
