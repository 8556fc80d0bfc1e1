package com.pelvotix.android.utils;

/**
 * Only its type is used (a field of ContentActivity).
 */
public class WebViewCopy {
}
