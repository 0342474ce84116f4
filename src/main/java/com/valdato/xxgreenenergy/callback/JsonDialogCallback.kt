/*
 * OkGo callback base that converts an HTTP response into T through JsonConverter. It shows an
 * optional loading dialog between onStart and onFinish, and shows a toast on errors and on
 * BaseResponse replies whose result is false. The target type is an explicit Type if one was
 * given, else an explicit Class, else the subclass's generic argument. That last one is cached in
 * responseType after the first lookup.
 */
package com.valdato.xxgreenenergy.callback

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.google.gson.JsonSyntaxException
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import util.AppContextHolder
import util.ErrorMessages
import com.valdato.xxgreenenergy.widget.LoadingDialog
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

abstract class JsonDialogCallback<T> : AbsCallback<T> {
    private var context: Context? = null
    private var loadingDialog: LoadingDialog? = null
    private var responseType: Type? = null
    private var beanClass: Class<T>? = null


    /**
     * Only this constructor keeps a context and creates a dialog. The others leave loadingDialog
     * null, so onStart and onFinish show nothing.
     */
    constructor(context: Context? = null) {
        if (context != null) {
            this.context = context
            loadingDialog = LoadingDialog(context, "")
        }
    }

    constructor(context: Context, responseType: Type?) {
        this.responseType = responseType
    }

    constructor(context: Context, beanClass: Class<T>?) {
        this.beanClass = beanClass
    }

    @Throws(Throwable::class)
    override fun convertResponse(response: okhttp3.Response): T {
        if (responseType == null) {
            val b1 = beanClass
            if (b1 != null) {
                val convert = JsonConverter(b1)
                return convert.convertResponse(response)
            }
            // Resolve T from the generic type argument of the concrete subclass
            val type = javaClass.genericSuperclass
            // The cast needs a subclass that fixes T directly, e.g. object :
            // JsonDialogCallback<BaseResponse<User>>(ctx); otherwise it throws ClassCastException.
            val trueType = (type as ParameterizedType).actualTypeArguments[0]

            responseType = trueType
        }
        val convert = JsonConverter<T>(responseType!!)
        return convert.convertResponse(response)
    }

    override fun onError(response: Response<T>) {
        var s: String
        val exception = response.exception
        // Parse errors are checked before timeouts. Any other failure maps the HTTP status code to
        // a message through ErrorMessages.
        s = if (exception is JsonSyntaxException) {
            "数据解析异常"
        } else if (exception is SocketTimeoutException ||
            exception is TimeoutException
        ) {
            "连接超时,请稍后再试"
        } else {
            ErrorMessages.instance.getError(response.code())
        }
        // Uses the application context, so the toast appears even when no context was passed in.
        Toast.makeText(AppContextHolder.context, s, Toast.LENGTH_SHORT).show()
        super.onError(response)
    }

    override fun onFinish() {
        super.onFinish()
        loadingDialog?.cancel()

    }

    override fun onStart(request: Request<T, out Request<*, *>>?) {
        super.onStart(request)
        loadingDialog?.show()
    }

    override fun onSuccess(response: Response<T>) {
        val baseResponse = response.body()
        // Bodies that aren't a BaseResponse get no toast. A null or false result shows resultDesc,
        // or a default failure text when resultDesc is empty.
        if (baseResponse is BaseResponse<*>) {
            val res = baseResponse as BaseResponse<*>?
            if (!(res?.result ?: false)) {
                Toast.makeText(
                    AppContextHolder.context,
                    if (TextUtils.isEmpty(res?.resultDesc)) "操作失败" else res?.resultDesc,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
