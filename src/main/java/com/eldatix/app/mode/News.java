/*
 * Holds one news list entry as plain fields filled through setters and read back unchanged. Every
 * entry attribute is a String except the int title colour, so numeric-looking values such as
 * counts and type codes must be parsed by whoever reads them. Besides the accessors there are two
 * text renderings: toString for a readable dump, and toJSONString, which writes a fixed subset of
 * the fields as a JSON object. No value is checked or converted, and no setter depends on another
 * being called first. An unset field stays null, or 0 for the colour.
 */
package com.eldatix.app.mode;

/**
 * Only fields declared in this class appear in toString and toJSONString; anything inherited from
 * BaseDataMode is left out of both.
 */
public class News extends BaseDataMode {
    //----------------------------------------------------------------
    /**显示的标题色*/
    private int titlecolor;

    /**
     * Returns 0 when no colour has been set, because the field is a primitive int while every
     * other field here defaults to null; the colour appears in neither text rendering.
     */
    public int getTitlecolor() {
        return titlecolor;
    }

    public void setTitlecolor(int titlecolor) {
        this.titlecolor = titlecolor;
    }

    /**对应的列表名*/
    private String classname;
    /**所属分类的父级别字符串(这里指上级专家库分类父级)*/
    private String classpath;

    /**头条及焦点图对应的图片路径*/
    private String headpic1;

    /**专家库属性,端口对应的专家名称,即产品经理*/
    private String  expertname;
    /**专家库属性，对应专家头像URL*/
    private String  expertheadimgurl;


    /**
     * classname, classpath and headpic1 are stored and returned exactly as given, but neither
     * toString nor toJSONString prints them, so they never show up in logs or in the JSON form.
     */
    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
    public String getClasspath() {
        return classpath;
    }

    public void setClasspath(String classpath) {
        this.classpath = classpath;
    }

    public String getHeadpic1() {
        return headpic1;
    }

    public void setHeadpic1(String headpic1) {
        this.headpic1 = headpic1;
    }

    /**
     * The two expert fields are printed by toString but not written by toJSONString, so a consumer
     * of the JSON text will not see them.
     */
    public String getExpertname() {
        return expertname;
    }

    public void setExpertname(String expertname) {
        this.expertname = expertname;
    }

    public String getExpertheadimgurl() {
        return expertheadimgurl;
    }

    public void setExpertheadimgurl(String expertheadimgurl) {
        this.expertheadimgurl = expertheadimgurl;
    }

    //----------------------------------------------------------------
    /**是否是本地新闻*/
    private String  isSYN;
    /**本地图片的路径*/
    private String local_image;

    /**
     * isSYN is a String rather than a boolean, so any test of it compares text. Like local_image,
     * it is printed by toString and omitted from toJSONString.
     */
    public String getIsSYN() {
        return isSYN;
    }

    public void setIsSYN(String isSYN) {
        this.isSYN = isSYN;
    }

    public String getLocal_image() {
        return local_image;
    }

    public void setLocal_image(String local_image) {
        this.local_image = local_image;
    }



    //----------------------------------------------------------------
    /**
     * |    classid	|	    number	    |	分类ID
     */
    private String classid;
    /**
     * |    sptime	|	datetime	|	发表时间
     */
    private String sptime;
    /**
     * |    imgnum	|	number	        |图文模式，图片的数量
     */
    private String imgnum;
    /**
     * |    videourl	|	string	        |图文模式，视频网址
     */
    private String videourl;
    /**
     * |    showtype	|	number	        |4：图文模式，5:视频模式，1或6：无图模式，其它（含0）：大图模式
     */
    private String showtype;
    /**
     * |    columnid	|	string	        |有值代表方栏目新闻列表，在两个以上的用分隔
     */
    private String columnid;
    /**
     * |    isurl	    |	number	        |有值代表为转向网址
     */
    private String isurl;
    /**
     * |    plnum	    |	number	        |评论数
     */
    private String plnum;
    /**
     * |    asdfg	    |	string	        |转向网址地址
     */
    private String asdfg;
    /**
     * |    istop	    |	number	        |有值表示为置顶新闻
     */
    private String istop;
    /**
     * |    video	    |	String	        |有值为视频模式。值表示视频时长
     */
    private String video;
    /**
     * |    titletype	|	number	        |1显示热新闻图标，2显示幻灯图标，3显示专题图标，4显示置顶图标
     */
    private String titletype;
    /**
     * |    smalltitlepic|	String	        |有值图文模式。显示的图片网址
     */
    private String smalltitlepic;
    /**
     * |    smalltitlepic3|	String	        |有值图文模式。显示三张图片的网址，使用分号分隔
     */
    private String smalltitlepic3;
    /**
     * |    newstime	|	String	        |发表时间(友好格式)
     */
    private String newstime;
    /**
     * |    smalltext	|	String	        |有值摘要模式。摘要内容
     */
    private String smalltext;
    /**
     * |    befrom	    |	String	        |有值图文模式。新闻来源
     */
    private String befrom;
    /**
     * |    writer	    |	String	        |有值图文模式。显示作者
     */
    private String writer;
    /**
     * |    onclick	|	number	        |有值图文模式。点击数
     */
    private String  onclick;


    /**
     * classid is the first value printed by toString, yet toJSONString does not write it.
     */
    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getSptime() {
        return sptime;
    }

    public void setSptime(String sptime) {
        this.sptime = sptime;
    }

