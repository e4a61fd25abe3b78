/*
 * Plain state of one download task, with two views derived from its byte counts: a percentage and
 * a megabyte text.
 */
package com.melrevo.download;

/**
 * One download task. State: 0 none, 1 waiting, 2 downloading, 3 paused, 4 finished, 5 failed.
 * Progress runs from 0 to 100.
 */
public class ZGDownloadInfo {

    private String taskKey;
    private String url;
    private String fileName;
    private String targetPath;
    private String targetFolder;
    /**
     * Holds one of the state codes listed on the class comment.
     */
    private int state;
    /**
     * Total bytes; while it is 0 or less, getProgress reports 0.
     */
    private long totalLength;
    private long downloadLength;

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    /**
     * 0 while the total length is unknown.
     */
    public float getProgress() {
        // Multiplying by 100f first makes the division floating point; for example, 512 of 2048
        // bytes gives 512*100/2048 = 25.0. The guard avoids dividing by zero.
        return totalLength > 0 ? downloadLength * 100f / totalLength : 0;
    }

    public String getProgressText() {
        // Divides by 1048576 (1024*1024) bytes per megabyte and keeps one decimal; for example,
        // 5242880 of 10485760 bytes gives 5.0M/10.0M. The default locale decides the decimal mark.
        return String.format("%.1fM/%.1fM", downloadLength / 1048576f, totalLength / 1048576f);
    }
}
