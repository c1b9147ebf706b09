/*
 * Shows users as rounded thumbnails in a RecyclerView, picking a row layout from the device's
 * smallest screen width and whether it is a Chromebook. Each bound row loads the user's thumbnail
 * with Glide as a bitmap, wraps it in a rounded drawable, and opens UserActivity for that user
 * when tapped. The click handler casts the context to HomeActivity, so the adapter must be built
 * with a HomeActivity as its context.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.UserActivity;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.user.User;
import com.synerex.showme.painting.utils.Util;

import java.util.List;

public class PeopleRecycleViewAdapter extends RecyclerView.Adapter<PeopleRecycleViewAdapter.TopicViewHolder> {

    private List<User> userList;
    private Context context;
    private ApiInterface service = RestClient.getClient();

    public PeopleRecycleViewAdapter(Context context, List<User> userList){
        this.context = context;
        this.userList = userList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return userList != null ? userList.size() : 0;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View v;
        Configuration config = viewGroup.getContext().getResources().getConfiguration();
        // Below 750dp of smallest width the normal layout is used unless Util.isChromebook() is
        // true. For example, a 600dp device that is not a Chromebook gets
        // item_explore_fragment_people_normal, while a 600dp Chromebook or any 800dp device gets
        // item_explore_fragment_people.
        if(config.smallestScreenWidthDp < 750 && !Util.isChromebook()){
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_explore_fragment_people_normal, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_explore_fragment_people, viewGroup, false);
        }
        TopicViewHolder pvh = new TopicViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final TopicViewHolder topicViewHolder, final int position) {

        // Without a context neither Glide nor the click handler can work, so the row is left
        // showing whatever it had before.
        if(context == null){
            return;
        }

        String popupImgurl = userList.get(position).getThumbnail();
        // asBitmap makes Glide hand a Bitmap to setResource, which the rounded drawable factory
        // needs.
        Glide.with(context)
                .load(popupImgurl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.icon_blank_metro)
                .into(new BitmapImageViewTarget(topicViewHolder.img) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, so the corners are slightly rounded rather than
                        // the image being turned into a circle.
                        circularBitmapDrawable.setCornerRadius(8);
                        topicViewHolder.img.setImageDrawable(circularBitmapDrawable);
                    }
                });
        topicViewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is opened for a result with request code 111, which comes back to
                // HomeActivity; the user id is read at the position captured when this row was
                // bound.
                Intent userIntent = new Intent((HomeActivity) context, UserActivity.class);
                userIntent.putExtra("userId", userList.get(position).getUser_id());
                ((HomeActivity) context).startActivityForResult(userIntent, 111);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView img;

        TopicViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.fragment_explore_showme_img);
        }
    }
}
