/*
 * Declares, as a Retrofit interface, the HTTP endpoints the app calls on its backend. Retrofit
 * builds the implementation at runtime: each method turns its arguments into one request and
 * returns a Call whose body is converted into the model type named in its signature. Most methods
 * send a fixed User-Agent header and take the caller's session cookie as a Cookie header, while
 * several group methods pass the session as a query parameter instead. A Call runs once, either
 * synchronously through execute() or asynchronously through enqueue(), so a repeat request needs a
 * new call or clone().
 */
package com.synerex.showme.apiServices;

import com.synerex.showme.models.DeleteShowMe;
import com.synerex.showme.models.GroupsModel.AddGroupMember;
import com.synerex.showme.models.GroupsModel.ChooseExistingShowme;
import com.synerex.showme.models.GroupsModel.ChooseShowme;
import com.synerex.showme.models.GroupsModel.DeleteFromGroup;
import com.synerex.showme.models.GroupsModel.DeleteMemberFromGroup;
import com.synerex.showme.models.GroupsModel.DeleteShowmeFromGroup;
import com.synerex.showme.models.GroupsModel.GroupInvitationActionModel;
import com.synerex.showme.models.GroupsModel.GroupMemberListModel;
import com.synerex.showme.models.GroupsModel.GroupsModel;
import com.synerex.showme.models.GroupsModel.InviteUserToGroup;
import com.synerex.showme.models.GroupsModel.JoinGroup;
import com.synerex.showme.models.GroupsModel.NewGroup;
import com.synerex.showme.models.GroupsModel.PostPricingData;
import com.synerex.showme.models.GroupsModel.RecentGroupShowMes;
import com.synerex.showme.models.GroupsModel.RecentGroups;
import com.synerex.showme.models.GroupsModel.SearchShowmeNames;
import com.synerex.showme.models.MostViewedShowmes;
import com.synerex.showme.models.MyShowmeResult;
import com.synerex.showme.models.ServicePaidFilter;
import com.synerex.showme.models.ShowMe;
import com.synerex.showme.models.ShowMeConfirmation;
import com.synerex.showme.models.ShowMeDetails;
import com.synerex.showme.models.ShowMeExploreList;
import com.synerex.showme.models.ShowMeLike;
import com.synerex.showme.models.ShowMeList;
import com.synerex.showme.models.SubTopicList;
import com.synerex.showme.models.Test;
import com.synerex.showme.models.WatchData;
import com.synerex.showme.models.activity.ActivityData;
import com.synerex.showme.models.course.CourseDetailsResult;
import com.synerex.showme.models.course.CourseFollowResult;
import com.synerex.showme.models.course.CourseLike;
import com.synerex.showme.models.course.CourseResult;
import com.synerex.showme.models.course.CourseUnfollow;
import com.synerex.showme.models.course.OtheruserCourses;
import com.synerex.showme.models.course.SearchCourse;
import com.synerex.showme.models.edmodo.EdmodoLogin;
import com.synerex.showme.models.edmodo.EdmodoUser;
import com.synerex.showme.models.following.UsersList;
import com.synerex.showme.models.google.RegisterDevice;
import com.synerex.showme.models.google.UserLoginGoogle;
import com.synerex.showme.models.homePage.HomePageList;
import com.synerex.showme.models.homePage.HomePageListUser;
import com.synerex.showme.models.notifications.NotificationData;
import com.synerex.showme.models.notificationsChange.NotificationsChangeData;
import com.synerex.showme.models.search.SearchAllResult;
import com.synerex.showme.models.slides.SlidesData;
import com.synerex.showme.models.topics.ShowMeData;
import com.synerex.showme.models.user.IsPremiumUser;
import com.synerex.showme.models.user.SearchTopic;
import com.synerex.showme.models.user.ShowMeConvert;
import com.synerex.showme.models.user.ShowMeLiked;
import com.synerex.showme.models.user.ShowMeWatch;
import com.synerex.showme.models.user.UserData;
import com.synerex.showme.models.user.UserEdit;
import com.synerex.showme.models.user.UserFollow;
import com.synerex.showme.models.user.UserLogin;
import com.synerex.showme.models.user.UserProfileResult;
import com.synerex.showme.models.user.UserSettingsInfo;
import com.synerex.showme.models.user.UserShowMeList;
import com.synerex.showme.models.user.UserSubscription;

