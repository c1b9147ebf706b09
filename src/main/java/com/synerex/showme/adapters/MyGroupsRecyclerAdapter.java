/*
 * Shows the titles of a list of groups, one TextView per row, using a separate row layout when
 * Util.isChromebook() is true. The list given to the constructor is kept as given, and context is
 * replaced by the parent's context whenever rows are created.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.showme.R;
import com.synerex.showme.models.GroupsModel.Group;
import com.synerex.showme.painting.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MyGroupsRecyclerAdapter extends RecyclerView.Adapter<MyGroupsRecyclerAdapter.DataViewHolder> {

    /**
     * This empty list is replaced by the constructor argument, so the rows reflect the caller's
     * list.
     */
    List<Group> groupName = new ArrayList<>();
    Context context;


    public MyGroupsRecyclerAdapter(List<Group> groupName, Context context) {
        this.groupName = groupName;
        this.context = context;
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        // Chromebooks get group_name_item_chromebook; every other device uses group_name_item.
        if (Util.isChromebook()) {
             view = LayoutInflater.from(context).inflate(R.layout.group_name_item_chromebook, parent, false);
        } else {
             view = LayoutInflater.from(context).inflate(R.layout.group_name_item, parent, false);
        }
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        // Only the group title is shown, and rows get no click handling here.
        holder.groupNameText.setText(groupName.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return groupName.size();
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        TextView groupNameText;

        public DataViewHolder(View itemView) {
            super(itemView);
            groupNameText = (TextView) itemView.findViewById(R.id.group_name_item_text);
        }
    }
}
