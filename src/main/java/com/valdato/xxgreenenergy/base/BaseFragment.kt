/*
 * Base fragment for screens. The subclass layout is inflated in onCreateView, then initView runs
 * once the view exists. An empty view is inflated lazily from a ViewStub and cached until the view
 * is destroyed. OkGo requests tagged with this fragment are cancelled in onDestroy.
 */
package com.valdato.xxgreenenergy.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.resource.ids.ResourceIds
import com.lzy.okgo.OkGo
import com.valdato.xxgreenenergy.widget.EmptyView

/**
 * Fragment counterpart of BaseActivity: inflates getContentLayoutId, then initView; cancels its
 * tagged requests on destroy.
 */
abstract class BaseFragment : Fragment() {

    private var inflatedEmptyView: EmptyView? = null

    /**
     * 加载layout
     */
    abstract fun getContentLayoutId(): Int

    /**
     * 加载View
     */
    abstract fun initView(view: View?, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(getContentLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached view belongs to the view hierarchy just destroyed. A recreated view must
        // inflate its own stub.
        inflatedEmptyView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending OkGo requests whose tag is this fragment, so their callbacks do not
        // reach a destroyed screen.
        OkGo.getInstance().cancelTag(this)
    }

    /**
     * The empty view inflated from the layout's emptyViewStub on first use; null when the layout
     * has no stub.
     */
    val emptyView: EmptyView?
        get() {
            if (inflatedEmptyView == null) {
                // A ViewStub leaves the hierarchy once inflated, so this lookup succeeds only the
                // first time. That is why the result is cached.
                val stub = view?.findViewById<ViewStub>(ResourceIds.emptyViewStub)
                if (stub != null) {
                    // The stub's layout must have an EmptyView as its root, otherwise this cast
                    // throws.
                    inflatedEmptyView = stub.inflate() as EmptyView
                }
            }
            return inflatedEmptyView
        }

    fun hideEmpty() {
        // Never inflates the stub just to hide it.
        inflatedEmptyView?.visibility = View.GONE
        inflatedEmptyView?.setOnClickListener(null)
    }

    fun showError(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Takes a string resource id.
     */
    fun showError(message: Int) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(message: Int) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
