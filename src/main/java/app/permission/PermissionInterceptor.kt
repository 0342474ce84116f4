package app.permission

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback

/**
 * Tells the user what the asked permissions are for (PermissionDescriber) while the system asks
 * for them.
 */
class PermissionInterceptor : IPermissionInterceptor {

    override fun launchPermissionRequest(
        activity: FragmentActivity,
        allPermissions: List<String>,
        callback: OnPermissionCallback?
    ) {
        val description = PermissionDescriber.getPermissionDescription(activity, allPermissions)
        if (description.isNotEmpty()) {
            Toast.makeText(activity, description, Toast.LENGTH_LONG).show()
        }
        super.launchPermissionRequest(activity, allPermissions, callback)
    }
}
