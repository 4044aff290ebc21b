/*
 * Shows a section's tweets in a ViewPager, one page each, and asks DataManager for the next page
 * when the last loaded tweet is selected. mTweets holds everything loaded and mNextPage the token
 * for the next request. mLoading keeps at most one request in flight and is cleared by
 * itemsRetrieved and itemsNotRetrieved. Reply and retweet check the TwitterSharer login first, and
 * the result comes back through tweetSuccessfull and tweetError.
 */
package com.obvizo.v2.fragments.twitter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBTwitter;

import java.util.ArrayList;

/**
 * Single-tweet template (TWITTER_LIST_SINGLE): one tweet a page in a ViewPager. Reaching the last
 * page loads the next one. Reply and retweet go through TwitterSharer (the first tap logs in); a
 * tap on the text or the picture opens the tweet's page.
 */
public class TweetDetailSwipeFragment extends SimpleNavbarFragment implements IDataManager.ItemsListener,
		TwitterSharer.TwitterSharerListener {

	private ViewPager mPager;
	/**
	 * Changed only in itemsRetrieved. TweetsAdapter indexes it directly by page position.
	 */
	private final ArrayList<GBItem> mTweets = new ArrayList<GBItem>();
	/**
	 * Null after a response without a next page, which stops loadNextPage.
	 */
	private String mNextPage;
	/**
	 * Set before each request and cleared by either callback, so page selections while a request
	 * runs start no other.
	 */
	private boolean mLoading;

	public TweetDetailSwipeFragment() {
		super();
	}

	public TweetDetailSwipeFragment(int sectionIndex) {
		super(sectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mPager = new ViewPager(getActivity());
		// The content runs under the navbar.
		mPager.setPadding(0, getResources().getDimensionPixelSize(R.dimen.navbar_height), 0, 0);
		mPager.setAdapter(new TweetsAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// For example, with 20 tweets loaded, selecting page 19 requests the next page.
				if (position == mTweets.size() - 1) {
					loadNextPage();
				}
			}
		});
		getContentView().addView(mPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Set before the first request, so a swipe to the last page while it runs starts nothing.
		mLoading = true;
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	private void loadNextPage() {
		if (mNextPage != null && !mLoading) {
			mLoading = true;
			// mNextPage identifies the page to fetch, and the response comes back through
			// itemsRetrieved.
			DataManager.instance().getItems(this, mNextPage, mSectionIndex, mSubsectionIndex, false, true, true);
		}
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		mLoading = false;
		// A load-more response is appended after the current tweets; any other response replaces
		// them.
		if (!container.isRTLM) {
			mTweets.clear();
		}
		mTweets.addAll(container.items);
		mNextPage = container.nextPage;
		// Because getItemPosition returns POSITION_NONE, every page is rebuilt from the new list.
		mPager.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void itemsNotRetrieved() {
		// Only the guard is released. The list and the next page are kept, so selecting the last
		// page again retries the request.
		mLoading = false;
	}

	public ArrayList<GBItem> getmTweets() {
		return mTweets;
	}

	/**
	 * Reply (the text and the id of the tweet answered) or retweet of a tweet (its id); the first
	 * tap only logs in.
	 */
	private void share(String... params) {
		// The first parameter is the action constant, followed by its arguments as reply and the
		// retweet button build them. The task reports back through tweetSuccessfull or tweetError.
		TwitterSharer sharer = TwitterSharer.getInstance();
		if (!sharer.isLoggedOnTwitter()) {
			sharer.doLoginToTwitter(getActivity());
		} else {
			new TwitterSharer.DoShareTwitterAsyncTask(this).execute(params);
		}
	}

	private void reply(final GBTwitter tweet) {
		// When not logged in, the login starts and no dialog is shown; the user taps reply again
		// afterwards.
		if (!TwitterSharer.getInstance().isLoggedOnTwitter()) {
			TwitterSharer.getInstance().doLoginToTwitter(getActivity());
			return;
		}
		final EditText text = new EditText(getActivity());
		// The text starts with the author's handle and a space.
		text.setText("@" + tweet.getAuthorAccount() + " ");
		new AlertDialog.Builder(getActivity()).setView(text)
				.setNegativeButton(Languages.getCancel(), null)
				.setPositiveButton(R.string.twitter_send, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// share checks the login again before starting the task.
						share(TwitterSharer.TWEET_OR_REPLY_STRING, text.getText().toString(), tweet.getUnformattedId());
					}
				}).show();
	}

	@Override
	public void tweetSuccessfull() {
		// The callback can arrive after the fragment has left its activity, and then nothing is
		// shown.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), Languages.getSuccessTitle(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void tweetError() {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One page per tweet, built from tweet_detail_page.
	 */
	private class TweetsAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mTweets.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity is the test.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// No page keeps its position, so notifyDataSetChanged rebuilds every page instead of
			// keeping pages built from an older list.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final GBTwitter tweet = (GBTwitter) mTweets.get(position);
			View page = LayoutInflater.from(container.getContext()).inflate(R.layout.tweet_detail_page, container, false);
			int titleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionIndex);
			int subtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionIndex);

			TextView author = (TextView) page.findViewById(R.id.tweet_author);
			author.setText(tweet.getAuthor());
			author.setTextColor(titleColor);
			TextView account = (TextView) page.findViewById(R.id.tweet_account);
			account.setText("@" + tweet.getAuthorAccount());
			account.setTextColor(subtitleColor);
			TextView text = (TextView) page.findViewById(R.id.tweet_text);
			text.setText(tweet.getContent());
			text.setTextColor(titleColor);
			TextView date = (TextView) page.findViewById(R.id.tweet_date);
			date.setText(tweet.getAgoString());
			date.setTextColor(subtitleColor);
			ImageView photo = (ImageView) page.findViewById(R.id.tweet_photo);
			// The picture is hidden when the tweet has no thumbnail.
			photo.setVisibility(tweet.getThumbnail() != null ? View.VISIBLE : View.GONE);
			DataManager.instance().loadItemImage(tweet.getThumbnail(), photo, null);

			View.OnClickListener open = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// TwitterListClassic.openTweet does nothing when the tweet has no url.
					TwitterListClassic.openTweet(TweetDetailSwipeFragment.this, tweet);
				}
			};
			text.setOnClickListener(open);
			photo.setOnClickListener(open);

			Button replyButton = (Button) page.findViewById(R.id.tweet_reply);
			replyButton.setText(R.string.twitter_reply);
			replyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reply(tweet);
				}
			});
			Button retweetButton = (Button) page.findViewById(R.id.tweet_retweet);
			retweetButton.setText(R.string.twitter_retweet);
			retweetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share(TwitterSharer.RETWEET_STRING, tweet.getUnformattedId());
				}
			});
			// The view added here is the object returned, and destroyItem removes the same view.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
