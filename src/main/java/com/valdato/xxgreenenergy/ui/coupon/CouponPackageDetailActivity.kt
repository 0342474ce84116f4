/*
 * Shows one coupon package passed in through the intent and lets the user order it. initView reads
 * the package and fills in the title, price and stock. It also builds a rule list with one text
 * per coupon and a wrapping tag list, then wires the submit button. On submit it checks the price
 * and uuid and posts the order fields as JSON, each encrypted with a fixed public key. A loading
 * dialog stays up until the request finishes. If a non-blank order id comes back, this screen is
 * replaced by the order detail screen.
 */
package com.valdato.xxgreenenergy.ui.coupon

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.CouponPackageBean
import com.valdato.xxgreenenergy.extension.patternNum
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils
import kotlinx.android.synthetic.main.activity_coupon_package_detail.*
import java.util.Locale

class CouponPackageDetailActivity : BaseActivity() {
    private val showActionBar = true
    /**
     * Decoded from Base64 once, on first use, then reused for every encrypted order field.
     */
    private val publicKey by lazy { Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB", Base64.DEFAULT) }
    private var loadingDialog: LoadingDialog? = null
    override fun isActionBar() = showActionBar
    override fun getContentLayoutId() = R.layout.activity_coupon_package_detail
    override fun getNaviteColor() = 0

    private var couponPackage: CouponPackageBean? = null

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("优惠券包")
        loadingDialog = LoadingDialog(this, "")
        slRight.setOnClickListener { finish() }
        // On this screen purchasing goes through slSubmitOrder, so slBuyNow is hidden.
        slBuyNow.gone()
        // A missing extra, or one that is not a CouponPackageBean, gives null and skips the whole
        // block below. Then nothing is filled in and the submit button gets no click handler.
        couponPackage = intent.getSerializableExtra("couponPackage") as? CouponPackageBean
        couponPackage?.run {
            tvTitle.text = this.name
            tvPrice.text = this.price?.patternNum() ?: "- -"
            tvInventory.text = "库存数量:${this.pcs}"
            rvRule.adapter =
                object : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_coupon_package_rules,
                    this.couponVOList?.run {
                        map {
                            // Each coupon becomes a (name, text) pair. discountsType "2" gives a
                            // discount-rate text with its highest deduction. Any other type gives
                            // a spend-threshold reduction text. Both end with the validity in
                            // months, and a null coupon or field shows "- -".
                            Pair(
                                it?.name ?: "- -",
                                "${it?.discountsDetailsValue ?: "- -"}${if (it?.discountsType == "2") "${it?.discountRate?.patternNum() ?: "- -"}折，最高抵扣${it?.highestDiscount?.patternNum() ?: "- -"}元；自购买之日起${it?.validDateCn ?: "- -"}个月有效" else "满${it?.minimumCharge?.patternNum() ?: "- -"}元立减${it?.fullAmountReduction?.patternNum() ?: "- -"}元；自购买之日起${it?.validDateCn ?: "- -"}个月有效"}",
                            )
                        }
                    }) {
                    override fun convert(helper: BaseViewHolder, item: Pair<String, String>) {
                        helper.setText(R.id.tvTitle, item.first)
                        helper.setText(R.id.tvContent, item.second)
                        // The divider is visible on every row except the last. With three rules,
                        // positions 0 and 1 show it and position 2 does not.
                        helper.setGone(R.id.vLine, helper.layoutPosition != data.lastIndex)
                    }
                }
            rvType.adapter =
                object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_coupon_package_tag, this.couponVOList?.map { "${it?.name}X${it?.num}" }) {
                    override fun convert(helper: BaseViewHolder, item: String?) {
                        helper.setText(R.id.tvContent, item)
                    }
                }
            rvType.layoutManager = FlexboxLayoutManager(rvType.context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            slSubmitOrder.clickRepeatN {
                // toFloatOrNull catches both a null price and an unparseable one, so the later
                // price!! and toFloat() calls only run on a parseable value.
                if (this@run.price?.toFloatOrNull() == null) {
                    showError("付款金额异常")
                    return@clickRepeatN
                }
                if (uuid == null) {
                    showError("优惠券包数据异常")
                    return@clickRepeatN
                }
                loadingDialog?.show()
                // every order field is RSA-encrypted with the server's public key
                mutableMapOf<String, Any>().apply {
                    // Locale.US keeps a dot as the decimal separator whatever the device locale,
                    // and %.2f gives two decimals, so a price of "9.9" is sent as "9.90".
                    put("amount", RsaUtils.encryptByPublicKey(String.format(Locale.US, "%.2f", price!!.toFloat()).toByteArray(), publicKey))
                    put("body", RsaUtils.encryptByPublicKey("示例公司-券包购买".toByteArray(), publicKey))
                    put("attach", RsaUtils.encryptByPublicKey("couponbag.buy".toByteArray(), publicKey))
                    put("payChannel", RsaUtils.encryptByPublicKey("02".toByteArray(), publicKey))
                    put("businessType", RsaUtils.encryptByPublicKey("GMQB".toByteArray(), publicKey))
                    put("couponStoreId", RsaUtils.encryptByPublicKey(uuid!!.toByteArray(), publicKey))
                    // Each order buys exactly one package.
                    put("couponNum", RsaUtils.encryptByPublicKey("1".toByteArray(), publicKey))
                }.also {
                    // The request is tagged with this activity so OkGo can cancel it by tag. The
                    // body is the field map serialised by Gson.
                    OkGo.post<BaseResponse<String>>("https://apis.demo.example/charging/operate/authc/app/coupon/store/record/order")
                        .tag(this@CouponPackageDetailActivity)
                        .upJson(Gson().toJson(it))
                        .execute(object : BaseResponseCallback<BaseResponse<String>>() {
                            override fun onFinish() {
                                super.onFinish()
                                // OkGo calls onFinish after both success and error, so the dialog
                                // shown before the request is dismissed either way.
                                loadingDialog?.cancel()
                            }

                            override fun onSuccess(response: Response<BaseResponse<String>>) {
                                super.onSuccess(response)
                                if (response.body().result) {
                                    // Only a true result with a non-blank order id moves on;
                                    // otherwise the screen stays open. finish() runs first, yet
                                    // startActivity still works because the activity is still a
                                    // valid context at that point.
                                    if (response.body().data != null && response.body().data!!.isNotBlank()) {
                                        finish()
                                        startActivity(Intent(this@CouponPackageDetailActivity, CouponPackageOrderDetailActivity::class.java).putExtra("uuid", response.body().data!!))
                                    }
                                }
                            }
                        })
                }
            }
        }

    }
}
