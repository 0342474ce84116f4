/*
 * Shows the refund-application screen inside the shared BaseActivity frame, with an action bar and
 * a centered title, and closes itself when the slFinish view is tapped.
 */
package com.valdato.xxgreenenergy.ui.recharge

import android.os.Bundle
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import kotlinx.android.synthetic.main.activity_money_back_apply.*

class MoneyBackApplyActivity : BaseActivity() {
    override fun isActionBar(): Boolean = true

    override fun getContentLayoutId(): Int = R.layout.activity_money_back_apply

    override fun initView(savedInstanceState: Bundle?) {
        setCenterTitle("退费申请")
        slFinish.setOnClickListener {
            finish()
        }
    }

}
