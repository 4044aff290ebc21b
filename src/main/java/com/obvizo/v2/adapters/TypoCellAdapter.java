/*
 * Lists every configured section as one title row, styled with the root typo font settings. The
 * section count and font are read once in the constructor. Each getView fills a row's title text
 * and background colour from that section's settings by position.
 */
package com.obvizo.v2.adapters;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;

public class TypoCellAdapter extends BaseAdapter {
    private static final int ID = R.layout.typo_cell;
    private int sectionCount;
    private Typeface titleTypeface;
    private int titleSize;
    private int titleColor;

    /**
     * Keeps the title view in the row's tag so recycled rows skip findViewById.
     */
    private static class TypoViewHolder {
        public TextView mSectionTitle;
    }

    public TypoCellAdapter() {
        // The row count is fixed at construction, so sections added afterwards only appear in a
        // new adapter.
        sectionCount = Settings.getGbsettingsSectionsCount();

        titleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsRootTypoTextfontUrl());
        titleSize = Settings.getGbsettingsRootTypoTextfontSize();
        titleColor = Settings.getGbsettingsRootTypoTextfontColor();
    }

    @Override
    public int getCount() {
        return sectionCount;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0 and no item object, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypoViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ID, null);

            holder = new TypoViewHolder();
            holder.mSectionTitle = (TextView) convertView.findViewById(R.id.section_title);

            // Right alignment is set only when a row is first inflated; recycled rows keep it.
            if (Settings.getGbsettingsRootTypoIsrtl()) {
                ((RelativeLayout)convertView.findViewById(R.id.typo_cell)).setGravity(Gravity.RIGHT);
            }

            convertView.setTag(holder);
        } else {
            holder = (TypoViewHolder) convertView.getTag();
        }

        // Text, background and font are set on every bind, because a recycled row may still carry
        // another section's values.
        holder.mSectionTitle.setText(Settings.getGbsettingsSectionsTitle(position));
        holder.mSectionTitle.setBackgroundColor(Settings.getGbsettingsRootTypoSectionparamsColor(position));
        holder.mSectionTitle.setTypeface(titleTypeface);
        holder.mSectionTitle.setTextSize(titleSize);
        holder.mSectionTitle.setTextColor(titleColor);

        return convertView;
    }
}
