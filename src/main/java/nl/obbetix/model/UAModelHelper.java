package nl.obbetix.model;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import nl.obbetix.helpers.FacebookRequest;
import nl.obbetix.microcar.R;

import org.json.JSONObject;

/**
 * Loads an app's data from the server and stores it in UAModel.
 */
public class UAModelHelper {
    private Context context;

    public UAModelHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Replies to callback with arg1 1 and the UAModel in obj once the data is stored, else arg1 0.
     */
    public void initRegistration(final Handler callback, String appUid) {
        String url = context.getString(R.string.request_app_data_url) + Uri.encode(appUid);
        FacebookRequest.MakeRequestForResponse(url, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Message reply = Message.obtain();
                if (msg.arg1 == 1) {
                    UAModel uaModel = UAModel.getInstance(context);
                    uaModel.setData((JSONObject) msg.obj);
                    reply.arg1 = 1;
                    reply.obj = uaModel;
                }
                callback.sendMessage(reply);
                return true;
            }
        }));
    }
}
