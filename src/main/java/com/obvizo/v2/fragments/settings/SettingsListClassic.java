/*
 * Builds a settings screen for one app section from four groups inflated from a layout: general
 * info buttons (credits, contact support, recommend), external service connection check boxes, a
 * push toggle, and cache actions. onCreateView reads the section's visibility flags and style
 * values from Settings once and stores the fonts, sizes and colors in fields, which the button and
 * separator factories then read, so mDividerColor must be set before any separator is made. The
 * click listeners are fields that open an email draft, the sharing screen or the credits screen,
 * or call DataManager. onResume later reads shared preferences to sync the check boxes, relying on
 * the check box fields that onCreateView assigned under the same conditions.
 */
package com.obvizo.v2.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.SettingsDetailClassicActivity;
import com.obvizo.v2.activities.SharingManagerActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.views.cells.SettingsListClassicCheckBoxCell;

public class SettingsListClassic extends SimpleNavbarFragment {

	
	/**
	 * The section index goes to the superclass, which exposes it as mSectionIndex for every
	 * Settings lookup below; the second superclass argument is fixed at -1 for this screen.
	 */
	public SettingsListClassic(int pSectionIndex) {
		super(pSectionIndex, -1);
	}
	/**
	 * Android needs a public no-argument constructor to recreate fragments; this one sets no
	 * section index of its own.
	 */
	public SettingsListClassic() {}

	// --- UI
    private CheckBox mFbCheckBox;
    /**
     * Like mFbCheckBox, assigned only when the matching service cell is built in onCreateView, and
     * otherwise left null; onResume reads it only under the same condition.
     */
    private CheckBox mTwCheckBox;
    /**
     * Always assigned in onCreateView and read unconditionally in onResume.
     */
    private CheckBox mPushCheckBox;
    
    // --- Data
    private SharedPreferences mSharedPreferences;
    
    // --- Style
    private int mTitleColor;
    private int mSubtitleColor;
    private int mDividerColor;
    private Typeface mTitleTypeface;
    private Typeface mSubtitleTypeface;
    /**
     * Both sizes go to setTextSize with an int, which TextView treats as scaled pixels (sp).
     */
    private int mTitleSize;
    private int mSubtitleSize;
    
    // ========================
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// --- UI initialization
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The fragment layout is attached into the superclass content view, and every later
		// findViewById on v depends on that content view lying inside v.
		inflater.inflate(R.layout.settings_list_classic_fragment, getContentView(), true);
		
