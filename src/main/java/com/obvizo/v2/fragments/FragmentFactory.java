/*
 * Builds the screen fragment for one configured app section. createSimpleNavbarFragment reads the
 * section's module type, template and service from Settings, then hands off to a private builder
 * for that type. Each builder switches on the template to construct a concrete
 * SimpleNavbarFragment subclass, and most unmatched combinations log a warning and return a
 * SoonAvailableFragment. createSimpleNavbarFragmentWithParams is a second entry point that takes a
 * string type, a string template and a Properties bag instead of reading Settings. Every method is
 * static, keeps no state beyond the log tag, and constructs a new fragment on each call.
 */
package com.obvizo.v2.fragments;

import com.obvizo.v2.CommonConstants.MinimalMode;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.Service;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.fragments.articles.ArticleListClassic;
import com.obvizo.v2.fragments.articles.ArticleListClassicUne;
import com.obvizo.v2.fragments.articles.ArticleListGrid;
import com.obvizo.v2.fragments.articles.ArticleListGridUne;
import com.obvizo.v2.fragments.articles.ArticleListMinimal;
import com.obvizo.v2.fragments.articles.ArticleListSlideshow;
import com.obvizo.v2.fragments.articles.ArticleListVisuels;
import com.obvizo.v2.fragments.bookmark.BookmarkListClassic;
import com.obvizo.v2.fragments.categories.CategoriesList;
import com.obvizo.v2.fragments.custom.CustomClassic;
import com.obvizo.v2.fragments.custom.CustomClassic.PluginParams;
import com.obvizo.v2.fragments.custom.CustomUrl;
import com.obvizo.v2.fragments.downloads.DownloadsListClassic;
import com.obvizo.v2.fragments.events.EventListClassic;
import com.obvizo.v2.fragments.events.EventListExpandable;
import com.obvizo.v2.fragments.facebook.FacebookListClassic;
import com.obvizo.v2.fragments.facebook.FacebookListCover;
import com.obvizo.v2.fragments.live.LivePlusRadioClassic;
import com.obvizo.v2.fragments.live.LiveRadioClassic;
import com.obvizo.v2.fragments.live.LiveVideoClassic;
import com.obvizo.v2.fragments.map.MapSingle;
import com.obvizo.v2.fragments.other.TabbarRootOtherList;
import com.obvizo.v2.fragments.photos.PhotoListGrid;
import com.obvizo.v2.fragments.photos.PhotoListInstagram;
import com.obvizo.v2.fragments.photos.PhotoListPinterest;
import com.obvizo.v2.fragments.settings.SettingsListClassic;
import com.obvizo.v2.fragments.sound.SoundCloudListClassic;
import com.obvizo.v2.fragments.sound.SoundPodcastListClassic;
import com.obvizo.v2.fragments.submit.SubmitListClassic;
import com.obvizo.v2.fragments.twitter.TweetDetailSwipeFragment;
import com.obvizo.v2.fragments.twitter.TwitterListClassic;
import com.obvizo.v2.fragments.twitter.TwitterListPhoto;
import com.obvizo.v2.fragments.video.VideosListClassic;
import com.obvizo.v2.fragments.video.VideosListClassicUne;
import com.obvizo.v2.fragments.video.VideosListGrid;
import com.obvizo.v2.fragments.video.VideosListGridUne;
import com.obvizo.v2.fragments.video.VideosListMinimal;
import com.obvizo.v2.fragments.video.VideosListSlideshow;
import com.obvizo.v2.fragments.video.VideosListVisuels;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.Utils;

import java.util.Properties;

/**
 * Static-only dispatcher from section configuration to fragment classes; callers never need an
 * instance.
 */
public class FragmentFactory {

	/**
	 * Log tag for every warning and debug line below, so messages from this dispatcher can be
	 * filtered together.
	 */
	private static final String TAG = FragmentFactory.class.getSimpleName();
	
