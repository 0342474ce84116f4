package app.util

/**
 * The callback through which popups and dialogs hand a pick back: the same interface as
 * com.valdato.xxgreenenergy.utils.CallBack.
 */
typealias DataCallback = com.valdato.xxgreenenergy.utils.CallBack
