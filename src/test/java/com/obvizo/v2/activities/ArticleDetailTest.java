package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.TestApp;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.sharing.FacebookSharer;
import com.obvizo.v2.fragments.articles.ArticleDetailFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.CommonToolbarItem;
import com.obvizo.v2.views.CommonToolbarItem.ItemType;
import com.obvizo.v2.views.NumericBadge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Article detail: the 4 templates open on the tapped article; the toolbar's buttons; the comment list. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * Ids of the loaded page in feed order, filled anew before each test; selected positions in
     * the tests index into it.
     */
    private final ArrayList<String> ids = new ArrayList<String>();

    @Before
    public void setUp() {
        TestApp.loadSampleApp();
        final List<GBItem> page = new ArrayList<GBItem>();
        final boolean[] done = new boolean[1];
        // Both callbacks set done, so a failed load also ends the wait and is then caught by the
        // size check.
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override public void itemsRetrieved(IDataManager.ItemsContainer c) { page.addAll(c.items); done[0] = true; }
            @Override public void itemsNotRetrieved() { done[0] = true; }
        }, 0, -1, false);
        TestApp.waitFor(new BooleanSupplier() { public boolean getAsBoolean() { return done[0]; } });
        for (GBItem it : page) ids.add(it.getId());
        // At least three ids are needed, since tests select position 2.
        assertTrue(ids.size() > 2);
    }

    /** The intent the article lists send on a tap. */
    private <T extends ArticleDetailActivity> T open(Class<T> c, int selected) {
        // sectionIndex 0 and subsectionIndex -1 point at the sample's first section; selected
        // indexes into ids.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putStringArrayListExtra("items", ids)
                .putExtra("selectedItem", selected).putExtra("sectionIndex", 0).putExtra("subsectionIndex", -1);
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Idling runs posted work, such as the pager's page setup, before the test reads the
        // activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Depth-first search for the first toolbar item of the given type; returns null when there is
     * none.
     */
    private static CommonToolbarItem item(View v, ItemType type) {
        if (v instanceof CommonToolbarItem && ((CommonToolbarItem) v).getType() == type) return (CommonToolbarItem) v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                CommonToolbarItem found = item(((ViewGroup) v).getChildAt(k), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String startedActivity(Activity a) {
        // Each call pops one started intent; null when nothing more was started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachTemplateShowsTheTappedArticle() {
        List<Class<? extends ArticleDetailActivity>> templates = new ArrayList<Class<? extends ArticleDetailActivity>>();
        templates.add(ArticleDetailClassicActivity.class);
        templates.add(ArticleDetailToolbarAndroidActivity.class);
        templates.add(ArticleDetailToolbarSwipeActivity.class);
        templates.add(ArticleDetailToolbarUpActivity.class);
        // All four templates expose the ArticleDetailActivity fields, so each is checked the same
        // way.
        for (Class<? extends ArticleDetailActivity> c : templates) {
            ArticleDetailActivity a = open(c, 2);
            // The pager must open on the selected position, not on page 0.
            assertEquals(c.getSimpleName(), 2, a.mPager.getCurrentItem());
            ArticleDetailFragment f = (ArticleDetailFragment) a.mPagerAdapter.getItem(2);
            assertEquals(ids.get(2), f.getArticle().getId());
            // The article is rendered through loadDataWithBaseURL, and the HTML passed in must
            // carry the title.
            String page = shadowOf((android.webkit.WebView) f.getView().findViewById(R.id.article_webview)).getLastLoadDataWithBaseURL().data;
            assertTrue(c.getSimpleName(), page.contains(f.getArticle().getTitle()));
            // Every template must have a favorite button somewhere in its window.
            assertNotNull(c.getSimpleName(), item(a.getWindow().getDecorView(), ItemType.FAVORITE));
        }
    }

    @Test
    public void toolbarFavoriteFontShare() {
        ArticleDetailActivity a = open(ArticleDetailClassicActivity.class, 1);
        View root = a.getWindow().getDecorView();
        GBItem article = a.mArticles.get(1);

        // The button toggles: the first click adds the article to favorites and selects the
        // button, the second click removes it.
        item(root, ItemType.FAVORITE).performClick();
        assertTrue(DataManager.instance().isFavorite(article));
        assertTrue(item(root, ItemType.FAVORITE).isSelected());
        item(root, ItemType.FAVORITE).performClick();
        assertFalse(DataManager.instance().isFavorite(article));

        int size = a.getmArticleTextSize();
        item(root, ItemType.FONT_PLUS).performClick();
        // FONT_PLUS stores the earlier size plus 3 in the GB_TEXT_FONT_SIZE preferences, e.g. 15
        // becomes 18.
        assertEquals(size + 3, a.getSharedPreferences("GB_TEXT_FONT_SIZE", 0).getInt("textSize", -1));

        item(root, ItemType.SHARE).performClick();
        assertEquals(SharingManagerActivity.class.getName(), startedActivity(a));
    }

    /** Waits until the likes requests asked so far are answered (FacebookSharer answers them in order). */
    private static void waitForLikes() {
        final boolean[] done = new boolean[1];
        // The request asks about no URLs; only its place in the answer order matters.
        FacebookSharer.getInstance().getNbLikesOnUrl(new ArrayList<String>(), new FacebookSharer.FacebookSharerLikesListener() {
            @Override public void updateNbLikes(List<Integer> likes) { done[0] = true; }
            @Override public void updateLikedItems(List<Boolean> areLiked) { }
            @Override public void onLikeSuccess() { }
            @Override public void onLikeError() { }
            @Override public void onUnlikeSuccess() { }
            @Override public void onUnlikeError() { }
        });
        TestApp.waitFor(() -> done[0]);
    }

    @Test
    public void likeSignsInThenLikesAndUnlikesTheArticleAndTheBadgeCountFollows() {
        ArticleDetailActivity a = open(ArticleDetailClassicActivity.class, 1);
        final CommonToolbarItem like = item(a.getWindow().getDecorView(), ItemType.LIKE);
        try {
            // The first click signs in to Facebook instead of liking.
            like.performClick();
            assertTrue(FacebookSharer.getInstance().isLoggedOnFacebook());
            waitForLikes();
            // before is read only after the pending like counts have arrived, so it holds the
            // fetched count.
            int before = a.getNbLikesItemWithITsPosition(1);
            TextView badge = TestApp.find(like, NumericBadge.class);
            like.performClick();
            // Like and unlike are answered later, and the button's selected state shows when each
            // is done; the badge then reads before + 1, then before again, e.g. 7, 8, 7.
            TestApp.waitFor(() -> like.isSelected());
            assertEquals(String.valueOf(before + 1), badge.getText().toString());
            like.performClick();
            TestApp.waitFor(() -> !like.isSelected());
            assertEquals(String.valueOf(before), badge.getText().toString());
        } finally {
            // Logging out in finally leaves the shared FacebookSharer signed out for later tests,
            // even when an assertion fails.
            FacebookSharer.getInstance().doLogoutFromFacebook(a);
        }
    }

    @Test
    public void pocketSignsInThenSavesTheArticleUrl() throws Exception {
        final ArticleDetailActivity a = open(ArticleDetailClassicActivity.class, 1);
        CommonToolbarItem pocket = item(a.getWindow().getDecorView(), ItemType.POCKET);
        // As with likes, the first click signs in and the second saves; each step is awaited
        // through its toast.
        pocket.performClick();
        TestApp.waitFor(() -> a.getString(R.string.pocket_signed_in).equals(ShadowToast.getTextOfLatestToast()));
        pocket.performClick();
        TestApp.waitFor(() -> a.getString(R.string.pocket_saved).equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferences account = a.getSharedPreferences("GB_pocket_preferences", 0);
        // Reads the saved list back from the Pocket API with the stored account keys, then looks
        // for the article's absolute URL among the given_url values.
        String saved = DataManager.httpPost(a.getString(R.string.pocket_url) + "/v3/get", "consumer_key="
                + account.getString("consumerKey", "") + "&access_token=" + account.getString("accessToken", ""));
        assertTrue(saved, saved.contains("\"given_url\":\"" + DataManager.instance().getItemsAbsoluteUrl(a.mArticles.get(1).getUrl()) + "\""));
    }

    @Test
    public void commentsOpenTheThreadOrTheCommentList() {
        // The sample section has a Disqus shortname: the web thread
        ArticleDetailActivity a = open(ArticleDetailClassicActivity.class, 0);
        item(a.getWindow().getDecorView(), ItemType.COMMENT).performClick();
        assertEquals(DisqusCommentsActivity.class.getName(), startedActivity(a));

        // Without one: the comment list, loaded from the backend, and a new comment posted to it
        ObjectNode root = Settings.getGbsettingsNode().deepCopy();
        ((ObjectNode) root.path("sections").path(0)).remove("disqusShortname");
        // Settings is reloaded from a copy without disqusShortname, and the activity is opened
        // again so it reads the changed section.
        Settings.load(new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode().set("gbsettings", root));
        a = open(ArticleDetailClassicActivity.class, 0);
        item(a.getWindow().getDecorView(), ItemType.COMMENT).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());

        final CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, next).setup().get();
        // Comments load from the backend later, so the wait only needs the first one.
        TestApp.waitFor(new BooleanSupplier() { public boolean getAsBoolean() { return list.getmListComments().size() > 0; } });
        final int before = list.getmListComments().size();
        ((EditText) list.findViewById(R.id.comment_form_author)).setText("Tester");
        ((EditText) list.findViewById(R.id.comment_form_content)).setText("Nice article");
        list.findViewById(R.id.comment_form_send).performClick();
        // Posting must add exactly one comment at the end, so the new comment sits at index
        // before.
        TestApp.waitFor(new BooleanSupplier() { public boolean getAsBoolean() { return list.getmListComments().size() == before + 1; } });
        assertEquals("Nice article", list.getmListComments().get(before).getContent());
    }
}
