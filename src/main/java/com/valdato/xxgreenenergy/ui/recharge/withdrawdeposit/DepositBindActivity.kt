/*
 * Lets a signed-in user bind a withdrawal account by typing an account and a name. Two text
 * watchers keep accountFilled and nameFilled current, and updateBindButton enables the button only
 * when both are non-empty. Pressing the button opens a confirmation dialog. Confirming either
 * sends the bind request or, when no USER_ID is stored, opens the login screen. A successful
 * response posts an EventBus message and closes the screen; otherwise the server's errorMsg is
 * shown.
 */
package com.valdato.xxgreenenergy.ui.recharge.withdrawdeposit

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.ui.dialog.CommenDialog.showHintDialog
import com.valdato.xxgreenenergy.ui.login.LoginActivity
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.alibind_activity.*
import org.greenrobot.eventbus.EventBus
import app.textwatch.textWatcher
import app.util.DepositJsonBuilder

/**
 * 绑定支付宝账号
 */

class DepositBindActivity : BaseActivity() {

    /**
     * Starts false, so the bind button stays disabled until both fields get input.
     */
    private var accountFilled: Boolean = false
    private var nameFilled: Boolean = false

    /**设置状态栏颜色*/
    override fun getNaviteColor(): Int {
        return 1
    }

    /**页面布局*/
    override fun getContentLayoutId(): Int {
        return R.layout.alibind_activity
    }

    /**初始化*/
    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "绑定支付宝"
        ivBack.setOnClickListener(this::onBackClicked)
        // Each change recomputes the flag from the whole field text, so clearing the field
        // disables the button again.
        edAccount.textWatcher {
            onTextChanged { s, _, _, _ ->
                accountFilled = !StringUtils.isEmpty(s)
                updateBindButton()
            }
        }
        edName.textWatcher {
            onTextChanged { s, _, _, _ ->
                nameFilled = !StringUtils.isEmpty(s)
                updateBindButton()
            }
        }
        initListeners()
    }

    /**
     * 账号和姓名都已填写时才可点击绑定按钮
     */
    fun updateBindButton(){
        // Example: account filled and name empty gives true && false, so the button stays
        // disabled.
        Button.isEnabled = accountFilled && nameFilled
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun bindAccount(){
        // The request body is built from the two field values plus fixed arguments, with the
        // remaining parameters passed as empty strings.
        val purjson = DepositJsonBuilder.instance.depositJson(edAccount.text.toString(),"2", edName.text.toString(),"","","","",
                "android","","")
        OkGo.post<String>("https://apis.charging-service.example/charging/finance/withdraw/account/bind").upJson(purjson).execute(object : StringDialogCallback(this) {
            override fun onError(response: Response<String>?) {
                super.onError(response)
                showMessage(response?.exception?.message)
            }

            override fun onSuccess(response: Response<String>?) {
                val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                if (bean.result) {
                    showMessage("绑定成功")
                    // The event is posted before finish so other subscribers can react to the new
                    // binding.
                    EventBus.getDefault().post(PushEventMessage("", "", 17477))
                    finish()
                } else {
                    showMessage(bean.errorMsg)
                }
            }
        })
    }
    //初始化监听
    private fun initListeners() {
        Button.setOnClickListener(this::onBindButtonClicked)
    }
    //点击绑定
    private fun onBindButtonClicked(view: View) {
        showHintDialog(this, "绑定确认", "将绑定到支付宝账号${edAccount.text},请确认账号的信息无误") { dialogInterface, i ->
            onConfirmBind(dialogInterface, i)
        }
    }

    /*点击去绑定*/
    private fun onConfirmBind(dialogInterface: DialogInterface, i: Int) {
        // If USER_ID is missing or empty, the user is sent to login instead of sending the
        // request; the dialog and button index arguments are not used.
        if (!StringUtils.isEmpty(Sputils?.getString("USER_ID"))) {
            bindAccount()
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

}
