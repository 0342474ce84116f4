/*
 * Shows a list of station personnel in a RecyclerView. A caller builds the fragment with
 * newInstance, which stores the list in the arguments bundle. initView later reads the list back
 * under the same key, binds it to a PersonnelAdapter and sets an empty-state view.
 */
package com.valdato.xxgreenenergy.ui.plantconfiguration

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseFragment
import com.valdato.xxgreenenergy.entity.StationPersonListBean

class PersonnelFragment : BaseFragment() {

    private var mVehiclePersonnelList: MutableList<StationPersonListBean>? = mutableListOf()
    private lateinit var mVehiclePersonnelAdapter: PersonnelAdapter
    private lateinit var notDataView: View

    /**
     * Returns a new fragment rather than setting up this one. Passing the list through arguments
     * lets the system restore it when it recreates the fragment. The key must match the one read
     * in initView.
     */
    fun newInstance(mVehicleList:MutableList<StationPersonListBean>?): PersonnelFragment {
        val detailFragment = PersonnelFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("PersonList",mVehicleList as java.util.ArrayList<out Parcelable>?)
        detailFragment.arguments = bundle
        return detailFragment
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        mVehiclePersonnelList = getArguments()?.getParcelableArrayList("PersonList")
        requireView(). findViewById<RecyclerView>(R.id.rvVehPer).layoutManager = LinearLayoutManager(activity)
        mVehiclePersonnelAdapter = PersonnelAdapter(R.layout.vehiclepersonnel_item, mVehiclePersonnelList)
        requireView(). findViewById<RecyclerView>(R.id.rvVehPer).adapter = mVehiclePersonnelAdapter
        // Inflating against the RecyclerView's parent without attaching gives the empty view
        // proper layout params and leaves its display to the adapter.
        notDataView = layoutInflater.inflate(R.layout.empty_view, requireView(). findViewById<RecyclerView>(R.id.rvVehPer).getParent() as ViewGroup, false)
        mVehiclePersonnelAdapter!!.setEmptyView(notDataView)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.vehiclepersonnel_fragment
    }
}
