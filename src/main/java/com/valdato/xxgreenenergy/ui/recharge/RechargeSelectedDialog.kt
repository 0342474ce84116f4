/*
 * Shows a bottom-sheet dialog with a recharge amount, lets the user pick one payment channel, and
 * submits an encrypted recharge order. A PayParam arrives through the arguments bundle.
 * onViewCreated trims the channel list according to it and binds the list to the adapter. Confirm
 * then checks for a stored USER_ID and calls submitRecharge. That method encrypts every field with
 * one public key and posts them as JSON. The response data is then handed to PayHelper with type 1
 * or 2. The channels list and its isSelected flags are shared by the adapter, the item click
 * handler and confirm. Requests carry this fragment as their tag, so onDestroy can cancel them.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.lifecycleActivity
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.AliPay
import com.valdato.xxgreenenergy.entity.Channel
import com.valdato.xxgreenenergy.entity.PayParam
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.accountdetails.AddCardActivity
import com.valdato.xxgreenenergy.ui.login.LoginActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider

import app.pay.PayHelper
import app.resource.ids.ResourceIds
import app.util.TextFormatUtil
import com.valdato.zhcxlibrary.utils.AppManager
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils
import java.util.Locale

/**
 * Expects its arguments to hold a serializable PayParam under "payParam", as newInstance builds
 * them; without one the amount reads "0" and both channels stay listed.
 */
class RechargeSelectedDialog : DialogFragment() {
    private var rootView: View? = null
    private var window: Window? = null

    // 窗口宽高
    var mWidthAndHeight: Array<Int> = arrayOf(2)

    //=============传递的Parm=================
    private var payParam: PayParam? = null

    //微信支付=1，支付宝支付=2
    private var selectedChannel: Channel? = null
    /**
     * Starts with two channels, only the first preselected; the adapter holds this same list, so
     * removals and flag changes here are what the list shows and what confirm submits.
     */
    private var channels: MutableList<Channel> = listOf(
        Channel(1, "微信", R.mipmap.icon_recharge_wehat, true, "wechat"),
        Channel(2, "支付宝", R.mipmap.icon_recharge_alipay, false, "alipay")
    ).toMutableList()
    private lateinit var channelAdapter:RechargeChannelAdapter

    /**
     * Called on an existing instance but returns a new dialog; only the returned one carries the
     * bundle, so that is the one to show.
     */
    fun newInstance(payParam: PayParam): RechargeSelectedDialog {
        val dialog = RechargeSelectedDialog()
        val bundle = Bundle()
        bundle.putSerializable("payParam",payParam)
        dialog.arguments = bundle
        return dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the full-width, content-height layout after a configuration change, using the
        // window cached in onStart.
        mWidthAndHeight = TextFormatUtil.getWidthAndHeight(window)
        // 宽度铺满屏幕，高度自适应
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background plus llBg's background alpha of 0 leaves only the
        // inflated content visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rootView = inflater.inflate(R.layout.recharge_selected_dialog, container, false)
        val linearLayout = rootView?.findViewById(R.id.llBg) as LinearLayout?
        linearLayout?.background?.alpha = 0
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any recharge request still running, since submitRecharge tags each one with this
        // fragment; its callbacks would otherwise reach a destroyed dialog.
        OkGo.getInstance().cancelTag(this)
    }

