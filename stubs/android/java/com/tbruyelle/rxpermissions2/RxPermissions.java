// Stand-in for RxPermissions (library not served): asks through a headless fragment of the activity; emits true only if every permission is granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private boolean logging;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean all = true;
            for (String p : permissions)
                all &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            if (all) {
                log("already granted");
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            AskFragment f = (AskFragment) fm.findFragmentByTag(TAG);
            if (f == null) {
                f = new AskFragment();
                fm.beginTransaction().add(f, TAG).commitNow();
            }
            f.owner = this;
            // The fragment holds one emitter, so a second request made before the first is
            // answered replaces it and the first request never emits. The library keeps a subject
            // for each permission instead.
            f.emitter = emitter;
            log("requesting " + java.util.Arrays.toString(permissions));
            f.requestPermissions(permissions, 42);
        });
    }

    private void log(String msg) {
        if (logging) Log.d(TAG, msg);
    }

    public static class AskFragment extends Fragment {
        RxPermissions owner;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length == permissions.length;
            for (int i = 0; i < grantResults.length; i++) {
                if (owner != null) owner.log(permissions[i] + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
                all &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onNext(all);
                emitter.onComplete();
            }
            emitter = null;
        }
    }
}
