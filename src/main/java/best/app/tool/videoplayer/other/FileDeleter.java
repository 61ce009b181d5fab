/*
 * Stores the recent list as a JSON array of path strings under one key in its own preferences
 * file. check moves a played path to the front, and delete removes one. getRecent maps the stored
 * paths to current media store videos and writes back the list if any entry no longer matches.
 * load and save are the only code that reads and writes the key.
 */
package best.app.tool.videoplayer.other;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

import model.VideoItem2;

/**
 * The recently played list: video paths, newest first, kept in SharedPreferences.
 */
public class FileDeleter {

    private static final String PREFS = "recent_videos";
    private static final String KEY = "paths";

    /**
     * Puts the video first; a path already in the list moves up rather than repeating.
     */
    public static void check(Context context, VideoItem2 video) {
        ArrayList<String> paths = load(context);
        // remove drops the first match only, which is enough because check never stores a path
        // twice.
        paths.remove(video.getPath());
        paths.add(0, video.getPath());
        save(context, paths);
    }

    /**
     * Drops the video's entry; a video that has none leaves the list as it is.
     */
    public static void delete(Context context, VideoItem2 video) {
        ArrayList<String> paths = load(context);
        // The list is saved only when something was removed, so a path that is not in the list
        // causes no write.
        if (paths.remove(video.getPath())) {
            save(context, paths);
        }
    }

    /**
     * The recently played videos still in the media store, newest first. Entries whose video
     * is gone are dropped from the list for good.
     */
    public static ArrayList<VideoItem2> getRecent(Context context) {
        HashMap<String, VideoItem2> videos = new HashMap<>();
        // A path-keyed map of the whole store lets each stored path be matched directly. The
        // stored order, not the store's order, decides the result order.
        for (VideoItem2 video : new FileActions(context).getVideos()) {
            videos.put(video.getPath(), video);
        }
        ArrayList<String> paths = load(context);
        ArrayList<String> kept = new ArrayList<>();
        ArrayList<VideoItem2> recent = new ArrayList<>();
        for (String path : paths) {
            if (videos.containsKey(path)) {
                kept.add(path);
                recent.add(videos.get(path));
            }
        }
        // For example, five stored paths with two files gone leave three kept, and only then is
        // the list written back.
        if (kept.size() < paths.size()) {
            save(context, kept);
        }
        return recent;
    }

    private static ArrayList<String> load(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            // A missing key reads as an empty array. Unparsable text is logged and yields whatever
            // paths were read before the error, possibly none.
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                paths.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paths;
    }

    private static void save(Context context, ArrayList<String> paths) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate load sees the new list.
        prefs(context).edit().putString(KEY, new JSONArray(paths).toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
