/*
 * Lists topic names in a RecyclerView and drives a drill-down explorer. Tapping a topic loads its
 * ShowMe grid and replaces the list with that topic's subtopics, taken from TopicListCache or
 * fetched from the API. A stack of titles in oldTopicName records the path, so the back button
 * pops one level, restores the cached list and reloads the parent's grid; from the first level it
 * clicks the home view instead. The grid is paged: renderContentGrid stores the next page number,
 * and a scroll listener requests that page when the end is reached. Bind, click and network
 * callbacks all read and write the same fields, which is why each of them sets selection, title
 * and level state.
 */
package com.synerex.showme.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.SearchItemCache;
import com.synerex.showme.caching.TopicListCache;
import com.synerex.showme.constants.Constants;
import com.synerex.showme.models.ShowMe;
import com.synerex.showme.models.ShowMeExploreList;
import com.synerex.showme.models.SubTopic;
import com.synerex.showme.models.SubTopicList;
import com.synerex.showme.painting.utils.Util;
import com.synerex.showme.utils.AutofitRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Topic list Adapter helps to show list of topic names
 */
public class TopicListRecycleViewAdapter extends RecyclerView.Adapter<TopicListRecycleViewAdapter.TopicViewHolder> {

    private Context context;
    /**
     * The list currently shown. It is swapped for a subtopic list on drill-down and for a cached
     * parent list on back, each time followed by notifyDataSetChanged.
     */
    private List<SubTopic> topicNames;
    /**
     * Title of the level being shown and the key its list is cached under in TopicListCache. It
     * starts as "Home", the key the constructor stores the first list under.
     */
    private String backButtonTitle = "Home";
    /**
     * Stack of parent titles: one is pushed per level entered and one is popped by backToTopic;
     * empty means the first level is shown. Example: Home, then Art, then Drawing leaves ["Home",
     * "Art"] with backButtonTitle "Drawing".
     */
    private ArrayList<String> oldTopicName = new ArrayList<>();
    /**
     * Adapter of the ShowMe grid. It is rebuilt on a first page or a refresh and appended to on
     * later pages.
     */
    private ShowMeRecycleViewAdapter showMeRecycleViewAdapter;
    private ApiInterface service;
    private AutofitRecyclerView showMesGridRecyclerView;
    private View view;
    private LinearLayout subHeadercontainer;
    private TextView backBtnTxt;
    private ImageView backBtnImage;
    private RelativeLayout backBtn;
    /**
     * Next page number from the last grid response, not the page just loaded; the scroll listener
     * requests it only while it is above 1.
     */
    private int page;
    /**
     * Key passed to the last renderContentGrid call, reused by the scroll listener to fetch
     * further pages of the same topic.
     */
    private String curTopicSlugForScroll;
    /**
     * Lets one end-of-list scroll fire one request: it is cleared when the end is reached and set
     * again when a successful response arrives.
     */
    private boolean isScroll;
    private String curTopicText;
    private RelativeLayout noContainer;
    private TextView noSearchText;
    /**
     * Index of the tapped row in the current list. -10, or any negative value, means none, and the
     * tap handler checks that before clearing an old highlight.
     */
    private int curPosition;
    private AutofitRecyclerView showMesGridRecyclerViewSchool;
    /**
     * isLasttopic is true when the tapped topic had no subtopics, so the list stays and the tapped
     * row keeps its highlight on rebind. isSchool selects school results in requests and turns on
     * the count column.
     */
    private boolean isLasttopic, isSchool;
    private RelativeLayout loaderContainer;
    private RelativeLayout searchBtnsContainer;
    private RelativeLayout fragmentExplorerBackRenderHome;
    private String curTopicId;
    private ImageView sortButton;
    private SwipeRefreshLayout swipeRecyclerGrid;
    private SwipeRefreshLayout topicSwipe;
    private SwipeRefreshLayout searchSwipe;
    private SwipeRefreshLayout schoolSwipe;
    /**
     * False until a topic is tapped and again after returning to Home; in school mode the counts
     * and the sort button show only while it is false.
     */
    private boolean isFirst;

