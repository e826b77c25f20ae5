/*
 * Carries one category's class and expert details plus an infos string, as eleven String fields
 * with getters and setters and a toString that prints them. Nothing is derived or validated, and
 * each getter returns exactly what its setter last stored, or null.
 */
package com.eldatix.app.mode;

public class TalkNews extends BaseMode {
    private String classid;
    private String classname;
    /**
     * A single String, not a list, so any structure inside it must be parsed by the caller.
     */
    private String infos;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    public String getClassintro() {
        return classintro;
    }

    public void setClassintro(String classintro) {
        this.classintro = classintro;
    }

    public String getClasspath() {
        return classpath;
    }

    public void setClasspath(String classpath) {
        this.classpath = classpath;
    }

    public String getExpertname() {
        return expertname;
    }

    public void setExpertname(String expertname) {
        this.expertname = expertname;
    }

    public String getExperttype() {
        return experttype;
    }

    public void setExperttype(String experttype) {
        this.experttype = experttype;
    }

    public String getExpertheadimgurl() {
        return expertheadimgurl;
    }

    public void setExpertheadimgurl(String expertheadimgurl) {
        this.expertheadimgurl = expertheadimgurl;
    }

    public String getExpertmemo() {
        return expertmemo;
    }

    public void setExpertmemo(String expertmemo) {
        this.expertmemo = expertmemo;
    }

    public String getExpertpic() {
        return expertpic;
    }

    public void setExpertpic(String expertpic) {
        this.expertpic = expertpic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * These fields sit after the accessors that use them; Java resolves them regardless of
     * declaration order.
     */
    private String classintro;
    private String classpath;
    private String expertname;
    private String experttype;
    private String expertheadimgurl;
    private String expertmemo;
    private String expertpic;
    /**
     * Text here, and an unset status reads null rather than any default value.
     */
    private String status;

    /**
     * Prints every field declared in this class, each in single quotes, and none inherited from
     * BaseMode, since super is not called. A null field appears as the text null, so a null
     * classid yields classid='null', which looks the same as the string "null".
     */
    @Override
    public String toString() {
        return "TalkNews{" +
                "classid='" + classid + '\'' +
                ", classname='" + classname + '\'' +
                ", infos='" + infos + '\'' +
                ", classintro='" + classintro + '\'' +
                ", classpath='" + classpath + '\'' +
                ", expertname='" + expertname + '\'' +
                ", experttype='" + experttype + '\'' +
                ", expertheadimgurl='" + expertheadimgurl + '\'' +
                ", expertmemo='" + expertmemo + '\'' +
                ", expertpic='" + expertpic + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
