/*
 * Stand-in for the native part of the game's Cocos2d-x engine (lib2dxengine.so for a module game; linked into
 * the game's libgame.so otherwise): Cocos2dxHelper.init hands it the game's assets. No engine runs: it checks
 * that the assets are there and prints the outcome.
 */
#include <unistd.h>

#include "say.h"

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxHelper_nativeSetApkPath(JNIEnv *env, jclass helper,
                                                                            jstring apkPath) {
    const char *path = (*env)->GetStringUTFChars(env, apkPath, NULL);
    say(env, "game: assets %s %s", path, access(path, R_OK) == 0 ? "loaded" : "missing");
    (*env)->ReleaseStringUTFChars(env, apkPath, path);
}
