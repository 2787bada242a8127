package com.rallelio.childLauncher.ui.activity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Keeps the image files of a
 * folder (.jpg, .jpeg, .png, the types the MediaStore query asks for).
 */
class ImageFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }
}
