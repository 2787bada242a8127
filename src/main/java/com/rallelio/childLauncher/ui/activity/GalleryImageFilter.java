package com.rallelio.childLauncher.ui.activity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Stand-in written from its caller GalleryScanTask: keeps the image files of a folder (.jpg, .jpeg,
 * .png, the types the MediaStore query asks for).
 */
class GalleryImageFilter implements FilenameFilter {
    final GalleryScanTask task;

    GalleryImageFilter(GalleryScanTask galleryScanTask) {
        this.task = galleryScanTask;
    }

    @Override
    public boolean accept(File dir, String name) {
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }
}
