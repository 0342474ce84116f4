/*
 * Saves one image per start. onStartCommand reads the URL, downloads it on a new thread through
 * saveImage, then posts the toast and stopSelf(startId) back to the main thread. Passing startId
 * means a finished download stops the service only when no later start is still pending.
 */
package com.valdato.xxgreenenergy.service

import android.app.Service
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.webkit.MimeTypeMap
import android.widget.Toast
import java.io.File
import java.net.URL

/**
 * 后台保存图片：把 "ImgUrlExtra" 指向的图片下载到系统相册目录（Pictures），并通知媒体库，
 * 完成后提示保存结果。每次启动各保存一张，保存完即停止这一次。
 */
class WebViewBackgroundImgService : Service() {

    /**
     * Main-looper handler that runs the Toast and stopSelf after the worker thread ends.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent, a missing extra or a non-String value gives null, which skips the
        // download and shows the failure toast.
        val imgUrl = intent?.getSerializableExtra("ImgUrlExtra") as? String
        Thread {
            val saved = imgUrl?.let { saveImage(it) }
            mainHandler.post {
                Toast.makeText(this, if (saved != null) "图片已保存到 ${saved.parent}" else "图片保存失败", Toast.LENGTH_SHORT).show()
                stopSelf(startId)
            }
        }.start()
        // START_NOT_STICKY: if the process dies, the system does not restart the service to redo a
        // download.
        return START_NOT_STICKY
    }

    /**
     * The file keeps the URL's extension (jpg when it has none) and is named by the time it was
     * saved. Null when the image cannot be fetched or written.
     */
    private fun saveImage(imgUrl: String): File? {
        // getFileExtensionFromUrl returns an empty string when it finds no extension, hence the
        // jpg fallback.
        val extension = MimeTypeMap.getFileExtensionFromUrl(imgUrl).ifEmpty { "jpg" }
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val file = File(dir, "IMG_${System.currentTimeMillis()}.$extension")
        return try {
            dir.mkdirs()
            URL(imgUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            MediaScannerConnection.scanFile(this, arrayOf(file.absolutePath), null, null)
            file
        } catch (e: Exception) {
            // Removes any partial file left by a failed copy before reporting null.
            file.delete()
            null
        }
    }
}
