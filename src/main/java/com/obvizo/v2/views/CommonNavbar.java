/*
 * Builds a per-section navigation bar from a layout that each constructor inflates into itself.
 * initUI then fills it from Settings values looked up by section index: a background drawable with
 * an optional type overlay, a styled text title or a title image, and an optional transparency
 * effect. Because initUI is where the child views are found and stored, it must run before the
 * button, toolbar and title methods, or those methods hit null fields. Button containers receive
 * views that callers add later. The bar consumes every touch that reaches it.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.nineoldandroids.view.ViewHelper;

public class CommonNavbar extends RelativeLayout {

    private static final String TAG = CommonNavbar.class.getSimpleName();
	private static final int ID = R.layout.common_navbar;
    
    /**
     * This field is public and is overwritten by each setNavbarEffect call, including the one at
     * the end of initUI.
     */
    public SettingsConstants.NavbarEffect mNavbarEffect = SettingsConstants.NavbarEffect.NONE;
    
    private ImageView mBackground;
    private ImageView mTitleImage;
    private TextView mTitle;
	private LinearLayout mButtonsLeftContainer;
	private LinearLayout mButtonsRightContainer;
	
    public CommonNavbar(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public CommonNavbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public CommonNavbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	/**
	 * Delegates with CategoryTemplate.NONE for callers that have no category template.
	 */
	public void initUI(Context context, int sectionIndex, int sectionId){
	    initUI(context,sectionIndex,sectionId,SettingsConstants.CategoryTemplate.NONE);
	}
	
	public void initUI(Context context, int sectionIndex, int sectionId,SettingsConstants.CategoryTemplate pCategoryTemplate){
		
        // Input the background
		mBackground = (ImageView) findViewById(R.id.template_navbar_banner);
		
		// These lookups must come before any use of the title, title image or button containers.
		mTitle = (TextView) findViewById(R.id.template_navbar_title);
		mTitleImage = (ImageView) findViewById(R.id.template_navbar_title_image);
		mButtonsLeftContainer = (LinearLayout) findViewById(R.id.template_navbar_buttons_left);
		mButtonsRightContainer = (LinearLayout) findViewById(R.id.template_navbar_buttons_right);		
		
		
        SettingsConstants.NavbarType type = Settings.getGbsettingsSectionsNavbarType(sectionIndex);
        int bgColor = Settings.getGbsettingsSectionsNavbarBackgroundcolor(sectionIndex);
        String bgImage ;
        // When the effect-background field exists, the section's effect image is loaded through
        // the resizing helper. Otherwise the plain navbar background image is used. In both cases
        // the section background colour is passed along with the URL.
        if (Settings.getGbsettingsNavbarEffectbackgroundimageImageUrlFieldExists()) {
			bgImage = Settings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionIndex);
			mBackground.setBackgroundDrawable(DataManager.getDefaultDrawableRecized(bgImage, bgColor, 0, 40,640,88));
		} else {
			bgImage = Settings.getGbsettingsSectionsNavbarBackgroundimageImageUrl(sectionIndex);
			mBackground.setBackgroundDrawable(DataManager.getDefaultDrawable(bgImage, bgColor));
		}
        
        
		// The type picks an image drawn over the background drawable set above; any other type
		// leaves the image content untouched.
		switch (type) {
		case APPLE:
		    mBackground.setImageResource(R.drawable.navbartypeapple_retina);
		    break;
		case LINEAR:
			mBackground.setImageResource(R.drawable.navbartypelinear_retina);
		    break;
		case RADIAL:
			mBackground.setImageResource(R.drawable.navbartyperadial_retina);
		    break;
		default:
		    break;
		}
		
		// Title, depending of the settings title image (if there is one or not)
		String urlTitleImage = Settings.getGbsettingsSectionsNavbarTitleimageImageUrl(sectionIndex);
		// A null or empty title-image URL switches to the text title; otherwise the text is hidden
		// and the image is shown. INVISIBLE keeps each hidden view's space in the layout.
		if (urlTitleImage == null || "".equals(urlTitleImage)) {
			mTitle.setVisibility(View.VISIBLE);
			mTitleImage.setVisibility(View.INVISIBLE);

			int titleColor = Settings.getGbsettingsSectionsNavbarTitlefontColor(sectionIndex);
			String fontUrl = Settings.getGbsettingsSectionsNavbarTitlefontUrl(sectionIndex);
			int fontSize = Settings.getGbsettingsSectionsNavbarTitlefontSize(sectionIndex);
			int fontShadowColor = Settings.getGbsettingsSectionsNavbarTitlefontShadowColor(sectionIndex);
			float fontOrientationLeft = Settings.getGbsettingsSectionsNavbarTitlefontShadowOrientationleft(sectionIndex);
			float fontOrientationTop = Settings.getGbsettingsSectionsNavbarTitlefontShadowOrientationtop(sectionIndex);
			float fontShadowSize = Settings.getGbsettingsSectionsNavbarTitlefontShadowSize(sectionIndex);		
			
			mTitle.setTypeface(DataManager.instance().getTypeface(fontUrl));
			mTitle.setTextColor(titleColor);
			mTitle.setTextSize(fontSize);
			mTitle.setShadowLayer(fontShadowSize, fontOrientationLeft, fontOrientationTop, fontShadowColor);
			
			String title;
			// A subsection title is used only if the section's categories template is LIST,
			// subsections are enabled and a real sectionId is given; -1 falls back to the navbar
			// title.
			if(Settings.getGbsettingsSectionsCategoriesTemplate(sectionIndex) == SettingsConstants.CategoryTemplate.LIST  && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionIndex) && sectionId != -1){
				title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionIndex,sectionId);
			}else title = Settings.getGbsettingsSectionsNavbarTitle(sectionIndex);
			
			mTitle.setText(title);
		}
		else {
			mTitle.setVisibility(View.INVISIBLE);
			mTitleImage.setVisibility(View.VISIBLE);
			mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(urlTitleImage));
		}
		
		// This runs last, so the opacity applies to the background view that was configured above.
		setNavbarEffect(Settings.getGbsettingsSectionsNavbarEffect(sectionIndex),sectionIndex) ;

	}
	
	/**
	 * Buttons are appended, so they show in the order they were added. Nothing here removes
	 * right-hand buttons.
	 */
	public void addRightButton(CommonNavbarButton b, OnClickListener clickListener) {
		mButtonsRightContainer.addView(b);
		b.setOnClickListener(clickListener);
	}
	
	public void addLeftButton(CommonNavbarButton b, OnClickListener clickListener) {
		mButtonsLeftContainer.addView(b);
		b.setOnClickListener(clickListener);
	}
	
	public void removeLeftButtons() {
		mButtonsLeftContainer.removeAllViews();
	}
	
	/**
	 * GONE, unlike INVISIBLE, frees the title's space for the toolbar that is added to the right
	 * container.
	 */
	public void addToolbar(AbstractToolbar toolbar, boolean showTitleText, boolean showTitleImage) {
		mTitle.setVisibility(showTitleText?View.VISIBLE:View.GONE);
		mTitleImage.setVisibility(showTitleImage?View.VISIBLE:View.GONE);
		mButtonsRightContainer.addView(toolbar);
	}
	
	public TextView getTitle() {
		return this.mTitle;
	}
	
	public ImageView getTitleImage() {
		return this.mTitleImage;
	}

	/**
	 * Returning true marks every touch that reaches the bar as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Block the touch events, that the list is not moving when touching and moving the navbar
		return true;
	}
	
	/**
	 * Only TRANSPARENT changes anything, by setting the background view's alpha to the section
	 * opacity through ViewHelper. Other effects leave the current alpha as it is.
	 */
	public void setNavbarEffect(SettingsConstants.NavbarEffect newNavbarEffect, int sectionIndex) {
		this.mNavbarEffect = newNavbarEffect;
		
		switch (newNavbarEffect) {
		case TRANSPARENT:
			float opacity = Settings.getGbsettingsSectionsNavbarOpacity(sectionIndex);
			ViewHelper.setAlpha(mBackground, opacity);
						
			break;
		default:
			break;
		}
	}
	
}
