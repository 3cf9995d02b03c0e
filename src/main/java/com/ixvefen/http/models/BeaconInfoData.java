package com.ixvefen.http.models;

/**
 * Where to download a museum's iBeacon configuration file, with the file's MD5.
 */
public class BeaconInfoData {

    private String url;
    /**
     * The field name is the JSON key; it is the hash to compare against the file downloaded from
     * url.
     */
    private String file_md5;

    public String getFile_md5() {
        return file_md5;
    }

    public String getUrl() {
        return url;
    }
}
