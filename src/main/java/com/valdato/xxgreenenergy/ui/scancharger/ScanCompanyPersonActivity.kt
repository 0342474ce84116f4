/*
 * Shows either the personal or the company scan-to-charge fragment in flContent, chosen by the
 * intent's type extra. Both fragments are created up front from the same pile so either can be
 * swapped in later. When another screen returns result code 10018, the returned corpId triggers a
 * request for enterprise data. On a successful, non-empty reply with a stored USER_CORPID, the
 * content is replaced by the personal fragment if corpId is "-1"; otherwise it is replaced by the
 * company fragment, which is then asked to load its enterprise data.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import app.resource.ids.ResourceIds
import com.apkfuns.logutils.LogUtils
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.Enterprise
import com.valdato.xxgreenenergy.entity.NewPilelistBean
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils

class ScanCompanyPersonActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.scancompanyperson_activity

    override fun getNaviteColor(): Int = Color.TRANSPARENT

    private lateinit var mScanPersonFragment: ScanPersonFragment
    private lateinit var mScanCompanyFragment: ScanCompanyFragment

    override fun initView(savedInstanceState: Bundle?) {
        // The safe cast turns a missing or differently typed extra into null.
        val newPile = intent.getSerializableExtra("NewPile") as? NewPilelistBean
        val type: Int = intent.getIntExtra("type", 0)
        val mediumBoldText: MediumBoldTextView = findViewById<MediumBoldTextView>(ResourceIds.tvTitle)
        mediumBoldText.setText("扫码充电")
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener { finishOnBack() }

        // Both instances are built now even though only one is added, because the result handler
        // later swaps in either one by reference.
        mScanCompanyFragment = ScanCompanyFragment().newInstance(newPile)
        mScanPersonFragment = ScanPersonFragment().newInstance(newPile, "")
        // type defaults to 0 when the extra is absent, so the personal fragment is the default.
        if (type == 0)
            supportFragmentManager.beginTransaction().add(R.id.flContent, mScanPersonFragment).commit()
        else
            supportFragmentManager.beginTransaction().add(R.id.flContent, mScanCompanyFragment).commit()
    }

    // 获取企业信息
    private fun getCommEnterprise(userid: String?) {
        // userid is not sent with the request; it only decides which fragment to show once the
        // reply arrives.
        OkGo.get<String>("http://apis.charging.example/corp/commEnterprise/user")
            .tag(this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val responseBean = com.alibaba.fastjson.JSON.parseObject<ResponseBean>(
                        response?.body(),
                        ResponseBean::class.java
                    )
                    responseBean?.apply {
                        // A false result sends resultDesc to showError. If parsing yields null,
                        // the apply block is skipped and nothing happens.
                        if (responseBean.result) {
                            if (!StringUtils.isEmpty(responseBean.data)) {
                                // data is parsed as a JSON array of Enterprise entries, but the
                                // list is only checked for being non-empty.
                                val enterpriseList = JSON.parseArray(
                                    responseBean.data,
                                    Enterprise::class.java
                                )
                                if (null != enterpriseList && enterpriseList.isNotEmpty()) {
                                    val mspUtils: SPUtils? =
                                        GreenEnergyApplication.instance.mSPUtils
                                    // The swap happens only when a corporate id is already stored
                                    // in preferences; otherwise a successful reply leaves the
                                    // current fragment in place.
                                    if (!StringUtils.isEmpty(mspUtils?.getString("USER_CORPID"))) {
                                        // A corpId of "-1" selects the personal fragment; any
                                        // other value, including null, selects the company
                                        // fragment.
                                        if (userid == "-1") {
                                            supportFragmentManager.beginTransaction()
                                                .replace(R.id.flContent, mScanPersonFragment)
                                                .commit()
                                        } else {
                                            supportFragmentManager.beginTransaction()
                                                .replace(R.id.flContent, mScanCompanyFragment)
                                                .commit()
                                            // Called after committing the replace so the company
                                            // fragment reloads its enterprise data.
                                            mScanCompanyFragment.getCommEnterprise()
                                        }
                                    }
                                }
                            }
                        } else {
                            showError(responseBean.resultDesc)
                        }
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, not the request code, so any launched screen returning
        // 10018 triggers the lookup.
        if (resultCode == 10018) {
            val userid: String? = data?.getStringExtra("corpId")
            LogUtils.e(userid)
            getCommEnterprise(userid)
        }
    }

    private fun finishOnBack() = finish()
}
