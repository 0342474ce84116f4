/*
 * Sets spacing between items. In a GridLayoutManager, each item gives up the same total horizontal
 * space, so columns stay equal in width while every gap is one full space. Any other layout
 * manager gets only a top gap on each item after the first.
 */
package com.valdato.zhcxlibrary.widget.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 格子之间留 10dp 的间隔：网格时列与列、行与行之间，各列宽度相同；线性列表时项与项之间
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int space;

    public RecycleViewDivider(Context context) {
        // Converts 10dp to px, rounding half up. For example, density 3 gives 30.
        space = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no offsets.
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            // The column comes from the position, so this math assumes each item takes exactly one
            // span.
            int column = position % spanCount;
            outRect.left = column * space / spanCount;
            // With space 30 and 3 columns, the left/right offsets are 0/20, 10/10 and 20/0. Each
            // item loses 20, and each gap between columns totals 30.
            outRect.right = space - (column + 1) * space / spanCount;
            // Items in the first row get no top offset; every later row is spaced one full gap
            // below the row above.
            outRect.top = position >= spanCount ? space : 0;
        } else {
            outRect.top = position > 0 ? space : 0;
        }
    }
}
