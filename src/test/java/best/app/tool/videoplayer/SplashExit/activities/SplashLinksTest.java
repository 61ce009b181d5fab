/*
 * Tests the splash screens against a stub link server under Robolectric. The screens fetch the
 * splash and exit app lists when connectivity changes, save the JSON they get, and fall back to
 * that saved copy when offline. The tests check the grids, the links the cells open, and what
 * happens when the server is broken or down. They also check that the one-time gm ping goes to a
 * server of its own, and they follow the buttons and results passed between the second splash,
 * third splash, web, creation and main screens.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import best.app.tool.videoplayer.Activity.FirstActivity;
import best.app.tool.videoplayer.R;
import stubs.LinkServer;
import testsupport.Phone;
import util.AppSettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

/** The splash screens, their app-link grids and the gm ping, against the stub link server. */
@RunWith(RobolectricTestRunner.class)
public class SplashLinksTest {
    /**
     * The splash list exactly as the stub server returns it, in order.
     */
    static final List<String> SPLASH = Arrays.asList("Photo Editor", "Music Player", "Video Cutter", "Status Saver", "Screen Recorder");
    LinkServer server;

    @Before
    public void setUp() {
        server = Phone.linkServer();
    }

    /**
     * Triggers a fetch, then waits until the tip list has its three entries, the grid has five
     * cells and every icon has loaded.
     */
    private RecyclerView loaded(Activity screen, int grid) {
        Phone.connectivityChanged(screen);
        RecyclerView view = screen.findViewById(grid);
        Phone.idleUntil(() -> AppSettings.tipApps.size() == 3 && count(view) == 5 && iconsLoaded(view));
        return view;
    }

