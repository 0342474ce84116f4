/*
 * Draws the pager indicator line with a horizontal gradient in place of a single colour. The
 * parent class computes and draws the line, and this subclass only swaps the shader on the
 * parent's paint just before that drawing.
 */
package com.valdato.zhcxlibrary.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 渐变色的指示线：位置、宽度、圆角和滑动方式同 LinePagerIndicator，线从左到右由浅蓝渐变到主题蓝
 */
public class LinePagerrGradientIndicator extends LinePagerIndicator {

    private static final int START_COLOR = Color.parseColor("#7DBEFF");
    private static final int END_COLOR = Color.parseColor("#1086FD");

    public LinePagerrGradientIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF line = getLineRect();
        // The shader is rebuilt on every draw from the current line rect, because the rect moves
        // and resizes as the pager scrolls. Both y values are 0, so the colour varies only with x,
        // and CLAMP keeps the end colours beyond the line's ends.
        getPaint().setShader(new LinearGradient(line.left, 0, line.right, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
        // The shader must be set before this call so that the parent's own line drawing picks it
        // up.
        super.onDraw(canvas);
    }
}
