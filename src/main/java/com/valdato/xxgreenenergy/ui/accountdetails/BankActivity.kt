/*
 * Lists bank cards fetched page by page from the card endpoint, lets the user delete a card, and
 * opens AddCardActivity to add one. loadBanks fills the shared bankList that BankAdapter renders,
 * and pageNo tracks the last requested page for the refresh and load-more listeners. A tap on a
 * row's remove button stores that row's uuid and position, and deleteCard's success callback uses
 * the position to drop the row. emptyView3 becomes the adapter's empty view when the list ends up
 * empty: after a first-page load with no cards, a failed load with nothing shown, or deletion of
 * the last card.
 */
package com.valdato.xxgreenenergy.ui.accountdetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.BankBean
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.bank_list_activity.*

class BankActivity : BaseActivity() {
    // Request code passed to startActivityForResult for AddCardActivity; onActivityResult compares
    // the returned result code against this value.
    private val addCardRequestCode = 99
    // Backing list handed to BankAdapter; loadBanks and deleteCard change it in place and then
    // call the adapter's notify methods.
    private val bankList = ArrayList<BankBean>()
    private lateinit var mBankAdapter: BankAdapter
    private var emptyView3: View? = null
    // Last page requested. Refresh resets it to 1, load-more pre-increments it, and a failed or
    // refused later page rolls it back.
    private var pageNo = 1
    // Set by the remove-button click and read by deleteCard: selectedUuid builds the request URL,
    // and selectedPosition picks the row to drop on success.
    private var selectedPosition = 0
    private var selectedUuid: String? = ""
    override fun getContentLayoutId(): Int {
        return R.layout.bank_list_activity
    }

