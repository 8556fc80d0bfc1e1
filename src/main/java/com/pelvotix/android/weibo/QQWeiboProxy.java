package com.pelvotix.android.weibo;

/**
 * Only its type is used (a field of SettingActivity).
 */
public class QQWeiboProxy {
}
