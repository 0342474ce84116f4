/*
 * Shows text clamped to a line limit, with an arrow icon that toggles between the clamped and the
 * full text. Line counts need a laid-out width, so setText only stores the text while the width is
 * zero. A one-shot global layout listener registered in init reapplies it once a width exists.
 * toggleExpand then changes only the line limit and icon, relying on the ellipsis that setText
 * already set.
 */
package com.valdato.xxgreenenergy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.xxgreenenergy.R;

public class ExpandableTextView extends LinearLayout {

    private TextView descriptionView;
    private ImageView expandIcon;

    private boolean expanded;

    /**
     * Line limit in the collapsed state; it defaults to one until setMaxLine changes it.
     */
    private int maxLines = 1;

    /**
     * Last text passed in, kept so the layout listener can apply it once the view has a width.
     */
    private CharSequence fullText;

    public ExpandableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setMaxLine(int maxLine, CharSequence charSequence){
        this.maxLines = maxLine;
        setText(charSequence);
    }

    /**
     * Lifts the line limit first so that getLineCount reflects the whole text. Example: with
     * maxLines 2 and text that wraps to 5 lines, the down arrow appears, the text is clamped to 2
     * lines with an end ellipsis, and the state resets to collapsed. Text of 2 lines or fewer
     * hides the icon and stays unclamped.
     */
    public void setText(CharSequence text) {
        this.fullText = text;
        if (descriptionView.getWidth() == 0) {
            return;
        }
        descriptionView.setMaxLines(Integer.MAX_VALUE);
        descriptionView.setText(fullText);
        if (descriptionView.getLineCount() > maxLines) {
            expandIcon.setVisibility(VISIBLE);
            expandIcon.setImageResource(R.mipmap.icon_arrow_down);
            descriptionView.setMaxLines(maxLines);
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            expanded = false;
        } else {
            expandIcon.setVisibility(GONE);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_expandable, this);

        descriptionView = findViewById(R.id.tv_descir);
        expandIcon = findViewById(R.id.iv_open);

        // Apply the pending text once the view has been laid out with a width
        descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (descriptionView.getWidth() == 0) {
                    return;
                }
                // Removed after the first pass that finds a width, so later layouts do not reset
                // an expanded text to collapsed.
                descriptionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setText(fullText);
            }
        });

        expandIcon.setOnClickListener(this::onExpandClick);
        expandIcon.setVisibility(GONE);

    }

    private void onExpandClick(View view) {
        toggleExpand();
    }

    /**
     * Flips the flag, then sets the matching arrow and either lifts the line limit or restores
     * maxLines.
     */
    private void toggleExpand() {
        expanded = !expanded;
        if (expanded){
            expandIcon.setImageResource(R.mipmap.icon_arrow_up);
            descriptionView.setMaxLines(Integer.MAX_VALUE);
        }else {
            expandIcon.setImageResource(R.mipmap.icon_arrow_down);
            descriptionView.setMaxLines(maxLines);
        }
    }

}
