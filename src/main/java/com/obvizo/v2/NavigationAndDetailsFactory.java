/*
 * Picks the detail activity for a section from its module type and detail template, and builds the
 * intent that opens one item of a list there. createDetailActivityIntentToDisplayItem reads the
 * section's two settings, asks detailClass for the activity class, and puts the list, the tapped
 * position and the section index into the intent. A null class means no detail screen, and that
 * null is passed back to the caller.
 */
package com.obvizo.v2;

import android.app.Activity;
import android.content.Intent;

import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.activities.EventDetailActivity;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.models.GBItem;

import java.util.ArrayList;

/**
 * Picks the detail screen of a section (its module type and detail template), as the search
 * results and bookmarks lists do.
 */
public final class NavigationAndDetailsFactory {

	/**
	 * Only static methods here, so no instance is ever made.
	 */
	private NavigationAndDetailsFactory() {
	}

	/**
	 * Intent opening items.get(selectedIndex) in the detail screen of section sectionIndex, or
	 * null when that section type has no detail screen.
	 */
	public static Intent createDetailActivityIntentToDisplayItem(Activity a, int sectionIndex, ArrayList<GBItem> items, int selectedIndex) {
		// Both settings are read afresh on every call, so a change to the section settings shows
		// up on the next tap.
		Class<?> detailClass = detailClass(Settings.getGbsettingsSectionsType(sectionIndex),
				Settings.getGbsettingsSectionDetailTemplate(sectionIndex));
		// Callers must check for null; PHOTO, SOUND, EVENT, ARTICLE and VIDEO are the only module
		// types with a screen.
		if (detailClass == null)
			return null;
		Intent i = new Intent(a, detailClass);
		// The same list goes under both keys; DetailSwipeActivity.getIntentItems reads
		// "items_parcel" first and falls back to "items".
		i.putParcelableArrayListExtra("items", items);
		i.putParcelableArrayListExtra("items_parcel", items);
		i.putExtra("selectedItem", selectedIndex);
		i.putExtra("sectionIndex", sectionIndex);
		return i;
	}

	/**
	 * The template is only checked for ARTICLE and VIDEO, and any other template falls back to the
	 * classic screen; for example ARTICLE with VIDEO_DETAIL_TOOLBARUP gives
	 * ArticleDetailClassicActivity. module must not be null, because a switch on a null enum
	 * throws NullPointerException.
	 */
	private static Class<?> detailClass(ModuleType module, TemplateType type) {
		switch (module) {
		case ARTICLE:
			if (type == TemplateType.ARTICLE_DETAIL_TOOLBARUP) return ArticleDetailToolbarUpActivity.class;
			if (type == TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) return ArticleDetailToolbarAndroidActivity.class;
			if (type == TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) return ArticleDetailToolbarSwipeActivity.class;
			return ArticleDetailClassicActivity.class;
		case VIDEO:
			if (type == TemplateType.VIDEO_DETAIL_TOOLBARUP) return VideoDetailToolbarUpActivity.class;
			if (type == TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID) return VideoDetailToolbarAndroidActivity.class;
			if (type == TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE) return VideoDetailToolbarSwipeActivity.class;
			return VideoDetailClassicActivity.class;
		case PHOTO:
			return PhotoDetailActivity.class;
		case SOUND:
			return SoundPodcastDetailActivity.class;
		case EVENT:
			return EventDetailActivity.class;
		default:
			return null;
		}
	}
}
