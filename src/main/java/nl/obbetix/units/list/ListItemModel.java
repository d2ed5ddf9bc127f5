/*
 * Holds one item of a list unit with its images and details, and parcels the whole tree so the
 * detail screen can receive it through a Bundle. Both lists are written with writeTypedList, and
 * reading them back needs each element type's CREATOR.
 */
package nl.obbetix.units.list;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import nl.obbetix.model.UAImagePair;
import nl.obbetix.model.UAImagePairWithTitle;

/**
 * One item of a list unit. A coordinate of 0.0 stands for none.
 */
public class ListItemModel implements Parcelable {
    private String title;
    private String subtitle;
    private double latitude;
    private double longitude;
    private ArrayList<UAImagePair> imageList;
    private ArrayList<ListItemDetailModel> detailList;

    public ListItemModel(String title, String subtitle, double latitude, double longitude,
                         ArrayList<UAImagePair> imageList, ArrayList<ListItemDetailModel> detailList) {
        this.title = title;
        this.subtitle = subtitle;
        this.latitude = latitude;
        this.longitude = longitude;
        this.imageList = imageList;
        this.detailList = detailList;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ArrayList<UAImagePair> getImageList() {
        return imageList;
    }

    /**
     * The images, each titled with this item's title.
     */
    public ArrayList<UAImagePairWithTitle> getImageListWithTitle() {
        // Builds a new list on every call; imageList must not be null or the loop throws. Two
        // images on an item titled "Shop" give two entries both titled "Shop".
        ArrayList<UAImagePairWithTitle> images = new ArrayList<>();
        for (UAImagePair image : imageList) {
            images.add(new UAImagePairWithTitle(title, image.getThumb(), image.getSource()));
        }
        return images;
    }

    public ArrayList<ListItemDetailModel> getDetailList() {
        return detailList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so a null list stays null after the round trip.
        dest.writeTypedList(imageList);
        dest.writeTypedList(detailList);
    }

    public static final Creator<ListItemModel> CREATOR = new Creator<ListItemModel>() {
        @Override
        public ListItemModel createFromParcel(Parcel in) {
            // Reads in write order: two strings, two doubles, then the image list and the detail
            // list, each with its element CREATOR.
            return new ListItemModel(in.readString(), in.readString(), in.readDouble(), in.readDouble(),
                    in.createTypedArrayList(UAImagePair.CREATOR), in.createTypedArrayList(ListItemDetailModel.CREATOR));
        }

        @Override
        public ListItemModel[] newArray(int size) {
            return new ListItemModel[size];
        }
    };
}
