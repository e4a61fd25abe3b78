/*
 * Looks up game version numbers and keeps per-game version markers. Versions come from Config.txt
 * text whose fields are separated by "#". The last field, with its dots removed, is read as an
 * integer, and in the bundled asset copy the field before it is the game id. The asset copy is
 * parsed once into a cached table, while an expansion-style zip or a plain file can each be read
 * for a single version. The update, previous and unzip markers live in BasePrefsUtils under keys
 * made of the game id, an optional plugin name and a fixed suffix, and they read as 0 when unset.
 */
package com.lannoria.gamelib.cocos2dxplugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.torrinor.android.zipfile.APKExpansionSupport;
import com.torrinor.android.zipfile.ZipResourceFile;
import android.support.annotation.Keep;
import com.melrevo.utils.BasePrefsUtils;
import com.melrevo.utils.BaseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.PatternSyntaxException;

@Keep
public class VersionUtils {

    private static final String CONFIG_TXT = "Config.txt";

    private static final String UPDATE_VERSION = "_update_version";

    private static final String PREVIOUS_VERSION = "_previous_version";

    private static final String UNZIP_VERSION = "_unzip_version";

    /**
     * Table of game id to version from the asset Config.txt. It is filled on the first successful
     * getDefaultVersion call and then reused, since nothing else assigns it.
     */
    private static SparseIntArray array;

    /**
     * Returns 0 for an id that is absent from the table and when the asset cannot be opened. After
     * a failed open the cache stays null, so the next call tries again.
     */
    public static int getDefaultVersion(Context context, int gameId) {
        int version = 0;
        try {
            if (array == null) {
                array = buildVersionArray(context.getAssets().open(CONFIG_TXT));
            }
            version = array.get(gameId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static int getExternalVersion(File assets) {
        int version = 0;
        if (assets != null && assets.exists()) {
            try {
                String filePath = "assets" + File.separator + CONFIG_TXT;
                // The file is opened as a zip archive and the config is read from its assets
                // folder; a missing entry leaves the version at 0.
                ZipResourceFile file = APKExpansionSupport.getResourceZipFile(new String[]{assets.getAbsolutePath()});
                InputStream is = file.getInputStream(filePath);
                if (is != null) {
                    String externalConfig = BaseUtils.convertStreamToString(is);
                    version = parseGameVersion(externalConfig);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Reads the file itself as the config text, with no archive step, and parses it the same way
     * as getExternalVersion.
     */
    public static int getNewExternalVersion(File assets){
        int version = 0;
        if (assets != null && assets.exists()){
            try {
                InputStream is = new FileInputStream(assets);
                if (is != null){
                    String externalConfig = BaseUtils.convertStreamToString(is);
                    return parseGameVersion(externalConfig);
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Keys join their parts as text: game id 7 and plugin "x" give "7x_update_version", while the
     * one-argument form uses "7_update_version". The two overloads therefore keep separate values
     * unless the plugin name is empty.
     */
    public static int getUpdateVersion(int gameId, String pluginName) {
        return BasePrefsUtils.getInstance().getInt(gameId + pluginName + UPDATE_VERSION, 0);
    }

    public static int getUpdateVersion(int gameId) {
        return BasePrefsUtils.getInstance().getInt(gameId + UPDATE_VERSION, 0);
    }

    public static void saveUpdateVersion(int gameId, String pluginName, int associatedVersion) {
        BasePrefsUtils.getInstance().saveInt(gameId + pluginName + UPDATE_VERSION, associatedVersion);
    }

    public static void saveUpdateVersion(int gameId, int associatedVersion) {
        BasePrefsUtils.getInstance().saveInt(gameId + UPDATE_VERSION, associatedVersion);
    }

    public static void removeUpdateVersion(int gameId, String pluginName) {
        BasePrefsUtils.getInstance().remove(gameId + pluginName + UPDATE_VERSION);
    }

    public static void removeUpdateVersion(int gameId) {
        BasePrefsUtils.getInstance().remove(gameId + UPDATE_VERSION);
    }

    public static int getPreviousVersion(int gameId, String pluginName) {
        return BasePrefsUtils.getInstance().getInt(gameId + pluginName + PREVIOUS_VERSION, 0);
    }

    public static int getPreviousVersion(int gameId) {
        return BasePrefsUtils.getInstance().getInt(gameId + PREVIOUS_VERSION, 0);
    }

    public static void savePreviousVersion(int gameId, String pluginName, int associatedVersion) {
        BasePrefsUtils.getInstance().saveInt(gameId + pluginName + PREVIOUS_VERSION, associatedVersion);
    }

    public static void savePreviousVersion(int gameId, int associatedVersion) {
        BasePrefsUtils.getInstance().saveInt(gameId + PREVIOUS_VERSION, associatedVersion);
    }

    public static void removePreviousVersion(int gameId, String pluginName) {
        BasePrefsUtils.getInstance().remove(gameId + pluginName + PREVIOUS_VERSION);
    }

    public static void removePreviousVersion(int gameId) {
        BasePrefsUtils.getInstance().remove(gameId + PREVIOUS_VERSION);
    }

    /**
     * Unlike the other markers, the unzip version is keyed by game id alone.
     */
    public static int getUnzipVersion(int gameId) {
        return BasePrefsUtils.getInstance().getInt(gameId + UNZIP_VERSION, 0);
    }

    public static void saveUnzipVersion(int gameId, int buildVersion) {
        BasePrefsUtils.getInstance().saveInt(gameId + UNZIP_VERSION, buildVersion);
    }

    public static void removeUnzipVersion(int gameId) {
        BasePrefsUtils.getInstance().remove(gameId + UNZIP_VERSION);
    }

    /**
     * Only the text after the last "#" counts, with every dot stripped, so "x#12#2.0.1" yields
     * "201" and then 201. Text made only of "#" splits into an empty array, which the length check
     * turns into 0.
     */
    private static int parseGameVersion(String config) {
        try {
            if (!TextUtils.isEmpty(config)) {
                String[] configs = config.split("#");
                if (configs.length > 0) {
                    String version = configs[configs.length - 1].replace(".", "");
                    return BaseUtils.parseInt(version);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (PatternSyntaxException e){
            e.printStackTrace();
        }
        return 0;
    }

    private static SparseIntArray buildVersionArray(InputStream is) {
        SparseIntArray array = new SparseIntArray();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // The id and version come from the last two fields, so extra leading fields are
                // ignored: "name#12#1.0.5" stores 12 → 105. Lines with fewer than two fields, or
                // where either value is 0, are skipped, and a later line for the same id
                // overwrites an earlier one.
                String[] configs = line.split("#");
                if (configs.length >= 2) {
                    int gameId = BaseUtils.parseInt(configs[configs.length - 2]);
                    int version = BaseUtils.parseInt(configs[configs.length - 1].replace(".", ""));
                    if (gameId != 0 && version != 0) {
                        array.put(gameId, version);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return array;
    }
}
