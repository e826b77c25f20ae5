/*
 * Wraps a points-history reply: a numeric state, a message and the list of ScoreRecord entries,
 * all read through getters only.
 */
package com.eldatix.app.mode;

import java.util.List;

/*积分明细*/
public class ScoreRecordMode extends BaseMode {

    private int state;
    private String message;
    private List<ScoreRecord> data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<ScoreRecord> getData() {
        return data;
    }
}
