/*
 * Maps a content or file Uri to a local file path through the MediaStore DATA column, and builds
 * on that to return a File or delete the file behind an image Uri. getFilePathFromUri and
 * deleteImageByUri return early on a null Uri.
 */
package com.elrezo.bridge.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageUtil {
    public static String getFilePathFromUri(Uri contentUri, Context context) {
        if (contentUri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        catch (Exception e) {
            // Fall back to a plain file:// URI when the content resolver can't resolve it
            String path = contentUri.toString();
            if (path.startsWith("file://")) {
                return path.substring(7);
            }
            else {
                return null;
            }
        }
        finally {
            if (cursor != null) {
                // Runs on every path, including the returns above, so a cursor that was opened is
                // released.
                cursor.close();
            }
        }
    }

    public static File getFileFromUri(Uri uri, Context context) {
        String path = getFilePathFromUri(uri, context);
        if (StringUtil.isEmpty(path)) {
            return null;
        } else {
            return new File(path);
        }

    }


    public static void deleteImageByUri(Uri uri, Context context) {
        if (uri == null) {
            return;
        }
        // Any failure, including no path being found, is swallowed, so the caller cannot tell
        // whether a file was deleted.
        try {
            File file = getFileFromUri(uri, context);
            if (file.exists()) {
                file.delete();
            }
        }catch (Exception e) {}
    }
}
