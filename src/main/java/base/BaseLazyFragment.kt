/*
 * Inflates its layout once and keeps that view across view recreation. It turns visibility hints
 * into two hooks: onFragmentFirstVisible, once per creation, and onFragmentVisibleChange, on each
 * show and on a hide that follows a show. A hint that arrives before the view exists is picked up
 * in onViewCreated, and later hints go through setUserVisibleHint. initVariable resets the flags
 * in both onCreate and onDestroy, and onDestroy also cancels OkGo requests tagged with the
 * fragment. It also offers a lazily inflated empty view and short toast helpers.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lzy.okgo.OkGo
import com.valdato.xxgreenenergy.widget.EmptyView
import app.resource.ids.ResourceIds

abstract class BaseLazyFragment : Fragment() {

    private var isPrepared = false
    /**
     * Stays true until onFragmentFirstVisible has run, and is set back to true by every
     * initVariable call.
     */
    private var isFirstVisible = false
    private var rootView: View? = null
    /**
     * Records that onFragmentVisibleChange(true) was sent without a matching false, so a hide is
     * reported only after a show.
     */
    private var hasNotifiedVisible = false
    private var inflatedEmptyView: EmptyView? = null

    // Inflates the empty view from its stub on first access
    fun getEmptyView(): EmptyView? {
        if (inflatedEmptyView == null) {
            val emptyViewStub = view?.findViewById<ViewStub>(ResourceIds.emptyViewStub)
            if (emptyViewStub != null) {
                inflatedEmptyView = emptyViewStub.inflate() as EmptyView
            }
        }
        return inflatedEmptyView
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView(rootView: View?, savedInstanceState: Bundle?)

    open fun onFragmentFirstVisible() {}
    open fun onFragmentVisibleChange(isVisible: Boolean) {}

    fun hideEmpty() {
        // Returns early so that hiding never inflates the stub just to hide it.
        if (inflatedEmptyView == null) return
        getEmptyView()?.visibility = View.GONE
        getEmptyView()?.setOnClickListener(null)
    }

    open fun initVariable() {
        isFirstVisible = true
        isPrepared = true
        hasNotifiedVisible = false
        rootView = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVariable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Reuses the view inflated earlier when the fragment's view is recreated while this
        // instance lives on.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(getLayoutId(), container, false)
        }
        // A view can have only one parent, so a kept view still attached to its old container must
        // be detached before the framework adds it again, or adding it throws.
        val mParent = this.rootView?.parent
        if (null != mParent) {
            (mParent as ViewGroup).removeView(this.rootView)
        }
        val context = getLifecycleActivity()?.applicationContext
        return this.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        initVariable()
        // Cancels pending OkGo requests tagged with this fragment, so their callbacks do not reach
        // it after destruction.
        OkGo.getInstance().cancelTag(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(rootView, savedInstanceState)
        // Covers a fragment that is already visible when its view is created, because
        // setUserVisibleHint ignored the hint while rootView was null.
        if (userVisibleHint) {
            if (isFirstVisible) {
                onFragmentFirstVisible()
                isFirstVisible = false
            }
            onFragmentVisibleChange(true)
            hasNotifiedVisible = true
        }
        if (!isPrepared || rootView == null) {
            super.onViewCreated(view, savedInstanceState)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists nothing is reported, and onViewCreated handles that case.
        if (rootView == null) return
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible()
            isFirstVisible = false
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true)
            hasNotifiedVisible = true
            return
        }
        // For example, true reports first-visible and visible, a following false reports hidden
        // once, and a second false reports nothing.
        if (hasNotifiedVisible) {
            hasNotifiedVisible = false
            onFragmentVisibleChange(false)
        }
    }

    fun showMessage(message: String?) {
        Toast.makeText(getLifecycleActivity(), message, Toast.LENGTH_SHORT).show()
    }

    fun showError(message: String?) {
        Toast.makeText(getLifecycleActivity(), message, Toast.LENGTH_SHORT).show()
    }

    fun showError(resId: Int) {
        Toast.makeText(getLifecycleActivity(), resId, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(resId: Int) {
        Toast.makeText(getLifecycleActivity(), resId, Toast.LENGTH_SHORT).show()
    }
}
