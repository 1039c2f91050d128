/*
 * List adapter over SortModel rows, which must already be grouped by sort letter (for example,
 * sorted with PinyinComparator) for the headers to come out right. getView takes a row's
 * first-letter char from getSectionForPosition and the first row carrying that char from
 * getPositionForSection. The letter header is shown only where the two positions match.
 */
package com.brameria.tasktree.main.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.tasktree.R;

import java.util.List;

/**
 * 按首字母分组的城市列表，每组第一行上方显示该字母。
 */
public class SortAdapter extends BaseAdapter
{
    private List<SortModel> list;
    private LayoutInflater inflater;

    public SortAdapter(Context mContext, List<SortModel> list)
    {
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    /**
     * 换成新的（已排序的）数据并刷新列表
     */
    public void updateListView(List<SortModel> list)
    {
        // The given list is kept as it is, not copied, so later changes to it show on the next
        // refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public SortModel getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_city, parent, false);
        }
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        SortModel model = list.get(position);
        // The letter header shows only on the first row of its letter.
        if (position == getPositionForSection(getSectionForPosition(position)))
        {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(model.getSortLetters());
        } else
        {
            catalog.setVisibility(View.GONE);
        }
        title.setText(model.getName());
        return convertView;
    }

    /**
     * @return 该行首字母的 char 值
     */
    public int getSectionForPosition(int position)
    {
        // Only the first char counts, so "B" gives 66. Every row needs a non-empty sortLetters.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * @param section 首字母的 char 值，如 'B'
     * @return 第一个以该字母开头的行，没有则 -1
     */
    public int getPositionForSection(int section)
    {
        // This is a linear scan from the top, so rows [A, B, B] with section 'B' return 1. It runs
        // once for every row that is drawn.
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).getSortLetters().charAt(0) == section)
            {
                return i;
            }
        }
        return -1;
    }
}
