package com.huawei.touchshare.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.touchshare.adapter.PopupAdapter;
import com.huawei.touchshare.model.PopupItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A popup window that lists menu items, one row per string id.
 */
public class MenuPopup extends PopupWindow {
    private ListView listView;

    public interface MenuItemListener {
        /**
         * @param stringId the string id of the item tapped
         */
        void onItemClick(int stringId);
    }

    public MenuPopup(Context context, int width, int height, int animStyle) {
        super(new ListView(context), width, height, true);
        listView = (ListView) getContentView();
        setAnimationStyle(animStyle);
    }

    /**
     * Lists the items in the map's order.
     *
     * @param menuItems string id to icon id, or to null for an item without icon
     * @param listener  told the string id of a tapped item
     */
    public void setMenuItems(Context context, LinkedHashMap<Integer, Integer> menuItems,
                             final MenuItemListener listener) {
        final ArrayList<PopupItem> items = new ArrayList<PopupItem>();
        for (Map.Entry<Integer, Integer> entry : menuItems.entrySet()) {
            items.add(entry.getValue() == null ? new PopupItem(context, entry.getKey())
                    : new PopupItem(context, entry.getKey(), entry.getValue()));
        }
        listView.setAdapter(new PopupAdapter(context, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(items.get(position).textRes);
            }
        });
    }
}
