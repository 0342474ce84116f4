/*
 * Serves a fixed list of prebuilt View pages to a ViewPager, using each View as its own page key.
 */
package com.valdato.xxgreenenergy.ui.powerstationmap

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class RouteLinesPagerAdapter(var routeLines: List<View>) : PagerAdapter() {

    override fun getCount(): Int {
        return routeLines.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the page View itself as the
        // key.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        container.addView(routeLines[position])
        return routeLines[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
