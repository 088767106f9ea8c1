// Stand-in for the custom drawer library, which no reachable registry serves: one menu entry.
package com.design.customdrawer.data;

public class MenuItem {

    final String title;
    final int imageId;
    final String type;

    public MenuItem(String title, int imageId, String type) {
        this.title = title;
        this.imageId = imageId;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
