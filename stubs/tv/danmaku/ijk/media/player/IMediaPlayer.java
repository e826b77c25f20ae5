// Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), not served on Maven Central: the app only
// receives it in VideoPlayView's completion callback and calls nothing on it.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
