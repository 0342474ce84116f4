/*
 * Keeps the scanner refocusing. CameraManager.requestAutoFocus sets a handler and starts a focus
 * pass. When the pass ends, the handler gets its message after AUTO_FOCUS_INTERVAL_MS. The handler
 * can then request focus again.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * After each focus pass, tells the handler set last to focus again AUTO_FOCUS_INTERVAL_MS later.
 */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {

    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            // The message carries the focus result (a Boolean) as its obj.
            autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
            // Clearing the handler means one request yields at most one message. A later pass
            // sends nothing until setHandler is called again.
            autoFocusHandler = null;
        }
    }
}
