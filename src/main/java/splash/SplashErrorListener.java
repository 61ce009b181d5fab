/*
 * Handles a failed splash or exit JSON request. It logs the error message and reports a null
 * application list to the context, which must implement SplashLoader.LoadCallback or the cast
 * throws ClassCastException.
 */
package splash;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

class SplashErrorListener implements Response.ErrorListener {

    final SplashLoader loader;
    final Context context;
    final boolean exit;

    //Constructor
    SplashErrorListener(SplashLoader splashLoader, Context context, boolean exit) {
        this.loader = splashLoader;
        this.context = context;
        this.exit = exit;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", "Error: " + error.getMessage());
        this.loader.callback = (SplashLoader.LoadCallback) context;
        this.loader.callback.onLoaded(null, exit);
    }
}
