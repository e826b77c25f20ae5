/*
 * Finds the entry of a county list whose area code matches the current location and copies it into
 * a new Column. The shared instance is created when the nested holder class is first loaded.
 */
package com.eldatix.app.helper;

import com.eldatix.app.helper.location.LocationHelper;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.Location;

import java.util.List;

public class CountyHelper {

    public static class Helper {
        public static CountyHelper helper = new CountyHelper();
    }

    public static CountyHelper getHelper() {
        return Helper.helper;
    }

    /**
     * The first entry whose area code equals the location's is used, and later duplicates are
     * ignored. An unknown location, an empty list or no match all give null.
     */
    public Column getCounty(List<Column.SubBean> mCountys) {
        Location location = LocationHelper.getHelper().getLocation();
        if (location == null) return null;

        for (Column.SubBean subBean : mCountys) {
            if (location.getAreaCode().equals(subBean.getAreacode())) {
                Column column = new Column();
                column.setClassid(subBean.getClassid());
                // The class name fills both the area name and the class name.
                column.setAreaName(subBean.getClassname());
                column.setClassname(subBean.getClassname());
                column.setClasspath(subBean.getClasspath());
                column.setClassimg(subBean.getExpertpic());
                return column;
            }
        }

        return null;
    }
}
