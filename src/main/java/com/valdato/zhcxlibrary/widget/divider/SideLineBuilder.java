/*
 * A fluent builder that collects an optional SideLine for each edge and hands all four to
 * SideLineDivider in the order left, top, right, bottom. Calling a setter again replaces that
 * edge's earlier line. An edge that was never set is passed as null.
 */
package com.valdato.zhcxlibrary.widget.divider;

/**
 * 按边设置条目的线，没设置的边没有线
 */
public class SideLineBuilder {

    private SideLineDivider.SideLine left;
    private SideLineDivider.SideLine top;
    private SideLineDivider.SideLine right;
    private SideLineDivider.SideLine bottom;

    /**
     * @param isHave          这条边是否画线
     * @param color           颜色
     * @param widthDp         线宽（dp），也是条目在这一边让出的距离
     * @param startPaddingDp  线起点一端的留白（dp）
     * @param endPaddingDp    线终点一端的留白（dp）
     */
    public SideLineBuilder setLeftSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        left = new SideLineDivider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public SideLineBuilder setTopSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = new SideLineDivider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public SideLineBuilder setRightSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new SideLineDivider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public SideLineBuilder setBottomSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new SideLineDivider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public SideLineDivider create() {
        // The builder keeps its fields, so create can be called again to make another divider with
        // the same lines.
        return new SideLineDivider(left, top, right, bottom);
    }
}
