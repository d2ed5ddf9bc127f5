package nl.obbetix.helpers;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import nl.obbetix.logging.UALogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET requests whose reply is a JSON object, sent on a background thread.
 */
public class FacebookRequest {
    private static final String TAG = FacebookRequest.class.getName();
    private static final int TIMEOUT = 15000;

    /**
     * Replies to callback with arg1 1 and the JSONObject in obj, 0 when the server can't be
     * reached, and -1 on any other failure (an HTTP error status or a reply that is no JSON).
     */
    public static void MakeRequestForResponse(final String url, final Handler callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    try {
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                            msg.obj = new JSONObject(scanner.hasNext() ? scanner.next() : "");
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = -1;
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    UALogger.logException(TAG, e);
                    msg.arg1 = 0;
                } catch (JSONException e) {
                    UALogger.logException(TAG, e);
                    msg.arg1 = -1;
                }
                callback.sendMessage(msg);
            }
        }).start();
    }
}
