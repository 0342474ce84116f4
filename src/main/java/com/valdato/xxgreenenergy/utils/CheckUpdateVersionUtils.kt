/*
 * Checks a remote endpoint for a newer build of this app and, depending on the caller's mode,
 * either reports the result to a listener or shows an update dialog. One dialog button hands the
 * URL to UpdateProgressDialog. The other runs downloadApk, which downloads the APK with
 * OkDownload, shows progress in a notification held in companion fields, and then launches the
 * installer. initNotification must run before changeNotify can update anything, and installApk
 * cancels that same notification id.
 */
package com.valdato.xxgreenenergy.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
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
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.VersionInfo
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog
import com.valdato.xxgreenenergy.utils.update.UpdateProgressDialog
import com.valdato.zhcxlibrary.utils.ConstUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.FileUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import java.io.File

class CheckUpdateVersionUtils {
    /**
     * Context from the first getInstance call; later calls with another context do not replace it,
     * and downloadApk, the notification and installApk all use it.
     */
    var mContext: Context
    var mOnCallBackVersionListener: OnCallBackVersionListener? = null


    private constructor(context: Context) {
        mContext = context
    }

    /**
     * 检查更新版本
     */
    fun checkVersion(context: Context, type: Int, onCallBackVersionListener: OnCallBackVersionListener?) {
        // Asks for the latest version record for this app's system code, with the Authorization
        // header removed; the answer arrives asynchronously in onSuccess, so checkVersion returns
        // before any callback or dialog.
        OkGo.get<String>("https://apis.update-server.example/ope/version/find").removeHeader("Authorization").params("systemCode", "com.valdato.xxgreenenergy.android").execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                response ?: return
                val beanJson = JSON.parseObject(response.body(), ResponseBean::class.java)
                if (!beanJson.result) return
                if (!StringUtils.isEmpty(beanJson.data)) {
                    val json = JSON.parseObject(beanJson.data, VersionInfo::class.java) ?: return
                    // Both codes are compared as floats: server 12 against installed 11 gives 12 >
                    // 11, so an update is offered, while equal or lower codes count as current.
                    val newVerCode = json.versionCode.toFloat()
                    val oldVerCode = DeviceUtils.getVersionCode(context).toFloat()
                    if (newVerCode > oldVerCode) {
                        // type 1 is a silent check that only reports true on a newer version; any
                        // other type shows the update dialog instead of calling back.
                        if (type == 1) {
                            onCallBackVersionListener?.callBackValue(true)
                        } else {
                            showUpdateDialog(context, json.upgradeType.toInt(), json.updatedMessage, json.downAddress, json.versionName)
                        }
                    } else {
                        // Only type 0 hears that there is no update, so a type 1 caller gets no
                        // callback at all when the app is current; an empty data field below is
                        // treated the same way.
                        if (type == 0) {
                            onCallBackVersionListener?.callBackValue(false)
                        }
                    }
                } else {
                    if (type == 0) {
                        onCallBackVersionListener?.callBackValue(false)
                    }
                }

            }
        })
    }

    /**
     * 更新对话框
     */
    private fun showUpdateDialog(context: Context, upgradeType: Int, updatedMessage: String?, downAddress: String?, versionName: String?) {
        try {
            // The click index picks the path: 0 opens UpdateProgressDialog for the URL, and any
            // other value downloads in the background into filePath with notification progress.
            CommenDialog.showUpdateVersionDialog(context, upgradeType, updatedMessage, versionName, DialogInterface.OnClickListener { _, i ->
                if (StringUtils.isEmpty(downAddress)) {
                    Toast.makeText(context, "暂时没有下载链接，请移步应用市场进行下载", Toast.LENGTH_SHORT).show()
                } else {
                    if (i != 0) {
                        downloadApk(downAddress, filePath)
                    } else {
                        if (StringUtils.isEmpty(downAddress)) {
                            Toast.makeText(context, "无效的下载地址", Toast.LENGTH_SHORT).show()
                            return@OnClickListener
                        }
                        if (!downAddress!!.contains("http")) {
                            Toast.makeText(context, "无效的下载地址", Toast.LENGTH_SHORT).show()
                            return@OnClickListener
                        }
                        UpdateProgressDialog(context).start(downAddress)
                    }
                }
            })
        } catch (e: Exception) {
            // Any exception while building or showing the dialog is printed and swallowed, so the
            // check ends with no update prompt.
            e.printStackTrace()
        }

    }

    /**
     * 下载APK
     */
    private fun downloadApk(url: String?, path: String) {
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(mContext, "无效的下载地址", Toast.LENGTH_SHORT).show()
            return
        }
        if (!url!!.contains("http")) {
            Toast.makeText(mContext, "无效的下载地址", Toast.LENGTH_SHORT).show()
            return
        }
        val createOrExistsDir = FileUtils.createOrExistsDir(path)
        if (createOrExistsDir) {
            // The task uses the URL itself as its tag, which onFinish later passes to removeTask;
            // save() stores the task before the listener is attached and the download starts.
            OkDownload.request(url, OkGo.get<File>(url).removeHeader("Authorization"))
                .folder(path)
                .save()
                .register(object : DownloadListener("appUpdate") {
                    override fun onStart(progress: Progress?) {
                        initNotification()
                    }

                    override fun onProgress(progress: Progress?) {
                        if (progress != null) {
                            // fraction runs from 0 to 1 and is truncated, so 0.4567 becomes 45.
                            val percent = (progress.fraction * 100).toInt()
                            LogUtils.e(percent.toString())
                            changeNotify("正在下载", percent, FileUtils.byte2Size(progress.totalSize, ConstUtils.MemoryUnit.MB))
                        }
                    }

                    override fun onError(progress: Progress?) {
                        Toast.makeText(mContext, "下载错误", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFinish(t: File?, progress: Progress?) {
                        if (progress != null) {
                            val percent = (progress.fraction * 100).toInt()
                            // Shows the final percentage, then hands the downloaded file to the
                            // installer and removes the finished task by its URL tag.
                            changeNotify("下载完成", percent, FileUtils.byte2Size(progress.totalSize, ConstUtils.MemoryUnit.MB))
                            val newApkPath = t
                            installApk(newApkPath)
                            OkDownload.getInstance().removeTask(url)
                        }
                    }

                    override fun onRemove(progress: Progress?) {
                    }
                })
                .start()
        }


    }

    fun initNotification() {
        // Stores the manager and builder in companion fields so changeNotify and installApk reuse
        // them under notification id 10010.
        mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android 8.0 and later require a channel for notifications, so channel 10010 is created
        // with sound turned off to keep repeated progress updates quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
            val mChannel = NotificationChannel("10010", "PUSH_NOTIFY_NAME", NotificationManager.IMPORTANCE_HIGH)
            if (mNotificationManager != null) {
                mChannel.setSound(null, null)
                mNotificationManager?.createNotificationChannel(mChannel)
            }
        }
        mNotification = NotificationCompat.Builder(mContext, "10010")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(GreenEnergyApplication.instance.resources, R.mipmap.ic_launcher))
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentTitle(mContext.resources.getString(R.string.app_name))
                .setContentText("下载进度:" + "0%")
                .setWhen(System.currentTimeMillis())
                .setProgress(100, 0, false)
        try {
            mNotificationManager?.notify(10010, mNotification?.build())
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }


    /**
     * Reposts the same notification id with new progress, title and text; if initNotification has
     * not run, the null builder and manager make every step do nothing.
     */
    private fun changeNotify(status: String, percent: Int, downloadSize: Double) {
        if (mNotification != null) {
            val title = mContext.resources.getString(R.string.app_name)
            // The title becomes the app name plus the total size in MB to two decimals, so 12.345
            // shows as 12.35M.
            mNotification?.setContentTitle(title + "  " + String.format("%.2f", downloadSize) + "M")
        }
        mNotification?.setProgress(100, percent, false)
        mNotification?.setContentText("$status:$percent%")
        try {
            mNotificationManager?.notify(10010, mNotification?.build())
        } catch (e: IllegalArgumentException) {

        }
    }

    /**
     * 安装apk
     */
    private fun installApk(file: File?) {
        val apkFile: File? = file
        val intent: Intent
        // From API 24 the file is passed as a FileProvider content URI, with read permission
        // granted to the installer, because file URIs may not leave the app; older versions use
        // the file URI directly.
        if (Build.VERSION.SDK_INT >= 24) {
            var uri: Uri? = null
            if (apkFile != null) {
                uri = FileProvider.getUriForFile(mContext, "com.valdato.xxgreenenergy.provider", apkFile)
            }
            intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            mContext.startActivity(intent)
        } else {
            intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive")
            mContext.startActivity(intent)
        }
        mNotificationManager?.cancel(10010)
    }

    /**
     * Receives a check's result: true when the server has a higher version code, false when it
     * does not (false only for type 0).
     */
    interface OnCallBackVersionListener {
        fun callBackValue(isNewVersion: Boolean)
    }

    companion object {

        private const val DOWNLOAD_FOLDER = "GreenEnerGyUpdate"
        /**
         * Root of external storage with a trailing separator; downloadApk creates it if needed and
         * saves the APK there.
         */
        private val filePath = Environment.getExternalStorageDirectory().absolutePath + File.separator

        @Volatile
        private var instance: CheckUpdateVersionUtils? = null
        private var mNotification: NotificationCompat.Builder? = null
        private var mNotificationManager: NotificationManager? = null

        /**
         * Double-checked locking on the class, with a volatile field, so threads share one
         * instance; the context argument matters only on the first call.
         */
        fun getInstance(context: Context): CheckUpdateVersionUtils {
            if (instance == null) {
                synchronized(CheckUpdateVersionUtils::class.java) {
                    if (instance == null) {
                        instance = CheckUpdateVersionUtils(context)
                    }
                }
            }
            return instance!!
        }
    }
}
