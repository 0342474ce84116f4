/*
 * A single process-wide stack of activities that callers register and unregister. finishActivity
 * removes one entry and finishes it. finishAllActivity finishes every registered activity and then
 * empties the stack.
 */
package com.valdato.zhcxlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈、销毁时出栈，退出登录等场合一次关闭全部
 */
public class AppManager {

    /**
     * Created eagerly when the class loads, so getAppManager always returns the same instance.
     */
    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 出栈并关闭 */
    public void finishActivity(Activity activity) {
        if (activity == null) return;
        activityStack.remove(activity);
        // The isFinishing check avoids calling finish a second time on an activity that is already
        // closing.
        if (!activity.isFinishing()) activity.finish();
    }

    /** 关闭栈内全部 Activity */
    public void finishAllActivity() {
        // Loops over an array copy, so changes to the stack during the loop do not disturb it.
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            if (!activity.isFinishing()) activity.finish();
        }
        activityStack.clear();
    }

    /** 收起该 Activity 当前焦点所在的软键盘 */
    public void hideSoftKeyBoard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // Falls back to the decor view so a window token is still available when no view has
        // focus.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
