// Stand-in for the vendored QuickAction library's ActionItem: one entry (id, title, icon) of a QuickAction popup.
package com.android.quickaction;

import android.graphics.drawable.Drawable;

public class ActionItem {
    private final int actionId;
    final String title;
    final Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }
}
