package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The buttons of the article detail toolbars, read from the section's detail toolbar settings
 * (detail > toolbar > buttons [{type, enabled}] and backgroundColor); without buttons in the
 * settings every button is shown.
 */
final class ArticleDetailToolbarItems {

	/** Toolbar background when the settings give none. */
	private static final int DEFAULT_BACKGROUND = 0xCC222222;

	private ArticleDetailToolbarItems() {
	}

	private static JsonNode toolbarNode(int sectionIndex) {
		// path never returns null. Any missing level gives a missing node, so the callers fall
		// back to their defaults.
		return Settings.getGbsettingsNode().path(SettingsConstants.GBSETTINGS_SECTIONS).path(sectionIndex)
				.path(SettingsConstants.GBSETTINGS_SECTIONS_DETAIL)
				.path(SettingsConstants.GBSETTINGS_SECTIONS_DETAIL_TOOLBAR);
	}

	/**
	 * Item types in the settings' order; a font size button gives the minus and plus items.
	 */
	static List<CommonToolbarItem.ItemType> itemTypes(int sectionIndex) {
		List<CommonToolbarItem.ItemType> types = new ArrayList<CommonToolbarItem.ItemType>();
		JsonNode buttons = toolbarNode(sectionIndex).path(SettingsConstants.GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BUTTONS);
		// A missing, non-array or empty buttons list gives the full default set in this order.
		if (!buttons.isArray() || buttons.size() == 0) {
			types.add(CommonToolbarItem.ItemType.COMMENT);
			types.add(CommonToolbarItem.ItemType.SHARE);
			types.add(CommonToolbarItem.ItemType.FONT_MINUS);
			types.add(CommonToolbarItem.ItemType.FONT_PLUS);
			types.add(CommonToolbarItem.ItemType.FAVORITE);
			types.add(CommonToolbarItem.ItemType.LIKE);
			types.add(CommonToolbarItem.ItemType.POCKET);
			return types;
		}
		for (JsonNode button : buttons) {
			// A button with no "enabled" field counts as enabled.
			if (!button.path(SettingsConstants.GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BUTTONS_ENABLED).asBoolean(true)) {
				continue;
			}
			// Types match by lowercase substring, and the first match wins in this order.
			// "facebook_like" gives LIKE, a type holding both "share" and "like" gives SHARE, and
			// unknown types are skipped.
			String type = button.path(SettingsConstants.GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BUTTONS_TYPE).asText("").toLowerCase(Locale.US);
			if (type.contains("comment")) {
				types.add(CommonToolbarItem.ItemType.COMMENT);
			} else if (type.contains("share")) {
				types.add(CommonToolbarItem.ItemType.SHARE);
			} else if (type.contains("font")) {
				types.add(CommonToolbarItem.ItemType.FONT_MINUS);
				types.add(CommonToolbarItem.ItemType.FONT_PLUS);
			} else if (type.contains("favori") || type.contains("bookmark")) {
				types.add(CommonToolbarItem.ItemType.FAVORITE);
			} else if (type.contains("like")) {
				types.add(CommonToolbarItem.ItemType.LIKE);
			} else if (type.contains("pocket")) {
				types.add(CommonToolbarItem.ItemType.POCKET);
			}
		}
		return types;
	}

	static int backgroundColor(int sectionIndex) {
		return Settings.color(toolbarNode(sectionIndex).path(SettingsConstants.GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BACKGROUNDCOLOR), DEFAULT_BACKGROUND);
	}

	/**
	 * (Re)builds the toolbar: sets its listener, replaces its previous row (oldRow, may be null)
	 * by a new row of the section's items and returns that row. A horizontal row shares its width
	 * in equal cells on the toolbar background, or, inNavbar, keeps each item's own width on the
	 * navbar's own background; a vertical row shows one item a line.
	 */
	static LinearLayout initRow(AbstractToolbar toolbar, LinearLayout oldRow, Activity a, int sectionIndex,
			AbstractToolbar.CommonToolbarListener listener, int orientation, boolean inNavbar) {
		toolbar.setListener(listener);
		// Cleared first so items from a previous build do not stay in itemsList.
		toolbar.itemsList.clear();
		if (oldRow != null) {
			toolbar.removeView(oldRow);
		}
		LinearLayout row = new LinearLayout(a);
		row.setOrientation(orientation);
		// In a navbar the background is left to the navbar.
		if (!inNavbar) {
			toolbar.setBackgroundColor(backgroundColor(sectionIndex));
		}
		addItems(toolbar, row, a, sectionIndex, !inNavbar);
		toolbar.addView(row, new RelativeLayout.LayoutParams(
				inNavbar ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT,
				orientation == LinearLayout.VERTICAL ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT));
		return row;
	}

	/**
	 * Adds the section's items to the toolbar's itemsList and to row (in a horizontal row, equal
	 * cells when fill is set, else their own width; one line each in a vertical row); a click on
	 * an item goes to the toolbar's listener.
	 */
	private static void addItems(final AbstractToolbar toolbar, LinearLayout row, Context c, int sectionIndex, boolean fill) {
		boolean horizontal = row.getOrientation() == LinearLayout.HORIZONTAL;
		// Each call builds new items, so their state starts fresh on every rebuild.
		for (CommonToolbarItem.ItemType type : itemTypes(sectionIndex)) {
			final CommonToolbarItem item = new CommonToolbarItem(c, type);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so a later setListener takes effect, and
					// clicks are ignored while it is null.
					if (toolbar.mListener != null) {
						toolbar.mListener.notifyToolbarButtonClicked(item);
					}
				}
			});
			toolbar.itemsList.add(item);
			LinearLayout.LayoutParams lp;
			if (!horizontal) {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			} else if (fill) {
				// Zero width with weight 1 gives equal cells: 7 items on 700 px are 100 px each.
				lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
			} else {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
			row.addView(item, lp);
		}
	}
}
