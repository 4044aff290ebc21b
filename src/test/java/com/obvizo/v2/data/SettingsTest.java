/*
 * Checks that Settings turns the gbsettings JSON into enums, colours, strings and flags, and that
 * Languages reads translation keys. loadSample parses the sample settings file, loads it and
 * returns the tree, so a test can edit the tree and load it again. tearDown loads null into both
 * Settings and Languages after each test.
 */
package com.obvizo.v2.data;

import static org.junit.Assert.*;

import java.io.File;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.SettingsConstants.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Returns the parsed root so a caller can change fields and call Settings.load again on the
     * same tree.
     */
    private static ObjectNode loadSample() throws Exception {
        ObjectNode root = (ObjectNode) MAPPER.readTree(new File("stubs/backend/data/settings.json"));
        Settings.load(root);
        return root;
    }

    @After
    public void tearDown() {
        // Loading null clears what the last test loaded, so the unloaded defaults hold in
        // whichever test runs next.
        Settings.load(null);
        Languages.load(null);
    }

    @Test
    public void sampleSectionsMapToEnumsAndColours() throws Exception {
        ObjectNode root = loadSample();
        // The sample has 16 sections, so valid section indices run from 0 to 15.
        assertEquals(16, Settings.getGbsettingsSectionsCount());
        assertEquals(RootType.SWIPE, Settings.getGbsettingsRootType());
        assertEquals(ModuleType.ARTICLE, Settings.getGbsettingsSectionsType(0));
        assertEquals(TemplateType.ARTICLE_LIST_CLASSIC, Settings.getGbsettingsSectionsTemplate(0));
        assertEquals(CategoryTemplate.POPUP, Settings.getGbsettingsSectionsCategoriesTemplate(0));
        assertEquals("Culture", Settings.getGbsettingsSectionsSubsectionsTitle(0, 1));
        assertEquals(0xFF222222, Settings.getGbsettingsSectionsTitlefontColor(0));
        assertEquals(TemplateType.VIDEO_DETAIL_CLASSIC, Settings.getGbsettingsSectionDetailTemplate(1));
        assertEquals(ModuleType.EVENT, Settings.getGbsettingsSectionsType(4));
        assertEquals(StartExpandableMode.FIRST_OPENED, Settings.getGbsettingsSectionsStartexpandablemode(4));
        assertEquals(Service.SOUNDCLOUD, Settings.getGbsettingsSectionsService(14));
        assertEquals(TemplateType.FACEBOOK_LIST_COVER, Settings.getGbsettingsSectionsTemplate(9));
        assertEquals("admob", Settings.getGbsettingsNode().path("ads").path("strategy").path("type").asText());
        // BookmarkListClassic reads one past the end
        assertNull(Settings.getGbsettingsSectionsId(16));
        assertEquals(ModuleType.UNKNOWN, Settings.getGbsettingsSectionsType(16));

        // a changed copy: other root type, #AARRGGBB and malformed colours, boolean show flags
        ObjectNode gb = (ObjectNode) root.get("gbsettings");
        ((ObjectNode) gb.get("root")).put("type", SettingsConstants.TEMPLATE_ROOT_TYPE_TABBAR_CLASSIC);
        ObjectNode s6 = (ObjectNode) gb.get("sections").get(6);
        // #80102030 keeps its alpha byte 0x80, so an eight-digit colour is read as AARRGGBB;
        // "blue" is not accepted and reads as 0; a JSON true for showCredits reads as 1.
        s6.put("backgroundColor", "#80102030").put("listBackgroundColor", "blue").put("showCredits", true);
        ((ObjectNode) gb.get("sections").get(0)).put("template", "GBArticleListTemplateTypeNew");
        // Reloading the edited tree replaces the earlier parse; the unrecognised template string
        // on section 0 must map to TemplateType.UNKNOWN.
        Settings.load(root);
        assertEquals(RootType.TABBAR_CLASSIC, Settings.getGbsettingsRootType());
        assertEquals(0x80102030, Settings.getGbsettingsSectionsBackgroundcolor(6));
        assertEquals(0, Settings.getGbsettingsSectionsListbackgroundcolor(6));
        assertEquals(1, Settings.getGbsettingsSectionsShowcredits(6));
        assertEquals(TemplateType.UNKNOWN, Settings.getGbsettingsSectionsTemplate(0));
    }

    @Test
    public void unloadedSettingsGiveSafeDefaults() {
        // With nothing loaded, every getter falls back: a count of 0, a missing node, a non-null
        // language, a default date pattern, a null id, NONE and zero.
        assertEquals(0, Settings.getGbsettingsSectionsCount());
        assertTrue(Settings.getGbsettingsNode().isMissingNode());
        assertNotNull(Settings.getLang());
        assertEquals("dd/MM/yyyy", Settings.getGbsettingsDatelocalisationFormattxt1());
        assertNull(Settings.getGbsettingsSectionsId(0));
        assertEquals(NavbarEffect.NONE, Settings.getGbsettingsSectionsNavbarEffect(0));
        assertEquals(0, Settings.getGbsettingsSectionsMarginTop(0, true));
    }

    @Test
    public void datesAreWrittenInTheAppLanguageWhenNoLocaleIsSet() throws Exception {
        // Only lg is set and no locale is given, so the formatter must take Spanish month names;
        // month 0 of the calendar is January, printed as "enero".
        Settings.load(MAPPER.readTree("{\"gbsettings\":{\"lg\":\"es\"}}"));
        assertEquals("enero", new CommonConstants.CommonFormater("MMMM").getDateFormat().format(new GregorianCalendar(2026, 0, 5).getTime()));
    }

    @Test
    public void languageKeyReadsBackAndMissingIsEmpty() throws Exception {
        Languages.load(MAPPER.readTree(new File("stubs/backend/data/languages/fr.json")));
        assertEquals("Annuler", Languages.getCancel());
        // The shared-link text keeps its [LINK] placeholder for the caller to fill in.
        assertTrue(Languages.getSharedLink().contains("[LINK]"));
        // With an empty language object, a missing key reads as the empty string, not null.
        Languages.load(MAPPER.readTree("{\"language\":{}}"));
        assertEquals("", Languages.getFollow());
    }
}
