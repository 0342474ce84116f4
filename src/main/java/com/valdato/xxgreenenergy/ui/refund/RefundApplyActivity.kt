/*
 * Runs a refund request screen: the user types a reason, attaches up to three voucher photos and
 * submits them with the order id. A photo comes from the camera or the gallery, is cropped by
 * ClipImageActivity, compressed with Luban and uploaded at once. The upload response maps each
 * local file to a server path. photoPaths backs the grid and ends with an "addphoto" placeholder
 * tile while fewer than three photos are present. uploadedPaths is rebuilt from photoPaths and
 * uploadedByLocal after every upload or delete, so it follows grid order and is what gets
 * previewed and submitted. Request codes 1 (camera), 2 (gallery) and 3 (crop) link the steps
 * through onActivityResult.
 */
package com.valdato.xxgreenenergy.ui.refund

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import callback.PermissionCallback
import toast.ToastUtils
import cn.gavinliu.android.lib.shapedimageview.ShapedImageView
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.previewlibrary.GPreviewBuilder
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ImageInfo
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.order.NewOrderDetailActivity
import com.valdato.xxgreenenergy.ui.setting.ClipImageActivity
import com.valdato.xxgreenenergy.ui.setting.ModifyPictureDialog
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import util.PathUtils
import app.permission.PermissionInterceptor
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.refund_activity.*
import click.onlyFirstIgnoreView
import org.json.JSONObject
import top.zibin.luban.Luban
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class RefundApplyActivity : BaseActivity() {

    /**
     * Sent as "orderId" in the refund request; filled from the "key_order_id" extra.
     */
    private var orderId: String? = ""
    /**
     * Scratch flag used only while a delete decides whether to re-add the placeholder tile.
     */
    private var hasAddPhotoItem: Boolean = false
    /**
     * Passed back as "orderCode" whenever the screen returns to NewOrderDetailActivity.
     */
    private var orderCode: String? = null
    /**
     * Comma-joined server paths built by joinVoucherPaths, with a trailing comma until
     * submitRefund strips it.
     */
    private var voucherString: String? = ""
    /**
     * Target file for the camera app; it is kept in the saved instance state because the activity
     * can be recreated before request code 1 comes back and reads it.
     */
    private var cameraImagePath: String? = null
    /**
     * Grid data: local compressed file paths in display order, plus the "addphoto" placeholder as
     * the last entry when there is room.
     */
    private val photoPaths = mutableListOf<String>()
    /**
     * Server paths of uploaded photos in grid order, always derived by syncUploadedPaths and never
     * edited directly.
     */
    private val uploadedPaths = mutableListOf<String>()
    /**
     * Maps a local compressed path to the server path returned by its upload; photos whose upload
     * has not succeeded have no entry.
     */
    private val uploadedByLocal = mutableMapOf<String, String>()

    /**
     * 获取当前点击的Item Position
     */
    private var clickedPosition: Int = 0
    /**
     * Rebuilt on every photo tap and handed to the preview.
     */
    private val imageInfos = mutableListOf<ImageInfo>()
    private lateinit var adapter: PhotoAdapter
    /**
     * Kept as a field so visible positions and item views can be looked up for preview bounds.
     */
    private lateinit var layoutManager: GridLayoutManager

    override fun getContentLayoutId(): Int = R.layout.refund_activity
    override fun getNaviteColor(): Int = 0

    /**
     * The camera path is restored first so that a camera result arriving after recreation still
     * finds its file.
     */
    override fun initView(savedInstanceState: Bundle?) {
        savedInstanceState?.getString("camera_image_path")?.let { cameraImagePath = it }
        readIntentExtras()

        initTitleBar()

        // gridview
        layoutManager = GridLayoutManager(this, 3).apply { orientation = LinearLayoutManager.VERTICAL }
        rv_grid.layoutManager = layoutManager
        // Starts the grid with only the placeholder tile.
        photoPaths += "addphoto"
        adapter = PhotoAdapter(R.layout.refund_photo_item, photoPaths).apply {
            setOnItemChildClickListener { _, view, position ->
                clickedPosition = position
                when (view.id) {
                    R.id.IBtnDelete -> { //删除图片
                        if (photoPaths.isNotEmpty()) {
                            // The mapping is removed before the list entry, because the local path
                            // at this position is the map key.
                            uploadedByLocal.remove(photoPaths[position])
                            photoPaths.removeAt(position)
                        }

                        if (uploadedPaths.isNotEmpty()) {
                            // Rebuilding drops the deleted photo's server path while keeping the
                            // order of the rest.
                            syncUploadedPaths()
                        }

                        // partial change animation
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(position, itemCount)

                        // Below three entries the placeholder comes back; the loop leaves the flag
                        // true exactly when the last entry is the placeholder, which is where it
                        // always sits.
                        if (photoPaths.size < 3) {
                            for (path in photoPaths) {
                                hasAddPhotoItem = TextUtils.equals("addphoto", path)
                            }
                            if (!hasAddPhotoItem) {
                                photoPaths += "addphoto"
                            }
                        }
                    }
                    R.id.ivImage -> {
                        if (getItem(position) == "addphoto")
                            view.onlyFirstIgnoreView { showPhotoSourceDialog() }
                        else {
                            // Preview shows only uploaded images, so tapping a photo does nothing
                            // until at least one upload has succeeded.
                            if (uploadedPaths.isEmpty()) return@setOnItemChildClickListener
                            imageInfos.clear()
                            for (i in uploadedPaths.indices) {
                                // Each preview URL is the fixed host prefix plus the server path;
                                // bounds start empty and are filled below.
                                imageInfos += ImageInfo("http://files.example/" + uploadedPaths[i])
                                imageInfos[i].bounds = Rect()
                            }
                            // 先获取当前第一个可见位置
                            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

                            // Gives the preview the screen rectangles of the tiles that are laid
                            // out, for its opening animation.
                            updateImageBounds(firstVisiblePosition)

                            GPreviewBuilder.from(this@RefundApplyActivity)
                                    .setData(imageInfos)
                                    .setCurrentIndex(uploadedPaths.indexOf(uploadedByLocal[photoPaths[position]]).coerceAtLeast(0))
                                    .setSingleShowType(true)
                                    .setSingleFling(true)
                                    .setDrag(true)
                                    .setType(GPreviewBuilder.IndicatorType.Number)
                                    .start()
                        }
                    }
                }
            }
        }
        rv_grid.adapter = adapter

        ETRefundCause.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Submit stays disabled while the reason is empty; photos are optional.
                BtnRefundApplySubmit.isEnabled = !TextUtils.isEmpty(s)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        bindSubmitClick()
    }

    /**
     * 读取Bundle
     */
    private fun readIntentExtras() {
        // The cause extra is read but not stored.
        intent.getStringExtra("key_cause")
        orderId = intent.getStringExtra("key_order_id")
        orderCode = intent.getStringExtra("key_order_code")
    }

    private fun initTitleBar() {
        TVTitleBar.text = "申请退款"
        // Back opens the order detail with the order code and finishes, rather than only
        // finishing.
        IBtnGoBack.setOnClickListener {
            val intent = Intent(this@RefundApplyActivity, NewOrderDetailActivity::class.java)
            intent.putExtra("orderCode", orderCode)
            this.startActivity(intent)
            this.finish()
        }
    }

    private fun bindSubmitClick() {
        BtnRefundApplySubmit.setOnClickListener {
            submitRefund()
        }
    }

    /**
     * Example: uploadedPaths ["a.jpg","b.jpg"] gives "a.jpg,b.jpg,"; an empty list leaves the
     * empty string.
     */
    private fun joinVoucherPaths() {
        voucherString = ""
        for (path: String in uploadedPaths) {
            val temp = voucherString
            voucherString = "$temp$path,"
        }
    }

    private fun submitRefund() {
        joinVoucherPaths()

        val paramJson = JSONObject().apply {
            put("orderId", orderId)
            put("refundExplain", ETRefundCause.text.toString())
            if (!StringUtils.isEmpty(voucherString)) {
                // Drops the trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
                val voucherSubStr = voucherString?.substring(0, voucherString!!.length - 1)
                put("refundVoucher", voucherSubStr)
            } else {
                // With no uploaded photos the field is still sent, as an empty string.
                put("refundVoucher", "")
            }
        }
        OkGo.post<String>("https://api.example/charging/operate/authc/new/app/applicationForDrawback").tag(this)
                .upJson(paramJson).execute(object : StringDialogCallback(this) {
                    override fun onSuccess(response: Response<String>?) {
                        // The server's message is shown either way, and only a true result leaves
                        // the screen for the order detail.
                        val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (responseBean.result) {
                            showMessage(responseBean.resultDesc)
                            val intent = Intent(this@RefundApplyActivity, NewOrderDetailActivity::class.java)
                            intent.putExtra("orderCode", orderCode)
                            startActivity(intent)
                            this@RefundApplyActivity.finish()
                        } else {
                            showMessage(responseBean.resultDesc)
                        }
                    }
                })
    }

    /**
     * 跳转至系统相机
     */
    @SuppressLint("SimpleDateFormat")
    private fun takePhoto() {
        // The camera is started only once the camera permission is fully granted; a partial grant
        // shows an error instead.
        XXPermissions.with(this)
                .permission(Permission.CAMERA)//需要的权限
                .interceptor(PermissionInterceptor())//拦截器
                .request(object : PermissionCallback { //自定义回调
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        if (allGranted) {
                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            val time = System.currentTimeMillis()
                            val date = Date(time)
                            val dateFormat = SimpleDateFormat("yyyyMMddhhmmss")
                            // The file name comes from the current time, in the app's external
                            // files directory; the same path is read again for request code 1.
                            cameraImagePath = getExternalFilesDir(null)?.absolutePath + File.separator + dateFormat.format(date) + ".jpg"
                            val uri = Uri.fromFile(File(cameraImagePath))
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                            intent.putExtra("orientation", 0)
                            // Request code 1 leads to cropping the file the camera wrote.
                            startActivityForResult(intent, 1)
                        } else {
                            showError("相机权限被拒绝")
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, quick: Boolean) {
                        // quick marks a denial where no dialog appeared, so the user is told to
                        // grant the permission by hand.
                        if (quick) {
                            ToastUtils.show("相机权限已关闭，请手动授予相机权限")
                        } else {
                            ToastUtils.show("请打相机权限，以便你能使用扫码、拍摄照片及视频等服务")
                        }
                    }

                })
    }

    /**
     * Same permission flow as takePhoto, but for storage, opening the system image picker under
     * request code 2.
     */
    private fun openGallery() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)//需要的权限
                .interceptor(PermissionInterceptor())//拦截器
                .request(object : PermissionCallback { //自定义回调
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        if (allGranted) {
                            val picIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            startActivityForResult(picIntent, 2)
                        } else {
                            showError("存储权限被拒绝")
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, quick: Boolean) {
                        if (quick) {
                            ToastUtils.show("存储权限已关闭，请手动授予存储权限")
                        } else {
                            ToastUtils.show("请打开存储权限，以便您能将文件保存到您的手机本地")
                        }
                    }

                })

    }

    /**
     * 压缩图片
     */
    @SuppressLint("CheckResult")
    private fun compressImages(realPaths: List<String>?) {
        // Null or empty input does nothing, so the grid is left as it is.
        if (realPaths.isNullOrEmpty()) return
        // Luban compresses on an IO thread, and the results are handled on the main thread, where
        // the grid and adapter are touched.
        Flowable.just(realPaths)
                .observeOn(Schedulers.io())
                .map { paths ->
                    return@map Luban.with(this@RefundApplyActivity)
                            .load(paths)
                            .get()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val uploadPaths = mutableListOf<String>()
                    for (file in it) {
                        val path = file.path
                        uploadPaths += path
                        // Each compressed file replaces the last entry, which is the placeholder,
                        // because adding is only reachable from that tile; for example, [a,
                        // addphoto] becomes [a, b, addphoto], and [a, b, addphoto] becomes [a, b,
                        // c] with no placeholder.
                        photoPaths.removeAt(photoPaths.size - 1)
                        photoPaths.add(file.path)
                        if (photoPaths.size < 3) {
                            photoPaths += "addphoto"
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // The compressed paths, not the originals, are uploaded and later used as map
                    // keys.
                    uploadImages(uploadPaths)
                }, {
                    LogUtils.e(it.message)
                    // A compression failure is logged and reported, and the grid is not changed.
                    showError("图片添加失败")
                })
    }

    /**
     * Walks photoPaths in order and keeps the server path of each mapped photo, so the placeholder
     * and photos not yet uploaded are skipped.
     */
    private fun syncUploadedPaths() {
        uploadedPaths.clear()
        photoPaths.mapNotNullTo(uploadedPaths) { uploadedByLocal[it] }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("camera_image_path", cameraImagePath)
    }

    /**
     * Index i of imageInfos is used as grid position i; a tile that is not laid out gets an empty
     * Rect. Example: first visible 0 and two images fill positions 0 and 1.
     */
    private fun updateImageBounds(firstVisiblePosition: Int) {
        // 从第一个可见位置起，记录每张图片在屏幕上的区域
        for (i in firstVisiblePosition until imageInfos.size) {
            val itemView = layoutManager.findViewByPosition(i)
            val bounds = Rect()
            if (itemView != null) {
                itemView.findViewById<ShapedImageView>(R.id.ivImage).getGlobalVisibleRect(bounds)
            }
            imageInfos[i].bounds = bounds
        }
    }

    /**
     * 开始裁剪图片
     */
    private fun startImageCrop(uri: Uri?) {
        // ClipImageActivity gets the source uri as the intent data and type 1, and its result
        // comes back under request code 3.
        if (uri == null) return
        val intent = Intent(this, ClipImageActivity::class.java)
        intent.putExtra("type", 1).data = uri
        startActivityForResult(intent, 3)
    }

    @SuppressLint("Recycle")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results are ignored, leaving the grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //选择照片回调
                1 -> {
                    // The camera reports no data uri, so the file it wrote to cameraImagePath is
                    // cropped.
                    val uri = Uri.fromFile(File(cameraImagePath))
                    startImageCrop(uri)
                }
                2 -> {
                    intent?.run {
                        // A null intent or missing data uri stops here, since startImageCrop
                        // returns on null.
                        startImageCrop(this.data)
                    }
                }
                3 -> {
                    intent?.run {
                        val uri = this.data ?: return@run
                        // The cropped image's uri is turned into a file path so Luban can load it.
                        val path = PathUtils.getRealFilePathFromUri(this@RefundApplyActivity, uri)
                        val list = mutableListOf<String>()
                        list.add(path)
                        compressImages(list)
                    }
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImages(realPaths: List<String>?) {
        // Every given path is added as a multipart part under the same "file" key.
        val request = OkGo.post<String>("https://api.example/charging/corp/authc/file/upload")
                .tag(this)
                .isMultipart(true)
        if (!realPaths.isNullOrEmpty()) {
            for (path in realPaths) {
                request.params("file", File(path))
            }
        }

        request.execute(object : StringDialogCallback(this) {
            override fun onSuccess(response: Response<String>?) {
                val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (bean != null) {
                    if (bean.result) {
                        if (!StringUtils.isEmpty(bean.data)) {
                            if (!StringUtils.isEmpty(bean.data)) {
                                // The returned server path is stored only for the first local
                                // path; the single-item list from request code 3 is the usual
                                // caller.
                                realPaths?.firstOrNull()?.let { uploadedByLocal[it] = bean.data }
                                syncUploadedPaths()
                            }
                        } else {
                            // An empty data field, a false result and an unparsable body all show
                            // the same error, and the photo stays in the grid without a server
                            // path.
                            showError("图片添加失败")
                        }
                    } else {
                        showError("图片添加失败")
                    }
                } else {
                    showError("图片添加失败")
                }
            }

            override fun onError(response: Response<String>?) {
                // super is called first so the base callback handles the failure before the
                // message is logged.
                super.onError(response)
                LogUtils.e(response?.message())
            }
        })
    }

    /**
     * 显示选择照片Dialog
     */
    private fun showPhotoSourceDialog() {
        // The callback holds this activity so the dialog's choice can start the camera or gallery
        // flow.
        ModifyPictureDialog().also { modifyPictureDialog ->
            modifyPictureDialog.setModifyOnClickListener(ModifyPictureCallback(this))
            modifyPictureDialog.show(supportFragmentManager, ModifyPictureDialog::class.java.simpleName)
        }
    }

    class ModifyPictureCallback(private val activity: RefundApplyActivity) : ModifyPictureDialog.OnModifyPictureClickListener {

        /**
         * Choice 0 opens the camera; every other value opens the gallery.
         */
        override fun modifyPictureClick(choice: Int) {
            if (choice == 0)
                activity.takePhoto()
            else {
                activity.openGallery()
            }
        }
    }

}
