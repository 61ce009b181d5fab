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

    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // The progress dialog is closed when a page finishes, not when an error is reported.
        this.activity.progressDialog.dismiss();
    }

    public void onReceivedError(WebView webView, int i, String str, String str2) {
        // 0 is LENGTH_SHORT; the toast shows the error description.
        Toast.makeText(this.activity, str, 0).show();
    }

    // Non-http(s) links are handed to another app.
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning false lets the WebView load http and https pages itself.
        if (str.startsWith("http:") || str.startsWith("https:")) {
            return false;
        }
        // When no app handles the scheme, a message is shown instead.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.activity, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
