/*
 * Shows one coupon-package purchase order, found by the "uuid" intent extra, and lets the user pay
 * for it or cancel it while it is pending. initView starts loadData. On success, loadData fills
 * the views and calls orderAction, which binds the pay and cancel buttons and registers a
 * PayManager listener. For a pending order it then starts a countdown or schedules a delayed
 * reload. Cancelling, each payment result and the countdown reaching zero all call loadData again,
 * so the screen is redrawn from the server record rather than patched locally. The two Rx
 * subscriptions and the pay listener are kept in fields so they can be replaced between loads and
 * released in onDestroy.
 */
package com.valdato.xxgreenenergy.ui.coupon

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lihang.ShadowLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.CouponPackageRecordBean
import com.valdato.xxgreenenergy.entity.PayBusinessType
import com.valdato.xxgreenenergy.entity.PayParam
import com.valdato.xxgreenenergy.extension.patternNum
import com.valdato.xxgreenenergy.ui.recharge.RechargeSelectedDialog
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.DateUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import app.pay.PayListener
import app.pay.PayManager

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 优惠券订单详情页
 */
class CouponPackageOrderDetailActivity : BaseActivity() {

    /**
     * Shared by cancelOrder and loadData; each shows it before its request and cancels it in
     * onFinish.
     */
    private var loadingDialog: LoadingDialog? = null

    //倒计时
    private var countdownSubscription: Disposable? = null
    /**
     * One-shot timer that reloads a pending order whose countDown is missing or not positive. It
     * disposes itself after firing and is also disposed in onDestroy.
     */
    private var delayedQuerySubscription: Disposable? = null

    /**
     * Kept so orderAction can unregister the previous listener before adding a new one, and so
     * onDestroy can remove it.
     */
    private var payResultListener: PayListener? = null

    override fun getNaviteColor(): Int = 4

    override fun getContentLayoutId(): Int = R.layout.activity_coupon_package_order_detail
    override fun initView(savedInstanceState: Bundle?) {

        // Built once here, because both request methods only call show and cancel on this
        // instance.
        loadingDialog = LoadingDialog(this, "")

        initTitleBar()

        // Also shown for cancelled orders; it opens the coupon-package list so the user can buy
        // again.
        findViewById<ShadowLayout>(R.id.slToBuy).clickRepeatN {
            startActivity(Intent(this, CouponPackageListActivity::class.java))
        }

        // Without this extra nothing is loaded, and the order views keep their layout state.
        val uuid = intent.getStringExtra("uuid")

        uuid?.let {
            loadData(it)
        }
    }

    /**
     * 取消订单
     */
    private fun cancelOrder(uuid: String) {
        // Sends a PUT whose uuid is both in the path and in the JSON body. When result is true,
        // the order is reloaded so the new status is shown.
        loadingDialog?.show()

        OkGo.put<BaseResponse<String>>("https://apis.chargingapp.example/charging/operate/authc/app/coupon/store/record/" + uuid)
            .tag(this)
            .upJson(
                Gson().toJson(
                    mutableMapOf<String, Any>(
                        "uuid" to uuid, // 订单
                    )
                )
            )
            .execute(object : BaseResponseCallback<BaseResponse<String>>() {
                override fun onFinish() {
                    super.onFinish()
                    loadingDialog?.cancel()
                }

                override fun onSuccess(response: Response<BaseResponse<String>>) {
                    super.onSuccess(response)
                    // When result is false, only the dialog is closed in onFinish and the screen
                    // is left as it was.
                    if (response.body().result) {
                        showMessage("取消成功")
                        loadData(uuid)
                    }
                }
            })
    }

    private fun initTitleBar() {
        // Passes the title bar to ImmersionBar so the title layout is placed relative to the
        // status bar.
        val statusBarConfig = ImmersionBar.with(this, false).apply {
            titleBar(findViewById<RelativeLayout>(R.id.rl_title_bar))
        }
        statusBarConfig.init()
        findViewById<MediumBoldTextView>(R.id.tv_title_name).text = "订单详情"
        findViewById<ImageView>(R.id.iv_back).apply {
            setImageResource(R.mipmap.icon_back)
            setOnClickListener {
                finish()
            }
        }
    }

