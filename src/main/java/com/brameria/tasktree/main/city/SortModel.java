/*
 * Plain holder for one city row. PinyinComparator and SortAdapter both read sortLetters through
 * equals and charAt(0), so it must be set, and not empty, before the row is sorted or shown.
 */
package com.brameria.tasktree.main.city;

/**
 * 城市列表的一行：城市名、城市 id 与排序用的首字母（A-Z 或 #）。
 */
public class SortModel
{
    public String name;
    public String cityId;
    private String sortLetters;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

    public String getSortLetters()
    {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters)
    {
        this.sortLetters = sortLetters;
    }
}
