// Stand-in for ijkplayer's IMediaPlayer (package renamed in this SDK): the player interface and
// its error listener, as far as the SDK calls them.
package tv.privilin.ijk.media.player;

public interface IMediaPlayer {

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);

        boolean onErrorMsg(IMediaPlayer mp, int what, int extra, String msg);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    boolean isPlaying();

    void start();

    void pause();

    void stop();

    void release();
}
