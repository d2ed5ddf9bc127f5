/*
 * Holds the id, name, category and picture URL strings of one Facebook page search result;
 * category is stored but has no getter.
 */
package nl.obbetix.model;

/**
 * One page of the Facebook page search.
 */
public class FacebookDemoModel {
    private String id;
    private String name;
    private String category;
    private String picture;

    public FacebookDemoModel(String id, String name, String category, String picture) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
