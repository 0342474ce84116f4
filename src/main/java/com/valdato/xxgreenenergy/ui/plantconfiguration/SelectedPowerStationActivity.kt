/*
 * Shows the charging stations passed in through the launching intent, marks the one whose code
 * matches the incoming "Code" extra, and returns the code of the station the user taps. initView
 * reads the "StationList" and "Code" extras and resets the selection flags on the beans. It then
 * hands that same list to SelectedPowerStationAdapter, so flag changes made here show up in the
 * rows. A row tap clears every flag, selects the tapped bean, sets result 10012 with a "code"
 * extra and closes the activity.
 */
package com.valdato.xxgreenenergy.ui.plantconfiguration

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ChargingPileBean
import kotlinx.android.synthetic.main.selectedpowerstation_activity.*

/**
 * 1、选择电单所
 * @desc 选择电单所
 */
class SelectedPowerStationActivity : BaseActivity() {
    private lateinit var stationAdapter:SelectedPowerStationAdapter
    private var stationCode: String? = ""
    // Shared with the adapter as the same list object, so the row-tap handler changes the flags
    // the adapter draws from.
    private var stations:List<ChargingPileBean>  = ArrayList()

     @SuppressLint("CheckResult")
     override fun initView(savedInstanceState: Bundle?) {

        ivLeft.setOnClickListener { view ->
            run {
                finish()
            }
        }
        tvTitle.text = "电站选择"
        var bundle = intent.getSerializableExtra("StationList")
        // If the extra is missing or is not a list, the safe cast yields null and an empty list is
        // used, so the adapter shows its empty view instead of rows.
        stations= (bundle as? MutableList<ChargingPileBean>)?: ArrayList<ChargingPileBean>()
        stationCode=intent.getStringExtra("Code")
        if (stations.isNotEmpty()) {
            stations.forEach { it.isSelected = false }
            // Only the first bean with a matching code is selected; if stationCode is null or
            // nothing matches, every row starts unselected.
            stations.firstOrNull { it.code==stationCode }?.isSelected=true
        }

        recycler_view.layoutManager = LinearLayoutManager(this)
        //设置数据
        stationAdapter = SelectedPowerStationAdapter(R.layout.switchcompanies_item,stations)
        recycler_view.adapter = stationAdapter

        // The view is inflated against the RecyclerView's parent so its layout params resolve, but
        // it is not attached there; the adapter shows it only while the list is empty.
        emptyView12 = layoutInflater.inflate(R.layout.empty_view, recycler_view.parent as ViewGroup, false)

        stationAdapter.setEmptyView(emptyView12)

         stationAdapter.setOnItemChildClickListener { adapter, view, position ->
            run {
                val companyBean = adapter.getItem(position) as ChargingPileBean
                // Clearing every flag before setting the tapped one keeps at most one row
                // selected.
                stations.forEach {
                    it.isSelected = false
                }
                companyBean.isSelected = true
                adapter.notifyDataSetChanged()

                val intent = Intent(this, PlantConfigurationActivity::class.java)
                intent.putExtra("code", companyBean.code)
                // The launching screen receives result code 10012, with the station code under the
                // lowercase key "code", unlike the "Code" key read on entry.
                setResult(10012, intent)//返回码
                finish()
            }
        }
    }

    private var emptyView12: View? = null

    override fun getContentLayoutId(): Int = R.layout.selectedpowerstation_activity

    override fun getNaviteColor(): Int = 0
}
