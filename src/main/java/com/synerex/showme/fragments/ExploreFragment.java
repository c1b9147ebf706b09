/*
 * Drives an explore screen made of a topic list, a home page of horizontal rows, and search,
 * school, topic and popup grids, of which one grid is shown at a time by switching views between
 * VISIBLE and GONE. Content comes from Retrofit calls on the ApiInterface from RestClient and from
 * NetworkServiceManager, and each callback hides the shared loaderContainer and then either
 * replaces an adapter (page 1) or appends to it (later pages). Each grid pages through a scroll
 * listener that fires once the last item is on screen and a boolean gate (isCanScroll,
 * isCanScrollPopup or isScroll) that closes on each trigger and reopens when the next page
 * arrives. The fields isSchool, isPaid, isZa and curSortText decide which request is sent and how
 * topic lists are ordered. The view tree is built only on the first onCreateView and reused
 * afterwards, and a "popup_topic" receiver is registered in onCreateView and unregistered in
 * onDestroyView.
 */
package com.synerex.showme.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.adapters.PeopleRecycleViewAdapter;
import com.synerex.showme.adapters.SearchAllRecycleViewAdapter;
import com.synerex.showme.adapters.ShowMeRecycleViewAdapter;
import com.synerex.showme.adapters.ShowMeRecycleViewAdapterHeader;
import com.synerex.showme.adapters.TopicListRecycleViewAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.SearchItemCache;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.constants.Constants;
import com.synerex.showme.interfaces.IloginExplore;
import com.synerex.showme.listeners.NetworkRequestListener;
import com.synerex.showme.managers.NetworkServiceManager;
import com.synerex.showme.models.MostViewedShowmes;
import com.synerex.showme.models.ShowMe;
import com.synerex.showme.models.ShowMeExploreList;
import com.synerex.showme.models.SubTopic;
import com.synerex.showme.models.SubTopicList;
import com.synerex.showme.models.homePage.HomePageItemShowMe;
import com.synerex.showme.models.homePage.HomePageItemUser;
import com.synerex.showme.models.homePage.HomePageList;
import com.synerex.showme.models.homePage.HomePageListUser;
import com.synerex.showme.models.search.SearchAll;
import com.synerex.showme.models.search.SearchAllListData;
import com.synerex.showme.models.search.SearchAllResult;
import com.synerex.showme.models.user.User;
import com.synerex.showme.utils.AutofitRecyclerView;
import com.synerex.showme.utils.SpacingItemDecoration;
import com.synerex.showme.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Listens for clicks on the sort button and the search tabs, implements NetworkRequestListener
 * with callbacks that only hide the loader, and implements IloginExplore, whose instance
 * initSearchLayout hands to HomeActivity.
 */
public class ExploreFragment extends BaseFragment implements View.OnClickListener, NetworkRequestListener, IloginExplore {
    /*Search views*/
    private EditText searchEditText;
    /**
     * Shown once text is typed and hidden when focus is lost or the text starts with a space;
     * clicking it empties the search box.
     */
    private ImageView clearSearchText;
    private RelativeLayout searchCancelTxtContainer;
    /**
     * Texts of the four search-bar tabs, which store "All", "Topic", "User" or "ShowMe" in
     * SearchItemCache. The selected tab is drawn with blue text on a white background, and the
     * others with white text on transparent.
     */
    private TextView searchAllTxt, searchTopicTxt, searchShowMetxt, searchPeopletxt;
    private RelativeLayout searchAllTxtContainer, searchTopicTxtContainer, searchPeopleTxtContainer, searchShowMeTxtContainer;
    /**
     * Static "All" tab, shown next to the paid/school tab in layoutSearchBtnsContainerStatic;
     * resetSearchStaticItems clears the highlight on both.
     */
    private RelativeLayout searchAllTxtContainerStatic;
    private TextView searchAllTxtStatic;
    private LinearLayout searchBtnsContainer;
    private LinearLayout layoutSearchBtnsContainerStatic;
    private LayoutInflater mInflater;
    /**
     * Overlay that holds the popup grid. "See more" on a home row shows it, and the back button
     * hides it again without touching its adapter.
     */
    private LinearLayout layoutPopupGrid, layoutPopupDridBackBtn;
    private View view;
    /**
     * True when smallestScreenWidthDp is at least 800. It chooses the fragment layout, the
     * home-row layout and the school grid's span count.
     */
    private boolean isLargeScreen;

    /**
     * Parallel arrays, so index i of the names goes with index i of the icons. initSubHeader uses
     * that index as the view id and setSubHeaderConfiguration switches on ids 0 to 2, so both
     * arrays must keep the same length and order.
     */
    private String[] subHeaderNames = {"Home", "ShowMes", "Courses"};
    private int[] subHeaderIcons = {R.drawable.fragment_explore_sub_header_myshowmes_logo, R.drawable.fragment_explore_sub_header_myshowmes_logo, R.drawable.fragment_explore_sub_header_courses_logo};

    /*Data vars*/
    private User user;
    /**
     * Set to true when a search result arrives and to false when the cancel tab is clicked.
     */
    private boolean isSearch;
    /**
     * Each instance holds its own; its first onCreateView sets them to its own views.
     */
    private RecyclerView topicNamesRecyclerView;
    /**
     * Popup grid adapter; setShowMesGridRecyclerView replaces it for page 1 and appends to it for
     * later pages, so a page above 1 needs an earlier page 1.
     */
    private ShowMeRecycleViewAdapter showMeRecycleViewAdapterPopup;
    private ShowMeRecycleViewAdapter showMeRecycleViewAdapter;
    /**
     * Search grid adapter, replaced for page "1" and appended to for other pages in
     * setAllGridRecyclerView.
     */
    private SearchAllRecycleViewAdapter showMeRecycleViewAdapterSearch;
    /**
     * School grid adapter, whose header positions span a whole row. getSchoolShowme replaces it
     * and loadMore appends to it.
     */
    private ShowMeRecycleViewAdapterHeader showMeRecycleViewAdapterSchool;
    /**
     * Topic grid adapter, built by setAllPaidShowMes for page 1 and appended to for later pages.
     */
    private ShowMeRecycleViewAdapter allPaid;
    /**
     * Rebuilt each time setTopicNamesRecyclerView runs. The refresh handlers, the topic grid
     * paging and the static All and cancel tabs read the current topic from whichever instance is
     * held now.
     */
    private TopicListRecycleViewAdapter topicListRecycleViewAdapter;

    private LinearLayout homePageContainer;
    private ScrollView homePageScrollView;
    private List<SubTopic> generalTopicList = new ArrayList<>();

    /**
     * isFirstTime limits view setup to the first onCreateView. isFirstCreateingView starts true
     * and addRecycleViewHomePage sets it false. isCanScroll gates search paging, isCanScrollPopup
     * gates popup and topic-grid paging, and isScroll gates school-grid paging.
     */
    private boolean isFirstCreateingView, isScroll, isCanScroll, isCanScrollPopup, isFirstTime;
    private LinearLayout subHeadercontainer;
    /**
     * Retrofit interface taken from RestClient when the fragment is constructed, and shared by
     * every direct request in this class.
     */
    private ApiInterface service = RestClient.getClient();
    private TextView noSearchText;
    private RelativeLayout noSearchContainer;
    private RelativeLayout searchPaidTxtContainerStatic;
    private ImageView sortButton;
    /**
     * doSearch adds paid=1 only while this is true; the static All tab sets it to false.
     */
    private boolean isPaid;

    /*Loader*/
    private RelativeLayout loaderContainer;
    /*Home page all paid*/
    private int pagePopUpGrid = 0;
    /**
     * Set by topicPopupBroadcastReceiver from the "topic" extra and used as the topic by
     * popup-grid paging. pagePopUpGrid holds the last page applied by renderContentGridFromPopup
     * (0 at start), and a scroll at the end asks for that page plus one, so the first request asks
     * for page 1.
     */
    private String topicNamePopUpGrid;

    /**
     * Four grids sharing one screen area; at most one is left VISIBLE by the set* and render*
     * methods.
     */
    private AutofitRecyclerView showMesGridRecyclerViewFromTopicList;
    private AutofitRecyclerView showMesGridRecyclerViewSearch;
    private AutofitRecyclerView showMesGridRecyclerViewSchool;
    private AutofitRecyclerView showMesGridRecyclerViewFromPopup;

    /**
     * Pull-to-refresh wrappers: the topic grid reloads page 1 of the current topic, the search
     * grid repeats the search from page 1, and the school grid reloads page 1 of the school list
     * without showing the loader.
     */
    private SwipeRefreshLayout gridRecyclerSwipe, searchGridSwipe, schoolGridSwipe;
    private SwipeRefreshLayout swipeTopic;

    // Mostviewed
    private String mostViewedPage;
    /**
     * Set to getContext() in onCreate and replaced by the activity's base context on the first
     * onCreateView. It builds adapters, and both registers and unregisters the popup receiver, so
     * the two calls use the same object.
     */
    private Context context;

