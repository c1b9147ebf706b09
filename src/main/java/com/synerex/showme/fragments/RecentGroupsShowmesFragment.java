/*
 * Shows one group's recent showme posts in a list, with a header and three icons that open popups
 * for adding members, starting a new post, and group settings. newInstance packs the group's
 * values into the arguments, onCreate reads them back, and onCreateView builds the list, header
 * and click handlers. Each icon tap first stores the icon's screen position in p, which the popup
 * then reads to place itself. Popup actions call ApiInterface; their answers either swap the
 * list's adapter or notify the host activity through the listener interfaces declared at the end.
 * Only the group's creator sees the add-member icon, the group code, and the rename and delete
 * entries.
 */
package com.synerex.showme.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.showme.R;
import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.adapters.GroupSearchRecyclerViewAdapter;
import com.synerex.showme.adapters.RecentGroupsShowmesAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.models.GroupsModel.AddGroupMember;
import com.synerex.showme.models.GroupsModel.DeleteFromGroup;
import com.synerex.showme.models.GroupsModel.GroupMemberSearchData;
import com.synerex.showme.models.GroupsModel.NewGroup;
import com.synerex.showme.models.GroupsModel.RecentGroupShowMes;
import com.synerex.showme.models.GroupsModel.RecentShowmeData;
import com.synerex.showme.models.user.User;
import com.synerex.showme.painting.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RecentGroupsShowmesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */


public class RecentGroupsShowmesFragment extends Fragment {
    /**
     * Keys for the arguments Bundle. newInstance writes and onCreate reads under these same names,
     * so a key changed in one place must change in both.
     */
    private static final String DATA = "data";
    private static final String NAME = "name";
    private static final String GROUP_CODE = "groupData";
    private static final String IMAGE = "image";
    private static final String GROUP_ID = "groupId";
    private static final String CREATOR_ID = "creator_id";

    /**
     * Initial posts from the arguments. onCreateView reads data.getData() and its size without a
     * null check, so this must be set by then. Sorting and refreshing replace the adapter but
     * never update this field.
     */
    private RecentGroupShowMes data;
    private RecyclerView recentActivityRecycler;
    private TextView nameText;
    private TextView codeText;
    private String name;
    private String groupCode;
    private String groupId;
    private String creatorId;
    private String image;
    private ImageView addMemberImage;
    private ImageView addPostImage;
    private ImageView settingsImage;
    private User user;
    /**
     * Set in onCreateView from the creator check and read by showSettingPopup to hide rename and
     * delete.
     */
    private boolean isAdmin;
    private ApiInterface service;
    /**
     * Top-left screen position of the last tapped header icon, written by onWindowFocusChanged
     * just before each popup opens. It is null until the first tap, and each popup reads p.x and
     * p.y.
     */
    private Point p;
    private TextView noActivityText;
    private ImageView creatorImage;
    private FrameLayout noPostContainer;
    private OnGroupDeleteListener onGroupDeleteListener;
    // The sort orders live in the fragment, as the settings popup and its listeners are made anew
    // each time it opens. The first tap on a sort asks for ascending order, each further one
    // alternates.
    private boolean isSortedByName = true;
    private boolean isSortedByDate = true;
    private boolean isSortedByTitle = true;


    /**
     * Fetching the client here means every instance has one before any call, including instances
     * the system re-creates from saved state.
     */
    public RecentGroupsShowmesFragment() {
        // Required empty public constructor
        service = RestClient.getClient();
    }

