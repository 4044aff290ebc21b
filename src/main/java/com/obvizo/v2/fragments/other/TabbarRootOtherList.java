/*
 * Root "other" screen of the tab-bar layout. It lists extra sections through OtherSectionsAdapter
 * below the navbar and opens the tapped one through RootActivity. The background depends on the
 * root type: it is plain white for the classic tab bar, and otherwise it uses the configured image
 * or colour.
 */
package com.obvizo.v2.fragments.other;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.adapters.OtherSectionsAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;

public class TabbarRootOtherList extends SimpleNavbarFragment
{	
    // UI
    private ListView itemsList;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View v = super.onCreateView(inflater, container, savedInstanceState);

		// Content
		inflater.inflate(R.layout.tabbar_root_other_list, getContentView(), true);
		
		// List
		getContentView().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.navbar_height), 0, 0);

		itemsList = (ListView) v.findViewById(R.id.other_list);
		itemsList.setAdapter(new OtherSectionsAdapter(getActivity()));
		itemsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The list position is shifted by 4 to get the section index, so row 0 opens
				// section 4.
				int realSectionIndex = position + 5 - 1;
				((RootActivity) getActivity()).showSectionOrCategories(realSectionIndex);
			}
		});

        // Background image
		ImageView background = (ImageView) mRootView.findViewById(R.id.main_background);
		
        // The classic tab bar drops any image and uses a white background.
        if(Settings.getGbsettingsRootType() == SettingsConstants.RootType.TABBAR_CLASSIC)
        {
            background.setImageDrawable(null);
            background.setBackgroundColor(Color.WHITE);
        }
        else
        {
    		String backgroundImage = Settings.getGbsettingsRootOtherBackgroundimageImageurlIfAny();
    		int backgroundColor = Settings.getGbsettingsRootOtherBackgroundColorIfAny();
    		// The layout's background is replaced only when an image URL or a non-zero colour is
    		// set. Otherwise it stays as inflated.
    		if(backgroundImage != null || backgroundColor != 0)
    			background.setImageDrawable(DataManager.getDefaultDrawable(backgroundImage, backgroundColor));
        }
		
		itemsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		return v;
	}
}
