package com.eldatix.app.helper.location;

import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.amap.api.location.AMapLocation;
import com.eldatix.app.AppRun;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Location through the AMap client: with no fix to be had here it reports its failure, and keeps no area. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void withoutAFixTheFailureIsReportedAndNoAreaKept() {
        AppRun.grantPermissions();
        final AMapLocation[] answer = new AMapLocation[1];
        LocationHelper.getHelper().startLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                answer[0] = aMapLocation;
            }
        });
        until("the location's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertNotEquals(0, answer[0].getErrorCode());
        assertEquals("", LocationHelper.getHelper().getLocation().getAreaCode());
    }
}
