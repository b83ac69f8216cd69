// Stand-in for the Udesk customer-service SDK (not served by a public registry).
// A chat service is not rebuilt here: entering the chat logs the user info it was handed.
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Log.i("UdeskSDKManager", "entryChat " + sdkToken + " " + config.defaultUserInfo);
    }
}