    public String getImgnum() {
        return imgnum;
    }

    public void setImgnum(String imgnum) {
        this.imgnum = imgnum;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    /**
     * Returned as the raw String from the setter; turning it into one of the display modes in the
     * field note needs a parse or a text comparison, which this class does not do.
     */
    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getIsurl() {
        return isurl;
    }

    public void setIsurl(String isurl) {
        this.isurl = isurl;
    }



    public String getPlnum() {
        return plnum;
    }

    public void setPlnum(String plnum) {
        this.plnum = plnum;
    }


    /**
     * toJSONString writes this value under the key asdfg, so the JSON key matches the field name
     * exactly.
     */
    public String getAsdfg() {
        return asdfg;
    }

    public void setAsdfg(String asdfg) {
        this.asdfg = asdfg;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getTitletype() {
        return titletype;
    }

    public void setTitletype(String titletype) {
        this.titletype = titletype;
    }

    public String getSmalltitlepic() {
        return smalltitlepic;
    }

    public void setSmalltitlepic(String smalltitlepic) {
        this.smalltitlepic = smalltitlepic;
    }

    /**
     * Holds the whole combined value as one String; splitting it into separate picture addresses
     * is left to the caller.
     */
    public String getSmalltitlepic3() {
        return smalltitlepic3;
    }

    public void setSmalltitlepic3(String smalltitlepic3) {
        this.smalltitlepic3 = smalltitlepic3;
    }

    public String getNewstime() {
        return newstime;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public void setSmalltext(String smalltext) {
        this.smalltext = smalltext;
    }

    public String getBefrom() {
        return befrom;
    }

    public void setBefrom(String befrom) {
        this.befrom = befrom;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    /**
     * toString prints this value without surrounding quotes, unlike its neighbours, so the dump
     * reads onclick=12 rather than onclick='12'.
     */
    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    /**
     * Prints every field except titlecolor, classname, classpath and headpic1, in an order that
     * differs from the declaration order.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset value shows as
        // classid='null'.
        return "News{" +
                "classid='" + classid + '\'' +
                ", isurl='" + isurl + '\'' +
                ", istop='" + istop + '\'' +
                ", videourl='" + videourl + '\'' +
                ", titletype='" + titletype + '\'' +
                ", smalltitlepic='" + smalltitlepic + '\'' +
                ", smalltitlepic3='" + smalltitlepic3 + '\'' +
                ", newstime='" + newstime + '\'' +
                ", smalltext='" + smalltext + '\'' +
                ", befrom='" + befrom + '\'' +
                ", writer='" + writer + '\'' +
                ", onclick=" + onclick +
                ", plnum='" + plnum + '\'' +
                ", asdfg='" + asdfg + '\'' +
                ", columnid='" + columnid + '\'' +
                ", showtype='" + showtype + '\'' +
                ", video='" + video + '\'' +
                ", imgnum='" + imgnum + '\'' +
                ", sptime='" + sptime + '\'' +
                ", local_image='" + local_image + '\'' +
                ", expertname='" + expertname + '\'' +
                ", expertheadimgurl='" + expertheadimgurl + '\'' +
                ", isSYN='" + isSYN + '\'' +
                '}';
    }

    /**
     * Builds the object by hand. Each of the 18 keys is written as a quoted name followed by the
     * field value in quotes, so every value comes out as a JSON string, numeric-looking ones
     * included. classid, titlecolor, classname, classpath, headpic1, the expert fields, isSYN and
     * local_image are not written.
     */
    public String toJSONString(){
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // StringBuilder.append writes a null field as the four letters null, so an unset isurl
        // yields "isurl":"null", a string rather than a JSON null.
        builder.append("\"isurl\":"+"\"").append(isurl).append("\",");
        builder.append("\"istop\":"+"\"").append(istop).append("\",");
        builder.append("\"videourl\":"+"\"").append(videourl).append("\",");
        builder.append("\"titletype\":"+"\"").append(titletype).append("\",");
        builder.append("\"smalltitlepic\":"+"\"").append(smalltitlepic).append("\",");
        builder.append("\"smalltitlepic3\":"+"\"").append(smalltitlepic3).append("\",");
        builder.append("\"newstime\":"+"\"").append(newstime).append("\",");
        builder.append("\"smalltext\":"+"\"").append(smalltext).append("\",");
        builder.append("\"befrom\":"+"\"").append(befrom).append("\",");
        builder.append("\"writer\":"+"\"").append(writer).append("\",");
        builder.append("\"onclick\":"+"\"").append(onclick).append("\",");
        builder.append("\"plnum\":"+"\"").append(plnum).append("\",");
        builder.append("\"asdfg\":"+"\"").append(asdfg).append("\",");
        builder.append("\"columnid\":"+"\"").append(columnid).append("\",");
        builder.append("\"showtype\":"+"\"").append(showtype).append("\",");
        builder.append("\"video\":"+"\"").append(video).append("\",");
        builder.append("\"imgnum\":"+"\"").append(imgnum).append("\",");
        // This last pair ends with a bare quote and no comma; a key added after it must also move
        // a comma onto this pair, or the output is no longer valid JSON.
        builder.append("\"sptime\":"+"\"").append(sptime).append("\"");
        builder.append("}");

        // With only isurl set to 1, the result starts {"isurl":"1","istop":"null", and ends
        // ,"sptime":"null"}.
        return builder.toString();
    }

}
