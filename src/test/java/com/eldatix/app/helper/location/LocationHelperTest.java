/*
 * Stores a previous location with area code 500105 under LocationHelper.SP_KEY_LOCATION, grants
 * permissions, and starts a location request through the helper's singleton. Robolectric provides
 * no fix, so the test waits for the callback, expects a nonzero error code, and expects
 * getLocation to still return the stored area.
 */
package com.eldatix.app.helper.location;

import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.amap.api.location.AMapLocation;
import com.eldatix.app.AppRun;
import com.eldatix.app.mode.Location;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Location through the AMap client: with no fix to be had here it reports its failure, and keeps the last area. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void withoutAFixTheFailureIsReportedAndTheLastAreaKept() {
        AppRun.grantPermissions();
        Location last = new Location();
        last.setAreaCode("500105");
        // The stored location is the one the helper must keep after the failed request.
        Hawk.put(LocationHelper.SP_KEY_LOCATION, last);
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
        // Error code 0 is the success code, so any other value shows that the failure path
        // reported back.
        assertNotEquals(0, answer[0].getErrorCode());
        assertEquals("500105", LocationHelper.getHelper().getLocation().getAreaCode());
    }
}
