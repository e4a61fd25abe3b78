/*
 * Stand-in for the native library of com.cyletix.utils.PatchUtils (libApkPatchLibrary.so): PatchUtils.patch(old, new,
 * patch) builds the new file from the old one and a classic bsdiff patch (BSDIFF40: header, then bzip2'd control,
 * diff and extra blocks, as Debian's bsdiff writes it) and answers 0, or -1 when a file can't be read or written or
 * the patch is corrupt. The old file is read whole first, so old and new may be the same file.
 */
#include <jni.h>
#include <bzlib.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static long offtin(const unsigned char *buf) {
    long y = buf[7] & 0x7F;
    for (int i = 6; i >= 0; i--) y = y * 256 + buf[i];
    return (buf[7] & 0x80) ? -y : y;
}

/* Opens the bzip2 block that starts at offset in the patch. */
static BZFILE *block(const char *path, long offset, FILE **file) {
    int error;
    if ((*file = fopen(path, "rb")) == NULL) return NULL;
    if (fseek(*file, offset, SEEK_SET) != 0) return NULL;
    return BZ2_bzReadOpen(&error, *file, 0, 0, NULL, 0);
}

static int readAll(BZFILE *bz, unsigned char *buf, long length) {
    int error;
    return length == 0 || (BZ2_bzRead(&error, bz, buf, (int) length) == length
            && (error == BZ_OK || error == BZ_STREAM_END));
}

static int bspatch(const char *oldPath, const char *newPath, const char *patchPath) {
    unsigned char header[32], buf[8], *old = NULL, *new = NULL;
    FILE *f, *cf = NULL, *df = NULL, *ef = NULL;
    BZFILE *cbz = NULL, *dbz = NULL, *ebz = NULL;
    long oldSize = 0, newSize, ctrlLength, diffLength, oldPos = 0, newPos = 0, ctrl[3];
    int result = -1, error;

    if ((f = fopen(patchPath, "rb")) == NULL) return -1;
    int read = fread(header, 1, 32, f) == 32;
    fclose(f);
    if (!read || memcmp(header, "BSDIFF40", 8) != 0) return -1;
    ctrlLength = offtin(header + 8);
    diffLength = offtin(header + 16);
    newSize = offtin(header + 24);
    if (ctrlLength < 0 || diffLength < 0 || newSize < 0) return -1;

    if ((f = fopen(oldPath, "rb")) == NULL) return -1;
    fseek(f, 0, SEEK_END);
    oldSize = ftell(f);
    fseek(f, 0, SEEK_SET);
    old = oldSize < 0 ? NULL : malloc(oldSize + 1);
    read = old != NULL && (long) fread(old, 1, oldSize, f) == oldSize;
    fclose(f);
    if (!read || (new = malloc(newSize + 1)) == NULL) goto done;

    if ((cbz = block(patchPath, 32, &cf)) == NULL || (dbz = block(patchPath, 32 + ctrlLength, &df)) == NULL
            || (ebz = block(patchPath, 32 + ctrlLength + diffLength, &ef)) == NULL) goto done;
    while (newPos < newSize) {
        for (int i = 0; i < 3; i++) {
            if (!readAll(cbz, buf, 8)) goto done;
            ctrl[i] = offtin(buf);
        }
        if (ctrl[0] < 0 || ctrl[1] < 0 || newPos + ctrl[0] > newSize) goto done;
        if (!readAll(dbz, new + newPos, ctrl[0])) goto done;
        for (long i = 0; i < ctrl[0]; i++) {
            if (oldPos + i >= 0 && oldPos + i < oldSize) new[newPos + i] += old[oldPos + i];
        }
        newPos += ctrl[0];
        oldPos += ctrl[0];
        if (newPos + ctrl[1] > newSize) goto done;
        if (!readAll(ebz, new + newPos, ctrl[1])) goto done;
        newPos += ctrl[1];
        oldPos += ctrl[2];
    }

    if ((f = fopen(newPath, "wb")) != NULL) {
        int written = (long) fwrite(new, 1, newSize, f) == newSize;
        if (fclose(f) == 0 && written) result = 0;
    }

done:
    if (cbz) BZ2_bzReadClose(&error, cbz);
    if (dbz) BZ2_bzReadClose(&error, dbz);
    if (ebz) BZ2_bzReadClose(&error, ebz);
    if (cf) fclose(cf);
    if (df) fclose(df);
    if (ef) fclose(ef);
    free(old);
    free(new);
    return result;
}

JNIEXPORT jint JNICALL Java_com_cyletix_utils_PatchUtils_patch(JNIEnv *env, jclass clazz, jstring oldApk,
                                                               jstring newApk, jstring patch) {
    const char *oldPath = (*env)->GetStringUTFChars(env, oldApk, NULL);
    const char *newPath = (*env)->GetStringUTFChars(env, newApk, NULL);
    const char *patchPath = (*env)->GetStringUTFChars(env, patch, NULL);
    int result = bspatch(oldPath, newPath, patchPath);
    (*env)->ReleaseStringUTFChars(env, oldApk, oldPath);
    (*env)->ReleaseStringUTFChars(env, newApk, newPath);
    (*env)->ReleaseStringUTFChars(env, patch, patchPath);
    return result;
}
