/*
 * Clears the leftovers of an applied update on a background thread. params[0] is the game id as a
 * decimal string and params[1] is the module name. It drops the stored update version, deletes the
 * module's patch folder and the previous version's library folder, then drops the stored previous
 * version.
 */
package org.cocos2dx.plugin.task;

import android.os.AsyncTask;

import com.lannoria.gamelib.cocos2dxplugin.VersionUtils;
import com.melrevo.utils.FileUtils;

import java.io.IOException;

import org.cocos2dx.plugin.common.FileManager;

public class CleanTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        // A non-numeric id throws NumberFormatException, which the IOException handler below does
        // not catch.
        int gameId = Integer.parseInt(params[0]);
        String moduleName = params[1];
        VersionUtils.removeUpdateVersion(gameId, moduleName);
        try {
            // 删除patches
            FileManager fileManager = FileManager.getInstance();
            FileUtils.deleteDirectory(fileManager.getPatchDir(gameId, moduleName));

            // 删除上一个版本的lib
            int previousVersion = VersionUtils.getPreviousVersion(gameId, moduleName);
            // A previous version of 0 is treated as none, so no library folder is deleted.
            if (previousVersion != 0) {
                FileUtils.deleteDirectory(fileManager.getLibDir(gameId, moduleName, previousVersion));
            }
            // Skipped if a deletion above throws, so the previous version stays stored.
            VersionUtils.removePreviousVersion(gameId, moduleName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
