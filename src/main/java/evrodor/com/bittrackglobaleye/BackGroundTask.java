package evrodor.com.bittrackglobaleye;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one HTTP request off the UI thread and parses the whole response body as one JSON object.
 */
public class BackGroundTask extends AsyncTask<String,String ,JSONObject> {
    String URL;
    List<NameValuePair> postparams = new ArrayList<>();
    InputStream is = null;
    /**
     * Each task has its own; a failed request returns this empty object, never one an earlier
     * request parsed, and callers find none of the arrays they look for in it.
     */
    JSONObject jObj = new JSONObject();
    String json = "";
    String method;

    /**
     * Method must be exactly "POST" or "GET"; any other value leaves the stream unset, and the
     * read below ends in the generic catch.
     */
    public BackGroundTask(String URL, String method, List<NameValuePair> postparams){
        this.URL = URL;
        this.postparams = postparams;
        this.method = method;
    }

    @Override
    protected JSONObject doInBackground(String... params) {

        try {
            if (method.equals("POST")) {
                // request method is POST
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(URL);
                // A null param list here throws and is caught by the generic handler, so the task
                // returns the empty jObj.
                httpPost.setEntity(new UrlEncodedFormEntity(postparams));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            } else if (method.equals("GET")) {
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String paramString = null;
                // With null params the GET goes to the URL unchanged.
                if ( postparams!= null) {
                    paramString = URLEncodedUtils
                            .format(postparams, "utf-8");
                    // This appends to the field, so running the same instance twice would add the
                    // query a second time.
                    URL += "?" + paramString;
                }

                HttpGet httpGet = new HttpGet(URL);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Line breaks are put back as "\n", so the text may differ from the raw body but
                // still parses as JSON.
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
            jObj = new JSONObject(json);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // Parse failures are only logged; the caller gets the empty jObj.
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        // return Json object;
       return jObj;
    }
}
