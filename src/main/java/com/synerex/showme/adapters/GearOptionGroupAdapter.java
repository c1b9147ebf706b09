/*
 * Lists groups with a check mark on each group the given showme is posted to, and lets a tap post
 * or remove it. onBindViewHolder reads each Group's posted flag to choose which request a tap
 * sends, postToGroup or unpostShowMe, both queued on the Retrofit service with the Util.setHeader
 * value. The posted flags in the Group objects of the shared list are the only local state the
 * rows read, and a tap flips the flag and rebinds the row itself.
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

import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.GroupsModel.ChooseExistingShowme;
import com.synerex.showme.models.GroupsModel.DeleteShowmeFromGroup;
import com.synerex.showme.models.GroupsModel.Group;
import com.synerex.showme.models.GroupsModel.RecentGroupShowMes;
import com.synerex.showme.utils.Util;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class GearOptionGroupAdapter extends RecyclerView.Adapter<GearOptionGroupAdapter.GroupItemHolder> {
    private List<Group> groups;
    private Context context;
    /**
     * One Retrofit service from RestClient.getClient(), fetched when the adapter is built and used
     * for every request here.
     */
    private ApiInterface service = RestClient.getClient();
    /**
     * The showme every post and delete request in this adapter acts on.
     */
    private String showMeid;

    public GearOptionGroupAdapter(List<Group> groups, Context context, String showMeid) {
        this.showMeid = showMeid;
        this.groups = groups;
        this.context = context;
    }

    @Override
    public GearOptionGroupAdapter.GroupItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gear_options_group_item, parent, false);
        GearOptionGroupAdapter.GroupItemHolder vh = new GearOptionGroupAdapter.GroupItemHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final GearOptionGroupAdapter.GroupItemHolder holder, final int position) {
        holder.getTitle().setText(groups.get(position).getTitle());
        // Posted rows remove the showme on tap and unposted rows post it. The check mark changes
        // at once, before the server replies, and the group is marked so the row rebinds as the
        // other kind; a row bound to an unposted group hides a check left from an earlier bind.
        if (groups.get(position).isShowme_posted()) {
            holder.getChecked().setVisibility(View.VISIBLE);
            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.getChecked().setVisibility(View.GONE);
                    // The group id is read from the list when the tap happens, through the
                    // position captured when the row was bound.
                    unpostShowMe(groups.get(position).getGrId());//unPost
                    groups.get(position).setShowme_posted(false);
                    // Rebinding this row installs the listener from the other branch, so the next
                    // tap posts the showme again.
                    notifyItemChanged(position);
                }
            });
        } else {
            holder.getChecked().setVisibility(View.GONE);
            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.getChecked().setVisibility(View.VISIBLE);
                    postToGroup(groups.get(position).getGrId());//post
                    groups.get(position).setShowme_posted(true);
                    // Rebinding this row installs the listener from the posted branch, so the next
                    // tap removes the showme.
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Sends the delete request for this showme and groupId; when the server answers that it was
     * deleted, it then requests the group's recent showmes, whose reply is not read.
     */
    private void unpostShowMe(final String groupId) {
        Call<DeleteShowmeFromGroup> call = service.deleteShowMeFromGroup(Util.setHeader(context), groupId, showMeid);
        call.enqueue(new Callback<DeleteShowmeFromGroup>() {
            @Override
            public void onResponse(Response<DeleteShowmeFromGroup> response) {
                // An error answer, like a failure, requests nothing more. Otherwise the if
                // unboxes this Boolean, so the body must carry non-null data.
                if (!response.isSuccess()) {
                    return;
                }
                Boolean isDeleted = response.body().getData();
                if (isDeleted) {
                    // This request passes the header without its first four characters, while the
                    // delete request above passes the whole setHeader value.
                    Call<RecentGroupShowMes> call = service.getRecentGoupsShowMes(groupId, Util.setHeader(context).substring(4));
                    call.enqueue(new Callback<RecentGroupShowMes>() {
                        @Override
                        public void onResponse(Response<RecentGroupShowMes> response) {
                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Posts the existing showme to groupId; the reply is not read, so the check mark set on tap
     * stays as it is whatever the server answers.
     */
    private void postToGroup(String groupId) {
        Call<ChooseExistingShowme> call1 = service.chooseExistingShowme(Util.setHeader(context), groupId, showMeid);
        call1.enqueue(new Callback<ChooseExistingShowme>() {

            @Override
            public void onResponse(Response<ChooseExistingShowme> response) {

            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any groups are
        // given.
        return groups != null ? groups.size() : 0;
    }

    class GroupItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView title;
        private ImageView checked;

        public GroupItemHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.item_container_item);
            title = (TextView) itemView.findViewById(R.id.group_item_title);
            checked = (ImageView) itemView.findViewById(R.id.check_image);
        }

        public RelativeLayout getContainer() {
            return container;
        }

        public TextView getTitle() {
            return title;
        }

        public ImageView getChecked() {
            return checked;
        }
    }
}
