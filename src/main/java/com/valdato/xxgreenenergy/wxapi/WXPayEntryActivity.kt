package com.valdato.xxgreenenergy.wxapi

/**
 * Where WeChat answers the PayReq that PayHelper sends; WXEntryActivity reports it to PayManager.
 */
class WXPayEntryActivity : WXEntryActivity()
