// Plain stand-in for PLDroidPlayer's com.pili.pldroid.player.widget.VideoView (not served): it decodes
// nothing. setVideoPath "opens" the stream on the main thread and tells the app's listeners: prepared,
// then playing (MEDIA_INFO_VIDEO_RENDERING_START). A live stream (AVOptions "live-streaming" = 1) plays
// until stopped; any other stream is given a fixed length and reports completion when it has played it.
// It only lets the code run.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.AVOptions;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends View {
	/** The length the stand-in gives a stream that is not live. */
	private static final long RECORDED_DURATION = 60 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final IMediaPlayer player = new IMediaPlayer() {
	};
	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	private IMediaPlayer.OnErrorListener onErrorListener;
	private IMediaPlayer.OnInfoListener onInfoListener;
	private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
	private MediaController mediaController;
	private View bufferingIndicator;
	private AVOptions options;
	private String path;
	private boolean prepared;
	private boolean playing;
	/** Milliseconds played up to playStartTime. */
	private long position;
	private long playStartTime;

	private final Runnable prepare = new Runnable() {
		@Override
		public void run() {
			prepared = true;
			if (bufferingIndicator != null) {
				bufferingIndicator.setVisibility(GONE);
			}
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(player);
			}
			play();
			if (onInfoListener != null) {
				onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
			}
		}
	};

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			playing = false;
			position = RECORDED_DURATION;
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(player);
			}
		}
	};

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoPath(String path) {
		stopPlayback();
		this.path = path;
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(VISIBLE);
		}
		handler.post(prepare);
	}

	/** Resumes a paused stream; a completed one starts again from the beginning. */
	public void start() {
		if (prepared && !playing) {
			if (!isLive() && position >= RECORDED_DURATION) {
				position = 0;
			}
			play();
		}
	}

	public void pause() {
		if (playing) {
			position = getCurrentPosition();
			playing = false;
			handler.removeCallbacks(complete);
		}
	}

	public void seekTo(long msec) {
		boolean wasPlaying = playing;
		pause();
		position = isLive() ? msec : Math.min(msec, RECORDED_DURATION);
		if (wasPlaying) {
			play();
		}
	}

	public void stopPlayback() {
		handler.removeCallbacksAndMessages(null);
		path = null;
		prepared = false;
		playing = false;
		position = 0;
	}

	public long getCurrentPosition() {
		if (!playing) {
			return position;
		}
		long current = position + SystemClock.uptimeMillis() - playStartTime;
		return isLive() ? current : Math.min(current, RECORDED_DURATION);
	}

	/** 0 while nothing is open and for a live stream. */
	public long getDuration() {
		return prepared && !isLive() ? RECORDED_DURATION : 0;
	}

	public void setAVOptions(AVOptions options) {
		this.options = options;
	}

	public void setMediaBufferingIndicator(View bufferingIndicator) {
		this.bufferingIndicator = bufferingIndicator;
	}

	public void setMediaController(MediaController mediaController) {
		this.mediaController = mediaController;
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
		onVideoSizeChangedListener = listener;
	}

	private void play() {
		playing = true;
		playStartTime = SystemClock.uptimeMillis();
		if (!isLive()) {
			handler.postDelayed(complete, RECORDED_DURATION - position);
		}
	}

	private boolean isLive() {
		return options != null && options.getInteger("live-streaming", 0) == 1;
	}
}
