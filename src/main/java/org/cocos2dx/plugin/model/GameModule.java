/*
 * A plain data holder for a sub-game module. Only moduleVersion and moduleZip have setters, so the
 * other fields are set only when the object is built from data.
 */
package org.cocos2dx.plugin.model;

import java.io.File;

/**
 * 子游戏模块：游戏给出的 JSON（gameId、moduleName、moduleVersion、downloadUrl、deltaPatch、updateType）
 */
public class GameModule {

    private int gameId;

    private String moduleName;

    private int moduleVersion;

    private String downloadUrl;

    /** 是否是delta补丁 */
    private boolean deltaPatch;

    /** force / silent */
    private String updateType;

    /** 本地模块压缩包，不发给游戏 */
    private transient File moduleZip;

    public int getGameId() {
        return gameId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getModuleVersion() {
        return moduleVersion;
    }

    /**
     * Lets the code record a new version once an update has been applied.
     */
    public void setModuleVersion(int moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isDeltaPatch() {
        return deltaPatch;
    }

    public String getUpdateType() {
        return updateType;
    }

    public File getModuleZip() {
        return moduleZip;
    }

    /**
     * transient keeps this field out of Java and Gson serialization.
     */
    public void setModuleZip(File moduleZip) {
        this.moduleZip = moduleZip;
    }
}
