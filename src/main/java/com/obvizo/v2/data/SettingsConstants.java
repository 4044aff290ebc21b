/*
 * Declares compile-time string constants, grouped by name prefix into families that read like a
 * nested settings tree (root menu styles, sections, navBar, ads, detail toolbar), plus enums whose
 * constants parallel several of those string families, and one small mutable holder of three int
 * values. No method, shared state or call order lives here: every string is a literal fixed at
 * compile time. Many values repeat across families ("type", "title", "backgroundColor",
 * "template", "color"), so the value alone never says which family a string came from; only the
 * constant's name does.
 */
package com.obvizo.v2.data;

/**
 * Every field is public static final and set from a string literal, so each is a compile-time
 * constant that javac copies into any class that reads it. Changing a value here therefore needs
 * those classes recompiled too. SettingsConstants declares no instance fields; its nested enums
 * are implicitly static, and MinimalArticlesParams is declared static, so none of them needs an
 * outer instance.
 */
public class SettingsConstants {


    /**
     * Thirteen constants with ordinals 0 to 12 in declared order, so INTERNAL is 0 and UNKNOWN is
     * 12. Inserting a constant before UNKNOWN shifts its ordinal and changes what values() and
     * compareTo return. AdType.valueOf is case sensitive and throws IllegalArgumentException for a
     * name not listed, so "admob" fails while "ADMOB" succeeds.
     */
    public enum AdType {
        INTERNAL, ADMOB, MOBPARTNER, SWELEN, SMARTAD, SOFIALYS, DFP, SMAATO, MOBFOX, STARTAPP, AMAZON, WIDESPACE, UNKNOWN
    }


    /**
     * The name prefix GBSETTINGS_ marks the constants that follow as members of this family.
     * DISABLEDIMAGE carries no such prefix and belongs to none of the groups below.
     */
    public static final String GBSETTINGS = "gbsettings";
    public static final String DISABLEDIMAGE = "disabledImage";


    //Flurry constants
    public static final String GBSETTINGS_FLURRY = "flurry";


    //Google Analytics constants
    public static final String GBSETTINGS_GOOGLEANALYTICS = "googleanalytics";

    //Disqus constants
    public static final String GBSETTINGS_DISQUSHTML = "disqusHTML";


    //Countly constants
    public static final String GBSETTINGS_COUNTLAPIHOST = "countlyapihost";
    public static final String GBSETTINGS_COUNTLYAPPKEY = "countlyappkey";


    //GBSettings constants
    public static final String GBSETTINGS_MODE = "mode";
    public static final String GBSETTINGS_IDENTITYMODE = "identityMode";
    public static final String GBSETTINGS_ISRTL = "isRTL";
    public static final String GBSETTINGS_SEPARATORTYPE = "separatorType";
    public static final String GBSETTINGS_SEPARATORCOLOR = "separatorColor";
    /**
     * Three distinct mode values beside GBSETTINGS_MODE; this class declares no enum for them, so
     * a comparison works on the raw strings, and String.equals is case sensitive, so "Expert"
     * matches none of the three.
     */
    public static final String MODE_EASY = "easy";
    public static final String MODE_EXPERT = "expert";
    public static final String MODE_PRO = "pro";

    public static final String GBSETTINGS_USEORIGINALIMAGEIFPOSSIBLE = "useOriginalImageIfPossible";

    public static final String GBSETTINGS_AUTHENTIFICATION = "authentification";


    /**
     * Both values sit under the GBSETTINGS_AUTHENTIFICATION prefix. They are the only two
     * constants with that prefix.
     */
    public static final String GBSETTINGS_AUTHENTIFICATION_COMMENTS = "comments";
    public static final String GBSETTINGS_AUTHENTIFICATION_FAVORIS = "favoris";

    public static final String GBSETTINGS_DATELOCALISATION = "dateLocalisation";
    public static final String GBSETTINGS_DATELOCALISATION_LOCALE = "locale";
    /**
     * The eight formatTxt values differ only in their last digit, 1 to 8. A loop that builds
     * "formatTxt" + i for i from 1 to 8 produces strings equal to these, but only under equals: a
     * string built at run time is a new object, so == against the constant is false. For i = 9 the
     * built string matches no constant here.
     */
    public static final String GBSETTINGS_DATELOCALISATION_FORMATTXT1 = "formatTxt1";
    public static final String GBSETTINGS_DATELOCALISATION_FORMATTXT2 = "formatTxt2";
    public static final String GBSETTINGS_DATELOCALISATION_FORMATTXT3 = "formatTxt3";
    public static final String GBSETTINGS_DATELOCALISATION_FORMATTXT4 = "formatTxt4";
    public static final String GBSETTINGS_DATELOCALISATION_FORMATTXT5 = "formatTxt5";
    public static final String GBSETTINGS_DATELOCALISATION_FORMATTXT6 = "formatTxt6";
    public static final String GBSETTINGS_DATELOCALISATION_FORMATTXT7 = "formatTxt7";
    public static final String GBSETTINGS_DATELOCALISATION_FORMATTXT8 = "formatTxt8";
    public static final String GBSETTINGS_DATELOCALISATION_FORAMATHOUR = "formatHour";

    public static final String GBSETTINGS_ADS = "ads";

    /**
     * The list-prefixed strings each have a splashscreen-prefixed partner below with the same
     * suffix, eight pairs in all: Pid, PublisherId, SiteId, PageId, AdSpaceId, FormatId, Alid and
     * SlotId. The rest of this group (developerId, appKey, appId, publisherId, idCamp, poolId)
     * have no such partner. "publisherId" and "listPublisherId" are different strings, not a
     * prefix away from each other by case: the P changes case.
     */
    public static final String GBSETTINGS_ADS_STRATEGY_LISTPID = "listPid";
    public static final String GBSETTINGS_ADS_STRATEGY_LISTPUBLISHERID = "listPublisherId";
    public static final String GBSETTINGS_ADS_STRATEGY_LISTSITEID = "listSiteId";
    public static final String GBSETTINGS_ADS_STRATEGY_LISTPAGEID = "listPageId";
    public static final String GBSETTINGS_ADS_STRATEGY_LISTADSPACEID = "listAdSpaceId";
    public static final String GBSETTINGS_ADS_STRATEGY_LISTFORMATID = "listFormatId";
    public static final String GBSETTINGS_ADS_STRATEGY_LISTALID = "listAlid";
    public static final String GBSETTINGS_ADS_STRATEGY_DEVELOPPERID = "developerId";
    public static final String GBSETTINGS_ADS_STRATEGY_LISTSLOTID = "listSlotId";
    public static final String GBSETTINGS_ADS_STRATEGY_APPKEY = "appKey";
    public static final String GBSETTINGS_ADS_STRATEGY_APPID = "appId";
    public static final String GBSETTINGS_ADS_STRATEGY_PUBLISHERID = "publisherId";
    public static final String GBSETTINGS_ADS_STRATEGY_IDCAMP = "idCamp";
    public static final String GBSETTINGS_ADS_STRATEGY_POOLID = "poolId";

    /**
     * The splashscreen strings follow the order of the list strings above only in part: Pid comes
     * first among those and seventh here, so pairing the two groups by position would mismatch;
     * pair them by suffix.
     */
    public static final String GBSETTINGS_ADS_STRATEGY_SPLASHCREENPUBLISHERID = "splashscreenPublisherId";
    public static final String GBSETTINGS_ADS_STRATEGY_SPLASHSCREENSITEID = "splashscreenSiteId";
    public static final String GBSETTINGS_ADS_STRATEGY_SPLASHSCREENPAGEID = "splashscreenPageId";
    public static final String GBSETTINGS_ADS_STRATEGY_SPLASHSCREENADSPACEID = "splashscreenAdSpaceId";
    public static final String GBSETTINGS_ADS_STRATEGY_SPLASHSCREENFORMATID = "splashscreenFormatId";
    public static final String GBSETTINGS_ADS_STRATEGY_SPLASHSCREENALID = "splashscreenAlid";
    public static final String GBSETTINGS_ADS_STRATEGY_SPLASHSCREENPID = "splashscreenPid";
    public static final String GBSETTINGS_ADS_STRATEGY_SPLASHSCREENSLOTID = "splashscreenSlotId";
    /**
     * The parent string "strategy" is declared after the strategy children that carry its name.
     * Its child "type" has the same value as GBSETTINGS_ROOT_TYPE, NAVBAR_TYPE,
     * GBSETTINGS_SECTIONS_TYPE and several toolbar and services constants.
     */
    public static final String GBSETTINGS_ADS_STRATEGY = "strategy";
    public static final String GBSETTINGS_ADS_STRATEGY_TYPE = "type";


    /**
     * CATEGORIES_TEMPLATE has the same value as GBSETTINGS_SECTIONS_TEMPLATE and
     * GBSETTINGS_SECTIONS_DETAIL_TEMPLATE, and GBSETTINGS_CATEGORIES the same value as
     * GBSETTINGS_SECTIONS_CATEGORIES.
     */
    public static final String GBSETTINGS_CATEGORIES = "categories";
    public static final String CATEGORIES_TEMPLATE = "template";

