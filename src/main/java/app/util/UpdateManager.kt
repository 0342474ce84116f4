/*
 * Checks a remote endpoint for a newer app version and downloads and installs the APK.
 * checkVersion sends a GET; VersionCheckCallback parses the response and compares the served
 * versionCode with the installed one. Depending on mode, it then reports the result through
 * VersionCallback or opens the update dialog. In the dialog, choice 0 hands the URL to
 * UpdateProgressDialog; any other choice calls startDownload. That method runs an OkDownload task
 * whose listener creates, advances and finally cancels one notification, then launches the package
 * installer. The singleton and the notification manager and builder live in the companion, so
 * updateNotification does nothing until initNotification has filled them.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.umeng.R
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.VersionInfo
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as HintDialogs
import com.valdato.xxgreenenergy.utils.update.UpdateProgressDialog
import com.valdato.zhcxlibrary.utils.ConstUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.FileUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils
import java.io.File

/**
 * The constructor is private; instances come only from getInstance, which keeps the first context
 * it receives.
 */
class UpdateManager private constructor(var mContext: Context) {

    var mOnCallBackVersionListener: VersionCallback? = null

    /**
     * Only a non-empty address that contains the substring "http" leads to a download; otherwise a
     * toast is shown and the dialog callback returns. Exceptions thrown while showing the dialog
     * are caught and only printed.
     */
    @SuppressLint("SetTextI18n")
    internal fun showUpdateDialog(context: Context, upgradeType: Int, message: String?, downloadAddress: String?, versionName: String?) {
        try {
            HintDialogs.showUpdateVersionDialog(
                context,
                upgradeType,
                message,
                versionName
            ) { dialog, which ->

                // 0：弹出进度框下载，否则在通知栏后台下载
                if (!StringUtils.isEmpty(downloadAddress)) {
                    if (which == 0) {
                        if (StringUtils.isEmpty(downloadAddress)) {
                            Toast.makeText(context, "无效的下载地址", Toast.LENGTH_SHORT).show()
                            return@showUpdateVersionDialog
                        }
                        if (!downloadAddress!!.contains("http")) {
                            Toast.makeText(context, "无效的下载地址", Toast.LENGTH_SHORT).show()
                            return@showUpdateVersionDialog
                        }
                        val updateProgressDialog = UpdateProgressDialog(context)
                        updateProgressDialog.start(downloadAddress)
                    } else {
                        // Background downloads go into the app-specific external files directory,
                        // which needs no storage permission.
                        val dirString = context.getExternalFilesDir(null)?.absolutePath + File.separator
                        startDownload(downloadAddress, dirString)
                    }
                } else {
                    Toast.makeText(context, "暂时没有下载链接，请移步应用市场进行下载", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 检查版本号并提示
     *
     * @param mode    模式，0为回调关闭业务 1为回调进行业务处理
     * @param context 上下文，用于提示框显示
     */
    fun checkVersion(context: Context, mode: Int, callback: VersionCallback?) {
        // The Authorization header is removed from this request, and systemCode identifies the app
        // to the endpoint. The response is handled by VersionCheckCallback, which receives this
        // manager so it can show the dialog.
        val url = "https://api.vendor.example/ope/version/find"
        OkGo.get<String>(url)
            .removeHeader("Authorization")
            .params("systemCode", "com.valdato.xxgreenenergy.android")
            .execute(VersionCheckCallback(context, mode, callback, this))
    }

    /**
     * 创建Notification通知栏
     */
    fun initNotification() {
        // On Android O and later the channel must exist before notify is called; its sound is
        // switched off so that frequent progress updates stay silent.
        notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel("10010", "PUSH_NOTIFY_NAME", NotificationManager.IMPORTANCE_HIGH)
            if (notificationManager != null) {
                channel.setSound(null, null)
                notificationManager?.createNotificationChannel(channel)
            }
        }

        // 创建一个NotificationCompat.Builder实例
        notificationBuilder = NotificationCompat.Builder(mContext, "10010")
            .setSmallIcon(com.valdato.xxgreenenergy.R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(GreenEnergyApplication.instance.resources, com.valdato.xxgreenenergy.R.mipmap.ic_launcher))
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setPriority(Notification.PRIORITY_MAX)
            .setAutoCancel(false)
            .setContentTitle(mContext.resources.getString(R.string.app_name))
            .setContentText("下载进度:0%")
            .setWhen(System.currentTimeMillis())
            .setProgress(100, 0, false)

        try {
            // Notification id 10010 is reused by updateNotification and by the cancel in
            // installApk, so all of them act on one notification.
            notificationManager?.notify(10010, notificationBuilder?.build())
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    interface VersionCallback {
        fun callBackValue(value: Boolean)
    }

    private fun updateNotification(title: String, progress: Int, size: Double) {
        // The title appends the total size with two decimals, so a size of 3.5 becomes "3.50M".
        notificationBuilder?.setContentTitle("${mContext.resources.getString(R.string.app_name)}  ${String.format("%.2f", size)}M")
        notificationBuilder?.setProgress(100, progress, false)
        notificationBuilder?.setContentText("$title:$progress%")
        try {
            notificationManager?.notify(10010, notificationBuilder?.build())
        } catch (e: IllegalArgumentException) {
        }
    }

    private fun startDownload(downloadUrl: String?, dirString: String?) {
        // startDownload repeats the address checks from the dialog because it can also be reached
        // with an unchecked URL. If the target directory cannot be created, it stops without any
        // message.
        if (StringUtils.isEmpty(downloadUrl)) {
            Toast.makeText(mContext, "无效的下载地址", Toast.LENGTH_SHORT).show()
            return
        }
        if (!downloadUrl!!.contains("http")) {
            Toast.makeText(mContext, "无效的下载地址", Toast.LENGTH_SHORT).show()
            return
        }
        //文件下载保存的文件夹
        if (!FileUtils.createOrExistsDir(dirString)) return
        val request = OkGo.get<File>(downloadUrl)
            .removeHeader("Authorization")
        val tag = "appUpdate"
        // The download task is keyed by the URL, and the same key is used by removeTask in
        // onFinish. The listener uses the separate tag "appUpdate". Nothing is transferred until
        // start() is called on the registered helper.
        val downloadHelper = OkDownload.request(downloadUrl, request)
                .folder(dirString)// 设置保存文件的文件夹
                .save()
        //开始下载,只有调用了start方法才会真正的下载

        downloadHelper.register(object : DownloadListener(tag) {
            override fun onStart(progress: Progress?) {
                initNotification()
            }

            override fun onProgress(progress: Progress?) {
                progress?.let {
                    // fraction runs from 0 to 1, so 0.427 gives 42; the value is truncated, not
                    // rounded.
                    val progress = (it.fraction * 100).toInt()
                    LogUtils.e(progress.toString())
                    updateNotification("正在下载", progress, FileUtils.byte2Size(it.totalSize, ConstUtils.MemoryUnit.MB))
                }
            }

            override fun onError(progress: Progress?) {
                // On error only a toast appears; the notification keeps its last progress.
                Toast.makeText(mContext, "下载错误", Toast.LENGTH_SHORT).show()
            }

            override fun onFinish(file: File?, progress: Progress?) {
                // Runs only when progress is non-null. Order: show the final progress, open the
                // installer, then remove the task stored under the URL.
                progress?.let {
                    val value1 = (it.fraction * 100).toInt()
                    updateNotification("下载完成", value1, FileUtils.byte2Size(it.totalSize, ConstUtils.MemoryUnit.MB))
                    installApk(file)
                    OkDownload.getInstance().removeTask(downloadUrl)
                }
            }

            override fun onRemove(progress: Progress?) {
            }
        }).start()
    }

    private fun installApk(file: File?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本在7.0以上是不能直接通过uri访问的
            val apkUri = if (file != null) {
                //参数一：上下文, 参数二：Provider主机地址 和配置文件中保持一致, 参数三：共享的文件
                FileProvider.getUriForFile(mContext, "com.valdato.xxgreenenergy.provider", file);
            } else {
                null
            }
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(apkUri, "application/vnd.android.package-archive");
            //由于没有在Activity环境下启动Activity,设置下面的标签
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            mContext.startActivity(intent)
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            mContext.startActivity(intent)
        }
        if (notificationManager != null) {
            notificationManager?.cancel(10010)
        }
    }

    private class VersionCheckCallback(private val context: Context,
                                       private val mode: Int,
                                       private val callback: VersionCallback?,
                                       private val manager: UpdateManager) : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            if (response == null) {
                return
            }
            // The body is parsed twice: first into ResponseBean, then its data string into
            // VersionInfo. When result is false, nothing happens and no callback is made.
            val responseBean = JSON.parseObject<ResponseBean>(response.body(), ResponseBean::class.java)
            if (responseBean.result) {
                if (StringUtils.isEmpty(responseBean.data)) {
                    if (mode == 0 && callback != null) {
                        callback.callBackValue(false)
                    }
                    return
                }
                val versionInfo = JSON.parseObject<VersionInfo>(responseBean.data, VersionInfo::class.java) ?: return
                // Both codes are compared as floats: a served 12 against an installed 11 counts as
                // an update. In mode 1 only an available update is reported (true). In mode 0 an
                // update opens the dialog without a callback, while no update or empty data
                // reports false.
                val newVersionCode = versionInfo.versionCode.toFloat()
                val versionCode = RsaUtils.getVersionCode(context).toFloat()
                if (newVersionCode > versionCode) {
                    // 有更新
                    if (mode == 1) {
                        if (callback != null) {
                            callback.callBackValue(true)
                        }
                    } else {
                        val upgradeType = versionInfo.upgradeType
                        val downloadAddress = versionInfo.downAddress
                        val message = versionInfo.updatedMessage
                        manager.showUpdateDialog(context, upgradeType.toInt(), message, downloadAddress, versionInfo.versionName)
                    }
                } else {
                    // 无更新
                    if (mode == 0 && callback != null) {
                        callback.callBackValue(false)
                    }
                }
            }
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: UpdateManager? = null
        /**
         * The notification manager and builder are static, so every download started by any
         * instance drives the same notification.
         */
        private var notificationManager: NotificationManager? = null

        @SuppressLint("StaticFieldLeak")
        private var notificationBuilder: NotificationCompat.Builder? = null

        fun getInstance(context: Context): UpdateManager {
            if (instance == null) {
                synchronized(UpdateManager::class.java) {
                    if (instance == null) {
                        instance = UpdateManager(context)
                    }
                }
            }
            return instance!!
        }
    }


}
