package com.rallelio.childLauncher.ui.activity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Stand-in written from its caller GalleryDetailActivity: keeps the image files of a folder (.jpg,
 * .jpeg, .png), as GalleryImageFilter does for the folder count.
 */
class ImageFileFilter implements FilenameFilter {
    final GalleryDetailActivity activity;

    ImageFileFilter(GalleryDetailActivity galleryDetailActivity) {
        this.activity = galleryDetailActivity;
    }

    @Override
    public boolean accept(File dir, String name) {
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }
}
