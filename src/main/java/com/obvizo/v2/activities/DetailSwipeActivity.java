package com.obvizo.v2.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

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
		mPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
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
			mFragList.put(position, new WeakReference<Fragment>(f));
			return f;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mFragList.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return nbFragments();
		}
	}
}
