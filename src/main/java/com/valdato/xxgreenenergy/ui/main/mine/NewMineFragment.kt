/*
 * Runs the "mine" profile screen, with a header, coupon, balance and consumption counters, a grid
 * menu and an avatar editor. initView wires the listeners and calls getCommEnterprise, which
 * compares the stored corp id with the server's enterprise list to fill the header and choose the
 * menu. Changing the avatar runs as a chain: camera or gallery, a crop screen, compression, then
 * two requests, one to upload the file and one to register its path. Requests are tagged with the
 * fragment and cancelled in onDestroyView. EventBus is registered in initView and unregistered in
 * onDestroy, and photoPath is kept across recreation through the saved-state bundle.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.lifecycleActivity
import callback.PermissionCallback
import app.permission.PermissionInterceptor
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.AuthUserBean
import com.valdato.xxgreenenergy.entity.Enterprise
import com.valdato.xxgreenenergy.entity.MenuModel
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.VipModel
import com.valdato.xxgreenenergy.extension.setSpannableString
import com.valdato.xxgreenenergy.manager.BalanceManager
import com.valdato.xxgreenenergy.manager.CouponManager
import com.valdato.xxgreenenergy.ui.accountdetails.AccountDetailsActivity
import com.valdato.xxgreenenergy.ui.coupon.UsedCouponActivity
import com.valdato.xxgreenenergy.ui.enterprisevehicles.EnterpriseVehiclesActivity
import com.valdato.xxgreenenergy.ui.invoicehistory.InvoiceTitleActivity
import com.valdato.xxgreenenergy.ui.main.vip.OpenVipActivity
import com.valdato.xxgreenenergy.ui.plantconfiguration.PlantConfigurationActivity
import com.valdato.xxgreenenergy.ui.recharge.RechargeActivity
import com.valdato.xxgreenenergy.ui.recharge.TotalConsumptionActivity
import com.valdato.xxgreenenergy.ui.setting.ClipImageActivity
import com.valdato.xxgreenenergy.ui.setting.ModifyPictureDialog
import com.valdato.xxgreenenergy.ui.setting.SettingPageActivity
import com.valdato.xxgreenenergy.utils.ext.clickRepeatN
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.scwang.smart.refresh.layout.api.RefreshLayout
import util.PathUtils
import base.BaseLazyFragment
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.zibin.luban.Luban

class NewMineFragment : BaseLazyFragment() {
    /**
     * Lazy because requireContext is only valid once the fragment is attached, so the first use
     * must come from a lifecycle callback or a later one.
     */
    private val spUtils by lazy { SPUtils(requireContext()) }
    /**
     * One list instance backs the adapter for the fragment's whole life; refreshMenu clears and
     * refills it instead of replacing it.
     */
    private val menuItems = mutableListOf<MenuModel>()
    private val menuAdapter by lazy { MenuAdapter(R.layout.layout_mine_menu_item, menuItems) }
    /**
     * Created in initView and shown before loads; only loadVipInfo's onFinish and onDestroy cancel
     * it, so a load that skips loadVipInfo relies on onResume to dismiss it.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Absolute path of the file the camera app writes into. It is set in takePhoto and read back
     * for request code 1, and it survives process death through onSaveInstanceState and onCreate,
     * because the activity may be recreated while the camera is open.
     */
    private var photoPath: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_new_mine

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        loadingDialog = LoadingDialog(requireActivity(), "")
        EventBus.getDefault().register(this)
        // titleBar pads user_head_bg by the status bar height, so the transparent status bar lies
        // over the header that onScrollChanged fades in.
        val instance: ImmersionBar = ImmersionBar.with(this, false)
        instance.transparentStatusBar()
        instance.titleBar(requireView().findViewById<TextView>(R.id.user_head_bg))
        instance.statusBarDarkFont(true)
        instance.fullScreen(false)
        instance.init()

        // As the content scrolls, the header background fades from transparent to white (see
        // onScrollChanged).
        requireView().findViewById<NestedScrollView>(R.id.scrollView_mine_info).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY) })
        // The counters start as "0" plus their unit until CouponManager, BalanceManager and
        // loadVipInfo replace them.
        requireView().findViewById<TextView>(R.id.textView_zhang_count).setText(String.setSpannableString("0", "张", ContextCompat.getColor(requireContext(), R.color.text_color), ContextCompat.getColor(requireContext(), R.color.text_color)))
        requireView().findViewById<TextView>(R.id.textView_ke_count).setText(String.setSpannableString("0", "元", ContextCompat.getColor(requireContext(), R.color.text_color), ContextCompat.getColor(requireContext(), R.color.text_color)))
        requireView().findViewById<TextView>(R.id.textView_xiao_count).setText(String.setSpannableString("0", "元", ContextCompat.getColor(requireContext(), R.color.text_color), ContextCompat.getColor(requireContext(), R.color.text_color)))
        // A four-column grid: the seven-item personal menu takes two rows (4 + 3), and the
        // four-item enterprise menu fits one row.
        requireView().findViewById<RecyclerView>(R.id.menu_container).layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.menu_container).adapter = menuAdapter
        menuAdapter.setOnItemClickListener { adapter, itemView, position -> onMenuItemClick(adapter, itemView, position) }
        requireView().findViewById<TextView>(R.id.textView_user_type).setOnClickListener { onSwitchCompanyClick(it) }
        requireView().findViewById<LinearLayout>(R.id.line_coupon).setOnClickListener { onCouponClick(it) }
        requireView().findViewById<LinearLayout>(R.id.line_recharge).setOnClickListener { onRechargeClick(it) }
        // Tapping the avatar opens the picker dialog; type 0 goes to the camera and any other
        // value goes to the gallery, and both paths end in the crop and upload chain.
        requireView().findViewById<CircleImageView>(R.id.ivUserHeader).clickRepeatN {
            val modifyPictureDialog = ModifyPictureDialog()
            modifyPictureDialog.setModifyOnClickListener(object : ModifyPictureDialog.OnModifyPictureClickListener {
                @SuppressLint("CheckResult")
                override fun modifyPictureClick(type: Int) {
                    if (type == 0) {
                        takePhoto()
                    } else {
                        pickFromGallery()
                    }
                }
            })
            modifyPictureDialog.show(childFragmentManager, ModifyPictureDialog::class.java.simpleName)
        }
        requireView().findViewById<LinearLayout>(R.id.totalConsumption).clickRepeatN {
            startActivity(Intent(requireContext(), TotalConsumptionActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.imageView_vip).setOnClickListener { onOpenVipClick(it) }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { it -> onRefresh(it) }
        // Only the enterprise lookup runs here. Vip info, coupons and balance load in onResume,
        // which also dismisses this dialog through loadVipInfo.
        loadingDialog?.show()
        getCommEnterprise()
    }


    /**
     * The header mode depends only on the stored corpId: empty or "-1" means a personal user
     * (llClient shown, personal label), and anything else shows the enterprise name and hides
     * llClient. The display name falls back to the phone when userName is null or empty, e.g.
     * userName "" with phone "138..." shows the phone.
     */
    private fun updateUserInfo(bean: AuthUserBean) {
        if (!StringUtils.isEmpty(bean.corpId)) {
            if (bean.corpId == "-1") {
                requireView().findViewById<LinearLayout>(R.id.llClient).visible()
                requireView().findViewById<TextView>(R.id.textView_user_type)?.text = "个人用户"
            } else {
                requireView().findViewById<LinearLayout>(R.id.llClient).gone()
                requireView().findViewById<TextView>(R.id.textView_user_type).setText(String.emptyValue(bean.cusCorpName))
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.llClient).visible()
            requireView().findViewById<TextView>(R.id.textView_user_type).setText("个人用户")
        }
        requireView().findViewById<TextView>(R.id.textView_user_name).setText(String.emptyValue(if (bean.userName.isNullOrEmpty()) bean.mobilePhone else bean.userName))
        // The full URL is built even when userImg is blank, but it is only loaded in the non-blank
        // branch; blank falls back to the bundled default icon.
        val headImgUrl = "http://files.example/" + bean.userImg
        if (!bean.userImg.isNullOrBlank()) {
            // The same drawable serves as placeholder and error image, so a failed load looks the
            // same as having no avatar.
            Glide.with(requireContext())
                .load(headImgUrl)
                .placeholder(R.mipmap.icon_mine_userheader)
                .error(R.mipmap.icon_mine_userheader)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(requireView().findViewById<CircleImageView>(R.id.ivUserHeader))
        } else {
            requireView().findViewById<CircleImageView>(R.id.ivUserHeader).setImageResource(R.mipmap.icon_mine_userheader)
        }
    }

    /**
     * 头像上传
     */
    private fun uploadAvatar(list: List<String>?) {
        // Multipart request; every path in the list is attached under the same "file" key, though
        // the crop flow only ever supplies one.
        val url = "http://api.example/charging/corp/authc/file/upload"
        val postRequest = OkGo.post<String>(url).tag(this).isMultipart(true)
        if (!list.isNullOrEmpty()) {
            for (i in list.indices) {
                postRequest.params("file", File(list[i]))
            }
        }
        postRequest.execute(object : StringCallback() {
            override fun onSuccess(s: Response<String>?) {
                // Only a parsed body with result true and non-empty data moves on, and that data
                // is the stored file path handed to saveAvatarUrl. Every other outcome, including
                // a network error, shows the same failure toast.
                val resultInfo = JSON.parseObject(s?.body(), ResponseBean::class.java)
                if (resultInfo != null) {
                    if (resultInfo.result) {
                        if (!StringUtils.isEmpty(resultInfo.data)) {
                            if (!StringUtils.isEmpty(resultInfo.data)) {
                                saveAvatarUrl(resultInfo.data)
                            }
                        } else {
                            showError("头像修改失败")
                        }
                    } else {
                        showError("头像修改失败")
                    }
                } else {
                    showError("头像修改失败")
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                showError("头像修改失败")
            }
        })
    }

    /**
     * A second step links the uploaded path to the user. On success it writes the path to
     * "USER_IMAG", which buildAuthUser reads on later reloads, and shows the new image at once. A
     * false result shows the server's resultDesc; a null response or unparsable body does nothing.
     */
    private fun saveAvatarUrl(avatarUrl: String?) {
        val url = "http://auth.example/uaa/user/modifyUserImg"
        val request = OkGo.post<String>(url).tag(this)
            .params("userImg", avatarUrl)
        request.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (response != null) {
                    val modifyImagInfo = JSON.parseObject(response.body(), ResponseBean::class.java)
                    if (modifyImagInfo != null) {
                        if (modifyImagInfo.result) {
                            showMessage(modifyImagInfo.resultDesc)
                            spUtils.putString("USER_IMAG", avatarUrl.toString())
                            val headImgUrl = "http://files.example/" + avatarUrl
                            if (!avatarUrl.isNullOrBlank()) {
                                Glide.with(requireContext())
                                    .load(headImgUrl)
                                    .placeholder(R.mipmap.icon_mine_userheader)
                                    .error(R.mipmap.icon_mine_userheader)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(requireView().findViewById<CircleImageView>(R.id.ivUserHeader))
                            } else {
                                requireView().findViewById<CircleImageView>(R.id.ivUserHeader).setImageResource(R.mipmap.icon_mine_userheader)
                            }
                        } else {
                            showError(modifyImagInfo.resultDesc)
                        }
                    }
                }
            }

        })
    }

    /**
     * Loads the user's enterprise list and sets the header and menu. finishRefresh runs on both
     * success and error, so the pull-to-refresh spinner always stops.
     */
    private fun getCommEnterprise() {
        OkGo.get<BaseResponse<List<Enterprise>>>("http://api.example/corp/commEnterprise/user").tag(this)
            .execute(object : BaseResponseCallback<BaseResponse<List<Enterprise>>>() {
                override fun onSuccess(response: Response<BaseResponse<List<Enterprise>>>?) {
                    super.onSuccess(response)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    response?.body()?.let {
                        // A false result leaves the header, menu and content visibility unchanged.
                        if (it.result) {
                            val enterpriseList = it.data
                            // Enterprise mode (short menu) needs a non-empty list and a stored
                            // corpId other than "-1" or empty. The matched enterprise's name may
                            // be null if no corpId matches. Any other case uses the full personal
                            // menu, though updateUserInfo still judges the header by the stored
                            // corpId, e.g. an empty list with stored corpId "12" gives an
                            // enterprise-style header with an empty name but the full menu.
                            if (!enterpriseList.isNullOrEmpty()) {
                                val corpId = spUtils.getString("USER_CORPID")
                                if (corpId != "-1" && !corpId.isNullOrEmpty()) {
                                    val enterprise = enterpriseList.find { enterprise ->
                                        enterprise.corpId == corpId
                                    }
                                    updateUserInfo(buildAuthUser(enterprise?.enterpriseName))
                                    refreshMenu(false)
                                } else {
                                    updateUserInfo(buildAuthUser(""))
                                    refreshMenu(true)
                                }
                            } else {
                                updateUserInfo(buildAuthUser(""))
                                refreshMenu(true)
                            }
                            // The content block is made visible only after a successful result.
                            requireView().findViewById<LinearLayout>(R.id.llContent).visible()
                        }
                    }
                }

                override fun onError(response: Response<BaseResponse<List<Enterprise>>>?) {
                    super.onError(response)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            })
    }

    /**
     * Builds a header model from the "USER_PHONE", "USER_NAME", "USER_IMAG" and "USER_CORPID"
     * preferences, so the header shows what login and saveAvatarUrl stored; only the enterprise
     * name comes from the caller.
     */
    private fun buildAuthUser(enterpriseName: String?): AuthUserBean {
        val userPhone = spUtils.getString("USER_PHONE")
        val userName = spUtils.getString("USER_NAME")
        val userImg = spUtils.getString("USER_IMAG")
        val userCorpId = spUtils.getString("USER_CORPID")
        val userBean = AuthUserBean()
        userBean.mobilePhone = userPhone
        userBean.userName = userName
        userBean.userImg = userImg
        userBean.corpId = userCorpId
        userBean.cusCorpName = enterpriseName
        return userBean
    }


    /**
     * 拍照
     */
    @SuppressLint("SimpleDateFormat")
    fun takePhoto() {
        // Asks for Permission.Group.a plus CAMERA and launches the camera only when every
        // permission is granted; a partial grant or a denial shows the denial toast.
        XXPermissions.with(this)
            .permission(Permission.Group.a)
            .permission(Manifest.permission.CAMERA)
            .interceptor(PermissionInterceptor())
            .request(object : PermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        val takeIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        val time = System.currentTimeMillis()
                        val date = Date(time)
                        // The name is the 14-digit timestamp plus ".jpg", written to the external
                        // storage root; photoPath must be set before launch because the camera
                        // result carries no data.
                        val format = SimpleDateFormat("yyyyMMddhhmmss")
                        photoPath =
                            Environment.getExternalStorageDirectory().toString() + "/" + format.format(
                                date
                            ) + ".jpg"
                        val uri: Uri = Uri.fromFile(File(photoPath!!))
                        takeIntent.putExtra("orientation", 0)
                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        // Request code 1 tells onActivityResult to crop the file at photoPath.
                        startActivityForResult(takeIntent, 1)
                    } else {
                        showError("权限被拒绝")
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    showError("权限被拒绝")
                }

            })
    }

    /**
     * 相册
     */
    fun pickFromGallery() {

        // Same permission handling as takePhoto minus CAMERA; request code 2 routes the picked
        // content Uri to the crop step.
        XXPermissions.with(this)
            .permission(Permission.Group.a)
            .interceptor(PermissionInterceptor())
            .request(object : PermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        val intent =
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        startActivityForResult(intent, 2)
                    } else {
                        showError("权限被拒绝")
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    showError("权限被拒绝")
                }

            })
    }

    @SuppressLint("Recycle")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> { // 相机
                        startCrop(Uri.fromFile(File(photoPath!!)))
                    }
                    2 -> {// 相册
                        data?.let {
                            startCrop(it.data)
                        }
                    }
                    3 -> { //裁剪
                        data?.let {
                            handleCropResult(it)
                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * A gallery result with no Uri is dropped here. ClipImageActivity receives the image as the
     * intent data with extra "type" 1 and answers under request code 3.
     */
    private fun startCrop(uri: Uri?) {
        if (uri == null) {
            return
        }
        val intent = Intent(lifecycleActivity, ClipImageActivity::class.java)
        intent.putExtra("type", 1)
        intent.data = uri
        startActivityForResult(intent, 3)
    }

    /**
     * Converts the crop result's content Uri into a file path for Luban and the multipart upload;
     * a result without data ends the chain.
     */
    private fun handleCropResult(result: Intent) {
        val resultUri: Uri = result.data ?: return
        val realFilePathFromUri = PathUtils.getRealFilePathFromUri(lifecycleActivity, resultUri)
        val photoList: MutableList<String> = ArrayList()
        photoList.add(realFilePathFromUri)
        compressAndUpload(photoList)
    }

    /**
     * 压缩上传
     */
    @SuppressLint("CheckResult")
    private fun compressAndUpload(list: List<String>?) {
        if (!list.isNullOrEmpty()) {
            Flowable.just(list)
                .observeOn(Schedulers.io())
                .map { t -> Luban.with(lifecycleActivity).load(t).get() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fileList ->
                    val files: MutableList<String> = ArrayList()
                    for (file in fileList) {
                        val path = file.path
                        files.add(path)
                    }
                    uploadAvatar(files)
                }, { showError("头像修改失败") })
        }
    }

    /**
     * Personal users get seven entries and enterprise users get four (Order, Comment,
     * EnterpriseVehicles, Setting). The same backing list is cleared, refilled and handed back to
     * the adapter.
     */
    private fun refreshMenu(fullMenu: Boolean) {
        menuItems.clear()
        if (fullMenu) {
            menuItems.add(MenuModel.Order)
            menuItems.add(MenuModel.Take)
            menuItems.add(MenuModel.Account)
            menuItems.add(MenuModel.Charge)
            menuItems.add(MenuModel.Car)
            menuItems.add(MenuModel.Comment)
            menuItems.add(MenuModel.Setting)
        } else {
            menuItems.add(MenuModel.Order)
            menuItems.add(MenuModel.Comment)
            menuItems.add(MenuModel.EnterpriseVehicles)
            menuItems.add(MenuModel.Setting)
        }
        menuAdapter.setNewData(menuItems)
    }

    private fun onCouponClick(view: View) {
        startActivity(Intent(lifecycleActivity, UsedCouponActivity::class.java))
    }

    private fun onSwitchCompanyClick(view: View) {
        val intent = Intent(lifecycleActivity, SwitchCompaniesActivity::class.java)
        intent.putExtra("type", 0)
        startActivity(intent)
    }

    /**
     * Each MenuModel entry opens its own screen; only Car adds an extra, "from", so CarNoActivity
     * can tell it was opened from here.
     */
    private fun onMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        when (menuAdapter.getItem(position)) {
            MenuModel.Order -> {
                val intent = Intent(lifecycleActivity, MyOrderListActivity::class.java)
                startActivity(intent)
            }
            MenuModel.Take -> {
                val intent = Intent(lifecycleActivity, InvoiceTitleActivity::class.java)
                startActivity(intent)
            }
            MenuModel.Account -> {
                val intent = Intent(lifecycleActivity, AccountDetailsActivity::class.java)
                startActivity(intent)
            }
            MenuModel.Charge -> {
                val intent = Intent(lifecycleActivity, OrderListActivity::class.java)
                startActivity(intent)
            }
            MenuModel.Car -> {
                val intent = Intent(lifecycleActivity, CarNoActivity::class.java)
                intent.putExtra("from","minefragment")
                startActivity(intent)
            }
            MenuModel.Comment -> {
                val intent = Intent(lifecycleActivity, AppraiseListActivity::class.java)
                startActivity(intent)
            }
            MenuModel.ChargeStation -> {
                val intent = Intent(lifecycleActivity, PlantConfigurationActivity::class.java)
                startActivity(intent)
            }
            MenuModel.EnterpriseVehicles -> {
                val intent = Intent(lifecycleActivity, EnterpriseVehiclesActivity::class.java)
                startActivity(intent)
            }
            MenuModel.Setting -> {
                val intent = Intent(lifecycleActivity, SettingPageActivity::class.java)
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * The alpha grows with scroll until the header's height is reached, e.g. head 200 and scrollY
     * 50 give 50/200 = 0.25, so alpha is 63. Past the header it is solid white. When head is 0 at
     * scrollY 0, 0f/0 is NaN and toInt gives 0, which is fully transparent.
     */
    private fun onScrollChanged(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val head: Int = requireView().findViewById<TextView>(R.id.user_head_bg).height
        if (scrollY <= head) {
            val progress: Float = scrollY.toFloat() / head
            val alpha = (progress * 255).toInt()
            requireView().findViewById<TextView>(R.id.user_head_bg).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        } else {
            requireView().findViewById<TextView>(R.id.user_head_bg).setBackgroundResource(R.color.white)
        }
    }

    private fun onOpenVipClick(view: View) {
        startActivity(Intent(requireContext(), OpenVipActivity::class.java))
    }

    /**
     * 充值
     */
    private fun onRechargeClick(view: View) {
        val intent = Intent(lifecycleActivity, RechargeActivity::class.java)
        intent.putExtra("type", 1)
        startActivity(intent)
    }

    /**
     * Delivered on the main thread. Event id 4112 re-runs the enterprise lookup so the header and
     * menu follow the change; every other id, and a null message, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(message: PushEventMessage?) {
        message?.let {
            when (it.id) {
                4112 -> {
                    getCommEnterprise()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads all four sources; getCommEnterprise stops the spinner and
     * loadVipInfo closes the dialog.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadingDialog?.show()
        getCommEnterprise()
        loadVipInfo()
        // The manager callbacks check lifecycleActivity and the nullable view, so a result that
        // arrives after the view is gone changes nothing.
        CouponManager.instance.getCouponList {
            coupon ->
            lifecycleActivity?.let {
                view?.findViewById<TextView>(R.id.textView_zhang_count)?.text = String.setSpannableString(coupon,"张",ContextCompat.getColor(it, R.color.text_color),ContextCompat.getColor(it, R.color.text_color))
            }
        }
        BalanceManager.instance.getAccountBalance { t -> lifecycleActivity?.let { view?.findViewById<TextView>(R.id.textView_ke_count)?.text = String.setSpannableString(t,"元",ContextCompat.getColor(it, R.color.text_color),ContextCompat.getColor(it, R.color.text_color)) }}
    }

    /**
     * Refreshes vip, coupon and balance each time the screen returns, for example after recharging
     * or buying vip. The enterprise header only reloads on refresh or event 4112.
     */
    override fun onResume() {
        super.onResume()
        loadVipInfo()
        CouponManager.instance.getCouponList {
            coupon ->
            lifecycleActivity?.let {
                view?.findViewById<TextView>(R.id.textView_zhang_count)?.text = String.setSpannableString(coupon,"张",ContextCompat.getColor(it, R.color.text_color),ContextCompat.getColor(it, R.color.text_color))
            }
        }
        BalanceManager.instance.getAccountBalance { t -> lifecycleActivity?.let { view?.findViewById<TextView>(R.id.textView_ke_count)?.text = String.setSpannableString(t,"元",ContextCompat.getColor(it, R.color.text_color),ContextCompat.getColor(it, R.color.text_color)) }}
    }

    /**
     * A positive vipEndDate shows the formatted expiry; null or zero shows the promotional line.
     * isVip chooses the renew or open icon, and a missing consumeMoney shows "0".
     */
    private fun loadVipInfo() {
        OkGo.get<BaseResponse<VipModel>>("http://api.example/charging/corp/app/personalUser").tag(this)
            .execute(object : BaseResponseCallback<BaseResponse<VipModel>>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Response<BaseResponse<VipModel>>) {
                    super.onSuccess(response)
                    // body() is used without a null check here, unlike in getCommEnterprise.
                    if (response.body().result) {
                        response.body().data?.let {
                            if (it.vipEndDate != null && (it.vipEndDate ?: 0L) > 0L) {
                                val dateString = DateUtils.DATE_FORMAT.format(it.vipEndDate)
                                requireView().findViewById<TextView>(R.id.textView_vip_date).text = "有效期至${String.emptyValue(dateString)}"
                            } else {
                                requireView().findViewById<TextView>(R.id.textView_vip_date).text = "预计每月可省钱119元"
                            }
                            if (it.isVip) {
                                requireView().findViewById<ImageView>(R.id.imageView_vip).setImageResource(R.mipmap.icon_vip_renew)
                            } else {
                                requireView().findViewById<ImageView>(R.id.imageView_vip).setImageResource(R.mipmap.icon_open_vip)
                            }
                            val text: String = it.consumeMoney ?: "0"
                            requireView().findViewById<TextView>(R.id.textView_xiao_count).setText(String.setSpannableString(text,"元",ContextCompat.getColor(requireContext(), R.color.text_color),ContextCompat.getColor(requireContext(), R.color.text_color)))
                        }
                    }
                }

                // onFinish runs after success and after error alike, so this is where the loading
                // dialog from initView and onRefresh closes.
                override fun onFinish() {
                    super.onFinish()
                    loadingDialog?.cancel()
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.cancel()
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to this destroyed instance.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels every OkGo request tagged with this fragment; their callbacks use requireView,
        // which throws once the view is gone.
        OkGo.getInstance().cancelTag(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera output path only when the field is still unset, so a value assigned
        // before onCreate is not overwritten.
        if (photoPath == null) {
            photoPath = savedInstanceState?.getString("photoPath")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so the camera result can still find its file if the process dies while the camera
        // app is in front.
        outState.putString("photoPath", photoPath)
    }

}
