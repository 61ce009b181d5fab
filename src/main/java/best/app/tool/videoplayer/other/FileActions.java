/*
 * Wraps queries on the external video table of MediaStore. getVideos reads every row into
 * VideoItem2 objects, and the folder variant filters that full list by parent directory.
 * getFolders groups rows by parent directory with counts and byte totals. The delete methods
 * remove each file from disk and then its row. Every call queries afresh, nothing is cached, and a
 * null cursor gives an empty result.
 */
package best.app.tool.videoplayer.other;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import model.VideoItem;
import model.VideoItem2;

/**
 * Reads and deletes the phone's videos through MediaStore.Video.Media.
 */
public class FileActions {

    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private final Context context;

    public FileActions(Context context) {
        this.context = context;
    }

    /**
     * Every video in the media store, in its default order (by title).
     */
    public ArrayList<VideoItem2> getVideos() {
        ArrayList<VideoItem2> videos = new ArrayList<>();
        // This column order fixes the cursor indexes 0 to 7 read below, so adding or moving a
        // column means shifting those reads too.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MIME_TYPE};
        Cursor cursor = context.getContentResolver().query(VIDEOS, columns, null, null,
                MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            VideoItem2 video = new VideoItem2();
            video.setId(cursor.getLong(0));
            video.setPath(cursor.getString(1));
            // The location is the path's parent: /sdcard/Movies/a.mp4 gives /sdcard/Movies, which
            // is what getVideos(String) compares against.
            video.setLocation(new File(video.getPath()).getParent());
            video.setTitle(cursor.getString(2));
            video.setSize(cursor.getLong(3));
            video.setDuration(cursor.getLong(4));
            video.setDate(cursor.getLong(5));
            video.setDateModified(cursor.getLong(6));
            video.setMimeType(cursor.getString(7));
            videos.add(video);
        }
        cursor.close();
        return videos;
    }

    /**
     * The videos directly in folderPath (full path); those of its subfolders are left out.
     */
    public ArrayList<VideoItem2> getVideos(String folderPath) {
        ArrayList<VideoItem2> videos = new ArrayList<>();
        // Each call scans the whole store and filters in memory.
        for (VideoItem2 video : getVideos()) {
            // Comparing File objects rather than raw strings ignores a trailing separator: File
            // normalises "/a/b/" to "/a/b". The comparison is still exact, so subfolders never
            // match.
            if (new File(folderPath).equals(new File(video.getLocation()))) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * One item per folder holding videos: name is the folder's name, path its full path, the
     * file count its number of videos and the bytes their total size.
     */
    public ArrayList<VideoItem> getFolders() {
        // The LinkedHashMap keeps folders in the order their first video came from the cursor and
        // merges later videos into the same entry.
        LinkedHashMap<String, VideoItem> folders = new LinkedHashMap<>();
        // A null sort order leaves the row order to the provider.
        Cursor cursor = context.getContentResolver().query(VIDEOS,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows are grouped by parent path. For example, three rows in /x/Movies of 10, 20
                // and 30 bytes become one item with a count of 3 and 60 bytes.
                File folder = new File(cursor.getString(0)).getParentFile();
                VideoItem item = folders.get(folder.getPath());
                if (item == null) {
                    item = new VideoItem();
                    item.setName(folder.getName());
                    item.setPath(folder.getPath());
                    folders.put(folder.getPath(), item);
                }
                item.incrementFileCount();
                item.addBytes(cursor.getLong(1));
            }
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * Deletes each video's file and its media store row.
     */
    public void deleteVideos(ArrayList<Long> ids) {
        ContentResolver resolver = context.getContentResolver();
        // One id per query and per delete, bound as a selection argument rather than joined into
        // the SQL text.
        String selection = MediaStore.Video.Media._ID + " = ?";
        for (Long id : ids) {
            String[] args = {String.valueOf(id)};
            Cursor cursor = resolver.query(VIDEOS, new String[]{MediaStore.Video.Media.DATA},
                    selection, args, null);
            if (cursor != null) {
                // The path is read from the row before the row is deleted below, because the row
                // is where the path comes from here.
                if (cursor.moveToFirst()) {
                    new File(cursor.getString(0)).delete();
                }
                cursor.close();
            }
            // The row delete runs whether or not a row or file was found for this id.
            resolver.delete(VIDEOS, selection, args);
        }
    }

    /**
     * Deletes the videos directly in each folder (full paths), files and rows. The folders
     * themselves and anything else in them stay.
     */
    public void deleteFolders(ArrayList<String> paths) {
        // Ids are gathered for all folders first and then deleted in one pass. Each
        // getVideos(path) call rescans the whole store.
        ArrayList<Long> ids = new ArrayList<>();
        for (String path : paths) {
            for (VideoItem2 video : getVideos(path)) {
                ids.add(video.getId());
            }
        }
        deleteVideos(ids);
    }
}
