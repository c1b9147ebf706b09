/*
 * Binds a mixed list of search results to a RecyclerView, drawing each item as a topic, user or
 * showme card according to its type string. getItemViewType turns that string into 0, 1 or 2,
 * onCreateViewHolder inflates the matching layout, CustomViewHolder looks up only that layout's
 * views, and onBindViewHolder switches on the same string to fill them. User and showme cards fill
 * their text inside Glide image listeners, so those values appear only once the image has loaded
 * or failed. Taps open a topic or user screen from the hosting HomeActivity, or send a broadcast
 * for a showme item.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.TopicShowMeActivity;
import com.synerex.showme.activities.UserActivity;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.search.SearchAll;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchAllRecycleViewAdapter extends RecyclerView.Adapter<SearchAllRecycleViewAdapter.CustomViewHolder> {

    /**
     * Used for Glide loads, string lookups and intents; both screen-opening helpers cast it to
     * HomeActivity, so it has to be one for taps on topic and user cards to work.
     */
    private Context context;
    /**
     * Holds the views of one card. Only the fields for the type passed to the constructor are
     * looked up; the other two types' fields stay null, so a holder must only be bound with items
     * of its own type.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {

        CardView topicCardView;
        CircleImageView topicImg;
        TextView topicName;
        ImageView topDefImg;
        FrameLayout priceIcon;
        TextView priceTxt;

        CardView userCardView;
        CircleImageView userImg;
        TextView userFullName;
        TextView userFollowers;
        ImageView userPlaceholder2;
        View userPlaceholder1;
        TextView userFollowing;

        CardView showMeCardView;
        TextView timeTxt;
        TextView likeCountTxt;
        TextView showMeTitle;
        CircleImageView userImgShowMePlaceholder;
        ImageView img;
        CircleImageView userImgShowMe;
        TextView userName;
        ImageView showMeTimeIcon;
        ImageView showMeLickeIcon;
        ImageView showmPlaceholder;
        ImageView showmePlaceholder2;
        ImageView showmePlaceholder3;



        /**
         * type comes from onCreateViewHolder and has to match the inflated layout, since
         * findViewById returns null for ids that layout does not contain.
         */
        CustomViewHolder(View itemView, int type) {
            super(itemView);
            switch (type){
                case 0:
                    topicCardView = (CardView) itemView.findViewById(R.id.item_search_topic_card_view);
                    topicImg = (CircleImageView) itemView.findViewById(R.id.item_search_topic_img);
                    topicName = (TextView) itemView.findViewById(R.id.item_search_topic_name);
                    topDefImg = (ImageView) itemView.findViewById(R.id.item_search_topic_img_default);
                    priceIcon = (FrameLayout) itemView.findViewById(R.id.showme_price_container);
                    priceTxt = (TextView) itemView.findViewById(R.id.item_price_txt);
                    break;
                case 1:
                    userCardView = (CardView) itemView.findViewById(R.id.item_search_user_card_view);
                    userImg = (CircleImageView) itemView.findViewById(R.id.item_search_user_img);
                    userFullName = (TextView) itemView.findViewById(R.id.item_search_user_full_name);
                    userFollowers = (TextView) itemView.findViewById(R.id.item_search_user_followers);
                    userPlaceholder2 = (ImageView) itemView.findViewById(R.id.line_placeholder_2);
                    userPlaceholder1 = (View) itemView.findViewById(R.id.line_placeholder);
                    userFollowing = (TextView) itemView.findViewById(R.id.item_search_user_following);
                    break;
                case 2:
                    showMeCardView = (CardView) itemView.findViewById(R.id.card_view);
                    timeTxt = (TextView) itemView.findViewById(R.id.item_explore_fragment_time_txt);
                    likeCountTxt = (TextView) itemView.findViewById(R.id.item_explore_fragment_like_count);
                    showMeTitle = (TextView) itemView.findViewById(R.id.item_explore_fragment_showme_title);
                    userImgShowMePlaceholder = (CircleImageView) itemView.findViewById(R.id.item_explore_fragment_showme_userimg_placeholder);
                    img = (ImageView) itemView.findViewById(R.id.fragment_explore_showme_img);
                    userImgShowMe = (CircleImageView) itemView.findViewById(R.id.item_explore_fragment_showme_userimg);
                    userName = (TextView) itemView.findViewById(R.id.item_explore_fragment_showme_username);
                    showMeTimeIcon = (ImageView) itemView.findViewById(R.id.item_explore_fragment_time_icon);
                    showMeLickeIcon = (ImageView) itemView.findViewById(R.id.item_explore_fragment_like_icon);
                    // Showme cards reuse the topic card's priceIcon and priceTxt fields, found by
                    // the same ids in their own layout.
                    priceIcon = (FrameLayout) itemView.findViewById(R.id.showme_price_container);
                    priceTxt = (TextView) itemView.findViewById(R.id.item_price_txt);
                    showmPlaceholder = (ImageView) itemView.findViewById(R.id.fragment_explore_showme_img_defauld);
                    showmePlaceholder2 = (ImageView) itemView.findViewById(R.id.showme_line_placeholder_2);
                    showmePlaceholder3 = (ImageView) itemView.findViewById(R.id.showme_line_placeholder_3);
                    break;

            }
        }
    }
    /**
     * Supplied by the caller and changed in place by addItem and clear; every bind and click reads
     * it by position.
     */
    private List<SearchAll> searchAllDatas;
    private ApiInterface service = RestClient.getClient();

    public SearchAllRecycleViewAdapter(Context context, List<SearchAll> searchAllDatas) {
    this.context = context;
    this.searchAllDatas = searchAllDatas;
}


    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and the holder constructor,
     * whose case labels use the matching literals 0, 1 and 2.
     */
    private static int TYPE_TOPIC = 0;
    private static int TYPE_USER = 1;
    private static int TYPE_SHOWME = 2;
    private static int TYPE_COURSES = 3;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound; the other methods are only called for
        // positions below this count.
        return searchAllDatas != null ? searchAllDatas.size() : 0;
    }
    /**
     * Appends without notifying the RecyclerView, so the caller has to call a notify method before
     * the new row shows.
     */
    public void addItem(SearchAll myClass) {
        searchAllDatas.add(myClass);
    }
    /**
     * Empties the shared list, then redraws, so every row disappears at once.
     */
    public void clear() {
        searchAllDatas.clear();
        notifyDataSetChanged();
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int returnType = 0;
        // The topic layout is inflated up front so v is set even for a viewType outside 0 to 2,
        // which then gets a topic holder.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_topics, viewGroup,false);
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_topics, viewGroup,false);
                returnType = TYPE_TOPIC;
                break;
            case 1:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_users, viewGroup,false);
                returnType = TYPE_USER;
                break;
            case 2:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_explore_fragment_showme, viewGroup,false);
                returnType = TYPE_SHOWME;
                break;

        }
        CustomViewHolder pvh = new CustomViewHolder(v, returnType);
        return pvh;
    }

    @Override
    public int getItemViewType(int position) {
        // Switching on a String throws NullPointerException when getType() is null, so every item
        // needs a type. An unknown string such as "course" falls through to 0 and gets a topic
        // card, but onBindViewHolder matches no case for it and leaves that card unfilled.
        String type = searchAllDatas.get(position).getType();
        int returnType = 0;
        switch (type) {
            case "topic":
                returnType = TYPE_TOPIC;
                break;
            case "user" :
                returnType = TYPE_USER;
                break;
            case "showme" :
                returnType = TYPE_SHOWME;
                break;
        }
        return returnType;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        // Each listener below reads the list at the position captured at bind time, so the list
        // must not be reordered or shortened without a notify that rebinds the rows.
        switch (searchAllDatas.get(position).getType()) {
            case "topic":
                // Topic rows set their text at once; only the image loads asynchronously, with no
                // placeholder or listener.
                Glide.with(context).load(searchAllDatas.get(position).getThumb()).into(customViewHolder.topicImg);
                customViewHolder.topicName.setText(searchAllDatas.get(position).getName());
                    customViewHolder.topicCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // The price badge is shown only for a non-null, non-empty label other than
                    // "Free". Otherwise the badge is hidden.
                    if( searchAllDatas.get(position).getPrice_label() != null && !searchAllDatas.get(position).getPrice_label().equals("") && !searchAllDatas.get(position).getPrice_label().equals("Free")){
                        customViewHolder.priceIcon.setVisibility(View.VISIBLE);
                        customViewHolder.priceTxt.setText(searchAllDatas.get(position).getPrice_label());
                    } else {
                        customViewHolder.priceIcon.setVisibility(View.GONE);
                    }
                    // Opens the topic's showme list with its name and id. setOnClickListener keeps
                    // a single listener per view, so this one is what runs on tap.
                    customViewHolder.topicCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTopicShowMeActivity(searchAllDatas.get(position).getName(), searchAllDatas.get(position).getId());
                        }
                    });
                break;
            case "user":
                // The default user drawable stays in the circle view until the avatar arrives.
                Glide.with(context).load(searchAllDatas.get(position).getAvatar())
                        .placeholder(R.drawable.item_user_search_default)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                // A failed load runs the same text updates with a null drawable
                                // and returns false, so Glide still applies its own failure
                                // handling to the target.
                                return onResourceReady(null, s, target, false, b);
                            }
                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                // Name and follower counts are filled in once the avatar has
                                // loaded. If the load fails, onException fills them in the
                                // same way.
                                customViewHolder.userFullName.setText(searchAllDatas.get(position).getFname()
                                        + " " + searchAllDatas.get(position).getLname());
                                // Concatenation gives, for example, 12, a space and the localized
                                // followers text; a null first or last name above would print as
                                // "null".
                                customViewHolder.userFollowers.setText(searchAllDatas.get(position).getFollowers() + " " +
                                        context.getString(R.string.followers_text));
                                customViewHolder.userFollowing.setText(searchAllDatas.get(position).getFollowing() + " " +
                                        context.getString(R.string.following_text));
                                // The line placeholders are hidden and the name revealed only
                                // after the texts are set, so the name appears already filled.
                                customViewHolder.userPlaceholder1.setVisibility(View.GONE);
                                customViewHolder.userPlaceholder2.setVisibility(View.GONE);
                                customViewHolder.userFullName.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(customViewHolder.userImg);
                customViewHolder.userCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the profile by the item's userId, not by its id.
                        openUserScreen(searchAllDatas.get(position).getUserId());
                    }
                });

                break;
            case "showme":
                // Loads the thumbnail as a center-cropped Bitmap so the custom target below can
                // round its corners.
                Glide.with(context)
                        .load(searchAllDatas.get(position).getThumbnail())
                        .asBitmap().centerCrop().listener(new RequestListener<String, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                        // The text updates never use the bitmap, so passing null on failure still
                        // fills the card; setResource only runs for a loaded bitmap.
                        return onResourceReady(null, s, target, false, b);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                        // getShowme_type() must be non-null; any value other than "video" is
                        // treated as a document and shows its page count with the document icon.
                        if (searchAllDatas.get(position).getShowme_type().equals("video")){
                            long millis = searchAllDatas.get(position).getDuration();
                            String hms = String.format("%02d min, %02d sec", TimeUnit.MILLISECONDS.toMinutes(millis),
                                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                            // Duration is in milliseconds, split into hours, minutes left after
                            // the hours and seconds left after the minutes. Example: 125000 ms
                            // gives 0 h, 2 min and 125 - 120 = 5 s, so "00:02:05", shown as
                            // "02:05"; 3725000 ms gives "01:02:05", which is also shown as
                            // "02:05".
                            hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                            customViewHolder.showMeTimeIcon.setImageResource(R.drawable.dark_video_icon);
                            // show only mm:ss, dropping the hours part
                            customViewHolder.timeTxt.setText(hms.substring(3));
                        }else{
                            customViewHolder.timeTxt.setText(searchAllDatas.get(position).getPage_count());
                            customViewHolder.showMeTimeIcon.setImageResource(R.drawable.dark_doc_icon);
                        }
                        // The like count goes through String.valueOf, so setText receives text.
                        customViewHolder.likeCountTxt.setText(String.valueOf(searchAllDatas.get(position).getLikes()));
                        // Same badge rule as the topic card, but it runs inside the listener, so
                        // the badge only changes once the thumbnail has loaded or failed.
                        if( searchAllDatas.get(position).getPrice_label() != null && !searchAllDatas.get(position).getPrice_label().equals("") && !searchAllDatas.get(position).getPrice_label().equals("Free")){
                            customViewHolder.priceIcon.setVisibility(View.VISIBLE);
                            customViewHolder.priceTxt.setText(searchAllDatas.get(position).getPrice_label());
                        } else {
                            customViewHolder.priceIcon.setVisibility(View.GONE);
                        }
                        customViewHolder.showMeTitle.setText(searchAllDatas.get(position).getTitle());
                        customViewHolder.userName.setText(searchAllDatas.get(position).getCreatorFName()+" "
                                +searchAllDatas.get(position).getCreatorLName());
                        customViewHolder.showMeLickeIcon.setVisibility(View.VISIBLE);
                        customViewHolder.showMeTimeIcon.setVisibility(View.VISIBLE);
                        customViewHolder.showMeTitle.setVisibility(View.VISIBLE);
                        customViewHolder.showmePlaceholder2.setVisibility(View.GONE);
                        customViewHolder.showmePlaceholder3.setVisibility(View.GONE);
                        customViewHolder.showmPlaceholder.setVisibility(View.GONE);
                        // The text and icons are revealed, and the placeholders hidden, once the
                        // thumbnail is ready or has failed. Returning false still passes the bitmap on to
                        // setResource below.
                        return false;

                    }
                }).into(new BitmapImageViewTarget(customViewHolder.img){
                    @Override
                    protected void setResource(Bitmap resource){
                        // The corner radius is in pixels, so the rounding is 8 px at every screen
                        // density; the view gets this rounded drawable instead of the raw bitmap.
                        RoundedBitmapDrawable circularBitmapDrawable=
                                RoundedBitmapDrawableFactory.create(context.getResources(),resource);
                        circularBitmapDrawable.setCornerRadius(8.0f);
                        customViewHolder.img.setImageDrawable(circularBitmapDrawable);
                    }
                });

                // Creator avatar load: the placeholder circle is made visible only on success,
                // while a failure returns false and changes nothing else in the card.
                Glide.with(context).load(searchAllDatas.get(position).getCreatorAvatar()).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        customViewHolder.userImgShowMePlaceholder.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(customViewHolder.userImgShowMe);
                customViewHolder.showMeCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No screen is opened here: a broadcast with action show_popup carries the
                        // showme id and privacy value to whatever receiver is registered for it.
                        Intent intent = new Intent("show_popup");
                        intent.putExtra("showme_id", searchAllDatas.get(position).getId());
                        intent.putExtra("privacy", searchAllDatas.get(position).getPrivacy());
                        context.sendBroadcast(intent);
                    }
                });

                break;
        }
    }

    /**
     * Starts TopicShowMeActivity through the hosting HomeActivity; the cast throws
     * ClassCastException if context is any other type. It shares request code 111 with
     * openUserScreen, so a result handler cannot tell the two apart by code alone.
     */
    private void openTopicShowMeActivity(String topicName, String topicId) {
        Intent userIntent = new Intent(context, TopicShowMeActivity.class);
        userIntent.putExtra("topicName", topicName);
        userIntent.putExtra("topicId", topicId);
        ((HomeActivity)context).startActivityForResult(userIntent, 111);
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }



    /**
     * Same pattern as openTopicShowMeActivity, passing only the user id as the userId extra.
     */
    private void openUserScreen(String userId) {
        Intent userIntent = new Intent(context, UserActivity.class);
        userIntent.putExtra("userId", userId);
        ((HomeActivity)context).startActivityForResult(userIntent, 111);
    }
}
