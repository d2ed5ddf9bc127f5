/*
 * Holds one deal read from JSON and carries it between screens as a Parcelable. The JSON
 * constructor and the parcel creator both go through the private constructor, so its argument
 * order is the single shape of the object.
 */
package nl.obbetix.model.deals;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A deal of the home unit. Its end is in seconds since the epoch.
 */
public class ModelDealItem implements Parcelable {
    public static final String UID_TAG = "uid";
    public static final String NAME_TAG = "name";
    public static final String DESCRIPTION_TAG = "description";
    public static final String PRICE_TAG = "price";
    public static final String END_TAG = "end";
    public static final String IMAGE_PORT_TAG = "imagePort";

    private String uid;
    private String name;
    private String description;
    private double price;
    private long end;
    private String imagePort;

    /**
     * uid, name, price and end are required, because getString, getDouble and getLong throw
     * JSONException when a key is missing or cannot be converted; UAModelHome catches that and
     * leaves the deal out. Description and imagePort fall back to "" through optString.
     */
    public ModelDealItem(JSONObject deal) throws JSONException {
        this(deal.getString(UID_TAG), deal.getString(NAME_TAG), deal.optString(DESCRIPTION_TAG),
                deal.getDouble(PRICE_TAG), deal.getLong(END_TAG), deal.optString(IMAGE_PORT_TAG));
    }

    private ModelDealItem(String uid, String name, String description, double price, long end, String imagePort) {
        this.uid = uid;
        this.name = name;
        this.description = description;
        this.price = price;
        this.end = end;
        this.imagePort = imagePort;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public long getEnd() {
        return end;
    }

    public String getImagePort() {
        return imagePort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order uid, name, description, price, end, imagePort must match the reads in
        // createFromParcel; reordering either side swaps values between fields of the same type.
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeDouble(price);
        dest.writeLong(end);
        dest.writeString(imagePort);
    }

    public static final Creator<ModelDealItem> CREATOR = new Creator<ModelDealItem>() {
        @Override
        public ModelDealItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads run in the same order as the
            // writes above.
            return new ModelDealItem(in.readString(), in.readString(), in.readString(), in.readDouble(), in.readLong(), in.readString());
        }

        @Override
        public ModelDealItem[] newArray(int size) {
            return new ModelDealItem[size];
        }
    };
}
