/*
 * Shows one video item's detail page and plays the video in an external player. The section index,
 * the item and the bottom padding travel in the fragment arguments: the three-argument constructor
 * writes them, onCreate reads them into fields, and onCreateView builds the page from those
 * fields. This way a fragment that the system rebuilds with the empty constructor gets the same
 * values back. The title, infos and summary take their fonts, sizes and colours from the section's
 * detail settings.
 */
package com.obvizo.v2.fragments.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.AspectRatioImageView;

/**
 * One page of the video detail screens: the video's thumbnail with a play button, its title,
 * infos and summary. Play opens the video url in a video player (ACTION_VIEW, type video/*).
 */
public class VideoDetailFragment extends Fragment {
	private static final String TAG = VideoDetailFragment.class.getSimpleName();

	/**
	 * Argument keys, written by the constructor and read back in onCreate.
	 */
	private static final String VIDEO_BUNDLE = "video";
	private static final String SECTION_INDEX_BUNDLE = "section_index";
	private static final String PADDING_BOTTOM_BUNDLE = "padding_bottom";

	/**
	 * These fields are set only in onCreate, from the arguments.
	 */
	private int mSectionIndex;
	private GBItem mVideo;
	private int mPaddingBottom;

	/**
	 * Used by the system when it rebuilds the fragment: the arguments are read back in onCreate.
	 */
	public VideoDetailFragment() {
		super();
	}

	public VideoDetailFragment(int sectionIndex, GBItem video, int paddingBottom) {
		Bundle b = new Bundle();
		b.putInt(SECTION_INDEX_BUNDLE, sectionIndex);
		b.putParcelable(VIDEO_BUNDLE, video);
		b.putInt(PADDING_BOTTOM_BUNDLE, paddingBottom);
		// The values go into arguments rather than fields, so they survive when the fragment is
		// rebuilt.
		setArguments(b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		mSectionIndex = b.getInt(SECTION_INDEX_BUNDLE);
		// The item comes back as a GBItem. play starts a video only when it is a GBVideo.
		mVideo = (GBItem) b.getParcelable(VIDEO_BUNDLE);
		mPaddingBottom = b.getInt(PADDING_BOTTOM_BUNDLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.video_detail_fragment, container, false);
		// Only the bottom padding is replaced; the other sides keep the layout's values.
		v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), mPaddingBottom);
		boolean isRtl = Settings.getGbsettingsSectionsIsrtl(mSectionIndex);
		DataManager dm = DataManager.instance();

		AspectRatioImageView thumb = (AspectRatioImageView) v.findViewById(R.id.video_thumbnail);
		thumb.setIs169(true);
		// The large thumbnail is preferred, then the small one. The section's default thumbnail
		// bitmap is passed as the third argument.
		dm.loadItemImage(mVideo.getLargeThumbnail() != null ? mVideo.getLargeThumbnail() : mVideo.getThumbnail(), thumb,
				dm.getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionIndex)));

		TextView title = (TextView) v.findViewById(R.id.video_title);
		title.setText(mVideo.getTitle());
		title.setTypeface(dm.getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionIndex)));
		title.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionIndex));
		title.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionIndex));

		TextView infos = (TextView) v.findViewById(R.id.video_infos);
		// The infos line is the item's subtitle, formatted for this section.
		infos.setText(mVideo.formatSubtitle(mSectionIndex));
		infos.setTypeface(dm.getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionIndex)));
		infos.setTextSize(Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionIndex));
		infos.setTextColor(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionIndex));

		TextView summary = (TextView) v.findViewById(R.id.video_summary);
		summary.setText(mVideo.getSummary());
		summary.setTypeface(dm.getTypeface(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionIndex)));
		summary.setTextSize(Settings.getGbsettingsSectionDetailTextfontSize(mSectionIndex));
		summary.setTextColor(Settings.getGbsettingsSectionDetailTextfontColor(mSectionIndex));

		// In right-to-left sections the three texts are right-aligned; otherwise they keep the
		// layout's gravity.
		if (isRtl) {
			title.setGravity(Gravity.RIGHT);
			infos.setGravity(Gravity.RIGHT);
			summary.setGravity(Gravity.RIGHT);
		}

		View.OnClickListener play = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				play();
			}
		};
		// Both the play button and the thumbnail start playback.
		v.findViewById(R.id.video_play).setOnClickListener(play);
		thumb.setOnClickListener(play);
		return v;
	}

	/**
	 * Opens the video url (absolute) in the player the system offers.
	 */
	private void play() {
		// Only a GBVideo has a video url. Other items give null, and nothing happens, as also
		// happens when getItemsAbsoluteUrl returns null.
		String url = mVideo instanceof GBVideo ? DataManager.instance().getItemsAbsoluteUrl(((GBVideo) mVideo).getVideoUrl()) : null;
		if (url == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		// When no app handles the video intent, the failure is only logged and the user sees
		// nothing.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			GBLog.w(TAG, "No video player for " + url);
		}
	}
}
