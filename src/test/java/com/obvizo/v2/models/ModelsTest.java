/*
 * Checks the item model: fromJson picks a subclass from the "type" field, and a parcel round trip
 * keeps both the class and the fields. It also checks that events sort by their dates with undated
 * ones last, and that getSummaryWithCesure shortens summaries. The item helper lets test JSON be
 * written with single quotes inside Java strings.
 */
package com.obvizo.v2.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static GBItem item(String json) throws Exception {
        // Every single quote becomes a double quote, so test values cannot contain an apostrophe.
        return GBItem.fromJson(MAPPER.readTree(json.replace('\'', '"')));
    }

    @Test
    public void fromJsonPicksTheClassOfTheType() throws Exception {
        // The arrays run in parallel. The unknown type "other" is expected to fall back to
        // GBArticle.
        String[] types = {"article", "video", "photo", "sound", "event", "status", "link", "twitter", "soundcloud", "other"};
        Class<?>[] classes = {GBArticle.class, GBVideo.class, GBPhoto.class, GBSound.class, GBEvent.class,
                GBStatus.class, GBLink.class, GBTwitter.class, GBSoundCloud.class, GBArticle.class};
        for (int i = 0; i < types.length; i++) {
            assertSame(types[i], classes[i], item("{'id':'1','type':'" + types[i] + "'}").getClass());
        }
    }

    @Test
    public void parcelRoundTripKeepsClassAndFields() throws Exception {
        GBItem photo = item("{'id':'p1','type':'photo','title':'Sea','image':{'id':'i1','url':'/files/sea.png'}}");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(photo, 0);
        // Rewinds to the start so the read begins at the written parcelable.
        parcel.setDataPosition(0);
        // GBItem's class loader is passed so the parcel can resolve the concrete subclass that was
        // written.
        GBItem back = parcel.readParcelable(GBItem.class.getClassLoader());
        parcel.recycle();

        assertSame(GBPhoto.class, back.getClass());
        assertEquals(photo, back);
        assertEquals("Sea", back.getTitle());
        // The nested image object must also survive the round trip.
        assertEquals("/files/sea.png", ((GBPhoto) back).getPhotoImage().getUrl());
    }

    @Test
    public void eventsSortByStartDateWithUndatedLast() throws Exception {
        // The dates use three formats: date only, date with a space-separated time, and ISO with
        // an offset. The sort must parse each of them.
        List<GBEvent> events = new ArrayList<GBEvent>(Arrays.asList(
                (GBEvent) item("{'id':'none','type':'event'}"),
                (GBEvent) item("{'id':'late','type':'event','date':'2026-12-01'}"),
                (GBEvent) item("{'id':'early','type':'event','date':'2026-11-02 10:00:00'}"),
                (GBEvent) item("{'id':'mid','type':'event','date':'2026-11-15T08:00:00+0100'}")));
        Collections.sort(events);
        String order = "";
        for (GBEvent e : events) {
            order += e.getId() + " ";
        }
        // The trailing space comes from the loop, which appends a space after every id.
        assertEquals("early mid late none ", order);
    }

    @Test
    public void summaryCesureCutsOnAWordBoundary() throws Exception {
        GBItem article = item("{'id':'a','type':'article','summary':'The quick brown fox'}");
        // A limit of 12 falls inside "brown", so the cut goes back to the last word end, giving
        // "The quick" (9 characters) plus an ellipsis. A limit of 9 ends exactly on that word.
        assertEquals("The quick\u2026", article.getSummaryWithCesure(12));
        assertEquals("The quick\u2026", article.getSummaryWithCesure(9));
        // A limit of 19 equals the full length, so nothing is cut. A limit of 0 also leaves the
        // summary whole.
        assertEquals("The quick brown fox", article.getSummaryWithCesure(19));
        assertEquals("The quick brown fox", article.getSummaryWithCesure(0));
        // A single word longer than the limit is cut mid-word: 8 characters, "Supercal", plus an
        // ellipsis. This item also has no type.
        assertEquals("Supercal\u2026", item("{'id':'b','summary':'Supercalifragilistic'}").getSummaryWithCesure(8));
    }
}