    /**
     * isShowProgress is false only for the silent reload from the 3-second timer, so that poll
     * shows no loading dialog.
     */
    private fun loadData(uuid: String, isShowProgress: Boolean = true) {
        if (isShowProgress) {
            loadingDialog?.show()
        }

        OkGo.get<BaseResponse<MutableList<CouponPackageRecordBean>?>>("https://apis.chargingapp.example/charging/operate/authc/app/coupon/store/record/list")
            .tag(this)
            .params("uuid", uuid)
            .execute(object : BaseResponseCallback<BaseResponse<MutableList<CouponPackageRecordBean>?>>() {
                override fun onFinish() {
                    super.onFinish()
                    loadingDialog?.cancel()
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Response<BaseResponse<MutableList<CouponPackageRecordBean>?>>) {
                    super.onSuccess(response)
                    if (response.body().result) {
                        val data = response.body().data
                        // Only the first record is used. An empty or null list leaves llOrderState
                        // and llOrderContent as they were.
                        if (!data.isNullOrEmpty()) {
                            val data = data.first()
                            // Rebinds the buttons and the pay listener on every load, so they
                            // always refer to the latest record.
                            orderAction(data, uuid)
                            //金额
                            findViewById<MediumBoldTextView>(R.id.tv_money).text =
                                data.payMoney?.patternNum() ?: "- -"
                            //订单状态名称
                            findViewById<TextView>(R.id.tv_order_status_name).text =
                                data.payStatusTriple.first
                            // payStatusTriple supplies the status text from first and the icon
                            // resource from third.
                            findViewById<ImageView>(R.id.iv_order_status).setImageResource(
                                data.payStatusTriple.third
                            )
                            //商品名称
                            findViewById<TextView>(R.id.tv_goods_name).text =
                                "商品名称: ${data.couponName ?: " - -"}"
                            //订单号
                            findViewById<TextView>(R.id.tv_order_no).text =
                                data.code ?: " - -"
                            //流水号
                            findViewById<TextView>(R.id.tv_trade_no).text =
                                data.transactionId ?: " - -"

                            //优惠券名称
                            findViewById<TextView>(R.id.tv_coupons).text =
                                data.couponVOList?.map {
                                    "${it?.name}X${it?.num}"
                                }?.joinToString("，")

                            //支付方式
                            findViewById<TextView>(R.id.tv_pay_method).text =
                                data.payTypeName

                            //创建时间
                            findViewById<TextView>(R.id.tv_create_date).text =
                                data.createTime?.let { DateUtils.date2max(Date(it.toLong())) } ?: "- -"

                            //按钮显示
                            findViewById<TextView>(R.id.tvPayCountDown).gone()
                            // The countdown text is hidden first and shown again only for status
                            // "0". This keeps a stale countdown from showing after the status
                            // changes.
                            val btnList = findViewById<LinearLayout>(R.id.llBtnList)
                            btnList.visible()
                            // Any payStatus other than "0" to "3" leaves the button visibility as
                            // set by the layout or an earlier load.
                            when (data.payStatus) {
                                "0" -> {//待支付

                                    findViewById<ShadowLayout>(R.id.slCancel).visible()
                                    findViewById<ShadowLayout>(R.id.slPayNow).visible()
                                    findViewById<ShadowLayout>(R.id.slToBuy).gone()

                                    val payText = findViewById<TextView>(R.id.tvPayCountDown)
                                    payText.visible()

                                    //展示倒计时
                                    if ((data.countDown ?: 0L) > 0) {
                                        // A positive countDown is counted down on screen, and
                                        // loadData is called again when it reaches zero.
                                        waitPayCountdown(data, uuid)
                                    } else {//3秒后自动刷新数据
                                        // With no remaining time, the record is polled again after
                                        // 3 seconds without a progress dialog, until the status
                                        // leaves "0".
                                        delayedQuerySubscription = Observable.timer(3, TimeUnit.SECONDS)
                                            .subscribe {
                                                loadData(uuid, false)
                                                delayedQuerySubscription?.dispose()
                                            }
                                    }
                                }

                                "1" -> {//支付成功
                                    // A paid order has no actions, so the whole button row is
                                    // hidden.
                                    btnList.gone()
                                }

                                "2", "3" -> {//取消
                                    findViewById<ShadowLayout>(R.id.slCancel).gone()
                                    findViewById<ShadowLayout>(R.id.slPayNow).gone()
                                    findViewById<ShadowLayout>(R.id.slToBuy).visible()
                                }
                            }
                            //订单状态和订单内容展示
                            findViewById<LinearLayout>(R.id.llOrderState).visible()
                            findViewById<LinearLayout>(R.id.llOrderContent).visible()
                        }
                    }
                }
            })
    }

