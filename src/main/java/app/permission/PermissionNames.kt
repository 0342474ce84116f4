package app.permission

import android.Manifest
import android.content.Context
import com.valdato.xxgreenenergy.R

/**
 * Names the user sees for the permissions being asked, one per group (location, camera, phone,
 * storage), in the order the permissions are asked.
 */
object PermissionNames {

    fun permissionsToNames(context: Context, permissions: List<String>?): List<String> {
        val names = mutableListOf<String>()
        permissions?.forEach { permission ->
            val nameRes = when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> R.string.common_permission_location
                Manifest.permission.CAMERA -> R.string.common_permission_camera
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE -> R.string.common_permission_phone
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.string.common_permission_storage
                else -> null
            }
            if (nameRes != null) {
                val name = context.getString(nameRes)
                if (!names.contains(name)) names.add(name)
            }
        }
        return names
    }
}
