/*
 * Shows a news list in a browsing screen and offers a way out of that mode. initView builds the
 * title bar, attaches the lazily created adapter to rvNews with an empty view, then calls
 * loadNews. The GET callback in loadNews fills the adapter with only the items whose messageType
 * is 6, and ends the srlTwo refresh. The right-text action opens AgreementDialog; any click id
 * other than 1 stores the agreement flag, runs the SDK permission setup and, once setup calls
 * back, opens MainActivity and finishes this screen.
 */
package com.valdato.xxgreenenergy.ui.main.home

import android.content.Intent
import android.os.Bundle
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.BaseResponseCallback
import com.valdato.xxgreenenergy.entity.HomeContentBean
import com.valdato.xxgreenenergy.ui.dialog.AgreementDialog
import com.valdato.xxgreenenergy.ui.main.MainActivity
import com.valdato.xxgreenenergy.ui.permission.PermissionInitConf
import com.valdato.zhcxlibrary.utils.SPUtils
import kotlinx.android.synthetic.main.fragment_news.*
import app.util.EmptyViews

class NewsActivity : BaseActivity() {

    private var newsList:List<HomeContentBean> = ArrayList()
    private val trendsAdapter: NewsTrendsAdapter by lazy {
        NewsTrendsAdapter(R.layout.layout_news_recycle_item, newsList)
    }

    override fun isActionBar(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun initView(savedInstanceState: Bundle?) {
        val spu = SPUtils(this, "SP_USER_INFO")
        setCenterTitle("星能动态")
        mNavigationBar?.leftView?.removeAllViews()
        setRightText("关闭浏览模式"){
            val dialog = AgreementDialog()
            dialog.onClickHanlder = { id ->
                if (id != 1) {
                    // Stored before initSdk runs, so the flag is saved even if setup never calls
                    // back.
                    spu.putBoolean("agreement", true)
                    //授权
                    PermissionInitConf.instance.initSdk(this) {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                }
            }
            dialog.show(supportFragmentManager, AgreementDialog::class.java.simpleName)
        }


        rvNews.adapter = trendsAdapter
        trendsAdapter.setEmptyView(EmptyViews.getNoDataView(this))

        // Runs after the adapter is attached, so the response has a list to fill.
        loadNews()
    }

    /**
     * 新闻动态
     */
    private fun loadNews() {
        OkGo.get<BaseResponse<List<HomeContentBean>>>("http://apis.charging-app.example/charging/yw/appManege/queryAppManageList")
            .tag(this).removeHeader("Authorization")
            .execute(object : BaseResponseCallback<BaseResponse<List<HomeContentBean>>>() {

                override fun onError(response: Response<BaseResponse<List<HomeContentBean>>>) {
                    super.onError(response)
                }

                override fun onFinish() {
                    super.onFinish()
                    // onFinish runs after both success and error, so the refresh indicator stops
                    // either way; the ?. skips the call when srlTwo is null.
                    srlTwo?.finishRefresh()
                }

                override fun onSuccess(response: Response<BaseResponse<List<HomeContentBean>>>) {
                    super.onSuccess(response)
                    if (response.body().result) {
                        val beans = response.body().data ?: ArrayList()
                        // A null or empty data list leaves the adapter untouched, so its empty
                        // view stays. A non-empty list with no type-6 items still sets empty data.
                        if (beans.size > 0) {
                            trendsAdapter.setNewData(beans.filter { it.messageType == 6 })
                        }
                    }
                }
            })
    }

}
