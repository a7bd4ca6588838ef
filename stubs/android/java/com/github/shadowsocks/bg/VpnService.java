// Stand-in for shadowsocks' VPN service (not served): logs a start; opens no tunnel.
package com.github.shadowsocks.bg;

import android.content.Intent;
import android.util.Log;

public class VpnService extends android.net.VpnService {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("VpnService", "start " + intent);
        return START_NOT_STICKY;
    }
}
