package com.obvizo.v2.fragments.live;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.utils.GBLog;

import java.io.IOException;

/**
 * Live radio section: the live title, a play/stop button for the section's stream, and the
 * off-air text (liveOffHtml, else liveOffDescription) shown when the stream cannot be played.
 * Subclasses change where the stream data comes from (LivePlusRadioClassic) or how it is played
 * (LiveVideoClassic).
 */
public class LiveRadioClassic extends SimpleNavbarFragment {

	private static final String TAG = LiveRadioClassic.class.getSimpleName();

	/**
	 * Empty by default so the views never get null. readStreamData overwrites these fields before
	 * the views are filled.
	 */
	protected String mStreamUrl = "";
	protected String mLiveTitle = "";
	protected CharSequence mOffText = "";

	protected TextView mTitleView;
	protected TextView mOffView;
	protected Button mPlayButton;
	private MediaPlayer mPlayer;
	/**
	 * True from the start request until a stop, even while preparing, so a second tap stops
	 * instead of opening another player.
	 */
	private boolean mPlaying;

	public LiveRadioClassic() {
		super();
	}

	public LiveRadioClassic(int pSectionIndex) {
		super(pSectionIndex, -1);
	}

	/**
	 * Reads the stream url (the Android one first), the title and the off-air text from the
	 * section settings.
	 */
	protected void readStreamData() {
		// A missing section index gives missing nodes, so every field below reads as "".
		JsonNode section = Settings.getGbsettingsNode().path("sections").path(mSectionIndex);
		String url = section.path("streamUrlAndroid").asText("");
		mStreamUrl = url.length() > 0 ? url : section.path("streamUrl").asText("");
		mLiveTitle = section.path(SettingsConstants.GBSETTINGS_SECTIONS_LIVETITLE).asText("");
		String html = section.path(SettingsConstants.GBSETTINGS_SECTIONS_LIVEOFFHTML).asText("");
		// Off-air HTML wins over the plain description; it is reduced to plain text and trimmed.
		mOffText = html.length() > 0 ? Html.fromHtml(html).toString().trim()
				: section.path(SettingsConstants.GBSETTINGS_SECTIONS_LIVEOFFDESCRIPTION).asText("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		readStreamData();
		inflater.inflate(R.layout.live_classic_fragment, getContentView(), true);
		mTitleView = (TextView) v.findViewById(R.id.live_title);
		mOffView = (TextView) v.findViewById(R.id.live_off_text);
		mPlayButton = (Button) v.findViewById(R.id.live_play_button);

		mTitleView.setText(mLiveTitle);
		mTitleView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionIndex)));
		int color = Settings.getGbsettingsSectionsTitlefontColor(mSectionIndex);
		// Colour 0 is taken as not set, and the layout colours stay.
		if (color != 0) {
			mTitleView.setTextColor(color);
			mOffView.setTextColor(color);
		}
		mOffView.setText(mOffText);
		mPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPlaying) {
					stopStream();
				} else {
					// The stream url is resolved against the backend at tap time.
					startStream(DataManager.instance().getItemsAbsoluteUrl(mStreamUrl));
				}
			}
		});
		return v;
	}

	/**
	 * Plays the stream; it starts once prepared. Any failure (no url, bad url, player error)
	 * shows the off-air text.
	 */
	protected void startStream(String absoluteUrl) {
		if (absoluteUrl == null || absoluteUrl.length() == 0) {
			showOffAir();
			return;
		}
		// Set before preparing, so the button shows stop and the off-air text hides while
		// connecting.
		setPlaying(true);
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				GBLog.w(TAG, "stream error " + what + "/" + extra);
				showOffAir();
				// Returning true marks the error as handled, so the player does not go on to call
				// a completion listener.
				return true;
			}
		});
		try {
			mPlayer.setDataSource(absoluteUrl);
			mPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
			GBLog.w(TAG, "stream not playable: " + e);
			showOffAir();
		}
	}

	protected void stopStream() {
		if (mPlayer != null) {
			// Nulled after release, so a repeated stop does nothing more.
			mPlayer.release();
			mPlayer = null;
		}
		setPlaying(false);
	}

	/**
	 * The stream is off the air: the player stops and the off-air text shows.
	 */
	protected void showOffAir() {
		// Stopping first puts the button back to play before the text shows.
		stopStream();
		mOffView.setVisibility(View.VISIBLE);
	}

	protected void setPlaying(boolean playing) {
		mPlaying = playing;
		mPlayButton.setText(playing ? R.string.live_stop : R.string.live_play);
		if (playing) {
			// Only starting playback hides the text; stopping leaves it as it is.
			mOffView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		// Stopped before the view goes, so playback does not outlive the screen.
		stopStream();
		super.onDestroyView();
	}
}
