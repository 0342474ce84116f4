// Stand-in for the barcode scanner library's GraphicOverlay: the view results are drawn over (nothing is drawn here).
package com.kathline.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
