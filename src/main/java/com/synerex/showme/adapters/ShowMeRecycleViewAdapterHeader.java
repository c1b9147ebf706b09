/*
 * Feeds a RecyclerView with one header row at position 0 followed by one card per ShowMe in the
 * list, so every item position is one more than its list index. onCreateViewHolder picks a header
 * or card layout from the view type. onBindViewHolder clears a card, loads its thumbnail with
 * Glide and fills the card's text and icons in the load callback. It then marks the like icon from
 * the cached user and wires clicks that either broadcast a popup request or open the creator's
 * UserActivity. The caller's list is kept by reference and changed in place by addItems and clear.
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

public class ShowMeRecycleViewAdapterHeader extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; only these
     * two values ever reach onCreateViewHolder from this adapter.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * List index i is shown at adapter position i + 1, because position 0 is taken by the header.
     */
    private List<ShowMe> showMeDatas;
    private Context context;


    /**
     * The list is stored as given; a null list makes getItemCount return 0, but addItems and clear
     * would then throw.
     */
    public ShowMeRecycleViewAdapterHeader(Context context, List<ShowMe> showMeDatas) {
        this.context = context;
        this.showMeDatas = showMeDatas;
    }

    /**
     * Appends without notifying observers, so the caller must call a notify method afterwards or
     * the RecyclerView keeps using the old count.
     */
    public void addItems(List<ShowMe> items) {
        showMeDatas.addAll(items);
    }

    /**
     * After clearing, getItemCount returns 1, so the header row stays on screen.
     */
    public void clear() {
        showMeDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, e.g. 3 ShowMes give 4 rows; with a null list there are no
        // rows at all, not even the header.
        return (null != showMeDatas ? showMeDatas.size() + 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a card.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Maps an adapter position back to a list index, e.g. position 1 reads index 0; calling it
     * with position 0 would ask for index -1 and throw, so it is only used for card positions.
     */
    private ShowMe getItem(int position) {
        return showMeDatas.get(position - 1);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        if (viewType == TYPE_ITEM) {
            Configuration config = parent.getContext().getResources().getConfiguration();
            // Screens whose smallest width is under 800dp get the normal card layout unless the
            // device is a Chromebook, e.g. 600dp on a phone gives the normal layout, while 800dp,
            // or any width on a Chromebook, gives the other one.
            if (config.smallestScreenWidthDp < 800 && !Util.isChromebook()) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_fragment_showme_normal, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_fragment_showme, parent, false);
            }
            holder = new TopicViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_fragment_showme_header, parent, false);
            holder = new VHHeader(v);
        } else {
            // Reached only if a view type other than the two constants is passed in.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }


        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Recycled holders can be of either class, so binding dispatches on the holder's runtime
        // type.
        if (holder instanceof VHHeader) {
            // the header has nothing to bind
        } else if (holder instanceof TopicViewHolder) {
            ((TopicViewHolder) holder).showMeTitle.setText("");
            ((TopicViewHolder) holder).userName.setText("");
            ((TopicViewHolder) holder).likeCountTxt.setText("");
            ((TopicViewHolder) holder).timeTxt.setText("");
            // Title, likes, name, price and time are filled only once the thumbnail has loaded. If
            // the load fails, the placeholders stay visible and the text fields stay empty.
            final ShowMe item = getItem(position);
            // The listener only reacts to the result, and the custom target below does the actual
            // drawing. Because the callbacks close over holder and item, a recycled holder can
            // still receive a late callback.
            Glide.with(context).load(getItem(position).getThumbnail()).asBitmap().centerCrop().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    // The price badge is shown unless the label is null, empty or exactly "Free";
                    // a label such as "$2" shows the badge with that text.
                    if (item.getPrice_label() != null && !item.getPrice_label().equals("") && !item.getPrice_label().equals("Free")) {
                        ((TopicViewHolder) holder).priceIcon.setVisibility(View.VISIBLE);
                        ((TopicViewHolder) holder).priceTxt.setText(item.getPrice_label());
                    } else {
                        ((TopicViewHolder) holder).priceIcon.setVisibility(View.GONE);
                    }

                    ((TopicViewHolder) holder).getShowMeTimeIcon().setImageResource(R.drawable.dark_video_icon);

                    ((TopicViewHolder) holder).likeCountTxt.setText(String.valueOf(item.getLikes()));
                    ((TopicViewHolder) holder).showMeTitle.setText(item.getTitle());
                    ((TopicViewHolder) holder).userName.setText(item.getCreatorFName() + " " + item.getCreatorLName());

                    ((TopicViewHolder) holder).likeIcon.setVisibility(View.VISIBLE);
                    ((TopicViewHolder) holder).showMeTimeIcon.setVisibility(View.VISIBLE);
                    ((TopicViewHolder) holder).showMeTitle.setVisibility(View.VISIBLE);

                    ((TopicViewHolder) holder).showmePlaceholder2.setVisibility(View.GONE);
                    ((TopicViewHolder) holder).showmePlaceholder3.setVisibility(View.GONE);
                    ((TopicViewHolder) holder).showmPlaceholder.setVisibility(View.GONE);

                    // With a null type, neither branch runs, so the time field stays empty and the
                    // video icon set above remains.
                    if (item.getShowme_type() != null) {
                        if (item.getShowme_type().equals("showme") || item.getShowme_type().equals("video")) {

                            // Duration is taken as milliseconds.
                            long millis = item.getDuration();

                            String timeSTR = String.format("%02d min, %02d sec",

                                    TimeUnit.MILLISECONDS.toMinutes(millis),

                                    TimeUnit.MILLISECONDS.toSeconds(millis) -

                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS

                                                    .toMinutes(millis))

                            );

                            // Breaks the duration into hours, leftover minutes and leftover
                            // seconds; e.g. 125000 ms gives 0 h, 2 min, 5 s, so "00:02:05", shown
                            // below as "02:05".
                            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),

                                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),

                                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                            // drop the hours part, show mm:ss
                            ((TopicViewHolder) holder).timeTxt.setText(hms.substring(3));

                        } else {
                            ((TopicViewHolder) holder).getShowMeTimeIcon().setImageResource(R.drawable.dark_doc_icon);

                            ((TopicViewHolder) holder).timeTxt.setText(item.getPage_count());
                        }
                    }

                    // Returning false lets Glide hand the bitmap to the target's setResource,
                    // which draws it.
                    return false;
                }
            }).into(new BitmapImageViewTarget(((TopicViewHolder) holder).img) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(8);
                    ((TopicViewHolder) holder).img.setImageDrawable(circularBitmapDrawable);
                }
            });

            if (context != null) {
                Glide.with(context).load(getItem(position).getCreatorAvatar()).into(((TopicViewHolder) holder).userImg);
            }

            assert context != null;
            // Mode 0 is Context.MODE_PRIVATE; a missing "user_session" reads as the empty string,
            // which counts as logged out below.
            SharedPreferences preferences = context.getSharedPreferences("LOGIN", 0);
            String session = preferences.getString("user_session", "");


            // The card may have shown a liked ShowMe: the plain like icon first. The liked icon is
            // used only when a cached user exists, the session is non-empty and this item's id
            // appears in that user's liked list.
            ((TopicViewHolder) holder).likeIcon.setImageResource(R.drawable.fragment_explore_showmes_like_icon);
            if (UserCache.getInstance().getUserFromCash("user") != null && !session.equals("")) {
                if (UserCache.getInstance().getUserFromCash("user").getLiked_showmes() != null) {
                    // The loop does not stop at the first match; any match sets the liked icon,
                    // and duplicates only set it again.
                    for (ShowMe showme : UserCache.getInstance().getUserFromCash("user").getLiked_showmes()) {
                        if (showme.getId().equals(getItem(position).getId())) {
                            ((TopicViewHolder) holder).likeIcon.setImageResource(R.drawable.fragment_explore_showmes_like_icon_active);
                        }
                    }
                }
            }


            ((TopicViewHolder) holder).showMeCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any receiver registered for the "show_popup" action gets the item id as a
                    // string extra under "showme_id".
                    Intent i = new Intent("show_popup");
                    i.putExtra("showme_id", String.valueOf(item.getId()));

                    context.sendBroadcast(i);
                }
            });

            Glide.with(context).load(getItem(position).getCreatorAvatar()).into(((TopicViewHolder) holder).getUserAvatar());

            ((TopicViewHolder) holder).getUser_placeholder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar area opens the creator's profile via openUserPage.
                    openUserPage(String.valueOf(item.getCreatorId()));
                }
            });

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Starts UserActivity for the given user id. FLAG_ACTIVITY_NEW_TASK is needed because the
     * stored context may not be an Activity, and Android rejects startActivity from a non-Activity
     * context without it.
     */
    private void openUserPage(String userId) {

        Intent i = new Intent(context, UserActivity.class);
        i.putExtra("userId", userId);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }


    /**
     * Applies the same rule as isPositionHeader for callers outside the adapter: only position 0
     * is the header.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Header holder; the title view is looked up but never set, so the header shows whatever its
     * layout defines.
     */
    private class VHHeader extends RecyclerView.ViewHolder {
        TextView title;

        VHHeader(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.header_text);
        }
    }

    /**
     * Caches the card's child views once per inflated layout. Both card layouts chosen in
     * onCreateViewHolder are read with the same ids, so each must contain every one of them, or
     * the matching field is null and binding throws.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        private CardView showMeCardView;
        private TextView timeTxt;
        private TextView likeCountTxt;
        private TextView showMeTitle;
        private LinearLayout user_placeholder;
        private ImageView img;
        private ImageView likeIcon;
        private ImageView showMeTimeIcon;
        private ImageView showmePlaceholder2;
        private ImageView showmePlaceholder3;
        private ImageView showmPlaceholder;
        private CircleImageView userAvatar;
        private CircleImageView userImg;
        private FrameLayout priceIcon;
        private TextView priceTxt;
        private TextView userName;


        /**
         * Looks every view up once here, so binding and recycling avoid repeated findViewById
         * calls.
         */
        TopicViewHolder(View itemView) {
            super(itemView);
            showMeCardView = (CardView) itemView.findViewById(R.id.card_view);
            timeTxt = (TextView) itemView.findViewById(R.id.item_explore_fragment_time_txt);
            userAvatar = (CircleImageView) itemView.findViewById(R.id.item_explore_fragment_showme_userimg_placeholder);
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

        public LinearLayout getUser_placeholder() {
            return user_placeholder;
        }

        public ImageView getImg() {
            return img;
        }

        public ImageView getLikeIcon() {
            return likeIcon;
        }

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
