/*
 * Shows one column's page in a CommonWebview and connects that page to native features. A loading
 * dialog follows page start and finish. The page can ask for a share through the Umeng
 * ShareAction. HTML file inputs open an image picker. The WebChromeClient stores whichever upload
 * callback the WebView hands over, choosePic opens an action sheet that starts Crop.pickImage, and
 * onActivityResult or the sheet's cancel listener delivers the result and clears both callback
 * fields. CustomUMShareListenter reports a finished share to the server through NetUtils, and
 * fragment lifecycle events are forwarded to the WebView by reflection.
 */
package com.eldatix.app.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.PermissionUtils;
import com.eldatix.app.widget.CommonWebview;
import com.eldatix.app.widget.WebLoadingDialog;
import com.soundcloud.android.crop.Crop;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Build it through newInstance, because onCreateView reads the column from the arguments bundle
 * and a fragment with no arguments would throw a NullPointerException there.
 */
public class WebviewFragment extends BaseFragment {
    /**
     * Pending callback from the openFileChooser variants. It is non-null only while a pick is in
     * progress and is set back to null once a value has been delivered.
     */
    private ValueCallback<Uri> mUploadCallback;
    /**
     * Array-based callback from onShowFileChooser, following the same deliver-then-clear rule as
     * mUploadCallback.
     */
    private ValueCallback<Uri[]> mUploadCallback_L;
    public CommonWebview commonWebview;
    /**
     * Column read from the arguments in onCreateView. Its classpath is the URL that init loads,
     * and nothing is loaded when the column is null.
     */
    private Column mColumn;
    /**
     * Loading dialog, shown on each page start and hidden on each page finish.
     */
    private WebLoadingDialog dialog;