    /**
     * 绑定点击事件
     */
    private fun orderAction(order: CouponPackageRecordBean, uuid: String) {

        // Both checks run before the !! below, so those non-null assertions cannot throw here.
        findViewById<ShadowLayout>(R.id.slPayNow).clickRepeatN {
            if (order.payMoney == null) {
                showError("付款金额异常")
                return@clickRepeatN
            }
            if (order.couponStoreId.isNullOrBlank()) {
                showError("优惠券包数据异常")
                return@clickRepeatN
            }
            //去支付
            RechargeSelectedDialog()
                .newInstance(
                        PayParam(
                        businessType = PayBusinessType.GMQB,
                        amount = order.payMoney!!,
                        body = "星火充电-购买券包",
                        attach = "couponbag.by",
                        extraParams = mutableMapOf(
                            "couponStoreId" to order.couponStoreId!!,
                            "couponNum" to "1",
                            "isLatePay" to "1",
                            "couponStoreRecordId" to uuid
                        ),
                        surePayType = when (order.payType) {
                            "wechat" -> 1
                            "alipay" -> 2
                            else -> null
                        }
                    )
                )
                .show(supportFragmentManager, RechargeSelectedDialog::class.java.simpleName)
        }

        // Cancelling needs only the uuid passed in, not the fields of the order record.
        findViewById<ShadowLayout>(R.id.slCancel).clickRepeatN {
            cancelOrder(uuid)
        }

        // Removes the listener registered by the previous load before replacing it. This keeps one
        // listener per screen, so one payment result does not trigger several reloads.
        PayManager.getInstance(this).removeListener(payResultListener)
        payResultListener = object : PayListener {
            // Every outcome reloads the order first, so the status and buttons show the server
            // state after the payment attempt.
            override fun onPaySuccess() {
                loadData(uuid)
                showMessage("支付成功")
            }

            override fun onPayCancel() {
                loadData(uuid)
                showError("取消支付")
            }

            override fun onPayError() {
                loadData(uuid)
                showError("支付失败")
            }
        }
        PayManager.getInstance(this).addListener(payResultListener)
    }

    /**
     * 支付倒计时
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    private fun waitPayCountdown(data: CouponPackageRecordBean, uuid: String) {
        // countDown is the number of seconds left. It is 0 if null, but waitPayCountdown is only
        // called when the value is positive.
        val countDown = data.countDown ?: 0L

        // Disposes any countdown from a previous load so two timers never write to the same
        // TextView.
        countdownSubscription?.dispose()
        // Emits 0, 1, 2 and so on each second, handled on the main thread. take(1 + countDown)
        // stops after the value countDown. For example, countDown = 5 shows 00: 05 down to 00: 01,
        // and tick 5 shows 00: 00 and reloads.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(1 + countDown)
            .subscribe {
                when {
                    it > countDown -> countdownSubscription?.dispose()
                    it == countDown -> {
                        // At zero this reload shows the progress dialog and, if the order is still
                        // pending, may start a new countdown or the 3-second poll.
                        findViewById<TextView>(R.id.tvPayCountDown).text = "交易将在00: 00后关闭，请及时付款"
                        //刷新数据
                        loadData(uuid)
                    }

                    else -> findViewById<TextView>(R.id.tvPayCountDown).text = "交易将在${formatCountdown(countDown - it)}后关闭，请及时付款"
                }
            }
    }

    /**
     * 格式化为时间 时分秒
     */
    fun formatCountdown(duration: Long): String {
        // Splits seconds into hours, minutes and seconds, as in these examples: 3725 gives "01:
        // 02: 05" and 90 gives "01: 30".
        var hour: Long = 0
        var minute: Long = 0
        // This starting value is kept only when duration is above 3600. The else branch computes
        // it again from the whole duration.
        var second: Long = duration % 3600
        // When duration is at or below 3600, the hour part is dropped, so all of the duration
        // becomes minutes.
        if (duration > 3600) {
            hour = duration / 3600
            if (second >= 60) {
                minute = second / 60
                second %= 60
            }
        } else {
            minute = duration / 60
            second = duration % 60
        }
        val timeStr = StringBuffer()
        // The hour group is left out when it is zero, so short durations show only minutes and
        // seconds.
        if (hour > 0) {
            timeStr.append("${hour.padTwoDigits()}: ")
        }
        return timeStr.append("${minute.padTwoDigits()}: ${second.padTwoDigits()}").toString()
    }

    /**
     * Pads a single digit with a leading zero; for example, 7 becomes "07" and 12 stays "12".
     */
    private fun Long.padTwoDigits(): String = if (this < 10) "0$this" else "$this"

    /**
     * Disposes both timers, closes the dialog and unregisters the pay listener. This way no
     * countdown tick, poll or payment result reaches the finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownSubscription?.dispose()
        delayedQuerySubscription?.dispose()
        loadingDialog?.cancel()
        PayManager.getInstance(this).removeListener(payResultListener)
    }

}
