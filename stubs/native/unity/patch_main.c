/*
 * Stand-in for the Unity game's libpatchMain.so: ZGUnityPlayerActivity.patch_Main(path), with which the game
 * points its engine at the game files under path. No engine runs here, so it checks that the game's libmain.so
 * is under path/libs and prints the outcome (through Java's System.out).
 */
#include <jni.h>
#include <stdio.h>
#include <unistd.h>

JNIEXPORT void JNICALL Java_com_lannoria_basic_ZGUnityPlayerActivity_patch_1Main(JNIEnv *env, jobject activity,
                                                                                   jstring path) {
    const char *dir = (*env)->GetStringUTFChars(env, path, NULL);
    char lib[4096], line[4200];
    snprintf(lib, sizeof lib, "%s/libs/libmain.so", dir);
    snprintf(line, sizeof line, "patch_Main: %s %s", dir, access(lib, R_OK) == 0 ? "patched" : "has no libs/libmain.so");
    (*env)->ReleaseStringUTFChars(env, path, dir);

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}
