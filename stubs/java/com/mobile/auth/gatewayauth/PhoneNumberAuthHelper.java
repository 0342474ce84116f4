// Stand-in for Aliyun's one-key phone-number login (a sign-in service through the mobile carrier): it records the
// page set-up and never signs anyone in; asking for a token answers failure on the main thread.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TokenResultListener tokenListener;
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener uiClickListener;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void getLoginToken(Context context, int timeout) {
        fail("本机号码一键登录不可用");
    }

    private void fail(String message) {
        String result;
        try {
            // The SDK reports failures with its own six-digit result codes, but this stub always
            // answers code "-1", so callers that branch on those codes never match one.
            result = new JSONObject().put("code", "-1").put("msg", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> {
            if (tokenListener != null) {
                tokenListener.onTokenFailed(result);
            }
        });
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }
}
