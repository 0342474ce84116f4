/*
 * Lets the member view and set the plate number of their vehicle. initView registers a LoadSir
 * wrapper over llContent whose retry re-runs the query, wires the province and submit clicks, then
 * queries the member's tags. The query decides the mode: an empty answer keeps create mode 1,
 * otherwise mode 2 keeps the first car, saves it to entry history and splits its plate into the
 * province label and the number field. Submitting joins both texts and either POSTs a new tag or
 * PUTs to the stored car's uuid; on success CarManager refreshes tags and the activity closes. The
 * province popup reports its choice back through onBackData.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resource.ids.ResourceIds
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.callback.BaseResponse
import com.valdato.xxgreenenergy.callback.JsonDialogCallback
import com.valdato.xxgreenenergy.entity.CarNoBean
import com.valdato.xxgreenenergy.entity.Data
import com.valdato.xxgreenenergy.extension.gson
import com.valdato.xxgreenenergy.manager.CarManager
import com.valdato.xxgreenenergy.ui.dialog.CarShortPop as PlateNumberPopup
import com.valdato.xxgreenenergy.utils.EntryHistoryUtils
import com.valdato.xxgreenenergy.utils.ext.toast
import com.valdato.xxgreenenergy.widget.SplitEditText
import com.valdato.zhcxlibrary.widget.loadsir.core.LoadService
import com.valdato.zhcxlibrary.widget.loadsir.core.LoadSir
import com.valdato.zhcxlibrary.widget.loadsir.statecallback.ErrorCallback
import app.util.DataCallback

class CarNoActivity : BaseActivity(), DataCallback {
    /**
     * A new popup is built on each showPlateDialog call; this field only holds the latest one.
     */
    private var plateDialog: PlateNumberPopup? = null
    // 1: no vehicle yet (create), 2: vehicle exists (update)
    private var mode = 1
    /**
     * Assigned in initView before queryMyVehicle runs, because both query callbacks call into it.
     */
    private lateinit var loadService: LoadService<Any>
    /**
     * Set only when the query returns a non-empty list; in mode 2 its uuid goes into both the PUT
     * URL and the request body.
     */
    private var currentCar: CarNoBean? = null
    private var requestUrl: String? = null


    companion object {

    }


    /**
     * Sends the plate in upper case with tagId fixed to "-1", so "Ab12345" is sent as "AB12345".
     * Mode 1 creates via POST, mode 2 updates via PUT; both share the same success handling.
     */
    private fun submitPlateNumber(plateNumber: String) {
        when (mode) {
            1 -> {
                requestUrl = "https://api.evcharge.example/charging/corp/authc/app/member/tag"
                val map = mutableMapOf<String, String>(
                        "plateNumber" to plateNumber.uppercase(),
                "tagId" to "-1")

                OkGo
                        .post<BaseResponse<String>>(requestUrl)
                        .tag(this@CarNoActivity)
                        .upJson(gson.toJson(map))
                        .execute(object : JsonDialogCallback<BaseResponse<String>>(this) {
                            override fun onSuccess(response: Response<BaseResponse<String>>) {
                                super.onSuccess(response)
                                val body = response.body()
                                // When result is false the server's resultDesc, or an empty
                                // string, is toasted and the screen stays open for another try.
                                if (body.result) {
                                    // Tags are refreshed before finishing, so screens that read
                                    // CarManager see the new plate.
                                    CarManager.instance.getCarTag(this@CarNoActivity)
                                    this@CarNoActivity.finish()
                                } else {
                                    this@CarNoActivity.toast(body.resultDesc ?: "")
                                }
                            }

                            // Only delegates to the base callback; mode and fields stay as they
                            // were.
                            override fun onError(response: Response<BaseResponse<String>>) {
                                super.onError(response)
                            }
                        })
            }
            2 -> {
                requestUrl = "https://api.evcharge.example/charging/corp/authc/app/member/tag/" + currentCar?.uuid
                // Unlike the create body, this map also carries uuid, and its values are nullable
                // because currentCar is.
                val map = mutableMapOf(
                        "plateNumber" to plateNumber.uppercase(),
                        "tagId" to "-1",
                        "uuid" to currentCar?.uuid
                )
                OkGo.put<BaseResponse<String>>(requestUrl)
                        .tag(this@CarNoActivity)
                        .upJson(gson.toJson(map))
                        .execute(object : JsonDialogCallback<BaseResponse<String>>(this) {
                            override fun onSuccess(response: Response<BaseResponse<String>>) {
                                super.onSuccess(response)
                                val body = response.body()
                                if (body.result) {
                                    CarManager.instance.getCarTag(this@CarNoActivity)
                                    this@CarNoActivity.finish()
                                } else {
                                    this@CarNoActivity.toast(body.resultDesc ?: "")
                                }
                            }

                            override fun onError(response: Response<BaseResponse<String>>) {
                                super.onError(response)
                            }
                        })
            }
        }
    }

    private fun onRetryClick(v: View) {
        queryMyVehicle()
    }

    private fun queryMyVehicle() {
        OkGo.get<BaseResponse<MutableList<CarNoBean>>>("https://api.evcharge.example/charging/corp/authc/app/member/mine/tag")
                .tag(this@CarNoActivity)
                .execute(object : JsonDialogCallback<BaseResponse<MutableList<CarNoBean>>>(this) {
                    override fun onSuccess(response: Response<BaseResponse<MutableList<CarNoBean>>>) {
                        super.onSuccess(response)
                        // The success view is shown for every delivered response, even one whose
                        // result is false.
                        loadService.showSuccess()
                        val body = response.body()
                        if (body.result) {
                            val mutableList = body.data
                            // A null or empty list means no vehicle yet, so submitting will create
                            // one and the inputs are left untouched.
                            if (mutableList == null || mutableList.isEmpty()) {
                                mode = 1
                                return
                            }
                            mode = 2
                            // Only the first vehicle in the list is used.
                            currentCar = mutableList.firstOrNull()

                            currentCar?.let {
                                // Saved under "carbean" before the blank-plate check, so a car
                                // without a plate is still stored.
                                EntryHistoryUtils.saveEntryHistoryData(this@CarNoActivity, this@CarNoActivity.currentCar, "carbean")
                                // A blank plate leaves the inputs empty, but mode stays 2, so a
                                // later submit updates this car.
                                if (it.plateNumber.isNullOrBlank()) {
                                    return
                                }

                                val plateNumber = currentCar?.plateNumber

                                var provicence: String = ""
                                var numberValue: String? = null

                                // The first character is the province abbreviation, the rest is the number
                                if (currentCar != null && plateNumber != null) {
                                    // Splits by character, e.g. "A1234567" gives province "A" and
                                    // number "1234567".
                                    val list = plateNumber.toMutableList()
                                    provicence = list.removeFirst().toString()
                                    numberValue = list.joinToString("")
                                }

                                findViewById<TextView>(ResourceIds.tvProvince).text = provicence
                                // A number longer than 7 characters loses its last one: "12345678"
                                // is shown as "1234567".
                                if ((numberValue?.length ?: 0) > 7) {
                                    findViewById<SplitEditText>(ResourceIds.etPlateNumber).setText(numberValue?.substring(0, numberValue.length - 1))
                                } else {
                                    findViewById<SplitEditText>(ResourceIds.etPlateNumber).setText(numberValue)
                                }
                            }

                        }
                    }

                    override fun onError(response: Response<BaseResponse<MutableList<CarNoBean>>>) {
                        super.onError(response)
                        // The error view's retry goes through onRetryClick back into this query.
                        loadService.showCallback(ErrorCallback::class.java)
                    }


                })
    }

    override fun isActionBar(): Boolean {
        return true
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    private fun bindClickListeners() {
        findViewById<TextView>(ResourceIds.tvProvince).setOnClickListener { onPlateClick(it) }
        findViewById<TextView>(ResourceIds.tvSubmit).setOnClickListener { onSubmitClick(it) }
    }

    private fun onPlateClick(v: View) {
        showPlateDialog()
    }

    private fun onSubmitClick(v: View) {
        // The plate is the province label followed by the typed number, e.g. "A" + "1234567" gives
        // "A1234567".
        submitPlateNumber(findViewById<TextView>(ResourceIds.tvProvince).text.toString() + findViewById<SplitEditText>(ResourceIds.etPlateNumber).text.toString())
    }

    private fun showPlateDialog() {
        // The popup gets the province currently shown, and this activity is its callback, so a
        // pick arrives in onBackData.
        plateDialog = PlateNumberPopup(this@CarNoActivity, findViewById<TextView>(ResourceIds.tvProvince).text.toString())
        plateDialog?.setCallBack(this@CarNoActivity)
        plateDialog?.show()
        plateDialog?.showAtLocation(findViewById<LinearLayout>(ResourceIds.llContent), Gravity.BOTTOM, 0, 0)
    }


    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("添加车辆")
        // The lambda runs when the user taps retry on a state view that LoadSir shows over
        // llContent.
        loadService = LoadSir.getDefault().register(findViewById<LinearLayout>(ResourceIds.llContent)) {
            onRetryClick(it)
        }
        bindClickListeners()
        // Must run after register above, since both callbacks use loadService.
        queryMyVehicle()
    }

    override fun onBackData(requestCode: Int, data: Any?) {
        when (requestCode) {
            // province picked in the plate popup
            4626 -> {
                // The cast throws if the popup sends anything other than Data for this code.
                val data = data as Data
                findViewById<TextView>(ResourceIds.tvProvince).text = data.text
            }
        }
    }


    override fun getContentLayoutId(): Int {
        return R.layout.carno_activity
    }
}
