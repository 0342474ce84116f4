/*
 * Shows the recharge screen: a 3-column grid of six preset amounts that is kept in sync with a
 * free-text amount field. Submitting opens RechargeSelectedDialog with the typed amount. The
 * balance is fetched again on every onResume. A failure with status code "50" shows a zero balance
 * and calls initPersonalAccount, while other failures hide the refund entry. The refund entry
 * (tvNavOther) passes the displayed balance on to MoneyBackActivity. The grid click handler and
 * the TextWatcher both change the same selected flags in moneyList, and setting the field's text
 * from a click fires the watcher too.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.PayBusinessType
import com.valdato.xxgreenenergy.entity.PayParam
import com.valdato.xxgreenenergy.entity.RechargeMoney
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.recharge.withdrawdeposit.WithdrawActivity
import com.valdato.xxgreenenergy.utils.ext.gone
import com.valdato.xxgreenenergy.utils.ext.visible
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.divider.RecycleViewDivider
import kotlinx.android.synthetic.main.recharge_activity.*

class RechargeActivity : BaseActivity() {
    // The preset amounts; each item's selected flag drives its highlight in the grid.
    private var moneyList: MutableList<RechargeMoney> = mutableListOf()
    private var adapter: RechargeAdapter? = null

    override fun getContentLayoutId(): Int = R.layout.recharge_activity

    override fun getIssetStatusBar(): Boolean = false

    override fun getNaviteColor(): Int = 0

    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this, false)
            .transparentStatusBar()
            .titleBar(title_bar)
            .statusBarDarkFont(false)
            .keyboardEnable(true)
            .fullScreen(false)
            .init()

        iv_back_one.setOnClickListener { finish() }
        tvNavOther.text = "退费"

        // Both branches hide the withdraw entry; only the title differs, and a missing "type"
        // extra counts as 0, the recharge title.
        if (intent.getIntExtra("type", 0) == 0) {
            tv_title_activity.text = "充值"
            tv_ty_tixian.visibility = View.GONE
        } else {
            tv_title_activity.text = "我的余额"
            tv_ty_tixian.visibility = View.GONE
        }

        // Six amounts in a 3-column grid give two rows.
        val moneyArr = arrayOf(20.0, 30.0, 50.0, 100.0, 200.0, 500.0)
        for (money in moneyArr) {
            moneyList.add(
                RechargeMoney(
                    money,
                    false
                )
            )
        }
        rv_select_money.layoutManager = GridLayoutManager(this, 3)
        adapter = RechargeAdapter(R.layout.recharge_item, moneyList)
        rv_select_money.addItemDecoration(RecycleViewDivider(this))
        rv_select_money.adapter = adapter
        // Clears every flag, marks the tapped amount and writes it into the field. Tapping 50.0
        // writes "50.0" and puts the cursor at index 4. The watcher then runs and re-selects the
        // item by its numeric value.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as RechargeMoney
            for (`object` in adapter.getData()) {
                (`object` as RechargeMoney).selected = false
            }
            item.selected = true
            et_input_money.setText(item.initialPrice.toString())
            et_input_money.setSelection(item.initialPrice.toString().length)
            adapter.notifyDataSetChanged()
        }

        et_input_money.addTextChangedListener(object : TextWatcher {
            // Captured before each edit so onTextChanged can tell whether the text really changed.
            var oldMoney: String? = ""
            var newMoney: String? = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                oldMoney = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newMoney = s.toString()
                // Clearing the field removes every highlight.
                if (StringUtils.isEmpty(newMoney)) {
                    for (rechargeMoney in moneyList) {
                        rechargeMoney.selected = false
                    }
                    adapter?.notifyDataSetChanged()

                } else {

                    // When the field was empty before this edit, the highlights are left
                    // unchanged.
                    if (StringUtils.isEmpty(oldMoney)) {
                        return
                    }
                    if (oldMoney != newMoney) {
                        for (rechargeMoney in moneyList) {
                            rechargeMoney.selected = false
                        }
                        // Matches by numeric value, so "50" and "50.0" both highlight the 50.0
                        // preset, and any other amount leaves nothing highlighted.
                        if (moneyList.filter { it.initialPrice == newMoney?.toDoubleOrNull() }.isNotEmpty()) {
                            moneyList.first { it.initialPrice == newMoney?.toDoubleOrNull() }.selected = true
                        }
                        adapter?.notifyDataSetChanged()
                    }

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })



        tv_submit.setOnClickListener {
            // Spaces are removed before the amount is checked and is sent to the dialog as a
            // Float.
            val input_money = et_input_money.text.toString().replace(" ", "")

            // An empty or non-numeric amount only shows the prompt and opens no dialog.
            if (!StringUtils.isEmpty(input_money) && input_money.toFloatOrNull() != null) {
                RechargeSelectedDialog().newInstance(PayParam(PayBusinessType.YECZ, input_money.toFloat(), "示例公司-账户充值", ""))
                    .show(supportFragmentManager, RechargeSelectedDialog::class.java.simpleName)
            } else {
                showMessage("请选择充值金额")
            }

        }

        //立即提现
        tv_ty_tixian.setOnClickListener { startActivity(Intent(this@RechargeActivity, WithdrawActivity::class.java)) }
        tvNavOther.setOnClickListener {
            // Parses the balance from the text on screen and falls back to 0.0 when it is not a
            // number, for example before the first load ends.
            val tuifeiIntent = Intent(Intent(this@RechargeActivity, MoneyBackActivity::class.java))
            val balance = tv_ty_money.text.toString().toDoubleOrNull()
            tuifeiIntent.putExtra("balance", balance ?: 0.0)
            startActivity(tuifeiIntent)
        }
    }

    // Reloading on each resume refreshes the balance and the refund entry after returning from
    // other screens.
    override fun onResume() {
        super.onResume()
        loadBalance()
    }

    private fun loadBalance() {
        OkGo.get<String>("https://api.example/charging/finance/authc/new/app/account/balance")
            .tag(this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    // On success the refund entry is shown, and an empty data string is displayed
                    // as "0.0".
                    if (bean.result) {
                        tvNavOther.visible()
                        tv_ty_money.text = if (StringUtils.isEmpty(bean.data)) "0.0" else bean.data
                    } else {
                        // For this status code the screen shows a zero balance, hides the refund
                        // entry and sends the account initialization request; the balance itself
                        // is not fetched again afterwards.
                        if (bean.statusCode == "50") {
                            tvNavOther.gone()
                            tv_ty_money.text = "0.0"
                            initPersonalAccount()
                        } else {
                            tvNavOther.gone()
                            showError(bean.resultDesc)
                        }

                    }
                }

                // A network failure shows "0.0" and hides the refund entry, so no refund can start
                // from a balance that did not load.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    tv_ty_money.text = "0.0"
                    tvNavOther.gone()
                }
            })
    }

    /**
     * 个人账户初始化
     */
    private fun initPersonalAccount() {
        // A POST with no parameters. On success it shows the refund entry again, and both outcomes
        // toast the server's resultDesc.
        OkGo.post<String>("https://api.example/charging/corp/personalUser/personalInitialize")
            .tag(this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (bean.result) {
                        tvNavOther.visible()
                        Toast.makeText(this@RechargeActivity, bean.resultDesc, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@RechargeActivity, bean.resultDesc, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // The toast shows the exception message, which can be null when the error
                    // carries none.
                    val msg = response?.exception?.message
                    Toast.makeText(this@RechargeActivity, msg, Toast.LENGTH_SHORT).show()
                }
            })
    }
}
