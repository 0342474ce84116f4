/*
 * Shows a list as one NumberPicker wheel, each row labelled with String.valueOf of its item, under
 * a two-button bar, and reports the chosen item to an optional listener. The constructor copies
 * the list, fills the wheel, builds the layout and wires both buttons. The listener and the start
 * position can be set at any time before confirm is tapped. show() anchors the window to the
 * bottom edge at full width after super.show().
 */
package com.valdato.xxgreenenergy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with one wheel of items. 确定 hands the item under the wheel and its position to
 * the listener and closes; 取消 only closes.
 */
public class PickerDialog<T> extends Dialog {

    /**
     * Position is the index into the list given at construction.
     */
    public interface OnItemPickListener<T> {
        void onItemPicked(int position, T item);
    }

    private final List<T> items;
    private final NumberPicker wheel;
    private OnItemPickListener<T> onItemPickListener;

    public PickerDialog(Context context, List<T> items) {
        super(context);
        // Copied so that later changes to the caller's list cannot put the wheel's rows out of
        // step with items.
        this.items = new ArrayList<>(items);
        wheel = new NumberPicker(context);
        // Keeps the wheel's inner text field from taking focus, so rows are chosen by scrolling
        // rather than typing.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // There is always at least one row: an empty list still gets a single blank row at index
        // 0, with min and max both 0. With three items, names has length 3, the range is 0..2, and
        // the loop overwrites names[0].
        String[] names = new String[Math.max(1, this.items.size())];
        names[0] = "";
        for (int i = 0; i < this.items.size(); i++) {
            names[i] = String.valueOf(this.items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton(context, "取消", Color.parseColor("#666666"));
        TextView confirm = barButton(context, "确定", Color.parseColor("#2196F3"));
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        root.addView(wheel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            // The empty check skips the blank row, which has no item behind it; with no listener
            // set, the tap only closes the dialog.
            if (onItemPickListener != null && !this.items.isEmpty()) {
                // The wheel value is a list index because the range starts at 0 and names follows
                // list order.
                int position = wheel.getValue();
                onItemPickListener.onItemPicked(position, this.items.get(position));
            }
            dismiss();
        });
    }

    /** A text button of the pickers' top bar (cancel / confirm). */
    public static TextView barButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        // 14dp converted to pixels and truncated; e.g. density 2.0 gives 28 px on every side.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public int getSelectedIndex() {
        return wheel.getValue();
    }

    /**
     * The wheel clamps an index outside the list to its first or last item.
     */
    public void setSelectedIndex(int index) {
        wheel.setValue(index);
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
