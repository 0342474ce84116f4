/*
 * Lets the user rate and comment on the order named by the orderUuid intent extra, then posts the
 * rating and comment as JSON. The star bar and the comment field each set a flag, and the submit
 * button is enabled only while both flags hold. A successful reply closes the screen. Otherwise
 * the reply's resultDesc is shown as an error.
 */
package com.valdato.xxgreenenergy.ui.order

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ResponseBean
import kotlinx.android.synthetic.main.appraise_activity.*
import org.json.JSONObject

class AppraiseActivity : BaseActivity() {

    private var orderUuid: String? = ""

    /**
     * Starts true to match the default score that initView shows. The star listener sets it to
     * false when zero stars are touched.
     */
    private var hasRating = true
    /**
     * Stays false until the comment field holds at least one character, so submit stays disabled
     * until text is typed.
     */
    private var hasComment = false

    override fun getNaviteColor(): Int = 0

    override fun getContentLayoutId(): Int = R.layout.appraise_activity

    override fun initView(savedInstanceState: Bundle?) {
        // Read once here and later sent as orderId by submitEvaluate.
        orderUuid = intent.getStringExtra("orderUuid")//订单UUID
        initTitleBar()
        tv_star_score.text = "5.0分"
        //评论内容
        et_comment_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Re-evaluated on every edit, so deleting all the text disables submit again.
                hasComment = !TextUtils.isEmpty(charSequence)
                if (charSequence != null) {
                    // Shows the length against 100, e.g. 37 characters gives 37/100. The limit is
                    // not enforced here.
                    tv_comment_words_count.text = "${charSequence.length}/100"
                }
                tv_submit.setEnabled(hasRating && hasComment)
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        // touchNum is the number of stars the user touched. For example, 3 shows 3分 and, with a
        // non-empty comment, enables submit.
        myRatingbar.setOnStarTouchListener { touchNum ->
            hasRating = touchNum > 0
            tv_star_score.text = "${touchNum}分"
            tv_submit.isEnabled = hasRating && hasComment
        }
        //提交
        tv_submit.setOnClickListener {
            submitEvaluate()
        }
    }

    /**
     * 发布（提交）评论
     */
    private fun submitEvaluate() {
        val levelCount = myRatingbar.starProgress
        val jsonObject = JSONObject()
        jsonObject.put("orderId", orderUuid)
        // toInt drops any fraction of the star progress, so a value of 3.5 would be sent as 3.
        jsonObject.put("evaluateLevel", levelCount.toInt())
        jsonObject.put("evaluate", et_comment_content.text.toString())
        OkGo.post<String>(" http://apis.charging.example/charging/operate/authc/new/app/evaluate/order")
            .tag(this@AppraiseActivity)
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val bean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    if (bean.result) {
                        showMessage("提交成功了")
                        finish()
                    } else {
                        showError(bean.resultDesc)
                    }
                }
            })
    }

    private fun initTitleBar() {
        tv_title.text = "写评价"
        iv_back.setOnClickListener {
           finish()
        }
    }
}
