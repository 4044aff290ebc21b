/*
 * Lists the comments of one item and lets the user post a new one. startActivity packs the urls
 * and titles into the intent, and onCreate reads them, builds the background, navbar, list and
 * form, then calls loadComments. All network work runs on one static single-thread executor, and
 * the results come back through mMainHandler to showComments or commentPosted, which return early
 * once the screen is finishing. After a successful post, commentPosted calls loadComments again,
 * so the list reflects the server's copy.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.adapters.CommentListClassicAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBComment;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CommentListActivity
 * 
 * Screen | List | Comments of an item: loads the comments from the item's comments url
 * ({"comments":[...]}), lists them with CommentListClassicAdapter, and posts a new comment (author
 * and content form fields) to the item's post url before loading the list again.
 */
public class CommentListActivity extends Activity {
	private static final String TAG = CommentListActivity.class.getSimpleName();

	private static final String SECTION_INDEX = "sectionIndex";
	private static final String COMMENTS_URL = "commentsUrl";
	private static final String COMMENTS_POST_URL = "commentsPostUrl";
	private static final String ITEM_ID = "itemId";
	private static final String ITEM_TITLE = "itemTitle";
	private static final String SECTION_ID = "sectionId";

	/**
	 * It is shared by every instance and runs one task at a time, so loads and posts run in the
	 * order they were queued.
	 */
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Header row of the list, under the navbar.
	 */
	public View mFirstCell;

	private int mSectionIndex;
	private String mCommentsUrl;
	private String mCommentsPostUrl;
	private String mItemTitle;

	/**
	 * Updated in place by showComments, so the adapter and getmListComments always see this same
	 * list object.
	 */
	private List<GBComment> mListComments = new ArrayList<GBComment>();
	private CommentListClassicAdapter mAdapter;
	private View mProgress;
	private EditText mAuthorField;
	private EditText mContentField;
	private View mSendButton;

