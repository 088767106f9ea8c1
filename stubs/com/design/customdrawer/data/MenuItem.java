// Stand-in for the custom drawer library, which no reachable registry serves: one menu entry;
// the drawer shows no type, so it is not kept.
package com.design.customdrawer.data;

public class MenuItem {

    final String title;
    final int imageId;

    public MenuItem(String title, int imageId, String type) {
        this.title = title;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
