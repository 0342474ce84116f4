/*
 * Shows one reservation order passed in through the "bean" intent extra and lets the user cancel
 * it. initView runs four steps in order: the toolbar, loadBean to read the order, showOrderInfo to
 * fill the views from that order, then the cancel click listener. The order status decides whether
 * the cancel button is visible. Tapping it opens a confirmation dialog, and confirming sends a PUT
 * with the order's uuid. On success the screen broadcasts an EventBus message and closes itself.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.OrderListBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as HintDialogs
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.DateUtils
import org.greenrobot.eventbus.EventBus

class OrderStateActivity : BaseActivity() {

    /**
     * Set once by loadBean from the intent; when the extra is absent it stays null and
     * showOrderInfo leaves every view at its layout default.
     */
    private var orderBean: OrderListBean? = null

    /**
     * loadBean must run before showOrderInfo, because showOrderInfo only reads the orderBean field
     * that loadBean fills.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar()
        loadBean()
        showOrderInfo()
        setupCancelButton()
    }

    private fun loadBean() {
        // The cast targets a nullable type, so a missing extra gives null instead of throwing.
        orderBean = intent.getSerializableExtra("bean") as OrderListBean?
    }

    override fun getContentLayoutId(): Int = R.layout.order_state_activity

    override fun getNaviteColor(): Int = 0

    private fun setupToolbar() {
        findViewById<MediumBoldTextView>(R.id.tvTitle).text = "预约订单"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    private fun showOrderInfo() {
        orderBean?.let { order ->
            // 设置基本信息
            findViewById<TextView>(R.id.tvPileName).text = order.pileName
            findViewById<TextView>(R.id.tvCarNum).text = order.plateNumber
            // toLong() needs orderStartDate to hold a whole number before DateUtils formats it as
            // year-month-day hour:minute.
            findViewById<TextView>(R.id.tvStartTime).text = DateUtils.date2String(order.orderStartDate.toLong(), "yyyy-MM-dd HH:mm")
            // orderTime gets a minutes suffix, so a value of 30 shows as "30分钟".
            findViewById<TextView>(R.id.tvStopTime).text = "${order.orderTime}分钟"

            // 设置输出模式和状态
            when (order.outputModel) {
                "1" -> findViewById<TextView>(R.id.tvOutput).text = "直流"
                "2" -> findViewById<TextView>(R.id.tvOutput).text = "交流"
            }

            // 设置状态显示和取消按钮
            when (order.orderStatus) {
                // Statuses 1 and 2 keep the cancel button visible, and 3 and 4 hide it; any other
                // status value changes none of the three state views.
                1 -> { // 待审核
                    findViewById<TextView>(R.id.stateText).text = "待审核"
                    findViewById<ImageView>(R.id.stateImg).setImageResource(R.mipmap.icon_wait)
                    findViewById<TextView>(R.id.tvCancle).visibility = View.VISIBLE  // 显示取消按钮
                }
                2 -> { // 已审核
                    findViewById<TextView>(R.id.stateText).text = "已审核"
                    findViewById<ImageView>(R.id.stateImg).setImageResource(R.mipmap.icon_checked)
                    findViewById<TextView>(R.id.tvCancle).visibility = View.VISIBLE  // 显示取消按钮
                }
                3 -> { // 已拒绝
                    findViewById<TextView>(R.id.stateText).text = "已拒绝"
                    findViewById<ImageView>(R.id.stateImg).setImageResource(R.mipmap.icon_refuse)
                    findViewById<TextView>(R.id.tvCancle).visibility = View.GONE  // 隐藏取消按钮
                }
                4 -> { // 已取消
                    findViewById<TextView>(R.id.stateText).text = "已取消"
                    findViewById<ImageView>(R.id.stateImg).setImageResource(R.mipmap.icon_cancle)
                    findViewById<TextView>(R.id.tvCancle).visibility = View.GONE  // 隐藏取消按钮
                }
            }
        }
    }

    /**
     * The listener is attached whatever the status, but users can only reach it while
     * showOrderInfo has left the button visible.
     */
    private fun setupCancelButton() {
        findViewById<TextView>(R.id.tvCancle).setOnClickListener {
            showCancelDialog()
        }
    }

    private fun showCancelDialog() {
        // Only the dialog's confirming action starts the request, and orderBean!! expects loadBean
        // to have found an order.
        HintDialogs.showAlertDialog(this, "取消预约", "确认是否取消当前订单？") { _, _ ->
            cancelOrder(orderBean!!.uuid)
        }
    }

    private fun cancelOrder(uuid: String) {
        // The order uuid is appended to the path, and tag(this) ties the request to this activity.
        OkGo.put<String>("https://apis.charging.example/charging/operate/advance/order/cancel/$uuid")
                .tag(this)
                .execute(object : StringDialogCallback(this) {
                    override fun onSuccess(response: Response<String?>?) {
                        val resultBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (resultBean.result) {
                            // The PushEventMessage(997) broadcast goes out before finish(), so
                            // subscribers are told of the cancellation even after this screen
                            // closes.
                            EventBus.getDefault().post(PushEventMessage(997))
                            showMessage("取消预约成功")
                            finish()
                        } else {
                            // On a failed result the server's resultDesc is shown and the screen
                            // stays open, so the user can try again.
                            showMessage(resultBean.resultDesc)
                        }
                    }
                })
    }

}
