/*
 * Lets the user pick a city and returns it to the caller through setResult with a "cityName"
 * extra, then finishes. Choices come from three places: the located city on the button, two grids
 * of fixed latest and popular names, and a full alphabetical list. The full list comes from the
 * SharedPrefHelper cache or, when that is empty, from the network. The network response is then
 * cached as raw text for the next visit. updateUI builds sourceDataList and the SortAdapter, which
 * the search box and the side letter bar then use. Both of those listeners ignore input until that
 * has happened.
 */
package com.brameria.tasktree.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.framework.bean.DataHull;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.spfs.SharedPrefHelper;
import com.brameria.tasktree.main.adapter.LatestCityAdapter;
import com.brameria.tasktree.main.adapter.PopularCityAdapter;
import com.brameria.tasktree.main.bean.CityBean;
import com.brameria.tasktree.main.city.PinyinComparator;
import com.brameria.tasktree.main.city.SideBar;
import com.brameria.tasktree.main.city.SortAdapter;
import com.brameria.tasktree.main.city.SortModel;
import com.brameria.tasktree.main.parser.CharacterParser;
import com.brameria.tasktree.main.parser.CityParser;
import com.brameria.tasktree.widget.ClearEditText;
import com.brameria.tasktree.widget.MyGridView;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 选择城市页面
 */
