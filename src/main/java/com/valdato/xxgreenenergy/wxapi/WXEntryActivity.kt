package com.valdato.xxgreenenergy.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.pay.PayManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valdato.xxgreenenergy.entity.PushEventMessage
import org.greenrobot.eventbus.EventBus

/**
 * WeChat's answers to a sign-in (SendAuth, for binding) and to the pay-score page
 * (WXOpenBusinessView). The auth code goes out as event 4233 (PersonageActivity, WithdrawActivity),
 * the pay-score return as 0x1090 (ScanPersonFragment polls the order). A pay answer
 * (WXPayEntryActivity) is reported to PayManager as PayHelper's Alipay branch reports its result.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(PushEventMessage(resp.code, 4233))
        } else if (resp is WXOpenBusinessView.Resp) {
            EventBus.getDefault().post(PushEventMessage(resp.extMsg, 0x1090))
        } else if (resp is PayResp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> PayManager.getInstance(this).addSuccess()
                BaseResp.ErrCode.ERR_USER_CANCEL -> PayManager.getInstance(this).addCancel()
                else -> PayManager.getInstance(this).addError()
            }
        }
        finish()
    }
}
