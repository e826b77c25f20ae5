/*
 * Wraps the app's server endpoints as static methods built on Retrofit and RxJava 1. Each request
 * method first calls initRxAndroid, which rebuilds the OkHttp client and Retrofit instance for a
 * base URL. It then creates a NetInterface proxy, calls one endpoint and subscribes the caller's
 * Subscriber. getInstance must have run before any request, because the build reads the stored
 * Context to get the WebView user agent and uses the CookieManager created there as the cookie
 * jar. The HTTP call runs on a new thread, and results reach the Subscriber on the Android main
 * thread.
 */
package com.eldatix.app.rxandroid;

import android.content.Context;
import android.webkit.WebView;

import com.eldatix.app.common.AppConfig;
import com.eldatix.app.utils.LogUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Request methods are all static. What they depend on are the side effects of getInstance, which
 * stores the Context and creates the CookieManager, not any instance field.
 */
public class NetUtils {


    /**
     * Default base URL for the requests. loadNews, getZhuanTi, modifyUserpic and getWeatherQuality
     * pass a different base to initRxAndroid instead. The field is package-visible and not final,
     * so code in the same package can change the host for every later call.
     */
    static String baseurl = "http://www.newsportal.example";



    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    static NetUtils mInstance;
    /**
     * Overwritten by every initRxAndroid call that builds without an exception. Each request
     * method reads it right after that call, so a request normally uses the base URL it just
     * passed.
     */
    static Retrofit retrofit;
    /**
     * Context from the most recent getInstance call. initRxAndroid builds a WebView from it to
     * read the default user-agent string.
     */
    static Context mContext;
    /**
     * Created only once, with the Context of the first getInstance call. It is installed as the
     * cookie jar of every rebuilt OkHttpClient, so cookies carry over between requests even though
     * each request gets a brand-new client.
     */
    public static CookieManager cookieManager;

    /**
     * Stores the given Context on every call, even when the singleton already exists, so the
     * latest caller's Context is the one used for the user-agent WebView. The CookieManager is
     * created only alongside the singleton and keeps the first Context it was given.
     */
    public static NetUtils getInstance(Context context) {

        mContext = context;

        if (mInstance == null) {
            mInstance = new NetUtils();
            cookieManager = new CookieManager(context);
        }

        return mInstance;
    }



