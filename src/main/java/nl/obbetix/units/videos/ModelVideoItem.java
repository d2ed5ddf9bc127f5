/*
 * A plain video entry: the name, description and thumbnail URL given to the constructor come back
 * unchanged through the GalleryViewable getters, with no setters.
 */
package nl.obbetix.units.videos;

import nl.obbetix.model.media.GalleryViewable;

/**
 * A video of the videos list.
 */
public class ModelVideoItem implements GalleryViewable {
    private String name;
    private String description;
    private String thumbUrl;

    public ModelVideoItem(String name, String description, String thumbUrl) {
        this.name = name;
        this.description = description;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }
}
