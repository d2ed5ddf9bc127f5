/*
 * Keeps one shared instance per application context and builds the user's vouchers on each call
 * from UAModel's "vouchers" array. Nothing is cached between calls, so each result reflects the
 * data current at that moment.
 */
package nl.obbetix.model;

import android.content.Context;

import org.json.JSONArray;

import nl.obbetix.units.clientcard.DealVoucherItem;

/**
 * The deals the user already holds, as the app data lists them.
 */
public class UserVouchersAndDeals {
    public static final String VOUCHERS_TAG = "vouchers";

    private static UserVouchersAndDeals userVouchersAndDeals;
    private Context context;

    private UserVouchersAndDeals(Context context) {
        this.context = context;
    }

    public static UserVouchersAndDeals getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance. Storing only
        // getApplicationContext keeps an Activity passed by a caller from being held.
        if (userVouchersAndDeals == null || userVouchersAndDeals.context != appContext) {
            userVouchersAndDeals = new UserVouchersAndDeals(appContext);
        }
        return userVouchersAndDeals;
    }

    /**
     * Null when the user holds none.
     */
    public DealVoucherItem[] getDealVouchers() {
        UAModel uaModel = UAModel.getInstance(context);
        // A null data object, a missing key and a non-array value all give null here. The next
        // check turns that into a null result, as it does for an empty array.
        JSONArray vouchers = uaModel.data == null ? null : uaModel.data.optJSONArray(VOUCHERS_TAG);
        if (vouchers == null || vouchers.length() == 0) {
            return null;
        }
        DealVoucherItem[] items = new DealVoucherItem[vouchers.length()];
        for (int i = 0; i < items.length; i++) {
            // Each entry keeps only its "deal_uid" text; a missing key gives an empty string.
            items[i] = new DealVoucherItem(vouchers.optJSONObject(i).optString(DealVoucherItem.DEAL_UID_TAG));
        }
        return items;
    }
}
