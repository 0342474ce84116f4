/*
 * Gives a scrolling view under an AppBarLayout extra bottom padding equal to the part of the app
 * bar's scroll range not yet scrolled away. This is added on top of the standard scrolling-view
 * positioning.
 */
package com.valdato.xxgreenenergy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: with a range of 200, an expanded bar at top 0 gives 200, top -50 gives 150, and a
     * fully collapsed bar at -200 gives 0.
     */
    private int computeBottomOffset(AppBarLayout appBarLayout) {
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // Only the first dependency is cast and cached; later calls reuse it.
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) dependency;
        }

        boolean result = super.onDependentViewChanged(parent, child, dependency);

        int bottomOffset = computeBottomOffset(appBarLayout);
        // Padding and relayout happen only when the value differs; returning true then tells
        // CoordinatorLayout the child changed.
        boolean needUpdate = bottomOffset != child.getPaddingBottom();
        if (needUpdate) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottomOffset);
            child.requestLayout();
            result = true;
        }
        return result;
    }
}