    //Root menu constants
    public static final String GBSETTINGS_ROOT = "root";
    /**
     * Because many constants in this class share one value, a switch over strings cannot list two
     * of them as separate case labels: javac rejects duplicate case constants, so for example case
     * GBSETTINGS_ROOT_TYPE and case NAVBAR_TYPE together fail to compile. Code that needs to tell
     * them apart must rely on where the string came from, not on the string.
     */
    public static final String GBSETTINGS_ROOT_TYPE = "type";
    public static final String GBSETTINGS_ROOT_ICON = "icon";
    public static final String GBSETTINGS_ROOT_HOMEMENUNBITEM = "homeMenuNbItems";


    public static final String GBSETTINGS_ROOT_LITTLEMENU = "littleMenu";
    public static final String GBSETTINGS_ROOT_LITTLEMENU_SHOWSECTIONLABEL = "showSectionLabel";

    /**
     * The two largeTypo children repeat the values of the typo children further down,
     * "sectionParams" and "color", so the prefix in the constant name is the only difference
     * between the pairs.
     */
    public static final String GBSETTINGS_ROOT_LARGETYPO = "largeTypo";
    public static final String GBSETTINGS_ROOT_LARGETYPO_SECTIONPARAMS = "sectionParams";
    public static final String GBSETTINGS_ROOT_LARGETYPO_SECTIONPARAMS_COLOR = "color";


    /**
     * The header's title, titleImage and titleFont trio recurs with the same three values in the
     * grid, slate and navBar families, and titleFont again in the sections and detail families.
     */
    public static final String GBSETTINGS_ROOT_HEADER = "header";
    public static final String GBSETTINGS_ROOT_HEADER_BACKGROUNDCOLOR = "backgroundColor";
    public static final String GBSETTINGS_ROOT_HEADER_BACKGROUNDIMAGE = "backgroundImage";
    public static final String GBSETTINGS_ROOT_HEADER_TITLE = "title";
    public static final String GBSETTINGS_ROOT_HEADER_TITLEIMAGE = "titleImage";
    public static final String GBSETTINGS_ROOT_HEADER_TITLEFONT = "titleFont";

    /**
     * backgroundColor, backgroundImage, separatorColor, separatorType and textFont here carry the
     * same values as the matching constants of the tabBar and other families; icon equals
     * GBSETTINGS_ROOT_ICON and GBSETTINGS_SECTIONS_ICON.
     */
    public static final String GBSETTINGS_ROOT_MENU = "menu";
    public static final String GBSETTINGS_ROOT_MENU_BACKGROUNDCOLOR = "backgroundColor";
    public static final String GBSETTINGS_ROOT_MENU_BACKGROUNDIMAGE = "backgroundImage";
    public static final String GBSETTINGS_ROOT_MENU_SEPARATORCOLOR = "separatorColor";
    public static final String GBSETTINGS_ROOT_MENU_SEPARATORTYPE = "separatorType";
    public static final String GBSETTINGS_ROOT_MENU_TEXTFONT = "textFont";
    public static final String GBSETTINGS_ROOT_MENU_ICON = "icon";


    /**
     * The cell and selected strings are distinct from the menu's plain backgroundColor and
     * backgroundImage, so changing one pair does not affect the other. selectedBackgroundColor and
     * selectedBackgroundImage reappear with the same values in the tabBar family and as
     * ICON_SELECTED constants.
     */
    public static final String GBSETTINGS_ROOT_MENU_WIDTH = "width";
    public static final String GBSETTINGS_ROOT_MENU_CELLHEIGHT = "cellHeight";
    public static final String GBSETTINGS_ROOT_MENU_CELLBACKGROUNDCOLOR = "cellBackgroundColor";
    public static final String GBSETTINGS_ROOT_MENU_CELLBACKGROUNDIMAGE = "cellBackgroundImage";
    public static final String GBSETTINGS_ROOT_MENU_SELECTEDBACKGROUNDCOLOR = "selectedBackgroundColor";
    public static final String GBSETTINGS_ROOT_MENU_SELECTEDBACKGROUNDIMAGE = "selectedBackgroundImage";
    public static final String GBSETTINGS_ROOT_MENU_SELECTEDTEXTCOLOR = "selectedTextColor";
    public static final String GBSETTINGS_ROOT_MENU_ISCENTERED = "isCentered";


    /**
     * Six of the seven tabBar children share values with constants of other families; iconOther
     * appears only here.
     */
    public static final String GBSETTINGS_ROOT_TABBAR = "tabBar";
    public static final String GBSETTINGS_ROOT_TABBAR_BACKGROUNDCOLOR = "backgroundColor";
    public static final String GBSETTINGS_ROOT_TABBAR_BACKGROUNDIMAGE = "backgroundImage";
    public static final String GBSETTINGS_ROOT_TABBAR_SEPARATORCOLOR = "separatorColor";
    public static final String GBSETTINGS_ROOT_TABBAR_SELECTEDBACKGROUNDCOLOR = "selectedBackgroundColor";
    public static final String GBSETTINGS_ROOT_TABBAR_SELECTEDBACKGROUNDIMAGE = "selectedBackgroundImage";
    public static final String GBSETTINGS_ROOT_TABBAR_ICONOTHER = "iconOther";


    /**
     * pageBackgroundColor and pageBackgroundImage have the same values in the typo, grid and slate
     * families.
     */
    public static final String GBSETTINGS_ROOT_TYPO = "typo";
    public static final String GBSETTINGS_ROOT_TYPO_PAGEBACKGROUNDCOLOR = "pageBackgroundColor";
    public static final String GBSETTINGS_ROOT_TYPO_PAGEBACKGROUNDIMAGE = "pageBackgroundImage";
    public static final String GBSETTINGS_ROOT_TYPO_SECTIONPARAMS = "sectionParams";
    public static final String GBSETTINGS_ROOT_TYPO_SECTIONPARAMS_COLOR = "color";


    /**
     * The grid family holds the only nbIcons, iconTexture and iconColor strings in the class; its
     * title, titleImage, titleFont, textFont and icon values repeat those of other families.
     */
    public static final String GBSETTINGS_ROOT_GRID = "grid";
    public static final String GBSETTINGS_ROOT_GRID_PAGEBACKGROUNDCOLOR = "pageBackgroundColor";
    public static final String GBSETTINGS_ROOT_GRID_PAGEBACKGROUNDIMAGE = "pageBackgroundImage";
    public static final String GBSETTINGS_ROOT_GRID_NBICONS = "nbIcons";
    public static final String GBSETTINGS_ROOT_GRID_ICONTEXTURE = "iconTexture";
    public static final String GBSETTINGS_ROOT_GRID_ICONCOLOR = "iconColor";
    public static final String GBSETTINGS_ROOT_GRID_TITLEIMAGE = "titleImage";
    public static final String GBSETTINGS_ROOT_GRID_TITLEFONT = "titleFont";
    public static final String GBSETTINGS_ROOT_GRID_TITLE = "title";
    public static final String GBSETTINGS_ROOT_GRID_TEXTFONT = "textFont";
    public static final String GBSETTINGS_ROOT_GRID_ICON = "icon";


    /**
     * The slate family keeps two background pairs under different values: the page pair and the
     * menu pair ("menuBackgroundImage", "menuBackgroundColor"), so one can be set without the
     * other.
     */
    public static final String GBSETTINGS_ROOT_SLATE = "slate";
    public static final String GBSETTINGS_ROOT_SLATE_TITLE = "title";
    public static final String GBSETTINGS_ROOT_SLATE_TITLEIMAGE = "titleImage";
    public static final String GBSETTINGS_ROOT_SLATE_TITLEFONT = "titleFont";
    public static final String GBSETTINGS_ROOT_SLATE_PAGEBACKGROUNDCOLOR = "pageBackgroundColor";
    public static final String GBSETTINGS_ROOT_SLATE_PAGEBACKGROUNDIMAGE = "pageBackgroundImage";
    public static final String GBSETTINGS_ROOT_SLATE_MENUBACKGROUNDIMAGE = "menuBackgroundImage";
    public static final String GBSETTINGS_ROOT_SLATE_MENUBACKGROUNDCOLOR = "menuBackgroundColor";
    public static final String GBSETTINGS_ROOT_SLATE_TEXTFONT = "textFont";

    /**
     * These five values equal the menu family's backgroundColor, backgroundImage, separatorColor,
     * separatorType and textFont.
     */
    public static final String GBSETTINGS_ROOT_OTHER = "other";
    public static final String GBSETTINGS_ROOT_OTHER_BACKGROUNDCOLOR = "backgroundColor";
    public static final String GBSETTINGS_ROOT_OTHER_BACKGROUNDIMAGE = "backgroundImage";
    public static final String GBSETTINGS_ROOT_OTHER_SEPARATORCOLOR = "separatorColor";
    public static final String GBSETTINGS_ROOT_OTHER_SEPARATORTYPE = "separatorType";
    public static final String GBSETTINGS_ROOT_OTHER_TEXTFONT = "textFont";

