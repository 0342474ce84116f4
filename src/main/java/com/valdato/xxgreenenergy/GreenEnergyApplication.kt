/*
 * Sets up process-wide services once, when the application starts. The instance is published
 * first, then preferences and the toast and context helpers are created, and after them logging,
 * the OkGo HTTP client, the default pull-to-refresh header and footer, image loading, analytics
 * pre-init and the LoadSir state pages are configured. mSPUtils must exist before initOkGo runs,
 * because the Authorization header is built from stored token values at that moment. The SDKs
 * started through PermissionInitConf run only once the user's agreement flag has been saved.
 */
package com.valdato.xxgreenenergy

import android.content.Context
import android.graphics.Color
import android.os.StrictMode
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.util.GlideImageLoader
import app.util.TokenInterceptor
import toast.ToastUtils
import com.amap.api.maps.model.LatLng
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheEntity
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.DBCookieStore
import com.lzy.okgo.cookie.store.MemoryCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.commonsdk.UMConfigure
import com.valdato.xxgreenenergy.ui.permission.PermissionInitConf
import com.valdato.xxgreenenergy.utils.zxing.decoding.InvoiceExplainDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.widget.loadsir.core.LoadSir
import com.valdato.zhcxlibrary.widget.loadsir.statecallback.EmptyCallback
import com.valdato.zhcxlibrary.widget.loadsir.statecallback.ErrorCallback
import com.valdato.zhcxlibrary.widget.loadsir.statecallback.LoadingCallback
import imageloader.ImageLoader
import okhttp3.OkHttpClient
import util.AppContextHolder
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

class GreenEnergyApplication : MultiDexApplication() {


    var mLatLng: LatLng? = null
    /**
     * Default preferences wrapper. It is null until onCreate creates it, and initOkGo reads the
     * token values from it.
     */
    var mSPUtils: SPUtils? = null

    companion object InstanceHolder {

        /**
         * Delegates.notNull makes any read of instance before onCreate assigns it throw
         * IllegalStateException instead of giving null.
         */
        private val instanceDelegate: ReadWriteProperty<Any?, GreenEnergyApplication> =
                Delegates.notNull()

        var instance : GreenEnergyApplication by instanceDelegate
    }


    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup, so the helpers started below can already reach the
        // application through instance.
        instance = this
        mSPUtils = SPUtils(applicationContext)
        ToastUtils.init(this)
        InvoiceExplainDialog.initDisplayOpinion(applicationContext)
        AppContextHolder.init(this)

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        initLogUtils()

        initOkGo()

        // These creators are registered globally, so every SmartRefreshLayout created later in the
        // process uses this header and footer unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            return@setDefaultRefreshHeaderCreator createHeader(context, layout)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            return@setDefaultRefreshFooterCreator createFooter(context, layout)
        }

        ImageLoader.getInstance().init(GlideImageLoader())
        UMConfigure.preInit(applicationContext, "YOUR_UMENG_APP_KEY", "xxgreennewenergy")
        LogUtils.e("UMConfigure.preInit")


        // Reads the separate "SP_USER_INFO" preferences file, where a missing flag counts as
        // false, so the SDKs stay uninitialised until the agreement has been stored.
        if (SPUtils(this, "SP_USER_INFO").getBoolean("agreement", false)) {
                PermissionInitConf.instance.initSdk(this)
        }

        initLoadSir()
    }

    private fun initOkGo() {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO)
        // TokenInterceptor runs on every request sent through this client.
        builder.addInterceptor(TokenInterceptor())
        // 使用内存保持cookie
        builder.cookieJar(CookieJarImpl(DBCookieStore(this)))
        builder.cookieJar(CookieJarImpl(MemoryCookieStore()))
        // 设置超时时间
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(10, TimeUnit.SECONDS)
        builder.connectTimeout(10, TimeUnit.SECONDS)
        // The fixed NO_PROXY and a selector that always answers NO_PROXY both make connections go
        // direct and ignore any system proxy. connectFailed therefore has no alternative to try
        // and does nothing.
        builder.proxy(Proxy.NO_PROXY)
        builder.proxySelector(object : ProxySelector() {
            override fun select(uri: URI?): MutableList<Proxy> {
                return Collections.singletonList(Proxy.NO_PROXY)
            }

            override fun connectFailed(uri: URI?, address: SocketAddress?, exception: IOException?) {

            }
        })

        // The value is read only once, when initOkGo runs. It joins the token type and the access
        // token with a space, so type "Bearer" and token "abc" give "Bearer abc".
        val headers = HttpHeaders()
        headers.put(
                "Authorization",
                mSPUtils?.getString("TOKEN_TYPE").toString() + " " + mSPUtils?.getString("ACCESS_TOKEN")
        )
        // The client built above is handed to OkGo here, along with the retry, cache and
        // common-header settings for its requests.
        OkGo.getInstance()
                .init(this)
                .setOkHttpClient(builder.build())
                .setRetryCount(3) //设置请求重试次数
                .setCacheMode(CacheMode.NO_CACHE) //设置缓存模式
                .addCommonHeaders(headers)
                .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)//缓存时间
    }


    //Sir一些配置
    private fun initLoadSir() {
        // Registers three state pages. LoadingCallback is the default, so a page wrapped by
        // LoadSir shows loading until it is switched to another state.
        LoadSir.beginBuilder()
                .addCallback(ErrorCallback())//添加各种状态页
                .addCallback(LoadingCallback())
                .addCallback(EmptyCallback())
                .setDefaultCallback(LoadingCallback::class.java)//设置默认状态页
                .commit()
    }

    private fun initLogUtils() {
        // configAllowLog(false) turns LogUtils output off, so the LogUtils.e call later in
        // onCreate prints nothing.
        LogUtils.getLogConfig() // 通过链式调用设置各种参数
            .configAllowLog(false) //是否输出日志
            .configTagPrefix("WisdomTransit") // 设置标签前缀
            .configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}")// 显示哪些：线程，类名
            .configShowBorders(false) // 显示边界
            .configLevel(3) // 打印等级
    }

    private fun createHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        // Gives the header a transparent background, with text_color_normal as the accent for its
        // text and arrow.
        layout.setPrimaryColorsId(R.color.transparent, R.color.text_color_normal)
        return ClassicsHeader(context)
    }

    private fun createFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return ClassicsFooter(context).setAccentColor(Color.parseColor("#999999"))
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base);
        // Installs the secondary dex files in attachBaseContext, which runs before onCreate, so
        // classes in those files can be loaded during start-up.
        MultiDex.install(this);
    }


}
