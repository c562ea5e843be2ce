// Plain stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (as bundled with PLDroidPlayer;
// not served): only the info codes and listener interfaces the player screens use. It only lets the code run.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
	// Same values as android.media.MediaPlayer's MEDIA_INFO_* codes.
	int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	int MEDIA_INFO_BUFFERING_START = 701;
	int MEDIA_INFO_BUFFERING_END = 702;

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
	}
}
