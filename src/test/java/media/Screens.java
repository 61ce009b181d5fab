package media;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import R.VideoListFragment;
import R.VideoListFragment2;
import R.VideoPlaylistFragment;
import best.app.tool.videoplayer.Activity.FirstActivity;
import best.app.tool.videoplayer.Activity.VideoPlayerActivity;
import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.SplashExit.activities.ThirdSplashActivity;
import testsupport.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's moves on the main screen and its lists, as these tests make them. */
final class Screens {
    private Screens() {
    }

    /** Opens the main screen as a new user does: ThirdSplashActivity's Start, then the load. */
    static ActivityController<FirstActivity> startMain() throws Exception {
        Phone.linkServer();
        Activity third = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        third.findViewById(R.id.btnStart).performClick();
        // A slow phone: the screen draws before the list load (an AsyncTask) has run.
        List<Runnable> load = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(load::add);
        ActivityController<FirstActivity> main = start(third, FirstActivity.class);
        frame();
        ShadowPausedAsyncTask.reset();
        load.forEach(Runnable::run);
        frame();
        return main;
    }

    /** Builds and shows the activity that `from` just started, after checking it is a T. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets a frame pass so views lay out and rows bind. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Selects a tab and returns its list: 0 FOLDER, 1 VIDEO, 2 RECENT. */
    static RecyclerView tab(FirstActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        frame();
        if (position == 0) {
            return VideoListFragment.recyclerView;
        }
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoPlaylistFragment && (fragment instanceof VideoListFragment2) == (position == 2)) {
                return fragment.requireView().findViewById(R.id.shortVideoFrame);
            }
        }
        throw new AssertionError("no list for tab " + position);
    }

    /** A tap on a row, as the fragments' gesture detectors see it. */
    static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    /** Opens a row's menu and picks the item with that id. */
    static void menu(RecyclerView list, int position, int itemId) {
        list.getChildAt(position).findViewById(R.id.menuButton).performClick();
        frame();
        ListView items = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, itemId);
                frame();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a VIDEO row, lets the player start, and comes back to the main screen. */
    static void play(ActivityController<FirstActivity> main, int position) {
        tap(tab(main.get(), 1), position);
        Intent player = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        Robolectric.buildActivity(VideoPlayerActivity.class, player).create();
        main.resume();
        frame();
    }

    /** Every text under a view, joined by "|". */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    out.append(out.length() > 0 ? "|" : "").append(text);
                }
            }
        }
        return out.toString();
    }

    /** The texts of each row of a list, one line per row. */
    static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(texts(list.getChildAt(i))).append('\n');
        }
        return out.toString();
    }
}
