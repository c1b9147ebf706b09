/*
 * Binds a list of ShowMe records to card views in a RecyclerView. It inflates one of two card
 * layouts based on screen width, then fills each card in onBindViewHolder. The thumbnail is loaded
 * with Glide, and the title, author, likes, price and duration texts are written only when that
 * image arrives. Like state comes from the cached user and the stored login session. Tapping a
 * card broadcasts the item id, and tapping the author area opens that creator's user page.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.synerex.showme.R;
import com.synerex.showme.activities.UserActivity;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.models.ShowMe;
import com.synerex.showme.painting.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An adapter that binds ShowMe items to explore cards.
 */
public class ShowMeRecycleViewAdapter extends RecyclerView.Adapter<ShowMeRecycleViewAdapter.TopicViewHolder> {

    /**
     * The ShowMe items list.
     */
    private List<ShowMe> showMeDatas;

    /**
     * The current context.
     */
    private Context context;

    /**
     * Constructs a new instance of the {@code ShowMeRecycleViewAdapter}.
     *
     * @param context         the current context.
     * @param showMeDatas the list of ShowMe items.
     */
    public ShowMeRecycleViewAdapter(Context context, List<ShowMe> showMeDatas) {
        this.context = context;
        this.showMeDatas = showMeDatas;
    }

    /**
     * Add a ShowMe object to the end of the list.
     */
    public void addItem(ShowMe item) {
        showMeDatas.add(item);
    }

    /**
     * Add several ShowMe objects to the end of the list.
     */
    public void addItems(List<ShowMe> items) {
        showMeDatas.addAll(items);
    }

