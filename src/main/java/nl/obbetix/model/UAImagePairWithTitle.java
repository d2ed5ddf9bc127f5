package nl.obbetix.model;

/**
 * An image pair with the title it is shown with.
 */
public class UAImagePairWithTitle extends UAImagePair {
    private String title;

    public UAImagePairWithTitle(String title, String thumb, String source) {
        super(thumb, source);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
