/*
 * Holds one video's details, keeping size, duration and dates as raw numbers and turning them into
 * display text only when a getter is called. Sizes go through SizeFormatter, durations through
 * PlayerController.formatTime, and both dates through the shared day-month-year formatter. Two
 * items are equal when their paths are equal, so lists and sets of items match rows by file path.
 */
package model;

import best.app.tool.videoplayer.other.PlayerController;
import best.app.tool.videoplayer.other.SizeFormatter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One video row of the media store. It travels in the player's intent, hence Serializable.
 * Sizes, durations and dates are kept raw and formatted by the getters. Equality rests on the
 * path alone, as for VideoItem.
 */
public class VideoItem2 implements Serializable {
    private long id;
    private String title;
    private String path;
    private String location;
    private long size;
    private long duration;
    private long date;
    private long dateModified;
    private String mimeType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The full path of the folder holding the video.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSize() {
        return SizeFormatter.format(size, false);
    }

    public void setSize(long bytes) {
        this.size = bytes;
    }

    /**
     * "01:05" under an hour, "1:02:03" from an hour on.
     */
    public String getDuration() {
        // The duration is kept as a long of milliseconds but narrowed to int before formatting.
        return PlayerController.formatTime((int) duration);
    }

    public void setDuration(long millis) {
        this.duration = millis;
    }

    public String getDate() {
        return formatDate(date);
    }

    /**
     * @param seconds since the epoch, as the media store keeps DATE_ADDED
     */
    public void setDate(long seconds) {
        this.date = seconds;
    }

    public String getDateModified() {
        return formatDate(dateModified);
    }

    public void setDateModified(long seconds) {
        this.dateModified = seconds;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    private static String formatDate(long seconds) {
        // A new SimpleDateFormat is built on every call because the class is not thread-safe and
        // so cannot be shared. The stored seconds become milliseconds for Date, so 1700000000
        // becomes 1700000000000.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    @Override
    public boolean equals(Object obj) {
        // An item with a null path never equals anything, not even itself, because the null check
        // comes before the comparison.
        return obj instanceof VideoItem2 && path != null && path.equals(((VideoItem2) obj).path);
    }

    @Override
    public int hashCode() {
        // Uses the same path as equals, so equal items hash alike, and every null-path item lands
        // on 0.
        return path == null ? 0 : path.hashCode();
    }
}
