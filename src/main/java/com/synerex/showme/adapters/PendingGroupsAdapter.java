/*
 * Backs a RecyclerView of pending group invitations. Each bound row shows the group's title and
 * its creator's first and last name. Its two buttons send the invitation hash with the action
 * "accept" or "decline" through an asynchronous Retrofit call. When an answer qualifies, the entry
 * is removed from the shared list and every row is redrawn; a join also reports the group id and
 * entry to the listener first. setListener has to be called before any join can succeed, because
 * the join callback calls the listener directly.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.GroupsModel.GroupInvitationActionModel;
import com.synerex.showme.models.GroupsModel.Pending;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Lists invitations not yet answered, one row each with join and decline buttons. A row leaves the
 * list once the server answers with success.
 */
public class PendingGroupsAdapter extends RecyclerView.Adapter<PendingGroupsAdapter.PendingViewHolder> {

    private Context context;
    private OnGroupJoinListener listener;
    public  Button button;
    /**
     * The constructor stores the caller's list object itself, so removals made in the response
     * callbacks also change that list for anyone else holding it.
     */
    private List<Pending>  pendingList = new ArrayList<>();
    private RecyclerView  recentRecycler;
    private TextView text;
    private ApiInterface service = RestClient.getClient();

    public PendingGroupsAdapter(List<Pending> pendingList) {
        this.pendingList = pendingList;
    }

    public void setListener(OnGroupJoinListener listener){
        this.listener = listener;
    }

    @Override
    public PendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pending_group_layout, parent, false);
        context = parent.getContext();
        return new PendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PendingViewHolder holder, final int position)
    {
        final Pending pendingGroup = pendingList.get(position);

        holder.invitedGroupName.setText(pendingGroup.getGroup().getTitle());
        holder.invitedGroupCreator.setText(pendingGroup.getGroup().getCreator().getUserFname()
                                           + " " + pendingGroup.getGroup().getCreator().getUserLname());


        // The entry used in these handlers is the one captured when the row was bound; its
        // position is looked up again when the server answers.
        holder.invitedGroupJoinButton.setOnClickListener(new View.OnClickListener()
         {
              @Override
              public void onClick(View view)
              {
                 // The server is told which invitation to act on by its hash, not its group id;
                 // the decline button sends the same call with "decline".
                 Call<GroupInvitationActionModel> call1 = service.groupInvitationAction(pendingGroup.getHash(), "accept");
                  call1.enqueue(new Callback<GroupInvitationActionModel>()
                  {
                      @Override
                      public void onResponse(Response<GroupInvitationActionModel> response)
                      {
                          // indexOf depends on Pending's equals. If the entry is already gone it
                          // returns -1 and the guard leaves the list untouched, for example after
                          // a second tap whose response arrives after the first removal.
                          int index = pendingList.indexOf(pendingGroup);
                          // A join counts only when the response is a success, has a body and its
                          // data flag is true; a success with a false flag keeps the row and its
                          // buttons in place.
                          if(response.isSuccess() && response.body() != null && response.body().getData() && index >= 0)
                          {
                              GroupInvitationActionModel pendingResult = response.body();
                              // The listener is called while the entry is still in pendingList,
                              // before the removal below.
                              listener.onGroupJoin(pendingGroup.getGroupId(), pendingGroup);
                              pendingList.remove(index);
                              // Redraws every row instead of animating one removal; rebinding also
                              // attaches fresh click handlers to each remaining row.
                              notifyDataSetChanged();
                          }
                      }
                      @Override
                      public void onFailure(Throwable t)
                      {
                          String err = t.getMessage();
                      }
                  });

              }
         });

        holder.invitedGroupDeclineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Call<GroupInvitationActionModel> call1 = service.groupInvitationAction(pendingGroup.getHash(), "decline");
                call1.enqueue(new Callback<GroupInvitationActionModel>()
                {
                    @Override
                    public void onResponse(Response<GroupInvitationActionModel> response)
                    {

                        // A declined row is removed on a success response, without looking at the
                        // body.
                        int index = pendingList.indexOf(pendingGroup);
                        if (response.isSuccess() && index >= 0) {
                            pendingList.remove(index);
                            notifyDataSetChanged();
                        }

                    }
                    @Override
                    public void onFailure(Throwable t)
                    {
                        String err = t.getMessage();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Tracks pendingList directly, so each removal shrinks the count before the redraw asks
        // for it.
        return pendingList.size();
    }


    /**
     * An inner, non-static class so its constructor can set the adapter's public button field.
     * Each new holder overwrites that field, leaving it pointing at the join button of the most
     * recently created row.
     */
    public class PendingViewHolder extends RecyclerView.ViewHolder
    {
        private TextView invitedGroupName;
        private TextView invitedGroupCreator;
        public  Button invitedGroupJoinButton;
        public Button invitedGroupDeclineButton;
        private RelativeLayout inviteLayout;

        public PendingViewHolder(View view)
        {
            super(view);
            invitedGroupName = (TextView) view.findViewById(R.id.groups_invite_group_name);
            invitedGroupCreator = (TextView) view.findViewById(R.id.groups_invite_creator_name);
            invitedGroupDeclineButton = (Button)view.findViewById(R.id.groups_invite_decline_button);
            invitedGroupJoinButton = (Button)view.findViewById(R.id.groups_invite_join_button);
            inviteLayout = (RelativeLayout)view.findViewById(R.id.groups_invite_layout);
            button = invitedGroupJoinButton;
        }
    }

    /**
     * Called once per accepted invitation with its group id and entry, just before that entry
     * leaves the list.
     */
    public interface OnGroupJoinListener{
        public void onGroupJoin(String groupId, Pending datum);
    }
}
