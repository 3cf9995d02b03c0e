// Stand-in for the com.ztftrue.bluetooth beacon scanner, which no registry here serves and which
// needs a Bluetooth LE radio: there is none here, so a scan finds no beacons.
package com.ztftrue.bluetooth;

/** One beacon seen in a scan: its UUID, major, minor and signal strength. */
public class BleClass {
    private String uuid;
    private int major;
    private int minor;
    private int rssi;

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }
}
