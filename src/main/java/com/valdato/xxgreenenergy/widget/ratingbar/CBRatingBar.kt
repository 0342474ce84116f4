/*
 * Draws five copies of one star path, each shifted by starSize plus starSpace, and fills each one
 * partly by clipping according to starProgress. Touch handling turns an x position into a whole
 * count and passes it through setStarProgress(), which clamps and redraws, before telling the
 * listener. Sizes are fixed in dp, so onMeasure() asks for the row's exact width and height plus
 * padding.
 */
package com.valdato.xxgreenenergy.widget.ratingbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * A row of five stars filled up to starProgress (in stars, 4.5 fills four and a half). Touching
 * it sets whole stars and tells the OnStarTouchListener how many; it starts full.
 */
class CBRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnStarTouchListener {
        fun onStarTouch(touchCount: Int)
    }

    private val starCount = 5
    private val starSize = 18 * resources.displayMetrics.density
    private val starSpace = 4 * resources.displayMetrics.density
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E0E0E0") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB300") }
    private val star = Path()
    private var onStarTouchListener: OnStarTouchListener? = null

    var starProgress: Float = starCount.toFloat()
        private set

    init {
        // a five-pointed star in a starSize square
        val r = starSize / 2
        // Ten points alternate between the outer radius and 0.4 of it, 36 degrees apart, starting
        // straight up at -90 degrees.
        for (i in 0 until 10) {
            val radius = if (i % 2 == 0) r else r * 0.4f
            val angle = Math.PI / 5 * i - Math.PI / 2
            val x = (r + radius * cos(angle)).toFloat()
            val y = (r + radius * sin(angle)).toFloat()
            if (i == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }

    /** Whole or fractional stars; values outside 0..5 fill none or all. */
    fun setStarProgress(progress: Number) {
        starProgress = progress.toFloat().coerceIn(0f, starCount.toFloat())
        invalidate()
    }

    fun setOnStarTouchListener(listener: OnStarTouchListener?) {
        onStarTouchListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (starSize * starCount + starSpace * (starCount - 1)).toInt() + paddingLeft + paddingRight
        val height = starSize.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until starCount) {
            val left = paddingLeft + i * (starSize + starSpace)
            canvas.save()
            canvas.translate(left, paddingTop.toFloat())
            canvas.drawPath(star, emptyPaint)
            // The filled fraction of star i. For example, progress 3.5 gives 1 for stars 0 to 2,
            // 0.5 for star 3 and 0 for star 4, and the clip then keeps only the left half of star
            // 3.
            val filled = (starProgress - i).coerceIn(0f, 1f)
            if (filled > 0f) {
                canvas.clipRect(0f, 0f, starSize * filled, starSize)
                canvas.drawPath(star, fillPaint)
            }
            canvas.restore()
        }
    }

    /** Only listened-to bars take touches; a touch left of the first star gives none. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = onStarTouchListener ?: return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // Each star's slot includes the gap after it, and ceil counts a partly touched slot.
            // For example, at density 2 a slot is 44px, so x = 50 past the padding gives
            // ceil(1.14) = 2. A touch at or left of the padding gives 0, and one past the end is
            // clamped to 5.
            val touched = ceil((event.x - paddingLeft) / (starSize + starSpace)).toInt().coerceIn(0, starCount)
            // Only a changed count is reported, so dragging within one star does not call the
            // listener again.
            if (touched.toFloat() != starProgress) {
                setStarProgress(touched)
                listener.onStarTouch(touched)
            }
        }
        return true
    }
}