import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.HTTP;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface ApiInterface {

    /**
     * POSTs to the upload path with no parameters, no cookie and no body, and converts the reply
     * into Test.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("smr/upload/format/json")
    Call<Test> get();

    /**
     * Whatever the caller passes is sent as the session query parameter; the request carries no
     * body and no cookie.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("action/registerDeviceToken/")
    Call<RegisterDevice> registerDevice(@Query("session") String deviceTokenID);

    /**
     * The first argument fills initial_signup_source and the second fills access_token, both as
     * query parameters on a GET, so no prior session cookie is needed.
     */
    @GET("emauthapp")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<EdmodoLogin> edmodoLogin(@Query("initial_signup_source") String edmodo, @Query("access_token") String accessToken);

    // EDMODO USER
    @GET("api/user/me/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<EdmodoUser> getUser(@Header("Cookie") String sessionCookie);

    /**
     * Sends the account id and email as query parameters with no cookie, and reads the reply as
     * UserLoginGoogle.
     */
    @GET("gpauthappandroid?account_id=&email=")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserLoginGoogle> googlePlusLogin(@Query("account_id") String accountId, @Query("email") String email);

    /**
     * Hits gpauthappchrome rather than gpauthappandroid and sends security_check where
     * googlePlusLogin sends account_id; the reply uses the same UserLoginGoogle model.
     */
    @GET("gpauthappchrome?email=&security_check=")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserLoginGoogle> googlePlusLoginChrome(@Query("email") String email, @Query("security_check") String security_check);


    //***************************************** Explorer API *************************************************//

    @GET("api/{listResponseUrl}/recommended")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<HomePageListUser> getExplorHomePagePeople(@Path("listResponseUrl") String listResponseUrl);

    /**
     * Uses the same URL template as getExplorHomePagePeople, and only the model the reply is
     * converted into differs, so the caller picks the method that fits the list it names in
     * listResponseUrl.
     */
    @GET("api/{listResponseUrl}/recommended")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<HomePageList> getExplorerHomePage(@Path("listResponseUrl") String listResponseUrl);

    /**
     * Uses a fixed explore path with the cookie, and each entry of options becomes one query
     * parameter, so the filters sent are exactly the keys the caller puts into the map.
     */
    @GET("api/explore/recommended")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<HomePageList> getExplorerHomePagePaid(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> options);

    //*********************************************** showme API ********************************************//

    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("smr/upload20/format/json/")
    Call<MyShowmeResult> postMyShowme(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> str);

    /**
     * The id fills the single path segment, and the trailing slash stays part of the request path.
     */
    @DELETE("api/showme/{showmeId}/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<DeleteShowMe> deleteMyShowMe(@Header("Cookie") String sessionCookie, @Path("showmeId") String showmeId);

    //************************************ showme page ***************************************************//

    @GET("api/showme/{showmeid}/details")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ShowMeDetails> getShowMeDetails(@Path("showmeid") String showmeid, @Header("Cookie") String sessionCookie);

    /**
     * Reads the same user/me resource as getUser, but the leading slash makes it resolve from the
     * host root, and the body is mapped onto UserData instead of EdmodoUser.
     */
    @GET("/api/user/me/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserData> getUserdata(@Header("Cookie") String sessionCookie);

    /**
     * The fixed parameters written into this POST path are sent as they stand, already
     * percent-escaped. Retrofit appends the id, udid and session_number values as further query
     * parameters, and the request sends no body or cookie.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("action/getShowme/?id&from_source=Me%2520-%2520Posted&by=Posted_%5BSMAppDelegate%20sharedDelegate%5D&source=app&udid&session_number")
    Call<ShowMeLiked> getShowMeDetailAll(@Query("id") String showmeId, @Query("udid") String udid, @Query("session_number") String session_number);

    @GET("api/showme/{slidesId}/showme")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SlidesData> getSlidesData(@Header("Cookie") String sessionCookie, @Path("slidesId") String slidesId);

    @FormUrlEncoded
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @PUT("api/showme/{showmeId}/watch")
    Call<WatchData> postWatchAnalitics(@Header("Cookie") String sessionCookie, @Path("showmeId") String showmeId,
                                       @Field("event_id") String eventId, @Field("sections_watched") String sectionsWatched);

    /**
     * The path fixes like=like and showme_source=smr, and showmeId and user_id are appended as
     * query parameters. The cookie goes as a header, and the POST has no body.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("action/likeunlike/?showmeId=&like=like&showme_source=smr&user_id=")
    Call<ShowMeLike> postShowMeLike(@Header("Cookie") String sessionCookie, @Query("showmeId") String showmeId, @Query("user_id") String user_id);

    /**
     * Uses the same path and parameters as postShowMeLike but sends DELETE, so the HTTP method
     * alone tells the like and unlike requests apart.
     */
    @DELETE("action/likeunlike/?showmeId=&like=like&showme_source=smr&user_id=")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ShowMeLike> postShowMeUnLike(@Header("Cookie") String sessionCookie, @Query("showmeId") String showmeId, @Query("user_id") String user_id);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "api/user/me/likes", hasBody = true)
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ShowMeLike> postSlideUnLike(@Header("Cookie") String sessionCookie, @Field("showme") String showme, @Field("type") String type);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "api/user/me/likes", hasBody = true)
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ShowMeLike> postSlidesLike(@Header("Cookie") String sessionCookie, @Field("showme") String showme, @Field("type") String type);

    /**
     * POSTs with no body to the same watch path that postWatchAnalitics reaches with PUT, sending
     * only the cookie and the showme id.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("api/showme/{showmeId}/watch")
    Call<ShowMeWatch> setWatchShowme(@Header("Cookie") String sessionCookie, @Path("showmeId") String showmeId);

    /**
     * Page and limit are strings sent exactly as given, so the caller formats the numbers itself.
     * The session value travels as a query parameter in addition to the cookie header.
     */
    @GET("api/user/{userID}/activity")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ActivityData> requestUserActivity(@Header("Cookie") String sessionCookie,
                                           @Path("userID") String userID,
                                           @Query("page") String page, @Query("limit") String limit,
                                           @Query("session") String currentApiSession);

    //************************************* Courses API ******************************************//


    @GET("api/stack/{courseId}")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<CourseDetailsResult> getCourseDetails(@Header("Cookie") String sessionCookie,
                                               @Path("courseId") String courseId);

    /**
     * Sends the cookie plus one query parameter for each entry of options.
     */
    @GET("api/explore/courses")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<CourseResult> requestCourseResult(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> options);

    /**
     * The course endpoints address courses as stacks, and this one lists the stacks of the user
     * whose id fills the path.
     */
    @GET("api/user/{userID}/stacks")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<OtheruserCourses> requestUserCourses(@Header("Cookie") String sessionCookie, @Path("userID") String userID);

    /**
     * Shares the followers path with postCourseFollow: DELETE here removes the follow, and neither
     * request sends a body.
     */
    @DELETE("api/stack/{courseId}/followers/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<CourseUnfollow> deleteCourseUnfollow(@Header("Cookie") String sessionCookie, @Path("courseId") String courseId);

    /**
     * A POST with no body to the same followers path, where deleteCourseUnfollow undoes it.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("api/stack/{courseId}/followers/")
    Call<CourseFollowResult> postCourseFollow(@Header("Cookie") String sessionCookie, @Path("courseId") String courseId);

    /**
     * Like and unlike share the like path, and only the HTTP method differs between this POST and
     * deleteCourseLike.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("api/stack/{courseId}/like/")
    Call<CourseLike> postCourseLike(@Header("Cookie") String sessionCookie, @Path("courseId") String courseId);

    /**
     * Counterpart of postCourseLike, sending DELETE to the same path.
     */
    @DELETE("api/stack/{courseId}/like/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<CourseLike> deleteCourseLike(@Header("Cookie") String sessionCookie, @Path("courseId") String courseId);

    //************************************** Topics API **************************************************//

    @GET("api/topic/{listResponseUrl}/subtopics/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SubTopicList> getSubTopics(@Path("listResponseUrl") String listResponseUrl);

    /**
     * Overloads the one-argument getSubTopics. This version hits subtopicsByLimit, sends the
     * cookie and adds query parameters from options, and the placeholder is named Math and filled
     * by the parameter of the same name.
     */
    @GET("api/topic/{Math}/subtopicsByLimit")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SubTopicList> getSubTopics(@Header("Cookie") String sessionCookie, @Path("Math") String Math, @QueryMap Map<String, String> options);

    /**
     * Takes page, paid and school as separate query parameters and sends no cookie.
     */
    @GET("api/explore/topic/{topic}?&page&paid&school")
    Call<ShowMeExploreList> getShowMeLIstExplore(@Path("topic") String topic, @Query("page") String page, @Query("paid") String paid, @Query("school") String school);

    /**
     * Overloads the method above, with the cookie and an options map in place of the fixed page,
     * paid and school parameters.
     */
    @GET("api/explore/topic/{topic}")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ShowMeExploreList> getShowMeLIstExplore(@Header("Cookie") String sessionCookie, @Path("topic") String topic, @QueryMap Map<String, String> options);

    /**
     * Reads related topics for the segment given, without a cookie or extra parameters.
     */
    @GET("api/topic/{listResponseUrl}/related")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SubTopicList> getSubTopicsRelated(@Path("listResponseUrl") String listResponseUrl);

    /**
     * Uses the same related path as getSubTopicsRelated, but sends the cookie and the entries of
     * options as query parameters.
     */
    @GET("api/topic/{id}/related")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SubTopicList> getReleatedTopics(@Header("Cookie") String sessionCookie, @Path("id") String id, @QueryMap Map<String, String> options);

    /**
     * No parameter names are fixed here, so the search term and any filters come entirely from the
     * query map.
     */
    @GET("api/topic/autocomplete")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SubTopicList> searchTopicsAllSchool(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> query);

    /**
     * Whatever the caller passes as query is sent under the parameter name filter.
     */
    @GET("api/topic/schooltopics")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SubTopicList> getSchoolTopics(@Header("Cookie") String sessionCookie, @Query("filter") String query);

    /**
     * Sends the cookie, with the map entries becoming query parameters.
     */
    @GET("api/topic/maintopics")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SubTopicList> getMainTopics(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> query);

    //********************************************** Explorer >> Topics API ***************************************************//

    @FormUrlEncoded
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("api/log/Premiumfeatures")
    Call<PostPricingData> postPricingInfo(@Header("Cookie") String sessionCookie, @Field("message") String message);

    /**
     * Takes no cookie and no parameters, and maps the reply onto ServicePaidFilter.
     */
    @GET("api/service/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ServicePaidFilter> requestPaidFilter();

    @GET("api/explore/topicbyid/{topicId}")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ShowMeData> requestShowMesWithTopicNew(@Path(value = "topicId", encoded = false) String topicId,
                                                @Header("Cookie") String sessionCookie, @Query("page") String page);

    /**
     * Puts the topic in the explore/topic path where requestShowMesWithTopicNew uses topicbyid,
     * and page is its only query parameter.
     */
    @GET("api/explore/topic/{topicId}")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ShowMeData> requestShowMesWithTopic(@Path("topicId") String topicId, @Header("Cookie") String sessionCookie,
                                             @Query("page") String pageNumber);

    //************************************* User Profile API *********************************************//

    @GET("api/user/{userID}/followers/details?page&limit&session")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UsersList> getUserFollowersList(@Header("Cookie") String sessionCookie, @Path("userID") String userID,
                                         @Query("page") String page, @Query("limit") String limit, @Query("session") String currentSession);

    /**
     * Mirrors getUserFollowersList on the following resource, with the same page, limit and
     * session query parameters.
     */
    @GET("api/user/{userID}/following/details?page&limit&session")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UsersList> getUserFollowingList(@Header("Cookie") String sessionCookie, @Path("userID") String userID,
                                         @Query("page") String page, @Query("limit") String limit, @Query("session") String currentSession);

    /**
     * Follow is a GET with the target id as a query parameter, and unFollowUser differs from it
     * only in the path.
     */
    @GET("action/follow/?id")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserFollow> followUser(@Header("Cookie") String sessionCookie, @Query("id") String id);

    /**
     * Counterpart of followUser, with the same cookie and id parameter.
     */
    @GET("action/unfollow/?id")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserFollow> unFollowUser(@Header("Cookie") String sessionCookie, @Query("id") String id);

    /**
     * Every sign-up value comes from the map and is sent as a query parameter on a GET, with no
     * cookie.
     */
    @GET("action/signup/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserLogin> requestSignUp(@QueryMap Map<String, String> str);

    /**
     * Takes only the email, sent as user_email, with no cookie.
     */
    @GET("action/forgotpassword/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserEdit> requestPasswordReset(@Query("user_email") String email);

    /**
     * Builds its query from a map in the same way as requestSignUp and reads the reply into the
     * same UserLogin model.
     */
    @GET("action/login/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserLogin> requestLogin(@QueryMap Map<String, String> str);

    /**
     * The leading slash makes this path resolve from the host root, and the POST carries user_id
     * as a query parameter with no body.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("/action/GetUserInfoForWebViewPage/?user_id")
    Call<UserProfileResult> requestGetUserInfoProfilePage(@Header("Cookie") String sessionCookie, @Query("user_id") String userId);

    /**
     * Lists the showmes of the user whose id fills the path.
     */
    @GET("api/user/{userID}/showmes")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserShowMeList> requestUserShowMes(@Header("Cookie") String sessionCookie, @Path("userID") String userID);

    /**
     * Each map entry becomes one field of the form body. The next four methods reach the same
     * Saveuser path and differ in HTTP method and in whether values go in the body or the query.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @FormUrlEncoded
    @POST("action/Saveuser/")
    Call<UserEdit> setUserProfile(@Header("Cookie") String sessionCookie, @FieldMap Map<String, String> str);

    /**
     * Sends the password and session as form fields in the body, not in the URL.
     */
    @FormUrlEncoded
    @POST("action/Saveuser/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserEdit> setUserPassword(@Header("Cookie") String sessionCookie, @Field("user_password") String password, @Field("session") String currentSession);

    /**
     * Sends user_email and session as query parameters on a GET.
     */
    @GET("action/Saveuser/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserEdit> setUserEmail(@Header("Cookie") String sessionCookie, @Query("user_email") String email, @Query("session") String currentSession);

    /**
     * Sends user_username and session as query parameters on a GET.
     */
    @GET("action/Saveuser/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserEdit> setUserUsername(@Header("Cookie") String sessionCookie, @Query("user_username") String user_username, @Query("session") String currentSession);

    /**
     * This POST puts every map entry in the query string and sends no body, unlike setUserProfile,
     * which puts its map in a form body.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("action/Saveuser/")
    Call<UserEdit> setUserProfileWithPassword(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> str);

    /**
     * Searches with no cookie, and the reply is read as SearchCourse.
     */
    @GET("api/search/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SearchCourse> requestSearchCourses(@QueryMap Map<String, String> str);

    /**
     * Uses the same search path as requestSearchCourses, but sends the cookie and reads the reply
     * as SearchAllResult.
     */
    @GET("api/search/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SearchAllResult> requestSearchAll(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> str);

    /**
     * Sends only the cookie and maps the reply onto UserSubscription.
     */
    @GET("api/user/me/SubscriptionDeteils")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserSubscription> userSubscription(@Header("Cookie") String sessionCookie);

    /**
     * Sends only the cookie and maps the reply onto UserSettingsInfo.
     */
    @GET("api/user/me/NoticState/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<UserSettingsInfo> getUserSettingsCheck(@Header("Cookie") String sessionCookie);

    /**
     * The four settings are separate form fields, so each call must supply all of them.
     */
    @FormUrlEncoded
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("api/user/me/ChangeNotic/")
    Call<NotificationsChangeData> setUserNotifications(@Header("Cookie") String sessionCookie, @Field("notic_follow") String currentNoticeFollow, @Field("notic_like_showme") String currentNoticeLikeShowme,
                                                       @Field("notic_upload_showme") String currentNoticeUploadShowme, @Field("is_subscribed") String currentIsSubscribed);

    /**
     * Page, limit and session are appended as query parameters, and the cookie is sent as a
     * header.
     */
    @GET("api/user/me/notifications?page&limit&session")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<NotificationData> requestMyNotifications(@Header("Cookie") String sessionCookie,
                                                  @Query("page") String page, @Query("limit") String limit,
                                                  @Query("session") String currentSession);

    //************************************* Other Api *********************************************//

    @GET("api/showme/{id}/convertingProgress")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ShowMeConvert> isConverted(@Header("Cookie") String sessionCookie, @Path("id") String id);

    /**
     * This POST sends the cookie and the map entries as query parameters, with no body.
     */
    @POST("smr/upload20process/format/json/")
    Call<ShowMeConfirmation> confirmUpload(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> str);


    //****************************************** Groups ********************************************//

    @GET("api/user/me/groups")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<GroupsModel> getGearOptionGroupList(@Header("Cookie") String sessionCookie, @Query("showme_id") String showmeId);

    /**
     * Sends the session as a query parameter and no cookie header.
     */
    @GET("api/user/me/grouprecent")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<RecentGroups> getRecentGroups(@Query("session") String session);

    /**
     * Creates a group from the map, whose entries become query parameters of a POST with no body.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("api/group")
    Call<NewGroup> addNewGroup(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> str);

    /**
     * The leading slash resolves this path from the host root, and the id is percent-encoded into
     * the path.
     */
    @GET("/api/group/{id}/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<NewGroup> getGroupCode(@Path(value = "id", encoded = false) String id, @Query("session") String session);

    /**
     * The new title goes as a form field in the body of a PUT.
     */
    @FormUrlEncoded
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @PUT("api/group/{group_id}")
    Call<NewGroup> changeGroupName(@Header("Cookie") String sessionCookie, @Path("group_id") String groupId, @Field("title") String title);

    /**
     * Sends only the cookie and the group id in the path.
     */
    @DELETE("api/group/{group_id}")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<DeleteFromGroup> deleteGroup(@Header("Cookie") String sessionCookie, @Path("group_id") String groupId);

    /**
     * The privacy value goes as a form field of a PUT on the showme, and the reply is read back as
     * ShowMe.
     */
    @FormUrlEncoded
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @PUT("api/showme/{showme_id}")
    Call<ShowMe> changePrivacy(@Header("Cookie") String sessionCookie, @Path("showme_id") String showmeId, @Field("privacy") String privacy);

    /**
     * Root-relative autocomplete search that sends the t, term and group query parameters with the
     * cookie.
     */
    @GET("/api/search/autocomplete")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<AddGroupMember> getSearchedGroupMembers(@Header("Cookie") String sessionCookie, @Query("t") String type, @Query("term") String term, @Query("group") String groupID);

    /**
     * user_id goes in the form body while session stays in the query, and no cookie header is
     * sent.
     */
    @FormUrlEncoded
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("/api/group/{group_id}/users")
    Call<InviteUserToGroup> inviteUser(@Path("group_id") String groupId, @Field("user_id") String userID, @Query("session") String session);

    /**
     * Lists the members of a group, sending the session as a query parameter and no cookie.
     */
    @GET("/api/group/{group_id}/users")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<GroupMemberListModel> getGroupMemberList(@Path("group_id") String groupId, @Query("session") String session);

    /**
     * Both ids fill path segments, and the request sends only the cookie besides.
     */
    @DELETE("api/group/{group_id}/users/{user_id}")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<DeleteMemberFromGroup> deleteMemberFromGroup(@Header("Cookie") String sessionCookie, @Path("group_id") String groupId, @Path("user_id") String user_id);

    /**
     * Has the same path as getShowmesPostDesc apart from the leading slash, which resolves it from
     * the host root.
     */
    @GET("/api/group/{id}/posts/post_desc/0")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<RecentGroupShowMes> getRecentGoupsShowMes(@Path("id") String id, @Query("session") String session);

    /**
     * The five sort methods from here down differ only in the order segment, user, title or post,
     * each ascending or descending. Their trailing 0 segment is fixed, and getGroupMemberPosts
     * puts a member id in that place.
     */
    @GET("api/group/{group_id}/posts/user_asc/0")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<RecentGroupShowMes> getShowmesNameAsc(@Path("group_id") String groupId, @Query("session") String session);

    /**
     * Same as getShowmesNameAsc but with the user_desc order segment.
     */
    @GET("api/group/{group_id}/posts/user_desc/0")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<RecentGroupShowMes> getShowmesNameDesc(@Path("group_id") String groupId, @Query("session") String session);

    /**
     * Uses the title_asc order segment.
     */
    @GET("api/group/{group_id}/posts/title_asc/0")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<RecentGroupShowMes> getShowmesTitleAsc(@Path("group_id") String groupId, @Query("session") String session);

    /**
     * Uses the title_desc order segment.
     */
    @GET("api/group/{group_id}/posts/title_desc/0")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<RecentGroupShowMes> getShowmesTitleDesc(@Path("group_id") String groupId, @Query("session") String session);

    /**
     * Uses the post_asc order segment.
     */
    @GET("api/group/{group_id}/posts/post_asc/0")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<RecentGroupShowMes> getShowmesPostAsc(@Path("group_id") String groupId, @Query("session") String session);

    /**
     * Uses the post_desc order segment with the fixed 0.
     */
    @GET("api/group/{group_id}/posts/post_desc/0")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<RecentGroupShowMes> getShowmesPostDesc(@Path("group_id") String groupId, @Query("session") String session);

    /**
     * Keeps the post_desc order but fills the last segment with member_id instead of the fixed 0.
     */
    @GET("api/group/{group_id}/posts/post_desc/{member_id}")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<RecentGroupShowMes> getGroupMemberPosts(@Path("group_id") String groupId, @Path("member_id") String member_id, @Query("session") String session);

    /**
     * The hash fills the path and action goes as a form field, with no cookie or session.
     */
    @PUT("api/group/confirm/{hash}/")
    @FormUrlEncoded
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<GroupInvitationActionModel> groupInvitationAction(@Path("hash") String hash, @Field("action") String action);

    /**
     * Carries v=2 fixed in the path, so the reply is always requested in that form and read as
     * ChooseShowme.
     */
    @GET("api/user/me/showmes?v=2")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ChooseShowme> getMyShowmes(@Header("Cookie") String sessionCookie);

    /**
     * Reaches the same groups resource as getGearOptionGroupList, with a trailing slash and
     * without the showme_id parameter.
     */
    @GET("api/user/me/groups/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<GroupsModel> getMyGroups(@Header("Cookie") String sessionCookie);

    /**
     * The map entries become query parameters of a POST with no body.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("api/group/join")
    Call<JoinGroup> joinGroup(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> str);

    /**
     * Adds the showme whose id goes as the showme_id form field to the group given in the path.
     */
    @POST("api/group/{groupId}/posts")
    @FormUrlEncoded
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ChooseExistingShowme> chooseExistingShowme(@Header("Cookie") String sessionCookie, @Path("groupId") String groupId, @Field("showme_id") String showmeId);

    /**
     * Both the group id and the showme id fill path segments.
     */
    @DELETE("api/group/{groupId}/posts/{showmeId}/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<DeleteShowmeFromGroup> deleteShowMeFromGroup(@Header("Cookie") String sessionCookie, @Path("groupId") String groupId, @Path("showmeId") String showmeId);

    /**
     * Sends all five values as separate query parameters along with the cookie.
     */
    @GET("api/search")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<SearchShowmeNames> getSearchedShowmeNames(@Header("Cookie") String sessionCookie, @Query("q") String q, @Query("t") String type, @Query("v") String v, @Query("page") String page, @Query("school") String school);

    /**
     * Page and school are the only query parameters, and the topic segment fills the path.
     */
    @GET("api/explore/topic/{listResponseUrl}/showmes")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<ShowMeList> getShowMeList(@Header("Cookie") String sessionCookie, @Path("listResponseUrl") String listResponseUrl,
                                   @Query("page") String page, @Query("school") String school);

    /**
     * Sends the cookie and one query parameter for each entry of options.
     */
    @GET("api/explore/recommended/mostViewedShowMes")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<MostViewedShowmes> getMostViewed(@Header("Cookie") String sessionCookie, @QueryMap Map<String, String> options);

    /**
     * The reply is a bare JSON array, so the body type is List<SearchTopic> rather than a wrapper
     * model, and term is the only value sent.
     */
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    @POST("tagsautocomplete.php?term")
    Call<List<SearchTopic>> searchTopics(@Query("term") String query);

    /**
     * Reads api/user/me/ once more, this time converting the reply into IsPremiumUser.
     */
    @GET("api/user/me/")
    @Headers("User-Agent: ShowMe/8.0.0 (android; version 6.0; Scale/2.00)")
    Call<IsPremiumUser> getDataIsPremium(@Header("Cookie") String sessionCookie);


}
