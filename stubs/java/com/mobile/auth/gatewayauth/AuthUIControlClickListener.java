// Stand-in for Aliyun one-key login's AuthUIControlClickListener: clicks on the login page, by event code.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
