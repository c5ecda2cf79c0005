package io.dcloud.feature.sdk;

/**
 * Stand-in for DCloud's uni mini-program SDK menu item, written from the app's callers. Kept only.
 */
public class MenuActionSheetItem {

    public String title;
    public String id;

    public MenuActionSheetItem(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
