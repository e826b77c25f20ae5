// Stand-in for the app's modified JCVideoPlayer (fm.jiecao.jcvideoplayer_lib), not served on Maven Central:
// what a player shows (thumb and video URL) and which article it belongs to.
package fm.jiecao.jcvideoplayer_lib;

public class VideoBean {
    private String id;
    private String classid;
    private String imgUrl;
    private String videoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
