/*
 * Backs a RecyclerView with a user's list of show-me entries, each a video or a slide deck, and
 * binds title, thumbnail, counts, privacy and price into one item layout. In the signed-in user's
 * own list (isOtherUser false), an extra header row at position 0 opens the painting screen, and
 * getItem shifts each later position down by one. Another user's list has no header, so rows map
 * one to one to entries. Taps open the player or slides screen, or broadcast a popup request for
 * another user's rows, and a long press turns on delete mode for every row until one of those
 * screens opens. Unconverted videos are polled on a shared handler, and a finished conversion
 * replaces the whole list with the server's copy.
 */
package com.synerex.showme.adapters;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.synerex.showme.R;
import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.activities.PlayerActivity;
import com.synerex.showme.activities.SlidesActivity;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.fragments.OnGearButtonClicked;
import com.synerex.showme.models.DeleteShowMe;
import com.synerex.showme.models.user.ShowMeConvert;
import com.synerex.showme.models.user.UserShowMe;
import com.synerex.showme.models.user.UserShowMeList;
import com.synerex.showme.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class UserShowMeRecycleViewAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, kept by reference from the constructor, so clear and the delete dialog also
     * change the caller's list; requestUserShowMes later swaps in a different list object from the
     * server.
     */
    private List<UserShowMe> showMeDatas;
    private Context context;
    /**
     * Switches rows to the other-user style: no header row, share icon shown, top container
     * hidden, and taps broadcast a popup request instead of opening a screen.
     */
    private boolean isOtherUser;
    /**
     * Retrofit service shared by the conversion poll, the list reload and the delete request.
     */
    private ApiInterface service = RestClient.getClient();
    private List<String> paths;
    /**
     * Delete mode flag: set by a long press on any row and cleared when a video or slide screen
     * opens; each bind reads it to show or hide the delete icon.
     */
    private boolean showDelete = false;
    private ArrayList<Boolean> isDeletedShowme = new ArrayList<>();
    /**
     * Receives gear taps; it is read at tap time, so a later setOnGearButtonClicked also affects
     * rows that are already bound.
     */
    private OnGearButtonClicked onGearButtonClicked;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter; all conversion polls from all rows queue here, and a rebind removes a row's
     * pending poll from this handler.
     */
    private final Handler pollHandler = new Handler();

    /**
     * Row 0 reports TYPE_HEADER in both modes, but onCreateViewHolder honours the type only when
     * isOtherUser is false.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The list is stored as given, not copied; it may be null, in which case no rows appear until
     * addAll creates one.
     */
    public UserShowMeRecycleViewAdapter(Context context, List<UserShowMe> showMeDatas
            ,boolean isOtherUser, OnGearButtonClicked onGearButtonClicked) {
        this.onGearButtonClicked = onGearButtonClicked;
        this.isOtherUser = isOtherUser;
        this.context = context;
        this.showMeDatas = showMeDatas;
    }

    /**
     * With isOtherUser true, position 0 still returns TYPE_HEADER, but that type is ignored when
     * the holder is built, so row 0 shows the first entry.
     */
    public int getItemViewType(int position) {

        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        if (position == 0){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Adds one row for the header only in own-list mode: 3 entries give 4 rows there and 3 rows
     * for another user. A null list gives 0 rows in both modes, which also hides the header.
     */
    @Override
    public int getItemCount() {
        if(isOtherUser){
            return showMeDatas == null ? 0 : showMeDatas.size();
        }else {
            return showMeDatas == null ? 0 : showMeDatas.size() + 1;
        }
    }

    /**
     * Another user's list always gets an item holder whatever viewType says; in own-list mode only
     * the two known types are accepted, and any other type throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(isOtherUser){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myshowmes_fragment_showme, parent, false);
            holder = new MyShowMesViewHolder(v);
        }else {
            if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myshowmes_fragment_showme, parent, false);
                holder = new MyShowMesViewHolder(v);
            } else if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myshowmes_fragment_showme_header, parent, false);
                holder = new VHHeader(v);
            } else {
                throw new RuntimeException("there is no type that matches the type " + parent + " + make sure your using types correctly");
            }
        }
        return holder;
    }

    /**
     * Fills one row from getItem(position) and rebuilds all its listeners on each bind, because
     * holders are recycled and older listeners captured an older position. Entries whose type is
     * neither "video" nor "slides" get only the delete and long-press handlers. The captured
     * position stays correct because each change to the list calls notifyDataSetChanged, which
     * rebinds every row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyShowMesViewHolder) {
            // A recycled view may still carry, in its tag, the poll runnable posted for the entry
            // it showed before; removing that runnable stops polling for the old entry before this
            // bind decides whether to start a new poll.
            Object pendingPoll = holder.itemView.getTag();
            if (pendingPoll instanceof Runnable) {
                pollHandler.removeCallbacks((Runnable) pendingPoll);
                holder.itemView.setTag(null);
            }
            // The delete icon is shown in delete mode and hidden otherwise, so a recycled view
            // does not keep it visible.
            if(showDelete){
                ((MyShowMesViewHolder) holder).getDeleteIcon().setVisibility(View.VISIBLE);
            }else {
                ((MyShowMesViewHolder) holder).getDeleteIcon().setVisibility(View.GONE);
            }
            // The type string is matched exactly and case-sensitively; a null type throws here.
            if (getItem(position).getType().equals("video")) {
                long millis = getItem(position).getDuration();
                String hms = String.format("%02d min, %02d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                );
                // The text from Util.setTimeFormat is shown from index 4 when the character at
                // index 3 is "0", and from index 3 otherwise, so a zero in that place is dropped;
                // the text must be at least 4 characters long or substring throws.
                String time = Util.setTimeFormat(millis);
                String minutes = time.substring(3,4);
                if(minutes.equals("0")) {
                    ((MyShowMesViewHolder) holder).getTimeTxt().setText(Util.setTimeFormat(millis).substring(4));
                }else {
                    ((MyShowMesViewHolder) holder).getTimeTxt().setText(Util.setTimeFormat(millis).substring(3));
                }
                if(showDelete){
                    ((MyShowMesViewHolder) holder).getDeleteIcon().setVisibility(View.VISIBLE);
                }
                ((MyShowMesViewHolder) holder).getGearButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the entry's title, short URL, privacy, id as text, thumbnail
                        // cloud file and watermark cloud file to the listener, all read at tap
                        // time through the captured position.
                        onGearButtonClicked.onGearClicked(getItem(position).getTitle(),getItem(position).getShort_url(),getItem(position).getPrivacy(),getItem(position).getId()+"",getItem(position).getThumbFileCloud(), getItem(position).getVideoWatermarkFileCloud());
                    }
                });
                // Glide binds the load to this image view, so a recycled row's earlier thumbnail
                // request is replaced by this one.
                Glide.with(context).load(getItem(position).getThumbnail()).into(((MyShowMesViewHolder) holder).getImg());
                ((MyShowMesViewHolder) holder).getLikeCountTxt().setText(String.valueOf(getItem(position).getLikes()));
                ((MyShowMesViewHolder) holder).getViewCount().setText(getItem(position).getViews());
                ((MyShowMesViewHolder) holder).getShowMeTitle().setText(getItem(position).getTitle());
                ((MyShowMesViewHolder) holder).getLikeCountTxt().setText(getItem(position).getLikes());
                ((MyShowMesViewHolder) holder).getClockIcon().setImageResource(R.drawable.dark_video_icon);
                ((MyShowMesViewHolder) holder).getLikeViewContainer().setGravity(Gravity.RIGHT);

                // Privacy is lower-cased before this comparison, so "Paid" and "PAID" also show
                // the price label; the "private" check further down is case-sensitive.
                if(getItem(position).getPrivacy().toLowerCase().equals("paid")){
                    ((MyShowMesViewHolder) holder).getPriceContainer().setVisibility(View.VISIBLE);
                    ((MyShowMesViewHolder) holder).getPriceTextView().setText(getItem(position).getPrice_label());
                }else {
                    ((MyShowMesViewHolder) holder).getPriceContainer().setVisibility(View.GONE);
                }
                //check processing
                if(getItem(position).getIs_convert_finished().equals("0")){
                    ((MyShowMesViewHolder) holder).getProcessingContainer().setVisibility(View.VISIBLE);
                    ((MyShowMesViewHolder) holder).getTopContaioner().setVisibility(View.GONE);

                    // A poll is posted to the shared handler on each bind of an unconverted video,
                    // and its runnable first runs 15000 ms (15 s) later. Once the poll reports the
                    // conversion as finished, the creator's whole list is reloaded.
                    Runnable poll = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The runnable schedules its next run before it sends the request,
                                // so the 15 s cycle goes on even if building or sending the call
                                // throws. The callback is removed when its row is bound again.
                                pollHandler.postDelayed(this, 15000);

                                // Asks the server whether this entry's conversion has finished,
                                // sending the entry id as text and the headers built by
                                // Util.setHeader.
                                Call<ShowMeConvert> call = service.isConverted(Util.setHeader(context), String.valueOf(getItem(position).getId()));
                                call.enqueue(new Callback<ShowMeConvert>() {
                                    @Override
                                    public void onResponse(Response<ShowMeConvert> response) {
                                        try {
                                           // Only an explicit true triggers a reload; a null body
                                           // or null data throws and is caught, and the poll
                                           // simply waits for its next run. The reload uses the
                                           // entry's creator id; its notifyDataSetChanged rebinds
                                           // the rows, which removes their pending polls and
                                           // reposts them only for entries still unconverted.
                                           if (response.body().getData().is_convert_finished() == true){
                                               requestUserShowMes(getItem(position).getCreator());
                                           }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                    @Override
                                    public void onFailure(Throwable t) {
                                        t.getMessage();
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    };
                    // The tag lets the next bind of this view find the runnable and remove it from
                    // the handler.
                    holder.itemView.setTag(poll);
                    pollHandler.postDelayed(poll, 15000);

                }else {
                    ((MyShowMesViewHolder) holder).getProcessingContainer().setVisibility(View.GONE);
                    ((MyShowMesViewHolder) holder).getTopContaioner().setVisibility(View.VISIBLE);
                }

                ((MyShowMesViewHolder) holder).getLLContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Another user's rows broadcast the "show_popup" action with the id as
                        // text. Own rows open the player only when the conversion flag is exactly
                        // "1", so a tap on a video still processing does nothing.
                        if(isOtherUser){
                            Intent intent = new Intent("show_popup");
                            intent.putExtra("showme_id", String.valueOf(getItem(position).getId()));
                            context.sendBroadcast(intent);
                        }else {
                            if(getItem(position).getIs_convert_finished().equals("1")){
                                openShowMe(position);
                            }
                        }

                    }
                });

                // For another user, the top container is hidden even when the processing branch
                // above showed it, and the world icon becomes the share button.
                if(isOtherUser){
                    ((MyShowMesViewHolder) holder).getTopContaioner().setVisibility(View.GONE);
                    ((MyShowMesViewHolder) holder).getWorldImage().setVisibility(View.VISIBLE);
                    ((MyShowMesViewHolder) holder).getGearButton().setVisibility(View.GONE);
                    ((MyShowMesViewHolder) holder).getWorldImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // On a Chromebook, sharing offers copy-link and email in a bubble
                            // popup under the icon; elsewhere it goes straight to Util.shareString
                            // with the short URL.
                            if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                                BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context)
                                        .inflate(R.layout.chromebook_layout_share, null);

                                // The width is fixed at 170 before the position is worked out,
                                // because the x offset below reads getWidth.
                                final PopupWindow popupWindow = BubblePopupHelper.create(context, bubbleLayout);
                                popupWindow.setWidth(170);

                                LinearLayout copyLink = (LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view);
                                LinearLayout sendEmail = (LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);

                                copyLink.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                                        // Uses the text-only ClipboardManager setText call to copy
                                        // the short URL, then closes the popup.
                                        clipboard.setText(getItem(position).getShort_url());
                                        popupWindow.dismiss();
                                    }
                                });

                                sendEmail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Util.shareString(context, getItem(position).getShort_url());
                                        popupWindow.dismiss();
                                    }
                                });


                                bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);

                                int[] location = new int[2];
                                ((MyShowMesViewHolder) holder).getWorldImage().getLocationInWindow(location);

                                // Aligns the popup's right edge with the icon's right edge and
                                // places it 40 px below the icon's top. For an icon at x=500 with
                                // width 48 and a popup width of 170, x = 500 - 170 + 48 = 378, so
                                // the popup spans 378 to 548.
                                popupWindow.showAtLocation(((MyShowMesViewHolder) holder).getWorldImage(),
                                        Gravity.NO_GRAVITY,
                                        location[0] - popupWindow.getWidth() + ((MyShowMesViewHolder) holder).getWorldImage().getWidth(),
                                        location[1] + 40);
                            } else {
                                Util.shareString(context, getItem(position).getShort_url());
                            }
                        }
                    });
                }else {
                    // Own rows show one privacy icon: the private icon first, then the school icon
                    // when a school id is present, otherwise the public icon; "private" must match
                    // exactly.
                    if (getItem(position).getPrivacy().equals("private")) {
                        ((MyShowMesViewHolder) holder).getPrivacyIcon().setImageResource(R.drawable.icon_privacy_private);
                    }
                    else if(getItem(position).getSchool_id() != null){
                        ((MyShowMesViewHolder) holder).getPrivacyIcon().setImageResource(R.drawable.school_icon_new);
                    }
                    else {
                        ((MyShowMesViewHolder) holder).getPrivacyIcon().setImageResource(R.drawable.icon_privacy_public);
                    }
                }
                if(showDelete){
                    ((MyShowMesViewHolder) holder).getDeleteIcon().setVisibility(View.VISIBLE);
                }
                ((MyShowMesViewHolder) holder).getDeleteIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConfirmDialog(position);
                    }
                });
            } else if (getItem(position).getType().equals("slides")) {
                // Repeats the video branch's share handling, but never sets the gear button's
                // visibility, so a recycled view keeps whatever its last bind left.
                if(isOtherUser){
                    ((MyShowMesViewHolder) holder).getTopContaioner().setVisibility(View.GONE);
                    ((MyShowMesViewHolder) holder).getWorldImage().setVisibility(View.VISIBLE);

                    ((MyShowMesViewHolder) holder).getWorldImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                                BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context)
                                        .inflate(R.layout.chromebook_layout_share, null);

                                final PopupWindow popupWindow = BubblePopupHelper.create(context, bubbleLayout);
                                popupWindow.setWidth(170);

                                LinearLayout copyLink = (LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view);
                                LinearLayout sendEmail = (LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);

                                copyLink.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                                        clipboard.setText(getItem(position).getShort_url());
                                        popupWindow.dismiss();
                                    }
                                });

                                sendEmail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Util.shareString(context, getItem(position).getShort_url());
                                        popupWindow.dismiss();
                                    }
                                });


                                bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);

                                int[] location = new int[2];
                                ((MyShowMesViewHolder) holder).getWorldImage().getLocationInWindow(location);

                                popupWindow.showAtLocation(((MyShowMesViewHolder) holder).getWorldImage(),
                                        Gravity.NO_GRAVITY,
                                        location[0] - popupWindow.getWidth() + ((MyShowMesViewHolder) holder).getWorldImage().getWidth(),
                                        location[1] + 40);
                            } else {
                                Util.shareString(context, getItem(position).getShort_url());
                            }
                        }
                    });
                }else {
                    if (getItem(position).getPrivacy().equals("private")) {
                        ((MyShowMesViewHolder) holder).getPrivacyIcon().setImageResource(R.drawable.icon_privacy_private);
                    }
                    else if(getItem(position).getSchool_id() != null){
                        ((MyShowMesViewHolder) holder).getPrivacyIcon().setImageResource(R.drawable.school_icon_new);
                    }
                    else {
                        ((MyShowMesViewHolder) holder).getPrivacyIcon().setImageResource(R.drawable.icon_privacy_public);
                    }
                }
                ((MyShowMesViewHolder) holder).getGearButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGearButtonClicked.onGearClicked(getItem(position).getTitle(),getItem(position).getShort_url(),getItem(position).getPrivacy(), getItem(position).getId()+"",getItem(position).getThumbFileCloud(), getItem(position).getVideoWatermarkFileCloud());
                    }
                });

                // Both listener methods return false, which leaves Glide's normal handling of
                // failed and loaded images in place. For slides, the time field then shows the
                // page count, and the clock icon shows a document image.
                Glide.with(context).load(getItem(position).getThumbnail()).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).into(((MyShowMesViewHolder) holder).getImg());
                ((MyShowMesViewHolder) holder).getClockIcon().setImageResource(R.drawable.dark_doc_icon);
                ((MyShowMesViewHolder) holder).getTimeTxt().setText(String.valueOf(getItem(position).getPage_count()));
                ((MyShowMesViewHolder) holder).getLikeCountTxt().setText(String.valueOf(getItem(position).getLikes()));
                ((MyShowMesViewHolder) holder).getShowMeTitle().setText(getItem(position).getTitle());
                ((MyShowMesViewHolder) holder).getLikeViewContainer().setGravity(Gravity.RIGHT);
                ((MyShowMesViewHolder) holder).getViewCount().setText(getItem(position).getViews());
                ((MyShowMesViewHolder) holder).getLLContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slide rows open without the conversion check that video rows need.
                        if(isOtherUser){//if other user
                            Intent intent = new Intent("show_popup");
                            intent.putExtra("showme_id", String.valueOf(getItem(position).getId()));
                            context.sendBroadcast(intent);
                        }else {
                            openSlide(position);
                        }
                    }
                });
            }
            ((MyShowMesViewHolder) holder).getDeleteIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openConfirmDialog(position);
                }
            });
            ((MyShowMesViewHolder) holder).getLLContainer().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on any row turns delete mode on for the whole list, and
                    // notifyDataSetChanged rebinds every row so each shows its delete icon.
                    // Returning true consumes the press, so no click follows.
                    showDelete = true;
                    notifyDataSetChanged();
                    return true;
                }
            });
        } else if (holder instanceof UserShowMeRecycleViewAdapter.VHHeader) {
            ((VHHeader) holder).getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header row's only action is starting a new drawing.
                    openPaintActivity();
                }
            });

        }
    }
	
	 /**
	  * Starts the painting screen from the adapter's context; FLAG_ACTIVITY_NEW_TASK lets the
	  * start succeed when that context is not an activity.
	  */
	 private void openPaintActivity() {
        Intent newShowme = new Intent(context, PaintActivity.class);
        newShowme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newShowme);
    }

    /**
     * Maps adapter positions to list indexes: own-list mode subtracts one for the header, so
     * position 1 reads index 0. Position 0 in that mode would ask for index -1 and throw, so only
     * item rows call this.
     */
    private UserShowMe getItem(int position) {
        if (isOtherUser) {
            return showMeDatas.get(position);
        } else {
            return showMeDatas.get(position - 1);
        }
    }

    /**
     * Reloads the given creator's entries. On a successful response with non-null data, it
     * replaces the backing list with the server's list object and refreshes all rows; a failure or
     * null data leaves the current list in place.
     */
    protected void requestUserShowMes(String creator) {
        Call<UserShowMeList> call = service.requestUserShowMes(Util.setHeader(context), creator);
        call.enqueue(new Callback<UserShowMeList>() {
            @Override
            public void onResponse(Response<UserShowMeList> response) {
                if (response.isSuccess()) {
                    UserShowMeList list = response.body();
                    if (list.getData() != null) {
                        showMeDatas = list.getData();
                        notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Log.d("Tag", "Status Code = " + "error2");
            }
        });
    }

    /**
     * Upper-cases the first letter of the text and the first letter after each whitespace, leaving
     * all other characters unchanged. "my first show" becomes "My First Show", and "(a b" becomes
     * "(A B", because the flag stays set across the non-letter. Null or empty text is returned
     * unchanged.
     */
    private static String capitalize(String str) {

        if (TextUtils.isEmpty(str))
            return str;

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }

        return phrase;
    }

    /**
     * Asks before deleting. The negative button carries the delete label and performs the delete;
     * the positive button carries the cancel label and only dismisses the dialog.
     */
    private void openConfirmDialog(final int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(context.getString(R.string.delete_text));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is read before the entry is removed below, because after the
                        // removal getItem(position) returns the next entry.
                        deleteShowMe(String.valueOf(getItem(position).getId()));
                        // This removes the item that getItem reads for this position. The list
                        // changes locally right away. The delete request is sent without waiting
                        // for its result.
                        showMeDatas.remove(getItem(position));
                        notifyDataSetChanged();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Gives the dialog window the system alert type so it can appear from a context without an
        // activity window; Android requires the system alert window permission for this type.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }

    /**
     * Sends the delete request and ignores the response; a failure is only logged, so the entry
     * stays gone from the local list either way.
     */
    private void deleteShowMe(String showMeId) {
        Call<DeleteShowMe> call = service.deleteMyShowMe(Util.setHeader(context), showMeId);
        call.enqueue(new Callback<DeleteShowMe>() {
            @Override
            public void onResponse(Response<DeleteShowMe> response) {
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", "delete failed");
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Empties the backing list in place, so the caller's list empties too, then redraws; with a
     * null list, only the redraw happens.
     */
    public void clear() {
        if (showMeDatas != null) {
            showMeDatas.clear();
        }

        notifyDataSetChanged();
    }

    public void setOnGearButtonClicked(OnGearButtonClicked onGearButtonClicked)
    {
        this.onGearButtonClicked = onGearButtonClicked;
    }

    /**
     * Shows a one-button notice with the cant_show_video text, using the same system alert window
     * type as the delete dialog.
     */
    private void openDialog() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setMessage(context.getString(R.string.cant_show_video));
        alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        AlertDialog alertDialog = alertbox.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }

    /**
     * Turns delete mode off before leaving; rows pick this up on their next bind. SlidesActivity
     * receives the PDF cloud URL, short URL, creator id, title and id as text.
     */
    private void openSlide(int position) {
        showDelete = false;
        Intent intent = new Intent(context, SlidesActivity.class);
        intent.putExtra("url", getItem(position).getPdf_file_cloud());
        intent.putExtra("short_url", getItem(position).getShort_url());
        intent.putExtra("creator_id", getItem(position).getCreator());
        intent.putExtra("title", getItem(position).getTitle());
        intent.putExtra("showMeId", String.valueOf(getItem(position).getId()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Works like openSlide but for the player: it passes the short URL, video cloud URL, privacy,
     * id, like count, title and creator id.
     */
    private void openShowMe(int position) {
        showDelete = false;
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("url", getItem(position).getShort_url());
        intent.putExtra("video_url", getItem(position).getVideoFileCloud());
        intent.putExtra("privacy", getItem(position).getPrivacy());
        intent.putExtra("showMeId", String.valueOf(getItem(position).getId()));
        intent.putExtra("likeCount", getItem(position).getLikes());
        intent.putExtra("title", getItem(position).getTitle());
        intent.putExtra("creator_id", getItem(position).getCreator());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the title-change layout in a focusable popup of 800 by 400 pixels, centred on the
     * screen.
     */
    private void openPopupWindow(String url) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.change_title_popup, null);
        int width = 800;
        int height = 400;

        boolean focusable = true;
        final PopupWindow popupWindow = new PopupWindow(customView, width, height, focusable);
        // An empty background drawable together with setOutsideTouchable lets a touch outside the
        // popup dismiss it, including on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        customView.requestFocus();
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

    }


    /**
     * Looks up the item layout's views once per inflated row, so binds do not search the view tree
     * again. privacyIcon and imageTypeThumb use the same view id, so both refer to one image view.
     */
    static class MyShowMesViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout topContaioner;
        private RelativeLayout LLContainer;
        private RelativeLayout bottomContainer;
        private LinearLayout likeViewContainer;
        private ImageView privacyIcon;
        private ImageView imageTypeThumb;
        private ImageView clockIcon;
        private RelativeLayout processingContainer;
        private TextView showMeTitle;
        private ImageView img;
        private TextView timeTxt;
        private ImageView viewIcon;
        private TextView viewCount;
        private TextView likeCountTxt;
        private ImageView likeIcon;
        private ImageView deleteIcon;
        private FrameLayout priceContainer;
        private TextView priceTextView;
        private ImageView worldImage;
        private ImageView closeWorldContainer;
        private ImageView shareFb;
        private ImageView shareTw;
        private ImageView gearButton;

        MyShowMesViewHolder(View itemView) {
            super(itemView);
            shareFb = (ImageView) itemView.findViewById(R.id.share_facebook);
            privacyIcon = (ImageView) itemView.findViewById(R.id.showme_tumb_type);
            worldImage = (ImageView) itemView.findViewById(R.id.world_active);
            gearButton = (ImageView) itemView.findViewById(R.id.gear_button);
            topContaioner = (RelativeLayout) itemView.findViewById(R.id.top_container);
            LLContainer = (RelativeLayout) itemView.findViewById(R.id.ll_usershowme_item_containter);
            timeTxt = (TextView) itemView.findViewById(R.id.item_myshowmes_fragment_time_txt);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delete_button);
            likeCountTxt = (TextView) itemView.findViewById(R.id.item_myshowmes_fragment_like_txt);
            likeIcon = (ImageView) itemView.findViewById(R.id.item_myshowmes_fragment_like_icon);
            viewCount = (TextView) itemView.findViewById(R.id.item_myshowmes_fragment_view_txt);
            viewIcon = (ImageView) itemView.findViewById(R.id.item_myshowmes_fragment_view_icon);
            showMeTitle = (TextView) itemView.findViewById(R.id.item_myshowmes_fragment_showme_title);
            img = (ImageView) itemView.findViewById(R.id.fragment_myshowmes_showme_img);
            priceContainer = (FrameLayout) itemView.findViewById(R.id.showme_price_container);
            priceTextView = (TextView) itemView.findViewById(R.id.showeme_price);
            closeWorldContainer = (ImageView) itemView.findViewById(R.id.close_world_container);
            shareTw = (ImageView) itemView.findViewById(R.id.share_twitter);
            bottomContainer = (RelativeLayout) itemView.findViewById(R.id.bottom_container);
            imageTypeThumb = (ImageView) itemView.findViewById(R.id.showme_tumb_type);
            clockIcon = (ImageView) itemView.findViewById(R.id.item_myshowmes_fragment_time_icon);
            likeViewContainer = (LinearLayout) itemView.findViewById(R.id.like_view_container);
            processingContainer = (RelativeLayout) itemView.findViewById(R.id.process_container);

        }

        public ImageView getGearButton() {
            return gearButton;
        }
        public ImageView getPrivacyIcon() {
            return privacyIcon;
        }

        public RelativeLayout getProcessingContainer() {
            return processingContainer;
        }

        public void setProcessingContainer(RelativeLayout processingContainer) {
            this.processingContainer = processingContainer;
        }

        public RelativeLayout getTopContaioner() {
            return topContaioner;
        }

        public LinearLayout getLikeViewContainer() {
            return likeViewContainer;
        }

        public ImageView getClockIcon() {
            return clockIcon;
        }

        public void setClockIcon(ImageView clockIcon) {
            this.clockIcon = clockIcon;
        }

        public RelativeLayout getLLContainer() {
            return LLContainer;
        }

        public void setLLContainer(RelativeLayout LLContainer) {
            this.LLContainer = LLContainer;
        }

        public RelativeLayout getBottomContainer() {
            return bottomContainer;
        }

        public void setBottomContainer(RelativeLayout bottomContainer) {
            this.bottomContainer = bottomContainer;
        }

        public TextView getShowMeTitle() {
            return showMeTitle;
        }

        public void setShowMeTitle(TextView showMeTitle) {
            this.showMeTitle = showMeTitle;
        }

        public ImageView getImg() {
            return img;
        }

        public void setImg(ImageView img) {
            this.img = img;
        }

        public TextView getTimeTxt() {
            return timeTxt;
        }

        public void setTimeTxt(TextView timeTxt) {
            this.timeTxt = timeTxt;
        }

        public ImageView getViewIcon() {
            return viewIcon;
        }

        public void setViewIcon(ImageView viewIcon) {
            this.viewIcon = viewIcon;
        }

        public TextView getViewCount() {
            return viewCount;
        }

        public void setViewCount(TextView viewCount) {
            this.viewCount = viewCount;
        }

        public TextView getLikeCountTxt() {
            return likeCountTxt;
        }

        public void setLikeCountTxt(TextView likeCountTxt) {
            this.likeCountTxt = likeCountTxt;
        }

        public ImageView getLikeIcon() {
            return likeIcon;
        }

        public void setLikeIcon(ImageView likeIcon) {
            this.likeIcon = likeIcon;
        }

        public ImageView getDeleteIcon() {
            return deleteIcon;
        }

        public void setDeleteIcon(ImageView deleteIcon) {
            this.deleteIcon = deleteIcon;
        }

        public FrameLayout getPriceContainer() {
            return priceContainer;
        }

        public void setPriceContainer(FrameLayout priceContainer) {
            this.priceContainer = priceContainer;
        }

        public TextView getPriceTextView() {
            return priceTextView;
        }

        public void setPriceTextView(TextView priceTextView) {
            this.priceTextView = priceTextView;
        }

        public ImageView getWorldImage() {
            return worldImage;
        }

        public void setWorldImage(ImageView worldImage) {
            this.worldImage = worldImage;
        }

        public ImageView getCloseWorldContainer() {
            return closeWorldContainer;
        }

        public void setCloseWorldContainer(ImageView closeWorldContainer) {
            this.closeWorldContainer = closeWorldContainer;
        }

        public ImageView getShareFb() {
            return shareFb;
        }

        public void setShareFb(ImageView shareFb) {
            this.shareFb = shareFb;
        }

        public ImageView getShareTw() {
            return shareTw;
        }

        public void setShareTw(ImageView shareTw) {
            this.shareTw = shareTw;
        }

        public ImageView getImageTypeThumb() {
            return imageTypeThumb;
        }

        public void setImageTypeThumb(ImageView imageTypeThumb) {
            this.imageTypeThumb = imageTypeThumb;
        }
    }

    /**
     * Appends entries to the backing list, creating an empty list first when there is none, then
     * redraws; a null argument makes addAll throw.
     */
    public void addAll(List<UserShowMe> list) {
        if (showMeDatas == null) {
            showMeDatas = new ArrayList<>();
        }
        showMeDatas.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Holder for the header row; its container receives the click that opens the painting screen.
     */
    private class VHHeader extends RecyclerView.ViewHolder {
        FrameLayout container;
        VHHeader(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.header_container);
        }
        public FrameLayout getContainer() {
            return container;
        }
    }
}
