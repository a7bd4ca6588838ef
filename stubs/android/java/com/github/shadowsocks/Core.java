// Stand-in for shadowsocks-android's Kotlin object Core (VPN, not served): logs the service calls it is given.
package com.github.shadowsocks;

import android.util.Log;

public final class Core {
    public static final Core INSTANCE = new Core();

    private Core() {
    }

    public void reloadService() {
        Log.i("Core", "reloadService");
    }

    public void startService() {
        Log.i("Core", "startService");
    }

    public void stopService() {
        Log.i("Core", "stopService");
    }
}
