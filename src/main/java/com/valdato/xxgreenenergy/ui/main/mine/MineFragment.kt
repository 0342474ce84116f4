/*
 * Builds the user's personal-center screen: a RecyclerView of grouped menu rows with a header that
 * shows the user's name and avatar, and a plain footer. initView sets up the adapter, routes row
 * clicks by Module.uuid, registers for EventBus and connectivity broadcasts, builds a first menu
 * from stored preferences and then loads user info. The menu is rebuilt from scratch by
 * getTypeCodeData, which is called from setCarInfo, from the enterprise request, and through it
 * from network callbacks, visibility changes and events. Changing the avatar runs as a chain:
 * dialog, then permissions, then camera or gallery, then the clip screen, then Luban compression,
 * a multipart upload and finally registration of the stored image reference. State shared across
 * these steps lives in the SPUtils keys, mCarNo and mFilePath, and the registrations made in
 * initView are undone in onDestroy.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseFragment
import com.valdato.xxgreenenergy.entity.AuthUserBean
import com.valdato.xxgreenenergy.entity.CarNoBean
import com.valdato.xxgreenenergy.entity.Enterprise
import com.valdato.xxgreenenergy.entity.Module
import com.valdato.xxgreenenergy.entity.ModuleSection
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.accountdetails.AccountDetailsActivity
import com.valdato.xxgreenenergy.ui.accountdetails.BankActivity
import com.valdato.xxgreenenergy.ui.coupon.CouponListActivity
import com.valdato.xxgreenenergy.ui.invoicehistory.InvoiceHistoryActivity
import com.valdato.xxgreenenergy.ui.order.MyOrderActivity
import com.valdato.xxgreenenergy.ui.plantconfiguration.PlantConfigurationActivity
import com.valdato.xxgreenenergy.ui.recharge.RechargeActivity
import com.valdato.xxgreenenergy.ui.setting.ClipImageActivity
import com.valdato.xxgreenenergy.ui.setting.ModifyPictureDialog
import com.valdato.xxgreenenergy.ui.setting.SettingPageActivity
import com.valdato.xxgreenenergy.utils.CallBack
import com.valdato.xxgreenenergy.utils.EntryHistoryUtils as HistoryRecordUtils
import com.valdato.xxgreenenergy.utils.NetworkReceiver
import util.PathUtils as FileUtil
import com.valdato.zhcxlibrary.utils.ClickHelper
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import top.zibin.luban.Luban

/**
 * initView is the setup entry point; it calls requireView(), so the content view from
 * getContentLayoutId must already exist when it runs.
 */
class MineFragment : BaseFragment() {

    /**
     * Path of the camera output file. callSystemCamera sets it, and onActivityResult reads it back
     * for request 1; it is held only in memory.
     */
    private var mFilePath: String = ""
    /**
     * Assigned in initView. getTypeCodeData calls notifyDataSetChanged on it, so building a menu
     * before this assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var mSectionAdapter: SectionAdapter
    /**
     * The adapter shares this list by reference, and getTypeCodeData clears and refills it in
     * place. Entries built as ModuleSection(true, "", true) are section entries drawn with the
     * header layout given as SectionAdapter's second argument, and they split the menu rows into
     * groups.
     */
    private val mModuleSectionList: MutableList<ModuleSection> = mutableListOf()
    private val mMapModule: HashMap<String, List<Module>> = linkedMapOf()
    /**
     * Bound in getHeaderView. onResume, queryUserInfoModel and uploadHeadImg write the name and
     * avatar into these header views.
     */
    private lateinit var mTvUserName: TextView
    lateinit internal var mIvUserHeader: ImageView
    private var mSPUtils: SPUtils? = null
    internal var rxPermissions: RxPermissions? = null
    /**
     * Read from the entry history under the "carbean" key, and only when a USER_ID is stored.
     */
    private var mCarBean: CarNoBean? = null
    /**
     * Holds the plate number, or "" once setCarInfo has run with a stored user id; until then it
     * stays null. getCommEnterprise passes it as the subtitle of the car row.
     */
    private var mCarNo: String? = null
    /**
     * Replaced as a whole by each successful enterprise response that carries data.
     */
    private var mEnterpriseList: MutableList<Enterprise> = mutableListOf()
    /**
     * The receiver and its filter are registered on the host activity in initNetworkReceiver and
     * unregistered in onDestroy.
     */
    private var mNetReceiver: NetworkReceiver? = null
    private var mFilter: IntentFilter? = null

