/*
 * Shows a small form prefilled from three intent extras (remark, address/phone and account). When
 * the return text is tapped, it sends the three trimmed values back under the same keys with
 * result code 98. The back icon finishes without setting a result, so none of the edits reach the
 * caller.
 */
package com.valdato.xxgreenenergy.ui.invoicehistory

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.utils.ext.emptyValue
import com.valdato.xxgreenenergy.widget.MediumBoldTextView
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText

class InvoiceMoreActivity : BaseActivity() {



    override fun getContentLayoutId(): Int {
       return R.layout.invoicemore_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<MediumBoldTextView>(R.id.tvTitle).setText("开票")
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        val et_contact_remark = findViewById<ClearEditText>(R.id.et_contact_remark)
        // A missing extra reaches emptyValue as null before it is shown.
        et_contact_remark.setText(String.emptyValue(intent.getStringExtra("key_remark")))

        val et_contact_address2 = findViewById<ClearEditText>(R.id.et_contact_address2)
        et_contact_address2.setText(String.emptyValue(intent.getStringExtra("key_addressphone")))
        val et_contact_account = findViewById<ClearEditText>(R.id.et_contact_account)
        et_contact_account.setText(String.emptyValue(intent.getStringExtra("key_account")))

        val tvDone = findViewById<TextView>(R.id.tv_return)
        tvDone.setOnClickListener {
            // This local intent shadows the activity's launching intent inside the listener. The
            // returned values come from the edit texts, not from the original extras.
            val intent = Intent()
            intent.putExtra("key_remark", et_contact_remark.text.toString().trim())
            intent.putExtra("key_addressphone", et_contact_address2.text.toString().trim())
            intent.putExtra("key_account", et_contact_account.text.toString().trim())
            setResult(98, intent)
            finish()
        }
    }

    override fun getNaviteColor(): Int {
        return  0
    }
}