		// --- UI, create container for settings sub views
        LinearLayout mainContainer = (LinearLayout) v.findViewById(R.id.settings_list_classic_linearlayout_main_container);
        int marginLeft 	= Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true);
        // The navbar height is added to the configured top margin so content starts below the
        // navbar, e.g. a margin of 10 px with a 48 px navbar gives 58 px of top padding.
        int marginTop 	= Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true)+getResources().getDimensionPixelOffset(R.dimen.navbar_height);
        int marginRight  = Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
        mainContainer.setPadding(marginLeft, marginTop, marginRight, marginBottom);

        // --- UI, read the section settings
        int showCredits 		= Settings.getGbsettingsSectionsShowcredits(mSectionIndex);
        int showContact 		= Settings.getGbsettingsSectionsShowcontact(mSectionIndex);
        int showRecommend   	= Settings.getGbsettingsSectionsShowrecommend(mSectionIndex);
        int showDisconnect  	= Settings.getGbsettingsSectionsShowdisconnect(mSectionIndex);
        boolean isRTL 			= Settings.getGbsettingsSectionsIsrtl(mSectionIndex);
        mTitleTypeface       	= DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionIndex));
        mTitleSize				= Settings.getGbsettingsSectionsTitlefontSize(mSectionIndex);
        mTitleColor				= Settings.getGbsettingsSectionsTitlefontColor(mSectionIndex);
        mSubtitleTypeface       = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionIndex));
        mSubtitleSize			= Settings.getGbsettingsSectionsSubtitlefontSize(mSectionIndex);
        mSubtitleColor			= mTitleColor;
        mDividerColor			= Settings.getGbsettingsSectionsSeparatorcolor(mSectionIndex);
        
        // --- UI, fill the general informations view	        
	    // ---- Add the informations title if it's necessary
        LinearLayout infosContainer = (LinearLayout) v.findViewById(R.id.settings_list_classic_linearlayout_general_info_container);
        // The whole info group, title included, is hidden only when all three flags are 0.
        if (showCredits == 0 && showContact == 0 && showRecommend == 0) {
        	infosContainer.setVisibility(View.GONE);
        } else {
        	// ---- Add informations title	
        	TextView generalInfosTextView = (TextView) v.findViewById(R.id.settings_list_classic_infos_title_textview);		
        	if (isRTL) { 
        		generalInfosTextView.setGravity(Gravity.RIGHT); 
        	}
        	initTextViewText(generalInfosTextView, Languages.getGeneralInfo(), mTitleColor, mTitleTypeface, mTitleSize);
        	// A title separator is 3 px tall, thicker than the 1 px separators between rows.
        	infosContainer.addView(createSeparatorTitle());
        	
        	// ---- Add Credits
	        Button creditsButton;
	        if (showCredits == 1) {
		        creditsButton = createTransparentButtonWithString(Languages.getCredits(), mSubtitleColor, mSubtitleTypeface, mSubtitleSize);
	        	if (isRTL) {
	        		creditsButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
				creditsButton.setOnClickListener(openCreditsActivity);
	            infosContainer.addView(creditsButton);
	            // A row separator follows a button only if a later button will be shown; with
	            // credits=1, contact=0, recommend=1 the order is credits, separator, recommend,
	            // and nothing follows the last button.
	            if (showContact == 1 || showRecommend == 1) {
	            	infosContainer.addView(createSeparatorButtons());
	            }
	        }       

	        // ---- Add Contact Support
	        Button contactSupportButton;
	        if (showContact == 1) {
	        	contactSupportButton = createTransparentButtonWithString(Languages.getContactSupport(), mSubtitleColor, mSubtitleTypeface, mSubtitleSize);
	        	if (isRTL) {
					contactSupportButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
	            contactSupportButton.setOnClickListener(contactSupportListener);
	            infosContainer.addView(contactSupportButton);
	            if (showRecommend == 1) {
	            	infosContainer.addView(createSeparatorButtons());
	            }
	        }

	        // ---- Add Recommend APP
	        Button recommendAppButton;
	        if (showRecommend == 1) {
	        	recommendAppButton = createTransparentButtonWithString(Languages.getRecommendApp(), mSubtitleColor, mSubtitleTypeface, mSubtitleSize);
	        	if (isRTL) {
					recommendAppButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
	            recommendAppButton.setOnClickListener(recommendAppListener);
	            infosContainer.addView(recommendAppButton);
	        }   
        }
        
        // --- UI, fill the extern services view
        LinearLayout externServicesContainer = (LinearLayout) v.findViewById(R.id.settings_list_classic_linearlayout_extern_services_container);
        // The external services group is hidden when showDisconnect is 0; onResume applies the
        // same test before touching the service check boxes.
        if (showDisconnect == 0) {
        	externServicesContainer.setVisibility(View.GONE);
        } else {
        	// ---- Add external services title	
        	TextView externServicesTextView = (TextView) v.findViewById(R.id.settings_list_classic_extern_services_connection_title_textview);		
        	externServicesTextView = initTextViewText(externServicesTextView, Languages.getConnectionExternServices(), mTitleColor, mSubtitleTypeface, mSubtitleSize);
        	if (isRTL) {
        		externServicesTextView.setGravity(Gravity.RIGHT);
			}
        	externServicesContainer.addView(createSeparatorTitle());
	        
	        // ---- Create Facebook connection part if the facebook app id is set
        	if (getString(R.string.app_id_facebook).length() != 0) {
        		SettingsListClassicCheckBoxCell fbCell = new SettingsListClassicCheckBoxCell(getActivity(), getActivity());
            	fbCell.initUIForExternServicesAndSetOnClickListener(SettingsListClassicCheckBoxCell.FACEBOOK_STRING, mSubtitleColor, mSubtitleTypeface, mSubtitleSize);
            	// The cell's check box is kept so onResume can set its state from the saved
            	// connection flag.
            	mFbCheckBox = fbCell.getServiceCheckBox();
            	externServicesContainer.addView(fbCell);
            	externServicesContainer.addView(createSeparatorButtons());
        	}
	        
	        // ---- Create Twitter connection part if the twitter keys are set
        	if (getString(R.string.twitter_consumer_key).length() != 0 && getString(R.string.twitter_consumer_secret_key).length() != 0) {
        		SettingsListClassicCheckBoxCell twCell = new SettingsListClassicCheckBoxCell(getActivity(), getActivity());
            	twCell.initUIForExternServicesAndSetOnClickListener(SettingsListClassicCheckBoxCell.TWITTER_STRING, mSubtitleColor, mSubtitleTypeface, mSubtitleSize);
            	mTwCheckBox = twCell.getServiceCheckBox();
            	externServicesContainer.addView(twCell);
	        }
        }      
        
        // --- UI, fill the push view
        LinearLayout pushContainer = (LinearLayout) v.findViewById(R.id.settings_list_classic_linearlayout_push_container);
        // ---- Add push title	
    	TextView pushTextView = (TextView) v.findViewById(R.id.settings_list_classic_push_title_textview);		
    	// initTextViewText returns the same view, so this reassignment keeps the reference for the
    	// RTL step at the end.
    	pushTextView = initTextViewText(pushTextView, Languages.getPush(), mTitleColor, mTitleTypeface, mTitleSize);
    	pushContainer.addView(createSeparatorTitle());
        
        // ---- Create the push check box and set listener for enabling push settings
        SettingsListClassicCheckBoxCell pushCell = new SettingsListClassicCheckBoxCell(getActivity(), getActivity());
        // The push cell uses the simple check box layout with a text label, not the external
        // service layout.
        pushCell.initUIForSimpleCheckBoxes(Languages.getAllowPush(), mSubtitleColor, mSubtitleTypeface, mSubtitleSize);
        mPushCheckBox = pushCell.getServiceCheckBox();
        pushCell.setOnPressPushButtonListener();
        pushContainer.addView(pushCell);
    	
        // --- UI, fill the cache actions view
        LinearLayout cacheActionsContainer = (LinearLayout) v.findViewById(R.id.settings_list_classic_linearlayout_cache_container);
        // ---- Add cache title	
    	TextView cacheTextView = (TextView) v.findViewById(R.id.settings_list_classic_cache_title_textview);
    	cacheTextView = initTextViewText(cacheTextView, Languages.getCache(), mTitleColor, mTitleTypeface, mTitleSize);
    	cacheActionsContainer.addView(createSeparatorTitle());
        
        // ---- Create the clean cache button part
    	Button cleanCacheButton = createTransparentButtonWithString(Languages.getCleanCache(), mSubtitleColor, mSubtitleTypeface, mSubtitleSize);
    	cleanCacheButton.setOnClickListener(clearCacheListener);
	    cacheActionsContainer.addView(cleanCacheButton);
	    // One separator sits between the two cache buttons; none follows the last one.
	    cacheActionsContainer.addView(createSeparatorButtons());
	
	    // ---- Create force update button part
	    Button forceUpdateButton;
	    forceUpdateButton = createTransparentButtonWithString(Languages.getForceUpdate(), mSubtitleColor, mSubtitleTypeface, mSubtitleSize);
	    forceUpdateButton.setOnClickListener(forceAppsUpdateListener);
	    cacheActionsContainer.addView(forceUpdateButton);
        
        // --- RTL management
        if (isRTL) {
        	pushTextView.setGravity(Gravity.RIGHT);
        	cacheTextView.setGravity(Gravity.RIGHT);
        	cleanCacheButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	   	    forceUpdateButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
		
		return v;
	}

	/**
	 * Builds a full-width row with a transparent background, so it reads as a text row; its height
	 * comes from a dimension resource whose float pixel value the cast truncates, and its text is
	 * vertically centred and left aligned unless the caller sets right gravity for RTL.
	 */
	private Button createTransparentButtonWithString(String buttonText, int textColor, Typeface textTypeface, int textSize) {
	    Button newButton = new Button(getActivity());
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.settings_list_classic_buttons_height));
	    newButton.setLayoutParams(params);
	    newButton.setBackgroundColor(Color.TRANSPARENT);
	    newButton.setText(buttonText);
	    newButton.setTextColor(textColor);
	    newButton.setTextSize(textSize);
	    newButton.setTypeface(textTypeface);
	    newButton.setGravity(Gravity.CENTER_VERTICAL);
		return newButton;
	}
	
	/**
	 * Sets text, color, size and typeface on an existing view and returns that same view, letting
	 * callers chain or reassign it.
	 */
	private TextView initTextViewText(TextView v, String text, int stringColor, Typeface stringTypeface, int stringSize) {
		v.setText(text);
		v.setTextColor(stringColor);
		v.setTextSize(stringSize);
		v.setTypeface(stringTypeface);
		return v;
	}	
	
	private View createSeparatorTitle() {
		View separator = new View(getActivity());
	    // LayoutParams heights are raw pixels, so this line is 3 px on every screen density.
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
	    separator.setLayoutParams(params);
	    separator.setBackgroundColor(mDividerColor);
		return separator;
	}
	
	private View createSeparatorButtons() {
		View separator = new View(getActivity());
	    // A 1 px row divider in the same divider color as the title separators.
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
	    separator.setLayoutParams(params);
	    separator.setBackgroundColor(mDividerColor);
		return separator;
	}
		
	// ========================
	private OnClickListener contactSupportListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// ----- Get informations for email
			String appVersion = "unknown";
			// If the package lookup throws NameNotFoundException, the version stays "unknown" and
			// the email is still sent.
			try {
				appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String appUrlinStore = Settings.getMobileUrl();
			// A null or empty mobile URL falls back to the base_url string resource.
			if (appUrlinStore == null || appUrlinStore.length() == 0) 	appUrlinStore = getString(R.string.base_url); 
				
			// ----- Create messageBody with user informations
			String messageBody = String.format("%s\n%s : %s\n%s : %s\n%s : %s\n\n%s : \n",
					appUrlinStore, 
					Languages.getAppVersion(), appVersion,
					Languages.getModel(), getDeviceName(),
					Languages.getAndroidVersion(), android.os.Build.VERSION.RELEASE,
					Languages.getWriteDetailsOfIssue());
				
			// ----- Start email intent
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support "+getString(R.string.app_name));
			emailIntent.putExtra(Intent.EXTRA_TEXT, messageBody);
			// The recipient is the contact email set for this section, and the draft body lists
			// store URL, app version, device name and Android version, followed by a prompt for
			// issue details.
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { Settings.getGbsettingsSectionsContactEmail(mSectionIndex) });
			startActivity(emailIntent);
		}
	};
	
	private OnClickListener recommendAppListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// ----- Create link for share the app
			String appUrlinStore = Settings.getMobileUrl();
			// The path "/apps/download" is appended to the mobile URL when it is set, otherwise to
			// base_url; a mobile URL X gives X/apps/download.
			if (appUrlinStore != null && appUrlinStore.length() != 0) 
				appUrlinStore += "/apps/download";
			else
				appUrlinStore = getActivity().getString(R.string.base_url)+"/apps/download";
			
			// ----- Open the sharing screen
			SharingManagerActivity.startActivity(getActivity(), mSectionIndex, getString(R.string.app_name), appUrlinStore, "");
		}
	};
	
	private OnClickListener openCreditsActivity = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), SettingsDetailClassicActivity.class);
			// The credits screen receives the section index as an int extra under the key
			// "sectionIndex".
			intent.putExtra("sectionIndex", mSectionIndex);
			getActivity().startActivity(intent);
			// The slide animation overrides the default transition and is applied right after the
			// start call.
			getActivity().overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
		}
	};
	
	
	private OnClickListener clearCacheListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clearing is delegated to DataManager, then a short toast confirms it to the user.
			DataManager.instance().clearItemsCacheWithoutFavorites();
			Toast.makeText(getActivity(), Languages.getCacheFilesHaveBeenRemoved(), Toast.LENGTH_SHORT).show();
		}
	};
	
	private OnClickListener forceAppsUpdateListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the stored settings timestamp is set to -1 and a toast shown; no update is
			// started from this listener.
			DataManager.instance().setSettingsTimestamp(-1L);
			Toast.makeText(getActivity(), Languages.getYourAppWillUpdate(), Toast.LENGTH_SHORT).show();
		}
	};

	// ========================
	
	private String getDeviceName() {
			String manufacturer = android.os.Build.MANUFACTURER;
			String model = android.os.Build.MODEL;
			// The startsWith check is case-sensitive: manufacturer "samsung" with model "SM-G900"
			// gives "Samsung SM-G900", while a model already starting with the manufacturer name
			// is used alone, capitalized.
			return model.startsWith(manufacturer) ? capitalize(model) : capitalize(manufacturer) + " " + model;
	}
	
	private String capitalize(String s) {
	    // Null or empty input returns an empty string instead of failing on charAt(0).
	    if (s == null || s.length() == 0) {
	        return "";
	    }
	    char first = s.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return s;
	    } else {
	        // Only the first character is upper-cased and the rest is kept as is, e.g. "lge"
	        // becomes "Lge".
	        return Character.toUpperCase(first) + s.substring(1);
	    }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Delegates to the superclass with no handling of its own.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// --- Refresh the check box of extern services if we connect or disconnect
		if (Settings.getGbsettingsSectionsShowdisconnect(mSectionIndex) != 0) {
			// The preferences handle is fetched again on every resume, so flags changed by another
			// screen show up when the user returns.
			mSharedPreferences = getActivity().getSharedPreferences(CommonConstants.SOCIAL_NETWORK_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			if (getString(R.string.app_id_facebook).length() != 0) {
				mFbCheckBox.setChecked(mSharedPreferences.getBoolean(CommonConstants.FACEBOOK_SHARED_PREFERENCES, false));
			}
			if (getString(R.string.twitter_consumer_key).length() != 0 && getString(R.string.twitter_consumer_secret_key).length() != 0) {
				// A missing flag reads as false, leaving the check box unchecked.
				mTwCheckBox.setChecked(mSharedPreferences.getBoolean(CommonConstants.TWITTER_SHARED_PREFERENCES, false));
			}
		}
		
		// --- Refresh the check box of push module
		SharedPreferences sharedPreferences 		= getActivity().getSharedPreferences(CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		String 		deviceToken 					= sharedPreferences.getString("deviceToken", "");
		// Push shows as enabled only when a non-empty deviceToken is stored; a missing key
		// defaults to "" and leaves the box unchecked.
		mPushCheckBox.setChecked(deviceToken.contentEquals("") ? false : true);	
	}
}
