package nl.obbetix.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares through an ACTION_SEND chooser.
 */
public class EmailShare {
    private Activity activity;

    public EmailShare(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the chooser with the subject, text and image URL, and the recipients when given.
     */
    public void shareFromUrl(String imageUrl, String mimeType, String subject, String text, String[] recipients) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        if (recipients != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        }
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