    /**
     * normalTexture and normalColor also appear as ICON_NORMALTEXTURE, ICON_NORMALCOLOR and the
     * submitIcons children, with identical values.
     */
    public static final String GBSETTINGS_ROOT_OTHER_ICONMENU = "iconMenu";
    public static final String GBSETTINGS_ROOT_OTHER_ICONMENU_NORMALTEXTURE = "normalTexture";
    public static final String GBSETTINGS_ROOT_OTHER_ICONMENU_NORMALCOLOR = "normalColor";


    /**
     * The two iconTabBar children share values with the tabBar family's background and selected
     * background image.
     */
    public static final String GBSETTINGS_ROOT_OTHER_ICONTABBAR = "iconTabBar";
    public static final String GBSETTINGS_ROOT_OTHER_ICONTABBAR_BACKGROUNDIMAGE = "backgroundImage";
    public static final String GBSETTINGS_ROOT_OTHER_ICONTABBAR_SELECTEDBACKGROUNDIMAGE = "selectedBackgroundImage";
    public static final String GBSETTINGS_ROOT_OTHER_DEFAULTTITLE = "defaultTitle";


    /**
     * The five button values here (buttonIconTexture, buttonIconColor, buttonBackgroundTexture,
     * buttonBackgroundOpacity, buttonBackgroundColor) match exactly the five button constants of
     * the searchBar and navBar families; backgroundColorBackTo and separatorDisabled also match
     * navBar constants.
     */
    public static final String GBSETTINGS_ROOT_SWIPE = "swipe";
    public static final String GBSETTINGS_ROOT_SWIPE_BUTTONICONTEXTURE = "buttonIconTexture";
    public static final String GBSETTINGS_ROOT_SWIPE_BUTTONICONCOLOR = "buttonIconColor";
    public static final String GBSETTINGS_ROOT_SWIPE_BUTTONBACKGROUNDTEXTURE = "buttonBackgroundTexture";
    public static final String GBSETTINGS_ROOT_SWIPE_BUTTONBACKGROUNDOPACITY = "buttonBackgroundOpacity";
    public static final String GBSETTINGS_ROOT_SWIPE_BUTTONBACKGROUNDCOLOR = "buttonBackgroundColor";
    public static final String GBSETTINGS_ROOT_SWIPE_BACKGROUNDCOLORBACKTO = "backgroundColorBackTo";
    public static final String GBSETTINGS_ROOT_SWIPE_TYPEBUTTON = "typeButton";
    public static final String GBSETTINGS_ROOT_SWIPE_SEPARATORDISABLED = "separatorDisabled";


    public static final String GBSETTINGS_ROOT_SCRATCH = "scratch";
    public static final String GBSETTINGS_ROOT_SCRATCH_CONTROLLERURL = "controllerUrl";


    /**
     * The same value is declared three times: here, as NAVBAR_EFFECTBACKGROUNDIMAGE and as
     * GBSETTINGS_SECTIONS_EFFECTBACKGROUNDIMAGE.
     */
    public static final String GBSETTINGS_EFFECTBACKGROUNDIMAGE = "effectBackgroundImage";


    //SettingsSearchBar constants
    public static final String GBSETTINGS_SEARCHBAR = "searchBar";
    public static final String GBSETTINGS_SEARCHBAR_BUTTONBACKGROUNDTEXTURE = "buttonBackgroundTexture";
    public static final String GBSETTINGS_SEARCHBAR_BUTTONBACKGROUNDOPACITY = "buttonBackgroundOpacity";
    public static final String GBSETTINGS_SEARCHBAR_BUTTONBACKGROUNDCOLOR = "buttonBackgroundColor";
    public static final String GBSETTINGS_SEARCHBAR_BUTTONICONTEXTURE = "buttonIconTexture";
    public static final String GBSETTINGS_SEARCHBAR_BUTTONICONCOLOR = "buttonIconColor";
    public static final String GBSETTINGS_SEARCHBAR_BACKGROUNDIMAGE = "backgroundImage";
    public static final String GBSETTINGS_SEARCHBAR_BACKGROUNDCOLOR = "backgroundColor";
    /**
     * Its value equals GBSETTINGS_SECTIONS_SEARCHLISTBACKGROUNDCOLOR; the word GENERAL in the name
     * has no counterpart in the string.
     */
    public static final String GBSETTINGS_SEARCHBAR_GENERALSEARCHLISTBACKGROUNDCOLOR = "searchListBackgroundColor";
    public static final String GBSETTINGS_SEARCHBAR_PLACEHOLDER = "placeholder";

    //Common constants
    public static final String GBSETTINGS_NAVBAR = "navBar";
    public static final String GBSETTINGS_LOADMORE = "loadMore";
    public static final String GBSETTINGS_LOADMORE_TEXTCOLOR = "textColor";

    public static final String GBSETTINGS_BACKGROUNDIMAGE = "backgroundImage";
    public static final String GBSETTINGS_BACKGROUNDCOLOR = "backgroundColor";
    /**
     * margin is also the value of GBSETTINGS_SECTIONS_MARGIN. The four side strings are plain
     * words, and two of them equal the thumb positions: MARGIN_LEFT and GBTHUMBPOSITIONLEFT are
     * both "left", MARGIN_RIGHT and GBTHUMBPOSITIONRIGHT both "right".
     */
    public static final String GBSETTINGS_MARGIN = "margin";
    public static final String MARGIN_TOP = "top";
    public static final String MARGIN_LEFT = "left";
    public static final String MARGIN_RIGHT = "right";
    public static final String MARGIN_BOTTOM = "bottom";

    /**
     * The navBar family shares GBSETTINGS_NAVBAR's value with GBSETTINGS_SECTIONS_NAVBAR. Its
     * title trio, button quintet and background pair repeat values from the root families.
     */
    public static final String NAVBAR_PULLTOREFRESH = "pullToRefresh";
    public static final String NAVBAR_BACKGROUNDCOLORBACKTO = "backgroundColorBackTo";
    public static final String NAVBAR_ICONBACKTO = "iconBackTo";
    public static final String NAVBAR_TYPEBACKTO = "typeBackTo";
    public static final String NAVBAR_EFFECTBACKGROUNDIMAGE = "effectBackgroundImage";
    public static final String NAVBAR_EFFECT = "effect";
    public static final String NAVBAR_OPACITY = "opacity";
    public static final String NAVBAR_TITLEFONT = "titleFont";
    public static final String NAVBAR_TITLE = "title";
    public static final String NAVBAR_TITLEIMAGE = "titleImage";
    public static final String NAVBAR_BUTTONBACKGROUNDTEXTURE = "buttonBackgroundTexture";
    public static final String NAVBAR_BUTTONBACKGROUNDOPACITY = "buttonBackgroundOpacity";
    public static final String NAVBAR_BUTTONBACKGROUNDCOLOR = "buttonBackgroundColor";
    public static final String NAVBAR_BUTTONICONTEXTURE = "buttonIconTexture";
    public static final String NAVBAR_BUTTONICONCOLOR = "buttonIconColor";
    public static final String NAVBAR_BACKGROUNDIMAGE = "backgroundImage";
    public static final String NAVBAR_BACKGROUNDCOLOR = "backgroundColor";
    public static final String NAVBAR_SEPARATORDISABLED = "separatorDisabled";
    public static final String NAVBAR_TYPE = "type";

    public static final String NAVBAR_EFFECT_NONE = "";
    /**
     * The three NAVBAR_EFFECT strings are declared in the same order as the three NavbarEffect
     * constants further down.
     */
    public static final String NAVBAR_EFFECT_HIDE = "hide";
    public static final String NAVBAR_EFFECT_TRANSPARENT = "transparent";

    /**
     * All four values start with the 12-character prefix "GBNavBarType". substring(12) of
     * "GBNavBarTypeRadial" gives "Radial", and upper-casing it gives the NavbarType name RADIAL.
     * The four strings follow NavbarType's declared order. Use toUpperCase(Locale.ROOT) for this:
     * under a Turkish default locale the i in "Radial" upper-cases to a dotted capital and the
     * name no longer matches.
     */
    public static final String NAVBAR_TYPE_NORMAL = "GBNavBarTypeNormal";
    public static final String NAVBAR_TYPE_APPLE = "GBNavBarTypeApple";
    public static final String NAVBAR_TYPE_RADIAL = "GBNavBarTypeRadial";
    public static final String NAVBAR_TYPE_LINEAR = "GBNavBarTypeLinear";

