/*
 * Hosts two refund-record lists in one container, flContent, and switches between them with a tab
 * strip built on MagicIndicator's CommonNavigator. The titles list and the fragments list share
 * indexes, so tab position n shows fragments[n]. initView looks up or creates both fragments and
 * commits the first one, then builds the tabs. Each tab click moves the indicator through
 * FragmentContainerHelper and calls switchFragment, which hides the current fragment and shows the
 * chosen one. currentIndex and selectedIndex hold that switching state between clicks.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import utils.DensityUtils
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.zhcxlibrary.indicator.LinePagerrGradientIndicator
import kotlinx.android.synthetic.main.activity_money_back_record_page.*
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MoneyBackRecordActivity : BaseActivity() {
    override fun isActionBar(): Boolean = true

    override fun getContentLayoutId(): Int = R.layout.activity_money_back_record_page

    /**
     * Order must match fragments: index 0 is MoneyBackRecordFragment and index 1 is
     * ReturnRecordFragment.
     */
    private val titles = mutableListOf("自动退费", "人工提现")
    private val fragments = mutableListOf<Fragment>()
    private lateinit var moneyBackRecordFragment: MoneyBackRecordFragment
    private lateinit var returnRecordFragment: ReturnRecordFragment
    /**
     * Index of the fragment now shown; it starts at 0 because initView shows the first fragment.
     */
    private var currentIndex = 0
    /**
     * Set to the clicked position on every switchFragment call, even when it equals currentIndex.
     */
    private var selectedIndex = 0

    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("退费记录")
        // Reuses a fragment the FragmentManager already holds under its class-name tag, so a
        // recreated activity does not add a second copy; otherwise a new instance is made.
        moneyBackRecordFragment = supportFragmentManager.findFragmentByTag(MoneyBackRecordFragment::class.java.name)
                as? MoneyBackRecordFragment ?: MoneyBackRecordFragment()
        returnRecordFragment = supportFragmentManager.findFragmentByTag(ReturnRecordFragment::class.java.name)
                as? ReturnRecordFragment ?: ReturnRecordFragment()
        fragments.add(moneyBackRecordFragment)
        fragments.add(returnRecordFragment)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Only the first fragment is added at start, or shown again if restored. The second is
        // added the first time switchFragment selects it.
        if (moneyBackRecordFragment.isAdded) {
            beginTransaction.show(moneyBackRecordFragment)
        } else {
            beginTransaction.add(R.id.flContent, moneyBackRecordFragment, MoneyBackRecordFragment::class.java.name)
        }
        // A restored second fragment is hidden so only the first is visible, matching currentIndex
        // 0.
        if (returnRecordFragment.isAdded) beginTransaction.hide(returnRecordFragment)
        beginTransaction.commit()
        initMagicIndicator()
    }

    private fun initMagicIndicator() {
        // The helper moves the indicator whenever handlePageSelected is called from a tab click.
        val fragmentContainerHelper = FragmentContainerHelper(magicIndicator)
        val commonNavigator = CommonNavigator(this)
        // adjustMode spreads the tabs across the available width instead of letting them scroll.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerrGradientIndicator(context)
                indicator.mode = 2
                // Line metrics are converted from dp, so the 34dp by 4dp bar with 2dp corners
                // keeps its size on every screen density.
                indicator.lineHeight = DensityUtils.dp2px(4f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(2f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(34f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator
            }

            override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#666666")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#1086FD")
                colorTransitionPagerTitleView.textSize = 17f
                colorTransitionPagerTitleView.text = titles[position]
                // Both steps are needed: handlePageSelected only animates the indicator, while
                // switchFragment changes the visible content.
                colorTransitionPagerTitleView.setOnClickListener {
                    fragmentContainerHelper.handlePageSelected(position)
                    switchFragment(position)
                }
                return colorTransitionPagerTitleView
            }
        }
        magicIndicator.navigator = commonNavigator
    }

    private fun switchFragment(position: Int) {
        selectedIndex = position
        // Clicking the tab already shown does nothing. For example, going from 0 to 1 hides
        // fragments[0], adds fragments[1] under its class-name tag on first use, shows it and sets
        // currentIndex to 1.
        if (currentIndex != selectedIndex) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.hide(fragments[currentIndex])
            if (!fragments[selectedIndex].isAdded) {
                beginTransaction.add(R.id.flContent, fragments[selectedIndex], fragments[selectedIndex].javaClass.name)
            }
            // commitAllowingStateLoss lets a click that comes after state was saved still commit
            // rather than throw, though that change may not be restored.
            beginTransaction.show(fragments[selectedIndex]).commitAllowingStateLoss()
            currentIndex = selectedIndex
        }
    }
}
