/*
 * Handles a successful splash or exit JSON response. It stores the raw JSON in AppSettings under a
 * key chosen by the exit flag and copies the privacy and ac links into AppSettings. Then it parses
 * the "data" array and passes the apps to the context as a SplashLoader.LoadCallback, reporting
 * null on failure.
 */
package splash;

import util.AppSettings;

import com.android.volley.Response;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

class SplashResponseListener implements Response.Listener<JSONObject> {

    final SplashLoader loader;
    final boolean exit;
    final Context context;

    //Constructor
    SplashResponseListener(SplashLoader splashLoader, boolean exit, Context context) {
        this.loader = splashLoader;
        this.exit = exit;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {

            Log.e("reponse v splash", response.toString());
            //Checking the response value != null
            if (response != null) {
                //Getting the "data" array from the response
                JSONArray data;

                //Saving the response as exit json or as splash json
                if (this.exit) {
                    // The raw response is saved before any field is read, so it is kept even if a
                    // later getString or getJSONArray throws.
                    AppSettings.saveString(this.context, "exit_json", response.toString());
                } else {
                    AppSettings.saveString(this.context, "splash_json", response.toString());
                }

                //Getting the privacy policy link
                AppSettings.privacyLink = response.getString("privacy_link");

                //Getting the ac link
                AppSettings.acLink = response.getString("ac_link");

                data = response.getJSONArray("data");

                if (data != null) {
                    this.loader.callback = (SplashLoader.LoadCallback) context;

                    // parseApps returns null if any element lacks one of its three keys, so the
                    // callback can receive null here too.
                    this.loader.callback.onLoaded(loader.parseApps(data), exit);
                }
            } else {
                this.loader.callback = (SplashLoader.LoadCallback) context;
                this.loader.callback.onLoaded(null, exit);
            }
        } catch (Exception e) {
            // A missing privacy_link, ac_link or data key throws JSONException and ends here,
            // giving the same null result as the error listener.
            e.printStackTrace();
            this.loader.callback = (SplashLoader.LoadCallback) context;
            this.loader.callback.onLoaded(null, exit);
        }
    }
}
