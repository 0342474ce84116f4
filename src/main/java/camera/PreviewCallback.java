package camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands one preview frame (NV21 bytes, with the preview width and height as arg1 and arg2) to
 * the handler set last, then forgets the handler until the next request.
 */
public final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraManager cameraManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point size = cameraManager.getCameraResolution();
        if (previewHandler != null && size != null) {
            Message.obtain(previewHandler, previewMessage, size.x, size.y, data).sendToTarget();
            previewHandler = null;
        }
    }
}
