// Part of the XXPermissions stand-in (com.hjq.permissions): asks through the activity's runtime-permission API
// (Activity Result API) and hands the real grant result to the interceptor.
package com.hjq.permissions;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library asks through a hidden fragment it adds to the activity. This stub instead registers
 * a one-off launcher on the activity's ActivityResultRegistry and unregisters it once the answer
 * arrives.
 */
final class PermissionAsker {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private PermissionAsker() {
    }

    static List<String> denied(FragmentActivity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Must run on the main thread. */
    static void ask(FragmentActivity activity, List<String> permissions, IPermissionInterceptor interceptor,
                    OnPermissionCallback callback) {
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "XXPermissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    report(activity, permissions, interceptor, callback);
                });
        launcher[0].launch(permissions.toArray(new String[0]));
    }

    /** Tells the interceptor what is granted and what is refused now. */
    static void report(FragmentActivity activity, List<String> permissions, IPermissionInterceptor interceptor,
                       OnPermissionCallback callback) {
        List<String> denied = denied(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) never = true;
            }
            interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
        }
    }
}
