/*
 * Shows a dialog with a horizontal bar and a percent line, then drives it from an OkDownload task.
 * start() shows the dialog and registers a listener: progress callbacks update the bar, the error
 * path toasts and closes, and the finish path closes and hands the file to the system installer.
 * Both end paths remove the task from OkDownload, keyed by the download URL used as its tag.
 */
package com.valdato.xxgreenenergy.utils.update

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import java.io.File

/**
 * 强制更新：下载新版安装包时显示进度，不能取消；下载完成后关闭并打开安装界面，下载失败则提示并关闭。
 */
class UpdateProgressDialog(context: Context) : Dialog(context) {

    /**
     * The maximum of 100 lets the percent from showPercent go straight into progress.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    private val percentText = TextView(context).apply { setTextColor(Color.parseColor("#333333")) }

    init {
        setTitle("正在下载新版本")
        // Neither the back key nor an outside touch closes it; only onError and onFinish dismiss
        // it.
        setCancelable(false)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(progressBar)
            addView(percentText)
        })
        showPercent(0)
    }

    private fun showPercent(percent: Int) {
        progressBar.progress = percent
        percentText.text = "下载进度:$percent%"
    }

    /**
     * Saves the package into the app's external files folder.
     */
    fun start(downloadUrl: String) {
        show()
        val folder = context.getExternalFilesDir(null)?.absolutePath + File.separator
        // The package is fetched without the Authorization header, and the URL doubles as the task
        // tag that removeTask uses later.
        OkDownload.request(downloadUrl, OkGo.get<File>(downloadUrl).removeHeader("Authorization"))
            .folder(folder)
            .save()
            .register(object : DownloadListener(TAG) {
                override fun onStart(progress: Progress?) {
                }

                override fun onProgress(progress: Progress?) {
                    // fraction runs from 0 to 1 and is truncated; e.g. 0.437 shows 43%.
                    progress?.let { showPercent((it.fraction * 100).toInt()) }
                }

                override fun onError(progress: Progress?) {
                    Toast.makeText(context, "下载错误", Toast.LENGTH_SHORT).show()
                    dismiss()
                    OkDownload.getInstance().removeTask(downloadUrl)
                }

                override fun onFinish(file: File?, progress: Progress?) {
                    showPercent(100)
                    dismiss()
                    OkDownload.getInstance().removeTask(downloadUrl)
                    if (file != null) install(file)
                }

                override fun onRemove(progress: Progress?) {
                }
            })
            .start()
    }

    private fun install(apk: File) {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.valdato.xxgreenenergy.provider", apk)
        } else {
            Uri.fromFile(apk)
        }
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
        // NEW_TASK allows starting from a non-Activity context, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    private companion object {
        const val TAG = "appUpdateProgress"
    }
}
