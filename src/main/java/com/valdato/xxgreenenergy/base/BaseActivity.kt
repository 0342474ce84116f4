/*
 * Base class for screens, using a template onCreate. It sets the content, either wrapped inside
 * activity_base under a NavigationBar when isActionBar is true or set directly when it is false.
 * It then registers the activity with AppManager, calls the subclass's initView, and finally
 * applies one of five status-bar styles chosen by getNaviteColor. Font scaling is pinned to 1
 * through getResources, and a tap outside the focused EditText hides the keyboard. On destroy,
 * OkGo requests tagged with the activity are cancelled and the activity is removed from
 * AppManager. An empty-state view is inflated lazily from a ViewStub.
 */
package com.valdato.xxgreenenergy.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.resource.ids.ResourceIds
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.widget.EmptyView
import com.valdato.xxgreenenergy.widget.NavigationBar
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.AppManager

abstract class BaseActivity : AppCompatActivity() {

    /**
     * 布局配置
     */
    private var actionBar = false

    /**
     * This is set only when isActionBar is true. Otherwise it stays null, and the title, icon and
     * right-text helpers below silently do nothing.
     */
    var mNavigationBar: NavigationBar? = null

    /**
     * Created in onCreate before initView runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var Sputils: SPUtils
    /**
     * 是否设置状态栏
     */
    open fun getIssetStatusBar(): Boolean {
        return true
    }

    /**
     * 重写Rzssources方法，使APP无视系统字体大小的更改
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        // Any font scale other than 1 replaces the whole configuration with its defaults, not only
        // fontScale. For example, a scale of 1.3 becomes 1, so text renders at its designed size.
        if (resources.configuration.fontScale != 1f) {
            val newConfiguration = Configuration()
            newConfiguration.setToDefaults()
            resources.updateConfiguration(newConfiguration, resources.displayMetrics)
        }
        return resources
    }

    /**
     * 重写onConfigurationChanged方法，使APP无视系统字体大小的更改
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {//非默认值
            // Reading resources runs the getResources override above, which resets the scale
            // before super handles the new configuration.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    private var emptyView: EmptyView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Sputils = SPUtils(this)
        if (isActionBar()) {
            setContentView(R.layout.activity_base)
            // Inflating with a null parent means the root attributes of the subclass layout are
            // not applied. The view gets the container's default layout params instead.
            findViewById<ViewGroup>(R.id.fl_content)
                .addView(layoutInflater.inflate(getContentLayoutId(), null))
            // Runs before initView, so subclasses can set titles and icons inside initView.
            initNavigationBar()
        } else {
            setContentView(getContentLayoutId())
        }

        AppManager.getAppManager().addActivity(this)
        // The content is already set at this point, so findViewById works inside initView. The
        // status-bar style is applied after it.
        initView(savedInstanceState)
        if (getIssetStatusBar()) {
            applyStatusBarStyle(getNaviteColor())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels only requests that were tagged with this activity instance.
        OkGo.getInstance().cancelTag(this)
        AppManager.getAppManager().finishActivity(this)
    }

    open fun isActionBar(): Boolean {
        // False by default, so a subclass must override this to get the navigation-bar wrapper.
        return actionBar
    }

    /**
     * 加载View
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 加载layout
     */
    abstract fun getContentLayoutId(): Int

    /**
     * 中间标题
     */
    protected open fun setCenterTitle(title: String?): TextView? {
        return mNavigationBar?.setCenterText(title)
    }

    /**
     * 左边图标，iconSize 为图标边长（dp）
     */
    protected open fun setLeftIcon(iconRes: Int, iconSize: Int? = null, l: (View) -> Unit) {
        mNavigationBar?.setLeftIcon(iconRes, iconSize) { l(it) }
    }

    /**
     * 右边文字，textColor 为文字颜色
     */
    protected open fun setRightTextStyled(
        text: String?,
        textColor: Int,
        l: (View) -> Unit
    ): TextView? {
        return mNavigationBar?.setRightText(text, textColor = textColor) { l(it) }
    }

