/*
 * Walks the app from its launcher activity through each screen it opens by itself, printing that
 * screen's shown texts and saving a picture of it. Each pass builds the activity from the last
 * started intent, sends it the connectivity broadcast, and runs the clock until the activity
 * starts another screen or the wait runs out. It then prints the screen and draws it. The walk
 * stops at the first screen that opens nothing.
 */
package testsupport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=StartApp [-Dvideos=DIR]): runs the manifest's
 * launcher activity as a phone would, follows each screen the app opens by itself, and prints
 * each screen with its visible texts, writing a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Phone.linkServer();
        // An empty or unset videos property uses the default store of three clips.
        String videos = System.getProperty("videos", "");
        System.out.println("videos: " + Phone.mediaStore(videos.isEmpty() ? null : new File(videos)));
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, and its component names the first activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Sent right after setup, once the screen's receivers are registered.
            Phone.connectivityChanged(activity);
            // The screen's delays pass and its loads land, or it opens the next screen.
            intent = null;
            // Up to 80 rounds of 100 ms looper time, 8 s in all, with 50 ms real sleeps so
            // background threads can finish.
            for (int i = 0; i < 80 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                intent = shadowOf(activity).getNextStartedActivity();
                // An intent with no component is an implicit system action, so the walk keeps
                // waiting instead of following it.
                if (intent != null && intent.getComponent() == null) {
                    // A system screen, such as the permission request: the phone's part, not the app's.
                    System.out.println("-- " + type.getSimpleName() + " asks the system: " + intent.getAction());
                    intent = null;
                }
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + type.getSimpleName() + ": " + Screens.texts(root).replace("|", " | "));
            // Native graphics mode makes draw fill the bitmap with real pixels at the laid-out
            // size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are numbered in the order the screens are visited, each named
            // number-activity.png.
            try (FileOutputStream out = new FileOutputStream(new File(screens, screen + "-" + type.getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
