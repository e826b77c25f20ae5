/*
 * Declares the app's HTTP endpoints for Retrofit. Retrofit builds an implementation in which each
 * method returns an RxJava 1 Observable, and the request is sent only when that Observable is
 * subscribed. Relative paths resolve against the base URL given when the service is built. Paths
 * with a leading slash resolve against the host root. Absolute URLs and @Url arguments bypass the
 * base path entirely. Response bodies are converted into the mode classes, except updateCheckTime,
 * which returns the raw body. Several methods share one server path and differ only in how the
 * reply is parsed.
 */
package com.eldatix.app.rxandroid;

import com.eldatix.app.helper.weather.Weather;
import com.eldatix.app.helper.weather.XmlRoot;
import com.eldatix.app.mode.AdMode;
import com.eldatix.app.mode.AllCountryMode;
import com.eldatix.app.mode.AllDyhListMode;
import com.eldatix.app.mode.BannerMode;
import com.eldatix.app.mode.BaoliaoDetail;
import com.eldatix.app.mode.BaoliaoMode;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.BiaoliaoListMode;
import com.eldatix.app.mode.CodesMode;
import com.eldatix.app.mode.CollectionMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.CommentListBean;
import com.eldatix.app.mode.CommentMode;
import com.eldatix.app.mode.DyhRecommandMode;
import com.eldatix.app.mode.ExerciseMode;
import com.eldatix.app.mode.ImportNewsMode;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.mode.Md5Mode;
import com.eldatix.app.mode.MessageMode;
import com.eldatix.app.mode.MorePhotoMode;
import com.eldatix.app.mode.MyinfoMode;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.NewsComment;
import com.eldatix.app.mode.NewsMode;
import com.eldatix.app.mode.RecommentGoodsMode;
import com.eldatix.app.mode.ScoreListMode;
import com.eldatix.app.mode.ScoreMode;
import com.eldatix.app.mode.ScoreRecordMode;
import com.eldatix.app.mode.SearchMode;
import com.eldatix.app.mode.SearchQiYiMode;
import com.eldatix.app.mode.ServiceMode;
import com.eldatix.app.mode.SubscriptionMode;
import com.eldatix.app.mode.TalkDetailMode;
import com.eldatix.app.mode.TalkNews;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.mode.VisualMode;
import com.eldatix.app.mode.WeatherQuality;
import com.eldatix.app.rxandroid.response.PlistaMode;
import com.eldatix.app.rxandroid.response.UploadResopnse;
import com.eldatix.app.version.UpdateMode;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface NetInterface {
    /**
     * Retrofit URL-encodes the index into the path segment. If version is null, the v query
     * parameter is left out rather than sent empty.
     */
    @GET("d/js/class/{index}")
    Observable<BannerMode> loadBanner(@Path("index") String index, @Query("v") String version);

    @GET("newsclasslist.html")
    Observable<List<Column>> getColumn();

    @GET("newsclasslist_1.html")
    Observable<List<Column>> getColumn1();

    @GET("newsclasslist_2.html")
    Observable<List<Column>> getColumn2();

    @GET("enterprise.html")
    Observable<List<Column>> getColumn3();

    @GET("activity/{index}")
    Observable<ExerciseMode> loadExercise(@Path("index") String index);

    /**
     * Each argument fills one path segment. A value containing a slash has the slash encoded, so
     * it stays inside its segment.
     */
    @GET("{class}/{column}/{index}")
    Observable<NewsMode> loadNews(@Path("class") String clazz, @Path("column") String column, @Path("index") String index);

    /**
     * This overload puts the whole relative path in one encoded segment. For example, "a/b" is
     * sent as "a%2Fb", so multi-level paths belong in the three-argument form.
     */
    @GET("{index}")
    Observable<NewsMode> loadNews(@Path("index") String index);

    @GET("ad/index.json")
    Observable<AdMode> loadAD();

    @GET("downapp/manager/controlShow.json")
    Observable<Object> controlShow();

    /**
     * countIp below calls this same ViewClick path with a query map. Only the type the reply is
     * parsed into differs.
     */
    @GET("e/public/ViewClick")
    Observable<NewsComment> commentNums(@QueryMap Map<String, String> map);

    @GET("e/public/digg")
    Observable<BaseResponse> star(@QueryMap Map<String, String> map);


    /**
     * This POST declares no body parameter, so Retrofit sends an empty request body.
     */
    @POST("{index}")
    Observable<NewsMode> getZhuanTi(@Path("index") String index);


    @GET("e/public/onclick")
    Observable<BaseResponse> countPv(@QueryMap Map<String, String> map);


    @GET("e/public/ViewClick")
    Observable<BaseResponse> countIp(@QueryMap Map<String, String> map);//ip统计

    @GET("api/get_pl.php")
    Observable<CommentListBean> getMyComment(@QueryMap Map<String, String> map);//获取我的评论

    @GET("interlocution/recommendation/{index}")
    Observable<List<TalkNews>> loadTalkNews(@Path("index") String index);

    @FormUrlEncoded
    @POST("e/member/clientGetDyhList.php")
    Observable<SubscriptionMode> getSubcription(@FieldMap Map<String, String> map);

    @GET("interlocution/recommendation/{class}/{index}")
    Observable<TalkDetailMode> loadTalkDetail(@Path("class") String clazz, @Path("index") String index);


    @FormUrlEncoded
    @POST("e/member/fava_do.php")
    Observable<CollectionMode> dealCollection(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("e/member/msg_do.php")
    Observable<MessageMode> dealMessage(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("e/member/set_do.php")
    Observable<LoginMode> modifyInfo(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("e/member/sendgetpassword2.php")
    Observable<BaseResponse> forgetPWDCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("e/member/getpassword_do.php")
    Observable<BaseResponse> forgetPassword(@FieldMap Map<String, String> map);

    /**
     * This is the same msg_do.php path that dealMessage posts to. Here it is read with GET, and
     * the parameters travel as query strings.
     */
    @GET("e/member/msg_do.php")
    Observable<MyinfoMode> loadMyInfo(@Query("enews") String enews, @Query("username") String username);

    @GET("e/member/other_pics.php")
    Observable<MorePhotoMode> loadmorepic();

    @FormUrlEncoded
    @POST("e/member/upload_userpic.php")
    Observable<BaseResponse> modifyUserpic(@FieldMap Map<String, String> map);

    @POST("e/member/getuserinfo_do.php")
    Observable<LoginMode> loadUserInfo();

    @GET("api/get_new_list.php")
    Observable<ImportNewsMode> loadImportNews();


    @GET("api/baoliao_get.php")
    Observable<BaoliaoMode> loadBaoliao();

    /**
     * The url argument replaces the annotated path: an absolute value is used as is, and a
     * relative one resolves against the base URL. The page number is appended as a query
     * parameter.
     */
    @GET
    Observable<BiaoliaoListMode> loadBaoliaoList(@Url String url, @Query("page") int page);

    @GET("BatchDataController/home")
    Observable<WeatherQuality> getWeatherQuality();

    @GET("api/baoliao_show.php")
    Observable<BaoliaoDetail> getBaoliaoDetail(@Query("id") String newsId);

    /**
     * Because of the leading slash, this path resolves from the host root and drops any path part
     * of the base URL.
     */
    @FormUrlEncoded
    @POST("/api/baoliao_upload.php")
    Observable<BaseResponse> submitBaoliao(@FieldMap Map<String, String> map);


    /**
     * The absolute URL overrides the base URL, so this request goes to a different host from the
     * app's server.
     */
    @ResponseFormat("xml")
    @GET("http://mobile.weather.com.cn/js/citylist.xml")
    Observable<XmlRoot> getCityList();


    /**
     * The caller supplies the full weather URL for each request.
     */
    @GET
    Observable<Weather> getCityWeather(@Url String weatherUrl);

    @FormUrlEncoded
    @POST("e/member/getDyhList.php")
    Observable<UserFollowListMode> recommandNumList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("e/member/getUserDyh.php")
    Observable<UserFollowListMode> getUserSubcription(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("e/member/share.php")
    Observable<BaseResponse> sharecallback(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/get_dailytasks.php")
    Observable<ScoreListMode> get_myscore(@FieldMap Map<String, String> par);

    @FormUrlEncoded
    @POST("api/mybaoliao.php")
    Observable<VisualMode> getMyST(@FieldMap Map<String, String> map);//献言建策

    @GET("{class}/{type}/{index}")
    Observable<VisualMode> loadVisual(@Path("class") String clazz, @Path("type") String type, @Path("index") String index);


    /**
     * loadScore below posts to the same getuserfen.php. Each method parses the reply into its own
     * type, so the fields sent decide which shape the server returns.
     */
    @FormUrlEncoded
    @POST("e/member/getuserfen.php")
    Observable<ScoreRecordMode> loadScores(@FieldMap Map<String, String> map);//我的积分跳转到积分获得纪录


    @FormUrlEncoded
    @POST("e/member/getuserfen.php")
    Observable<ScoreMode> loadScore(@FieldMap Map<String, String> map);//我的积分


    @FormUrlEncoded
    @POST("e/member/interlocution_do.php")
    Observable<BaseResponse> askQuestion(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("e/member/searchnews.php")
    Observable<SearchMode> searchNews(@FieldMap Map<String, String> params);//搜索新闻


    @FormUrlEncoded
    @POST("e/member/doaction.php")
    Observable<LoginMode> doAction(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("api/info_action.php")
    Observable<BaseResponse> deletedMyData(@FieldMap Map<String, String> params);//删除我的评论或者我的关注


    @FormUrlEncoded
    @POST("e/member/send2.php")
    Observable<CodesMode> sendCode(@FieldMap Map<String, String> params);//获取验证码


    @FormUrlEncoded
    @POST("e/member/connect_do.php")
    Observable<LoginMode> isBindToShangyou(@FieldMap Map<String, String> params);


    /**
     * getDyh posts to the same path without a leading slash. The two therefore resolve to
     * different URLs whenever the base URL has a path component.
     */
    @FormUrlEncoded
    @POST("/api/get_syhclassifylist.php")
    Observable<AllCountryMode> getCounty(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/get_syhclassifylist.php")
    Observable<AllDyhListMode> getDyh(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("e/pl/doaction.php")
    Observable<CommentMode> comment(@FieldMap Map<String, String> params);


    @Multipart
    @POST("api/post_shangyouquan_image.php")
    Observable<UploadResopnse> uploadImg(@PartMap Map<String, RequestBody> map,
                                         @Part List<MultipartBody.Part> parts);


    /**
     * The caller passes the full version-check URL, so the endpoint can differ from the base URL.
     */
    @GET
    Observable<UpdateMode> checkVersion(@Url String url);

    @FormUrlEncoded
    @POST("e/member/openclient.php")
    Observable<NewsMode> openClient(@FieldMap Map<String, String> params);


    /**
     * followList below posts to this same dyh_do.php, with the same response type.
     */
    @FormUrlEncoded
    @POST("e/member/dyh_do.php")
    Observable<BaseResponse> followSubscription(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("e/member/dyh_do.php")
    Observable<BaseResponse> followList(@FieldMap Map<String, String> params);


    /**
     * Because of the leading slash, this resolves from the host root. As a POST with no
     * parameters, it sends an empty body.
     */
    @POST("/api/get_recommendgoods.php")
    Observable<RecommentGoodsMode> recommandGoods();

    /**
     * This absolute URL points at an outside recommendation host. The query map supplies all
     * parameters, and null keys or values make Retrofit throw.
     */
    @GET("https://farm-cn.plista.com/recommendation")
    Observable<List<PlistaMode>> getPlistaAd(@QueryMap Map<String, String> params);


    /**
     * The caller supplies the full URL for the list.
     */
    @GET
    Observable<ServiceMode> getQyList(@Url String url);

    @GET("api/get_syhinfo.php")
    Observable<DyhRecommandMode> getRecommandDyh(@QueryMap Map<String, String> params);


    @GET("api/get_float_btn.php")
    Observable<News> getFabNews();


    /**
     * This is the same searchnews.php as searchNews. The reply is parsed as an enterprise search
     * result, so the form fields must ask the server for that kind.
     */
    @FormUrlEncoded
    @POST("e/member/searchnews.php")
    Observable<SearchQiYiMode> searchQiYe(@FieldMap Map<String, String> params);//搜索企业

    /**
     * The raw ResponseBody skips conversion. The subscriber reads it and must close it to release
     * the connection.
     */
    @FormUrlEncoded
    @POST("e/member/updateDyhTime.php")
    Observable<ResponseBody> updateCheckTime(@FieldMap Map<String, String> params);

    /**
     * The index is placed as one encoded path segment under api/versions.
     */
    @GET("api/versions/{index}")
    Observable<Md5Mode> getApkMd5(@Path("index") String index);

}
