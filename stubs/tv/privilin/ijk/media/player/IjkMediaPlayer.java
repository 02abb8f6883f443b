// Stand-in for ijkplayer's IjkMediaPlayer (a native media engine that can't run here). It keeps
// the data source and play state and reports the player events a real one would (prepared, then
// video rendering start once started) on the main looper; it decodes nothing.
package tv.privilin.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    private static int[] statisticsPeriods;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private Surface surface;
    private float volume = 1f;
    private boolean playing;
    private boolean prepared;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    /** Turns the statistics collection on with its periods (fps, band width, peak, decode time). */
    public static void native_startStastics(int fpsPeriod, int bandWidthPeriod, int bandWidthPeak, int decodeTimePeriod) {
        statisticsPeriods = new int[]{fpsPeriod, bandWidthPeriod, bandWidthPeak, decodeTimePeriod};
    }

    public static int[] getStatisticsPeriods() {
        return statisticsPeriods;
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVolume(float left, float right) {
        // This stub keeps only the left volume and ignores the right, unlike ijkplayer, which sets
        // both channels.
        volume = left;
    }

    public float getVolume() {
        return volume;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null || dataSource.length() == 0) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, 1, -1004);
                    }
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && onInfoListener != null) {
                    onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void release() {
        playing = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }
}
