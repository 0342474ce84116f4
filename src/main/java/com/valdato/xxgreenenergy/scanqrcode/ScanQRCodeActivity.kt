/*
 * Scans a charging-pile QR code with the camera, checks the decoded text, then looks the pile up
 * on the server. The camera, flashlight and tip text are driven through the `zxingview` scanner
 * view, which calls back into the `QRCodeView.Delegate` methods here. Network work runs in two
 * chained OkGo requests. The pile lookup leads to an enterprise lookup, and the enterprise list
 * plus the stored `USER_CORPID` decide which charging screen opens next. The camera is started
 * only after all requested permissions are granted, stopped in `onStop` and started again in
 * `onResume`.
 */
package com.valdato.xxgreenenergy.scanqrcode

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator

import androidx.appcompat.app.AlertDialog

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.Enterprise
import com.valdato.xxgreenenergy.entity.NewPilelistBean
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.scancharger.ScanChargerPurelyPersonalActivity
import com.valdato.xxgreenenergy.ui.scancharger.ScanCompanyPersonActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.qrcode.BarcodeType
import com.valdato.zhcxlibrary.qrcode.QRCodeView
import com.valdato.zhcxlibrary.utils.LinkUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import kotlinx.android.synthetic.main.scanqrcode_activity.*

import java.io.Serializable

/**
 * Registers itself as the scanner's delegate, so decode results, brightness changes and camera
 * errors come back through the overrides below.
 */
class ScanQRCodeActivity : BaseActivity(), QRCodeView.Delegate {

    /**
     * True means the flashlight is currently off, so the next tap on the light button turns it on.
     */
    private var isOpen = true
    /**
     * Created in `initView` and reused by `onResume`. The safe calls only guard against use before
     * `initView` has run.
     */
    private var rxPermissions: RxPermissions? = null

    override fun getNaviteColor(): Int {
        return 0
    }

    override fun getContentLayoutId(): Int {
        return R.layout.scanqrcode_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        rxPermissions = RxPermissions(this)
        rxPermissions?.setLogging(true)

        tvNavTitle.text = ""
        ivNavBack.setOnClickListener { finish() }
        // Flips the flashlight and `isOpen` together so the button alternates on and off. The flag
        // is not re-read from the camera, so it assumes the light starts off.
        llOpenLights.setOnClickListener {
            if (isOpen) {
                zxingview.openFlashlight()
                isOpen = false
            } else {
                zxingview.closeFlashlight()
                isOpen = true
            }
        }
        llEditCode.setOnClickListener { startActivity(Intent(this@ScanQRCodeActivity, EditCodeActivity::class.java)) }

        // RxPermissions emits a single boolean here, true only when every listed permission is
        // granted.
        rxPermissions?.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET
        )?.subscribe { aBoolean ->
            if (aBoolean) {
                LogUtils.d("权限获取成功")
                zxingview.setDelegate(this)
                zxingview.startCamera()
                zxingview.setType(BarcodeType.HIGH_FREQUENCY, null)
                // With false, codes anywhere in the preview are decoded, not just those inside the
                // drawn scan box.
                zxingview.scanBoxView.setOnlyDecodeScanBoxArea(false)
                zxingview.startSpotAndShowRect()
            } else {
                // When permissions are refused, a dialog explains that camera and light access are
                // needed. Its positive button opens this app's system settings page.
                showError("")
                val builder = AlertDialog.Builder(this@ScanQRCodeActivity)
                builder.setTitle("")
                builder.setMessage("扫描二维码需要打开相机和散光灯的权限")
                builder.setNegativeButton("") { dialog, which -> dialog.dismiss() }
                builder.setPositiveButton("") { dialog, which ->
                    val intent = LinkUtils.getAppDetailSettingIntent(this@ScanQRCodeActivity)
                    startActivity(intent)
                    dialog.dismiss()
                }
                builder.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats the permission check and camera start on every resume. This restarts the camera
        // after `onStop` stopped it, including after the user returns from the settings page with
        // permissions granted. On first launch this sequence runs after the one in `initView`.
        rxPermissions?.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET
        )?.subscribe { aBoolean ->
            if (aBoolean) {
                LogUtils.d("权限获取成功")
                zxingview.setDelegate(this)
                zxingview.startCamera()
                zxingview.setType(BarcodeType.HIGH_FREQUENCY, null)
                zxingview.scanBoxView.setOnlyDecodeScanBoxArea(false)
                zxingview.startSpotAndShowRect()
            }
        }
    }

