/*
 * Drives the main screen the way a user reaches it, through the splash Start button, with the
 * default test media store behind it. Each test reads the results back off the screen: tab titles,
 * row texts, backgrounds, the status bar colour, dialogs and the intents the screen starts. Row
 * checks depend on the Screens helpers' format, which gives one line per laid-out row with that
 * row's shown texts joined by '|'. Themes are read from and written to the 'prefs' shared
 * preferences under the key 'theme', so a test that seeds a theme must do it before the screen
 * starts.
 */
package media;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import best.app.tool.videoplayer.Activity.FirstActivity;
import best.app.tool.videoplayer.Activity.Theme_Activity;
import best.app.tool.videoplayer.R;
import testsupport.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

/** The main screen reached through the Start button. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void firstStartListsFoldersVideosAndRecent() throws Exception {
        // The default store holds Camera/cam1.mp4 (125 s) and Movies/clip1.mp4 and clip2.mp4 (65 s
        // and 5 s); every row check below depends on exactly these files.
        Phone.mediaStore(null);
        ActivityController<FirstActivity> screen = startMain();
        FirstActivity main = screen.get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("FOLDER VIDEO RECENT", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText());

        String folders = rows(tab(main, 0));
        // Folders come one per row, Camera before Movies, each with its video count; the test
        // expects this exact order.
        assertTrue(folders, folders.matches("Camera\\|1 Files\\nMovies\\|2 Files\\n"));
        String videos = rows(tab(main, 1));
        // Durations read mm:ss, so 125 s is 02:05 and 65 s is 01:05; rows are expected sorted by
        // title (cam1, clip1, clip2), and each date is only matched by its shape.
        assertTrue(videos, videos.matches("(?s)cam1\\|02:05\\|\\d\\d \\w+ \\d{4}\\n"
                + "clip1\\|01:05\\|.*\\nclip2\\|00:05\\|.*\\n"));
        // Nothing has been played yet, so RECENT has no laid-out rows and gives the empty string.
        assertEquals("", rows(tab(main, 2)));

        // Play clip2, then cam1, from the VIDEO tab; back on the main screen RECENT has both.
        play(screen, 2);
        // Positions follow the VIDEO order above, so 2 is clip2 and 0 is cam1; cam1 was played
        // last, so it is expected first in RECENT.
        play(screen, 0);
        RecyclerView recent = tab(main, 2);
        assertTrue(rows(recent), rows(recent).matches("(?s)cam1\\|.*\\nclip2\\|.*\\n"));
    }

    @Test
    public void savedThemeSetsBackgroundAndStatusBar() throws Exception {
        Phone.mediaStore(null);
        FirstActivity main = startMain().get();
        View root = main.findViewById(R.id.relLayout);
        // With no theme saved, the root background comes from the theme_walpaper11 drawable and
        // the status bar takes walpaperPrimaryDark4.
        assertEquals(R.drawable.theme_walpaper11, shadowOf(root.getBackground()).getCreatedFromResId());
        assertEquals(main.getColor(R.color.walpaperPrimaryDark4), main.getWindow().getStatusBarColor());

        // commit writes synchronously, so the next main screen built here already reads theme 12
        // when it starts.
        main.getSharedPreferences("prefs", 0).edit().putInt("theme", 12).commit();
        main = startMain().get();
        root = main.findViewById(R.id.relLayout);
        // Theme 12 sets a plain ColorDrawable rather than a resource drawable, so its colour is
        // compared instead of a resource id.
        assertEquals(0xffca3be3, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(main.getColor(R.color.flagPrimaryDark3), main.getWindow().getStatusBarColor());
    }

    @Test
    public void allowOpensWriteSettingsAndClosesTheDialog() throws Exception {
        Phone.mediaStore(null);
        // As on a new install, the app may not write system settings.
        Application app = RuntimeEnvironment.getApplication();
        // The op is denied before the main screen is built, because the permission dialog is
        // expected as soon as the screen starts.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        FirstActivity main = startMain().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Allow must both launch the system write-settings screen and dismiss the dialog; the
        // launched intent is read from the activity's started queue.
        dialog.findViewById(R.id.btnPermissionAllow).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The data is a package: URI that names the app's own package.
        assertEquals("package:best.app.tool.videoplayer", settings.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void themePickerStoresEachOfTheSixteenThemes() throws Exception {
        Phone.mediaStore(null);
        // Theme 7 is saved before the screen starts, so the picker can be checked for marking the
        // saved theme.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putInt("theme", 7).commit();
        FirstActivity main = startMain().get();
        main.findViewById(R.id.themeButton).performClick();
        // start checks that the theme button's intent targets Theme_Activity before it builds the
        // picker.
        Theme_Activity picker = start(main, Theme_Activity.class).get();
        assertEquals("Apply", label(picker, 7));
        assertEquals(R.drawable.white_theme_choosed,
                shadowOf(picker.findViewById(R.id.themeOption7).getBackground()).getCreatedFromResId());

        // View ids in theme order: options[0] (themeOption17) is theme 1, themeOp25 to themeOp32
        // are themes 2 to 9, and themeOp18 to themeOp24 are themes 10 to 16.
        int[] options = {R.id.themeOption17, R.id.themeOp25, R.id.themeOp26, R.id.themeOp27,
                R.id.themeOp28, R.id.themeOp29, R.id.themeOp30, R.id.themeOp31, R.id.themeOp32,
                R.id.themeOp18, R.id.themeOp19, R.id.themeOp20, R.id.themeOp21, R.id.themeOp22,
                R.id.themeOp23, R.id.themeOp24};
        Intent back = null;
        // Each click must store its own number at once, mark only its own label Apply, and start
        // the main screen with FLAG_ACTIVITY_CLEAR_TOP; each round takes that intent off the
        // queue, so back ends as theme 16's intent.
        for (int theme = 1; theme <= 16; theme++) {
            picker.findViewById(options[theme - 1]).performClick();
            assertEquals(theme, picker.getSharedPreferences("prefs", 0).getInt("theme", 0));
            for (int other = 1; other <= 16; other++) {
                assertEquals(theme + "/" + other, other == theme ? "Apply" : "Apply Now", label(picker, other));
            }
            back = shadowOf(picker).getNextStartedActivity();
            assertEquals(FirstActivity.class.getName(), back.getComponent().getClassName());
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
        // A main screen built from the last intent must show the colour background of theme 16,
        // the last one stored.
        FirstActivity again = Robolectric.buildActivity(FirstActivity.class, back).setup().get();
        assertEquals(0xff795548, ((ColorDrawable) again.findViewById(R.id.relLayout).getBackground()).getColor());

        picker.findViewById(R.id.themeBackButton).performClick();
        assertTrue(picker.isFinishing());
    }

    private static String label(Theme_Activity picker, int theme) {
        // Labels are looked up by the resource names themeLabel1 to themeLabel16, so a theme
        // number maps straight to its label view.
        int id = picker.getResources().getIdentifier("themeLabel" + theme, "id", picker.getPackageName());
        return ((TextView) picker.findViewById(id)).getText().toString();
    }
}