    /**
     * The values go into the arguments Bundle rather than into fields, so they survive the
     * fragment being re-created; onCreate reads them back under the same keys.
     */
    public static RecentGroupsShowmesFragment newInstance(RecentGroupShowMes data, String name, String groupCode, String id, String image, String creatorId) {
        RecentGroupsShowmesFragment fragment = new RecentGroupsShowmesFragment();
        Bundle args = new Bundle();
        args.putParcelable(DATA, data);
        args.putString(NAME, name);
        args.putString(GROUP_CODE, groupCode);
        args.putString(GROUP_ID, id);
        args.putString(IMAGE, image);
        args.putString(CREATOR_ID, creatorId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the client for every later request, because each listener reads the field when it
     * runs. Calls already enqueued are not affected.
     */
    public void setService(ApiInterface service) {
        this.service = service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null and onCreateView fails at data.getData(), so
        // the fragment must be built through newInstance.
        if (getArguments() != null) {
            data = getArguments().getParcelable(DATA);
            name = getArguments().getString(NAME);
            groupCode = getArguments().getString(GROUP_CODE);
            groupId = getArguments().getString(GROUP_ID);
            image = getArguments().getString(IMAGE);
            creatorId = getArguments().getString(CREATOR_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view;
        // Both layouts must contain every id looked up below, since none of the lookups is checked
        // for null.
        if (Util.isChromebook()) {
            view = inflater.inflate(R.layout.fragment_recent_groups_showmes_chromebook, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_recent_groups_showmes, container, false);
        }
        // Closes a keyboard left open by the previous screen; it does nothing when no view has
        // focus.
        hideKeyboard();

        recentActivityRecycler = view.findViewById(R.id.recent_groups_showmes_recycler);
        // The cached user's id decides admin status further down, so the cache must hold the user
        // under "user" before this view is built.
        user = UserCache.getInstance().getUserFromCash("user");
        nameText = view.findViewById(R.id.recent_groups_showmes_group_name);
        codeText = view.findViewById(R.id.recent_groups_showmes_group_code);
        addMemberImage = view.findViewById(R.id.recent_groups_showmes_add_groups_image);
        addPostImage = view.findViewById(R.id.recent_groups_showmes_new_post_image);
        settingsImage = view.findViewById(R.id.recent_groups_showmes_settings_image);
        noActivityText = view.findViewById(R.id.fragment_recent_groups_no_activity);
        creatorImage = view.findViewById(R.id.fragment_recent_groups_showmes_creator_image);
        noPostContainer = view.findViewById(R.id.no_post_container);

        nameText.setText(name);
        codeText.setText("group code\n" + groupCode);
        Glide.with(getActivity())
                .load(image)
                .into(creatorImage);

        RecentGroupsShowmesAdapter adapter = new RecentGroupsShowmesAdapter(getActivity(), data.getData(), getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recentActivityRecycler.setLayoutManager(layoutManager);
        recentActivityRecycler.setAdapter(adapter);

        // Only the empty case is handled here. The placeholder keeps the layout's own text until
        // getMemberShowmes or refreshList sets one.
        if (data.getData().size() == 0) {
            recentActivityRecycler.setVisibility(View.GONE);
            noPostContainer.setVisibility(View.VISIBLE);
        }

        // Captured for the add-member listener; onWindowFocusChanged does not read it.
        final View rootView = view;
        addMemberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position must be stored before the popup opens, because the popup places
                // itself at p. Each tap runs the two calls in this order.
                onWindowFocusChanged(addMemberImage, true, rootView);
                showAddMemberPopup(getActivity(), p);
            }
        });

        addPostImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWindowFocusChanged(addPostImage, true, view);
                showNewPostPopup(getActivity(), p);
            }
        });

        settingsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWindowFocusChanged(settingsImage, true, view);
                showSettingPopup(getActivity(), p);
            }
        });

        // The admin is whoever created the group, so the cached user's id must equal creatorId.
        // Because equals is called on the user's id, a null creatorId means the user is not an
        // admin. Non-admins lose the add-member icon and the group code.
        if(!user.getUser_id().equals(creatorId)) {
            addMemberImage.setVisibility(View.GONE);
            codeText.setVisibility(View.GONE);
            isAdmin = false;
        }else {
            addMemberImage.setVisibility(View.VISIBLE);
            codeText.setVisibility(View.VISIBLE);
            isAdmin = true;
        }

        return view;

    }

    // This method takes button object as a parametr and find it's location on the screen.
    public void onWindowFocusChanged(ImageView _button, boolean hasFocus, View view) {
        int[] location = new int[2];
        _button.getLocationOnScreen(location);
        p = new Point();
        p.x = location[0];
        p.y = location[1];
    }

    //Initiate the popup
    private void showAddMemberPopup(final Activity context, Point p) {
        int popupWidth = 0;
        int popupHeight = 0;

        // The size checks run in order and each later one overrides the earlier. A smallest width
        // of 700 dp or more gives 600x800 px, a Chromebook then gets pxToDp(200) x pxToDp(300),
        // and any width under 700 dp finally gets pxToDp(500) x pxToDp(600). The first and last
        // tests cover every width, so neither size stays 0. For example, a Chromebook reporting
        // 600 dp ends with the last size, while one at 800 dp keeps the Chromebook size.
        Configuration config = getResources().getConfiguration();
        if (config.smallestScreenWidthDp >= 700) {
            popupWidth = 600;
            popupHeight = 800;
        }

        if (Util.isChromebook()) {
            popupWidth = pxToDp(200);
            popupHeight = pxToDp(300);
        }

        //start of using either mobile or dekstop popup size
        if (config.smallestScreenWidthDp < 700) {
            popupWidth = pxToDp(500);
            popupHeight = pxToDp(600);
        }

        // Inflate the popup layout
        RelativeLayout viewGroup = (RelativeLayout) context.findViewById(R.id.add_popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.popup_add_group_members, viewGroup);

        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        popup.setFocusable(true);

        // Offset applied to the popup position
        int OFFSET_X = -50;
        int OFFSET_Y = 60;

        // The adapter is given this same list object. Results are cleared and added in place and
        // then the adapter is notified, so the list must never be replaced by a new one.
        final List<GroupMemberSearchData> memberSearchDataList = new ArrayList<>();
        popup.setBackgroundDrawable(new BitmapDrawable());

        //Initial the popup's components
        final TextView noSearchResultText = (TextView) layout.findViewById(R.id.pupup_search_no_search_data_text);
        final SearchView searchView = (SearchView) layout.findViewById(R.id.group_search);
        // Opens the search field at once instead of showing only the search icon.
        searchView.onActionViewExpanded();
        // This local shadows the field of the same name. Within this method it is the popup's
        // results list, not the fragment's posts list.
        final RecyclerView recentActivityRecycler = (RecyclerView) layout.findViewById(R.id.group_search_recycler);

        GroupSearchRecyclerViewAdapter adapter = new GroupSearchRecyclerViewAdapter(getActivity(), memberSearchDataList, groupId, creatorId);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recentActivityRecycler.setLayoutManager(layoutManager);
        recentActivityRecycler.setItemAnimator(new DefaultItemAnimator());
        recentActivityRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recentActivityRecycler.setAdapter(adapter);


        // Returning true overrides the default clear-and-collapse. Closing therefore empties the
        // results and shows the no-results text, but leaves the field as it is.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                memberSearchDataList.clear();
                recentActivityRecycler.getAdapter().notifyDataSetChanged();
                noSearchResultText.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // A search runs only on submit. onQueryTextChange returns false and sends nothing while
        // the user types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Each submit sends the full header from Util.setHeader, the fixed type "user",
                // the typed query and this group's id. Repeated submits each enqueue a call, and
                // whichever answer arrives last sets the list.
                Call<AddGroupMember> call = service.getSearchedGroupMembers(com.synerex.showme.utils.Util.setHeader(getActivity()),
                        "user", query, groupId);
                call.enqueue(new Callback<AddGroupMember>() {
                    @Override
                    public void onResponse(Response<AddGroupMember> response) {
                        // An error answer, like a failure, leaves the list as it is.
                        if (!response.isSuccess()) {
                            return;
                        }
                        memberSearchDataList.clear();
                        // The no-results text depends only on whether data is null: any list, even
                        // an empty one, hides it.
                        if (response.body().getData() != null) {
                            memberSearchDataList.addAll(response.body().getData());
                        }
                        recentActivityRecycler.getAdapter().notifyDataSetChanged();

                        if (response.body().getData() != null) {
                            noSearchResultText.setVisibility(View.GONE);
                        } else {
                            noSearchResultText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.getMessage();
                    }
                });
                // Returning false lets the SearchView also run its default submit action after the
                // request is enqueued.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Displaying the popup at the specified location, + offsets.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
    }

    /**
     * All three popups take their sizes from this method, so a change here resizes every popup. It
     * reads getContext, so it needs the fragment to be attached.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Multiplies by the horizontal dpi relative to 160. With xdpi 320, a value of 500 becomes
        // 1000; with xdpi 160 it is unchanged. The result goes straight into PopupWindow sizes,
        // which are in pixels.
        int dp = Math.round(px * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    //Initiate the popup
    private void showNewPostPopup(final Activity context, Point p) {
        // Same override order as the add-member popup, with other sizes: 600x400 px at 700 dp or
        // more, then pxToDp(200) x pxToDp(150) on a Chromebook, then pxToDp(500) x pxToDp(400)
        // under 700 dp.
        int popupWidth = 0;
        int popupHeight = 0;

        Configuration config = getResources().getConfiguration();
        if (config.smallestScreenWidthDp >= 700) {
            popupWidth = 600;
            popupHeight = 400;
        }

        if (Util.isChromebook()) {
            popupWidth = pxToDp(200);
            popupHeight = pxToDp(150);
        }

        if (config.smallestScreenWidthDp < 700) {
            popupWidth = pxToDp(500);
            popupHeight = pxToDp(400);
        }

        // Inflate the popup layout
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup_new_post_layout);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.popup_new_post, viewGroup);

        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        popup.setFocusable(true);

        popup.setBackgroundDrawable(new BitmapDrawable());

        // Offset applied to the popup position
        int OFFSET_X = -50;
        int OFFSET_Y = 60;

        TextView chooseShowMe = (TextView) layout.findViewById(R.id.popup_new_post_choose);
        TextView createShowme = (TextView) layout.findViewById(R.id.popup_new_post_create);
        TextView dropboxText = (TextView) layout.findViewById(R.id.popup_new_post_dropbox);
        TextView driveText = (TextView) layout.findViewById(R.id.popup_new_post_drive);

        // Opens the paint screen for this group, then closes the popup so it is gone when the user
        // comes back.
        createShowme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPaintActivity();

                popup.dismiss();
            }
        });
        // Opens the chooser for this group, then closes the popup.
        chooseShowMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChooseMyShowmesFragment();

                popup.dismiss();
            }
        });

        // Displaying the popup at the specified location, + offsets.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
    }

    /**
     * Builds the chooser with this group's id and shows it through the host's fragment manager
     * under the tag "chooseShowme".
     */
    private void openChooseMyShowmesFragment() {
        ChooseShowmeFragment fragment = ChooseShowmeFragment.newInstance(groupId);
        fragment.show(getFragmentManager(), "chooseShowme");
    }

    private void showSettingPopup(final Activity context, Point p) {
        int popupWidth = 0;
        int popupHeight = 0;

        // Same override order as the add-member popup: 600x800 px at 700 dp or more, then
        // pxToDp(200) x pxToDp(300) on a Chromebook, then pxToDp(500) x pxToDp(700) under 700 dp.
        Configuration config = getResources().getConfiguration();

        if (config.smallestScreenWidthDp >= 700) {
            popupWidth = 600;
            popupHeight = 800;
        }

        if (Util.isChromebook()) {
            popupWidth = pxToDp(200);
            popupHeight = pxToDp(300);
        }

        //start of using either mobile or dekstop popup size
        if (config.smallestScreenWidthDp < 700) {
            popupWidth = pxToDp(500);
            popupHeight = pxToDp(700);
        }

        // Inflate the popup layout
        LinearLayout popupLayout = (LinearLayout) context.findViewById(R.id.group_settings_layout);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.group_settings_fragment, popupLayout);

        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        popup.setFocusable(true);

        popup.setBackgroundDrawable(new BitmapDrawable());

        // Offset applied to the popup position
        int OFFSET_X = -50;
        int OFFSET_Y = 60;

        final TextView sortByName = (TextView) layout.findViewById(R.id.fragment_settings_sort_by_user_name);
        final TextView sortByDate = (TextView) layout.findViewById(R.id.fragment_settings_sort_by_date);
        final TextView sortByTitle = (TextView) layout.findViewById(R.id.fragment_settings_sort_by_title);
        final TextView renameGroup = (TextView) layout.findViewById(R.id.fragment_settings_rename);
        final TextView deleteGroup = (TextView) layout.findViewById(R.id.fragment_settings_delete_group);

        // Non-admins see only the three sort entries.
        if (!isAdmin) {
            renameGroup.setVisibility(View.GONE);
            deleteGroup.setVisibility(View.GONE);
        }

        // The flag flips before the request is sent, not when its answer arrives, so the next tap
        // asks for the other order even if this call fails. An ascending answer closes the popup;
        // the descending branch leaves it open, so the list changes behind it. The sort calls send
        // the Util.setHeader value with its first four characters dropped, unlike the search,
        // delete and rename calls, which send it whole.
        sortByName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSortedByName) {
                    isSortedByName = false;

                    Call<RecentGroupShowMes> call = service.getShowmesNameAsc(groupId,
                            com.synerex.showme.utils.Util.setHeader(getActivity()).substring(4));

                    call.enqueue(new Callback<RecentGroupShowMes>() {
                        @Override
                        public void onResponse(Response<RecentGroupShowMes> response) {
                            // The adapter is replaced and the popup closed only when data is
                            // present. An error answer or null data leaves both the list and the
                            // popup as they were.
                            if (response.isSuccess() && response.body().getData() != null) {
                                RecentGroupsShowmesAdapter adapter = new RecentGroupsShowmesAdapter(getActivity(), response.body().getData(), getActivity());
                                // Sorting only swaps the adapter; the list and the placeholder
                                // keep the visibility they had.
                                recentActivityRecycler.setAdapter(adapter);
                                recentActivityRecycler.getAdapter().notifyDataSetChanged();
                                popup.dismiss();
                            }
                        }


                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });

                } else {
                    isSortedByName = true;

                    Call<RecentGroupShowMes> call = service.getShowmesNameDesc(groupId,
                            com.synerex.showme.utils.Util.setHeader(getActivity()).substring(4));

                    call.enqueue(new Callback<RecentGroupShowMes>() {
                        @Override
                        public void onResponse(Response<RecentGroupShowMes> response) {
                            if (response.isSuccess() && response.body().getData() != null) {
                                RecentGroupsShowmesAdapter adapter = new RecentGroupsShowmesAdapter(getActivity(), response.body().getData(), getActivity());
                                recentActivityRecycler.setAdapter(adapter);
                                recentActivityRecycler.getAdapter().notifyDataSetChanged();
                            }
                        }


                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
                }
            }
        });

        // Follows the name sort, using getShowmesPostAsc and getShowmesPostDesc. Each sort kind
        // has its own flag, and switching kinds does not reset the others. Tapping name, then
        // date, then name again fetches name order descending on the third tap.
        sortByDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSortedByDate) {
                    isSortedByDate = false;

                    Call<RecentGroupShowMes> call = service.getShowmesPostAsc(groupId,
                            com.synerex.showme.utils.Util.setHeader(getActivity()).substring(4));

                    call.enqueue(new Callback<RecentGroupShowMes>() {
                        @Override
                        public void onResponse(Response<RecentGroupShowMes> response) {
                            if (response.isSuccess() && response.body().getData() != null) {
                                RecentGroupsShowmesAdapter adapter = new RecentGroupsShowmesAdapter(getActivity(), response.body().getData(), getActivity());
                                recentActivityRecycler.setAdapter(adapter);
                                recentActivityRecycler.getAdapter().notifyDataSetChanged();
                                popup.dismiss();
                            }
                        }


                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });

                } else {
                    isSortedByDate = true;


                    Call<RecentGroupShowMes> call = service.getShowmesPostDesc(groupId,
                            com.synerex.showme.utils.Util.setHeader(getActivity()).substring(4));

                    call.enqueue(new Callback<RecentGroupShowMes>() {
                        @Override
                        public void onResponse(Response<RecentGroupShowMes> response) {
                            if (response.isSuccess() && response.body().getData() != null) {
                                RecentGroupsShowmesAdapter adapter = new RecentGroupsShowmesAdapter(getActivity(), response.body().getData(), getActivity());
                                recentActivityRecycler.setAdapter(adapter);
                                recentActivityRecycler.getAdapter().notifyDataSetChanged();
                            }
                        }


                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });

                }
            }
        });

        // Same pattern with the title calls and isSortedByTitle.
        sortByTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSortedByTitle) {
                    isSortedByTitle = false;

                    Call<RecentGroupShowMes> call = service.getShowmesTitleAsc(groupId,
                            com.synerex.showme.utils.Util.setHeader(getActivity()).substring(4));

                    call.enqueue(new Callback<RecentGroupShowMes>() {
                        @Override
                        public void onResponse(Response<RecentGroupShowMes> response) {
                            if (response.isSuccess() && response.body().getData() != null) {
                                RecentGroupsShowmesAdapter adapter = new RecentGroupsShowmesAdapter(getActivity(), response.body().getData(), getActivity());
                                recentActivityRecycler.setAdapter(adapter);
                                recentActivityRecycler.getAdapter().notifyDataSetChanged();
                                popup.dismiss();
                            }
                        }


                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });

                } else {
                    isSortedByTitle = true;

                    Call<RecentGroupShowMes> call = service.getShowmesTitleDesc(groupId,
                            com.synerex.showme.utils.Util.setHeader(getActivity()).substring(4));

                    call.enqueue(new Callback<RecentGroupShowMes>() {
                        @Override
                        public void onResponse(Response<RecentGroupShowMes> response) {
                            if (response.isSuccess() && response.body().getData() != null) {
                                RecentGroupsShowmesAdapter adapter = new RecentGroupsShowmesAdapter(getActivity(), response.body().getData(), getActivity());
                                recentActivityRecycler.setAdapter(adapter);
                                recentActivityRecycler.getAdapter().notifyDataSetChanged();
                            }
                        }


                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });

                }
            }
        });

        // The popup closes first, then the rename dialog opens in its own window.
        renameGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                setGroupName();
            }
        });

        // This only opens the confirmation dialog; nothing is deleted until the user taps Yes
        // there.
        deleteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteGroup();
                popup.dismiss();
            }
        });

        // Displaying the popup at the specified location, + offsets.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
    }

    /**
     * Only Yes sends the delete request, with the full header and this group's id. On API 21 and
     * later the dialog uses the platform's Material alert theme.
     */
    private void deleteGroup() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setTitle("Confirm Deletion")
                .setMessage("Are you sure you want to delete this group?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Call<DeleteFromGroup> call = service.deleteGroup(com.synerex.showme.utils.Util.setHeader(getActivity()), groupId);
                        call.enqueue(new Callback<DeleteFromGroup>() {
                            @Override
                            public void onResponse(Response<DeleteFromGroup> response) {
                                // The host is told only when the server answers true. An answer of
                                // false, null data, an error status or a failed call all leave the
                                // screen unchanged. The host activity must implement
                                // OnGroupDeleteListener or this cast throws.
                                if (response.isSuccess() && response.body().getData() != null) {
                                    if (response.body().getData()) {
                                        ((OnGroupDeleteListener) getActivity()).onGroupDelete();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                t.getMessage();
                            }
                        });

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No just closes the dialog and sends nothing.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The host activity must implement this. deleteGroup casts getActivity() to it and calls
     * onGroupDelete after the server confirms the deletion.
     */
    public interface OnGroupDeleteListener {
        public void onGroupDelete();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A single text field fills the dialog. On Change, the text is sent exactly as typed, with no
     * trimming and no check for empty input.
     */
    private void setGroupName() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Change Group Title");
        alertDialog.setMessage("e.g Algebra II,Ms.Smith's Science Class");

        final EditText input = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alertDialog.setView(input);

        alertDialog.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {

                Call<NewGroup> call = service.changeGroupName(com.synerex.showme.utils.Util.setHeader(getActivity()),
                        groupId, input.getText().toString());

                call.enqueue(new Callback<NewGroup>() {
                    @Override
                    public void onResponse(Response<NewGroup> response) {
                        // After a successful rename the header reads "title by first last": title
                        // T with creator names F and L shows "T by F L", unlike the plain name
                        // passed in at the start. The host is then sent the new title and must
                        // implement OnGroupNameChangeListener, or the cast throws. An error
                        // answer, null data or a failed call changes nothing.
                        if (response.isSuccess() && response.body().getData() != null) {
                            nameText.setText(response.body().getData().getTitle()
                                    + " by "
                                    + response.body().getData().getCreator().getUserFname()
                                    + " " + response.body().getData().getCreator().getUserLname());
                            OnGroupNameChangeListener groupNameChangeListener = (OnGroupNameChangeListener) getActivity();
                            groupNameChangeListener.groupNameChange(response.body().getData().getTitle());
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.getMessage();
                    }
                });
            }
        });
        // Hides the keyboard opened for the text field whenever the dialog goes away, whether
        // through Change, Close or a tap outside it.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyboard();
            }
        });
        alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                hideKeyboard();
            }
        });
        alertDialog.show();
    }

    /**
     * The "group" extra carries this group's id. Starting from the fragment with request code 113
     * routes the result back to this fragment rather than only to the activity.
     */
    private void openPaintActivity() {
        Intent newShowme = new Intent(getActivity().getBaseContext(), PaintActivity.class);
        newShowme.putExtra("group", groupId);
        startActivityForResult(newShowme, 113);
    }

    /**
     * Needs the fragment to be attached, since it reads getActivity. It hides the keyboard through
     * the focused view's window token and does nothing when no view has focus.
     */
    private void hideKeyboard() {
        // Check if a view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Public entry for showing a given list, such as one member's posts, in place of the group's
     * posts. The adapter is replaced even when showMes is null, but visibility changes only for a
     * non-null list. An empty list shows the placeholder with a per-member message.
     */
    public void getMemberShowmes(List<RecentShowmeData> showMes) {
        RecentGroupsShowmesAdapter adapter = new RecentGroupsShowmesAdapter(getActivity(), showMes, getActivity());
        recentActivityRecycler.setAdapter(adapter);
        recentActivityRecycler.getAdapter().notifyDataSetChanged();

        if (showMes != null) {
            if (!showMes.isEmpty()) {
                noPostContainer.setVisibility(View.GONE);
                recentActivityRecycler.setVisibility(View.VISIBLE);
            } else {
                noPostContainer.setVisibility(View.VISIBLE);
                recentActivityRecycler.setVisibility(View.GONE);
                noActivityText.setText("Selected user haven't posted in this group yet");
            }
        }
    }

    /**
     * Reloads the group's recent posts and sends the header with its first four characters
     * dropped, as the sort calls do. A failed call changes nothing.
     */
    public void refreshList() {
        Call<RecentGroupShowMes> call = service.getRecentGoupsShowMes(groupId, com.synerex.showme.utils.Util.setHeader(getContext()).substring(4));

        call.enqueue(new Callback<RecentGroupShowMes>() {
            @Override
            public void onResponse(Response<RecentGroupShowMes> response) {
                // An error answer or null data keeps the current adapter and visibility. An empty
                // list shows the placeholder with the no-posts string, replacing any per-member
                // message set in getMemberShowmes.
                if (response.isSuccess() && response.body().getData() != null) {
                    RecentGroupsShowmesAdapter adapter = new RecentGroupsShowmesAdapter(getActivity(), response.body().getData(), getActivity());
                    recentActivityRecycler.setAdapter(adapter);
                    recentActivityRecycler.getAdapter().notifyDataSetChanged();

                    if (response.body().getData() != null) {
                        if (!response.body().getData().isEmpty()) {
                            recentActivityRecycler.setVisibility(View.VISIBLE);
                            noPostContainer.setVisibility(View.GONE);
                        } else {
                            recentActivityRecycler.setVisibility(View.GONE);
                            noPostContainer.setVisibility(View.VISIBLE);
                            noActivityText.setText(getContext().getString(R.string.there_are_no_posts_in_this_groups));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * The host activity must implement this. setGroupName casts getActivity() to it and passes the
     * new title after a successful rename.
     */
    public interface OnGroupNameChangeListener {
        public void groupNameChange(String title);
    }

    public interface OnGroupMemberClickListener {
        public void memberClickListener();
    }
}