    /**
     * Looks up its child views inside the passed containers, so view must hold the no-result,
     * swipe and grid views, and backBtn and sortButton must hold their inner views. The initial
     * list is cached under "Home" so backToTopic can restore it. initViews runs after view is set
     * because it looks up the grid there and attaches its scroll listener.
     */
    public TopicListRecycleViewAdapter(Context context, List<SubTopic> topicNames, View view,
                                       LinearLayout subHeadercontainer, RelativeLayout backBtn,
                                       RelativeLayout loaderContainer,
                                       RelativeLayout fragmentExplorerBackRenderHome,
                                       RelativeLayout searchBtnsContainer, boolean isSChool,
                                       RelativeLayout sortButton) {
        this.context = context;
        this.topicNames = topicNames;
        this.view = view;
        this.isSchool = isSChool;
        this.subHeadercontainer = subHeadercontainer;
        this.searchBtnsContainer = searchBtnsContainer;
        this.backBtnTxt = (TextView) backBtn.findViewById(R.id.fragment_explore_back_btn_txt);
        this.backBtnImage = (ImageView) backBtn.findViewById(R.id.fragment_explore_back_btn_img);
        this.backBtn = backBtn;
        noContainer = (RelativeLayout) view.findViewById(R.id.no_search_container);
        this.noSearchText = (TextView) view.findViewById(R.id.no_search_text);
        this.sortButton = (ImageView) sortButton.findViewById(R.id.explore_sort_btn);
        this.topicSwipe = (SwipeRefreshLayout) view.findViewById(R.id.topic_list_swipe);
        this.searchSwipe = (SwipeRefreshLayout) view.findViewById(R.id.fragment_explore_showme_grid_recycle_search_swipe);
        this.schoolSwipe = (SwipeRefreshLayout) view.findViewById(R.id.fragment_explore_showme_grid_recycle_school_swipe);
        service = RestClient.getClient();
        TopicListCache.getInstance().storeTopicListLocally(backButtonTitle, topicNames);
        initViews();
        this.showMesGridRecyclerViewSchool = (AutofitRecyclerView) view.findViewById(R.id.fragment_explore_showme_grid_recycle_school);
        backBtnImage.setVisibility(View.GONE);
        curTopicText = "Home";
        this.backBtnTxt.setText(backButtonTitle);
        this.backBtnTxt.setTextColor(ContextCompat.getColor(context, R.color.blue));
        // -10 marks no selection.
        this.curPosition = -10;
        this.isLasttopic = false;
        this.loaderContainer = loaderContainer;
        this.fragmentExplorerBackRenderHome = fragmentExplorerBackRenderHome;
        page = 0;
    }

