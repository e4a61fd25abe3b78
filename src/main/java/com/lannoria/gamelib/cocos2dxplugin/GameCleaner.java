/*
 * Removes the cached files of a game's previous version after an update. The update-version record
 * is dropped right away. Deleting the directories runs on a background thread that nobody waits
 * for.
 */
package com.lannoria.gamelib.cocos2dxplugin;

import com.lannoria.gamelib.basic.PathManager;

import java.io.IOException;

public class GameCleaner {

    private int gameId;

    public GameCleaner(int gameId) {
        this.gameId = gameId;
    }

    /**
     * 清除以前缓存
     * 不需要等清除结果，所以可把相应清除任务放到单独的子线程里面执行
     */
    public void clean() {
        VersionUtils.removeUpdateVersion(gameId);
        final int previousVersion = VersionUtils.getPreviousVersion(gameId);
        // A previous version of 0 or less means nothing is recorded, so no thread is started.
        if (previousVersion > 0) {
            // 新开一个线程清理以前缓存
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        cleanPrevious(previousVersion);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 清理以前缓存
     *
     * @param previousVersion 以前的版本号
     * @throws IOException 删除目录失败
     */
    private void cleanPrevious(int previousVersion) throws IOException {
        PathManager pm = PathManager.getInstance();
        pm.deletePatchDir(gameId);
        pm.deleteGameLibDir(gameId, previousVersion);
        // The record is removed only after both deletions return. If either throws IOException,
        // the record stays, and the next clean call tries again.
        VersionUtils.removePreviousVersion(gameId);
    }
}