    /**
     * 当对话框消失时关闭键盘
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppManager.getAppManager().hideSoftKeyBoard(lifecycleActivity)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.setCanceledOnTouchOutside(true)
        // The window is cached for onConfigurationChanged; it stays null until the first onStart.
        window = dialog?.window
        mWidthAndHeight = TextFormatUtil.getWidthAndHeight(window)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomAnimation)
        // 宽度铺满屏幕，高度自适应
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置导航栏颜色
        ImmersionBar.with(this).navigationBarColor(R.color.white).init()

        val data = arguments?.getSerializable("payParam")
        payParam = data as? PayParam
        val cjPayType = payParam?.surePayType
        // surePayType 1 keeps only the first channel and 2 keeps only the second; any other value,
        // or no PayParam, keeps both. Example: surePayType 2 removes index 0, leaving the second
        // channel, which starts unselected.
        if (cjPayType==1){
            channels.removeAt(1)
        }else if (cjPayType==2){
            channels.removeAt(0)
        }
        requireView().findViewById<TextView>(ResourceIds.tvAmount).text = (payParam?.amount?.toString() ?: "0")
        requireView().findViewById<RecyclerView>(ResourceIds.rvChannel).layoutManager = LinearLayoutManager(lifecycleActivity)
        channelAdapter = RechargeChannelAdapter(R.layout.recharge_channel_item,channels)
        requireView().findViewById<RecyclerView>(ResourceIds.rvChannel).adapter = channelAdapter
        requireView().findViewById<RecyclerView>(ResourceIds.rvChannel).addItemDecoration(
            RecycleViewNBottomDivider(lifecycleActivity)
        )
        requireView().findViewById<TextView>(ResourceIds.tvConfirm).setOnClickListener {
            // A non-empty stored USER_ID counts as logged in; otherwise LoginActivity opens and
            // nothing is submitted.
            if (!StringUtils.isEmpty(GreenEnergyApplication.instance.mSPUtils?.getString("USER_ID"))) {
                // Selection is read from the isSelected flags, not from the last tap, so the
                // preselected channel is used if the user never taps; if no flag is set, null is
                // passed and submitRecharge does nothing.
                selectedChannel = channels.firstOrNull { it.isSelected }
                submitRecharge(selectedChannel)
            } else {
                startActivity(Intent(lifecycleActivity, LoginActivity::class.java))
            }
        }
        channelAdapter.setOnItemChildClickListener { adapter, _, position ->
            val channel = adapter.getItem(position) as Channel
            selectedChannel = channel
            // Clearing every flag before setting the tapped one keeps at most one channel
            // selected, which firstOrNull on confirm relies on.
            channels.forEach { it.isSelected = false }
            channel.isSelected = true
            adapter.notifyDataSetChanged()
        }
        // 点击进入添加卡界面
        requireView().findViewById<LinearLayout>(ResourceIds.llAddCard).setOnClickListener {
            startActivity(Intent(lifecycleActivity, AddCardActivity::class.java))
        }
    }

    // 参数经RSA公钥加密后提交充值订单
    private fun submitRecharge(channel: Channel?) {
        if (channel!=null){
            // These decoded bytes are the key for every field below; each value is encrypted on
            // its own.
            val keyBytes = Base64.decode(
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB",
                Base64.DEFAULT
            )
            val map = mutableMapOf<String, String>()
            map["payType"] = RsaUtils.encryptByPublicKey(channel.channelTypeName?.toByteArray(), keyBytes)
            // Two decimals under Locale.US keep a dot as the separator; for example, 12.5 becomes
            // "12.50" before encryption.
            map["amount"] = RsaUtils.encryptByPublicKey(String.format(Locale.US, "%.2f", payParam?.amount ?: 0).toByteArray(), keyBytes)//充值金额
            map["body"] =  RsaUtils.encryptByPublicKey(payParam?.body?.toByteArray(), keyBytes)
            map["attach"] =  RsaUtils.encryptByPublicKey(payParam?.attach?.toByteArray(), keyBytes)
            // payChannel is the same constant for every channel; only payType, taken from
            // channelTypeName, tells the channels apart.
            map["payChannel"] =  RsaUtils.encryptByPublicKey("02".toByteArray(), keyBytes)
            map["businessType"] = RsaUtils.encryptByPublicKey(payParam?.businessType?.name?.toByteArray(), keyBytes)
            // 参数动态扩展部分进行加密送出
            payParam?.extraParams?.forEach { (key, value) ->
                map[key] = RsaUtils.encryptByPublicKey(value.toByteArray(), keyBytes)
            }
            val rechargePath = "https://api.charging.example/charging/pay/authc/recharge/order"
            // Tagged with this fragment so onDestroy can cancel it; the encrypted map goes out as
            // a JSON body.
            OkGo.post<String>(rechargePath)
                .tag(this)
                .upJson(JSON.toJSONString(map))
                .execute(object : StringDialogCallback(lifecycleActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        LogUtils.e(response?.body())
                        try {
                            val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                            // The dialog is dismissed after any parsed response, whether result is
                            // true or false; an exception while parsing or paying skips dismiss
                            // and only shows its message.
                            if (responseBean.result) {
                                if (!StringUtils.isEmpty(responseBean.data)) {
                                    // channelType 1 passes data to PayHelper as it is, while 2
                                    // first parses it into AliPay and passes its body; any other
                                    // type just falls through to dismiss.
                                    when (channel.channelType) {
                                        1 -> PayHelper.getInstance(lifecycleActivity).pay(1, responseBean.data)
                                        2 -> {
                                            val aliPay = JSON.parseObject(responseBean.data, AliPay::class.java)
                                            if (aliPay != null) {
                                                PayHelper.getInstance(lifecycleActivity).pay(2, aliPay.body)
                                            } else {
                                                Toast.makeText(lifecycleActivity, responseBean.resultDesc, Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(lifecycleActivity, responseBean.resultDesc, Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                Toast.makeText(lifecycleActivity, responseBean.resultDesc, Toast.LENGTH_SHORT).show()
                            }
                            dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(lifecycleActivity, e.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // A failed request leaves the dialog open so the user can confirm again.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        LogUtils.e(response?.exception.toString())
                        Toast.makeText(lifecycleActivity, response?.exception?.message, Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }

}
