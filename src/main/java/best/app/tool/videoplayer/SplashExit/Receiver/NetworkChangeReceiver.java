/*
 * Keeps the context it was built with. On every broadcast it receives, it asks that context to
 * reload its links if the context is one of the two splash screens. The broadcast's own context
 * and intent are not read.
 */
package best.app.tool.videoplayer.SplashExit.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import best.app.tool.videoplayer.SplashExit.activities.SecondSplashActivity;
import best.app.tool.videoplayer.SplashExit.activities.ThirdSplashActivity;

/**
 * On each connectivity change, reloads the link grid of the splash screen that registered it.
 * On any other screen (SplashScreen) it does nothing.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    final Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // The check uses the stored context, not c, so the reload always goes to the screen that
        // created this receiver.
        if (context instanceof SecondSplashActivity) {
            ((SecondSplashActivity) context).loadLinks();
        } else if (context instanceof ThirdSplashActivity) {
            ((ThirdSplashActivity) context).loadLinks();
        }
    }
}
