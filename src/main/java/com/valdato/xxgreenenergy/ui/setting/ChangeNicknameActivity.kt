/*
 * Lets the user edit their nickname and save it to the server. The stored USER_NAME preference
 * fills the field when the screen opens. The submit button rejects blank input and otherwise posts
 * the text to the modifyUsername endpoint. On a successful result, the preference is overwritten
 * and the screen closes. spUtils is assigned in initView and read again in the network callback,
 * so initView must run before submitNickname.
 */
package com.valdato.xxgreenenergy.ui.setting

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.xxgreenenergy.R
import com.valdato.xxgreenenergy.base.BaseActivity
import com.valdato.xxgreenenergy.entity.ResponseBean
import com.valdato.xxgreenenergy.utils.StringDialogCallback
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import kotlinx.android.synthetic.main.changenickname_activity.*

class ChangeNicknameActivity : BaseActivity() {
    override fun getNaviteColor(): Int {
        return 0
    }

    override fun getContentLayoutId(): Int {
        return R.layout.changenickname_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(this)
        mTitleTV.text = "更改昵称"
        mSubmitTV.text = "完成"
        mSubmitTV.visibility = View.VISIBLE
        mBackTV.setOnClickListener { finish() }
        var nickname = spUtils?.getString("USER_NAME")

        if (!StringUtils.isEmpty(nickname)) {
            mNicknameET.setText(StringUtils.isEmptyStr(nickname, ""))
            // The cursor is placed after the pre-filled text; for example, a stored "Tom" puts the
            // selection at index 3.
            mNicknameET.setSelection(StringUtils.isEmptyStr(nickname, "").length)
        }
        mSubmitTV.setOnClickListener {

            // Spaces are removed only for this emptiness test, so "   " is rejected, while "a b"
            // is submitted exactly as typed, spaces included.
            if (StringUtils.isEmpty(mNicknameET.text.toString().replace(" ", ""))) {
                showMessage("请输入昵称")
                return@setOnClickListener
            } else {
                submitNickname(mNicknameET.text.toString())
            }
        }
    }

    // This is nullable because it is only created in initView.
    private var spUtils: SPUtils? = null

    private fun submitNickname(username: String) {
        OkGo.post<String>("http://auth.service.example/uaa/user/modifyUsername")
            .tag(this)
            .params("username", username)
            .execute(object : StringDialogCallback(this@ChangeNicknameActivity) {
                override fun onSuccess(response: Response<String>?) {

                    // The body is parsed with fastjson into ResponseBean, and run on a null result
                    // skips both the save and the message.
                    val responseBean = JSON.parseObject(response?.body(), ResponseBean::class.java)
                    responseBean?.run {

                        if (responseBean.result) {
                            spUtils?.putString("USER_NAME", username)

                            finish()
                        }
                        // resultDesc is shown on both success and failure; on success it is shown
                        // after finish() has already been requested.
                        showMessage(responseBean.resultDesc)
                    }
                }
            })
    }
}