    /**
     * The order of steps matters. The adapter and header must exist before setCarInfo, because
     * getTypeCodeData notifies the adapter, and before queryUserInfoModel, which writes into the
     * header views.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {

        // Makes getEventMessage receive PushEventMessage events; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this)
        initNetworkReceiver()

        mSPUtils = SPUtils(activity)
        rxPermissions = RxPermissions(this)
        rxPermissions?.setLogging(true)

        // The shared navigation bar is reused here with its back arrow hidden and a fixed title.
        requireView().findViewById<ImageView>(R.id.ivNavBack).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvNavTitle).text = "个人中心"

        requireView().findViewById<RecyclerView>(R.id.rvActionItem).layoutManager =
            LinearLayoutManager(activity)

        mSectionAdapter = SectionAdapter(R.layout.mine_child_item, R.layout.mine_header_item, mModuleSectionList)

        requireView().findViewById<RecyclerView>(R.id.rvActionItem).adapter = mSectionAdapter

        mSectionAdapter.addHeaderView(getHeaderView())

        mSectionAdapter.addFooterView(getFooterView())

        // With both flags true, the header and footer stay visible even while the section list is
        // empty, for example before any menu is built.
        mSectionAdapter.setHeaderFooterEmpty(true, true)

        // Each uuid assigned in getTypeCodeData maps to one destination, and a uuid with no branch
        // does nothing. Some launches carry extras: 4112 passes type 0, 4117 passes type 1, and
        // 4128 and 4129 pass from=minefragment.
        mSectionAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val moduleSection = adapter.getItem(position) as ModuleSection?
                if (moduleSection != null) {
                    val module = moduleSection.t as Module
                    when (module.uuid) {
                        4112 -> startActivity(Intent(activity, SwitchCompaniesActivity::class.java).putExtra("type", 0))
                        4113 -> startActivity(Intent(activity, MyOrderActivity::class.java))
                        4114 -> startActivity(Intent(activity, AppraiseListActivity::class.java))
                        4115 -> startActivity(Intent(activity, PlantConfigurationActivity::class.java))
                        4116 -> startActivity(Intent(activity, SettingPageActivity::class.java))
                        4117 -> startActivity(Intent(activity, RechargeActivity::class.java).putExtra("type", 1))
                        4118 -> {
                            startActivity(Intent(activity, BankActivity::class.java))
                        }
                        4119 -> startActivity(Intent(activity, OrderListActivity::class.java))
                        4120 -> startActivity(Intent(activity, AccountDetailsActivity::class.java))
                        4121 -> startActivity(Intent(activity, InvoiceHistoryActivity::class.java))
                        4128 -> {
                            val mCarNoIntent = Intent(activity, CarNoActivity::class.java)
                            mCarNoIntent.putExtra("from", "minefragment")
                            startActivity(mCarNoIntent)
                        }
                        4129 -> {
                            startActivity(Intent(activity, CouponListActivity::class.java).putExtra("from", "minefragment"))
                        }
                    }
                }
            }

        })

        // setCarInfo draws an immediate menu from preferences and starts the enterprise request.
        // queryUserInfoModel fills the header asynchronously.
        setCarInfo()
        queryUserInfoModel()
    }

    /**
     * Reads the plate number only when USER_ID is stored, then picks a menu from USER_CORPID: "-1"
     * gives type 1, any other non-empty value gives 0, and empty gives 2. For example, with
     * USER_CORPID "-1" and plate "X", the first menu is the personal layout with a blank car
     * subtitle, because "" is passed here. After the enterprise response arrives with a non-empty
     * list, the menu is rebuilt with "X". getCommEnterprise is always called at the end.
     */
    private fun setCarInfo() {
        if (!StringUtils.isEmpty(mSPUtils?.getString("USER_ID"))) {
            mCarBean = HistoryRecordUtils.getHistoryData(activity, "carbean") as CarNoBean?
            mCarNo = if (mCarBean != null && !StringUtils.isEmpty(mCarBean?.plateNumber)) {
                mCarBean?.plateNumber
            } else {
                ""
            }
        }
        if (!StringUtils.isEmpty(mSPUtils?.getString("USER_CORPID"))) {
            if (mSPUtils?.getString("USER_CORPID") == "-1") {
                getTypeCodeData(1, "个人用户", "")
            } else {
                getTypeCodeData(0, "", "")
            }
        } else {
            getTypeCodeData(2, "", "")
        }

        getCommEnterprise()
    }

