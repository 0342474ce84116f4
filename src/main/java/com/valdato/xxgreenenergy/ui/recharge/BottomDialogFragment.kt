/*
 * Shows a bottom-sheet dialog where a logged-in user picks a payment channel and recharges the
 * amount passed as the "money" argument. onViewCreated binds the amount, the channel list and the
 * click handlers. Tapping the recharge button sends the selected channel and amount, each
 * encrypted with an embedded key, to the recharge order endpoint. A successful order hands the
 * returned data to PayUtils according to the channel type. The pay listener callbacks toast the
 * outcome and close the dialog, and pending requests tagged with the fragment are cancelled in
 * onDestroy.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.content.Intent
import android.content.res.Configuration
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.AliPay
import com.valdato.xxgreenenergy.entity.Channel
import com.valdato.xxgreenenergy.entity.ResponseBean
import app.pay.PayListener as PayResultListener
import app.pay.PayHelper as PayUtils
import com.valdato.xxgreenenergy.ui.accountdetails.AddCardActivity
import com.valdato.xxgreenenergy.ui.login.LoginActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import app.util.TextFormatUtil as Utils
import com.valdato.zhcxlibrary.utils.AppManager
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import java.util.Locale

class BottomDialogFragment : DialogFragment(), PayResultListener {
    /**
     * Channel for the current payment, set from the selected list entry when recharging or from
     * the tapped item.
     */
    private var mChannelType: Channel? = null
    private lateinit var mRechargeChannelAdapter: RechargeChannelAdapter
    private var mRootView: View? = null
    private var mWindow: Window? = null
    var mWidthAndHeight: Array<Int> = arrayOf(2)
    private var mMoney: Float? = 0f
    /**
     * The first channel starts selected and the item click handler keeps exactly one selected,
     * which the recharge button relies on.
     */
    private var mChannelList: MutableList<Channel> = mutableListOf(
        Channel(1, "微信", R.mipmap.icon_recharge_wehat, true, "wechat"),
        Channel(2, "支付宝", R.mipmap.icon_recharge_alipay, false, "alipay")
    )

    /**
     * Builds a fresh fragment with the amount stored under the "money" key that onViewCreated
     * reads back; the instance it is called on is left unchanged.
     */
    fun newInstance(money: Float): BottomDialogFragment {
        val fragment = BottomDialogFragment()
        val bundle = Bundle()
        bundle.putFloat("money", money)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true) // 外部点击取消
        // 设置宽度为屏宽、靠近屏幕底部。
        val window = dialog?.window
        mWindow = window
        mWidthAndHeight = Utils.getWidthAndHeight(mWindow)
        mWindow?.setGravity(Gravity.BOTTOM)
        mWindow?.setWindowAnimations(R.style.BottomAnimation)
        // MATCH_PARENT width with WRAP_CONTENT height makes the sheet span the screen and grow
        // only as tall as its content.
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a transparent window background and alpha 0 on llBg's drawable, neither paints
        // behind the sheet's own content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mRootView = inflater.inflate(R.layout.recharge_selected_dialog, container, false)
        val llBg = mRootView?.findViewById<LinearLayout>(R.id.llBg)
        llBg?.background?.alpha = 0
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white) // 这里设置NavigationBar 就是虚拟按键的颜色
            .init()
        // getFloat yields 0f when the key is absent, so mMoney is null only when there are no
        // arguments at all. A 50f argument shows as "50.0".
        mMoney = arguments?.getFloat("money")
        if (mMoney != null) {
            requireView().findViewById<TextView>(R.id.tvMoney).text = mMoney.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tvMoney).text = "0"
        }

        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.ryRechargeChannel)
        val layoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = layoutManager
        // The adapter is built on mChannelList itself, so it redraws the selection flags changed
        // in the click handler below.
        mRechargeChannelAdapter = RechargeChannelAdapter(R.layout.recharge_channel_item, mChannelList)
        requireView().findViewById<RecyclerView>(R.id.ryRechargeChannel).adapter =
            mRechargeChannelAdapter
        requireView().findViewById<RecyclerView>(R.id.ryRechargeChannel)
            .addItemDecoration(RecycleViewNBottomDivider(activity))

        requireView().findViewById<TextView>(R.id.tvRecharge).setOnClickListener {
            // A non-empty USER_ID in the application's shared preferences counts as logged in.
            // Otherwise the login screen opens instead of paying.
            if (!StringUtils.isEmpty(GreenEnergyApplication.instance.mSPUtils?.getString("USER_ID"))) {
                // first throws if no channel is selected, but the one-selected rule of
                // mChannelList guarantees a match. desc is passed empty, so attach carries an
                // encrypted empty string.
                mChannelType = mChannelList.first { it.isSelected }
                toApplyForPayment(mChannelType, mMoney, "")
            } else {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }
        // Clearing every flag before setting the tapped item keeps exactly one channel selected.
        mRechargeChannelAdapter.setOnItemChildClickListener { adapter, view1, i ->
            val item = adapter.getItem(i) as Channel
            mChannelType = item
            mChannelList.forEach {
                it.isSelected = false
            }
            item.isSelected = true
            adapter.notifyDataSetChanged()
        }
        requireView().findViewById<LinearLayout>(R.id.llAddBank).setOnClickListener {
            val intent = Intent(activity, AddCardActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * After a rotation or other configuration change, the layout is reapplied so the sheet stays
     * full width.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mWidthAndHeight = Utils.getWidthAndHeight(mWindow)
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /*
  * 充值
  */
    private fun toApplyForPayment(channel: Channel?, money: Float?, desc: String?) {
        // A null channel sends nothing and leaves the dialog open.
        if (channel != null) {
            // The decoded bytes are the key for every field encrypted below, so no payload field
            // is sent as plain text.
            val decoded = Base64.decode(
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB",
                Base64.DEFAULT
            )
            // LinkedHashMap keeps insertion order, so the JSON body lists the fields in the order
            // they are put.
            val data: MutableMap<String, Any?> = LinkedHashMap()
            data["payType"] =
                DeviceUtils.encryptByPublicKey(channel.channelTypeName?.toByteArray(Charsets.UTF_8), decoded)
            // Locale.US fixes the decimal point and %.2f fixes two decimals. For example, 50f
            // becomes "50.00" even on a device whose locale would write "50,00".
            data["amount"] =
                DeviceUtils.encryptByPublicKey(String.format(Locale.US, "%.2f", money).toByteArray(Charsets.UTF_8), decoded)
            data["body"] =
                DeviceUtils.encryptByPublicKey("示例电站-账户充值".toByteArray(Charsets.UTF_8), decoded)
            data["attach"] = DeviceUtils.encryptByPublicKey(desc?.toByteArray(Charsets.UTF_8), decoded)
            // The payment channel code is the same for every order from this dialog.
            data["payChannel"] = DeviceUtils.encryptByPublicKey("02".toByteArray(Charsets.UTF_8), decoded)
            // Tagging the request with this fragment lets the cancelTag call in onDestroy cancel
            // it.
            OkGo.post<String>("https://api.greenpower.example/charging/pay/authc/recharge/order")
                .tag(this)
                .upJson(JSON.toJSONString(data))
                .execute(object : StringDialogCallback(activity) {
                    override fun onSuccess(response: Response<String>?) {
                        LogUtils.e(response?.body())
                        try {

                            var responseStr: String? = response?.body()
                            var responseBean = JSON.parseObject(responseStr, ResponseBean::class.java)
                            // Only a true result with non-empty data goes on to payment; every
                            // other response toasts the server's resultDesc.
                            if (responseBean.result) {
                                if (!StringUtils.isEmpty(responseBean.data)) {
                                    // Channel 1 passes the order data to pay(1, ...) unchanged.
                                    // Channel 2 parses it as an AliPay object and passes its body
                                    // to pay(2, ...). Any other type does nothing here.
                                    when (channel.channelType) {
                                        1 -> {
                                            PayUtils.getInstance(activity).pay(1, responseBean.data)
                                        }
                                        2 -> {
                                            var alipay: AliPay? = JSON.parseObject(
                                                responseBean.data,
                                                AliPay::class.java
                                            )
                                            if (alipay != null) {
                                                PayUtils.getInstance(activity)
                                                    .pay(2, alipay.body)
                                            } else {
                                                Toast.makeText(
                                                    activity,
                                                    responseBean.resultDesc,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(
                                        activity,
                                        responseBean.resultDesc,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            } else {
                                Toast.makeText(activity, responseBean.resultDesc, Toast.LENGTH_SHORT)
                                    .show()
                            }
                            // Reached for every response that parsed, including after a payment
                            // was started, so the dialog closes either way. A parse exception
                            // skips this and keeps the dialog open while showing the message.
                            dismiss()

                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Network and HTTP failures keep the dialog open and show the exception
                    // message.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        LogUtils.e(response?.exception.toString())
                        Toast.makeText(activity, response?.exception?.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                })

        }
    }

    /**
     * Each of the three pay outcomes shows its own toast and then closes the dialog.
     */
    override fun onPaySuccess() {
        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onPayError() {
        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onPayCancel() {
        Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the host activity's soft keyboard when the dialog's view is torn down.
        AppManager.getAppManager().hideSoftKeyBoard(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any recharge request still pending under this fragment's tag.
        OkGo.getInstance().cancelTag(this)
    }

}
