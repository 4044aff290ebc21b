/*
 * Drives single sections of the sample app under Robolectric and checks what each screen shows and
 * what its taps start. It covers the map's markers and camera, the live radio's off-air text,
 * downloads, the submit and category lists, and the pages of custom sections. It also covers the
 * settings screen's cache, push, credits and sharing rows. Each test loads the sample app in
 * setUp, opens a section by index through TestApp.openSection and idles the main looper before
 * reading views. Several tests load an edited deep copy of the gbsettings node, then open a
 * section again so it is built from the edited settings.
 */
package com.obvizo.v2.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GCMIntentService;
import com.obvizo.v2.R;
import com.obvizo.v2.TestApp;
import com.obvizo.v2.activities.SettingsDetailClassicActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.sharing.FacebookSharer;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.fragments.articles.ArticleListClassic;
import com.obvizo.v2.fragments.categories.CategoriesList;
import com.obvizo.v2.fragments.custom.CustomClassic;
import com.obvizo.v2.fragments.custom.CustomUrl;
import com.obvizo.v2.fragments.downloads.DownloadsListClassic;
import com.obvizo.v2.fragments.live.LivePlusRadioClassic;
import com.obvizo.v2.fragments.live.LiveRadioClassic;
import com.obvizo.v2.fragments.map.MapSingle;
import com.obvizo.v2.fragments.settings.SettingsListClassic;
import com.obvizo.v2.fragments.submit.SubmitListClassic;
import com.obvizo.v2.views.cells.SettingsListClassicCheckBoxCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map, submit, settings, custom, plugin, live, downloads and categories sections, built by FragmentFactory. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * Host for fragments built directly through FragmentFactory. Sections opened with section()
     * are read through their own getActivity() instead.
     */
    private FragmentActivity mActivity;

    /**
     * Loads the sample app first, then builds a plain host activity; setup() takes it through
     * create, start and resume.
     */
    @Before public void setUp() {
        TestApp.loadSampleApp();
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Replaces whatever fills the content view with f and runs the commit at once rather than on
     * the looper. It then idles the main looper so work the fragment posted during its lifecycle
     * has run, and returns the same fragment so calls can chain.
     */
    private Fragment show(Fragment f) {
        mActivity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
        mActivity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return f;
    }

    /**
     * Idling after opening lets the section's posted work finish before any view of it is read.
     */
    private static Fragment section(int index) {
        Fragment f = TestApp.openSection(index);
        ShadowLooper.idleMainLooper();
        return f;
    }

    private static String text(View v) { return ((TextView) v).getText().toString(); }

    /**
     * Builds the row's view through the adapter with no recycled view, so it works for rows never
     * laid out. It throws ClassCastException if that row's view is not a TextView.
     */
    private static String row(ListView list, int position) { return text(list.getAdapter().getView(position, null, list)); }

    /** The child of the settings block with this text. */
    private static View child(Fragment f, int containerId, String label) {
        ViewGroup container = (ViewGroup) f.getView().findViewById(containerId);
        // Only direct children are scanned, with an exact text match. The first match wins, and no
        // match fails the test with the label in the message.
        for (int i = 0; i < container.getChildCount(); i++) {
            View c = container.getChildAt(i);
            if (c instanceof TextView && label.equals(text(c))) {
                return c;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void mapShowsThePointsAsMarkersAndCentresOnThem() {
        // Section 3 is the map. Its renderer is the child fragment tagged "map" plus this
        // MapSingle's hash code, so the lookup only finds the renderer of this instance.
        MapSingle map = (MapSingle) section(3);
        SupportMapFragment renderer = (SupportMapFragment) map.getChildFragmentManager().findFragmentByTag("map" + map.hashCode());
        // The marker titles are read as the text of the renderer view's first child; both office
        // names must appear in it.
        String markers = text(((ViewGroup) renderer.getView()).getChildAt(0));
        assertTrue(markers, markers.contains("Bureau de Paris") && markers.contains("Bureau de Lyon"));
        // The camera target must lie within 0.01 degree of the expected centre on each axis.
        LatLng centre = renderer.getMap().getCameraPosition().target;
        assertEquals(47.31, centre.latitude, 0.01);
        assertEquals(3.59, centre.longitude, 0.01);
        assertEquals(View.VISIBLE, ((View) renderer.getView().getParent()).getVisibility()); // no menu slide came

        // The system re-creates the screen from its saved state, map included.
        Bundle state = new Bundle();
        // The state is saved, then a new activity of the same class is built from it with the same
        // intent. This checks that re-creation with the map inside completes; nothing is asserted
        // on the new activity.
        ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(map.getActivity(), state);
        Robolectric.buildActivity(map.getActivity().getClass(), map.getActivity().getIntent()).setup(state);

        // Under the little-swipe root, and without points: the map shows, its camera stays where it starts.
        ObjectNode gb = Settings.getGbsettingsNode().deepCopy();
        ((ObjectNode) gb.path("root")).put("type", "GBRootControllerTypeLittleSwipe");
        ((ObjectNode) gb.path("sections").path(3)).remove("points");
        // Settings.load receives a new object holding the edited copy under "gbsettings". The live
        // node is not changed until this call.
        Settings.load(new ObjectMapper().createObjectNode().set("gbsettings", gb));
        map = (MapSingle) section(3);
        renderer = (SupportMapFragment) map.getChildFragmentManager().findFragmentByTag("map" + map.hashCode());
        // The target's string must be exactly that of latitude and longitude zero, the camera's
        // starting point.
        assertEquals("0.0,0.0", renderer.getMap().getCameraPosition().target.toString());
        assertEquals(View.VISIBLE, ((View) renderer.getView().getParent()).getVisibility());
    }

    @Test
    public void liveRadioShowsTitleAndOffAirTextWhenTheStreamFails() {
        // Registers an IOException for this sound file as a data source. When the play tap hands
        // it to a media player, it fails as if the stream were down.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:8642/files/sound.mp3"), new IOException("off air"));
        // Section 11 is the classic live radio.
        LiveRadioClassic live = (LiveRadioClassic) section(11);
        assertEquals("Radio Obvizo", text(live.getView().findViewById(R.id.live_title)));
        View off = live.getView().findViewById(R.id.live_off_text);
        // The off-air text starts hidden and only appears after the play attempt fails.
        assertEquals(View.GONE, off.getVisibility());
        live.getView().findViewById(R.id.live_play_button).performClick();
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals("La radio reprend bientôt.", text(off));

        Properties params = new Properties();
        // The factory is called directly with type "live", subtype "livePlus" and a LIVE_TITLE
        // parameter. The title shown comes from that parameter, not from the section's settings.
        params.setProperty(CommonConstants.LIVE_TITLE, "Radio plugin");
        Fragment plus = show(FragmentFactory.createSimpleNavbarFragmentWithParams(11, "live", "livePlus", params));
        assertTrue(plus instanceof LivePlusRadioClassic);
        assertEquals("Radio plugin", text(plus.getView().findViewById(R.id.live_title)));
    }

    @Test
    public void downloadsListsPublishedFilesAndDownloadsTheTappedOne() {
        // Section 13 is the downloads list. Its items arrive asynchronously, so the test waits
        // until the adapter reports exactly three rows.
        DownloadsListClassic downloads = (DownloadsListClassic) section(13);
        final ListView list = (ListView) downloads.getView().findViewById(R.id.section_list);
        TestApp.waitFor(new BooleanSupplier() {
            @Override public boolean getAsBoolean() { return list.getAdapter().getCount() == 3; }
        });
        assertEquals("Annual report 2026", row(list, 0));
        // Taps the second row, passing a null view and position 1 as id. The download manager must
        // then hold exactly one request, for the second file.
        list.performItemClick(null, 1, 1);
        // Shadow.extract returns the ShadowDownloadManager behind the activity's download service,
        // which records the requests queued on it.
        ShadowDownloadManager dm = Shadow.extract(downloads.getActivity().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        assertEquals("http://127.0.0.1:8642/files/photo2.png", shadowOf(dm.getRequest(0)).getUri().toString());
    }

    @Test
    public void submitAndCategoriesListTheirRows() {
        // Section 12 is the submit list; its first two rows are read through the adapter.
        ListView list = (ListView) ((SubmitListClassic) section(12)).getView().findViewById(R.id.section_list);
        assertEquals(Arrays.asList("Envoyer un texte", "Envoyer une photo"), Arrays.asList(row(list, 0), row(list, 1)));

        // Categories LIST template of section 0: a tap opens the subsection's article list.
        ObjectNode gb = Settings.getGbsettingsNode().deepCopy();
        ((ObjectNode) gb.path("sections").path(0).path("categories")).put("template", "GBCategoriesTemplateTypeList");
        // Reloading with section 0's categories template set to the list type makes the next
        // opening of section 0 a CategoriesList.
        Settings.load(new ObjectMapper().createObjectNode().set("gbsettings", gb));
        CategoriesList categories = (CategoriesList) section(0);
        FragmentActivity root = categories.getActivity();
        list = (ListView) categories.getView().findViewById(R.id.section_list);
        assertEquals("Culture", row(list, 1));
        // Tapping row 1 replaces the root content with an article list. executePendingTransactions
        // makes the replacement visible at once, and the opened list's subsection index must equal
        // the tapped row.
        list.performItemClick(null, 1, 1);
        root.getSupportFragmentManager().executePendingTransactions();
        ArticleListClassic opened = (ArticleListClassic) root.getSupportFragmentManager().findFragmentById(R.id.root_content);
        assertEquals(1, opened.mSubsectionIndex);

        // A type with no screen gets the placeholder.
        Fragment soon = show(FragmentFactory.createSimpleNavbarFragmentWithParams(0, "unknown", "", null));
        assertEquals(mActivity.getString(R.string.soon_available), text(soon.getView().findViewById(R.id.message_text)));
    }

    @Test
    public void customUrlAndPluginLoadTheirPagesFromTheBackend() {
        // Section 7 is a custom URL page. Its WebView's last loaded URL is read through the
        // shadow.
        CustomUrl custom = (CustomUrl) section(7);
        WebView web = (WebView) custom.getView().findViewById(R.id.custom_webview);
        assertEquals("http://127.0.0.1:8642/web/about", shadowOf(web).getLastLoadedUrl());
        // A mail link goes to the mail app: a missing subject is empty, the body is encoded again.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:news@obvizo.test?body=See%20you");
        // The mailto link is handed straight to the WebView client. The started activity is a
        // chooser whose EXTRA_INTENT carries the rebuilt mail URI, compared as a string.
        Intent chooser = shadowOf(custom.getActivity()).getNextStartedActivity();
        assertEquals("mailto:news@obvizo.test?subject=&body=See%20you",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());

        // Section 15 is the plugin, shown by CustomClassic. It loads its own page and must have
        // JavaScript enabled.
        CustomClassic plugin = (CustomClassic) section(15);
        web = (WebView) plugin.getView().findViewById(R.id.custom_webview);
        assertEquals("http://127.0.0.1:8642/web/plugin", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void settingsOpenCreditsClearTheCacheAndTurnPushOff() {
        // A one-element array lets the anonymous listener set a flag that the waiting code reads.
        final boolean[] loaded = new boolean[1];
        // Fetching section 0's items first puts article a1 in the cache that the clear-cache row
        // empties later.
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override public void itemsRetrieved(IDataManager.ItemsContainer container) { loaded[0] = true; }
            @Override public void itemsNotRetrieved() { }
        }, 0, 0, false);
        TestApp.waitFor(new BooleanSupplier() {
            @Override public boolean getAsBoolean() { return loaded[0]; }
        });
        ArrayList<String> ids = new ArrayList<String>(Arrays.asList("a1"));
        // The cache lookup for a1 must return one item before clearing and none after.
        assertEquals(1, DataManager.instance().getItemsFromCacheForDetails(ids, 0, 0).size());
        // Stores a device token up front. After push is turned off and the service runs, the test
        // waits until that token becomes the empty string.
        SharedPreferences stat = mActivity.getSharedPreferences(CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        stat.edit().putString("deviceToken", "t1").commit();

        SettingsListClassic settings = (SettingsListClassic) section(6);
        // The cache row is found by its exact label in the cache container.
        child(settings, R.id.settings_list_classic_linearlayout_cache_container, "Vider le cache").performClick();
        assertEquals(0, DataManager.instance().getItemsFromCacheForDetails(ids, 0, 0).size());

        ViewGroup push = (ViewGroup) settings.getView().findViewById(R.id.settings_list_classic_linearlayout_push_container);
        // The push checkbox sits in the last child of the push container and starts checked.
        CheckBox pushBox = (CheckBox) push.getChildAt(push.getChildCount() - 1).findViewById(R.id.settings_cell_checkbox);
        assertTrue(pushBox.isChecked());
        pushBox.performClick();
        assertFalse(pushBox.isChecked());
        // Unchecking push starts a service. Robolectric only records started services, so the test
        // builds GCMIntentService from the recorded intent and runs onStartCommand with flags 0
        // and start id 1.
        Robolectric.buildService(GCMIntentService.class, shadowOf(settings.getActivity()).getNextStartedService()).create().startCommand(0, 1);
        // A final alias of stat is made so the anonymous supplier can read it.
        final SharedPreferences tokens = stat;
        TestApp.waitFor(new BooleanSupplier() {
            @Override public boolean getAsBoolean() { return "".equals(tokens.getString("deviceToken", null)); }
        });

        // The credits row starts a detail activity. Building it from the recorded intent loads a
        // page through loadDataWithBaseURL, whose data must contain the app's name.
        child(settings, R.id.settings_list_classic_linearlayout_general_info_container, "Crédits").performClick();
        Intent credits = shadowOf(settings.getActivity()).getNextStartedActivity();
        SettingsDetailClassicActivity detail = Robolectric.buildActivity(SettingsDetailClassicActivity.class, credits).setup().get();
        WebView page = (WebView) detail.findViewById(R.id.settings_detail_webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Obvizo sample app"));
    }

    @Test
    public void settingsRowsSignInAndOutOfFacebookAndTwitter() throws Exception {
        SettingsListClassic settings = (SettingsListClassic) section(6);
        ViewGroup services = (ViewGroup) settings.getView().findViewById(R.id.settings_list_classic_linearlayout_extern_services_container);
        CheckBox facebook = null, twitter = null;
        // Only SettingsListClassicCheckBoxCell children are matched, by their label. If a label is
        // absent, its box stays null and the click below throws NullPointerException.
        for (int i = 0; i < services.getChildCount(); i++) {
            if (services.getChildAt(i) instanceof SettingsListClassicCheckBoxCell) {
                CheckBox box = ((SettingsListClassicCheckBoxCell) services.getChildAt(i)).getServiceCheckBox();
                String label = text(services.getChildAt(i).findViewById(R.id.settings_cell_label));
                if ("Facebook".equals(label)) facebook = box; else if ("Twitter".equals(label)) twitter = box;
            }
        }
        // Checking Facebook signs in without another screen, and unchecking signs out. The box and
        // the sharer's login state must agree both times.
        facebook.performClick();
        assertTrue(facebook.isChecked() && FacebookSharer.getInstance().isLoggedOnFacebook());
        facebook.performClick();
        assertFalse(facebook.isChecked() || FacebookSharer.getInstance().isLoggedOnFacebook());

        Activity root = settings.getActivity();
        // A Twitter tap starts a login activity instead. TestApp.signInToTwitter completes that
        // login from the recorded intent.
        twitter.performClick();
        TestApp.signInToTwitter(shadowOf(root).getNextStartedActivity());
        // back from the login screen, the list reads the signed-in state again
        twitter.setChecked(false);
        // Pausing and resuming the host activity triggers that re-read; idling the looper runs
        // whatever work it posts.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(root);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(root);
        ShadowLooper.idleMainLooper();
        assertTrue(twitter.isChecked());
        // Unchecking now signs out, and both the box and the sharer must show it.
        twitter.performClick();
        assertFalse(twitter.isChecked() || TwitterSharer.getInstance().isLoggedOnTwitter());
    }
}
