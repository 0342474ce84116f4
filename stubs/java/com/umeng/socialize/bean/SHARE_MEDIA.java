// Stand-in for Umeng share's SHARE_MEDIA: the share platforms; the app sets up only WeChat.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
