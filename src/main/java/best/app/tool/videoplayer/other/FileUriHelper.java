/*
 * Converts between video files and Uris. Both file-to-Uri methods give a file Uri for the path.
 * pathFromUri reverses either that or a media store content Uri by reading its DATA column.
 */
package best.app.tool.videoplayer.other;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns video files into Uris and back.
 */
public class FileUriHelper {

    /**
     * The Uri the player hands to MediaPlayer.
     */
    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * The Uri of a list row's file; pathFromUri turns it back into a path.
     */
    public static Uri uriFromFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a file Uri, or behind a media store content Uri (its DATA column).
     * Null when the store has no such row.
     */
    public static String pathFromUri(Context context, Uri uri) {
        // Any scheme other than content, including a null one, is treated as a file Uri whose path
        // is the file path.
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the first returned row is read, so the Uri is expected to name a single media row.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
