/*
 * Requests the related enterprises and publishes them on the EventBus as an Event tagged "0x922".
 * getCompany on the shared instance starts a GET tagged with that instance. CompanyCallback parses
 * the body into a ResponseBean and its data into a list of Enterprise.
 */
package com.valdato.xxgreenenergy.manager

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.entity.Enterprise
import com.valdato.xxgreenenergy.entity.Event
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus

/**
 * 获取关联的企业
 */
class CompanyManager private constructor() {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CompanyManager() }
    }

    fun getCompany() {
        OkGo.get<String>("https://apis.charging.example/charging/finance/authc/new/app/account/balance").tag(this).execute(CompanyCallback())
    }

    class CompanyCallback : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
            if (result != null && result.result) {
                if (!StringUtils.isEmpty(result.data)) {
                    // Whatever list parsing yields is posted without a size check; only blank data
                    // is filtered out before this point.
                    val list = JSON.parseArray(result.data, Enterprise::class.java)
                    EventBus.getDefault().post(Event("0x922", list))
                }
            }
        }
    }
}
