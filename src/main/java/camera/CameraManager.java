package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.valdato.xxgreenenergy.utils.zxing.decoding.InvoiceExplainDialog;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the QR scanner: opens it on the preview surface (turned for portrait),
 * hands single preview frames and focus passes to the decoding handlers, and knows the scan frame
 * on screen and in the preview.
 */
public final class CameraManager {

    /**
     * Scan frame size and its distance from the top, in screen pixels. ViewfinderView sets them
     * from its attributes; 0 means two thirds of the screen width, centred.
     */
    public static int frameWidth;
    public static int frameHeight;
    public static int frameTopMargin;

    private static CameraManager cameraManager;

    private final Point screenResolution;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        if (InvoiceExplainDialog.screenWidthPx == 0) {
            InvoiceExplainDialog.initDisplayOpinion(context);
        }
        screenResolution = new Point(InvoiceExplainDialog.screenWidthPx, InvoiceExplainDialog.screenHeightPx);
        previewCallback = new PreviewCallback(this);
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = closestPreviewSize(parameters);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(previewSize.width, previewSize.height);
            camera.setDisplayOrientation(90);
        }
    }

    /**
     * The sensor is landscape and the screen portrait, so a preview size is matched against the
     * screen turned on its side.
     */
    private Camera.Size closestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs(size.width - screenResolution.y) + Math.abs(size.height - screenResolution.x);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as the given message.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // a camera without auto focus scans at its fixed focus
            }
        }
    }

    /**
     * The scan frame on screen, horizontally centred.
     */
    public Rect getFramingRect() {
        int width = frameWidth > 0 ? frameWidth : screenResolution.x * 2 / 3;
        int height = frameHeight > 0 ? frameHeight : width;
        int left = (screenResolution.x - width) / 2;
        int top = frameTopMargin > 0 ? frameTopMargin : (screenResolution.y - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * The scan frame in the preview turned upright (preview height across, width down).
     */
    public Rect getFramingRectInPreview() {
        Rect rect = new Rect(getFramingRect());
        rect.left = rect.left * cameraResolution.y / screenResolution.x;
        rect.right = rect.right * cameraResolution.y / screenResolution.x;
        rect.top = rect.top * cameraResolution.x / screenResolution.y;
        rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
        return rect;
    }

    /**
     * The luminance inside the scan frame of an upright frame of the given size.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        rect.intersect(0, 0, width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    /**
     * Frames are asked for one at a time (setOneShotPreviewCallback), never streamed.
     */
    public boolean isUseOneShotPreviewCallback() {
        return true;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }
}
