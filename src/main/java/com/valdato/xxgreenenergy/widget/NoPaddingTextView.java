/*
 * Draws the text with the font's side bearings and the space under the glyphs trimmed away.
 * measureTextBounds fills textBounds with the glyph box of the current text. onMeasure uses that
 * box as the view's size when fitToText is set. onDraw shifts the text so the box starts at the
 * view's top-left corner. onDraw does not call super, so only the text string is painted.
 */
package com.valdato.xxgreenenergy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.resource.ids.ResourceStyleables;

public class NoPaddingTextView extends AppCompatTextView {
    // 绘制用的画笔
    private Paint paint = this.getPaint();
    // 画笔的画框
    private Rect textBounds = new Rect();
    // 是否修整字体宽度
    private Boolean fitToText = true;

    public NoPaddingTextView(Context context) {
        super(context);
    }
    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * 测算绘制文字占用的画框大小
     */
    private String measureTextBounds(){
        // 文字内容
        String text = this.getText().toString();
        // 得到文字的字符数
        int textWidth = text.length();
        // 测算画框
        this.paint.getTextBounds(text, 0, textWidth, this.textBounds);
        // getTextBounds on an empty string may leave a non-zero width, so the width is forced to
        // 0.
        if (textWidth == 0){
            // 如果长度为0，让宽度也为0
            this.textBounds.right = this.textBounds.left;
        }
        return text;
    }

    /**
     * 绘制文字
     */
    private void drawTrimmedText(Canvas canvas){
        String text = this.measureTextBounds();
        // 多出的左边距宽度
        int left = this.textBounds.left;
        // 多出的下边距高度
        int bottom = this.textBounds.bottom;
        // Moves the box so its top-left is (0,0), which makes bottom equal to the glyph height.
        this.textBounds.offset(-this.textBounds.left, -this.textBounds.top);
        // 设定画笔的抗锯齿效果
        this.paint.setAntiAlias(true);
        // 获取字体颜色
        this.paint.setColor(this.getCurrentTextColor());
        // With bounds left=2, top=-30, bottom=8, the box becomes 38 high and the text is drawn at
        // x=-2, baseline y=38-8=30. The glyph tops then land at 0 and the bottoms at 38.
        canvas.drawText( text, -left, this.textBounds.bottom - bottom, this.paint);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                ResourceStyleables.NoPaddingTextView);
        // Index 0 is the only attribute read, and it defaults to true. The one-argument
        // constructor skips this, so fitToText stays true.
        this.fitToText = attributes.getBoolean(0, true);
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.drawTrimmedText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.fitToText){
            this.measureTextBounds();
            // Replaces the measured size with the glyph box alone, ignoring padding and the
            // parent's specs.
            this.setMeasuredDimension(this.textBounds.right - this.textBounds.left, this.textBounds.bottom - this.textBounds.top);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);

    }

}
