/*
 * Sends one HTTP GET on a background thread and returns the status code, or -1 when anything
 * fails. The path it is run with is resolved against the current AppSettings.baseUrl at the moment
 * the request is made.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import util.AppSettings;

/**
 * Sends one GET to the url it is run with, resolved against AppSettings.baseUrl, off the main
 * thread. The result is only logged.
 */
public class GmTask extends AsyncTask<String, Void, Integer> {

    public GmTask(Context context) {
    }

    @Override
    protected Integer doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(new URL(AppSettings.baseUrl), urls[0]);
            connection = (HttpURLConnection) url.openConnection();
            int code = connection.getResponseCode();
            Log.e("gm", url + " answered " + code);
            return code;
        } catch (Exception e) {
            Log.e("gm", "failed: " + e);
            // Every failure is caught here, whether a bad URL, a refused connection or a read
            // error, so the task never ends with an exception.
            return -1;
        } finally {
            // The connection is released whether the request succeeded or failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
