/*
 * Lists the user's enterprises behind a leading "个人用户" entry with corpId "-1", and marks the entry
 * whose id matches the stored USER_CORPID. Tapping a row calls switchCompany, which POSTs the
 * chosen corpId. On success fetchUserInfo GETs the user profile, writes its fields into SPUtils,
 * moves the selection and broadcasts PushEventMessage(4112) before closing. When the type is 1 it
 * also returns the new corpId with result code 10018. The companies list is shared by the adapter
 * and both callbacks; it is changed in place and then followed by notifyDataSetChanged.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.AuthUserBean
import com.valdato.xxgreenenergy.entity.Enterprise
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.scancharger.ScanCompanyPersonActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.divider.RecycleViewNBottomDivider
import org.greenrobot.eventbus.EventBus

class SwitchCompaniesActivity : BaseActivity() {

    /**
     * Read from the "type" extra (default 0); fetchUserInfo uses it to decide whether to hand a
     * result back before finishing.
     */
    private var switchType: Int = 0

    private lateinit var spUtils: SPUtils

    /**
     * The adapter holds this same list, so it is cleared and refilled in place instead of being
     * replaced.
     */
    private val companies = mutableListOf<Enterprise>()

    private lateinit var companiesAdapter: SwitchCompaniesAdapter

    private var emptyView: View? = null

    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(this)
        switchType = intent.getIntExtra("type", 0)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<MediumBoldTextView>(R.id.tvTitle).text = "切换企业"

        findViewById<RecyclerView>(R.id.rvCompanies).layoutManager = LinearLayoutManager(this)
        companiesAdapter = SwitchCompaniesAdapter(R.layout.switchcompanies_item, companies)
        findViewById<RecyclerView>(R.id.rvCompanies).adapter = companiesAdapter
        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params
        // resolve without adding the view there; the adapter shows it while the list is empty.
        emptyView = layoutInflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.rvCompanies).parent as ViewGroup, false)
        companiesAdapter.setEmptyView(emptyView)

        findViewById<RecyclerView>(R.id.rvCompanies).addItemDecoration(RecycleViewNBottomDivider(this))

        // The stored corp id is passed along so the loaded list can pre-mark the current
        // enterprise.
        loadCompanies(spUtils.getString("USER_CORPID"))

        // The selection in the list is not changed here; it only moves once fetchUserInfo gets the
        // server's confirmed corpId.
        companiesAdapter.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as Enterprise
            switchCompany(item.corpId)
        }

    }

    private fun loadCompanies(selectedCompanyId: String?) {
        OkGo.get<String>("https://apis.charging.example/corp/commEnterprise/user")
                .tag(this)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String?>?) {
                        val resultBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        resultBean?.run {
                            if (resultBean.result) {
                                // Empty data skips the refill, the selection and the notify, so
                                // the list keeps whatever it showed before.
                                if (!StringUtils.isEmpty(resultBean.data)) {
                                    val list = JSON.parseArray(resultBean.data, Enterprise::class.java)
                                    // The personal entry is added only when at least one
                                    // enterprise comes back; for example, two enterprises give
                                    // three rows with "-1" first, and an empty list leaves
                                    // companies unchanged.
                                    if (!list.isNullOrEmpty()) {
                                        companies.clear()
                                        companies.add(Enterprise("-1", "个人用户", false))
                                        companies.addAll(list)
                                    }
                                    // The match is on corpId equality; a null stored id, or one
                                    // not in the list, leaves no row selected, while "-1" selects
                                    // the personal entry.
                                    val selectCompany = companies.firstOrNull { it.corpId == selectedCompanyId }
                                    selectCompany?.selected = true
                                    companiesAdapter.notifyDataSetChanged()
                                }
                            } else {
                                showError(resultBean.resultDesc)
                            }
                        }

                    }
                })
    }

    override fun getContentLayoutId(): Int = R.layout.switchcompanies_activity

    override fun getNaviteColor(): Int = 0

    /**
     * The stored USER_CORPID written here is what loadCompanies reads the next time this screen
     * opens.
     */
    private fun fetchUserInfo() {
        OkGo.get<String>("https://auth.charging.example/uaa/user")
                .tag(this)
                .execute(object : StringCallback() {
                    override fun onError(response: Response<String?>?) {
                        super.onError(response)
                    }

                    override fun onSuccess(response: Response<String?>?) {
                        if (response == null) {
                            return
                        }
                        // An empty body is treated as a failed switch, and nothing is stored.
                        if (StringUtils.isEmpty(response.body())) {
                            showError("企业切换失败")
                            return
                        }
                        val resultBean = JSON.parseObject(response.body(), AuthUserBean::class.java)
                        resultBean?.run {
                            // The string template turns a null userId into the text "null".
                            spUtils.putString("USER_ID", "${resultBean.userId}") //存储userId
                            spUtils.putString("USER_NAME", resultBean.userName) //存储userName
                            spUtils.putString("USER_PHONE", resultBean.mobilePhone) //存储userPhone
                            spUtils.putString("USER_IMAG", resultBean.userImg) //存储userImg
                            spUtils.putString("USER_CORPID", resultBean.corpId) //存储用户CORPID

                            // All flags are cleared first so that only one row ends up selected;
                            // first requires the returned corpId to be present in companies.
                            companies.forEach { it.selected = false }
                            val selectCompany = companies.first { it.corpId == resultBean.corpId}
                            selectCompany.selected = true
                            companiesAdapter.notifyDataSetChanged()

                            // 类型为 0（默认值）：通知后关闭页面
                            if (switchType == 0) {
                                // Type 0 only broadcasts the event and closes, with no result set.
                                EventBus.getDefault().post(PushEventMessage(4112))
                                finish()
                            }else{
                                // 类型为 1：返回所选企业的 corpId
                                if (switchType == 1) {
                                    // For type 1 the caller receives result code 10018 and reads
                                    // corpId from the extras; any type other than 0 or 1 leaves
                                    // the screen open.
                                    val intent = Intent(this@SwitchCompaniesActivity, ScanCompanyPersonActivity::class.java)
                                    intent.putExtra("corpId", resultBean.corpId)
                                    setResult(10018, intent)
                                    EventBus.getDefault().post(PushEventMessage(4112))
                                    finish()
                                }
                            }
                        }

                    }
                })
    }

    /**
     * The body is a one-key JSON object, so corpId "-1" is sent as {"corpId":"-1"}.
     */
    private fun switchCompany(corpId: String) {

        val params = mutableMapOf<String, Any>()
        params["corpId"] = corpId
        OkGo.post<String>("https://auth.charging.example/uaa/updateCorp")
                .tag(this@SwitchCompaniesActivity)
                .upJson(JSON.toJSONString(params))
                .execute(object : StringDialogCallback(this) {

                    override fun onSuccess(response: Response<String>?) {
                        val resultBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        resultBean?.run {
                            if (resultBean.result) {
                                // Success only shows the server's message and chains
                                // fetchUserInfo; the stored profile and the list selection change
                                // there.
                                showMessage(resultBean.resultDesc)
                                fetchUserInfo()
                            } else {
                                // On failure nothing is stored and the selection stays where it
                                // was.
                                showError(resultBean.resultDesc)
                            }
                        }
                    }
                })
    }
}
