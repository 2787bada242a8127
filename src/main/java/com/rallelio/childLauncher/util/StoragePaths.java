/*
 * Both paths are computed once at class load: the external storage root and the app's download
 * folder beneath it.
 */
package com.rallelio.childLauncher.util;

import android.os.Environment;

public class StoragePaths {
    public static final String externalStorageDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    public static final String downloadDir = externalStorageDir + "/ChildLauncher/download";
}
