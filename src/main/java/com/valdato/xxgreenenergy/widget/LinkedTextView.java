/*
 * Keeps a set of id-keyed spans and applies them to one SpannableString shown as clickable text.
 * Call setContent first, because initClickable uses content without a null check. Then set the
 * highlight colour, because each later change reads it. After that, addClickableText,
 * removeClickableById and clearClickableText each update the map and then call initClickable.
 * initClickable reapplies every stored span and resets the text, highlight colour and
 * LinkMovementMethod.
 */
package com.valdato.xxgreenenergy.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LinkedTextView extends TextView {


    /**
     * Stays 0 until setHidTextColor is called, and is read only when initClickable runs.
     */
    private int highlightColor;//点击高亮显示的颜色
    private SpannableString content;
    /**
     * Created lazily by getClickableTexts, so callers never see null.
     */
    private Map<Integer, SpanBuilder.SpanResult> clickableTexts;
    private OnClickTextListener onClickTextListener;
    /**
     * put replaces the map entry when the id already exists.
     */
    public void addClickableText(int id, SpanBuilder.SpanResult text){
        getClickableTexts().put(id, text);
        initClickable();
    }
    /**
     * Spans are detached from content before the map is emptied, because initClickable only adds
     * spans and never removes them.
     */
    public void clearClickableText(){
        if (content != null){
            for (SpanBuilder.SpanResult text : getClickableTexts().values()) {
                content.removeSpan(text.span);
            }
        }
        getClickableTexts().clear();
        initClickable();
    }
    public Map<Integer, SpanBuilder.SpanResult> getClickableTexts(){
        if (clickableTexts == null){
            clickableTexts = new HashMap<>();
        }
        return clickableTexts;
    }
    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges outside that span.
     */
    public void initClickable(){
        Set<Map.Entry<Integer, SpanBuilder.SpanResult>> entries = getClickableTexts().entrySet();
        for (Map.Entry<Integer, SpanBuilder.SpanResult> entry : entries) {
            SpanBuilder.SpanResult text = entry.getValue();
            content.setSpan(text.span, text.start, text.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setHighlightColor(highlightColor);
        setText(content);
        // Without LinkMovementMethod, clickable spans in a TextView receive no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
    public void removeClickableById(int id){
        SpanBuilder.SpanResult removed = getClickableTexts().remove(id);
        if (removed != null && content != null){
            content.removeSpan(removed.span);
        }
        initClickable();
    }
    public void setContent(String text){
        content = new SpannableString(text);
    }
    public void setHidTextColor(int color){
        highlightColor = color;
    }
    public void setOnClickTextListener(OnClickTextListener listener){
        onClickTextListener = listener;
    }
    public interface OnClickTextListener{
        void onClickText(int id);
    }

    public LinkedTextView(Context context) {
        this(context, null);
    }

    public LinkedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
