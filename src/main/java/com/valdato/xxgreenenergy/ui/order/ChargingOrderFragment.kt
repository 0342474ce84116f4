/*
 * Shows the live state of an order that is charging: remaining time, battery level, power,
 * voltage, current, duration, energy used and a money amount. Data arrives in two ways. setData
 * stores details that initView renders once the layout exists. EventBus events with a matching
 * action, delivered on the main thread, re-render later updates. initView registers with EventBus
 * and onDestroyView unregisters, also stopping the battery animation. The user_type argument, read
 * before the first render, picks which money figure and title are shown.
 */
package com.valdato.xxgreenenergy.ui.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import base.BaseLazyFragment
import com.apkfuns.logutils.LogUtils
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.OrderInfoDetails
import com.valdato.xxgreenenergy.widget.BatteryVehicleView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.roundToInt

/**
 * 充电中订单详情
 */
class ChargingOrderFragment : BaseLazyFragment() {

    /**
     * Used only for the first render in initView, so setData must be called before the view is
     * created for these details to appear.
     */
    private var orderDetails: OrderInfoDetails? = null

    /**
     * 显示的金额
     */
    private var displayMoney: String? = null

    /**
     * Set by readUserType in initView; with no arguments bundle it becomes null, which
     * setLayoutData treats like any non-zero type.
     */
    private var userType: Int? = 0

    private fun readUserType() {
        userType = (arguments?.getInt("user_type", 0))
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Registered before the first render so later events reach onMessageEvent; onDestroyView
        // unregisters it.
        EventBus.getDefault().register(this)
        readUserType()
        setLayoutData(orderDetails)
    }

    override fun getLayoutId(): Int {
        return R.layout.chargingorder_fragment
    }

