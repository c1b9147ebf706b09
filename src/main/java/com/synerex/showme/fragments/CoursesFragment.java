/*
 * Shows a paged grid of courses that the user can browse or search, with "All" and "Paid"/"School"
 * filter buttons. onCreateView picks a layout by screen size, wires the views, asks the server
 * whether to show the filter row, and then loads page 1. Browse pages come from renderCoursesPage
 * with its own callback, and search pages come from doSearch with this fragment as the listener.
 * Both paths end in setAllGridRecyclerView, which replaces or extends the adapter and installs a
 * scroll listener that requests the next page. The isPaid, isSchool and isCanScroll flags and the
 * map and mapSearch query maps are shared by all of these paths.
 */
package com.synerex.showme.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.adapters.CoursesRecycleViewAdapter;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.interfaces.ILoginCourse;
import com.synerex.showme.listeners.NetworkRequestListener;
import com.synerex.showme.managers.NetworkServiceManager;
import com.synerex.showme.models.ServicePaidFilter;
import com.synerex.showme.models.course.Course;
import com.synerex.showme.models.course.CourseResult;
import com.synerex.showme.models.course.SearchCourse;
import com.synerex.showme.models.search.SearchCourseListData;
import com.synerex.showme.painting.utils.Util;
import com.synerex.showme.utils.AutofitRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class CoursesFragment extends BaseFragment implements View.OnClickListener , NetworkRequestListener , ILoginCourse {

    private RelativeLayout loaderContainer ;
    private EditText searchEditText ;
    private ImageView clearSearchText;
    private TextView searchAllTxtStatic;
    private TextView searchPaidTextStatic;
    private RelativeLayout searchAllTxtContainerStatic, searchPaidTxtContainerStatic, searchCancelTxtContainer;
    private LinearLayout layoutSearchBtnsContainerStatic;
    private AutofitRecyclerView coursesRecyleView ;
    private CoursesRecycleViewAdapter coursesRecycleViewAdapter;
    /**
     * Static; set by newInstance and by onCreateView to the hosting activity, and cleared in
     * onDestroyView. The grid adapters are built with it.
     */
    private static HomeActivity context;
    private Map<String, String> map;
    private Map<String, String> mapSearch;
    /**
     * Paid filter passed to browse and search requests; initAllData clears it, and the paid button
     * sets it only for users who fail isSchoolUser.
     */
    private boolean isPaid ;
    /**
     * Gate for end-of-list paging: it is cleared once a next-page request is fired and set back to
     * true when a page response arrives, so repeated scroll events do not fire duplicate requests.
     */
    private boolean isCanScroll ;
    /**
     * School flag for renderCoursesPage and doSearch; initSchoolData sets it and initAllData
     * clears it.
     */
    private boolean isSchool ;
    /**
     * Inflated root that initViews and initSearchLayout search for their widgets.
     */
    private View view;
    /**
     * True when the large layout was chosen in onCreateView.
     */
    private boolean isLargeScreen;

    /**
     * Stores the activity in the static field before any instance exists, so adapters built before
     * onCreateView runs already have it.
     */
    public static CoursesFragment newInstance(HomeActivity context) {
        CoursesFragment.context = context;
        CoursesFragment fragment = new CoursesFragment();
        return fragment;
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check leaves the static alone when it already holds a different activity,
        // so clearing it here cannot wipe out another instance's value.
        if (context == getActivity())
            context = null;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        final Configuration config = getResources().getConfiguration();

        // Example: smallestScreenWidthDp 600 on a phone or tablet gives the normal layout, while
        // 800 or more, or any Chromebook, gives the large layout.
        if (config.smallestScreenWidthDp < 800 && !Util.isChromebook()) {
           view = inflater.inflate(R.layout.fragment_courses_normal, container, false);
            isLargeScreen=false;
        } else {
            view = inflater.inflate(R.layout.fragment_courses, container, false);
            isLargeScreen=true;
        }

        ((HomeActivity)getActivity()).setiLoginCourse(this);
        context = (HomeActivity) getActivity();

        isPaid=false;
        isCanScroll=true;

        // Both init calls search the freshly inflated view, so they must follow the inflation
        // above.
        initViews();
        initSearchLayout();

        map = new HashMap<>();
        map.put("v", "2");

        //static paid button visibility check
        NetworkServiceManager.requestPaidFilter(new NetworkRequestListener() {
            @Override
            public void onResponseReceive(Object data) {
                ServicePaidFilter servicePaidFilter = (ServicePaidFilter)data;
                // Casting null yields null, so the data test still guards getPaidFilter. The
                // filter row stays hidden unless the server enables it for courses.
                if (data != null && servicePaidFilter.getPaidFilter().isPaidFilterFeaturedEnabledCourse()) {
                    layoutSearchBtnsContainerStatic.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(String error) {
                loaderContainer.setVisibility(View.GONE);
            }
        });

        // initAllData runs after initSchoolData and sets isSchool back to false, so the first page
        // is requested without the school flag. initSchoolData's lasting effect here is the button
        // label and highlight.
        initSchoolData();

        initAllData();
        return view;
    }

    //____________________________ for search _________________________________//

    public void doSearch(String page){
        // Empty text sends no request. This happens when the clear or cancel button empties the
        // field and the watcher calls in here.
        if(!searchEditText.getText().toString().equals("")){
            loaderContainer.setVisibility(View.VISIBLE);
            // A fresh map is built on every call. Its "page" entry is what onResponseReceive later
            // reads to decide whether to replace the grid or append to it.
            mapSearch = new HashMap<>();
            loaderContainer.setVisibility(View.VISIBLE);
            mapSearch.put("q", searchEditText.getText().toString());
            mapSearch.put("t", "Stack");
            mapSearch.put("v", "2");
            mapSearch.put("page", String.valueOf(page));

            // Uses the current isSchool and isPaid fields; the reply arrives in this fragment's
            // onResponseReceive or onError.
            NetworkServiceManager.requestSearchCourses(isSchool,this.isPaid, mapSearch, this);
        }
    }

    private void initViews(){

        loaderContainer = (RelativeLayout) view.findViewById(R.id.layout_loader_container);
        ImageView loaderImg = (ImageView)view.findViewById(R.id.layout_loader_img);
        coursesRecyleView = (AutofitRecyclerView) view.findViewById(R.id.fragment_courses_showme_grid_recycle);

        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(loaderImg);
        // Plays the loader drawable in the loader image through Glide for as long as the loader
        // container is visible.
        Glide.with(this).load(R.drawable.showme_loader).into(imageViewTarget);
    }

    private void initSearchLayout(){
        searchEditText = (EditText) view.findViewById(R.id.layout_search_edit_text);
        searchAllTxtContainerStatic = (RelativeLayout) view.findViewById(R.id.layout_search_txt_all_container_static);
        searchPaidTxtContainerStatic = (RelativeLayout) view.findViewById(R.id.layout_search_txt_paid_container);
        searchCancelTxtContainer = (RelativeLayout) view.findViewById(R.id.layout_search_txt_cancel_container);
        layoutSearchBtnsContainerStatic = (LinearLayout) view.findViewById(R.id.layout_search_btns_container_static);

        clearSearchText = (ImageView) view.findViewById(R.id.layout_search_clear_btn);
        clearSearchText.setOnClickListener(this);

        searchAllTxtStatic = (TextView) view.findViewById(R.id.layout_search_txt_all_static);
        searchPaidTextStatic = (TextView) view.findViewById(R.id.layout_search_txt_paid);

        searchAllTxtContainerStatic.setOnClickListener(this);
        searchPaidTxtContainerStatic.setOnClickListener(this);
        searchCancelTxtContainer.setOnClickListener(this);

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus shows both the cancel and clear controls, but losing focus hides only
                // cancel, so the clear button stays visible.
                if (hasFocus) {
                    searchCancelTxtContainer.setVisibility(View.VISIBLE);
                    clearSearchText.setVisibility(View.VISIBLE);
                } else {
                    searchCancelTxtContainer.setVisibility(View.GONE);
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

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit starts a page-1 search, so each keystroke sends a separate request
                // for non-empty text.
                doSearch("1");
            }

        });
    }

    /**
     * Clears viewGroup, inflates the large layout into it, and repeats onCreateView's setup. It
     * loads page 1 directly with isPaid false instead of going through initSchoolData and
     * initAllData.
     */
    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        viewGroup.removeAllViewsInLayout();
        inflater.inflate(R.layout.fragment_courses, viewGroup);

        isPaid=false;
        isCanScroll=true;

        initViews();
        initSearchLayout();

        map = new HashMap<>();
        map.put("v", "2");

        renderCoursesPage(String.valueOf(1), false);

        //static paid button visibility check
        NetworkServiceManager.requestPaidFilter(new NetworkRequestListener() {
            @Override
            public void onResponseReceive(Object data) {
                ServicePaidFilter servicePaidFilter = (ServicePaidFilter)data;
                if (data != null && servicePaidFilter.getPaidFilter().isPaidFilterFeaturedEnabledCourse()) {
                    layoutSearchBtnsContainerStatic.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(String error) {
                loaderContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_search_clear_btn:
                // Setting empty text fires the watcher, whose doSearch then does nothing.
                searchEditText.setText("");
                break;
            case R.id.layout_search_txt_all_container_static:
                initAllData();
                break;
            case R.id.layout_search_txt_cancel_container:
                // Clearing focus hides the cancel container through the focus listener before the
                // browse list is reloaded from page 1 with the current isPaid.
                searchEditText.clearFocus();
                searchEditText.setText("");
                renderCoursesPage(String.valueOf(1), this.isPaid);
                break;
            case R.id.layout_search_txt_paid_container:

                // Users who pass isSchoolUser keep their current isPaid, so for them this button
                // only switches the highlight and reloads through getSchoolCourses.
                if (!isSchoolUser()) {
                    isPaid=true;
                }

                resetSearchStaticItems();
                searchPaidTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                searchPaidTextStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
                getSchoolCourses();
                break;
            default:
                break;
        }
    }

    private void initAllData() {
        // Both buttons are reset first, so only "All" ends up highlighted.
        resetSearchStaticItems();
        searchAllTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        searchAllTxtStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        isPaid=false;
        isSchool = false;
        // A fresh map leaves only "v"="2" in the browse query.
        map = new HashMap<>();
        map.put("v", "2");
        renderCoursesPage(String.valueOf(1), this.isPaid);
    }

    /**
     * Always loads page 1. The school flag comes from isSchoolUser at call time, not from
     * isSchool. The result goes into a new adapter stored in coursesRecycleViewAdapter, and
     * scroll paging is removed.
     */
    private void getSchoolCourses() {
        loaderContainer.setVisibility(View.VISIBLE);
        NetworkServiceManager.requestCourse(getActivity().getBaseContext(), String.valueOf(1) , isSchoolUser(),   this.isPaid, map, new NetworkRequestListener() {
            @Override
            public void onResponseReceive(Object data) {
                try {
                    loaderContainer.setVisibility(View.GONE);
                    CourseResult courseResult = (CourseResult) data;
                    if (courseResult != null) {

                        // A missing data section throws inside the try block and is only printed,
                        // so the grid keeps its previous adapter.
                        coursesRecycleViewAdapter = new CoursesRecycleViewAdapter(context, courseResult.getData().getItems());
                        // Clearing the scroll listeners means this list is not extended by
                        // scrolling until another page is rendered through setAllGridRecyclerView.
                        coursesRecyleView.clearOnScrollListeners();
                        coursesRecyleView.setAdapter(coursesRecycleViewAdapter);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                error.toString();
                loaderContainer.setVisibility(View.GONE);
            }
        });

    }

    //shows the first page in the grid or appends a further page, and loads the next page when scrolled to the end
    private void setAllGridRecyclerView(boolean isPaid, SearchCourseListData resultListData, String page) {

        coursesRecyleView.setVisibility(View.VISIBLE);

        // A page of "-1" or a null result renders nothing and leaves the previous adapter and
        // scroll listener in place.
        if (!page.equals("-1") && resultListData != null) {

            // Page "1" replaces the whole list with a new adapter. Any later page is appended, but
            // only when an adapter already exists.
            if (page.equals("1")) {
                if (resultListData != null && resultListData.getItems() != null) {
                    coursesRecycleViewAdapter = new CoursesRecycleViewAdapter(context, resultListData.getItems());
                    coursesRecyleView.setAdapter(coursesRecycleViewAdapter);
                }
            } else if (resultListData.getItems() != null && coursesRecycleViewAdapter != null) {
                for (Course t : resultListData.getItems())
                    coursesRecycleViewAdapter.addItem(t);
                coursesRecycleViewAdapter.notifyDataSetChanged();
            }

            // Each rendered page replaces the scroll listener with one that captures its own
            // response's next page.
            coursesRecyleView.clearOnScrollListeners();
            coursesRecyleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);

                    int visibleItemCount = coursesRecyleView.getManager().getChildCount();
                    int totalItemCount = coursesRecyleView.getManager().getItemCount();
                    // Example: 6 children visible from position 14 with 20 items in total gives 14
                    // + 6 = 20 >= 20, so the end has been reached.
                    int pastVisiblesItems = coursesRecyleView.getManager().findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                        // The loader is shown on every end-of-list event, even when isCanScroll
                        // blocks a new request.
                        loaderContainer.setVisibility(View.VISIBLE);
                        if (isCanScroll) {
                            // Whether the search box holds text at scroll time decides between the
                            // search path and the browse path. Both use the next_page value
                            // captured from the response being rendered.
                            if (!searchEditText.getText().toString().equals(""))
                                doSearch(resultListData.getNext_page());
                            else
                                renderCoursesPage(resultListData.getNext_page(), isPaid);
                        }
                        isCanScroll = false;
                    }
                }
            });
        }
    }

    //requests one page of courses and renders it in the grid
    public void renderCoursesPage(final String page, final boolean isPaid) {
        loaderContainer.setVisibility(View.VISIBLE);
        // The isPaid parameter shadows the field and is passed on to setAllGridRecyclerView. The
        // school flag and query map come from the isSchool and map fields.
        NetworkServiceManager.requestCourse(getActivity().getBaseContext(), page, isSchool,  isPaid, map, new NetworkRequestListener() {
            @Override
            public void onResponseReceive(Object data) {
                loaderContainer.setVisibility(View.GONE);
                CourseResult courseResult = (CourseResult) data;
                // Paging is re-enabled before rendering, so the listener installed by
                // setAllGridRecyclerView can fire again. A failed request only hides the loader.
                isCanScroll = true;
                // A null result passes null, which setAllGridRecyclerView renders as nothing.
                setAllGridRecyclerView(isPaid, courseResult != null ? courseResult.getData() : null, page);
            }

            @Override
            public void onError(String error) {
                loaderContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResponseReceive(Object data) {

        SearchCourse course = (SearchCourse) data;

        // The page is read from mapSearch when the response arrives, so it is the page of the most
        // recent doSearch call.
        setAllGridRecyclerView(this.isPaid, course.getData(), mapSearch.get("page"));
        isCanScroll = true;
        loaderContainer.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        loaderContainer.setVisibility(View.GONE);
    }

    public void resetSearchStaticItems(){
        // Puts both filter buttons in their unselected look (transparent background, white text);
        // each caller then highlights one of them.
        searchAllTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        searchPaidTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        searchAllTxtStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        searchPaidTextStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    private void initNotSchoolData() {
        // initAllData loads page 1 with isSchool false. getSchoolCourses then loads page 1 again
        // and replaces the adapter when its reply arrives, so the grid shows whichever reply comes
        // last. The closing lines restore the "All" highlight.
        searchPaidTextStatic.setText(R.string.paid);
        initAllData();
        getSchoolCourses();
        isSchool = false;
        searchAllTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        searchPaidTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        searchPaidTextStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        searchAllTxtStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
    }

    public void updateFragment() {
        // Uses the stricter isSchoolUser test, which also needs a non-empty user_role.
        if(isSchoolUser())
            initSchoolData();
        else
            initNotSchoolData();
    }

    private void initSchoolData() {
        // Refreshes the inherited user field from the cache. Without a non-empty school_id nothing
        // changes, and isSchool is not cleared.
        user = UserCache.getInstance().getUserFromCash("user");

        if(user!=null && user.getSchool_id()!=null &&!user.getSchool_id().equals("")) {

            isSchool = true;
            searchPaidTextStatic.setText(R.string.school);

            resetSearchStaticItems();
            searchAllTxtContainerStatic.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            searchAllTxtStatic.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        }
    }

    private boolean isSchoolUser() {
        boolean result =  false;
        // Also refreshes the inherited user field from the cache as a side effect.
        user = UserCache.getInstance().getUserFromCash("user");

        // This test is not the same as initSchoolData's. It needs a non-empty school_id and a
        // non-empty user_role.
        if(user!=null && user.getSchool_id()!=null && !user.getSchool_id().equals("") && user.getUser_role()!=null && !user.getUser_role().equals(""))
            result = true;

        return result;
    }

    @Override
    public void onLoginCourse() {
        // Only updates the school flag, label and highlight after login; it requests no data.
        initSchoolData();
    }

    @Override
    public void onFailureCourse() {

    }
}
