// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions): with(...).permission(...).interceptor(...).request(cb).
package com.hjq.permissions;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final Fragment fragment;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /** An activity, or a context that wraps one. */
    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(null, fragment);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) permission(permission);
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * When all are granted already the callback hears so at once; otherwise the interceptor launches the
     * request and later passes the system's answer on (onGranted for the granted ones, onDenied for the rest).
     */
    public void request(OnPermissionCallback callback) {
        FragmentActivity activity = fragment != null ? fragment.requireActivity() : activityOf(context);
        IPermissionInterceptor steps = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        List<String> all = new ArrayList<>(permissions);
        if (PermissionAsker.denied(activity, all).isEmpty()) {
            steps.grantedPermissionRequest(activity, all, all, true, callback);
        } else {
            steps.launchPermissionRequest(activity, all, callback);
        }
    }

    private static FragmentActivity activityOf(Context context) {
        Context current = context;
        while (!(current instanceof FragmentActivity) && current instanceof ContextWrapper) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        if (current instanceof FragmentActivity) return (FragmentActivity) current;
        throw new IllegalArgumentException("XXPermissions needs a FragmentActivity, got " + context);
    }
}
