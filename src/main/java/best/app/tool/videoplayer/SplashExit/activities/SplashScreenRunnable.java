package best.app.tool.videoplayer.SplashExit.activities;

/**
 * Deferred step that calls openNextScreen() on the splash screen when it runs.
 */
class SplashScreenRunnable implements Runnable {
    final SplashScreen splashScreen;

     SplashScreenRunnable(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    public void run() {
        this.splashScreen.openNextScreen();
    }
}
