/*
 * Shows one plan configuration that arrives as a Parcelable under the "PlanConfig" extra. The
 * toolbar shows its name, and a two-page ViewPager holds a vehicle list built from cardVehicleList
 * and a personnel list built from stationPersonList. A MagicIndicator tab strip sits above the
 * pager. initView builds everything in a fixed order: fragments, then the pager adapter, then the
 * navigator and its dividers, then the binding. The navigator counts tabs from tabTitles while the
 * pager counts pages from fragments, so the two lists must stay the same length and in the same
 * order.
 */
package com.valdato.xxgreenenergy.ui.plantconfiguration

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.PlanConfig
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.StringUtils

import com.valdato.xxgreenenergy.ui.plantconfiguration.PersonnelFragment as PersonnelListFragment
import com.valdato.xxgreenenergy.ui.plantconfiguration.VehiclePersonnelFragment as VehicleListFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class ConfigurationDetailsActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.configurationdetails_activity

    override fun getNaviteColor(): Int = 0

    /**
     * Assigned once in initView. It serves the prebuilt fragments list rather than creating pages
     * on demand.
     */
    private lateinit var mFragmentAdapter:TabFragmentAdapter
    private lateinit var mVehicleFragment: VehicleListFragment
    private lateinit var mPersonnelFragment: PersonnelListFragment

    /**
     * Entry i labels fragments[i]. The tab strip's getCount reads this list, so adding a page
     * means adding a title at the same index.
     */
    private var tabTitles:MutableList<String> = mutableListOf("充电车辆","充电员")

    /**
     * Filled in initView with the vehicle page first and the personnel page second, matching the
     * order of tabTitles.
     */
    private var fragments:MutableList<Fragment> = mutableListOf<Fragment>()

    fun closeActivity(view: View) {
        finish()
    }

    /**
     * Called from a title click. ViewPagerHelper.bind then passes the page change back to the
     * indicator, so the highlight follows.
     */
    private fun selectTab(index:Int){
        findViewById<ViewPager>(R.id.vpContent).setCurrentItem(index)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // planConfig is null when the extra is missing. The safe calls below then pass null lists
        // to both fragments, and the title gets the empty fallback.
        val planConfig = intent.getParcelableExtra<PlanConfig>("PlanConfig")
        findViewById<MediumBoldTextView>(R.id.toolbar_title).text = StringUtils.isEmptyStr(planConfig?.name,"")
        findViewById<ImageView>(R.id.toolbar_left_image).setOnClickListener(){closeActivity(it)}
        mVehicleFragment = VehicleListFragment().newInstance(planConfig?.cardVehicleList)
        mPersonnelFragment = PersonnelListFragment().newInstance(planConfig?.stationPersonList)
        // Position 0 is the vehicle list and position 1 is the personnel list, matching the two
        // titles.
        fragments.add(mVehicleFragment)
        fragments.add(mPersonnelFragment)
        //创建适配器
        mFragmentAdapter = TabFragmentAdapter(supportFragmentManager,fragments,tabTitles)
        val viewPager = findViewById<ViewPager>(R.id.vpContent)
        //给ViewPager设置适配器
        viewPager.adapter = mFragmentAdapter
        //提供导航栏全部实现，利用接口回调处理
        val indicatorAdapter = object :CommonNavigatorAdapter(){
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The underline is sized to the title text instead of the full tab width.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#2196F3"))
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val pagerTitleView = ColorTransitionPagerTitleView(context)
                pagerTitleView.normalColor = Color.parseColor("#666666")
                pagerTitleView.selectedColor = Color.parseColor("#2196F3")
                pagerTitleView.text = tabTitles[index]
                // Each title captures its own index, so tapping the second title moves the pager
                // to page 1.
                pagerTitleView.setOnClickListener(){selectTab(index)}
                return pagerTitleView
            }

        }
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the strip instead of making it scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = indicatorAdapter
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        indicator.navigator = commonNavigator
        //让导航栏的分割线固定在适当的位置
        val titleContainer: LinearLayout = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(this, 11.0) //设置分割线间距
        titleContainer.dividerDrawable = ContextCompat.getDrawable(this, R.drawable.simple_splitter) //设置分割线的样式
        //将导航栏与ViewPager关联
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.indicator),findViewById<ViewPager>(R.id.vpContent))
    }

    /**
     * Pager adapter that hands out the fragment instances it is given, with titles from a parallel
     * list of the same length.
     */
    inner class TabFragmentAdapter(
            fm: FragmentManager,
            private val fragments: List<Fragment>,
            private val tabTitles: List<String>
    ) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the same prebuilt instance for a position instead of creating a new one.
            return fragments[position]
        }

        //重写该方法，返回标题。
        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages
         * rather than keep the existing ones.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

}
