/*
 * Backs a popup list with a caller-owned list of PopupItem, drawing each row from the
 * status_pop_item layout with its title and icon. Rows are recycled: a new row is inflated only
 * when no convertView is supplied, and its view lookups are cached in a ViewHolder stored as the
 * row's tag. The list is held by reference, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package com.huawei.touchshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.touchshare.R;
import com.huawei.touchshare.model.PopupItem;

import java.util.ArrayList;

public class PopupAdapter extends BaseAdapter {
    private ArrayList<PopupItem> items;
    private Context context;
    private LayoutInflater inflater;

    public PopupAdapter(Context context, ArrayList<PopupItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they stay stable only while the list is not reordered.
        return position;
    }

    public class ViewHolder {
        public TextView label;
        public ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.status_pop_item, null);
            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.popup_portrait);
            holder.label = (TextView) convertView.findViewById(R.id.tv_popup);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PopupItem item = items.get(position);
        // A null item leaves a recycled row showing whatever it displayed before.
        if (item != null) {
            holder.label.setText(item.title);
            holder.icon.setImageDrawable(item.icon);
        }
        return convertView;
    }
}
