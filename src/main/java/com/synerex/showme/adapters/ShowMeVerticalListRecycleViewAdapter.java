/*
 * Shows a course's ShowMe items as a numbered vertical list where each row has a type icon, a
 * title and either a duration or a page count, and one row is highlighted as the current one.
 * Tapping a row makes it current, pushes its title, length and likes into the host
 * CoursesActivity's player header, loads its thumbnail into a shared cover image and arms a cover
 * overlay. Tapping the overlay marks the item as played, asks the server for the item's details,
 * and opens the video player or the slides viewer. Binding and the click handlers share
 * curPosition, isFirst and the per-position isPlayed flags, and every selection change rebinds all
 * rows.
 */
package com.synerex.showme.adapters;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.activities.CoursesActivity;
import com.synerex.showme.activities.PlayerActivity;
import com.synerex.showme.activities.SlidesActivity;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.ShowMe;
import com.synerex.showme.models.user.ShowMeLiked;
import com.synerex.showme.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Adapter over a list of ShowMe items, driving two image views that sit outside the list as well
 * as the rows themselves.
 */
public class ShowMeVerticalListRecycleViewAdapter extends RecyclerView.Adapter<ShowMeVerticalListRecycleViewAdapter.CustomViewholder> {

    /**
     * Host screen; the casts below require it to be a CoursesActivity at runtime, and it is also
     * the context for colours, Glide and the started activities.
     */
    private BaseActivity           baseActivity;
    private List<ShowMe>           showMeDatas;
    /**
     * Position of the highlighted row; starting at 0 means the first row is selected before any
     * tap.
     */
    private int                    curPosition = 0;
    /**
     * One API client per adapter, obtained when the adapter is created and used only by
     * playShowMe.
     */
    private ApiInterface           service     = RestClient.getClient();
    /**
     * Overlay image outside the list that shows a watch or view icon; its click handler is
     * replaced on each selection, so it plays the item last armed.
     */
    private ImageView              coverContainer;
    /**
     * Thumbnail view outside the list that Glide fills when a row is tapped.
     */
    private ImageView              coverImg;
    /**
     * True until the first row tap; while true, binding position 0 also fills the player header
     * and arms the cover overlay for that item.
     */
    private boolean                isFirst;
    /**
     * One flag per position, set once that item's cover overlay was tapped; kept in the adapter
     * rather than in the holders because holders are reused for other positions.
     */
    private ArrayList<Boolean>     isPlayed;

