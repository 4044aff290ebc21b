/*
 * Builds its rows from the section's "services" array in the settings JSON and, on a tap, shows a
 * form dialog for the matching service. On send, the name and e-mail are written to shared
 * preferences so the next form starts filled in, and the message goes out as plain text through an
 * ACTION_SEND chooser. Row positions match indexes in mServices because the rows are added in
 * array order.
 */
package com.obvizo.v2.fragments.submit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SectionRowsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Submit section: one row per submission kind of the section's "services" setting (its
 * description). A tap opens a small form (name, e-mail, message); the name and e-mail are kept for
 * the next time and the contribution goes out through the system share chooser.
 */
public class SubmitListClassic extends SectionRowsFragment {

	/**
	 * A private preferences file holding the last name and e-mail entered;
	 * CommonConstants.USERNAME and USERMAIL are its keys.
	 */
	private static final String SUBMIT_PREFERENCES = "GB_submit_preferences";

	private JsonNode mServices;

	public SubmitListClassic() {
		super();
	}

	public SubmitListClassic(int pSectionIndex) {
		super(pSectionIndex, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// path never yields null: a missing "services" key gives a missing node, iterating it adds
		// no rows, and the section shows an empty list.
		mServices = Settings.getGbsettingsNode().path("sections").path(mSectionIndex).path("services");
		List<String> rows = new ArrayList<String>();
		for (JsonNode service : mServices) {
			// The row label is the description, else the type, else an empty string.
			rows.add(service.path("description").asText(service.path("type").asText("")));
		}
		setRows(rows, "");
		return v;
	}

	@Override
	protected void onRowClick(int position) {
		// position indexes the same array the rows were built from.
		final JsonNode service = mServices.path(position);
		final SharedPreferences prefs = getActivity().getSharedPreferences(SUBMIT_PREFERENCES, Context.MODE_PRIVATE);
		final EditText name = new EditText(getActivity());
		name.setHint(CommonConstants.USERNAME);
		// The same constant serves as the hint and as the preference key, so a stored value
		// replaces the hint.
		name.setText(prefs.getString(CommonConstants.USERNAME, ""));
		final EditText mail = new EditText(getActivity());
		mail.setHint(CommonConstants.USERMAIL);
		mail.setText(prefs.getString(CommonConstants.USERMAIL, ""));
		final EditText message = new EditText(getActivity());
		message.setMinLines(3);
		LinearLayout form = new LinearLayout(getActivity());
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(name);
		form.addView(mail);
		form.addView(message);

		// The dialog title uses only the description, with no fallback to the type, and is empty
		// when the description is missing.
		new AlertDialog.Builder(getActivity())
				.setTitle(service.path("description").asText(""))
				.setView(form)
				.setNegativeButton(Languages.getCancel(), null)
				.setPositiveButton(R.string.submit_send, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The name and e-mail are saved with commit before the share intent is
						// built, so they persist even if the chooser is cancelled. The message is
						// not saved.
						prefs.edit().putString(CommonConstants.USERNAME, name.getText().toString())
								.putString(CommonConstants.USERMAIL, mail.getText().toString()).commit();
						Intent send = new Intent(Intent.ACTION_SEND);
						send.setType("text/plain");
						// The subject is the section title, " - ", then the service type.
						send.putExtra(Intent.EXTRA_SUBJECT, Settings.getGbsettingsSectionsTitle(mSectionIndex) + " - " + service.path("type").asText(""));
						// The body is the message, a blank line, then "name <mail>".
						send.putExtra(Intent.EXTRA_TEXT, message.getText().toString() + "\n\n" + name.getText() + " <" + mail.getText() + ">");
						startActivity(Intent.createChooser(send, getString(R.string.submit_send)));
					}
				})
				.show();
	}
}