    /**
     * Only callback type 111 triggers a new enterprise request; every other type is ignored. The
     * receiver listens for CONNECTIVITY_ACTION on the host activity, so nothing is registered if
     * the activity is null at this point.
     */
    private fun initNetworkReceiver() {
        mNetReceiver = NetworkReceiver()
        mNetReceiver?.setCallBack(object : CallBack {
            override fun onBackData(type: Int, obj: Any?) {
                if (type == 111) {
                    getCommEnterprise()
                }
            }
        })
        mFilter = IntentFilter()
        mFilter?.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        activity?.registerReceiver(mNetReceiver, mFilter)
    }

    /**
     * Refreshes the header from cached preferences on every resume, and only when USER_NAME is
     * stored. The avatar is reloaded only if USER_IMAG is also set, with the stored reference
     * appended to the file-server base URL. The default header icon serves as both placeholder and
     * error image.
     */
    override fun onResume() {
        super.onResume()
        if (!StringUtils.isEmpty(mSPUtils?.getString("USER_NAME"))) {
            mTvUserName.text = StringUtils.isEmptyStr(mSPUtils?.getString("USER_NAME"), "")
            if (!StringUtils.isEmpty(mSPUtils?.getString("USER_IMAG"))) {
                Glide.with(this).load("http://fdfs.charging.example/" + mSPUtils?.getString("USER_IMAG")).placeholder(R.mipmap.icon_mine_userheader).error(R.mipmap.icon_mine_userheader).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvUserHeader)
            }
        }
    }

    /**
     * Inflates against the RecyclerView's parent with attach set to false, so layout params
     * resolve without adding the view there. It also binds mIvUserHeader and mTvUserName, which
     * must happen before anything writes to them.
     */
    private fun getHeaderView(): View {

        val headerView = layoutInflater.inflate(R.layout.mine_header_layout, requireView().findViewById<RecyclerView>(R.id.rvActionItem).parent as ViewGroup, false)
        mIvUserHeader = headerView.findViewById(R.id.ivUserHeader)
        mTvUserName = headerView.findViewById(R.id.tvUserName)
        mIvUserHeader.setOnClickListener {
            ClickHelper.onlyFirstIgnoreView(mIvUserHeader, object : ClickHelper.Callback {
                override fun onClick(v: View) {

                    val mModifyPictureDialog = ModifyPictureDialog()
                    mModifyPictureDialog.setModifyOnClickListener(object : ModifyPictureDialog.OnModifyPictureClickListener {
                        // All four permissions are requested together, and RxPermissions emits a
                        // single boolean that is true only if every one is granted. Dialog type 0
                        // opens the camera; any other type opens the gallery.
                        override fun modifyPictureClick(type: Int) {
                            rxPermissions?.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)?.subscribe { isPermission ->
                                if (isPermission!!) {
                                    if (type == 0) {
                                        callSystemCamera()
                                    } else {
                                        callSystemPhoto()
                                    }
                                } else {
                                    showError("权限被拒绝")
                                }
                            }
                        }
                    })
                    // Shown through childFragmentManager, tagged with the dialog's simple class
                    // name.
                    mModifyPictureDialog.show(childFragmentManager, ModifyPictureDialog::class.java.simpleName)


                }

            })
        }
        return headerView
    }

    /**
     * Inflated the same way as the header, and no listeners are attached.
     */
    private fun getFooterView(): View {
        val footerView = layoutInflater.inflate(R.layout.mine_footer_layout, requireView().findViewById<RecyclerView>(R.id.rvActionItem).parent as ViewGroup, false)
        return footerView
    }

    /**
     * Rebuilds the menu from nothing on each call. cropName becomes the subtitle of the 4112 row
     * and carNo the subtitle of the 4128 row. Item and section counts: type 0 has 5 rows and 3
     * sections, type 1 has 10 and 3, type 2 has 9 and 2, and any other value has 2 and 1.
     * getCommEnterprise passes 3 to reach that last case.
     */
    private fun getTypeCodeData(type: Int, cropName: String?, carNo: String?) {
        mModuleSectionList.clear()
        mMapModule.clear()
        // 0：企业用户  1：个人用户  2：无企业用户  其他：默认菜单
        when (type) {
            // This menu has no car row, so the carNo argument has no effect here.
            0 -> {
                val moduleSwitch = Module(4112, R.mipmap.icon_mine_switchcommpy, "切换企业", cropName, false)
                val moduleOrder = Module(4113, R.mipmap.icon_mine_order, "我的订单", "", true)
                val moduleComment = Module(4114, R.mipmap.icon_mine_comment, "我的评价", "", false)
                val modulePlantConfiguration = Module(4115, R.mipmap.icon_mine_scl, "电站配置", "", false)

                val moduleSet = Module(4116, R.mipmap.icon_mine_setting, "设置", "", false)
                mModuleSectionList.add(ModuleSection(moduleSwitch))
                mModuleSectionList.add(ModuleSection(true, "", true))
                mModuleSectionList.add(ModuleSection(moduleOrder))
                mModuleSectionList.add(ModuleSection(moduleComment))
                mModuleSectionList.add(ModuleSection(true, "", true))
                mModuleSectionList.add(ModuleSection(modulePlantConfiguration))
                mModuleSectionList.add(ModuleSection(true, "", true))
                mModuleSectionList.add(ModuleSection(moduleSet))
            }
            1 -> {
                val moduleSwitch = Module(4112, R.mipmap.icon_mine_switchcommpy, "切换企业", cropName, false)
                val module = Module(4128, R.mipmap.icon_mine_car, "我的爱车", carNo, true)
                val moduleBalance = Module(4117, R.mipmap.icon_mine_balance, "我的余额", "", true)
                val moduleCoupon = Module(4129, R.mipmap.icon_mine_coupon, "我的优惠券", "", false)
                val moduleDept = Module(4119, R.mipmap.icon_mine_appointment, "预约充电", "", true)
                val moduleOrder = Module(4113, R.mipmap.icon_mine_order, "我的订单", "", true)
                val moduleComment = Module(4114, R.mipmap.icon_mine_comment, "我的评价", "", true)
                val moduleCommand = Module(4120, R.mipmap.icon_mine_userinfo, "账户明细", "", true)
                val moduleInvoice = Module(4121, R.mipmap.icon_mine_invoice, "开具发票", "", false)
                val moduleSet = Module(4116, R.mipmap.icon_mine_setting, "设置", "", false)

                mModuleSectionList.add(ModuleSection(moduleSwitch))
                mModuleSectionList.add(ModuleSection(true, "", true))
                mModuleSectionList.add(ModuleSection(module))
                mModuleSectionList.add(ModuleSection(moduleBalance))
                mModuleSectionList.add(ModuleSection(moduleCoupon))
                mModuleSectionList.add(ModuleSection(true, "", true))
                mModuleSectionList.add(ModuleSection(moduleDept))
                mModuleSectionList.add(ModuleSection(moduleOrder))
                mModuleSectionList.add(ModuleSection(moduleComment))
                mModuleSectionList.add(ModuleSection(moduleCommand))
                mModuleSectionList.add(ModuleSection(moduleInvoice))
                mModuleSectionList.add(ModuleSection(true, "", true))
                mModuleSectionList.add(ModuleSection(moduleSet))
            }
            2 -> {
                val module = Module(4128, R.mipmap.icon_mine_car, "我的爱车", carNo, true)
                val moduleBalance = Module(4117, R.mipmap.icon_mine_balance, "我的余额", "", true)
                val moduleCoupon = Module(4129, R.mipmap.icon_mine_coupon, "我的优惠券", "", false)
                val moduleDept = Module(4119, R.mipmap.icon_mine_appointment, "预约充电", "", true)
                val moduleOrder = Module(4113, R.mipmap.icon_mine_order, "我的订单", "", true)
                val moduleComment = Module(4114, R.mipmap.icon_mine_comment, "我的评价", "", true)
                val moduleCommand = Module(4120, R.mipmap.icon_mine_userinfo, "账户明细", "", true)
                val moduleInvoice = Module(4121, R.mipmap.icon_mine_invoice, "开具发票", "", false)
                val moduleSet = Module(4116, R.mipmap.icon_mine_setting, "设置", "", false)

                mModuleSectionList.add(ModuleSection(module))
                mModuleSectionList.add(ModuleSection(moduleBalance))
                mModuleSectionList.add(ModuleSection(moduleCoupon))
                mModuleSectionList.add(ModuleSection(true, "", true))
                mModuleSectionList.add(ModuleSection(moduleDept))
                mModuleSectionList.add(ModuleSection(moduleOrder))
                mModuleSectionList.add(ModuleSection(moduleComment))
                mModuleSectionList.add(ModuleSection(moduleCommand))
                mModuleSectionList.add(ModuleSection(moduleInvoice))
                mModuleSectionList.add(ModuleSection(true, "", true))
                mModuleSectionList.add(ModuleSection(moduleSet))
            }
            else -> {
                val moduleOrder = Module(4113, R.mipmap.icon_mine_order, "我的订单", "", true)
                val moduleSet = Module(4116, R.mipmap.icon_mine_setting, "设置", "", false)

                mModuleSectionList.add(ModuleSection(moduleOrder))
                mModuleSectionList.add(ModuleSection(true, "", true))
                mModuleSectionList.add(ModuleSection(moduleSet))
            }
        }
        // The list was changed in place, so the adapter must be told to redraw everything.
        mSectionAdapter.notifyDataSetChanged()
    }

    /**
     * On a non-empty body that parses, it caches id, name and phone and shows the name, falling
     * back to the phone when the name is empty. The avatar comes straight from the response, and
     * USER_IMAG is left unchanged. If the body is empty or parses to null, the header falls back
     * to cached preferences, but only when USER_NAME is set.
     */
    private fun queryUserInfoModel() {
        OkGo.get<String>("https://auth.charging.example/uaa/user")
                .tag(this)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            if (!StringUtils.isEmpty(response.body())) {
                                val viaUserBean = JSON.parseObject(response.body(), AuthUserBean::class.java)
                                if (viaUserBean != null) {
                                    // The USER_ID written here is what setCarInfo checks before it
                                    // reads the car history.
                                    mSPUtils?.putString("USER_ID", "" + viaUserBean.userId)
                                    mSPUtils?.putString("USER_NAME", viaUserBean.userName)
                                    mSPUtils?.putString("USER_PHONE", viaUserBean.mobilePhone)
                                    Glide.with(this@MineFragment).load("http://fdfs.charging.example/" + viaUserBean.userImg).error(R.mipmap.icon_mine_userheader).placeholder(R.mipmap.icon_mine_userheader).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvUserHeader)
                                    if (!StringUtils.isEmpty(viaUserBean.userName)) {
                                        mTvUserName.text = StringUtils.isEmptyStr(viaUserBean.userName, "")
                                    } else {
                                        mTvUserName.text = StringUtils.isEmptyStr(viaUserBean.mobilePhone, "")
                                    }
                                } else {
                                    if (!StringUtils.isEmpty(mSPUtils?.getString("USER_NAME"))) {
                                        mTvUserName.text = StringUtils.isEmptyStr(mSPUtils?.getString("USER_NAME"), "")
                                        Glide.with(this@MineFragment).load("http://fdfs.charging.example/" + mSPUtils?.getString("USER_IMAG")).error(R.mipmap.icon_mine_userheader).placeholder(R.mipmap.icon_mine_userheader).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvUserHeader)
                                    }
                                }
                            } else {
                                if (!StringUtils.isEmpty(mSPUtils?.getString("USER_NAME"))) {
                                    mTvUserName.text = StringUtils.isEmptyStr(mSPUtils?.getString("USER_NAME"), "")
                                    Glide.with(this@MineFragment).load("http://fdfs.charging.example/" + mSPUtils?.getString("USER_IMAG")).placeholder(R.mipmap.icon_mine_userheader).error(R.mipmap.icon_mine_userheader).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvUserHeader)
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                    }
                })
    }

    /**
     * Decision tree for the enterprise response. If result is false, the default menu (type 3) is
     * built and resultDesc is shown. Empty data or an empty list gives type 2. A non-empty list
     * with USER_CORPID "-1" gives type 1; another non-empty id gives type 0; an empty id leaves
     * the current menu untouched. A body that parses to null changes nothing, and a network error
     * falls back to the default menu.
     */
    private fun getCommEnterprise() {
        OkGo.get<String>("https://apis.charging.example/corp/commEnterprise/user")
                .tag(this)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val data = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (data != null) {
                            if (data.result) {
                                if (!StringUtils.isEmpty(data.data)) {
                                    mEnterpriseList = JSON.parseArray(data.data, Enterprise::class.java)
                                    if (mEnterpriseList.isNotEmpty()) {
                                        if (!StringUtils.isEmpty(mSPUtils?.getString("USER_CORPID"))) {
                                            if (mSPUtils?.getString("USER_CORPID") == "-1") {
                                                getTypeCodeData(1, "个人用户", mCarNo)
                                            } else {
                                                // For example, if USER_CORPID is "c1" and the list
                                                // holds corpId "c1" with enterpriseName "A", the
                                                // switch row shows "A". With no match, firstOrNull
                                                // returns null and the subtitle is null.
                                                val find = mEnterpriseList.firstOrNull {
                                                    it.corpId == mSPUtils?.getString("USER_CORPID")
                                                }
                                                getTypeCodeData(0, find?.enterpriseName, mCarNo)
                                            }
                                        }
                                    } else {
                                        getTypeCodeData(2, "", mCarNo)
                                    }
                                } else {
                                    getTypeCodeData(2, "", mCarNo)
                                }
                            } else {
                                getTypeCodeData(3, "", mCarNo)
                                showError(data.resultDesc)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        getTypeCodeData(3, "", mCarNo)
                    }
                })
    }

    /**
     * The file name is a 14-digit timestamp followed by ".jpg", placed at the external-storage
     * root. A file URI is passed as EXTRA_OUTPUT, so the camera writes the full image there and
     * returns to request 1, which reopens mFilePath.
     */
    internal fun callSystemCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val currentTimeMillis = System.currentTimeMillis()
        val date = Date(currentTimeMillis)
        val format = SimpleDateFormat("yyyyMMddHHmmss")
        mFilePath =
                Environment.getExternalStorageDirectory().toString() + "/" + format.format(date) + ".jpg"
        intent.putExtra("orientation", 0)
        val uri = Uri.fromFile(File(mFilePath))
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1)
    }

    internal fun callSystemPhoto() {
        val localIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Request code 2; the picked image's content URI comes back in the result intent's data.
        startActivityForResult(localIntent, 2) // 采用ForResult打开

    }

    /**
     * Codes 1, 2 and 3 mean camera, gallery and clip; results that are not RESULT_OK are ignored.
     * The camera branch rebuilds the URI from mFilePath instead of reading the intent, because the
     * image was written to that file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                gotoClipActivity(Uri.fromFile(File(mFilePath)))
            } else if (requestCode == 2) {
                if (null != data) {
                    val selectedImage = data.data
                    gotoClipActivity(selectedImage)
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    setPicToView(data)
                }
            }
        }
    }


    // 打开截图界面
    private fun gotoClipActivity(uri: Uri?) {
        // A null URI, such as a gallery result without data, ends the avatar flow quietly.
        if (uri == null) {
            return
        }
        val intent = Intent(activity, ClipImageActivity::class.java)
        intent.putExtra("type", 1)
        intent.data = uri
        // The cropped result returns as request code 3 and is then handled by setPicToView.
        startActivityForResult(intent, 3)
    }


    // 压缩并上传裁剪后的图片
    private fun setPicToView(picdata: Intent) {

        // Expects the cropped image's URI in the returned intent's data and turns it into a
        // filesystem path with FileUtil.getRealFilePathFromUri before compression.
        val uri = picdata.data
        if (uri != null) {
            val realFilePathFromUri = FileUtil.getRealFilePathFromUri(activity, uri)

            val mFileList = mutableListOf<String>()
            mFileList.add(realFilePathFromUri)

            compressFile(mFileList)
        }

    }

    /**
     * An empty list does nothing. Otherwise the list is emitted once and compressed synchronously
     * by Luban on the io scheduler, because observeOn comes before map. The main thread then
     * collects each compressed file's path for upload, and any error shows a failure message.
     */
    private fun compressFile(mFileListUrl: List<String>) {
        if (mFileListUrl.isNotEmpty()) {
            Flowable.just(mFileListUrl).observeOn(Schedulers.io()).map { list -> Luban.with(activity).load(list).get() }.observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
                val mFileList: MutableList<String> = mutableListOf()

                for (item in list) {
                    mFileList.add(item.path)
                }

                uploadFile(mFileList)
            }, { showError("头像修改失败") })
        }
    }

    /**
     * Every path is attached under the same "file" key as a multipart request. Success requires
     * result to be true and data to be non-empty, and that data is passed on as the server image
     * reference. Every other outcome shows a failure message; a network error gets only the
     * default handling.
     */
    private fun uploadFile(mFileList: List<String>) {
        val mRequest = OkGo.post<String>("https://apis.charging.example/charging/corp/authc/file/upload").tag(this).isMultipart(true)
        if (mFileList.isNotEmpty()) {
            for (item in mFileList) {
                mRequest.params("file", File(item))
            }
        }
        mRequest.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (result != null) {
                    if (result.result) {
                        if (!StringUtils.isEmpty(result.data)) {
                            if (!StringUtils.isEmpty(result?.data)) {
                                uploadHeadImg(result.data!!)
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
            }
        })
    }

    /**
     * Sends the uploaded reference as userImg. On success it shows the server message, stores the
     * reference under USER_IMAG (the key onResume reads) and reloads the avatar from it. A failure
     * result shows resultDesc.
     */
    private fun uploadHeadImg(mImageUrl: String) {
        OkGo.post<String>("https://auth.charging.example/uaa/user/modifyUserImg")
                .params("userImg", mImageUrl)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            val viaResultBean = JSON.parseObject(response.body(), ResponseBean::class.java)
                            if (viaResultBean != null) {
                                if (viaResultBean.result) {
                                    showMessage(viaResultBean.resultDesc)
                                    mSPUtils?.putString("USER_IMAG", mImageUrl)
                                    Glide.with(this@MineFragment).load("http://fdfs.charging.example/" + mSPUtils?.getString("USER_IMAG")).placeholder(R.mipmap.icon_mine_userheader).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.icon_mine_userheader).into(mIvUserHeader)
                                } else {
                                    showError(viaResultBean.resultDesc)
                                }
                            }
                        }

                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                    }
                })
    }

    /**
     * When the fragment becomes visible again, the history plate and the menu are reloaded, and
     * the enterprise request runs again through setCarInfo.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setCarInfo()
        }
    }

    /**
     * Delivered on the main thread, so views and the adapter can be updated directly. Id 4112 only
     * refetches enterprises, while 2456 also rereads the car history. The two checks are
     * independent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(event: PushEventMessage?) {
        if(event != null){
            if (event.id == 4112) {
                getCommEnterprise()
            }

            if (event.id == 2456) {
                setCarInfo()
            }
        }
    }

    /**
     * Undoes both registrations made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
        activity?.unregisterReceiver(mNetReceiver)
    }

    /**
     * This layout holds the rvActionItem, ivNavBack and tvNavTitle views that initView looks up.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.mine_fragment
    }
}
