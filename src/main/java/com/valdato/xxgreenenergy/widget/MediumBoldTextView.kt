/*
 * Draws text heavier than normal by also stroking each glyph outline with a configurable width.
 * The width comes from a layout attribute and defaults to 0.9.
 */
package com.valdato.xxgreenenergy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import app.resource.ids.ResourceStyleables

class MediumBoldTextView : androidx.appcompat.widget.AppCompatTextView {

    var strokeWidth = 0.9f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typeArr = context.obtainStyledAttributes(attrs, ResourceStyleables.MediumBoldTextView, defStyleAttr, 0)
        // Reads the first attribute of the styleable, falling back to 0.9 when the layout leaves
        // it unset.
        strokeWidth = typeArr.getFloat(0, 0.9f)
        typeArr.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        val tp = paint
        // The text paint is changed just before the parent draws, so the added stroke widens every
        // glyph drawn in this pass.
        tp.strokeWidth = strokeWidth
        tp.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }
}
