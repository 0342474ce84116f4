/*
 * Holds the app-wide state page setup. A Builder collects callback instances and an optional
 * default class. commit() replaces the static instance that getDefault returns. The constructor
 * copies the list into an unmodifiable one, so later Builder changes do not reach a built LoadSir.
 * Each register call creates a LoadService that shares the callback instances and builds its own
 * views from them.
 */
package com.valdato.zhcxlibrary.widget.loadsir.core;

import android.view.View;

import com.valdato.zhcxlibrary.widget.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 状态页管理。应用启动时用 beginBuilder()...commit() 配好全部状态页和默认状态页，
 * 之后 getDefault().register(view, 重试回调) 让一块内容可以在状态页和原内容之间切换。
 */
public class LoadSir {

    /**
     * Before any commit, this has no callbacks and no default page, so register only wraps the
     * target.
     */
    private static LoadSir defaultLoadSir = new LoadSir(new Builder());

    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = Collections.unmodifiableList(new ArrayList<>(builder.callbacks));
        defaultCallback = builder.defaultCallback;
    }

    public static LoadSir getDefault() {
        return defaultLoadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * 用一层状态容器替换 target 在父布局中的位置，先显示默认状态页（没配时显示原内容）
     */
    public <T> LoadService<T> register(View target, Callback.OnReloadListener onReloadListener) {
        // Each call wraps a different target in its own service.
        return new LoadService<>(target, callbacks, defaultCallback, onReloadListener);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        /** 作为 getDefault() 使用 */
        public void commit() {
            // Services registered earlier keep the list they were given. Only later register calls
            // use this configuration.
            defaultLoadSir = new LoadSir(this);
        }
    }
}
