/*
 * Holds a user's score reply: a state code, a message, user name and picture, two overall values,
 * and a nested DataBean with figures per category. Every value except state is a String, so sums
 * or comparisons need parsing first; the sample logintotalfen, for instance, arrives as the text
 * 8325. toString prints the top-level fields and then renders data through DataBean.toString
 * inside quotes. No field is filled by default, so data is null until setData is called.
 */
package com.eldatix.app.mode;

public class ScoreMode extends BaseMode {

    /**
     * userfen has no note of its own; toString prints it, and it has a plain getter and setter
     * like the others.
     */
    private String userfen;
    /**
     * 总积分
     */

    private String credit;
    /**
     * message	string	返回提示信息
     */

    private String message;
    /**
     * username	string	用户名
     */

    private String username;
    /**
     * userpic	string	用户头像
     */

    private String userpic;
    /**
     *  "loginfen": "5",
     *       "logintotalfen": "8325",
     *       "readfen": "0",
     *       "readtotalfen": "0",
     *       "sharefen": "0",
     *       "sharetotalfen": "0",
     *       "bereadfen": "0",
     *       "bereadtotalfen": "698",
     *       "recommendfen": "0",
     *       "recommendtotalfen": "0"
     */

    private DataBean data;

    /**
     * state is an int, so it reads 0 when never set. Its field is declared further down, after
     * this accessor, which Java permits.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * state	Number	200-成功
     */

    private int state;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserfen() {
        return userfen;
    }

    public void setUserfen(String userfen) {
        this.userfen = userfen;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    /**
     * data is wrapped in single quotes like a String field, so the output reads
     * data='DataBean{...}', or data='null' when no DataBean was set.
     */
    @Override
    public String toString() {
        return "ScoreMode{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", userfen='" + userfen + '\'' +
                ", credit='" + credit + '\'' +
                ", username='" + username + '\'' +
                ", userpic='" + userpic + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    /**
     * Returns the stored DataBean or null; nothing here creates one, so callers have to check for
     * null before reading its fields.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built on its own without a ScoreMode. Its fields come in
     * pairs, a value and a matching total: loginfen with logintotalfen, readfen with readtotalfen,
     * sharefen with sharetotalfen, bereadfen with bereadtotalfen, and recommendfen with
     * recommendtotalfen. All of them are Strings.
     */
    public static class DataBean {
        /**
         * 连续登录积分
         */

        private  String loginfen	;
        /**
         * 登录积分总积分
         */

        private  String logintotalfen;
        /**
         * 阅读新闻获得积分
         */

        private  String readfen	;
        /**
         * 阅读新闻积分总积分
         */

        private  String  readtotalfen	;
        /**
         * 分享赚积分
         */

        private  String   sharefen	;
        /**
         * 分享赚积分总积分
         */

        private  String  sharetotalfen;
        /**
         * 被阅读赚积分
         */

        private  String   bereadfen;
        /**
         * 被阅读赚积分总积分
         */

        private  String  bereadtotalfen	;

        /**
         * recommendfen and recommendtotalfen follow the same value-and-total pattern as the pairs
         * above, but have no notes of their own.
         */
        private  String   recommendfen;

        private  String   recommendtotalfen;

        public String getLoginfen() {
            return loginfen;
        }

        public void setLoginfen(String loginfen) {
            this.loginfen = loginfen;
        }

        public String getLogintotalfen() {
            return logintotalfen;
        }

        public void setLogintotalfen(String logintotalfen) {
            this.logintotalfen = logintotalfen;
        }

        public String getReadfen() {
            return readfen;
        }

        public void setReadfen(String readfen) {
            this.readfen = readfen;
        }

        public String getReadtotalfen() {
            return readtotalfen;
        }

        public void setReadtotalfen(String readtotalfen) {
            this.readtotalfen = readtotalfen;
        }

        public String getSharefen() {
            return sharefen;
        }

        public void setSharefen(String sharefen) {
            this.sharefen = sharefen;
        }

        public String getSharetotalfen() {
            return sharetotalfen;
        }

        public void setSharetotalfen(String sharetotalfen) {
            this.sharetotalfen = sharetotalfen;
        }

        public String getBereadfen() {
            return bereadfen;
        }

        public void setBereadfen(String bereadfen) {
            this.bereadfen = bereadfen;
        }

        public String getBereadtotalfen() {
            return bereadtotalfen;
        }

        public void setBereadtotalfen(String bereadtotalfen) {
            this.bereadtotalfen = bereadtotalfen;
        }

        public String getRecommendfen() {
            return recommendfen;
        }

        public void setRecommendfen(String recommendfen) {
            this.recommendfen = recommendfen;
        }

        public String getRecommendtotalfen() {
            return recommendtotalfen;
        }

        public void setRecommendtotalfen(String recommendtotalfen) {
            this.recommendtotalfen = recommendtotalfen;
        }

        /**
         * Prints all ten fields in declaration order, each in single quotes, so a null field shows
         * as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "loginfen='" + loginfen + '\'' +
                    ", logintotalfen='" + logintotalfen + '\'' +
                    ", readfen='" + readfen + '\'' +
                    ", readtotalfen='" + readtotalfen + '\'' +
                    ", sharefen='" + sharefen + '\'' +
                    ", sharetotalfen='" + sharetotalfen + '\'' +
                    ", bereadfen='" + bereadfen + '\'' +
                    ", bereadtotalfen='" + bereadtotalfen + '\'' +
                    ", recommendfen='" + recommendfen + '\'' +
                    ", recommendtotalfen='" + recommendtotalfen + '\'' +
                    '}';
        }
    }
}
