/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page is the view at its position: it
 * is added to the container when instantiated and removed when destroyed, and the view object
 * itself is the page key.
 */
package com.valdato.xxgreenenergy.ui.powerstationmap

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class PowerStationAdapter(var routeLines: List<View>) : PagerAdapter() {

    override fun getCount(): Int {
        return routeLines.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        container.addView(routeLines[position])
        return routeLines[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
