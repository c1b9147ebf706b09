/*
 * Shows group-member search results as rows of avatar and label, and invites the person behind the
 * tapped row to the group. A tap shows that row's progress bar, calls service.inviteUser with
 * groupId, the result's value and the trimmed header, and hides the bar when Retrofit calls back.
 * context is replaced by the parent's context in onCreateViewHolder, and that context then serves
 * image loading, the header and the toast.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.GroupsModel.GroupMemberSearchData;
import com.synerex.showme.models.GroupsModel.InviteUserToGroup;
import com.synerex.showme.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class GroupSearchRecyclerViewAdapter extends RecyclerView.Adapter<GroupSearchRecyclerViewAdapter.SearchViewHolder> {

    Context context;
    /**
     * This empty list is replaced by the constructor argument, so the adapter reads the caller's
     * list.
     */
    List<GroupMemberSearchData> list = new ArrayList<>();
    ApiInterface service = RestClient.getClient();
    String groupId;
    String creatorId;

    public GroupSearchRecyclerViewAdapter(Context context, List<GroupMemberSearchData> list, String groupId, String creatorId) {
        this.context = context;
        this.list = list;
        this.groupId = groupId;
        this.creatorId = creatorId;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwrites the constructor's context with the RecyclerView's, which Glide,
        // Util.setHeader and the toast use afterwards.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.group_search_item, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, int position) {
        final GroupMemberSearchData data = list.get(position);
        // Glide loads the avatar in the background into the row's image view, so a recycled row
        // gets the new picture once it arrives.
        Glide.with(context).load(data.getAvatar()).into(holder.image);
        holder.name.setText(data.getLabel());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar is hidden again in onResponse or onFailure.
                holder.progressBar.setVisibility(View.VISIBLE);
                //invite user
                Call<InviteUserToGroup> call = service.inviteUser(groupId, data.getValue(), Util.setHeader(context).substring(4));
                // The invitee is sent as data.getValue(), and the header loses its first four
                // characters before it goes out.
                call.enqueue(new Callback<InviteUserToGroup>() {
                    @Override
                    public void onResponse(Response<InviteUserToGroup> response) {
                        InviteUserToGroup result = response.body();
                        // This runs for any HTTP reply, error statuses included, and here only the
                        // progress bar is reset.
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // onFailure runs when no reply arrives, so the bar is hidden and the user
                        // sees that the invite was not sent.
                        holder.progressBar.setVisibility(View.GONE);
                        Toast.makeText(context, "Could not send invite", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        ImageView image, checkImage;
        TextView name;
        ProgressBar progressBar;
        RelativeLayout layout;

        public SearchViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.group_search_item_image);
            checkImage = (ImageView) itemView.findViewById(R.id.group_search_check);
            progressBar = (ProgressBar) itemView.findViewById(R.id.group_search_progressBar);
            name = (TextView) itemView.findViewById(R.id.group_search_item_name);
            layout = (RelativeLayout) itemView.findViewById(R.id.group_search_layout);
        }
    }
}
