/*
 * Watches connectivity-change broadcasts, closing the network error dialog when an active network
 * exists and showing it when none does, at most once per 5000 ms. When the connectivity service is
 * missing, the last prompt time lives only in the sendTime field of this receiver instance.
 * Otherwise it is read from and written to shared preferences under "save_netchange_sendtime", so
 * the throttle also holds across separate receiver instances.
 */
package com.meltetor.quarania.com.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meltetor.quarania.com.util.SharedPreferencesSave;
import com.meltetor.quarania.com.widget.NetExeceptionDialog;

/**
 * 网络状态监听广播
 */
public class NetChangeReceive extends BroadcastReceiver {

    private static final String TAG = "NetChangeReceive";
    long sendTime = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Any other action is ignored; TextUtils.equals also copes with a null action.
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                // Throttle example: if the dialog was last shown at 10000 ms, a broadcast at 14000
                // ms shows nothing, while one at 15001 ms shows it again.
                if (System.currentTimeMillis() - sendTime > 5000) {
                    sendTime = System.currentTimeMillis();
                    NetExeceptionDialog.msgdialog();
                }
            } else {
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // An open network dialog is closed only when an active network is found, so it
                // stays while the network is down.
                if (connectivityManager.getActiveNetworkInfo() != null) {
                    NetExeceptionDialog.dissDialog();
                }

                // 上次提示时间保存在本地，避免短时间内重复弹出
                sendTime = SharedPreferencesSave.getInstance(context).getLongValue("save_netchange_sendtime", 0);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo == null && System.currentTimeMillis() - sendTime > 5000) {
                    // The time is saved before the dialog opens, so a broadcast arriving right
                    // after it sees the new time and is throttled.
                    SharedPreferencesSave.getInstance(context).saveLongValue("save_netchange_sendtime", System.currentTimeMillis());
                    NetExeceptionDialog.msgdialog();
                }
            }
        }
    }
}
