// Stand-in for the app's modified JCVideoPlayer (fm.jiecao.jcvideoplayer_lib), not served on Maven Central:
// the user events of the standard player (its thumb and blank area).
package fm.jiecao.jcvideoplayer_lib;

public interface JCUserActionStandard extends JCUserAction {
    int ON_CLICK_START_THUMB = 101;
    int ON_CLICK_BLANK = 102;
}
