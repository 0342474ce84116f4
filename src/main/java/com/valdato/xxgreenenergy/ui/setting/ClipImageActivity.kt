/*
 * Lets the user crop the image whose uri arrives as the intent's data, then returns the crop as a
 * file uri. initView reads the "type" extra into clipType and wires the back, cancel and confirm
 * buttons. onResume shows only the matching ClipViewLayout and loads the image into it, and
 * confirm later clips that same layout, writes a JPEG into the cache directory and finishes with
 * RESULT_OK. Back and cancel finish without calling setResult, so the caller gets Android's
 * default canceled result.
 */
package com.valdato.xxgreenenergy.ui.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resource.ids.ResourceIds
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.widget.cropimage.view.ClipViewLayout
import java.io.File
import java.io.IOException
import java.io.OutputStream

class ClipImageActivity : BaseActivity() {
    // 1 selects the first clip layout, any other value the second one
    private var clipType = 0

    // Writes the cropped bitmap into the cache dir and returns its uri as the result
    private fun saveCroppedImage() {
        // This must test clipType the same way onResume does, so the crop comes from the layout
        // that is visible and holds the image.
        val zoomedCropBitmap: Bitmap? = if (clipType == 1) findViewById<ClipViewLayout>(ResourceIds.clipLayoutTypeOne).clip()
            else findViewById<ClipViewLayout>(ResourceIds.clipLayoutOtherType).clip()
        // With no bitmap, no result is set and the activity stays open, so the user can try again.
        if (null == zoomedCropBitmap) {
            Log.e("android", "zoomedCropBitmap == null")
            return
        }
        // The millisecond timestamp gives each save its own name, in the form
        // cropped_<millis>.jpg; nothing here deletes older files.
        val mSaveUri: Uri = Uri.fromFile(File(cacheDir, "cropped_" + System.currentTimeMillis() + ".jpg"))
        if (null != mSaveUri) {
            var outputStream: OutputStream? = null
            try {
                outputStream = contentResolver.openOutputStream(mSaveUri)
                if (null != outputStream) {
                    // Quality 90 on Bitmap's 0 to 100 JPEG scale.
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                }
            } catch (ex: IOException) {
                Log.e("android", "Cannot open file: $mSaveUri", ex)
                // finally still runs before this return and closes the stream if it was opened;
                // the activity stays open with no result.
                return
            } finally {
                if (null != outputStream) {
                    try {
                        outputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return
                    }
                }
            }
            // The caller reads the saved file's uri from the result intent's data.
            val intent = Intent()
            intent.data = mSaveUri
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun onConfirmClick(view: View) {
        saveCroppedImage()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra falls back to 1, which selects the first layout.
        clipType = intent.getIntExtra("type", 1)
        findViewById<ImageView>(ResourceIds.ivClipBack).setOnClickListener { view ->
            onCloseClick(
                view
            )
        }
        findViewById<TextView>(ResourceIds.tvClipCancel).setOnClickListener { view -> onCancelClick(view) }
        findViewById<TextView>(ResourceIds.tvClipConfirm).setOnClickListener { view -> onConfirmClick(view) }
    }

    /**
     * Because this runs in onResume, the layout choice and image source are applied again every
     * time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (clipType == 1) {
            findViewById<ClipViewLayout>(ResourceIds.clipLayoutTypeOne).visibility = View.VISIBLE
            findViewById<ClipViewLayout>(ResourceIds.clipLayoutOtherType).visibility = View.GONE
            findViewById<ClipViewLayout>(ResourceIds.clipLayoutTypeOne).setImageSrc(intent.data)
        } else {
            findViewById<ClipViewLayout>(ResourceIds.clipLayoutOtherType).visibility = View.VISIBLE
            findViewById<ClipViewLayout>(ResourceIds.clipLayoutTypeOne).visibility = View.GONE
            findViewById<ClipViewLayout>(ResourceIds.clipLayoutOtherType).setImageSrc(intent.data)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.clip_image_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

}
