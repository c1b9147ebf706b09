/*
 * Wraps the app's REST calls as static helpers that enqueue a request on one shared client and
 * pass the parsed body to a NetworkRequestListener. Callers build the query map and supply a
 * Context where headers are needed, and some helpers write flag keys into that same map before
 * sending. An instance also serves as a BaseManager: it keeps the context it was built with and
 * supplies an AsyncInitializer, while saving and restoring state simply defer to the base class.
 */
package com.synerex.showme.managers;

import android.content.Context;
import android.os.Bundle;

import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.interfaces.ManagerContext;
import com.synerex.showme.listeners.NetworkRequestListener;
import com.synerex.showme.models.ServicePaidFilter;
import com.synerex.showme.models.course.CourseResult;
import com.synerex.showme.models.course.SearchCourse;
import com.synerex.showme.models.homePage.HomePageList;
import com.synerex.showme.models.search.SearchAllResult;
import com.synerex.showme.utils.Util;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Static request helpers. Each call runs asynchronously, and the listener is called only when
 * response.isSuccess(). Otherwise it hears nothing, except that the search, home page and course
 * requests report a failed call to onError.
 */
public class NetworkServiceManager extends BaseManager {


    /**
     * Stores the context in this class's own field as well as passing it to the base constructor.
     */
    public NetworkServiceManager(ManagerContext managerContext, Context baseActivity) {
        super(managerContext, baseActivity);
        this.baseActivity = baseActivity;
    }

    @Override
    public Initializer getInitializer() {
        // A new initializer is returned on each call.
        return new AsyncInitializer();
    }

    /**
     * Static, so every helper shares one client created when the class loads, whether or not an
     * instance exists.
     */
    private static ApiInterface service = RestClient.getClient();
    protected Context baseActivity;

    @Override
    public synchronized void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
    }

    @Override
    public synchronized void onRestoreInstanceState(Bundle in) {
        super.onRestoreInstanceState(in);
    }

    /**
     * Sends the caller's map unchanged, with headers built from the given context; the listener
     * receives a SearchAllResult.
     */
    public static void requestSearchAll(Map<String, String> data, final NetworkRequestListener listener
            ,final Context baseActivity) {

        Call<SearchAllResult> call = service.requestSearchAll(Util.setHeader(baseActivity), data);
        call.enqueue(new Callback<SearchAllResult>() {
            @Override
            public void onResponse(Response<SearchAllResult> response) {
                if (response.isSuccess()) {
                    SearchAllResult results = response.body();
                    listener.onResponseReceive(results);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onError(t.toString());
            }
        });

    }

    /**
     * Always sends a new empty map, so callers cannot add query values; headers come from the
     * given context.
     */
    public static void requsetRenderHomePagePaid(final boolean isSchool, final NetworkRequestListener listener,
                                                 final Context context){
        HashMap<String, String> data;
        data = new HashMap<>();
        Call<HomePageList> call = service.getExplorerHomePagePaid(Util.setHeader(context), data);
        call.enqueue(new Callback<HomePageList>() {
            @Override
            public void onResponse(Response<HomePageList> response) {
                if(response.isSuccess()){
                    HomePageList renderHomeApi = response.body();
                    listener.onResponseReceive(renderHomeApi);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                listener.onError(t.toString());
            }
        });
    }

    /**
     * Sends no headers and no data, so it needs no context.
     */
    public static  void requestPaidFilter(final NetworkRequestListener listener){
        Call<ServicePaidFilter> call = service.requestPaidFilter(  );
        call.enqueue(new Callback<ServicePaidFilter>() {
            @Override
            public void onResponse(Response<ServicePaidFilter> response) {
                if(response.isSuccess()){
                    ServicePaidFilter filterApi = response.body();
                    listener.onResponseReceive(filterApi);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Writes into the caller's map before sending: page always, then school=1 when isSchool,
     * otherwise paid=1 or paid=0 from isPaid. For example, isSchool false and isPaid false sends
     * page plus paid=0. With isSchool true no paid key is added, though a paid key left in a
     * reused map from an earlier call is still sent.
     */
    public static void requestCourse(Context start , String page, boolean isSchool, boolean isPaid, Map<String, String> options
    , final NetworkRequestListener listener){
            options.put("page", page);
            if (isSchool) {
                options.put("school", String.valueOf(1));
            }else if (isPaid){
                options.put("paid", String.valueOf(1));
            }else {
                options.put("paid", String.valueOf(0));
            }
            Call<CourseResult> call = service.requestCourseResult(Util.setHeader(start), options);
            call.enqueue(new Callback<CourseResult>() {
                @Override
                public void onResponse(Response<CourseResult> response) {
                    if (response.isSuccess()){
                        CourseResult courseResult = response.body();
                        listener.onResponseReceive(courseResult);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    listener.onError(t.toString());
                }
            });
    }


    /**
     * Unlike requestCourse, both flags can be added together, a false isPaid adds no paid=0, and
     * the request carries no headers. Keys are written into the caller's map, so a reused map
     * keeps flags from earlier calls.
     */
    public static void requestSearchCourses(final boolean isSchool, boolean isPaid, Map<String, String> options,
                                            final NetworkRequestListener listener ){
        if (isPaid) {
            options.put("paid", String.valueOf(1));
        }
        if (isSchool) {
            options.put("school", String.valueOf(1));
        }
        Call<SearchCourse> call = service.requestSearchCourses(options);
        call.enqueue(new Callback<SearchCourse>() {
            @Override
            public void onResponse(Response<SearchCourse> response) {
                if (response.isSuccess()){
                    SearchCourse courseResult = response.body();
                    listener.onResponseReceive(courseResult);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                listener.onError(t.toString());
            }
        });
    }




}
