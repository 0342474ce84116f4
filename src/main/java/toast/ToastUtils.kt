/*
 * Shows short toasts with the Application stored by init. Calls made before init are dropped. Off
 * the main thread, the toast is posted through a Handler on the main looper, so it is always made
 * on the main thread.
 */
package toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * App-wide short toast: init once with the Application, then show from any thread.
 */
object ToastUtils {

    private var application: Application? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        // With no Application stored yet, the call returns without showing anything.
        val app = application ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(app, text, Toast.LENGTH_SHORT).show() }
        }
    }
}
