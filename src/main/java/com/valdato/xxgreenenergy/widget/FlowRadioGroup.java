/*
 * Lays radio buttons out left to right and wraps to a new row when the next one would pass the
 * right padding, instead of keeping RadioGroup's single line. onMeasure sums row widths and
 * heights from the measured children to size the group. onLayout applies a matching wrap test to
 * place each child, so the two methods must keep the same row rules.
 */
package com.valdato.xxgreenenergy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // The cursor holds the x of the next slot and the y of the current row's top. maxHeight
        // holds the tallest child plus margins in that row.
        int point[] = new int[]{getPaddingLeft(), getPaddingTop()};
        int maxHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The cast holds for the params RadioGroup generates, which extend MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Example: width 300, padding 10 on each side, 100-wide children without margins. The
            // first child ends at 120 and the second at 220. The third would end at 320, so it
            // wraps to x 10 and y grows by the row height.
            int childAllWidth = lp.leftMargin + point[0] + childWidth + lp.rightMargin + getPaddingRight();
            if (childAllWidth > r - l) {
                point[0] = getPaddingLeft();
                point[1] = point[1] + maxHeight;
                // The new row's height starts from this child alone.
                maxHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                maxHeight = Math.max(maxHeight, childHeight + lp.topMargin + lp.bottomMargin);
            }
            int cl = lp.leftMargin + point[0];
            int ct = lp.topMargin + point[1];
            child.layout(cl, ct, cl + childWidth, ct + childHeight);
            point[0] = point[0] + lp.leftMargin + childWidth + lp.rightMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        int rowWidth = 0; // 每行的累计宽度
        int rowHeight = 0; // 每行的高度
        int totalWidth = 0; // flowlayout的宽度
        int totalHeight = 0; // flowlayout的高度

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Gone children add nothing to a row but still reach the last-index check, so the
            // final row's width and height are always added.
            boolean gone = child.getVisibility() == View.GONE;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int newRowWidth = rowWidth + childWidth;
            if (!gone && getPaddingLeft() + newRowWidth + getPaddingRight() > width) {//换行
                totalWidth = Math.max(rowWidth, totalWidth);// 更新最大宽度
                totalHeight += rowHeight;// 更新总高度
                rowHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                rowWidth = childWidth;
            } else if (!gone) {
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                rowWidth = newRowWidth;
            }
            if (i == count - 1) {
                totalHeight += rowHeight;
                totalWidth = Math.max(rowWidth, totalWidth);
            }
        }
        totalWidth += getPaddingLeft() + getPaddingRight();
        totalHeight += getPaddingTop() + getPaddingBottom();

        // Only an EXACTLY spec keeps the given size; in any other mode the content size computed
        // in the loop is used as is.
        width = widthMode == MeasureSpec.EXACTLY ? width : totalWidth;
        height = heightMode == MeasureSpec.EXACTLY ? height : totalHeight;
        setMeasuredDimension(width, height);
    }
}