    //Sections constants
    public static final String GBSETTINGS_SECTIONS = "sections";
    /**
     * Several section children share values with root constants: title, template, icon, type,
     * backgroundColor, backgroundImage and margin appear under other prefixes with identical
     * strings.
     */
    public static final String GBSETTINGS_SECTIONS_ID = "id";
    public static final String GBSETTINGS_SECTIONS_TITLE = "title";
    public static final String GBSETTINGS_SECTIONS_TEMPLATE = "template";
    public static final String GBSETTINGS_SECTIONS_ICON = "icon";
    public static final String GBSETTINGS_SECTIONS_PROICON = "proIcon";
    public static final String GBSETTINGS_SECTIONS_DEFAULTTEMPLATE = "defaultTemplate";
    public static final String GBSETTINGS_SECTIONS_DEFAULTTHUMB = "defaultThumb";
    public static final String GBSETTINGS_SECTIONS_TYPE = "type";
    public static final String GBSETTINGS_SECTIONS_AUTH = "auth";
    public static final String GBSETTINGS_SECTIONS_URL = "url";
    /**
     * minimal opens a nested group of three levels, minimal, then pager or articleParams, then
     * their children. showInfos also exists as GBSETTINGS_SECTIONS_SHOWINFOS with the same value.
     */
    public static final String GBSETTINGS_SECTIONS_MINIMAL = "minimal";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_SHOWINFOS = "showInfos";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_SHOWPAGER = "showPager";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_SHOWUPPERCASE = "showUppercase";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_TITLEOPACITY = "titleOpacity";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_TITLEBACKGROUNDCOLOR = "titleBackgroundColor";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_SUBTITLEOPACITY = "subtitleOpacity";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_SUBTITLEBACKGROUNDCOLOR = "subtitleBackgroundColor";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_PAGER = "pager";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_PAGER_ONCOLOR = "onColor";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_PAGER_OFFCOLOR = "offColor";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_PAGER_BACKGROUNDCOLOR = "backgroundColor";
    /**
     * The three articleParams color strings line up by name with the three int fields of
     * MinimalArticlesParams below; backgroundColor here equals
     * GBSETTINGS_SECTIONS_MINIMAL_PAGER_BACKGROUNDCOLOR.
     */
    public static final String GBSETTINGS_SECTIONS_MINIMAL_ARTICLESPARAMS = "articleParams";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_ARTICLESPARAMS_BACKGROUNDCOLOR = "backgroundColor";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_ARTICLESPARAMS_TITLECOLOR = "titleColor";
    public static final String GBSETTINGS_SECTIONS_MINIMAL_ARTICLESPARAMS_SUBTITLECOLOR = "subtitleColor";

    /**
     * Holds three public, mutable int fields that start at 0 and have no constructor or checks of
     * their own, so any int, negative included, can be stored. Being a static nested class, it is
     * created with new SettingsConstants.MinimalArticlesParams() and needs no SettingsConstants
     * instance. Each instance has its own three fields; two references to one instance see each
     * other's writes.
     */
    public static class MinimalArticlesParams {
        public int mBackgroundColor = 0;
        public int mSubtitleColor = 0;
        public int mTitleColor = 0;
    }


    public static final String GBSETTINGS_SECTIONS_MARGIN = "margin";
    public static final String GBSETTINGS_SECTIONS_CESURESUMMARY = "cesureSummary";
    public static final String GBSETTINGS_SECTIONS_TEXTFONT = "textFont";
    public static final String GBSETTINGS_SECTIONS_TITLEFONT = "titleFont";
    public static final String GBSETTINGS_SECTIONS_SUBTITLEFONT = "subtitleFont";
    public static final String GBSETTINGS_SECTIONS_DATEFONT = "dateFont";
    public static final String GBSETTINGS_SECTIONS_BORDERCOLOR = "borderColor";
    public static final String GBSETTINGS_SECTIONS_CORNERRADIUS = "cornerRadius";
    public static final String GBSETTINGS_SECTIONS_BACKGROUNDIMAGE = "backgroundImage";
    public static final String GBSETTINGS_SECTIONS_BACKGROUNDCOLOR = "backgroundColor";

    public static final String GBSETTINGS_SECTIONS_EFFECTBACKGROUNDIMAGE = "effectBackgroundImage";
    /**
     * separatorType and separatorColor have the same values as GBSETTINGS_SEPARATORTYPE and
     * GBSETTINGS_SEPARATORCOLOR at the top level and in the root families.
     */
    public static final String GBSETTINGS_SECTIONS_SEPARATORTYPE = "separatorType";
    public static final String GBSETTINGS_SECTIONS_SEPARATORCOLOR = "separatorColor";
    public static final String GBSETTINGS_SECTIONS_CELLSELECTEDCOLOR = "cellSelectedColor";
    public static final String GBSETTINGS_SECTIONS_SEARCHENABLED = "searchEnabled";
    public static final String GBSETTINGS_SECTIONS_SEARCHLISTBACKGROUNDCOLOR = "searchListBackgroundColor";
    public static final String GBSETTINGS_SECTIONS_SEARCHURL = "searchUrl";
    public static final String GBSETTINGS_SECTIONS_NBITEMS = "nbItems";
    public static final String GBSETTINGS_SECTIONS_EMPTYTEXT = "emptyText";
    public static final String GBSETTINGS_SECTIONS_HIDENAVBARBUTTONS = "hideNavBarButtons";
    /**
     * location, latitude, longitude, address and points are five separate strings; the class nests
     * none of them under another by name.
     */
    public static final String GBSETTINGS_SECTIONS_LOCATION = "location";
    public static final String GBSETTINGS_SECTIONS_LATITUDE = "latitude";
    public static final String GBSETTINGS_SECTIONS_LONGITUDE = "longitude";
    public static final String GBSETTINGS_SECTIONS_ADDRESS = "address";
    public static final String GBSETTINGS_SECTIONS_POINTS = "points";
    /**
     * creditsContent and creditsHtml are different strings, as are showCredits and the two, so
     * each needs its own constant when matched.
     */
    public static final String GBSETTINGS_SECTIONS_CONTACTEMAIL = "contactEmail";
    public static final String GBSETTINGS_SECTIONS_CREDITSCONTENT = "creditsContent";
    public static final String GBSETTINGS_SECTIONS_SHOWCONTACT = "showContact";
    public static final String GBSETTINGS_SECTIONS_SHOWDISCONNECT = "showDisconnect";
    public static final String GBSETTINGS_SECTIONS_SHOWCREDITS = "showCredits";
    public static final String GBSETTINGS_SECTIONS_CREDITSHTML = "creditsHtml";
    public static final String GBSETTINGS_SECTIONS_SHOWSUMMARY = "showSummary";
    public static final String GBSETTINGS_SECTIONS_SHOWSHARE = "showShare";
    public static final String GBSETTINGS_SECTIONS_SHOWTHUMB = "showThumb";
    /**
     * pagerColor and pagerOffColor are distinct from the minimal pager's onColor and offColor,
     * which sit one level deeper under a different parent name.
     */
    public static final String GBSETTINGS_SECTIONS_PAGERCOLOR = "pagerColor";
    public static final String GBSETTINGS_SECTIONS_PAGEROFFCOLOR = "pagerOffColor";
    public static final String GBSETTINGS_SECTIONS_PAGEROPACITY = "pagerOpacity";
    /**
     * The values these two refer to by name are declared below as GBTHUMBPOSITIONLEFT,
     * GBTHUMBPOSITIONRIGHT and the two GBTHUMBFORMAT strings.
     */
    public static final String GBSETTINGS_SECTIONS_THUMBFORMAT = "thumbFormat";
    public static final String GBSETTINGS_SECTIONS_THUMBPOSITION = "thumbPosition";
    public static final String GBSETTINGS_SECTIONS_SHOWINFOS = "showInfos";
    public static final String GBSETTINGS_SECTIONS_INFOSTIMELINEFONT = "infosTimelineFont";
    public static final String GBSETTINGS_SECTIONS_INFOSONCOLOR = "infosOnColor";
    public static final String GBSETTINGS_SECTIONS_INFOSCONTENTTYPE = "infosContentType";
    /**
     * expandableMode and startExpandableMode share their base words with the ExpandableMode and
     * StartExpandableMode enums at the end of the class; those enums declare three constants each.
     */
    public static final String GBSETTINGS_SECTIONS_SUBSECTIONSENABLED = "subsectionsEnabled";
    public static final String GBSETTINGS_SECTIONS_EXPANDABLEMODE = "expandableMode";
    public static final String GBSETTINGS_SECTIONS_STARTEXPANDABLEMODE = "startExpandableMode";
    /**
     * contentUrl under subsections has the same value as GBSETTINGS_SECTIONS_CONTENTURL, and title
     * the same as GBSETTINGS_SECTIONS_TITLE.
     */
    public static final String GBSETTINGS_SECTIONS_SUBSECTIONS = "subsections";
    public static final String GBSETTINGS_SECTIONS_SUBSECTIONS_IDS = "ids";
    public static final String GBSETTINGS_SECTIONS_SUBSECTIONS_CONTENTURL = "contentUrl";
    public static final String GBSETTINGS_SECTIONS_SUBSECTIONS_TITLE = "title";

