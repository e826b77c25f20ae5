/*
 * One page of activities, with the page number from the reply.
 */
package com.eldatix.app.mode;

import java.util.List;

/*活动列表*/
public class ExerciseMode extends BaseMode {

    private int pagenum;
    private List<Exercise> activitylist;

    public int getPagenum() {
        return pagenum;
    }

    public List<Exercise> getActivitylist() {
        return activitylist;
    }
}
