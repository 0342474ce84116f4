package com.valdato.xxgreenenergy.entity

/**
 * 滑动验证码数据
 */
data class CaptchaSlideModel(
    var uuid: String? = null,
    var image: String? = null, //验证码图片
    var oriCopyImage: String? = null, // 原版验证 图
)
