/*
 * A ViewPager that sizes its height to one registered page view and can have paging switched off.
 * Callers register page views by position with setObjectForPosition, and resetHeight selects the
 * position. onMeasure then measures that view with unbounded height and forces the pager to
 * exactly that height. When scrolling is off, touches are consumed without paging and are never
 * intercepted from children.
 */
package com.valdato.xxgreenenergy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WrapViewpager extends ViewPager {
    private final HashMap<Integer, View> viewsByPosition = new LinkedHashMap<>();
    private int height = 0;
    private int position;
    private boolean scrollable = true;

    public WrapViewpager(Context context) {
        super(context);
    }

    public WrapViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(viewsByPosition.containsKey(position)) {
            View rawView = viewsByPosition.get(position);
            if (rawView != null) {
                rawView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = rawView.getMeasuredHeight();
            }
        }
        // If no view is registered for the position, the height from the previous measure is
        // reused, which is initially 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if(!scrollable)return true;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!scrollable)return false;
        return super.onInterceptTouchEvent(ev);
    }

    public void resetHeight(int pos) {
        position = pos;
        // This compares the map's size, not whether pos is a key. The height set here is the last
        // measured one. setLayoutParams requests a layout, and that layout's onMeasure measures
        // the page for the new position.
        if(viewsByPosition.size()>pos) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            this.setLayoutParams(layoutParams);
        }
    }

    public void setObjectForPosition(View view, int position) {
        viewsByPosition.put(position, view);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
