// Stand-in for Aliyun one-key login's TokenResultListener: gets the sign-in result as a JSON string.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
