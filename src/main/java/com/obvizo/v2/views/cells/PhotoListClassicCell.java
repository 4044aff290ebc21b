package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;

import java.util.List;

/**
 * Grid row of up to four square photo thumbnails. A tap on a thumbnail reports its index in the
 * whole photo list (rowIndex * 4 + column).
 */
public class PhotoListClassicCell extends CommonCell {

	private static final int ID = R.layout.photo_list_classic_cell;
	private static final int[] PHOTO_IDS = { R.id.photo_1, R.id.photo_2, R.id.photo_3, R.id.photo_4 };

	/**
	 * Receives the index of the tapped photo in the list.
	 */
	public interface PhotoClickListener {
		void onClickPhoto(int index);
	}

	/**
	 * One view per entry of PHOTO_IDS; the column index in that array is the photo's place in the
	 * row.
	 */
	private ImageView[] mPhotos = new ImageView[PHOTO_IDS.length];
	private PhotoClickListener mListener;
	private int mRowIndex;

	public PhotoListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public PhotoListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public void initUI(Context c, PhotoClickListener listener, int backgroundColor, int borderColor) {
		super.initUI(c, borderColor, SettingsConstants.SeparatorType.PLAIN, 0);
		showDivider(false);
		setBackgroundColor(backgroundColor);
		mListener = listener;

		// Square thumbnails: a quarter of the screen width, less the spacings.
		int spacing = getResources().getDimensionPixelOffset(R.dimen.photo_listclassic_spacing);
		// Integer division drops the remainder. For example, width 1080 and spacing 8 give (1080 -
		// 8 * 5) / 4 = 1040 / 4 = 260 px.
		int size = (getResources().getDisplayMetrics().widthPixels - spacing * (PHOTO_IDS.length + 1)) / PHOTO_IDS.length;
		for (int i = 0; i < PHOTO_IDS.length; i++) {
			// Each listener keeps its own column.
			final int column = i;
			mPhotos[i] = (ImageView) findViewById(PHOTO_IDS[i]);
			ViewGroup.LayoutParams params = mPhotos[i].getLayoutParams();
			// Only the height is set; the width comes from the layout.
			params.height = size;
			mPhotos[i].setLayoutParams(params);
			mPhotos[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mRowIndex is read at tap time, so a reused cell reports the row of its last
					// refresh. For example, row 2, column 3 gives 2 * 4 + 3 = 11.
					if (mListener != null)
						mListener.onClickPhoto(mRowIndex * PHOTO_IDS.length + column);
				}
			});
		}
	}

	/**
	 * Shows the given photos (at most four) of row rowIndex; the unused places stay empty.
	 */
	public void refresh(List<GBItem> photos, Bitmap defaultIcon, int rowIndex) {
		// photos must not be null. Items after the fourth are ignored.
		mRowIndex = rowIndex;
		for (int i = 0; i < PHOTO_IDS.length; i++) {
			if (i < photos.size()) {
				GBItem item = photos.get(i);
				String url = item.getThumbnail();
				// A photo without a thumbnail URL falls back to its full image URL.
				if ((url == null || url.length() == 0) && item instanceof GBPhoto && ((GBPhoto) item).getPhotoImage() != null)
					url = ((GBPhoto) item).getPhotoImage().getUrl();
				mPhotos[i].setVisibility(View.VISIBLE);
				DataManager.instance().loadItemImage(url, mPhotos[i], defaultIcon);
			} else {
				// The drawable is cleared so that a reused cell does not keep an earlier picture
				// in an empty place.
				mPhotos[i].setImageDrawable(null);
				// INVISIBLE, not GONE: the place keeps its space, so the filled thumbnails stay in
				// their columns.
				mPhotos[i].setVisibility(View.INVISIBLE);
			}
		}
	}
}
