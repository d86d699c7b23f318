/*
 * Supplies the drawer rows. Each row reuses the recycled view when one is given and otherwise
 * inflates the layout passed to the constructor, then fills its icon and label from the
 * ObjectDrawerItem at that position.
 */
package com.tv.willow;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Drawer Item Custom Adapter
 */
class DrawerItemCustomAdapter extends ArrayAdapter<ObjectDrawerItem> {

    private Context mContext;
    private int layoutResourceId;
    private ObjectDrawerItem data[] = null;

    DrawerItemCustomAdapter(Context mContext, int layoutResourceId, ObjectDrawerItem[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;
        // The cast needs mContext to be an Activity; any other Context throws ClassCastException
        // here, even when a recycled view means nothing has to be inflated.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        if(listItem == null) {
            listItem = inflater.inflate(layoutResourceId,parent,false);
        }
        ImageView imageViewIcon = (ImageView) listItem.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView) listItem.findViewById(R.id.textViewName);
        // data is the same array handed to super, so position indexes it directly; icon is used as
        // a drawable resource id.
        ObjectDrawerItem folder = data[position];
        imageViewIcon.setImageResource(folder.icon);
        textViewName.setText(folder.name);
        return listItem;
    }
}
