package nl.obbetix.share;

import android.app.Activity;

/**
 * Shares a tweet text and image through an ACTION_SEND chooser.
 */
public class TwitterShare {
    private Activity activity;

    public TwitterShare(Activity activity) {
        this.activity = activity;
    }

    public void shareWithImageFromUrl(String text, String imageUrl) {
        new EmailShare(activity).shareFromUrl(imageUrl, "text/plain", null, text, null);
    }
}
