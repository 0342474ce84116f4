/*
 * A full-screen overlay made from an Activity. show() adds it to the activity's content root when
 * it has no parent, makes it visible and raises it above its siblings. Tapping the translucent
 * backdrop calls hide(), which keeps the overlay attached. dismiss() detaches it, and the next
 * show() re-adds it.
 */
package com.valdato.zhcxlibrary.widget.poplayout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 盖在整个页面上的弹出层：半透明遮罩，内容贴在底部。点遮罩收起。
 * hide() 只是隐藏，dismiss() 从页面移除；两者之后都可再 show()。
 */
public class PopLayout extends FrameLayout {

    private final Activity activity;

    private PopLayout(Activity activity, View contentView) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(0x88000000);
        // Being clickable makes the overlay take touches instead of passing them to the page
        // underneath.
        setClickable(true);
        setOnClickListener(v -> hide());
        // 内容区的点击不穿透到遮罩
        contentView.setClickable(true);
        // The content keeps its own height and sits at the bottom edge.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public static PopLayout init(Activity activity, View contentView) {
        return new PopLayout(activity, contentView);
    }

    public void show() {
        // Adding only when detached avoids adding the overlay a second time.
        if (getParent() == null) {
            ViewGroup root = activity.findViewById(android.R.id.content);
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
        // Puts the overlay above any views added to the content root after it.
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
