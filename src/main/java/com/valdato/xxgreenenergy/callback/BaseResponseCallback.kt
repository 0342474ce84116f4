package com.valdato.xxgreenenergy.callback

/**
 * Parses the body into BaseResponse<...> like JsonDialogCallback, but shows no loading dialog: a
 * BaseResponseCallback<X>() is a JsonDialogCallback<X>() built without a context.
 */
typealias BaseResponseCallback<T> = JsonDialogCallback<T>
