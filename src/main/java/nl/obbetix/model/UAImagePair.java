/*
 * Holds an image's thumbnail and full-size URLs and makes the pair Parcelable, so it can travel in
 * Bundles and Intents.
 */
package nl.obbetix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image as its thumb URL and its source URL.
 */
public class UAImagePair implements Parcelable {
    private String thumb;
    private String source;

    public UAImagePair(String thumb, String source) {
        this.thumb = thumb;
        this.source = source;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, thumb then source, must match the reads in createFromParcel.
        dest.writeString(thumb);
        dest.writeString(source);
    }

    public static final Creator<UAImagePair> CREATOR = new Creator<UAImagePair>() {
        @Override
        public UAImagePair createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first read fills thumb and the second
            // fills source.
            return new UAImagePair(in.readString(), in.readString());
        }

        @Override
        public UAImagePair[] newArray(int size) {
            return new UAImagePair[size];
        }
    };
}
