/*
 * Builds the about screen with a back button that closes the activity, a fixed title, a version
 * line taken from RsaUtils.getVersionName, and the application label read from the package
 * manager.
 */
package com.valdato.xxgreenenergy.ui.setting

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import kotlinx.android.synthetic.main.about_activity.*
import com.valdato.zhcxlibrary.utils.DeviceUtils as RsaUtils

class AboutActivity : BaseActivity() {

    override fun getNaviteColor(): Int {
        return 0
    }

    override fun getContentLayoutId(): Int {
        return R.layout.about_activity
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {

        mBackTV.setOnClickListener { finish() }
        mTitleTV.text = "关于我们"
        // The version is prefixed with "v", so whatever getVersionName returns appears directly
        // after "版本:v".
        mVersionTV.text = "版本:v${RsaUtils.getVersionName(applicationContext)}"
        var packageManager = applicationContext.getPackageManager();
        var applicationInfo: ApplicationInfo? = null;
        try {
            // The app looks up its own package here; if the lookup throws NameNotFoundException,
            // the label is set to an empty text and the screen still opens.
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            mTitleTV1.text = packageManager.getApplicationLabel(applicationInfo) as String;
        } catch (e: PackageManager.NameNotFoundException) {
            mTitleTV1.text = "";
        }

    }
}