    public String getCurTopicId() {
        return curTopicId;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (topicNames != null) ? topicNames.size() : 0;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView ;
        // Screens whose smallest width is under 800dp use the normal row layout unless
        // Util.isChromebook() is true; all others get the other layout. Example: a phone at 360dp
        // gets the normal layout.
        if (( viewGroup.getContext().getResources().getConfiguration().smallestScreenWidthDp < 800) && !Util.isChromebook()) {
             layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_explore_fragment_topic_name_normal, viewGroup, false);

        } else  {
             layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_explore_fragment_topic_name, viewGroup, false);
        }
        TopicViewHolder viewHolder = new TopicViewHolder(layoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TopicViewHolder topicViewHolder, final int position) {
        final String currentTopicName = topicNames.get(position).getName();
        final String currentTopicSlug = topicNames.get(position).getSlug();
        final String currentTopicId = String.valueOf(topicNames.get(position).getId());

        // Rows are recycled, so the selection marker and color are reset first and re-applied only
        // to the highlighted leaf row.
        topicViewHolder.selectedNameView.setVisibility(View.INVISIBLE);
        topicViewHolder.title.setText(currentTopicName);
        topicViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.black));

        // The highlight survives a rebind only for a leaf topic. For a topic with subtopics the
        // list is replaced, so curPosition no longer names a row in it.
        if (position == curPosition && isLasttopic) {
            topicViewHolder.selectedNameView.setVisibility(View.VISIBLE);
            topicViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.fragment_explore_topic_item_selected_view));
        }

        // School mode shows each topic's ShowMe count and the sort button at the first level only;
        // after a tap both are cleared.
        if (isSchool){
            if(!isFirst) {
                topicViewHolder.countText.setText("(" + topicNames.get(position).getShowmes_count() + ")");
                sortButton.setVisibility(View.VISIBLE);
            } else{
                topicViewHolder.countText.setText("");
                sortButton.setVisibility(View.GONE);
            }
        }

        // A tap starts the grid load and also resolves the topic's subtopics, and both requests
        // run asynchronously. The handler captures the position, name, slug and id from this bind.
        topicViewHolder.topicItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFirst = true;
                sortButton.setVisibility(View.GONE);
                showMesGridRecyclerViewSchool.setVisibility(View.GONE);
                // Clears the earlier highlight by rebinding all rows. This is skipped on the first
                // tap, when curPosition is still negative.
                if (curPosition >= 0) {
                    topicViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
                    notifyDataSetChanged();
                }
                curPosition = position;

                fragmentExplorerBackRenderHome.setVisibility(View.GONE);
                loaderContainer.setVisibility(View.VISIBLE);
                // The back handler is set again on each tap; it clears the paging key and the
                // search button highlight, then goes up one level.
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        curTopicSlugForScroll = null;
                        resetSearchBtnsContainer(searchBtnsContainer);
                        backToTopic();
                    }
                });
                backBtnImage.setVisibility(View.VISIBLE);
                topicViewHolder.selectedNameView.setVisibility(View.VISIBLE);
                topicViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.fragment_explore_topic_item_selected_view));

                resetSubHeaderItems(subHeadercontainer);
                resetSearchBtnsContainer(searchBtnsContainer);
                // The grid is requested by topic id for page 1 and not as a refresh, so the loader
                // shows and page 1 clears the old grid.
                renderContentGrid(currentTopicId, 1, isSchool, false);
                curTopicId = currentTopicId;
                // The tapped slug replaces any earlier topic entry in the search cache, so only
                // one is kept under KEY_SEARCH_TOPIC.
                SearchItemCache.getInstance().clearByKey(Constants.KEY_SEARCH_TOPIC);
                SearchItemCache.getInstance().storeSearchItemLocally(Constants.KEY_SEARCH_TOPIC, currentTopicSlug);
                // Subtopics already fetched for this name are reused, and a miss asks the API. The
                // back text is set to the tapped name at once; getSubTopics sets it back to the
                // parent title if the topic is a leaf or the call fails.
                List<SubTopic> checkTopicNames = TopicListCache.getInstance().getTopicListFromCash(currentTopicName);
                backBtnTxt.setText(currentTopicName);
                // The slug is cached under the name so backToTopic can reload this topic's grid
                // when returning to it.
                TopicListCache.getInstance().storeCacheSlugLocally(currentTopicName, currentTopicSlug);

                // Cache hit: the level is entered without a request, and the current title is
                // pushed so back can return to it.
                if (checkTopicNames != null) {
                    topicNames = checkTopicNames;
                    oldTopicName.add(backButtonTitle);
                    backButtonTitle = currentTopicName;
                    curTopicText = currentTopicName;
                    isLasttopic = false;
                    notifyDataSetChanged();
                } else {
                    getSubTopics(currentTopicName, position);
                }
            }
        });

    }

    public String getBackButtonTitle() {
        return backButtonTitle;
    }

    /**
     * Requests up to 20 subtopics of the row at position. It reads the slug from topicNames, so it
     * must run before the list is replaced. An unsuccessful response changes no state.
     */
    public void getSubTopics(final String currentTopicName, final int position) {
        HashMap<String, String> options = new HashMap<>();
        options.put("school", isSchool ? "1" : "0");
        options.put("limit", "20");

        Call<SubTopicList> call = service.getSubTopics(com.synerex.showme.utils.Util.setHeader(context), topicNames.get(position).getSlug(), options);
        call.enqueue(new Callback<SubTopicList>() {
            @Override
            public void onResponse(Response<SubTopicList> response) {
                if (response.isSuccess()) {
                    SubTopicList result = response.body();
                    // A non-null data list becomes the new level: it is cached under the topic
                    // name and the parent title is pushed, just like a cache hit.
                    if (result.getData() != null) {
                        topicNames = result.getData();
                        TopicListCache.getInstance().storeTopicListLocally(currentTopicName, result.getData());
                        oldTopicName.add(backButtonTitle);
                        backButtonTitle = currentTopicName;
                        curTopicText = currentTopicName;
                        isLasttopic = false;
                    } else {
                        // Null data marks a leaf: the list stays, the tapped row is highlighted
                        // and the button shows the parent title again, because no level was
                        // entered.
                        curPosition = position;
                        backBtnTxt.setText(backButtonTitle);
                        isLasttopic = true;
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
                // A failure only puts back the parent title that the tap had replaced.
                backBtnTxt.setText(backButtonTitle);
            }
        });
    }


    /**
     * Holds the views of one row, looked up once when the row is inflated; both row layouts must
     * use the same ids.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView countText;
        View selectedNameView;
        LinearLayout topicItemContainer;
        View itemView;

        TopicViewHolder(View itemView) {
            super(itemView);
            this.selectedNameView = (View) itemView.findViewById(R.id.item_explore_fragment_topic_name_selected_view);
            this.title = (TextView) itemView.findViewById(R.id.fragment_explore_topic_txt);
            this.countText = (TextView) itemView.findViewById(R.id.count_text);
            this.topicItemContainer = (LinearLayout) itemView.findViewById(R.id.ll_topic_item_containter);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }

    public String getCurTopicSlugForScroll() {
        return curTopicSlugForScroll;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Goes up one level. With an empty stack the first level is showing, so it hands back to the
     * home view by clicking it. Otherwise it pops the parent title, restores that level's list and
     * slug from TopicListCache, and either reloads the parent's grid or, at "Home", hides the grid
     * and returns to the start screen.
     */
    private void backToTopic() {
        topicSwipe.setRefreshing(false);
        if (oldTopicName.size() == 0) {
            fragmentExplorerBackRenderHome.setVisibility(View.VISIBLE);
            fragmentExplorerBackRenderHome.callOnClick();
            curPosition = -10;
        } else {
            curPosition = -10;
            // The top of the stack is the level to return to, read before it is removed. Example:
            // ["Home", "Art"] yields "Art" and leaves ["Home"].
            String titleName = oldTopicName.get(oldTopicName.size() - 1);
            topicNames = TopicListCache.getInstance().getTopicListFromCash(titleName);
            String topicSlug = TopicListCache.getInstance().getCacheSlugFromCash(titleName);
            backButtonTitle = titleName;
            curTopicText = titleName;
            backBtnTxt.setText(backButtonTitle);
            oldTopicName.remove(oldTopicName.size() - 1);
            notifyDataSetChanged();
            isLasttopic = false;

            // Back at the first level, the grid is emptied and hidden and the home view is
            // clicked. In school mode the school grid and the sort button replace the home view
            // instead.
            if (backButtonTitle.equals("Home")) {
                backBtnTxt.setText("Home");
                noContainer.setVisibility(View.GONE);
                showMesGridRecyclerView.setVisibility(View.GONE);
                if (showMeRecycleViewAdapter != null) showMeRecycleViewAdapter.clear();
                swipeRecyclerGrid.setVisibility(View.GONE);
                backBtnImage.setVisibility(View.GONE);
                fragmentExplorerBackRenderHome.setVisibility(View.VISIBLE);
                fragmentExplorerBackRenderHome.callOnClick();
                // Brings back the first-level school counts on the next rebind.
                isFirst = false;
                if (isSchool){
                    showMesGridRecyclerViewSchool.setVisibility(View.VISIBLE);
                    fragmentExplorerBackRenderHome.setVisibility(View.GONE);
                    sortButton.setVisibility(View.VISIBLE);
                }

                isLasttopic = true;
            } else {
                // Reloads the parent's grid by its cached slug, starting again from page 1.
                renderContentGrid(topicSlug, 1, isSchool, false);
            }
        }
    }

    public String getCurTopicText() {
        return curTopicText;
    }

    /**
     * isExplore receives renderContentGrid's isRefresh flag, and a refresh always builds a new
     * grid adapter. Otherwise page is the next page number, so 2 means page 1 has just arrived and
     * the adapter is built anew, as it is when none exists yet. Any other value appends. Example:
     * nextPage 3 after loading page 2 appends that page's items.
     */
    private void setShowMesGridRecyclerView(List<ShowMe> resultItems, int page, boolean isExplore) {
        showMesGridRecyclerView.setVisibility(View.VISIBLE);
        swipeRecyclerGrid.setVisibility(View.VISIBLE);

        if (isExplore) {
            showMeRecycleViewAdapter = new ShowMeRecycleViewAdapter(context, resultItems);
            showMesGridRecyclerView.setAdapter(showMeRecycleViewAdapter);
        } else {
            if (page == 2 || showMeRecycleViewAdapter == null) {
                showMeRecycleViewAdapter = new ShowMeRecycleViewAdapter(context, resultItems);
                showMesGridRecyclerView.setAdapter(showMeRecycleViewAdapter);
                noContainer.setVisibility(View.GONE);
            } else {
                // Items already in the grid are skipped, so an item returned on two pages shows
                // once.
                if (resultItems != null && !resultItems.isEmpty()) {
                    for (ShowMe showme : resultItems) {
                        if(!showMeRecycleViewAdapter.containsItem(showme)){
                            showMeRecycleViewAdapter.addItem(showme);
                        }
                    }
                    showMeRecycleViewAdapter.notifyDataSetChanged();
                }
                // Only the append path shows the empty message. A replaced adapter hides it.
                if (showMeRecycleViewAdapter.getItemCount() == 0) {
                    noContainer.setVisibility(View.VISIBLE);
                    schoolSwipe.setVisibility(View.GONE);
                    searchSwipe.setVisibility(View.GONE);
                    noSearchText.setText("No ShowMes in this topic");
                    swipeRecyclerGrid.setVisibility(View.GONE);
                    showMesGridRecyclerView.setVisibility(View.GONE);
                } else
                    noContainer.setVisibility(View.GONE);
            }
        }
    }

    public AutofitRecyclerView getShowMesGridRecyclerView() {
        return showMesGridRecyclerView;
    }

    /**
     * Loads one page of ShowMes for the given key with the school flag. The tap handler passes a
     * topic id, backToTopic a cached slug. A refresh does not show the loader. The key is kept in
     * curTopicSlugForScroll for later pages.
     */
    public void renderContentGrid(String currentTopicName, final int curPage, boolean isSchool, final boolean isRefresh) {
        if (!isRefresh)
            loaderContainer.setVisibility(View.VISIBLE);

        showMesGridRecyclerViewSchool.setVisibility(View.GONE);
        curTopicSlugForScroll = currentTopicName;
        HashMap<String, String> options = new HashMap<>();
        options.put("page", "" + curPage);
        options.put("school", isSchool ? "1" : "0");

        Call<ShowMeExploreList> exploreCall = service.getShowMeLIstExplore(com.synerex.showme.utils.Util.setHeader(context), currentTopicName, options);
        exploreCall.enqueue(new Callback<ShowMeExploreList>() {
            @Override
            public void onResponse(Response<ShowMeExploreList> response) {
                topicSwipe.setRefreshing(false);
                swipeRecyclerGrid.setRefreshing(false);
                loaderContainer.setVisibility(View.GONE);
                if (response.isSuccess()) {
                    // Stores the next page number before the grid is updated; the scroll listener
                    // requests that page.
                    page = response.body().getNextPage();
                    // Page 1 of a topic starts the grid over, also when no page follows it.
                    if (curPage == 1 && showMeRecycleViewAdapter != null) showMeRecycleViewAdapter.clear();
                    setShowMesGridRecyclerView(response.body().getData().getItems(), page, isRefresh);
                    // Re-arms the scroll trigger only after a successful page; a failure leaves it
                    // off.
                    isScroll = true;
                    loaderContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Failures only stop both refresh indicators and hide the loader, and the grid
                // keeps what it had.
                swipeRecyclerGrid.setRefreshing(false);
                topicSwipe.setRefreshing(false);
                loaderContainer.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Finds the main grid and its swipe layout and attaches the infinite-scroll listener.
     * setHasFixedSize tells RecyclerView that item changes do not resize the grid itself.
     */
    public void initViews() {
        showMesGridRecyclerView = (AutofitRecyclerView) view.findViewById(R.id.fragment_explore_showme_grid_recycle);
        swipeRecyclerGrid = (SwipeRefreshLayout) view.findViewById(R.id.fragment_explore_showme_grid_recycle_swipe);
        showMesGridRecyclerView.setHasFixedSize(true);

        showMesGridRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = showMesGridRecyclerView.getManager().getChildCount();
                int totalItemCount = showMesGridRecyclerView.getManager().getItemCount();
                int pastVisiblesItems = showMesGridRecyclerView.getManager().findFirstVisibleItemPosition();

                // The end is reached when the first visible index plus the visible count covers
                // the total. Example: 6 visible from index 14 of 20 gives 20 >= 20.
                if ((visibleItemCount + pastVisiblesItems) >= (totalItemCount)) {
                    // A page above 1 means another page exists, and isScroll blocks repeats until
                    // the response arrives.
                    if (isScroll && page > 1) {
                        loaderContainer.setVisibility(View.VISIBLE);
                        renderContentGrid(curTopicSlugForScroll, page, isSchool, false);
                    }
                    // Cleared even when nothing is requested, so reaching the end again before a
                    // new successful response does nothing.
                    isScroll = false;
                }
            }
        });
    }

    /**
     * Clears the highlight of every sub-header tab; each child is expected to contain the
     * active-image view.
     */
    public void resetSubHeaderItems(LinearLayout subHeadercontainer) {
        for (int i = 0; i < subHeadercontainer.getChildCount(); i++) {
            subHeadercontainer.getChildAt(i).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            ((ImageView) subHeadercontainer.getChildAt(i).findViewById(R.id.fragment_explore_sub_header_active_img))
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Sets all five search buttons to a transparent background and the four labelled ones to white
     * text, so no search mode looks selected while a topic is browsed.
     */
    public void resetSearchBtnsContainer(RelativeLayout searchBtnsContainer) {
        searchBtnsContainer.findViewById(R.id.layout_search_txt_all_container).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        searchBtnsContainer.findViewById(R.id.layout_search_txt_topic_container).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        searchBtnsContainer.findViewById(R.id.layout_search_txt_people_container).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        searchBtnsContainer.findViewById(R.id.layout_search_txt_showme_container).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        searchBtnsContainer.findViewById(R.id.layout_search_txt_cancel_container).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        TextView searchAllTxt = (TextView) searchBtnsContainer.findViewById(R.id.layout_search_txt_all);
        TextView searchTopicTxt = (TextView) searchBtnsContainer.findViewById(R.id.layout_search_txt_topic);
        TextView searchShowMetxt = (TextView) searchBtnsContainer.findViewById(R.id.layout_search_txt_showme);
        TextView searchPeopletxt = (TextView) searchBtnsContainer.findViewById(R.id.layout_search_txt_people);
        searchAllTxt.setTextColor(ContextCompat.getColor(context, R.color.white));
        searchTopicTxt.setTextColor(ContextCompat.getColor(context, R.color.white));
        searchShowMetxt.setTextColor(ContextCompat.getColor(context, R.color.white));
        searchPeopletxt.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

}
