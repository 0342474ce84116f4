/*
 * Maps -1, 401, 403 and 404 to their own user-facing messages, with 401 and 403 sharing one; any
 * other code, including null, gets the generic message.
 */
package util

object ErrorMessages {

    val instance: ErrorMessages get() = this

    fun getError(code: Int?=0): String {
        return when (code) {
            -1 -> "未检测到网络"//无网络连接
            401 -> "抱歉，你无权限访问该页面"//401没有权限访问
            403 -> "抱歉，你无权限访问该页面"//403没有权限访问
            404 -> "抱歉，你访问的内容走丢了"//404访问内容走丢了
            else -> {
                "抱歉，服务器开小差了"//未知的异常
            }
        }
    }
}
