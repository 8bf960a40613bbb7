package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (a native player, not served by Maven Central). There
 * is no native library to load or profile, so these calls do nothing.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
