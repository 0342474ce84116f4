/*
 * Line decoration for vertical lists. getItemOffsets makes room below each item except the last,
 * and onDraw fills exactly those rooms. Both use the same skip rule, so no line is drawn where no
 * space was reserved.
 */
package com.valdato.zhcxlibrary.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表的分割线，最后一项下面不画（N-Bottom）
 */
public class RecycleViewNBottomDivider extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 1px 浅灰线 */
    public RecycleViewNBottomDivider(Context context) {
        this(context, 1, Color.parseColor("#EEEEEE"));
    }

    /**
     * @param dividerHeight 线高（px）
     * @param dividerColor  线的颜色
     */
    public RecycleViewNBottomDivider(Context context, int dividerHeight, int dividerColor) {
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        // FILL paints the rectangle solid, so the line is exactly dividerHeight pixels tall.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // getItemCount - 1 is the last adapter position. For example, with 5 items, positions 0 to
        // 3 get the gap and position 4 does not.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Matches the rule in getItemOffsets: skips views with no position and the last item.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The reserved gap lies below the child's bottom margin, so the line starts after the
            // margin.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
