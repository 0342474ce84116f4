package com.valdato.xxgreenenergy.utils.zxing.decoding;

import android.hardware.Camera;

import camera.CameraManager;

/**
 * The scanner's flashlight: the open camera's flash held on (torch) or off.
 */
public final class TorchController {

    private TorchController() {
    }

    /**
     * Does nothing while no camera is open.
     */
    public static void isLightEnable(boolean enable) {
        Camera camera = CameraManager.get() == null ? null : CameraManager.get().getCamera();
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
