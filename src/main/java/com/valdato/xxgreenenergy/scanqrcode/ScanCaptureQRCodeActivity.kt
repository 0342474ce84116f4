/*
 * Scans a charging-pile QR code with the camera and hands the user on to a charging screen.
 * onResume opens the camera once the preview surface exists, either at once or later from
 * surfaceCreated, and initCamera then builds a CaptureActivityHandler. Decoded results come back
 * through handleDecode, which beeps or vibrates and passes the text to queryPileByQrcode. That
 * call yields a pile number for requestPileInfo, and the parsed pile goes to routeToPileActivity,
 * which picks the target activity from the enterprise list and the stored USER_CORPID. Every
 * failure path calls reviewCamera, which tears down the capture handler and driver after two
 * seconds and reopens them; onPause cancels that timer and closes the driver.
 */
package com.valdato.xxgreenenergy.scanqrcode

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.view.SurfaceHolder
import android.view.View
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.Enterprise
import com.valdato.xxgreenenergy.entity.NewPilelistBean
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.scancharger.ScanChargerPurelyPersonalActivity
import com.valdato.xxgreenenergy.ui.scancharger.ScanCompanyPersonActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.utils.zxing.decoding.CaptureActivityHandler
import com.valdato.xxgreenenergy.utils.zxing.decoding.InactivityTimer
import com.valdato.xxgreenenergy.utils.zxing.decoding.TorchController
import com.valdato.xxgreenenergy.utils.zxing.view.ViewfinderView
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.StringUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.io.Serializable
import java.util.Vector
import java.util.concurrent.TimeUnit

import camera.CameraManager
import kotlinx.android.synthetic.main.scancaptureqrcode_activity.*

class ScanCaptureQRCodeActivity : BaseActivity(), SurfaceHolder.Callback {

    override fun getContentLayoutId() = R.layout.scancaptureqrcode_activity

    override fun getNaviteColor() = 0

    // Set true in surfaceCreated and false in surfaceDestroyed; onResume and reviewCamera open the
    // camera only while it is true, otherwise onResume waits for surfaceCreated.
    private var hasSurface: Boolean = false
    // Both this and characterSet are set to null on every onResume and are passed as they are to
    // CaptureActivityHandler when initCamera creates one.
    private var decodeFormats: Vector<BarcodeFormat>? = null
    private var characterSet: String? = null
    private var inactivityTimer: InactivityTimer? = null
    // Recomputed on each onResume and true only while the ringer mode is normal; it also decides
    // whether initBeepSound creates a player at all.
    private var playBeep: Boolean = false // 设置扫描成功后是否发出声音提示
    // Set true on every onResume and never cleared in this class, so playBeepAndVibrate always
    // vibrates.
    private var vibrate: Boolean = false // 设置扫描成功后是否震动
    private var surfaceHolder: SurfaceHolder? = null


    // Cached from CameraManager only after openDriver succeeds; surfaceDestroyed uses it to stop
    // the preview directly.
    private var camera: Camera? = null    //相机

    // Created lazily by initBeepSound and reused across resumes; it stays null if loading the
    // sound fails and is released only in onDestroy.
    private var mediaPlayer: MediaPlayer? = null

    // Holds the pending two-second restart so onPause can cancel it.
    private var reviewDisposable: Disposable? = null

    /**
     * 显示打开提示框的控件
     */
    private var loadingDialog: LoadingDialog? = null


    // 两秒后重新打开相机继续扫码（在主线程，且界面仍在前台时）
    private fun reviewCamera() {
        // The timer emits on the main thread, the same thread as the lifecycle callbacks. Teardown
        // must come first because initCamera builds a new handler only when captureHandler is
        // null.
        reviewDisposable = Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe {
            captureHandler?.quitSynchronously()
            captureHandler = null
            CameraManager.get().closeDriver()
            // If the surface was destroyed during the wait, nothing reopens here; surfaceCreated
            // will reopen the camera when the surface returns.
            if (hasSurface) initCamera(surfaceHolder)
        }
    }

    // Non-null while a decode session is running; every teardown sets it back to null so the next
    // initCamera creates a fresh one.
    private var captureHandler: CaptureActivityHandler? = null

    // Reads the viewfinder view from the layout binding; initCamera passes it to the capture
    // handler.
    val viewfinderView: ViewfinderView?
        get() = viewfinder_view

