package splash;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import util.AppSettings;
import model.AppEntry;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashLoader {

    /**
     * Set from the context just before each onLoaded call, not through the constructor.
     */
    SplashLoader.LoadCallback callback;

    //Constructor
    public SplashLoader() {

    }

    //Callback that will be used when the json is loaded
    public interface LoadCallback {
        void onLoaded(ArrayList<AppEntry> applications, boolean isExitApps);
    }

    //Parsing the applications from the json array
    public ArrayList<AppEntry> parseApps(JSONArray data) {

        //List to store all the application data
        ArrayList<AppEntry> entries = new ArrayList<>();

        /*
         * Parsing the applications from objects holding
         * "application_name", "application_link" and "icon_link"
         */
        try {
            for (int index = 0; index < data.length(); index++) {
                AppEntry entry = new AppEntry();
                entry.setName( data.getJSONObject(index).getString("application_name"));
                entry.setLink(data.getJSONObject(index).getString("application_link"));
                entry.setIconLink(data.getJSONObject(index).getString("icon_link"));
                entries.add(entry);
            }
        } catch (Exception e) {
            return null;
        }

        return entries;
    }

    public void fetchSplash(Context context, String tag, boolean exit) {
        try {
            // A new request queue is created on every call and stopped once its request is done.
            RequestQueue jsonQueue = Volley.newRequestQueue(context);
            jsonQueue.addRequestFinishedListener(request -> jsonQueue.stop());
            JSONObject parameters = new JSONObject();
            JsonObjectRequest jsonRequest;
            // The tag sits between baseUrl and urlSuffix with no separator added.
            String link = AppSettings.baseUrl + tag + AppSettings.urlSuffix;
            jsonRequest = new JsonObjectRequest(Request.Method.GET, link, parameters, new SplashResponseListener(this, exit, context), new SplashErrorListener(this, context, exit));
            jsonQueue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building the request are reported the same way as network errors.
            this.callback = (LoadCallback) context;
            this.callback.onLoaded(null, exit);
        }
    }
}