    public static final String GBSETTINGS_SECTIONS_UNEBACKGROUNDCOLOR = "uneBackgroundColor";
    public static final String GBSETTINGS_SECTIONS_UNEFONT = "uneFont";
    public static final String GBSETTINGS_SECTIONS_UNEOPACITY = "uneOpacity";
    public static final String GBSETTINGS_SECTIONS_TIMELINEFONT = "timelineFont";
    public static final String GBSETTINGS_SECTIONS_TIMELINEONCOLOR = "timelineOnColor";
    public static final String GBSETTINGS_SECTIONS_TITLEONCOLOR = "titleOnColor";
    public static final String GBSETTINGS_SECTIONS_TIMELINEBACKGROUNDCOLOR = "timelineBackgroundColor";
    public static final String GBSETTINGS_SECTIONS_TIMELINEBACKGROUNDIMAGE = "timelineBackgroundImage";

    /**
     * css is distinct from customCss in the detail family; neither string contains the other as an
     * equal value.
     */
    public static final String GBSETTINGS_SECTIONS_CSS = "css";
    public static final String GBSETTINGS_SECTIONS_SUBMITICONS = "submitIcons";
    public static final String GBSETTINGS_SECTIONS_SUBMITICONS_NORMALTEXTURE = "normalTexture";
    public static final String GBSETTINGS_SECTIONS_SUBMITICONS_NORMALCOLOR = "normalColor";

    public static final String GBSETTINGS_SECTIONS_LIVETITLE = "liveTitle";
    public static final String GBSETTINGS_SECTIONS_LIVEOFFDESCRIPTION = "liveOffDescription";
    public static final String GBSETTINGS_SECTIONS_LIVEOFFHTML = "liveOffHtml";

    /**
     * scheduling is a three-level group. beginning and end each have date and hour children, and
     * BEGINNING_DATE and END_DATE are both "date", BEGINNING_HOUR and END_HOUR both "hour", so
     * only the parent tells them apart. The frequency values are the four FREQUENCY strings below.
     */
    public static final String GBSETTINGS_SECTIONS_SCHEDULING = "scheduling";
    public static final String GBSETTINGS_SECTIONS_SCHEDULING_ENABLED = "enabled";
    public static final String GBSETTINGS_SECTIONS_SCHEDULING_FREQUENCY = "frequency";
    public static final String GBSETTINGS_SECTIONS_SCHEDULING_DAYWEEK = "dayWeek";
    public static final String GBSETTINGS_SECTIONS_SCHEDULING_DAYMONTH = "dayMonth";
    public static final String GBSETTINGS_SECTIONS_SCHEDULING_BEGINNING = "beginning";
    public static final String GBSETTINGS_SECTIONS_SCHEDULING_BEGINNING_DATE = "date";
    public static final String GBSETTINGS_SECTIONS_SCHEDULING_BEGINNING_HOUR = "hour";
    public static final String GBSETTINGS_SECTIONS_SCHEDULING_END = "end";
    public static final String GBSETTINGS_SECTIONS_SCHEDULING_END_DATE = "date";
    public static final String GBSETTINGS_SECTIONS_SCHEDULING_END_HOUR = "hour";


    /**
     * Same value as GBSETTINGS_CATEGORIES at the top level; listBackgroundColor also equals
     * CATEGORIES_LIST_LISTBACKGROUNDCOLOR.
     */
    public static final String GBSETTINGS_SECTIONS_CATEGORIES = "categories";
    public static final String GBSETTINGS_SECTIONS_LISTBACKGROUNDCOLOR = "listBackgroundColor";
    public static final String GBSETTINGS_SECTIONS_LISTBACKGROUNDOPACITY = "listBackgroundOpacity";

    public static final String GBSETTINGS_SECTIONS_NAVBAR = "navBar";

    /**
     * The value strings for these two are declared further down: play, camera and duration for
     * videoItem, light and dark for player.
     */
    public static final String GBSETTINGS_SECTIONS_VIDEOITEM = "videoItem";
    public static final String GBSETTINGS_SECTIONS_PLAYER = "player";

    public static final String GBSETTINGS_SECTIONS_TWITTERICON = "twitterIcon";
    public static final String GBSETTINGS_SECTIONS_QUOTEICON1 = "quoteIcon1";
    public static final String GBSETTINGS_SECTIONS_QUOTEICON2 = "quoteIcon2";
    public static final String GBSETTINGS_SECTIONS_REPLYICON = "replyIcon";
    public static final String GBSETTINGS_SECTIONS_RETWEETICON = "retweetIcon";
    public static final String GBSETTINGS_SECTIONS_RETWEETICON2 = "retweetIcon2";


    /**
     * The two positions are plain words shared with MARGIN_LEFT and MARGIN_RIGHT, while the two
     * formats carry a "GBThumbFormat" prefix.
     */
    public static final String GBTHUMBPOSITIONLEFT = "left";
    public static final String GBTHUMBPOSITIONRIGHT = "right";
    public static final String GBTHUMBFORMAT43 = "GBThumbFormat43";
    public static final String GBTHUMBFORMAT169 = "GBThumbFormat169";


    public static final String GBSETTINGS_SECTIONS_SAVEIMGENABLED = "saveImgEnabled";

    public static final String PLAYER_LOOP_COLOR = "loopColor";
    public static final String PLAYER_MAIN_COLOR = "mainColor";

    /**
     * service and services differ by one trailing letter, so a prefix test such as
     * startsWith("service") matches both.
     */
    public static final String GBSETTINGS_SECTIONS_SERVICE = "service";
    public static final String GBSETTINGS_SECTIONS_SERVICES = "services";
    public static final String GBSETTINGS_SECTIONS_SERVICES_TYPE = "type";
    public static final String GBSETTINGS_SECTIONS_SERVICES_ICON = "icon";
    public static final String GBSETTINGS_SECTIONS_SERVICES_DESCRIPTION = "description";

    /**
     * streamUrl and streamUrlAndroid are separate strings; streamUrlAndroid begins with streamUrl,
     * so a startsWith test on the shorter one also matches the longer.
     */
    public static final String GBSETTINGS_SECTIONS_STREAMURL = "streamUrl";
    public static final String GBSETTINGS_SECTIONS_STREAMURLANDROID = "streamUrlAndroid";

    public static final String GBSETTINGS_SECTIONS_SCALEPAGETOFIT = "scalesPageToFit";

    public static final String GBSETTINGS_SECTIONS_SHOWRECOMMAND = "showRecommand";
    public static final String GBSETTINGS_SECTIONS_SHOWAIRPLAY = "showAirplay";

    public static final String GBSETTINGS_SECTIONS_LINKFONT = "linkFont";
    public static final String GBSETTINGS_SECTIONS_FILES = "files";

    /**
     * The detail family nests toolbar, which itself nests buttons and pager. Its titleFont,
     * subtitleFont and textFont values repeat the sections family's.
     */
    public static final String GBSETTINGS_SECTIONS_DETAIL = "detail";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TEMPLATE = "template";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR = "toolbar";
    public static final String GBSETTINGS_SECTIONS_DETAIL_HTMLTEMPLATE = "htmlTemplate";
    public static final String GBSETTINGS_SECTIONS_DETAIL_CUSTOMCSS = "customCss";

    public static final String GBSETTINGS_SECTIONS_DETAIL_BUTTONBACKGROUNDTEXTURE = "buttonBackgroundTexture";
    public static final String GBSETTINGS_SECTIONS_DETAIL_BUTTONBACKGROUNDCOLOR = "buttonBackgroundColor";
    public static final String GBSETTINGS_SECTIONS_DETAIL_BUTTONICONCOLOR = "buttonIconColor";

    public static final String GBSETTINGS_SECTIONS_DETAIL_TITLEFONT = "titleFont";
    public static final String GBSETTINGS_SECTIONS_DETAIL_SUBTITLEFONT = "subtitleFont";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TEXTFONT = "textFont";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TEXT_BACKGROUND_COLOR = "textBackgroundColor";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TEXT_BACKGROUND_OPACITY = "textBackgroundOpacity";

    //Detail toolbar constants
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_TYPE = "type";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BACKGROUNDCOLOR = "backgroundColor";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BACKGROUNDIMAGE = "backgroundImage";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_OPACITY = "opacity";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_ICONS = "icons";
    /**
     * The buttons children share type and enabled with other families; iconOff, iconPlus and
     * iconMinus appear only here.
     */
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BUTTONS = "buttons";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BUTTONS_TYPE = "type";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BUTTONS_ENABLED = "enabled";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BUTTONS_ICON = "icon";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BUTTONS_ICONOFF = "iconOff";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BUTTONS_ICONPLUS = "iconPlus";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_BUTTONS_ICONMINUS = "iconMinus";
    /**
     * onColor, offColor and backgroundColor repeat the minimal pager's three values exactly.
     */
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_PAGER = "pager";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_PAGER_ONCOLOR = "onColor";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_PAGER_OFFCOLOR = "offColor";
    public static final String GBSETTINGS_SECTIONS_DETAIL_TOOLBAR_PAGER_BACKGROUNDCOLOR = "backgroundColor";

