/*
 * Adapts a CommentListActivity's comments to a list whose position 0 is the activity's own
 * first-cell view and whose later positions each show one comment. The two view types keep that
 * header from being recycled into a comment row or the reverse. Styles come from the section's
 * detail font settings and list colors, read once in the constructor. Comment cells are built only
 * when no recycled view is given and are refreshed on every getView call.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.CommentListActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBComment;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.CommentListCell;

public class CommentListClassicAdapter extends BaseAdapter {

    private boolean mIsRtl = false;
    private final CommentListActivity commentListClassic;
    private Context c;

    private Typeface mAuthorTypeface;
    private int mAuthorSize;
    private int mAuthorColor;
    private Typeface mDateTypeface;
    private int mDateSize;
    private int mDateColor;
    private Typeface mBodyTypeface;
    private int mBodySize;
    private int mBodyColor;
    private int mCellBackgroundColor;
    private int mBorderColor;
    private int mDividerColor;

    public CommentListClassicAdapter(CommentListActivity commentListClassic, Context c, int sectionIndex) {
        this.commentListClassic = commentListClassic;
        this.c = c;

        mAuthorTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(sectionIndex));
        mAuthorSize = Settings.getGbsettingsSectionDetailTitlefontSize(sectionIndex);
        mAuthorColor = Settings.getGbsettingsSectionDetailTitlefontColor(sectionIndex);
        // Date and body share the detail text font, size and color; only the author uses the
        // detail title font.
        mDateTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTextfontUrl(sectionIndex));
        mDateSize = Settings.getGbsettingsSectionDetailTextfontSize(sectionIndex);
        mDateColor = Settings.getGbsettingsSectionDetailTextfontColor(sectionIndex);
        mBodyTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTextfontUrl(sectionIndex));
        mBodySize = Settings.getGbsettingsSectionDetailTextfontSize(sectionIndex);
        mBodyColor = Settings.getGbsettingsSectionDetailTextfontColor(sectionIndex);
        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex);
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }

    @Override
    public int getCount() {
        // One more than the comment count, for the header row, so an empty comment list still
        // yields one row.
        return commentListClassic.getmListComments().size()  + 1;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed for any position, header or comment.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 is the header at position 0 and type 1 is every comment row; getViewTypeCount must
     * stay 2 to cover both.
     */
    public int getItemViewType(int position) {

        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Comment index for the row, e.g. position 1 shows comment 0. It is -1 for the header,
        // where it is not used.
        int itemPosition = position - 1;

        if ( this.getItemViewType(position) == 0) {
            // The activity's first-cell view is used directly and given full width and the navbar
            // height in pixels. That size is set only when no recycled view is passed in.
            if (convertView == null) {
                convertView = commentListClassic.mFirstCell;
                Resources res = c.getResources();
                int height = res.getDimensionPixelSize(R.dimen.navbar_height);
                convertView.setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, height));
            }
        } else {

            // The comment's index is passed to refresh along with the comment. The second border
            // flag is set only on the first comment and the fourth only on the last, and the
            // divider is hidden on the last comment.
            if (convertView == null) {
                CommentListCell clc = new CommentListCell(c);
                clc.initUI( c, mAuthorTypeface, mAuthorSize, mAuthorColor, mDateTypeface, mDateSize, mDateColor, mBodyTypeface, mBodySize, mBodyColor , mCellBackgroundColor , mDividerColor , mBorderColor ,mIsRtl );
                convertView = clc;
            }
            ((CommentListCell) convertView).refresh(commentListClassic.getmListComments().get(itemPosition),itemPosition);
            ((CommentListCell) convertView).showBorders(true,itemPosition == 0 ,true,itemPosition == (commentListClassic.getmListComments().size() - 1) );
            ((CommentListCell) convertView).showDivider(itemPosition !=  (commentListClassic.getmListComments().size() - 1) );

        }

        return convertView;
    }

}