	/**
	 * Main entry point. A section index of -1 is reserved for the root "other" tab list and skips
	 * the Settings lookup entirely. Any other index must name a configured section, because its
	 * module type drives the switch below. The subsection index is only forwarded to builders
	 * whose fragments accept it.
	 */
	@SuppressWarnings({ "static-access" })
	public static SimpleNavbarFragment createSimpleNavbarFragment(int pSectionIndex, int pSubsectionIndex, boolean showBackButton) {
		SimpleNavbarFragment fragment;
		GBLog.d(TAG, "Section " + pSectionIndex + " subsection " + pSubsectionIndex);
		if(pSectionIndex == -1){
			fragment = new TabbarRootOtherList();
		}
		else{
			// The three lookups happen before the switch, so every branch sees the same type,
			// template and service for this index. A null module type would make the enum switch
			// throw NullPointerException rather than reach the default.
			SettingsConstants.ModuleType section_type = Settings.getGbsettingsSectionsType(pSectionIndex);
			SettingsConstants.TemplateType template_type = Settings.getGbsettingsSectionsTemplate(pSectionIndex);
			SettingsConstants.Service template_service = Settings.getGbsettingsSectionsService(pSectionIndex);
			switch (section_type) {
			case ARTICLE:
				fragment = createArticleFragment(pSectionIndex, pSubsectionIndex, template_type);
				break;
			case PHOTO:
				fragment = createPhotoFragment(pSectionIndex, pSubsectionIndex, template_type);
				break;
			case VIDEO:
				fragment = createVideoFragment(pSectionIndex, pSubsectionIndex, template_type);
				break;
			case TWITTER:
				fragment = createTwitterFragment(pSectionIndex, pSubsectionIndex, template_type);
				break;
			case FACEBOOK:
				fragment = createFacebookFragment(pSectionIndex, pSubsectionIndex, template_type);
				break;
			case MAP:
				fragment = createMapFragment(pSectionIndex, template_type);
				break;
			case SUBMIT:
				fragment = createSubmitFragment(pSectionIndex, template_type);
				break;
			case SETTINGS:
				fragment = createSettingsFragment(pSectionIndex, template_type);
				break;
			// Only SOUND and LIVE pass the service, because their builders choose the concrete
			// class by the service as well as by the template.
			case SOUND:
				fragment = createSoundFragment(pSectionIndex, pSubsectionIndex, template_type, template_service);
				break;
			case EVENT:
				fragment = createEventFragment(pSectionIndex, pSubsectionIndex, template_type);
				break;
			case BOOKMARK:
				fragment = createFavoritesFragment(pSectionIndex, pSubsectionIndex, template_type);
				break;
			// CUSTOM and PLUGIN also receive the module type itself, which their CustomClassic
			// constructors take as an argument.
			case CUSTOM:
				fragment = createCustomFragment(pSectionIndex, pSubsectionIndex, template_type, section_type);
				break;
			case PLUGIN:
				fragment = createPluginFragment(pSectionIndex, pSubsectionIndex, template_type, section_type);
				break;
			case LIVE:
				fragment = createLiveFragment(pSectionIndex, template_type, template_service);
				break;
			case DOWNLOADS:
				fragment = createDownloadsFragment(pSectionIndex, template_type);
				break;
			// A module type this switch does not list still yields a usable placeholder fragment
			// instead of null.
			default:
				GBLog.w(TAG, "Cannot instanciate list TYPE for section" + pSectionIndex);
				fragment = new SoonAvailableFragment(pSectionIndex);
				break;
			}
		}
		return fragment;
	}

	/**
	 * Builds a fragment from caller-supplied strings and properties rather than from Settings.
	 * Both strings are compared with case-sensitive contentEquals, so a null type throws. Example:
	 * type "live" with template "livePlus" yields LivePlusRadioClassic carrying params; type
	 * "Live" or any other value yields SoonAvailableFragment.
	 */
	public static SimpleNavbarFragment createSimpleNavbarFragmentWithParams(int pluginSectionIndex, String type, String templateType, Properties params) {
		SimpleNavbarFragment t;
		if(type.contentEquals("live")){
			t = createLiveFragmentWithParams(pluginSectionIndex, templateType, params);
		}
		else{
			GBLog.w(TAG, "Cannot instanciate list TYPE for section " + type);
			t = new SoonAvailableFragment(pluginSectionIndex);
		}
		return t;
	}

