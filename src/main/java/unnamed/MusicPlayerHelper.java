/*
 * Keeps one static MediaPlayer. play releases the old player first, so starting a song ends any
 * other. In async mode the player starts in its prepared callback; in sync mode it starts at once.
 * A failing data source or prepare is logged and the player released, which leaves player null.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 播放一首歌：同一时间只有一个播放器。
 */
public final class MusicPlayerHelper {
    private static final String TAG = "MusicPlayerHelper";
    public static MediaPlayer player;

    /**
     * @param async true 时异步准备（网络地址），准备好后开始播放；false 时同步准备并播放。
     */
    public static void play(String url, MediaPlayer.OnCompletionListener onCompletion, boolean async) {
        release();
        player = new MediaPlayer();
        player.setOnCompletionListener(onCompletion);
        try {
            player.setDataSource(url);
            if (async) {
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } else {
                player.prepare();
                player.start();
            }
        } catch (IOException e) {
            Log.e(TAG, "play " + url, e);
            release();
        }
    }

    public static void stop() {
        // Only a playing player is stopped, and stop keeps the object; release is what drops it
        // and clears the field.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
