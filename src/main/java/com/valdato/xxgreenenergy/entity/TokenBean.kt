package com.valdato.xxgreenenergy.entity

import java.io.Serializable

/**
 * OAuth token of /uaa/oauth/token (password and refresh_token grants) and of the WeChat bind.
 * The Authorization header is "$token_type $access_token".
 */
data class TokenBean(
    var access_token: String? = null,
    var token_type: String? = null,
    var refresh_token: String? = null
) : Serializable
