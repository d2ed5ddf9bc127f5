package nl.obbetix.model.media;

/**
 * An entry of a media gallery list: an item or a folder.
 */
public interface GalleryViewable {
    String getName();

    String getDescription();

    String getThumbUrl();
}
