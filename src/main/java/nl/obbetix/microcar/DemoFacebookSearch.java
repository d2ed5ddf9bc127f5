/*
 * Drives a live search screen: each edit to the text field either empties the result list or sends
 * a request built from a base URL plus the encoded field text. The response callback turns the
 * returned JSON into model objects and refills the list the adapter displays. The adapter draws
 * each row with an image and a name. Tapping a row passes that entry's id and name to the Demo
 * activity and closes this screen. Back also goes to Demo, but with no data attached.
 */
package nl.obbetix.microcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import nl.obbetix.helpers.FacebookRequest;
import nl.obbetix.logging.UALogger;
import nl.obbetix.model.FacebookDemoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemoFacebookSearch extends Activity {
    private static final String fbName_TAG = "name";
    private static final String fbCategory_TAG = "category";
    private static final String fbPicture_TAG = "picture";
    private static final String fbData_TAG = "data";
    private static final String fbUrl_TAG = "url";
    private static final String fbId_TAG = "id";
    private static final String TAG = DemoFacebookSearch.class.getName();
    private EditText fbSearchInput;
    /**
     * Rebuilt on every text change and read by facebookSearch, so it always holds the query for
     * the latest edit.
     */
    private StringBuilder url;
    private JSONArray companies;
    private ListView fbSearchList;
    /**
     * Shared backing list: the response handler fills it, and the click listener and getView index
     * it by position, so a row's position is always its index here.
     */
    private List<FacebookDemoModel> fbModelList = new ArrayList<>();
    private ArrayAdapter<FacebookDemoModel> adapter;
    private FacebookDemoModel currentFacebookItem;
    private String fbUrl;
    private String fbIcon;
    private TextView fbSearchNoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.demo_fb_search);

        iniView();

        fbSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so typing "ab" sends two requests, one for "a" and one for
                // "ab".
                try {
                    url = new StringBuilder();
					url.append(fbUrl);
                    // Form-encodes the text and appends it to the base URL, so "a b" becomes
                    // "a+b". UTF-8 is a charset every Java platform must support, so the catch is
                    // not reached in practice.
                    url.append(URLEncoder.encode(fbSearchInput.getText().toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    UALogger.logException(TAG, e);
                }

                // The adapter is backed by fbModelList, so clearing it empties that list too. An
                // empty field sends no request.
                if (fbSearchInput.getText().toString().isEmpty()){
                    adapter.clear();
                } else {
                    // Any non-empty text triggers a new request; nothing is sent while the field
                    // is empty.
                    facebookSearch();
                }

            }
        });
    }

    private void iniView() {
        fbSearchInput = (EditText) findViewById(R.id.demo_facebook_search);
        fbSearchInput.setHint(getResources().getString(R.string.demo_facebook_field_label));
        fbSearchList = (ListView) findViewById(R.id.demo_facebook_search_list);
        fbSearchNoResult = (TextView) findViewById(R.id.demo_facebook_search_no_result);
        fbSearchNoResult.setText(getResources().getString(R.string.demo_compose_missing_facebook_text_label));
        fbSearchNoResult.setVisibility(View.GONE);
        // Base request URL; the encoded query is appended straight after it, so this string must
        // end where the search term begins.
        fbUrl = getResources().getString(R.string.request_facebook_companies_url);

        adapter = new FacebookModelAdapter();
        fbSearchList.setAdapter(adapter);

        fbSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {

                // Safe to index the model list directly because the adapter shows that same list.
                currentFacebookItem = fbModelList.get(position);

                Intent intent = new Intent(DemoFacebookSearch.this, Demo.class);
                Bundle b = new Bundle();

                // Demo receives the chosen entry under the keys facebookId and facebookName.
                b.putString("facebookId", currentFacebookItem.getId());
                b.putString("facebookName", currentFacebookItem.getName());

                intent.putExtras(b);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_from_top, R.anim.push_out_to_top);
                // Finishing removes this screen from the back stack, so Back in Demo does not
                // return here.
                finish();
            }
        });
    }

    private void facebookSearch() {
        // The Handler is created on the UI thread during afterTextChanged, so the callback runs on
        // that thread. arg1 is read as 1 for a JSON reply in obj, 0 for a no-connection alert, and
        // -1 for nothing.
        Handler callback = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        // Expects a top-level "data" array whose elements each carry id, name,
                        // category and picture.data.url.
                        companies = obj.getJSONArray(fbData_TAG);
                        // Old results are dropped before parsing, so each reply replaces the list
                        // rather than adding to it.
                        fbModelList.clear();

                        for (int i = 0; i < companies.length(); i++){
                            JSONObject	json = companies.getJSONObject(i);
                            // The icon URL is nested two levels down: picture, then data, then
                            // url. A missing level throws and stops the loop, and entries parsed
                            // before it stay in the list.
                            JSONObject pictureData = json.getJSONObject(fbPicture_TAG).getJSONObject(fbData_TAG);
                            fbIcon = pictureData.getString(fbUrl_TAG);
                            FacebookDemoModel fbModel = new FacebookDemoModel(json.getString(fbId_TAG),json.getString(fbName_TAG),json.getString(fbCategory_TAG),fbIcon);
                            fbModelList.add(fbModel);
                        }

                        adapter.notifyDataSetChanged();
                        // The "no result" label is shown only after a reply that parsed to zero
                        // entries.
                        if(fbModelList.isEmpty()){
                            fbSearchNoResult.setVisibility(View.VISIBLE);
                        }
                        else{
                            fbSearchNoResult.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        UALogger.logException(TAG, e);
                        // The list may have been cleared above, so the adapter is told here too.
                        adapter.notifyDataSetChanged();
                    }

                } else if(msg.arg1 == 0){
                    displayAlert(getResources().getString(R.string.general_alert_noconnection_title), getResources().getString(R.string.general_alert_noconnection_text));
                } else if(msg.arg1 == -1) {

                }
                return false;
            }
        });
        // Relies on url having been built in afterTextChanged, the only caller.
        FacebookRequest.MakeRequestForResponse(url.toString(), callback);
    }

    @Override
    public void onBackPressed() {
        // Unlike a row tap, this starts Demo with no extras.
        Intent intent = new Intent(DemoFacebookSearch.this, Demo.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_from_top, R.anim.push_out_to_top);
        finish();
    }

    private void displayAlert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getResources().getString(R.string.demo_alert_compose_loading_error_button_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes hide the soft keyboard; returning true consumes the event.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        return true;
    }


    /**
     * Binds the shared model list to rows, inflating the item layout and filling its image and
     * title.
     */
    private class FacebookModelAdapter extends ArrayAdapter<FacebookDemoModel> {
        public FacebookModelAdapter() {
            super(DemoFacebookSearch.this, R.layout.demo_fb_search_item, fbModelList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // A recycled row is reused and only a null convertView is inflated, so both fields
            // must be set on every call.
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.demo_fb_search_item, parent, false);
            }

            FacebookDemoModel currentFacebookModel = fbModelList.get(position);

            ImageView facebookIcon = (ImageView) itemView.findViewById(R.id.demo_fb_search_item_image);
            // Picasso loads the picture URL asynchronously into the row's ImageView.
            Picasso.with(DemoFacebookSearch.this).load(currentFacebookModel.getPicture()).into(facebookIcon);


            TextView facebookPage = (TextView) itemView.findViewById(R.id.demo_fb_search_item_title);
            facebookPage.setText(currentFacebookModel.getName());

            return itemView;
        }
    }
}
