/*
 * Builds two-part styled text for a TextView: the left and right strings are joined into one
 * SpannableStringBuilder, and each part gets its own size, normal style and foreground color span.
 * The three builders differ only in how size is set: absolute size, caller-given relative
 * proportions, or fixed proportions of 2 and 1.5. A color of 0 selects a built-in default for that
 * side, and a blank right part gets no spans at all.
 */
package com.valdato.xxgreenenergy.extension

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt

/**
 *功能描述:TextView设置不同样式
 */
fun String.Companion.setSpannableAbsoluteSize(
    left: String,
    right: String,
    leftSp: Int,
    rightSp: Int,
    @ColorInt leftColor: Int,
    @ColorInt rightColor: Int
): SpannableStringBuilder {
    // For left "12.5" and right "kWh" the text is "12.5kWh"; left spans cover 0 to 4 and right
    // spans 4 to 7.
    val text = left + right
    val builder = SpannableStringBuilder(text)
    // The true flag makes leftSp a dip value, so it scales with screen density.
    builder.setSpan(
        AbsoluteSizeSpan(leftSp, true),
        0,
        left.length, 0
    )
    builder.setSpan(
        StyleSpan(Typeface.NORMAL),
        0,
        left.length, 0
    )
    // Because 0 means the default here, a fully transparent color cannot be passed for either
    // side.
    builder.setSpan(
        ForegroundColorSpan(
            if (leftColor == 0) {
                Color.parseColor("#8391a4")
            } else {
                leftColor
            }
        ),
        0,
        left.length,
        0
    )
    // A blank right part still appears in the text but keeps the TextView's own size and color.
    if (!right.isNullOrBlank()) {
        builder.setSpan(
            AbsoluteSizeSpan(rightSp, true),
            left.length,
            text.length, 0
        )
        builder.setSpan(
            StyleSpan(Typeface.NORMAL),
            left.length,
            text.length, 0
        )
        builder.setSpan(
            ForegroundColorSpan(
                if (rightColor == 0) {
                    Color.parseColor("#333333")
                } else {
                    rightColor
                }
            ),
            left.length,
            text.length,
            0
        )
    }
    return builder
}

fun String.Companion.setSpannableSpanString(
    left: String,
    right: String,
    leftProportion: Float,
    rightProportion: Float,
    @ColorInt leftColor: Int,
    @ColorInt rightColor: Int
): SpannableStringBuilder {
    val text = left + right
    val builder = SpannableStringBuilder(text)
    // RelativeSizeSpan multiplies the TextView's text size, so proportion 2f on 14sp text draws at
    // 28sp.
    builder.setSpan(
        RelativeSizeSpan(leftProportion), 0, left.length,
        0
    )
    builder.setSpan(
        StyleSpan(Typeface.NORMAL),
        0,
        left.length, 0
    )
    builder.setSpan(
        ForegroundColorSpan(
            if (leftColor == 0) {
                Color.parseColor("#8391a4")
            } else {
                leftColor
            }
        ),
        0,
        left.length,
        0
    )

    // left.length至末尾为文字右侧
    if (!right.isNullOrBlank()) {
        builder.setSpan(
            RelativeSizeSpan(rightProportion),
            left.length,
            text.length,
            0
        )
        builder.setSpan(
            StyleSpan(Typeface.NORMAL),
            left.length,
            text.length, 0
        )
        builder.setSpan(
            ForegroundColorSpan(
                if (rightColor == 0) {
                    Color.parseColor("#333333")
                } else {
                    rightColor
                }
            ),
            left.length,
            text.length,
            0
        )
    }
    return builder
}

fun String.Companion.setSpannableString(
    left: String,
    right: String,
    @ColorInt leftColor: Int,
    @ColorInt rightColor: Int
): SpannableStringBuilder {
    // 总的字符串
    val text = left + right
    val builder = SpannableStringBuilder(text)
    // 左右两边大小不等的span
    // left左边部分，0至left.length个文字所占长度
    builder.setSpan(
        RelativeSizeSpan(2f), 0, left.length,
        0
    )
    builder.setSpan(
        StyleSpan(Typeface.NORMAL),
        0,
        left.length, 0
    )
    builder.setSpan(
        ForegroundColorSpan(
            if (leftColor == 0) {
                Color.parseColor("#8391a4")
            } else {
                leftColor
            }
        ),
        0,
        left.length,
        0
    )

    // left.length至末尾为文字右侧
    if (!right.isNullOrBlank()) {
        // The right part draws at 1.5 times the TextView's size against the left part's 2 times,
        // so 16sp text gives 24sp and 32sp.
        builder.setSpan(
            RelativeSizeSpan(1.5f),
            left.length,
            text.length,
            0
        )
        builder.setSpan(
            StyleSpan(Typeface.NORMAL),
            left.length,
            text.length, 0
        )

        builder.setSpan(
            ForegroundColorSpan(
                if (rightColor == 0) {
                    Color.parseColor("#333333")
                } else {
                    rightColor
                }
            ),
            left.length,
            text.length,
            0
        )
    }
    return builder
}
