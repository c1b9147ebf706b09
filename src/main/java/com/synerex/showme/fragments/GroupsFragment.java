/*
 * Drives the groups screen: it lists the user's groups, pending invitations and recent group
 * activity, and opens one group's posts in a child container next to its member list. Each list is
 * a field that an adapter is built on once, and each Retrofit callback clears and refills that
 * same list in place before notifying the adapter. Opening a group, whether from a row tap, a
 * create, a join or a pending invitation, follows the same steps: request the posts, swap a
 * RecentGroupsShowmesFragment into the container, hide the activity list, and show members instead
 * of my groups. The header texts double as state, because onClick compares their text to choose
 * between acting and going back. A panel of start, join and email icons is shown to users who are
 * not logged in or have no groups.
 */
package com.synerex.showme.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.signUp.LoginActivity;
import com.synerex.showme.adapters.GroupsMemberListAdapter;
import com.synerex.showme.adapters.MyGroupsRecyclerAdapter;
import com.synerex.showme.adapters.PendingGroupsAdapter;
import com.synerex.showme.adapters.RecentGroupsRecyclerAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.models.GroupsModel.Datum;
import com.synerex.showme.models.GroupsModel.Group;
import com.synerex.showme.models.GroupsModel.GroupData;
import com.synerex.showme.models.GroupsModel.GroupMemberListModel;
import com.synerex.showme.models.GroupsModel.GroupsModel;
import com.synerex.showme.models.GroupsModel.JoinData;
import com.synerex.showme.models.GroupsModel.JoinGroup;
import com.synerex.showme.models.GroupsModel.MembersList;
import com.synerex.showme.models.GroupsModel.NewGroup;
import com.synerex.showme.models.GroupsModel.Pending;
import com.synerex.showme.models.GroupsModel.PostPricingData;
import com.synerex.showme.models.GroupsModel.RecentGroupShowMes;
import com.synerex.showme.models.GroupsModel.RecentGroups;
import com.synerex.showme.models.user.UserData;
import com.synerex.showme.painting.utils.Util;
import com.synerex.showme.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import static com.synerex.showme.utils.Util.setHeader;

/**
 * Receives pending-invite taps through onGroupJoin from PendingGroupsAdapter, and group-delete
 * notices through onGroupDelete from RecentGroupsShowmesFragment.
 */
