/*
 * Stand-in for com.torrinor.android.zipfile.APKExpansionSupport, a renamed copy of Google's APK expansion zip
 * library (not served by any package registry). Only what the game's launcher calls: the zip files given,
 * read through java.util.zip.
 */
package com.torrinor.android.zipfile;

import java.io.IOException;

public class APKExpansionSupport {

    /**
     * The files as one zip: an entry of a later file stands over the same entry of an earlier one.
     */
    public static ZipResourceFile getResourceZipFile(String[] expansionFiles) throws IOException {
        return new ZipResourceFile(expansionFiles);
    }
}
