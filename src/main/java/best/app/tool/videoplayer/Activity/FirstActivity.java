/*
 * Builds the main screen: it colours the status bar, asks for system-settings write access with a
 * full-screen dialog when that access is missing, applies the stored theme to the root layout, and
 * starts a background load of videos and folders. The load replaces the two static lists
 * videoFolders and videos, which other classes can read. The tab pager is built only after the
 * load ends, in onPostExecute on the main thread. The theme number comes from the private "prefs"
 * file under the key "theme", and the theme button hands off to a listener built with this
 * activity.
 */
package best.app.tool.videoplayer.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSettings;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.other.FileActions;
import R.TabPagerAdapter;
import model.VideoItem;
import model.VideoItem2;

public class FirstActivity extends AppCompatActivity {

    /**
     * Static and shared across the app. Each load replaces the whole list rather than filling it,
     * so a reader that kept the old reference keeps the old contents. The list is sorted by name
     * after every load.
     */
    public static List<VideoItem> videoFolders = new ArrayList<VideoItem>();
    /**
     * Static list of every video found, replaced on each load and kept in the order
     * FileActions.getVideos returns.
     */
    public static List<VideoItem2> videos = new ArrayList<VideoItem2>();
    Context context;
    TabPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Page titles handed to TabPagerAdapter together with tabCount, which is set to the same
     * three.
     */
    CharSequence tabTitles[] = {"FOLDER", "VIDEO","RECENT"};
    TabLayout tabLayout;
    int tabCount = 3;
    SharedPreferences prefs;
    /**
     * Assigned only on API 21 and above and null below, which is why every theme branch tests it
     * before setting the status bar colour.
     */
    Window window;
    int themeIndex;
    private ImageView themeButton;
    RelativeLayout rootLayout;

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists from API 21, and it only takes effect once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and translucent status is cleared, so the order
        // here matters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Default status bar colour. A stored theme from 1 to 16 overwrites it further down.
            window.setStatusBarColor(getResources().getColor(R.color.myPrimaryDarkColor));
        }

        // The layout must be set before the findViewById calls for relLayout and themeButton
        // below, or they return null.
        setContentView(R.layout.activity_main);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        context = this;
        // Settings.System.canWrite exists from API 23 only, so older devices never see the
        // permission dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this) == false) {
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_permission);
                LinearLayout btnAllow = dialog.findViewById(R.id.btnPermissionAllow);
                // The click listener receives both this activity and the dialog, so it can act on
                // either of them.
                btnAllow.setOnClickListener(new WriteSettingsClickListener(this, dialog));
                dialog.show();
            }
        }

        // Theme_Activity opens the same private file and reads the same "theme" key.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // Defaults to 5 when nothing is stored, so a fresh install gets the theme_walpaper11
        // background and the walpaperPrimaryDark4 status bar.
        themeIndex = prefs.getInt("theme", 5);
        // The load runs asynchronously; the tabs are set up when it ends (onPostExecute), so the
        // fragments read the loaded lists rather than their previous contents.
        loadVideos(false);

        rootLayout = findViewById(R.id.relLayout);

        // Themes 1–8 use drawable backgrounds and 9–16 use flat colours. Any other stored value
        // keeps the layout's own background and the status bar colour set above. Below API 21
        // window stays null and only the background changes.
        if (themeIndex == 1) {
            // Example: a stored 1 sets the theme_flag1 drawable here and replaces the
            // myPrimaryDarkColor status bar set near the top with flagPrimaryDark.
            rootLayout.setBackgroundResource(R.drawable.theme_flag1);
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.flagPrimaryDark));
        }
        if (themeIndex == 2) {
            rootLayout.setBackgroundResource(R.drawable.theme_walpaper8);
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.walpaperPrimaryDark1));
        }
        if (themeIndex == 3) {
            rootLayout.setBackgroundResource(R.drawable.theme_walpaper9);
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.walpaperPrimaryDark2));
        }
        if (themeIndex == 4) {
            rootLayout.setBackgroundResource(R.drawable.theme_walpaper10);
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.walpaperPrimaryDark3));
        }
        if (themeIndex == 5) {
            rootLayout.setBackgroundResource(R.drawable.theme_walpaper11);
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.walpaperPrimaryDark4));
        }
        if (themeIndex == 6) {
            rootLayout.setBackgroundResource(R.drawable.theme_walpaper12);
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.walpaperPrimaryDark5));
        }
        if (themeIndex == 7) {
            rootLayout.setBackgroundResource(R.drawable.theme_walpaper13);
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.walpaperPrimaryDark6));
        }
        if (themeIndex == 8) {
            rootLayout.setBackgroundResource(R.drawable.theme_walpaper14);
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.walpaperPrimaryDark7));
        }
        if (themeIndex == 9) {
            // Flat-colour themes parse a hex literal on each call. Color.parseColor throws on a
            // malformed string, so these literals must stay in #RRGGBB form.
            rootLayout.setBackgroundColor(Color.parseColor("#009688"));
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark1));
        }
        if (themeIndex == 10) {
            rootLayout.setBackgroundColor(Color.parseColor("#e91e63"));
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.flagPrimaryDark1));
        }
        if (themeIndex == 11) {
            rootLayout.setBackgroundColor(Color.parseColor("#ffc107"));
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.flagPrimaryDark2));
        }
        if (themeIndex == 12) {
            rootLayout.setBackgroundColor(Color.parseColor("#ca3be3"));
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.flagPrimaryDark3));
        }
        if (themeIndex == 13) {
            rootLayout.setBackgroundColor(Color.parseColor("#673ab7"));
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.flagPrimaryDark4));
        }
        if (themeIndex == 14) {
            rootLayout.setBackgroundColor(Color.parseColor("#00bcd4"));
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.flagPrimaryDark5));
        }
        if (themeIndex == 15) {
            rootLayout.setBackgroundColor(Color.parseColor("#f56f40"));
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.flagPrimaryDark6));
        }
        if (themeIndex == 16) {
            rootLayout.setBackgroundColor(Color.parseColor("#795548"));
            if (window != null) window.setStatusBarColor(getResources().getColor(R.color.flagPrimaryDark7));
        }

        // themeButton must exist in activity_main, or the next line throws a NullPointerException.
        themeButton = findViewById(R.id.themeButton);
        themeButton.setOnClickListener(new OpenThemeClickListener(this));

    }

    /**
     * Called only from onPostExecute, once both static lists hold the loaded data. Each call
     * builds a new adapter and rebinds the pager and tabs, so a later load replaces what the tabs
     * show.
     */
    private void setupTabs() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, tabCount);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page and takes its label from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    // Async task for loading the videos and folders.
    private class LoadVideosTask extends AsyncTask<Boolean, Void, Void> {

        /**
         * Holds the flag passed to execute. doInBackground sets it and onPostExecute reads it
         * afterwards on the main thread.
         */
        boolean refreshVideos;

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Boolean... refresh) {
            // Only the first argument is read. loadVideos always passes exactly one.
            refreshVideos = refresh[0];

            // FileActions is built with the outer activity as its Context.
            FileActions videoUtils = new FileActions(FirstActivity.this);
            // These assignments to the static fields run on the background thread. Code on the
            // main thread sees the final lists once onPostExecute has run.
            videos = videoUtils.getVideos();
            videoFolders = videoUtils.getFolders();

            // Only folders are sorted; videos keep the order FileActions returned.
            // String.compareTo is case-sensitive, so a folder "Z" sorts before a folder "a".
            Collections.sort(videoFolders, new NameComparator());

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            if (refreshVideos) {

            }
            // Runs on the main thread after doInBackground returns, so the views can be touched
            // here.
            setupTabs();
        }

        /**
         * Orders folders by name. Every folder name must be non-null or compare throws.
         */
        class NameComparator implements Comparator<VideoItem> {
            @Override
            public int compare(VideoItem o1, VideoItem o2) {
                // Compares names with String.compareTo. It returns a negative, zero or positive
                // value, and equal names compare as 0, so duplicate names keep their relative
                // order under Collections.sort.
                return o1.getName().compareTo(o2.getName());
            }
        }

    }

    /**
     * Each call creates a new task, because an AsyncTask instance can be executed only once.
     */
    public void loadVideos(boolean refresh) {
        // Load folders and videos!
        new LoadVideosTask().execute(refresh);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling has been done by super.
        finish();

    }

}
