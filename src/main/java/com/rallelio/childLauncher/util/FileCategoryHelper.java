/*
 * Turns a FileCategory into a MediaStore query: getCategoryUri picks the table, getSelection
 * supplies a WHERE clause, and query runs both through the content resolver. All, Custom, Other
 * and Favorite have no URI, so query returns null for them.
 */
package com.rallelio.childLauncher.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashSet;
import java.util.Iterator;

public class FileCategoryHelper {
    private Context context;

    /**
     * Public and static, so any change to this set affects the Doc selection for every instance.
     */
    public static HashSet<String> mimeTypes = new DocMimeTypeSet();

    public enum FileCategory {
        All,
        Music,
        Video,
        Picture,
        Theme,
        Doc,
        Zip,
        Apk,
        Custom,
        Other,
        Favorite
    }


    public FileCategoryHelper(Context context) {
        this.context = context;
    }


    public Cursor query(FileCategory fCategory) {
        Uri uri = getCategoryUri(fCategory);
        String selection = getSelection(fCategory);
        // The caller must handle a null return and must close any cursor it receives.
        if (uri != null)
            return context.getContentResolver().query(uri, null, selection, null, null);
        else
            return null;
    }


    public Uri getCategoryUri(FileCategory fCategory) {
        Uri uri;
        switch (fCategory) {
            case Music:
                uri = MediaStore.Audio.Media.getContentUri("external");
                break;
            case Video:
                uri = MediaStore.Video.Media.getContentUri("external");
                break;
            case Picture:
                uri = MediaStore.Images.Media.getContentUri("external");
                break;
            case Theme:
            case Doc:
            case Zip:
            case Apk:
                // These four categories share the generic Files table and are told apart only by
                // their selection string.
                uri = MediaStore.Files.getContentUri("external");
                break;
            default:
                uri = null;
                break;
        }
        return uri;
    }

    public String getSelection(FileCategory fCategory) {
        String selection = null;
        switch (fCategory) {
            case Theme:
                // Matches on the file path suffix rather than on the MIME type.
                selection = "_data LIKE '%.mtz'";
                break;
            case Doc:
                selection = buildDocSelection();
                break;
            case Zip:
                selection = "(mime_type == 'application/zip')";
                break;
            case Apk:
                selection = "_data LIKE '%.apk'";
                break;
            default:
                break;
        }
        return selection;
    }


    /**
     * Example: for types a and b the loop builds "(mime_type=='a') OR (mime_type=='b') OR " and
     * the result is cut after the last ')', giving "(mime_type=='a') OR (mime_type=='b')". An
     * empty set makes lastIndexOf return -1, which yields an empty string.
     */
    private String buildDocSelection() {
        StringBuilder selection = new StringBuilder();
        Iterator<String> iterator = mimeTypes.iterator();
        while (iterator.hasNext()) {
            selection.append("(mime_type=='" + iterator.next() + "') OR ");
        }
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }


}
