// Stand-in for Umeng share's Config: the switches the app sets.
package com.umeng.socialize;

public class Config {
    public static boolean isJumptoAppStore = true;
}