    // Home page back btn
    private RelativeLayout fragmentExplorerBackRenderHome;
    /**
     * Anchor for the sort popup, which is placed at its right edge.
     */
    private RelativeLayout homeContainer;
    private TextView backBtnTxt, searchPaidTextStatic;
    /**
     * isSchool picks school requests and the school grid. isZa records the alphabetical direction
     * set by the last alphabetic click in the sort popup.
     */
    private boolean isSchool, isZa;
    /**
     * Either "popular" or "alphabetic". initViews sets it to "popular", the sort popup changes it,
     * and getSchoolTopicsOnly sends it as the sort key.
     */
    private String curSortText;
    /**
     * Topic-grid page counter. Only the first onCreateView sets it to 1, and each paging trigger
     * in setAllPaidShowMes raises it by one before the request.
     */
    private int curPageExploreAllPaid;

    /**
     * Sets the flags that make the first onCreateView build the views, and clears the search
     * state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstTime = true;
        isFirstCreateingView = true;
        isSearch = false;
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and its listeners are built only once per instance. Later calls return the
        // stored view unchanged, so scroll positions, adapters and flags carry over.
        if (isFirstTime) {
            // Keeps the soft keyboard hidden when the screen opens, even though the search box can
            // take focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            context = getActivity().getBaseContext();
            Configuration config = getResources().getConfiguration();

            // Example: a device with a smallest width of 600dp gets fragment_explore_normal and
            // isLargeScreen false, while 800dp or more gets fragment_explore.
            if (config.smallestScreenWidthDp >= 800) {
                view = inflater.inflate(R.layout.fragment_explore, container, false);
                isLargeScreen = true;
            } else {
                view = inflater.inflate(R.layout.fragment_explore_normal, container, false);
                isLargeScreen = false;
            }
            // Starting page values: the school list begins at page "1" and the topic grid counter
            // at 1.
            mostViewedPage = "1";
            curPageExploreAllPaid = 1;
            // Both methods look views up in view, so they must run after the inflate above.
            // initViews also creates loaderContainer, which the later render calls use.
            initSearchLayout();
            initViews();

            // initSubHeader adds the items that setSubHeaderConfiguration then walks, so this
            // order is required.
            initSubHeader(view, inflater, subHeaderNames, subHeaderIcons);
            setSubHeaderConfiguration();
            isCanScroll = true;

            // Set home active
            RelativeLayout subHeaderItem = (RelativeLayout) subHeadercontainer.getChildAt(0).findViewById(0);

            // The item was found through getChildAt(0).findViewById(0), which matches the child
            // itself because initSubHeader gave it id 0. Here it is marked as the active Home
            // item.
            ImageView subHeaderActiveImg = (ImageView) subHeaderItem.findViewById(R.id.fragment_explore_sub_header_active_img);
            subHeaderItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fragment_explore_sub_header_selected));
            subHeaderActiveImg.setVisibility(View.VISIBLE);

            /*Init home page layout*/
            addRecycleViewHomePage();
            // Together with the addRecycleViewHomePage calls on either side, this builds three
            // rows: 0 and 2 for ShowMe lists and 1 for people. renderHomePageItems fills row i
            // from entry i of the response, so entry 1 of type "metro" lands in the people row.
            // The first call also clears isFirstCreateingView.
            addRecycleViewHomePagePeople();
            addRecycleViewHomePage();

