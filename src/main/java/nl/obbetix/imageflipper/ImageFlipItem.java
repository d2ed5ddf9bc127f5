/*
 * Carries an image's title and source URL between components inside Bundles or Intent extras,
 * through Parcelable.
 */
package nl.obbetix.imageflipper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image for the full-screen viewer: its title and source URL.
 */
public class ImageFlipItem implements Parcelable {
    private String title;
    private String source;

    public ImageFlipItem(String title, String source) {
        this.title = title;
        this.source = source;
    }

    public String getTitle() {
        return title;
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
        // The write order, title then source, must match the order in which createFromParcel reads
        // them back.
        dest.writeString(title);
        dest.writeString(source);
    }

    public static final Creator<ImageFlipItem> CREATOR = new Creator<ImageFlipItem>() {
        @Override
        public ImageFlipItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills title and the
            // second fills source, mirroring writeToParcel.
            return new ImageFlipItem(in.readString(), in.readString());
        }

        @Override
        public ImageFlipItem[] newArray(int size) {
            return new ImageFlipItem[size];
        }
    };
}
