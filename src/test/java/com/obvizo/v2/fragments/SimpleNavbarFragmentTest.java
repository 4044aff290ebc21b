/*
 * Opens section 0 of the sample app and checks the shell a SimpleNavbarFragment builds around it:
 * the navbar title, the hidden popup and circle band, the content view and the spacer row. It then
 * checks that a CategoryPopupAdapter built for the same section lists its subsections in settings
 * order.
 */
package com.obvizo.v2.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.TestApp;
import com.obvizo.v2.adapters.CategoryPopupAdapter;
import com.obvizo.v2.data.SettingsConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SimpleNavbarFragmentTest {

    @Test
    public void sectionShellShowsNavbarTitleAndCategories() {
        TestApp.loadSampleApp();
        // The opened section is already attached, so its activity is read from the fragment.
        SimpleNavbarFragment f = (SimpleNavbarFragment) TestApp.openSection(0);
        FragmentActivity activity = f.getActivity();

        // Section 0 of the sample app: navbar title, hidden popup and circle band, spacer row.
        TextView title = (TextView) f.mNavbar.findViewById(R.id.template_navbar_title);
        assertEquals("Actualités", title.getText().toString());
        assertEquals(View.GONE, f.getView().findViewById(R.id.category_popup_rl).getVisibility());
        assertEquals(View.GONE, f.mCircleBand.getVisibility());
        assertNotNull(f.getContentView());
        // The spacer row's height must equal navbar_height in pixels, as the resources resolve it
        // for this device.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.navbar_height), f.mFirstCell.getLayoutParams().height);

        // The popup rows are the subsections, in settings order (row = subsection index).
        CategoryPopupAdapter popup = new CategoryPopupAdapter(activity, 0, SettingsConstants.CategoryFilterType.DARK);
        assertEquals(2, popup.getCount());
        assertEquals("Sport", popup.getItem(0));
        assertEquals("Culture", popup.getItem(1));
        // getView with no recycled view and no parent must return a TextView labelled with row 1's
        // subsection.
        assertEquals("Culture", ((TextView) popup.getView(1, null, null)).getText().toString());
    }
}
