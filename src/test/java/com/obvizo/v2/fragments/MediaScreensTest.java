/*
 * Drives the photo, event, podcast, bookmark and search screens of the sample app under
 * Robolectric. open starts a section through TestApp and stores its activity in a, which next
 * reads to check the class of the activity a tap started. Lists fill asynchronously, so tests wait
 * with waitFor or waitForItems before tapping. Most tests then build the detail activity from the
 * captured Intent and check what it shows. setUp reloads the sample app and deletes every
 * favorite, so the bookmark test starts from an empty list.
 */
package com.obvizo.v2.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.TestApp;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.EventDetailActivity;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.fragments.articles.ArticleListClassic;
import com.obvizo.v2.fragments.bookmark.BookmarkListClassic;
import com.obvizo.v2.fragments.events.EventListClassic;
import com.obvizo.v2.fragments.events.EventListExpandable;
import com.obvizo.v2.fragments.photos.PhotoListGrid;
import com.obvizo.v2.fragments.photos.PhotoListInstagram;
import com.obvizo.v2.fragments.photos.PhotoListPinterest;
import com.obvizo.v2.fragments.search.ResultSearchList;
import com.obvizo.v2.fragments.sound.SoundPodcastDetailFragment;
import com.obvizo.v2.fragments.sound.SoundPodcastListClassic;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.CommonNavbarButton;
import com.obvizo.v2.views.cells.GoneFishingCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static com.obvizo.v2.TestApp.find;
import static com.obvizo.v2.TestApp.waitFor;
import static com.obvizo.v2.TestApp.waitForItems;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Photo, event, podcast, bookmark and search screens: lists from the backend stand-in, taps, detail screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    /**
     * Activity of the most recently opened section; next reads its started activities, so open
     * must run before each tap that next checks.
     */
    private FragmentActivity a;

    @Before
    public void setUp() {
        TestApp.loadSampleApp();
        // Iterates over a copy of the key set because deleteFavorite changes the map being walked.
        for (GBItem fav : new ArrayList<GBItem>(DataManager.instance().getFavorites().keySet())) DataManager.instance().deleteFavorite(fav);
    }

    /** Opens the section from the start; its activity becomes the one whose started activities are read. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int section) {
        // The caller's assignment target fixes T; a section of another fragment type fails with
        // ClassCastException at that assignment.
        T f = (T) TestApp.openSection(section);
        a = f.getActivity();
        return f;
    }

    private Intent next(String expectedClass) {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // checked once, and the next call sees the following one.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(expectedClass, i.getComponent().getClassName());
        return i;
    }

    @Test
    public void photoListsOpenTheTappedPhotoAndTheDetailShowsIt() {
        // Grid: 9 photos, 4 per row; a tap on photo 2 of row 1 is photo 6.
        PhotoListGrid grid = open(2);
        waitForItems(grid, 5);
        ListView list = find(grid.getView().findViewById(R.id.items_list), ListView.class);
        // Row 1 covers photos 4 to 7, so its third cell, photo_3, is photo 6; adapter position 3
        // is the view for that row.
        View row1 = list.getAdapter().getView(3, null, list);
        row1.findViewById(R.id.photo_3).performClick();
        Intent i = next(PhotoDetailActivity.class.getName());
        assertEquals(6, i.getIntExtra("selectedItem", -1));

        // useTemplate switches section 2's template, so the next open builds the Instagram list
        // instead of the grid.
        TestApp.useTemplate(2, "GBPhotoListTemplateTypeInstagram");
        PhotoListInstagram insta = open(2);
        waitForItems(insta, 5);
        // Position 2 shows item 0's title, so two rows precede the items, and tapping position 3
        // opens item 1.
        assertEquals(insta.getmItemsList().get(0).getTitle(), ((TextView) find(list(insta).getAdapter().getView(2, null, list(insta)), TextView.class)).getText().toString());
        list(insta).performItemClick(null, 3, 3);
        assertEquals(1, next(PhotoDetailActivity.class.getName()).getIntExtra("selectedItem", -1));

        TestApp.useTemplate(2, "GBPhotoListTemplateTypePinterest");
        PhotoListPinterest pin = open(2);
        waitForItems(pin, 5);
        @SuppressWarnings("unchecked")
        ArrayList<ListView> cols = (ArrayList<ListView>) ((View) list(pin).getParent()).getTag();
        assertEquals(3, cols.get(0).getCount());
        // Row 1 of the second column must map back to index 3 in the full item list, not to its
        // row within the column.
        cols.get(1).performItemClick(null, 1, 1);
        i = next(PhotoDetailActivity.class.getName());
        assertEquals(3, i.getIntExtra("selectedItem", -1));

        // The detail opens on the tapped photo and loads it.
        final PhotoDetailActivity d = Robolectric.buildActivity(PhotoDetailActivity.class, i).setup().get();
        assertEquals(3, ((ViewPager) d.findViewById(R.id.viewpager)).getCurrentItem());
        final GBItem photo = pin.getmItemsList().get(3);
        // Pages load on their own; the loop finds the page whose description equals the photo's
        // content and waits until that page's image also has a drawable.
        waitFor(new BooleanSupplier() { public boolean getAsBoolean() {
            for (Fragment f : d.getSupportFragmentManager().getFragments()) {
                // The fragment list can hold null entries, which are skipped.
                View v = f == null ? null : f.getView();
                if (v != null && photo.getContent().equals(((TextView) v.findViewById(R.id.desc_text)).getText().toString()))
                    return ((ImageView) v.findViewById(R.id.photo_image)).getDrawable() != null;
            }
            return false; } });
    }

    private static ListView list(SimpleNavbarListFragment f) {
        return find(f.getView().findViewById(R.id.items_list), ListView.class);
    }

    @Test
    public void eventListsOpenTheTappedEventAndItsDetailAddsToCalendar() {
        final EventListExpandable exp = open(4);
        waitFor(new BooleanSupplier() { public boolean getAsBoolean() { return exp.getmListItems().size() == 5; } });
        // Flat rows: header group 0, date group 1 (opened at start), its first event.
        list(exp).performItemClick(null, 2, 2);
        assertEquals(0, next(EventDetailActivity.class.getName()).getIntExtra("selectedItem", -1));
        // A page without events leaves the header row alone.
        exp.itemsRetrieved(new IDataManager.ItemsContainer());
        for (int row = 0; row < list(exp).getAdapter().getCount(); row++) list(exp).getAdapter().getView(row, null, list(exp));
        assertEquals(1, list(exp).getAdapter().getCount());

        TestApp.useTemplate(4, "GBAgendaListTemplateTypeClassic");
        final EventListClassic classic = open(4);
        waitFor(new BooleanSupplier() { public boolean getAsBoolean() { return classic.getmListItems().size() == 5; } });
        // Position 3 opens event 2, so one row precedes the events.
        list(classic).performItemClick(null, 3, 3);
        Intent i = next(EventDetailActivity.class.getName());
        assertEquals(2, i.getIntExtra("selectedItem", -1));
        GBEvent event = classic.getmListItems().get(2);
        // A cell of an event without subtitle, recycled for one with a subtitle, shows it.
        GBEvent first = classic.getmListItems().get(0);
        // Item 0 becomes an event built from id and type only, so it has no subtitle; position 1
        // shows it with the subtitle hidden, and rebinding the same cell at position 2, item 1,
        // must show the subtitle again.
        classic.getmListItems().set(0, (GBEvent) GBItem.fromJson(new ObjectMapper().createObjectNode().put("id", "x").put("type", "event")));
        View cell = list(classic).getAdapter().getView(1, null, list(classic));
        assertEquals(View.GONE, cell.findViewById(R.id.event_subtitle).getVisibility());
        list(classic).getAdapter().getView(2, cell, list(classic));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.event_subtitle).getVisibility());
        // Puts the original first event back so later steps see the list as loaded.
        classic.getmListItems().set(0, first);

        // Detail: the pager shows the tapped event once the ad outcome is known; "+" adds it to the calendar.
        final EventDetailActivity d = Robolectric.buildActivity(EventDetailActivity.class, i).setup().get();
        final ViewPager pager = (ViewPager) d.findViewById(R.id.viewpager);
        waitFor(new BooleanSupplier() { public boolean getAsBoolean() { return pager.getAdapter() != null; } });
        assertEquals(2, pager.getCurrentItem());
        CommonNavbarButton add = null;
        ViewGroup right = (ViewGroup) d.findViewById(R.id.template_navbar_buttons_right);
        // The add button is found by its "+" text among the right-hand navbar buttons.
        for (int k = 0; k < right.getChildCount(); k++) if ("+".equals(((TextView) right.getChildAt(k)).getText().toString())) add = (CommonNavbarButton) right.getChildAt(k);
        add.performClick();
        Intent cal = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, cal.getAction());
        assertEquals(event.getTitle(), cal.getStringExtra("title"));
        // beginTime must be the event date in milliseconds.
        assertEquals(event.getDateObject(event.getDate()).getTime(), cal.getLongExtra("beginTime", 0));
    }

    @Test
    public void aDeactivatedAppShowsGoneFishingInTheExpandableAgenda() throws Exception {
        TestApp.setDeactivated(true);
        try {
            final EventListExpandable exp = open(4);
            // Deactivation must end in a GoneFishingCell inside the agenda's view.
            waitFor(() -> find(exp.getView(), GoneFishingCell.class) != null);
        } finally {
            TestApp.setDeactivated(false);
        }
    }

    @Test
    public void podcastListOpensTheDetailPageOfTheTappedSound() {
        SoundPodcastListClassic f = open(5);
        waitForItems(f, 4);
        // Rows 0 and 1: spacer and search bar; row 3 is sound 1.
        list(f).performItemClick(null, 3, 3);
        Intent i = next(SoundPodcastDetailActivity.class.getName());
        assertEquals(1, i.getIntExtra("selectedItem", -1));
        final GBItem sound = f.getmItemsList().get(1);

        RuntimeEnvironment.setQualifiers("+420dpi"); // a density of 2.625
        ActivityController<SoundPodcastDetailActivity> c = Robolectric.buildActivity(SoundPodcastDetailActivity.class, i).setup();
        SoundPodcastDetailActivity d = c.get();
        assertEquals(1, ((ViewPager) d.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(sound.getTitle(), ((TextView) d.findViewById(R.id.sound_player_status)).getText().toString());
        SoundPodcastDetailFragment page = null;
        // Several pages can be alive in the pager; the one whose sound id matches the tapped sound
        // is kept.
        for (Fragment p : d.getSupportFragmentManager().getFragments())
            if (p instanceof SoundPodcastDetailFragment && ((SoundPodcastDetailFragment) p).getSound().getId().equals(sound.getId()))
                page = (SoundPodcastDetailFragment) p;
        android.webkit.WebView web = find(page.getView(), android.webkit.WebView.class);
        // The shadow returns the HTML of the last loadDataWithBaseURL call on this WebView.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(sound.getTitle()));
        assertTrue(html.contains("padding-top:44px")); // the 44 dp navbar, in CSS pixels
        // A new font size stays when the screen is left and shown again.
        page.updateFontSize(23);
        // Takes the activity through pause, stop, restart and resume; the page must reload its
        // HTML with the font size set before.
        c.pause().stop().restart().start().resume();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("font-size:23px"));
        // The player plays the shown sound (the media stand-in knows its URL).
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                DataManager.instance().getItemsAbsoluteUrl(((com.obvizo.v2.models.GBSound) sound).getSoundUrl())),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        d.findViewById(R.id.sound_player_button).performClick();
        // Playback starts only if the player was given the URL registered above.
        assertTrue(d.isPlaying());
        // A link lookup that ends after the screen has closed opens nothing.
        c.pause().stop().destroy();
        page.internalLinkFound(sound, 5);
        page.internalLinkNotFound("http://127.0.0.1:8642/web/s1");
        // Neither callback may start an activity once the screen is destroyed.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void bookmarksShowTheEmptyStateThenListAndOpenAFavorite() {
        BookmarkListClassic empty = open(8);
        // The empty state is visible and its text comes from the loaded French language file.
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.bookmarks_empty).getVisibility());
        assertEquals("Aucun favori pour le moment", ((TextView) empty.getView().findViewById(R.id.bookmark_nocontent_text)).getText().toString());

        PhotoListGrid photos = open(2);
        waitForItems(photos, 1);
        GBItem photo = photos.getmItemsList().get(0);
        // Bookmarked under section 2, which the detail Intent must carry back as sectionIndex.
        DataManager.instance().addFavorite(photo, 2);

        BookmarkListClassic f = open(8);
        ListView list = (ListView) f.getView().findViewById(R.id.boorkmarks_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(photo.getTitle(), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bookmark_title)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent i = next(PhotoDetailActivity.class.getName());
        assertEquals(2, i.getIntExtra("sectionIndex", -1));
        // The detail receives the favorite itself as the first parcelled item.
        assertEquals(photo.getId(), ((GBItem) i.getParcelableArrayListExtra("items_parcel").get(0)).getId());

        // The photo row shows its type's logo; its cell recycled for an article shows none.
        ArticleListClassic articles = open(0);
        waitForItems(articles, 1);
        DataManager.instance().addFavorite(articles.getmItemsList().get(0), 0);
        f = open(8);
        list = (ListView) f.getView().findViewById(R.id.boorkmarks_list);
        // There are now two favorites, so the photo's row is 0 or 1 and 1 - photoRow is the
        // article's row.
        int photoRow = f.getFavoritesList().indexOf(photo);
        View cell = list.getAdapter().getView(photoRow, null, list);
        // The thumb position of section 8 decides which of the two logo views the cell uses.
        ImageView logo = (ImageView) cell.findViewById(Settings.getGbsettingsSectionsThumbposition(8) == SettingsConstants.ThumbPosition.LEFT
                ? R.id.bookmark_icon_left_logo : R.id.bookmark_icon_right_logo);
        assertNotNull(logo.getDrawable());
        list.getAdapter().getView(1 - photoRow, cell, list);
        // Rebinding the cell to the article must clear the logo left by the photo.
        assertNull(logo.getDrawable());

        // A video opens in the detail template of the section it was bookmarked from.
        ObjectNode gb = Settings.getGbsettingsNode().deepCopy();
        ((ObjectNode) gb.path("sections").path(1).path("detail")).put("template", "GBVideoDetailTemplateTypeToolBarUp");
        Settings.load(new ObjectMapper().createObjectNode().set("gbsettings", gb));
        GBItem video = GBItem.fromJson(new ObjectMapper().createObjectNode().put("id", "v").put("type", "video").put("title", "V"));
        // Bookmarked under section 1, so opening it must use the detail template just set for that
        // section.
        DataManager.instance().addFavorite(video, 1);
        f = open(8);
        int row = f.getFavoritesList().indexOf(video);
        ((ListView) f.getView().findViewById(R.id.boorkmarks_list)).performItemClick(null, row, row);
        next(VideoDetailToolbarUpActivity.class.getName());
    }

    /** Types the term in the search bar of the article list and returns the results screen. */
    private ResultSearchList search(String term) {
        ArticleListClassic articles = open(0);
        waitForItems(articles, 1);
        EditText edit = find(articles.mSearchLL, EditText.class);
        edit.setText(term);
        // Sends the keyboard's search action, which replaces the list with the results fragment.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the pending fragment transaction so the results fragment is in root_content when it
        // is looked up.
        a.getSupportFragmentManager().executePendingTransactions();
        return (ResultSearchList) a.getSupportFragmentManager().findFragmentById(R.id.root_content);
    }

    @Test
    public void searchListsMatchingItemsOpensOneAndSaysWhenNothingMatches() {
        final ResultSearchList results = search("marathon");
        waitForItems(results, 1);
        assertTrue(results.getmItemsList().get(0).getTitle().contains("marathon"));
        AbsListView list = (AbsListView) results.getView().findViewById(R.id.search_list);
        // The list holds one row more than the results, and tapping position 1 opens result 0, so
        // that extra row comes first.
        assertEquals(results.getmItemsList().size() + 1, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent i = next(ArticleDetailClassicActivity.class.getName());
        // The detail Intent carries the result ids, first the tapped one.
        assertEquals(results.getmItemsList().get(0).getId(), i.getStringArrayListExtra("items").get(0));

        final ResultSearchList none = search("zzqxnonsense");
        final TextView noResult = (TextView) none.getView().findViewById(R.id.search_noresult);
        // The no-result text appears only after the search answers, so the test waits for it to
        // become visible.
        waitFor(new BooleanSupplier() { public boolean getAsBoolean() { return noResult.getVisibility() == View.VISIBLE; } });
        assertEquals(Languages.getSearchNoresult(), noResult.getText().toString());
        assertTrue(none.getmItemsList().isEmpty());
    }
}
