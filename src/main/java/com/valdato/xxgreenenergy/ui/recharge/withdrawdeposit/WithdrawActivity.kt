/*
 * Runs a withdrawal screen. It loads the balance, the withdrawal rule and the bound payout
 * accounts, lets the user pick or bind a channel, and takes an amount and a reason. Results come
 * in through OkGo callbacks and EventBus messages and are kept in shared fields: accountBalance,
 * lastBalance, limitAmount, monthLimitTimes and channelList. Later checks read those fields.
 * Submitting runs a fixed chain: local validation, then a remaining-times query, then a limit
 * check, then an SMS code request with a 60-second countdown, and finally the apply call once the
 * verify dialog calls back through onBackData with code 39314. The EventBus registration made in
 * initView is removed in onDestroy, and every request issued here is tagged with the activity.
 */
package com.valdato.xxgreenenergy.ui.recharge.withdrawdeposit

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.textwatch.textWatcher
import com.valdato.xxgreenenergy.manager.TimeCounter as CountDownHelper
import app.util.DataCallback
import app.util.DepositJsonBuilder
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.CheckBean
import com.valdato.xxgreenenergy.entity.DepositDescBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.SurplusTimes
import com.valdato.xxgreenenergy.entity.ThirdBindingInfo
import com.valdato.xxgreenenergy.manager.BalanceManager
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as HintDialogs
import com.valdato.xxgreenenergy.ui.dialog.VerifyDialog
import com.valdato.xxgreenenergy.ui.login.LoginActivity
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.toast
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.DecimalInputFilter
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.withdraw_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * 申请提现
 */
class WithdrawActivity : BaseActivity(), CountDownHelper.CountDownListener, DataCallback {

    /**
     * Set only from the 2440 event in getEventMessage, so it stays null until that event arrives;
     * onAmountChanged compares the typed amount against it.
     */
    private var accountBalance: BigDecimal? = null

    /**
     * Used by launchWeChatLogin. verifyDialog is created in onVerifyCodeRequested, and the SMS and
     * apply callbacks report their failures into it.
     */
    private var wxApi: IWXAPI? = null
    private var verifyDialog: VerifyDialog? = null

    /**
     * Filled, together with limitAmount, by loadWithdrawRule; checkSurplusTimes treats an empty
     * limitAmount as a missing rule and reloads it.
     */
    private var monthLimitTimes: String? = null

    private var limitAmount: String? = null


    /**
     * Assigned from CountDownHelper.getInstance() in onVerifyCodeRequested; startCodeCountdown and
     * onDestroy reach it only through safe calls, so both do nothing while it is null.
     */
    private var countDownHelper: CountDownHelper? = null

    /**
     * Two fixed channels, accountType 1 (bound through WeChat login) and accountType 2, with type
     * 1 starting as bound. The adapter is built over this same list, and loadThirdBindings and
     * item clicks mutate the entries in place.
     */
    private var channelList = mutableListOf(
        CheckBean(accountType = 1, bindChannelName = "微信提现", bindChannelStatus = true),
        CheckBean(accountType = 2, bindChannelName = "支付宝提现")
    )

    private val withdrawUserBindAdapter by lazy { WithdrawUserBindAdapter(channelList) }
    /**
     * Last balance text from the 2440 event. When the typed amount exceeds the balance,
     * onAmountChanged writes this text back into the amount field.
     */
    private var lastBalance: String? = ""
    /**
     * Cleared on every countdown tick and set again when the countdown finishes;
     * onVerifyCodeRequested sends a new SMS only while it is true.
     */
    private var canResend = true
    private var hasReason = false
    /**
     * Holds the text the verify dialog delivers under code 39313; submitWithdraw sends it
     * alongside the etCause text.
     */
    private var reason: String? = ""


    override fun getNaviteColor(): Int = 0


    override fun getContentLayoutId(): Int = R.layout.withdraw_activity

