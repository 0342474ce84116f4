/*
 * Item decoration that reserves a 1px gap after every item and fills it with a line. The line runs
 * along the bottom in vertical lists and along the right in horizontal ones. getItemOffsets makes
 * the room and onDraw paints into it, both using the same orientation test.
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
 * 每一项后面一条 1px 的线：纵向列表画在下边，横向列表画在右边
 */
public class BtDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation RecyclerView.VERTICAL 或 RecyclerView.HORIZONTAL
     * @param color       线的颜色
     */
    public BtDividerItemDecoration(Context context, int orientation, int color) {
        this.orientation = orientation;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            // Every item, including the last, gets the 1px offset.
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the children currently laid out are visited, so only visible items get lines.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                int top = child.getBottom();
                // The line fills the 1px gap directly below the child and spans the list's padded
                // width. Child margins are not taken into account.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, paint);
            } else {
                int left = child.getRight();
                // Same as the vertical case, turned sideways: a 1px column right of the child,
                // spanning the padded height.
                c.drawRect(left, parent.getPaddingTop(), left + 1, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
