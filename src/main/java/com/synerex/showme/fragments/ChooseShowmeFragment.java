/*
 * Shows a dialog where the user picks one of their showmes or videos to post to the group whose id
 * comes from the fragment arguments. On view creation it loads the user's own showmes into
 * showMesList, which backs the first recycler adapter. Three toggle buttons set the checked and
 * isSchool flags, which decide whether a submitted query filters the loaded list locally or
 * searches the server. A server search resets paging to page 1, and scrolling to the end then
 * requests nextPage while isLoading is true. Tapping an accepted item posts it to the group,
 * dismisses the dialog and calls the host activity's onDataAdd, while any other item shows an
 * alert.
 */
package com.synerex.showme.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.synerex.showme.R;
import com.synerex.showme.adapters.ChooseShowmeRecyclerAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.models.GroupsModel.ChooseExistingShowme;
import com.synerex.showme.models.GroupsModel.ChooseShowme;
import com.synerex.showme.models.GroupsModel.SearchShowmeNames;
import com.synerex.showme.models.ShowMe;
import com.synerex.showme.utils.RecyclerItemClickListener;
import com.synerex.showme.utils.Util;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Create instances through newInstance so the group id arrives in the arguments; otherwise groupId
 * stays null when an item is posted.
 */
public class ChooseShowmeFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach; the item-click callbacks cast getActivity()
     * directly rather than reading this field.
     */
    OnDataAddListener listener;
    private static final String GROUP_ID = "groupId";
    private ChooseShowmeRecyclerAdapter adapter;
    /**
     * Backing list for the first adapter and the source for local filtering; a server search
     * replaces it with that search's results.
     */
    private ArrayList<ShowMe> showMesList= new ArrayList<>();
    private RecyclerView recyclerView;
    private ApiInterface service= RestClient.getClient();
    private String groupId;
    private SearchView searchView;
    private Button myButton, allButton, schoolButton;
    /**
     * checked false is "My" mode, where a query filters locally, and true is server search;
     * isSchool picks "1" or "0" for the search request's last argument.
     */
    private boolean checked= false, isSchool;
    /**
     * Page to request next: 1 on view creation and for each new server search, then whatever the
     * server returns; -1 stops paging.
     */
    private int nextPage;
    /**
     * True means one more page may be requested; it starts false, so nothing pages until a server
     * search succeeds.
     */
    private boolean isLoading = false;
    /**
     * Last submitted query, reused by the scroll listener so later pages belong to the same
     * search.
     */
    private String searchResult;

    public static ChooseShowmeFragment newInstance(String groupId) {
        ChooseShowmeFragment fragment = new ChooseShowmeFragment();
        Bundle args = new Bundle();
        args.putString(GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupId = getArguments().getString(GROUP_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(R.string.post_a_showme);

        View view = inflater.inflate(R.layout.fragment_choose_showme, container, false);

        // Paging restarts each time the view is rebuilt.
        nextPage=1;
        Button cancelButton= (Button) view.findViewById(R.id.choose_showme_cancel_button);
        searchView= (SearchView) view.findViewById(R.id.choose_showme_search);
        // Opens the search field already expanded, so the user can type without tapping the icon
        // first.
        searchView.onActionViewExpanded();
        recyclerView= (RecyclerView) view.findViewById(R.id.choose_showme_recycler);
        adapter= new ChooseShowmeRecyclerAdapter(getActivity(), showMesList);
        final LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        myButton= (Button) view.findViewById(R.id.choose_showme_my);
        allButton= (Button) view.findViewById(R.id.choose_showme_all);
        schoolButton= (Button) view.findViewById(R.id.choose_showme_school);
        // Runs on every onCreateView, so the user's own list is reloaded whenever the view is
        // recreated.
        Call<ChooseShowme> call= service.getMyShowmes(Util.setHeader(getActivity()));
        call.enqueue(new Callback<ChooseShowme>() {
            @Override
            public void onResponse(Response<ChooseShowme> response) {
                response.body();
                // An error answer, like a failure, leaves the list as it is.
                if (!response.isSuccess()) {
                    return;
                }
                // The list is cleared and refilled in place, not reassigned, so it stays the
                // instance passed to the adapter's constructor before notifyDataSetChanged.
                showMesList.clear();
                showMesList.addAll(response.body().getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
        // "My": the next submit filters locally; this button is highlighted and the other two are
        // reset to white.
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked=false;
                isSchool= false;
                myButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.layot_header_txt_active_color));
                allButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                myButton.setTextColor(Color.WHITE);

                allButton.setTextColor(ContextCompat.getColor(getContext(), R.color.layot_header_txt_active_color));

                schoolButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                schoolButton.setTextColor(ContextCompat.getColor(getContext(), R.color.layot_header_txt_active_color));
            }
        });
        // "All": the next submit searches the server with the school flag "0".
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked=true;
                isSchool= false;
                myButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                allButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.layot_header_txt_active_color));
                myButton.setTextColor(ContextCompat.getColor(getContext(), R.color.layot_header_txt_active_color));

                allButton.setTextColor(Color.WHITE);

                schoolButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                schoolButton.setTextColor(ContextCompat.getColor(getContext(), R.color.layot_header_txt_active_color));
            }
        });
        // The school button is shown only to users with a non-empty cached school id; otherwise it
        // keeps the visibility set in the layout.
        if(isSchoolUser()){
            schoolButton.setVisibility(View.VISIBLE);
        }
        // "School": a server search like "All", but with the flag "1".
        schoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked=true;
                isSchool= true;
                myButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                allButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                myButton.setTextColor(ContextCompat.getColor(getContext(), R.color.layot_header_txt_active_color));
                allButton.setTextColor(ContextCompat.getColor(getContext(), R.color.layot_header_txt_active_color));

                schoolButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.layot_header_txt_active_color));
                schoolButton.setTextColor(Color.WHITE);
            }
        });


        setSearchResult();
        // only video showmes can be posted to the group
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, final int position) {
                // The tapped item is read from the adapter shown, which holds the filtered list
                // after a local search.
                final ShowMe showMe = ((ChooseShowmeRecyclerAdapter) recyclerView.getAdapter()).getItem(position);
                // Type "showme" is posted only when showme_type is "video", type "video" is posted
                // directly, and any other item opens the invalid-item alert; for example, type
                // "showme" with showme_type "image" shows the alert.
                if(showMe.getType().equals("showme")) {
                    if (showMe.getShowme_type().equals("video")) {
                        // The item id is sent as a string, together with the group id from the
                        // arguments.
                        Call<ChooseExistingShowme> call = service.chooseExistingShowme(Util.setHeader(getActivity()),
                                groupId, String.valueOf(showMe.getId()));
                        call.enqueue(new Callback<ChooseExistingShowme>() {
                            @Override
                            public void onResponse(Response<ChooseExistingShowme> response) {
                                // Nothing happens on an error answer or one without data. Otherwise the
                                // dialog closes and the activity is told to refresh.
                                if (response.isSuccess() && response.body().getData() != null) {
                                    dismiss();
                                    ((OnDataAddListener) getActivity()).onDataAdd();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                t.getMessage();
                            }
                        });
                    } else openDialog();
                }else  if(showMe.getType().equals("video")) {
                        // Plain video items take the same posting request and the same success
                        // handling as video showmes.
                        Call<ChooseExistingShowme> call = service.chooseExistingShowme(Util.setHeader(getActivity()),
                                groupId, String.valueOf(showMe.getId()));
                        call.enqueue(new Callback<ChooseExistingShowme>() {
                            @Override
                            public void onResponse(Response<ChooseExistingShowme> response) {
                                if (response.isSuccess() && response.body().getData() != null) {
                                    dismiss();
                                    ((OnDataAddListener) getActivity()).onDataAdd();

                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                t.getMessage();
                            }
                        });

                } else openDialog();
            }
        }));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });




        // Loads further search pages as the user scrolls to the bottom of the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int visibleItemCount = layoutManager.getChildCount();
                final int totalItemCount = layoutManager.getItemCount();
                // Example: with 5 rows visible, the first at position 15 and 20 items in total, 5
                // + 15 >= 20, so the next page is requested; on an empty list the first position
                // is -1 and nothing loads.
                final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // load the next search page when the end of the list is reached
                if (isLoading) {
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0 && nextPage != -1) {
                        // Cleared before the request is sent, so the many onScrolled calls that
                        // arrive while it is in flight cannot start duplicate requests.
                        isLoading = false;
                        // Same arguments as the first server search except the page number, with
                        // the school flag taken from the current mode.
                        Call<SearchShowmeNames> call= service.getSearchedShowmeNames(Util.setHeader(getActivity()), searchResult, "ShowMe", "2", String.valueOf(nextPage), isSchool? "1":"0");
                        call.enqueue(new Callback<SearchShowmeNames>() {
                            @Override
                            public void onResponse(Response<SearchShowmeNames> response) {
                                if(response.isSuccess() && response.body().getData()!= null) {
                                    // New items go to both showMesList and the adapter so the two
                                    // stay the same length; the click handler reads positions from
                                    // the adapter.
                                    showMesList.addAll(response.body().getData().getItems());
                                    adapter.addItems(response.body().getData().getItems());
                                    // A returned -1 blocks further requests through the nextPage
                                    // check above.
                                    nextPage=response.body().getData().getNextPage();
                                    // Paging is re-armed only after a page with data arrives. A
                                    // null body data, an error answer or a failure leaves it off.
                                    isLoading = true;
                                }
                            }
                            @Override
                            public void onFailure(Throwable t) {
                                t.getMessage();
                                }
                            });
                    }
                }
            }
        });


        return view;
    }

    /**
     * Dismissing with OK closes only the alert, so the chooser stays open for another pick.
     */
    private void openDialog(){
        AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext());
        alertbox.setMessage(getContext().getString(R.string.invalid_item));
        alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        AlertDialog alertDialog = alertbox.create();
        // Sets the alert's window type to an application window before it is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * Returns true only when a cached user exists and its school id is neither null nor empty; it
     * also stores that cached user in user.
     */
    private boolean isSchoolUser() {
        boolean isSchool=false;
        user = UserCache.getInstance().getUserFromCash("user");
        if (user != null) {
            if(user.getSchool_id() != null && !user.getSchool_id().equals(""))
                isSchool=true;
        }
        return isSchool;
    }


    /**
     * Registers the submit handler; typing alone does nothing until the query is submitted.
     */
    private void setSearchResult(){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // "My" filters the loaded list locally, "All" and "School" search on the server
                if(!checked) {
                    // An empty query in "My" mode restores the full loaded list.
                    if(!query.isEmpty()){
                        ArrayList<ShowMe> searchList= new ArrayList<>();
                        searchList.clear();
                        searchResult=query;
                        for(int i = 0; i< showMesList.size(); i++){
                            // contains is case-sensitive, so the query "Math" does not match the
                            // title "math class".
                            if(showMesList.get(i).getTitle().contains(query)){
                                searchList.add(showMesList.get(i));
                            }
                        }
                        // A new adapter is set over the filtered list while the adapter field
                        // keeps the full list; taps therefore read items from
                        // recyclerView.getAdapter().
                        ChooseShowmeRecyclerAdapter adapterS = new ChooseShowmeRecyclerAdapter(getActivity(), searchList);
                        recyclerView.setAdapter(adapterS);
                        adapterS.notifyDataSetChanged();
                    }else {
                        ChooseShowmeRecyclerAdapter adapterS = new ChooseShowmeRecyclerAdapter(getActivity(), showMesList);
                        recyclerView.setAdapter(adapterS);
                        adapterS.notifyDataSetChanged();
                    }

                }else{
                    searchResult=query;
                    // A new query always starts again from page 1.
                    nextPage=1;
                    Call<SearchShowmeNames> call = service.getSearchedShowmeNames(Util.setHeader(getActivity()), searchResult,  "ShowMe", "2", String.valueOf(nextPage), isSchool? "1":"0");
                    call.enqueue(new Callback<SearchShowmeNames>() {
                        @Override
                        public void onResponse(Response<SearchShowmeNames> response) {
                            if (response.isSuccess() && response.body().getData() != null) {
                                // The adapter field is reassigned so that later pages from the
                                // scroll listener append to the adapter now shown.
                                adapter = new ChooseShowmeRecyclerAdapter(getActivity(), response.body().getData().getItems());
                                // showMesList is replaced by a copy of the server results, a
                                // list of its own beside the adapter's, as later pages are
                                // appended to both.
                                showMesList= new ArrayList<>(response.body().getData().getItems());
                                recyclerView.setAdapter(adapter);
                                nextPage = response.body().getData().getNextPage();
                                adapter.notifyDataSetChanged();
                                // Turns on paging for this search.
                                isLoading = true;
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            t.getMessage();
                        }
                    });
                }
                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });
    }

    /**
     * Fails early with ClassCastException when the host does not implement OnDataAddListener,
     * since the callbacks cast the activity to it after a post.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener= (OnDataAddListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement TextClicked");
        }
    }

    @Override
    public void onDetach() {
        // Drops the reference so the detached activity is not held.
        listener = null;
        super.onDetach();
    }


    /**
     * Host callback, run after an item has been posted to the group and this dialog has been
     * dismissed.
     */
    public interface OnDataAddListener {
        void onDataAdd();
    }
}
