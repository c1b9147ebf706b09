/*
 * Shows notifications as rows naming who acted, what they did, the target's title and a date, with
 * the actor's photo, and opens the actor's UserActivity on tap. onBindViewHolder builds the action
 * text from the notification's action string, NotificationDate.getDate formats the timestamp, and
 * the row layout depends on the smallest screen width and Util.isChromebook(). addItems appends
 * new notifications to the same list the adapter reads.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.showme.R;
import com.synerex.showme.activities.UserActivity;
import com.synerex.showme.models.notifications.NotificationDate;
import com.synerex.showme.models.notifications.NotificationDetail;
import com.synerex.showme.painting.utils.Util;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationHolder> {
    List<NotificationDetail> notificationDetails;
    Context context;

    public NotificationsAdapter(Context context, List<NotificationDetail> notificationDetails) {
        this.context = context;
        this.notificationDetails = notificationDetails;
    }

    @Override
    public NotificationsAdapter.NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        Configuration config = parent.getContext().getResources().getConfiguration();
        // A device with a smallest width under 800dp that is not a Chromebook gets the normal
        // layout; for example 600dp picks notification_item_layout_normal, while 900dp or any
        // Chromebook picks notification_item_layout.
        if (config.smallestScreenWidthDp < 800 && !Util.isChromebook()) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_item_layout_normal, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_item_layout, parent, false);
        }
        NotificationsAdapter.NotificationHolder vh = new NotificationsAdapter.NotificationHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(NotificationsAdapter.NotificationHolder holder, final int position) {
        holder.who.setText(notificationDetails.get(position).getUser().getUser_fname() + " " + notificationDetails.get(position).getUser().getUser_lname());
        // Both text views are cleared first because a recycled row may still hold text from an
        // earlier notification, and several actions below set neither view.
        holder.getDoing().setText("");
        holder.getName().setText("");
        // A switch on a String compares with equals, so the action must be non-null.
        switch (notificationDetails.get(position).getAction()) {
            case "invite":
                // For example, action "invite" with object type "group" reads "invited you to the
                // group", and the name view shows the object's title.
                holder.getDoing().setText("invited you to the " + notificationDetails.get(position).getObject_type());
                holder.getName().setText(notificationDetails.get(position).getObject().getTitle());
                break;
            case "post":
                holder.getDoing().setText("posted in the " + notificationDetails.get(position).getObject_type());
                holder.getName().setText(notificationDetails.get(position).getObject().getTitle());
                break;
            case "follow":
                // A follow has no target object, so the name view stays blank.
                holder.getDoing().setText("followed you");
                break;
            case "add":
            // These actions fall through to default and leave both views blank, so the row shows
            // only the actor's name, photo and date.
            case "join":
            case "like":
            case "update":
            default:
                break;
        }
        holder.getDate().setText(NotificationDate.getDate(notificationDetails.get(position).getTimestamp()));
        Glide.with(context).load(notificationDetails.get(position).getUser().getUser_photo()).into(holder.getThumb());
        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time picks which notification's user opens.
                openUserScreen(notificationDetails.get(position).getUser().getUser_id());
            }
        });
    }

    /**
     * Appends to the list the adapter reads from but sends no change notice, so the caller must
     * notify the adapter for the new rows to appear.
     */
    public void addItems(List<NotificationDetail> items) {
        notificationDetails.addAll(items);
    }

    private void openUserScreen(String userId) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("userId", userId);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity,
        // since the constructor takes any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return notificationDetails.size();
    }

    class NotificationHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;
        private TextView who;
        private TextView doing;
        private TextView name;
        private TextView date;
        private RelativeLayout container;

        public NotificationHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.showme_tumb);
            who = (TextView) itemView.findViewById(R.id.who);
            doing = (TextView) itemView.findViewById(R.id.doing);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            container = (RelativeLayout) itemView.findViewById(R.id.notification_item_container);
        }

        public ImageView getThumb() {
            return thumb;
        }

        public TextView getWho() {
            return who;
        }

        public TextView getDoing() {
            return doing;
        }

        public TextView getName() {
            return name;
        }

        public RelativeLayout getContainer() {
            return container;
        }

        public TextView getDate() {
            return date;
        }
    }
}
