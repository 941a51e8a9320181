/*
 * Holds the server's answer about the newest app version, with getters only; toString shows the
 * status, version code and name but leaves out the download address and description.
 */
package com.dalnorex.parking.mvp.version;

/**
 * The server's newest app version: its code, name, download address and what changed.
 */
public class VersionInfoModle {
    private int status;
    private int version_code;
    private String version_name;
    private String download_url;
    private String description;

    public int getStatus() {
        return status;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "VersionInfoModle{status=" + status + ", version_code=" + version_code + ", version_name='" + version_name + "'}";
    }
}
