/*
 * Wraps one target view in a FrameLayout that takes the target's place and layout params in its
 * parent. The wrapper holds the target and any state pages as full-size children. A state page is
 * built on the first showCallback for its class and cached. show() makes the chosen child visible
 * and every other child gone, so one layer shows at a time.
 */
package com.valdato.zhcxlibrary.widget.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdato.zhcxlibrary.widget.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一块注册过的内容：在原内容（success）和各状态页之间切换，同一时刻只显示一个
 */
public class LoadService<T> {

    private final FrameLayout loadLayout;
    private final View successView;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    /** 已建出的状态页 */
    private final Map<Class<? extends Callback>, View> stateViews = new HashMap<>();

    LoadService(View target, List<Callback> callbacks, Class<? extends Callback> defaultCallback,
                Callback.OnReloadListener onReloadListener) {
        this.successView = target;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        loadLayout = new FrameLayout(target.getContext());
        // Only an attached target is swapped out. Its index and params are copied so the wrapper
        // sits exactly where the target was.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The target has to leave its parent before it can be added to the wrapper below.
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // With no default page, the target stays visible as the only child.
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        }
    }

    /** 显示原内容 */
    public void showSuccess() {
        show(successView);
    }

    /** 显示该类状态页；没在 LoadSir 里配过的类不处理 */
    public void showCallback(Class<? extends Callback> callback) {
        View view = stateViews.get(callback);
        if (view == null) {
            for (Callback c : callbacks) {
                // Compares exact runtime classes, so a subclass of a configured callback does not
                // match. The first matching instance in the list is used.
                if (c.getClass() == callback) {
                    view = c.createView(loadLayout.getContext(), onReloadListener);
                    stateViews.put(callback, view);
                    // Full size, like the target, so whichever child is visible fills the wrapper.
                    loadLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    break;
                }
            }
        }
        // A class that was never configured finds no view, and the current layer stays shown.
        if (view != null) show(view);
    }

    private void show(View shown) {
        for (int i = 0; i < loadLayout.getChildCount(); i++) {
            View child = loadLayout.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }
}
