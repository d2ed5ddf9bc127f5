/*
 * Holds one labelled detail of a list item and carries it through a parcel, so ListItemModel can
 * write its detail list with writeTypedList and read it back with this CREATOR.
 */
package nl.obbetix.units.list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One detail of a list item: a label and value, with the role (email, phone, address) that links
 * it, and whether it is an action and visible.
 */
public class ListItemDetailModel implements Parcelable {
    private String label;
    private String value;
    private String role;
    private boolean action;
    private boolean visible;

    public ListItemDetailModel(String label, String value, String role, boolean action, boolean visible) {
        this.label = label;
        this.value = value;
        this.role = role;
        this.action = action;
        this.visible = visible;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getRole() {
        return role;
    }

    public boolean isAction() {
        return action;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order label, value, role, action, visible must match the reads in createFromParcel;
        // swapping the two flags would silently exchange them.
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(role);
        // Each flag travels as an int, 1 for true and 0 for false, and reads back true only for 1.
        dest.writeInt(action ? 1 : 0);
        dest.writeInt(visible ? 1 : 0);
    }

    public static final Creator<ListItemDetailModel> CREATOR = new Creator<ListItemDetailModel>() {
        @Override
        public ListItemDetailModel createFromParcel(Parcel in) {
            return new ListItemDetailModel(in.readString(), in.readString(), in.readString(), in.readInt() == 1, in.readInt() == 1);
        }

        @Override
        public ListItemDetailModel[] newArray(int size) {
            return new ListItemDetailModel[size];
        }
    };
}