    /**
     * An invalid code shows a retry message and calls `startSpot` so recognition continues. A
     * valid code gives haptic feedback and starts the server lookup.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        if (!codeVerify(result)) {
            showMessage("无效的二维码，请重试!")
            zxingview.startSpot()
        } else {
            vibrate()
            outsidePile(result?.replace("", "")?.split(*charArrayOf())?.first())
        }
    }

    // Accepts codes of at most 20 characters, or longer ones made only of digits; "." and ".." are not codes
    private fun codeVerify(code: String?): Boolean {
        if (!StringUtils.isEmpty(code)) {
            val cleaned = code?.replace("", "")
            val regex = Regex("^[0-9]*$")
            val pileCode = cleaned?.split(*charArrayOf())?.get(0)
            if (pileCode != null) {
                if (pileCode == "." || pileCode == "..") {
                    return false
                }
                return pileCode.length <= 20 || regex.matches(pileCode.split(*charArrayOf())[0])
            }
        }
        return false
    }

    /**
     * Keeps the low-light hint appended to the scan box tip at most once. The `contains` check
     * stops repeated dark callbacks from stacking the hint.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        var tipText = zxingview.scanBoxView.tipText
        val ambientBrightnessTip = "\n" + "环境过暗，请打开闪光灯"
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingview.scanBoxView.setTipText(tipText + ambientBrightnessTip)
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the tip at the first occurrence of the hint, so any text after it is
                // dropped too. For example, "Align code" plus the hint plus " X" becomes "Align
                // code".
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                zxingview.scanBoxView.setTipText(tipText)
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        LogUtils.e("打开相机出错")
    }

    /**
     * Vibrates for 200 milliseconds.
     */
    private fun vibrate() {
        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(200)
    }

    override fun onStop() {
        super.onStop()
        // Paired with the camera restart in `onResume`, so the camera is held only while the
        // activity is visible.
        zxingview.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the scanner view release its own resources when the activity is destroyed.
        zxingview.onDestroy()
    }

    /**
     * Asks the server for the pile matching the scanned code, which is URI-encoded and appended as
     * the last path segment.
     */
    private fun outsidePile(code: String?) {
        OkGo.get<String>("http://api.charging.example/charging/operate/anon/outside/pile/" + Uri.encode(code))
                .execute(object : StringDialogCallback(this) {
                    override fun onSuccess(response: Response<String>?) {
                        // The body is a `ResponseBean` whose `data` field is itself a JSON string,
                        // so it is parsed twice. `result.result` is the success flag and
                        // `resultDesc` is the message shown on failure.
                        val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (result != null) {
                            if (result.result) {
                                if (!StringUtils.isEmpty(result.data)) {
                                    val newPile = JSON.parseObject(result.data, NewPilelistBean::class.java)
                                    // If `data` parses to null, no branch runs: no error is shown
                                    // and scanning is not resumed.
                                    if (newPile != null) {
                                        getCommEnterprise(newPile)
                                    }
                                } else {
                                    showError(result.resultDesc)
                                }
                            } else {
                                showError(result.resultDesc)
                            }
                        } else {
                            showError("")
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError("")
                    }
                })
    }

    /**
     * Fetches the user's enterprises to choose the next screen for the scanned pile. The request
     * is tagged with this activity, so OkGo can cancel it by that tag.
     */
    private fun getCommEnterprise(newPile: NewPilelistBean) {
        OkGo.get<String>("http://api.charging.example/corp/commEnterprise/user")
                .tag(this)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val result=JSON.parseObject(response?.body(),ResponseBean::class.java)
                        if (result!=null){
                            if (result.result){
                                if (!StringUtils.isEmpty(result.data)){
                                    val enterprises=JSON.parseArray(result.data,Enterprise::class.java)
                                    if (enterprises!=null&&enterprises.isNotEmpty()){
                                        // When the list is non-empty and a corp id is stored, the
                                        // company-person screen opens with type 0 for "-1" and
                                        // type 1 for any other value. Example: corp id "-1" gives
                                        // type 0, and "12" gives type 1. When no corp id is
                                        // stored, only scanning resumes.
                                        if (!StringUtils.isEmpty(GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID"))){
                                            if (GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID")=="-1"){
                                                val intent=Intent(this@ScanQRCodeActivity,ScanCompanyPersonActivity::class.java)
                                                intent.putExtra("type",0)
                                                // The cast throws `ClassCastException` unless
                                                // `NewPilelistBean` implements `Serializable`.
                                                intent.putExtra("NewPile",newPile as Serializable)
                                                startActivity(intent)
                                                // Finishing removes the scanner from the back stack,
                                                // so Back from the next screen does not return here.
                                                finish()
                                            } else {
                                                val intent=Intent(this@ScanQRCodeActivity,ScanCompanyPersonActivity::class.java)
                                                intent.putExtra("type",1)
                                                intent.putExtra("NewPile",newPile as Serializable)
                                                startActivity(intent)
                                                finish()
                                            }
                                        } else {
                                            zxingview.startSpot()
                                        }
                                    } else {
                                        // An empty enterprise list, like empty `data` below, is
                                        // treated as a personal user and opens the personal
                                        // charging screen.
                                        val intent=Intent(this@ScanQRCodeActivity,ScanChargerPurelyPersonalActivity::class.java)
                                        intent.putExtra("NewPile",newPile as Serializable)
                                        startActivity(intent)
                                        finish()
                                    }
                                } else {
                                    val intent=Intent(this@ScanQRCodeActivity,ScanChargerPurelyPersonalActivity::class.java)
                                    intent.putExtra("NewPile",newPile as Serializable)
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                // A null parse result reaches no branch, so nothing is shown and
                                // scanning does not resume. Unlike `outsidePile`, no `onError` is
                                // overridden here.
                                showError(result.resultDesc)
                            }
                        }
                    }
                })
    }
}
