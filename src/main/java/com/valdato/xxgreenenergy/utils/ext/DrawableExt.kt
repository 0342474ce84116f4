/*
 * Renders a Drawable into a Bitmap, returning a BitmapDrawable's existing bitmap directly and
 * otherwise drawing into a new ARGB_8888 bitmap sized to the intrinsic dimensions.
 */
package com.valdato.xxgreenenergy.utils.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * 将Drawable转换成Bitmap
 */
fun Drawable.convertToBitmap(): Bitmap {
    val width = intrinsicWidth
    val height = intrinsicHeight
    // Drawables without an intrinsic size, such as a ColorDrawable reporting -1, get a 1×1 bitmap
    // so createBitmap doesn't throw on a non-positive size.
    val bitmap =
        if (width > 0 && height > 0) {
            Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

    if (this is BitmapDrawable) {
        // The returned bitmap is the drawable's own object, so changes to it show in the drawable.
        if (this.bitmap != null) return this.bitmap
    }
    val canvas = Canvas(bitmap)
    // setBounds changes the drawable's bounds, and they stay set after this call.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}
