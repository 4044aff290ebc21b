/*
 * Shows one comment as a header with a number, the author and the date, above a body placed on a
 * recolored nine-patch background. initUI runs once to look up the four texts and style them from
 * the given typefaces, sizes and colors. refresh then fills them from one comment and the position
 * the caller supplies.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBComment;
import com.obvizo.v2.utils.UiUtils;

/**
 * CommentListCell
 * 
 * Screen | List | Comment
 * 
 */
public class CommentListCell extends CommonCell {

	private static final int ID = R.layout.comment_list_cell;

	private TextView mNum;
	private TextView mAuthor;
	private TextView mDate;
	private TextView mBody;

	public CommentListCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, vg, true);
	}

	public CommentListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, vg, true);
	}

	public CommentListCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, vg, true);
	}

	/**
	 * Init UI
	 * 
	 * @param c
	 */
	public void initUI(Context c, Typeface authorTypeface, int authorSize, int authorColor, Typeface dateTypeface, int dateSize, int dateColor, Typeface textTypeface, int textSize, int textColor,
			int backgroundGeneralColor, int backgroundCommentColor, int borderColor, boolean isRTL) {
		// The base cell always gets a PLAIN separator with color 0, so separator settings do not
		// apply to comments.
		super.initUI(c, borderColor, SettingsConstants.SeparatorType.PLAIN, 0);

		addCommonPadding();

		mNum = (TextView) findViewById(R.id.comment_num);
		mAuthor = (TextView) findViewById(R.id.comment_author);
		mDate = (TextView) findViewById(R.id.comment_date);
		mBody = (TextView) findViewById(R.id.comment_body);

		setBackgroundColor(backgroundGeneralColor);

		// Number
		mNum.setTextColor(authorColor);
		mNum.setTypeface(authorTypeface);
		mNum.setTextSize(authorSize);
		
		// Author
		mAuthor.setTextColor(authorColor);
		mAuthor.setTypeface(authorTypeface);
		mAuthor.setTextSize(authorSize);
		
		// Date
		mDate.setTextColor(dateColor);
		mDate.setTypeface(dateTypeface);
		mDate.setTextSize(dateSize);

		// Text
		mBody.setTextColor(textColor);
		mBody.setTypeface(textTypeface);
		mBody.setTextSize(textSize);

		// For RTL, only the header container and the body are right-aligned; the number, author
		// and date move as one group inside the header.
		if (isRTL) {
			LinearLayout header = (LinearLayout) findViewById(R.id.comment_header_container);
			header.setGravity(Gravity.RIGHT);
			mBody.setGravity(Gravity.RIGHT);
		}
		
		// The block_arrow bitmap becomes a nine-patch recolored with backgroundCommentColor, so
		// the body's background stretches with the text. setBackgroundDrawable is the older form
		// of setBackground.
		Bitmap patch = DataManager.instance().getBitmapFromResources(R.drawable.block_arrow);
		mBody.setBackgroundDrawable(UiUtils.getNinePatchColored(patch, backgroundCommentColor));

	}

	/**
	 * 
	 * @param comment
	 * @param position
	 */
	public void refresh(GBComment comment, int position) {
		// The position is printed exactly as given, so the caller decides whether counting starts
		// at 0 or 1. For example, 3 prints "3. ".
		mNum.setText(String.format("%d. ", position));			
		// The trailing space keeps the author apart from the date that follows in the header.
		mAuthor.setText(comment.getAuthor()+" ");
		mDate.setText(comment.getFormattedDate());
		mBody.setText(comment.getContent());
	}


}
