/*
 * Runs a withdrawal screen. On start it loads the withdrawal rule and the bound payout accounts,
 * and it takes the balance from EventBus messages. As the amount is typed, it checks it against
 * the balance and asks the server for the fee. The withdraw button checks the remaining monthly
 * count and the single-withdrawal limit, then opens a verify dialog that sends an SMS code; the
 * dialog reports back through onBackData, which posts the withdrawal. Boolean flags for bound
 * account, amount entered, code entered and agreement are combined by canCommit into the button's
 * enabled state. The countdown callbacks toggle isSend, so a reopened dialog sends a new code only
 * after the previous countdown has finished.
 */
package com.valdato.xxgreenenergy.ui.recharge.withdrawdeposit

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import com.umeng.socialize.bean.SHARE_MEDIA
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.CheckBean
import com.valdato.xxgreenenergy.entity.DepositDescBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.SurplusTimes
import com.valdato.xxgreenenergy.manager.BalanceManager
import com.valdato.xxgreenenergy.manager.UMThirdLoginManager
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as HintDialogs
import com.valdato.xxgreenenergy.ui.dialog.VerifyDialog
import com.valdato.xxgreenenergy.ui.login.LoginActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.utils.ext.emptyLineValue
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.DecimalInputFilter
import com.valdato.zhcxlibrary.utils.StringUtils

import java.math.BigDecimal

import kotlinx.android.synthetic.main.withdrawdeposit_activity.*

import com.valdato.xxgreenenergy.manager.TimeCounter as CountDownHelper
import app.util.DataCallback
import app.util.DepositJsonBuilder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Gets verify-dialog events through DataCallback.onBackData, countdown ticks through
 * TimeCountListener, and third-party login results through ThirdLoginListener.loginResult.
 */
