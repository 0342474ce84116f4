// Stand-in for ShadowLayout (com.lihang): a FrameLayout whose background is a rounded card with a fill
// colour (setLayoutBackground) and an outline (setStrokeColor); selection is passed on to its children.
package com.lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private GradientDrawable card;

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GradientDrawable card() {
        if (card == null) {
            card = new GradientDrawable();
            card.setCornerRadius(4 * getResources().getDisplayMetrics().density);
            card.setColor(0x00000000);
            setBackground(card);
        }
        return card;
    }

    public void setLayoutBackground(int color) {
        card().setColor(color);
    }

    public void setStrokeColor(int color) {
        card().setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
    }
}
