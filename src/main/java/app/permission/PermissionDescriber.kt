/*
 * Builds a multi-line explanation for a list of requested permissions. PermissionNames first turns
 * the permissions into display names. Each name is then paired with an alert message, found by
 * comparing it against localized resource labels.
 */
package app.permission

import android.content.Context
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.utils.permissions.PermissionAlertEnum

object PermissionDescriber {
    /**
     * The match is against localized strings, so names must come from the same context's
     * resources. A name matching none of the four labels gets the fixed default text.
     */
    private fun alertMessageFor(context: Context?, permissionName: String?): String {
        return when (permissionName) {
            context?.getString(R.string.common_permission_location) -> {//定位权限
                PermissionAlertEnum.Location.alertMessage
            }

            context?.getString(R.string.common_permission_camera) -> {//相机权限
                PermissionAlertEnum.Camera.alertMessage
            }

            context?.getString(R.string.common_permission_phone) -> { // 电话权限
                PermissionAlertEnum.PhoneState.alertMessage
            }

            context?.getString(R.string.common_permission_storage) -> { // 存储权限
                PermissionAlertEnum.ExternalStorage.alertMessage
            }

            else -> {
                "用于 xxx 业务"
            }
        }
    }

    fun getPermissionDescription(context: Context, permissions: List<String>?): String {
        val explanationBuilder = StringBuilder()
        val permissionNames = PermissionNames.permissionsToNames(context, permissions)
        permissionNames.forEach {
            explanationBuilder.append(it)
            explanationBuilder.append(context.getString(R.string.common_permission_colon))
            explanationBuilder.append(alertMessageFor(context, it)) // 获取权限对应描述
            explanationBuilder.append("\n")
        }
        // Each entry becomes name, colon, message, newline. The trim drops the final newline, and
        // an empty list yields an empty string.
        return explanationBuilder.toString().trim { it <= ' ' }
    }
}
