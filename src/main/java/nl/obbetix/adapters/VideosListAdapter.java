/*
 * Fills each row of a list with either a video entry or a folder entry, both taken from one list
 * of GalleryViewable items. getView reuses or inflates the row layout, which holds both an item
 * container and a folder container. It then builds a holder for the matching kind that looks up
 * its views, colors them from the shared color scheme, and shows that container while hiding the
 * other. Both holder classes read the adapter's colorSchemeModel field, so getView refreshes it
 * before any holder method runs.
 */
package nl.obbetix.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import nl.obbetix.microcar.R;
import nl.obbetix.model.ColorSchemeModel;
import nl.obbetix.model.UAModel;
import nl.obbetix.model.media.GalleryViewable;
import nl.obbetix.units.videos.ModelVideoItem;

public class VideosListAdapter extends ArrayAdapter<GalleryViewable> {

	/**
	 * The same list given to the superclass; getView indexes into it directly by position.
	 */
	private ArrayList<GalleryViewable> videoItems;
	private int layoutResourceId;
	private Context context;
	/**
	 * Refreshed at the start of each getView call and read by both holders when they color
	 * backgrounds and text.
	 */
	private ColorSchemeModel colorSchemeModel;
	/**
	 * Replaced on every getView call for a video row, so it only ever holds the most recently
	 * built holder.
	 */
	private VideoItemHolder itemHolder;
	private VideoFolderHolder folderHolder;

	public VideosListAdapter(Context context, int layoutResourceId, ArrayList<GalleryViewable> videoItems) {
		super(context, layoutResourceId, videoItems);

		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.videoItems = videoItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Fetched before any holder is built, because the holders' color setters dereference this
		// field.
		colorSchemeModel = UAModel.getInstance(context).getColorSchemeModel();

		// A recycled row is used as it is, and only a null convertView is inflated. The cast below
		// needs the context to be an Activity, otherwise it throws ClassCastException.
		if (row == null) {
			// Layout not built
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, null);

		}

		// Get the item at this position from the list sent to the adapter
		GalleryViewable item = videoItems.get(position);
		// Check if item is an object of type ModelVideoItem
		if (item instanceof ModelVideoItem) {
			itemHolder = new VideoItemHolder(row);
			itemHolder.setItemBackground();
			itemHolder.setItemThumbnail(item.getThumbUrl());
			itemHolder.setVideoTitle(item.getName());
			itemHolder.setVideoDescription(item.getDescription());
			// Hiding the folder container matters because a recycled row may last have shown a
			// folder.
			itemHolder.showItemContainer();

			row.setTag(itemHolder);
		} else {
			// Every item that is not a ModelVideoItem is shown as a folder, using only its name.
			folderHolder = new VideoFolderHolder(row);
			folderHolder.setFolderBackground();
			folderHolder.setFolderTitle(item.getName());
			folderHolder.showFolderContainer();

			row.setTag(folderHolder);
		}

		return row;
	}

	/**
	 * Binds one row's views for a video entry; it also looks up the folder container, only so that
	 * it can hide it.
	 */
	private class VideoItemHolder {
		public RelativeLayout itemContainer;
		public RelativeLayout folderContainer;
		public ImageView thumbView;
		public TextView videoTitle;
		public TextView videoDescription;
		public GradientDrawable containerBackground;

		public VideoItemHolder(View itemView) {
			itemContainer = (RelativeLayout) itemView.findViewById(R.id.video_item_container);
			folderContainer = (RelativeLayout) itemView.findViewById(R.id.video_folder_container);
			videoTitle = (TextView) itemView.findViewById(R.id.video_title_text);
			videoDescription = (TextView) itemView.findViewById(R.id.video_description_text);
			thumbView = (ImageView) itemView.findViewById(R.id.videos_thumb_view);
		}

		public void setVideoTitle(String videoName) {
			videoTitle.setText(videoName);
			videoTitle.setTextColor(colorSchemeModel.getElemenInactFGColour());
		}

		public void setVideoDescription(String videoDesc) {
			videoDescription.setText(videoDesc);
			videoDescription.setTextColor(colorSchemeModel.getElemenInactFGColour());
		}

		/**
		 * Picasso fetches the image off the main thread and sets it on thumbView once it has
		 * loaded.
		 */
		public void setItemThumbnail(String thumbUrl) {
			Picasso.with(context)
					.load(thumbUrl)
					.into(thumbView);
		}

		/**
		 * The item container's background must be a GradientDrawable in the layout, or the cast
		 * throws ClassCastException. Its fill is then set to the inactive background color.
		 */
		public void setItemBackground() {
			// Cast the row background to a gradient drawable
			containerBackground = (GradientDrawable) itemContainer.getBackground();
			// Set color
			containerBackground.setColor(colorSchemeModel.getElemenInactBGColour());
		}

		public void showItemContainer() {
			folderContainer.setVisibility(View.GONE);
			itemContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Folder counterpart of VideoItemHolder, with only a title, which keeps its layout text color,
	 * and the folder container's background.
	 */
	private class VideoFolderHolder {
		public RelativeLayout itemContainer;
		public RelativeLayout folderContainer;
		public TextView folderTitle;
		public GradientDrawable containerBackground;

		public VideoFolderHolder(View itemView) {
			itemContainer = (RelativeLayout) itemView.findViewById(R.id.video_item_container);
			folderContainer = (RelativeLayout) itemView.findViewById(R.id.video_folder_container);
			folderTitle = (TextView) itemView.findViewById(R.id.video_folder_title_text);
		}

		public void setFolderTitle(String videoName) {
			folderTitle.setText(videoName);
		}

		public void setFolderBackground() {
			// Cast the row background to a gradient drawable
			containerBackground = (GradientDrawable) folderContainer.getBackground();
			// Set color
			containerBackground.setColor(colorSchemeModel.getElemenInactBGColour());
		}

		/**
		 * Hides the item container, which a recycled row may have shown for a video.
		 */
		public void showFolderContainer() {
			itemContainer.setVisibility(View.GONE);
			folderContainer.setVisibility(View.VISIBLE);
		}
	}
}