	/**
	 * Plugin sections get a fresh PluginParams with all fourteen access flags set to true. It is
	 * passed to the five-argument CustomClassic constructor together with null as the last
	 * argument.
	 */
	private static SimpleNavbarFragment createPluginFragment(int pSectionIndex, int pSubsectionIndex,
			TemplateType pTemplateType, ModuleType pSectionType) {
		SimpleNavbarFragment t;
		PluginParams pluginParams = new PluginParams();
		pluginParams.LOCATION_ACCESS = true;
		pluginParams.MEDIA_ACCESS = true;
		pluginParams.ALERT_ACCESS = true;
		pluginParams.SHARE_ACCESS = true;
		pluginParams.AUTHENTICATE_ACCESS = true;
		pluginParams.HTTPREQUEST_ACCESS = true;
		pluginParams.NAVIGATION_PUSH_ACCESS = true;
		pluginParams.NAVIGATION_MODAL_ACCESS = true;
		pluginParams.NAVIGATION_BACK_ACCESS = true;
		pluginParams.GET_REACHABILITY_ACCESS = true;
		pluginParams.GET_PREFERENCES_ACCESS = true;
		pluginParams.SET_PREFERENCES_ACCESS = true;
		pluginParams.CREATE_SECTION_ACCESS = true;
		pluginParams.GET_PLAYING_LIVE_SECTION_ACCESS = true;
		// Unlike the CUSTOM path, this constructor receives the params object, so only plugin
		// sections get these access flags through this dispatcher.
		t = new CustomClassic(pSectionIndex, pSubsectionIndex, pSectionType, pluginParams, null);
		return t;
	}
	
	/**
	 * Custom sections choose their fragment by the section's default-template string, not by the
	 * TemplateType enum.
	 */
	private static SimpleNavbarFragment createCustomFragment(int pSectionIndex,
			int pSubsectionIndex, TemplateType pTemplateType, ModuleType pSectionType)
	{
		SimpleNavbarFragment t;
		String defaultTemplate = Settings.getGbsettingsSectionsDefaulttemplate(pSectionIndex);
		
		// Calling equals on the literal keeps a null default template from throwing; null, like
		// any other non-matching value, falls through to CustomClassic.
		if("GBModuleTypeCustomUrl".equals(defaultTemplate))
			t = new CustomUrl(pSectionIndex, pSubsectionIndex);
		else
			t = new CustomClassic(pSectionIndex, pSubsectionIndex, pSectionType);
		
		return t;
	}

	/**
	 * Event sections support an expandable and a classic list; any other template gets the
	 * placeholder.
	 */
	private static SimpleNavbarFragment createEventFragment(int pSectionIndex,
			int pSubsectionIndex, TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case AGENDA_LIST_EXPANDABLE:
			t = new EventListExpandable(pSectionIndex, pSubsectionIndex);
			break;
		case AGENDA_LIST_CLASSIC:
			t = new EventListClassic(pSectionIndex, pSubsectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section"
					+ pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
		}
		return t;
	}

	/**
	 * Public helper that builds a category list for a section and subsection directly, without
	 * consulting the section's configured type or template.
	 */
	public static SimpleNavbarFragment createCategoriesTemplate(int pSectionIndex, int pSubsectionIndex){
		return new CategoriesList(pSectionIndex, pSubsectionIndex);
	}
	
	/**
	 * Facebook sections map their two list templates to the classic and cover fragments.
	 */
	private static SimpleNavbarFragment createFacebookFragment(int pSectionIndex,
			int pSubsectionIndex, TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case FACEBOOK_LIST_CLASSIC:
			t =  new FacebookListClassic(pSectionIndex, pSubsectionIndex);
			break;
		case FACEBOOK_LIST_COVER:
			t =  new FacebookListCover(pSectionIndex, pSubsectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
	
		}
		return t;
	}

	/**
	 * Twitter sections support three templates. The single-tweet template builds a swipe detail
	 * fragment from the section index alone, without the subsection.
	 */
	private static SimpleNavbarFragment createTwitterFragment(int pSectionIndex,
			int pSubsectionIndex, TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case TWITTER_LIST_CLASSIC:
			t =  new TwitterListClassic(pSectionIndex, pSubsectionIndex);
			break;
		case TWITTER_LIST_PHOTO:
			t =  new TwitterListPhoto(pSectionIndex, pSubsectionIndex);
			break;
		case TWITTER_LIST_SINGLE:
			t =  new TweetDetailSwipeFragment(pSectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
	
		}
		return t;
	}