public class CityListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener
{
    @ViewInject(R.id.mTitleBar)
    MyTitleBar mTitleBar;
    private CharacterParser characterParser;// 汉字转化拼音类
    private List<SortModel> sourceDataList;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    private ListView sortListView;
    private PinyinComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类
    @ViewInject(R.id.bt_location_city)
    Button bt_location_city;
    private MyGridView gv_latest_city;
    private MyGridView gv_popular_city;
    private LatestCityAdapter latest_adapter;
    private PopularCityAdapter popular_adapter;

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_citylist);
        ViewUtils.inject(this);
    }

    @Override
    public void initView()
    {
        mTitleBar.setTitle("选择城市");// 设置title
        mTitleBar.setLeftBack(this);
        characterParser = CharacterParser.getInstance();// 实例化汉字转拼音类
        pinyinComparator = new PinyinComparator();// 实例化根据拼音来排列ListView里面的类
        sideBar = (SideBar) findViewById(R.id.sideBar);// 自定义控件，右边字母索引框
        dialog = (TextView) findViewById(R.id.dialog);// 悬浮在中间的字母提示框
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit); // 编辑框
        sortListView = (ListView) findViewById(R.id.country_lvcountry);// 城市列表显示框
        // This header takes position 0 of sortListView, so city rows start at 1. onItemClick skips
        // position 0, and the letter bar adds 1 to adapter positions.
        sortListView.addHeaderView(getLayoutInflater().inflate(
                R.layout.listview_header, null));

        gv_latest_city = (MyGridView) findViewById(R.id.gv_latest_city);
        gv_popular_city = (MyGridView) findViewById(R.id.gv_popular_city);
        sideBar.setTextView(dialog);
        // The button shows the city held by SoftApplication, and tapping it returns that text
        // unchanged.
        bt_location_city.setText(SoftApplication.softApplication
                .getLocationCity());
        initLatestCity();
        initPopularCity();
        initListener();
        // The grids are filled before initData, so they show even while the full list still has to
        // be downloaded.
        getLatestCity();
        getPopularCity();
        initData();
    }

    @OnClick(R.id.bt_location_city)
    public void getLocationCity(View v)
    {
        // Unlike the grid picks, no "市" suffix is added here and no cityId is sent.
        String cityName = bt_location_city.getText().toString().trim();
        Intent it = new Intent();
        it.putExtra("cityName", cityName);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    private void initPopularCity()
    {
        popular_adapter = new PopularCityAdapter(this);
        gv_popular_city.setAdapter(popular_adapter);
        gv_popular_city.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                String cityName = (String) parent.getAdapter().getItem(position);
                Intent it = new Intent();
                // The name is returned with "市" appended and without a cityId; e.g. tapping 上海
                // returns 上海市.
                it.putExtra("cityName", cityName + "市");
                setResult(Activity.RESULT_OK, it);
                finish();
            }

        });
    }

    private void initLatestCity()
    {
        latest_adapter = new LatestCityAdapter(this);
        gv_latest_city.setAdapter(latest_adapter);
        gv_latest_city.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                String cityName = (String) parent.getAdapter().getItem(position);
                Intent it = new Intent();
                // Same handling as the popular grid: tapping 郑州 returns 郑州市, with no cityId.
                it.putExtra("cityName", cityName + "市");
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        });
    }

    private void initListener()
    {
        sortListView.setOnItemClickListener(this);// 设置ListView监听
        mClearEditText.addTextChangedListener(new TextWatcher()// 给编辑框设置文本监听
                {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count)
                    {
                        // Filtering runs on every keystroke and always starts again from the whole
                        // source list.
                        filterData(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                    }

                });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() // 设置字母索引监听
                {

                    @Override
                    public void onTouchingLetterChanged(String s)
                    {
                        // Until the city list is there, there is nothing to jump to.
                        if (adapter == null)
                        {
                            return;
                        }
                        // getPositionForSection gives the first adapter row for the letter, or -1
                        // when no city has it; the +1 skips the header row.
                        int position = adapter.getPositionForSection(s
                                .charAt(0));
                        if (position != -1)
                        {
                            sortListView.setSelection(position + 1);
                        }
                    }
                });
    }

    private void initData()
    {
        CityBean pBean = SharedPrefHelper.getInstance().getCityList();
        // A cached list is used only when it holds at least one city; otherwise the list is
        // requested from the network.
        if (null != pBean && null != pBean.cityList && pBean.cityList.size() > 0)
        {
            updateUI(pBean.cityList);
        } else
        {
            getCityList();
        }

    }

    private void getCityList()
    {
        Request request = RequestMaker.getInstance().getCityList();
        SoftApplication.softApplication.requestNetWork(request,
                new OnCompleteListener<CityBean>(this)
                {

                    @Override
                    public void onSucess(CityBean result, String resultString)
                    {
                        // The raw response text is cached, not the parsed object, and initData
                        // reads it back through getCityList on later visits.
                        SharedPrefHelper.getInstance().setCityList(
                                resultString);
                        updateUI(result.cityList);

                    }

                    @Override
                    public void onCompleted(DataHull<CityBean> result)
                    {
                        super.onCompleted(result);
                    }

                }, new CityParser());
    }

    protected void updateUI(List<CityBean> regions)
    {
        if (null != regions && regions.size() != 0)
        {
            // Entries whose city is 海外 are removed from the passed-in list itself. Going through
            // the iterator lets the loop continue after a removal.
            for (Iterator<CityBean> sListIterator = regions.iterator(); sListIterator
                    .hasNext();)
            {
                CityBean bean = sListIterator.next();
                if (bean.city.equals("海外"))
                {
                    sListIterator.remove();

                }
            }
            // A null or empty list leaves sourceDataList and adapter null, which keeps the search
            // and letter-bar listeners inactive.
            sourceDataList = filledData(regions);
            // Sorting before the adapter is built makes row order follow the section letters that
            // the side bar looks up.
            Collections.sort(sourceDataList, pinyinComparator);// 根据a-z进行排序源数据
            // 设置数据
            adapter = new SortAdapter(this, sourceDataList);
            sortListView.setAdapter(adapter);
        }
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<CityBean> data)
    {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < data.size(); i++)
        {
            SortModel sortModel = new SortModel();
            sortModel.setName(data.get(i).city);
            sortModel.setCityId(data.get(i).f_regionid);
            // The whole py value must be exactly one capital letter A–Z to become the section: "B"
            // gives section B, while "b" or "BJ" fall into "#".
            String sortString = data.get(i).py;
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]"))
            {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else
            {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr)
    {
        // Until the city list is there, there is nothing to filter.
        if (sourceDataList == null)
        {
            return;
        }
        List<SortModel> filterDataList = new ArrayList<SortModel>();

        // An empty query reuses the source list object itself, so the sort below reorders
        // sourceDataList in place.
        if (TextUtils.isEmpty(filterStr))
        {
            filterDataList = sourceDataList;
        } else
        {
            filterDataList.clear();
            for (SortModel sortModel : sourceDataList)
            {
                String name = sortModel.getName();
                // A city matches if the query appears anywhere in its name, or if the
                // characterParser.getSelling form of the name starts with it; e.g. typing 京
                // matches 北京 by name.
                if (name.indexOf(filterStr) != -1
                        || characterParser.getSelling(name).startsWith(
                                filterStr))
                {
                    filterDataList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDataList, pinyinComparator);
        // The existing adapter is given the filtered rows in pinyin order rather than being
        // replaced.
        adapter.updateListView(filterDataList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // Position 0 is the header view, which holds no SortModel.
        if (position != 0)
        {
            SortModel model = (SortModel) parent.getAdapter().getItem(position);

            Intent it = new Intent();
            // Only picks from the full list carry a cityId alongside the name.
            it.putExtra("cityName", model.name);
            it.putExtra("cityId", model.cityId);
            setResult(Activity.RESULT_OK, it);
            finish();
        }
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus)
    {
    }

    private void getLatestCity()
    {
        // The latest cities are a fixed pair set in code.
        String[] arr =
        { "郑州", "北京" };
        latest_adapter.setList(arr);
        latest_adapter.notifyDataSetChanged();
    }

    private void getPopularCity()
    {
        String[] arr =
        { "上海", "北京", "广州", "深圳", "武汉", "天津", "西安", "南京", "杭州" };
        popular_adapter.setList(arr);
        popular_adapter.notifyDataSetChanged();
    }
}