    @Test
    public void splashShowsTitleAndOpensSecondSplashAfterFourSeconds() {
        SplashScreen splash = start(SplashScreen.class);
        assertEquals("Video Player", ((TextView) splash.findViewById(R.id.splashscreen_text)).getText().toString());
        // Back is ignored on the splash screen: it neither finishes it nor skips the wait.
        splash.onBackPressed();
        Phone.connectivityChanged(splash);
        // At 3900 ms nothing has happened yet. The next 100 ms reaches the 4000 ms delay, when the
        // second splash screen opens and the splash finishes.
        Phone.idle(3900);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        Phone.idle(100);
        assertEquals(SecondSplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondSplashFillsGridFromLinkServerAndCellTapOpensLink() {
        SecondSplashActivity second = start(SecondSplashActivity.class);
        RecyclerView grid = loaded(second, R.id.recycler_view);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(SPLASH, names(grid));
        // Both responses are saved under their keys so an offline start can use them.
        assertTrue(AppSettings.getCachedJson(second, "splash_json").contains("Screen Recorder"));
        assertTrue(AppSettings.getCachedJson(second, "exit_json").contains("GIF Maker"));
        assertEquals("GIF Maker", AppSettings.tipApps.get(2).getName());
        // The privacy link from the server is resolved against the stub's own address.
        assertEquals("http://127.0.0.1:" + server.port() + "/privacy.html", AppSettings.privacyLink);
        assertEquals("market://search?q=pub:Best+App+Tool", AppSettings.acLink);

        grid.getChildAt(1).performClick();
        Intent view = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=best.app.tool.musicplayer"), view.getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The first cell's link has no app to handle it once checkActivities is on, so a toast is
        // shown instead.
        grid.getChildAt(0).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineGridComesFromSavedSplashJsonOnlyWhenStatusTrue() throws Exception {
        // The list as an earlier online start saved it.
        URL list = new URL(AppSettings.baseUrl + "/app_link/best_tool_media_apps_splash/" + AppSettings.urlSuffix);
        JSONObject saved = new JSONObject(new String(list.openStream().readAllBytes(), StandardCharsets.UTF_8));
        Phone.setOnline(false);
        SecondSplashActivity second = start(SecondSplashActivity.class);
        // A saved copy whose status is false is ignored, so the grid never gets an adapter.
        AppSettings.saveString(second, "splash_json", saved.put("status", false).toString());
        Phone.connectivityChanged(second);
        assertNull(((RecyclerView) second.findViewById(R.id.recycler_view)).getAdapter());
        AppSettings.saveString(second, "splash_json", saved.put("status", true).toString());
        Phone.connectivityChanged(second);
        assertEquals(SPLASH, names(second.findViewById(R.id.recycler_view)));
        // The privacy link also comes from the saved copy.
        assertEquals(saved.getString("privacy_link"), AppSettings.privacyLink);
    }

    @Test
    public void offlineCacheWithMalformedEntryLeavesGridsEmpty() {
        Phone.setOnline(false);
        SecondSplashActivity second = start(SecondSplashActivity.class);
        // An entry without the link fields cannot be used, so both splash grids stay empty rather
        // than showing a broken cell.
        AppSettings.saveString(second, "splash_json", "{\"status\":true,\"data\":[{\"application_name\":\"No link\"}]}");
        Phone.connectivityChanged(second);
        assertTrue(names(second.findViewById(R.id.recycler_view)).isEmpty());
        ThirdSplashActivity third = start(ThirdSplashActivity.class);
        Phone.connectivityChanged(third);
        assertTrue(names(third.findViewById(R.id.recycler_view_nativebanner)).isEmpty());
    }

    @Test
    public void serverDownOrBrokenJsonLeavesGridEmpty() throws Exception {
        // A broken server's response is neither shown nor saved.
        server.setBroken(true);
        try {
            SecondSplashActivity second = start(SecondSplashActivity.class);
            Phone.connectivityChanged(second);
            RecyclerView grid = second.findViewById(R.id.recycler_view);
            Phone.idleUntil(() -> count(grid) == 0);
            assertEquals(0, count(grid));
            assertNull(AppSettings.getCachedJson(second, "splash_json"));
        } finally {
            server.setBroken(false);
        }
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppSettings.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        SecondSplashActivity second = start(SecondSplashActivity.class);
        Phone.connectivityChanged(second);
        RecyclerView grid = second.findViewById(R.id.recycler_view);
        Phone.idleUntil(() -> count(grid) == 0);
        assertEquals(0, count(grid));
    }

    /** A server of its own, so pings of other tests' screens don't count. */
    private LinkServer gmServer() {
        // Port 0 lets the stub take any free port, so this test does not clash with the shared
        // server.
        LinkServer own = new LinkServer(0);
        own.start();
        AppSettings.baseUrl = "http://127.0.0.1:" + own.port();
        return own;
    }

    private String gm() {
        // The "gm" flag lives in the preferences file named after the package. It is "" before the
        // first start, "0" while the ping is waiting, and "1" after the ping is sent.
        return RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0).getString("gm", "");
    }

    @Test
    public void gmPingIsSentOnceOnFirstStart() throws Exception {
        LinkServer own = gmServer();
        try {
            assertEquals("", gm());
            start(SecondSplashActivity.class);
            Phone.idleUntil(() -> own.pings().size() > 0);
            assertEquals("1", gm());
            start(SecondSplashActivity.class);
            // Gives any second ping time to arrive before checking there was only one.
            Thread.sleep(300);
            assertEquals(Arrays.asList("/gm"), own.pings());
        } finally {
            own.stop();
        }
    }

    @Test
    public void gmPingWaitsOfflineAndGoesOutOnNextOnlineStart() throws Exception {
        LinkServer own = gmServer();
        try {
            Phone.setOnline(false);
            start(SecondSplashActivity.class);
            Thread.sleep(300);
            // Offline, the ping is held back with the flag at "0" and sent on the next online
            // start.
            assertEquals("0", gm());
            assertTrue(own.pings().isEmpty());
            Phone.setOnline(true);
            start(SecondSplashActivity.class);
            Phone.idleUntil(() -> own.pings().size() > 0);
            assertEquals(Arrays.asList("/gm"), own.pings());
            assertEquals("1", gm());
        } finally {
            own.stop();
        }
    }

    @Test
    public void nextOpensThirdSplashWhoseOkResultClosesSecond() {
        SecondSplashActivity second = start(SecondSplashActivity.class);
        second.findViewById(R.id.btnNext).performClick();
        IntentForResult third = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(ThirdSplashActivity.class.getName(), third.intent.getComponent().getClassName());
        // Any result other than OK leaves the second splash screen open.
        shadowOf(second).receiveResult(third.intent, Activity.RESULT_CANCELED, null);
        assertFalse(second.isFinishing());
        shadowOf(second).receiveResult(third.intent, Activity.RESULT_OK, null);
        assertTrue(second.isFinishing());
    }

    @Test
    public void thirdSplashShowsSplashListInThreeColumnsAndFromCacheOffline() {
        RecyclerView grid = loaded(start(ThirdSplashActivity.class), R.id.recycler_view_nativebanner);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(names(grid).containsAll(SPLASH));
        // The offline start shows the list saved by the online start just before it.
        Phone.setOnline(false);
        ThirdSplashActivity third = start(ThirdSplashActivity.class);
        Phone.connectivityChanged(third);
        assertTrue(names(third.findViewById(R.id.recycler_view_nativebanner)).containsAll(SPLASH));
    }

    @Test
    public void privacyButtonOpensWebActivityWhoseUpButtonCloses() {
        ThirdSplashActivity third = start(ThirdSplashActivity.class);
        loaded(third, R.id.recycler_view_nativebanner);
        third.findViewById(R.id.open_page_button).performClick();
        // start(third, ...) builds the activity that the privacy button just launched.
        WebActivity web = start(third, WebActivity.class).get();
        assertEquals("Privacy Policy", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(AppSettings.privacyLink, shadowOf((android.webkit.WebView) web.findViewById(R.id.activity_main_webview)).getLastLoadedUrl());
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
        String link = AppSettings.privacyLink;
        // With no privacy link, or when offline, the button shows a toast and starts nothing,
        // which is why the count reaches 2.
        AppSettings.privacyLink = null;
        third.findViewById(R.id.open_page_button).performClick();
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        AppSettings.privacyLink = link;
        Phone.setOnline(false);
        third.findViewById(R.id.open_page_button).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(third).getNextStartedActivity());
        // A page link that no app on the phone opens shows a message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        android.webkit.WebView page = web.findViewById(R.id.activity_main_webview);
        // Returning true means the web view handled the link itself; because no app can open it, a
        // toast is shown.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:privacy@example.org"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareImageSharesLauncherIconThroughFileProvider() {
        ThirdSplashActivity third = start(ThirdSplashActivity.class);
        third.findViewById(R.id.share_image_button).performClick();
        Intent chooser = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=best.app.tool.videoplayer", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("best.app.tool.videoplayer.provider", image.getAuthority());
        // The launcher icon is written to the external cache as image.png and shared through the
        // app's FileProvider authority.
        assertTrue(new File(third.getExternalCacheDir(), "image.png").length() > 0);
    }

    @Test
    public void shareLinkAndRateOpenTheirLinksOrToast() {
        ThirdSplashActivity third = start(ThirdSplashActivity.class);
        loaded(third, R.id.recycler_view_nativebanner);
        third.findViewById(R.id.share_link_button).performClick();
        assertEquals(Uri.parse(AppSettings.acLink), shadowOf(third).getNextStartedActivity().getData());
        third.findViewById(R.id.rate_button).performClick();
        assertEquals(Uri.parse("market://details?id=best.app.tool.videoplayer"), shadowOf(third).getNextStartedActivity().getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        third.findViewById(R.id.rate_button).performClick();
        // Rating with no store app to open the link shows this toast.
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        AppSettings.acLink = "";
        third.findViewById(R.id.share_link_button).performClick();
        // An empty account link shows a toast instead of starting anything, and going offline adds
        // a third.
        assertEquals(2, ShadowToast.shownToastCount());
        Phone.setOnline(false);
        third.findViewById(R.id.share_link_button).performClick();
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void myCreationOpensAndClosesAndStartOpensFirstActivity() {
        ThirdSplashActivity third = start(ThirdSplashActivity.class);
        third.findViewById(R.id.check_creation_button).performClick();
        MyCreationActivity screen = start(third, MyCreationActivity.class).get();
        screen.findViewById(R.id.creation_close).performClick();
        assertTrue(screen.isFinishing());
        third.findViewById(R.id.btnStart).performClick();
        // Start opens the main screen.
        assertEquals(FirstActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }
}
