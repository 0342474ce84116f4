/*
 * Books a charging slot by collecting a start time, a duration, an output mode, a pile and a plate
 * number, then posting them to the advance order endpoint. Five boolean flags track these inputs,
 * and every handler that changes one recomputes whether the submit button is enabled. A start time
 * is accepted only after queryAdvanceTime confirms it with the server. The pile is chosen on
 * PileActivity and comes back as an EventBus message with id 996, so the activity registers in
 * initView and unregisters in onDestroy.
 */
package com.valdato.xxgreenenergy.ui.powerstation

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.Data
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.dialog.ChoicePopup as SelectPopupWindow
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.widget.timepicker.TimePickerView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.order_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class OrderActivity : BaseActivity(), TimePickerView.OnTimeSelectListener {
    private var stationCode: String? = ""
    private var stationUuid: String? = ""
    private var stationCorpId: String? = ""
    /**
     * Pile uuid from the id 996 message; sent as "uuid" in the order request.
     */
    private var uuid: String? = ""
    /**
     * Pile code from the id 996 message; sent as "pileCode" and passed to PileActivity as key_sel
     * so that screen can pre-check it.
     */
    private var endFlag: String? = "" //标识
    private var orderStartTime: String? = "" //预约开始时间
    private var outputModel: String? = "" //输出模式
    private var orderTime: String? = ""//预约时长
    /**
     * Both start true because initView takes the layout's initial duration and mode labels as the
     * defaults.
     */
    private var chooseMin: Boolean = true
    private var chooserModel: Boolean = true
    private var options: MutableList<Data> = ArrayList()
    private var popwindow: SelectPopupWindow? = null
    private var calendar: Calendar? = null
    private var pvTime: TimePickerView? = null
    /**
     * Submit flags: endNum means the plate field is non-empty, timeSel means the server accepted a
     * start time, and hasData means a pile uuid arrived.
     */
    private var endNum = false
    private var timeSel = false
    private var hasData = false
    override fun getContentLayoutId(): Int {
        return R.layout.order_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        stationCode = intent.getStringExtra("station_code")
        stationUuid = intent.getStringExtra("station_uuid")
        stationCorpId = intent.getStringExtra("station_corpId")
        initTitleBar()
        // Drops the last two characters of the label, the same rule the duration popup uses.
        orderTime = m_min.text.toString().substring(0, m_min.text.toString().length - 2)
        // "直流" maps to "1"; any other label maps to "2".
        outputModel =
            if (m_model.text.toString() == "直流") "1" else "2"
        calendar = Calendar.getInstance()
        edt_car.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                endNum = !TextUtils.isEmpty(s)
                // Submit needs all five flags, so editing the plate alone cannot enable it.
                m_nextOne.isEnabled = endNum && chooseMin && chooserModel && hasData && timeSel
            }
        })
        // Sends the current selections; the screen closes only when the response has result true,
        // and nothing is shown otherwise.
        m_nextOne.setOnClickListener {
            val jsonObject = JSONObject()
            jsonObject.put("orderStartTime", orderStartTime)
            jsonObject.put("orderTime", orderTime)
            jsonObject.put("outputModel", outputModel)
            jsonObject.put("uuid", uuid)
            jsonObject.put("pileCode", endFlag)
            jsonObject.put("plateNumber", edt_car.text.toString())
            OkGo.post<String>("https://apis.service.example/charging/operate/advance/order")
                .tag(this)
                .upJson(jsonObject)
                .execute(object : StringDialogCallback(this) {
                    override fun onSuccess(response: Response<String>?) {
                        val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        // Comparing with true also covers a null result.
                        if (bean.result == true) {
                            showMessage("预约充电成功")
                            finish()
                        }
                    }
                })
        }
        m_startTime.setOnClickListener { showTime() }
        m_min.setOnClickListener { showOption("min") }
        m_model.setOnClickListener { showOption("model") }
        // The pile list is queried with start time, duration and mode, so all three must be set
        // first; a pile is not required here.
        m_place.setOnClickListener {
            if (chooseMin && chooserModel && timeSel) {
                val intent = Intent(
                    this@OrderActivity,
                    PileActivity::class.java
                )
                intent.putExtra("key_code", stationCode)
                intent.putExtra("key_uuid", stationUuid)
                intent.putExtra("key_start_time", orderStartTime)
                intent.putExtra("key_pattern", outputModel)
                intent.putExtra("key_durTime", orderTime)
                intent.putExtra("key_sel", endFlag)
                startActivity(intent)
            } else {
                showMessage("请先选择开始时间、预约时长、充电模式")
            }
        }
    }


    private fun initTitleBar() {
        m_title.text = "预约充电"
        m_backLayout.setOnClickListener { finish() }
    }

    /**
     * The shared options list is rebuilt on every call, so the indices the popup returns always
     * point into the list for the current tag.
     */
    private fun showOption(tag: String) {
        if (options.isNotEmpty()) {
            options.clear()
        }
        if (tag == "min") {
            val data = Data().apply { text = "30  分钟" }
            options.add(data)
            val data1 = Data().apply { text = "60  分钟" }
            options.add(data1)
            val data2 = Data().apply { text = "90  分钟" }
            options.add(data2)
            val data3 = Data().apply { text = "120  分钟" }
            options.add(data3)
        } else if (tag == "model") {
            val data1 = Data().apply { text = "直流" }
            options.add(data1)
            val data2 = Data().apply { text = "交流" }
            options.add(data2)
        }
        // The callback's third argument is the index of the tapped entry in options.
        popwindow = SelectPopupWindow(this, false, options, tag, -1, -2) { _, _, i ->
            val data = options[i]
            if (tag == "min") {
                m_min.text = data.text
                // For "30  分钟" (length 6) this keeps the first four characters, "30" plus the two
                // spaces.
                orderTime = data.text.substring(0, data.text.length - 2)
                chooseMin = data.text.isNotEmpty()
            } else if (tag == "model") {
                m_model.text = data.text
                outputModel =
                    if (data.text == "直流") "1" else "2"
                chooserModel = data.text.isNotEmpty()
            }
            // Recomputed here because a new duration or mode can complete the set of required
            // inputs.
            m_nextOne.isEnabled =
                endNum && chooseMin && chooserModel && hasData && timeSel
            popwindow?.dismiss()

        }
        popwindow!!.show()
        popwindow!!.showAtLocation(m_rootLayout, Gravity.BOTTOM, 0, 0)
    }

    override fun getNaviteColor(): Int {

        return 0
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles only messages with id 996, which PileActivity posts when a pile is picked; other ids
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(pushEventDTO: PushEventMessage?) {
        pushEventDTO?.let { message ->
            if (message.id == 996) {
                uuid = message.data
                endFlag = message.dataStr
                // An empty uuid clears hasData, which disables submit again.
                hasData = !StringUtils.isEmpty(message.data)
                m_nextOne.isEnabled =
                    endNum && chooseMin && chooserModel && hasData && timeSel
                // Falls back to the no_order string when the message has no title.
                if (!TextUtils.isEmpty(message.title)) {
                    m_place.text = message.title
                } else {
                    m_place.text = getString(R.string.no_order)
                }
            }
        }
    }

    /**
     * Creates the picker once and reuses it afterwards. It relies on calendar, which initView
     * sets.
     */
    private fun showTime() {
        if (pvTime == null) {
            pvTime = TimePickerView(
                this,
                TimePickerView.Type.MONTH_DAY_HOUR_MIN
            )
            // The default time is now plus 5 × 60 × 1000 = 300000 ms, that is, five minutes ahead.
            val date = Date(System.currentTimeMillis() + 5 * 60 * 1000)
            val startDate = calendar!!.get(Calendar.YEAR)
            val endDate = calendar!!.get(Calendar.YEAR)
            // Start and end of the range are both the current year, so only dates in this year can
            // be picked.
            pvTime!!.setRange(startDate, endDate)
            pvTime!!.setTime(date)
            pvTime!!.setCancelable(true)
            pvTime!!.setOnTimeSelectListener(this)
        }
        pvTime!!.show()
    }

    /**
     * The picked time is not stored yet; checkTime stores it only after the server accepts it.
     */
    override fun onTimeSelect(date: Date?) {
        val time = DateUtils.DEFAULT_DATE_FORMAT.format(date)
        checkTime(time, date)
    }

    /**
     * On success, stores the time twice: the DEFAULT_DATE_FORMAT string for requests and the
     * DISPLAY_DATE_FORMAT string for the label. On failure, shows resultDesc and keeps the earlier
     * start time and timeSel.
     */
    private fun checkTime(
        time: String,
        date: Date?
    ) {
        OkGo.get<String>("https://apis.service.example/charging/operate/advance/pile/queryAdvanceTime")
            .tag(this)
            .params("orderStartTime", time)
            .params("serviceCorp", stationCorpId)
            .execute(object : StringDialogCallback(this) {
                override fun onSuccess(response: Response<String>?) {
                    val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (bean.result == true) {
                        orderStartTime = DateUtils.DEFAULT_DATE_FORMAT.format(date)
                        m_startTime.text = DateUtils.DISPLAY_DATE_FORMAT.format(date)
                        timeSel = true
                        m_nextOne.isEnabled =
                            endNum && chooseMin && chooserModel && hasData && true
                    } else {
                        showMessage(bean.resultDesc)
                    }
                }
            })
    }
}