    /**
     * Puts the user type in the arguments bundle under user_type, the key readUserType looks up.
     */
    fun newInstance(userType: Int): ChargingOrderFragment{
        var fragment = ChargingOrderFragment()
        var bundle = Bundle()
        bundle.putInt("user_type",userType)
        fragment.arguments = bundle
        return fragment
    }
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.e("ChargingOrderFragment onDestroyView")
        // Stops the animation that setLayoutData starts on each update carrying a battery level.
        view!!.findViewById<BatteryVehicleView>(R.id.battery_view).stopAnim()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event<Any>?) {
        // Only events with this exact action are handled; their data is taken as an
        // OrderInfoDetails and rendered directly, without replacing orderDetails.
        if (event != null && event.action == "0x810") {
            val actionData: Any? = event.data
            setLayoutData(actionData as OrderInfoDetails)
        }
    }

    fun setData(orderDetails: OrderInfoDetails?) {
        this.orderDetails = orderDetails
    }

    /**
     * Each block updates its view only when its field is non-empty, so missing fields leave the
     * earlier text in place. Numbers get a large span and their unit suffix a smaller one, both
     * sized in dp.
     */
    @SuppressLint("SetTextI18n")
    fun setLayoutData(gsonBean: OrderInfoDetails?) {
        // The value is divided by 60 and rounded to whole minutes: 150 gives 2.5, which roundToInt
        // turns into 3; text that is not a number counts as 0.
        if (!StringUtils.isEmpty(gsonBean?.remainingTime)) {
            view?.findViewById<TextView>(R.id.tv_remaining_time)?.let { textView ->
                textView.text = "预计还需" + ((gsonBean?.remainingTime?.toFloatOrNull()
                    ?: 0f) / 60).roundToInt() + "分钟充满"
            }

        }

        // A level of 85 becomes a progress of 0.85, and the animation is started again on every
        // update that carries a level.
        if (!StringUtils.isEmpty(gsonBean?.socEndElectricity)) {
            view?.findViewById<BatteryVehicleView>(R.id.battery_view)?.let { batteryView ->
                batteryView.setProgress((gsonBean?.socEndElectricity?.toFloatOrNull() ?: 0f) / 100f)
            }
            view?.findViewById<BatteryVehicleView>(R.id.battery_view)?.let { batteryView ->
                batteryView.startAnim()
            }

            // For 85 the text is 85%: characters 0 to 2 get 24dp and the last one, the percent
            // sign, gets 16dp.
            var ssl = SpannableString(gsonBean?.socEndElectricity + "%");
            ssl.setSpan(AbsoluteSizeSpan(24, true), 0, ssl.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssl.setSpan(AbsoluteSizeSpan(16, true), ssl.length - 1, ssl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view?.findViewById<TextView>(R.id.tv_soc)?.let { textView ->
                textView.text = ssl
            }
        }
        if (!StringUtils.isEmpty(gsonBean?.currPower)) {
            // The unit KW is two characters, so the small span covers the last two.
            var ssl = SpannableString(gsonBean?.currPower + "KW");
            ssl.setSpan(AbsoluteSizeSpan(16, true), 0, ssl.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssl.setSpan(AbsoluteSizeSpan(12, true), ssl.length - 2, ssl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view?.findViewById<TextView>(R.id.tv_power)?.let { textView ->
                textView.text = ssl
            }
        }
        if (!StringUtils.isEmpty(gsonBean?.currVoltage)) {
            // Voltage and current use a one-character unit, so only the last character is shrunk.
            var ssl = SpannableString(gsonBean?.currVoltage + "V");
            ssl.setSpan(AbsoluteSizeSpan(16, true), 0, ssl.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssl.setSpan(AbsoluteSizeSpan(12, true), ssl.length - 1, ssl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view?.findViewById<TextView>(R.id.tv_voltage)?.let { textView ->
                textView.text = ssl
            }
        }
        if (!StringUtils.isEmpty(gsonBean?.currElectricity)) {
            var ssl = SpannableString(gsonBean?.currElectricity + "A");
            ssl.setSpan(AbsoluteSizeSpan(16, true), 0, ssl.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssl.setSpan(AbsoluteSizeSpan(12, true), ssl.length - 1, ssl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view?.findViewById<TextView>(R.id.tv_current)?.let { textView ->
                textView.text = ssl
            }
        }

        // Runs only when duration parses as an integer, so the formatter is always given a number.
        if (!StringUtils.isEmpty(gsonBean?.duration) && gsonBean?.duration?.toIntOrNull() != null) {
            //状态时长，即充电时长
            var friendlyTime = gsonBean?.duration?.toIntOrNull()?.let { DateUtils.getFriendlyTime(it) }
            var ssl = SpannableString(friendlyTime);
            // The suffix width depends on length: a text of two characters or fewer shrinks only
            // its last character, and a longer text shrinks its last two.
            ssl.setSpan(AbsoluteSizeSpan(24, true), 0, ssl.length - if (ssl.length <= 2) 1 else 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssl.setSpan(AbsoluteSizeSpan(12, true), ssl.length - if (ssl.length <= 2) 1 else 2, ssl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view?.findViewById<TextView>(R.id.tv_duration)?.let { textView ->
                textView.text = ssl
            }
        }


        if (!StringUtils.isEmpty(gsonBean?.useDegree)) {
            var ssl = SpannableString(gsonBean?.useDegree + "度");
            ssl.setSpan(AbsoluteSizeSpan(24, true), 0, ssl.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssl.setSpan(AbsoluteSizeSpan(12, true), ssl.length - 1, ssl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view?.findViewById<TextView>(R.id.tv_degree)?.let { textView ->
                textView.text = ssl
            }
        }

        // Any user type other than 0, including null, shows showMoney under 消费总额; type 0 shows
        // showChargeMoney under 充电费用.
        if (userType != 0) {
            // displayMoney is a field that is never reset, so when money is empty the figure from
            // an earlier update stays on screen.
            if (!StringUtils.isEmpty(gsonBean?.money)) {
                displayMoney = gsonBean?.showMoney
            }
            view?.findViewById<TextView>(R.id.tv_money_title)?.let { textView ->
                textView.text = "消费总额"
            }
        } else {
            // Both amounts must be present before showChargeMoney replaces the stored figure.
            if (!StringUtils.isEmpty(gsonBean?.serviceAmount) && !StringUtils.isEmpty(gsonBean?.electricityAmount)) {
                displayMoney = gsonBean?.showChargeMoney
            }
            view?.findViewById<TextView>(R.id.tv_money_title)?.let { textView ->
                textView.text = "充电费用"
            }
        }

        // Only the last character of the amount is drawn at 12dp; the rest is drawn at 24dp.
        if (!StringUtils.isEmpty(displayMoney)) {
            var ssl = SpannableString(displayMoney);
            ssl.setSpan(AbsoluteSizeSpan(24, true), 0, ssl.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssl.setSpan(AbsoluteSizeSpan(12, true), ssl.length - 1, ssl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view?.findViewById<TextView>(R.id.tv_money)?.let { textView ->
                textView.text = ssl
            }
        }
    }

}
