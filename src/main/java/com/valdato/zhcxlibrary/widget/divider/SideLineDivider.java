/*
 * Holds the line settings for the four sides of one list item. Y_DividerItemDecoration reads them
 * to reserve space and to draw. A side that is null, or whose isHave is false, takes no space and
 * is not drawn.
 */
package com.valdato.zhcxlibrary.widget.divider;

/**
 * 一个条目四条边各自的线，由 {@link SideLineBuilder} 生成
 */
public class SideLineDivider {

    final SideLine left;
    final SideLine top;
    final SideLine right;
    final SideLine bottom;

    SideLineDivider(SideLine left, SideLine top, SideLine right, SideLine bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** 一条边：是否有线、颜色、线宽和两端留白（dp） */
    static class SideLine {
        final boolean isHave;
        final int color;
        /**
         * Width and both paddings are in dp. The decoration converts them to pixels with the
         * display density, rounded to the nearest pixel.
         */
        final float widthDp;
        final float startPaddingDp;
        final float endPaddingDp;

        SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.isHave = isHave;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
