package best.app.tool.videoplayer.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

import best.app.tool.videoplayer.R;
import testsupport.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the player, opened from the VIDEO tab or by another app, and the RECENT tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private File root;
    private ActivityController<FirstActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        Phone.linkServer();
        root = Phone.mediaStore(null);
        // The phone's media framework: each file's duration, ready at once.
        String[] files = {"Movies/clip1.mp4", "Movies/clip2.mp4", "Camera/cam1.mp4"};
        int[] seconds = {65, 5, 125};
        for (int i = 0; i < files.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    uri(files[i])), new MediaInfo(seconds[i] * 1000, 0));
        }
        mainScreen = Robolectric.buildActivity(FirstActivity.class).setup();
        Phone.idleUntil(() -> ((ViewPager) mainScreen.get().findViewById(R.id.pager)).getAdapter() != null);
    }

    private Uri uri(String file) {
        return Uri.fromFile(new File(root, file));
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The list of a main screen tab: 1 VIDEO (cam1, clip1, clip2), 2 RECENT. */
    private RecyclerView list(int tab) {
        ((ViewPager) mainScreen.get().findViewById(R.id.pager)).setCurrentItem(tab);
        idle(100);
        return mainScreen.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView()
                .findViewById(R.id.shortVideoFrame);
    }

    /** Taps a VIDEO row as the list's gesture detector sees it, and shows the player it starts. */
    private VideoPlayerActivity open(int row) {
        View view = list(1).getChildAt(row);
        float x = view.getX() + view.getWidth() / 2f;
        float y = view.getY() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list(1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list(1).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);
        return play(shadowOf(mainScreen.get()).getNextStartedActivity());
    }

    /** Starts the player and gives it its surface, as a phone does once the window shows. */
    private static VideoPlayerActivity play(Intent intent) {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        FakeSurfaceHolder holder = shadowOf((SurfaceView) player.findViewById(R.id.surface_view))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        idle(10);
        return player;
    }

    /** Every shown text under a view, joined by "|". */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            out.append(out.length() > 0 && !text.isEmpty() ? "|" : "").append(text);
        }
        return out.toString();
    }

    private static String controls(VideoPlayerActivity player) {
        return texts(player.findViewById(R.id.fl_controller));
    }

    private static View find(View view, Predicate<View> wanted) {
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

    private static void click(VideoPlayerActivity player, String button) {
        assertTrue(button, find(player.findViewById(R.id.fl_controller),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals(button)).performClick());
        idle(10);
    }

    @Test
    public void videoTabTapPlaysThatVideo() {
        VideoPlayerActivity player = open(2);
        assertEquals(View.GONE, player.findViewById(R.id.loading_view).getVisibility());
        assertEquals(uri("Movies/clip2.mp4"), shadowOf(player.mediaPlayer).getSourceUri());
        idle(2600);
        assertEquals("clip2|00:02|00:05|Prev|Pause|Next|Landscape|Close", controls(player));
    }

    @Test
    public void playPauseSeekTapAndCompletion() {
        VideoPlayerActivity player = open(2);
        click(player, "Pause");
        assertFalse(player.isPlaying());
        click(player, "Play");
        assertTrue(player.isPlaying());
        SeekBar bar = (SeekBar) find(player.findViewById(R.id.fl_controller), v -> v instanceof SeekBar);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 4000, true);
        idle(10);
        assertEquals(4, player.getCurrentPosition() / 1000);

        // A tap on the player area shows or hides the controls; the end of the video shows them.
        player.findViewById(R.id.fl_player).performClick();
        assertEquals("", controls(player));
        player.findViewById(R.id.fl_player).performClick();
        assertTrue(controls(player), controls(player).startsWith("clip2|00:04|00:05|Prev|Pause|"));
        player.findViewById(R.id.fl_player).performClick();
        idle(1500);
        assertTrue(player.isComplete());
        assertEquals("clip2|00:05|00:05|Prev|Replay|Next|Landscape|Close", controls(player));
        click(player, "Replay");
        assertTrue(player.isPlaying());
    }

    @Test
    public void previousAndNextWalkTheListAndStopAtItsEnds() {
        VideoPlayerActivity player = open(0);
        idle(3000);
        click(player, "Prev");
        assertTrue(controls(player), controls(player).startsWith("cam1|00:00|02:05|"));
        click(player, "Next");
        assertTrue(controls(player), controls(player).startsWith("clip1|00:00|01:05|"));
        click(player, "Next");
        idle(1000);
        click(player, "Next"); // at the last item: clip2 plays on
        assertTrue(controls(player), controls(player).startsWith("clip2|00:01|00:05|"));
        assertEquals(uri("Movies/clip2.mp4"), shadowOf(player.mediaPlayer).getSourceUri());
    }

    @Test
    public void orientationToggleAndCloseReleasesAndFinishes() {
        VideoPlayerActivity player = open(1);
        click(player, "Landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        click(player, "Portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        MediaPlayer mediaPlayer = player.mediaPlayer;
        click(player, "Close");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        assertTrue(player.isFinishing());
    }

    @Test
    public void recentListsEachPlayedVideoOnceNewestFirst() {
        open(2);
        click(open(0), "Next");
        open(2);
        mainScreen.pause().stop().restart().start().resume();
        RecyclerView recent = list(2);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < recent.getChildCount(); i++) {
            titles.append(texts(recent.getChildAt(i)).split("\\|")[0]).append(' ');
        }
        assertEquals("clip2 clip1 cam1 ", titles.toString());
    }

    @Test
    public void anotherAppsViewIntentPlaysItsUriAndHasNoPlaylist() {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri("Movies/clip1.mp4"), "video/mp4");
        assertEquals(VideoPlayerActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClassName(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class.getName());
        VideoPlayerActivity player = play(intent);
        idle(2000);
        click(player, "Next");
        click(player, "Prev");
        assertEquals(uri("Movies/clip1.mp4"), shadowOf(player.mediaPlayer).getSourceUri());
        assertTrue(controls(player), controls(player).startsWith("00:02|01:05|"));
    }
}
