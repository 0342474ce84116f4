// Stand-in for XXPermissions' interceptor (com.hjq.permissions.IPermissionInterceptor): the steps of a request that an
// app may take over, e.g. to explain the permissions first; the defaults ask at once and pass the result on.
package com.hjq.permissions;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public interface IPermissionInterceptor {

    /** Asks the system for the permissions not yet granted. An override may explain first, then call this. */
    default void launchPermissionRequest(FragmentActivity activity, List<String> allPermissions,
                                         OnPermissionCallback callback) {
        PermissionAsker.ask(activity, allPermissions, this, callback);
    }

    /** Some or all permissions are granted (allGranted: every one of allPermissions). */
    default void grantedPermissionRequest(FragmentActivity activity, List<String> allPermissions,
                                          List<String> grantedPermissions, boolean allGranted,
                                          OnPermissionCallback callback) {
        if (callback != null) callback.onGranted(grantedPermissions, allGranted);
    }

    /** Some permissions were refused (doNotAskAgain: the system will no longer ask for one of them). */
    default void deniedPermissionRequest(FragmentActivity activity, List<String> allPermissions,
                                         List<String> deniedPermissions, boolean doNotAskAgain,
                                         OnPermissionCallback callback) {
        if (callback != null) callback.onDenied(deniedPermissions, doNotAskAgain);
    }
}
