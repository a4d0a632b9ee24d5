/*
 * Static helpers taking a WebView; runOnAndroidJavaScript logs its argument string at info level
 * under tag Test_.
 */
package com.meltetor.quarania.com.service;

import android.util.Log;
import android.webkit.WebView;

public class HostJsScope {
    public static void runOnAndroidJavaScript(WebView webView, String args) {
        Log.i("Test_", "enter" + args);
    }
    
    public static void reloadWebView(WebView webView) {
    }
}
