/*
 * A city picker screen. initData builds a long city list and a search list, loads all cities on a
 * background executor, and requests location permission. CityLoadTask fills allCities and cityList
 * and posts cityListData, and onCityListChange then rebuilds the sidebar letter index and
 * refreshes the long list. Typing filters allCities into searchResults, which a second
 * RecyclerView shows over the long list. Leaving through the back button posts an unchosen
 * ChooseCityData, and any chosen ChooseCityData closes the screen.
 */
package com.bratetix.commonapp.module.city.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.city.activity.adapter.CityListAdapter;
import com.bratetix.commonapp.module.city.activity.adapter.CitySearchAdapter;
import com.bratetix.commonapp.module.city.db.table.CityAllTable;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.recyclerview.LinearLayoutManager;
import lib.recyclerview.quickguide.QuickSideBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 城市选择
 */
public class CityChooseActivity extends BaseTitleActivity implements BaseActivity2 {


    private ImageView backButton;
    EditText searchEdit;
    private MyRecyclerView cityRecycler;
    MyRecyclerView searchRecycler;
    private QuickSideBarView sideBar;

    /**
     * Maps each sidebar label to the first position in cityList that uses it, in list order.
     */
    private LinkedHashMap<String, Integer> letterIndex;
    private CityListAdapter cityAdapter;
    private CitySearchAdapter searchAdapter;

    /**
     * The adapter keeps this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<CityAllTable> searchResults;     // 检索结果
    ArrayList<CityAllTable> cityList;                 // 城市长列表
    ArrayList<CityAllTable> allCities;                // 全部城市

    private RxPermissions rxPermissions;

    private ExecutorService executor; // 读取城市数据
    private String locationLabel;
    private String locationCode;
    private String locationName;

    private void initAdapters() {
        cityList = new ArrayList<>();
        allCities = new ArrayList<>();

        cityAdapter = new CityListAdapter(this, cityList);
        cityAdapter.setLocationTitle(locationLabel);
        cityAdapter.setDefaultCity("0", getResources().getString(R.string.default_location_name));
        cityAdapter.setLocationCity(locationCode, locationName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        cityRecycler.setLayoutManager(layoutManager);
        cityRecycler.setAdapter(cityAdapter);

        searchResults = new ArrayList<>();
        searchAdapter = new CitySearchAdapter(this, searchResults);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
        searchRecycler.setLayoutManager(searchLayoutManager);
        searchRecycler.setAdapter(searchAdapter);
    }

    private void loadCities() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new CityLoadTask(this));
    }

    /**
     * Called from the loader thread before the lists are filled.
     */
    void sortCities(ArrayList<CityAllTable> cities) {
        Collections.sort(cities, new PinyinComparator());
    }


    final void resetLocation() {
        // Falls back to the same code and name pair used as the adapter's default city.
        locationCode = "0";
        locationName = getResources().getString(R.string.default_location_name);
    }

    private void buildLetterIndex() {
        letterIndex = new LinkedHashMap<>();
        int i = 0;
        for (CityAllTable city : cityList) {
            // Position 0 is the placeholder row added by CityLoadTask, so it takes the location
            // label, not a pinyin initial. For example, rows placeholder, a…, b…, b… give {label:
            // 0, A: 1, B: 2}.
            String pinyin = i == 0 ? locationLabel : city.pinyin.substring(0, 1).toUpperCase();
            // Only the first row for each initial is recorded, which points the sidebar at the
            // start of each group.
            if (!letterIndex.containsKey(pinyin)) {
                letterIndex.put(pinyin, i);
            }
            i++;
        }
        sideBar.setLetters(letterIndex);
    }

    private void requestLocationPermission() {
        if (this.rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        this.rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new LocationPermissionObserver(this));
    }

    final void filterCities(String keywords) {
        ArrayList<CityAllTable> filtered = new ArrayList<>();
        for (CityAllTable city : this.allCities) {
            try {
                // Pinyin matches ignore case, but name matches are case-sensitive substrings. A
                // city that throws, such as one with a null field, is skipped.
                if ((city.pinyin.toLowerCase().contains(keywords.toLowerCase())) || (city.name.contains(keywords))) {
                    filtered.add(city);
                }
            } catch (Exception e) {
            }
        }
        searchResults.clear();
        searchResults.addAll(filtered);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchEdit = (EditText) findViewById(R.id.et_search);
        cityRecycler = (MyRecyclerView) findViewById(R.id.rv_citys);
        searchRecycler = (MyRecyclerView) findViewById(R.id.rv_search);
        sideBar = findViewById(R.id.qsb_sidebar);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_citychoose);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            ChooseCityData chooseCityData = new ChooseCityData();
            chooseCityData.isChoosed = false;
            EventBus.getDefault().post(chooseCityData);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChooseResult(ChooseCityData data) {
        if (data.isChoosed) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityListChange(CityListData data) {
        buildLetterIndex();
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate so that the subscriber exists before anything
        // the base class runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (this.executor != null) {
            // shutdownNow also interrupts a load still running after the screen is gone.
            this.executor.shutdown();
            this.executor.shutdownNow();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.locationLabel = getResources().getString(R.string.CityChoose_txt_dingwei);
        this.initAdapters();
        this.loadCities();
        this.requestLocationPermission();
    }

    /**
     * The single event object that CityLoadTask posts when loading ends.
     */
    CityListData cityListData = new CityListData();

    private class PinyinComparator implements Comparator<CityAllTable> {  // 按拼音首字母排序

        @Override
        public int compare(CityAllTable city1, CityAllTable city2) {
            // Only the first pinyin character is compared, case-sensitively. Collections.sort is
            // stable, so cities with the same initial keep their query order.
            String pinyin1 = city1.pinyin.substring(0, 1);
            String pinyin2 = city2.pinyin.substring(0, 1);
            return pinyin1.compareTo(pinyin2);
        }

    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced so callers can navigate without extras.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, CityChooseActivity.class);
        activity.startActivity(intent);
    }
}
