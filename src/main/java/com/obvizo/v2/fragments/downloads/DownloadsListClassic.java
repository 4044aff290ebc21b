/*
 * Fetches the section's published-file list on a worker thread and shows the titles as rows. A
 * tapped row's file is queued with the platform DownloadManager. mFiles and the rows must stay
 * index-aligned, because onRowClick looks up the file node by row position. showFiles rebuilds
 * both together on the main thread, following onCreateView, then loadFiles, then showFiles.
 */
package com.obvizo.v2.fragments.downloads;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SectionRowsFragment;
import com.obvizo.v2.utils.GBLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads section: lists the files the publisher made available for the section (backend
 * /apps/getPublishedFiles?sectionId=) and hands the tapped one to the platform download service
 * (API 9), which shows its progress in the notifications.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DownloadsListClassic extends SectionRowsFragment {

	private static final String TAG = DownloadsListClassic.class.getSimpleName();

	/**
	 * Written only in showFiles on the main thread; entry i is the file whose title is row i.
	 */
	private final List<JsonNode> mFiles = new ArrayList<JsonNode>();

	public DownloadsListClassic() {
		super();
	}

	public DownloadsListClassic(int pSectionIndex) {
		super(pSectionIndex, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Every view creation starts a new fetch, so the list is reloaded each time the view is
		// rebuilt.
		loadFiles();
		return v;
	}

	/**
	 * Asks the backend for the section's files in the background; the rows are set on the main
	 * thread. A failure shows the error title in place of the list.
	 */
	private void loadFiles() {
		final String sectionId = Settings.getGbsettingsSectionsId(mSectionIndex);
		// Bound to the main looper, so the result is posted to the UI thread whichever thread runs
		// the request.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonNode files = null;
				try {
					String url = DataManager.instance().getItemsAbsoluteUrl(CommonConstants.GET_PUBLISHEDFILE_SHORT_URL
							+ "?sectionId=" + URLEncoder.encode(sectionId == null ? "" : sectionId, "UTF-8"));
					// path("files") does not return null: a missing field gives a missing node
					// that iterates as empty, so the empty text shows rather than the error. A
					// read or parse failure throws IOException and leaves files null.
					files = new ObjectMapper().readTree(DataManager.httpGet(url)).path("files");
				} catch (IOException e) {
					GBLog.w(TAG, "published files not loaded: " + e);
				}
				final JsonNode result = files;
				main.post(new Runnable() {
					@Override
					public void run() {
						// The fragment may have been detached or its view destroyed while the
						// request ran; the result is then dropped.
						if (isAdded() && getView() != null) {
							showFiles(result);
						}
					}
				});
			}
		}).start();
	}

	private void showFiles(JsonNode files) {
		mFiles.clear();
		List<String> titles = new ArrayList<String>();
		if (files != null) {
			for (JsonNode f : files) {
				mFiles.add(f);
				titles.add(f.path("title").asText(""));
			}
		}
		// Null files means the request failed and shows the error title. A successful answer with
		// no files shows downloads_empty instead.
		setRows(titles, files == null ? Languages.getErrorTitle() : getString(R.string.downloads_empty));
	}

	@Override
	protected void onRowClick(int position) {
		// The row position is used directly as the index into mFiles, which holds because
		// showFiles adds one title per file in order.
		JsonNode file = mFiles.get(position);
		String title = file.path("title").asText("");
		// Missing title or url fields become empty strings; the url goes through
		// getItemsAbsoluteUrl like the list request.
		String url = DataManager.instance().getItemsAbsoluteUrl(file.path("url").asText(""));
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDescription(Settings.getGbsettingsSectionsTitle(mSectionIndex));
		DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		dm.enqueue(request);
		Toast.makeText(getActivity(), getString(R.string.downloads_started, title), Toast.LENGTH_SHORT).show();
	}
}
