/*
 * Opens the Facebook, Twitter and SoundCloud sections of the sample app and checks their rows,
 * load-more and taps. After signing in through the login screen, it also checks the follow,
 * retweet, reply and sharing actions by reading back the account's timeline. Each test loads the
 * sample app and builds a host activity, and open() swaps in the section's own activity so later
 * taps are read from it. show() hosts a fragment only if it has no activity yet. It then waits
 * until the fragment's item list reaches a minimum size and lays it out 480 by 6000 pixels.
 * Twitter sign-out runs after every test, so no session carries into the next one.
 */
package com.obvizo.v2.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.R;
import com.obvizo.v2.TestApp;
import com.obvizo.v2.activities.LoginTwitterActivity;
import com.obvizo.v2.activities.SharingManagerActivity;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.fragments.facebook.FacebookListClassic;
import com.obvizo.v2.fragments.facebook.FacebookListCover;
import com.obvizo.v2.fragments.sound.SoundCloudListClassic;
import com.obvizo.v2.fragments.twitter.TweetDetailSwipeFragment;
import com.obvizo.v2.fragments.twitter.TwitterListBanner;
import com.obvizo.v2.fragments.twitter.TwitterListClassic;
import com.obvizo.v2.fragments.twitter.TwitterListPhoto;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBTwitter;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.FacebookListClassicPhotoCell;
import com.obvizo.v2.views.cells.FacebookListClassicStatusCell;
import com.obvizo.v2.views.cells.FacebookListClassicVideoCell;
import com.obvizo.v2.views.cells.FacebookListCoverPageInfosCell;
import com.obvizo.v2.views.cells.SoundCloudListClassicCell1;
import com.obvizo.v2.views.cells.TwitterListBannerCoverCell;
import com.obvizo.v2.views.cells.TwitterListPhotoCell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import twitter4j.Status;

