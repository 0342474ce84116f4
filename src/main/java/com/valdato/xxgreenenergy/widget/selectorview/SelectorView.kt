/*
 * Draws a six-step distance selector made of a grey track split at evenly spaced steps, a white
 * circle with a green ring at each step, a label under each circle, and a draggable thumb on top.
 * onSizeChanged computes the step positions and passes the view height and track length to the
 * thumb. onDraw paints everything from those positions. onTouchEvent turns a drag that starts on
 * the thumb into a fraction of the track length and redraws.
 */
package com.valdato.xxgreenenergy.widget.selectorview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.valdato.xxgreenenergy.widget.selectorview.SeekBar as SelectorThumb

class SelectorView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val baseSize = 100


    private var centerY = 0F
    private var startX = 0F
    private var top = 0F
    private var endX = 0F
    private var bottom = 0F
    private var stepSpacing = 0f

    /**
     * onDraw indexes this array by step position, so it must hold at least stepCount entries.
     */
    private val labels = arrayOf("1km", "5km", "20km", "50km", "100km","200km")
    private var readyListener: OnReadyListener? = null
    private val trackPaint = Paint()
    private val progressPaint = Paint()
    private val textPaint = Paint()
    private var stepCount = 6
    private var barHeight = baseSize * 0.1f
    private var baseRadius = baseSize * 0.4f
    /**
     * 40 * 0.7 = 28px, which also places each label baseline 56px below the track centre.
     */
    private var circleRadius = baseRadius * 0.7f
    private var horizontalMargin = baseSize * 0.5f
    private var textColor = Color.parseColor("#666666")
    private var trackColor = Color.parseColor("#E0E0E0")
    private val stepPositions = mutableListOf<Float>()
    /**
     * Sized in onSizeChanged and drawn last in onDraw, so it paints over the track, circles and
     * labels.
     */
    private  val thumb = SelectorThumb()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        readyListener?.onReady()
        trackPaint.isAntiAlias = true
        // The colour is reset on every draw because the circle loop below switches trackPaint to
        // white.
        trackPaint.color = trackColor
        trackPaint.strokeWidth = 2f
        trackPaint.style = Paint.Style.STROKE
        progressPaint.isAntiAlias = true
        progressPaint.color = Color.GREEN
        progressPaint.strokeWidth = 2f
        progressPaint.style = Paint.Style.STROKE

        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.style = Paint.Style.FILL
        textPaint.strokeWidth = 10f
        textPaint.textSize = 26f
        for (i in 0 until stepPositions.size - 1) {
            canvas?.drawRect(stepPositions[i], top, stepPositions[i + 1], bottom, trackPaint)
        }
        // From here trackPaint strokes each circle in white, and progressPaint adds a green ring
        // 2px outside it.
        trackPaint.color = Color.WHITE
        for (i in stepPositions.indices) {
            canvas?.drawCircle(stepPositions[i], centerY, circleRadius, trackPaint)
            canvas?.drawCircle(stepPositions[i], centerY, circleRadius + 2, progressPaint)
        }

        // First label is left-aligned, last right-aligned, the rest centered
        for (i in stepPositions.indices) {
            if (i == 0) {
                textPaint.textAlign = Paint.Align.LEFT
                // With height 120, centerY is 60 and the baseline is 116, just inside the bottom
                // edge.
                canvas?.drawText(labels[i], stepPositions[i], centerY + (circleRadius * 2), textPaint)
            } else if (i == stepPositions.size - 1) {
                textPaint.textAlign = Paint.Align.RIGHT
                canvas?.drawText(labels[i], stepPositions[i], centerY + (circleRadius * 2), textPaint)
            } else {
                textPaint.textAlign = Paint.Align.CENTER
                canvas?.drawText(labels[i], stepPositions[i], centerY + (circleRadius * 2), textPaint)
            }

        }
        thumb.draw(canvas)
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

        // The height is capped at 120 even in EXACTLY mode.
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
        bottom = (height + barHeight) * 0.5f
        // With width 300, startX is 50, endX is 250 and the spacing is 40, giving positions 50,
        // 90, 130, 170, 210 and 250.
        stepSpacing = (endX - startX) / (stepCount - 1)
        stepPositions.clear()
        stepPositions.add(startX)
        for (i in 1 until stepCount - 1) {
            stepPositions.add(startX + i * stepSpacing)
        }
        stepPositions.add(endX)
        readyListener?.onReady()
        thumb.onSizeChanged(h/2, h/2, h)
        // lineWidth is the track length between the margins, 200 for width 300, and onTouchEvent
        // divides by it to turn a finger x into a fraction.
        thumb.lineWidth = (endX - startX).toInt()
    }
    /**
     * MOVE events arrive only if the down event was consumed, so a down on the thumb is consumed
     * and each move slides the thumb to the finger along the track.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && thumb.collide(event)) {
            return true
        }
        if (event.action == MotionEvent.ACTION_MOVE) {
            // Fraction of the track measured from its left end: with startX 50 and lineWidth 200,
            // x 150 gives 0.5. A finger left of startX or right of endX yields a value below 0 or
            // above 1, which this code passes on unchanged.
            thumb.slide((event.x - startX) / thumb.lineWidth)
            // Redraws so the thumb appears at its new position.
            invalidate()
        }
        return super.onTouchEvent(event)
    }

}
