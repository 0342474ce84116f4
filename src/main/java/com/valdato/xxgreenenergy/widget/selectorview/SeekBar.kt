/*
 * Models a round slider thumb. onSizeChanged must run first: it sizes the thumb from the view
 * height, centres its box on the given point and renders it once into a bitmap, and draw before
 * then fails because bmp is lateinit. slide stores a clamped fraction. Both draw and collide shift
 * the thumb right by lineWidth times that fraction, so the caller must set lineWidth for the thumb
 * to move.
 */
package com.valdato.xxgreenenergy.widget.selectorview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.view.MotionEvent

class SeekBar {
    var widthSize: Int = 0
    var heightSz: Int = 0
    var currPercent: Float = 0f
    var lineWidth: Int = 0
    var left = 0f
    var right = 0f
    var top = 0f
    var bottom = 0f
    private lateinit var bmp: Bitmap

    fun onSizeChanged(centerX: Int, centerY: Int, heightSize: Int) {
        // The thumb is square, with sides half the view height; for example, height 100 gives
        // 50x50 with radius 25.
        widthSize = (0.5f * heightSize).toInt()
        heightSz = (0.5 * heightSize).toInt()

        left = centerX - widthSize / 2f
        right = centerX + widthSize / 2f
        top = centerY - heightSz / 2f
        bottom = centerY + heightSz / 2f

        bmp = Bitmap.createBitmap(widthSize, heightSz, Bitmap.Config.ARGB_8888)

        val x0 = bmp.width / 2f
        val y0 = bmp.height / 2f
        val r0 = widthSize * 0.5f
        val can2 = Canvas(bmp)
        val pt2 = Paint(Paint.ANTI_ALIAS_FLAG)
        pt2.style = Paint.Style.FILL

        //draw shadow
        val borderR = r0 * 0.95f
        can2.save()
        // The shadow is shifted down a quarter radius and drawn before the body, so the body
        // covers its upper part.
        can2.translate(0f, r0 * 0.25f)
        pt2.shader = RadialGradient(x0, y0, borderR, -0x1000000, 0, Shader.TileMode.CLAMP)
        can2.drawCircle(x0, y0, borderR, pt2)
        pt2.shader = null
        can2.restore()
        //draw content
        pt2.style = Paint.Style.FILL
        pt2.color = -0x1
        can2.drawCircle(x0, y0, r0, pt2)
        pt2.style = Paint.Style.STROKE
        pt2.color = -0x282829
        can2.drawCircle(x0, y0, r0, pt2)
    }

    fun collide(event: MotionEvent): Boolean {
        // Uses the same offset as draw so touches follow the moved thumb; the edges are exclusive.
        val offset = (lineWidth * currPercent).toInt()
        val x = event.x
        val y = event.y
        return x > left + offset && x < right + offset && y > top && y < bottom
    }

    fun slide(percent: Float) {
        var percent = percent
        // Clamps to 0..1; for example, 1.3 becomes 1.
        if (percent < 0) percent = 0f
        else if (percent > 1) percent = 1f
        currPercent = percent
    }

    fun draw(canvas: Canvas?) {
        val offset = lineWidth * currPercent
        canvas?.save()
        canvas?.translate(offset, 0f)
        canvas?.drawBitmap(bmp, left, top, null)
        canvas?.restore()
    }

}
