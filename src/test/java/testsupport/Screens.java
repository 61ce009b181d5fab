/*
 * Drives the app's screens as a user and a phone do and reads the results back as text. Navigation
 * goes through the current activity's queue of started activities: a click or tap makes the app
 * start something, and start(from, type) takes that intent and builds the next screen, so each
 * intent can be read only once. The readers flatten views into text: texts joins shown TextViews
 * with '|', rows gives one laid-out row per line, and find walks the view tree depth first. Every
 * move ends by running the main looper, so tests always read a settled screen.
 */
package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import best.app.tool.videoplayer.Activity.FirstActivity;
import best.app.tool.videoplayer.Activity.VideoPlayerActivity;
import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.SplashExit.activities.ThirdSplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's moves on the app's screens, and what tests read off them. */
public final class Screens {
    private Screens() {
    }

    /** Builds and shows an activity as the launcher starts it. */
    public static <T extends Activity> T start(Class<T> type) {
        // setup runs create, start, postCreate, resume and visible, so the screen is laid out when
        // it is returned.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Builds and shows the activity that `from` just started, after checking it is a T. */
    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // Takes the intent off the queue, so a second call sees the next intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with both class names when the app opened a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the main screen as a new user does: ThirdSplashActivity's Start, then the load. */
    public static ActivityController<FirstActivity> startMain() {
        // The link server and the app's static lists are set up first, so the splash and main
        // screens start from empty lists.
        Phone.linkServer();
        Activity third = start(ThirdSplashActivity.class);
        third.findViewById(R.id.btnStart).performClick();
        // A slow phone: the screen draws before the list load (an AsyncTask) has run.
        List<Runnable> load = new ArrayList<>();
        // Every AsyncTask started while the main screen is built is held in load instead of being
        // run.
        ShadowPausedAsyncTask.overrideExecutor(load::add);
        ActivityController<FirstActivity> main = start(third, FirstActivity.class);
        // The screen shows and lays out while its lists are still empty.
        Phone.idle(100);
        // The default executor is restored before the held tasks run, so any tasks they start are
        // not added to load.
        ShadowPausedAsyncTask.reset();
        // Runs the held loads now, then idles so the results they post to the main looper reach
        // the lists.
        load.forEach(Runnable::run);
        Phone.idle(100);
        return main;
    }

    /** Selects a main screen tab and returns its list: 0 FOLDER, 1 VIDEO, 2 RECENT. */
    public static RecyclerView tab(FirstActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        // Lets the pager settle and the page's list lay out before the page is looked up.
        Phone.idle(100);
        // Pages are found by the tag a FragmentPagerAdapter gives them; FOLDER's list is
        // recyclerView, and the other two tabs use shortVideoFrame.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":"
                + position).requireView().findViewById(position == 0 ? R.id.recyclerView : R.id.shortVideoFrame);
    }

    /** A tap on a row, as the lists' gesture detectors see it. */
    public static void tap(RecyclerView list, int position) {
        // Only laid-out rows are children, so position must point at a visible row.
        View row = list.getChildAt(position);
        // Touches the row's centre in the list's own coordinates.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later, like a finger tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waiting past the double-tap timeout lets a GestureDetector confirm a single tap, which
        // is when lists that use one act on it.
        Phone.idle(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    /** Opens a row's menu and picks the item with that id. */
    public static void menu(RecyclerView list, int position, int itemId) {
        list.getChildAt(position).findViewById(R.id.menuButton).performClick();
        Phone.idle(100);
        // The popup is the application's latest popup window, and its items sit in the first
        // ListView under its content view.
        ListView items = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), v -> v instanceof ListView);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by menu id, not by position or title.
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // A click with no view still reaches the list's item click listener, which picks
                // the menu item.
                items.performItemClick(null, i, itemId);
                Phone.idle(100);
                return;
            }
        }
        // Fails the test when the menu has no item with that id.
        throw new AssertionError("no menu item " + itemId);
    }

    /** Taps a VIDEO row and shows the player it starts, while the main screen waits behind it. */
    public static VideoPlayerActivity play(ActivityController<FirstActivity> main, int position) {
        tap(tab(main.get(), 1), position);
        // The main screen is paused before the player is built and resumed after, the order a
        // phone uses; tests read RECENT only after this resume.
        main.pause();
        VideoPlayerActivity player = player(shadowOf(main.get()).getNextStartedActivity());
        main.resume();
        return player;
    }

    /** The last player that player(Intent) started, to drive its lifecycle on. */
    public static ActivityController<VideoPlayerActivity> playerScreen;

    /** Starts the player and gives it its surface, as a phone does once the window shows. */
    public static VideoPlayerActivity player(Intent intent) {
        // Kept in playerScreen so tests can drive this player's lifecycle later; every call
        // replaces it.
        playerScreen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity player = playerScreen.get();
        // Robolectric gives the SurfaceView a fake holder that never creates a surface by itself.
        FakeSurfaceHolder holder = shadowOf((SurfaceView) player.findViewById(R.id.surface_view))
                .getFakeSurfaceHolder();
        // Loops over a copy, so a callback that adds or removes callbacks cannot disturb the
        // iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Phone.idle(10);
        return player;
    }

    /** Every shown text under a view, joined by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            // isShown checks the view's ancestors too, so texts under a gone or invisible parent
            // give an empty string.
            return view.isShown() ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder out = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // Empty texts add no separator: children giving 'a', '' and 'b' join to a|b.
            out.append(out.length() > 0 && !text.isEmpty() ? "|" : "").append(text);
        }
        return out.toString();
    }

    /** The texts of each row of a list, one line per row. */
    public static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Counts laid-out children, not adapter items, so rows scrolled out of view are left out,
        // and a list with none gives the empty string.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(texts(list.getChildAt(i))).append('\n');
        }
        return out.toString();
    }

    /** The first view under (or at) a view that is wanted. */
    public static View find(View view, Predicate<View> wanted) {
        // Depth first, parent before children; returns the first match, or null when nothing
        // matches.
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the button showing that text on a screen. */
    public static void click(Activity screen, String button) {
        // performClick returns true only when a click listener ran, so a button without one fails
        // with its text as the message.
        assertTrue(button, find(screen.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals(button)).performClick());
        Phone.idle(10);
    }

    /** The names in a link grid's cells, once laid out. */
    public static List<String> names(RecyclerView grid) {
        // Idles first so the grid's cells are laid out and bound.
        Phone.idle(50);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every cell must hold a link_name TextView.
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.link_name)).getText().toString());
        }
        return names;
    }

    /**
     * True when at least one cell is laid out and every cell's link_icon has a drawable; an empty
     * grid counts as not loaded.
     */
    public static boolean iconsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.link_icon)).getDrawable() == null) return false;
        }
        return grid.getChildCount() > 0;
    }

    /**
     * Returns the adapter's item count, or -1 when no adapter is set yet, so tests can tell an
     * unset grid from an empty one.
     */
    public static int count(RecyclerView grid) {
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }
}
