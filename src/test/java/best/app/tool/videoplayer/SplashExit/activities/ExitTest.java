/*
 * Tests the exit screen, its rate dialog and its exit dialog under Robolectric, with a stub link
 * server behind the app lists. The exit screen is reached by pressing Back on the third splash
 * screen. Its result is then passed back by hand to the screens that started it, which checks that
 * OK closes the whole splash chain and anything else leaves it open. The rate dialog appears after
 * a delay, and a saved "isRated" flag keeps it from appearing again.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import best.app.tool.videoplayer.R;
import testsupport.Phone;
import util.AppSettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

/** The exit screen, its rate dialog and its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Before
    public void setUp() {
        // Starts the stub server that supplies the app lists. Its return value is not needed here.
        Phone.linkServer();
    }

    /** Back on the third splash screen, as the user leaves it. */
    private static ExitActivity exitFrom(ThirdSplashActivity third) {
        third.onBackPressed();
        IntentForResult exit = shadowOf(third).getNextStartedActivityForResult();
        // Request code 3 is the one the third splash screen uses to start the exit screen.
        assertEquals(3, exit.requestCode);
        return Robolectric.buildActivity(ExitActivity.class, exit.intent).setup().get();
    }

    private static void pressBack(android.app.Dialog dialog) {
        // Runs pending main-thread work so the dialog is ready before the key events reach it.
        Phone.idle(0);
        long now = SystemClock.uptimeMillis();
        // A back press needs both DOWN and UP events to count as one press.
        dialog.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        dialog.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        Phone.idle(0);
    }

    @Test
    public void exitScreenShowsExitAppsAndItsAdSlot() {
        ThirdSplashActivity third = start(ThirdSplashActivity.class);
        // A connectivity change is what makes the third splash screen fetch the lists.
        Phone.connectivityChanged(third);
        // The exit grid shows the tip list, so the test waits until all three entries have
        // arrived.
        Phone.idleUntil(() -> AppSettings.tipApps.size() == 3);
        ExitActivity exit = exitFrom(third);
        RecyclerView grid = exit.findViewById(R.id.exit_recycler_view);
        Phone.idleUntil(() -> iconsLoaded(grid));
        assertEquals(Arrays.asList("Slideshow Maker", "Audio Converter", "GIF Maker"), names(grid));
        Phone.idle(1000);
        // The native ad loads nothing in tests. Its container stays empty, and the failure is
        // logged under the "kel's" tag.
        assertEquals(0, ((ViewGroup) exit.findViewById(R.id.exit_native_container)).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("kel's").stream().anyMatch(log -> log.msg.startsWith("onError")));
    }

    @Test
    public void rateDialogShowsUntilRated() {
        ExitActivity exit = start(ExitActivity.class);
        // The rate dialog is created only after a delay, which is why it is still null right after
        // start.
        assertNull(exit.rateDialog);
        Phone.idle(1000);
        assertTrue(exit.rateDialog.isShowing());
        exit.rateDialog.findViewById(R.id.rate_later).performClick();
        assertFalse(exit.rateDialog.isShowing());
        // "Later" closes the dialog without saving the rated flag, so it will show again on the
        // next visit.
        assertFalse(exit.prefs.getBoolean("isRated", false));

        exit = start(ExitActivity.class);
        Phone.idle(1000);
        exit.rateDialog.findViewById(R.id.rate_now).performClick();
        assertFalse(exit.rateDialog.isShowing());
        assertTrue(exit.prefs.getBoolean("isRated", false));
        // "Rate now" saves the flag and opens the store page for the app's own package.
        assertEquals(Uri.parse("market://details?id=best.app.tool.videoplayer"), shadowOf(exit).getNextStartedActivity().getData());

        exit = start(ExitActivity.class);
        Phone.idle(2000);
        // Once rated, the dialog is not created even after waiting twice as long.
        assertNull(exit.rateDialog);
    }

    @Test
    public void rateWithoutStoreAppToastsAndStillStoresRated() {
        // Makes starting an activity fail when nothing can handle the intent, as on a phone
        // without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ExitActivity exit = start(ExitActivity.class);
        Phone.idle(1000);
        exit.rateDialog.findViewById(R.id.rate_now).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // The flag is saved even when the store could not be opened.
        assertTrue(exit.prefs.getBoolean("isRated", false));
    }

    @Test
    public void exitDialogYesClosesTheAppAndNoKeepsThirdSplash() {
        SecondSplashActivity second = start(SecondSplashActivity.class);
        second.findViewById(R.id.btnNext).performClick();
        IntentForResult toThird = shadowOf(second).getNextStartedActivityForResult();
        ThirdSplashActivity third = Robolectric.buildActivity(ThirdSplashActivity.class, toThird.intent).setup().get();

        ExitActivity exit = exitFrom(third);
        exit.onBackPressed();
        pressBack(exit.exitDialog);
        // Back on the exit dialog does not dismiss it.
        assertTrue(exit.exitDialog.isShowing());
        exit.exitDialog.findViewById(R.id.exit_no).performClick();
        assertTrue(exit.isFinishing());
        // Robolectric does not pass results back between screens, so each result is delivered to
        // the caller by hand.
        shadowOf(third).receiveResult(exit.getIntent(), shadowOf(exit).getResultCode(), null);
        assertFalse(third.isFinishing());

        exit = exitFrom(third);
        exit.onBackPressed();
        exit.exitDialog.findViewById(R.id.exit_yes).performClick();
        // "Yes" sets RESULT_OK, which closes the third splash screen and then the second, one
        // result at a time.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        shadowOf(third).receiveResult(exit.getIntent(), shadowOf(exit).getResultCode(), null);
        assertTrue(third.isFinishing());
        shadowOf(second).receiveResult(toThird.intent, shadowOf(third).getResultCode(), null);
        assertTrue(second.isFinishing());
    }
}
