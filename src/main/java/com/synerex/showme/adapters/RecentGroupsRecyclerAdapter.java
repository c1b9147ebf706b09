/*
 * Shows one card per group, with the creator's avatar, a "title by creator" line and up to four
 * item thumbnails, all loaded with Glide. A Chromebook check picks between two card layouts when a
 * card is created. setShowmeImages decides from the number of items which of the four thumbnail
 * views are shown and which are removed from the layout. It sets all four on every bind because
 * holders are reused across groups.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.synerex.showme.R;
import com.synerex.showme.models.GroupsModel.Datum;
import com.synerex.showme.painting.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RecentGroupsRecyclerAdapter extends RecyclerView.Adapter<RecentGroupsRecyclerAdapter.RecentGroupsViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list object; getItemCount and
     * binding read it directly.
     */
    private List<Datum> datumList = new ArrayList<>();
    Context context;

    public RecentGroupsRecyclerAdapter(Context context, List<Datum> datumList) {
        this.context = context;
        this.datumList = datumList;
    }

    /**
     * Looks up every view once per inflated card, so binding only has to set content.
     */
    class RecentGroupsViewHolder extends RecyclerView.ViewHolder{

        CircleImageView  profileImage;
        TextView nameText;
        ImageView firstShowme;
        FrameLayout firstShowmeContainer;
        ImageView secondShowme;
        ImageView thirdShowme;
        ImageView forthShowme;
        CardView layout;

        RecentGroupsViewHolder(View itemView) {
            super(itemView);
            profileImage = (CircleImageView) itemView.findViewById(R.id.recent_groups_item_profile_image);
            nameText = (TextView) itemView.findViewById(R.id.recent_groups_item_showme_name_text);
            firstShowme = (ImageView) itemView.findViewById(R.id.recent_groups_item_first_showme_image);
            firstShowmeContainer = (FrameLayout) itemView.findViewById(R.id.recent_groups_item_first_showme_image_container);
            secondShowme = (ImageView) itemView.findViewById(R.id.recent_groups_item_second_showme_image);
            thirdShowme = (ImageView) itemView.findViewById(R.id.recent_groups_item_third_showme_image);
            forthShowme = (ImageView) itemView.findViewById(R.id.recent_groups_item_forth_showme_image);

            layout  = (CardView) itemView.findViewById(R.id.recent_groups_item_layout);
        }
    }

    @Override
    public RecentGroupsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwrites the constructor's context with the RecyclerView's, so every Glide call below
        // uses the context of the view the cards live in.
        context = parent.getContext();
        View view;
        // Chromebooks get a separate card layout; both layouts need every id the holder looks up.
        if(Util.isChromebook()){
            view =  LayoutInflater.from(context)
                    .inflate(R.layout.recent_groups_item_chromebook, parent, false);
        } else {
            view =  LayoutInflater.from(context)
                    .inflate(R.layout.recent_groups_item, parent, false);
        }
        return new RecentGroupsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentGroupsViewHolder holder, final int position) {

        Datum datum = datumList.get(position);

        // The avatar is cached on disk in both its source and resized forms, and the placeholder
        // shows until it arrives.
        Glide.with(context)
                .load(datum.getCreator().getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.layout_showme_popup_user_default)
                .listener(new RequestListener<String, GlideDrawable>() {

                    // Returning false from both callbacks lets Glide go on and put the result or
                    // failure drawable on the view itself.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.profileImage);

        // For example, the title "Trip" and creator name "Alex" give "Trip by Alex".
        holder.nameText.setText(datum.getTitle()+" by "+datum.getCreator().getName());

        setShowmeImages(datum, holder.firstShowme, holder.secondShowme, holder.thirdShowme, holder.forthShowme);
    }

    @Override
    public int getItemCount() {
        // One card per group in the list.
        return datumList.size();
    }

    /**
     * Maps item count to visible thumbnail views. For example, 3 items show the first three views
     * and set the fourth to GONE, so it takes no space. More than four items show the first four
     * items in all four views.
     */
    private void setShowmeImages(Datum datum , ImageView first, ImageView second,  ImageView third,  ImageView forth){

        // getItems() must not be null here; its size picks the case.
        switch (datum.getItems().size()){
            // With no items all four views are hidden and no load is started, so a reused card
            // keeps old images only in views that are GONE.
            case 0:{
                first.setVisibility(View.GONE);
                second.setVisibility(View.GONE);
                third.setVisibility(View.GONE);
                forth.setVisibility(View.GONE);
                break;
            }
            case 1:{
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.GONE);
                third.setVisibility(View.GONE);
                forth.setVisibility(View.GONE);

                // Each Glide load into a reused view replaces any earlier request for that view,
                // so a fast scroll cannot leave the previous group's thumbnail arriving late.
                Glide.with(context)
                        .load(datum.getItems().get(0).getThumbnail())
                        .into(first);
                break;
            }
            case 2:{
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.GONE);
                forth.setVisibility(View.GONE);

                Glide.with(context)
                        .load(datum.getItems().get(0).getThumbnail())
                        .into(first);
                Glide.with(context)
                        .load(datum.getItems().get(1).getThumbnail())
                        .into(second);

                break;
            }
            case 3:{
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                forth.setVisibility(View.GONE);

                Glide.with(context)
                        .load(datum.getItems().get(0).getThumbnail())
                        .into(first);
                Glide.with(context)
                        .load(datum.getItems().get(1).getThumbnail())
                        .into(second);
                Glide.with(context)
                        .load(datum.getItems().get(2).getThumbnail())
                        .into(third);

                break;
            }
            // A count of 4 and any larger count share this branch, and items after the fourth are
            // never loaded; for example, 7 items load only indexes 0 to 3.
            case 4:
            default:{
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.VISIBLE);
                forth.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(datum.getItems().get(0).getThumbnail())
                        .into(first);
                Glide.with(context)
                        .load(datum.getItems().get(1).getThumbnail())
                        .into(second);
                Glide.with(context)
                        .load(datum.getItems().get(2).getThumbnail())
                        .into(third);
                Glide.with(context)
                        .load(datum.getItems().get(3).getThumbnail())
                        .into(forth);

                break;
            }
        }
    }
}
