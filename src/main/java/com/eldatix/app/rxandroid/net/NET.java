/*
 * Sends the question-list and question-submit requests through Retrofit and RxJava. getInstance
 * returns a shared instance, created on first use. Each call builds a fresh OkHttp client and
 * Retrofit service through create, attaching NetUtils' cookie jar when one exists so the login
 * cookies go with the request. The request runs on a new thread, and the result reaches the
 * caller's Subscriber on the Android main thread.
 */
package com.eldatix.app.rxandroid.net;

import com.eldatix.app.mode.CodesMode;
import com.eldatix.app.mode.QuestionMode;
import com.eldatix.app.rxandroid.NetUtils;

import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 问政的网络请求
 */
public class NET {

    //与 NetUtils 同一主机，登录的 cookie 属于它
    private static final String BASE_URL = "http://www.newsportal.example/";

    private static NET mInstance;

    public static NET getInstance() {
        if (mInstance == null) {
            mInstance = new NET();
        }
        return mInstance;
    }

    private QuestionInterface create() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // If NetUtils has not set its cookie manager yet, the request goes out without cookies.
        if (NetUtils.cookieManager != null) {
            builder.cookieJar(NetUtils.cookieManager);//带上登录状态
        }
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(QuestionInterface.class);
    }

    /**
     * 问政列表
     *
     * @param type 1 不平常 2 难办事 3 被感动
     * @param isMe 1 只看我的
     * @param page 页码，从 1 开始
     */
    public void getQuestions(int type, int isMe, int page, Subscriber subscriber) {
        // subscribeOn puts the request on a new thread and observeOn moves the results to the main
        // thread, whichever order the two are written in.
        create().getQuestions(type, isMe, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 提交问政
     */
    public void submitQuestion(Map<String, String> map, Subscriber subscriber) {
        create().submitQuestion(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * Paths are relative to BASE_URL, which ends in a slash as Retrofit requires.
     */
    interface QuestionInterface {

        @GET("api/get_questions.php")
        Observable<QuestionMode> getQuestions(@Query("type") int type, @Query("isme") int isMe, @Query("page") int page);

        @FormUrlEncoded
        @POST("api/question_upload.php")
        Observable<CodesMode> submitQuestion(@FieldMap Map<String, String> map);
    }
}
