/*
 * Reads a list unit's configuration from JSON: flags in the "content" object and an array of
 * entries, each turned into a ListItemModel with its images, details and optional location. The
 * constructor parses the string once. Every accessor goes through getContent, and getItems
 * rebuilds and re-sorts the whole entry list on each call, which the grouping, counting and search
 * methods all call again. Entries are ordered and grouped by title, and any parse error inside the
 * items makes getItems return null.
 */
package nl.obbetix.units.list;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import nl.obbetix.logging.UALogger;
import nl.obbetix.model.UAImagePair;
import nl.obbetix.model.UnitItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UAModelList extends UnitItem {
    public final static String CONTENT_TAG = "content";
    public final static String CONTENT_ITEMS = "items";
    public final static String CONTENT_MAP = "map";
    public final static String CONTENT_ROUNDED = "rounded";

    public final static String ITEM_TITLE = "title";
    public final static String ITEM_SUBTITLE = "subtitle";
    public final static String ITEM_LOCATION = "location";
    public static final String ITEM_DETAILS = "details";
    public static final String ITEM_IMAGES = "images";

    public static final String ITEM_DETAIL_LABEL = "label";
    public static final String ITEM_DETAIL_VALUE = "value";
    public static final String ITEM_DETAIL_ROLE = "role";
    public static final String ITEM_DETAIL_ACTION = "action";
    public static final String ITEM_DETAIL_VISIBLE = "visible";

    public static final String LOCATION_LONGITUDE = "longitude";
    public static final String LOCATION_LATITUDE = "latitude";

    public static final String ITEM_IMAGE_THUMB = "thumb";
    public static final String ITEM_IMAGE_SOURCE = "source";

    private final static String TAG = UAModelList.class.getName();

    /**
     * Null when the constructor's parse failed, in which case every accessor falls back to its
     * empty or null result.
     */
    private JSONObject json;
    private JSONObject content;

    public UAModelList(final Context context, final String jsonString) {
        super(context, jsonString);
        try {
            json = new JSONObject(jsonString);
        } catch (final JSONException e) {
            UALogger.logException(TAG, e);
        }
    }

    public boolean useMap() {
        boolean result = false;
        final JSONObject content = getContent();
        if (content != null) {
            try {
                // getBoolean accepts a JSON boolean or the strings "true" and "false"; anything
                // else, or a missing key, is logged and yields false.
                result = content.getBoolean(CONTENT_MAP);
            } catch (final JSONException e) {
                UALogger.logException(TAG, e);
            }
        }
        return result;
    }

    public boolean isRounded() {
        boolean result = false;
        final JSONObject content = getContent();
        if (content != null) {
            try {
                result = content.getBoolean(CONTENT_ROUNDED);
            } catch (final JSONException e) {
                UALogger.logException(TAG, e);
            }
        }
        return result;
    }

    public ArrayList<ListItemModel> getItems() {
        final JSONObject content = getContent();
        ArrayList<ListItemModel> listItems;
        if (content == null) {
            listItems = null;
        } else {
            listItems = new ArrayList<>();
            try {
                final JSONArray jsonItems = content.getJSONArray(CONTENT_ITEMS);
                // Keyed by title, so the result is sorted by String.compareTo, with uppercase
                // before lowercase, and a later entry with the same title replaces an earlier one.
                // Example: titles "beta", "Alpha", "beta" give ["Alpha", "beta"], holding the
                // second "beta".
                final TreeMap<String, ListItemModel> items = new TreeMap<>();
                for (int i = 0, itemCount = jsonItems.length(); i < itemCount; i++) {
                    final JSONObject item = jsonItems.getJSONObject(i);

                    // The images and details arrays are required; a missing one throws, and the
                    // method then returns null for the whole list.
                    final JSONArray itemImages = item.getJSONArray(ITEM_IMAGES);
                    final ArrayList<UAImagePair> arrImages = new ArrayList<>();
                    for (int f = 0, itemImagesLength = itemImages.length(); f < itemImagesLength; f++) {
                        final JSONObject imageObj = itemImages.optJSONObject(f);
                        arrImages.add(new UAImagePair(imageObj.getString(ITEM_IMAGE_THUMB), imageObj.getString(ITEM_IMAGE_SOURCE)));
                    }

                    final JSONArray itemDetails = item.getJSONArray(ITEM_DETAILS);
                    final ArrayList<ListItemDetailModel> arrDetails = new ArrayList<>();
                    for (int f = 0, itemDetailsLength = itemDetails.length(); f < itemDetailsLength; f++) {
                        final JSONObject detailObj = itemDetails.getJSONObject(f);
                        // Details whose value is missing or JSON null are dropped; the other five
                        // keys must be present or the parse fails.
                        if (!detailObj.isNull(ITEM_DETAIL_VALUE)) {
                            arrDetails.add(new ListItemDetailModel(detailObj.getString(ITEM_DETAIL_LABEL), detailObj.getString(ITEM_DETAIL_VALUE), detailObj.getString(ITEM_DETAIL_ROLE), detailObj.getBoolean(ITEM_DETAIL_ACTION), detailObj.getBoolean(ITEM_DETAIL_VISIBLE)));
                        }
                    }

                    // 0.0 stands for a missing or null coordinate, and the detail screen reads it
                    // as no location.
                    Double latitude = 0.0;
                    Double longitude = 0.0;
                    final String title = item.getString(ITEM_TITLE);
                    // Title and subtitle are required; a JSON null subtitle comes back as the
                    // string "null".
                    final String subtitle = item.getString(ITEM_SUBTITLE);
                    if (!item.isNull(ITEM_LOCATION)) {
                        final JSONObject location = item.getJSONObject(ITEM_LOCATION);
                        if (!location.isNull(LOCATION_LONGITUDE)) {
                            longitude = location.getDouble(LOCATION_LONGITUDE);
                        }
                        if (!location.isNull(LOCATION_LATITUDE)) {
                            latitude = location.getDouble(LOCATION_LATITUDE);
                        }
                    }
                    items.put(title, new ListItemModel(title, subtitle, latitude, longitude, arrImages, arrDetails));
                }

                for (final Map.Entry<String, ListItemModel> currItem : items.entrySet()) {
                    listItems.add(currItem.getValue());
                }
            } catch (final JSONException e) {
                // Items parsed before the error are discarded, so callers get null rather than a
                // partial list.
                UALogger.logException(TAG, e);
                listItems = null;
            }
        }
        return listItems;
    }

    /**
     * position indexes the sorted headers, and the result holds the entries whose first character
     * equals that header, in title order. Example: headers {A, B, c} with position 1 give every
     * entry starting with "B". Returns null when position is past the last header.
     */
    public ArrayList<ListItemModel> getGroupItemsFromPosition(final int position) {
        final Set<String> groupSets = getPartitionHeaders();
        final ArrayList<ListItemModel> listItems = getItems();
        final ArrayList<ListItemModel> currPartition = new ArrayList<>();
        int i = 0;
        for (final String currHeader : groupSets) {
            if (i == position) {
                for (final ListItemModel model : listItems) {
                    final String charString = "" + model.getTitle().charAt(0);
                    if (charString.equals(currHeader)) {
                        currPartition.add(model);
                    }
                }
                return currPartition;
            }
            i++;
        }
        return null;
    }

    public int getGroupHeaderCount() {
        // Re-parses all items in order to count the distinct first characters.
        return getPartitionHeaders().size();
    }

    /**
     * First characters of all titles, deduplicated and sorted case-sensitively. Empty when there
     * are no items.
     */
    public Set<String> getPartitionHeaders() {
        final Set<String> groupSet = new TreeSet<>();
        final ArrayList<ListItemModel> items = getItems();
        if (items != null) {
            for (ListItemModel item : items) {
                groupSet.add("" + item.getTitle().charAt(0));
            }
        }
        return groupSet;
    }

    public ArrayList<ListItemModel> getItemsFromQuery(final String query) {
        // Matching is a case-insensitive substring test on title or subtitle, using lower-casing
        // in the default locale. Example: the query "Ab" matches the title "CABIN", and an empty
        // query matches every entry.
        final String s = query.toLowerCase();
        final ArrayList<ListItemModel> listItems = getItems();
        ArrayList<ListItemModel> queryResults = new ArrayList<>();
        if (listItems != null && listItems.size() > 0) {
            for (final ListItemModel model : listItems) {
                final String title = model.getTitle().toLowerCase();
                final String subtitle = model.getSubtitle().toLowerCase();
                if (title.contains(s) || subtitle.contains(s)) {
                    queryResults.add(model);
                }
            }
        } else {
            // Null signals no items, or items that failed to parse; an empty list means items
            // exist but none match.
            queryResults = null;
        }
        return queryResults;
    }

    /**
     * Returns null and logs when the "content" key is missing, and null when the JSON did not
     * parse.
     */
    private JSONObject getContent() {
        // While the field is null and json parsed, the "content" object is looked up from json
        // again on every call.
        if (content == null && json != null) {
            try {
                return json.getJSONObject(CONTENT_TAG);
            } catch (final JSONException e) {
                UALogger.logException(TAG, e);
                return null;
            }
        }
        return content;
    }
}
