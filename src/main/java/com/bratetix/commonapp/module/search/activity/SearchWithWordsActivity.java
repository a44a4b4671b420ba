/*
 * Runs a search screen with an input box, a flow of top words fetched in pages of 100, and a flow
 * of history words cached in SearchWordsCache and trimmed to 15 on each add. Top words arrive as
 * SearchWordsData events on the main thread; each event appends to topWords and rebuilds both
 * flows. A search shows a single SearchResultFragment through FrameSwitcher, and the searching
 * flag makes back hide it before closing the screen. loadState must run first, as it creates the
 * switcher, loads history and creates the loader.
 */
package com.bratetix.commonapp.module.search.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.search.SearchWordsCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.search.adapter.SearchWordsData;
import com.bratetix.commonapp.module.search.adapter.SearchWordsItem;
import com.bratetix.commonapp.module.search.adapter.SearchWordsLoader;
import com.bratetix.commonapp.module.search.adapter.SearchWordsView;
import com.bratetix.commonapp.module.search.result.SearchResultFragment;
import com.bratetix.commonapp.util.MyFlowLayout;
import com.bratetix.commonbase.fragment.FrameSwitcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchWithWordsActivity extends BaseTitleActivity {
    private ImageView backIcon;
    private TextView backText;
    private TextView titleText;
    private LinearLayout titleRow;
    private ImageView clearIcon;
    private TextView clearText;
    EditText searchEdit;
    private MyFlowLayout topFlowLayout;
    private MyFlowLayout historyFlowLayout;
    private SearchResultFragment resultFragment;
    private FrameSwitcher fragmentSwitcher;

    long delayMillis = 1000;
    /**
     * True while the result fragment is shown; set by startSearch, cleared by cancelSearch, and
     * read by the back controls.
     */
    private boolean searching = false;
    MessageHandler handler = new MessageHandler(this);
    private BaseListAdapter loadListener;
    private ArrayList<SearchWordsItem> historyWords;
    private SearchWordsLoader topWordsLoader;
    private final int initialOffset = 0;
    private final int initialPage = 0;
    /**
     * Size of each top-words request; also passed to getPageCount to work out the next offset.
     */
    private final int pageSize = 100;
    /**
     * Offset of the next top-words request; reset to initialOffset by resetTopWords and recomputed
     * from topWords in loadTopPage.
     */
    private int topOffset = 0;
    private ArrayList<SearchWordsItem> topWords;
    private SearchWordsView wordsAdapter;
    private static final int MAX_HISTORY = 15;


    /**
     * Hides the result fragment and clears searching, so the next back press closes the screen.
     */
    final void cancelSearch() {
        fragmentSwitcher.hideFragment(resultFragment);
        searching = false;
    }

    private void refreshHistory() {
        setHistoryVisible(historyWords);
    }

    private void ensureTopWords() {
        if (topWords == null) {
            topWords = new ArrayList();
        }
    }

    /**
     * 加热门
     */
    final void loadTopPage() {
        // The loader exists only after requestTopWords has run once, which also created topWords,
        // so getPageCount below never sees a null list.
        if (topWordsLoader == null) {
            return;
        }
        topOffset = SearchWordsLoader.getPageCount(topWords, pageSize);
        requestTopWords();
    }


    private BaseListAdapter getLoadListener() {
        if (loadListener == null) {
            loadListener = new WordsLoadListener(this);
        }
        return loadListener;
    }


    private void requestTopWords() {
        ensureTopWords();
        if (topWordsLoader == null) {
            topWordsLoader = new SearchWordsLoader(this.getApplication());
        }
        topWordsLoader.requestWords(topOffset, pageSize);
    }


    private void resetTopWords() {
        topOffset = initialOffset;
        requestTopWords();
        refreshHistory();
    }


    /**
     * One fragment is reused across searches; the keyword is read from the box on every call, so
     * an empty box still shows the fragment with an empty keyword.
     */
    final void startSearch() {
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
        }
        resultFragment.setKeyword(searchEdit.getText().toString());
        fragmentSwitcher.showFragment(resultFragment);
        searching = true;
    }

    /**
     * text must not be null, since its length places the cursor after the last character.
     */
    final void fillSearchText(String text) {
        searchEdit.setText(text);
        searchEdit.requestFocus();
        searchEdit.setSelection(text.length());
    }


    /**
     * Back, clear and title views are null-checked where used, so the layout may omit them;
     * searchEdit, titleRow and historyFlowLayout are used without checks.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        backIcon = findViewById(R.id.iv_back);
        backText = findViewById(R.id.tv_back);
        titleText = findViewById(R.id.tv_title_1);
        titleRow = findViewById(R.id.ll_title_2);
        clearIcon = findViewById(R.id.iv_clear);
        clearText = findViewById(R.id.tv_clear);
        searchEdit = findViewById(R.id.et_search);
        topFlowLayout = findViewById(R.id.flow_top);
        historyFlowLayout = findViewById(R.id.flow_history);
    }


    @Override
    protected void initSearchHint(Bundle savedInstanceState) {
        super.initSearchHint(savedInstanceState);
        TxtCache txtCache = TxtCache.getCache(this.getApplication());
        // The hint is the string resource used as a format with usernumber_name from TxtCache as
        // its argument.
        searchEdit.setHint(String.format(getResources().getString(R.string.SearchUser_search_hint), txtCache.usernumber_name));
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_with_words);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (backIcon != null) {
            backIcon.setOnClickListener(this);
        }
        if (backText != null) {
            backText.setOnClickListener(this);
        }
        if (clearIcon != null) {
            clearIcon.setOnClickListener(this);
        }
        if (clearText != null) {
            clearText.setOnClickListener(this);
        }
        searchEdit.setOnEditorActionListener(new SearchWordsEditorListener(this));
        searchEdit.addTextChangedListener(new SearchWordsTextWatcher(this));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
            case R.id.iv_back:
                // While a result fragment is shown, back only hides it; otherwise it closes the
                // screen.
                if (searching) {
                    cancelSearch();
                } else {
                    finish();
                }
                break;
            case R.id.tv_clear:
            case R.id.iv_clear:
                // Empties the shared list, saves the empty list to the cache, drops the chips, and
                // hides the history heading through refreshHistory.
                historyWords.clear();
                SearchWordsCache.saveCache(getApplication(), historyWords);
                historyFlowLayout.removeAllViews();
                refreshHistory();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place before any of the base
        // class's creation steps run.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, which the view changes below need. The page is appended to
     * topWords, but the top flow is rebuilt from this page alone, and the history flow is rebuilt
     * as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchWordsData(SearchWordsData data) {
        ensureTopWords();
        if (data.list != null) {
            topWords.addAll(data.list);
        }
        if (topFlowLayout != null) {
            fillFlowLayout(topFlowLayout, data.list);
        }
        fillFlowLayout(historyFlowLayout, historyWords);
        updateTopVisibility(data.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchWordsItem(SearchWordsItem item) {
        // Items with a null or empty name are ignored; others are written into the search box.
        if (StringUtil.isEmptyOrNull(item.name)) {
            return;
        }
        fillSearchText(item.name);
    }

    private void updateTopVisibility(ArrayList<SearchWordsItem> list) {
        // Heading and top flow show only when this page has at least one word.
        if (ListUtil.isEmptyOrNull(list)) {
            if (titleText != null) {
                titleText.setVisibility(View.GONE);
            }
            if (topFlowLayout != null) {
                topFlowLayout.setVisibility(View.GONE);
            }
        } else {
            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
            }
            if (topFlowLayout != null) {
                topFlowLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadState(Bundle savedInstanceState) {
        fragmentSwitcher = new FrameSwitcher(this, R.id.framelayout);
        historyWords = SearchWordsCache.getCache(this.getApplication());
        // Order matters: history must be loaded before resetTopWords, which reads it through
        // refreshHistory.
        resetTopWords();

    }


    private void onMessage(Message message) {
        // Only what 0 is handled: it searches with the box's current text and records that text in
        // history.
        if (message.what == 0) {
            startSearch();
            addHistory(searchEdit.getText().toString());
        }
    }

    /**
     * Example: with 15 entries, the new word goes to index 0, size becomes 16, and the loop drops
     * the last one, back to 15. No duplicate check is made, so repeating a word stores it twice.
     */
    private void addHistory(String name) {
        SearchWordsItem item = new SearchWordsItem();
        item.name = name;
        historyWords.add(0, item);
        while (historyWords.size() > MAX_HISTORY) {
            historyWords.remove(historyWords.size() - 1);
        }
        SearchWordsCache.saveCache(this.getApplication(), historyWords);
        refreshHistory();
        fillFlowLayout(historyFlowLayout, historyWords);
    }


    /**
     * Static so it holds no implicit reference to the activity; the weak reference lets a finished
     * activity be collected, and messages arriving after that are dropped.
     */
    static class MessageHandler extends Handler {
        private WeakReference<SearchWithWordsActivity> activityRef;

        public MessageHandler(SearchWithWordsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                SearchWithWordsActivity activity = activityRef.get();
                if (activity != null) {
                    activity.onMessage(msg);
                }
            }
        }
    }

    private void fillFlowLayout(MyFlowLayout flowLayout, ArrayList<SearchWordsItem> words) {
        flowLayout.removeAllViews();
        for (int i = 0; i < words.size(); i++) {
            flowLayout.addView(createWordView(flowLayout, words.get(i).name));
        }
    }

    /**
     * Chips are 12sp single-line text ellipsized at the end; the margins of 16 are passed as they
     * stand while padding goes through DisplayUtil.dip2px. Max width is the flow layout's width at
     * creation time minus 40.
     */
    private TextView createWordView(MyFlowLayout flowLayout, String name) {
        TextView wordView = new TextView(this);
        wordView.setText(name);
        wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        wordView.setTextColor(getResources().getColor(R.color.common_txt_8));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(16, 16, 16, 16);
        wordView.setLayoutParams(lp);
        wordView.setMaxWidth(flowLayout.getWidth() - 40);
        wordView.setSingleLine(true);
        wordView.setMaxLines(1);
        wordView.setEllipsize(TextUtils.TruncateAt.END);
        wordView.setPadding(DisplayUtil.dip2px(18, this), DisplayUtil.dip2px(7, this), DisplayUtil.dip2px(18, this), DisplayUtil.dip2px(7, this));
        wordView.setBackgroundResource(R.drawable.shape_search_word_bg);
        // Each chip gets its own listener, which copies the chip's text into the search box when
        // tapped.
        wordView.setOnClickListener(new WordClickListener(this, wordView));
        return wordView;
    }


    private void setHistoryVisible(ArrayList<SearchWordsItem> list) {
        if (ListUtil.isEmptyOrNull(list)) {
            titleRow.setVisibility(View.GONE);
        } else {
            titleRow.setVisibility(View.VISIBLE);
        }
    }


}
