/*
 * Shows one scanned charging pile, lets the user choose one or more guns, a charge mode and a
 * vehicle, and then submits a charge request that leads to an order screen. initView reads the
 * pile from the fragment arguments. For 1 to 4 guns it builds checkboxes; for more guns it uses a
 * picker backed by gunList and gunSequenceBuffer. It then starts the enterprise and charge-mode
 * loads and wires the click handlers. isAmountMode tells onSubmitClick which gun source to read,
 * chargeModeCode comes from loadChargeModes or the mode dialog, and vehicleId arrives through
 * onActivityResult. initView must run before any submit, because it creates the sequence buffers.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import base.BaseLazyFragment
import base.lifecycleActivity
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lihang.ShadowLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.entity.ChargeMode
import com.valdato.xxgreenenergy.entity.Enterprise
import com.valdato.xxgreenenergy.entity.GunlistBean
import com.valdato.xxgreenenergy.entity.NewPilelistBean
import com.valdato.xxgreenenergy.entity.OrderDetails
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.entity.VehicleBean
import com.valdato.xxgreenenergy.extension.setDrawableLeft
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog as HintDialogs
import com.valdato.xxgreenenergy.ui.dialog.PickerDialog
import com.valdato.xxgreenenergy.ui.main.mine.MyOrderListActivity
import com.valdato.xxgreenenergy.ui.main.mine.SwitchCompaniesActivity
import com.valdato.xxgreenenergy.ui.order.NewOrderDetailActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.xxgreenenergy.utils.ext.dp2px
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.utils.StringUtils
import dialog.TransactionDialog

class ScanCompanyFragment : BaseLazyFragment() {

    /**
     * Created on the first mode click and then reused, so the mode list it holds is the one
     * present at that first click.
     */
    private var chargeModeDialog: ChargerModeDialog? = null

    /**
     * Set on each successful submit to whether the response data failed to parse into
     * OrderDetails; onOrderDialogConfirm reads it to choose between the order list and the order
     * detail.
     */
    private var orderMissing = false
    /**
     * Index into gunList of the gun last picked in picker mode, handed back to the picker as its
     * preselected row; 0 matches the first gun that initView preselects.
     */
    private var selectedGunIndex = 0

    /**
     * False when guns are shown as checkboxes (gunCount 1 to 4) and true when a gun is picked from
     * a list; onSubmitClick reads gunSequenceBuffer when it is true and the checkboxes otherwise.
     */
    private var isAmountMode = false

    /**
     * Holds the picked gun's sequence plus a trailing comma, e.g. "3,"; selectedSequenceBuffer is
     * rebuilt from the checked boxes on every submit; initView creates both.
     */
    private var gunSequenceBuffer: StringBuffer? = null
    private var selectedSequenceBuffer: StringBuffer? = null
    private var pileBean: NewPilelistBean? = null
    /**
     * Filled by loadChargeModes; while it is empty, onChargeModeClick does nothing.
     */
    private var chargeModeList: MutableList<ChargeMode> = ArrayList()
    /**
     * Stays empty until a vehicle comes back through onActivityResult, and onSubmitClick refuses
     * to submit while it is empty.
     */
    private var vehicleId: String? = ""
    /**
     * Codes "2" and "3" require a typed value on submit; any other code sends "0" as the strategy
     * value.
     */
    private var chargeModeCode: String? = ""

    /**
     * One box per gun in checkbox mode, each tagged with its gun sequence; updateGunStatus and
     * onSubmitClick read the checked state from these.
     */
    private var gunCheckBoxes: MutableList<CheckBox> = ArrayList()
    /**
     * Filled only in picker mode, so in checkbox mode the gun picker click does nothing.
     */
    private var gunList: MutableList<GunlistBean> = ArrayList()
    private var gunNameList: MutableList<String> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.scancompany_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * The confirm button of the wait dialog passes these same details on to onOrderDialogConfirm.
     */
    private fun showOrderDialog(details: OrderDetails) {
        HintDialogs.showWaitDialog(lifecycleActivity) { di, i -> onOrderDialogConfirm(details, di, i) }
    }

    /**
     * With no parsed order or an empty orderCode, this opens the order list; otherwise it opens
     * the order detail with that orderCode. In both cases the host activity is finished
     * afterwards, so going back does not return to the scan screen.
     */
    private fun onOrderDialogConfirm(details: OrderDetails?, di: android.content.DialogInterface, i: Int) {
        if (orderMissing || details == null || TextUtils.isEmpty(details.orderCode)) {
            startActivity(Intent(lifecycleActivity, MyOrderListActivity::class.java))
        } else {
            val intent = Intent(lifecycleActivity, NewOrderDetailActivity::class.java)
            intent.putExtra("orderCode", details.orderCode)
            startActivity(intent)
            lifecycleActivity?.finish()
        }
        lifecycleActivity?.finish()
    }


    /**
     * Sends the chosen pile (terminalId), the comma-joined gun sequences, the vehicle and the mode
     * with its value as request parameters; vehicleImg is always sent empty. The tag ties the
     * request to this fragment for OkGo's cancel-by-tag.
     */
    private fun submitCharge(terminalId: String?, sequences: String?, vehicleId: String?, chargeStrategy: String?, strategyValue: String?) {
        OkGo.get<String>("https://apis.chargeapp.example/charging/operate/authc/chargemanage/newscancode")
                .tag(this)
                .params("terminalId", terminalId)
                .params("sequences", sequences)
                .params("vehicleId", vehicleId)
                .params("chargeStrategy", chargeStrategy)
                .params("strategyValue", strategyValue)
                .params("vehicleImg", "")
                .execute(object : StringDialogCallback(lifecycleActivity) {
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        LogUtils.e(response?.message())
                    }

                    override fun onSuccess(response: Response<String>?) {
                        // A false result only shows resultDesc. A true result whose data does not
                        // parse into OrderDetails sends the user to the order list and closes the
                        // activity; otherwise the wait dialog is shown.
                        val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (result.result) {
                            showMessage(result.resultDesc)
                            val details = JSON.parseObject(result.data, OrderDetails::class.java)
                            orderMissing = details == null
                            if (details != null) {
                                showOrderDialog(details)
                            } else {
                                showError(result.resultDesc)
                                startActivity(Intent(lifecycleActivity, MyOrderListActivity::class.java))
                                lifecycleActivity?.finish()
                            }
                        } else {
                            showError(result.resultDesc)
                        }
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View?, saveInstanceState: Bundle?) {
        // Reset so the vehicle selection starts empty each time the view is built.
        vehicleId = ""
        // newInstance stores the pile under this key; a missing entry or one of another type
        // leaves pileBean null and skips the gun UI, but the loads and click listeners below are
        // still set up.
        val bean = arguments?.getSerializable("PileBean")
        pileBean = bean as? NewPilelistBean
        gunSequenceBuffer = StringBuffer()
        selectedSequenceBuffer = StringBuffer()
        requireView().findViewById<MediumBoldTextView>(R.id.tvStationName).text = pileBean?.name
        // Cleared so picker entries do not pile up if initView runs again on the same instance.
        if (gunList.isNotEmpty()) {
            gunList.clear()
        }
        // Marks only the first gun bean as checked; the checkbox widgets built below start
        // unchecked regardless of this flag.
        pileBean?.gunlist?.firstOrNull()?.isCheck = true
        // The layout is chosen by gunCount rather than by the list size: counts 1 to 4 give
        // checkboxes, larger counts give the picker.
        if (pileBean != null && pileBean?.gunCount!! > 0) {
            when (pileBean?.gunCount) {
                // up to four guns: one checkbox per gun
                1, 2, 3, 4 -> {
                    // With outputModel "1" the boxes act as a single choice; with any other value
                    // several boxes can be checked, and onSubmitClick caps that at two.
                    if (pileBean?.outputModel == "1") {
                        if (pileBean?.gunlist != null && pileBean!!.gunlist.isNotEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.llLeftGun).removeAllViews()
                            requireView().findViewById<LinearLayout>(R.id.typeTwo).removeAllViews()
                            gunCheckBoxes.clear()
                            for (i in 0 until pileBean!!.gunlist.size) {
                                // Inflated without a parent so the box can be added to either
                                // column later, with 8dp of margin above and below.
                                val boxes = layoutInflater.inflate(R.layout.layout_checkbox, null, false) as CheckBox
                                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                                params.setMargins(0, boxes.dp2px(8), 0, boxes.dp2px(8))
                                boxes.layoutParams = params
                                boxes.isChecked = false
                                gunCheckBoxes.add(boxes)
                            }
                            if (gunCheckBoxes.isNotEmpty()) {
                                // With two boxes or fewer, the left column is hidden and every box
                                // goes into typeTwo. A lone box is checked at once; its listener
                                // is not attached yet at that point, so the banner is refreshed
                                // explicitly.
                                if (gunCheckBoxes.size <= 2) {
                                    requireView().findViewById<LinearLayout>(R.id.llLeftGun).gone()
                                    for (i in 0 until gunCheckBoxes.size) {
                                        gunCheckBoxes[i].text = pileBean?.gunlist?.get(i)?.sequence + "#枪"
                                        gunCheckBoxes[i].tag = pileBean?.gunlist?.get(i)?.sequence
                                        requireView().findViewById<LinearLayout>(R.id.typeTwo).addView(gunCheckBoxes[i])
                                    }
                                    if (gunCheckBoxes.size == 1) {
                                        gunCheckBoxes.firstOrNull()?.isChecked = true
                                        updateGunStatus()
                                    }
                                } else {
                                    // With more boxes they alternate between columns by index: for
                                    // 3 guns, boxes 0 and 2 go to llLeftGun and box 1 goes to
                                    // typeTwo.
                                    requireView().findViewById<LinearLayout>(R.id.llLeftGun).visible()
                                    for (i in 0 until gunCheckBoxes.size) {
                                        if (i % 2 == 0) {
                                            gunCheckBoxes[i].text = pileBean?.gunlist?.get(i)?.sequence + "#枪"
                                            gunCheckBoxes[i].tag = pileBean?.gunlist?.get(i)?.sequence
                                            requireView().findViewById<LinearLayout>(R.id.llLeftGun).addView(gunCheckBoxes[i])
                                        } else {
                                            gunCheckBoxes[i].text = pileBean?.gunlist?.get(i)?.sequence + "#枪"
                                            gunCheckBoxes[i].tag = pileBean?.gunlist?.get(i)?.sequence
                                            requireView().findViewById<LinearLayout>(R.id.typeTwo).addView(gunCheckBoxes[i])
                                        }
                                    }
                                }
                                // only one gun may be checked at a time
                                for (checkBox in gunCheckBoxes) {
                                    // Checking a box unchecks every box, including itself, and
                                    // then re-checks the tapped one, so exactly one stays checked;
                                    // unchecking a box only refreshes the banner.
                                    checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                                        if (isChecked) {
                                            for (gun in gunCheckBoxes) {
                                                gun.isChecked = false
                                            }
                                            checkBox.isChecked = true
                                        }
                                        updateGunStatus()
                                    }

                                }
                            }
                        }

                    } else {

                        // Multi-choice layout: apart from when the listener is attached, it
                        // matches the single-choice branch above.
                        if (pileBean?.gunlist != null && pileBean!!.gunlist.isNotEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.llLeftGun).removeAllViews()
                            requireView().findViewById<LinearLayout>(R.id.typeTwo).removeAllViews()
                            gunCheckBoxes.clear()
                            for (i in 0 until pileBean!!.gunlist.size) {
                                val boxes = layoutInflater.inflate(R.layout.layout_checkbox, null, false) as CheckBox
                                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                                params.setMargins(0, boxes.dp2px(8), 0, boxes.dp2px(8))
                                boxes.layoutParams = params
                                boxes.isChecked = false
                                // Each box only refreshes the banner on change. Because the
                                // listener is attached here at creation, the auto-check of a lone
                                // box below already triggers a refresh before the explicit call.
                                boxes.setOnCheckedChangeListener { _, isChecked ->
                                    updateGunStatus()
                                }
                                gunCheckBoxes.add(boxes)
                            }
                            if (gunCheckBoxes.isNotEmpty()) {
                                if (gunCheckBoxes.size <= 2) {
                                    requireView().findViewById<LinearLayout>(R.id.llLeftGun).gone()
                                    for (i in 0 until gunCheckBoxes.size) {
                                        gunCheckBoxes[i].text = pileBean?.gunlist?.get(i)?.sequence + "#枪"
                                        gunCheckBoxes[i].tag = pileBean?.gunlist?.get(i)?.sequence
                                        requireView().findViewById<LinearLayout>(R.id.typeTwo).addView(gunCheckBoxes[i])
                                    }
                                    if (gunCheckBoxes.size == 1) {
                                        gunCheckBoxes.firstOrNull()?.isChecked = true
                                        updateGunStatus()
                                    }
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.llLeftGun).visible()
                                    for (i in 0 until gunCheckBoxes.size) {
                                        if (i % 2 == 0) {
                                            gunCheckBoxes[i].text = pileBean?.gunlist?.get(i)?.sequence + "#枪"
                                            gunCheckBoxes[i].tag = pileBean?.gunlist?.get(i)?.sequence
                                            requireView().findViewById<LinearLayout>(R.id.llLeftGun).addView(gunCheckBoxes[i])
                                        } else {
                                            gunCheckBoxes[i].text = pileBean?.gunlist?.get(i)?.sequence + "#枪"
                                            gunCheckBoxes[i].tag = pileBean?.gunlist?.get(i)?.sequence
                                            requireView().findViewById<LinearLayout>(R.id.typeTwo).addView(gunCheckBoxes[i])
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Checkbox mode shows the two-column gun area and hides the picker card.
                    requireView().findViewById<ShadowLayout>(R.id.slGunSelect).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llTypeTwo).visibility = View.VISIBLE
                    isAmountMode = false
                }
                // more guns: one gun is picked from a list
                else -> {
                    // Picker mode preselects the first gun in both the label and
                    // gunSequenceBuffer, so a submit works without opening the picker; for
                    // example, code "5" shows "5号枪".
                    isAmountMode = true
                    requireView().findViewById<ShadowLayout>(R.id.slGunSelect).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llTypeTwo).visibility = View.GONE
                    if (!StringUtils.isEmpty(pileBean?.name)) {
                        requireView().findViewById<TextView>(R.id.tvStationName1).text = pileBean?.name
                    }
                    requireView().findViewById<TextView>(R.id.tvGunSelect).text = pileBean?.gunlist?.first()?.code + "号枪"
                    if (pileBean?.gunlist != null) {
                        gunList.addAll(pileBean!!.gunlist)
                    }
                    updateSequenceBuffer(pileBean?.gunlist?.first())
                    // Only checkboxes are consulted here, so unless earlier boxes remain checked
                    // the banner shows its unselected state in this mode.
                    updateGunStatus()
                }
            }


        }

        // These loads run whether or not a pile was found, and the click handlers are wired only
        // after the gun UI is built.
        getCommEnterprise()
        loadChargeModes()
        requireView().findViewById<RelativeLayout>(R.id.rlTypeSelect).setOnClickListener { v -> onChargeModeClick(v) }
        requireView().findViewById<LinearLayout>(R.id.llGunSelect).setOnClickListener { v -> onGunSelectClick(v) }
        requireView().findViewById<RelativeLayout>(R.id.rlSelectCar).setOnClickListener { v -> onVehicleSelectClick(v) }
        requireView().findViewById<RelativeLayout>(R.id.rl_switch).setOnClickListener { v -> onCompanySwitchClick(v) }
        requireView().findViewById<TextView>(R.id.tvPlayCharger).setOnClickListener { v -> onSubmitClick(v) }
    }


    /**
     * Fetches the user's enterprises and shows the name of the one whose corpId equals USER_CORPID
     * in the app preferences. Nothing is shown when no id is stored or none matches; a false
     * result is only logged, and there is no handler for errors.
     */
    fun getCommEnterprise() {
        OkGo.get<String>("https://apis.chargeapp.example/corp/commEnterprise/user")
                .tag(this)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (responseBean != null) {
                            if (responseBean.result) {
                                if (!StringUtils.isEmpty(responseBean.data)) {
                                    val enterpriseList: MutableList<Enterprise>? = JSON.parseArray(responseBean.data, Enterprise::class.java)
                                    if (enterpriseList != null && !enterpriseList.isEmpty()) {
                                        if (!StringUtils.isEmpty(GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID"))) {
                                            // The filter check guarantees that first() below finds
                                            // a matching enterprise.
                                            if (enterpriseList.filter { it.corpId == GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID") }.isNotEmpty()) {
                                                requireView().findViewById<TextView>(R.id.tvStationName2).text =
                                                        enterpriseList.first {
                                                            it.corpId == GreenEnergyApplication.instance.mSPUtils?.getString("USER_CORPID")
                                                        }.enterpriseName
                                            }
                                        }
                                    }
                                }
                            } else {
                                LogUtils.e(responseBean.resultDesc)
                            }
                        }

                    }

                })
    }


    /**
     * Checks run in a fixed order: the typed value for modes "2" and "3", then the vehicle, then
     * the guns. The first failure shows an error and returns without sending anything.
     */
    private fun onSubmitClick(view: View) {
        val selectedGunValues = ArrayList<String>()
        selectedSequenceBuffer = StringBuffer()
        gunCheckBoxes.forEach {
            if (it.isChecked) {
                val value = it.tag as String
                selectedGunValues.add(value)
            }
        }
        // Spaces are removed from the typed value, e.g. "1 20" becomes "120"; any other mode sends
        // "0".
        val parameterValue = when (chargeModeCode) {
            "2", "3" -> requireView().findViewById<EditText>(R.id.etTimeOrPower).text.toString().replace(" ", "")
            else -> "0"
        }
        val strategyCode = chargeModeCode
        when (strategyCode) {
            "2" -> if (StringUtils.isEmpty(parameterValue)) {
                showError("请填写充电时长")
                return
            }
            "3" -> if (StringUtils.isEmpty(parameterValue)) {
                showError("请填写充电电量")
                return
            }
        }
        if (StringUtils.isEmpty(vehicleId)) {
            showError("请选择充电车辆")
            return
        }
        // Checkbox mode needs one or two checked guns, while picker mode only needs a non-empty
        // buffer, which initView already filled with the first gun.
        if (!isAmountMode) {
            if (selectedGunValues.isEmpty()) {
                showError("请选择充电枪")
                return
            }
            if (selectedGunValues.size > 2) {
                showError("充电枪个数超出")
                return
            }
        } else {
            if (gunSequenceBuffer == null || gunSequenceBuffer?.isEmpty() == true) {
                showError("请选择充电枪")
                return
            }
        }

        // Nothing is sent while pileBean is null, even after all the checks above have passed.
        if (pileBean != null) {


            // Tags are joined with a trailing comma, and the substring drops the last character:
            // tags "1" and "2" give "1,2," and then "1,2"; the picker buffer "3," becomes "3".
            selectedGunValues.forEach {
                selectedSequenceBuffer?.append(it + ",")
            }

            // drop the trailing comma
            submitCharge(pileBean?.uuid,
                    if (!isAmountMode) {
                        selectedSequenceBuffer?.substring(0, selectedSequenceBuffer!!.length - 1)
                    } else {
                        gunSequenceBuffer?.substring(0, gunSequenceBuffer!!.length - 1)
                    },
                    vehicleId, chargeModeCode, parameterValue)
        }


    }

    /**
     * The dialog keeps the list it received when it was first created, and each show installs a
     * new ChargeModeDialogListener bound to this fragment.
     */
    private fun onChargeModeClick(view: View) {
        if (chargeModeList.isEmpty()) return
        if (chargeModeDialog == null) {
            chargeModeDialog = ChargerModeDialog().apply {
                setTransactionList(chargeModeList)
            }
        }
        chargeModeDialog?.show(childFragmentManager, TransactionDialog::class.java.simpleName)
        chargeModeDialog?.setOnChargerModeDialogListener(ChargeModeDialogListener(this))

    }

    /**
     * Names are rebuilt from gunList on every open, and the last picked index is preselected.
     */
    private fun onGunSelectClick(view: View) {
        if (gunList.isEmpty()) return
        PickerDialog(lifecycleActivity, buildGunNames()).run {
            setCanceledOnTouchOutside(true)
            selectedIndex = selectedGunIndex
            setOnItemPickListener { position, text ->
                onGunPicked(position, text)
            }
            show()
        }
    }

    /**
     * The position indexes gunList directly, because buildGunNames lists the names in gunList
     * order.
     */
    private fun onGunPicked(position: Int, text: String?) {
        selectedGunIndex = position
        requireView().findViewById<TextView>(R.id.tvGunSelect).text = text
        updateSequenceBuffer(gunList[position])
    }

    /**
     * Passes the pile uuid and the current vehicleId under request code 10019; the chosen vehicle
     * is read back in onActivityResult.
     */
    private fun onVehicleSelectClick(view: View) {
        val intent = Intent(lifecycleActivity, SelectCarActivity::class.java)
        intent.putExtra("uuid", pileBean?.uuid)
        intent.putExtra("vehicleId", vehicleId)

        startActivityForResult(intent, 10019)
    }

    /**
     * Started from the activity rather than the fragment, so the result goes to the activity's
     * onActivityResult and not to this fragment's.
     */
    private fun onCompanySwitchClick(view: View) {
        val intent = Intent(lifecycleActivity, SwitchCompaniesActivity::class.java)
        intent.putExtra("type", 1)
        lifecycleActivity?.startActivityForResult(intent, 10017)
    }

    /**
     * Replaces the buffer with a single sequence plus a comma, so only one gun is ever held; a
     * null bean leaves the buffer unchanged.
     */
    private fun updateSequenceBuffer(bean: GunlistBean?) {
        if (bean != null) {
            val sequence: String? = bean.sequence
            gunSequenceBuffer?.setLength(0)
            gunSequenceBuffer?.append(sequence + ",")
        }
    }

    /**
     * Loads the charge-mode dictionary and makes its first entry the default by clearing every
     * selected flag and then setting the first. The label text, its tag and chargeModeCode take
     * that entry. An empty or missing list leaves the previous modes in place.
     */
    private fun loadChargeModes() {
        OkGo.get<String>("https://apis.chargeapp.example/org/dict/data")
                .tag(this)
                .params("type", "c_charge_mode")
                .execute(object : StringDialogCallback(lifecycleActivity) {
                    override fun onSuccess(response: Response<String>?) {
                        val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (result.result) {
                            val temp_list = JSON.parseArray(result.data, ChargeMode::class.java)
                            if (temp_list != null && !temp_list.isEmpty()) {
                                chargeModeList.clear()
                                temp_list.forEach { it.selected = false }
                                temp_list.first().selected = true
                                chargeModeCode = temp_list.first().code
                                requireView().findViewById<TextView>(R.id.tvPlayType).text = temp_list.first().name
                                requireView().findViewById<TextView>(R.id.tvPlayType).tag = temp_list.first().code
                                chargeModeList.addAll(temp_list)
                            }

                        }
                    }

                })
    }

    /**
     * Asks for the vehicle's balance under the pile's corpId and shows the returned data with a
     * "元" suffix. An error or a false result clears the field, and only the false result also
     * shows resultDesc.
     */
    private fun loadVehicleBalance(vehicleId: String?) {
        OkGo.get<String>("https://apis.chargeapp.example/charging/corp/authc/app/new/vehicle/balance")
                .tag(this)
                .params("serviceCorp", pileBean?.corpId)
                .params("vehicleId", vehicleId)
                .execute(object : StringDialogCallback(lifecycleActivity) {
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        requireView().findViewById<TextView>(R.id.tvBalance).text = ""
                    }

                    override fun onSuccess(response: Response<String>?) {
                        val result = JSON.parseObject(response?.body(), ResponseBean::class.java)
                        if (result.result) {
                            requireView().findViewById<TextView>(R.id.tvBalance).text = result.data + "元"
                        } else {
                            requireView().findViewById<TextView>(R.id.tvBalance).text = ""
                            showError(result.resultDesc)
                        }
                    }

                })
    }

    /**
     * Refills and returns the shared gunNameList rather than a copy, one label per gun code; for
     * example, code "7" becomes "7号枪".
     */
    private fun buildGunNames(): List<String> {
        gunNameList.clear()
        if (gunList.isNotEmpty()) {
            (0 until gunList.size).forEach {
                gunNameList.add(gunList[it].code + "号枪")
            }
        }
        return gunNameList
    }

    /**
     * Picks one of two banner states, each with its own background, text colour, text and left
     * icon, depending only on whether any checkbox is checked; a picker selection does not count.
     */
    private fun updateGunStatus() {
        val hasSelection = gunCheckBoxes.firstOrNull { it.isChecked }
        if (hasSelection != null) {
            requireView().findViewById<FrameLayout>(R.id.flGunStatus).setBackgroundColor(Color.parseColor("#E4F8EB"))
            requireView().findViewById<TextView>(R.id.tvGunSate)
                    .setTextColor(Color.parseColor("#0DB174"))
            requireView().findViewById<TextView>(R.id.tvGunSate).text = "已连接充电枪"
            requireView().findViewById<TextView>(R.id.tvGunSate).setDrawableLeft(R.mipmap.icon_green_hint)
        } else {
            requireView().findViewById<FrameLayout>(R.id.flGunStatus).setBackgroundColor(Color.parseColor("#FFD6D4"))

            requireView().findViewById<TextView>(R.id.tvGunSate).setTextColor(Color.parseColor("#E71B1B"))
            requireView().findViewById<TextView>(R.id.tvGunSate).text = "请选择插入的充电枪"
            requireView().findViewById<TextView>(R.id.tvGunSate).setDrawableLeft(R.mipmap.icon_red_hint)
        }
    }


    /**
     * Builds a separate fragment whose arguments hold the pile under "PileBean", the key initView
     * reads. Since this is an instance method, a caller needs an existing fragment, but that
     * fragment's own state is left untouched.
     */
    fun newInstance(bean: NewPilelistBean?): ScanCompanyFragment {
        val fragment = ScanCompanyFragment()
        val extras = Bundle()
        extras.putSerializable("PileBean", bean)
        fragment.arguments = extras
        return fragment
    }

    /**
     * Only resultCode is checked. A result of 10010 that carries a VehicleBean under "Vehicle"
     * sets the plate text and vehicleId and then loads that vehicle's balance.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            10010 -> {
                val mlistBean = data?.getSerializableExtra("Vehicle")
                        as VehicleBean?
                if (mlistBean != null) {
                    requireView().findViewById<TextView>(R.id.tvSelectCar).text = mlistBean.plateNumber
                    vehicleId = mlistBean.vehicleId
                    loadVehicleBalance(vehicleId)
                }
            }
        }
    }

    /**
     * A nested class holding an explicit host reference, which applies the chosen mode to the
     * label text, its tag and chargeModeCode. Mode "2" shows the input as a duration with a
     * minutes hint, and "3" as an energy amount with a kWh hint. Other codes hide it, and
     * onSubmitClick then ignores any text left in it.
     */
    class ChargeModeDialogListener(private val host: ScanCompanyFragment) : ChargerModeDialog.OnChargerModeDialogListener {
        override fun setOnChargerModeDialogListener(chargeModeBean: ChargeMode?) {
            host.requireView().findViewById<TextView>(R.id.tvPlayType).text = chargeModeBean?.name
            host.requireView().findViewById<TextView>(R.id.tvPlayType).tag = chargeModeBean?.code
            host.chargeModeCode = chargeModeBean?.code
            when (chargeModeBean?.code) {
                "2" -> {
                    host.requireView().findViewById<RelativeLayout>(R.id.rlParameterSelect).visibility = View.VISIBLE
                    host.requireView().findViewById<TextView>(R.id.tvTime).text = "充电时长"
                    host.requireView().findViewById<EditText>(R.id.etTimeOrPower).hint = "单位(分钟)"
                }
                "3" -> {
                    host.requireView().findViewById<RelativeLayout>(R.id.rlParameterSelect).visibility = View.VISIBLE
                    host.requireView().findViewById<TextView>(R.id.tvTime).text = "充电电量"
                    host.requireView().findViewById<EditText>(R.id.etTimeOrPower).hint = "单位(度)"
                }
                else -> host.requireView().findViewById<RelativeLayout>(R.id.rlParameterSelect).visibility = View.GONE
            }

        }

    }
}
