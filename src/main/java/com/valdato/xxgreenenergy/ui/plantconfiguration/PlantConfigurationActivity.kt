/*
 * Lists station plan configurations from the server, optionally filtered by an area code. At
 * startup two independent requests run: one fills the plan list and the other fills the station
 * choices for the picker. Picking a station returns a code that reloads the plan list, and tapping
 * a row opens ConfigurationDetailsActivity with that PlanConfig. planConfigs is the adapter's own
 * backing list, so every load changes it in place and then notifies the adapter.
 */
package com.valdato.xxgreenenergy.ui.plantconfiguration

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import com.valdato.xxgreenenergy.entity.PlanConfig
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils

import kotlinx.android.synthetic.main.plantconfiguration_activity.*

import java.io.Serializable

class PlantConfigurationActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.plantconfiguration_activity

    override fun getNaviteColor(): Int = 0

    /**
     * Must be assigned in initView before either load starts, because both callbacks and the click
     * handler use it.
     */
    private lateinit var mPlantConfigurationAdapter: PlantConfigurationAdapter

    /**
     * The same instance is given to the adapter, so clear/addAll followed by notifyDataSetChanged
     * updates the screen. Replacing the list object would detach it from the adapter.
     */
    private var planConfigs:MutableList<PlanConfig> = mutableListOf()

    /**
     * Choices for the station picker. It stays empty until loadChargingPiles succeeds, and while
     * empty the picker does not open.
     */
    private var chargingPiles:MutableList<ChargingPileBean> = mutableListOf()

    /**
     * Null until initView inflates it. Every empty or failed load sets it on the adapter.
     */
    private var emptyView:View ?=null

    /**
     * Area code sent with each plan request. It starts as "" for the first load and is replaced by
     * the picker's result.
     */
    private var stationCode:String ?=""

    /**
     * Every outcome leaves planConfigs either replaced or cleared. An unsuccessful result, empty
     * data, an empty array or a request error all clear the list and show emptyView. The request
     * is tagged with this activity so OkGo can cancel it by tag.
     */
    private fun loadPlanConfigs(code: String?){
        OkGo.get<String>("https://api.example/charging/corp/authc/new/app/station/config")
                .tag(this)
                .params("area",code)
                .execute(object : StringDialogCallback(this) {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (responseBean.result) {
                            // data holds a JSON array string inside the envelope, so it is parsed
                            // a second time into PlanConfig objects.
                            if (!StringUtils.isEmpty(responseBean.data)) {
                                val mPlanConfigList = JSON.parseArray(responseBean.data, PlanConfig::class.java)
                                if (mPlanConfigList == null || mPlanConfigList.isEmpty()) {
                                    planConfigs.clear()
                                    mPlantConfigurationAdapter.notifyDataSetChanged()
                                    // Notify first so the cleared list is drawn; the empty view
                                    // then takes the place of the rows.
                                    mPlantConfigurationAdapter.setEmptyView(emptyView)
                                } else {
                                    planConfigs.clear()
                                    planConfigs.addAll(mPlanConfigList)
                                    mPlantConfigurationAdapter.notifyDataSetChanged()
                                }
                            } else {
                                planConfigs.clear()
                                mPlantConfigurationAdapter.notifyDataSetChanged()
                                mPlantConfigurationAdapter.setEmptyView(emptyView)
                            }
                        } else {
                            planConfigs.clear()
                            mPlantConfigurationAdapter.notifyDataSetChanged()
                            mPlantConfigurationAdapter.setEmptyView(emptyView)
                        }
                    }
                    override fun onError(response: Response<String>?) {
                        // The base callback's error handling runs first, then the list is cleared
                        // the same way as for an empty result.
                        super.onError(response)
                        planConfigs.clear()
                        mPlantConfigurationAdapter.notifyDataSetChanged()
                        mPlantConfigurationAdapter.setEmptyView(emptyView)
                    }
                })
    }

    fun closeActivity(view: View) {
        finish()
    }

    /**
     * Only fires for child views registered through addOnClickListener, which is llPlanConf in
     * PlantConfigurationAdapter. The position indexes planConfigs.
     */
    private fun onPlanItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val  planConfig = adapter.getItem(position) as PlanConfig
        val intent = Intent(this,ConfigurationDetailsActivity::class.java)
        // The Parcelable cast selects that putExtra overload. ConfigurationDetailsActivity reads
        // it with getParcelableExtra under the same key.
        intent.putExtra("PlanConfig",planConfig as Parcelable)
        startActivity(intent)
    }

    private fun openStationSelector(view: View) {
        // Does nothing if the station list has not loaded yet or came back empty or failed.
        if (chargingPiles.isNotEmpty()) {
            val intent = Intent(this, SelectedPowerStationActivity::class.java)
            // Passed as Serializable together with the current code under "Code", so the picker
            // can mark the current choice.
            intent.putExtra("StationList", chargingPiles as Serializable)
            intent.putExtra("Code", stationCode)
            startActivityForResult(intent, 10011)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 10012 with data triggers a reload. If the "code" extra is absent,
        // stationCode becomes null and is sent as the area.
        if (resultCode == 10012) {
            if (data != null) {
                stationCode = data.getStringExtra("code")
                loadPlanConfigs(stationCode)
            }
        }
    }
    /**
     * Only fills chargingPiles and never touches the visible list, so a failure just disables the
     * picker.
     */
    private fun loadChargingPiles(){
        OkGo.get<String>("https://api.example/charging/corp/authc/new/app/station/config/authority")
                .tag(this)
                .execute(object : StringDialogCallback(this) {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        // apply on the nullable result skips everything if parsing produced null,
                        // which leaves the previous piles in place.
                        responseBean?.apply {
                            if (!responseBean.result) {
                                chargingPiles.clear()
                            }else{
                                val mChargingPileList = JSON.parseArray(responseBean.data, ChargingPileBean::class.java)
                                if (mChargingPileList == null || mChargingPileList.isEmpty()) {
                                    chargingPiles.clear()
                                }else{
                                    chargingPiles.clear()
                                    // A fixed extra entry is put first, ahead of the server's
                                    // piles. For example, 3 piles from the server give the picker
                                    // 4 entries.
                                    val chargingPileBean = ChargingPileBean("","全部电站",true)
                                    chargingPiles.add(chargingPileBean)
                                    chargingPiles.addAll(mChargingPileList)
                                }
                            }
                        }
                    }
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        chargingPiles.clear()
                    }
                })
    }


    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        toolbar_left_image.setOnClickListener(){closeActivity(it)}
        tvSelectStation.text = "选择电站"
        tvSelectStation.visibility = View.VISIBLE
        toolbar_title.text = "电站配置"
        rvPlantConfiguration.layoutManager = LinearLayoutManager(this)
        mPlantConfigurationAdapter = PlantConfigurationAdapter(R.layout.plantconfiguration_item,planConfigs)
        rvPlantConfiguration.adapter = mPlantConfigurationAdapter
        // The parent is passed only for layout parameters; attachToRoot is false because the
        // adapter attaches the view when it shows it.
        emptyView = layoutInflater.inflate(R.layout.empty_view,rvPlantConfiguration.parent as ViewGroup,false)
        mPlantConfigurationAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener(){adapter, view, position -> onPlanItemChildClick(adapter, view, position)}
        tvSelectStation.setOnClickListener(){openStationSelector(it)}
        // Starts with an empty area code. The two requests are independent, so the plan list can
        // appear before or after the station choices arrive.
        loadPlanConfigs("")
        loadChargingPiles()
    }


}
