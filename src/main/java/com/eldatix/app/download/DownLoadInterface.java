/*
 * Retrofit service with two GET calls that each take their full address per call: one streams a
 * package file, one fetches version data as UpdateMode.
 */
package com.eldatix.app.download;

import com.eldatix.app.version.UpdateMode;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 递交更新请求,下载文件
 */

public interface DownLoadInterface {

    @GET
    @Streaming
    @Headers("Content-Type: application/vnd.android.package-archive")
    Observable<ResponseBody> download(@Url String url);

    @GET
    Observable<UpdateMode> checkVersion(@Url String url);


}
