// Stand-in for the com.ztftrue.bluetooth beacon scanner, which no registry here serves and which
// needs a Bluetooth LE radio: there is none here, so a scan finds no beacons.
package com.ztftrue.bluetooth;

/** The constants of the distance estimate from a beacon's signal strength. */
public class BleUtil {
    public static void setA_Value(int a) {
    }

    public static void setN_Value(int n) {
    }
}
