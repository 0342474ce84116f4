/*
 * Runs the launch screen. On first launch it shows an agreement dialog and waits for the user's
 * choice; on later launches it starts the splash sequence at once. The sequence requests an advert
 * while a two-second splash animation plays. When the animation ends, an advert that has loaded
 * and is marked to show gets a three-second skip countdown; otherwise MainActivity opens.
 * advClicked links the advert tap, the end of the countdown and onResume, so that coming back from
 * the opened link leads to MainActivity.
 */
package com.valdato.xxgreenenergy.ui.startuppage

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.StartAdvBean
import com.valdato.xxgreenenergy.ui.dialog.AgreementDialog
import com.valdato.xxgreenenergy.ui.main.MainActivity
import com.valdato.xxgreenenergy.ui.main.home.NewsActivity
import com.valdato.xxgreenenergy.ui.permission.PermissionInitConf
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import app.resource.ids.ResourceIds
import com.valdato.xxgreenenergy.manager.TimeCounter as CountDownHelper

class StartupPageActivity : BaseActivity() {
    /**
     * Assigned only when the splash sequence starts, so it is null until then and every use goes
     * through ?.
     */
    var countDownTimer: CountDownHelper? = null;
    private var splashAnimation: AlphaAnimation? = null;
    override fun getIssetStatusBar(): Boolean {
        return issetStatusBar2
    }
    /**
     * Set when the advert link is opened; it stops the countdown's onFinish from jumping and makes
     * onResume jump on return.
     */
    var advClicked = false
    /**
     * Filled asynchronously by loadAdvert; it is still null if the request has not returned when
     * the splash animation ends.
     */
    private var advBean: StartAdvBean? = null
    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        var spUserInfo = SPUtils(this)
        ImmersionBar.with(this, false)
            .transparentStatusBar()
            .titleBarMarginTop(findViewById<TextView>(ResourceIds.jumpToMainText))
            .statusBarDarkFont(true)
            .fullScreen(false).init()
        // The agreement flag lives in the "SP_USER_INFO" preferences; once it is true, later
        // launches skip the dialog.
        var spUtils = SPUtils(this, "SP_USER_INFO")
        var hasRead = spUtils.getBoolean("agreement", false)
        if (!hasRead) {
            val agreementDialog = AgreementDialog()
            agreementDialog.onClickHanlder = {
                if (it == 1) {
                    startActivity(Intent(this, NewsActivity::class.java))
                    this.finish()
                } else {
                    // Any other choice stores the flag and runs the splash sequence only inside
                    // initSdk's completion callback.
                    spUtils.putBoolean("agreement", true)
                    PermissionInitConf.instance.initSdk(this) {
                        loadAdvert()
                        countDownTimer = CountDownHelper.getInstance()
                        startSplash()
                        setClickListeners()
                    }
                }
            }
            agreementDialog.show(supportFragmentManager, AgreementDialog::class.java.simpleName)
        } else {
            // Same sequence as after the agreement, without waiting for initSdk.
            loadAdvert()
            countDownTimer = CountDownHelper.getInstance()
            startSplash()
            setClickListeners()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.startuppage_activity
    }

    /**
     * Returned by getIssetStatusBar; nothing here changes it from false.
     */
    private var issetStatusBar2: Boolean = false;
    /**
     * 开始启动页动画
     */
    fun startSplash() {
        // Alpha runs from 1 to 1, so nothing visibly changes; the animation serves as a 2000 ms
        // timer whose end chooses between the advert and MainActivity.
        splashAnimation = AlphaAnimation(1f, 1f)
        splashAnimation!!.setDuration(2000)
        findViewById<LinearLayout>(ResourceIds.splashLayout).startAnimation(splashAnimation)
        // An instance that is not its task's root, or whose task was brought to the front,
        // finishes and returns before the end listener is attached, so it never navigates.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if (intent != null){
            var inent = intent
            if ((inent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        ) != 0
            ) {
                finish()
                return
            }
        }

