package com.lannoria.gamelib.cocos2dxplugin;

/**
 * GameInstaller passes every value except SUCCEED to onError. GameLauncher reports these values by
 * name().
 */
public enum CheckGameStatus {
    ZIP_FILE_MISS,              // 游戏更新压缩包文件丢失
    PATCH_FILE_MISS,            // 打补丁需要的文件丢失
    UNZIP_FAILED,               // 解压游戏更新压缩包失败
    ASSETS_MISS,                // assets 文件丢失
    ASSETS_PATCH_FAILED,        // assets 文件打补丁失败
    ASSETS_RENAME_FAILED,       // assets 文件重命名失败
    LIB_MISS,                   // lib 文件丢失
    LIB_PATCH_FAILED,           // lib 文件打补丁失败
    LIB_COPY_FAILED,            // lib 文件拷贝失败
    VERSION_ILLEGAL,            // 版本号不合法
    SUCCEED
}
