/*
 * Lays out children left to right in rows, wrapping to a new row when the next child would pass
 * the width. Rows have a 30 px left margin and 30 px gaps. onMeasure measures each child at its
 * preferred size and sums the row heights. onLayout repeats the same wrapping to place children,
 * and when maxRows is positive it removes the children that fall beyond the last row. Both passes
 * take the row height from the current child, so rows assume children of equal height.
 */
package com.valdato.xxgreenenergy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WordWrapView extends ViewGroup {

    private int maxRows=-1;
    private int topPadding=30;
    private int bottomPadding=30;
    private int contentPadding=30;

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();
        int row = 1;//流式布局的行数
        int maxWidth = r - l;//当前最大的宽度
        int x = 30;//viewgroup左边空隙
        int y = topPadding;//viewgroup顶部空隙
        //遍历所有的子view
        int i=0;
        for (; i < childCount; i++) {
            View view = getChildAt(i);
            int tempWidth = view.getMeasuredWidth();
            int tempHeight = view.getMeasuredHeight();
            // On row 1, x started at 30 before this gap was added, so it runs 30 past the child's
            // right edge. The first child gets x = 60 + w, left 30 and right 30 + w. Wrapped rows
            // reset x to the right edge itself.
            x += 30+tempWidth;
            if (x > maxWidth) {
                //切换到下一行
                row++;
                x = 30+tempWidth;
                if(row-maxRows==1){
                    break;
                }
            }
            int childTop = y + (tempHeight + contentPadding) * (row-1);
            int childLeft = 0;
            int childRight = 0;
            int childBottom = childTop + tempHeight;
            if(row==1){
                childLeft=x-tempWidth-30;
                childRight=x-30;
            }else{
                childLeft=x-tempWidth;
                childRight=x;
            }
            view.layout(childLeft, childTop, childRight, childBottom);
        }
        if(i<childCount){
            // Children cut by maxRows are detached from this group, not just hidden.
            removeViews(i,childCount-i);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int x = 30;//viewgroup左边空隙
        int row = 1;//记录行数
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int cWidthSpec = 0;
            int cHeightSpec = 0;
            // Spec 0 is UNSPECIFIED with size 0, so each child takes its preferred size, unbounded
            // by this view's width.
            child.measure(cWidthSpec, cHeightSpec);
            int tempWidth = child.getMeasuredWidth();
            int tempHeight = child.getMeasuredHeight();
            x = x+30 + tempWidth;
            if (x > sizeWidth) {
                //切换到下一行
                row++;
                x = 30 + tempWidth;
                if(row-maxRows==1){
                    maxHeight = (tempHeight) * maxRows+(maxRows-1)*contentPadding;
                    break;
                }
            }
            // For example, three rows of 40 px with contentPadding 30 give 40*3 + 2*30 = 180.
            // Adding the default top and bottom padding of 60 gives 240. With no children, the
            // height is just the padding.
            maxHeight = (tempHeight) * row+(row-1)*contentPadding;
        }
        setMeasuredDimension(sizeWidth, maxHeight + bottomPadding + topPadding);
    }

    public void setContentPadding(int contentPadding){
        this.contentPadding=contentPadding;
    }
    public void setCoustomPadding(int topPadding){
        this.setCoustomPadding(topPadding,30);
    }
    public void setMaxRows(int maxRows){
        this.maxRows=maxRows;
    }
    public void setCoustomPadding(int topPadding,int bottomPadding){
        this.setCoustomPadding(topPadding,bottomPadding,30);
    }
    public void setCoustomPadding(int topPadding,int bottomPadding,int contentPadding){
        this.topPadding=topPadding;
        this.bottomPadding=bottomPadding;
        this.contentPadding=contentPadding;
    }
}