        splashAnimation?.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // A null advBean and any isShow other than 1 both go to MainActivity. For example,
                // a request still in flight leaves advBean null, null != 1 holds, and the advert
                // is skipped.
                if (advBean?.isShow != 1){
                    jumpToMain()
                }else{
                    findViewById<LinearLayout>(ResourceIds.llyt_log).setVisibility(View.GONE)
                    findViewById<RelativeLayout>(ResourceIds.advertLayout).setVisibility(View.VISIBLE)
                    // The image path is the advert's imageUrl appended to a fixed host.
                    Glide.with(this@StartupPageActivity).load("http://fdfs.greenpower.example/${advBean?.imageUrl}").into(findViewById<ImageView>(ResourceIds.advertImage))
                    startCountdown()
                }
            }


            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    private fun startCountdown() {
        // Fades the skip text in over 300 ms; the countdown starts only after the fade ends.
        val alpha = AlphaAnimation(0f,1f)
        alpha.setFillAfter(true)
        alpha.setDuration(300)
        alpha.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationEnd(animation: Animation) {
                // onTick appends time / 1000 in whole seconds to the skip text; for example, 2500
                // shows "2s".
                countDownTimer?.setTime(3000,1000)?.setTimeCountListener(object :CountDownHelper.CountDownListener{
                    @SuppressLint("SetTextI18n")
                    override fun onTick(time: Long) {
                        findViewById<TextView>(ResourceIds.jumpToMainText).setText(getString(R.string.jumper_to_main) + (time / 1000) + "s")
                    }
                    override fun onFinish() {
                        findViewById<TextView>(ResourceIds.jumpToMainText).setText(getString(R.string.jumper_to_main))
                        // Once the link has been opened, onResume makes the jump instead.
                        if (!advClicked) jumpToMain()
                    }

                })?.startCount()
            }

            override fun onAnimationStart(animation: Animation) {
            }
            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        findViewById<TextView>(ResourceIds.jumpToMainText).startAnimation(alpha)

    }

    fun loadAdvert() {
        // The request carries messageType 8, has no Authorization header and is tagged with this
        // activity.
        OkGo.get<String>("http://apis.greenpower.example/charging/yw/appManege/queryAppManageList")
            .tag(this)
            .params("messageType","8")
            .removeHeader("Authorization")
            .execute(object: StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    responseBean?.let {
                        // When result is true, data is parsed as an advert list and only the first
                        // entry is kept; an empty or null list leaves advBean unchanged. When it
                        // is false, resultDesc is shown and advBean stays null.
                        if (it.result){
                            val mDatas = JSON.parseArray(it.data, StartAdvBean::class.java)
                            if (mDatas != null && mDatas.isNotEmpty()){
                                advBean = mDatas.first()
                            }
                        }else{
                            showMessage(it.resultDesc)
                        }
                    }
                }
            })
    }

    fun setClickListeners() {
        // Tapping the skip text jumps at once, even in the middle of the countdown.
        findViewById<TextView>(ResourceIds.jumpToMainText).setOnClickListener {
            jumpToMain()
        }
        findViewById<ImageView>(ResourceIds.advertImage).setOnClickListener {
            // Only skipType "1" with non-empty text opens anything; other taps do nothing.
            if (advBean?.skipType == "1"){
                if (!StringUtils.isEmpty(advBean?.text)){
                    var uri = Uri.parse(advBean?.text)
                    if (!advBean?.text?.startsWith("http://")!!){
                        if (!advBean?.text?.startsWith("https://")!!){
                            uri = Uri.parse("http://${advBean?.text}")
                        }
                    }
                    // The flag is set before leaving, so onResume sends the user to MainActivity
                    // on return.
                    advClicked = true
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = uri
                    startActivity(intent)
                }
            }
        }
    }

    fun jumpToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Stops the countdown before finishing; onDestroy stops it again for exits that bypass
        // this method.
        countDownTimer?.stop()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume, when advClicked is still false, so only a return
        // from the opened link jumps.
        if (advClicked){
            jumpToMain()
        }
    }

    override fun onDestroy() {
        countDownTimer?.stop()
        super.onDestroy()
    }
}