    /**
     * Builds a fresh OkHttpClient and Retrofit for baseUrl and stores the result in the static
     * retrofit field. It reads mContext and cookieManager, so getInstance must come first. It runs
     * synchronously on the thread that called the request method, before the Observable exists,
     * not on the Rx worker thread.
     */
    private static void initRxAndroid(String baseUrl) {

        // Any exception during the build is only logged, for example Retrofit rejecting a base URL
        // whose path does not end in '/'. In that case retrofit keeps its previous instance, or
        // null before the first successful build. The request that follows then goes to the
        // previous base URL or throws a NullPointerException.
        try {

            // The header value is the platform WebView's default user-agent string with
            // AppConfig.CUSTOM_USERAGENT appended. It is computed once per build and captured by
            // the interceptor below for every request made with this client.
            final String user_agent = new WebView(mContext).getSettings().getUserAgentString() +
                    AppConfig.CUSTOM_USERAGENT;

            // Lines produced by the logging interceptor are passed to HttpLooger. At level BODY,
            // request and response headers and full bodies are logged.
            HttpLoggingInterceptor mInterceptor = new HttpLoggingInterceptor(new HttpLooger());
            mInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Has two interceptor stages. The application interceptor rewrites each request once,
            // before OkHttp's own processing. The network interceptor runs later, so its log shows
            // the rewritten request together with headers OkHttp adds itself.
            OkHttpClient mClient = new OkHttpClient.Builder()
                    .cookieJar(cookieManager)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The request exactly as Retrofit produced it, before the headers
                            // below are added.
                            Request originalRequest = chain.request();

                            // FORCE_NETWORK makes OkHttp ignore any response cache and always
                            // contact the server for this request.
                            Request.Builder builder = originalRequest.newBuilder().cacheControl(CacheControl.FORCE_NETWORK);

                            // addHeader appends rather than replaces, so these three values sit
                            // alongside any same-named header already on the request.
                            builder.addHeader("User-Agent", user_agent);
                            builder.addHeader("Accept", "application/json");
                            builder.addHeader("Content-Type", "application/json");
                            // Sets the original method and body again. newBuilder already copied
                            // them, so the rewritten request keeps the same verb and payload.
                            builder.method(originalRequest.method(), originalRequest.body());

                            // Logs the pre-rewrite request, its method and URL among others,
                            // through LogUtils's error log on every call.
                            LogUtils.getInstace().showEorrLog("originalRequest==" + originalRequest.toString());
                            Request request = builder.build();

                            // Passes the rewritten request down the chain and returns the server's
                            // response unchanged.
                            return chain.proceed(request);
                        }
                    })
                    .addNetworkInterceptor(mInterceptor)
                    .build();


            // Retrofit resolves endpoint paths against baseUrl and sends them through mClient.
            // Bodies are converted by JsonOrXmlConverterFactory. RxJavaCallAdapterFactory lets
            // interface methods return RxJava Observables, and those Observables perform the HTTP
            // call when subscribed.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mClient)
                    .addConverterFactory(JsonOrXmlConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

        } catch (Exception e) {

            // Logs the literal prefix plus the exception's toString. Nothing is rethrown, so the
            // calling request method goes on with whatever retrofit already held.
            LogUtils.getInstace().showEorrLog("初始化网络操作" + e.toString());

        }
    }

    /**
     * 打开客户端
     *
     * @param map
     * @param subscriber
     */
    public static void openClient(Map<String, String> map, Subscriber subscriber) {

        // Every request method below repeats this pattern: rebuild for a base URL, create a
        // NetInterface proxy, call one endpoint with the arguments, subscribe. Here the map is
        // passed unchanged to NetInterface.openClient.
        initRxAndroid(baseurl);

        // subscribeOn(Schedulers.newThread()) makes the HTTP call run on a newly created thread
        // for each subscription. Its position in the chain does not change that.
        // observeOn(AndroidSchedulers.mainThread()) delivers onNext, onCompleted and onError to
        // the Subscriber on the main thread. Subscribing starts the request immediately.
        retrofit.create(NetInterface.class).openClient(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 加载重要新闻
     *
     * @param subscriber
     */
    public static void loadImportNews(Subscriber subscriber) {

        // Sends no arguments; uses the default base URL.
        initRxAndroid(baseurl);


        retrofit.create(NetInterface.class).loadImportNews()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 加载单条新闻
     * @param baseurl
     * @param id
     * @param subscriber
     */
    public static void loadNews(String baseurl,String id, Subscriber subscriber) {

        // The baseurl parameter shadows the static field of the same name, so this request goes to
        // the caller's host. That value must pass Retrofit's base-URL check, or the previously
        // built instance is used.
        initRxAndroid(baseurl);

        retrofit.create(NetInterface.class).loadNews(id)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 加载banner广告
     *
     * @param appname
     * @param subscriber
     */
    public static void loadBanner(String appname, Subscriber subscriber) {

        initRxAndroid(baseurl);


        // The second argument is System.currentTimeMillis() turned into a decimal string, so every
        // call sends a different value; 1234567 ms, for example, becomes "1234567".
        retrofit.create(NetInterface.class).loadBanner(appname,System.currentTimeMillis()+"")

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 加载谈一谈title
     *
     * @param subscriber
     */
    public static void loadTalkNews(String menutalk, Subscriber subscriber) {

        initRxAndroid(baseurl);


        // menutalk is passed through as-is on the default base URL.
        retrofit.create(NetInterface.class).loadTalkNews(menutalk)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 加载单个话题查看更多
     *
     * @param issue_id
     * @param subscriber
     */
    public static void loadTalkDetail(String path, String issue_id, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Both path and issue_id go to the endpoint, while the client is still built on the
        // default base URL.
        retrofit.create(NetInterface.class).loadTalkDetail(path, issue_id)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 加载画报
     *
     * @param subscriber
     */
    public static void loadExercise(String index, Subscriber subscriber) {

        initRxAndroid(baseurl);


        // index is passed as a string, unchanged.
        retrofit.create(NetInterface.class).loadExercise(index)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取画报
     * @param clazz
     * @param type
     * @param subscriber
     */
    public static void loadVisual(String clazz, String type,String index,Subscriber subscriber) {

        initRxAndroid(baseurl);

        // Arguments are passed in the order clazz, type, index.
        retrofit.create(NetInterface.class).loadVisual(clazz, type,index)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }




    /**
     * 版本更新
     * @param url
     * @param subscriber
     */
    public static void checkVersion(String url,Subscriber subscriber) {

        // The url argument goes to the endpoint, while the client itself is built on the default
        // base URL.
        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).checkVersion(url)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 加载隐藏启动页
     * @param subscriber
     */
    public static void loadAD(Subscriber subscriber) {

        initRxAndroid(baseurl);
        // No arguments are sent; the Subscriber receives whatever the endpoint returns.
        retrofit.create(NetInterface.class).loadAD()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * Passes enews and username to NetInterface.loadMyInfo in that order, on the default base URL.
     */
    public static void loadMyInfo(String enews, String username,Subscriber subscriber) {

        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).loadMyInfo(enews,username)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 获取我的积分和等级
     * @param subscriber
     */
    public static void loadScore(Map<String, String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);

        // The map is forwarded to NetInterface.loadScore as-is.
        retrofit.create(NetInterface.class).loadScore(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取积分等级列表
     * @param subscriber
     */
    public static void loadScores(Map<String, String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);

        // Same pattern as loadScore, but it calls loadScores.
        retrofit.create(NetInterface.class).loadScores(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 执行动作 如签到 登录
     * @param map
     * @param subscriber
     */
    public static void doAction(Map<String, String> map,Subscriber subscriber) {
        initRxAndroid(baseurl);
        // The map is forwarded unchanged, so it must contain whatever the specific action needs.
        retrofit.create(NetInterface.class).doAction(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }



    /**
     * 是否绑定尚游账号
     * @param subscriber
     */
    public static void isBindToShangyou( Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);

        // The map is forwarded unchanged to isBindToShangyou.
        retrofit.create(NetInterface.class).isBindToShangyou(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 发送验证码
     * @param map
     * @param subscriber
     */
    public static void sendCode(Map<String, String> map, Subscriber subscriber) {
        initRxAndroid(baseurl);
        // The map is forwarded unchanged to sendCode.
        retrofit.create(NetInterface.class).sendCode(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 修改资料
     * @param map
     * @param subscriber
     */
    public static void modifyInfo(Map<String, String> map, Subscriber subscriber) {
        initRxAndroid(baseurl);
        // The map is forwarded unchanged to modifyInfo.
        retrofit.create(NetInterface.class).modifyInfo(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 修改用户头像
     * @param map
     * @param subscriber
     */
    public static void modifyUserpic(String path,Map<String, String> map, Subscriber subscriber) {
        // Unlike its neighbours, path is used as the base URL of the rebuilt client, not as an
        // endpoint argument. The map is the only data passed to NetInterface.modifyUserpic.
        initRxAndroid(path);
        retrofit.create(NetInterface.class).modifyUserpic(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 忘记密码
     * @param map
     * @param subscriber
     */
    public static void forgetPWD(Map<String, String> map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Calls NetInterface.forgetPassword; the public method name differs from the endpoint
        // method it uses.
        retrofit.create(NetInterface.class).forgetPassword(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 忘记密码后获取验证码
     * @param map
     * @param subscriber
     */
    public static void forgetPWDCode(Map<String, String> map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to forgetPWDCode.
        retrofit.create(NetInterface.class).forgetPWDCode(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }




    /**
     * 收藏操作
     * @param map
     * @param subscriber
     */
    public static void dealCollection(Map<String, String> map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to dealCollection.
        retrofit.create(NetInterface.class).dealCollection(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 消息数操作
     * @param map
     * @param subscriber
     */
    public static void dealMessage(Map<String, String> map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to dealMessage.
        retrofit.create(NetInterface.class).dealMessage(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 加载推荐商品
     * @param subscriber
     */
    public static void recommanGoods( Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Calls NetInterface.recommandGoods, spelled differently from this method's name, with no
        // arguments.
        retrofit.create(NetInterface.class).recommandGoods()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 加载用户信息
     * @param subscriber
     */
    public static void loadUserInfo(  Subscriber subscriber) {

        initRxAndroid(baseurl);
        // No arguments; uses the default base URL.
        retrofit.create(NetInterface.class).loadUserInfo()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * Forwards the map to NetInterface.star on the default base URL.
     */
    public static void star(Map<String,String> map,  Subscriber subscriber) {

        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).star(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 我要管端口
     * @param map
     * @param subscriber
     */
    public static void askQuestion(Map<String,String> map,  Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to askQuestion.
        retrofit.create(NetInterface.class).askQuestion(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取专题
     * @param path
     * @param subscriber
     */
    public static void getZhuanTi(String baseurl,String path,  Subscriber subscriber) {

        // As in loadNews, the baseurl parameter shadows the static field, so the caller chooses
        // the host and path is the endpoint argument.
        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).getZhuanTi(path)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取专栏
     * @param subscriber
     */
    public static void getColumn(Subscriber subscriber) {

        initRxAndroid(baseurl);
        // getColumn and the numbered variants below differ only in which NetInterface method they
        // call.
        retrofit.create(NetInterface.class).getColumn()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * Calls getColumn1 with no arguments on the default base URL.
     */
    public static void getColumn1(Subscriber subscriber) {

        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).getColumn1()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * Calls getColumn2 with no arguments on the default base URL.
     */
    public static void getColumn2(Subscriber subscriber) {

        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).getColumn2()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }
    /**
     * Calls getColumn3 with no arguments on the default base URL.
     */
    public static void getColumn3(Subscriber subscriber) {

        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).getColumn3()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 搜索资讯
     * @param map
     * @param subscriber
     */
    public static void searchNews(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to searchNews.
        retrofit.create(NetInterface.class).searchNews(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }



    /**
     * 搜索企业
     * @param map
     * @param subscriber
     */
    public static void searchQiYe(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to searchQiYe.
        retrofit.create(NetInterface.class).searchQiYe(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 统计pv
     * @param map
     * @param subscriber
     */
    public static void conPv(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Calls NetInterface.countPv; the public name is shortened.
        retrofit.create(NetInterface.class).countPv(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 统计ip
     * @param map
     * @param subscriber
     */
    public static void conIp(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Calls NetInterface.countIp; the public name is shortened.
        retrofit.create(NetInterface.class).countIp(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 提交评论
     * @param map
     * @param subscriber
     */
    public static void comment(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to comment.
        retrofit.create(NetInterface.class).comment(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取评论数量
     * @param map
     * @param subscriber
     */
    public static void commentNums(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to commentNums.
        retrofit.create(NetInterface.class).commentNums(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 加载多图片
     * @param subscriber
     */
    public static void loadmorepic(Subscriber subscriber) {

        initRxAndroid(baseurl);
        // No arguments; uses the default base URL.
        retrofit.create(NetInterface.class).loadmorepic()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 分享结果回传
     * @param map
     * @param subscriber
     */
    public static void sharecallback(Map<String,String> map,Subscriber subscriber) {

        // Removes, in place, every entry whose value is null. values() is a live view, so the
        // caller's own map loses those keys, and a read-only map makes this line throw before any
        // request is made. Example: {id=null, classid=null, type=1} is sent as {type=1}.
        map.values().removeAll(Collections.singleton(null));//邀请、电子报等分享没有id/classid
        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).sharecallback(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取订阅
     * @param map
     * @param subscriber
     */
    public static void getSubcription(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to getSubcription.
        retrofit.create(NetInterface.class).getSubcription(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 查询用户订阅
     *
     * @param map
     * @param subscriber
     */
    public static void getUserSubcription(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to getUserSubcription.
        retrofit.create(NetInterface.class).getUserSubcription(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 我的订阅
     * @param map
     * @param subscriber
     */
    public static void followSubscription(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to followSubscription.
        retrofit.create(NetInterface.class).followSubscription(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 我的订阅列表
     * @param map
     * @param subscriber
     */
    public static void followSubscriptionList(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Calls NetInterface.followList; the public name is longer than the endpoint's.
        retrofit.create(NetInterface.class).followList(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 更新uid的未读信息
     * @param map
     * @param subscriber
     */
    public static void updateCheckTime(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to updateCheckTime.
        retrofit.create(NetInterface.class).updateCheckTime(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 获取推荐订阅列表
     * @param map
     * @param subscriber
     */
    public static void recommandlist(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Calls NetInterface.recommandNumList.
        retrofit.create(NetInterface.class).recommandNumList(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 提交爆料
     * @param map
     * @param subscriber
     */
    public static void submitBaoliao(Map<String,String> map,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to submitBaoliao.
        retrofit.create(NetInterface.class).submitBaoliao(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 提交爆料图片
     * @param map
     * @param part
     * @param subscriber
     */
    public static void uploadImage(Map<String, RequestBody> map,List<MultipartBody.Part> part, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Text fields arrive already wrapped as RequestBody values, and files as a list of
        // multipart parts. Both are passed unchanged to NetInterface.uploadImg.
        retrofit.create(NetInterface.class).uploadImg(map,part)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 加载爆料信息
     *
     * @param subscriber
     */
    public static void loadBaoliao(Subscriber subscriber) {

        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).loadBaoliao()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取爆料资讯
     *
     * @param subscriber
     */
    public static void loadBaoliaoList(String path, int page, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // path and the int page number are passed separately, unchanged.
        retrofit.create(NetInterface.class).loadBaoliaoList(path, page)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 获取apk的MD5值
     *
     * @param path
     * @param subscriber
     */
    public static void getApkMd5(String path, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // path is passed as the endpoint argument, not used as a base URL.
        retrofit.create(NetInterface.class).getApkMd5(path)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 获取企业资讯
     *
     * @param subscriber
     */
    public static void getQYList(String path, int page, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Builds an absolute URL from the fixed site host, the caller's path and "&page=" plus the
        // page number. path must therefore already contain a query string: path
        // "list.php?classid=5" with page 2 ends as "list.php?classid=5&page=2". The host is
        // written here separately from the baseurl field, so changing one leaves the other as it
        // is.
        retrofit.create(NetInterface.class).getQyList("http://www.newsportal.example/" + path + "&page=" + page)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取plistaAD
     *
     * @param subscriber
     */
    public static void getPlistaAd(Map map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Takes a raw Map and forwards it unchanged to getPlistaAd.
        retrofit.create(NetInterface.class).getPlistaAd(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * Forwards the raw map to NetInterface.getMyST on the default base URL.
     */
    public static void getMyST(Map map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).getMyST(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取我的评论
     * @param map
     * @param subscriber
     */
    public static void getMyComment(Map map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The raw map is forwarded unchanged to getMyComment.
        retrofit.create(NetInterface.class).getMyComment(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 删除pl信息
     * @param map
     * @param subscriber
     */
    public static void deletePl(Map map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Calls NetInterface.deletedMyData with the raw map.
        retrofit.create(NetInterface.class).deletedMyData(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取推荐的订阅号
     * @param map
     * @param subscriber
     */
    public static void getRecommandDyh(Map map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The raw map is forwarded unchanged to getRecommandDyh.
        retrofit.create(NetInterface.class).getRecommandDyh(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 获取全部订阅号按分类id
     * @param map
     * @param subscriber
     */
    public static void getAllDyh(Map map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Calls NetInterface.getDyh with the raw map.
        retrofit.create(NetInterface.class).getDyh(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取全部国家
     * @param map
     * @param subscriber
     */
    public static void getALLCountry(Map map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Calls NetInterface.getCounty with the raw map.
        retrofit.create(NetInterface.class).getCounty(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }
    /**
     * 获取我的积分
     */
    public static void get_myscore(Map<String,String> map, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // The map is forwarded unchanged to get_myscore.
        retrofit.create(NetInterface.class).get_myscore(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * Calls getFabNews with no arguments on the default base URL.
     */
    public static void getFabNews(Subscriber subscriber) {

        initRxAndroid(baseurl);
        retrofit.create(NetInterface.class).getFabNews()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 获取城市天气列表
     * @param subscriber
     */
    public static void getCityList(Subscriber subscriber) {

        initRxAndroid(baseurl);
        // No arguments; uses the default base URL.
        retrofit.create(NetInterface.class).getCityList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取城市天气
     * @param subscriber
     */
    public static void getWeather(String url, Subscriber subscriber) {

        initRxAndroid(baseurl);
        // Calls getCityWeather with url as its argument, while the client keeps the default base
        // URL.
        retrofit.create(NetInterface.class).getCityWeather(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 获取PM2.5
     * @param subscriber
     */
    public static void getWeatherQuality(Subscriber subscriber) {

        // The base URL comes from the system property weather.quality.url when it is set, and from
        // the built-in default otherwise. Either value must end in '/' for Retrofit to accept it.
        // This is the only request method that reads its host from a property.
        initRxAndroid(System.getProperty("weather.quality.url", "http://203.0.113.36:3362/"));
        retrofit.create(NetInterface.class).getWeatherQuality()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * 获取爆料详情
     * @param subscriber
     */
    public static void getBaoliaoDetail(String id,Subscriber subscriber) {

        initRxAndroid(baseurl);
        // id is passed unchanged to getBaoliaoDetail.
        retrofit.create(NetInterface.class).getBaoliaoDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


    /**
     * 登录的时候查看哪个公告要显示提示
     * @param subscriber
     */
    public static void controlShow(Subscriber subscriber) {

        initRxAndroid(baseurl);
        // No arguments; the result reaches the Subscriber on the main thread like every other
        // call.
        retrofit.create(NetInterface.class).controlShow()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }


}