    /**
     * Six icon strings. Their order differs from ToolbarButtonType, whose eight constants put
     * SHARE second after UNKNOWN while iconShare is last here, so the two cannot be paired by
     * position.
     */
    public static final String BUTTON_ICONCOMMENTS = "iconComments";
    public static final String BUTTON_ICONFAVORIS = "iconFavoris";
    public static final String BUTTON_ICONFONTSIZE = "iconFontSize";
    public static final String BUTTON_ICONLIKE = "iconLike";
    public static final String BUTTON_ICONPOCKET = "iconPocket";
    public static final String BUTTON_ICONSHARE = "iconShare";


    public static final String GBSETTINGS_SECTIONS_SECTIONURL = "sectionUrl";


    public static final String GBSETTINGS_SECTIONS_CONTENTURL = "contentUrl";
    public static final String GBSETTINGS_SECTIONS_DISQUSSHORTNAME = "disqusShortname";


    //TEMPLATES
    public static final String TEMPLATE_LIST_ARTICLE_CLASSIC = "GBArticleListTemplateTypeClassic";
    /**
     * The list template values follow the pattern "GB" + kind + "ListTemplateType" + variant.
     * String.equals is case sensitive, so each must match exactly.
     */
    public static final String TEMPLATE_LIST_ARTICLE_CLASSIC_UNE = "GBArticleListTemplateTypeClassicUne";
    public static final String TEMPLATE_LIST_ARTICLE_SLIDESHOW = "GBArticleListTemplateTypeSlideShow";
    public static final String TEMPLATE_LIST_ARTICLE_GRID = "GBArticleListTemplateTypeGrid";
    /**
     * The constant name ends GRID_UNE while the value ends "UneGrid"; the word order of the name
     * and of the string differs.
     */
    public static final String TEMPLATE_LIST_ARTICLE_GRID_UNE = "GBArticleListTemplateTypeUneGrid";
    public static final String TEMPLATE_LIST_ARTICLE_MINIMAL_COLOR = "GBArticleListTemplateTypeMinimalColor";
    public static final String TEMPLATE_LIST_ARTICLE_VISUELS = "GBArticleListTemplateTypeVisuels";
    public static final String TEMPLATE_LIST_ARTICLE_MINIMAL_PHOTOS = "GBArticleListTemplateTypeMinimalPhotos";
    public static final String TEMPLATE_LIST_VIDEO_MINIMAL_COLOR = "GBVideoListTemplateTypeMinimalColor";
    public static final String TEMPLATE_LIST_VIDEO_VISUELS = "GBVideoListTemplateTypeVisuels";
    public static final String TEMPLATE_LIST_VIDEO_MINIMAL_PHOTOS = "GBVideoListTemplateTypeMinimalPhotos";

    public static final String TEMPLATE_LIST_VIDEO_SLIDESHOW = "GBVideoListTemplateTypeSlideShow";
    public static final String TEMPLATE_LIST_VIDEO_GRID = "GBVideoListTemplateTypeGrid";
    public static final String TEMPLATE_LIST_VIDEO_GRID_UNE = "GBVideoListTemplateTypeUneGrid";
    public static final String TEMPLATE_LIST_VIDEO_CLASSIC = "GBVideoListTemplateTypeClassic";
    public static final String TEMPLATE_LIST_VIDEO_CLASSIC_UNE = "GBVideoListTemplateTypeClassicUne";
    public static final String TEMPLATE_LIST_PHOTO_CLASSIC = "GBPhotoListTemplateTypeClassic";
    public static final String TEMPLATE_LIST_PHOTO_PINTEREST = "GBPhotoListTemplateTypePinterest";
    public static final String TEMPLATE_LIST_PHOTO_INSTAGRAM = "GBPhotoListTemplateTypeInstagram";
    public static final String TEMPLATE_MAP_LIST_CLASSIC = "GBMapListTemplateTypeClassic";
    public static final String TEMPLATE_AGENDA_LIST_EXPANDABLE = "GBAgendaListTemplateTypeExpandable";
    public static final String TEMPLATE_AGENDA_LIST_CLASSIC = "GBAgendaListTemplateTypeClassic";
    public static final String TEMPLATE_FACEBOOK_LIST_OLD = "GBFacebookListTemplateTypeOld";
    public static final String TEMPLATE_FACEBOOK_LIST_CLASSIC = "GBFacebookListTemplateTypeClassic";
    public static final String TEMPLATE_TWITTER_LIST_CLASSIC = "GBTwitterListTemplateTypeClassic";
    public static final String TEMPLATE_TWITTER_LIST_PHOTO = "GBTwitterListTemplateTypePhoto";
    public static final String TEMPLATE_TWITTER_LIST_SINGLE = "GBTwitterListTemplateTypeSingle";
    public static final String TEMPLATE_SUBMIT_LIST_CLASSIC = "GBSubmitListTemplateTypeClassic";
    public static final String TEMPLATE_SETTINGS_LIST_CLASSIC = "GBSettingsListTemplateTypeClassic";
    public static final String TEMPLATE_SOUND_LIST_CLASSIC = "GBSoundListTemplateTypeClassic";

    public static final String TEMPLATE_BOOKMARKS_LIST_CLASSIC = "GBBookmarkListTemplateTypeClassic";
    public static final String TEMPLATE_PLUGIN_CLASSIC = "GBPluginTemplateTypeClassic";
    public static final String TEMPLATE_LIVE_LIST_CLASSIC = "GBLiveListTemplateTypeClassic";

    public static final String TEMPLATE_CUSTOM_CLASSIC = "GBCustomTemplateTypeClassic";
    /**
     * Four category template values; the CategoryTemplate enum below declares five constants with
     * other names.
     */
    public static final String TEMPLATE_CATEGORIES_CIRCLE_BAND = "GBCategoriesTemplateTypeCircleBand";
    public static final String TEMPLATE_CATEGORIES_FILTERS = "GBCategoriesTemplateTypeFilters";
    public static final String TEMPLATE_CATEGORIES_LIST = "GBCategoriesTemplateTypeList";
    public static final String TEMPLATE_CATEGORIES_EXPANDABLE = "GBCategoriesTemplateTypeExpandable";


    //DETAIL
    public static final String TEMPLATE_DETAIL_ARTICLE_CLASSIC = "GBArticleDetailTemplateTypeClassic";
    /**
     * The four article detail values mirror the four video detail values below, with "Article"
     * replaced by "Video".
     */
    public static final String TEMPLATE_DETAIL_ARTICLE_TOOLBARUP = "GBArticleDetailTemplateTypeToolBarUp";
    public static final String TEMPLATE_DETAIL_ARTICLE_TOOLBAR_SWIPE = "GBArticleDetailTemplateTypeToolBarSwipe";
    public static final String TEMPLATE_DETAIL_ARTICLE_TOOLBAR_SLIDE = "GBArticleDetailTemplateTypeToolBarSlide";

    public static final String TEMPLATE_DETAIL_VIDEO_CLASSIC = "GBVideoDetailTemplateTypeClassic";
    public static final String TEMPLATE_DETAIL_VIDEO_TOOLBARUP = "GBVideoDetailTemplateTypeToolBarUp";
    /**
     * Its value spells "Toolbar" with a lower-case b, while the three neighboring values and the
     * article values spell "ToolBar"; equals is case sensitive, so only this exact spelling
     * matches.
     */
    public static final String TEMPLATE_DETAIL_VIDEO_TOOLBAR_SWIPE = "GBVideoDetailTemplateTypeToolbarSwipe";
    public static final String TEMPLATE_DETAIL_VIDEO_TOOLBAR_SLIDE = "GBVideoDetailTemplateTypeToolBarSlide";

    public static final String TEMPLATE_TWITTER_DETAIL_CLASSIC = "GBTwitterDetailTemplateTypeClassic";

    public static final String TEMPLATE_SUBMIT_DETAIL_CLASSIC = "GBSubmitDetailTemplateTypeClassic";
    public static final String TEMPLATE_SOUND_DETAIL_CLASSIC = "GBSoundDetailTemplateTypeClassic";
    public static final String TEMPLATE_SETTINGS_DETAIL_CLASSIC = "GBSettingsDetailTemplateTypeClassic";


    /**
     * The four custom module values and MODULE_CUSTOM all begin with "GBModuleTypeCustom", so
     * startsWith("GBModuleTypeCustom") is true for all five; MODULE_CUSTOM is equal to that prefix
     * itself.
     */
    public static final String TEMPLATE_CUSTOM_ABOUT = "GBModuleTypeCustomAbout";
    public static final String TEMPLATE_CUSTOM_CONTACT = "GBModuleTypeCustomContact";
    public static final String TEMPLATE_CUSTOM_URL = "GBModuleTypeCustomUrl";
    public static final String TEMPLATE_CUSTOM_SCRATCH = "GBModuleTypeCustomScratch";

