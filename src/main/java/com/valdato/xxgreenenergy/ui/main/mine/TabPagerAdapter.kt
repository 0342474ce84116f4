/*
 * Feeds a pager from two parallel lists: the fragment and the title at the same position form one
 * tab.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(
    var mFragmentList: List<Fragment>,
    var mTabItemList: List<String>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The count comes from mFragmentList, so mTabItemList needs at least as many entries or
     * getPageTitle throws IndexOutOfBoundsException.
     */
    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList.get(position)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTabItemList.get(position)
    }
}
