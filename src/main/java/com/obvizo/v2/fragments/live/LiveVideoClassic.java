/*
 * Plays the live stream in the layout's video view by overriding startStream and stopStream. The
 * parent's play button, setPlaying and showOffAir are reused unchanged. The video view is looked
 * up on each call, so both methods cope with a view that is not there.
 */
package com.obvizo.v2.fragments.live;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.obvizo.v2.R;
import com.obvizo.v2.utils.GBLog;

/**
 * Live video section: the live screen with the stream shown in a video view.
 */
public class LiveVideoClassic extends LiveRadioClassic {

	private static final String TAG = LiveVideoClassic.class.getSimpleName();

	public LiveVideoClassic() {
		super();
	}

	public LiveVideoClassic(int pSectionIndex) {
		super(pSectionIndex);
	}

	private VideoView getVideoView() {
		// Null before the view is created or after it is destroyed; startStream then shows the
		// off-air text.
		return getView() == null ? null : (VideoView) getView().findViewById(R.id.live_video);
	}

	@Override
	protected void startStream(String absoluteUrl) {
		VideoView video = getVideoView();
		if (video == null || absoluteUrl == null || absoluteUrl.length() == 0) {
			showOffAir();
			return;
		}
		setPlaying(true);
		video.setVisibility(View.VISIBLE);
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				GBLog.w(TAG, "stream error " + what + "/" + extra);
				showOffAir();
				return true;
			}
		});
		video.setVideoURI(Uri.parse(absoluteUrl));
		video.start();
	}

	@Override
	protected void stopStream() {
		VideoView video = getVideoView();
		if (video != null) {
			// showOffAir calls this too, so a stream error both stops playback and hides the video
			// view.
			video.stopPlayback();
			video.setVisibility(View.GONE);
		}
		setPlaying(false);
	}
}
