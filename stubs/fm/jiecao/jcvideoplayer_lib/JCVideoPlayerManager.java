// Stand-in for the app's modified JCVideoPlayer (fm.jiecao.jcvideoplayer_lib), not served on Maven Central:
// keeps the player that is playing (or was last started).
package fm.jiecao.jcvideoplayer_lib;

public class JCVideoPlayerManager {
    private static JCVideoPlayer sCurrentJcvd;

    public static JCVideoPlayer getCurrentJcvd() {
        return sCurrentJcvd;
    }

    static void setCurrentJcvd(JCVideoPlayer jcvd) {
        sCurrentJcvd = jcvd;
    }
}
