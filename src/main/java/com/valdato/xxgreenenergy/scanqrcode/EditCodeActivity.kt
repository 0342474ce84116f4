/*
 * Lets the user type a charging pile code by hand, look the pile up and open the matching charging
 * screen. A text watcher keeps the confirm button enabled only while the field holds text.
 * Confirming sends the code to the pile lookup, and a found pile triggers a second request for the
 * user's enterprises. That reply, together with the stored USER_CORPID, picks the personal or
 * company screen, which receives the pile as the "NewPile" extra, and this activity then finishes.
 */
package com.valdato.xxgreenenergy.scanqrcode

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.Enterprise
import com.valdato.xxgreenenergy.entity.NewPilelistBean
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.scancharger.ScanChargerPurelyPersonalActivity
import com.valdato.xxgreenenergy.ui.scancharger.ScanCompanyPersonActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.editcode_activity.*
import java.io.Serializable

class EditCodeActivity : BaseActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.editcode_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    /**
     * The watcher reacts only to changes, so the confirm button's state before the first edit
     * comes from the layout.
     */
    override fun initView(savedInstanceState: Bundle?) {
        llBack.setOnClickListener { v -> onBackClick(v) }
        tvTitle.text = "输码充电"
        et_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Enabled state and background switch together, e.g. typing "1" turns on the pressed
            // style, and deleting it restores the default, disabled one.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!StringUtils.isEmpty(s)) {
                    tv_confirm.isEnabled = true
                    tv_confirm.setBackgroundResource(R.drawable.editcode_bt_pressed)
                } else {
                    tv_confirm.isEnabled = false
                    tv_confirm.setBackgroundResource(R.drawable.editcode_bt_default)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        tv_confirm.setOnClickListener { v -> onConfirmClick(v) }
    }


    private fun onBackClick(view: View) {
        finish()
    }

    private fun onConfirmClick(view: View) {
        // The field's text goes to the lookup exactly as typed.
        queryPileByCode(et_edit.text.toString())
    }

    private fun queryPileByCode(code: String?) {
        // The code becomes the last path segment, e.g. "A123" requests .../pile/code/A123. The
        // request is tagged with the activity.
        OkGo.get<String>("http://apis.evcharge.example/charging/operate/anon/outside/pile/code/" + code)
                .tag(this)
                .execute(object : StringDialogCallback(this@EditCodeActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        // A failed result or empty data shows the retry message, but data that
                        // parses to null leaves the screen without any message.
                        if (responseBean != null && responseBean.result) {
                            if (!StringUtils.isEmpty(responseBean.data)) {
                                val bean = JSON.parseObject<NewPilelistBean>(responseBean.data, NewPilelistBean::class.java)
                                if (bean != null) {
                                    checkEnterpriseAndNavigate(bean)
                                }
                            } else {
                                showError("桩信息获取失败，请重试！")
                            }
                        } else {
                            showError("桩信息获取失败，请重试！")
                        }
                    }
                })
    }

    private fun checkEnterpriseAndNavigate(b: NewPilelistBean) {
        // This request uses a plain StringCallback, so no progress dialog is shown here, and a
        // false result is only logged.
        OkGo.get<String>("http://apis.evcharge.example/corp/commEnterprise/user").tag(this).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (responseBean != null) {
                    if (responseBean.result) {
                        // Users with enterprises go to the company screen, users without go to the personal one
                        if (!StringUtils.isEmpty(responseBean.data)) {
                            val bean = JSON.parseArray(responseBean.data, Enterprise::class.java)
                            if (bean != null && !bean.isEmpty()) {
                                if (!StringUtils.isEmpty(GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID"))) {
                                    // A stored USER_CORPID of "-1" sends type 0 to the company
                                    // screen. Any other non-empty value, e.g. "42", sends type 1.
                                    if (GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID") == "-1") {
                                        val intent = Intent(this@EditCodeActivity, ScanCompanyPersonActivity::class.java)
                                        intent.putExtra("type", 0)
                                        intent.putExtra("NewPile", b as Serializable)
                                        startActivity(intent)
                                        finish()
                                    } else {
                                        val intent = Intent(this@EditCodeActivity, ScanCompanyPersonActivity::class.java)
                                        intent.putExtra("type", 1)
                                        intent.putExtra("NewPile", b as Serializable)
                                        startActivity(intent)
                                        finish()
                                    }
                                } else {
                                    // A user with enterprises but no stored USER_CORPID is treated
                                    // as personal.
                                    openPersonal(b)
                                }
                            } else {
                                openPersonal(b)
                            }
                        } else {
                            // Empty enterprise data leads to the same screen and extra as
                            // openPersonal, built inline.
                            val intent = Intent(this@EditCodeActivity, ScanChargerPurelyPersonalActivity::class.java)
                            intent.putExtra("NewPile", b as Serializable)
                            startActivity(intent)
                            finish()
                        }
                    } else {
                        LogUtils.e(responseBean.resultDesc)
                    }
                }
            }
        })
    }

    /**
     * Shared exit to the personal charging screen. Finishing here removes the code entry screen,
     * so pressing back does not return to it.
     */
    private fun openPersonal(b: NewPilelistBean) {
        val intent = Intent(this, ScanChargerPurelyPersonalActivity::class.java)
        intent.putExtra("NewPile", b as Serializable)
        startActivity(intent)
        finish()
    }

}
