/*
 * Renders activity feed entries in a RecyclerView, choosing a compact or wide row layout from the
 * screen configuration when each row is created. Each bind reads the entry's did value and fills
 * the shared holder views for one of three kinds: a follow, a vote or an uploaded ShowMe. Row taps
 * either start UserActivity for the followed user or broadcast a request to show a ShowMe.
 * addItems appends further entries and redraws the whole list.
 */
package com.synerex.showme.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.showme.R;
import com.synerex.showme.activities.UserActivity;
import com.synerex.showme.models.activity.ActivityDate;
import com.synerex.showme.models.activity.ActivityDetails;
import com.synerex.showme.painting.utils.Util;

import java.util.List;

public class UserActivityAdapter  extends RecyclerView.Adapter<UserActivityAdapter.ActivityItemViewHolder>{
    /**
     * Backing entries. The list must be non-null and modifiable before addItems is called, because
     * addAll runs on it directly.
     */
    List<ActivityDetails> activityDetailses;
    /**
     * Used to load thumbnails, send the broadcast and start UserActivity. It must be an Activity
     * when isMe is false, because openUserScreen casts it in order to finish it.
     */
    Context context;
    /**
     * When false, the host screen is finished before a followed user's screen opens.
     */
    boolean isMe;
    public UserActivityAdapter(List<ActivityDetails> activityDetailses,Context context,boolean isMe){
        this.activityDetailses = activityDetailses;
        this.context = context;
        this.isMe = isMe;
    }
    @Override
    public ActivityItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // A phone with smallestScreenWidthDp 360 gets activity_item_layout_normal. A width of 800
        // or more, or any Chromebook, gets activity_item_layout. Both layouts must provide every
        // id the holder looks up.
        Configuration config = parent.getContext().getResources().getConfiguration();
        if (config.smallestScreenWidthDp < 800 && !Util.isChromebook()) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_layout_normal, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_layout, parent, false);
        }
        ActivityItemViewHolder vh = new ActivityItemViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ActivityItemViewHolder holder, int position) {
        // Holders are recycled, so each branch resets the name fields, thumbnail and click
        // listener it does not use. A did value other than the three handled here leaves the
        // holder as it was last bound.
        String didText = activityDetailses.get(position).getDid();
        String who = activityDetailses.get(position).getWho().getUser_fname()+" "+ activityDetailses.get(position).getWho().getUser_lname();
        if (didText.equals("follow")){
            // Example: who is Ann Lee and the followed user is Bob Ray, giving "Ann Lee is now
            // following Bob Ray".
            String title = who+" is now following "+ activityDetailses.get(position).getWhat().getUser().getUser_fname()+" "+ activityDetailses.get(position).getWhat().getUser().getUser_lname();
            holder.activity_title.setText(title);
            holder.getShowme_name().setText("");
            holder.getUser_name().setText("");
            Glide.with(context).load(activityDetailses.get(position).getWhat().getUser().getUser_photo()).into(holder.showme_tumb);

            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric user id becomes a String because openUserScreen passes it on as
                    // the userId extra.
                    openUserScreen(String.valueOf(activityDetailses.get(position).getWhat().getUser().getUser_id()));
                }
            });
        }
        else if (didText.equals("vote")){
            String title =  who+" liked a ShowMe -" + ActivityDate.getDate( activityDetailses.get(position).getWhen());
            holder.activity_title.setText(title);
            holder.getShowme_name().setText("");
            holder.getUser_name().setText("");
            // A null model makes Glide drop the image left from a previous row instead of loading
            // a new one.
            Glide.with(context).load((String) null).into(holder.showme_tumb);
            // Removes any listener a recycled holder carried, so tapping a vote row does nothing.
            holder.getContainer().setOnClickListener(null);
        }
        else if (didText.equals("uploaded_showme")){
            String title =  who+" created a ShowMe - " + ActivityDate.getDate( activityDetailses.get(position).getWhen());
            holder.getShowme_name().setText(activityDetailses.get(position).getWhat().getShowme().getTitle());
            // The credited name comes from what.owner, not from the who used in the title.
            holder.getUser_name().setText("by "+activityDetailses.get(position).getWhat().getOwner().getUser_fname()+" "+ activityDetailses.get(position).getWhat().getOwner().getUser_lname());
            Glide.with(context).load( activityDetailses.get(position).getWhat().getShowme().getThumbFileCloud()).into(holder.showme_tumb);
            holder.activity_title.setText(title);

            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShowMe(activityDetailses.get(position).getWhat().getShowme().getId());
                }
            });
        }
    }

    private void openShowMe(String showMeId) {
        // The ShowMe id travels under the showme_id key. A receiver must use that key and the
        // show_popup action exactly.
        Intent broadcastIntent = new Intent("show_popup");
        broadcastIntent.putExtra("showme_id",showMeId);
        context.sendBroadcast(broadcastIntent);
    }

    private void openUserScreen(String userId){
        Intent intent = new Intent(context,UserActivity.class);
        intent.putExtra("userId",userId);
        // Finishing first removes the current screen once the new UserActivity starts. When isMe
        // is true, the current screen stays underneath.
        if (!isMe) {
            ((Activity)context).finish();
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return activityDetailses != null ? activityDetailses.size():0;
    }

    public void addItems(List<ActivityDetails> items){
        // Appends after existing entries and redraws every row rather than only the inserted
        // range.
        activityDetailses.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views once per inflated row. The container cast requires item_container_item
     * to be a LinearLayout in both layouts.
     */
    class ActivityItemViewHolder extends RecyclerView.ViewHolder {
        private TextView activity_title;
        private TextView activity_date;
        private ImageView showme_tumb;
        private TextView showme_name;
        private TextView user_name;
        private LinearLayout container;

        public ActivityItemViewHolder(View itemView) {
            super(itemView);
            activity_title = (TextView) itemView.findViewById(R.id.activity_title);
            showme_tumb = (ImageView) itemView.findViewById(R.id.showme_tumb);
            showme_name = (TextView) itemView.findViewById(R.id.showme_name);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            container = (LinearLayout) itemView.findViewById(R.id.item_container_item);
        }

        public TextView getActivity_title() {
            return activity_title;
        }

        public void setActivity_title(TextView activity_title) {
            this.activity_title = activity_title;
        }

        public TextView getActivity_date() {
            return activity_date;
        }

        public void setActivity_date(TextView activity_date) {
            this.activity_date = activity_date;
        }

        public ImageView getShowme_tumb() {
            return showme_tumb;
        }

        public void setShowme_tumb(ImageView showme_tumb) {
            this.showme_tumb = showme_tumb;
        }

        public TextView getShowme_name() {
            return showme_name;
        }

        public void setShowme_name(TextView showme_name) {
            this.showme_name = showme_name;
        }

        public TextView getUser_name() {
            return user_name;
        }

        public void setUser_name(TextView user_name) {
            this.user_name = user_name;
        }

        public LinearLayout getContainer() {
            return container;
        }

        public void setContainer(LinearLayout container) {
            this.container = container;
        }
    }
}