    /**
     * Clear all ShowMe objects from the list and refresh the view.
     */
    public void clear() {
        showMeDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Check if a show me is currently present in the list.
     */
    public boolean containsItem(ShowMe showMe) {
        return showMeDatas.contains(showMe);
    }

    @Override
    public int getItemCount() {
        return showMeDatas != null ? showMeDatas.size(): 0;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // smallestScreenWidthDp is the shorter screen side in dp. A 600dp tablet therefore gets
        // the normal layout, and only 800dp or wider, or a Chromebook, gets the large one.
        Configuration config = viewGroup.getContext().getResources().getConfiguration();
        View v;
        if (config.smallestScreenWidthDp >= 800 || Util.isChromebook()) {
            // Wide screens and Chromebooks use the large layout.
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_explore_fragment_showme, viewGroup, false);
        } else {
            // Everything else uses the normal layout.
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_explore_fragment_showme_normal, viewGroup, false);
        }
        final TopicViewHolder holder = new TopicViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TopicViewHolder topicViewHolder, final int position) {

        // Views are recycled and these texts are set only after the thumbnail loads. Clearing them
        // first stops a reused card from showing the previous item's data while the image is
        // pending.
        topicViewHolder.showMeTitle.setText("");
        topicViewHolder.userName.setText("");
        topicViewHolder.likeCountTxt.setText("");
        topicViewHolder.timeTxt.setText("");

        // The RequestListener fills the card's texts once the bitmap is ready. The custom target
        // then draws that bitmap with rounded corners.
        Glide.with(context)
                .load(showMeDatas.get(position).getThumbnail())
                .asBitmap()
                .centerCrop()
                .listener(new RequestListener<String, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its usual way. The
                        // texts cleared above stay blank for this card.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Everything inside runs only after a successful image load. Any exception
                        // is printed and swallowed, so one bad item cannot break the list.
                        try {

                            // The price badge shows only for a real price label. A null label, ""
                            // or "Free" hides it, while a label such as "2.99" shows the container
                            // and its text.
                            if (showMeDatas.get(position).getPrice_label() != null &&
                                    ! showMeDatas.get(position).getPrice_label().equals("") &&
                                    ! showMeDatas.get(position).getPrice_label().equals("Free")
                                    ){
                                    topicViewHolder.priceIcon.setVisibility(View.VISIBLE);
                                    topicViewHolder.priceTxt.setText(showMeDatas.get(position).getPrice_label());
                            } else {
                                    topicViewHolder.priceIcon.setVisibility(View.GONE);
                            }


                            // The video icon is the default. The document branch below replaces
                            // it.
                            topicViewHolder.getShowMeTimeIcon().setImageResource(R.drawable.dark_video_icon);
                            topicViewHolder.likeCountTxt.setText(String.valueOf(showMeDatas.get(position).getLikes()));
                            topicViewHolder.showMeTitle.setText(showMeDatas.get(position).getTitle());
                            topicViewHolder.userName.setText(showMeDatas.get(position).getCreatorFName() +
                                    " " + showMeDatas.get(position).getCreatorLName());
                            topicViewHolder.likeIcon.setVisibility(View.VISIBLE);
                            topicViewHolder.showMeTimeIcon.setVisibility(View.VISIBLE);
                            topicViewHolder.showMeTitle.setVisibility(View.VISIBLE);
                            // Hiding the three placeholder images reveals the loaded card content
                            // in their place.
                            topicViewHolder.showmePlaceholder2.setVisibility(View.GONE);
                            topicViewHolder.showmePlaceholder3.setVisibility(View.GONE);
                            topicViewHolder.showmPlaceholder.setVisibility(View.GONE);

                            // With a null type, the time text stays blank and the video icon stays
                            // in place.
                            if (showMeDatas.get(position).getShowme_type() != null) {

                                if (showMeDatas.get(position).getShowme_type().equals("showme") ||
                                        showMeDatas.get(position).getShowme_type().equals("video")
                                        ) {

                                    // getDuration is in milliseconds. For example, 125000 gives 0
                                    // hours, 2 minutes and 5 seconds.
                                    long millis = showMeDatas.get(position).getDuration();
                                    String hms = String.format("%02d min, %02d sec",
                                            TimeUnit.MILLISECONDS.toMinutes(millis),
                                            TimeUnit.MILLISECONDS.toSeconds(millis) -
                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                                    );

                                    // convert milliseconds to hh:mm:ss format
                                    hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                            TimeUnit.MILLISECONDS.toSeconds(millis) -
                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));


                                    // show only mm:ss
                                    topicViewHolder.timeTxt.setText(hms.substring(3));

                                }else{
                                    // Any type other than "showme" or "video" is treated as a
                                    // document. It gets the document icon and shows the page count
                                    // in place of a duration.
                                    topicViewHolder.getShowMeTimeIcon().setImageResource(R.drawable.dark_doc_icon);
                                    topicViewHolder.timeTxt.setText(showMeDatas.get(position).getPage_count());
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide go on to pass the bitmap to the target's
                        // setResource.
                        return false;
                    }
                })
                .into(new BitmapImageViewTarget(topicViewHolder.img) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The decoded bitmap is wrapped so the thumbnail gets rounded corners. The
                        // radius of 8 is in pixels, not dp.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        topicViewHolder.img.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Fills the smaller avatar view. The same avatar URL is loaded again further down into
        // userAvatar, which is a separate view.
        if (context != null) {
            Glide.with(context)
                    .load(showMeDatas.get(position).getCreatorAvatar())
                    .into(topicViewHolder.userImg);
        }

        assert context != null;

        // An empty session string means no user is logged in. In that case the like icon stays in
        // its plain state.
        SharedPreferences sharedPreferences     = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        String session = sharedPreferences.getString("user_session", "");

        // The card may have shown a liked ShowMe: the plain like icon first. The active one is set
        // only when a cached user, a non-empty session and a liked list are all present.
        topicViewHolder.likeIcon.setImageResource(R.drawable.fragment_explore_showmes_like_icon);
        if (UserCache.getInstance().getUserFromCash("user") != null &&
                !session.equals("") &&  UserCache.getInstance().getUserFromCash("user").getLiked_showmes() != null){

            // Ids are compared with equals. If several liked entries match, the icon is just set
            // to active again.
            for (ShowMe showme:UserCache.getInstance().getUserFromCash("user").getLiked_showmes()){
                if (showme.getId().equals(showMeDatas.get(position).getId())){
                    topicViewHolder.likeIcon.setImageResource(R.drawable.fragment_explore_showmes_like_icon_active);
                }
            }
        }

        topicViewHolder.showMeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts the "show_popup" action with the item id as a string, so a receiver
                // registered for that action decides how to show the item.
                Intent intent = new Intent("show_popup");
                intent.putExtra("showme_id", String.valueOf(showMeDatas.get(position).getId()));
                context.sendBroadcast(intent);
            }
        });

        // userAvatar sits in the avatar placeholder area. Tapping that area, wired below, opens
        // the creator's page.
        Glide.with(context)
                .load(showMeDatas.get(position).getCreatorAvatar())
                .into(topicViewHolder.getUserAvatar());

        topicViewHolder.getUser_placeholder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The creator id is converted to a string because UserActivity reads the "userId"
                // extra as passed here.
                openUserPage(String.valueOf(showMeDatas.get(position).getCreatorId()));
            }
        });


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    /**
     * Opens UserActivity for the given creator id.
     */
    private void openUserPage(String creatorId){
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("userId", creatorId);
        // This flag is required when the context is not an Activity, because starting an activity
        // from a non-Activity context otherwise throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Holds the card's child views, found once when the card is created so that binding does not
     * repeat the findViewById lookups.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private CircleImageView userAvatar;
        private CircleImageView userImg;
        private TextView userName;
        private TextView timeTxt;
        private TextView priceTxt;
        private TextView likeCountTxt;
        private LinearLayout user_placeholder;
        private TextView showMeTitle;
        private ImageView likeIcon;
        private ImageView showMeTimeIcon;
        private ImageView showmePlaceholder2;
        private ImageView showmePlaceholder3;
        private ImageView showmPlaceholder;
        private CardView showMeCardView;
        private FrameLayout priceIcon;

        TopicViewHolder(View itemView) {
            super(itemView);
            // Both card layouts must define every one of these ids. A missing id leaves its field
            // null, which makes binding fail on that view.
            showMeCardView = (CardView) itemView.findViewById(R.id.card_view);
            timeTxt = (TextView) itemView.findViewById(R.id.item_explore_fragment_time_txt);
            userAvatar=(CircleImageView) itemView.findViewById(R.id.item_explore_fragment_showme_userimg_placeholder);
            likeCountTxt = (TextView) itemView.findViewById(R.id.item_explore_fragment_like_count);
            showMeTitle = (TextView) itemView.findViewById(R.id.item_explore_fragment_showme_title);
            img = (ImageView) itemView.findViewById(R.id.fragment_explore_showme_img);
            userImg = (CircleImageView) itemView.findViewById(R.id.item_explore_fragment_showme_userimg);
            userName = (TextView) itemView.findViewById(R.id.item_explore_fragment_showme_username);
            likeIcon = (ImageView) itemView.findViewById(R.id.item_explore_fragment_like_icon);
            priceIcon = (FrameLayout) itemView.findViewById(R.id.showme_price_container);
            priceTxt = (TextView) itemView.findViewById(R.id.item_price_txt);
            showMeTimeIcon = (ImageView) itemView.findViewById(R.id.item_explore_fragment_time_icon);
            user_placeholder = (LinearLayout) itemView.findViewById(R.id.avatar_placeholder);
            // These three placeholder images are shown until the thumbnail loads. onResourceReady
            // then hides them.
            showmPlaceholder = (ImageView) itemView.findViewById(R.id.fragment_explore_showme_img_defauld);
            showmePlaceholder2 = (ImageView) itemView.findViewById(R.id.showme_line_placeholder_2);
            showmePlaceholder3 = (ImageView) itemView.findViewById(R.id.showme_line_placeholder_3);

        }

        public TextView getTimeTxt() {
            return timeTxt;
        }

        public TextView getLikeCountTxt() {
            return likeCountTxt;
        }

        public TextView getShowMeTitle() {
            return showMeTitle;
        }

        /**
         * The avatar container whose click listener opens the creator's user page.
         */
        public LinearLayout getUser_placeholder() {
            return user_placeholder;
        }

        public ImageView getImg() {
            return img;
        }

        public ImageView getLikeIcon() {
            return likeIcon;
        }

        /**
         * Used in onBindViewHolder to switch between the video and document icons.
         */
        public ImageView getShowMeTimeIcon() {
            return showMeTimeIcon;
        }

        public ImageView getShowmePlaceholder2() {
            return showmePlaceholder2;
        }

        public ImageView getShowmePlaceholder3() {
            return showmePlaceholder3;
        }

        public ImageView getShowmPlaceholder() {
            return showmPlaceholder;
        }

        public CircleImageView getUserAvatar() {
            return userAvatar;
        }

        public CircleImageView getUserImg() {
            return userImg;
        }

        public TextView getUserName() {
            return userName;
        }

        public CardView getShowMeCardView() {
            return showMeCardView;
        }

        public TextView getPriceTxt() {
            return priceTxt;
        }

        public FrameLayout getPriceIcon() {
            return priceIcon;
        }
    }
}
