/*
 * Shows an AppraiseFragment inside the flContent container, under a title bar titled "我的评价" whose
 * back arrow finishes the activity. initView sets up the title bar first and then either reuses a
 * fragment already held in flContent or creates one with the "my_appraise" argument and adds it.
 */
package com.valdato.xxgreenenergy.ui.main.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.resource.ids.ResourceIds
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.ui.powerstation.AppraiseFragment
import com.valdato.xxgreenenergy.widget.MediumBoldTextView

class AppraiseListActivity : BaseActivity() {

    private lateinit var mAppraiseFragment: AppraiseFragment


    private fun initTitleBar() {
        val tvTitle = findViewById<MediumBoldTextView>(ResourceIds.tvTitle)
        tvTitle.text = "我的评价"
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        // After recreation the fragment manager restores the earlier fragment itself, so it is
        // reused here; adding one unconditionally would stack a second fragment in flContent.
        val restored = supportFragmentManager.findFragmentById(R.id.flContent) as? AppraiseFragment
        if (restored != null) {
            mAppraiseFragment = restored
            return
        }
        mAppraiseFragment = AppraiseFragment().newInstance(null, "my_appraise")
        supportFragmentManager.beginTransaction()
                .add(R.id.flContent, mAppraiseFragment)
                .commit()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.appraiselist_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }
}
