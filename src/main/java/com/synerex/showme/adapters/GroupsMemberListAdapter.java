/*
 * Lists a group's members with photo and full name, and lets a long press reveal a delete control
 * on a row. The group creator gets it on any row; any other user gets it only on the row whose
 * user id matches their own cached id from UserCache. Tapping the control sends
 * deleteMemberFromGroup, and a successful reply removes the member from the shared list and
 * redraws every row. groupId and creatorId start null and must be set through their setters before
 * a long press or delete uses them.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.models.GroupsModel.DeleteMemberFromGroup;
import com.synerex.showme.models.GroupsModel.MembersList;
import com.synerex.showme.painting.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class GroupsMemberListAdapter extends RecyclerView.Adapter<GroupsMemberListAdapter.MemberViewHolder> {

    private List<MembersList> membersLists = new ArrayList<>();
    Context context;
    private boolean isAdmin = false;
    ApiInterface service = RestClient.getClient();
    private String groupId;
    private String creatorId;
    /**
     * Set true when a delete control is tapped and false on a plain row tap; within the adapter it
     * is only written, and isDeletable() gives it to callers.
     */
    private boolean isDeletable;

    public GroupsMemberListAdapter(List<MembersList> membersLists, Context context) {
        this.membersLists = membersLists;
        this.context = context;
        this.isAdmin =  false;
    }

    public boolean isDeletable() {
        return isDeletable;
    }

    public void setDeletable(boolean deletable) {
        isDeletable = deletable;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's, which Glide, the header and
        // the toasts use afterwards.
        context = parent.getContext();
        View view;
        // Chromebooks get their own row layout; all other devices use members_list_item.
        if (Util.isChromebook()) {
            view = LayoutInflater.from(context).inflate(R.layout.members_list_item_chromebook, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.members_list_item, parent, false);
        }
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, final int position) {
        final MembersList member = membersLists.get(position);
        holder.memberName.setText(member.getUserFname() + " " + member.getUserLname());
        Glide.with(context).load(member.getUserPhoto()).into(holder.memberImage);
        // Hidden on every bind so a recycled row does not keep a delete control revealed for a
        // different member.
        holder.deleteImage.setVisibility(View.GONE);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain tap hides the control again and clears isDeletable.
                holder.deleteImage.setVisibility(View.GONE);
                isDeletable = false;
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The creator check compares creatorId with the cached user's getUser_id(), while
                // the self check below uses getId(); creatorId must be non-null here.
                if (creatorId.equals(UserCache.getInstance().getUserFromCash("user").getUser_id())) {
                    holder.deleteImage.setVisibility(View.VISIBLE);
                    holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteMemberFromGroup(position);
                            isDeletable = true;

                        }
                    });
                } else {
                    // A non-creator gets the control only on their own row, so they can remove
                    // themselves.
                    if (membersLists.get(position).getUserId().equals(UserCache.getInstance().getUserFromCash("user").getId())) {
                        holder.deleteImage.setVisibility(View.VISIBLE);
                        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteMemberFromGroup(position);
                                isDeletable = true;
                            }
                        });
                    }
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire and hide the control just shown.
                return true;
            }
        });

    }

    /**
     * Removes by the bind-time position once the server confirms. Retrofit calls onResponse for any
     * HTTP reply, including error statuses.
     */
    private void deleteMemberFromGroup(final int position) {
        // This request uses the other Util class's setHeader with its full value, and the member
        // id is read from the list at the given position.
        Call<DeleteMemberFromGroup> call = service.deleteMemberFromGroup(com.synerex.showme.utils.Util.setHeader(context),groupId,membersLists.get(position).getUserId());
        call.enqueue(new Callback<DeleteMemberFromGroup>() {
            @Override
            public void onResponse(Response<DeleteMemberFromGroup> response) {
                if (!response.isSuccess()) {
                    Toast.makeText(context, "Could not remove member", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removing shifts every later member up by one; notifyDataSetChanged rebinds all
                // rows, so their listeners capture the new positions.
                membersLists.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context, "Could not remove member", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return membersLists.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        ImageView memberImage;
        TextView deleteImage;
        TextView memberName;
        RelativeLayout layout;

        public MemberViewHolder(View itemView) {
            super(itemView);
            memberImage = (ImageView) itemView.findViewById(R.id.member_list_item_image_item);
            deleteImage = (TextView) itemView.findViewById(R.id.member_list_item_delete);
            memberName = (TextView) itemView.findViewById(R.id.member_list_item_name_text);
            layout = (RelativeLayout) itemView.findViewById(R.id.group_member_layout);
        }
    }
}