    /**
     * Wires the screen and ends with loadInitialData. Registering with EventBus first means the
     * balance and binding events that the loads lead to can be received.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        // keyboardEnable lets ImmersionBar adjust the layout while the soft keyboard is open, so
        // the amount and reason fields stay reachable.
        ImmersionBar.with(this, false).apply {
            keyboardEnable(true)
            init()
        }

        tvTitle.text = "提现"
        tvRight.apply {
            visibility = View.VISIBLE
            text = "提现记录"
            setTextColor(ContextCompat.getColor(this@WithdrawActivity, R.color.start_page_color))
            setOnClickListener {
                startActivity(Intent(this@WithdrawActivity, WithdrawalRecordActivity::class.java))
            }
        }
        ivBack.setOnClickListener {
            finish()
        }
        // Registers the app ID with the WeChat SDK so the SendAuth request from launchWeChatLogin
        // can be dispatched to the WeChat client.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        wxApi?.registerApp("YOUR_WX_APP_ID")
        val api = WXAPIFactory.createWXAPI(this, null)
        api.registerApp("YOUR_WX_APP_ID")

        rvWithdrawChannel.adapter = withdrawUserBindAdapter
        val inputFilters = arrayOf<InputFilter>(DecimalInputFilter())
        edMoneny.filters = inputFilters

        // Every edit re-runs onAmountChanged; an emptied field is passed as "0", which hides the
        // hint instead of parsing an empty string.
        edMoneny.textWatcher {
            onTextChanged { s, _, _, _ ->
                if (!StringUtils.isEmpty(s.toString())) {
                    onAmountChanged(s.toString())
                } else {
                    onAmountChanged("0")
                }
            }
        }

        etCause.textWatcher {
            onTextChanged { s, _, _, _ ->
                hasReason = !StringUtils.isEmpty(s)

            }
        }


        // On tvIsBindChannel, an unbound item starts binding: WeChat auth for type 1,
        // DepositBindActivity otherwise. A bound item offers unbinding only for type 2, so tapping
        // a bound type 1 does nothing. On llToCheck, the tapped channel becomes the selected one.
        withdrawUserBindAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item !is CheckBean) return@setOnItemChildClickListener
            when (view.id) {
                R.id.tvIsBindChannel -> {
                    if (!item.bindChannelStatus) {
                        if (item.accountType == 1) launchWeChatLogin() else {
                            startActivity(Intent(this, DepositBindActivity::class.java))
                        }
                    } else {

                        if (item.accountType == 2 ){
                            confirmUnbind(item.bindChannelName, item)
                        }

                    }

                }

                R.id.llToCheck -> {
                    // Clearing every flag before setting the tapped one keeps at most one channel
                    // selected, which the submit check and onBackData rely on when they take the
                    // first selected entry.
                    withdrawUserBindAdapter.data.forEach { it.isSelected = false }
                    item.isSelected = true
                    adapter.notifyDataSetChanged()
                }
            }
        }

        tvSubmit.isEnabled = true
        // Checks run in a fixed order and each failure toasts and stops: amount present, amount
        // positive, a selected bound channel, a reason. Only a stored USER_ID moves on to
        // queryRemainingTimes; otherwise the login screen opens.
        tvSubmit.clickRepeatN {
            val amountStr = edMoneny.text?.toString()
            if (amountStr.isNullOrBlank()) {
                toast("请输入提现金额")
                return@clickRepeatN
            }

            // Text that does not parse as a float becomes 0f and is rejected by the next check;
            // for example "." gives null, then 0f, and "0.00" gives 0f.
            val amount = amountStr.toFloatOrNull() ?: 0f
            if (amount <= 0f) {
                toast("提现金额必须大于0")
                return@clickRepeatN
            }

            // A channel that is selected but unbound counts the same as no selection.
            val selected = channelList.firstOrNull { it.isSelected }


            if (selected == null || !selected.bindChannelStatus) {
                toast("请绑定提现账户")
                return@clickRepeatN
            }


            val reasonText = etCause.text?.toString()
            if (reasonText.isNullOrBlank()) {
                toast("请输入提现原因")
                return@clickRepeatN
            }


            if (!StringUtils.isEmpty(Sputils?.getString("USER_ID"))) {
                queryRemainingTimes()
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

        loadInitialData()
    }

    /**
     * The balance is not returned here; this class learns it only from the 2440 event handled in
     * getEventMessage.
     */
    private fun loadInitialData() {
        BalanceManager.instance.getAccountBalance()
        loadWithdrawRule()
        loadWithdrawAccounts()
    }

