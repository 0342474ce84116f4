/*
 * Forces the layout's height to width times ratio. A ratio of 0 leaves the parent's height spec
 * unchanged.
 */
package com.valdato.xxgreenenergy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.resource.ids.ResourceStyleables;

public class RatioRelativeLayout extends RelativeLayout {
    /**
     * Only the two-argument constructor reads it, from styleable index 0. With the other
     * constructors it stays 0 until setRatio is called.
     */
    private float ratio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.RatioRelativeLayout);
        ratio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = heightMeasureSpec;
        // Width 400 with ratio 0.5 gives an EXACTLY spec of 200. The width is the spec's size
        // whatever its mode is.
        if (ratio != 0) height = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * Nothing here requests a new layout, so the new ratio applies at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
