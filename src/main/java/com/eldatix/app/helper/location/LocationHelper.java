/*
 * Wraps an AMap location client as a lazily created singleton that makes single, high-accuracy
 * fixes with address lookup. init must run before startLocation, because startLocation uses the
 * client that init creates. Each fix is kept in memory and handed to the latest callback. On
 * success, its area code and city are also saved with Hawk, so getLocation returns the last good
 * area even after later failures.
 */
package com.eldatix.app.helper.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.eldatix.app.mode.Location;
import com.orhanobut.hawk.Hawk;

public class LocationHelper {

    public static final String SP_KEY_LOCATION = "sp_key_location";


    //定位需要的声明
    private AMapLocation mAMapLocation;
    private AMapLocationClient mLocationClient = null;              //定位发起端
    private AMapLocationClientOption mLocationOption = null;       //定位参数
    private LocationCallback mLocationCallBack = null;              //定位回调接口

    public static LocationHelper getHelper() {
        return Helper.helper;
    }


    /**
     * The instance is created when this holder class is first loaded, on the first getHelper call,
     * and the JVM's class initialisation makes that happen once.
     */
    private static class Helper {
        public static LocationHelper helper = new LocationHelper();
    }


    public void init(Context context) {
        //初始化定位
        mLocationClient = new AMapLocationClient(context);
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Location mLocation = new Location();

                // This is set even when the fix failed, so getmAMapLocation may return an error
                // result while getLocation still holds the last success.
                mAMapLocation = aMapLocation;

                mLocation.setAreaCode(aMapLocation.getAdCode());
                mLocation.setAreaName(aMapLocation.getCity());

                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {// 定位失败时保留上次的位置
                    Hawk.put(SP_KEY_LOCATION, mLocation);
                }

                // The callback also fires on failure, so receivers must check the error code
                // themselves.
                if (mLocationCallBack != null) {
                    mLocationCallBack.onLocation(aMapLocation);
                }
            }
        });

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //改方法设置之后仅适用于单次定位，连续定位时无效
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);

        //是否需要返回地址信息
        mLocationOption.setNeedAddress(true);

        //给客户端设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }


    /**
     * 开始定位
     */
    public void startLocation(LocationCallback callBack) {
        // A later call replaces this field, so an earlier caller gets nothing from a request still
        // pending.
        mLocationCallBack = callBack;
        //停止定位
        mLocationClient.stopLocation();
        //启动定位
        mLocationClient.startLocation();
    }


    public interface LocationCallback {
        void onLocation(AMapLocation aMapLocation);
    }


    public Location getLocation() {
        // Returns null until a successful fix has been saved.
        return Hawk.get(SP_KEY_LOCATION);
    }

    public AMapLocation getmAMapLocation() {
        return mAMapLocation;
    }
}
