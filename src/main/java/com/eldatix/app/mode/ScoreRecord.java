/*
 * One points-history entry with its date, title and credit; credit is the only field with a
 * setter, so it is the only one these methods can change.
 */
package com.eldatix.app.mode;

/*积分明细条目*/
public class ScoreRecord {

    private String addtime;//yyyy-MM-dd
    private String title;
    private String credit;

    public String getAddtime() {
        return addtime;
    }

    public String getTitle() {
        return title;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
