// Stand-in for the phone's media store: indexes the video files under root, answers queries and deletes.
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

/**
 * Register for authority "media". Each call first brings an in-memory SQLite table up to date
 * with the files under root (new files get new _ids, rows of vanished files go), then runs the
 * caller's projection, selection, args and order on it. A row Uri (.../media/ID) narrows the
 * call to that row. delete removes the files too.
 */
public class MediaStoreProvider extends ContentProvider {

    /** The folder whose videos the store holds; set before the provider is created. */
    public static File root;

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] types = {"mp4", "video/mp4", "m4v", "video/x-m4v", "3gp", "video/3gpp",
                "mov", "video/quicktime", "mkv", "video/x-matroska", "webm", "video/webm",
                "avi", "video/x-msvideo", "flv", "video/x-flv", "wmv", "video/x-ms-wmv"};
        for (int i = 0; i < types.length; i += 2) {
            TYPES.put(types[i], types[i + 1]);
        }
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The table lives only in memory, so unlike the persistent real store, every new provider
        // starts empty and hands out _ids from 1 again.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " title TEXT, _display_name TEXT, _size INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, mime_type TEXT, bucket_display_name TEXT,"
                + " duration INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] args, String sortOrder) {
        scan();
        return db.query("video", projection, selection(uri, selection), args(uri, args),
                null, null, sortOrder);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        scan();
        selection = selection(uri, selection);
        args = args(uri, args);
        Cursor cursor = db.query("video", new String[]{"_data"}, selection, args, null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("video", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Android's media store accepts inserts of new rows, but this stub always throws, so rows
        // come only from scanning the files under root.
        throw new UnsupportedOperationException("the stand-in only indexes files under root");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Likewise every update throws here, where the real media store lets a caller change a
        // row's columns.
        throw new UnsupportedOperationException("the stand-in only indexes files under root");
    }

    private static boolean isRow(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    private static String selection(Uri uri, String selection) {
        if (!isRow(uri)) {
            return selection;
        }
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] args(Uri uri, String[] args) {
        if (!isRow(uri)) {
            return args;
        }
        String[] all = args == null ? new String[1] : Arrays.copyOf(args, args.length + 1);
        all[all.length - 1] = uri.getLastPathSegment();
        return all;
    }

    private void scan() {
        HashSet<String> known = new HashSet<>();
        ArrayList<String> gone = new ArrayList<>();
        Cursor cursor = db.query("video", new String[]{"_data"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            (new File(cursor.getString(0)).exists() ? known : gone).add(cursor.getString(0));
        }
        cursor.close();
        for (String path : gone) {
            db.delete("video", "_data = ?", new String[]{path});
        }
        index(root, known);
    }

    private void index(File folder, HashSet<String> known) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                index(file, known);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String type = dot < 0 ? null : TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type == null || known.contains(file.getPath())) {
                continue;
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getPath());
            row.put("title", name.substring(0, dot));
            row.put("_display_name", name);
            row.put("_size", file.length());
            row.put("date_added", System.currentTimeMillis() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("mime_type", type);
            row.put("bucket_display_name", folder.getName());
            // Android's media scanner reads a duration from each supported container, but this
            // stub reads one only from an ISO media file's moov/mvhd box, so mkv, webm, avi, flv
            // and wmv files always get 0.
            row.put("duration", duration(file));
            db.insert("video", null, row);
        }
    }

    /**
     * Milliseconds from the 'mvhd' box of an ISO media file (mp4, 3gp, mov); 0 where none.
     */
    private static long duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return mvhd(in, 0, in.length());
        } catch (IOException e) {
            return 0;
        }
    }

    private static long mvhd(RandomAccessFile in, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return 0;
            }
            String name = new String(type, StandardCharsets.US_ASCII);
            if (name.equals("moov")) {
                return mvhd(in, pos + header, pos + size);
            }
            if (name.equals("mvhd")) {
                int version = in.read();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
            pos += size;
        }
        return 0;
    }
}
