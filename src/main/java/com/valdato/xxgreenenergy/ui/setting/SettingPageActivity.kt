/*
 * Runs the settings screen: each row opens another screen or runs an action, the version name is
 * shown, and an update check runs on open. The automatic check and the check-update row both end
 * in showVersionResult, which toggles the new-version badge. Logging out clears stored preferences
 * and the "carbean" entry history, finishes activities through AppManager and starts MainActivity.
 * The hotline row goes through a confirm dialog, then a CALL_PHONE permission request, whose
 * outcome CallPermissionListener handles.
 */
package com.valdato.xxgreenenergy.ui.setting

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import callback.PermissionCallback
import com.hjq.permissions.XXPermissions
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.ui.BrowserProtocolActivity
import com.valdato.xxgreenenergy.ui.main.MainActivity
import com.valdato.xxgreenenergy.utils.EntryHistoryUtils
import com.valdato.xxgreenenergy.widget.ChooseDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.AppManager
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils
import kotlinx.android.synthetic.main.settingpage_activity.*
import app.permission.PermissionInterceptor
import toast.ToastUtils
import app.util.UpdateManager

/** 用户设置界面 */
class SettingPageActivity : BaseActivity() {
    /**
     * Assigned first in initView. confirmLogout's clear depends on it, so no click can reach it
     * before setup.
     */
    private lateinit var mSPUtils: SPUtils

    override fun getContentLayoutId(): Int = R.layout.settingpage_activity

    override fun getNaviteColor(): Int = 0

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        mSPUtils = SPUtils(this)
        ivBack.setOnClickListener { onBackClick(it) }
        tvTitle.text = "设置"

        // 个人信息
        llPersonage.setOnClickListener { openPersonage(it) }

        /* 帮助中心*/
        llHelp.setOnClickListener { openHelp(it) }

        /* 关于我们*/
        rlAbout.setOnClickListener { openAbout(it) }

        // 呼叫客服
        rlCallService.setOnClickListener { callHotline(it) }
        // 退出
        tvLogout.setOnClickListener { confirmLogout(it) }

        // 隐私协议
        rlPrivacyProtocol.setOnClickListener { openPrivacyProtocol(it) }

        // 用户协议
        rlUserAgreement.setOnClickListener { openUserAgreement(it) }

        // 应用版本信息
        tvVersion.text = "V${RsaUtils.getVersionName(this)}"

        // 检查更新
        rlCheckUpdate.setOnClickListener { checkUpdate(it) }
        // 默认进来检测一下是否有新版本
        UpdateManager.getInstance(this).checkVersion(
            this, 1,
            object : UpdateManager.VersionCallback {
                // This automatic check passes 1 and the button passes 0; both end in
                // showVersionResult. UpdateManager calls back in mode 1 only when there is an
                // update, so this check shows the badge and never the "already latest" toast.
                override fun callBackValue(isUpdateVersion: Boolean) {
                    showVersionResult(isUpdateVersion)
                }
            }
        )


    }


    // 退出账号
    private fun confirmLogout(view: View) {
        val dialog = ChooseDialog(this)
        dialog.setDialogTitle("退出账号")
        dialog.setContentText("确定退出当前账号吗？")
        dialog.setNegativeListener("取消") { it.dismiss() }
        // The order matters: the dialog is dismissed, stored preferences and the carbean entry
        // history are cleared, the tracked activities are finished, and MainActivity is started
        // last, from this activity.
        dialog.setPositiveListener("确定") { dialog ->
            dialog.dismiss()
            mSPUtils.clear()
            EntryHistoryUtils.saveEntryHistoryData(this, null, "carbean")
            AppManager.getAppManager().finishAllActivity()
            startActivity(Intent(this, MainActivity::class.java))
        }
        dialog.show()
    }

    private fun callHotline(view: View) {
        val dialog = ChooseDialog(this)
        dialog.setDialogTitle("提示")
        dialog.setContentText("确定拨打客服热线吗？")
        dialog.setNegativeListener("取消") { it.dismiss() }
        dialog.setPositiveListener("确定") { dialog ->
            dialog.dismiss()
            // The permission is requested only after the user confirms. The grant or denial
            // reaches CallPermissionListener through the interceptor chain.
            XXPermissions.with(this).permission(Manifest.permission.CALL_PHONE).interceptor(PermissionInterceptor()).request(
                CallPermissionListener(this)
            )
        }
        dialog.show()
    }

    /**
     * Holds the activity so that a permission result can start the dial intent or show an error.
     * onGranted with allGranted false shows an error instead of dialing. onDenied picks its toast
     * by whether the user chose not to be asked again.
     */
    class CallPermissionListener(private val activity: SettingPageActivity) : PermissionCallback {
        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            if (allGranted) {
                // ACTION_DIAL only puts the number into the dialer; the user still places the
                // call, and no call permission is needed for the intent itself.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:(0000)12345678"))
                activity.startActivity(intent)
            } else {
                activity.showError("权限被拒绝")
            }
        }

        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
            if (doNotAskAgain) {
                ToastUtils.show("电话权限已关闭，请手动授予权限")
            } else {
                ToastUtils.show("请打电话权限，以便您能拨打客服电话功能")
            }
        }

    }

    /**
     * Mode 0 is the manual check. Its result goes through VersionCheckListener to the same
     * showVersionResult as the automatic check.
     */
    private fun checkUpdate(view: View) {
        UpdateManager.getInstance(this).checkVersion(this, 0, VersionCheckListener(this))
    }

    /**
     * Forwards to showVersionResult, which is why that method is public rather than private.
     */
    class VersionCheckListener(private val activity: SettingPageActivity) : UpdateManager.VersionCallback {
        override fun callBackValue(isUpdateVersion: Boolean) {
            activity.showVersionResult(isUpdateVersion)
        }
    }

    private fun openHelp(view: View?) {
        val intent = Intent(this, HelpActivity::class.java)
        startActivity(intent)
    }

    // 进入个人中心
    private fun openPersonage(view: View) {
        val personageIntent = Intent(this, PersonageActivity::class.java)
        startActivity(personageIntent)
    }

    //打开关于我们
    private fun openAbout(view: View) {
        val intent = Intent(this, AboutActivity::class.java)
        startActivity(intent)
    }

    // 返回上一页
    private fun onBackClick(view: View) {
        finish()
    }


    // 隐私政策
    private fun openPrivacyProtocol(view: View) {
        val intent = Intent(this, BrowserProtocolActivity::class.java)
        // TYPE tells BrowserProtocolActivity which document to show: 2 here for the privacy
        // policy.
        intent.putExtra("TYPE", 2)
        startActivity(intent)
    }

    // 用户协议
    private fun openUserAgreement(view: View) {
        val intent = Intent(this, BrowserProtocolActivity::class.java)
        // TYPE 1 selects the user agreement.
        intent.putExtra("TYPE", 1)
        startActivity(intent)
    }

    /**
     * True shows the new-version badge. False hides the badge and shows the already-latest toast.
     * For example, a manual check with no update arrives as false, so the badge disappears and the
     * toast appears.
     */
    fun showVersionResult(isUpdateVersion: Boolean) {
        if (isUpdateVersion) {
            tvNewVersion.visibility = View.VISIBLE
        } else {
            tvNewVersion.visibility = View.GONE
            Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show()
        }
    }
}
