/*
 * Hosts a single ScanPersonFragment for scan-to-charge and passes it the pile from the launching
 * intent along with the "people" mode string. On first creation the fragment is built and added to
 * flContent. After recreation, the instance the fragment manager restored is reused instead. The
 * title bar gets its text and a back button that finishes the activity.
 */
package com.valdato.xxgreenenergy.ui.scancharger

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import app.resource.ids.ResourceIds
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.NewPilelistBean
import com.valdato.xxgreenenergy.widget.MediumBoldTextView

class ScanChargerPurelyPersonalActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.scancharger_purrlyperson_activity

    override fun getNaviteColor(): Int = Color.TRANSPARENT

    private lateinit var mScanPersonFragment: ScanPersonFragment

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // A missing NewPile extra yields null, which is handed to the fragment unchanged.
        val newPile = intent.getSerializableExtra("NewPile") as NewPilelistBean?
        initTitleAndBack()
        // Checking for a restored fragment before adding prevents stacking a second copy over the
        // one the system recreated after a configuration change.
        val restored = supportFragmentManager.findFragmentById(R.id.flContent) as? ScanPersonFragment
        if (restored != null) {
            mScanPersonFragment = restored
            // Both paths assign the lateinit field before returning, so later reads of it are
            // initialised.
            return
        }
        mScanPersonFragment = ScanPersonFragment().newInstance(newPile, "people")
        supportFragmentManager.beginTransaction().add(R.id.flContent, mScanPersonFragment).commit()
    }

    private fun initTitleAndBack() {
        val mediumBoldText: MediumBoldTextView = findViewById<MediumBoldTextView>(ResourceIds.tvTitle)
        mediumBoldText.setText("扫码充电")
        findViewById<ImageView>(ResourceIds.ivBack).setOnClickListener { finishOnBack() }
    }

    private fun finishOnBack() = finish()
}
