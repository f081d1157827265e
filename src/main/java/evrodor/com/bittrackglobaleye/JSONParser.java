package evrodor.com.bittrackglobaleye;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Synchronous form of BackGroundTask for callers that already run off the UI thread (services,
 * receivers, AsyncTasks): each call runs the task's request on the caller's thread.
 */
public class JSONParser {

    /**
     * Calls doInBackground directly, so no AsyncTask is started and the request blocks the caller
     * until the reply is parsed.
     */
    public JSONObject getJSONFromUrl(String url) {
        return new BackGroundTask(url, "GET", null).doInBackground();
    }

    /**
     * The method and params go to BackGroundTask unchanged; its result comes back as is.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        return new BackGroundTask(url, method, params).doInBackground();
    }
}
