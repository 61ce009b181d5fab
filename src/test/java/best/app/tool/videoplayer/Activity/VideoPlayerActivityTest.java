/*
 * Tests the video player under Robolectric, against a fake media store set up by Phone. Videos are
 * opened from the main screen's VIDEO tab, from a VIEW intent sent by another app, or from an
 * explicit playlist. The tests read the player's controls as text joined by "|": title, position,
 * length, then the button labels. Simulated time is advanced with Phone.idle, so positions move
 * predictably. The tests check seeking, completion, moving through the list, orientation changes,
 * releasing the player, error toasts, the RECENT tab and how the surface is sized.
 */
package best.app.tool.videoplayer.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.other.ResizeSurfaceView;
import model.VideoItem2;
import testsupport.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

/** The player, opened from the VIDEO tab or by another app, and the RECENT tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * The folder Phone.mediaStore creates; file URIs for the test videos are built from it.
     */
    private File root;
    private ActivityController<FirstActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        root = Phone.mediaStore(null);
        mainScreen = startMain();
    }

    private Uri uri(String file) {
        return Uri.fromFile(new File(root, file));
    }

    /**
     * The controller's visible text. It is empty when the controls are hidden.
     */
    private static String controls(VideoPlayerActivity player) {
        return texts(player.findViewById(R.id.fl_controller));
    }

    @Test
    public void videoTabTapPlaysThatVideo() {
        // Index 2 of the VIDEO tab plays clip2, which is five seconds long.
        VideoPlayerActivity player = play(mainScreen, 2);
        assertEquals(View.GONE, player.findViewById(R.id.loading_view).getVisibility());
        assertEquals(uri("Movies/clip2.mp4"), shadowOf(player.mediaPlayer).getSourceUri());
        // 2600 ms of playback shows as 00:02, because the position is truncated to whole seconds.
        Phone.idle(2600);
        assertEquals("clip2|00:02|00:05|Prev|Pause|Next|Landscape|Close", controls(player));
    }

    @Test
    public void playPauseSeekTapAndCompletion() {
        VideoPlayerActivity player = play(mainScreen, 2);
        click(player, "Pause");
        assertFalse(player.isPlaying());
        click(player, "Play");
        assertTrue(player.isPlaying());
        SeekBar bar = (SeekBar) find(player.findViewById(R.id.fl_controller), v -> v instanceof SeekBar);
        // Calls the listener as a user drag would (fromUser is true), asking for a seek to 4000
        // ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 4000, true);
        Phone.idle(10);
        // The position is checked in whole seconds: 4000 ms / 1000 = 4.
        assertEquals(4, player.getCurrentPosition() / 1000);

        // A tap on the player area shows or hides the controls; the end of the video shows them.
        player.findViewById(R.id.fl_player).performClick();
        assertEquals("", controls(player));
        player.findViewById(R.id.fl_player).performClick();
        assertTrue(controls(player), controls(player).startsWith("clip2|00:04|00:05|Prev|Pause|"));
        player.findViewById(R.id.fl_player).performClick();
        // From 4 s, 1500 ms runs past the 5 s end, so the player completes and the button reads
        // Replay.
        Phone.idle(1500);
        assertTrue(player.isComplete());
        assertEquals("clip2|00:05|00:05|Prev|Replay|Next|Landscape|Close", controls(player));
        click(player, "Replay");
        assertTrue(player.isPlaying());
    }

    @Test
    public void previousAndNextWalkTheListAndStopAtItsEnds() {
        VideoPlayerActivity player = play(mainScreen, 0);
        Phone.idle(3000);
        click(player, "Prev");
        // Prev from the video at tab index 0 moves to cam1, and the position restarts at 00:00.
        assertTrue(controls(player), controls(player).startsWith("cam1|00:00|02:05|"));
        click(player, "Next");
        assertTrue(controls(player), controls(player).startsWith("clip1|00:00|01:05|"));
        click(player, "Next");
        Phone.idle(1000);
        // clip2 is the last item in the list, so Next changes nothing. The position, 1 s after the
        // earlier idle, shows it kept playing.
        click(player, "Next"); // at the last item: clip2 plays on
        assertTrue(controls(player), controls(player).startsWith("clip2|00:01|00:05|"));
        assertEquals(uri("Movies/clip2.mp4"), shadowOf(player.mediaPlayer).getSourceUri());
    }

    @Test
    public void orientationToggleAndCloseReleasesAndFinishes() {
        VideoPlayerActivity player = play(mainScreen, 1);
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
    public void backKeyClosesAndReleasesThePlayer() {
        VideoPlayerActivity player = play(mainScreen, 1);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        player.onBackPressed();
        assertTrue(player.isFinishing());
        playerScreen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
    }

    @Test
    public void aVideoThatCannotBePlayedShowsAMessageAndClosesThePlayer() throws Exception {
        // As on a phone, a player called in the wrong state throws.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        File gone = new File(root, "Movies/gone.mp4");
        // Makes setting this file as the data source throw the IOException, so the player's error
        // path runs.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(gone)), new IOException("No such file"));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(gone))
                .setClassName(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class.getName());
        assertTrue(player(view).isFinishing());
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());

        // Stepping onto a removed file, or onto a row without a path.
        VideoItem2 removed = new VideoItem2();
        removed.setPath(gone.getPath());
        for (VideoItem2 next : new VideoItem2[]{removed, new VideoItem2()}) {
            // Starts on a playable item, then steps onto the bad one with Next.
            ArrayList<VideoItem2> list = new ArrayList<>(Arrays.asList(FirstActivity.videos.get(1), next));
            Bundle info = new Bundle();
            info.putSerializable("video_list", list);
            // The data URI is cleared so the player works only from the "video_list" inside the
            // "video_info" bundle.
            VideoPlayerActivity player = player(new Intent(view).setData(null).putExtra("video_info", info));
            assertTrue(player.isPlaying());
            click(player, "Next");
            assertTrue(player.isFinishing());
        }
        // Three toasts: one from the VIEW intent, and one from each pass of the loop.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentListsEachPlayedVideoOnceNewestFirst() {
        play(mainScreen, 2);
        // Each of the three plays adds an entry to RECENT, and clip2 is played twice.
        click(play(mainScreen, 0), "Next");
        play(mainScreen, 2);
        // Running the main screen through pause, stop, restart, start and resume makes the RECENT
        // tab reload.
        mainScreen.pause().stop().restart().start().resume();
        // Without DOTALL, the pattern strips only from each row's first "|" to the end of that
        // row, so just the titles are left.
        assertEquals("clip2\nclip1\ncam1\n", rows(tab(mainScreen.get(), 2)).replaceAll("\\|.*", ""));
    }

    @Test
    public void anotherAppsViewIntentPlaysItsUriAndHasNoPlaylist() {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri("Movies/clip1.mp4"), "video/mp4");
        // Checks that the manifest's intent filter sends a video VIEW intent to the player.
        assertEquals(VideoPlayerActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClassName(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class.getName());
        VideoPlayerActivity player = player(intent);
        Phone.idle(2000);
        click(player, "Next");
        click(player, "Prev");
        assertEquals(uri("Movies/clip1.mp4"), shadowOf(player.mediaPlayer).getSourceUri());
        // A VIEW intent has no title, so the controls start with the times. Next and Prev do
        // nothing because there is no playlist, and the source stays clip1.
        assertTrue(controls(player), controls(player).startsWith("00:02|01:05|"));
    }

    @Test
    public void surfaceKeepsTheVideosAspectRatioInAWideOrTallArea() {
        ResizeSurfaceView surface = play(mainScreen, 1).surfaceView;
        // The area is 1000/500 = 2, wider than 1920/1080 ≈ 1.78, so height sets the size: 500 ×
        // 1920 / 1080 = 888.9, truncated to 888.
        surface.adjustSize(1000, 500, 1920, 1080);
        assertEquals("888x500", surface.getLayoutParams().width + "x" + surface.getLayoutParams().height);
        // A tall area is bound by its width: 500 × 1080 / 1920 = 281.25, truncated to 281.
        surface.adjustSize(500, 1000, 1920, 1080);
        assertEquals("500x281", surface.getLayoutParams().width + "x" + surface.getLayoutParams().height);
    }
}