import static com.obvizo.v2.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
/** Facebook page, Twitter and SoundCloud templates on the stand-in feeds, and the Twitter login. */
@RunWith(RobolectricTestRunner.class)
public class SocialListsTest {
    /**
     * Every expected link and file URL is built on this origin.
     */
    private static final String BASE = "http://127.0.0.1:8642";
    /**
     * Reassigned by open(). tap() and the started-activity checks read it, so it must be the
     * activity that hosts the tapped fragment.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        TestApp.loadSampleApp();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void signOut() {
        // Runs after every test, including tests that never signed in.
        TwitterSharer.getInstance().doLogoutFromTwitter(activity);
    }

    /** Opens the section from the start (its activity becomes the one taps are read from). */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int section) {
        // Unchecked cast: the caller's type must match the template the section builds, or a
        // ClassCastException is thrown at the caller's assignment.
        T f = (T) TestApp.openSection(section);
        activity = f.getActivity();
        return f;
    }

    /** Hosts f when not shown yet (no template makes it), waits until list has min entries, and lays everything out (tall, so all rows exist). */
    private View show(Fragment f, final List<?> list, int min) {
        // Fragments from a template are already attached. One constructed directly, such as
        // TwitterListBanner, has no activity yet, so it is added to the content view and the
        // transaction runs at once.
        if (f.getActivity() == null) {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        waitSize(list, min);
        return layout(f);
    }

    private static View layout(Fragment f) {
        // Measures with exact specs of 480 by 6000 and lays out to the same bounds. The tall
        // height makes the list build every row, so find can reach cells far down.
        f.getView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        f.getView().layout(0, 0, 480, 6000);
        return f.getView();
    }

    private static void waitSize(final List<?> list, final int min) {
        // Waits for at least min entries; callers that need an exact count assert it afterwards.
        TestApp.waitFor(new BooleanSupplier() { public boolean getAsBoolean() { return list.size() >= min; } });
    }
    /** Release to load more, through the list's pull layout. */
    private static void loadMore(View root, List<?> list, int total) {
        // Calls onPullUp directly on the first PullToRefreshLayout under root. The list must then
        // reach exactly total entries, no more.
        find(root, PullToRefreshLayout.class).onPullUp(1000f, false);
        waitSize(list, total);
        assertEquals(total, list.size());
    }
    /** Taps a list row; returns the activity it starts. */
    private Intent tap(View root, int row) {
        // The row is passed as both position and id. The result is null when the tap starts
        // nothing, which some tests assert.
        find(root, ListView.class).performItemClick(null, row, row);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static void assertView(Intent i, String url, String type) {
        // Action, data and type are compared as one string, so a failure shows all three. A null
        // type prints as "null" on both sides; for example, url "/web/t2" with type null expects
        // the view action, BASE plus "/web/t2", then "null".
        assertEquals(Intent.ACTION_VIEW + " " + BASE + url + " " + type, i.getAction() + " " + i.getData() + " " + i.getType());
    }

    @Test
    public void facebookCoverShowsPageHeaderAndPostsAndLoadsMore() {
        FacebookListCover f = open(9);
        // Section 9 builds the cover template; at least five posts must be loaded before cells are
        // read.
        View root = show(f, f.getmListItems(), 5);
        assertEquals("Obvizo News", text(find(root, FacebookListCoverPageInfosCell.class), R.id.facebook_page_name));
        assertEquals("Thanks to everyone who came to the open day!", text(find(root, FacebookListClassicStatusCell.class), R.id.facebook_status_content));
        assertEquals("Our new office view.", text(find(root, FacebookListClassicPhotoCell.class), R.id.facebook_photo_title));
        assertEquals("A minute inside the newsroom.", text(find(root, FacebookListClassicVideoCell.class), R.id.facebook_video_title));
        // The pull brings exactly one more post.
        loadMore(root, f.getmListItems(), 6);
        // Rows: first cell, page header, then post 2 (the photo) at row 4: a photo post has no tap.
        assertNull(tap(root, 4));
        ListView list = find(root, ListView.class);
        // Row 1, the page header, maps to no item, and row 2 maps to item 0 itself. List positions
        // therefore sit two ahead of item indices.
        assertNull(list.getAdapter().getItem(1));
        assertSame(f.getmListItems().get(0), list.getAdapter().getItem(2));
    }

    @Test
    public void aLinkPostOpensItsLinkAndItsRecycledCellOpensNoOther() throws Exception {
        FacebookListCover f = open(9);
        ListView list = find(show(f, f.getmListItems(), 5), ListView.class);
        // Built through the adapter with no recycled view. Given the two-row offset, row 3 is item
        // 1.
        View cell = list.getAdapter().getView(3, null, list); // post 1, a link
        cell.performClick();
        assertView(Shadows.shadowOf(activity).getNextStartedActivity(), "/web/f2", null);
        // Item 1 becomes a link post with no URL. Passing the old cell as convertView makes the
        // adapter rebind it, and the tap must then start nothing, which shows no listener from the
        // first binding remains.
        f.getmListItems().set(1, GBItem.fromJson(new ObjectMapper().readTree("{\"id\":\"x\",\"type\":\"link\",\"title\":\"No link\"}")));
        list.getAdapter().getView(3, cell, list).performClick();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void facebookClassicShowsPostsWithoutHeaderAndLoadsMore() {
        // Switches section 9 to the classic template before it is opened.
        TestApp.useTemplate(9, "GBFacebookListTemplateTypeClassic");
        FacebookListClassic f = open(9);
        View root = show(f, f.getmListItems(), 5);
        // find returns null when no view of that class exists under root.
        assertNull(find(root, FacebookListCoverPageInfosCell.class));
        assertNotNull(find(root, FacebookListClassicVideoCell.class));
        loadMore(root, f.getmListItems(), 6);
    }

    @Test
    public void twitterClassicAndPhotoListsShowTweetsLoadMoreAndOpenATweet() {
        // Both templates run in one test. The photo template's fragment is assigned to a
        // TwitterListClassic variable, and it must be a TwitterListPhoto exactly when a photo cell
        // exists.
        for (String t : new String[] {"Classic", "Photo"}) {
            TestApp.useTemplate(10, "GBTwitterListTemplateType" + t);
            TwitterListClassic f = open(10);
            View root = show(f, f.getmItemsList(), 5);
            assertEquals("Good morning! Today's headlines are online.", text(root, R.id.twitter_label));
            assertEquals(f instanceof TwitterListPhoto, find(root, TwitterListPhotoCell.class) != null);
            loadMore(root, f.getmItemsList(), 6);
            assertView(tap(root, 2), "/web/t2", null);
        }
    }

    @Test
    public void twitterBannerShowsAccountLoadsMoreAndFollowsAfterSignIn() throws Exception {
        // Constructed directly rather than through a template, so show() is the step that attaches
        // it.
        TwitterListBanner f = new TwitterListBanner(10, 0);
        View root = show(f, f.getmListTweets(), 5);
        TwitterListBannerCoverCell banner = find(root, TwitterListBannerCoverCell.class);
        // The account name and tweet count are compared as one string joined by a space.
        assertEquals("Obvizo News 1520", text(banner, R.id.user_name) + " " + text(banner, R.id.tweets_nb));
        loadMore(root, f.getmListTweets(), 6);
        assertView(tap(root, 2), "/web/t1", null);
        // Row 1 of the banner list asks for sign-in and starts LoginTwitterActivity.
        Intent login = tap(root, 1);
        assertEquals(LoginTwitterActivity.class.getName(), login.getComponent().getClassName());
        TestApp.signInToTwitter(login);
        final boolean[] answers = new boolean[2]; // success, error
        TwitterSharer.TwitterSharerListener follow = new TwitterSharer.TwitterSharerListener() {
            @Override public void tweetSuccessfull() { answers[0] = true; }
            @Override public void tweetError() { answers[1] = true; }
        };
        // Sends a follow for the banner account through the async task. The wait ends on either
        // callback, and the assertion fails, naming the listener, if only the error arrived.
        new TwitterSharer.DoFollowTwitterAsyncTask(follow).execute(f.getmPageInfos().getUsername(), TwitterSharer.FOLLOW_STRING);
        TestApp.waitFor(() -> answers[0] || answers[1]);
        assertTrue(follow + " told of an error", answers[0]);
    }

    /** Opens the single-tweet template and swipes to its 5th tweet, which loads the next page. */
    private TweetDetailSwipeFragment singleTweets() {
        TestApp.useTemplate(10, "GBTwitterListTemplateTypeSingle");
        TweetDetailSwipeFragment f = open(10);
        // The pager first holds five pages, one per tweet. Jumping to index 4 without animation
        // makes the fragment load the next page, and laying it out again afterwards lets the pager
        // build the new page.
        ViewPager pager = find(show(f, f.getmTweets(), 5), ViewPager.class);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4, false);
        waitSize(f.getmTweets(), 6);
        layout(f);
        return f;
    }

    /** The tweet of f that a page shows. */
    private static GBTwitter shownTweet(TweetDetailSwipeFragment f, View page) {
        // Compares each tweet's content with the page's text; the first match wins, and no match
        // fails the test.
        for (GBItem t : f.getmTweets()) if (t.getContent().equals(text(page, R.id.tweet_text))) return (GBTwitter) t;
        throw new AssertionError("no tweet shown");
    }

    /** The tweets sent in this run, newest first, as the signed-in account reads them back. */
    private static List<Status> sentTweets() throws Exception {
        // Waits until the latest toast is the success title before reading the signed-in account's
        // timeline through twitter4j.
        TestApp.waitFor(() -> Languages.getSuccessTitle().equals(ShadowToast.getTextOfLatestToast()));
        return TwitterSharer.getInstance().getTwitterSession().getUserTimeline();
    }

    @Test
    public void singleTweetTemplateSwipesLoadsMoreAndRetweetsAfterSignIn() throws Exception {
        TweetDetailSwipeFragment f = singleTweets();
        // The pager's first child view is used as the page; shownTweet looks up which tweet it
        // displays.
        View page = find(f.getView(), ViewPager.class).getChildAt(0);
        page.findViewById(R.id.tweet_text).performClick();
        Intent open = Shadows.shadowOf(activity).getNextStartedActivity();
        // Tapping the text opens the tweet's url joined to BASE.
        assertEquals(BASE + shownTweet(f, page).getJson().path("url").asText(), open.getData().toString());
        // The first retweet tap only starts sign-in. The second tap, made after signing in, sends
        // the retweet, whose retweeted status id must equal the shown tweet's numeric id.
        page.findViewById(R.id.tweet_retweet).performClick();
        TestApp.signInToTwitter(Shadows.shadowOf(activity).getNextStartedActivity());
        page.findViewById(R.id.tweet_retweet).performClick();
        assertEquals(Long.parseLong(shownTweet(f, page).getUnformattedId()), sentTweets().get(0).getRetweetedStatus().getId());
    }

    @Test
    public void replySignsInThenSendsTheReplyWithTheTweetId() throws Exception {
        TweetDetailSwipeFragment f = singleTweets();
        View page = find(f.getView(), ViewPager.class).getChildAt(0);
        // Reply follows the same two-tap pattern. The second tap opens a dialog, and its positive
        // button sends the reply.
        page.findViewById(R.id.tweet_reply).performClick();
        TestApp.signInToTwitter(Shadows.shadowOf(activity).getNextStartedActivity());
        page.findViewById(R.id.tweet_reply).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Status reply = sentTweets().get(0);
        GBTwitter tweet = shownTweet(f, page);
        // The reply text is only the author's handle between "@" and a single space; for example,
        // author "news" gives "@news ".
        assertEquals("@" + tweet.getAuthorAccount() + " ", reply.getText());
        assertEquals(Long.parseLong(tweet.getUnformattedId()), reply.getInReplyToStatusId());
    }

    @Test
    public void soundCloudListShowsAccountAndTracksAndPlaysATrack() {
        // Section 14 is the SoundCloud list; its header cell shows the account name and track
        // count.
        SoundCloudListClassic f = open(14);
        View root = show(f, f.getmListItems(), 5);
        SoundCloudListClassicCell1 header = find(root, SoundCloudListClassicCell1.class);
        assertEquals("obvizo-sounds", text(header, R.id.soundcloud_username));
        assertEquals("6", text(header, R.id.soundcloud_nbtracks));
        assertEquals("Night drive", text(root, R.id.soundcloud_title));
        loadMore(root, f.getmListItems(), 6);
        assertView(tap(root, 2), "/files/sound1.wav", "audio/*");
    }

    @Test
    public void twitterLoginShowsTheRefusalOfAnUnauthorizedVerifier() {
        TwitterSharer.getInstance().doLoginToTwitter(activity);
        Intent i = Shadows.shadowOf(activity).getNextStartedActivity();
        // doLoginToTwitter records the intent for LoginTwitterActivity. Building that activity
        // starts the login page load, which the test waits for through the WebView's last loaded
        // URL.
        final Activity login = Robolectric.buildActivity(LoginTwitterActivity.class, i).setup().get();
        final WebView web = (WebView) login.findViewById(R.id.login_twitter_webview);
        TestApp.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        // Hands the client the callback URL with a verifier the service refuses, as if the page
        // had redirected. The screen must show the failure message and no session may exist.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TwitterSharer.getInstance().getCallbackUrlforTwitter() + "?oauth_verifier=forged");
        final View screen = login.getWindow().getDecorView();
        TestApp.waitFor(() -> text(screen, R.id.login_twitter_message).startsWith("Twitter sign-in failed"));
        assertFalse(TwitterSharer.getInstance().isLoggedOnTwitter());
    }

    @Test
    public void sharingScreenTwitterRowSignsInThenPostsTheTweet() throws Exception {
        // The sharing screen receives a title and a URL as extras; row 2 is its Twitter row.
        Intent in = new Intent().putExtra("title", "T").putExtra("url", BASE + "/web/a1");
        Activity s = Robolectric.buildActivity(SharingManagerActivity.class, in).setup().get();
        ListView rows = (ListView) s.findViewById(R.id.sharing_list);
        // The first tap starts sign-in and the second posts. The posted text is the title, a
        // space, then the URL.
        rows.performItemClick(null, 2, 2);
        TestApp.signInToTwitter(Shadows.shadowOf(s).getNextStartedActivity());
        rows.performItemClick(null, 2, 2);
        assertEquals("T " + BASE + "/web/a1", sentTweets().get(0).getText());
    }
}
