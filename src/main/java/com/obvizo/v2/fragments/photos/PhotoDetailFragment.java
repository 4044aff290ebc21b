/*
 * Shows one photo with an optional caption, and can save the shown image to the gallery on long
 * press. The section index and photo go into the argument bundle, and onCreate reads them back, so
 * a re-created fragment gets them again. The image URL is the original image when the setting
 * allows it and one exists, otherwise the photo image. The caption is the content, or the title
 * when the content is empty. A long press opens a confirmation dialog whose OK button calls
 * saveImageToGallery, which turns the current drawable into a bitmap and inserts it into
 * MediaStore.
 */
package com.obvizo.v2.fragments.photos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBPhoto;
import com.nineoldandroids.view.ViewHelper;

public class PhotoDetailFragment extends Fragment
{
    // Class vars
    static final String TAG = PhotoDetailFragment.class.getSimpleName();
    static final int ID = R.layout.photo_detail_fragment;
    public static final String SECTION_INDEX_BUNDLE = "section_index";
    private static final String PHOTO_BUNDLE = "photo";

    // Data
    private int mSectionIndex;
    private GBPhoto mPhoto;

    // UI
    private ImageView mImage;

    /**
     * A null bundle leaves both fields unchanged.
     */
    private void recoverBundle(Bundle bundle) 
    {
    	if (bundle != null)
    	{
    		mSectionIndex = bundle.getInt(SECTION_INDEX_BUNDLE);
    		mPhoto = (GBPhoto) bundle.getParcelable(PHOTO_BUNDLE);
    	}
    }
    
	public PhotoDetailFragment()
	{
	    recoverBundle(getArguments());
	}
	
	/**
	 * The values are stored only as arguments and are read back into the fields in onCreate.
	 */
	public PhotoDetailFragment(int sectionIndex, GBPhoto photo)
	{
	    Bundle args = new Bundle();
	    args.putInt(SECTION_INDEX_BUNDLE, sectionIndex);
	    args.putParcelable(PHOTO_BUNDLE, photo);
	    setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    recoverBundle(getArguments());
	}
	
	/**
	 * Replaces the shown photo without touching the arguments. It takes effect when the view is
	 * built after this call.
	 */
	public void setPhoto(GBPhoto photo)
	{
		mPhoto = photo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(ID, container, false);
		
		mImage = (ImageView) v.findViewById(R.id.photo_image);

		// mPhoto must be set by now, because every branch below reads from it.
		if (Settings.getGbsettingsuseOriginalImageIfPossible() && mPhoto.getOriginalImage() != null)
		    DataManager.instance().loadItemImage(mPhoto.getOriginalImage().getUrl(), mImage, null);
		else
		    DataManager.instance().loadItemImage(mPhoto.getPhotoImage().getUrl(), mImage, null);
		
		String content = mPhoto.getContent();
		
		// An empty content falls back to the title. If both are empty, the caption view keeps its
		// layout visibility.
		if(content == null || content.length() == 0)
			content = mPhoto.getTitle();

		if(content != null && content.length() > 0)
		{
			TextView desc = (TextView) v.findViewById(R.id.desc_text);
			desc.setVisibility(View.VISIBLE);
			desc.setText(content);
			
	        // Right-to-left sections align the caption to the right.
	        if (Settings.getGbsettingsSectionsIsrtl(mSectionIndex))
	        	desc.setGravity(Gravity.RIGHT);
	        
			// Background
	        View descBg = v.findViewById(R.id.desc_bg);
			descBg.setBackgroundColor(Settings.getGbsettingsSectionDetailTextBackgroundColor(mSectionIndex));
			// The alpha is set on the caption background view.
			ViewHelper.setAlpha(descBg, Settings.getGbsettingsSectionDetailTextBackgroundOpacity(mSectionIndex));
		}

		// The long-press save is offered only when the section enables it.
		if (Settings.getGbsettingsSectionsSaveImageEnabled(mSectionIndex))
		{
			mImage.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					showAlertDialog(getActivity());
					
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
		}
		
		return v;
	}

	private void showAlertDialog(Context context) 
	{
		// The dialog is cancelable. OK saves the image and Cancel only closes the dialog.
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setCancelable(true);
		ad.setMessage(Languages.getSavePictureInGallery());
		ad.setPositiveButton(getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				
				saveImageToGallery();
			}
		});
		ad.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		
		ad.show();
	}
	
	private void saveImageToGallery()
	{
		Bitmap bitmap = null;
		
		if(mImage.getDrawable() instanceof BitmapDrawable)
		{
			// A BitmapDrawable's bitmap is saved directly, without copying.
			bitmap = ((BitmapDrawable) mImage.getDrawable()).getBitmap();
		}
		else if(mImage.getDrawable() != null && mImage.getDrawable().getIntrinsicWidth() > 0 && mImage.getDrawable().getIntrinsicHeight() > 0)
		{
			// Draw drawable -> bitmap
			
			Drawable drawable = mImage.getDrawable();

			// Non-bitmap drawables are rendered at their intrinsic size.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.draw(canvas);
		}
		
		// Nothing is saved while the image has not arrived.
		if(bitmap == null)
			return;
		
		// The photo title becomes the gallery image title, and no description is given.
		MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, mPhoto.getTitle(), null);
	}
}