class WithdrawDepositActivity : BaseActivity(), DataCallback, CountDownHelper.TimeCountListener,
        UMThirdLoginManager.ThirdLoginListener {


    /**
     * setData sets these per account type and settitngState clears them. They decide whether
     * tapping an account label offers to unbind it or starts a new binding.
     */
    private var isAlipayBinded = false
    private var isWechatBinded = false
    /**
     * Set by the two text watchers in initView. isSelectedCodeEmpty is true when the amount field
     * has text, so it stands for "amount entered".
     */
    private var isSmsCodeInput = false
    private var isSelectedCodeEmpty = false
    /**
     * True once the account query returns at least one account of any type; cleared by
     * settitngState.
     */
    private var isHasBinded = false


    /**
     * Only assigned in getEventMessage, so it stays null until a balance event arrives.
     * onTextChanges treats null as zero, which makes every amount show the insufficient-balance
     * text until then.
     */
    private var balance: BigDecimal? = null
    /**
     * Both are filled by loadRule as strings. While codeLimit is null, checkSurplusTimes returns
     * without showing the verify dialog.
     */
    private var codeLimit: String? = null
    private var codeLimitTimes: String? = null
    private var nickName: String? = null
    private var openId: String? = null
    /**
     * The open id actually sent by submitData. It is taken from the stored WeChat account first,
     * then from the last login result; if both are empty it keeps its previous value.
     */
    private var openIdBin: String? = null
    private var avatarUrl: String? = null
    /**
     * Kept true while either ali_rb or private_log_checkbox is checked; see their listeners in
     * initListener.
     */
    private var isAgree = true
    private var alipayCheckBean: CheckBean? = null
    private var wechatCheckBean: CheckBean? = null
    /**
     * Set from the dialog's data under tag 39313 and sent as the remark of the next submitData
     * call.
     */
    private var remark: String? = ""
    private var balanceStr: String? = ""
    /**
     * False while the SMS countdown is running, so showVerifyDialog skips sendCode.
     */
    private var isSend = true
    /**
     * Readable from outside so WithdrawResultCallback, a nested class without an implicit outer
     * reference, can update or dismiss the dialog.
     */
    var verifyDialog: VerifyDialog? = null
        private set
    private var timeCount: CountDownHelper? = null
    private var umThirdLoginManager: UMThirdLoginManager? = null


    /**
     * Enables the button only when all four flags are true, because the negated OR equals an AND.
     * For example, if an account is bound, the amount and code are entered but isAgree is false,
     * the expression is !(true) and the button is disabled.
     */
    private fun canCommit() {
        tvWithdraw.isEnabled = !(!isSelectedCodeEmpty || !isAgree || !isSmsCodeInput || !isHasBinded)
    }

    /**
     * A new manager is built on each tap of an unbound WeChat label. Registering this activity as
     * listener routes the result to loginResult.
     */
    private fun wechat() {
        umThirdLoginManager = UMThirdLoginManager(this@WithdrawDepositActivity)
        umThirdLoginManager?.setUMThirdLoginListener(this)
    }

    /**
     * 初始化
     */
    private fun initTitleBar() {
        // The right-hand title button opens WithdrawalRecordActivity.
        tvTitle.text = "提现"
        tvRight.visibility = View.VISIBLE
        tvRight.text = "提现记录"
        tvRight.setOnClickListener { startActivity(Intent(this@WithdrawDepositActivity,
                WithdrawalRecordActivity::class.java)) }
        ivBack.setOnClickListener { finish() }
    }

    /**
     * 设置数据
     */
    private fun setData(checkBeans: List<CheckBean>?) {
        // settitngState runs first to reset both labels and flags, so a type absent from the list
        // shows "绑定". isHasBinded is then set true after it, because settitngState clears it.
        if (checkBeans != null && checkBeans.isNotEmpty()) {
            settitngState()
            // Clearing both beans stops an account dropped by the server from still being used by
            // submitData.
            alipayCheckBean = null
            wechatCheckBean = null
            isHasBinded = true
            canCommit()
            // accountType 1 fills the WeChat fields and 2 fills the Alipay fields; other types are
            // skipped. A later entry of the same type overwrites an earlier one.
            checkBeans.indices.forEach {
                when (checkBeans[it].accountType) {
                    1 -> {
                        wechatCheckBean = checkBeans[it]
                        isWechatBinded = true
                        withdraw_bind_wechat_tv.setTextColor(ContextCompat.getColor(this,
                                R.color.text_color))
                        withdraw_bind_wechat_tv!!.text = String.emptyLineValue(checkBeans[it].userName)

                    }
                    2 -> {
                        alipayCheckBean = checkBeans[it]
                        isAlipayBinded = true
                        withdraw_bind_zfb_tv!!.setTextColor(ContextCompat.getColor(
                                this@WithdrawDepositActivity, R.color.text_color))

                        withdraw_bind_zfb_tv!!.text = String.emptyLineValue(checkBeans[it].userName)
                    }
                }
            }
        } else {
            settitngState()
        }

    }

    /**
     * The span runs from index 3, just after the three-character "手续费", to length - 1, just before
     * "元", so only the fee is colored. Example: msg "2.50" gives "手续费2.50元" of length 8, so the
     * span is 3..7 and covers "2.50".
     */
    private fun setWithDrawMsg(msg: String) {
        val ss = SpannableString("手续费" + msg + "元")
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@WithdrawDepositActivity,
                R.color.col_2196F3)),
                3,
                ss.length - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tvShow.text = ss
        // Resets the base color, since onTextChanges may have left it red.
        tvShow.setTextColor(Color.parseColor("#CCCCCC"))
        tvShow.movementMethod = LinkMovementMethod.getInstance()
        val money = StringUtils.convertToDouble(msg)
        val zeroMoney = StringUtils.convertToDouble("0.00")
        // compare is null when msg does not convert, and visibility is then left unchanged.
        // Otherwise the fee text shows only for a fee above 0.00.
        val compare = money?.compareTo(zeroMoney)
        LogUtils.e(compare)
        compare?.let {
            if (it > 0) {
                tvShow.visible()
            } else {
                tvShow.gone()
            }
        }

    }

    /**
     * The checks run in order: remaining monthly times, then both amount and limit present, then
     * amount against limit. Example: codeLimit "500" with input "600" gives compareTo 1 and the
     * limit message. Input "500" gives 0 and opens the dialog.
     */
    private fun checkSurplusTimes(surplusTimes: SurplusTimes?) {
        if (surplusTimes != null) {
            //判断本月剩余的提现次数
            if (surplusTimes.surplusMonthTimes <= 0) {
                showMessage("每月最多提现" + codeLimitTimes + "次")
            } else {
                if (TextUtils.isEmpty(mWithDrawTextForm!!.text.toString()) || StringUtils.isEmpty(codeLimit)) {
                    return
                }
                val no1 =
                        StringUtils.convertToDouble(mWithDrawTextForm!!.text.toString())!!.compareTo(StringUtils.convertToDouble(codeLimit)!!)
                if (no1 <= 0) {
                    showVerifyDialog()
                } else {
                    showMessage("最大提现额度" + codeLimit + "元")
                }
            }
        }
    }

    /**
     * timeCount is assigned in showVerifyDialog; until then the safe calls skip the countdown. A
     * 60000 ms run with 1000 ms ticks drives onTick about once a second, then onFinish.
     */
    private fun startCountDown() {
        showMessage("获取验证码成功，请留意接收手机的短信")
        timeCount?.setTime(60000, 1000)?.setTimeCountListener(this)?.startCount()
    }

    /**
     * A static nested callback, so it holds no reference to the activity. It only parses the
     * response body into ResponseBean.
     */
    class PersonalInitCallback : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            val responseBean: ResponseBean =
                    JSON.parseObject(response?.body(), ResponseBean::class.java)
            if (responseBean.result) {
            }
        }
    }

    /**
     * Called from getEventMessage when the balance event reports no usable balance. The request is
     * tagged with this activity like the others.
     */
    private fun balanceObservation() {
        val postRequest: PostRequest<String> =
                OkGo.post<String>("https://api.charging.example/charging/corp/personalUser/personalInitialize")
                        .tag(this) as PostRequest<String>
        postRequest.execute(PersonalInitCallback())
    }

    /**
     * Sends account type "1" with the login's nickName, avatar and openId, plus the uuid of any
     * WeChat account already stored. On success the local WeChat state is cleared and loadAccounts
     * repopulates it through setData.
     */
    private fun bindWeChat() {
        val param = DepositJsonBuilder.depositJson(nickName, "1", nickName, "", "",
                avatarUrl, openId, "android", "", wechatCheckBean?.uuid)
        val postRequest: PostRequest<String> =
                OkGo.post<String>("https://api.charging.example/charging/finance/withdraw/account/bind")
                        .tag(this) as PostRequest<String>
        postRequest.upJson(param)
                .execute(object : StringDialogCallback(this@WithdrawDepositActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (result.result) {
                            showMessage("绑定成功")
                            wechatCheckBean = null
                            isWechatBinded = false
                            withdraw_bind_wechat_tv!!.setTextColor(ContextCompat.getColor(
                                    this@WithdrawDepositActivity, R.color.col_66000000))
                            withdraw_bind_wechat_tv!!.text = "绑定"
                            loadAccounts()
                        } else {
                            showMessage(result.errorMsg)
                        }
                    }
                })
    }

    /**
     * Every non-success path, whether failed result, empty data, empty list or network error, ends
     * in settitngState, so the screen falls back to unbound labels and a disabled button. It is
     * internal so WithdrawResultCallback can reload after an unbind.
     */
    internal fun loadAccounts() {
        OkGo.get<String>("https://api.charging.example/charging/finance/withdraw/account/query")
                .tag(this)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (result.result) {
                            if (!StringUtils.isEmpty(result.data)) {
                                val checkBeans: List<CheckBean>? =
                                        JSON.parseArray(result.data, CheckBean::class.java)
                                if (!checkBeans.isNullOrEmpty()) {
                                    setData(checkBeans)
                                } else {
                                    settitngState()
                                }
                            } else {
                                settitngState()
                            }
                        } else {
                            settitngState()
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // Passes null to showMessage when there is no exception to describe.
                        showMessage(if (response == null || response.exception == null) null else response.exception.message)
                        settitngState()
                    }
                })
    }

    /**
     * Fetches the remaining monthly withdrawal count. A failed result, empty data or null parse
     * does nothing visible, so the button tap simply has no effect.
     */
    private fun getTimes() {
        val postRequest: GetRequest<String> =
                OkGo.get<String>("https://api.charging.example/charging/finance/withdraw/surplus/times")
                        .tag(this) as GetRequest<String>
        postRequest.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (result != null) {
                    if (result.result) {
                        if (!StringUtils.isEmpty(result.data)) {
                            val surplusTimes: SurplusTimes? =
                                    JSON.parseObject(result.data, SurplusTimes::class.java)
                            if (surplusTimes != null) {
                                checkSurplusTimes(surplusTimes)
                            }
                        }
                    }
                }

            }
        })
    }

    /**
     * type "unbind" selects the unbind endpoint; any other value selects the withdrawal-apply
     * endpoint. Both send the same JSON shape, so the amount and SMS fields are read from the
     * inputs even when unbinding.
     */
    private fun submitData(type: String, bindType: String) {
        //判断是否是解绑
        val request: PostRequest<String>
        request = if (type == "unbind") {
            OkGo.post<String>("https://api.charging.example/charging/finance/withdraw/account/unbind")
                    .tag(this) as PostRequest<String>
        } else {
            OkGo.post<String>("https://api.charging.example/charging/finance/withdraw/apply/new")
                    .tag(this) as PostRequest<String>
        }
        val userName: String?
        val phoneNumber: String?
        val uuid: String?
        if (bindType == "支付宝") {
            userName = alipayCheckBean?.userName
            phoneNumber = alipayCheckBean?.mobileNumber
        } else {
            userName = wechatCheckBean?.userName
            phoneNumber = "123456"
        }
        if (bindType == "支付宝") {
            uuid = alipayCheckBean?.uuid
        } else {
            uuid = wechatCheckBean?.uuid
        }
        if (!StringUtils.isEmpty(wechatCheckBean?.openId)) {
            openIdBin = wechatCheckBean?.openId
        } else if (!StringUtils.isEmpty(openId)) {
            openIdBin = openId
        }

        val param = DepositJsonBuilder.depositJson(phoneNumber, if (bindType == "支付宝") "2" else "1",
                userName, mWithDrawTextForm!!.text.toString(),
                mWithDrawTextSMSForm!!.text.toString(), avatarUrl, openIdBin, "android", remark, uuid)
        // WithdrawResultCallback gets the type so it can tell unbind results from withdrawal
        // results.
        request.upJson(param).tag(this).execute(WithdrawResultCallback(type,
                this@WithdrawDepositActivity))
    }

    /**
     * Fills codeLimit and codeLimitTimes from the rule's limitAmount and monthLimitTimes and shows
     * both in tv_limit_balance. A failed or empty result leaves them null.
     */
    private fun loadRule() {
        OkGo.get<String>("https://api.charging.example/charging/finance/withdraw/rule/query")
                .tag(this)
                .execute(object : StringCallback() {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(response: Response<String>?) {
                        val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (result.result && !StringUtils.isEmpty(result.data)) {
                            val codeBalance: DepositDescBean? =
                                    JSON.parseObject(result.data, DepositDescBean::class.java)
                            if (codeBalance != null) {
                                codeLimit = codeBalance.limitAmount.toString()
                                codeLimitTimes = codeBalance.monthLimitTimes.toString()
                                tv_limit_balance!!.text =
                                        "每月最多提现" + codeLimitTimes + "次，单次限额最大" + codeLimit + "元"
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showMessage(if (response == null || response.exception == null) null else response.exception.message)
                    }
                })
    }

    /**
     * On success, startCountDown starts the 60-second timer. On failure the dialog shows the error
     * and is set back to "重新获取" so the user can request again.
     */
    private fun sendCode() {
        val postRequest: PostRequest<String> =
                OkGo.post<String>("https://api.charging.example/charging/finance/withdraw/send/verify/sms")
                        .tag(this) as PostRequest<String>

        postRequest.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (result.result) {
                    showMessage("获取验证码成功，请注意查收")
                    startCountDown()
                } else {
                    verifyDialog?.setCheckVerifyFail(result.resultDesc)
                    verifyDialog?.setTimeCountText("重新获取", true,
                            resources.getColor(R.color.text_color))

                    showMessage(result.resultDesc)
                }
            }
        })
    }

    /**
     * Asks the server for the fee on the given amount and shows it through setWithDrawMsg. An
     * empty fee, a failed result or a network error hides tvShow; a null parse leaves it as it
     * was.
     */
    private fun loadService(amount: String?) {
        OkGo.get<String>("https://api.charging.example/charging/finance/withdraw/fee")
                .params("amount", amount)
                .tag(this)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (result != null) {
                            if (result.result) {
                                val data = result.data
                                if (!StringUtils.isEmpty(data)) {
                                    setWithDrawMsg(data)
                                } else {
                                    tvShow.gone()
                                }

                            } else {
                                tvShow.gone()
                            }
                        }

                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        tvShow.gone()
                        showMessage(if (response == null || response.exception == null) null else response.exception.message)
                    }
                })
    }

    /**
     * Clears isHasBinded and calls canCommit at once, so the button is disabled before the labels
     * change. The stored CheckBeans are not cleared here; setData does that.
     */
    private fun settitngState() {
        isHasBinded = false
        canCommit()
        isWechatBinded = false
        isAlipayBinded = false
        withdraw_bind_zfb_tv!!.setTextColor(Color.parseColor("#66000000"))
        withdraw_bind_wechat_tv!!.setTextColor(Color.parseColor("#66000000"))
        withdraw_bind_zfb_tv!!.text = "绑定"
        withdraw_bind_wechat_tv!!.text = "绑定"
    }

    private fun initListener() {
        // A bound label asks to unbind through showHintDialog. An unbound Alipay label opens
        // DepositBindActivity, and an unbound WeChat label starts a third-party login.
        withdraw_bind_zfb_tv!!.setOnClickListener {
            if (isAlipayBinded) {
                showHintDialog("支付宝")
            } else {
                startActivity(Intent(this@WithdrawDepositActivity, DepositBindActivity::class.java))
            }
        }
        //微信的绑定和解绑
        withdraw_bind_wechat_tv!!.setOnClickListener {
            if (isWechatBinded) {
                showHintDialog("微信")
            } else {
                wechat()
            }
        }
        //支付宝和微信只能选其一
        ali_rb.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                private_log_checkbox.isChecked = !isChecked
                isAgree = true
            } else {
                isAgree = private_log_checkbox.isChecked
            }
            canCommit()
        }
        private_log_checkbox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                ali_rb.isChecked = !isChecked
                isAgree = true
            } else {
                isAgree = ali_rb.isChecked
            }
            canCommit()
        }
        //提现按钮
        tvWithdraw.setOnClickListener {
            if (!StringUtils.isEmpty(Sputils?.getString("USER_ID"))) {
                getTimes()
            } else {
                startActivity(Intent(this@WithdrawDepositActivity, LoginActivity::class.java))
            }
        }
    }

    /**
     * StringFilter output must parse as a double. Values such as "0" or "0.0" are not above zero
     * and just hide tvShow.
     */
    private fun onTextChanges(inputStr: String) {
        val contentValue = StringUtils.StringFilter(inputStr)
        if (contentValue.toDouble() > 0 && !TextUtils.equals(inputStr, "0")) {
            val equal = (balance ?: BigDecimal.ZERO).compareTo(BigDecimal.ZERO)
            //输入金额
            val equal1 = StringUtils.convertToDouble(inputStr)!!.compareTo(balance ?: BigDecimal.ZERO)
            //判断当前余额与输入金额关系
            if (equal == -1 || equal == 0) {
                tvShow.setTextColor(Color.parseColor("#EF3838"))
                tvShow.text = "提现额度不够"
                tvShow.visible()
            } else {
                if (equal1 > 0) { //输入框输入金额
                    // Replacing the text fires the watcher again with the balance itself. That
                    // call compares equal, so the fee is queried for the full balance. Example:
                    // balance 100.00 and input 150 give text "100.00" and then a fee query for
                    // 100.00.
                    mWithDrawTextForm!!.setText(balanceStr)
                    tvShow.gone()
                } else {
                    loadService(inputStr)

                }
            }
        } else {
            tvShow.gone()
        }
    }

    /**
     * Posts outside the activity's own scope and reaches the activity only through the passed
     * reference. Unbind outcomes only show a message, plus a reload on success. Withdrawal
     * outcomes also update the verify dialog.
     */
    class WithdrawResultCallback(private val type: String,
                                 private val activity: WithdrawDepositActivity) :
            StringCallback() {
        override fun onError(response: Response<String>?) {
            super.onError(response)
            if (type == "unbind") {
                activity.showMessage("解绑失败")
            } else {
                activity.verifyDialog
                        ?.setCheckVerifyFail(if (response == null || response.exception == null) null else response.exception.message)
                activity.showMessage(if (response == null || response.exception == null) null else response.exception.message)
            }
        }

        override fun onSuccess(response: Response<String>?) {
            val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
            if (result.result) {
                if (type == "unbind") {
                    activity.showMessage("解绑成功")
                    activity.loadAccounts()
                } else {
                    activity.showMessage("提现发起成功，提现金额预计2小时内到账")
                    activity.verifyDialog?.dismiss()
                    //通知提现成功
                    EventBus.getDefault().post(PushEventMessage("0x9902", result.data, 39170))
                    activity.finish()
                }
            } else {
                if (type == "unbind") {
                    activity.showMessage("解绑失败")
                } else {
                    activity.verifyDialog?.setCheckVerifyFail(result.resultDesc)
                    activity.showMessage(result.resultDesc)
                }
            }
        }
    }


    /**
     * The positive button of the confirmation starts an unbind of the given account type through
     * submitData.
     */
    private fun showHintDialog(bindType: String) {

        HintDialogs.showHintDialog(this, "温馨提示", "确定解绑" + bindType + "账户？") { dialogInterface, i ->
            submitData("unbind", bindType)
        }
    }

    /**
     * sendCode is skipped while a countdown from an earlier dialog is still running. The dialog's
     * callback is this activity, so its actions come back through onBackData.
     */
    private fun showVerifyDialog() {
        if (isSend) {
            sendCode()
        }
        verifyDialog = VerifyDialog.getInstance(this@WithdrawDepositActivity,
                "已发送至手机 " + Sputils?.getString("USER_PHONE"))
        timeCount = CountDownHelper.getInstance()
        verifyDialog?.setCallBack(this)
    }

    /**
     * 处理账户和余额相关的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(message: PushEventMessage?) {
        // id 17477 reloads accounts. id 2440 carries the balance in data and also sets the hint;
        // when its title is "50" the hint is forced to zero and balanceObservation runs, but
        // balance still holds the data. id 2439 zeroes the hint and runs balanceObservation.
        if (message != null) {
            when (message.id) {
                17477 -> {
                    loadAccounts()
                }
                2440 -> {
                    if (message.data != null) {
                        balanceStr = message.data.toString()
                        balance = StringUtils.convertToDouble(balanceStr)
                        mWithDrawTextForm!!.hint = "账户余额 " + message.data + "元"
                    } else {
                        mWithDrawTextForm!!.hint = "账户余额 0.0元"
                    }
                    if (message.title == "50") {
                        mWithDrawTextForm!!.hint = "账户余额 0.0元"
                        balanceObservation()
                    }

                }
                2439 -> {
                    mWithDrawTextForm!!.hint = "账户余额 0.0元"
                    balanceObservation()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration comes first so balance events from the request on the next line are not
        // missed by this subscriber.
        EventBus.getDefault().register(this)
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init()
        BalanceManager.instance!!.getAccountBalance()
        loadRule()
        loadAccounts()
        initTitleBar()
        val arr = arrayOf<InputFilter>(DecimalInputFilter())
        mWithDrawTextForm!!.setFilters(arr)
        mWithDrawTextForm!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An emptied field is passed as "0", which hides the fee or warning text.
                if (!StringUtils.isEmpty(s.toString())) {
                    onTextChanges(s.toString())
                } else {
                    onTextChanges("0")
                }
                // Updated after onTextChanges, so a text reset inside it is followed by a second
                // pass of this watcher.
                isSelectedCodeEmpty = !StringUtils.isEmpty(s)
                canCommit()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        //短信验证码输入框长度的判断
        mWithDrawTextSMSForm!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isSmsCodeInput = !StringUtils.isEmpty(s)
                canCommit()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        initListener()
    }

    /**
     * Reads the "openid", "name" and "iconurl" entries of the login map. It binds only when a
     * USER_ID is stored; otherwise it opens the login screen.
     */
    override fun loginResult(media: SHARE_MEDIA?, map: Map<String, String>?) {
        if (map != null && map.isNotEmpty()) {
            openId = map["openid"]
            nickName = map["name"]
            avatarUrl = map["iconurl"]
            if (!StringUtils.isEmpty(Sputils?.getString("USER_ID"))) {
                bindWeChat()
            } else {
                startActivity(Intent(this@WithdrawDepositActivity, LoginActivity::class.java))
            }
        }
    }

    override fun deleteOauth(media: SHARE_MEDIA?, map: Map<String, String>?) {}

    /**
     * Tag 39312 resends the code and 39313 stores the remark. Tag 39314 submits the withdrawal,
     * using the Alipay account when ali_rb is checked and WeChat otherwise; it needs at least one
     * account bound.
     */
    override fun onBackData(tags: Int, data: Any?) {
        when (tags) {
            39312 -> sendCode()
            39313 -> remark = data.toString()
            39314 -> if (!isAlipayBinded && !isWechatBinded) {
                showMessage("请先绑定微信或者支付宝")
            } else {
                submitData("deposit", if (ali_rb.isChecked) "支付宝" else "微信")
            }
        }
    }

    /**
     * Unregisters from EventBus and stops the countdown, so no more ticks reach this activity's
     * dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (timeCount != null) {
            timeCount!!.stop()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.withdrawdeposit_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    /**
     * Marks a countdown in progress and shows whole seconds left. For example, time 59000 gives
     * "59s后重新获取".
     */
    override fun onTick(time: Long) {
        isSend = false
        verifyDialog?.setTimeCountText("${time / 1000}s后重新获取", false,
                ContextCompat.getColor(this, R.color.text_color))

    }

    /**
     * Allows the next showVerifyDialog call to send a new code.
     */
    override fun onFinish() {
        isSend = true
        verifyDialog?.setTimeCountText("重新获取", true,
                ContextCompat.getColor(this, R.color.col_2196F3))
    }


}