    /**
     * Stores the column under the same key that onCreateView reads back, so the column must be
     * Serializable.
     */
    public static WebviewFragment newInstance(Context context, Column column) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_column", column);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_fragment, null, false);
        mColumn = (Column) getArguments().getSerializable("bundle_column");
        commonWebview = (CommonWebview) view.findViewById(R.id.webview);
        dialog = new WebLoadingDialog(getActivity());
        // init must run after commonWebview and dialog are assigned, because it loads the URL and
        // installs callbacks that show and hide the dialog.
        init();
        return view;
    }

    @Override
    protected void initdata() {

    }

    private void init() {
        if (mColumn != null) {
            commonWebview.loadUrl(mColumn.getClasspath());
        }
        // Routes file-input requests from the page to mWebChromeClient, so that they end in
        // choosePic.
        commonWebview.setWebChromeClient(mWebChromeClient);
        commonWebview.setWebViewInterface(new CommonWebview.WebViewInterface() {
            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {

            }



            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.show();
            }

            // Called with the share data and a platform name. The name is matched by substring in
            // the order below, so the first branch that matches wins.
            @Override
            public void onShare(ShareMode mShareMode,String name) {
                if (mShareMode == null)
                    return;
                ShareAction shareAction = new ShareAction(getActivity());
                UMImage umImage = null;
                // A null or empty image value falls back to a fixed icon URL. Any other value goes
                // through CommonUtils.getURL, the same way the target URL does.
                if (mShareMode.getImage() != null && !"".equals(mShareMode.getImage())) {
                    umImage = new UMImage(getActivity(),CommonUtils.getURL(mShareMode.getImage()));
                } else {
                    umImage = new UMImage(getActivity(),"http://www.app-site.example/icon.png");
                }
                // Only this listener, registered through setListenerList, reports the share to the
                // server. The listener passed to setCallback has empty methods.
                CustomUMShareListenter listenter = new CustomUMShareListenter(mShareMode);
                shareAction.setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).withTitle(mShareMode.getTitle())
                        .withText(mShareMode.getTitle())
                        .withTargetUrl(CommonUtils.getURL(mShareMode.getUrl()))
                        .withMedia(umImage)
                        .setListenerList(listenter);
                // In this branch and the next two, storage permission is requested before sharing,
                // and an exception from either step shows a toast instead of propagating.
                if (name.contains("wxsession")){
                    try{
                        PermissionUtils.verifyStoragePermissions(getActivity());
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    }catch (Exception e){
                        Toast.makeText(getActivity(),"您未安装微信",Toast.LENGTH_LONG).show();
                    }
                }else if (name.contains("wxtimeline")){
                    try{
                        PermissionUtils.verifyStoragePermissions(getActivity());
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    }catch (Exception e){
                        Toast.makeText(getActivity(),"您未安装微信",Toast.LENGTH_LONG).show();
                    }
                }else if (name.contains("sina")){
                    // In this branch the inner catch handles a failure in share() with its own
                    // toast, so the outer toast appears only if the permission step throws.
                    try{
                        PermissionUtils.verifyStoragePermissions(getActivity());
                        try{
                            shareAction.setPlatform(SHARE_MEDIA.SINA).share();
                        }catch (Exception e){
                            CommonUtils.showToast(getActivity(),"分享微博出错咯!");
                        }

                    }catch (Exception e){
                        Toast.makeText(getActivity(),"您未安装微博",Toast.LENGTH_LONG).show();
                    }
                }else if (name.contains("qq")){
                    try{
                        PermissionUtils.verifyStoragePermissions(getActivity());
                        shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    }catch (Exception e){
                        Toast.makeText(getActivity(),"您未安装QQ",Toast.LENGTH_LONG).show();
                    }
                }else if (name.contains("tencent")){
                    // This branch has no permission step and no catch, so an exception from
                    // share() propagates out of onShare.
                    shareAction.setPlatform(SHARE_MEDIA.TENCENT).share();
                }
            }
        });
    }

    /**
     * Reports a completed share: onResult builds a form map from the stored ShareMode plus the
     * device's udid and appkey, then posts it with NetUtils.sharecallback. onError and onCancel do
     * nothing.
     */
    private class CustomUMShareListenter implements com.umeng.socialize.UMShareListener {
        private ShareMode mShareMode;

        public CustomUMShareListenter(ShareMode shareMode) {
            mShareMode = shareMode;
        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Map<String, String> mMap = new HashMap<>();
            // The enews value selects the server action: "share" for ordinary content,
            // "share_goods" when the ShareMode is a mall item.
            if (!mShareMode.isMall()) {
                mMap.put("enews", "share");
            } else
                mMap.put("enews", "share_goods");//商城

            CommonUtils mCommonUtils = new CommonUtils(getActivity());

            mMap.put("title", mShareMode.getTitle());
            mMap.put("url", mShareMode.getUrl());
            mMap.put("id", mShareMode.getId());
            mMap.put("classid", mShareMode.getClassid());
            mMap.put("udid", mCommonUtils.getUdId());
            mMap.put("appkey", mCommonUtils.getAppKey());

            LogUtils.getInstace().showEorrLog("title" + mShareMode.getTitle());
            LogUtils.getInstace().showEorrLog("url" + mShareMode.getUrl());
            LogUtils.getInstace().showEorrLog("id" + mShareMode.getId());
            LogUtils.getInstace().showEorrLog("classid" + mShareMode.getClassid());
            LogUtils.getInstace().showEorrLog("udid" + mCommonUtils.getUdId());
            LogUtils.getInstace().showEorrLog("appkey" + mCommonUtils.getAppKey());

            NetUtils netUtils = NetUtils.getInstance(getActivity());
            // The server reply only drives logging and a success toast. An error is logged and
            // shows nothing to the user.
            netUtils.sharecallback(mMap, new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.getInstace().showEorrLog("分享回调——————e" + e.toString());
                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    LogUtils.getInstace().showEorrLog("分享回调——————o" + baseResponse.toString());
                    CommonUtils.showToast(getActivity(), "分享成功");
                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }

    /**
     * Completes a pending file pick. A RESULT_OK with Crop.REQUEST_PICK delivers the picked Uri.
     * Any other result code delivers an empty or null value. A RESULT_OK for a different request
     * code leaves both callbacks untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Crop.REQUEST_PICK) {
                // The picked Uri may be null, and the checks below handle that case.
                Uri uri = data.getData();
                Uri[] mUps = new Uri[1];
                mUps[0] = uri;

                // The array callback receives a one-element array when a Uri exists. When uri is
                // null it receives new Uri[0] instead.
                if (mUploadCallback_L != null && uri != null) {
                    mUploadCallback_L.onReceiveValue(mUps);
                } else if (mUploadCallback_L != null) {
                    mUploadCallback_L.onReceiveValue(new Uri[0]);
                }

                // The single-Uri callback receives the Uri as it is, including null.
                if (mUploadCallback != null) {
                    mUploadCallback.onReceiveValue(uri);
                }
                // Clearing both fields means each callback gets exactly one value; a later cancel
                // or result then finds nothing to deliver.
                mUploadCallback_L = null;
                mUploadCallback = null;
            }
        } else {
            // A cancelled or failed pick still answers the page: an empty array for the array
            // callback and null for the single one.
            if (mUploadCallback_L != null)
                mUploadCallback_L.onReceiveValue(new Uri[0]);
            if (mUploadCallback != null)
                mUploadCallback.onReceiveValue(null);
            mUploadCallback_L = null;
            mUploadCallback = null;
        }
    }


    /**
     * Captures the WebView's upload callbacks and opens the picker. The three openFileChooser
     * overloads are not overrides. They share one body, so whichever signature is called stores
     * its callback before choosePic runs.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @JavascriptInterface
        public void openFileChooser(ValueCallback<Uri> mUploadCallback) {
            WebviewFragment.this.mUploadCallback = mUploadCallback;
            choosePic();
        }

        @JavascriptInterface
        public void openFileChooser(ValueCallback<Uri> mUploadCallback, String sType) {
            WebviewFragment.this.mUploadCallback = mUploadCallback;
            choosePic();
        }

        @JavascriptInterface
        public void openFileChooser(ValueCallback<Uri> mUploadCallback, String SType, String capture) {
            WebviewFragment.this.mUploadCallback = mUploadCallback;
            choosePic();
        }

        // Returning true tells the WebView that the app will deliver the result through
        // filePathCallback. onActivityResult or the cancel listener does that delivery.
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallback_L = filePathCallback;
            choosePic();
            return true;
        }



        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }
    };

    /**
     * Shows a one-item action sheet. Choosing the item starts the image picker and dismisses the
     * sheet, and the picker's result comes back through onActivityResult.
     */
    private void choosePic() {
        final String[] items = {"从手机选择"};
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), items, null);
        dialog.title("上传头像")
                .titleTextSize_SP(14.5f)
                .show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                Crop.pickImage(getActivity());
                dialog.dismiss();
            }
        });
        // Cancelling the sheet answers any pending callback with null and clears both fields, so
        // the page's input is not left waiting.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUploadCallback_L != null)
                    mUploadCallback_L.onReceiveValue(null);
                if (mUploadCallback != null)
                    mUploadCallback.onReceiveValue(null);
                mUploadCallback_L = null;
                mUploadCallback = null;
            }
        });
    }

    /**
     * 通过反射调用 WebView 的隐藏函数 onPause(),onResume(),onDestroy(),pauseTimers(),resumeTimers() 等。
     *
     * @param webView
     * @param name  函数的名字：onPause(),onResume(),onDestroy(),pauseTimers(),resumeTimers()
     */
    public void callHiddenWebViewMethod(WebView webView, String name){
        // A null WebView is skipped. getMethod finds only public methods that take no parameters,
        // so name must be such a method; for example, "onPause" invokes webView.onPause().
        if( webView != null ){
            try{
                Method method = WebView.class.getMethod( name );
                method.invoke(webView );
            } catch (NoSuchMethodException e) {
                // Lookup, access and invocation failures are logged with the method name and are
                // not rethrown.
                Log.i("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                Log.d("Invocation Exception: " + name, e.toString());
            }
        }
    }

    /**
     * This override and the two below call super first, then forward the fragment event of the
     * same name to the WebView.
     */
    @Override
    public void onPause() {
        super.onPause();
        callHiddenWebViewMethod(commonWebview, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callHiddenWebViewMethod(commonWebview, "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        callHiddenWebViewMethod(commonWebview, "onResume");
    }



}
