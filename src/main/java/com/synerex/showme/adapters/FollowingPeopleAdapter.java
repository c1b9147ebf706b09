/*
 * Shows a list of users as rows with a full name and a round avatar, and opens UserActivity for
 * the tapped user. onCreateViewHolder picks one of two row layouts from the screen's smallest
 * width and Util.isChromebook(), MyHolder looks up the row's views once, and onBindViewHolder
 * fills them from the User at that position. The adapter keeps the list reference given to its
 * constructor, and addItems appends to that same list.
 */
package com.synerex.showme.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.showme.R;
import com.synerex.showme.activities.UserActivity;
import com.synerex.showme.models.following.User;
import com.synerex.showme.painting.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowingPeopleAdapter extends RecyclerView.Adapter<FollowingPeopleAdapter.MyHolder> {
    List<User> users;
    Context context;
    /**
     * When true, the hosting screen is finished before the user screen starts, which needs context
     * to be an Activity for the cast in openUserActivity.
     */
    private boolean isFinish;

    public FollowingPeopleAdapter(List<User> users, Context context, boolean isFinish) {
        this.users = users;
        this.context = context;
        this.isFinish = isFinish;
    }

    @Override
    public FollowingPeopleAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        Configuration config = parent.getContext().getResources().getConfiguration();
        // Screens with a smallest width under 800dp that are not Chromebooks get the normal
        // layout; for example a 600dp device gets following_people_item_view_normal, while a 900dp
        // device or any Chromebook gets following_people_item_view.
        if (config.smallestScreenWidthDp < 800 && !Util.isChromebook()) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.following_people_item_view_normal, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.following_people_item_view, parent, false);
        }
        FollowingPeopleAdapter.MyHolder vh = new FollowingPeopleAdapter.MyHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final User user = users.get(position);
        // First and last name are joined with one space; a null part prints as "null" through
        // string concatenation.
        holder.getName().setText(user.getUser_fname() + " " + user.getUser_lname());
        Glide.with(context).load(user.getUser_photo()).into(holder.getAvatar());
        // The listener is set again on every bind so a recycled row opens the user it now shows,
        // not the one it showed before.
        holder.getItemContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserActivity(user.getUser_id());
            }
        });
    }

    /**
     * Reads user_id from the LOGIN preferences in private mode, returning "-1" when nothing is
     * stored.
     */
    private String getUserId() {
        SharedPreferences pref = context.getSharedPreferences("LOGIN", 0);
        String userId = pref.getString("user_id", "-1");
        return userId;
    }

    /**
     * Appends to the list the adapter reads from but sends no change notice, so the caller must
     * notify the adapter for the new rows to appear.
     */
    public void addItems(List<User> items) {
        users.addAll(items);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private LinearLayout itemContainer;

        public MyHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.people_avatar);
            name = (TextView) itemView.findViewById(R.id.user_name);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container_item);
        }

        public LinearLayout getItemContainer() {
            return itemContainer;
        }

        public CircleImageView getAvatar() {
            return avatar;
        }

        public TextView getName() {
            return name;
        }
    }

    /**
     * The id goes under the "userId" extra. finish() only asks for the activity to close, so the
     * startActivity call after it still runs from this context.
     */
    private void openUserActivity(String userId) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("userId", userId);
        if (isFinish) {
            ((Activity) context).finish();
        }
        context.startActivity(intent);
    }
}