	/**
	 * Video sections accept both the VIDEO_ and the ARTICLE_ template constants, and each ARTICLE_
	 * constant maps to the same video class as its VIDEO_ counterpart. So a video section
	 * configured with ARTICLE_LIST_GRID_CLASSIC still gets VideosListGrid, not an article
	 * fragment.
	 */
	private static SimpleNavbarFragment createVideoFragment(int pSectionIndex,
			int pSubsectionIndex, TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case VIDEO_LIST_CLASSIC:
			t =  new VideosListClassic(pSectionIndex, pSubsectionIndex);
			break;
		case VIDEO_LIST_CLASSIC_UNE:
			t =  new VideosListClassicUne(pSectionIndex, pSubsectionIndex);
			break;
		case VIDEO_LIST_GRID_CLASSIC:
			t =  new VideosListGrid(pSectionIndex, pSubsectionIndex);
			break;
		case VIDEO_LIST_VISUELS:
			t =  new VideosListVisuels(pSectionIndex, pSubsectionIndex);
			break;
		case VIDEO_LIST_SLIDESHOW:
			t =  new VideosListSlideshow(pSectionIndex, pSubsectionIndex);
			break;
		case VIDEO_LIST_UNEGRID:
			t =  new VideosListGridUne(pSectionIndex, pSubsectionIndex);
			break;
		// The two minimal templates share one class and differ only in the MinimalMode passed:
		// PICTURE for the photos variant, COLOR for the color variant.
		case VIDEO_LIST_MINIMAL_PHOTOS:
			t = new VideosListMinimal(pSectionIndex, pSubsectionIndex, MinimalMode.PICTURE);
			break;
		case VIDEO_LIST_MINIMAL_COLOR:
			t = new VideosListMinimal(pSectionIndex, pSubsectionIndex, MinimalMode.COLOR);
			break;
		case ARTICLE_LIST_CLASSIC:
			t =  new VideosListClassic(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_CLASSIC_UNE:
			t =  new VideosListClassicUne(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_GRID_CLASSIC:
			t =  new VideosListGrid(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_VISUELS:
			t =  new VideosListVisuels(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_SLIDESHOW:
			t =  new VideosListSlideshow(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_UNEGRID:
			t =  new VideosListGridUne(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_MINIMAL_PHOTOS:
			t = new VideosListMinimal(pSectionIndex, pSubsectionIndex, MinimalMode.PICTURE);
			break;
		case ARTICLE_LIST_MINIMAL_COLOR:
			t = new VideosListMinimal(pSectionIndex, pSubsectionIndex, MinimalMode.COLOR);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
		}
		return t;
	}

	/**
	 * Photo sections: the classic template is rendered as a grid, and the Instagram and Pinterest
	 * templates have their own classes.
	 */
	private static SimpleNavbarFragment createPhotoFragment(int pSectionIndex,
			int pSubsectionIndex, TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case PHOTO_LIST_CLASSIC:
			t =  new PhotoListGrid(pSectionIndex, pSubsectionIndex);
			break;
		case PHOTO_LIST_INSTAGRAM:
			t =  new PhotoListInstagram(pSectionIndex, pSubsectionIndex);
			break;
		case PHOTO_LIST_PINTEREST:
			t =  new PhotoListPinterest(pSectionIndex, pSubsectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
	
		}
		return t;
	}

	/**
	 * Article sections map eight list templates to article classes. MAP_LIST_CLASSIC is also
	 * accepted here and yields a single-map fragment, so an article section configured with the
	 * map template shows a map.
	 */
	private static SimpleNavbarFragment createArticleFragment(int pSectionIndex,
			int pSubsectionIndex, TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case ARTICLE_LIST_CLASSIC:
			t =  new ArticleListClassic(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_CLASSIC_UNE:
			t =  new ArticleListClassicUne(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_GRID_CLASSIC:
			t =  new ArticleListGrid(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_VISUELS:
			t =  new ArticleListVisuels(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_SLIDESHOW:
			t =  new ArticleListSlideshow(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_UNEGRID:
			t =  new ArticleListGridUne(pSectionIndex, pSubsectionIndex);
			break;
		case ARTICLE_LIST_MINIMAL_PHOTOS:
			t = new ArticleListMinimal(pSectionIndex, pSubsectionIndex, MinimalMode.PICTURE);
			break;
		case ARTICLE_LIST_MINIMAL_COLOR:
			t = new ArticleListMinimal(pSectionIndex, pSubsectionIndex, MinimalMode.COLOR);
			break;
		case MAP_LIST_CLASSIC:
			t = new MapSingle(pSectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
		}
		return t;
	}

	/**
	 * Map sections recognise only the classic map template.
	 */
	private static SimpleNavbarFragment createMapFragment(int pSectionIndex,
			TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case MAP_LIST_CLASSIC:
			t = new MapSingle(pSectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
		}
		return t;
	}

	/**
	 * Submit sections recognise only the classic submit template, and the fragment is built from
	 * the section index alone.
	 */
	private static SimpleNavbarFragment createSubmitFragment(int pSectionIndex,
			TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case SUBMIT_LIST_CLASSIC:
			t = new SubmitListClassic(pSectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
		}
		return t;
	}
	
	/**
	 * Settings sections recognise only the classic settings template, built from the section index
	 * alone.
	 */
	private static SimpleNavbarFragment createSettingsFragment(int pSectionIndex,
			TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case SETTINGS_LIST_CLASSIC:
			t = new SettingsListClassic(pSectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
		}
		return t;
	}

	/**
	 * Sound sections have one template, and the service then picks the class. SOUNDCLOUD yields
	 * the SoundCloud list; any other service, including null because the enum is compared with ==,
	 * yields the podcast list.
	 */
	private static SimpleNavbarFragment createSoundFragment(int section,
			int pSubsectionIndex, TemplateType templateType, final Service service) {
		SimpleNavbarFragment t;
		switch (templateType) {
		case SOUND_LIST_CLASSIC:
			if(service == Service.SOUNDCLOUD)
				t = new SoundCloudListClassic(section, pSubsectionIndex);
			else
				t = new SoundPodcastListClassic(section, pSubsectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + section);
			t = new SoonAvailableFragment(section);
			break;
		}
		return t;
	}

	private static SimpleNavbarFragment createFavoritesFragment(int pSectionIndex,
			int pSubsectionIndex, TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case BOOKMARK_LIST_CLASSIC:
			t =  new BookmarkListClassic(pSectionIndex, pSubsectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
		}
		return t;
	}

	/**
	 * Live sections have one template, and the service then picks the class. LIVERADIO yields the
	 * radio fragment and LIVEPLUS the LivePlus radio fragment; any other service, including null,
	 * yields the live video fragment.
	 */
	private static SimpleNavbarFragment createLiveFragment(int pSectionIndex, TemplateType templateType, final Service service) {
		SimpleNavbarFragment t;
		switch (templateType) {
		case LIVE_LIST_CLASSIC:
			if(service == Service.LIVERADIO)
				t = new LiveRadioClassic(pSectionIndex);
			else if(service == Service.LIVEPLUS)
				t = new LivePlusRadioClassic(pSectionIndex);
			else
				t = new LiveVideoClassic(pSectionIndex);
			break;
		default:
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
			break;
		}
		return t;
	}

	/**
	 * Only the exact template string "livePlus" is recognised here, and the Properties are handed
	 * to the LivePlusRadioClassic constructor. Other strings log a warning and get the
	 * placeholder.
	 */
	private static SimpleNavbarFragment createLiveFragmentWithParams(int pSectionIndex, String templateType, Properties params) {
		SimpleNavbarFragment t;
		if (templateType.contentEquals("livePlus")){
			t = new LivePlusRadioClassic(pSectionIndex, params);
		}
		else{
			GBLog.w(TAG, "Cannot instanciate list template for section" + pSectionIndex);
			t = new SoonAvailableFragment(pSectionIndex);
		}
		return t;
	}

	/**
	 * DOWNLOADS_LIST_CLASSIC falls through into default, so every template behaves the same for
	 * downloads sections. Unlike the other builders, this path never returns SoonAvailableFragment
	 * and never logs a warning.
	 */
	private static SimpleNavbarFragment createDownloadsFragment(int pSectionIndex, TemplateType pTemplateType) {
		SimpleNavbarFragment t;
		switch (pTemplateType) {
		case DOWNLOADS_LIST_CLASSIC:
		default:
				// The not-compatible fragment is the starting value and is only replaced when the
				// device check below passes, so older devices still receive a non-null fragment.
				t = new NotCompatibleFragment(pSectionIndex);
				// The downloads list is only available from API 9 on
				if(Utils.hasGingerbread_API9())
				{
					t = new DownloadsListClassic(pSectionIndex);
				}
			break;
		}
		return t;
	}
}
