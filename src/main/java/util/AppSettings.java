/*
 * Keeps app-wide state in static fields, which every screen reads and writes directly: the app
 * lists, the privacy and account links, and the server base URL. It also offers a small set of
 * helpers. JSON responses are saved to and read from one private preferences file. The connection
 * check reports whether any network is connected, and the fonts are built from system font
 * families.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AppEntry;

/**
 * App-wide link settings: the lists and links from the app-link server, the cached JSON
 * responses, the connection check and the fonts of the splash screens.
 */
public class AppSettings {
    /**
     * These lists are shared across all screens and outlive any single activity.
     */
    public static ArrayList<AppEntry> apps = new ArrayList<>();
    public static ArrayList<AppEntry> tipApps = new ArrayList<>();
    public static String privacyLink;
    public static String acLink;
    /**
     * The app-link server; a run points it elsewhere with -Dlink.server=http://host:port.
     */
    public static String baseUrl = System.getProperty("link.server", "http://localhost:8080");
    /**
     * Follows each list's tag in the request path: the app's package name.
     */
    public static String urlSuffix = "best.app.tool.videoplayer";

    /**
     * The name of the preferences file. saveString and getCachedJson must use the same name to
     * find each other's values.
     */
    private static final String PREFS = "app_settings";

    /**
     * Every field and helper is static, so a new instance carries no state of its own.
     */
    public static AppSettings createSettings(Context context) {
        return new AppSettings();
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The saved response under key, or null when none was saved.
     */
    public static String getCachedJson(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Typeface getTitleFont(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    public static Typeface getBodyFont(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getButtonFont(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
