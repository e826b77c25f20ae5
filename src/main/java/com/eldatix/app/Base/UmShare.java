/*
 * Builds bottom-anchored popup share boards and routes taps on their items to social sharing, a
 * clipboard copy, or a caller-supplied refresh or font listener. Both show methods store the
 * activity, the content object and the popup in static fields. The inner click listener therefore
 * reads whatever the most recent call stored, and only one board's state is held at a time. Board
 * items start as SharePlatform entries, are inflated by addSharePlatformItemView and are bound to
 * UmShareClickListener. When the content is a ShareMode, that listener builds a ShareAction, and
 * CustomUMShareListenter reports successful shares to the server.
 */
package com.eldatix.app.Base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatix.app.R;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.PermissionUtils;
import com.eldatix.app.widget.UMImageButtonShareItem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class UmShare {

    /**
     * Activity from the latest show call. It is used to inflate views, run dismissals on the UI
     * thread, and build share actions and toasts.
     */
    public static Activity mContext;
    public static PopupWindow mWindow;
    private static List<SharePlatform> sharePlatforms;
    private static List<View> views;
    private static LinearLayout table_share, table_local;
    private static boolean isReflash;
    /**
     * Content passed to the latest show call. The click listener only shares when this is a
     * ShareMode; otherwise a tap just closes the popup.
     */
    private static Object mObject;
    /**
     * Receives refresh and font taps. It is cleared when a board is dismissed while isReflash is
     * false.
     */
    private static TableListener mTableListener;
    /**
     * URL of the last tapped share, resolved through CommonUtils.getURL. The copy-link branch puts
     * this value on the clipboard.
     */
    private static String shareUrl;

    public static PopupWindow mInvite;

    /**
     * Replaces the stored state, inflates the board, fills the upper row with the social platforms
     * and the lower row with local actions, then shows the popup full width at the bottom.
     * isCanReflash decides whether refresh and font items may appear. They also need a
     * TableListener already registered, because getLocalPlatforms checks it while the rows are
     * built.
     */
    public static void showShareWindows(boolean isCanReflash, final Activity mContext, View parent, Object mObject) {
        UmShare.isReflash = isCanReflash;
        UmShare.mObject = mObject;
        UmShare.mContext = mContext;
        mWindow = new PopupWindow(UmShare.mContext);
        // Reset before any items are added, since addSharePlatformItemView appends each inflated
        // item to this list.
        views = new ArrayList<>();
        View view = LayoutInflater.from(UmShare.mContext).inflate(R.layout.umshare_custom_board, null);
        table_share = (LinearLayout) view.findViewById(R.id.table_share);
        table_local = (LinearLayout) view.findViewById(R.id.table_local);
        // Tapping the outside area and tapping the cancel text both dismiss the board.
        view.findViewById(R.id.outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWindow.dismiss();
            }
        });
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWindow.dismiss();
            }
        });
        List<SharePlatform> sharePlatforms = getSharePlatforms();
        for (SharePlatform platform : sharePlatforms) {
            addSharePlatformItemView(UmShare.mContext, platform, table_share);
        }
        // Built after isReflash has been stored above. With isCanReflash true and a listener set,
        // this row holds three items; otherwise it holds only the copy-link item.
        sharePlatforms = getLocalPlatforms();
        for (SharePlatform platform : sharePlatforms) {
            addSharePlatformItemView(UmShare.mContext, platform, table_local);
        }
        mWindow.setContentView(view);
        mWindow.setFocusable(false);
        mWindow.setBackgroundDrawable(getDrawable(UmShare.mContext));
        mWindow.setOutsideTouchable(true);
        mWindow.setAnimationStyle(R.anim.umeng_socialize_shareboard_animation_in);
        mWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Without refresh support the listener is dropped on dismissal. A later board then shows
        // no refresh or font items until setReflashListener is called again.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!UmShare.isReflash) {
                    mTableListener = null;
                }
            }
        });
        if (mWindow.isShowing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWindow.dismiss();
                }
            });
            mWindow.dismiss();
        } else {
            // Uses bottom gravity, with the parent's x and y passed as offsets from that edge.
            mWindow.showAtLocation(parent, Gravity.BOTTOM, (int) parent.getX(), (int) parent.getY());
        }
    }

    /**
     * Can be called from any thread, because each showing popup is dismissed through runOnUiThread
     * on the stored activity. It does nothing when no activity has been stored.
     */
    public static void close() {
        if (mWindow != null && mWindow.isShowing() && mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWindow.dismiss();
                }
            });
        }
        if (mInvite != null && mInvite.isShowing() && mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInvite.dismiss();
                }
            });
        }
    }

    /**
     * Shows the invite board from a prebuilt layout whose buttons are looked up by id. The 微信, 朋友圈
     * and 微博 buttons get share listeners here, and the invite button opens BaseWebActivity on the
     * invite page URL. Like showShareWindows, it overwrites mObject and mContext, so the shared
     * click listener uses this call's content.
     */
    public static void showInvite(final Activity context, View parent, Object mObject) {
        UmShare.mObject = mObject;
        mContext = context;
        UmShare.mInvite = new PopupWindow(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.umeng_share_custom_board, null);
        UMImageButtonShareItem wechat = (UMImageButtonShareItem) view.findViewById(R.id.wechat);
        UMImageButtonShareItem wechat_circle = (UMImageButtonShareItem) view.findViewById(R.id.wechat_circle);
        UMImageButtonShareItem qq = (UMImageButtonShareItem) view.findViewById(R.id.qq);
        UMImageButtonShareItem qzone = (UMImageButtonShareItem) view.findViewById(R.id.qzone);
        UMImageButtonShareItem sina = (UMImageButtonShareItem) view.findViewById(R.id.sina);
        UMImageButtonShareItem invite = (UMImageButtonShareItem) view.findViewById(R.id.invite);
        // Resource id 0 is passed because these buttons already exist in the layout; the listener
        // only uses the name to pick the platform.
        wechat.setOnClickListener(new UmShareClickListener(mInvite, new SharePlatform("微信", 0)));
        wechat_circle.setOnClickListener(new UmShareClickListener(mInvite, new SharePlatform("朋友圈", 0)));
        sina.setOnClickListener(new UmShareClickListener(mInvite, new SharePlatform("微博", 0)));
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDataMode mode = new BaseDataMode();
                mode.setTitleurl(UrlConfig.MY_INVITE);
                Intent intent = new Intent(context, BaseWebActivity.class);
                // The invite URL travels as the BaseDataMode title URL under the "data" extra.
                intent.putExtra("data", mode);
                context.startActivity(intent);
            }
        });
        mInvite.setContentView(view);
        mInvite.setFocusable(false);
        mInvite.setBackgroundDrawable(getDrawable(mContext));
        mInvite.setOutsideTouchable(true);
        mInvite.setAnimationStyle(R.anim.umeng_socialize_shareboard_animation_in);
        mInvite.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mInvite.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        if (mInvite.isShowing()) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWindow.dismiss();
                }
            });
            mInvite.dismiss();
        } else {
            mInvite.showAtLocation(parent, Gravity.BOTTOM, (int) parent.getX(), (int) parent.getY());
        }
    }

    /**
     * Returns an oval ShapeDrawable painted transparent, used as the popup background so only the
     * inflated layout is visible.
     */
    private static Drawable getDrawable(Activity mContext) {
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(mContext.getResources().getColor(android.R.color.transparent));
        return mDrawable;
    }

    /**
     * Inflates one board item, sets its label and icon, and appends it to both the container and
     * the views list. The click listener binds to the current mWindow, so this must run inside
     * showShareWindows after mWindow and views exist. An item whose platform or name is null gets
     * no label and no listener.
     */
    public static void addSharePlatformItemView(Activity mContext, SharePlatform platform, LinearLayout mContainer) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.umeng_socialize_shareboard_item, null);
        TextView name = (TextView) item.findViewById(R.id.umeng_socialize_shareboard_pltform_name);
        if (platform != null && platform.getName() != null) {
            name.setText(platform.getName());
            item.setOnClickListener(new UmShareClickListener(mWindow, platform));
        }
        ImageView image = (ImageView) item.findViewById(R.id.umeng_socialize_shareboard_image);
        image.setImageResource(platform.getResourceid());

        // 为Item设置布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 with MATCH_PARENT width makes the items in a row share its width equally; for
        // example, three social items take a third each.
        params.weight = 1.0F;
        int paddingLeftRight = 0;
        item.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        item.setLayoutParams(params);
        mContainer.addView(item);
        views.add(item);
    }

    /**
     * Stores a fresh list in the sharePlatforms field and returns it. The order here is the
     * left-to-right order on the board.
     */
    private static List<SharePlatform> getSharePlatforms() {
        sharePlatforms = new ArrayList<>();
        sharePlatforms.add(new SharePlatform("微信", R.mipmap.umeng_socialize_wechat));
        sharePlatforms.add(new SharePlatform("朋友圈", R.mipmap.umeng_socialize_wxcircle));
        sharePlatforms.add(new SharePlatform("微博", R.mipmap.umeng_socialize_sina_on));
        return sharePlatforms;
    }

    /**
     * Copy link is always present. Refresh and font are added only when isReflash is true and a
     * TableListener is registered.
     */
    private static List<SharePlatform> getLocalPlatforms() {
        sharePlatforms = new ArrayList<>();
        sharePlatforms.add(new SharePlatform("复制链接", R.mipmap.umeng_socialize_copy_url_on));
        if (isReflash) {
            if (mTableListener != null) {
                sharePlatforms.add(new SharePlatform("刷新", R.mipmap.umeng_socialize_reflash));
                sharePlatforms.add(new SharePlatform("字体", R.mipmap.fontsize));
            }
        }
        return sharePlatforms;
    }

    /**
     * Handles a tap on any board item. For ShareMode content it configures a ShareAction, then
     * either copies the link, hands off to the TableListener, or closes the popup, starts the
     * share and logs a "share" analytics event naming the platform. The platform is chosen by
     * comparing the item's label, so the labels used in getSharePlatforms, getLocalPlatforms and
     * showInvite must match the strings tested here.
     */
    static class UmShareClickListener implements View.OnClickListener {
        private PopupWindow mPopWindow;
        private SharePlatform mSharePlatform;

        UmShareClickListener(PopupWindow mPopWindow, SharePlatform mSharePlatform) {
            this.mPopWindow = mPopWindow;
            this.mSharePlatform = mSharePlatform;
        }

        @Override
        public void onClick(View view) {
            if (mObject instanceof ShareMode) {
                ShareMode mData = (ShareMode) mObject;
                if (mData != null) {
                    Map<String, String> map_ = new HashMap<>();
                    ShareAction mShareAction = new ShareAction(UmShare.mContext);
                    // Resolved once and kept in the static field so the copy-link branch uses the
                    // same URL.
                    shareUrl = CommonUtils.getURL(mData.getUrl());
                    UMImage umImage;
                    // A null or empty image falls back to a fixed default icon. Otherwise the
                    // image URL gets a cut_size query before being resolved; for example, "a.jpg"
                    // becomes "a.jpg?cut_size=200".
                    if (mData.getImage() == null || "".equals(mData.getImage())) {
                        // 默认分享图标
                        umImage = new UMImage(mContext, "http://www.newsapp.example/icon.png");
                    } else {
                        umImage = new UMImage(UmShare.mContext, CommonUtils.getURL(mData.getImage() + "?cut_size=200"));
                    }
                    // The callback carries this ShareMode so that a successful share can be
                    // reported with its title, URL and ids.
                    mShareAction.setCallback(new CustomUMShareListenter(mData)).withText(mData.getSmalltext()).withTitle(mData.getTitle())
                            .withTargetUrl(CommonUtils.getURL(mData.getUrl())).withMedia(umImage);
                    if ("微信".equals(mSharePlatform.getName())) {
                        map_.put("微信", "微信");
                        // Any exception while checking storage permission or setting the platform
                        // shows a not-installed toast and returns. The popup stays open and
                        // nothing is shared.
                        try {
                            PermissionUtils.verifyStoragePermissions(UmShare.mContext);
                            mShareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                        } catch (Exception e) {
                            Toast.makeText(UmShare.mContext, "您未安装微信", Toast.LENGTH_LONG).show();
                            return;
                        }

                    } else if ("朋友圈".equals(mSharePlatform.getName())) {
                        map_.put("朋友圈", "朋友圈");
                        try {
                            PermissionUtils.verifyStoragePermissions(UmShare.mContext);
                            mShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                        } catch (Exception e) {
                            Toast.makeText(UmShare.mContext, "您未安装微信", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if ("QQ空间".equals(mSharePlatform.getName())) {
                        map_.put("QQ空间", "QQ空间");
                        try {
                            PermissionUtils.verifyStoragePermissions(UmShare.mContext);
                            mShareAction.setPlatform(SHARE_MEDIA.QZONE);
                        } catch (Exception e) {
                            Toast.makeText(UmShare.mContext, "您未安装QQ空间", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if ("QQ".equals(mSharePlatform.getName())) {
                        map_.put("QQ", "QQ");
                        try {
                            PermissionUtils.verifyStoragePermissions(UmShare.mContext);
                            mShareAction.setPlatform(SHARE_MEDIA.QQ);
                        } catch (Exception e) {
                            Toast.makeText(UmShare.mContext, "您未安装QQ", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if ("微博".equals(mSharePlatform.getName())) {
                        map_.put("微博", "微博");
                        try {
                            PermissionUtils.verifyStoragePermissions(UmShare.mContext);
                            mShareAction.setPlatform(SHARE_MEDIA.SINA);
                        } catch (Exception e) {
                            Toast.makeText(UmShare.mContext, "您未安装微博", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if ("短信".equals(mSharePlatform.getName())) {
                        // SMS and email set their platform with no permission check.
                        map_.put("短信", "短信");
                        mShareAction.setPlatform(SHARE_MEDIA.SMS);
                    } else if ("邮件".equals(mSharePlatform.getName())) {
                        map_.put("邮件", "邮件");
                        mShareAction.setPlatform(SHARE_MEDIA.EMAIL);
                    } else if ("复制链接".equals(mSharePlatform.getName())) {
                        // Copy link never starts a share: it puts shareUrl on the clipboard as
                        // plain text, shows a toast and closes the popup.
                        ClipboardManager cbm = (ClipboardManager) UmShare.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        //创建新的剪贴板clip
                        ClipData clip = ClipData.newPlainText("sharelink", shareUrl);
                        //复制clip
                        cbm.setPrimaryClip(clip);
                        CommonUtils.showToast(UmShare.mContext, "链接已复制");
                        mPopWindow.dismiss();
                        return;
                    } else if (mSharePlatform.getName().equals("刷新")) {
                        if (mTableListener != null) {
                            // Refresh and font pass the popup to the listener and return, leaving
                            // it to the listener to close the popup.
                            mTableListener.reFlash(mPopWindow);
                            return;
                        }
                    } else if (mSharePlatform.getName().equals("字体")) {
                        if (mTableListener != null) {
                            mTableListener.changeSzie(mPopWindow);
                            return;
                        }

                    }
                    // Reached by the social, SMS and email branches. The popup closes before the
                    // share starts, and map_ tells the analytics event which platform was used.
                    mPopWindow.dismiss();
                    mShareAction.share();
                    MobclickAgent.onEvent(UmShare.mContext, "share", map_);
                }
            }
            // Covers content that is not a ShareMode, where a tap just closes the popup.
            if (mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        }
    }

    /**
     * Reports each successful share to the server. Its error and cancel callbacks do nothing.
     */
    private static class CustomUMShareListenter implements UMShareListener {

        private ShareMode mShareMode;

        public CustomUMShareListenter(ShareMode model) {
            this.mShareMode = model;
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Map<String, String> map = new HashMap<>();
            // enews is "share_goods" for mall items and "share" otherwise. The remaining entries
            // identify the content, the device and the app.
            if (!mShareMode.isMall()) {
                map.put("enews", "share");
            } else {
                map.put("enews", "share_goods");
            }
            CommonUtils commonUtils = new CommonUtils(mContext);
            map.put("title", mShareMode.getTitle());
            map.put("url", mShareMode.getUrl());
            map.put("id", mShareMode.getId());
            map.put("classid", mShareMode.getClassid());
            map.put("udid", commonUtils.getUdId());
            map.put("appkey", commonUtils.getAppKey());
            LogUtils.getInstace().showEorrLog("title" + mShareMode.getTitle());
            LogUtils.getInstace().showEorrLog("url" + mShareMode.getUrl());
            LogUtils.getInstace().showEorrLog("id" + mShareMode.getId());
            LogUtils.getInstace().showEorrLog("classid" + mShareMode.getClassid());
            LogUtils.getInstace().showEorrLog("udid" + commonUtils.getUdId());
            NetUtils.getInstance(mContext);
            // The server response and any error are only logged; the user sees nothing.
            NetUtils.sharecallback(map, new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.getInstace().showEorrLog("分享回调——————e" + e.toString());
                }

                @Override
                public void onNext(BaseResponse response) {
                    LogUtils.getInstace().showEorrLog("分享回调——————o" + response.toString());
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
     * Must be called before showShareWindows for the refresh and font items to appear, since
     * getLocalPlatforms reads this field while building the board.
     */
    public static void setReflashListener(TableListener listener) {
        mTableListener = listener;
    }

    /**
     * Callbacks for the refresh and font items. Each receives the popup, so the implementation
     * decides when to close it.
     */
    public interface TableListener {
        void reFlash(PopupWindow pupupWindow);

        void changeSzie(PopupWindow pupupWindow);
    }

    /**
     * Label and icon resource for one board item. The label doubles as the key that
     * UmShareClickListener matches on.
     */
    private static class SharePlatform {
        private String name;
        private int resourceid;
        private int id;

        public SharePlatform(String name, int resourceid) {
            this.name = name;
            this.resourceid = resourceid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getResourceid() {
            return resourceid;
        }

        public void setResourceid(int resourceid) {
            this.resourceid = resourceid;
        }
    }
}