	/**
	 * The background tasks post their results here so that views are only touched on the main
	 * thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static void startActivity(Activity from, int sectionIndex, String commentsUrl, String commentsPostUrl, String itemId, String itemTitle, String sectionId) {
		Intent intent = new Intent(from, CommentListActivity.class);
		intent.putExtra(SECTION_INDEX, sectionIndex);
		intent.putExtra(COMMENTS_URL, commentsUrl);
		intent.putExtra(COMMENTS_POST_URL, commentsPostUrl);
		intent.putExtra(ITEM_ID, itemId);
		intent.putExtra(ITEM_TITLE, itemTitle);
		intent.putExtra(SECTION_ID, sectionId);
		from.startActivity(intent);
		// The screen slides up from the bottom; finish plays the matching slide-down.
		from.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_activity);

		Bundle bundle = getIntent().getExtras();
		// -1 when the extra is missing.
		mSectionIndex = bundle.getInt(SECTION_INDEX, -1);
		mCommentsUrl = bundle.getString(COMMENTS_URL);
		mCommentsPostUrl = bundle.getString(COMMENTS_POST_URL);
		mItemTitle = bundle.getString(ITEM_TITLE);

		ImageView background = (ImageView) findViewById(R.id.main_background);
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(
				Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex),
				Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex));
		background.setImageDrawable(backgroundDrawable);

		CommonNavbar nb = (CommonNavbar) findViewById(R.id.navbar);
		nb.initUI(this, mSectionIndex, -1);
		nb.getTitle().setText(mItemTitle);
		CommonNavbarButton okButton = CommonNavbarButton.createOkButton(this, mSectionIndex);
		nb.addLeftButton(okButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mFirstCell = new View(this);
		mProgress = findViewById(R.id.comment_progress);
		mAdapter = new CommentListClassicAdapter(this, this, mSectionIndex);
		ListView list = (ListView) findViewById(R.id.comment_list);
		UiUtils.reinitListView(list);
		list.setAdapter(mAdapter);

		mAuthorField = (EditText) findViewById(R.id.comment_form_author);
		mContentField = (EditText) findViewById(R.id.comment_form_content);
		mSendButton = findViewById(R.id.comment_form_send);
		// Without a post url the list is read-only
		if (mCommentsPostUrl == null || mCommentsPostUrl.length() == 0) {
			findViewById(R.id.comment_form).setVisibility(View.GONE);
		}
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so a field holding only spaces counts as empty and
				// postComment refuses it.
				postComment(mAuthorField.getText().toString().trim(), mContentField.getText().toString().trim());
			}
		});

		loadComments();
	}

	public List<GBComment> getmListComments() {
		return mListComments;
	}

	/**
	 * Fetches the comments in the background, then shows them.
	 */
	private void loadComments() {
		// With no comments url nothing is fetched: no spinner, no toast, and the list stays empty.
		if (mCommentsUrl == null || mCommentsUrl.length() == 0) {
			return;
		}
		mProgress.setVisibility(View.VISIBLE);
		// The stored url may be relative; DataManager resolves it against the items base.
		final String url = DataManager.instance().getItemsAbsoluteUrl(mCommentsUrl);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<GBComment> comments = null;
				try {
					// Malformed JSON throws a Jackson exception, which is an IOException, so it is
					// treated like a network failure.
					comments = parseComments(DataManager.httpGet(url));
				} catch (IOException e) {
					GBLog.w(TAG, "Comments not loaded from " + url + ": " + e.getMessage());
				}
				// null stands for failure; showComments tells a failure apart from an empty list
				// by this.
				final List<GBComment> result = comments;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						showComments(result);
					}
				});
			}
		});
	}

	private void showComments(List<GBComment> comments) {
		// The fetch can finish after the user has closed the screen; then no views are touched.
		if (isFinishing()) {
			return;
		}
		mProgress.setVisibility(View.GONE);
		// On failure the previous comments stay on screen and a toast explains why.
		if (comments == null) {
			Toast.makeText(this, R.string.comments_load_failed, Toast.LENGTH_LONG).show();
			return;
		}
		mListComments.clear();
		mListComments.addAll(comments);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the author and the content to the post url in the background; the list is loaded
	 * again once the server took the comment.
	 */
	private void postComment(final String author, final String content) {
		// Both author and content are required; the form is not sent otherwise.
		if (author.length() == 0 || content.length() == 0) {
			Toast.makeText(this, R.string.comments_empty_fields, Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled while a post is in flight so that a second tap cannot send the comment twice;
		// commentPosted enables it again on either outcome.
		mSendButton.setEnabled(false);
		final String url = DataManager.instance().getItemsAbsoluteUrl(mCommentsPostUrl);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				boolean sent = false;
				try {
					// Form-encoded as UTF-8, e.g. author "A B" and content "x&y" give
					// "author=A+B&content=x%26y".
					String form = "author=" + URLEncoder.encode(author, "UTF-8") + "&content=" + URLEncoder.encode(content, "UTF-8");
					DataManager.httpPost(url, form);
					// Reached only when httpPost returns without an IOException.
					sent = true;
				} catch (IOException e) {
					GBLog.w(TAG, "Comment not sent to " + url + ": " + e.getMessage());
				}
				final boolean ok = sent;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						commentPosted(ok);
					}
				});
			}
		});
	}

	private void commentPosted(boolean sent) {
		if (isFinishing()) {
			return;
		}
		mSendButton.setEnabled(true);
		if (sent) {
			// Only the content is cleared; the author stays filled in for the next comment.
			mContentField.setText("");
			GBApplication.mStatsManager.trackEvent("Comments", "Posted", mItemTitle);
			loadComments();
		} else {
			Toast.makeText(this, R.string.comments_post_failed, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * {"comments":[{...}, ...]} -> the comments, in order.
	 */
	static List<GBComment> parseComments(String json) throws IOException {
		// A missing "comments" key yields a missing node, which iterates over nothing, so the
		// result is an empty list rather than a failure.
		JsonNode comments = new ObjectMapper().readTree(json).path("comments");
		List<GBComment> result = new ArrayList<GBComment>();
		for (JsonNode node : comments) {
			GBComment comment = GBComment.fromJson(node);
			// Entries that GBComment.fromJson turns into null are dropped, so the result can be
			// shorter than the JSON array.
			if (comment != null) {
				result.add(comment);
			}
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counted on every resume, including a return from another screen, not only on creation.
		GBApplication.mStatsManager.trackPageView("ListComment");
	}

	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so that the slide-down replaces the default exit animation.
		overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
	}
}