public class GroupsFragment extends BaseFragment implements View.OnClickListener
        , PendingGroupsAdapter.OnGroupJoinListener
        , RecentGroupsShowmesFragment.OnGroupDeleteListener {
    /**
     * Name of the preferences file that holds the "group" flag. getMyGroups writes this flag and
     * isLogined reads it. notifyLogout clears the whole file.
     */
    static String ShAREDKEY = "mykey";
    /**
     * One client is shared by every request in this fragment. Some calls pass the full setHeader
     * value, while others pass it with its first four characters removed through substring(4).
     */
    private ApiInterface service = RestClient.getClient();
    private RecyclerView myGroupsRecycler;
    private RecyclerView pendingGroupsRecycler;
    private RecyclerView recentActivityRecycler;
    private RecyclerView membersRecycler;
    private TextView myGroupsText;
    private TextView newGroupText;
    private TextView joinGroupText;
    private TextView activityText;
    /**
     * The fields from here to pendingArrayList are the backing lists handed to the adapters.
     * Callbacks only clear and addAll them, so each adapter keeps pointing at the same object and
     * sees the changes after a notify call.
     */
    private List<Group> groupsList = new ArrayList<>();
    private List<Datum> datumList = new ArrayList<>();
    private List<MembersList> membersLists = new ArrayList<>();
    private ArrayList<Pending> pendingArrayList = new ArrayList<>();
    /**
     * The group fragment shown in fragment_groups_container. Each open path sets it, and the back
     * branch of onClick and refreshList remove it.
     */
    private Fragment fragment;
    private FrameLayout fragmentContainer;
    private FragmentTransaction fragmentTransaction;
    private String creatorName;
    private String creatorImage;
    private String creatorId;
    /**
     * Filled asynchronously by getGroupCode. It holds the code from whichever group-code response
     * arrived last.
     */
    private String code;
    /**
     * Id of the group whose members are listed. getGroupMemberPosts sends it together with a
     * member's user id.
     */
    private String groupId;
    private String currentId;
    private TextView emailUs;
    private ImageView startGroup;
    private ImageView joinGroup;
    private RelativeLayout logoutContainer;
    private GroupsMemberListAdapter memberListAdapter;
    private Context context;
    /**
     * Set in onCreateView from the screen class. It picks the fixed pixel size that both dialogs
     * are given after they are shown.
     */
    private boolean isLargeScreen;
    /**
     * Assigned only in getMyGroups, and only to true, when the server returns an empty group list.
     * It makes the start and join icons in the panel act instead of opening the login screen.
     */
    private boolean noGroups;
    private PendingGroupsAdapter pendingGroupsAdapter;

    /**
     * Reads the cached user into the inherited user field and keeps the context, which later
     * callbacks use to reach HomeActivity and the input service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the cache is read.
        super.onCreate(savedInstanceState);
        // Reads the "user" entry from the user cache.
        user = UserCache.getInstance().getUserFromCash("user");
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Picks the layout from the smallest screen width. For example, a 600dp device gets
        // fragment_groups_normal, while an 800dp device, or any device where Util.isChromebook()
        // is true, gets fragment_groups and the larger dialog size.
        Configuration config = getResources().getConfiguration();
        if (config.smallestScreenWidthDp < 800 && !Util.isChromebook()) {
            isLargeScreen = false;
            view = inflater.inflate(R.layout.fragment_groups_normal, container, false);
        } else {
            isLargeScreen = true;
            view = inflater.inflate(R.layout.fragment_groups, container, false);
        }
        fragmentContainer = view.findViewById(R.id.fragment_groups_container);
        activityText = view.findViewById(R.id.fragment_groups_activity_text);
        myGroupsText = view.findViewById(R.id.fragment_groups_my_groups_text);
        myGroupsRecycler = view.findViewById(R.id.fragment_groups_my_groups_recycler);
        recentActivityRecycler = view.findViewById(R.id.fragment_groups_recent_posts_recycler);
        // Built on groupsList while that list may still be empty. The getMyGroups callback fills
        // the same list later.
        MyGroupsRecyclerAdapter adapter = new MyGroupsRecyclerAdapter(groupsList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        myGroupsRecycler.setLayoutManager(mLayoutManager);
        myGroupsRecycler.setItemAnimator(new DefaultItemAnimator());
        myGroupsRecycler.setAdapter(adapter);
        RecentGroupsRecyclerAdapter recentGroupsRecyclerAdapter = new RecentGroupsRecyclerAdapter(getContext(), datumList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recentActivityRecycler.setLayoutManager(layoutManager);
        recentActivityRecycler.setItemAnimator(new DefaultItemAnimator());
        recentActivityRecycler.setAdapter(recentGroupsRecyclerAdapter);
        // The request is only queued here. Its callback runs after this method returns, so the
        // fields assigned below, such as logoutContainer and pendingGroupsAdapter, are set by the
        // time it reads them.
        getMyGroups();
        membersRecycler = view.findViewById(R.id.fragment_groups_members_list_recycler);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        membersRecycler.setLayoutManager(layoutManager1);
        membersRecycler.setItemAnimator(new DefaultItemAnimator());
        // Kept as a field so the open paths can set its group and creator ids. joinGroup may
        // replace it with a new instance.
        memberListAdapter = new GroupsMemberListAdapter(membersLists, getContext());
        membersRecycler.setAdapter(memberListAdapter);
        adapter.notifyDataSetChanged();
        newGroupText = view.findViewById(R.id.fragment_groups_new_group_text);
        // The text of this view is also a state flag. "Join a Group" means the overview is
        // showing, and any other text means a group is open.
        joinGroupText = (TextView) view.findViewById(R.id.fragment_groups_join_gruop_text);
        // The pending adapter calls back into onGroupJoin when an invitation is accepted.
        pendingGroupsAdapter = new PendingGroupsAdapter(pendingArrayList);
        pendingGroupsAdapter.setListener(this);
        pendingGroupsRecycler = view.findViewById(R.id.pending_groups_recycler);
        RecyclerView.LayoutManager pendingLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        pendingGroupsRecycler.setLayoutManager(pendingLayoutManager);
        pendingGroupsRecycler.setAdapter(pendingGroupsAdapter);
        newGroupText.setOnClickListener(this);
        joinGroupText.setOnClickListener(this);
        // Requests recent group activity. A body with data also hides the logged-out panel.
        getRecentGroupPosts();
        // Must run before the logoutContainer check below and before any callback that toggles the
        // panel.
        initLogaoutViews(view);
        // Tapping a recent-activity row opens that group. The row's position indexes datumList.
        recentActivityRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openRecentActivityGroups(position);
                // The visibility swap happens at once on tap, before the group's data arrives.
                myGroupsRecycler.setVisibility(View.GONE);
                membersRecycler.setVisibility(View.VISIBLE);
                // Puts the back arrow on the header, which onClick relies on for its back branch.
                checkTextIcons();
            }
        }));
        // Tapping one of my groups opens it by position in groupsList.
        myGroupsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openClickedGroup(position);
                myGroupsRecycler.setVisibility(View.GONE);
                membersRecycler.setVisibility(View.VISIBLE);
                checkTextIcons();
            }
        }));
        // The panel starts hidden for logged-in users. Later responses that carry data also hide
        // it, and notifyLogout shows it again.
        if (isLogined()) {
            logoutContainer.setVisibility(View.GONE);
        } else {
            logoutContainer.setVisibility(View.VISIBLE);
        }
        // Tapping a member loads that member's posts into the open group fragment.
        membersRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                getGroupMemberPosts(position);
            }
        }));
        return view;
    }

    /**
     * Binds the logged-out panel and its three icons. Their clicks go to onClick, case by case.
     */
    private void initLogaoutViews(View view) {
        emailUs = view.findViewById(R.id.email_us);
        startGroup = view.findViewById(R.id.start_group);
        joinGroup = view.findViewById(R.id.join_group);
        emailUs.setOnClickListener(this);
        startGroup.setOnClickListener(this);
        joinGroup.setOnClickListener(this);
        logoutContainer = view.findViewById(R.id.logout_container);
    }

    /**
     * Sends the current groupId and the user id of the tapped entry in membersLists. It needs a
     * group to be open, so that groupId and the member list are filled.
     */
    private void getGroupMemberPosts(int position) {
        Call<RecentGroupShowMes> call = service.getGroupMemberPosts(groupId, membersLists.get(position).getUserId(), setHeader(getActivity().getBaseContext()).substring(4));
        call.enqueue(new Callback<RecentGroupShowMes>() {
            @Override
            public void onResponse(Response<RecentGroupShowMes> response) {
                // Hands the posts to the fragment at index 4 of HomeActivity's fragment list. If
                // that entry is not a RecentGroupsShowmesFragment, the ClassCastException is
                // caught and the posts are dropped.
                try {
                    ((RecentGroupsShowmesFragment) ((HomeActivity)
                            getContext()).getSupportFragmentManager().getFragments().get(4)).getMemberShowmes(response.body().getData());

                } catch (ClassCastException e) {
                    e.getMessage();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }


    /**
     * Refreshes datumList from the server. A null body or null data leaves the previous rows in
     * place.
     */
    private void getRecentGroupPosts() {
        Call<RecentGroups> call = service.getRecentGroups(setHeader
                (getActivity().getBaseContext()).substring(4));
        call.enqueue(new Callback<RecentGroups>() {
            @Override
            public void onResponse(Response<RecentGroups> response) {
                if (response.body() != null && response.body().getData() != null) {
                    datumList.clear();
                    // Any data at all, even an empty list, hides the logged-out panel.
                    logoutContainer.setVisibility(View.GONE);
                    datumList.addAll(response.body().getData());
                    recentActivityRecycler.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }


    /**
     * Shows the panel and clears every entry in the ShAREDKEY file. Clearing the "group" flag
     * means isLogined now depends only on the LOGIN user_id.
     */
    public void notifyLogout() {
        logoutContainer.setVisibility(View.VISIBLE);
        SharedPreferences sharedPref = getContext().getSharedPreferences(ShAREDKEY, 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Checks the user's premium flag before creating a group. Premium users get the create dialog,
     * and all others are sent to the pricing page. This call passes the full header.
     */
    private void getUserIsPremium() {
        Call<UserData> googleUserCall = service.getUserdata(setHeader(getContext()));
        googleUserCall.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Response<UserData> response) {
                // Reads getData() on the body with no null check.
                if (response.body().getData().isPremium()) {
                    addNewGroup();
                } else {
                    openViewPricingPage();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request only writes a debug log, so neither dialog opens.
                Log.d("log", "sdfhvd");
            }
        });
    }


    /**
     * Counts as logged in when the LOGIN file has a non-empty user_id, or when the "group" flag is
     * set. For example, a missing user_id with group = true still returns true. That state is set
     * by getMyGroups when the group list comes back empty.
     */
    public boolean isLogined() {
        SharedPreferences sharedPref = getContext().getSharedPreferences("LOGIN", 0);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(ShAREDKEY, 0);
        return !sharedPref.getString("user_id", "").equals("") || sharedPreferences.getBoolean("group", false);
    }

    /**
     * Switches the header into open-group mode. The title goes on the join text, and "My Groups"
     * on the new-group text, which turns that view into the back control. When isRecentGroup is
     * true, position is ignored, which is why the other callers pass 0.
     */
    private void setGroupMembers(int position, boolean isRecentGroup, String title) {
        if (!isRecentGroup) {
            String title1 = groupsList.get(position).getTitle();
            joinGroupText.setText(title1);
        } else {
            joinGroupText.setText(title);
        }
        newGroupText.setText("My Groups");
        myGroupsText.setVisibility(View.GONE);
    }

    /**
     * Opens a group from the recent-activity list. The title and creator come from the tapped
     * Datum, and the group id for the member list comes from the first post returned.
     */
    private void openRecentActivityGroups(final int position) {
        final Datum datum = datumList.get(position);
        // Only starts a code request for this group. The value returned here is discarded.
        getGroupCode(datum.getId());
        Call<RecentGroupShowMes> call = service.getRecentGoupsShowMes(datum.getId(), setHeader(getContext()).substring(4));
        call.enqueue(new Callback<RecentGroupShowMes>() {
            @Override
            public void onResponse(Response<RecentGroupShowMes> response) {
                if (response.body().getData() != null) {
                    String name = datum.getTitle() + " by " + datum.getCreator().getName();
                    // The code passed here is whatever the code field holds when the posts
                    // response arrives. It is filled by whichever group-code response finished
                    // last.
                    fragment = RecentGroupsShowmesFragment.newInstance(response.body(), name,
                            getGroupCode(datum.getId()), datum.getId(), datum.getCreator().getAvatar(), datum.getCreator().getId());
                    fragmentTransaction = ((HomeActivity) getContext()).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_groups_container, fragment).commit();
                    if (recentActivityRecycler.getVisibility() != View.GONE) {
                        recentActivityRecycler.setVisibility(View.GONE);
                    }
                    if (activityText.getVisibility() != View.GONE) {
                        activityText.setVisibility(View.GONE);
                    }
                    setGroupMembers(position, true, datum.getTitle());
                    // The member-list group id is taken from the first post, not from
                    // datum.getId().
                    if (response.body().getData().get(0) != null) {
                        groupId = response.body().getData().get(0).getGroupId();
                        memberListAdapter.setGroupId(groupId);
                        memberListAdapter.setCreatorId(datum.getCreator().getId());
                        // A nested request. Member rows replace membersLists only when this second
                        // response arrives, so the list can briefly show the previous group's
                        // members.
                        Call<GroupMemberListModel> call = service.getGroupMemberList(response.body().getData().get(0).getGroupId(), setHeader(getContext()).substring(4));
                        call.enqueue(new Callback<GroupMemberListModel>() {
                            @Override
                            public void onResponse(Response<GroupMemberListModel> response) {
                                membersLists.clear();
                                membersLists.addAll(response.body().getData());
                                memberListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                t.getMessage();
                            }
                        });
                        myGroupsRecycler.setVisibility(View.GONE);
                        membersRecycler.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }

    // Returns the last known code; the request only updates it once the response arrives.
    private String getGroupCode(String id) {
        Call<NewGroup> call = service.getGroupCode(id, setHeader(getContext()).substring(4));
        call.enqueue(new Callback<NewGroup>() {
            @Override
            public void onResponse(Response<NewGroup> response) {
                code = response.body().getData().getCode();
                currentId = response.body().getData().getCreator().getUserId();
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
        return code;
    }

    /**
     * Reloads groups only when a cached user exists. Recent activity is requested inside that
     * branch and again after it, so a logged-in user triggers two recent-activity requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserCache.getInstance().getUserFromCash("user") != null) {
            user = UserCache.getInstance().getUserFromCash("user");
            getMyGroups();
            getRecentGroupPosts();
        }
        getRecentGroupPosts();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Loads the user's groups and pending invitations with the full header. A null body or null
     * data changes nothing.
     */
    private void getMyGroups() {
        Call<GroupsModel> call = service.getMyGroups(setHeader(getActivity().getBaseContext()));
        call.enqueue(new Callback<GroupsModel>() {
            @Override
            public void onResponse(Response<GroupsModel> response) {
                if (response.body() != null && response.body().getData() != null) {
                    groupsList.clear();
                    // The panel is hidden first. The empty-list branch below shows it again.
                    logoutContainer.setVisibility(View.GONE);
                    groupsList.addAll(response.body().getData().getGroups());
                    // An empty group list shows the panel, stores group = true so isLogined
                    // reports true, and sets noGroups. A non-empty list stores group = false.
                    if (response.body().getData().getGroups().isEmpty()) {
                        // The preference writes are wrapped because getContext() can be
                        // unavailable when the callback arrives.
                        try {
                            logoutContainer.setVisibility(View.VISIBLE);
                            SharedPreferences sharedPref = getContext().getSharedPreferences(ShAREDKEY, 0);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("group", true);
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        noGroups = true;
                    } else {
                        try {
                            SharedPreferences sharedPref = getContext().getSharedPreferences(ShAREDKEY, 0);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("group", false);
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Notifies after groupsList has been refilled, including the empty case.
                    myGroupsRecycler.getAdapter().notifyDataSetChanged();
                    // Pending rows are replaced only when the response has at least one. An empty
                    // or missing pending list leaves the earlier rows on screen.
                    if (response.body().getData().getPending() != null && !response.body().getData().getPending().isEmpty()) {
                        pendingArrayList.clear();
                        pendingArrayList.addAll(response.body().getData().getPending());
                        pendingGroupsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * The posts are asked for once the group-code answer has stored creatorName, creatorImage and
     * creatorId, which the posts callback reads.
     */
    private void openClickedGroup(final int position) {
        // The group is captured before the request, so a later refresh of groupsList does not
        // change which group opens.
        final Group group = groupsList.get(position);
        Call<NewGroup> call1 = service.getGroupCode(group.getId(), setHeader(context).substring(4));
        call1.enqueue(new Callback<NewGroup>() {
            @Override
            public void onResponse(Response<NewGroup> response) {
                // When data is null, the three creator fields keep the values from the previously
                // opened group. openGroupPosts still runs in that case.
                if (response.body().getData() != null) {
                    creatorName = response.body().getData().getCreator().getUserFname() + " " + response.body().getData().getCreator().getUserLname();
                    creatorImage = response.body().getData().getCreator().getUserPhoto();
                    creatorId = response.body().getData().getCreator().getUserId();
                    memberListAdapter.setCreatorId(creatorId);
                }
                openGroupPosts(group, position);
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();

            }
        });
    }

    /**
     * Builds the group fragment from the posts response and the creator fields set by
     * openClickedGroup. The whole body is inside a try, so any exception leaves the screen as it
     * was.
     */
    private void openGroupPosts(final Group group, final int position) {
        Call<RecentGroupShowMes> call = service.getRecentGoupsShowMes(group.getId(), setHeader(context).substring(4));
        call.enqueue(new Callback<RecentGroupShowMes>() {
            @Override
            public void onResponse(final Response<RecentGroupShowMes> response) {
                try {
                    // Gives a title like "Algebra by Jane Doe". If no creator was ever set, the
                    // text reads "by null".
                    final String name = group.getTitle() + " by " + creatorName;
                    group.getIsOwner();
                    fragment = RecentGroupsShowmesFragment.newInstance(response.body(), name,
                            group.getCode(), group.getId(),
                            creatorImage, creatorId);
                    fragmentTransaction = ((HomeActivity) context).
                            getSupportFragmentManager().beginTransaction();
                    // This is the only open path that tags the fragment "recentShowmes".
                    fragmentTransaction.replace(R.id.fragment_groups_container, fragment, "recentShowmes").commit();
                    if (recentActivityRecycler.getVisibility() != View.GONE) {
                        recentActivityRecycler.setVisibility(View.GONE);
                    }
                    if (activityText.getVisibility() != View.GONE) {
                        activityText.setVisibility(View.GONE);
                    }
                    setGroupMembers(position, false, group.getTitle());
                    // Re-reads groupsList at position, not the captured group. If getMyGroups has
                    // reloaded the list in between, this can be a different group.
                    groupId = groupsList.get(position).getId();
                    memberListAdapter.setGroupId(groupId);
                    Call<GroupMemberListModel> call = service.getGroupMemberList(groupsList.get(position).getId(), setHeader(getContext()).substring(4));
                    call.enqueue(new Callback<GroupMemberListModel>() {
                        @Override
                        public void onResponse(Response<GroupMemberListModel> response) {
                            if (response.body().getData() != null) {
                                membersLists.clear();
                                membersLists.addAll(response.body().getData());
                                // The creator id is set again here, after the member rows are
                                // refilled.
                                memberListAdapter.setCreatorId(creatorId);
                                memberListAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            t.getMessage();
                        }
                    });
                    myGroupsRecycler.setVisibility(View.GONE);
                    membersRecycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Marks open-group mode on the header: a back arrow at the start of the new-group text and no
     * icon on the join text. The relative setter, on API 17 and above, places the arrow at the
     * start side in right-to-left layouts.
     */
    private void checkTextIcons() {
        if (Build.VERSION.SDK_INT >= 17) {
            newGroupText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.activity_login_back_btn, 0, 0, 0);
        } else {
            newGroupText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.activity_login_back_btn, 0, 0, 0);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            joinGroupText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            joinGroupText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Routes clicks from the two header texts and the three panel icons. The header cases decide
     * what to do from the text currently shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_groups_join_gruop_text:
                // Once a group is open this view shows the group title, so the tap does nothing.
                if (joinGroupText.getText().equals("Join a Group")) {
                    joinGroup();
                }
                break;
            case R.id.fragment_groups_new_group_text:
                // "New Group" starts the premium check. Any other text, which is "My Groups" in
                // open-group mode, runs the back branch.
                if (newGroupText.getText().equals("New Group")) {
                    getUserIsPremium();
                } else {
                    // The back branch removes the open group fragment and restores the overview:
                    // recent activity, "My Groups", the header texts and icons, and an empty
                    // member list. It then reloads the groups.
                    fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(fragment).commit();
                    recentActivityRecycler.setVisibility(View.VISIBLE);
                    activityText.setVisibility(View.VISIBLE);
                    newGroupText.setText("New Group");
                    joinGroupText.setText("Join a Group");
                    myGroupsText.setVisibility(View.VISIBLE);
                    membersLists.clear();
                    membersRecycler.setVisibility(View.GONE);
                    myGroupsRecycler.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= 17) {
                        newGroupText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.group_add, 0, 0, 0);
                    } else {
                        newGroupText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_add, 0, 0, 0);
                    }
                    if (Build.VERSION.SDK_INT >= 17) {
                        joinGroupText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.group_join, 0, 0, 0);
                    } else {
                        joinGroupText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_join, 0, 0, 0);
                    }
                    getMyGroups();
                }
                break;
            case R.id.email_us:
                sendEmail();
                break;
            // After getMyGroups has reported no groups, the start icon follows the premium check.
            // Otherwise it opens the login screen, the same as for a user who is not logged in.
            case R.id.start_group:
                if (noGroups) {
                    getUserIsPremium();
                } else {
                    startLoginScreen();
                }
                break;
            // Has the same noGroups gate as start_group, but it opens the join dialog.
            case R.id.join_group:
                if (noGroups) {
                    joinGroup();
                } else {
                    startLoginScreen();
                }
                break;
        }
    }

    /**
     * Builds a mailto URI with the address and subject percent-encoded by Uri.encode, and sends it
     * through an ACTION_SENDTO chooser, so only mail apps are offered.
     */
    private void sendEmail() {
        String subject = "Groups Inquiry";
        String emailId = "support@vendor.example";
        Intent send = new Intent(Intent.ACTION_SENDTO);
        String uriText =
                "mailto:" + Uri.encode(emailId) +
                        "?subject=" + Uri.encode(subject);
        Uri uri = Uri.parse(uriText);
        send.setData(uri);
        startActivity(Intent.createChooser(send, "Send mail..."));
    }

    private void startLoginScreen() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the create-group dialog. A name is posted either by the Create button or by the Enter
     * key. On success the new group opens, and a null data reply leads to the premium alert.
     */
    private void addNewGroup() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Create a Group");
        alertDialog.setMessage("e.g Algebra II,Ms.Smith's Science Class");
        final EditText input = new EditText(getActivity());
        // Raw pixel values, since LayoutParams takes pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                150,
                LinearLayout.LayoutParams.FILL_PARENT);
        input.setLayoutParams(lp);
        alertDialog.setView(input);
        input.setBackgroundResource(R.drawable.search_topic_edit_text_group);
        input.setPadding(10, 10, 10, 10);
        // The listener is null here so the default auto-dismiss does not apply. onShow attaches
        // the real handler, which lets an empty name keep the dialog open behind a toast.
        alertDialog.setPositiveButton("Create", null);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyboard();
            }
        });
        alertDialog.setNegativeButton("Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        hideKeyboard();

                    }
                });
        // Created before showing so the window background can be set and the buttons can be
        // reached in onShow.
        final AlertDialog mDialog = alertDialog.create();
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.group_popup_frame);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                // getButton returns the buttons only once the dialog is shown, which is why this
                // code runs in the show listener.
                Button b = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!input.getText().toString().isEmpty()) {
                                HashMap<String, String> gruopTitle = new HashMap<String, String>();
                                gruopTitle.put("title", input.getText().toString());
                                // This request uses the full header, unlike the member-list call
                                // nested below, which strips four characters.
                                Call<NewGroup> call = service.addNewGroup(setHeader(getActivity().getBaseContext()), gruopTitle);
                                call.enqueue(new Callback<NewGroup>() {
                                    @Override
                                    public void onResponse(Response<NewGroup> response) {
                                        // Non-null data means the group was created. A null data
                                        // reply is treated as the account not being allowed to
                                        // create groups, so the premium alert is shown.
                                        if (response.body().getData() != null) {
                                            getMyGroups();
                                            hideKeyboard();
                                            openGroup(response.body().getData());
                                            myGroupsRecycler.setVisibility(View.GONE);
                                            membersRecycler.setVisibility(View.VISIBLE);
                                            checkTextIcons();
                                            // Passes true so the title comes from the response.
                                            // The 0 is not used.
                                            setGroupMembers(0, true, response.body().getData().getTitle());
                                            // Cleared before the member request, so the list
                                            // starts empty and fills when that response arrives.
                                            membersLists.clear();
                                            Call<GroupMemberListModel> call = service.getGroupMemberList(String.valueOf(response.body().getData().getId()), setHeader(getContext()).substring(4));
                                            call.enqueue(new Callback<GroupMemberListModel>() {
                                                @Override
                                                public void onResponse(Response<GroupMemberListModel> response) {
                                                    if (response.body() != null && response.body().getData() != null) {
                                                        membersLists.addAll(response.body().getData());
                                                    }
                                                    memberListAdapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onFailure(Throwable t) {
                                                    t.getMessage();
                                                }
                                            });
                                        } else {
                                            premiumAlert();
                                        }
                                        // Both dismiss calls close the same dialog. The dismiss
                                        // listener then hides the keyboard as well.
                                        dialog.dismiss();
                                        mDialog.dismiss();
                                        hideKeyboard();
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        t.getMessage();
                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), "Please enter the Group name.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Pressing Enter creates the group the same way as the Create button. This path has no
        // premiumAlert branch, and each step is wrapped so that a failure is only printed.
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down event, so one Enter press does not send the request
                // twice.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (!input.getText().toString().isEmpty()) {
                        HashMap<String, String> gruopTitle = new HashMap<String, String>();
                        gruopTitle.put("title", input.getText().toString());
                        Call<NewGroup> call = service.addNewGroup(setHeader(getActivity().getBaseContext()), gruopTitle);
                        call.enqueue(new Callback<NewGroup>() {
                            @Override
                            public void onResponse(Response<NewGroup> response) {
                                try {
                                    getMyGroups();
                                    hideKeyboard();
                                    openGroup(response.body().getData());
                                    myGroupsRecycler.setVisibility(View.GONE);
                                    membersRecycler.setVisibility(View.VISIBLE);
                                    checkTextIcons();
                                    setGroupMembers(0, true, response.body().getData().getTitle());
                                    membersLists.clear();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    Call<GroupMemberListModel> call = service.getGroupMemberList(String.valueOf(response.body().getData().getId()), setHeader(getContext()).substring(4));
                                    call.enqueue(new Callback<GroupMemberListModel>() {
                                        @Override
                                        public void onResponse(Response<GroupMemberListModel> response) {
                                            try {
                                                membersLists.addAll(response.body().getData());
                                                memberListAdapter.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            t.getMessage();
                                        }
                                    });
                                    hideKeyboard();
                                    mDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable t) {
                                t.getMessage();
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "Please enter the Group name.", Toast.LENGTH_SHORT).show();
                    }
                    // Consumes Enter so the field gets no new line. Other keys return false and
                    // reach the field as normal.
                    return true;
                }
                return false;
            }
        });
        // setLayout is applied after show, because the window takes its final size at that point.
        // It gives 850 x 380 pixels on large screens and 630 x 300 otherwise.
        mDialog.show();
        if (isLargeScreen) {
            mDialog.getWindow().setLayout(850, 380);
        } else {
            mDialog.getWindow().setLayout(630, 300);
        }

    }

    /**
     * Offers cancel or a pricing view after a create request returns no group.
     */
    private void premiumAlert() {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(getString(R.string.group_premium_text));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        hideKeyboard();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "View Pricing",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openViewPricingPage();
                    }
                });
        alertDialog.show();
    }

    /**
     * Records a "Group" pricing interest and opens the pricing page in a browser at once. It does
     * not wait for the response, which is read and then discarded.
     */
    private void openViewPricingPage() {
        Call<PostPricingData> call = service.postPricingInfo(setHeader(getActivity()), "Group");
        call.enqueue(new Callback<PostPricingData>() {
            @Override
            public void onResponse(Response<PostPricingData> response) {
                PostPricingData data = response.body();
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
        String url = "https://www.vendor.example/pricing";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Opens a group just joined. The first entry of its members list is used as the creator for
     * the title, photo and id. A null JoinData does nothing.
     */
    private void openJoinedGroup(JoinData data) {
        if (data != null) {
            final JoinData joinData = data;
            Call<RecentGroupShowMes> call =
                    service.getRecentGoupsShowMes(String.valueOf(joinData.getId()), setHeader(getContext()).substring(4));
            call.enqueue(new Callback<RecentGroupShowMes>() {
                @Override
                public void onResponse(Response<RecentGroupShowMes> response) {
                    try {
                        String name = joinData.getTitle() + " by " + joinData.getMembersList().get(0).getUserFname() + " " + joinData.getMembersList().get(0).getUserLname();
                        fragment = RecentGroupsShowmesFragment.newInstance(response.body(), name, joinData.getCode(), String.valueOf(joinData.getId()), joinData.getMembersList().get(0).getUserPhoto(), joinData.getMembersList().get(0).getUserId());
                        // Sets groupId and the adapter ids inside the callback. By then joinGroup
                        // has installed its new adapter, so the ids land on that instance.
                        groupId = String.valueOf(joinData.getId());
                        memberListAdapter.setGroupId(groupId);
                        memberListAdapter.setCreatorId(joinData.getMembersList().get(0).getUserId());
                        FragmentTransaction fragmentTransaction = ((HomeActivity) getContext()).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_groups_container, fragment).commit();
                        if (recentActivityRecycler.getVisibility() != View.GONE) {
                            recentActivityRecycler.setVisibility(View.GONE);
                        }
                        if (activityText.getVisibility() != View.GONE) {
                            activityText.setVisibility(View.GONE);
                        }
                        hideKeyboard();
                        memberListAdapter.notifyDataSetChanged();
                        myGroupsRecycler.setVisibility(View.GONE);
                        membersRecycler.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    t.getMessage();
                }
            });
        }
    }

    /**
     * Opens a newly created group. The adapter's group and creator ids are set before the posts
     * request, so member taps work while the posts are still loading. A null group does nothing.
     */
    private void openGroup(final GroupData group) {
        if (group != null) {
            groupId = String.valueOf(group.getId());
            memberListAdapter.setGroupId(groupId);
            memberListAdapter.setCreatorId(group.getCreator().getUserId());
            Call<RecentGroupShowMes> call =
                    service.getRecentGoupsShowMes(String.valueOf(group.getId()), setHeader(getContext()).substring(4));
            call.enqueue(new Callback<RecentGroupShowMes>() {
                @Override
                public void onResponse(Response<RecentGroupShowMes> response) {
                    // The name is built from the creator in the create response, not from the
                    // creator fields that openClickedGroup fills.
                    String name = group.getTitle() + " by " + group.getCreator().getUserFname() + " " + group.getCreator().getUserLname();
                    fragment = RecentGroupsShowmesFragment.newInstance(response.body(), name, group.getCode(), String.valueOf(group.getId()), group.getCreator().getUserPhoto(), group.getCreator().getUserId());
                    FragmentTransaction fragmentTransaction = ((HomeActivity) getContext()).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_groups_container, fragment).commit();
                    if (recentActivityRecycler.getVisibility() != View.GONE) {
                        recentActivityRecycler.setVisibility(View.GONE);
                    }
                    if (activityText.getVisibility() != View.GONE) {
                        activityText.setVisibility(View.GONE);
                    }

                    try {
                        memberListAdapter.notifyDataSetChanged();
                        myGroupsRecycler.setVisibility(View.GONE);
                        membersRecycler.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideKeyboard();
                }

                @Override
                public void onFailure(Throwable t) {
                    t.getMessage();
                }
            });
        }
    }

    /**
     * Shows the join dialog. The entered code is posted as {"code": text}, and success opens the
     * group, while a null data reply shows an invalid-code alert.
     */
    private void joinGroup() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Join a Group");
        alertDialog.setMessage("Enter the group code provided by group owner");
        final EditText input = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        input.setLayoutParams(lp);
        alertDialog.setView(input);
        input.setBackgroundResource(R.drawable.search_topic_edit_text_group);
        input.setPadding(10, 10, 10, 10);
        // A standard positive button. The dialog dismisses on tap, before the join response
        // arrives.
        alertDialog.setPositiveButton("Join",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        HashMap<String, String> code = new HashMap<String, String>();
                        code.put("code", input.getText().toString());
                        Call<JoinGroup> call = service.joinGroup(setHeader(getActivity().getBaseContext()), code);
                        call.enqueue(new Callback<JoinGroup>() {
                            @Override
                            public void onResponse(Response<JoinGroup> response) {
                                if (response.body().getData() != null) {
                                    // Reloads my groups so the joined group appears in the
                                    // overview behind the open group.
                                    getMyGroups();
                                    openJoinedGroup(response.body().getData());
                                    myGroupsRecycler.setVisibility(View.GONE);
                                    membersRecycler.setVisibility(View.VISIBLE);
                                    checkTextIcons();
                                    setGroupMembers(0, true, response.body().getData().getTitle());
                                    membersLists.clear();
                                    // Fills the members straight from the join response, with no
                                    // separate member-list request.
                                    membersLists.addAll(response.body().getData().getMembersList());
                                    // Replaces the adapter field and the recycler's adapter. From
                                    // this point, every call on memberListAdapter, including the
                                    // one in openJoinedGroup's pending callback, targets the new
                                    // instance.
                                    memberListAdapter = new GroupsMemberListAdapter(membersLists, getContext());
                                    membersRecycler.setAdapter(memberListAdapter);
                                    hideKeyboard();
                                } else {
                                    // Cancels the join dialog, which the positive button has
                                    // already dismissed, before showing the invalid-code alert.
                                    dialog.cancel();
                                    AlertDialog.Builder a = new AlertDialog.Builder(getActivity());
                                    a.setTitle("The group code you entered is invalid.");
                                    a.setNegativeButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                    a.create();
                                    a.show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                t.getMessage();
                            }
                        });
                    }
                });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyboard();
            }
        });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        hideKeyboard();

                    }
                });
        // Created before show so the background and the button colours can be applied, as in
        // addNewGroup.
        final AlertDialog mDialog = alertDialog.create();
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.group_popup_frame);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
            }
        });
        mDialog.show();
        if (isLargeScreen) {
            mDialog.getWindow().setLayout(850, 380);
        } else {
            mDialog.getWindow().setLayout(630, 300);
        }
    }

    /**
     * Hides the soft keyboard from the view that currently has focus. When no view has focus, it
     * does nothing.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called by PendingGroupsAdapter when an invitation is accepted. The posts are requested by
     * the group id inside datum, while the member list uses the groupId parameter.
     */
    @Override
    public void onGroupJoin(String groupId, final Pending datum) {
        // Stored before the request so member taps made during loading send this group's id.
        this.groupId = groupId;
        memberListAdapter.setGroupId(groupId);
        memberListAdapter.setCreatorId(datum.getGroup().getCreator().getUserId());
        Call<RecentGroupShowMes> call = service.getRecentGoupsShowMes(String.valueOf(datum.getGroup().getId()), setHeader(getContext()).substring(4));
        call.enqueue(new Callback<RecentGroupShowMes>() {
            @Override
            public void onResponse(Response<RecentGroupShowMes> response) {
                String name = datum.getGroup().getTitle() + " by " + datum.getGroup().getCreator().getUserFname() + " " + datum.getGroup().getCreator().getUserLname();
                fragment = RecentGroupsShowmesFragment.newInstance(response.body(), name, datum.getGroup().getCode(), groupId, datum.getGroup().getCreator().getUserPhoto(), datum.getGroup().getCreator().getUserId());
                fragmentTransaction = ((HomeActivity) getContext()).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_groups_container, fragment).commit();
                if (recentActivityRecycler.getVisibility() != View.GONE) {
                    recentActivityRecycler.setVisibility(View.GONE);
                }
                if (activityText.getVisibility() != View.GONE) {
                    activityText.setVisibility(View.GONE);
                }

                // Sets the header directly instead of calling setGroupMembers. The result is the
                // same: the title on the join text and "My Groups" on the new-group text.
                joinGroupText.setText(datum.getGroup().getTitle());
                newGroupText.setText("My Groups");
                myGroupsText.setVisibility(View.GONE);
                // Cleared and notified below before the members arrive, so the list shows empty
                // until the nested response fills it.
                membersLists.clear();
                Call<GroupMemberListModel> call = service.getGroupMemberList(groupId, setHeader(getContext()).substring(4));
                call.enqueue(new Callback<GroupMemberListModel>() {
                    @Override
                    public void onResponse(Response<GroupMemberListModel> response) {
                        membersLists.addAll(response.body().getData());
                        memberListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.getMessage();
                    }
                });
                memberListAdapter.notifyDataSetChanged();
                myGroupsRecycler.setVisibility(View.GONE);
                membersRecycler.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }

    @Override
    public void onGroupDelete() {
    }

    /**
     * Returns the screen to the overview, as the back branch of onClick does. It also reloads
     * recent activity as well as groups.
     */
    public void refreshList() {
        fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction();
        // Removes the group fragment that was opened last.
        fragmentTransaction.remove(fragment).commit();
        recentActivityRecycler.setVisibility(View.VISIBLE);
        activityText.setVisibility(View.VISIBLE);
        newGroupText.setText("New Group");
        joinGroupText.setText("Join a Group");
        myGroupsText.setVisibility(View.VISIBLE);
        membersLists.clear();
        membersRecycler.setVisibility(View.GONE);
        myGroupsRecycler.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 17) {
            newGroupText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.group_add, 0, 0, 0);
        } else {
            newGroupText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_add, 0, 0, 0);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            joinGroupText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.group_join, 0, 0, 0);
        } else {
            joinGroupText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_join, 0, 0, 0);
        }
        getMyGroups();
        getRecentGroupPosts();
    }

    /**
     * Replaces the open group's title on the header. Any text other than "Join a Group" keeps the
     * join tap inactive.
     */
    public void refreshName(String name) {
        joinGroupText.setText(name);
    }
}
