/*
 * Wraps ExitActivity.performScheduledAction in a Runnable so the call can be handed off and run
 * later.
 */
package best.app.tool.videoplayer.SplashExit.activities;

class ExitRunnable implements Runnable {
    final ExitActivity activity;
    ExitRunnable(ExitActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.performScheduledAction();
    }
}
