/*
 * Feeds an expandable list of filter groups, each holding checkbox options. Group titles come from
 * the list passed in, and each title is the key into the map holding that group's TnaFilterModel
 * children, so the two must agree. Ticking a checkbox writes "1" or "0" back into the model inside
 * that map. getChildItemList returns the same map, so the caller can read the selections
 * afterwards.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.tnaDetail;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.apps.rdpl_apps_blue_kaktus.R;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaFilterModel;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class FilterItemAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> groupItemList; // header titles
    // child data in format of header title, child title
    private final HashMap<String, List<TnaFilterModel>> childItemList;

    public FilterItemAdapter(Context context, List<String> groupItems, HashMap<String, List<TnaFilterModel>> childItems) {
        this.context = context;
        this.groupItemList = groupItems;
        this.childItemList = childItems;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Looks up the group's key, then the child by index; requireNonNull throws a
            // NullPointerException when a group title has no entry in the map.
            return Objects.requireNonNull(childItemList.get(groupItemList.get(groupPosition))).get(childPosititon);
        }
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final TnaFilterModel filterItemData = (TnaFilterModel) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.adapter_tna_filter_child, null);
        }

        final CheckBox checkBox = convertView.findViewById(R.id.cb_child_item);
        // Binding mirrors the stored status onto the checkbox: "1" checks it and "0" clears it,
        // compared without case.
        if (filterItemData.getStatus().equalsIgnoreCase("1")) {
            checkBox.setChecked(true);
        } else if (filterItemData.getStatus().equalsIgnoreCase("0")) {
            checkBox.setChecked(false);
        }

        // A new listener is set on every bind because convertView may be recycled from another
        // child; capturing this call's model keeps clicks writing to the row now shown.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    filterItemData.setStatus("1");
                } else {
                    filterItemData.setStatus("0");
                }
                // Redraws the list so every visible view reflects the updated statuses.
                notifyDataSetChanged();
            }
        });
        checkBox.setText(filterItemData.getName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Same map lookup as getChild, so a missing key also throws here.
            return Objects.requireNonNull(this.childItemList.get(this.groupItemList.get(groupPosition))).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return this.groupItemList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Underscores become spaces for display, so a key "Style_No" appears as "Style No".
        String headerTitle = this.groupItemList.get(groupPosition).replace("_", " ");
        headViewHolder holder;
        if (convertView == null) {
            holder = new headViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_tna_filter_parent, parent, false);
            // Locate the views in adapter_tna_filter_parent.xml
            holder.textView = convertView.findViewById(R.id.tv_group_item);
            // The holder is stored as the view's tag so a recycled header skips findViewById.
            convertView.setTag(holder);

        } else {
            // View holder has previously been created
            holder = (headViewHolder) convertView.getTag();
        }
        // Set the results into ListView
        holder.textView.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows themselves are not selectable; the checkbox handles its own clicks.
        return false;
    }

    public HashMap<String, List<TnaFilterModel>> getChildItemList() {
        return childItemList;
    }

    public class headViewHolder {
        TextView textView;

        headViewHolder() {
        }
    }
}
