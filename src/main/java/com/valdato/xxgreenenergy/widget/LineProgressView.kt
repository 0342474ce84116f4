/*
 * Draws a rounded, filled bar whose width follows progress, and animates that width to grow or
 * shrink across the view. Each animator frame sets progress, whose setter invalidates so onDraw
 * redraws the bar. The color, radius and duration setters only store values; they take effect at
 * the next draw or animation start.
 */
package com.valdato.xxgreenenergy.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class LineProgressView : View {

    private var paint: Paint? = null
    var animator: ObjectAnimator? = null
        private set
    var progress: Float = 0F
        set(value) {
            // Invalidating here makes each animator step trigger a redraw.
            field = value
            invalidate()
        }

    private var color: Int = Color.parseColor("#80969696")
    private var radius: Float = 6.0f
    private var duration: Long = 250

    constructor(context: Context?) : super(context) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // the animator drives setProgress() on this view by reflection
        animator = ObjectAnimator().apply {
            this.propertyName = "progress"
            this.target = this@LineProgressView
        }
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun startAnim() {
        // The measured width is read before the animation starts, so this must run after layout.
        // For example, a width of 300 animates progress from 0 to 300 over the default 250 ms.
        progress = measuredWidth.toFloat()
        animator?.run {
            // A running animation is finished first so the new value range and duration start
            // cleanly.
            if (isRunning) {
                end()
            }
            setFloatValues(0f, progress)
            duration = this@LineProgressView.duration
            start()
        }
    }

    fun endAnim() {
        // Briefly sets the full width, then animates it down to 0, so the bar shrinks from full
        // even if it was only partly drawn.
        progress = measuredWidth.toFloat()
        animator?.run {
            if (isRunning) {
                end()
            }
            setFloatValues(progress, 0f)
            duration = this@LineProgressView.duration
            start()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint?.isAntiAlias = true
        paint?.color = color
        paint?.style = Paint.Style.FILL
        paint?.strokeWidth = 1f
        // The rectangle's right edge is progress in pixels, so 0 draws nothing visible and
        // measuredWidth fills the view.
        val rect = RectF(0f, 0f, progress, measuredHeight.toFloat())
        if (canvas != null) {
            canvas.drawRoundRect(rect, radius, radius, paint!!)
        }
    }
}