    /**
     * 右边文字
     */
    protected open fun setRightText(text: String?, l: (View) -> Unit) {
        mNavigationBar?.setRightText(text) { l(it) }
    }

    /**
     * 初始化导航栏
     */
    private fun initNavigationBar() {
        mNavigationBar = findViewById(R.id.navigationBar)
        mNavigationBar?.setCenterTextColor(getTitleTextColor())
        mNavigationBar?.setLeftIcon(R.mipmap.icon_back_black) { finish() }
    }

    /**
     * Navigation Bars 颜色设置，默认白色，黑色字体
     */
    open fun getNaviteColor(): Int {
        // Style 0 gives a white status bar with dark text and a transparent navigation bar.
        return 0
    }

    /**
     * Navigation Bars 标题颜色设置
     */
    open fun getTitleTextColor(): Int {
        return R.color.text_color
    }

    /**
     * Navigation Bars 颜色设置，黑色字体&图标
     */
    private fun applyStatusBarStyle(style: Int) {
        // Styles 0 and 1 differ only in the navigation bar, which is transparent in 0 and white in
        // 1. Styles 2 and 4 both use a transparent status bar, but 2 uses dark text. Style 3 is
        // full screen. Any other value leaves the bars untouched.
        when (style) {
            0 -> {
                ImmersionBar.with(this, false)
                    .statusBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .transparentNavigationBar()
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(true)
                    .fullScreen(false)
                    .init()
            }
            1 -> {
                ImmersionBar.with(this, false)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .fullScreen(false)
                    .init()
            }

            2 -> {
                ImmersionBar.with(this, false)
                    .transparentStatusBar()  //透明状态栏
                    .statusBarDarkFont(true)
                    .fullScreen(false).init()
            }

            3 ->
                ImmersionBar.with(this, false)
                    .transparentStatusBar()
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .fullScreen(true)
                    .statusBarDarkFont(true)
                    .init()

            4 ->
                ImmersionBar.with(this, false)
                    .transparentStatusBar()
                    .fullScreen(false).init()
        }
    }

    fun showError(message: Int) {
        // The Int overloads take string resource ids, while the String overloads show the text as
        // given.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showError(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * 判断触摸位置是否在输入框之外
     */
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        // Only EditText focus is checked. A non-EditText or null focus returns false, so the
        // keyboard stays open.
        if (v is EditText) {
            //输入框位置
            val leftTop = intArrayOf(0, 0)
            val tView: EditText = v
            //输入框左上角位置坐标
            tView.getLocationInWindow(leftTop)
            val top = leftTop[1]
            val left = leftTop[0]
            //输入框各个边的位置
            val bottom = top + tView.height
            val right = left + tView.width
            // Edges count as inside. For an EditText at window position (100, 200) with size
            // 300×50, the box is x 100–400 and y 200–250, so a tap at y=260 returns true and a tap
            // at y=250 returns false.
            return event.x < left || event.x > right || event.y < top || event.y > bottom
        }
        return false
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so each tap is tested once. The event is always passed on
        // to super, so the touched view still receives it.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isTouchOutsideEditText(v, event)) {
                hideKeyboard(v?.windowToken)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun getEmptyView(): EmptyView? {
        // Inflation removes the ViewStub from the hierarchy, so later lookups find nothing. The
        // cached emptyView is then returned, and null is returned if the layout never had the
        // stub.
        if (emptyView == null && findViewById<ViewStub>(ResourceIds.emptyViewStub) != null && findViewById<ViewStub>(
                ResourceIds.emptyViewStub
            ) != null
        ) {
            emptyView =
                findViewById<ViewStub>(ResourceIds.emptyViewStub).inflate() as EmptyView
        }
        return emptyView
    }

    fun hideEmpty() {
        // Checks the field rather than calling getEmptyView, so hiding never inflates the stub. It
        // also clears the click listener that was set while the empty view was shown.
        if (emptyView != null) {
            getEmptyView()!!.setVisibility(View.GONE)
            getEmptyView()!!.setOnClickListener(null)
        }
    }
}
