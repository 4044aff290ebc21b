package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractToolbar extends RelativeLayout  {
	private static final String TAG = AbstractToolbar.class.getSimpleName();

	/**
	 * Receives the item whose button was tapped; the item's type tells the buttons apart.
	 */
	public interface CommonToolbarListener {
	    void notifyToolbarButtonClicked(CommonToolbarItem item);
	}
	
	protected CommonToolbarListener mListener;
	protected List<CommonToolbarItem> itemsList = new ArrayList<CommonToolbarItem>();
	protected NumericBadge mCommentsNum;
	protected NumericBadge mLikesNum;
	
	public AbstractToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbstractToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractToolbar(Context context) {
		super(context);
	}

	public void setListener(CommonToolbarListener l)
	{
		mListener = l;
	}

	/**
	 * Only the first FAVORITE item is updated; any later FAVORITE items keep their state.
	 */
	public void setFavoriteSelected(boolean isSelected) {
        for(CommonToolbarItem i : itemsList)
        {
            if (i.getType() == CommonToolbarItem.ItemType.FAVORITE)
            {
                i.setSelected(isSelected);
                break;
            }
        }
    }


    /**
     * Every COMMENT item is updated, and its badge count is set even when the button ends up
     * hidden or disabled.
     */
    public void showCommentButton(boolean showButton, boolean isToolbarUp, int numComments) {
        for (CommonToolbarItem i : itemsList) {
            if (i.getType() == CommonToolbarItem.ItemType.COMMENT) {
                i.setBadgeNumber(numComments);

                //If the toolbar is down, set its visibility invisible or visible depending of the parameter showButton
                //If the toolbar is up, set is enable or disable
                if(!isToolbarUp){
                	if(!showButton)i.setVisibility(View.INVISIBLE);
                	else i.setVisibility(View.VISIBLE);
                }else{
                	i.setEnabled(showButton);
                }
            }
        }
    }

    /**
     * GONE frees the button's layout space, whereas INVISIBLE in showCommentButton keeps it.
     */
    public void showCommentButtonUsingVisibilityGone(boolean showButton, int numComments) {
        for (CommonToolbarItem i : itemsList) {
            if (i.getType() == CommonToolbarItem.ItemType.COMMENT) {
                i.setBadgeNumber(numComments);
                if(!showButton)i.setVisibility(View.GONE);
                else i.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
	 * Returns true if like button is visible.
	 */
	public boolean isLikeButtonVisible() {
		// The result only says whether a LIKE item exists in itemsList; the item's own visibility
		// is not checked.
		for (CommonToolbarItem i : itemsList) {
			if (i.getType() == CommonToolbarItem.ItemType.LIKE) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Refresh the UI of the like button, changing the number of likes and the color if the item is liked or not.
	 */
	public void refreshLikeButton(boolean isLiked,int nbLikes) {
		// With no LIKE item this does nothing. Every LIKE item gets the same state and count.
		for (CommonToolbarItem i : itemsList) {
			if (i.getType() == CommonToolbarItem.ItemType.LIKE) {
				i.setSelected(isLiked);
				i.setBadgeNumber(nbLikes);
			}
		}
	}
}
