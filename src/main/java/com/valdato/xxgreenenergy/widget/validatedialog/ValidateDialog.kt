/*
 * Shows a slide-puzzle captcha in a dialog-styled activity and returns the solved offset to its
 * caller. onCreate reads the phone number and business type from the intent. loadCaptcha then
 * fetches a background image and a puzzle piece as Base64, scales both to the width of the big
 * image view, and wires a SeekBar that slides the piece. Releasing the slider calls submitCaptcha
 * with the offset converted back to image pixels. Success returns that offset in a result intent
 * and closes; failure either reloads a new puzzle through loadCaptcha or closes, depending on the
 * type and the status code.
 */
package com.valdato.xxgreenenergy.widget.validatedialog

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.pay.Base64Codec
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.CaptchaSlideModel
import com.valdato.xxgreenenergy.utils.ext.toast
import com.valdato.xxgreenenergy.utils.ext.visible

class ValidateDialog : AppCompatActivity() {

    companion object

    /**
     * Sent as the phone parameter with each submission; it may be null when the starting intent
     * has no phone extra.
     */
    private var phone: String? = null

    // 业务类型：1 登录，2 注册，3 找回密码，4 绑定，5 发送手机验证码
    private var businessType: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 透明状态栏
        this.theme.applyStyle(R.style.TranslucentNoTitleDialogTheme, true)
        // Both extras must be set by the caller before launch; a missing businessType stays -1,
        // which makes submitCaptcha return without sending anything.
        phone = intent.getStringExtra("phone")
        businessType = intent.getIntExtra("businessType", -1)
        ImmersionBar.with(this, false).transparentStatusBar().statusBarDarkFont(true).init()
        setContentView(R.layout.dialog_validate)
        findViewById<LinearLayout>(R.id.llClose).setOnClickListener {
            finish()
        }
        // The first captcha is requested only after the layout is set, because the success
        // callback looks up the views by id.
        loadCaptcha()
    }

    /**
     * 请求图形验证码
     */
    private fun loadCaptcha() {
        OkGo.get<CaptchaSlideModel>(
            "http://auth.service.example" + "/uaa/captcha/slide"
        ).execute(object : JsonDialogCallback<CaptchaSlideModel>(this@ValidateDialog) {

            // Any network or parse error closes the activity instead of leaving an empty dialog
            // open.
            override fun onError(response: Response<CaptchaSlideModel>) {
                super.onError(response)
                finish()
            }

            // Resets the slider once a request ends, so a puzzle that is reloaded after a failed
            // submission starts again at the left.
            override fun onFinish() {
                super.onFinish()
                findViewById<SeekBar>(R.id.seekBar).progress = 0
            }

            override fun onSuccess(response: Response<CaptchaSlideModel>) {
                super.onSuccess(response)
                // Any HTTP status other than 200 closes the activity, while a null body does
                // nothing and leaves the dialog open.
                if (response.code() == 200) {
                    val data = response.body()
                    if (data != null) {
                        val background = findViewById<LinearLayout>(R.id.llContent)
                        background.visible()
                        val bigBitmap: Bitmap
                        val smallBitmap: Bitmap
                        if (!data.oriCopyImage.isNullOrBlank() && !data.image.isNullOrBlank()) {
                            val bigBase64 = Base64Codec.decode(response.body()?.oriCopyImage)
                            bigBitmap = BitmapFactory.decodeByteArray(bigBase64, 0, bigBase64.size)
                            // 图片宽高 ori width
                            val bgImgWidth = bigBitmap.width
                            val bgImgHeight = bigBitmap.height

                            LogUtils.e("大图: $bgImgWidth $bgImgHeight")
                            val findViewById = findViewById<ImageView>(R.id.ivBigImage)
                            // 比例因子
                            val ratio = findViewById.width.toFloat() /
                                    bgImgWidth.toFloat()

                            // 点校正
                            val pointWidth = (bgImgWidth * ratio).toInt()
                            val pointHeight = (bgImgHeight * ratio).toInt()

                            // 大图布局参数
                            val bigLayout = findViewById.layoutParams
                            bigLayout.width = pointWidth
                            bigLayout.height = pointHeight
                            findViewById<ImageView>(R.id.ivBigImage).layoutParams = bigLayout

                            LogUtils.e("$bgImgWidth $bgImgHeight  $ratio  $pointWidth $pointHeight")
                            findViewById<ImageView>(R.id.ivBigImage).setImageBitmap(bigBitmap)
                            val smallBase64 = Base64Codec.decode(response.body()?.image)
                            smallBitmap = BitmapFactory.decodeByteArray(smallBase64, 0, smallBase64.size)

                            // 图片宽高 i width
                            val sImgWidth = smallBitmap.width
                            val sImgHeight = smallBitmap.height

                            LogUtils.e("小图: $sImgWidth $sImgHeight")

                            // The piece is scaled by the same ratio as the background, so it lines
                            // up with the gap. For example, a 60 px wide piece becomes 120.
                            val sPointWidth = (sImgWidth * ratio).toInt()
                            val sPointHeight = (sImgHeight * ratio).toInt()

                            // 小图布局参数
                            val smallLayout = findViewById<ImageView>(R.id.ivSmallImage).layoutParams
                                    as ViewGroup.MarginLayoutParams
                            smallLayout.width = sPointWidth
                            smallLayout.height = sPointHeight
                            findViewById<ImageView>(R.id.ivSmallImage).layoutParams = smallLayout

                            LogUtils.e("$sImgWidth $sImgHeight  $ratio  $sPointWidth $sPointHeight")

                            findViewById<ImageView>(R.id.ivSmallImage).setImageBitmap(smallBitmap)

                            // 小图滑动条最大距离
                            findViewById<SeekBar>(R.id.seekBar).max = pointWidth - sPointWidth

                            findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onStartTrackingTouch(seekBar: SeekBar) {

                                }

                                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                                    //滑动小图
                                    smallLayout.marginStart = progress
                                    // The changed params object is assigned back so that the new
                                    // margin takes effect on the view.
                                    findViewById<ImageView>(R.id.ivSmallImage).layoutParams = smallLayout
                                }

                                override fun onStopTrackingTouch(seekBar: SeekBar) {
                                    LogUtils.e("onStopTrackingTouch " + seekBar.progress + " 实际X " + seekBar.progress / ratio)
                                    // Dividing the progress by the ratio turns view pixels back
                                    // into image pixels, so progress 240 with ratio 2.0 sends
                                    // "120". Any fraction is cut off by toInt.
                                    submitCaptcha(businessType, phone, (seekBar.progress / ratio).toInt().toString(), response.body()?.uuid)
                                }

                            })
                            // Returns early so the error toast below is shown only when either
                            // image string is null or blank.
                            return
                        }
                        this@ValidateDialog.toast("图形验证码错误")
                    }
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * @param message 业务类型：1 登录，2 注册，3 找回密码，4 绑定，5 发送手机验证码
     * */
    fun submitCaptcha(message: Int, phone: String?, captcha: String, captchaUuid: String?) {
        val url: String

        // Each business type has its own endpoint, and any other value returns before a request is
        // built.
        when (message) {
            1 -> url = "http://auth.service.example" + "/uaa/user/login_captcha"
            2 -> url = "http://auth.service.example" + "/uaa/user/regist_captcha"
            3 -> url = "http://auth.service.example" + "/uaa/user/retrieve_captcha"
            4 -> url = "http://auth.service.example" + "/uaa/user/bind_captcha"
            5 -> url = "http://auth.service.example" + "/uaa/user/sendMPhoneVerfityCode"
            else -> return
        }
        val request = OkGo.post<BaseResponse<String>>(url)
        request.params("phone", phone)
        request.params("captcha", captcha)
        // Type 4 is the only request sent without the captchaType parameter.
        if (message != 4) {
            request.params(
                "captchaType",
                "2"
            )
        }
        request.params("captchaUuid", captchaUuid)
        request.execute(object : BaseResponseCallback<BaseResponse<String>>() {

            override fun onSuccess(response: Response<BaseResponse<String>>?) {
                super.onSuccess(response)
                // On success, the submitted image-pixel offset is returned under the key xValue
                // with result code 2000 before the activity closes.
                if (response?.body()?.result == true) {//发送验证码成功
                    this@ValidateDialog.toast("获取验证码成功，请注意查收")
                    val intent = Intent()
                    intent.putExtra("xValue", captcha)
                    setResult(2000, intent)
                    finish()
                } else {
                    // On failure, each type decides between closing and fetching a new puzzle.
                    // Types 1 and 2 close only on the listed status codes and reload on any other
                    // code; types 3 to 5 reload only on their listed code and close on any other.
                    when (message) {
                        1 -> {
                            if (response?.body()?.statusCode == "9") {
                                finish()
                            } else {
                                loadCaptcha()
                            }

                        }
                        2 -> {
                            // A null response or body compares unequal to every code, so type 2
                            // then reloads the puzzle.
                            if (response?.body()?.statusCode == "1"
                                || response?.body()?.statusCode == "9") {
                                finish()
                            } else {
                                loadCaptcha()
                            }

                        }
                        3 -> {
                            // Type 3 reloads only on status "2"; any other status, including a
                            // null body, closes the dialog.
                            if (response?.body()?.statusCode == "2") {
                                loadCaptcha()
                            } else {
                                finish()
                            }
                        }
                        4 -> {
                            // Type 4 follows the same rule as type 3.
                            if (response?.body()?.statusCode == "2") {
                                loadCaptcha()
                            } else {
                                finish()
                            }
                        }
                        5 -> {
                            // Type 5 reloads only on status "0" and closes on any other status.
                            if (response?.body()?.statusCode == "0") {
                                loadCaptcha()
                            } else {
                                finish()
                            }
                        }
                    }
                }
            }
        })
    }
}
