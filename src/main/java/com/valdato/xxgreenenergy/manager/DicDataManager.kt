/*
 * Loads dictionary data as a list of MsgType and publishes it on the EventBus as an Event tagged
 * "0x984". requestAllDictData on the shared instance starts a GET tagged with that instance.
 * DicDataCallback parses the response body and then its data field.
 */
package com.valdato.xxgreenenergy.manager

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.MsgType
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus

/**
 * 获取字典数据
 */
class DicDataManager private constructor() {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DicDataManager() }
    }

    fun requestAllDictData(context: Context) {
        OkGo.get<String>("https://apis.charging.example/org/dict/data/excptCity").tag(this).execute(DicDataCallback())
    }

    class DicDataCallback : StringCallback() {
        @SuppressLint("SetTextI18n")
        override fun onSuccess(response: Response<String>?) {
            val result = JSON.parseObject(response?.body(), ResponseBean::class.java) ?: return
            // An event is posted only when the result succeeds and the data is non-empty and
            // parses to at least one MsgType. Any other response ends silently, so subscribers get
            // no signal that loading failed.
            if (result.result && !StringUtils.isEmpty(result.data)) {
                val msgTypes: MutableList<MsgType>? = JSON.parseArray(result.data, MsgType::class.java)
                if (msgTypes != null && msgTypes.isNotEmpty()) {
                    EventBus.getDefault().post(Event("0x984", msgTypes))
                }
            }
        }
    }
}
