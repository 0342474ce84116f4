/*
 * Lets a subclass choose, for each layout position, which sides of a RecyclerView item get a solid
 * line. getItemOffsets reserves each present side's width in pixels around the item. onDraw then
 * fills that same reserved gap, so both must get the same divider for a position. getDivider is
 * called for every item on every layout pass and every draw pass. One anti-aliased fill Paint is
 * reused and recoloured for each line.
 */
package com.valdato.zhcxlibrary.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 每个条目四边可各画一条线：子类按位置返回 {@link SideLineDivider}，返回 null 的条目不画
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract SideLineDivider getDivider(int itemPosition);

    private int px(float dp) {
        // Rounds to the nearest pixel. For example, 0.5 dp at density 3 gives 1.5 + 0.5, which
        // truncates to 2 px.
        return (int) (dp * density + 0.5f);
    }

    private int width(SideLineDivider.SideLine line) {
        // Both the offsets and the drawing go through this width, so a missing side gives 0 in
        // each.
        return line != null && line.isHave ? px(line.widthDp) : 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The same layout position is passed to getDivider here and in onDraw, so offsets and
        // drawing match.
        SideLineDivider divider = getDivider(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Order is left, top, right, bottom in pixels. For example, only a 1 dp bottom line at
        // density 2 gives (0, 0, 0, 2).
        outRect.set(width(divider.left), width(divider.top), width(divider.right), width(divider.bottom));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            SideLineDivider divider = getDivider(((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition());
            if (divider == null) continue;
            // These are the child's own edges. The lines are drawn outside them, inside the
            // offsets reserved above.
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // 横线从左往右，竖线从上往下；线的两端延伸到相邻边的线外
            drawLine(c, divider.left, l - width(divider.left), t - width(divider.top), l, b + width(divider.bottom), false);
            drawLine(c, divider.top, l - width(divider.left), t - width(divider.top), r + width(divider.right), t, true);
            drawLine(c, divider.right, r, t - width(divider.top), r + width(divider.right), b + width(divider.bottom), false);
            drawLine(c, divider.bottom, l - width(divider.left), b, r + width(divider.right), b + width(divider.bottom), true);
        }
    }

    /**
     * The four arguments are the full outer rectangle of the line. Padding then trims it along its
     * length only.
     */
    private void drawLine(Canvas c, SideLineDivider.SideLine line, int left, int top, int right, int bottom, boolean horizontal) {
        if (line == null || !line.isHave) return;
        paint.setColor(line.color);
        if (horizontal) {
            // startPadding trims from the left end and endPadding from the right end. In the
            // vertical branch they trim from the top and the bottom.
            c.drawRect(left + px(line.startPaddingDp), top, right - px(line.endPaddingDp), bottom, paint);
        } else {
            c.drawRect(left, top + px(line.startPaddingDp), right, bottom - px(line.endPaddingDp), paint);
        }
    }
}
