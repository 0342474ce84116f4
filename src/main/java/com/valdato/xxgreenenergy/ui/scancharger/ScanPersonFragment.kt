/*
 * Drives the charging-start screen for one scanned pile that arrives as a fragment argument. It
 * loads the pile's rate schemes, parking discount, coupon count, account balance, car plate and a
 * feature flag. It then renders the pile's guns either as checkboxes (1 to 4 guns) or as a
 * single-choice picker (more). Charging starts with one request, paid either from the account
 * balance or through WeChat Pay Score. The Pay Score path continues when an EventBus message
 * arrives and polls the order state until an order code appears. Shared fields link the steps: the
 * selected coupon, the couponAvailable flag, the payment mode and the gun-sequence buffers. The
 * fragment registers with EventBus in initView and unregisters in onDestroy.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.fragment.app.FragmentTransaction

import base.BaseLazyFragment

import base.lifecycleActivity
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.CarNoBean
import com.valdato.xxgreenenergy.entity.ChargemanageScheme
import com.valdato.xxgreenenergy.entity.CouponBean
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.FaultPushConfigModel
import com.valdato.xxgreenenergy.entity.GunlistBean
import com.valdato.xxgreenenergy.entity.NewPilelistBean
import com.valdato.xxgreenenergy.entity.OrderDetails
import com.valdato.xxgreenenergy.entity.ParkDiscount
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.WxPayPointsOrderDetail
import com.valdato.xxgreenenergy.extension.setDrawableLeft
import com.valdato.xxgreenenergy.ui.coupon.CouponListActivity
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as HintDialogs
import com.valdato.xxgreenenergy.ui.dialog.PickerDialog
import com.valdato.xxgreenenergy.ui.main.mine.CarNoActivity
import com.valdato.xxgreenenergy.ui.main.mine.MyOrderListActivity
import com.valdato.xxgreenenergy.ui.main.mine.SwitchCompaniesActivity
import com.valdato.xxgreenenergy.ui.order.NewOrderDetailActivity
import com.valdato.xxgreenenergy.ui.recharge.RechargeActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.dp2px
import com.valdato.xxgreenenergy.utils.ext.emptyLineValue
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.xxgreenenergy.R

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.scanperson_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScanPersonFragment : BaseLazyFragment() {

    /**
     * Set only by loadBalance, after rounding to at most two decimals. It stays 0.0 until that
     * reply arrives, so the estimate reports an insufficient balance before then.
     */
    private var balance: Double = 0.0
    private var pileBean: NewPilelistBean? = null
    /**
     * Set true when a balance-mode start reply carries no order data; openOrderAfterWait then
     * opens the order list instead of a detail page.
     */
    private var noOrderCode: Boolean = false
    /**
     * True when the pile has a gun count outside 1..4. In that case one gun is chosen through the
     * picker, selectedGunSeq is submitted and the checkboxes are hidden.
     */
    private var selectGunMode: Boolean = false
    /**
     * Switches between balance payment (false) and WeChat Pay Score (true). It chooses the
     * endpoint in submitCharge, skips the amount check and blocks fillFullBalance.
     */
    private var wxPayMode: Boolean = false
    /**
     * Filled from the "0x982" event sent back by the coupon list. It is cleared when both guns of
     * a two-gun pile are checked.
     */
    private var selectedCoupon: CouponBean? = null
    /**
     * Rebuilt on every submit from the checked boxes, each sequence followed by a comma; for
     * example, boxes tagged "1" and "2" give "1,2,".
     */
    private var selectedGunSeqs: StringBuffer? = null
    /**
     * Holds the picker's single choice, also ending in a comma (e.g. "3,"). It must be created
     * before refreshPileView, because updateSelectedGun only appends when it is non-null.
     */
    private var selectedGunSeq: StringBuffer? = null
    /**
     * Picker position, restored when the picker is reopened.
     */
    private var selectedGunIndex = 0
    private var loadingDialog: LoadingDialog? = null
    /**
     * Timer for the next Pay Score query; each timer disposes itself after firing, and onDestroy
     * disposes any one still pending.
     */
    private var pollDisposable: Disposable? = null
    /**
     * The value "people" hides the company-switch row.
     */
    private var fromSource: String? = ""
    /**
     * Raw coupon count from the server, kept so the coupon label can be restored after a coupon is
     * deselected or coupons are re-allowed.
     */
    private var couponCountText: String? = ""
    /**
     * One checkbox per gun in checkbox mode; each tag holds the gun's sequence, which submitCharge
     * reads back.
     */
    private val gunBoxes = mutableListOf<CheckBox>()
    private var chargeSchemes = mutableListOf<ChargemanageScheme>()
    /**
     * Copy of the pile's guns, used only in picker mode; gunCodes holds the picker labels, rebuilt
     * from it each time the picker opens.
     */
    private var gunList = mutableListOf<GunlistBean>()
    private var gunCodes = mutableListOf<String>()
    /**
     * False while both guns of a two-gun pile are checked in a non-"1" output model. While false,
     * the coupon list cannot be opened and Pay Score cannot be selected.
     */
    private var couponAvailable = true
    /**
     * Stored from the Pay Score start reply and used both as a path segment and as a parameter
     * when polling the order state.
     */
    private var wechatOrderId = ""

    override fun getLayoutId(): Int {
        return R.layout.scanperson_fragment
    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View?, bundle: Bundle?) {
        // Argument keys match those written by newInstance.
        pileBean = arguments?.getSerializable("PileBean") as NewPilelistBean?
        fromSource = arguments?.getString("from")
        selectedGunSeq = StringBuffer()
        selectedGunSeqs = StringBuffer()
        // Shown only while the Pay Score order is polled.
        loadingDialog = LoadingDialog(lifecycleActivity, "充电启动中")
        // These requests run asynchronously. chargeSchemes can still be empty when the user starts
        // typing, and the estimate then uses zero rates and shows 0.00.
        loadChargeSchemes(pileBean?.uuid)
        loadParkDiscount(pileBean?.uuid)
        loadCouponCount()
        refreshPileView()
        // Recalculates on every edit; text that is not a number, such as a lone ".", counts as
        // 0.0.
        etChargeMoney.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!StringUtils.isEmpty(s.toString())) {
                    updateEstimateText(s.toString().toDoubleOrNull() ?: 0.0)
                } else {
                    updateEstimateText(0.0)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        setListener()
        loadFaultPushConfig()
        // Needed for the pay-result and coupon-selection events handled further down.
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPileView() {
        // Opening from "people" hides company switching; any other value, including null, shows
        // it.
        if (!StringUtils.isEmpty(fromSource) && TextUtils.equals(fromSource, "people")) {
            rlSwitchCompany.gone()
        } else {
            rlSwitchCompany.visible()
        }
        if (pileBean != null) {
            tvPileName.text = pileBean?.name
            // Marks the first gun in the bean as checked; the checkboxes created below still start
            // unchecked.
            pileBean?.gunlist?.first()?.isCheck = true
            if (pileBean?.gunCount!! > 0) {
                // Piles with 1 to 4 guns get checkboxes; for example, a pile with 6 guns falls
                // through to the picker branch.
                if (pileBean?.gunCount in 1..4) {
                    // Output model "1" allows only one checked gun. Any other model allows
                    // several, with a two-gun rule that disables coupons.
                    if (pileBean?.outputModel == "1") {
                        if (!pileBean?.gunlist.isNullOrEmpty()) {
                            // Clears earlier views and boxes so that a repeated call does not
                            // duplicate the gun rows.
                            llLeftGun.removeAllViews()
                            llRightGun.removeAllViews()
                            gunBoxes.clear()
                            for (i in 0 until pileBean?.gunlist!!.size) {
                                // Inflated without a parent, so layout params are set here, with
                                // an 8dp vertical margin.
                                val checkBox = layoutInflater.inflate(R.layout.layout_checkbox, null, false) as CheckBox
                                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                val padding = checkBox.dp2px(8)
                                params.setMargins(0, padding, 0, padding)
                                checkBox.layoutParams = params
                                checkBox.isChecked = false
                                gunBoxes.add(checkBox)
                            }
                            if (gunBoxes.isNotEmpty()) {
                                // Up to two boxes go in the right column, and the left column is
                                // hidden. With more boxes, even indexes go left and odd indexes go
                                // right; for example, four guns put 0 and 2 left and 1 and 3
                                // right.
                                if (gunBoxes.size <= 2) {
                                    llLeftGun.gone()
                                    for (i in 0 until gunBoxes.size) {
                                        gunBoxes[i].text = "${pileBean!!.gunlist[i].sequence}#枪"
                                        gunBoxes[i].tag = pileBean!!.gunlist[i].sequence
                                        llRightGun.addView(gunBoxes[i])
                                    }
                                    // A lone gun is pre-checked. Listeners are attached only
                                    // afterwards, so the banner is refreshed by an explicit call.
                                    if (gunBoxes.size == 1) {
                                        gunBoxes.firstOrNull()?.isChecked = true
                                        refreshGunState()
                                    }
                                } else {
                                    llLeftGun.visible()
                                    for (i in 0 until gunBoxes.size) {
                                        if (i % 2 == 0) {
                                            gunBoxes[i].text = "${pileBean!!.gunlist[i].sequence}#枪"
                                            gunBoxes[i].tag = pileBean!!.gunlist[i].sequence
                                            llLeftGun.addView(gunBoxes[i])
                                        } else {
                                            gunBoxes[i].text = "${pileBean!!.gunlist[i].sequence}#枪"
                                            gunBoxes[i].tag = pileBean!!.gunlist[i].sequence
                                            llRightGun.addView(gunBoxes[i])
                                        }
                                    }
                                }
                                // 只允许选中一把枪
                                gunBoxes.forEach { checkBox ->
                                    checkBox.setOnCheckedChangeListener { checkBoxView, selected ->
                                        if (selected) {
                                            // Unchecks every box, then re-checks the one just
                                            // selected, so at most one box stays checked. Boxes
                                            // switched off here fire their own listener with
                                            // false, which only refreshes the banner.
                                            for (i in gunBoxes) {
                                                i.isChecked = false
                                            }
                                            checkBox.isChecked = true
                                        }
                                        // Runs on both check and uncheck, so the banner always
                                        // follows the current boxes.
                                        refreshGunState()
                                    }
                                }
                            }
                        }
                    } else {
                        if (!pileBean?.gunlist.isNullOrEmpty()) {
                            llLeftGun.removeAllViews()
                            llRightGun.removeAllViews()
                            gunBoxes.clear()
                            // One counter shared by every listener created in this pass; it tracks
                            // how many boxes are checked.
                            var count = 0
                            for (i in 0 until pileBean?.gunlist!!.size) {
                                val checkBox = layoutInflater.inflate(R.layout.layout_checkbox, null, false) as CheckBox
                                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                val padding = checkBox.dp2px(8)
                                params.setMargins(0, padding, 0, padding)
                                checkBox.layoutParams = params
                                checkBox.isChecked = false
                                gunBoxes.add(checkBox)
                                // 两把枪同时选中时不可使用优惠券
                                checkBox.setOnCheckedChangeListener { _, isChecked ->
                                    count = if (isChecked) {
                                        count++
                                        count
                                    } else {
                                        count--
                                        count
                                    }

                                    // Coupons are blocked only when exactly two boxes are checked
                                    // on a pile with exactly two guns. Otherwise the label shows,
                                    // in order, the chosen coupon's name, the available count, or
                                    // "no coupon", and coupons are allowed again.
                                    if (count == 2 && pileBean?.gunlist?.size == 2) {
                                        showMessage("两枪一车，不可使用优惠券")
                                        tvCouponCount.text = "暂无可用优惠券"
                                        couponAvailable = false
                                        selectedCoupon = null
                                    } else {
                                        tvCouponCount.text = when {
                                            selectedCoupon != null -> String.emptyLineValue(selectedCoupon?.name)
                                            !TextUtils.isEmpty(couponCountText) && !TextUtils.equals(couponCountText, "0") -> "$couponCountText" + "张可用"
                                            else -> "暂无可用优惠券"
                                        }
                                        couponAvailable = true
                                    }
                                    refreshGunState()
                                }
                            }
                            if (gunBoxes.isNotEmpty()) {
                                if (gunBoxes.size <= 2) {
                                    llLeftGun.gone()
                                    for (i in 0 until gunBoxes.size) {
                                        gunBoxes[i].text = "${pileBean!!.gunlist[i].sequence}#枪"
                                        gunBoxes[i].tag = pileBean!!.gunlist[i].sequence
                                        llRightGun.addView(gunBoxes[i])
                                    }
                                    // Here the listener is already attached, so pre-checking the
                                    // lone gun runs it: the counter becomes 1 and the banner
                                    // refreshes.
                                    if (gunBoxes.size == 1) {
                                        gunBoxes.firstOrNull()?.isChecked = true
                                    }
                                } else {
                                    llLeftGun.visible()
                                    for (i in 0 until gunBoxes.size) {
                                        if (i % 2 == 0) {
                                            gunBoxes[i].text = "${pileBean!!.gunlist[i].sequence}#枪"
                                            gunBoxes[i].tag = pileBean!!.gunlist[i].sequence
                                            llLeftGun.addView(gunBoxes[i])
                                        } else {
                                            gunBoxes[i].text = "${pileBean!!.gunlist[i].sequence}#枪"
                                            gunBoxes[i].tag = pileBean!!.gunlist[i].sequence
                                            llRightGun.addView(gunBoxes[i])
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Checkbox mode: the picker is hidden and the checkbox area is shown.
                    selectGunMode = false
                    slGunPicker.visibility = View.GONE
                    llGunCheck.visibility = View.VISIBLE
                } else {
                    // Picker mode: the first gun is preselected and its sequence stored. The label
                    // uses the gun's code, but the submitted value uses its sequence.
                    selectGunMode = true
                    slGunPicker.visibility = View.VISIBLE
                    llGunCheck.visibility = View.GONE
                    if (!StringUtils.isEmpty(pileBean?.name)) {
                        tvPickerPileName.text = pileBean?.name
                    }
                    tvPickedGun.text = "${pileBean?.gunlist?.first()?.code}" + "号枪"
                    updateSelectedGun(pileBean?.gunlist?.first())
                    // Appends without clearing, so gunList grows if this branch runs again.
                    pileBean?.gunlist?.let { gunList.addAll(it) }
                    refreshGunState()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateEstimateText(chargeMoney: Double) {
        // The estimate turns red when the amount exceeds the balance or the balance is not
        // positive. Otherwise kWh = amount / (first rateItem "1" value + first rateItem "2"
        // value); for example, 50 with rates 0.8 and 1.2 gives 25.00. A zero rate sum shows 0.00.
        if (chargeMoney > balance || balance <= 0) {
            tvEstimate.setTextColor(Color.parseColor("#EF3838"))
            tvEstimate.text = "余额不足，你的可用余额为" + String.format("%.2f", balance) + "元"
        } else {
            var rateValueList = 0.00
            var rateValuePeak = 0.00
            if (chargeSchemes.isNotEmpty()) {
                val mServiceChargeRate = chargeSchemes.filter { t -> t.rateItem == "1" }
                val mEnergyChargeRate = chargeSchemes.filter { t -> t.rateItem == "2" }

                if (mServiceChargeRate.isNotEmpty()) {
                    rateValueList = java.lang.Double.parseDouble(mServiceChargeRate.first().rateValue)
                }
                if (mEnergyChargeRate.isNotEmpty()) {
                    rateValuePeak = java.lang.Double.parseDouble(mEnergyChargeRate.first().rateValue)
                }
            }
            val rateSum = rateValueList + rateValuePeak
            var degree = if (rateSum > 0) (chargeMoney / rateSum) else 0.0
            tvEstimate.setTextColor(Color.parseColor("#CCCCCC"))
            tvEstimate.text = "约可充值" + String.format("%.2f", degree) + "度电"
        }

    }

    private fun setListener() {
        // The plate chosen on that screen is read again by loadCarNo in onResume.
        llCarNum.clickRepeatN {
            startActivity(Intent(lifecycleActivity, CarNoActivity::class.java))
        }
        llPickGun.setOnClickListener { view -> onGunPickClick(view) }
        llCoupon.setOnClickListener { view -> openCouponList(view) }
        llWxPayPoints.clickRepeatN {
            // Pay Score is refused under the same two-gun condition as coupons. Selecting it locks
            // the amount field, because no amount is required in that mode.
            if (!couponAvailable) {
                showMessage("两枪一车，不可使用微信支付分")
            } else {
                wxPayMode = true
                etChargeMoney.isEnabled = false
                refreshWxPayMode()
            }
        }
        // Returning to balance payment unlocks the amount field.
        llMoneyPay.clickRepeatN {
            wxPayMode = false
            etChargeMoney.isEnabled = true
            refreshWxPayMode()
        }
        tvAllBalance.setOnClickListener { view -> fillFullBalance(view) }
        tvStartCharge.setOnClickListener { view -> submitCharge(view) }
        rlSwitchCompany.setOnClickListener { view -> openSwitchCompany(view) }
        tvChargeExplain.setOnClickListener { view -> showChargeExplain(view) }
        tvRecharge.setOnClickListener { view -> openRecharge(view) }
    }

    /**
     * Checks run in order: an amount is needed in balance mode only; in checkbox mode 1 or 2 boxes
     * must be checked; in picker mode a sequence must be stored. The sequences are then sent with
     * strategy "1" and strategy value "0".
     */
    private fun submitCharge(view: View) {
        val selectGuns = ArrayList<String>()
        val chargeMoney = etChargeMoney.text.toString()
        // Reset on each attempt so that sequences from an earlier submit are not repeated.
        selectedGunSeqs = StringBuffer()
        for (checkBox in gunBoxes) {
            if (checkBox.isChecked) {
                // Tags were set from gun sequences in refreshPileView.
                selectGuns.add(checkBox.tag as String)
            }
        }
        if (StringUtils.isEmpty(chargeMoney) && !wxPayMode) {
            showError("请填写充电金额")
        } else if (!selectGunMode && selectGuns.isEmpty()) {
            showError("请选择充电枪")
        } else if (!selectGunMode && selectGuns.size > 2) {
            showError("充电枪个数超出")
        } else if (selectGunMode && (selectedGunSeq == null || selectedGunSeq!!.isEmpty())) {
            showMessage("请选择充电枪")
        } else {
            if (pileBean != null) {
                for (gunSeq in selectGuns) {
                    selectedGunSeqs?.append("$gunSeq,")
                }
                // Checkbox mode sends the list built from the boxes; picker mode sends the picker
                // buffer.
                val gunSeqs = when (!selectGunMode) {
                    true -> selectedGunSeqs
                    false -> selectedGunSeq
                }
                // Drops the trailing comma: "1,2," becomes "1,2".
                submitScanCharge(pileBean?.uuid, gunSeqs?.substring(0, gunSeqs.length - 1), "1", "0", chargeMoney)
            }
        }
    }


    private fun openSwitchCompany(view: View) {
        val intent = Intent(lifecycleActivity, SwitchCompaniesActivity::class.java)
        intent.putExtra("type", 1)
        // Launched through the host activity, so the result for request code 10017 goes to the
        // activity rather than to this fragment.
        lifecycleActivity?.startActivityForResult(intent, 10017)
    }

    private fun showChargeExplain(view: View) {
        // Nothing opens until the rate schemes have loaded.
        if (chargeSchemes.isNotEmpty()) {
            val dialog = ChargeDescriptionDialog()
            val ft = childFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            dialog.setChargeManageSchemeList(chargeSchemes)
            dialog.show(ft, "explain")
        }
    }

    private fun openRecharge(view: View) {
        val intent = Intent(lifecycleActivity, RechargeActivity::class.java)
        intent.putExtra("type", 0)
        startActivity(intent)
    }

    private fun onGunPickClick(view: View) {
        showGunPicker()
    }

    private fun openCouponList(view: View) {
        // When coupons are blocked, this clears the coupon and resets the label instead of opening
        // the list. Otherwise it passes the pile and the current coupon uuid; the chosen coupon
        // comes back through the "0x982" event.
        if (!couponAvailable) {
            showMessage("两枪一车，不可使用优惠券")
            tvCouponCount.text = "暂无可用优惠券"
            selectedCoupon = null
        } else {
            val intent = Intent(lifecycleActivity, CouponListActivity::class.java)
            intent.putExtra("from", "scanperson")
            intent.putExtra("terminalId", pileBean?.uuid)
            intent.putExtra("uuid", selectedCoupon?.uuid)
            startActivity(intent)
        }
    }

    private fun fillFullBalance(view: View) {
        // Ignored in Pay Score mode. Setting the text runs the watcher, so the estimate updates at
        // once.
        if (wxPayMode) {
            return
        }
        etChargeMoney.setText("" + String.format("%.2f", balance))
    }

    private fun showOrderWaitDialog(orderDetails: OrderDetails?) {
        // The dialog's button callback goes on to openOrderAfterWait.
        HintDialogs.showWaitDialog(lifecycleActivity) { d, w -> openOrderAfterWait(orderDetails, d, w) }
    }

    private fun openOrderAfterWait(orderDetails: OrderDetails?, d: DialogInterface, w: Int) {
        // Opens the order detail when an order code exists, otherwise the order list. It then
        // posts 0x9902 and closes the host activity.
        if (noOrderCode || orderDetails == null || TextUtils.isEmpty(orderDetails.orderCode)) {
            startActivity(Intent(lifecycleActivity, MyOrderListActivity::class.java))
        } else {
            val intent = Intent(lifecycleActivity, NewOrderDetailActivity::class.java)
            intent.putExtra("orderCode", orderDetails.orderCode)
            startActivity(intent)
        }
        EventBus.getDefault().post(PushEventMessage("0x9902", null, 0x9902))
        lifecycleActivity?.finish()
    }

    private fun showGunPicker() {
        // Labels are rebuilt on every open. Picking updates the saved index, the label and
        // selectedGunSeq, in that order.
        if (gunList.isNotEmpty()) {
            val pickerDialog = PickerDialog(lifecycleActivity, gunCodes())
            pickerDialog.setCanceledOnTouchOutside(true)
            pickerDialog.setSelectedIndex(selectedGunIndex)
            pickerDialog.setOnItemPickListener(PickerDialog.OnItemPickListener<String> { position, selected ->
                selectedGunIndex = position
                tvPickedGun.text = selected
                updateSelectedGun(gunList[position])
            })
            pickerDialog.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(message: PushEventMessage?) {
        // Only id 0x1090 is handled; it starts Pay Score order polling.
        if (message?.id == 0x1090) {
            onPayResultEvent()
        }
    }

    private fun onPayResultEvent() {
        // Polling starts at count 0, and the loading dialog stays up until a final outcome.
        loadingDialog?.show()
        startWxPayPointByCount(0)
    }

    /**
     * A reply in state DOING or DONE with an order code opens the order. A CREATED reply without a
     * code retries after 2 seconds while reqCount is at most 3, so there are at most five queries
     * (counts 0 to 4). Count 4 shows an error. Any other state shows the server message.
     */
    private fun startWxPayPointByCount(reqCount: Int) {
        OkGo.get<BaseResponse<WxPayPointsOrderDetail>>("https://apis.charging.example/charging/operate/authc/wxpayscore/chargemanage/query/" + wechatOrderId).params("wechatOrderId", wechatOrderId).tag(this).execute(object : BaseResponseCallback<BaseResponse<WxPayPointsOrderDetail>>() {
            override fun onSuccess(response: Response<BaseResponse<WxPayPointsOrderDetail>>) {
                super.onSuccess(response)
                if (response.body().result) {
                    if (response.body().data != null) {
                        if (!response.body().data?.chargeOrderCode.isNullOrBlank() && (response.body().data?.state == "DOING" || response.body().data?.state == "DONE")) {
                            loadingDialog?.cancel()
                            val details = OrderDetails()
                            details.orderCode = response.body().data?.chargeOrderCode
                            showOrderWaitDialog(details)
                        } else if (response.body().data?.chargeOrderCode.isNullOrBlank() && response.body().data?.state == "CREATED") {
                            if (reqCount <= 3) {
                                // 订单仍在创建中，2秒后再次查询
                                pollDisposable = Observable.timer(2, TimeUnit.SECONDS).subscribe {
                                    startWxPayPointByCount(reqCount + 1)
                                    pollDisposable?.dispose()
                                }
                            } else {
                                loadingDialog?.cancel()
                                showError(if (response.body().data?.resp.isNullOrBlank()) "启动订单异常,请检查微信支付分是否达标" else response.body().data?.resp)
                            }
                        } else {
                            loadingDialog?.cancel()
                            showError(response.body().data?.resp ?: "获取订单失败")
                        }
                    } else {
                        // A reply without data, or a failed result, ends polling with the server
                        // description.
                        showError(response.body().resultDesc ?: "获取订单失败")
                        loadingDialog?.cancel()
                    }
                } else {
                    showError(response.body().resultDesc ?: "获取订单失败")
                    loadingDialog?.cancel()
                }
            }

            // A transport error closes the dialog and only logs; no message is shown to the user.
            override fun onError(response: Response<BaseResponse<WxPayPointsOrderDetail>>?) {
                super.onError(response)
                loadingDialog?.cancel()
                LogUtils.e(response?.message())
            }
        })

    }

    private fun refreshWxPayMode() {
        if (wxPayMode) {
            ivMoneyPay.setImageResource(R.mipmap.icon_switchcompanies_unselected)
            ivWxPayPoints.setImageResource(R.mipmap.icon_switchcompanies_selected)
        } else {
            ivMoneyPay.setImageResource(R.mipmap.icon_switchcompanies_selected)
            ivWxPayPoints.setImageResource(R.mipmap.icon_switchcompanies_unselected)
        }
    }

    private fun launchWxPayScore(map: Map<*, *>) {
        // Saved first so that polling can use it after WeChat returns.
        wechatOrderId = map["wechatOrderId"].toString()
        val api = WXAPIFactory.createWXAPI(lifecycleActivity, "your_wechat_app_id", true)
        // Compares the installed WeChat's reported API level with a fixed minimum; below it, only
        // an error is shown.
        if (api.getWXAppSupportAPI() >= 620889344) {
            val req = WXOpenBusinessView.Req()
            req.businessType = "wxpayScoreUse"
            // The query is assembled from the reply's fields in a fixed order. A missing key
            // becomes the text "null".
            var query = "mch_id=${map["mch_id"]}&package=${map["package"]}&timestamp=${map["timestamp"]}&nonce_str=${map["nonce_str"]}&sign_type=${map["sign_type"]}&sign=${map["sign"]}"
            req.query = query
            req.extInfo = "{\"miniProgramType\": 0}"
            api.sendReq(req)
        } else {
            showError("微信版本过低，请升级后再试!")
        }
    }

    private fun submitScanCharge(pileId: String?, gunSeqs: String?, chargeStrategy: String?, strategyValue: String?, chargeMoney: String?) {
        // The endpoint follows wxPayMode, but the same parameters are sent either way. The coupon
        // fields are null when no coupon is selected.
        val url = if (!wxPayMode) "https://apis.charging.example/charging/operate/authc/chargemanage/newscancode" else "https://apis.charging.example/charging/operate/authc/wxpayscore/chargemanage/scancode"
        OkGo.get<String>(url).tag(this)
                .params("terminalId", pileId)
                .params("couponId", selectedCoupon?.couponId)
                .params("couponGetId", selectedCoupon?.uuid)
                .params("sequences", gunSeqs)
                .params("chargeStrategy", chargeStrategy)
                .params("strategyValue", strategyValue)
                .params("chargeMoney", chargeMoney)
                .params("appid", "your_wechat_app_id")
                .execute(object : StringDialogCallback(lifecycleActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        val mRespone = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        // In balance mode, order data opens the wait dialog. Without it, the
                        // fragment shows the error, opens the order list and closes the activity.
                        // In Pay Score mode, the data is read as a map that launches the WeChat
                        // flow.
                        if (mRespone.result) {
                            if (!wxPayMode) {
                                showMessage(mRespone.resultDesc)
                                val orderDetails = JSON.parseObject(mRespone.data, OrderDetails::class.java)
                                noOrderCode = (orderDetails == null)
                                if (orderDetails != null) {
                                    showOrderWaitDialog(orderDetails)
                                } else {
                                    showError(mRespone.resultDesc)
                                    startActivity(Intent(lifecycleActivity, MyOrderListActivity::class.java))
                                    lifecycleActivity?.finish()
                                }
                            } else {
                                val map = JSON.parseObject(mRespone.data, Map::class.java)
                                launchWxPayScore(map)
                            }

                        } else {
                            showError(mRespone.resultDesc)
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        LogUtils.e(response?.message())
                    }
                })
    }

    /**
     * Clears and refills the shared list and returns that same instance, so labels always mirror
     * the current gunList.
     */
    private fun gunCodes(): List<String> {
        gunCodes.clear()
        if (gunList.isNotEmpty()) {
            for (i in gunList.indices) {
                gunCodes.add(gunList[i].code + "号枪")
            }
        }
        return gunCodes
    }

    private fun loadFaultPushConfig() {
        // Only remindType "43" matters: a remindLevel of 1 shows the Pay Score row, and any other
        // level or a missing entry hides it. A failed request leaves the row as it was.
        OkGo.get<BaseResponse<List<FaultPushConfigModel>>>("https://apis.charging.example/charging/yw/anon/push/config/getFaultPushConfig").tag(this).params("remindTypelist", "43").execute(object : BaseResponseCallback<BaseResponse<List<FaultPushConfigModel>>>() {
            override fun onSuccess(response: Response<BaseResponse<List<FaultPushConfigModel>>>?) {
                super.onSuccess(response)
                if (response?.body()?.result == true) {
                    val datas = response.body()?.data ?: ArrayList()
                    val pushState = datas.find { fault -> fault.remindType == "43" }?.remindLevel
                    if (pushState == 1) {
                        llWxPayPoints.visible()
                    } else {
                        llWxPayPoints.gone()
                    }
                }
            }

            override fun onError(response: Response<BaseResponse<List<FaultPushConfigModel>>>?) {
                super.onError(response)
            }
        })
    }

    /**
     * 获取余额
     */
    private fun loadBalance() {
        // Rounds with "#.##" under Locale.ROOT so the output always uses "." and can be parsed
        // back; for example, "8" becomes 8.0 and the hint shows 余额8.00. Status "50" triggers
        // personal-user initialization.
        OkGo.get<String>("https://apis.charging.example/charging/finance/authc/new/app/account/balance").tag(this).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val mRespone = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (mRespone.result) {
                    if (!StringUtils.isEmpty(mRespone.data)) {
                        val dec = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT))
                        val value = java.lang.Double.parseDouble(dec.format(java.lang.Double.parseDouble(mRespone.data)))
                        balance = value
                        etChargeMoney?.hint = "余额${String.format("%.2f", balance)}"
                    } else {
                        etChargeMoney?.hint = "余额0.00"
                    }
                } else {
                    etChargeMoney?.hint = "余额0.00"
                    if (mRespone.statusCode == "50") {
                        initPersonalUser()
                    }
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
            }
        })
    }

    private fun loadChargeSchemes(uuid: String?) {
        // The schemes are replaced only by a non-empty list; an empty reply or a failure keeps the
        // previous ones.
        OkGo.get<String>("https://apis.charging.example/charging/operate/authc/chargemanage/scheme").tag(this).params("terminalId", uuid).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (bean.result) {
                    if (!StringUtils.isEmpty(bean.data)) {
                        val mChargeList = JSON.parseArray(bean.data, ChargemanageScheme::class.java)
                        if (!mChargeList.isNullOrEmpty()) {
                            chargeSchemes.clear()
                            chargeSchemes.addAll(mChargeList)
                        }
                    }
                } else {
                    LogUtils.e("查询计价方案失败")
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
            }
        })
    }

    private fun loadParkDiscount(terminalId: String?) {
        // Without a terminal id, nothing is requested and the discount row stays as laid out.
        if (terminalId == null) {
            return
        }
        OkGo.get<BaseResponse<List<ParkDiscount>>>("https://apis.charging.example/charging/settlement/auth/app/parkDiscountScheme/" + terminalId).tag(this).execute(object : BaseResponseCallback<BaseResponse<List<ParkDiscount>>>() {
            override fun onSuccess(response: Response<BaseResponse<List<ParkDiscount>>>) {
                super.onSuccess(response)
                if (response.body().result) {
                    // Only the first discount is shown; an empty list leaves the row unchanged.
                    val parkDiscount: ParkDiscount? = response.body().data?.firstOrNull()
                    if (parkDiscount != null) {
                        tvParkDiscount.text = parkDiscount.parkStr
                        llParkDisItem.visible()
                    }
                }
            }

        })
    }

    private fun initPersonalUser() {
        // Fire-and-forget; the reply is only logged.
        OkGo.post<String>("https://apis.charging.example/charging/corp/personalUser/personalInitialize").tag(this).execute(ResponseLogCallback())
    }

    /**
     * Logs the description whatever the result.
     */
    class ResponseLogCallback : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
            if (bean.result) {
                LogUtils.e(bean.resultDesc)
            } else {
                LogUtils.e(bean.resultDesc)
            }
        }
    }

    private fun loadCarNo() {
        OkGo.get<BaseResponse<List<CarNoBean>>>("https://apis.charging.example/charging/corp/authc/app/member/mine/tag").tag(this).execute(object : BaseResponseCallback<BaseResponse<List<CarNoBean>>>() {
            override fun onSuccess(response: Response<BaseResponse<List<CarNoBean>>>) {
                super.onSuccess(response)
                val baseResponse = response.body()
                if (baseResponse.result) {
                    val carList = baseResponse.data
                    // Shows the first car's plate. An empty list leaves the existing text
                    // unchanged.
                    if (!carList.isNullOrEmpty()) {
                        tvCarNum?.text = carList.firstOrNull()?.plateNumber ?: "添加车辆，享减免停车费"
                    }
                }
            }
        })
    }

    /**
     * 查询优惠券
     */
    private fun loadCouponCount() {
        // The count arrives as a JSON string. An empty string or "0" shows "no coupon"; any other
        // value is kept in couponCountText and shown as "n available".
        OkGo.get<String>("https://apis.charging.example/charging/operate/authc/app/coupon/newscancode/count").params("terminalId", pileBean?.uuid).execute(object : StringDialogCallback(lifecycleActivity) {
            override fun onSuccess(response: Response<String>?) {
                val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (bean.result) {
                    if (!StringUtils.isEmpty(bean.data)) {
                        couponCountText = JSON.parseObject(bean.data, String::class.java)
                        if (!TextUtils.isEmpty(couponCountText) && !TextUtils.equals(couponCountText, "0")) {
                            tvCouponCount?.text = "$couponCountText" + "张可用"
                        } else {
                            tvCouponCount?.text = "暂无可用优惠券"
                        }
                    } else {
                        tvCouponCount?.text = "暂无可用优惠券"
                    }
                }
            }
        })
    }

    private fun updateSelectedGun(gunlistBean: GunlistBean?) {
        // Replaces the buffer's content with the gun's sequence and a trailing comma. A null gun
        // leaves it unchanged.
        gunlistBean?.let {
            val line = gunlistBean.sequence
            selectedGunSeq?.setLength(0)
            selectedGunSeq?.append("$line,")
        }
    }

    private fun refreshGunState() {
        // Reads only the checkboxes, not the picker choice: green when any box is checked, red
        // otherwise.
        if (gunBoxes.firstOrNull { t -> t.isChecked } != null) {
            flGunState.setBackgroundColor(Color.parseColor("#E4F8EB"))
            tvGunSate.setTextColor(Color.parseColor("#0DB174"))
            tvGunSate.text = "已连接充电枪"
            tvGunSate.setDrawableLeft(R.mipmap.icon_green_hint)
        } else {
            flGunState.setBackgroundColor(Color.parseColor("#FFD6D4"))
            tvGunSate.setTextColor(Color.parseColor("#E71B1B"))
            tvGunSate.text = "请选择插入的充电枪"
            tvGunSate.setDrawableLeft(R.mipmap.icon_red_hint)
        }
    }

    /**
     * Called on an existing instance, it returns a new fragment whose arguments use the keys read
     * in initView.
     */
    fun newInstance(pile: NewPilelistBean?, from: String?) = ScanPersonFragment().apply {
        arguments = Bundle().apply {
            putSerializable("PileBean", pile)
            putString("from", from)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending poll timer and stops receiving events.
        pollDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event<Any>?) {
        // Handles "0x982" from the coupon list. A null or non-coupon payload clears the selection
        // and restores the count label.
        if (event?.action == "0x982") {
            var coupon = event.data as? CouponBean
            selectedCoupon = coupon
            if (selectedCoupon == null) {
                tvCouponCount?.text = "$couponCountText" + "张可用"
            } else {
                tvCouponCount.text = String.emptyLineValue(selectedCoupon?.name)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balance and plate refresh after returning from the recharge
        // or car screens.
        loadBalance()
        loadCarNo()
    }
}