            /*Render content, first time*/
            renderExploreContent(false);
        }

        // Registered on every onCreateView and unregistered in onDestroyView, so each register has
        // a matching unregister with the same context.
        if (context != null) {
            context.registerReceiver(topicPopupBroadcastReceiver, new IntentFilter("popup_topic"));
        }
        // Cleared after the first pass, so later calls skip the build block.
        isFirstTime = false;
        return view;
    }

    /**
     * Called from outside the fragment. With true it only shows the school tab for a cached school
     * user; with false it leaves school mode, resets the static tabs and reloads the non-school
     * topics and home page.
     */
    public void updateData(boolean isSchool) {
        if (isSchool) {
            initSchoolData();
        } else {
            initNotSchoolData();
        }
    }

    /**
     * Fetches one page of a topic and passes the items to the grid that the topic list adapter
     * exposes. If that adapter or its grid is null, or the items are null, only the loader is
     * hidden. The page string is parsed back to an int, so "1" replaces the grid's adapter and "2"
     * appends to it.
     */
    private void getShowMes(String topicName, final String page, String isPaid, String isSchool) {
        final HashMap<String, String> options = new HashMap<>();
        options.put("page", String.valueOf(page));
        options.put("school", isSchool);
        Call<ShowMeExploreList> call = service.getShowMeLIstExplore(Util.setHeader(getActivity().getBaseContext()), topicName, options);
        call.enqueue(new Callback<ShowMeExploreList>() {
            @Override
            public void onResponse(Response<ShowMeExploreList> response) {
                loaderContainer.setVisibility(View.GONE);
                // Reads body and data without a check; an exception thrown here is not caught by
                // this callback.
                final List<ShowMe> showMes = response.body().getData().getItems();
                AutofitRecyclerView recyclerView = null;
                if (topicListRecycleViewAdapter != null) {
                    recyclerView = topicListRecycleViewAdapter.getShowMesGridRecyclerView();
                }
                // Needs both the items and the adapter's grid; otherwise the response is dropped
                // after hiding the loader.
                if (showMes != null && recyclerView != null) {
                    setAllPaidShowMes(recyclerView, showMes, Integer.parseInt(page));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", t.toString());
                loaderContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the main topic list with school set to "1" or "0", then loads the content: page 1 of
     * the school grid in school mode, or the home page otherwise. A body with null data still goes
     * on to that step, while a null body stops here. A failure is only logged, and exceptions
     * inside the callback are printed and swallowed.
     */
    private void renderExploreContent(final boolean isSchool) {
        HashMap<String, String> options = new HashMap<>();
        options.put("school", isSchool ? "1" : "0");
        try {
            // Util.setHeader builds the request headers from the context. Exceptions thrown while
            // building or enqueuing the call are caught by the outer try.
            Call<SubTopicList> call = service.getMainTopics(Util.setHeader(getContext()), options);
            call.enqueue(new Callback<SubTopicList>() {
                @Override
                public void onResponse(Response<SubTopicList> response) {
                    try {
                        if (response.body() != null) {
                            if (response.body().getData() != null) {
                                setTopicNamesRecyclerView(response.body().getData(), view);
                            }
                            // isSchool here is the final parameter, not the field, so later
                            // changes to the field do not affect which branch a request already in
                            // flight takes.
                            if (isSchool) {
                                getSchoolShowme("1", false);

                            } else {
                                renderHomePagePaid(getActivity().getBaseContext(), isSchool);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.d("log", t.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for school topics in the server's order for sort key text. When isZA is true the list
     * is reversed in place before display. With any non-null body it then loads page 1 of the
     * school grid. The sort popup passes true only on the click that switches from Z-A back to
     * A-Z.
     */
    private void getSchoolTopics(String text, final boolean isZA) {
        Call<SubTopicList> call = service.getSchoolTopics(Util.setHeader(getContext()), text);
        call.enqueue(new Callback<SubTopicList>() {
            @Override
            public void onResponse(Response<SubTopicList> response) {
                try {
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            // Collections.reverse changes the list returned in the response, so no
                            // copy is made. Example: A, B, C is shown as C, B, A.
                            if (isZA) {
                                List<SubTopic> result = response.body().getData();
                                Collections.reverse(result);
                                setTopicNamesRecyclerView(result, view);
                            } else {
                                setTopicNamesRecyclerView(response.body().getData(), view);
                            }
                        }
                        // Runs whenever the body is present, even with null data, so the grid
                        // still reloads when the topic list does not change.
                        getSchoolShowme("1", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", t.toString());
            }
        });
    }

    /**
     * Same request and flow as getSchoolTopics without reversing: the topic list in server order,
     * then page 1 of the school grid.
     */
    private void filterTopics(String text) {
        Call<SubTopicList> call = service.getSchoolTopics(Util.setHeader(getContext()), text);
        call.enqueue(new Callback<SubTopicList>() {
            @Override
            public void onResponse(Response<SubTopicList> response) {
                try {
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            setTopicNamesRecyclerView(response.body().getData(), view);
                        }
                        getSchoolShowme("1", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", t.toString());
            }
        });
    }

    /**
     * Page 1 builds a new adapter on the given grid, and any other page appends to allPaid, which
     * must already hold a page 1. It then reopens the paging gate and adds a scroll listener that
     * asks for the next page once the end is on screen.
     */
    private void setAllPaidShowMes(final AutofitRecyclerView autofitRecyclerView, List<ShowMe> resultItems, int page) {
        isCanScrollPopup = true;
        // Compared as an int; getShowMes parsed it from the page string.
        if (page == 1) {
            allPaid = new ShowMeRecycleViewAdapter(context, resultItems);
            isCanScrollPopup = true;
            autofitRecyclerView.setAdapter(allPaid);
        } else {
            for (ShowMe showme : resultItems) {
                allPaid.addItem(showme);
            }
            allPaid.notifyDataSetChanged();
        }

        // Example: 10 items, first visible position 6 and 4 visible children gives 6 + 4 = 10 >=
        // 10, so the next page is requested once and the gate stays closed until this method runs
        // again.
        autofitRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int visibleItemCount = autofitRecyclerView.getManager().getChildCount();
                final int totalItemCount = autofitRecyclerView.getManager().getItemCount();
                final int pastVisiblesItems = autofitRecyclerView.getManager().findFirstVisibleItemPosition();
                // The first branch takes only the first crossing; the assignment below closes the
                // gate for every later scroll event until a response reopens it.
                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                    if (isCanScrollPopup) {
                        curPageExploreAllPaid = curPageExploreAllPaid + 1;
                        // Requests curTopicName, which the static All and cancel tabs copy from
                        // the topic adapter's current slug, with the counter already raised.
                        getShowMes(curTopicName, String.valueOf(curPageExploreAllPaid), isPaid ? "1" : "0", isSchool ? "1" : "0");

                    }
                    isCanScrollPopup = false;
                }
            }
        });

    }

    /**
     * Reads the cached user and returns true only for a non-null, non-empty school id. As a side
     * effect it sets the isSchool field to true in that case, and it never sets it back to false.
     */
    private boolean isSchoolUser() {
        boolean isSchoolUser = false;
        user = UserCache.getInstance().getUserFromCash("user");
        if (user != null) {
            if (user.getSchool_id() != null && !user.getSchool_id().equals("")) {
                isSchool = true;
                isSchoolUser = true;
            }
        }
        return isSchoolUser;
    }

    /**
     * Rebuilds the vertical topic list from the given items each time and replaces
     * topicListRecycleViewAdapter. If the adapter constructor throws, the exception is printed and
     * the field keeps its previous adapter.
     */
    private void setTopicNamesRecyclerView(List<SubTopic> resultItems, View view) {
        topicNamesRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_explore_topic_list_recycle);
        topicNamesRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicNamesRecyclerView.setLayoutManager(layoutManager);
        try {
            // Passes the layouts that the adapter works with (sub header, back button, loader,
            // render-home button, search container, sort frame) and the isSchool value as it is at
            // this moment.
            topicListRecycleViewAdapter = new TopicListRecycleViewAdapter(context, resultItems, view, subHeadercontainer,
                    (RelativeLayout) view.findViewById(R.id.fragment_explore_back_btn), loaderContainer,
                    fragmentExplorerBackRenderHome, (RelativeLayout) view.findViewById(R.id.layout_search_container),
                    isSchool, (RelativeLayout) view.findViewById(R.id.explore_sort_frame));
            topicNamesRecyclerView.setAdapter(topicListRecycleViewAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one item per name and adds it to the sub header container. Each item gets a fixed
     * width from a dimension resource, its title and icon, and a hidden active marker.
     */
    public void initSubHeader(final View view, LayoutInflater inflater, final String[] subHeaderNames, final int[] subHeaderIcons) {
        subHeadercontainer = (LinearLayout) view.findViewById(R.id.fragment_explore_sub_header_container);
        for (int i = 0; i < subHeaderNames.length; i++) {
            RelativeLayout subHeaderItemView;
            // Inflated without a parent, so the layout params set on the next line decide its
            // size: the dimension width and the full parent height.
            subHeaderItemView = (RelativeLayout) inflater.inflate(R.layout.item_explore_fragment_sub_header, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.fragment_explore_sub_header_item_width), RelativeLayout.LayoutParams.MATCH_PARENT);
            subHeaderItemView.setLayoutParams(params);
            TextView subHeaderTitle = (TextView) subHeaderItemView.findViewById(R.id.fragment_explore_sub_header_title);
            ImageView subHeaderTitleLogo = (ImageView) subHeaderItemView.findViewById(R.id.fragment_explore_sub_header_logo);
            ImageView subHeaderActiveImg = (ImageView) subHeaderItemView.findViewById(R.id.fragment_explore_sub_header_active_img);
            subHeaderActiveImg.setVisibility(View.GONE);
            subHeaderTitle.setText(subHeaderNames[i]);
            subHeaderTitleLogo.setImageResource(subHeaderIcons[i]);

            // The index becomes the view id. setSubHeaderConfiguration and the Home selection in
            // onCreateView look items up by these ids.
            subHeaderItemView.setId(i);
            subHeadercontainer.addView(subHeaderItemView);

        }
    }

    /**
     * Attaches click handlers by item id. Each handler first clears every highlight and then marks
     * its own item. Only Home (id 0) also reloads content; ids 1 and 2 only move the highlight. An
     * id outside 0 to 2 only resets the highlights while the handlers are being set up.
     */
    public void setSubHeaderConfiguration() {
        for (int i = 0; i < subHeadercontainer.getChildCount(); i++) {
            // findViewById(i) returns the child itself because initSubHeader set its id to i.
            final RelativeLayout subHeaderItem = (RelativeLayout) subHeadercontainer.getChildAt(i).findViewById(i);
            final ImageView subHeaderActiveImg = (ImageView) subHeaderItem.findViewById(R.id.fragment_explore_sub_header_active_img);
            switch (subHeaderItem.getId()) {
                case 0:
                    subHeaderItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetSubHeaderItems();
                            subHeaderItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fragment_explore_sub_header_selected));
                            subHeaderActiveImg.setVisibility(View.VISIBLE);
                            // Emptying the container makes renderHomePageItems see zero children
                            // and rebuild the three rows before filling them.
                            homePageContainer.removeAllViews();
                            renderHomePagePaid(getActivity().getBaseContext(), false);
                        }
                    });
                    break;
                case 1:
                    subHeaderItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetSubHeaderItems();
                            subHeaderItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fragment_explore_sub_header_selected));
                            subHeaderActiveImg.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                case 2:
                    subHeaderItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetSubHeaderItems();
                            subHeaderItem.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fragment_explore_sub_header_selected));
                            subHeaderActiveImg.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                default:
                    resetSubHeaderItems();
                    break;
            }
        }
    }

    /**
     * Returns every sub header item to a transparent background with a hidden active marker.
     */
    public void resetSubHeaderItems() {
        for (int i = 0; i < subHeadercontainer.getChildCount(); i++) {
            subHeadercontainer.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            ((ImageView) subHeadercontainer.getChildAt(i).findViewById(R.id.fragment_explore_sub_header_active_img)).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up and configures the views of the screen. It hides the popup overlay, the topic grid
     * and the render-home button, sets the sort to "popular", wires the three pull-to-refresh
     * handlers and the popup paging listener, and starts the loader image.
     */
    public void initViews() {
        mInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutPopupGrid = (LinearLayout) view.findViewById(R.id.layout_popup_grid);
        layoutPopupDridBackBtn = (LinearLayout) view.findViewById(R.id.layout_popup_grid_back_btn);
        // Starts hidden; "see more" on a home row and popup paging make it visible.
        layoutPopupGrid.setVisibility(View.GONE);
        curSortText = "popular";

        swipeTopic = (SwipeRefreshLayout) view.findViewById(R.id.topic_list_swipe);
        swipeTopic.setColorSchemeResources(R.color.blue);

        sortButton = (ImageView) view.findViewById(R.id.explore_sort_btn);
        sortButton.setOnClickListener(this);

        noSearchContainer = (RelativeLayout) view.findViewById(R.id.no_search_container);
        homeContainer = (RelativeLayout) view.findViewById(R.id.explore_home_container);
        layoutSearchBtnsContainerStatic = (LinearLayout) view.findViewById(R.id.layout_search_btns_container_static);
        homePageContainer = (LinearLayout) view.findViewById(R.id.fragment_explore_home_page_containter);
        homePageScrollView = (ScrollView) view.findViewById(R.id.fragment_explore_scrollview_home_page);
        fragmentExplorerBackRenderHome = (RelativeLayout) view.findViewById(R.id.fragment_explore_render_home_page_btn);
        backBtnTxt = (TextView) view.findViewById(R.id.fragment_explore_back_btn_txt);
        fragmentExplorerBackRenderHome.setVisibility(View.GONE);
        noSearchText = (TextView) view.findViewById(R.id.no_search_text);
        showMesGridRecyclerViewFromTopicList = (AutofitRecyclerView) view.findViewById(R.id.fragment_explore_showme_grid_recycle);
        showMesGridRecyclerViewFromTopicList.setHasFixedSize(true);
        showMesGridRecyclerViewFromTopicList.addItemDecoration(new SpacingItemDecoration(0));
        showMesGridRecyclerViewFromTopicList.setVisibility(View.GONE);

        showMesGridRecyclerViewFromPopup = (AutofitRecyclerView) view.findViewById(R.id.fragment_explore_showme_grid_recycle_popup);
        showMesGridRecyclerViewFromPopup.setHasFixedSize(true);
        showMesGridRecyclerViewFromPopup.addItemDecoration(new SpacingItemDecoration(0));
        // Pages the popup grid: at the end of the list it shows the loader and requests
        // pagePopUpGrid + 1 for topicNamePopUpGrid. The gate is reopened only by a successful
        // response in renderContentGridFromPopup.
        showMesGridRecyclerViewFromPopup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int visibleItemCount = showMesGridRecyclerViewFromPopup.getManager().getChildCount();
                final int totalItemCount = showMesGridRecyclerViewFromPopup.getManager().getItemCount();
                final int pastVisiblesItems = showMesGridRecyclerViewFromPopup.getManager().findFirstVisibleItemPosition();
                // Example: 12 items, first visible 8 and 4 visible children gives 12 >= 12, so one
                // request is sent.
                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                    if (isCanScrollPopup) {
                        loaderContainer.setVisibility(View.VISIBLE);
                        renderContentGridFromPopup(topicNamePopUpGrid, pagePopUpGrid + 1, isSchool);
                    }
                    isCanScrollPopup = false;
                }
            }
        });

        /*Swipe refreshes*/
        gridRecyclerSwipe = (SwipeRefreshLayout) view.findViewById(R.id.fragment_explore_showme_grid_recycle_swipe);
        searchGridSwipe = (SwipeRefreshLayout) view.findViewById(R.id.fragment_explore_showme_grid_recycle_search_swipe);
        schoolGridSwipe = (SwipeRefreshLayout) view.findViewById(R.id.fragment_explore_showme_grid_recycle_school_swipe);

        gridRecyclerSwipe.setColorSchemeResources(R.color.blue);
        searchGridSwipe.setColorSchemeResources(R.color.blue);
        schoolGridSwipe.setColorSchemeResources(R.color.blue);
        // Reloads page 1 of the topic currently held by the topic adapter. The try catches any
        // exception, including a NullPointerException when no adapter exists yet.
        gridRecyclerSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    topicListRecycleViewAdapter.renderContentGrid(topicListRecycleViewAdapter.getCurTopicId(), 1, isSchool, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Repeats the current query from page 1; doSearch does nothing while the box is empty.
        searchGridSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doSearch("1");
            }
        });
        // isRefresh true keeps the loader overlay hidden, since the swipe spinner already shows
        // progress.
        schoolGridSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSchoolShowme("1", true);
            }
        });

        // Loader overlay shared by every request in this class; each callback hides it again.
        loaderContainer = (RelativeLayout) view.findViewById(R.id.layout_loader_container);
        ImageView loaderImg = (ImageView) view.findViewById(R.id.layout_loader_img);
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(loaderImg);
        // Glide loads the loader drawable into the image through a GlideDrawableImageViewTarget,
        // tied to this fragment's lifecycle through with(this).
        Glide.with(this).load(R.drawable.showme_loader).into(imageViewTarget);


        showMesGridRecyclerViewSearch = (AutofitRecyclerView) view.findViewById(R.id.fragment_explore_showme_grid_recycle_search);
        showMesGridRecyclerViewSchool = (AutofitRecyclerView) view.findViewById(R.id.fragment_explore_showme_grid_recycle_school);

        showMesGridRecyclerViewSearch.setHasFixedSize(true);
        showMesGridRecyclerViewSchool.setHasFixedSize(true);

        showMesGridRecyclerViewSearch.addItemDecoration(new SpacingItemDecoration(0));
        showMesGridRecyclerViewSchool.addItemDecoration(new SpacingItemDecoration(0));

        // Only hides the overlay; the popup adapter and pagePopUpGrid stay as they are.
        layoutPopupDridBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutPopupGrid.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Pull-to-refresh for non-school topics. It reloads only the topic list and, unlike
     * renderExploreContent, does not reload the home page. The spinner is stopped on both success
     * and failure.
     */
    private void getMainTopicsNonSchool() {

        HashMap<String, String> options = new HashMap<>();

        options.put("school", "0");
        try {
            Call<SubTopicList> call = service.getMainTopics(Util.setHeader(getContext()), options);
            call.enqueue(new Callback<SubTopicList>() {
                @Override
                public void onResponse(Response<SubTopicList> response) {
                    // Stopped before parsing, so the spinner ends even when the body is null or
                    // parsing throws.
                    swipeTopic.setRefreshing(false);
                    try {
                        if (response.body() != null) {
                            if (response.body().getData() != null) {
                                setTopicNamesRecyclerView(response.body().getData(), view);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    swipeTopic.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh for school topics, sent with curSortText. The order follows the sort popup:
     * "popular" keeps the server order, while for "alphabetic" the list is reversed when isZa is
     * false. Trace: the first alphabetic click sets isZa true and shows the server order, and the
     * next one sets it false and shows the reversed order, so a refresh keeps what the popup last
     * chose.
     */
    private void getSchoolTopicsOnly() {
        Call<SubTopicList> call = service.getSchoolTopics(Util.setHeader(getContext()), curSortText);
        call.enqueue(new Callback<SubTopicList>() {
            @Override
            public void onResponse(Response<SubTopicList> response) {
                swipeTopic.setRefreshing(false);
                try {
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            // Any value other than "popular" is treated as alphabetic.
                            if (curSortText.equals("popular")) {
                                setTopicNamesRecyclerView(response.body().getData(), view);
                            } else {
                                // The reverse happens in place on the response list, so the order
                                // seen matches getSchoolTopics called with isZA true.
                                if (!isZa) {
                                    List<SubTopic> result = response.body().getData();
                                    Collections.reverse(result);
                                    setTopicNamesRecyclerView(result, view);
                                } else {
                                    setTopicNamesRecyclerView(response.body().getData(), view);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", t.toString());
                swipeTopic.setRefreshing(false);
            }
        });
    }

    /**
     * Switches the screen to the school grid and loads the given page from getMostViewed. It first
     * resets the search UI, shows the static tabs with the school label highlighted, and hides the
     * search grid and home page. The response builds a new header adapter, stores the next page
     * and opens the isScroll gate. Any exception while reading the response, such as a null body,
     * stops the spinner and returns before a layout manager or adapter is set.
     */
    private void getSchoolShowme(final String page, final boolean isRefresh) {
        resetSearchStaticItems();
        layoutSearchBtnsContainerStatic.setVisibility(View.VISIBLE);
        searchPaidTextStatic.setText(R.string.school);
        showMesGridRecyclerViewSearch.setVisibility(View.GONE);
        searchGridSwipe.setVisibility(View.GONE);
        homePageContainer.setVisibility(View.GONE);
        // A refresh shows the swipe spinner instead, so the overlay is shown only for a normal
        // load.
        if (!isRefresh) {
            loaderContainer.setVisibility(View.VISIBLE);
        }
        searchPaidTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        searchPaidTextStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        final HashMap<String, String> options = new HashMap<>();
        options.put("page", page);
        options.put("school", isSchool ? "1" : "0");
        // The school flag comes from the isSchool field when the request is built, not from the
        // caller.
        Call<MostViewedShowmes> call = service.getMostViewed(Util.setHeader(getActivity().getBaseContext()), options);

        call.enqueue(new Callback<MostViewedShowmes>() {
            @Override
            public void onResponse(Response<MostViewedShowmes> response) {
                try {
                    loaderContainer.setVisibility(View.GONE);
                    showMesGridRecyclerViewSchool.setVisibility(View.VISIBLE);
                    schoolGridSwipe.setVisibility(View.VISIBLE);

                    // getNextPage is stored as a string; loadMore stops once it equals "-1".
                    mostViewedPage = String.valueOf(response.body().getNextPage());
                    isScroll = true;
                    // Always a new adapter, so page 1 replaces whatever the school grid held
                    // before.
                    showMeRecycleViewAdapterSchool = new ShowMeRecycleViewAdapterHeader(context, response.body().getData().getItems());
                    schoolGridSwipe.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    schoolGridSwipe.setRefreshing(false);
                    return;
                }
                // Span count: on devices where the isChromebook check is true, 6 when the screen
                // is wider than 1200 pixels and 4 otherwise; on other devices, 4 on large screens
                // and 3 on normal ones. Example: a 1366-pixel screen under that check gives 6
                // columns.
                int spanCount = 3;
                if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                    spanCount = getScreenWidth() > 1200 ? 6 : 4;
                } else {
                    spanCount = isLargeScreen ? 4 : 3;
                }

                final GridLayoutManager manager = new GridLayoutManager(getActivity().getBaseContext(), spanCount);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Header positions take the full row and items take one column. Example:
                        // with 4 spans, a header fills 4 columns and the next four items share the
                        // row below.
                        return showMeRecycleViewAdapterSchool.isHeader(position) ? manager.getSpanCount() : 1;
                    }
                });
                showMesGridRecyclerViewSchool.setLayoutManager(manager);
                showMesGridRecyclerViewSchool.setAdapter(showMeRecycleViewAdapterSchool);
                // Added on each successful load, so the grid can hold more than one such listener.
                showMesGridRecyclerViewSchool.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        final int visibleItemCount = showMesGridRecyclerViewSchool.getManager().getChildCount();
                        final int totalItemCount = showMesGridRecyclerViewSchool.getManager().getItemCount();
                        final int pastVisiblesItems = showMesGridRecyclerViewSchool.getManager().findFirstVisibleItemPosition();
                        // Fires one item earlier than the other grids. Example: 20 items, first
                        // visible 14 and 5 visible children gives 19 >= 19, so loading starts.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 1) {
                            // isScroll lets one crossing send one load. It is set again when each
                            // page's response arrives.
                            if (isScroll) {
                                loadMore(mostViewedPage);
                            }
                            isScroll = false;
                        }
                    }
                });

            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", t.toString());
                loaderContainer.setVisibility(View.GONE);
                schoolGridSwipe.setRefreshing(false);
            }
        });
    }

    /**
     * Appends the page stored in mostViewedPage to the school adapter, and does nothing once that
     * page is "-1". A successful body replaces mostViewedPage with the following page number and
     * reopens the isScroll gate. A null body or a failure leaves the gate closed, so scrolling
     * sends no further request until getSchoolShowme runs again.
     */
    private void loadMore(String page) {
        if (!mostViewedPage.equals("-1")) {

            final HashMap<String, String> options = new HashMap<>();
            options.put("page", page);
            options.put("school", isSchool ? "1" : "0");
            Call<MostViewedShowmes> call = service.getMostViewed(Util.setHeader(getActivity().getBaseContext()), options);
            call.enqueue(new Callback<MostViewedShowmes>() {
                @Override
                public void onResponse(Response<MostViewedShowmes> response) {
                    loaderContainer.setVisibility(View.GONE);
                    // Returns before the gate is reopened, so a null body stops paging.
                    if (response.body() == null) {
                        return;
                    }
                    // Updated before the items are checked, so a page with null items still
                    // advances the page number.
                    mostViewedPage = String.valueOf(response.body().getNextPage());
                    if (response.body().getData().getItems() != null) {
                        showMeRecycleViewAdapterSchool.addItems(response.body().getData().getItems());
                        showMeRecycleViewAdapterSchool.notifyDataSetChanged();
                    }
                    // Reopened only after the items are added, so one scroll crossing leads to one
                    // request.
                    isScroll = true;
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.d("log", t.toString());
                    loaderContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows the loader and home container, hides every grid, then asks NetworkServiceManager for
     * the home page. The response is cast to HomePageList and rendered into the existing rows, and
     * an error only hides the loader.
     */
    private void renderHomePagePaid(Context context, final boolean isSchool) {
        loaderContainer.setVisibility(View.VISIBLE);
        homePageContainer.setVisibility(View.VISIBLE);
        // Must run before the request so the grids are hidden while the home page loads.
        setHomePage();
        NetworkServiceManager.requsetRenderHomePagePaid(isSchool, new NetworkRequestListener() {
            @Override
            public void onResponseReceive(Object obj) {
                loaderContainer.setVisibility(View.GONE);
                HomePageList homePageList = (HomePageList) obj;
                List<HomePageItemShowMe> homePageItemShowMeLsit = homePageList.getData();
                renderHomePageItems(homePageItemShowMeLsit, isSchool);

            }

            @Override
            public void onError(String message) {
                loaderContainer.setVisibility(View.GONE);
            }
        }, context);
    }

    /**
     * Hides all four grids and their swipe wrappers and shows the home page scroll view.
     */
    private void setHomePage() {
        showMesGridRecyclerViewFromTopicList.setVisibility(View.GONE);
        gridRecyclerSwipe.setVisibility(View.GONE);
        showMesGridRecyclerViewSearch.setVisibility(View.GONE);
        searchGridSwipe.setVisibility(View.GONE);

        showMesGridRecyclerViewSchool.setVisibility(View.GONE);
        schoolGridSwipe.setVisibility(View.GONE);
        showMesGridRecyclerViewFromPopup.setVisibility(View.GONE);
        homePageScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills home row i from response entry i. A "grid" entry gets a horizontal ShowMe list, a
     * title and a "see more" link. A "metro" entry is hidden in school mode, and a separate people
     * request fills it. A null list changes nothing, and entries of any other type are skipped.
     */
    private void renderHomePageItems(final List<HomePageItemShowMe> homePageItemShowMeList, boolean isSchool) {
        if (homePageItemShowMeList != null) {
            for (int i = 0; i < homePageItemShowMeList.size(); i++) {
                if (homePageItemShowMeList.get(i).getType().equals("grid")) {
                    // Zero or one child means the rows are missing (for example after the Home
                    // tab's removeAllViews), so the three rows are rebuilt. With three children
                    // the existing rows are reused.
                    if (homePageContainer.getChildCount() == 0 || homePageContainer.getChildCount() == 1) {
                        homePageContainer.removeAllViews();
                        showMesGridRecyclerViewSchool.setVisibility(View.GONE);
                        schoolGridSwipe.setVisibility(View.GONE);
                        addRecycleViewHomePage();
                        addRecycleViewHomePagePeople();
                        addRecycleViewHomePage();
                    }
                    // Cast to LinearLayout because both row builders inflate a LinearLayout root.
                    final LinearLayout collectionLayout = (LinearLayout) homePageContainer.getChildAt(i);
                    RecyclerView recyclerView = (RecyclerView) collectionLayout.findViewById(R.id.fragment_explore_trending_today);
                    final TextView seeMoreTxt = (TextView) collectionLayout.findViewById(R.id.fragment_explore_trending_today_see_more);
                    final TextView homePageRecycleTitle = (TextView) collectionLayout.findViewById(R.id.fragment_explore_trending_today_title);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    seeMoreTxt.setVisibility(View.VISIBLE);
                    // The title container is hidden while isFirstCreateingView is true or when the
                    // entry has no items. Since addRecycleViewHomePage clears the flag, only empty
                    // entries hide it once the rows exist.
                    if (isFirstCreateingView || homePageItemShowMeList.get(i).getItems().isEmpty()) {
                        ((FrameLayout) collectionLayout.findViewById(R.id.layout_fragment_explore_home_title_container)).setVisibility(View.GONE);
                    } else {
                        ((FrameLayout) collectionLayout.findViewById(R.id.layout_fragment_explore_home_title_container)).setVisibility(View.VISIBLE);
                    }
                    homePageRecycleTitle.setText(homePageItemShowMeList.get(i).getLabel());
                    ShowMeRecycleViewAdapter showMeRecycleViewAdapter = new ShowMeRecycleViewAdapter(context, homePageItemShowMeList.get(i).getItems());
                    recyclerView.setAdapter(showMeRecycleViewAdapter);

                    final int finalI = i;
                    // finalI captures the row index, so each link opens its own entry's items as
                    // page 1 of the popup grid.
                    seeMoreTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loaderContainer.setVisibility(View.VISIBLE);
                            layoutPopupGrid.setVisibility(View.VISIBLE);
                            setShowMesGridRecyclerView(homePageItemShowMeList.get(finalI).getItems(), 1);
                        }
                    });

                } else if (homePageItemShowMeList.get(i).getType().equals("metro")) {
                    // The people row keeps its index in the container, so it is fetched by the
                    // same i as the response entry.
                    LinearLayout collectionLayout = (LinearLayout) homePageContainer.getChildAt(i);
                    // School mode hides this row without skipping the request below.
                    if (isSchool) {
                        collectionLayout.setVisibility(View.GONE);
                    } else {
                        collectionLayout.setVisibility(View.VISIBLE);
                    }
                    final LinearLayout finalCollectionLayout = collectionLayout;
                    final RecyclerView recyclerView = (RecyclerView) collectionLayout.findViewById(R.id.fragment_explore_trending_today);
                    final TextView homePageRecycleTitle = (TextView) collectionLayout.findViewById(R.id.fragment_explore_trending_today_title);
                    ((TextView) collectionLayout.findViewById(R.id.fragment_explore_trending_today_see_more)).setVisibility(View.GONE);
                    // Requested with the fixed value "explore" and without the headers used by the
                    // other calls. A failed or unsuccessful response leaves the row unfilled.
                    Call<HomePageListUser> peopleCall = service.getExplorHomePagePeople("explore");

                    final int finalI1 = i;
                    peopleCall.enqueue(new Callback<HomePageListUser>() {
                        @Override
                        public void onResponse(Response<HomePageListUser> response) {
                            if (response.isSuccess()) {
                                HomePageListUser result = response.body();
                                ((FrameLayout) finalCollectionLayout.findViewById(R.id.layout_fragment_explore_home_title_container)).setVisibility(View.VISIBLE);
                                homePageRecycleTitle.setText(homePageItemShowMeList.get(finalI1).getLabel());
                                List<HomePageItemUser> homePageItemLsitPeoples = result.getData();
                                if (homePageItemLsitPeoples != null) {
                                    for (int i = 0; i < homePageItemLsitPeoples.size(); i++) {
                                        // Each "metro" entry in the people response sets the
                                        // adapter, so the last such entry is the one shown.
                                        if (homePageItemLsitPeoples.get(i).getType().equals("metro")) {
                                            PeopleRecycleViewAdapter peopleRecycleViewAdapter = new PeopleRecycleViewAdapter(getContext(), homePageItemLsitPeoples.get(i).getItems());
                                            recyclerView.setAdapter(peopleRecycleViewAdapter);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                        }
                    });
                }
            }
        }

    }

    /**
     * Builds one home row: the normal layout on smaller screens unless the isChromebook check is
     * true, otherwise the full layout. It gets a horizontal fixed-size list and is appended to the
     * home container. It also clears isFirstCreateingView, which renderHomePageItems reads when
     * deciding whether to show row titles.
     */
    private void addRecycleViewHomePage() {
        isFirstCreateingView = false;
        LinearLayout fragmentExploreHomePage;
        // Large screens and devices under the isChromebook check both use
        // layout_fragment_explore_home.
        if (!isLargeScreen && !com.synerex.showme.painting.utils.Util.isChromebook()) {
            fragmentExploreHomePage = (LinearLayout) mInflater.inflate(R.layout.layout_fragment_explore_home_normal, null);
        } else {
            fragmentExploreHomePage = (LinearLayout) mInflater.inflate(R.layout.layout_fragment_explore_home, null);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = (RecyclerView) fragmentExploreHomePage.findViewById(R.id.fragment_explore_trending_today);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        homePageContainer.addView(fragmentExploreHomePage);
    }

    /**
     * Same row as addRecycleViewHomePage, used for the people row, but leaves isFirstCreateingView
     * unchanged.
     */
    private void addRecycleViewHomePagePeople() {
        LinearLayout fragmentExploreHomePage;
        if (!isLargeScreen && !com.synerex.showme.painting.utils.Util.isChromebook()) {
            fragmentExploreHomePage = (LinearLayout) mInflater.inflate(R.layout.layout_fragment_explore_home_normal, null);
        } else {
            fragmentExploreHomePage = (LinearLayout) mInflater.inflate(R.layout.layout_fragment_explore_home, null);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = (RecyclerView) fragmentExploreHomePage.findViewById(R.id.fragment_explore_trending_today);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        homePageContainer.addView(fragmentExploreHomePage);
    }

    /**
     * Loads one popup-grid page for the given topic. On success it records the page in
     * pagePopUpGrid, shows the items (page 1 replaces the adapter), shows the overlay and reopens
     * the paging gate. An unsuccessful response changes nothing, so the loader stays visible and
     * the gate stays closed; a failure only hides the loader.
     */
    private void renderContentGridFromPopup(String currentTopicName, final int page, boolean isSchool) {
        final HashMap<String, String> options = new HashMap<>();
        options.put("page", String.valueOf(page));
        options.put("school", isSchool ? "1" : "0");

        Call<ShowMeExploreList> call = service.getShowMeLIstExplore(Util.setHeader(getActivity().getBaseContext()), currentTopicName, options);
        call.enqueue(new Callback<ShowMeExploreList>() {
            @Override
            public void onResponse(Response<ShowMeExploreList> response) {
                // Only a success updates the page, so a rejected request can be retried with the
                // same page number on the next scroll.
                if (response.isSuccess()) {
                    pagePopUpGrid = page;
                    setShowMesGridRecyclerView(response.body().getData().getItems(), pagePopUpGrid);
                    loaderContainer.setVisibility(View.GONE);
                    layoutPopupGrid.setVisibility(View.VISIBLE);
                    isCanScrollPopup = true;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loaderContainer.setVisibility(View.GONE);
            }
        });

    }

    ///////////////////////////
    //     Search Layout     //
    ///////////////////////////

    public void initSearchLayout() {
        // Wires the search bar: the tabs and clear button click into onClick, focus shows or hides
        // the tabs, typing and Enter run a search from page 1, and the fragment is given to
        // HomeActivity as its IloginExplore so that onLoginExplore can refresh the school tab.
        searchEditText = (EditText) view.findViewById(R.id.layout_search_edit_text);
        searchBtnsContainer = (LinearLayout) view.findViewById(R.id.layout_search_btns_container);

        searchAllTxtContainer = (RelativeLayout) view.findViewById(R.id.layout_search_txt_all_container);
        searchAllTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        searchAllTxtContainerStatic = (RelativeLayout) view.findViewById(R.id.layout_search_txt_all_container_static);
        searchPaidTxtContainerStatic = (RelativeLayout) view.findViewById(R.id.layout_search_txt_paid_container);

        ((HomeActivity) getActivity()).setIloginExplore(this);


        // The four search-bar tabs store their type in SearchItemCache; doSearch reads it back as
        // the "t" parameter.
        searchTopicTxtContainer = (RelativeLayout) view.findViewById(R.id.layout_search_txt_topic_container);
        searchPeopleTxtContainer = (RelativeLayout) view.findViewById(R.id.layout_search_txt_people_container);
        searchShowMeTxtContainer = (RelativeLayout) view.findViewById(R.id.layout_search_txt_showme_container);
        searchCancelTxtContainer = (RelativeLayout) view.findViewById(R.id.layout_search_txt_cancel_container);

        clearSearchText = (ImageView) view.findViewById(R.id.layout_search_clear_btn);
        clearSearchText.setOnClickListener(this);
        searchAllTxt = (TextView) view.findViewById(R.id.layout_search_txt_all);
        searchTopicTxt = (TextView) view.findViewById(R.id.layout_search_txt_topic);
        searchShowMetxt = (TextView) view.findViewById(R.id.layout_search_txt_showme);
        searchPeopletxt = (TextView) view.findViewById(R.id.layout_search_txt_people);
        searchAllTxtStatic = (TextView) view.findViewById(R.id.layout_search_txt_all_static);
        searchPaidTextStatic = (TextView) view.findViewById(R.id.layout_search_txt_paid);


        searchAllTxtContainer.setOnClickListener(this);
        searchAllTxtContainerStatic.setOnClickListener(this);
        searchPaidTxtContainerStatic.setOnClickListener(this);
        searchTopicTxtContainer.setOnClickListener(this);
        searchPeopleTxtContainer.setOnClickListener(this);
        searchShowMeTxtContainer.setOnClickListener(this);
        searchCancelTxtContainer.setOnClickListener(this);

        // Gaining focus shows the cancel button and tabs and highlights All. It also runs a search
        // unless Constants.KEY_SEARCH_BAR_ITEM equals "search_bar". Losing focus hides the clear
        // button, cancel button and tabs.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchCancelTxtContainer.setVisibility(View.VISIBLE);
                    searchBtnsContainer.setVisibility(View.VISIBLE);
                    searchAllTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                    searchAllTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                    // Compares the key constant itself, not the value stored under it in
                    // SearchItemCache.
                    if (!Constants.KEY_SEARCH_BAR_ITEM.equals("search_bar")) {
                        doSearch("1");
                    }

                } else {
                    clearSearchText.setVisibility(View.GONE);
                    searchCancelTxtContainer.setVisibility(View.GONE);
                    searchBtnsContainer.setVisibility(View.GONE);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each edit. Text starting with a space only hides the clear button. Other
            // non-empty text shows the clear button and hides the topic, search and popup grids.
            // doSearch("1") runs for any text not starting with a space, and returns at once when
            // the text is empty.
            @Override
            public void afterTextChanged(Editable editable) {
                // Example: "cat" searches page 1, while " cat" searches nothing and hides the
                // clear button.
                if (!searchEditText.getText().toString().startsWith(" ")) {
                    if (!searchEditText.getText().toString().equals("")) {
                        clearSearchText.setVisibility(View.VISIBLE);
                        showMesGridRecyclerViewFromTopicList.setVisibility(View.GONE);
                        gridRecyclerSwipe.setVisibility(View.GONE);
                        showMesGridRecyclerViewSearch.setVisibility(View.GONE);
                        showMesGridRecyclerViewFromPopup.setVisibility(View.GONE);
                    }
                    // Runs on each edit, so typing "cat" sends three searches, one for each
                    // prefix.
                    doSearch("1");
                } else {
                    clearSearchText.setVisibility(View.GONE);
                }
            }
        });

        // Enter on key down repeats the search from page 1 under the same checks as typing. It
        // returns true for every Enter press, so the key is consumed even when no search runs.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only ACTION_DOWN is handled, so a single press does not search twice. The
                // matching ACTION_UP is not consumed.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (!searchEditText.getText().toString().startsWith(" ")) {

                        if (!searchEditText.getText().toString().equals("")) {
                            clearSearchText.setVisibility(View.VISIBLE);
                            showMesGridRecyclerViewFromTopicList.setVisibility(View.GONE);
                            showMesGridRecyclerViewSearch.setVisibility(View.GONE);
                            showMesGridRecyclerViewFromPopup.setVisibility(View.GONE);
                            gridRecyclerSwipe.setVisibility(View.GONE);
                        }
                        doSearch("1");

                    }
                    // Set even when the text starts with a space, so those Enter presses are
                    // consumed too.
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Empty at start; the static All tab and the cancel tab copy the topic adapter's current slug
     * into it, and topic-grid paging sends it as the topic.
     */
    private String curTopicName = "";

    /**
     * Unless HomeActivity reports a share, reloads non-school content when not in school mode. It
     * then installs the topic-list refresh handler (replacing any earlier one), clears the share
     * flag and refreshes the school tab from the cached user.
     */
    @Override
    public void onResume() {
        super.onResume();
        // getContext() is cast to HomeActivity, so this fragment is expected to be attached to
        // that activity.
        if (!((HomeActivity) getContext()).isShare()) {
            if (!isSchool) {
                renderExploreContent(isSchool);
            }

        }
        // The refresh reloads the topic list when no topic adapter exists or when its current
        // topic text is "Home"; for any other topic it just stops the spinner. School mode uses
        // getSchoolTopicsOnly and the other mode uses getMainTopicsNonSchool.
        swipeTopic.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isSchool) {
                    if (topicListRecycleViewAdapter != null) {
                        // Compares the adapter's current topic text with the literal "Home", which
                        // is also the first sub header name.
                        if (topicListRecycleViewAdapter.getCurTopicText().equals("Home")) {
                            getSchoolTopicsOnly();
                        } else {
                            swipeTopic.setRefreshing(false);
                        }

                    } else {
                        getSchoolTopicsOnly();
                    }
                } else {
                    if (topicListRecycleViewAdapter != null) {
                        if (topicListRecycleViewAdapter.getCurTopicText().equals("Home")) {
                            getMainTopicsNonSchool();
                        } else {
                            swipeTopic.setRefreshing(false);
                        }

                    } else {
                        getMainTopicsNonSchool();
                    }
                }
            }
        });
        ((HomeActivity) getContext()).setShare(false);
        // Runs on every resume, so a user cached while away makes the school tab appear.
        initSchoolData();
    }

    /**
     * Sends the search box text with the page to NetworkServiceManager and shows the result in the
     * search grid. Empty text sends nothing. The response marks search mode, fills or extends the
     * grid for the page sent and reopens the isCanScroll gate. Both paths stop the swipe spinner
     * and hide the loader.
     */
    public void doSearch(String page) {
        // Text of only spaces is not empty, so it would still be sent.
        if (!searchEditText.getText().toString().equals("")) {
            final Map<String, String> map = new HashMap<>();
            // The tab type comes from SearchItemCache at call time, so switching tabs changes the
            // "t" value of the next request.
            final String searchBarKey = SearchItemCache.getInstance().getSearchItemFromCash(Constants.KEY_SEARCH_BAR_ITEM);
            map.put("q", searchEditText.getText().toString());
            map.put("t", searchBarKey);
            map.put("v", "2");
            // The school and paid keys are added only when set; otherwise they are left out rather
            // than sent as "0".
            if (isSchool) {
                map.put("school", "1");
            }
            map.put("page", String.valueOf(page));
            if (isPaid) {
                map.put("paid", "1");
            }
            NetworkServiceManager.requestSearchAll(map, new NetworkRequestListener() {
                @Override
                public void onResponseReceive(Object obj) {
                    searchGridSwipe.setRefreshing(false);
                    noSearchContainer.setVisibility(View.GONE);
                    schoolGridSwipe.setVisibility(View.GONE);

                    SearchAllResult searchAllResult = (SearchAllResult) obj;
                    isSearch = true;
                    // The page sent is read back from the map. Example: page "3" appends to the
                    // adapter, while "1" replaces it.
                    setAllGridRecyclerView(searchAllResult.getData(), map.get("page"));
                    isCanScroll = true;
                    loaderContainer.setVisibility(View.GONE);
                }

                @Override
                public void onError(String message) {
                    searchGridSwipe.setRefreshing(false);
                    loaderContainer.setVisibility(View.GONE);
                }
            }, getActivity().getBaseContext());
        }
    }

    /**
     * Width in pixels of the system display metrics, used by the school grid to choose 6 or 4
     * columns.
     */
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Hides the search, school and topic grids and shows the popup grid. The parameter shadows the
     * pagePopUpGrid field: 1 builds a new popup adapter and any other value appends to the current
     * one, which needs an earlier page 1. It hides the loader at the end.
     */
    private void setShowMesGridRecyclerView(List<ShowMe> resultItems, int pagePopUpGrid) {

        showMesGridRecyclerViewSearch.setVisibility(View.GONE);

        showMesGridRecyclerViewSchool.setVisibility(View.GONE);
        schoolGridSwipe.setVisibility(View.GONE);

        showMesGridRecyclerViewFromTopicList.setVisibility(View.GONE);
        gridRecyclerSwipe.setVisibility(View.GONE);

        showMesGridRecyclerViewFromPopup.setVisibility(View.VISIBLE);
        // The "see more" link always passes 1, so opening a row replaces the popup contents.
        if (pagePopUpGrid == 1) {
            showMeRecycleViewAdapterPopup = new ShowMeRecycleViewAdapter(context, resultItems);
            showMesGridRecyclerViewFromPopup.setAdapter(showMeRecycleViewAdapterPopup);
        } else {
            for (ShowMe showme : resultItems) {
                showMeRecycleViewAdapterPopup.addItem(showme);
            }
            showMeRecycleViewAdapterPopup.notifyDataSetChanged();
        }
        loaderContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the search grid and hides the popup and topic grids. Null data leaves it at that.
     * Empty items show "No matches for your search." and hide the grid. A page of "-1" adds
     * nothing. Otherwise page "1" replaces the adapter and any other page appends, and a scroll
     * listener is added that requests next_page at the end of the list.
     */
    private void setAllGridRecyclerView(final SearchAllListData resultListData, String page) {

        showMesGridRecyclerViewFromPopup.setVisibility(View.GONE);
        showMesGridRecyclerViewSearch.setVisibility(View.VISIBLE);
        searchGridSwipe.setVisibility(View.VISIBLE);
        showMesGridRecyclerViewFromTopicList.setVisibility(View.GONE);
        gridRecyclerSwipe.setVisibility(View.GONE);

        // Null data only leaves the grid visibility changes above.
        if (resultListData != null) {
            // The page check comes after this one, so an empty page always shows the no-matches
            // text, even when it is not the first page.
            if (resultListData.getItems().size() == 0) {
                noSearchContainer.setVisibility(View.VISIBLE);
                noSearchText.setText("No matches for your search.");
                showMesGridRecyclerViewSearch.setVisibility(View.GONE);
                searchGridSwipe.setVisibility(View.GONE);
            } else {
                // Compared as strings, so "01" would take the append branch.
                if (!page.equals("-1")) {
                    if (page.equals("1")) {
                        showMeRecycleViewAdapterSearch = new SearchAllRecycleViewAdapter(getContext(), resultListData.getItems());
                        showMesGridRecyclerViewSearch.setAdapter(showMeRecycleViewAdapterSearch);
                    } else {
                        for (SearchAll searchAll : resultListData.getItems()) {
                            showMeRecycleViewAdapterSearch.addItem(searchAll);
                        }
                        showMeRecycleViewAdapterSearch.notifyDataSetChanged();
                    }
                    // Added on each non-empty result, so the grid can collect several listeners
                    // over time.
                    showMesGridRecyclerViewSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            final int visibleItemCount = showMesGridRecyclerViewSearch.getManager().getChildCount();
                            final int totalItemCount = showMesGridRecyclerViewSearch.getManager().getItemCount();
                            final int pastVisiblesItems = showMesGridRecyclerViewSearch.getManager().findFirstVisibleItemPosition();
                            if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                                // The loader is shown whenever the end is reached, before the gate
                                // is checked; the search response hides it again.
                                loaderContainer.setVisibility(View.VISIBLE);
                                if (isCanScroll) {
                                    doSearch(resultListData.getNext_page());
                                }
                                isCanScroll = false;
                            }
                        }
                    });
                }


            }
        }

    }

    /**
     * Returns the search bar to its idle state: clears focus, empties the text, hides the tabs,
     * clear button, cancel button, no-results message and search grid, stops the topic spinner,
     * and sets both static tabs to white text on transparent.
     */
    public void resetSearchStaticItems() {
        noSearchContainer.setVisibility(View.GONE);
        swipeTopic.setRefreshing(false);
        clearSearchText.setVisibility(View.GONE);
        searchCancelTxtContainer.setVisibility(View.GONE);
        searchBtnsContainer.setVisibility(View.GONE);
        searchGridSwipe.setVisibility(View.GONE);
        // Clearing focus runs the focus listener's hide branch before the text is emptied.
        searchEditText.clearFocus();
        // Setting the empty text triggers afterTextChanged, whose doSearch returns at once for
        // empty text.
        searchEditText.setText("");

        searchAllTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        searchPaidTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        searchAllTxtStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        searchPaidTextStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Sets the four search-bar tabs to unselected (transparent background, white text) and hides
     * the no-results message. Callers then highlight the tab they select.
     */
    public void resetSearchItems() {
        searchAllTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        searchTopicTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        searchPeopleTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        searchShowMeTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        searchAllTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        searchTopicTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        searchShowMetxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        searchPeopletxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        noSearchContainer.setVisibility(View.GONE);

    }

    /**
     * Dispatches on view id for the sort button, the clear button, the four search-bar tabs, the
     * two static tabs and the cancel button; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.explore_sort_btn: {

                // The popup and its handlers are rebuilt on each click, so they read isZa as it is
                // at that moment.
                final BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(getActivity().getBaseContext()).inflate(R.layout.explore_sort_layout, null);
                final PopupWindow popupWindow = BubblePopupHelper.create(getActivity().getBaseContext(), bubbleLayout);
                // PopupWindow.setWidth takes pixels: 270 when the isChromebook check is true and
                // 650 otherwise.
                popupWindow.setWidth(com.synerex.showme.painting.utils.Util.isChromebook() ? 270 : 650);


                final RelativeLayout popular = (RelativeLayout) bubbleLayout.findViewById(R.id.sort_popularity);
                final RelativeLayout name = (RelativeLayout)bubbleLayout.findViewById(R.id.sort_name);

                final ImageView image1 = (ImageView)bubbleLayout.findViewById(R.id.image_1);
                final ImageView alphabetic = (ImageView)bubbleLayout.findViewById(R.id.image_2);


                // The icon shows the current direction: the reversed icon when isZa is true.
                if (!isZa) {
                    alphabetic.setImageResource(R.drawable.bg_group_options_sort_alphabet);
                } else {
                    alphabetic.setImageResource(R.drawable.bg_group_options_sort_alphabet_rev);
                }


                // Switches to popular order, reloads the school topics and then page 1 of the
                // school grid, and closes the popup.
                popular.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        curSortText = "popular";
                        getSchoolTopics("popular", false);
                        popupWindow.dismiss();
                    }
                });

                // Toggles the alphabetical direction. From A-Z it sets isZa true and requests
                // without reversing; from Z-A it requests with reversing and sets isZa false.
                // getSchoolTopicsOnly uses the same isZa rule, so a later refresh shows the same
                // order.
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        curSortText = "alphabetic";
                        if (!isZa) {
                            isZa = true;
                            alphabetic.setImageResource(R.drawable.bg_group_options_sort_alphabet_rev);
                            getSchoolTopics("alphabetic", false);
                        } else {
                            alphabetic.setImageResource(R.drawable.bg_group_options_sort_alphabet);
                            getSchoolTopics("alphabetic", true);
                            isZa = false;
                        }
                        popupWindow.dismiss();
                    }
                });

                // The icon repeats the popular row's action, so tapping either the row or its icon
                // does the same.
                image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        curSortText = "popular";
                        getSchoolTopics("popular", false);
                        popupWindow.dismiss();
                    }
                });

                // Repeats the name row's toggle, so both taps flip isZa in the same way.
                alphabetic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        curSortText = "alphabetic";
                        if (!isZa) {
                            isZa = true;
                            alphabetic.setImageResource(R.drawable.bg_group_options_sort_alphabet_rev);
                            getSchoolTopics("alphabetic", false);
                        } else {
                            alphabetic.setImageResource(R.drawable.bg_group_options_sort_alphabet);
                            getSchoolTopics("alphabetic", true);
                            isZa = false;
                        }
                        popupWindow.dismiss();
                    }
                });



                // The arrow points left toward the screen, and the popup sits at the right edge of
                // homeContainer a quarter of its height down. Example: a container at window
                // position (0, 100) measuring 300 by 800 places the popup at (300, 300).
                bubbleLayout.setArrowDirection(ArrowDirection.LEFT);
                final int location[] = new int[2];
                homeContainer.getLocationInWindow(location);
                // showAtLocation takes window coordinates, which is why getLocationInWindow is
                // used above.
                popupWindow.showAtLocation(homeContainer, 0, location[0] + homeContainer.getWidth(),
                        location[1] + homeContainer.getHeight()/4);
                break;

            }
            // Emptying the text triggers afterTextChanged; its doSearch returns on empty text, so
            // no request is sent.
            case R.id.layout_search_clear_btn:
                /* Clear search */
                searchEditText.setText("");
                clearSearchText.setVisibility(View.GONE);
                break;

            // Each search-bar tab follows the same steps: unselect all tabs, highlight itself,
            // store its type under KEY_SEARCH_BAR_ITEM, and search page 1 with that type.
            case R.id.layout_search_txt_all_container:
                resetSearchItems();
                searchAllTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                searchAllTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                // The old value is cleared before the new one is stored under the same key.
                SearchItemCache.getInstance().clearByKey(Constants.KEY_SEARCH_BAR_ITEM);
                SearchItemCache.getInstance().storeSearchItemLocally(Constants.KEY_SEARCH_BAR_ITEM, "All");
                doSearch("1");
                break;

            // Leaves school and paid mode: resets the static tabs, highlights All, hides the sort
            // button, remembers the topic adapter's slug for paging and reloads the non-school
            // topics and home page.
            case R.id.layout_search_txt_all_container_static:
                resetSearchStaticItems();
                swipeTopic.setRefreshing(false);
                searchAllTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                searchAllTxtStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                // Must be cleared before renderExploreContent, which reads isSchool through
                // setTopicNamesRecyclerView and the request flags.
                isSchool = false;
                isPaid = false;
                if (topicListRecycleViewAdapter != null) {
                    curTopicName = topicListRecycleViewAdapter.getCurTopicSlugForScroll();
                }
                doSearch("1");
                sortButton.setVisibility(View.GONE);
                // Passing false sends school=0 and ends on renderHomePagePaid.
                renderExploreContent(false);
                break;

            case R.id.layout_search_txt_topic_container:
                resetSearchItems();
                searchTopicTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                searchTopicTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                SearchItemCache.getInstance().clearByKey(Constants.KEY_SEARCH_BAR_ITEM);
                SearchItemCache.getInstance().storeSearchItemLocally(Constants.KEY_SEARCH_BAR_ITEM, "Topic");
                doSearch("1");
                break;
            // Enters school mode. isSchool is set before resetting the tabs and requesting, so the
            // topic adapter and the school grid request both see school mode. It shows the sort
            // button and loads popular school topics, followed by page 1 of the school grid.
            case R.id.layout_search_txt_paid_container:
                isSchool = true;
                resetSearchStaticItems();

                gridRecyclerSwipe.setVisibility(View.GONE);
                searchPaidTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                searchPaidTextStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                sortButton.setVisibility(View.VISIBLE);
                // Always starts with popular order; curSortText and isZa are left as they were.
                getSchoolTopics("popular", false);
                break;
            // Stores "User" for the people tab, which doSearch sends as "t".
            case R.id.layout_search_txt_people_container:
                resetSearchItems();
                searchPeopleTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                searchPeopletxt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                SearchItemCache.getInstance().clearByKey(Constants.KEY_SEARCH_BAR_ITEM);
                SearchItemCache.getInstance().storeSearchItemLocally(Constants.KEY_SEARCH_BAR_ITEM, "User");
                doSearch("1");
                break;
            // Stores "ShowMe" for the ShowMe tab.
            case R.id.layout_search_txt_showme_container:
                resetSearchItems();
                searchShowMeTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                searchShowMetxt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                SearchItemCache.getInstance().clearByKey(Constants.KEY_SEARCH_BAR_ITEM);
                SearchItemCache.getInstance().storeSearchItemLocally(Constants.KEY_SEARCH_BAR_ITEM, "ShowMe");
                doSearch("1");
                break;

            // Leaves search: restores the highlight of the tab stored in SearchItemCache, empties
            // the box and returns to the school grid in school mode or to the home page otherwise.
            case R.id.layout_search_txt_cancel_container:
                resetSearchItems();
                if (topicListRecycleViewAdapter != null) {
                    curTopicName = topicListRecycleViewAdapter.getCurTopicSlugForScroll();
                }

                // No stored tab, or a stored "search_bar", leaves every tab unselected. A value
                // not among the four cases also highlights none.
                if (SearchItemCache.getInstance().getSearchItemFromCash(Constants.KEY_SEARCH_BAR_ITEM) != null) {
                    if (!SearchItemCache.getInstance().getSearchItemFromCash(Constants.KEY_SEARCH_BAR_ITEM).equals("search_bar")) {
                        switch (SearchItemCache.getInstance().getSearchItemFromCash(Constants.KEY_SEARCH_BAR_ITEM)) {
                            case "All":
                                searchAllTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                                searchAllTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                                break;
                            case "Topic":
                                searchTopicTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                                searchTopicTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                                break;
                            case "User":
                                searchPeopleTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                                searchPeopletxt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                                break;
                            case "ShowMe":
                                searchShowMeTxtContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                                searchShowMetxt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                                break;
                        }
                    }
                }
                // Clearing focus hides the tabs and cancel button through the focus listener; the
                // empty text then leaves doSearch with nothing to send.
                searchEditText.clearFocus();
                searchEditText.setText("");
                isSearch = false;
                // Chooses the screen to return to from isSchool, set by the static tabs.
                if (isSchool) {
                    getSchoolShowme("1", false);
                } else {
                    renderHomePagePaid(getContext(), false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Keeps the latest "topic" extra of a "popup_topic" broadcast, which popup paging sends as its
     * topic. A broadcast without that extra sets the field to null.
     */
    protected BroadcastReceiver topicPopupBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Overwritten by each broadcast, so a later one changes the topic of the next popup
            // page request.
            topicNamePopUpGrid = intent.getStringExtra("topic");
        }
    };

    /**
     * Unregisters the receiver that onCreateView registered, on the same context, so each view
     * lifetime has one matching pair.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (context != null) {
            context.unregisterReceiver(topicPopupBroadcastReceiver);
        }
    }

    /**
     * As this fragment's own NetworkRequestListener, both callbacks only hide the loader.
     */
    @Override
    public void onResponseReceive(Object obj) {
        loaderContainer.setVisibility(View.GONE);
    }

    /**
     * Same as onResponseReceive: the message is ignored and only the loader is hidden.
     */
    @Override
    public void onError(String message) {
        loaderContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the static tabs with the school label when the cached user has a non-null, non-empty
     * school id. It never hides them and never changes isSchool, so it can run on every resume and
     * login without leaving a mode.
     */
    private void initSchoolData() {
        if (UserCache.getInstance().getUserFromCash("user") != null) {
            user = UserCache.getInstance().getUserFromCash("user");
            if (user != null) {
                if (user.getSchool_id() != null && !user.getSchool_id().equals("")) {
                    layoutSearchBtnsContainerStatic.setVisibility(View.VISIBLE);
                    searchPaidTextStatic.setText(R.string.school);
                }
            }
        }
    }

    /**
     * Returns to non-school mode: clears isSchool, resets and hides the static tabs, highlights
     * All, hides the sort button and reloads the non-school topics and home page.
     */
    private void initNotSchoolData() {
        isSchool = false;
        resetSearchStaticItems();
        sortButton.setVisibility(View.GONE);
        searchAllTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        searchAllTxtStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        layoutSearchBtnsContainerStatic.setVisibility(View.GONE);
        renderExploreContent(false);
    }


    /**
     * Reruns initSchoolData so a user cached at login with a school id gets the school tab.
     */
    @Override
    public void onLoginExplore() {
        initSchoolData();
    }

    /**
     * Makes no change to the screen.
     */
    @Override
    public void onFailureExplore() {

    }
}