    /**
     * Parses the body as ResponseBean, then parses its data string again as DepositDescBean to
     * fill both limits and the rule text. A failed result or empty data leaves the previous values
     * in place.
     */
    private fun loadWithdrawRule() {
        OkGo.get<String>("https://apis.host.example/charging/finance/withdraw/rule/query")
            .tag(this)
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showMessage(response?.exception?.message)
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Response<String>?) {
                    val bean =
                        JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (bean.result) {
                        if (!StringUtils.isEmpty(bean.data)) {
                            val depositDescBean =
                                JSON.parseObject(bean.data, DepositDescBean::class.java)
                            depositDescBean?.let {
                                limitAmount = depositDescBean.limitAmount.toString()
                                monthLimitTimes = depositDescBean.monthLimitTimes.toString()
                                tvWithdrawRule.text =
                                    "每月最多提现${monthLimitTimes}次，单次限额最大${limitAmount}元"
                            }
                        }
                    }
                }

            })
    }

    /**
     * Every outcome (error, null body, failed result or success) still calls loadThirdBindings,
     * with an empty list when no server accounts are available, so the WeChat binding lookup
     * always runs.
     */
    private fun loadWithdrawAccounts() {
        OkGo.get<BaseResponse<List<CheckBean>>>("https://apis.host.example/charging/finance/withdraw/account/query")
            .tag(this)
            .execute(object : BaseResponseCallback<BaseResponse<List<CheckBean>>>() {
                override fun onError(response: Response<BaseResponse<List<CheckBean>>>?) {
                    super.onError(response)
                    showMessage(response?.exception?.message)
                    loadThirdBindings(mutableListOf())
                }

                override fun onSuccess(response: Response<BaseResponse<List<CheckBean>>>?) {
                    response?.body()?.let {
                        if (it.result) {
                            loadThirdBindings(it.data ?: mutableListOf())
                        } else {
                            loadThirdBindings(mutableListOf())
                        }
                    } ?: loadThirdBindings(mutableListOf())
                }
            })
    }

    /**
     * f is the account list from loadWithdrawAccounts. The type 1 state comes from the third-party
     * user list and the type 2 state comes from f. Nothing changes unless this response's result
     * is true.
     */
    private fun loadThirdBindings(f: List<CheckBean>) {
        OkGo.get<BaseResponse<List<ThirdBindingInfo>>>("https://auth.host.example/uaa/user/listThirdUser")
            .tag(this)
            .execute(object :
                JsonDialogCallback<BaseResponse<List<ThirdBindingInfo>>>() {
                override fun onError(response: Response<BaseResponse<List<ThirdBindingInfo>>>) {
                    super.onError(response)

                }

                override fun onSuccess(response: Response<BaseResponse<List<ThirdBindingInfo>>>) {
                    super.onSuccess(response)
                    val response = response.body()
                    if (response.result) {
                        val response = response.data
                        // Only the first entry is examined. A non-null entry marks type 1 bound,
                        // copies its identity fields (thirdpartyUserId becomes openId) and selects
                        // it.
                        val wechatExists = response?.getOrNull(0)
                        if (wechatExists != null) {
                            channelList.find { i -> i.accountType == 1 }?.run {
                                bindChannelStatus = true
                                uuid = wechatExists.uuid
                                userId = wechatExists.userId
                                userName = wechatExists.nickName
                                openId = wechatExists.thirdpartyUserId
                                mobileNumber = wechatExists.mobile
                                isSelected = true
                            }
                        } else {
                            // Clears the identity fields and marks the channel unbound but leaves
                            // isSelected as it was; the submit check then rejects it through
                            // bindChannelStatus.
                            channelList.find { i -> i.accountType == 1 }?.run {
                                bindChannelStatus = false
                                uuid = ""
                                userId = ""
                                userName = ""
                                openId = ""
                                mobileNumber = ""

                            }
                        }


                        // The type 2 state comes from the server account list, not from the
                        // third-party list.
                        val aliExists = f.find { i -> i.accountType == 2 }

                        if (aliExists != null) {

                            channelList.find { i -> i.accountType == 2 }?.run {
                                bindChannelStatus = true
                                uuid = aliExists.uuid
                                userId = aliExists.userId
                                userName = aliExists.userName
                                mobileNumber = aliExists.mobileNumber
                                isSelected = true
                            }
                        } else {
                            channelList.find { i -> i.accountType == 2 }?.run {
                                bindChannelStatus = false
                                uuid = ""
                                userId = ""
                                userName = ""
                                mobileNumber = ""
                            }
                        }

                        // When both channels are bound, both were just selected; resetting keeps
                        // only index 0. For example, both bound gives a selection of size 2, so
                        // type 1 stays selected and type 2 is cleared. With no selection, nothing
                        // changes.
                        val selectedList = channelList.filter { it.isSelected }
                        if (selectedList.isNotEmpty()) {
                            if (selectedList.size >= 2) {
                               channelList.forEachIndexed { index, checkBean ->
                                   checkBean.isSelected = index == 0
                               }
                            }
                        }

                        withdrawUserBindAdapter.setNewData(channelList)
                    }
                }
            })
    }

    /**
     * Sends a SendAuth request with scope snsapi_userinfo. No code comes back here;
     * getEventMessage binds whatever data arrives with event 4233 under type wechat_open.
     */
    private fun launchWeChatLogin() {
        if (wxApi == null) {
            showMessage("未初始化")
            return
        }
        if (!wxApi!!.isWXAppInstalled) {
            showMessage("未安装微信客户端")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "app_wx_login"
        wxApi?.sendReq(req)
    }

    /**
     * With a zero or negative balance, it shows the red shortage hint. An amount above the balance
     * is replaced by lastBalance, which fires the watcher again. Otherwise it queries the fee.
     * Example: balance 100, typing 120 resets the field to "100"; the re-run compares equal and
     * calls queryFee("100").
     */
    private fun onAmountChanged(s: String) {
        val amountText = StringUtils.StringFilter(s)

        if (amountText.toDouble() > 0 && !TextUtils.equals(s, "0")) {
            val sCompare = accountBalance?.compareTo(BigDecimal.ZERO)
            val comPareBalance = StringUtils.convertToDouble(s).compareTo(accountBalance)
            if (sCompare == -1 || sCompare == 0) {
                tvShow.setTextColor(Color.parseColor("#EF3838"))
                tvShow.text = "提现额度不够"
                tvShow.visible()

            } else if (comPareBalance > 0) {
                edMoneny.setText(lastBalance)
                tvShow.gone()

            } else {
                queryFee(s)
            }
        } else {
            tvShow.gone()
        }

    }

    /**
     * The fee text goes to showFeeHint. An error, a failed result or empty data hides the hint; a
     * null parse result changes nothing.
     */
    private fun queryFee(s: String) {
        OkGo.get<String>("https://apis.host.example/charging/finance/withdraw/fee")
            .tag(this)
            .params("amount", s)
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    tvShow.gone()
                    showMessage(response?.exception?.message)
                }

                override fun onSuccess(response: Response<String>?) {
                    val bean =
                        JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (bean != null) {
                        if (bean.result) {
                            if (!StringUtils.isEmpty(bean.data)) {
                                showFeeHint(bean.data)
                            } else {
                                tvShow.gone()
                            }
                        } else {
                            tvShow.gone()
                        }
                    }
                }

            })
    }

    /**
     * Example: fee "1.5" builds "手续费1.5元". The span runs from index 3 (after the three-character
     * prefix) to length-1 (before 元), so only the number is colored. The hint shows when the fee
     * is above zero and hides when it is zero or less; if the conversion yields null, visibility
     * stays as it was.
     */
    private fun showFeeHint(fee: String?) {
        val priceStr = "手续费" + fee + "元"
        val ss = SpannableString(priceStr)
        val colorSpan =
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.col_2196F3))
        ss.setSpan(colorSpan, 3, ss.length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvShow.text = ss
        tvShow.setTextColor(Color.parseColor("#CCCCCC"))
        tvShow.movementMethod = LinkMovementMethod.getInstance()

        val sCompare = StringUtils.convertToDouble(fee)?.compareTo(StringUtils.convertToDouble("0.00"))

        LogUtils.e(sCompare)
        if (sCompare != null) {
            if (sCompare > 0) {
                tvShow.visible()
            } else {
                tvShow.gone()
            }
        }
    }

    /**
     * Receives callbacks from the verify dialog, registered in onVerifyCodeRequested. Code 39312
     * requests an SMS code and 39313 stores the reason. Code 39314 needs at least one bound
     * channel and a selected entry; when nothing is selected it returns silently.
     */
    override fun onBackData(code: Int, `object`: Any?) {
        when (code) {
            39312 -> {
                sendVerifyCode()
            }
            39313 -> {
                reason = `object`.toString()
            }
            39314 -> {
                val wechatBound = channelList.find { it.accountType == 1 }?.bindChannelStatus ?: false
                val alipayBound = channelList.find { it.accountType == 2 }?.bindChannelStatus ?: false
                if (!alipayBound&&!wechatBound) {
                    showMessage("请先绑定微信或者支付宝")
                    return
                }

                val checkedModel = channelList.find { it.isSelected } ?: return
                submitWithdraw(checkedModel)
            }
        }
    }

    /**
     * Builds the request JSON from the selected channel's identity, the amount and cause text, the
     * fixed "android" marker and the dialog reason. On success it dismisses the dialog, posts the
     * returned data as a 39170 event and closes the screen. On failure the message goes to both
     * the dialog and a toast.
     */
    private fun submitWithdraw(checkedModel: CheckBean) {
        val userName = checkedModel.userName
        val mobileNumber = checkedModel.mobileNumber
        val uuid = checkedModel.uuid
        val openId = checkedModel.openId
        val text = DepositJsonBuilder.depositJson(
            mobileNumber,
            checkedModel.accountType.toString(),
            userName,
            edMoneny.text.toString(),
            etCause.text.toString(),
            "", openId, "android", reason, uuid
        )
        LogUtils.e(text)

        OkGo.post<BaseResponse<String>>("https://apis.host.example/charging/finance/withdraw/apply/new")
            .tag(this)
            .upJson(text)
            .execute(object :
                BaseResponseCallback<BaseResponse<String>>() {
                override fun onError(response: Response<BaseResponse<String>>?) {
                    super.onError(response)
                    verifyDialog?.setCheckVerifyFail(response?.exception?.message)
                    toast(response?.exception?.message ?: "")
                }

                override fun onSuccess(response: Response<BaseResponse<String>>?) {
                    super.onSuccess(response)
                    val body = response?.body()
                    if (body?.result ?: false) {
                        toast("提现发起成功，提现金额预计2小时内到账")
                        verifyDialog?.dismiss()
                        EventBus.getDefault().post(
                            PushEventMessage(
                                "0x9902",
                                body?.data,
                                39170
                            )
                        )
                        finish()
                    } else {
                        verifyDialog?.setCheckVerifyFail(body?.resultDesc)
                        toast(body?.resultDesc ?: "")
                    }
                }
            })
    }

    /**
     * type becomes the last path segment, for example "wechat_open" gives .../bind/wechat_open. A
     * successful result reloads the accounts so the channel list shows the new binding.
     */
    private fun bindThirdAccount(code: String?, type: String) {
        OkGo.post<BaseResponse<String>>("https://auth.host.example/uaa/user/bind/$type")
            .tag(this)
            .params("code", code)
            .params("appId", "")
            .execute(object : JsonDialogCallback<BaseResponse<String>>(this) {
                override fun onSuccess(response: Response<BaseResponse<String>>) {
                    super.onSuccess(response)
                    if (response.body().result) {
                        loadWithdrawAccounts()
                    }
                }
            })
    }

    /**
     * The dialog's callback ignores its arguments and runs unbindAccount for the given channel.
     */
    private fun confirmUnbind(channelName: String?, checkModel: CheckBean) {
        HintDialogs.showHintDialog(
            this@WithdrawActivity,
            "温馨提示",
            "确定解绑" + channelName + "账户？"
        ) { dialog, i ->
            unbindAccount(checkModel)
        }
    }

    /**
     * Reuses the apply JSON builder with an empty reason. On success it reloads the accounts,
     * which marks the channel unbound through loadThirdBindings.
     */
    private fun unbindAccount(checkModel: CheckBean) {
        val userName = checkModel.userName
        val mobileNumber = checkModel.mobileNumber
        val uuid = checkModel.uuid
        val openId = checkModel.openId
        val text = DepositJsonBuilder.depositJson(
            mobileNumber,
            checkModel.accountType.toString(),
            userName,
            edMoneny.text.toString(),
            etCause.text.toString(),
            "", openId, "android", "", uuid
        )
        LogUtils.e(text)
        OkGo.post<BaseResponse<String>>("https://apis.host.example/charging/finance/withdraw/account/unbind")
            .tag(this)
            .upJson(text)
            .execute(object :
                BaseResponseCallback<BaseResponse<String>>() {
                override fun onError(response: Response<BaseResponse<String>>?) {
                    super.onError(response)
                    toast("解绑失败")
                }

                override fun onSuccess(response: Response<BaseResponse<String>>?) {
                    super.onSuccess(response)
                    val body = response?.body()
                    if (body?.result ?: false) {
                        toast("解绑成功")
                        loadWithdrawAccounts()
                    } else {
                        toast("解绑失败")
                    }
                }
            })
    }


    /**
     * Success starts the countdown. A failed result passes the message to the dialog and resets
     * its button to an enabled "重新获取". The error callback is not overridden here.
     */
    private fun sendVerifyCode() {
        OkGo.post<String>("https://apis.host.example/charging/finance/withdraw/send/verify/sms")
            .tag(this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val bean =
                        JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (bean.result) {
                        showMessage("获取验证码成功，请注意查收")
                        startCodeCountdown()
                    } else {
                        verifyDialog?.setCheckVerifyFail(bean.resultDesc)
                        verifyDialog?.setTimeCountText(
                            "重新获取",
                            true,
                            resources.getColor(R.color.text_color)
                        )
                        showMessage(bean.resultDesc)

                    }
                }
            })
    }

    private fun startCodeCountdown() {
        showMessage("获取验证码成功，请留意接收手机的短信")
        // 60000 ms at 1000 ms steps gives about sixty onTick calls and then onFinish, which
        // re-enables resending.
        countDownHelper?.setTime(60000, 1000)?.setTimeCountListener(this)?.startCount()
    }


    /**
     * Continues only when the result is true and the data is non-empty; otherwise nothing visible
     * happens.
     */
    private fun queryRemainingTimes() {
        OkGo.get<String>("https://apis.host.example/charging/finance/withdraw/surplus/times")
            .tag(this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val bean =
                        JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (bean != null && bean.result && !StringUtils.isEmpty(bean.data)) {
                        val times = JSON.parseObject(bean.data, SurplusTimes::class.java)
                        times?.run {
                            checkSurplusTimes(times)
                        }
                    }
                }

            })
    }

    /**
     * Checks run in order: an exhausted monthly count shows the monthly limit; with both the
     * amount and the limit present, the amount is compared; otherwise the rule is treated as
     * missing and reloaded. Example: limit "500" lets "500" through, since the comparison is 0,
     * and rejects "500.01".
     */
    private fun checkSurplusTimes(times: SurplusTimes?) {
        if (times != null) {
            if (times.surplusMonthTimes <= 0) {
                showMessage("每月最多提现${monthLimitTimes}次")
            } else if (!TextUtils.isEmpty(edMoneny.text.toString())
                && !StringUtils.isEmpty(limitAmount)
            ) {

                val i = StringUtils.convertToDouble(edMoneny.text.toString())
                    .compareTo(StringUtils.convertToDouble(limitAmount))
                if (i <= 0) {

                    onVerifyCodeRequested()
                } else {
                    showMessage("最大提现额度${limitAmount}元")
                }
            } else {
                showMessage("提现规则获取失败，请稍后重试")
                loadWithdrawRule()
            }
        }

    }

    /**
     * Sends an SMS only when no countdown is running, then builds the dialog with the stored
     * USER_PHONE. setCallBack(this) routes the dialog's events to onBackData.
     */
    private fun onVerifyCodeRequested() {
        if (canResend) {
            sendVerifyCode()
        }
        verifyDialog = VerifyDialog.getInstance(
            this,
            "已发送至手机 " + Sputils?.getString("USER_PHONE")
        )
        countDownHelper = CountDownHelper.getInstance()
        verifyDialog?.setCallBack(this)
    }


    /**
     * Runs on the main thread. Event 4233 binds WeChat, 17477 reloads the accounts, 2440 carries
     * the balance and 2439 resets the hint and starts personal initialization. On a 2440 event
     * titled "50", the zero hint overrides the balance hint and personal initialization runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(message: PushEventMessage?) {
        if (message != null) {
            if (message.id == 4233) {
                bindThirdAccount(message.data, "wechat_open")
            }
            if (message.id == 17477) {
                loadWithdrawAccounts()
            }
            if (message.id == 2440) {
                if (message.data != null) {
                    lastBalance = message.data.toString()
                    accountBalance = StringUtils.convertToDouble(lastBalance)
                    edMoneny.hint = "账户余额 " + message.data + "元"
                } else {
                    edMoneny.hint = "账户余额 0.0元"
                }
                if (message.title == "50") {
                    edMoneny.hint = "账户余额 0.0元"
                    requestPersonalInit()
                }
            }

            if (message.id == 2439) {

                edMoneny.hint = "账户余额 0.0元"
                requestPersonalInit()
            }
        }
    }



    /**
     * A nested class without inner, so it holds no reference to the activity.
     */
    class PersonalInitCallback : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
            // the result is read but not acted upon
            responseBean.result
        }

    }

    private fun requestPersonalInit() {
        OkGo.post<String>("https://apis.host.example/charging/corp/personalUser/personalInitialize")
            .tag(this)
            .execute(PersonalInitCallback())
    }


    /**
     * Stopping the countdown keeps ticks from updating a dialog after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countDownHelper?.run {
            stop()
        }
    }

    override fun onFinish() {
        canResend = true
        verifyDialog?.setTimeCountText(
            "重新获取",
            true,
            ContextCompat.getColor(this, R.color.col_2196F3)
        )
    }

    /**
     * Integer division floors the seconds; 59999 ms shows "59s后重新获取".
     */
    override fun onTick(millisUntilFinished: Long) {
        canResend = false
        verifyDialog?.setTimeCountText(
            "${millisUntilFinished / 1000}s后重新获取",
            false,
            ContextCompat.getColor(this, R.color.text_color)
        )
    }
}
