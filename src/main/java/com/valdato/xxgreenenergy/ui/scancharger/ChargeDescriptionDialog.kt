/*
 * Shows charge schemes in a full-screen, undimmed dialog whose list starts with at most two
 * entries. When there are more than two, a footer row expands the list to all entries and
 * collapses it again. The caller has to call setChargeManageSchemeList before the view is created,
 * because onViewCreated reads the list once to build the adapter. The isOpen flag is shared by
 * onToggleMore across footer taps and decides which data set and arrow icon to show next.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import base.getLifecycleActivity
import com.gyf.immersionbar.ImmersionBar
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChargemanageScheme
import kotlinx.android.synthetic.main.chargedescription_dialog.*

class ChargeDescriptionDialog:DialogFragment() {
    // Only setChargeManageSchemeList writes this list, and onViewCreated and onToggleMore read it.
    // If it is still empty when the view is created, the dialog shows an empty list.
    var chargemanageSchemeList: List<ChargemanageScheme> = mutableListOf()
        private set

    private var descriptionAdapter: ChargeDescriptionAdapter? = null

    // True while the list is collapsed to its first two entries. onToggleMore reads the old value
    // to pick the icon and the data, then flips it.
    private var isOpen = true

    fun setChargeManageSchemeList(chargemanageSchemeList: List<ChargemanageScheme>) {
        this.chargemanageSchemeList = chargemanageSchemeList
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(DialogFragment.STYLE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x0000000))
        return inflater.inflate(R.layout.chargedescription_dialog, null)
    }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val wlp = window?.attributes
        // A dim amount of 0 leaves the screen behind the dialog undarkened, and the MATCH_PARENT
        // width and height make the window cover the whole screen.
        wlp?.dimAmount = 0f
        wlp?.gravity = Gravity.CENTER
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp?.height = WindowManager.LayoutParams.MATCH_PARENT
        // Assigning the attributes back is what applies the edited values to the window.
        window?.attributes = wlp
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this).navigationBarColor(R.color.white).init()

        rv_show.layoutManager = LinearLayoutManager(getLifecycleActivity())
        // 详情列表
        descriptionAdapter = ChargeDescriptionAdapter(R.layout.layout_chargedescription_item, chargemanageSchemeList)
        rv_show.adapter = descriptionAdapter
        // With more than two schemes, for example five, only the first two are shown, followed by
        // the toggle footer. Two or fewer are shown in full with no footer.
        if (!chargemanageSchemeList.isNullOrEmpty()){
            if (chargemanageSchemeList.size>2){
                descriptionAdapter?.setNewData(chargemanageSchemeList.subList(0, 2))
                // Clearing footers before adding one leaves the adapter with exactly one toggle
                // footer.
                descriptionAdapter?.removeAllFooterView()
                descriptionAdapter?.addFooterView(createFooterView())
            }else{
                descriptionAdapter?.setNewData(chargemanageSchemeList)
            }
        }
        tvClosePrice.setOnClickListener(this::onCloseClick)
    }


    private fun onCloseClick(view: View?) {
        dismiss()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun createFooterView(): View {
        // The footer is inflated against rv_show's parent with attachToRoot false, so its layout
        // params resolve without attaching it there. The adapter adds it as a footer.
        val footerView = layoutInflater.inflate(R.layout.powerstationdetail_cost_footer_item, rv_show.getParent() as ViewGroup, false)


        val llMore = footerView.findViewById<LinearLayout>(R.id.llMore)
        val ivMore = footerView.findViewById<ImageView>(R.id.ivMore)
        // ivMore is passed along so the toggle can swap its arrow icon.
        llMore.setOnClickListener { onToggleMore(ivMore,it) }


        return footerView
    }

    private fun onToggleMore(ivMore: ImageView, view: View?) {
        // Collapsed state: show every scheme with the up arrow. Expanded state: return to the
        // first two with the more arrow. The footer exists only when the list has more than two
        // entries, so subList(0, 2) stays in range.
        if (isOpen){
            ivMore.setImageResource(R.mipmap.icon_up_more)
            isOpen = false
            descriptionAdapter?.setNewData(chargemanageSchemeList)
        }else{
            ivMore.setImageResource(R.mipmap.icon_more)
            isOpen = true
            descriptionAdapter?.setNewData(chargemanageSchemeList.subList(0, 2))
        }
    }
}