    public ShowMeVerticalListRecycleViewAdapter(BaseActivity baseActivit, List<ShowMe> showMeData, ImageView coverContainerImg, ImageView cover) {
        this.baseActivity = baseActivit;
        this.showMeDatas = showMeData;
        this.coverContainer = coverContainerImg;
        this.coverImg = cover;
        this.isFirst = true;

        // Sized from the list at construction, so it indexes the positions the list had then; for
        // example, three items give [false, false, false].
        isPlayed = new ArrayList<>();
        for (int i = 0; i < showMeDatas.size(); i++) {
            isPlayed.add(i, false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (showMeDatas != null) ? showMeDatas.size() : 0;
    }

    @Override
    public CustomViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_activity_courses_showme_list, viewGroup, false);
        CustomViewholder pvh = new CustomViewholder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final CustomViewholder customViewholder, final int i) {

        // Holders are recycled, so the background, play icon, eye, number and title colour are
        // reset before the played and selected-row styling is applied again.
        customViewholder.showMeContainer.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.transparent));
        customViewholder.playImage.setVisibility(View.GONE);
        customViewholder.eyeIcon.setVisibility(View.GONE);
        customViewholder.numberTxt.setVisibility(View.VISIBLE);
        customViewholder.showMeTitle.setTextColor(baseActivity.getResources().getColor(R.color.black));

        // Played rows show the plain eye; the selected-row block below switches it to the active
        // eye.
        if(isPlayed.get(i)){
            customViewholder.eyeIcon.setVisibility(View.VISIBLE);
            customViewholder.eyeIcon.setImageResource(R.drawable.course_eye);
        }

        // Only position 0, and only before any row tap, seeds the player header and the overlay,
        // mirroring what a row tap does but without loading the thumbnail.
        if (i == 0 && isFirst) {

            if (showMeDatas.get(i).getType().equals("video")) {
                long millis = showMeDatas.get(i).getDuration();
                String.format("%02d min, %02d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                );
                // The row shows whatever Util.setTimeFormat returns with its first three
                // characters dropped, while the header gets the full string.
                customViewholder.timeTxt.setText(Util.setTimeFormat(Long.valueOf(millis)).substring(3));
                ((CoursesActivity)baseActivity).initPlayerView(showMeDatas.get(i).getTitle(), Util.setTimeFormat(millis), showMeDatas.get(i).getLikes()+"");

            } else if (showMeDatas.get(i).getType().equals("slides")) {
                // For slides the page count stands where video rows show their duration.
                customViewholder.timeTxt.setText(showMeDatas.get(i).getPage_count());
                ((CoursesActivity)baseActivity).initPlayerView(showMeDatas.get(i).getTitle(), showMeDatas.get(i).getPage_count(), showMeDatas.get(i).getLikes()+"");
            }

            // Video items get the watch icon; any other type, slides included, gets the view icon.
            coverContainer.setImageResource(showMeDatas.get(i).getType().equals("video") ? R.drawable.courses_play_watch_showme : R.drawable.view_showme);

            customViewholder.showMeContainer.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.blue_little_transparent));
            // The handler captures this bind's holder and position, so the eye it turns active is
            // on the holder bound at that moment.
            coverContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isPlayed.set(i, true);
                    customViewholder.eyeIcon.setVisibility(View.VISIBLE);
                    customViewholder.eyeIcon.setImageResource(R.drawable.course_eye_active);

                    playShowMe(i);
                }
            });
        }

        customViewholder.numberTxt.setText(String.valueOf(i + 1));
        customViewholder.showMeTitle.setText(showMeDatas.get(i).getTitle());

        // Selected-row styling: highlight, playing icon in place of the number, white title, and
        // the activity's share target set to this item's short URL. Because it runs on every bind
        // of the selected row, shareVideo is called again on each rebind.
        if (i == curPosition) {

            if (isPlayed.get(i)) {
                customViewholder.eyeIcon.setImageResource(R.drawable.course_eye_active);
                customViewholder.eyeIcon.setVisibility(View.VISIBLE);
            }

            customViewholder.showMeContainer.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.activity_course_selected_row));
            customViewholder.playImage.setVisibility(View.VISIBLE);
            customViewholder.numberTxt.setVisibility(View.INVISIBLE);
            customViewholder.showMeTitle.setTextColor(baseActivity.getResources().getColor(R.color.white));
            ((CoursesActivity) baseActivity).shareVideo(showMeDatas.get(i).getShortURL());
        }

        // A row tap repeats the header set-up for this item, loads its thumbnail, re-arms the
        // overlay for it, then makes it current.
        customViewholder.showMeContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (showMeDatas.get(i).getType().equals("video")) {
                    long millis = showMeDatas.get(i).getDuration();
                    String.format("%02d min, %02d sec",
                            TimeUnit.MILLISECONDS.toMinutes(millis),
                            TimeUnit.MILLISECONDS.toSeconds(millis) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                    );
                    customViewholder.timeTxt.setText(Util.setTimeFormat(Long.valueOf(millis)).substring(3));
                    ((CoursesActivity) baseActivity).initPlayerView(showMeDatas.get(i).getTitle(), Util.setTimeFormat(millis),  showMeDatas.get(i).getLikes()+"");

                } else if (showMeDatas.get(i).getType().equals("slides")) {
                    customViewholder.timeTxt.setText(showMeDatas.get(i).getPage_count());
                    ((CoursesActivity) baseActivity).initPlayerView(showMeDatas.get(i).getTitle(), showMeDatas.get(i).getPage_count(),  showMeDatas.get(i).getLikes()+"");
                }

                // Glide shows the default course image until the thumbnail arrives.
                Glide.with(baseActivity)
                        .load(showMeDatas.get(i).getThumbnail())
                        .placeholder(baseActivity.getResources().getDrawable(R.drawable.courses_default))
                        .into(coverImg);
                coverContainer.setImageResource(showMeDatas.get(i).getType().equals("video") ? R.drawable.courses_play_watch_showme : R.drawable.view_showme);
                // Replacing the listener drops any earlier item's handler, so only the last tapped
                // row can be played from the overlay.
                coverContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPlayed.set(i, true);
                        customViewholder.eyeIcon.setVisibility(View.VISIBLE);
                        customViewholder.eyeIcon.setImageResource(R.drawable.course_eye_active);

                        playShowMe(i);

                    }
                });

                // Clearing isFirst stops position 0 from reclaiming the header on later binds, and
                // notifyDataSetChanged rebinds every row, so the old selection loses its styling
                // through the reset at the top. Example: tapping the row numbered 3 while the row
                // numbered 1 was current sets curPosition to 2; row 1 is redrawn transparent and
                // row 3 highlighted.
                isFirst = false;
                curPosition = i;
                notifyDataSetChanged();
            }
        });

        // Type icon and length are set on every bind; a type other than video or slides leaves
        // both as the recycled holder last had them.
        if (showMeDatas.get(i).getType().equals("video")) {
            customViewholder.differentiatingIcon.setImageResource(R.drawable.gray_video_icon);

            long millis = showMeDatas.get(i).getDuration();
            String.format("%02d min, %02d sec",
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
            );
            customViewholder.timeTxt.setText(Util.setTimeFormat(Long.valueOf(millis)).substring(3));

        } else if (showMeDatas.get(i).getType().equals("slides")) {
            customViewholder.differentiatingIcon.setImageResource(R.drawable.gray_doc_icon);
            customViewholder.timeTxt.setText(showMeDatas.get(i).getPage_count());
        }

    }

    /**
     * Sends the item's id and the device's ANDROID_ID to getShowMeDetailAll asynchronously, then
     * opens the right viewer with the liked_by_me flag from the answer; the id parameter is a list
     * position, not the item's id.
     */
    private void playShowMe(final int id) {
        String android_id = Settings.Secure.getString(baseActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<ShowMeLiked> call = service.getShowMeDetailAll(String.valueOf(showMeDatas.get(id).getId()), android_id, "88");
        call.enqueue(new Callback<ShowMeLiked>() {
            @Override
            public void onResponse(Response<ShowMeLiked> response) {
                // An error answer, or one without the ShowMe (deleted since the list loaded), is
                // reported as onFailure reports a failed call.
                if (response.isSuccess() && response.body().getResult().getShowme() != null) {
                    openPlayerActivity(id, response.body().getResult().getShowme().isLiked_by_me());
                } else {
                    Toast.makeText(baseActivity, "failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network or parsing errors show the same short failure toast, and nothing opens.
                Toast.makeText(baseActivity, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the launch intent for the item at position id; the liked flag comes from the server
     * answer, not from the list data.
     */
    private void openPlayerActivity(int id, boolean liked) {
        // Anything that is not a video opens the slides viewer.
        if (showMeDatas.get(id).getType().equals("video")) {
            // set all properties to intent like showme id, showme uri etc...
            Intent intentShowme = new Intent(baseActivity, PlayerActivity.class);
            intentShowme.putExtra("showMeId", String.valueOf(showMeDatas.get(id).getId()));
            // The video address is sent under both url and video_url.
            intentShowme.putExtra("url", showMeDatas.get(id).getVideo());
            intentShowme.putExtra("title", showMeDatas.get(id).getTitle());
            intentShowme.putExtra("video_url", showMeDatas.get(id).getVideo());
            intentShowme.putExtra("url_hash", showMeDatas.get(id).getUrl_hash());
            intentShowme.putExtra("likeCount", showMeDatas.get(id).getLikes() + "");
            intentShowme.putExtra("creatorName", showMeDatas.get(id).getCreatorFName() + " " + showMeDatas.get(id).getCreatorLName());
            intentShowme.putExtra("creatorImg", showMeDatas.get(id).getCreatorAvatar());
            intentShowme.putExtra("creator_id", String.valueOf(showMeDatas.get(id).getCreatorId()));
            intentShowme.putExtra("isLiked", liked);
            // set tags
            ArrayList<String> tags = new ArrayList<>();
            ArrayList<String> tagsSlug = new ArrayList<>();
            ArrayList<String> tagsIds = new ArrayList<>();
            // getTopic_slug and getTopic_name must not be null, since ArrayList.addAll throws
            // NullPointerException on null; only the topic ids are guarded, and without them an
            // empty list is sent.
            tagsSlug.addAll(showMeDatas.get(id).getTopic_slug());
            tags.addAll(showMeDatas.get(id).getTopic_name());
            if (showMeDatas.get(id).getTopic_id() != null) {
                tagsIds.addAll(showMeDatas.get(id).getTopic_id());
            }
            intentShowme.putStringArrayListExtra("tags", tags);
            intentShowme.putStringArrayListExtra("tagsSlug", tagsSlug);
            intentShowme.putStringArrayListExtra("tagsIds", tagsIds);
            // Started for a result with request code 1, so the host activity's onActivityResult
            // hears back from the player; the slides viewer below is started without a result.
            baseActivity.startActivityForResult(intentShowme, 1);

        } else {
            Intent intentShowme = new Intent(baseActivity, SlidesActivity.class);
            intentShowme.putExtra("showMeId", String.valueOf(showMeDatas.get(id).getId()));

            // Slides open from the cloud PDF address and, unlike videos, also carry the creator's
            // location.
            intentShowme.putExtra("url", showMeDatas.get(id).getPdf_file_cloud());
            intentShowme.putExtra("creator_id", String.valueOf(showMeDatas.get(id).getCreatorId()));
            intentShowme.putExtra("title", showMeDatas.get(id).getTitle());
            intentShowme.putExtra("url_hash", showMeDatas.get(id).getUrl_hash());
            intentShowme.putExtra("likeCount", showMeDatas.get(id).getLikes() + "");
            intentShowme.putExtra("creatorName", showMeDatas.get(id).getCreatorFName() + " " + showMeDatas.get(id).getCreatorLName());
            intentShowme.putExtra("creatorImg", showMeDatas.get(id).getCreatorAvatar());
            intentShowme.putExtra("creatorLocation", showMeDatas.get(id).getCreatorLocation());

            // set tags
            ArrayList<String> tags = new ArrayList<>();
            ArrayList<String> tagsSlug = new ArrayList<>();
            ArrayList<String> tagsIds = new ArrayList<>();
            tagsSlug.addAll(showMeDatas.get(id).getTopic_slug());
            tags.addAll(showMeDatas.get(id).getTopic_name());
            if (showMeDatas.get(id).getTopic_id() != null) {
                tagsIds.addAll(showMeDatas.get(id).getTopic_id());
            }
            intentShowme.putStringArrayListExtra("tags", tags);
            intentShowme.putStringArrayListExtra("tagsSlug", tagsSlug);
            intentShowme.putStringArrayListExtra("tagsId", tagsIds);
            intentShowme.putExtra("isLiked", liked);
            intentShowme.setFlags(268435456);

            baseActivity.startActivity(intentShowme);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Adds nothing beyond the base behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Holds a row's views, looked up once per inflated item so that binding does not search the
     * layout again.
     */
    public static class CustomViewholder extends RecyclerView.ViewHolder {
        LinearLayout showMeContainer;
        TextView     timeTxt;
        TextView     numberTxt;
        TextView     showMeTitle;
        ImageView    playImage;
        ImageView    eyeIcon;
        ImageView    differentiatingIcon;

        CustomViewholder(View itemView) {
            super(itemView);
            showMeContainer = (LinearLayout) itemView.findViewById(R.id.item_activity_courses_showme_main_container);
            timeTxt = (TextView) itemView.findViewById(R.id.item_activity_courses_showme_duration);
            numberTxt = (TextView) itemView.findViewById(R.id.item_activity_courses_showme_number);
            showMeTitle = (TextView) itemView.findViewById(R.id.item_activity_courses_showme_name);
            playImage = (ImageView) itemView.findViewById(R.id.item_activity_courses_showme_playing);
            eyeIcon = (ImageView) itemView.findViewById(R.id.item_activity_course_showme_list_eye);
            differentiatingIcon = (ImageView) itemView.findViewById(R.id.activity_course_differentating_icon);
        }
    }
}
