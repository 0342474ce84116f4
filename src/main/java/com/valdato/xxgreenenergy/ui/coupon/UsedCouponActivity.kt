/*
 * Hosts three CouponListFragment pages in a ViewPager under a tab strip, with tabs for unused,
 * used and expired coupons. setupViewPager builds the fragments in the same order as titles and
 * attaches them through TabPagerAdapter. It also gives MagicIndicator a CommonNavigator whose
 * adapter creates one line indicator and one title view per title. ViewPagerHelper forwards page
 * changes to the indicator, and tapping a title moves the pager, so both stay in sync. initView
 * sets the toolbar title and a right-hand action that opens GetCouponActivity before building the
 * pager.
 */
package com.valdato.xxgreenenergy.ui.coupon

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.ui.main.mine.TabPagerAdapter
import com.valdato.xxgreenenergy.utils.ext.dp2px
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class UsedCouponActivity : BaseActivity() {

    /**
     * Pages indexed like titles, so fragments[i] must be the list named by titles[i].
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Its size sets the tab count returned by getCount.
     */
    private val titles = mutableListOf("未使用", "已使用", "已过期")
    /**
     * Starting page index; it stays 0 in this code, so the pager opens on the first tab.
     */
    private var currentPage = 0
    private lateinit var myCouponFragment: CouponListFragment
    private lateinit var usedCouponFragment: CouponListFragment
    private lateinit var outtimeCouponFragment: CouponListFragment

    //各种魔法指示器样式
    private fun setupViewPager() {
        // newInstance is called on a throwaway instance and returns a separate fragment carrying
        // the from argument. These three values select the three lists in CouponListFragment.
        myCouponFragment = CouponListFragment().newInstance("minefragment")
        usedCouponFragment = CouponListFragment().newInstance("used_coupon")
        outtimeCouponFragment = CouponListFragment().newInstance("outtime_coupon")
        fragments.add(myCouponFragment)
        fragments.add(usedCouponFragment)
        fragments.add(outtimeCouponFragment)
        val viewPager: ViewPager = findViewById(R.id.vp_home)
        viewPager.adapter = TabPagerAdapter(fragments, titles, supportFragmentManager);
        viewPager.currentItem = currentPage
        val commonNavigator = CommonNavigator(this)
        //如果title多余则自动平分
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int = titles.size

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                //直线宽度、自适应内容、渐变、上拉、圆弧
                indicator.mode = 1
                //设置最小宽度
                indicator.lineWidth = 100f
                //设置颜色
                indicator.setColors(Color.parseColor("#2196F3"))
                //直线高度
                indicator.lineHeight = this@UsedCouponActivity.dp2px(3).toFloat()
                //圆角大小
                indicator.roundRadius = 8f
                //直线宽度
                indicator.lineWidth = 130f
                // These interpolators set how the line's leading and trailing edges move during a
                // page scroll, letting the two edges travel at different rates.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator;
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(
                    context
                )
                //正常文字颜色
                colorTransitionPagerTitleView.normalColor = (Color.parseColor("#666666"))
                //选中文字颜色为亮蓝色
                colorTransitionPagerTitleView.selectedColor = (Color.parseColor("#2196F3"))
                // index runs from 0 to titles.size - 1, because getCount returns titles.size.
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.textSize = 14f
                // Each title captures its own index, so a tap jumps straight to that page.
                colorTransitionPagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return colorTransitionPagerTitleView;
            }
        }
        val magicIndicator: MagicIndicator = findViewById(R.id.magic_indicator)
        magicIndicator.navigator = commonNavigator
        // Keeps one page on either side of the current page in memory. With three pages, the
        // middle page keeps both others alive.
        viewPager.offscreenPageLimit = 1
        //巧妙解决ViewPager和magicIndicator联动
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("优惠券")
        setRightText("领劵") {
            startActivity(Intent(this, GetCouponActivity::class.java))
        }
        //左右滑动tab
        setupViewPager()
    }

    /**
     * The layout returned here must contain the vp_home pager and the magic_indicator view that
     * setupViewPager looks up.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.usedcoupon_activity
    }

    override fun getNaviteColor(): Int {
        return 0;
    }

    override fun isActionBar(): Boolean {
        return true;
    }
}
