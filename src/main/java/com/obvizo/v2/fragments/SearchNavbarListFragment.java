package com.obvizo.v2.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.search.ResultSearchList;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * List fragment with a search bar row (mSearchLL) when the section has a "searchUrl" setting.
 * Submitting a term shows a {@link ResultSearchList} for it in place of this fragment.
 */
public abstract class SearchNavbarListFragment extends SimpleNavbarListFragment {

	private static final String TAG = SearchNavbarListFragment.class.getSimpleName();
	private static final String ARG_SEARCH_URL = "searchUrl";

	/** Whether the section's search bar is on; the list adapters then show mSearchLL as row 1. */
	public boolean mSearchEnabled;
	/** The search bar row, with no parent (the lists add it as a row); null while search is off. */
	public LinearLayout mSearchLL;
	/** Request URL of the search (read by ResultSearchList). */
	protected String mSearchUrl;

	public SearchNavbarListFragment() {
		super();
	}

	public SearchNavbarListFragment(int sectionIndex, int subsectionIndex) {
		super(sectionIndex, subsectionIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a results list built by submitSearch gets this argument; for a plain list it stays
		// null.
		mSearchUrl = createOrGetBundle().getString(ARG_SEARCH_URL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The bar exists only when the section's "searchUrl" is non-empty; mSearchLL stays null
		// otherwise.
		mSearchEnabled = getSectionSearchUrl().length() > 0;
		if (mSearchEnabled) {
			mSearchLL = createSearchBar(getActivity());
		}
		return v;
	}

	private String getSectionSearchUrl() {
		// path never returns null, so a missing section or key falls through to asText("") and
		// reads as "".
		return Settings.getGbsettingsNode().path("sections").path(mSectionIndex).path("searchUrl").asText("");
	}

	private LinearLayout createSearchBar(Context context) {
		int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
		int titleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionIndex);
		// An unset colour reads as 0; dark grey keeps the text visible on the white field.
		if (titleColor == 0) {
			titleColor = Color.DKGRAY;
		}

		LinearLayout searchLL = new LinearLayout(context);
		searchLL.setOrientation(LinearLayout.HORIZONTAL);
		searchLL.setPadding(padding, padding / 2, padding, padding / 2);
		// AbsListView.LayoutParams because the list adapters add the bar as a list row.
		searchLL.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.navbar_height)));

		final EditText edit = new EditText(context);
		edit.setSingleLine(true);
		edit.setTextColor(titleColor);
		edit.setBackgroundColor(Color.WHITE);
		edit.setPadding(padding, 0, padding, 0);
		edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		edit.setGravity(Settings.getGbsettingsSectionsIsrtl(mSectionIndex) ? android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL : android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);

		// The search arrow, tinted with the title colour, sits at the right end of the field.
		BitmapDrawable arrowRes = (BitmapDrawable) getResources().getDrawable(R.drawable.search_arrow);
		Bitmap arrow = UiUtils.createColoredBitmap(arrowRes.getBitmap(), titleColor);
		final BitmapDrawable arrowDrawable = new BitmapDrawable(getResources(), arrow);
		int dimen = getResources().getDimensionPixelSize(R.dimen.search_edit_drawable_size);
		// The arrow is two thirds as wide as it is tall: a size of 30 px gives a 20 x 30 px box.
		arrowDrawable.setBounds(0, 0, (int) (dimen / 1.5f), dimen);
		edit.setCompoundDrawables(null, null, arrowDrawable, null);

		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
				// Matching Enter only on ACTION_DOWN keeps its key-up event from submitting a
				// second time.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					submitSearch(tv.getText().toString());
					return true;
				}
				return false;
			}
		});
		// A tap on the arrow submits too.
		edit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						&& event.getX() >= edit.getWidth() - edit.getPaddingRight() - arrowDrawable.getBounds().width()) {
					submitSearch(edit.getText().toString());
					return true;
				}
				// Other touches return false, so the field still takes focus and moves the caret.
				return false;
			}
		});

		searchLL.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		return searchLL;
	}

	/**
	 * Builds the search URL from the section's "searchUrl" and the term, and shows the results in
	 * place of this fragment (back returns here). A blank term does nothing.
	 */
	protected void submitSearch(String term) {
		term = term == null ? "" : term.trim();
		// A blank term is ignored. Without a view there is no parent container to replace, so
		// nothing happens.
		if (term.length() == 0 || getView() == null) {
			return;
		}
		String searchUrl;
		try {
			// The term is form-encoded and appended as a new query, so "a b" becomes "?q=a+b". The
			// section URL is expected to carry no query of its own.
			searchUrl = getSectionSearchUrl() + "?q=" + URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			GBLog.e(TAG, "UTF-8 missing: " + e.getMessage());
			return;
		}

		// The keyboard is hidden before the screen changes, while the focused view still has a
		// window token.
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}

		ResultSearchList f = new ResultSearchList(mSectionIndex, mSubsectionIndex);
		// Passed in the arguments: the results screen reads it in onCreate, also when re-created.
		f.createOrGetBundle().putString(ARG_SEARCH_URL, searchUrl);
		// The results take this fragment's parent container, found by id. The back-stack entry
		// lets back return here.
		getFragmentManager().beginTransaction().replace(((View) getView().getParent()).getId(), f).addToBackStack(null).commit();
	}
}
