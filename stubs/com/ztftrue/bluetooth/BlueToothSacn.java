// Stand-in for the com.ztftrue.bluetooth beacon scanner, which no registry here serves and which
// needs a Bluetooth LE radio: there is none here, so a scan finds no beacons.
package com.ztftrue.bluetooth;

import android.content.Context;

import java.util.List;

/** Scans for beacons and reports each round of them to the callback; here no round comes. */
public class BlueToothSacn {

    public interface CallBack {
        void callBlueTooth(List<BleClass> bleClasses);
    }

    public BlueToothSacn(int rounds, int seconds, Context context) {
    }

    public void setCallBack(CallBack callBack) {
    }

    public void scan() {
    }

    public void exit() {
    }
}