    /**
     * Nine root type values sharing the "GBRootControllerType" prefix. RootType below also has
     * nine constants, but not under the same names: it declares SWIPE and none named FACEBOOK.
     */
    public static final String TEMPLATE_ROOT_TYPE_TABBAR = "GBRootControllerTypeCustomTabBar";
    public static final String TEMPLATE_ROOT_TYPE_TABBAR_CLASSIC = "GBRootControllerTypeClassicTabBar";
    public static final String TEMPLATE_ROOT_TYPE_TYPO = "GBRootControllerTypeTypo";
    public static final String TEMPLATE_ROOT_TYPE_GRID = "GBRootControllerTypeGrid";
    public static final String TEMPLATE_ROOT_TYPE_SLATE = "GBRootControllerTypeSlate";
    public static final String TEMPLATE_ROOT_TYPE_LARGE_TYPO = "GBRootControllerTypeLargeTypo";
    public static final String TEMPLATE_ROOT_TYPE_FACEBOOK = "GBRootControllerTypeFacebookMenu";
    public static final String TEMPLATE_ROOT_TYPE_LITTLE_SWIPE = "GBRootControllerTypeLittleSwipe";
    public static final String TEMPLATE_ROOT_TYPE_FROM_SCRATCH = "GBRootControllerTypeScratch";


    public static final String DEFAULT_FONT = "defaultFont";

    //Modules type
    public static final String MODULE_ARTICLE = "GBModuleTypeArticle";
    /**
     * The fifteen MODULE values are declared in the same order as ModuleType's constants after
     * UNKNOWN, so MODULE_VIDEO, second here, matches VIDEO at ordinal 2.
     */
    public static final String MODULE_VIDEO = "GBModuleTypeVideo";
    public static final String MODULE_PHOTO = "GBModuleTypePhoto";
    public static final String MODULE_TWITTER = "GBModuleTypeTwitter";
    public static final String MODULE_FACEBOOK = "GBModuleTypeFacebook";
    public static final String MODULE_MAP = "GBModuleTypeMap";
    public static final String MODULE_SUBMIT = "GBModuleTypeSubmit";
    public static final String MODULE_SETTINGS = "GBModuleTypeSettings";
    public static final String MODULE_BOOKMARK = "GBModuleTypeBookmark";
    public static final String MODULE_CUSTOM = "GBModuleTypeCustom";
    public static final String MODULE_SOUND = "GBModuleTypeSound";
    /**
     * The constant name says EVENT while the value ends "Agenda", so the ModuleType name cannot be
     * derived from the string's suffix in this case.
     */
    public static final String MODULE_EVENT = "GBModuleTypeAgenda";
    public static final String MODULE_PLUGIN = "GBModuleTypePlugin";
    public static final String MODULE_LIVE = "GBModuleTypeLive";
    public static final String MODULE_DOWNLOADS = "GBModuleTypeDownloads";


    /**
     * Twelve lower-case service values; none carries a prefix.
     */
    public static final String SERVICE_SOUNDCLOUD = "soundcloud";
    public static final String SERVICE_FLICKR = "flickr";
    public static final String SERVICE_FACEBOOK = "facebook";
    public static final String SERVICE_TWITTER = "twitter";
    public static final String SERVICE_YOUTUBE = "youtube";
    public static final String SERVICE_FACEBOOKEVENTS = "facebookevents";
    public static final String SERVICE_PODCAST = "podcast";
    public static final String SERVICE_WMARTICLE = "wmarticle";
    public static final String SERVICE_WMPODCAST = "wmpodcast";
    public static final String SERVICE_LIVERADIO = "liveradio";
    public static final String SERVICE_LIVEVIDEO = "livevideo";
    public static final String SERVICE_LIVEPLUS = "liveplus";

    /**
     * Eleven constants. Their names do not all lower-case to the service strings: FACEBOOK_EVENTS
     * gives "facebook_events", while SERVICE_FACEBOOKEVENTS is "facebookevents", without the
     * underscore.
     */
    public enum Service {
        SOUNDCLOUD, FLICKR, FACEBOOK, TWITTER, YOUTUBE, FACEBOOK_EVENTS, PODCAST, WMARTICLE, LIVERADIO, LIVEVIDEO, LIVEPLUS
    }

    //Video item type
    public static final String VIDEO_ITEM_PLAY = "play";
    public static final String VIDEO_ITEM_CAMERA = "camera";
    public static final String VIDEO_ITEM_DURATION = "duration";

    /**
     * The three constants line up with VIDEO_ITEM_PLAY, VIDEO_ITEM_CAMERA and VIDEO_ITEM_DURATION
     * in order, and each name lower-cased equals its string, e.g. PLAY gives "play".
     */
    public enum VideoItem {
        PLAY, CAMERA, DURATION
    }

    //Player
    public static final String PLAYER_LIGHT = "light";
    public static final String PLAYER_DARK = "dark";

    /**
     * LIGHT and DARK lower-case to PLAYER_LIGHT and PLAYER_DARK; these two values also equal
     * FILTER_LIGHT and FILTER_DARK.
     */
    public enum PlayerColor {
        LIGHT, DARK
    }

    /**
     * ICON_BACKGROUNDIMAGE has the same value as the many backgroundImage constants in the root
     * families.
     */
    public static final String IMAGE_IMAGEURL = "imageUrl";
    public static final String ICON_IMAGE = "image";
    public static final String ICON_BACKGROUNDIMAGE = "backgroundImage";

    /**
     * The icon strings come in normal and selected pairs: texture, color, backgroundColor,
     * backgroundImage and title color each appear once per state.
     */
    public static final String ICON_SELECTEDTEXTURE = "selectedTexture";
    public static final String ICON_SELECTEDCOLOR = "selectedColor";
    public static final String ICON_NORMALTEXTURE = "normalTexture";
    public static final String ICON_NORMALCOLOR = "normalColor";
    public static final String ICON_NORMALBACKGROUNDCOLOR = "normalBackgroundColor";
    public static final String ICON_NORMALBACKGROUNDIMAGE = "normalBackgroundImage";
    public static final String ICON_TITLENORMALCOLOR = "titleNormalColor";

    public static final String ICON_SELECTEDBACKGROUNDCOLOR = "selectedBackgroundColor";
    public static final String ICON_SELECTEDBACKGROUNDIMAGE = "selectedBackgroundImage";
    public static final String ICON_TITLESELECTEDCOLOR = "titleSelectedColor";


    public static final String MOBILEURL = "mobileUrl";
    public static final String BASEURL = "baseUrl";


    /**
     * Six values sharing the "button-swipe-" prefix. They are declared in the same order as
     * SwipeButtonType's six constants, but the third value has no digit while the enum's third
     * constant is LIST1.
     */
    public static final String SWIPE_CLASSIC_BUTTON = "button-swipe-classic";
    public static final String SWIPE_ROUNDED_BUTTON = "button-swipe-rounded";
    public static final String SWIPE_LIST_BUTTON = "button-swipe-list";
    public static final String SWIPE_LIST2_BUTTON = "button-swipe-list2";
    public static final String SWIPE_LIST3_BUTTON = "button-swipe-list3";
    public static final String SWIPE_GRID_BUTTON = "button-swipe-grid";

    /**
     * Three separator values; the SeparatorType enum below uses other names for them.
     */
    public static final String SEPARATOR_TYPE_SOLID = "solid";
    public static final String SEPARATOR_TYPE_DOTTED = "dotted";
    public static final String SEPARATOR_TYPE_DASHED = "dashed";

    /**
     * Plain lower-case values; CATEGORIES_LIST is "list", the same as the suffix of
     * SWIPE_LIST_BUTTON.
     */
    public static final String CATEGORIES_CIRCLE = "circle";
    public static final String CATEGORIES_LIST = "list";
    public static final String CATEGORIES_FILTER = "filter";

    public static final String CATEGORIES_CIRCLE_TITLEFONT = "titleFont";
    public static final String FILTER_DARK = "dark";
    public static final String FILTER_LIGHT = "light";
    /**
     * DARK is ordinal 0 and LIGHT is 1, the reverse of the order of the two FILTER strings above.
     */
    public enum CategoryFilterType {
        DARK,
        LIGHT
    }

    /**
     * Circle and list children share values: both families have titleFont and borderColor with
     * identical strings.
     */
    public static final String CATEGORIES_LIST_TITLEFONT = "titleFont";
    public static final String CATEGORIES_LIST_LISTBACKGROUNDCOLOR = "listBackgroundColor";

    public static final String CATEGORIES_CIRCLE_BORDERCOLOR = "borderColor";
    public static final String CATEGORIES_LIST_BORDERCOLOR = "borderColor";

    public static final String CATEGORIES_CIRCLE_NORMALBACKGROUNDIMAGE = "normalBackgroundImage";
    public static final String CATEGORIES_CIRCLE_NORMALBACKGROUNDCOLOR = "normalBackgroundColor";
    public static final String CATEGORIES_CIRCLE_TITLESELECTEDCOLOR = "titleSelectedColor";
    public static final String CATEGORIES_CIRCLE_SELECTEDBACKGROUNDIMAGE = "selectedBackgroundImage";
    public static final String CATEGORIES_CIRCLE_SELECTEDBACKGROUNDCOLOR = "selectedBackgroundColor";


