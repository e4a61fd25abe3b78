/*
 * Feeds a list of ShareIcon targets to an AdapterView as one item per target, each showing an icon
 * and a title. Item views are inflated only when no recycled view is offered, and are otherwise
 * reused through convertView.
 */
package com.lannoria.plugin.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.zgsdk.R;

import java.util.ArrayList;

/**
 * 分享面板的GridView适配器，每项为图标加名称
 */
public class ShareAdapter extends BaseAdapter {

    /**
     * The list is stored as given, not copied, so later changes to it show after
     * notifyDataSetChanged.
     */
    private ArrayList<ShareIcon> mShareIcons;

    public ShareAdapter(ArrayList<ShareIcon> shareIcons) {
        mShareIcons = shareIcons;
    }

    @Override
    public int getCount() {
        return mShareIcons.size();
    }

    @Override
    public ShareIcon getItem(int position) {
        return mShareIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a target only while the list
        // order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps the previous target's content, so the icon and title below must be
        // set again for every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cy_layout_share_item, parent, false);
        }
        ShareIcon icon = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(icon.getIconId());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(icon.getTitle());
        return convertView;
    }
}
