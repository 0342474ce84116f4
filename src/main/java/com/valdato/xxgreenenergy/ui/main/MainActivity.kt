/*
 * Hosts the two bottom tabs, home and mine, as fragments in flContent and swaps between them with
 * hide and show, so each keeps its views. The order of the fragments list fixes the indexes
 * switchTab uses: 0 is home and 1 is mine. The mine tab and the scan button open LoginActivity
 * instead when the default preference store has no USER_ID. From initView until onDestroy the
 * activity is subscribed to EventBus. On a PushEventMessage with id 66562 it clears the
 * application's preferences and opens the login page.
 */
package com.valdato.xxgreenenergy.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util.UpdateManager
import com.valdato.xxgreenenergy.GreenEnergyApplication
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.PushEventMessage
import com.valdato.xxgreenenergy.scanqrcode.ScanCodeActivity
import com.valdato.xxgreenenergy.ui.login.LoginActivity
import com.valdato.xxgreenenergy.ui.main.home.HomeFragment
import com.valdato.xxgreenenergy.ui.main.mine.NewMineFragment
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    private lateinit var homeFragment: HomeFragment
    private lateinit var mineFragment: NewMineFragment
    /**
     * Index 0 is home and index 1 is mine; the list is filled once in initFragments.
     */
    private val fragments: MutableList<androidx.fragment.app.Fragment> = mutableListOf()
    private var selectedIndex = 0
    /**
     * The index of the fragment currently shown; switchTab hides it before showing the new one.
     */
    private var lastIndex = 0
    private var userSpUtils: com.valdato.zhcxlibrary.utils.SPUtils? = null

    /**
     * 初始化 Fragment：首页 + 我的
     */
    private fun initFragments() {
        val fm = supportFragmentManager
        homeFragment = HomeFragment()
        mineFragment = NewMineFragment()
        fragments.add(homeFragment)
        fragments.add(mineFragment)

        val ft = fm.beginTransaction()
        // After recreation the fragment manager can already hold restored copies; removing them
        // before adding the new home fragment keeps two home fragments from stacking in flContent.
        fm.fragments.filter { it is HomeFragment || it is NewMineFragment }.forEach { ft.remove(it) }
        // Only home is added now; the mine fragment is added the first time switchTab selects it.
        ft.add(R.id.flContent, homeFragment)
        ft.commit()

        // 默认选中首页
        findViewById<ImageView>(R.id.imgHome).isSelected = true
        findViewById<TextView>(R.id.tvHome).isSelected = true
    }

    /** 重置所有 Tab 图标为未选中状态 */
    private fun resetHomeIcons() {
        findViewById<ImageView>(R.id.imgHome).isSelected = false
        findViewById<ImageView>(R.id.imgMine).isSelected = false
    }

    /** 重置所有 Tab 文字为未选中状态 */
    private fun resetTabTexts() {
        findViewById<TextView>(R.id.tvHome).isSelected = false
        findViewById<TextView>(R.id.tvMine).isSelected = false
    }

    /**
     * Order matters here: userSpUtils must exist before the tabs can be clicked, and the fragments
     * list must be filled before switchTab indexes it.
     */
    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        userSpUtils = com.valdato.zhcxlibrary.utils.SPUtils(this)
        initFragments()
        bindTabClicks()

        // 检查升级
        UpdateManager.getInstance(this).checkVersion(this, 0, object : UpdateManager.VersionCallback {
            override fun callBackValue(value: Boolean) {
                // no-op
            }
        })

        EventBus.getDefault().register(this)
    }

    /** 绑定底部 Tab 点击事件 */
    private fun bindTabClicks() {
        // 首页
        findViewById<RelativeLayout>(R.id.rlHome).setOnClickListener { v: View ->
            onHomeTabClick(v)
        }
        // 我的
        findViewById<RelativeLayout>(R.id.rlMine).setOnClickListener { v: View ->
            onMineTabClick(v)
        }
        // 扫码
        findViewById<ImageView>(R.id.imgScan).setOnClickListener { v: View ->
            onScanClick(v)
        }
    }

    /** 首页 Tab 点击 */
    private fun onHomeTabClick(v: View) {
        resetTabTexts()
        resetHomeIcons()
        findViewById<TextView>(R.id.tvHome).isSelected = true
        findViewById<ImageView>(R.id.imgHome).isSelected = true
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_small))
        // Tapping home while it is already shown replays the animation, but switchTab then does
        // nothing.
        switchTab(0)
    }

    /** 我的 Tab 点击:已经登录了才可以跳转 */
    private fun onMineTabClick(v: View) {
        // Being logged in is judged only by a non-empty USER_ID in the default store; when the
        // user is sent to log in, the tab selection stays as it was.
        if (!com.valdato.zhcxlibrary.utils.StringUtils.isEmpty(userSpUtils?.getString("USER_ID"))) {
            resetTabTexts()
            resetHomeIcons()
            findViewById<TextView>(R.id.tvMine).isSelected = true
            findViewById<ImageView>(R.id.imgMine).isSelected = true
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_small))
            switchTab(1)
        }else{
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /** 扫码点击:已经登录了才可以跳转 */
    private fun onScanClick(v: View) {
        if (!com.valdato.zhcxlibrary.utils.StringUtils.isEmpty(userSpUtils?.getString("USER_ID"))) {
            val i = Intent(this, ScanCodeActivity::class.java)
            startActivity(i)

        }else{
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /** 切换 Fragment */
    private fun switchTab(index: Int) {
        selectedIndex = index
        // Example: the first tap on mine from home has lastIndex 0 and selectedIndex 1, so home is
        // hidden, mine is added and shown, and lastIndex becomes 1. A later tap on home just hides
        // mine and shows home, since home is already added.
        if (lastIndex != selectedIndex) {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.hide(fragments[lastIndex])
            if (!fragments[selectedIndex].isAdded) {
                ft.add(R.id.flContent, fragments[selectedIndex])
            }
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, where commit would throw.
            ft.show(fragments[selectedIndex]).commitAllowingStateLoss()
            lastIndex = selectedIndex
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMessage(message: PushEventMessage?) {
        if (message?.id == 66562) {
            // This clears the store held by GreenEnergyApplication and sends key_from TOKENINVALID
            // to the login screen; this activity is not finished.
            val spUtils = GreenEnergyApplication.instance.mSPUtils
            spUtils?.clear()
            val loginIntent = Intent(this@MainActivity, LoginActivity::class.java)
            loginIntent.putExtra("key_from", "TOKENINVALID")
            startActivity(loginIntent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun getContentLayoutId(): Int = R.layout.main_activity

    override fun getNaviteColor(): Int = Color.TRANSPARENT
}
