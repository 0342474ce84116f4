/*
 * Initializes three third-party SDKs (Umeng analytics and sharing, the Tencent X5 web view, and
 * AMap maps and search) in parallel on IO threads, then reports whether each succeeded to a caller
 * on the main thread. A lazily created singleton exposes initSdk. Each private init method wraps
 * its SDK calls in try/catch, so a thrown Exception becomes a false flag instead of propagating.
 * initSdk starts the three inits as concurrent async jobs inside a flow, awaits all three and
 * emits one Triple, which it collects on the main dispatcher, where the optional callback runs.
 */
package com.valdato.xxgreenenergy.ui.permission

import android.content.Context
import android.util.Log
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.Config
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class PermissionInitConf private constructor() {

    companion object {
        /**
         * The synchronized lazy delegate means concurrent first accesses still create only one
         * instance; the private constructor makes this the only way to get one.
         */
        val instance: PermissionInitConf by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PermissionInitConf() }
    }

    /**
     * 初始化友盟
     */
    private fun initUmeng(context: Context): Boolean {
        // Any Exception from the calls below is caught and turned into false, so failure reaches
        // initSdk's callback as a flag rather than a crash.
        return try {
            UMConfigure.init(
                context, UMConfigure.DEVICE_TYPE_PHONE, null
            )
            UMConfigure.setLogEnabled(false)//设置组件化的Log开关
            UMConfigure.setEncryptEnabled(true)//设置是否对日志信息进行加密
            //微信设置
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
            UMShareAPI.get(context)
            //获取更新信息时不跳转到应用市场详情页
            Config.isJumptoAppStore = false
            Log.e("PermissionInitConf", "initUmeng:初始化完成")
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * 初始化X5浏览器
     */
    private fun initX5Web(context: Context): Boolean {
        return try {
            val map = LinkedHashMap<String, Any>()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)
            //X5内核初始化监听
            QbSdk.initX5Environment(context, X5InitCallback())
            Log.e("PermissionInitConf", "initX5Web:初始化完成")
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * 初始化高德地图
     */
    private fun initAmap(context: Context): Boolean {
        return try {
            //更新隐私合规
            MapsInitializer.updatePrivacyShow(context, true, true)
            //正常情况下: 用户同意隐私政策
            MapsInitializer.updatePrivacyAgree(context, true)
            //如果用户不同意隐私政策,不要执行地图相关内容

            //更新隐私合规
            ServiceSettings.updatePrivacyShow(context, true, true)
            //正常情况下: 用户同意隐私政策
            ServiceSettings.updatePrivacyAgree(context, true)
            //如果用户不同意隐私政策,不要执行定位相关内容
            //设置https请求
            ServiceSettings.getInstance().setProtocol(ServiceSettings.HTTPS)
            //设置语言为中文
            ServiceSettings.getInstance().language = ServiceSettings.CHINESE
            Log.e("PermissionInitConf", "initMap:初始化完成")
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * callBack receives the flags in the order (umeng, x5, amap). It defaults to null, in which
     * case the results are discarded.
     */
    fun initSdk(context: Context, callBack: ((Triple<Boolean, Boolean, Boolean>) -> Unit)? = null){
        GlobalScope.launch(Dispatchers.Main) {
            flow {
                Log.e("PermissionInitConf", "init Thread: ${Thread.currentThread().name}")
                // All three jobs start at once, and awaiting them in order below does not make
                // them run one after another. For example, if only X5 throws, the emitted value is
                // Triple(true, false, true).
                val umeng = async(Dispatchers.IO) { initUmeng(context) }
                val x5 = async(Dispatchers.IO) { initX5Web(context) }
                val amap = async(Dispatchers.IO) { initAmap(context) }
                emit(Triple(umeng.await(), x5.await(), amap.await()))
            }.flowOn(Dispatchers.IO)
                .collect(object : FlowCollector<Triple<Boolean, Boolean, Boolean>> {
                    override suspend fun emit(value: Triple<Boolean, Boolean, Boolean>) {
                        Log.e("PermissionInitConf", "init Thread: ${Thread.currentThread().name}")
                        callBack?.invoke(value)
                    }
                })
        }
    }
}
