/*
 * Supplies the device side of the tests: one link server shared across calls, media files with a
 * media store over a folder, network state, broadcasts, and the main looper's clock. linkServer
 * and mediaStore set static fields that the app and the store read, so a test calls them before it
 * builds a screen. mp4 both writes the file and registers its duration with the media framework,
 * so player code finds the file prepared. idle and idleUntil are how tests let posted work run.
 */
package testsupport;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import best.app.tool.videoplayer.Activity.FirstActivity;
import stubs.LinkServer;
import stubs.MediaStoreProvider;
import util.AppSettings;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part for tests and the start command: the link server from stubs/ on a free
 * loopback port, the media store stand-in over a folder of videos, the media framework that plays
 * them, the network switch and the connectivity broadcast a phone sends, and the main looper
 * turning.
 */
public final class Phone {
    /**
     * Created once and kept for the rest of the JVM; later calls reuse it.
     */
    private static LinkServer server;

    private Phone() {
    }

    /** Starts the link server once, points the app at it and clears the app's static lists. */
    public static LinkServer linkServer() {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back through port().
            server = new LinkServer(0);
            server.start();
        }
        // Set on every call, so the app targets this server even if the field was changed earlier.
        AppSettings.baseUrl = "http://127.0.0.1:" + server.port();
        AppSettings.apps = new ArrayList<>();
        AppSettings.tipApps = new ArrayList<>();
        AppSettings.privacyLink = null;
        AppSettings.acLink = null;
        // The app's static lists are replaced on every call, so videos and folders from an earlier
        // test never show up in a new screen.
        FirstActivity.videos = new ArrayList<>();
        FirstActivity.videoFolders = new ArrayList<>();
        return server;
    }

    /**
     * Registers the media store stand-in over a folder; without one, over a new folder holding
     * Movies/clip1.mp4 (65 s), Movies/clip2.mp4 (5 s) and Camera/cam1.mp4 (125 s).
     */
    public static File mediaStore(File folder) throws IOException {
        if (folder == null) {
            // Each call gets a fresh temporary folder, so tests never share files or see each
            // other's deletes.
            folder = Files.createTempDirectory("videos").toFile();
            mp4(new File(folder, "Movies/clip1.mp4"), 65);
            mp4(new File(folder, "Movies/clip2.mp4"), 5);
            mp4(new File(folder, "Camera/cam1.mp4"), 125);
        }
        MediaStoreProvider.root = folder;
        // Registers the provider under the media authority, so the app's MediaStore queries reach
        // this folder.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        return folder;
    }

    /**
     * Writes a minimal MP4 file: an ftyp box and a moov box whose mvhd gives the duration, and
     * tells the media framework its duration, ready at once.
     */
    public static File mp4(File file, int seconds) throws IOException {
        // Creates the parent folders, such as Movies/, before the file is written.
        file.getParentFile().mkdirs();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The ftyp box holds its 4-byte size, the type, the major brand, a minor version int and
        // one compatible brand, 20 bytes in all.
        out.writeInt(20);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isom");
        // moov is 8 header bytes plus the 108-byte mvhd, 116 in all, so the whole file is 20 + 116
        // = 136 bytes, the size the tests expect.
        out.writeInt(116);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        // The mvhd body starts with version and flags and the creation and modification times, all
        // zero, then a timescale of 1000 per second, so the duration is in milliseconds: 65 s is
        // 65000.
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1000);
        out.writeInt(seconds * 1000);
        // 80 zero bytes fill the rest of the mvhd, so its size comes to 8 header + 20 field bytes
        // + 80 = 108.
        out.write(new byte[80]);
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            fileOut.write(bytes.toByteArray());
        }
        // The duration is keyed by the file's Uri with no preparation delay, so a player that
        // opens this path is prepared at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    /** Turns the phone's network on or off. */
    public static void setOnline(boolean on) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Online means a connected Wi-Fi network; offline sets no active network at all, so a null
        // check sees no connection.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Sends the sticky broadcast a phone sends when a connectivity receiver registers. */
    public static void connectivityChanged(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the looper delivers the broadcast to the registered receivers before the method
        // returns.
        idle(0);
    }

    /** Lets that much time pass on the main looper, so views lay out and delays run. */
    public static void idle(long ms) {
        // Advances the paused main looper's clock and runs everything due within ms; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Turns the main looper, with short sleeps for background threads, until done holds. */
    public static void idleUntil(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 200 rounds with 25 ms real sleeps, about 5 s, and then it gives up without
        // failing, so the caller must check done itself.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            looper.idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last turn runs whatever background threads posted after done became true or the rounds
        // ran out.
        looper.idle();
    }
}
