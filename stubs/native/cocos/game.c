/*
 * Stand-in for the Cocos2d-x game's library (libgame.so): the native side of
 * com.lannoria.platform.LannoRiaPlatformJNI, through which the platform's results reach the game.
 * It prints what the game receives.
 */
#include "say.h"

static void receive(JNIEnv *env, const char *what, jint code, jstring data) {
    const char *text = data == NULL ? NULL : (*env)->GetStringUTFChars(env, data, NULL);
    say(env, "game: %s %d %s", what, code, text == NULL ? "null" : text);
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, data, text);
    }
}

JNIEXPORT void JNICALL Java_com_lannoria_platform_LannoRiaPlatformJNI_onLoginBack(JNIEnv *env, jclass jni, jint ret,
                                                                                  jstring data) {
    receive(env, "onLoginBack", ret, data);
}

JNIEXPORT void JNICALL Java_com_lannoria_platform_LannoRiaPlatformJNI_onPayBack(JNIEnv *env, jclass jni, jint ret,
                                                                                jstring data) {
    receive(env, "onPayBack", ret, data);
}

JNIEXPORT void JNICALL Java_com_lannoria_platform_LannoRiaPlatformJNI_onEvent(JNIEnv *env, jclass jni, jint event,
                                                                              jstring data) {
    receive(env, "onEvent", event, data);
}
