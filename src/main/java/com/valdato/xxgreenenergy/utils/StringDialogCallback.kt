package com.valdato.xxgreenenergy.utils

import android.content.Context
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.base.Request
import com.valdato.xxgreenenergy.widget.LoadingDialog

/**
 * A StringCallback that shows the loading dialog from the start of the request to its end. With a
 * null context no dialog is shown.
 */
abstract class StringDialogCallback(context: Context?) : StringCallback() {

    private val loadingDialog: LoadingDialog? = context?.let { LoadingDialog(it, "") }

    override fun onStart(request: Request<String, out Request<*, *>>?) {
        super.onStart(request)
        loadingDialog?.show()
    }

    override fun onFinish() {
        super.onFinish()
        loadingDialog?.cancel()
    }
}
