/*
 * Runs a camera QR and Aztec scan that leads to a charging-pile screen. Once camera permission is
 * fully granted, the MLKit scanner starts. The first decoded value is then sent through three GET
 * requests in a chain: the QR code is resolved to a pile id, then to pile details, then to the
 * user's enterprise list. The result of the last request decides which charging activity opens,
 * and this activity then finishes. Each failure stops recognition and hands the retry to
 * restartScanDelayed, which keeps at most one pending two-second timer and restarts the processor
 * on the UI thread.
 */
package com.valdato.xxgreenenergy.scanqrcode

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import callback.PermissionCallback
import com.alibaba.fastjson.JSON
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.hjq.permissions.XXPermissions
import com.kathline.barcode.CameraSourcePreview
import com.kathline.barcode.GraphicOverlay
import com.kathline.barcode.MLKit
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
import com.valdato.xxgreenenergy.utils.ext.toast
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.StringUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import app.permission.PermissionInterceptor
import toast.ToastUtils
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * 扫码充电，用的MLKit。
 */
class ScanCodeActivity : BaseActivity() {
    /**
     * Stays null until camera permission is fully granted, so the ?. calls on it do nothing before
     * initScanner runs.
     */
    private var scanner: MLKit? = null
    /**
     * Created in initView and shown by queryPileByQrCode; each branch of the request chain that
     * ends the flow cancels it.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Holds the single pending restart timer, so a new retry can replace it and onDestroy can drop
     * it.
     */
    private var restartDisposable: Disposable? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_scancode
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    /**
     * Sets up the title bar and asks for the camera; the scanner itself is built only from the
     * permission callback.
     */
    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        loadingDialog = LoadingDialog(this, "")
        findViewById<MediumBoldTextView>(R.id.tvTitle).text = "扫码充电"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        requestCameraPermission()
    }

    private fun initScanner() {
        scanner = MLKit(
            this,
            findViewById<CameraSourcePreview>(R.id.preview),
            findViewById<GraphicOverlay>(R.id.graphicOverlay)
        )
            .apply { setPlayBeepAndVibrate(true, false) }

        // Toggles the camera light on the same scanner instance.
        findViewById<LinearLayout>(R.id.layout_dk).setOnClickListener {
            scanner?.switchLight()
        }
        // Opens EditCodeActivity for typing the code by hand instead of scanning it.
        findViewById<LinearLayout>(R.id.layout_sd).setOnClickListener {
            val intent = Intent(this, EditCodeActivity::class.java)
            startActivity(intent)
        }

        // 构建识别器检测选项,支持识别二维码和Aztec码
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC)
            .build()
        // Limits recognition to the two formats built above, so other barcode types never reach
        // onSuccess.
        scanner?.setBarcodeFormats(options)

        // The listener fires for every analysed frame, so each branch either stops the processor
        // before async work or restarts it.
        scanner?.setOnScanListener(object : MLKit.OnScanListener {
            override fun onSuccess(
                result: MutableList<Barcode>?,
                graphicOverlay: GraphicOverlay,
                inputImage: InputImage?
            ) {
                // A null result list counts as zero and takes the startProcessor branch, like an
                // empty list.
                val size = result?.size ?: 0
                if (size > 0) {
                    // Only the first barcode is used when a frame holds several.
                    val qrcode = result?.firstOrNull()?.rawValue
                    // A blank raw value stops recognition and retries after the delay rather than
                    // sending an empty query.
                    if(qrcode.isNullOrBlank()){
                        toast("扫码失败")
                        scanner?.stopProcessor()
                        restartScanDelayed()
                        return
                    }
                    //成功后暂停扫码识别，（每次扫描结果都会回调，弹出对话框后会多次弹出对话框）
                    scanner?.stopProcessor()
                    // 根据二维码查询充电桩，无效时延迟后继续扫码
                    queryPileByQrCode(qrcode)
                } else {
                    // With nothing found, recognition keeps running on the next frames.
                    scanner?.startProcessor()
                }
            }

            override fun onFail(code: Int, e: Exception?) {

            }
        })
    }

    /**
     * 获取充电桩详情
     */
    private fun queryChargerDetail(pileId: String?) {

        // The pile id from queryPileByQrCode is appended to the path; a null id becomes the text
        // "null".
        OkGo.get<String>("http://api.charging.example/charging/operate/anon/outside/pile/" + pileId)
            .execute(object : StringDialogCallback(this) {

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError("查询充电桩失败")
                    restartScanDelayed()
                }

                // Runs after success or error, so the loading dialog shown by queryPileByQrCode is
                // closed here on every outcome.
                override fun onFinish() {
                    super.onFinish()
                    loadingDialog?.cancel()
                }

                // Reads the body as a ResponseBean whose data is itself a JSON string, which is
                // parsed a second time into NewPilelistBean.
                override fun onSuccess(response: Response<String>?) {
                    val resultBean =
                        JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (resultBean != null) {
                        if (resultBean.result) {
                            // Empty data means the pile lookup gave nothing, so the user is told
                            // and scanning resumes.
                            if(!StringUtils.isEmpty(resultBean.data)){
                                //成功根据充电桩id
                                val b = JSON.parseObject(resultBean.data, NewPilelistBean::class.java)
                                // If the nested JSON does not parse to a pile, scanning resumes
                                // without a message.
                                if (b != null) {
                                    routeByEnterprise(b)
                                } else {
                                    restartScanDelayed()
                                }
                            }else{
                                restartScanDelayed()
                                showError("查询充电桩失败")
                            }
                        }else{
                            showError(resultBean.resultDesc)
                            restartScanDelayed()
                        }
                    } else {
                        showError("查询充电桩失败")
                        restartScanDelayed()
                    }
                }
            })
    }

    /**
     * 根据企业账户不同跳转到不同界面
     */
    private fun routeByEnterprise(b: NewPilelistBean) {
        // Fetches the user's enterprise list to choose between the personal screen and the company
        // screen for the pile.
        OkGo.get<String>("http://api.charging.example/corp/commEnterprise/user")
            .tag(this)
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    restartScanDelayed()
                }

                override fun onSuccess(response: Response<String>?) {
                    val resultBean =
                        JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (resultBean != null) {
                        if (resultBean.result) {
                            if(!StringUtils.isEmpty(resultBean.data)){
                                val list = JSON.parseArray(resultBean.data, Enterprise::class.java)
                                // A null or empty list routes to the personal screen, the same as
                                // empty data below.
                                if (list == null || list.isEmpty()) {
                                    //没有企业权益，直接跳转到个人扫码界面
                                    val intent = Intent(
                                        this@ScanCodeActivity,
                                        ScanChargerPurelyPersonalActivity::class.java
                                    )
                                    intent.putExtra("NewPile", b as Serializable)
                                    startActivity(intent)
                                    finish()
                                } else {
                                    // The stored USER_CORPID decides the company screen type; if
                                    // it is empty, no screen opens and scanning resumes.
                                    if (!StringUtils.isEmpty(
                                            GreenEnergyApplication.instance.mSPUtils?.getString(
                                                "USER_CORPID"
                                            )
                                        )
                                    ) {
                                        // For example, a stored "-1" opens
                                        // ScanCompanyPersonActivity with type 0, and any other
                                        // non-empty value such as "12" opens it with type 1.
                                        if (GreenEnergyApplication.instance.mSPUtils?.getString(
                                                "USER_CORPID"
                                            ) == "-1"
                                        ) {
                                            //为游客，跳转到企业扫码界面(type 0)
                                            val intent = Intent(
                                                this@ScanCodeActivity,
                                                ScanCompanyPersonActivity::class.java
                                            )
                                            // Each route passes the pile as the "NewPile" extra
                                            // and finishes this activity, so back navigation skips
                                            // the scanner.
                                            intent.putExtra("type", 0)
                                            intent.putExtra("NewPile", b as Serializable)
                                            startActivity(intent)
                                            finish()
                                        } else {
                                            //不是游客，跳转到企业扫码界面(type 1)
                                            val intent = Intent(
                                                this@ScanCodeActivity,
                                                ScanCompanyPersonActivity::class.java
                                            )
                                            // Same extras as the type 0 branch, with only the type
                                            // value changed.
                                            intent.putExtra("type", 1)
                                            intent.putExtra("NewPile", b as Serializable)
                                            startActivity(intent)
                                            finish()
                                        }
                                    } else {
                                        // Enterprises exist but no corp id is stored, so nothing
                                        // is launched and the scan restarts.
                                        restartScanDelayed()
                                    }
                                }
                            }else{
                                //没有企业权益，直接跳转到个人扫码界面
                                val intent = Intent(
                                    this@ScanCodeActivity,
                                    ScanChargerPurelyPersonalActivity::class.java
                                )
                                // Empty enterprise data is treated as having no enterprise rights.
                                intent.putExtra("NewPile", b as Serializable)
                                startActivity(intent)
                                finish()
                            }
                        }else{
                            // A false result shows the server's resultDesc before retrying.
                            showError(resultBean.resultDesc)
                            restartScanDelayed()
                        }
                    } else {
                        restartScanDelayed()
                    }
                }
            })
    }

    /**
     * 调用扫描二维码接口
     * 根据二维码信息查询
     * @param qrcode 二维码
     */
    private fun queryPileByQrCode(qrcode: String?) {
        loadingDialog?.show()
        // Sends the raw scanned text as the "qrcode" query parameter; a usable response carries
        // the pile id as its data string.
        OkGo.get<BaseResponse<String>>("http://api.charging.example/charging/basedata/baseInfo/pile/qrcode")
            .params("qrcode", qrcode)
            .tag(this)
            .execute(object : BaseResponseCallback<BaseResponse<String>>() {

                override fun onError(response: com.lzy.okgo.model.Response<BaseResponse<String>>) {
                    super.onError(response)
                    loadingDialog?.cancel()
                    restartScanDelayed()
                }

                // On success the dialog stays open, because queryChargerDetail's onFinish cancels
                // it once the detail request ends.
                override fun onSuccess(response: com.lzy.okgo.model.Response<BaseResponse<String>>) {
                    super.onSuccess(response)
                    // Both a true result and non-blank data are needed; otherwise the code is
                    // reported as invalid and scanning resumes after the delay.
                    if (response.body().result && !response.body().data.isNullOrBlank()) {
                        //成功根据充电桩id
                        queryChargerDetail(response.body().data)
                    } else {
                        showMessage("无效的二维码，请重试!")
                        loadingDialog?.cancel()
                        restartScanDelayed()
                    }
                }
            })
    }

    /**
     * 相机权限请求
     */
    private fun requestCameraPermission() {
        // PermissionInterceptor runs around the request; the outcome arrives in the callback
        // below.
        XXPermissions.with(this)
            .permission(Manifest.permission.CAMERA)
            .interceptor(PermissionInterceptor())
            .request(object : PermissionCallback {
                // The scanner is built only when every requested permission is granted, so a
                // partial grant shows an error and leaves the preview idle.
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        initScanner()
                    } else {
                        showError("相机权限被拒绝")
                    }
                }

                // The never flag chooses the message: a permanently denied permission must be
                // granted in system settings, otherwise the user is only asked to allow it.
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (never) {
                        ToastUtils.show("相机权限被关闭，请手动授予相机权限")
                    } else {
                        ToastUtils.show("请打开相机权限，以便您能使用扫码服务")
                    }
                }
            })
    }

    /**
     * 延迟2秒后重新开始扫描
     */
    private fun restartScanDelayed() {
        // Disposing the previous timer first keeps one retry pending; calls at 0 s and 1 s restart
        // the scanner once, at 3 s.
        restartDisposable?.dispose()
        // Observable.timer emits on RxJava's computation scheduler by default, hence the hop back
        // to the UI thread below.
        restartDisposable = Observable.timer(2, TimeUnit.SECONDS).subscribe {
            // Runs startProcessor, which reopens recognition that was stopped before a query or
            // toast.
            runOnUiThread { scanner?.startProcessor() }
        }
    }

    override fun onDestroy() {
        // Cancels any pending restart so the timer cannot start the processor after the activity
        // is destroyed.
        restartDisposable?.dispose()
        super.onDestroy()
    }
}
