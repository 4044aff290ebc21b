package com.obvizo.v2.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base of the detail screens that swipe between items: subclasses give the pages (newFragment,
 * nbFragments), assign mPager from their layout and attach mPagerAdapter to it.
 */
public abstract class DetailSwipeActivity extends android.support.v4.app.FragmentActivity {

	protected ViewPager mPager;
	protected FragmentStatePagerAdapter mPagerAdapter;

	/**
	 * Live page fragments by position, so getItem returns the page being displayed and the
	 * subclasses can reach every built page (font size, activity results).
	 */
	protected SparseArray<WeakReference<Fragment>> mFragList;

	protected abstract Fragment newFragment(int position);

	protected abstract int nbFragments();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragList = new SparseArray<WeakReference<Fragment>>();
		// The adapter exists once super.onCreate returns. Subclasses call super first and only
		// then attach mPagerAdapter to mPager.
		mPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
	}

	/**
	 * The items of the intent: "items_parcel", else "items" (an empty list without either).
	 */
	protected <T extends Parcelable> ArrayList<T> getIntentItems() {
		// The list is cast unchecked to T. The caller's element type must match what the intent
		// carries.
		ArrayList<T> items = getIntent().getParcelableArrayListExtra("items_parcel");
		if (items == null)
			items = getIntent().getParcelableArrayListExtra("items");
		if (items == null)
			items = new ArrayList<T>();
		return items;
	}

	/**
	 * Sets up the layout's navbar (R.id.navbar) with a back button that closes the screen, and the
	 * section's background (R.id.main_background); returns the navbar.
	 */
	protected CommonNavbar initNavbarAndBackground(int sectionIndex) {
		CommonNavbar nb = (CommonNavbar) findViewById(R.id.navbar);
		nb.initUI(this, sectionIndex, -1);
		nb.addLeftButton(CommonNavbarButton.createBackButton(this, sectionIndex), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView background = (ImageView) findViewById(R.id.main_background);
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(
				Settings.getGbsettingsSectionsBackgroundimageImageurl(sectionIndex),
				Settings.getGbsettingsSectionsBackgroundcolor(sectionIndex));
		background.setImageDrawable(backgroundDrawable);
		return nb;
	}

	private class DetailPagerAdapter extends FragmentStatePagerAdapter {

		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			WeakReference<Fragment> ref = mFragList.get(position);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
			Fragment f = newFragment(position);
			mFragList.put(position, new WeakReference<Fragment>(f));
			return f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fragment restored by the state adapter is not built by getItem: keep track of it too.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			// The map records whichever fragment the adapter actually shows at this position,
			// replacing the one getItem may have built.
			mFragList.put(position, new WeakReference<Fragment>(f));
			return f;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The entry is removed before the fragment goes, so no stale page is reachable through
			// the map.
			mFragList.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			// The count comes from the subclass on every call. If the items change, the adapter
			// must be notified.
			return nbFragments();
		}
	}
}
