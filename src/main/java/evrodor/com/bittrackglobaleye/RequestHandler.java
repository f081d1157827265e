/*
 * Fetches a URL with GET and returns its body as UTF-8 text, whatever charset the response
 * declares.
 */
package evrodor.com.bittrackglobaleye;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET that hands back the response body as text.
 */
public class RequestHandler {

    public static String sendGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), "utf-8"))) {
            StringBuilder body = new StringBuilder();
            String line;
            // readLine strips each terminator and '\n' is added back, so CRLF becomes '\n' and a
            // non-empty body ends in one.
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
