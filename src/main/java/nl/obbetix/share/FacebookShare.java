package nl.obbetix.share;

import android.app.Activity;

/**
 * Shares a post with a title, text, caption, image and link through an ACTION_SEND chooser.
 */
public class FacebookShare {
    private Activity activity;

    public FacebookShare(Activity activity) {
        this.activity = activity;
    }

    public void shareWithImageFromUrl(String title, String text, String caption, String imageUrl, String link) {
        new EmailShare(activity).shareFromUrl(imageUrl, "text/plain", title, text + "\n" + caption + "\n" + link, null);
    }
}
