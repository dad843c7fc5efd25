package com.lorvera.statusforshare;

/**
 * An entry of the more-apps row: its name, the link that a tap opens and its icon.
 */
public class MoreAppItem {

    private String name;
    private String url;
    private int imageResource;

    public MoreAppItem(String name, String url, int imageResource) {
        this.name = name;
        this.url = url;
        this.imageResource = imageResource;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getImageResource() {
        return imageResource;
    }
}
