/*
 * Requests the member's car tags, stores the first one under the "carbean" key through
 * EntryHistoryUtils, and then posts a PushEventMessage with code 2456 so listeners can reload it.
 * getCarTag on the shared instance starts a GET tagged with that instance. CarCallback uses the
 * Context it was given to do the saving. A failed result or empty data clears the stored entry by
 * saving null, and also posts code 2456.
 */
package com.valdato.xxgreenenergy.manager

import android.content.Context
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.entity.CarNoBean
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.xxgreenenergy.utils.EntryHistoryUtils
import org.greenrobot.eventbus.EventBus

class CarManager private constructor() {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CarManager() }
    }

    fun getCarTag(context: Context) {
        OkGo.get<String>("https://apis.charging.example/charging/corp/authc/app/member/mine/tag").tag(this).execute(CarCallback(context))
    }

    /**
     * Keeps the Context until the response arrives, because the save can only happen at that
     * point.
     */
    class CarCallback(private val context: Context) : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
            if (result != null) {
                if (result.result) {
                    if (!StringUtils.isEmpty(result.data)) {
                        val carNoList = JSON.parseArray(result.data, CarNoBean::class.java)
                        // Non-empty data that parses to no cars leaves the stored entry unchanged
                        // and posts nothing, unlike the empty-data and failure branches.
                        if (carNoList != null && carNoList.isNotEmpty()) {
                            EntryHistoryUtils.saveEntryHistoryData(context, carNoList?.first(), "carbean")
                            EventBus.getDefault().post(PushEventMessage("", "", 2456))
                        }
                    } else {
                        EntryHistoryUtils.saveEntryHistoryData(context, null, "carbean")
                        EventBus.getDefault().post(PushEventMessage("", "", 2456))
                    }
                } else {
                    EntryHistoryUtils.saveEntryHistoryData(context, null, "carbean")
                    EventBus.getDefault().post(PushEventMessage("", "", 2456))
                }
            }
        }
    }

}
