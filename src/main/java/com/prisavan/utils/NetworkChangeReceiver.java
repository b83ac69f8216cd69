package com.prisavan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Reports -1 for no usable network, 0 for mobile data and 1 for wifi.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private Context context;
    /**
     * Starts at 0, so it reads as mobile data until the first broadcast arrives.
     */
    public int networkType; //-1,没有网络；0,数据流量；1,wifi
    public NetworkChangeListener listener;

    /**
     * Leaves context and listener null. unregister() then does nothing and no listener is called.
     */
    public NetworkChangeReceiver(){}

    /**
     * 注册网络监听，不用时调用 unregister()
     */
    public NetworkChangeReceiver(Context context , NetworkChangeListener listener) {
        this.context = context;
        this.listener = listener;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.cloudquestionbank_bank");
        // Registration happens here, so every instance built this way must later call
        // unregister().
        this.context.registerReceiver(this,filter);
    }

    /**
     * 解除网络监听
     */
    public void unregister() {
        // unregisterReceiver throws if the receiver is not registered, for example on a second
        // call, so that case is caught.
        try {
            if (context!=null) context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface NetworkChangeListener{
        void onNetworkChanged(int type);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // Without both mobile and wifi info the method returns and the listener is not called.
        if ((gprs == null) && (wifi == null)) {
            return;
        }
        // 无可用网络为-1，否则看当前网络是数据流量还是wifi
        if ((activeNetworkInfo == null )|| (!activeNetworkInfo.isConnected())) {
            networkType = -1;
            //当前网络不可用。
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The active network decides, so wifi wins while mobile data also stays connected.
            networkType = 0;
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = 1;
        }
        // If the active network is neither mobile nor wifi, the previous value is sent again.
        if (listener!=null) listener.onNetworkChanged(networkType);
    }
}
