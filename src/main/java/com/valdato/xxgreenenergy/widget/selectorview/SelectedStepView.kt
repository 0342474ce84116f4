/*
 * Draws a thin horizontal bar divided into stepCount - 1 segments. Segments before selectedIndex
 * are filled with the selected colour and the rest with the default colour. onMeasure fixes the
 * height, and onSizeChanged turns the assigned size into bar edges and step x positions. onDraw
 * only reads those positions, so nothing is drawn until a size has been assigned, and setting
 * selectedIndex triggers a redraw.
 */
package com.valdato.xxgreenenergy.widget.selectorview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class SelectedStepView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * The other proportions are derived from this value: the bar is 10px high, each end margin is
     * 50px and the desired height is 120px.
     */
    private val baseSize = 100

    private var centerY = 0F
    private var startX = 0F
    private var top = 0F
    private var endX = 0F
    private var bottom = 0F
    private var stepSpacing = 0f

    /**
     * Segment i is highlighted when i < selectedIndex, so 0 highlights none and any value of
     * stepCount - 1 or more highlights every segment.
     */
    var selectedIndex: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    private var readyListener: OnReadyListener? = null

    private val defaultPaint = Paint()
    private val selectedPaint = Paint()
    private var stepCount = 2
    private var selectedColor: Int = Color.YELLOW
    private var defaultColor: Int = Color.BLACK
    /**
     * Filled by onSizeChanged with stepCount x coordinates from startX to endX, so it is empty
     * before the first layout and onDraw then draws nothing.
     */
    private val stepPositions = mutableListOf<Float>()
    private var barHeight = baseSize * 0.1f
    private var baseRadius = baseSize * 0.4f
    private var horizontalMargin = baseSize * 0.5f

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        readyListener?.onReady()
        defaultPaint.isAntiAlias = true
        defaultPaint.color = defaultColor
        defaultPaint.style = Paint.Style.STROKE
        defaultPaint.strokeWidth = 2f
        selectedPaint.isAntiAlias = true
        selectedPaint.color = selectedColor
        selectedPaint.style = Paint.Style.STROKE
        selectedPaint.strokeWidth = 2f


        // Both paints end up as FILL, so the segment rectangles are solid.
        defaultPaint.style = Paint.Style.FILL
        selectedPaint.style = Paint.Style.FILL
        // Segments before the selected index use the selected paint
        for (i in 0 until stepPositions.size - 1) {
            canvas?.drawRect(
                stepPositions[i], top,
                stepPositions[i + 1], bottom,
                if (i < selectedIndex) selectedPaint else defaultPaint
            )
        }


    }


    interface OnReadyListener {
        fun onReady()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val desiredHeight = baseSize + 20

        val widthSize = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> 200
            else -> MeasureSpec.getSize(widthMeasureSpec)
        }

        // Both AT_MOST and EXACTLY are capped at 120, so an exact height of 200 still measures as
        // 120.
        val heightSize = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> desiredHeight
            else -> desiredHeight.coerceAtMost(MeasureSpec.getSize(heightMeasureSpec))
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        centerY = height * 0.5f
        startX = horizontalMargin
        top = centerY - barHeight / 2
        endX = width - horizontalMargin
        // Equals centerY + barHeight / 2, so the bar stays centred: with height 120 it spans 55 to
        // 65.
        bottom = (height + barHeight) * 0.5f
        // With width 300 and two steps, startX is 50, endX is 250 and the spacing is 200, giving
        // positions [50, 250] and a single segment.
        stepSpacing = (endX - startX) / (stepCount - 1)
        stepPositions.clear()
        stepPositions.add(startX)
        for (i in 1 until stepCount - 1) {
            stepPositions.add(startX + i * stepSpacing)
        }
        // endX is appended directly rather than computed, so the last position sits exactly on the
        // right margin.
        stepPositions.add(endX)
        readyListener?.onReady()
    }


}