    override fun getNaviteColor(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar()
        loadBanks(pageNo)
        rlvBankList.layoutManager = LinearLayoutManager(this)
        mBankAdapter = BankAdapter(R.layout.bank_item, bankList)
        rlvBankList.adapter = mBankAdapter
        // Only the ib_remove child registered in BankAdapter.convert reaches this branch. A row
        // whose bean has an empty uuid sends no delete request.
        mBankAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ib_remove) {
                val data = adapter.getItem(position) as BankBean?
                if (data != null && !StringUtils.isEmpty(data.uuid)) {
                    selectedUuid = data.uuid
                    deleteCard()
                }
                selectedPosition = position
            }
        }
        // Inflated against the list's parent to get layout params, without attaching it, because
        // the adapter shows it through setEmptyView.
        emptyView3 = layoutInflater.inflate(
            R.layout.empty_view,
            rlvBankList.parent as ViewGroup,
            false
        )
        emptyView3?.findViewById<ImageView>(R.id.image_network)?.setImageResource(R.mipmap.icon_bank_empty)
        emptyView3?.findViewById<TextView?>(R.id.text_content)?.text = "暂未添加银行卡"

        setupListeners()
    }

    // Requests one page of 15 cards. Page 1 replaces bankList and closes the refresh indicator;
    // higher pages append and close the load-more indicator.
    private fun loadBanks(page: Int) =
        OkGo.get<String>("https://apis.chargehub.example/charging/basedata/bank/card")
            .params("pageNo", page.toString())
            .params("pageSize", "15")
            .execute(object : StringDialogCallback(this@BankActivity) {
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // Rolls back a failed load-more so the next swipe retries the same page. For
                    // example, a failed page 3 leaves pageNo at 2, and the next load-more requests
                    // 3 again.
                    if (page > 1) pageNo = page - 1
                    // With cards already shown, keep them and stop both refresh and load-more
                    // indicators. With none, show the empty view and stop the indicators too.
                    if (bankList.isNotEmpty()) {
                        showMessage("网络异常，请检查")
                        refreshLayout4.finishRefresh()
                        refreshLayout4.finishLoadMore()
                    } else {
                        mBankAdapter.setEmptyView(emptyView3)
                        refreshLayout4.finishRefresh()
                        refreshLayout4.finishLoadMore()
                    }
                }

                override fun onSuccess(response: Response<String>?) {
                    val responseBean = JSON.parseObject<ResponseBean>(
                        response?.body(),
                        ResponseBean::class.java
                    )
                    if (responseBean.result) {
                        if (!StringUtils.isEmpty(responseBean.data)) {
                            val mBankList = JSON.parseArray(responseBean.data, BankBean::class.java)
                            if (page == 1) {
                                bankList.clear()
                                bankList.addAll(mBankList)
                                refreshLayout4.finishRefresh()
                            } else {
                                bankList.addAll(mBankList)
                                refreshLayout4.finishLoadMore()
                            }
                        } else if (page == 1) {
                            bankList.clear()
                            mBankAdapter.setEmptyView(emptyView3)
                            mBankAdapter.notifyDataSetChanged()
                            refreshLayout4.finishRefresh()
                        } else {
                            mBankAdapter.notifyDataSetChanged()
                            refreshLayout4.finishLoadMoreWithNoMoreData()
                        }
                        mBankAdapter.notifyDataSetChanged()
                    } else if (page == 1) {
                        bankList.clear()
                        mBankAdapter.setEmptyView(emptyView3)
                        mBankAdapter.notifyDataSetChanged()
                        refreshLayout4.finishRefresh()
                    } else {
                        // A refused later page rolls pageNo back the same way onError does,
                        // keeping the rows already shown.
                        pageNo = page - 1
                        mBankAdapter.notifyDataSetChanged()
                        refreshLayout4.finishLoadMore()
                    }
                }
            })

    // Deletes the card whose uuid is in selectedUuid, sending it both in the path and as a
    // parameter.
    private fun deleteCard() =
        OkGo.delete<String>("https://apis.chargehub.example/charging/basedata/bank/card/" + selectedUuid)
            .params("uuid", selectedUuid)
            .execute(object : StringDialogCallback(this@BankActivity) {
                override fun onSuccess(response: Response<String>?) {
                    val responseBean = JSON.parseObject<ResponseBean>(
                        response?.body(),
                        ResponseBean::class.java
                    )
                    if (responseBean.result) {
                        bankList.removeAt(selectedPosition)
                        mBankAdapter.notifyItemRemoved(selectedPosition)
                        // Rebinds the rows after the removed one so the positions the click
                        // listener receives match their new indexes.
                        mBankAdapter.notifyItemRangeChanged(
                            selectedPosition,
                            mBankAdapter.itemCount
                        )
                        // Deleting the last card leaves the list empty, so the empty view takes
                        // its place.
                        if (bankList.size == 0) {
                            bankList.clear()
                            mBankAdapter.setEmptyView(emptyView3)
                            mBankAdapter.notifyDataSetChanged()
                        }
                    } else {
                        // A refused deletion keeps the row and shows the server's resultDesc.
                        showMessage(responseBean.resultDesc)
                    }
                }
            })

    private fun setupToolbar() {
        tvUpperContentMedium5.text = "银行卡"
        ivLowerBackBlue1.setOnClickListener { finish() }
    }

    private fun setupListeners() {
        refreshLayout4.setOnRefreshListener {
            pageNo = 1
            loadBanks(pageNo)
        }
        refreshLayout4.setOnLoadMoreListener {
            // Pre-increment: with pageNo at 1 this stores 2 and requests page 2.
            loadBanks(++pageNo)
        }
        tvUpperRightEdit4.setOnClickListener {
            val intent = Intent(this@BankActivity, AddCardActivity::class.java)
            startActivityForResult(intent, addCardRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads from page 1 only when the returned result code equals addCardRequestCode and an
        // Intent came back.
        if (resultCode == addCardRequestCode && data != null) {
            pageNo = 1
            loadBanks(pageNo)
        }
    }
}
