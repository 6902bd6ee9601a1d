/*
 * A plain mutable bean for one row of the app list, filled through its setters.
 */
package com.draronor.cube.shivalivewallpaper.vq2.dummy;

/**
 * One entry of the app list: an app (type 1) or a spacer (type 2).
 */
public class AppItem {
    /**
     * AppListAdapter checks only for 2; any other value, including the default 0, is drawn as an
     * app.
     */
    private int type;
    private String name;
    private String url;
    private String logoUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
