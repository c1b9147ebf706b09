/*
 * Lists a group's recent ShowMes as rows, each made from one RecentShowmeData entry. A tap sends a
 * "show_popup" broadcast through the activity with the ShowMe's id, so the row does not open the
 * popup itself.
 */
package com.synerex.showme.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.showme.R;
import com.synerex.showme.models.GroupsModel.RecentShowme;
import com.synerex.showme.models.GroupsModel.RecentShowmeData;

import java.util.List;

/**
 * The ShowMes posted in a group: thumbnail, title and creator. A tap opens the ShowMe's popup.
 */
public class RecentGroupsShowmesAdapter extends RecyclerView.Adapter<RecentGroupsShowmesAdapter.PostViewHolder> {

    private final Context context;
    /**
     * May be null, which shows an empty list.
     */
    private final List<RecentShowmeData> data;
    private final Activity activity;

    public RecentGroupsShowmesAdapter(Context context, List<RecentShowmeData> data, Activity activity) {
        this.context = context;
        this.data = data;
        this.activity = activity;
    }

    class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView creator;

        PostViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.recent_groups_showmes_item_image);
            title = (TextView) itemView.findViewById(R.id.recent_groups_showmes_item_title);
            creator = (TextView) itemView.findViewById(R.id.recent_groups_showmes_item_creator);
        }
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recent_groups_showmes_item, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        // Final so the click listener below can use it; the listener is set again on each bind, so
        // a recycled row always opens the ShowMe it shows now.
        final RecentShowme showme = data.get(position).getShowme();
        holder.title.setText(showme.getTitle());
        holder.creator.setText(showme.getCreator());
        // Glide loads the cloud thumbnail address into the row's image asynchronously.
        Glide.with(context).load(showme.getThumbfilecloud()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("show_popup");
                // The id is sent as a string extra under "showme_id".
                intent.putExtra("showme_id", String.valueOf(showme.getId()));
                activity.sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
