/*
 * Shows courses as tappable cards with a thumbnail, a name, follower, ShowMe and like counts, and
 * an optional price tag. Tapping a card opens CoursesActivity for that course. onCreateViewHolder
 * picks one of two card layouts from the screen's smallest width. onBindViewHolder clears the
 * texts, starts a Glide thumbnail load, and fills in the texts and icons only once that load
 * succeeds. Both the Glide callback and the click handler read courseDatas by the bound position,
 * so the list must still hold that position when they run.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.bumptech.glide.request.target.Target;
import com.synerex.showme.R;
import com.synerex.showme.activities.CoursesActivity;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.course.Course;
import com.synerex.showme.painting.utils.Util;

import java.util.List;

public class CoursesRecycleViewAdapter extends RecyclerView.Adapter<CoursesRecycleViewAdapter.CustomViewHolder>{

    private Context context;
    private List<Course> courseDatas;
    private ApiInterface service = RestClient.getClient();


    public CoursesRecycleViewAdapter(final Context context, List<Course> courseDatas) {
        this.context = context;
        this.courseDatas = courseDatas;
    }


    @Override
    public int getItemCount() {
        return courseDatas!=null ? courseDatas.size() : 0;
    }
    /**
     * This appends without notifying the adapter, so the caller must call a notify method for the
     * new card to appear.
     */
    public void addItem(Course item){
        courseDatas.add(item);
    }



    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Configuration config = viewGroup.getContext().getResources().getConfiguration();
        View v;
        // Screens whose smallest width is under 800dp use item_courses_normal, unless
        // Util.isChromebook() returns true. Screens of 800dp or more use item_courses. Both
        // layouts must contain every id the holder looks up.
        if(config.smallestScreenWidthDp < 800 && !Util.isChromebook()){
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_courses_normal, viewGroup, false);
        }else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_courses, viewGroup, false);
        }

        CustomViewHolder pvh = new CustomViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {

        // Nothing is bound or wired when either the context or the holder is null.
        if(context != null)
            if(customViewHolder != null)
        {
            // The texts are cleared first because holders are reused. They stay empty until the
            // thumbnail arrives, and they remain empty if the load fails.
            customViewHolder.topicName.setText("");
            customViewHolder.subscribeCount.setText("");
            customViewHolder.showmeCount.setText("");
            customViewHolder.likesCount.setText("");
            try {
                Glide.with(context).load(courseDatas.get(position).getThumb()).listener(new RequestListener<String,GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // The icons and texts are revealed only after the thumbnail has arrived,
                        // so a card's image and its data appear together.
                        customViewHolder.courseIcon.setVisibility(View.VISIBLE);
                        customViewHolder.subcribeIcon.setVisibility(View.VISIBLE);
                        // SRC_ATOP draws black over the icon's opaque pixels only, so the icon
                        // keeps its shape.
                        customViewHolder.showmeIcon.setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_ATOP);
                        customViewHolder.showmeIcon.setVisibility(View.VISIBLE);
                        customViewHolder.likeIcon.setVisibility(View.VISIBLE);
                        // Appending an empty string turns each count into text. Passing a bare int
                        // to setText would be treated as a string resource id.
                        customViewHolder.subscribeCount.setText(courseDatas.get(position).getFollowers_count() + "");
                        customViewHolder.showmeCount.setText(courseDatas.get(position).getShowmes_count() + "");
                        customViewHolder.likesCount.setText(courseDatas.get(position).getLikes() + "");
                        customViewHolder.topicName.setText(courseDatas.get(position).getName());

                        // The price tag shows only for a label that is non-null, non-empty and not
                        // exactly Free. For example, a label of Free or an empty label hides the
                        // container.
                        if(courseDatas.get(position).getPrice_label() != null && !courseDatas.get(position).getPrice_label().equals("") && !courseDatas.get(position).getPrice_label().equals("Free")){

                            customViewHolder.priceIcon.setVisibility(View.VISIBLE);
                            customViewHolder.priceTxt.setText(courseDatas.get(position).getPrice_label());
                        } else {
                            // Only the container is hidden here, so priceTxt keeps whatever text
                            // it had before.
                            customViewHolder.priceIcon.setVisibility(View.GONE);
                        }

                        // Returning false lets Glide still place the loaded image into topicImg.
                        return false;
                    }
                }).into(customViewHolder.topicImg);
            }catch (Exception e){

            }


            customViewHolder.topicCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context,CoursesActivity.class);
                    // The course id is read from the list at click time and passed to
                    // CoursesActivity as the courseId extra.
                    intent.putExtra("courseId",courseDatas.get(position).getId());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is
                    // not an Activity, such as an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The holder looks up each card's views once per inflation, so binding needs no further
     * findViewById calls.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        CardView topicCardView;
        ImageView topicImg;
        ImageView likeIcon;
        TextView topicName;
        TextView subscribeCount;
        TextView showmeCount;
        TextView likesCount;

        FrameLayout priceIcon;
        TextView priceTxt;

        ImageView showmeIcon;
        ImageView subcribeIcon;
        ImageView courseIcon;

        CustomViewHolder(View itemView) {
            super(itemView);
            topicCardView = (CardView)itemView.findViewById(R.id.item_course_course_card_view);
            topicImg = (ImageView)itemView.findViewById(R.id.item_course_course_img);
            likeIcon = (ImageView)itemView.findViewById(R.id.item_course_fragment_like_icon);
            topicName = (TextView)itemView.findViewById(R.id.item_course_course_title);
            subscribeCount = (TextView)itemView.findViewById(R.id.item_course_fragment_subscribe_txt);
            showmeCount = (TextView)itemView.findViewById(R.id.item_course_fragment_showme_txt);
            likesCount = (TextView)itemView.findViewById(R.id.item_course_fragment_like_count);
            priceIcon = (FrameLayout)itemView.findViewById(R.id.showme_price_container);
            priceTxt =  (TextView)itemView.findViewById(R.id.item_price_txt);

            showmeIcon = (ImageView)itemView.findViewById(R.id.item_course_fragment_showme_txt_icon);
            subcribeIcon = (ImageView)itemView.findViewById(R.id.item_course_fragment_subscribe_icon);
            courseIcon = (ImageView)itemView.findViewById(R.id.item_course_icon);
        }
    }
}
