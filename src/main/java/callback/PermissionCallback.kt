package callback

/**
 * The result callback of a permission request (granted / denied), under the name the screens use.
 */
typealias PermissionCallback = com.hjq.permissions.OnPermissionCallback
