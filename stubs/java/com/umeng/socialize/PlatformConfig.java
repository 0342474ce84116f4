// Stand-in for Umeng share's PlatformConfig: the share platforms' app keys (sharing is not available here).
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
