/*
 * A mutable holder for one update offer: file name, download URL, announcement, numeric version,
 * target package and a force-install value. It does no validation, so unset fields stay null, 0 or
 * false.
 */
package com.lannoria.extfunction.update;

public class UpdateInfo {

    private String posterUrl;

    /**
     * Filled by LannoRiaUpdate from the server's newest-version string parsed as an int.
     */
    private int version;

    private boolean delta;
    public boolean isDelta() {
        return delta;
    }

    public void setDelta(boolean delta) {
        this.delta = delta;
    }

    /**
     * Derived from the download URL's file name. UpdateHelper uses it as the saved file's name.
     */
    private String name;
    private String url;
    private String patchUrl;
    private String patchName;
    private String announcement;
    private boolean auto;
    /**
     * Compared by InstallApkReceiver with the package named in an install broadcast.
     */
    private String packageName;

    /**
     * An int copied unchanged from the server's update data.
     */
    private int mForceInstall;

    public int getmForceInstall() {
        return mForceInstall;
    }

    public void setmForceInstall(int mForceInstall) {
        this.mForceInstall = mForceInstall;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatchName() {
        return patchName;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
