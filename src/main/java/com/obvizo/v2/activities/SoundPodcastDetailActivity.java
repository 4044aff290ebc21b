/*
 * Shows podcast episodes in a swipeable pager of SoundPodcastDetailFragment pages and plays the
 * selected episode with one MediaPlayer held by the activity. mSelectedIndex ties the two:
 * onPageSelected updates it, releases any player and refreshes the bar, and togglePlay and
 * showPlayerStatus read it through currentSound. Playback is asynchronous: togglePlay sets
 * mPlaying and calls prepareAsync, and onPrepared sets mPrepared and starts only if mPlaying is
 * still true. Completion, errors, page changes and onDestroy all go through stopPlayer.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.sound.SoundPodcastDetailFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBSound;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.CommonNavbar;

import java.util.ArrayList;

/**
 * Swipes between podcast episodes, one SoundPodcastDetailFragment (the sound_html page) per page,
 * with a player bar that plays the shown episode's sound. Intent: "items" (or "items_parcel"),
 * "selectedItem", "sectionIndex", optional "pageNumberReturn".
 */
public class SoundPodcastDetailActivity extends DetailSwipeActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final String TAG = SoundPodcastDetailActivity.class.getSimpleName();
	private static final int FONT_SIZE_DEFAULT = 15;

	private ArrayList<GBItem> mSounds;
	private int mSectionIndex;
	private int mSelectedIndex;
	private int mTextSize;
	private int mAdditionalMarginBottom;
	private CommonNavbar nb;

	// Player
	private MediaPlayer mPlayer;
	/**
	 * mPrepared means prepareAsync has finished, so start and pause are legal; mPlaying means the
	 * user wants sound, and it can be true before preparation ends.
	 */
	private boolean mPrepared;
	private boolean mPlaying;
	private TextView mPlayButton;
	private TextView mPlayerStatus;

	/**
	 * Opens the detail of items.get(selectedIndex), swiping through items.
	 */
	public static void startActivity(Activity from, ArrayList<GBItem> items, int selectedIndex, int sectionIndex) {
		Intent i = new Intent(from, SoundPodcastDetailActivity.class);
		i.putParcelableArrayListExtra("items", items);
		i.putExtra("selectedItem", selectedIndex);
		i.putExtra("sectionIndex", sectionIndex);
		from.startActivity(i);
		from.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		mSectionIndex = bundle.getInt("sectionIndex");
		mSelectedIndex = bundle.getInt("selectedItem");
		mSounds = getIntentItems();

		// Same font size preference as the article detail.
		SharedPreferences prefs = getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
		// -1 marks no saved preference; the section's setting is then used, and 0 there falls back
		// to 15.
		mTextSize = prefs.getInt("textSize", -1);
		if (mTextSize == -1) {
			mTextSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionIndex);
			mTextSize = mTextSize == 0 ? FONT_SIZE_DEFAULT : mTextSize;
		}

		setContentView(R.layout.sound_podcast_detail_activity);
		// getDimension gives device pixels, and dividing by density gives dp: for example, 96 px
		// at density 2 gives 48.
		Resources res = getResources();
		// The page ends above the player bar (CSS pixels).
		mAdditionalMarginBottom = (int) (res.getDimension(R.dimen.toolbar_height) / res.getDisplayMetrics().density);

		nb = initNavbarAndBackground(mSectionIndex);
		nb.setNavbarEffect(Settings.getGbsettingsSectionsNavbarEffect(mSectionIndex), mSectionIndex);

		mPlayButton = (TextView) findViewById(R.id.sound_player_button);
		mPlayerStatus = (TextView) findViewById(R.id.sound_player_status);
		mPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});

		final boolean needToReturnPageNumber = bundle.getBoolean("pageNumberReturn", false);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 0 is reported as -555 because a result of 0 equals RESULT_CANCELED; other
				// pages report their own index.
				if (needToReturnPageNumber)
					setResult(position == 0 ? -555 : position);
				mSelectedIndex = position;
				// Another episode: the player stops and is ready for it.
				stopPlayer();
				showPlayerStatus();
				GBApplication.mStatsManager.trackPageView("SoundDetail");
			}
		});
		// Selecting page 0 on a new pager changes nothing, so no onPageSelected arrives for it;
		// the bar and the page view are therefore set below for the first page.
		mPager.setCurrentItem(mSelectedIndex);
		showPlayerStatus();
		GBApplication.mStatsManager.trackPageView("SoundDetail");
	}

	@Override
	protected Fragment newFragment(int position) {
		// Casts each item to GBSound, so the intent's list must hold only sounds.
		return new SoundPodcastDetailFragment(mSectionIndex, (GBSound) mSounds.get(position), mTextSize, mAdditionalMarginBottom);
	}

	@Override
	protected int nbFragments() {
		return mSounds.size();
	}

	/**
	 * The page scrolled: with the HIDE effect the navbar follows the scroll and shrinks, as in the
	 * article detail.
	 */
	public void onScroll(int oldY, int newY) {
		if (nb.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE) {
			Resources res = getResources();
			float nbHeight = res.getDimension(R.dimen.navbar_height);
			// With a 100 px navbar, a scroll of 50 gives scale 0.5, and 150 or more gives 0. The
			// navbar moves up by newY, and each child except the banner shrinks toward its bottom
			// centre and fades by the same factor.
			float newScale = Math.max(0f, 1f - (Math.abs(newY) / nbHeight));
			float oldScale = Math.max(0f, 1f - (Math.abs(oldY) / nbHeight));
			int screenWidth = res.getDisplayMetrics().widthPixels;
			nb.layout(0, -newY, screenWidth, (int) (-newY + nbHeight));
			for (int i = 0; i < nb.getChildCount(); i++) {
				View child = nb.getChildAt(i);
				if (child.getId() == R.id.template_navbar_banner)
					continue;
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(new ScaleAnimation(oldScale, newScale, oldScale, newScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f));
				set.addAnimation(new AlphaAnimation(oldScale, newScale));
				set.setFillEnabled(true);
				set.setFillAfter(true);
				// A zero-length animation with fill after holds the new scale and alpha at once,
				// so each scroll step jumps from the old value to the new one.
				set.setDuration(0);
				child.startAnimation(set);
			}
		}
	}

	// ----------------------------------------------------------------------------------------
	// Player
	// ----------------------------------------------------------------------------------------

	private GBSound currentSound() {
		// Null when the index is outside the list, for example when the list is empty; togglePlay
		// then does nothing and the button stays disabled.
		return mSelectedIndex >= 0 && mSelectedIndex < mSounds.size() ? (GBSound) mSounds.get(mSelectedIndex) : null;
	}

	private void showPlayerStatus() {
		GBSound sound = currentSound();
		mPlayerStatus.setText(sound != null ? sound.getTitle() : "");
		mPlayButton.setText(mPlaying ? R.string.sound_pause : R.string.sound_play);
		mPlayButton.setEnabled(sound != null && sound.getSoundUrl() != null && sound.getSoundUrl().length() > 0);
	}

	/**
	 * Play: prepares the shown episode's sound the first time, then starts; pause otherwise.
	 */
	private void togglePlay() {
		GBSound sound = currentSound();
		if (sound == null)
			return;
		if (mPlaying) {
			// Pausing before preparation ends only clears mPlaying, so onPrepared will not start
			// the sound; a later tap finds mPlayer set and either starts it when prepared or
			// leaves onPrepared to start it.
			if (mPrepared)
				mPlayer.pause();
			mPlaying = false;
		} else {
			mPlaying = true;
			// A new player is built only when none exists, that is after stopPlayer; the url is
			// made absolute through DataManager and prepared asynchronously so the UI thread never
			// waits on the network.
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setOnPreparedListener(this);
				mPlayer.setOnCompletionListener(this);
				mPlayer.setOnErrorListener(this);
				try {
					mPlayer.setDataSource(DataManager.instance().getItemsAbsoluteUrl(sound.getSoundUrl()));
					mPlayer.prepareAsync();
				} catch (Exception e) {
					// IOException, or IllegalArgumentException / IllegalStateException for a bad source.
					GBLog.w(TAG, "Cannot play " + sound.getSoundUrl() + ": " + e.getMessage());
					// Releases the half-built player and resets both flags, so showPlayerStatus
					// below shows the play label again.
					stopPlayer();
				}
			} else if (mPrepared) {
				mPlayer.start();
			}
		}
		showPlayerStatus();
	}

	private void stopPlayer() {
		if (mPlayer != null) {
			// Dropping the reference makes the next play build a fresh player for whichever
			// episode is current.
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		if (mPlaying)
			mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayer();
		showPlayerStatus();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		GBLog.w(TAG, "Player error " + what + "/" + extra);
		stopPlayer();
		showPlayerStatus();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen pauses but keeps the prepared player, so coming back and tapping play
		// resumes where the sound stopped.
		if (mPlaying) {
			if (mPrepared)
				mPlayer.pause();
			mPlaying = false;
			showPlayerStatus();
		}
	}

	@Override
	protected void onDestroy() {
		stopPlayer();
		super.onDestroy();
	}
}
