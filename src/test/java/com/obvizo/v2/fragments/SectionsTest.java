package com.obvizo.v2.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.TestApp;
import com.obvizo.v2.fragments.custom.CustomClassic;
import com.obvizo.v2.fragments.custom.CustomUrl;
import com.obvizo.v2.fragments.downloads.DownloadsListClassic;
import com.obvizo.v2.fragments.live.LiveRadioClassic;
import com.obvizo.v2.fragments.submit.SubmitListClassic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Map, submit, settings, custom, plugin, live, downloads and categories sections of the sample app.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    private FragmentActivity mActivity;

    @Before
    public void setUp() {
        TestApp.loadSampleApp();
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private <T extends Fragment> T show(T f) {
        mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        mActivity.getSupportFragmentManager().executePendingTransactions();
        return f;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void liveRadioShowsTitleAndOffAirTextWhenTheStreamFails() {
        String stream = "http://127.0.0.1:8642/files/sound.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource(stream), new IOException("off air"));
        LiveRadioClassic live = show(new LiveRadioClassic(11));
        assertEquals("Radio Obvizo", text(live, R.id.live_title));
        assertEquals(View.GONE, live.getView().findViewById(R.id.live_off_text).getVisibility());

        live.getView().findViewById(R.id.live_play_button).performClick();
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.live_off_text).getVisibility());
        assertEquals("La radio reprend bientôt.", text(live, R.id.live_off_text));
        assertEquals(mActivity.getString(R.string.live_play), text(live, R.id.live_play_button));
    }

    @Test
    public void downloadsListsPublishedFilesAndDownloadsTheTappedOne() {
        DownloadsListClassic downloads = show(new DownloadsListClassic(13));
        final ListView list = (ListView) downloads.getView().findViewById(R.id.section_list);
        TestApp.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getAdapter().getCount() == 3;
            }
        });
        assertEquals("Annual report 2026", row(list, 0));
        assertEquals("City map", row(list, 1));

        list.performItemClick(null, 1, 1);
        DownloadManager dm = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = Shadow.extract(dm);
        assertEquals(1, sdm.getRequestCount());
        assertEquals("http://127.0.0.1:8642/files/photo2.png", shadowOf(sdm.getRequest(0)).getUri().toString());
    }

    @Test
    public void submitListsTheSectionServices() {
        SubmitListClassic submit = show(new SubmitListClassic(12));
        ListView list = (ListView) submit.getView().findViewById(R.id.section_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Envoyer un texte", row(list, 0));
        assertEquals("Envoyer une photo", row(list, 1));
    }

    @Test
    public void customUrlAndPluginLoadTheirPagesFromTheBackend() {
        CustomUrl custom = show(new CustomUrl(7, -1));
        WebView web = (WebView) custom.getView().findViewById(R.id.custom_webview);
        assertEquals("http://127.0.0.1:8642/web/about", shadowOf(web).getLastLoadedUrl());

        CustomClassic.PluginParams params = new CustomClassic.PluginParams();
        params.LOCATION_ACCESS = true;
        CustomClassic plugin = show(new CustomClassic(15, -1, null, params, null));
        web = (WebView) plugin.getView().findViewById(R.id.custom_webview);
        assertEquals("http://127.0.0.1:8642/web/plugin", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
