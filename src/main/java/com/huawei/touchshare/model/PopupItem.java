/*
 * Holds one popup row's text and optional icon, resolving the title string and drawable from
 * resource ids at construction, so a Context is needed only then.
 */
package com.huawei.touchshare.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PopupItem {
    public CharSequence title;
    public Drawable icon;
    public int iconRes;
    public int textRes;
    public long updateTime;

    /**
     * Text-only form: icon stays null and iconRes stays 0.
     */
    public PopupItem(Context context ,int textRes){
        this.updateTime = 0;
        this.title = context.getResources().getString(textRes);
        this.textRes = textRes;
        this.icon = null;
    }
    public PopupItem(Context context, int textRes, int iconRes) {
        this.updateTime = 0;
        this.title = context.getResources().getString(textRes);
        this.icon = context.getResources().getDrawable(iconRes);
        this.iconRes = iconRes;
        this.textRes = textRes;
    }
}