    /**
     * Four frequency values, declared in the same order as ScheduleFrequency's four constants.
     */
    public static final String FREQUENCY_SINGLE = "single";
    public static final String FREQUENCY_DAILY = "daily";
    public static final String FREQUENCY_WEEKLY = "weekly";
    public static final String FREQUENCY_MONTHLY = "monthly";

    /**
     * color and size here equal FONT_COLOR and FONT_SIZE; only orientationLeft and orientationTop
     * belong to shadow alone.
     */
    public static final String SHADOW_COLOR = "color";
    public static final String SHADOW_SIZE = "size";
    public static final String SHADOW_ORIENTATIONLEFT = "orientationLeft";
    public static final String SHADOW_ORIENTATIONTOP = "orientationTop";

    /**
     * FONT_SHADOW names a nested group whose children are the SHADOW constants above. localFont
     * and urlFont are two separate strings.
     */
    public static final String FONT_COLOR = "color";
    public static final String FONT_ALIGN = "align";
    public static final String FONT_SIZE = "size";
    public static final String FONT_FONTTYPE = "fontType";
    public static final String FONT_SHADOW = "shadow";
    public static final String FONT_LOCALFONT = "localFont";
    public static final String FONT_URLFONT = "urlFont";


    public static final String LG = "lg";


    /**
     * LEFT and RIGHT lower-case to GBTHUMBPOSITIONLEFT and GBTHUMBPOSITIONRIGHT.
     */
    public enum ThumbPosition {
        LEFT, RIGHT
    }

    /**
     * Two constants, SQUARE at 0 and WIDE at 1; their names share no text with the two
     * GBTHUMBFORMAT strings, so valueOf cannot read those strings directly.
     */
    public enum ThumbFormat {
        SQUARE, WIDE
    }

    /**
     * None of the three SEPARATOR_TYPE strings passes SeparatorType.valueOf: "dashed" fails
     * because valueOf is case sensitive, and "solid" and "dotted" match no name; each call throws
     * IllegalArgumentException.
     */
    public enum SeparatorType {
        PLAIN, DASHED, POINT
    }

    /**
     * Declared in the same order as the four NAVBAR_TYPE strings, so NORMAL, ordinal 0, pairs with
     * NAVBAR_TYPE_NORMAL.
     */
    public enum NavbarType {
        NORMAL, APPLE, RADIAL, LINEAR
    }

    /**
     * Three constants in the same order as the three NAVBAR_EFFECT strings; NONE is ordinal 0.
     */
    public enum NavbarEffect {
        NONE, HIDE, TRANSPARENT
    }

    /**
     * Five constants with NONE at ordinal 0; only LIST and EXPANDABLE share a word with the
     * TEMPLATE_CATEGORIES values.
     */
    public enum CategoryTemplate {
        NONE, POPUP, LIST, CIRCLEBAND, EXPANDABLE
    }

    /**
     * Nine constants, ordinals 0 to 8, with SWIPE first and FROM_SCRATCH last; reordering changes
     * ordinal and compareTo results.
     */
    public enum RootType {
        SWIPE, LITTLE_SWIPE, TABBAR, TABBAR_CLASSIC, TYPO, GRID, SLATE, LARGE_TYPO, FROM_SCRATCH
    }

    /**
     * Six constants in the same order as the six SWIPE button strings. Names do not derive from
     * those strings by case change alone: each value has the "button-swipe-" prefix.
     */
    public enum SwipeButtonType {
        CLASSIC, ROUNDED, LIST1, LIST2, LIST3, GRID
    }

    /**
     * Eight constants with UNKNOWN at ordinal 0 and DOWNLOAD last at 7.
     */
    public enum ToolbarButtonType {
        UNKNOWN,
        COMMENT,
        SHARE,
        FONTSIZE,
        FAVORITE,
        LIKE,
        POCKET,

        DOWNLOAD
    }

    /**
     * Four constants; UNKNOWN at ordinal 0 is the only one with no TOOLBAR_TYPE string, and
     * NORMAL, GRADIENT and CUSTOM follow the order of those three strings.
     */
    public enum ToolbarType {
        UNKNOWN,
        NORMAL,
        GRADIENT,
        CUSTOM
    }

    /**
     * All three values share the "GBToolBarType" prefix with a capital B, unlike the "Toolbar"
     * spelling in one video detail value.
     */
    public static final String TOOLBAR_TYPE_NORMAL = "GBToolBarTypeNormal";
    public static final String TOOLBAR_TYPE_GRADIENT = "GBToolBarTypeGradient";
    public static final String TOOLBAR_TYPE_CUSTOM = "GBToolBarTypeCustom";

    /**
     * Sixteen constants: UNKNOWN at 0, then the fifteen module kinds in the same order as the
     * MODULE strings, ending with DOWNLOADS at 15.
     */
    public enum ModuleType {
        UNKNOWN,
        ARTICLE,
        VIDEO,
        PHOTO,
        TWITTER,
        FACEBOOK,
        MAP,
        SUBMIT,
        SETTINGS,
        BOOKMARK,
        CUSTOM,
        SOUND,
        EVENT,
        PLUGIN,
        LIVE,
        DOWNLOADS
    }

    /**
     * Fifty constants, UNKNOWN at 0. Their order does not follow the TEMPLATE strings:
     * TEMPLATE_LIST_ARTICLE_SLIDESHOW is the third article list string, while
     * ARTICLE_LIST_SLIDESHOW is the sixth article list constant, at ordinal 7. Converting between
     * the two must therefore go by explicit pairs, not by index.
     */
    public enum TemplateType {
        UNKNOWN,


        CATEGORIES_FILTERS,


        ARTICLE_LIST_CLASSIC,
        ARTICLE_LIST_CLASSIC_UNE,
        ARTICLE_LIST_UNEGRID,
        ARTICLE_LIST_GRID_CLASSIC,
        ARTICLE_LIST_VISUELS,
        ARTICLE_LIST_SLIDESHOW,
        ARTICLE_LIST_MINIMAL_COLOR,
        ARTICLE_LIST_MINIMAL_PHOTOS,

        ARTICLE_DETAIL_CLASSIC,
        ARTICLE_DETAIL_TOOLBARUP,
        ARTICLE_DETAIL_TOOLBAR_SWIPE,
        ARTICLE_DETAIL_TOOLBAR_ANDROID,

        PHOTO_LIST_INSTAGRAM,
        PHOTO_LIST_CLASSIC,
        PHOTO_LIST_PINTEREST,

        VIDEO_LIST_CLASSIC,
        VIDEO_LIST_CLASSIC_UNE,
        VIDEO_LIST_UNEGRID,
        VIDEO_LIST_GRID_CLASSIC,
        VIDEO_LIST_VISUELS,
        VIDEO_LIST_SLIDESHOW,
        VIDEO_LIST_MINIMAL_COLOR,
        VIDEO_LIST_MINIMAL_PHOTOS,

        VIDEO_DETAIL_CLASSIC,
        VIDEO_DETAIL_TOOLBARUP,
        VIDEO_DETAIL_TOOLBAR_SWIPE,
        VIDEO_DETAIL_TOOLBAR_ANDROID,

        TWITTER_DETAIL_CLASSIC,
        TWITTER_LIST_CLASSIC,
        TWITTER_LIST_PHOTO,
        TWITTER_LIST_SINGLE,


        FACEBOOK_LIST_CLASSIC,
        FACEBOOK_LIST_COVER,


        AGENDA_DETAIL_TOOLBARUP,
        AGENDA_LIST_EXPANDABLE,
        AGENDA_LIST_CLASSIC,

        SOUND_DETAIL_CLASSIC,
        SOUND_LIST_CLASSIC,

        MAP_LIST_CLASSIC,

        SUBMIT_DETAIL_CLASSIC,
        SUBMIT_LIST_CLASSIC,

        SETTINGS_DETAIL_CLASSIC,
        SETTINGS_LIST_CLASSIC,

        BOOKMARK_LIST_CLASSIC,
        CUSTOM_CLASSIQUE,

        PLUGIN_CLASSIC,
        LIVE_LIST_CLASSIC,
        DOWNLOADS_LIST_CLASSIC
    }

    /**
     * Each name lower-cases to its FREQUENCY string, e.g. DAILY to "daily". Use
     * toLowerCase(Locale.ROOT): under a Turkish default locale "SINGLE" lower-cases with a dotless
     * i and no longer equals FREQUENCY_SINGLE.
     */
    public enum ScheduleFrequency {
        SINGLE, DAILY, WEEKLY, MONTHLY
    }

    /**
     * Three constants, NONE_OPENED at ordinal 0 through ALL_OPENED at 2; no string constants are
     * declared for them in this class.
     */
    public enum StartExpandableMode {
        NONE_OPENED, FIRST_OPENED, ALL_OPENED
    }

    /**
     * Three constants, ordinals 0 to 2 in declared order; like StartExpandableMode, it has no
     * matching string constants here, so any conversion from text must use the names as written.
     */
    public enum ExpandableMode {
        OPENING_ONE_CLOSES_NONE, OPENING_ONE_CLOSE_OTHERS, OPENING_ONE_OPENS_ALL
    }
}
