package com.obvizo.v2.views.cells;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.data.sharing.FacebookSharer;
import com.obvizo.v2.data.sharing.TwitterSharer;

/**
 * Settings row: a label and a checkbox. As an extern service row (Facebook or Twitter) the
 * checkbox logs in or out of the service; as the push row it turns the push notifications on or
 * off. SettingsListClassic.onResume sets the checkbox state from the stored login and push state.
 */
public class SettingsListClassicCheckBoxCell extends LinearLayout {


	/**
	 * These names are both row labels and the keys checked on click. A service row with any other
	 * name gets no action.
	 */
	public static final String FACEBOOK_STRING = "Facebook";
	public static final String TWITTER_STRING = "Twitter";

	private final Activity mActivity;
	private final TextView mLabel;
	private final CheckBox mCheckBox;

	public SettingsListClassicCheckBoxCell(Context context, Activity activity) {
		super(context);
		mActivity = activity;
		setOrientation(HORIZONTAL);
		// Fixed row height from the settings dimension.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.settings_list_classic_buttons_height)));
		LayoutInflater.from(context).inflate(R.layout.settings_list_classic_checkbox_cell, this, true);
		mLabel = (TextView) findViewById(R.id.settings_cell_label);
		mCheckBox = (CheckBox) findViewById(R.id.settings_cell_checkbox);
	}

	/**
	 * A row for FACEBOOK_STRING or TWITTER_STRING: checking logs in, unchecking logs out.
	 */
	public void initUIForExternServicesAndSetOnClickListener(final String service, int color, Typeface typeface, int size) {
		initUIForSimpleCheckBoxes(service, color, typeface, size);
		mCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read after the click has toggled the box, so this is the state the user asked
				// for.
				boolean login = mCheckBox.isChecked();
				if (TWITTER_STRING.equals(service)) {
					if (login) {
						// The login screen stores the logged state; onResume of the list reads it.
						TwitterSharer.getInstance().doLoginToTwitter(mActivity);
					} else {
						TwitterSharer.getInstance().doLogoutFromTwitter(mActivity);
					}
				} else if (FACEBOOK_STRING.equals(service)) {
					if (login) {
						// The callback checks the box once the login has finished.
						FacebookSharer.getInstance().doLoginFacebookUsingSharerStatusCallback(mActivity, new FacebookSharer.FacebookSharerListener() {
							@Override
							public void updateUIAfterFacebookLogin() {
								mCheckBox.setChecked(true);
							}
						});
					} else {
						FacebookSharer.getInstance().doLogoutFromFacebook(mActivity);
					}
					// The box shows the stored state, which a failed login leaves unchecked.
					mCheckBox.setChecked(socialPreferences().getBoolean(CommonConstants.FACEBOOK_SHARED_PREFERENCES, false));
				}
			}
		});
	}

	/**
	 * A plain row: the label and the checkbox, no action.
	 */
	public void initUIForSimpleCheckBoxes(String label, int color, Typeface typeface, int size) {
		mLabel.setText(label);
		// An unset colour reads as 0 (transparent): the default colour is kept then.
		if (color != 0) {
			mLabel.setTextColor(color);
		}
		// A size of 0 or less keeps the layout's text size.
		if (size > 0) {
			mLabel.setTextSize(size);
		}
		mLabel.setTypeface(typeface);
	}

	/**
	 * SettingsListClassic.onResume sets the stored login or push state through this box.
	 */
	public CheckBox getServiceCheckBox() {
		return mCheckBox;
	}

	/**
	 * Makes this the push row: turning push on registers the device, turning it off forgets the
	 * device token (SettingsListClassic shows push as on only while a token is stored).
	 */
	public void setOnPressPushButtonListener() {
		mCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// GCMIntentService.onRegistered / onUnregistered then store or clear the token.
				if (mCheckBox.isChecked()) {
					// The sender id comes from the app resources.
					GCMRegistrar.register(mActivity, mActivity.getString(R.string.gcm_sender_id));
				} else {
					GCMRegistrar.unregister(mActivity);
				}
			}
		});
	}

	/**
	 * The social login state is read from the same preferences file that the Facebook branch
	 * checks after a click.
	 */
	private SharedPreferences socialPreferences() {
		return mActivity.getSharedPreferences(CommonConstants.SOCIAL_NETWORK_SHARED_PREFERENCES, Context.MODE_PRIVATE);
	}
}
