/*
 * Drives page loading in the web screen: it dismisses the activity's progress dialog when a page
 * finishes, shows load errors as a toast, and keeps http and https links inside the WebView while
 * sending any other scheme to an external app through ACTION_VIEW.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class WebActivityViewClient extends WebViewClient {
    final WebActivity activity;

     WebActivityViewClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Runs on each finished page, so the dialog must be set on the activity by then; a null
        // progressDialog here throws.
        this.activity.progressDialog.dismiss();
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The toast shows the error description.
        Toast.makeText(this.activity, description, Toast.LENGTH_SHORT).show();
    }

    // Non-http(s) links are handed to another app.
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView load the URL itself; a mailto: link, for example, falls
        // through to the intent below.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        // When no app handles the scheme, a message is shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.activity, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
        // true tells the WebView not to load the URL, whether or not an app was found.
        return true;
    }
}
