/*
 * Shows the user's bookmarked items as a list inside a section fragment, with an empty-state panel
 * and an ad banner. The favorites map from DataManager links each bookmarked item to the id of the
 * section it was saved from. The map is read when the fragment is built and read again on every
 * resume. onCreateView lays out the list and the panel and wires a click handler. That handler
 * turns the saved section id into a section index, then opens a detail screen chosen by item type
 * and by that section's detail template. onResume switches between the list and the empty panel
 * and refreshes the adapter and banner, so it depends on the views onCreateView created.
 */
package com.obvizo.v2.fragments.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.adapters.BookmarkListClassicAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookmarkListClassic extends SimpleNavbarFragment implements
		AdsManagerListener {

	private static final String TAG = BookmarkListClassic.class.getSimpleName();

	private ListView favoritesList;
	private RelativeLayout emptyContainer;
	private AdsBannerManager bannerManager;
	/**
	 * Keys are the bookmarked items and values are the section ids they were saved under;
	 * getFavoritesList and getSectionIndex both read this field, so it must be current before rows
	 * are redrawn or clicked.
	 */
	private Map<GBItem, String> mFavoritesMap;


	public BookmarkListClassic() {
		super();
		// Both constructors load the map eagerly so the getters work even before the first
		// onResume replaces it.
		mFavoritesMap = DataManager.instance().getFavorites();
	}

	public BookmarkListClassic(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
		mFavoritesMap = DataManager.instance().getFavorites();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Init UI
		final View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.bookmark_list_classic_fragment, getContentView(), true);

		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true);
		// The top margin adds the navbar height so content starts below the navbar; for example, a
		// section top margin of 10 px and a 48 px navbar give 58 px.
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true)
				+ getResources().getDimensionPixelOffset(R.dimen.navbar_height);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);

		// Configure background
		emptyContainer = (RelativeLayout) v.findViewById(R.id.bookmarks_empty);
		float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionIndex);
		emptyContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex),opacity));
		// The empty panel takes all four section margins as layout margins, so its tinted
		// background stops at the section edges.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		emptyContainer.setLayoutParams(lp);

		int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionIndex);
		v.findViewById(R.id.cell_border_top).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);

		// Text "no content"
		TextView tv = (TextView) v
				.findViewById(R.id.bookmark_nocontent_text);
		tv.setTypeface(DataManager.instance().getTypeface(
				Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionIndex)));
		tv.setTextSize(Settings.getGbsettingsSectionsSubtitlefontSize(mSectionIndex));
		tv.setTextColor(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionIndex));
		tv.setText(Settings.getGbsettingsSectionsEmptytext(mSectionIndex));

		favoritesList = (ListView) v.findViewById(R.id.boorkmarks_list);
		UiUtils.reinitListView(favoritesList);
		// The list takes only the side margins and spans the full height; its top and bottom
		// offsets are applied just below as inner padding instead of margins.
		lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.setMargins(marginLeft, 0, marginRight, 0);
		favoritesList.setLayoutParams(lp);
		favoritesList.setPadding(0, marginTop, 0, marginBottom);

		// Configure list
		BookmarkListClassicAdapter adapter = new BookmarkListClassicAdapter(this, getActivity(), mSectionIndex);
		favoritesList.setAdapter(adapter);
		favoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
						// The clicked position indexes a fresh copy of the map's keys, so it
						// matches the tapped row only while the adapter lists items in that same
						// key order.
						GBItem currentItem = getFavoritesList().get(arg2);
						// Gives -1 when the saved section id matches none of the configured
						// sections.
						int sectionIndexToUse = getSectionIndex(currentItem);
						
						GBLog.d(TAG, "Item " + currentItem.getId() + " sera ouvert avec la section " + sectionIndexToUse);
						
						TemplateType type = Settings.getGbsettingsSectionDetailTemplate(sectionIndexToUse);
						Class<?> detailClass = null;
						// ARTICLE and VIDEO each pick one of four activities from the template of
						// the bookmark's own section. They fall back to the classic screen when
						// the template is none of the three toolbar variants. PHOTO and SOUND have
						// one screen each, and any other type leaves detailClass null, so nothing
						// is started.
						switch (currentItem.getItemType()) {
						case ARTICLE:
						    if(type == TemplateType.ARTICLE_DETAIL_TOOLBARUP) detailClass = ArticleDetailToolbarUpActivity.class;
						    else if(type == TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) detailClass = ArticleDetailToolbarAndroidActivity.class;
						    else if(type == TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) detailClass = ArticleDetailToolbarSwipeActivity.class;
                            else detailClass = ArticleDetailClassicActivity.class;
							break;
						case VIDEO:
                            if(type == TemplateType.VIDEO_DETAIL_TOOLBARUP) detailClass = VideoDetailToolbarUpActivity.class;
                            else if(type == TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID) detailClass = VideoDetailToolbarAndroidActivity.class;
                            else if(type == TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE) detailClass = VideoDetailToolbarSwipeActivity.class;
                            else detailClass = VideoDetailClassicActivity.class;
							break;
						case PHOTO:
							detailClass = PhotoDetailActivity.class;
							break;
						case SOUND:
							detailClass = SoundPodcastDetailActivity.class;
							break;
						default:
							break;
						}
						if (detailClass != null) {
							Activity currentActivity =  getActivity();
							Intent i = new Intent(currentActivity, detailClass);
							// The detail screen receives a one-element list holding only this item
							// under both extra keys, so selectedItem 0 always points at it.
							ArrayList<GBItem> itemsList = new ArrayList<GBItem>();
							itemsList.add(currentItem);
							i.putParcelableArrayListExtra("items", itemsList);
							i.putParcelableArrayListExtra("items_parcel", itemsList);
							i.putExtra("selectedItem", 0);
							i.putExtra("sectionIndex", sectionIndexToUse);

							Activity a = getActivity();
							GBLog.w(TAG, a.getClass().getName());
							a.startActivity(i);
						}
					}
				});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-read on each resume so bookmarks added or removed elsewhere show up; afterwards
		// exactly one of the list and the empty panel is visible, and the adapter is told to
		// redraw.
		mFavoritesMap = DataManager.instance().getFavorites();

		favoritesList.setVisibility(mFavoritesMap.isEmpty() ? View.INVISIBLE: View.VISIBLE);
		emptyContainer.setVisibility(mFavoritesMap.isEmpty() ? View.VISIBLE: View.INVISIBLE);
		
		((BookmarkListClassicAdapter) favoritesList.getAdapter()).notifyDataSetChanged();

		// The banner manager is built on the first resume and only refreshed on later ones, so one
		// manager serves the fragment for its whole life.
		if (bannerManager == null)
			bannerManager = new AdsBannerManager(getActivity(), this, false);
		else
			bannerManager.refreshBanner(getActivity());
	}

	/**
	 * Builds a new list on each call, giving callers a snapshot in the map's key-iteration order
	 * that is separate from the map itself.
	 */
	public List<GBItem> getFavoritesList() {
		return new ArrayList<GBItem>(mFavoritesMap.keySet());
	}
	
	/**
	 * Scans the configured sections in order, comparing ids, and returns the first matching index.
	 * It returns -1 when the item is not in the map or its section id matches no section. For
	 * example, an item saved under the id of section 2 returns 2.
	 */
	public int getSectionIndex(GBItem favorite) {
		String favoriteSectionId = mFavoritesMap.get(favorite);
		if(favoriteSectionId != null) {
			for (int i = 0; i < Settings.getGbsettingsSectionsCount(); i++) {
				if(favoriteSectionId.equals(Settings.getGbsettingsSectionsId(i))) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void onAdExists(View v) {
		mAdView.removeAllViews();
		mAdView.addView(v);
		mAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailed() {
		// Uses GONE rather than INVISIBLE so the ad area takes no space when no ad is available.
		mAdView.setVisibility(View.GONE);
	}

}
