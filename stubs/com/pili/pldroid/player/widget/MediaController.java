// Plain stand-in for PLDroidPlayer's com.pili.pldroid.player.widget.MediaController (not served): an empty
// control bar bound to a VideoView; show() makes it visible. It only lets the code run.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
	private VideoView player;

	public MediaController(Context context) {
		super(context);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MediaController(Context context, boolean withFastForward, boolean isDragging) {
		super(context);
	}

	public void setMediaPlayer(VideoView player) {
		this.player = player;
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
