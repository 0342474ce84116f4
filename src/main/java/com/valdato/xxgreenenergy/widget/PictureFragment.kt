/*
 * Shows one image inside a preview pager and offers to save it on long press. onViewCreated takes
 * the base class's bean as an ImageInfo and hooks the long press on mIv. A long press with a
 * usable url opens a confirmation dialog. Confirming requests storage permissions, and a grant
 * starts WebViewBackgroundImgService with the url.
 */
package com.valdato.xxgreenenergy.widget

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import base.getLifecycleActivity
import com.previewlibrary.enitity.IThumbViewInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ImageInfo
import com.valdato.xxgreenenergy.service.WebViewBackgroundImgService
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as SaveImageDialog
import java.io.Serializable
import com.previewlibrary.view.BasePhotoFragment as BasePreviewFragment

/**
 * 展示视图
 */
class PictureFragment : BasePreviewFragment() {
    /**
     * 图片信息
     */
    private var thumbViewInfo: IThumbViewInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_picture_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the bean to be an ImageInfo; any other IThumbViewInfo throws here.
        thumbViewInfo = beanViewInfo as ImageInfo
        // 添加事件
        mIv.setOnLongClickListener { onImageLongClick(this@PictureFragment, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 图片长按事件
     */
    private fun onImageLongClick(fragment: PictureFragment, view: View): Boolean {
        // A null info, a null url and a blank url all end up in this branch.
        if (thumbViewInfo?.url.isNullOrBlank()) {
            Toast.makeText(fragment.requireContext(), "未找到对应文件", Toast.LENGTH_SHORT).show()
            return false
        }

        fragment.showSaveDialog(thumbViewInfo?.url ?: "")
        // Returning false leaves the long press unconsumed, so other click handling on the view
        // may still run.
        return false
    }

    /**
     * 显示保存图片dialog
     */
    @SuppressLint("CheckResult")
    private fun showSaveDialog(imgUrl: String) {
        SaveImageDialog.showSaveImgDialog(requireContext(), "保存图片到本地") { dialog, _ ->
            requestStoragePermission(fragment = this, imgUrl = imgUrl, dialog = dialog)
        }
    }

    /**
     * 申请权限
     */
    private fun requestStoragePermission(fragment: PictureFragment, imgUrl: String, dialog: DialogInterface) {
        val rxPermissions = RxPermissions(fragment)
        rxPermissions.setLogging(false)
        // RxPermissions emits true only when every listed permission is granted, so one denial
        // goes to the else branch.
        rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        // 表示权限允许,开启service
                        val intent = Intent(fragment.getLifecycleActivity(), WebViewBackgroundImgService::class.java)
                        // The Serializable cast selects that putExtra overload, and the service
                        // must read the url back under this key.
                        intent.putExtra("ImgUrlExtra", imgUrl as Serializable)
                        // If the fragment is no longer attached, the activity is null and no
                        // service is started.
                        fragment.getLifecycleActivity()?.startService(intent)
                    } else {
                        Toast.makeText(fragment.getLifecycleActivity(), "权限被拒绝", Toast.LENGTH_SHORT).show()
                    }
                }
    }
}
