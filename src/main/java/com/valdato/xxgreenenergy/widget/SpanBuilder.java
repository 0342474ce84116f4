/*
 * Builds a clickable text span and its start and end offsets through chained setters. build packs
 * the offsets and a ClickSpan into a SpanResult. The span colors and underlines its text, and on
 * click it passes the clickable id to the listener. The span is created on the first build and
 * reused after that.
 */
package com.valdato.xxgreenenergy.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class SpanBuilder {
    private int textColor;
    private int clickableId;
    private int start;
    private int end;
    private LinkedTextView.OnClickTextListener listener;
    private ClickSpan span;
    private boolean showUnderline;

    public static SpanBuilder create() {
        return new SpanBuilder();
    }

    public SpanResult build() {
        if (start == end) {
            Throwable throwable = new Throwable("start " + start + " is equale end " + end);
        }
        // The span is cached in the field, so setter calls made after the first build do not
        // change the span that later builds return. The offsets are still read fresh each time.
        if (span == null) {
            span = new ClickSpan(textColor, clickableId, showUnderline, listener);
        }
        SpanResult result = new SpanResult();
        result.start = start;
        result.end = end;
        result.span = span;
        return result;
    }

    public SpanBuilder setClickableId(int clickableId) {
        this.clickableId = clickableId;
        return this;
    }

    public SpanBuilder setOnClickTextListener(LinkedTextView.OnClickTextListener listener) {
        this.listener = listener;
        return this;
    }

    public SpanBuilder setShowUnderline(boolean underline) {
        this.showUnderline = underline;
        return this;
    }

    public SpanBuilder setStartEnd(int start, int end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public SpanBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    class ClickSpan extends ClickableSpan {

        int color;
        boolean underline;
        /**
         * Holds the clickable id passed in by the builder; onClick reports it to the listener.
         */
        int position;
        LinkedTextView.OnClickTextListener listener;

        public ClickSpan() {
        }

        public ClickSpan(int color, int position, LinkedTextView.OnClickTextListener listener) {
            this(color, position, false, listener);
        }

        public ClickSpan(int color, int position) {
            this(color, position, null);
        }

        public ClickSpan(int color, int position, boolean underline, LinkedTextView.OnClickTextListener listener) {
            this.color = color;
            this.position = position;
            this.listener = listener;
            this.underline = underline;

        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClickText(position);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Zero means no color was set, so the default link color applied by super is kept.
            if (color != 0) {
                ds.setColor(color);
            }
            // Always overrides the underline setting that super applied.
            ds.setUnderlineText(underline);
        }
    }

    public class SpanResult {
        public int start;
        public int end;
        public ClickSpan span;
    }
}
