/*
 * Shows orders on three swipeable pages (all, charging and finished) with a tab strip above them.
 * initView reads the starting tab from the launching intent, builds the tab strip and then fills
 * the pager. Titles and fragments are matched by position, so both lists must keep the same order
 * and length.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.ui.order.MyOrderFragment
import com.valdato.zhcxlibrary.indicator.LinePagerrGradientIndicator
import kotlinx.android.synthetic.main.myorderlist_activity.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils

class MyOrderListActivity : BaseActivity() {

    /**
     * getCount reads this list's size, so each title needs a fragment at the same index in
     * setupViewPager.
     */
    private val titles:List<String> = mutableListOf("全部","充电中","已完成")
    private val fragments = mutableListOf<Fragment>()
    private var startIndex:Int = 0

    override fun getContentLayoutId(): Int {
        return R.layout.myorderlist_activity
    }

    override fun initView(savedInstanceState: Bundle?) {

        tvTitle.text = "我的订单"
        ivBack.setOnClickListener{finish()}
        // An intent without "currt" opens the first tab, and ViewPager clamps values out of range,
        // so 5 would open the last page.
        startIndex = intent.getIntExtra("currt",0)

        // The indicator is bound to the pager before setupViewPager moves it to startIndex, so the
        // selected tab can follow that jump.
        initIndicator()
        setupViewPager()
        initData()
    }

    private fun setupViewPager(){
        // Clearing first keeps the list at exactly three pages if this runs again.
        fragments.clear()
        // one page per tab, each filtered by its order status codes
        fragments.add(MyOrderFragment().newInstance(""))
        fragments.add(MyOrderFragment().newInstance("1,3"))
        fragments.add(MyOrderFragment().newInstance("4,5"))

        viewpager.adapter = TabPagerAdapter(fragments, titles, supportFragmentManager)
        viewpager.currentItem = startIndex
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the three titles evenly across the strip's width instead of letting
        // them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override
            fun getIndicator(context: Context?): IPagerIndicator {
                val indicator =
                    LinePagerrGradientIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // The value 4f goes through RsaUtils.dip2px with this activity, and its integer
                // result becomes the line height.
                indicator.lineHeight = RsaUtils.dip2px(this@MyOrderListActivity, 4f).toFloat()
                indicator.roundRadius = 8f
                indicator.lineWidth = 150f
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)

                return indicator
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                // The title blends from the grey normal color to the blue selected color as a
                // swipe moves toward its page.
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#666666")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#2196F3")
                colorTransitionPagerTitleView.text = titles[index]
                // The click handler captures this title's index, so tapping the second title moves
                // the pager to page 1.
                colorTransitionPagerTitleView.setOnClickListener { viewpager.currentItem = index }
                return colorTransitionPagerTitleView
            }
        }
        magicIndicator.navigator = commonNavigator
        // With a limit of 1 and three pages, the middle page keeps all three fragments alive,
        // while the first page keeps only its one neighbour.
        viewpager.offscreenPageLimit = 1
        ViewPagerHelper.bind(magicIndicator, viewpager)
    }


    override fun getNaviteColor(): Int {
        return 0
    }

    private fun initData() {

    }

}