    // Exposes the current captureHandler as a plain Handler, or null between a teardown and the
    // next initCamera.
    val handler: Handler?
        get() = captureHandler

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        // CameraManager.init must run before any CameraManager.get() call made later in onResume,
        // surfaceCreated or onPause.
        CameraManager.init(this)
        loadingDialog = LoadingDialog(this, "")
        inactivityTimer = InactivityTimer(this)
        surfaceHolder = preview_view.holder
        title_bar_title.text = "扫码充电"
        // Each listener ignores the view's state and forwards to a private method.
        img_scan_close.setOnClickListener(View.OnClickListener { closeActivity(it) })
        ll_scan_flash.setOnClickListener(View.OnClickListener { toggleFlashlight(it) })
        ll_scan_scancode.setOnClickListener(View.OnClickListener { openEditCodeActivity(it) })

    }


    override fun onDestroy() {
        super.onDestroy()
        // The non-null assertion throws if initView never created the timer.
        inactivityTimer!!.shutdown()
        mediaPlayer?.release()
        mediaPlayer = null

    }

    override fun onPause() {
        super.onPause()
        // Cancelling the pending timer first keeps reviewCamera from reopening the camera after
        // the driver is closed below.
        reviewDisposable?.dispose()
        if (captureHandler != null) {
            captureHandler!!.quitSynchronously()
            captureHandler = null
        }
        // The driver is closed on every pause, and onResume opens it again.
        CameraManager.get().closeDriver()

    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Fetched again on resume so that initCamera and addCallback use the current holder.
        surfaceHolder = preview_view.holder
        if (hasSurface) {
            // Surface已存在，直接打开相机
            initCamera(surfaceHolder)
        } else {
            // 重置callback，等待SurfaceHolder被初始化。
            surfaceHolder?.addCallback(this)
            surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }


        decodeFormats = null
        characterSet = null

        playBeep = true
        // For example, with the ringer set to silent or vibrate, playBeep becomes false, so
        // initBeepSound creates no player and playBeepAndVibrate skips the sound.
        val audioService = getSystemService(AUDIO_SERVICE) as AudioManager
        if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false
        }
        // Must run after playBeep is settled, because a false value prevents the player from being
        // built.
        initBeepSound()
        vibrate = true

    }

    // Starts true. When it is true, toggleFlashlight turns the torch on and sets it to false; the
    // next call turns the torch off and sets it back to true.
    private var flashOn = true
    // Applied to both the left and right channels in initBeepSound.
    private val BEEP_VOLUME = 0.10f
    // Vibration length in milliseconds.
    private val VIBRATE_DURATION = 200L

    /**
     * 播放提示音和进行震动
     */
    private fun playBeepAndVibrate() {
        // The sound plays only when it is allowed and the player loaded successfully.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer!!.start()
        }
        if (vibrate) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION)
        }
    }

    /**
     * 提示音播放完毕后回到开头，以便下次播放
     */
    private val beepListener = MediaPlayer.OnCompletionListener { mediaPlayer -> mediaPlayer.seekTo(0) }

    private fun initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // While this activity is in front, the hardware volume keys adjust the music stream
            // that the beep plays on.
            volumeControlStream = AudioManager.STREAM_MUSIC
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setOnCompletionListener(beepListener)

            // The raw resource is read through a descriptor plus an offset and a length, so
            // setDataSource plays only that slice of the package file.
            val file = resources.openRawResourceFd(R.raw.beep)
            try {
                mediaPlayer?.setDataSource(file.fileDescriptor, file.startOffset, file.length)
                file.close()
                mediaPlayer?.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                mediaPlayer?.prepare()
            } catch (e: IOException) {
                // If loading fails, the player is dropped, so later beeps are skipped silently.
                mediaPlayer = null
            }

        }
    }


    /**
     * 关闭活动
     *
     * @param v
     */
    private fun closeActivity(v: View?) {
        finish()
    }

    /**
     * 打开和关闭手电筒
     *
     * @param v
     */
    private fun toggleFlashlight(v: View?) {
        // Each call flips the torch state; see flashOn for the order of states.
        if (flashOn) {
            TorchController.isLightEnable(true)
            flashOn = false
        } else {
            TorchController.isLightEnable(false)
            flashOn = true
        }
    }

    /**
     * 打开编辑活动
     *
     * @param v
     */
    private fun openEditCodeActivity(v: View?) {
        // Does not finish this screen, so returning here runs onResume, which reopens the camera.
        startActivity(Intent(this, EditCodeActivity::class.java))
    }

    private fun initCamera(surfaceHolder: SurfaceHolder?) {
        try {
            // Any exception returns early and leaves captureHandler unchanged, so decoding does
            // not start until a later onResume, surfaceCreated or reviewCamera.
            CameraManager.get().openDriver(surfaceHolder)
            camera = CameraManager.get().camera
        } catch (e: Exception) {
            return
        }

        // Keeps an existing handler instead of creating a second one.
        if (captureHandler == null) {
            captureHandler = CaptureActivityHandler(this, decodeFormats, characterSet, viewfinderView)
        }
    }

    fun drawViewfinder() {
        val viewfinderView = viewfinder_view
        viewfinderView!!.drawViewfinder()

    }

    fun handleDecode(result: Result, bitmap: Bitmap?) {
        // Feedback runs before the text is checked, so even an empty decode beeps.
        playBeepAndVibrate()
        val resultString = result.text
        // Empty text shows a toast and schedules a restart; non-empty text goes to the server, and
        // the camera restarts there only on a failure path.
        if (StringUtils.isEmpty(resultString)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show()
            reviewCamera()
        } else {
            queryPileByQrcode(resultString)

        }
    }

    /**
     * 扫码后路由到指定的充电界面
     * @param b NewPilelistBean
     */
    private fun routeToPileActivity(b: NewPilelistBean) {
        // Outcomes: with a non-empty enterprise list, a stored USER_CORPID of "-1" opens
        // ScanCompanyPersonActivity with type 0, any other non-empty value opens it with type 1,
        // and an empty value opens nothing and restarts the camera. Empty data or an empty list
        // opens ScanChargerPurelyPersonalActivity instead.
        OkGo.get<String>("http://api.charging.example/corp/commEnterprise/user").tag(this)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        // A null parse result falls through to the network-error branch at the
                        // end.
                        val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (responseBean != null) {
                            if (responseBean.result) {
                                if (!StringUtils.isEmpty(responseBean.data)) {
                                    val enterprises = JSON.parseArray(responseBean.data, Enterprise::class.java)
                                    if (enterprises != null && !enterprises.isEmpty()) {
                                        //  用户具有归属的企业
                                        if (!StringUtils.isEmpty(GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID"))) {
                                            if (GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID") == "-1") {
                                                val intent = Intent(this@ScanCaptureQRCodeActivity, ScanCompanyPersonActivity::class.java)
                                                intent.putExtra("type", 0)
                                                // The cast throws ClassCastException unless
                                                // NewPilelistBean implements Serializable; every
                                                // branch that navigates also finishes this screen.
                                                intent.putExtra("NewPile", b as Serializable)
                                                startActivity(intent)
                                                finish()
                                            } else {
                                                val intent = Intent(this@ScanCaptureQRCodeActivity, ScanCompanyPersonActivity::class.java)
                                                intent.putExtra("type", 1)
                                                intent.putExtra("NewPile", b as Serializable)
                                                startActivity(intent)
                                                finish()
                                            }
                                        } else {
                                            reviewCamera()
                                        }
                                    } else {
                                        val intent = Intent(this@ScanCaptureQRCodeActivity, ScanChargerPurelyPersonalActivity::class.java)
                                        intent.putExtra("NewPile", b as Serializable)
                                        startActivity(intent)
                                        finish()
                                    }
                                } else {
                                    val intent = Intent(this@ScanCaptureQRCodeActivity, ScanChargerPurelyPersonalActivity::class.java)
                                    intent.putExtra("NewPile", b as Serializable)
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                // The server answered but refused, so its own description is shown
                                // before the retry.
                                showError(responseBean.resultDesc)
                                reviewCamera()
                            }
                        } else {
                            showError("网络连接异常")
                            reviewCamera()
                        }
                    }

                    // On a transport failure, a generic message is shown and scanning resumes
                    // after two seconds.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError("网络连接异常")
                        reviewCamera()
                    }
                })
    }




    /**
     * 扫描二维码
     * @param qrcode String
     */
    private fun queryPileByQrcode(qrcode: String) {
        // Shown before the request and cancelled in onFinish whatever the outcome.
        loadingDialog?.show()
        OkGo.get<BaseResponse<String>>("http://api.charging.example/charging/basedata/baseInfo/pile/qrcode").params("qrcode", qrcode).tag(this)
                .execute(object : BaseResponseCallback<BaseResponse<String>>() {
                    override fun onSuccess(response: Response<BaseResponse<String>>) {
                        super.onSuccess(response)
                        // A successful result with non-blank data is taken as the pile number and
                        // passed to requestPileInfo.
                        if (response.body().result) {
                            val data = response.body().data
                            if (null != data && !data.isBlank()) {
                                requestPileInfo(data)
                            } else {
                                // Decoding stops right away, so no second scan is handled during
                                // the two-second wait; reviewCamera tears down again before it
                                // reopens.
                                if (null != captureHandler) {
                                    captureHandler?.quitSynchronously()
                                    captureHandler = null
                                }
                                CameraManager.get().closeDriver()
                                val resultDesc = response.body().resultDesc
                                if (null == resultDesc || resultDesc.isBlank()) {
                                    // The fallback text is shown only when resultDesc is null or
                                    // blank; this method never displays a non-blank description.
                                    showMessage("无效的二维码，请重试!")
                                }
                                reviewCamera()
                            }
                        } else {
                            // A failed result gets the same teardown, message fallback and delayed
                            // restart as blank data.
                            if (null != captureHandler) {
                                captureHandler?.quitSynchronously()
                                captureHandler = null
                            }
                            CameraManager.get().closeDriver()
                            val resultDesc = response.body().resultDesc
                            if (null == resultDesc || resultDesc.isBlank()) {
                                showMessage("无效的二维码，请重试!")
                            }
                            reviewCamera()
                        }
                    }

                    override fun onError(response: Response<BaseResponse<String>>) {
                        super.onError(response)
                        // Errors tear down and restart without showing any message here.
                        if (null != captureHandler) {
                            captureHandler?.quitSynchronously()
                            captureHandler = null
                        }
                        CameraManager.get().closeDriver()
                        reviewCamera()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        loadingDialog?.cancel()
                    }
                })
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The guard stops a repeated surfaceCreated from opening the driver twice.
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }

    }

    /**
     * 获取桩基信息
     * @param pileNo String
     */
    private fun requestPileInfo(pileNo: String) {
        // The pile number is appended to the path as it is, with no encoding.
        OkGo.get<String>("http://api.charging.example/charging/operate/anon/outside/pile/" + pileNo)
                .execute(object : StringDialogCallback(this@ScanCaptureQRCodeActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (responseBean != null) {
                            if (responseBean.result) {
                                if (!StringUtils.isEmpty(responseBean.data)) {
                                    // If the pile data cannot be parsed, the camera restarts
                                    // without any message.
                                    val bean = JSON.parseObject(responseBean.data, NewPilelistBean::class.java)
                                    if (bean != null) {
                                        routeToPileActivity(bean)
                                    } else {
                                        reviewCamera()
                                    }
                                } else {
                                    // Empty data both restarts the camera and shows the server's
                                    // description.
                                    reviewCamera()
                                    showError(responseBean.resultDesc)
                                }
                            } else {
                                showError(responseBean.resultDesc)
                                reviewCamera()
                            }
                        } else {
                            showError("网络连接异常")
                            reviewCamera()
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError("网络连接异常")
                        reviewCamera()
                    }
                })
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Cleared first so that a pending reviewCamera does not try to open the camera on a
        // surface that is gone.
        hasSurface = false
        // Cleanup runs only while a preview is active and a camera was cached.
        if (camera != null && CameraManager.get().isPreviewing) {
            if (!CameraManager.get().isUseOneShotPreviewCallback) {
                // The repeating preview callback is removed only when one-shot callbacks are not
                // in use.
                camera!!.setPreviewCallback(null)
            }
            camera!!.stopPreview()
            // Clears the handler held by both the preview and autofocus callbacks before the
            // preview is marked as stopped.
            CameraManager.get().previewCallback.setHandler(null, 0)
            CameraManager.get().autoFocusCallback.setHandler(null, 0)
            CameraManager.get().setPreviewing(false)
        }


    }


}
