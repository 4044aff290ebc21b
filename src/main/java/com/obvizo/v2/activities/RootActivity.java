package com.obvizo.v2.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GCMIntentService;
import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.FragmentFactory;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.utils.GBLog;

/**
 * Base of the root activities (menu, tab bar and home roots) that host the section fragments.
 * Their layout holds the section container R.id.root_content.
 */
public abstract class RootActivity extends FragmentActivity {

	private static final String TAG = RootActivity.class.getSimpleName();

	/**
	 * Told when the user picks another subsection (circle band, category popup or list).
	 */
	public interface SubsectionChangeListener {
		void notifyChangeSubsection(int pSubsectionIndex);
	}

	/**
	 * Shows section sectionIndex in R.id.root_content: the categories list when the section has
	 * several subsections with the LIST categories template, else the section's own screen.
	 */
	public void showSectionOrCategories(int sectionIndex) {
		SimpleNavbarFragment f;
		if (Settings.getGbsettingsSectionsSubsectionsEnabled(sectionIndex)
				&& Settings.getGbsettingsSectionsSubsectionsCount(sectionIndex) > 1
				&& Settings.getGbsettingsSectionsCategoriesTemplate(sectionIndex) == SettingsConstants.CategoryTemplate.LIST) {
			f = FragmentFactory.createCategoriesTemplate(sectionIndex, 0);
		} else {
			// The last argument is true only inside HomeRootActivity.
			f = FragmentFactory.createSimpleNavbarFragment(sectionIndex, 0, this instanceof HomeRootActivity);
		}
		showFragment(f);
	}

	/**
	 * Replaces the content of R.id.root_content.
	 */
	protected void showFragment(SimpleNavbarFragment f) {
		// The replace can happen after onSaveInstanceState, from a click or a push start. A plain
		// commit would throw IllegalStateException there. With this commit the change is lost if
		// the state was already saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.root_content, f).commitAllowingStateLoss();
	}

	/**
	 * The start of a root: opens the "url" extra of a push message in the browser and shows the
	 * section named by its "sectionId" extra, or defaultIndex (none when -1).
	 */
	protected void showStartSection(int defaultIndex) {
		Intent intent = getIntent();
		String url = intent.getStringExtra(GCMIntentService.URL);
		if (url != null && url.length() > 0) {
			try {
				// No app may handle the url, or it may not parse. The failure is only logged, and
				// the section is still shown.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				GBLog.w(TAG, "cannot open the pushed url " + url + ": " + e);
			}
		}
		// A negative index means no section has that id, including when the extra is absent.
		int index = Settings.sectionIndexOfId(intent.getStringExtra(CommonConstants.SECTION_ID));
		if (index < 0) {
			index = defaultIndex;
		}
		// Here -1, or any index outside the sections, shows nothing and leaves R.id.root_content
		// as it is.
		if (index >= 0 && index < Settings.getGbsettingsSectionsCount()) {
			showSectionOrCategories(index);
		}
	}

	/**
	 * The root settings node ("root" of gbsettings) read by the menus for keys with no getter.
	 */
	protected static JsonNode rootSettings() {
		// path never returns null, so a missing key reads as a missing node. Readers then fall
		// back to their defaults.
		return Settings.getGbsettingsNode().path(SettingsConstants.GBSETTINGS_ROOT);
	}}
