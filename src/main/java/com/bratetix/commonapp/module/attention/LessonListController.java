/*
 * Drives a MyRecyclerView that shows either a placeholder list or the lesson list, swapping
 * adapter and layout manager as the lessons change. Callers set the recycler view, lessons,
 * listeners, bitmap, empty view and type, then call init, which builds both adapters and the
 * layout managers and applies the first layout. appendPage then merges each fetched page into the
 * caller's list, trimming or appending a null footer item. The state field records what is
 * installed so the lesson adapter is not reattached on every update.
 */
package com.bratetix.commonapp.module.attention;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bratetix.commonapp.module.attention.fragment.lesson.LessonListAdapter;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyClickListener;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.pojo.course.LessonItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.recyclerview.StaggeredGridLayoutManager;
import lib.util.ListUtil;

public class LessonListController {
    private Activity activity;

    private CommonEmptyAdapter emptyAdapter;
    private LessonListAdapter lessonAdapter;

    private ArrayList<EmptyData> emptyList;
    private MyRecyclerView recyclerView;


    private GridLayoutManager gridLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Package-visible so HeaderSpanSizeLookup can index it; it may end with a null element that
     * stands for the loading footer.
     */
    ArrayList<LessonItem> lessons;
    private Bitmap bitmap;
    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private BaseListAdapter itemListener;
    private EmptyClickListener headerListener;
    /**
     * setType derives gridMode from it, init copies it into both adapters, and
     * HeaderSpanSizeLookup compares it with 10.
     */
    int type = 0;
    private boolean gridMode = false;
    /**
     * Read by the grid managers when init builds them and by HeaderSpanSizeLookup for full-row
     * items.
     */
    int spanCount = 2;
    private boolean hasHeader = false;
    private View emptyView;

    private final int STATE_EMPTY = 0;
    private final int STATE_LIST = 1;
    private final int STATE_GRID = 2;
    /**
     * Starts as STATE_EMPTY so the first non-empty list-mode update attaches the lesson adapter.
     */
    private int state = STATE_EMPTY;

    public LessonListController(Activity activity) {
        this.activity = activity;
        // Begins with one default EmptyData entry; refresh and updateLessons replace it with
        // EmptyData(1) when the lessons are empty.
        emptyList = new ArrayList();
        emptyList.add(new EmptyData());
    }

    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        if (spanSizeLookup == null) {
            spanSizeLookup = new HeaderSpanSizeLookup(this);
        }
        return spanSizeLookup;
    }

    private void updateLayout() {
        // Requires init and setRecyclerView first, since both adapters and the linear manager are
        // used here. Empty or null lessons reinstall the empty adapter on every call.
        if (ListUtil.isEmptyOrNull(lessons)) {
            emptyAdapter.setLoadingView(recyclerView);
            emptyAdapter.setPlaceholderView(emptyView);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(emptyAdapter);
            state = STATE_EMPTY;
        } else {
            if (gridMode) {
                state = STATE_GRID;
            } else {
                // The lesson adapter is attached only on a change into list state, so repeated
                // list-mode updates keep the adapter already installed.
                if (state != STATE_LIST) {
                    lessonAdapter.setRecyclerView(recyclerView);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(lessonAdapter);
                }
                state = STATE_LIST;
            }
        }
    }

    public void setType(int type) {
        this.type = type;
        // Type 1 selects grid mode and resets spanCount to 2, and any other value selects list
        // mode. Call this before init, because init copies type into the adapters.
        if (this.type == 1) {//网格布局
            gridMode = true;
            spanCount = 2;
        } else {
            gridMode = false;
        }
    }

    public void init() {
        emptyAdapter = new CommonEmptyAdapter(activity, emptyList);
        emptyAdapter.setListener(headerListener);
        emptyAdapter.setEmptyStyle(type);
        emptyAdapter.setEmptyBitmap(bitmap);
        //列表模式，适配器
        lessonAdapter = new LessonListAdapter(activity, lessons);
        lessonAdapter.setListener(itemListener);
        lessonAdapter.setActivity(activity);
        lessonAdapter.setType(type);
        lessonAdapter.setHasHeader(hasHeader);
        //两种mode的layoutman
        gridLayoutManager = new GridLayoutManager(activity, spanCount);
        // The lookup gives null footer items and type-10 head items a whole row.
        gridLayoutManager.setSpanSizeLookup(getSpanSizeLookup());
        staggeredLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        linearLayoutManager = new LinearLayoutManager(activity);


        updateLayout();
    }

    public void refresh() {//刷新
        try {
            updateLayout();
            if (ListUtil.isEmptyOrNull(lessons)) {
                emptyList.clear();
                emptyList.add(new EmptyData(1));
                emptyAdapter.notifyDataSetChanged();
            } else if (!gridMode) {
                lessonAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }

    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setLessons(ArrayList<LessonItem> lessons) {
        this.lessons = lessons;
    }

    public void setBitmap(Bitmap bitmap) {
        // Before init the bitmap is only stored for init to apply; after init it also goes
        // straight to the empty adapter.
        this.bitmap = bitmap;
        if (emptyAdapter != null) {
            emptyAdapter.setEmptyBitmap(bitmap);
        }
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
        //更新列表模式适配器
        if (lessonAdapter != null) {
            lessonAdapter.setHasHeader(hasHeader);
            lessonAdapter.notifyDataSetChanged();
        }
    }

    //切换模式
    public void toggleMode() {
        // Only the mode flag changes; updateLayout then re-evaluates what to install, and the
        // lessons are left as they are.
        gridMode = !gridMode;
        updateLayout();
    }

    public void setItemListener(BaseListAdapter itemListener) {
        this.itemListener = itemListener;
    }

    public void setHeaderListener(EmptyClickListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    //更新列表。参数1：列表数据、参数2：是否需要底部loading
    private void updateLessons(ArrayList<LessonItem> courseItems, boolean canPullFoot) {
        // The controller's reference now points at the caller's list, so later span lookups and
        // refreshes read courseItems.
        this.lessons = courseItems;
        updateLayout();
        if (ListUtil.isEmptyOrNull(lessons)) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (canPullFoot) {
                // This mutates the caller's list. appendPage removes the null again before merging
                // the next page, and HeaderSpanSizeLookup gives it a full row.
                lessons.add(null);//列表最后一条空
            }
            if (!gridMode) {
                lessonAdapter.setShowLoadMore(false);
                lessonAdapter.notifyDataSetChanged();
            }
        }
    }


    //分页查询
    //FIXME 注意再加载更多时，不要只看isEmptyOrNull，因为会有null元素
    public void appendPage(PullLayout pullLayout, ArrayList<LessonItem> courseItems, int page, int perPage, int firstPage, ArrayList<LessonItem> lessonItems) {
        // Uses actualCount 0, so fullness is judged on the list size alone.
        appendPage(pullLayout, courseItems, page, perPage, firstPage, lessonItems, 0);
    }

    public void appendPage(PullLayout pullLayout, ArrayList<LessonItem> courseItems, int page, int perPage, int firstPage, ArrayList<LessonItem> lessonItems, int actualCount) {
        // The first page starts from a cleared list. A later page needs courseItems to be
        // non-empty, because its last element is read.
        if (page == firstPage) {
            courseItems.clear();
        } else {

            //去掉最后一个null
            int size = courseItems.size();
            LessonItem lastItem = courseItems.get(size - 1);
            // Dropping the footer first keeps it out of the size that isPageFull checks and out of
            // the merged order.
            if (lastItem == null) {
                courseItems.remove(size - 1);
            }

        }

        // An empty page adds no footer row, and setCanPullFoot gets true only if the kept items
        // fill whole pages. For example, 20 kept with perPage 10 gives true, while 0 kept gives
        // false.
        if (ListUtil.isEmptyOrNull(lessonItems)) {
            if (pullLayout != null) {
                pullLayout.setCanPullFoot(CourseManager.isPageFull(courseItems, perPage, actualCount));
            }
            updateLessons(courseItems, false);
        } else {//当前页不为空
            //当前页不为空，则隐藏加载组件
            if (pullLayout != null) {
                // With new items, setCanPullFoot gets false and the in-list footer takes over.
                // With perPage 10, 10 kept plus 10 new gives 20 % 10 == 0, so a null footer is
                // appended, while 10 plus 5 gives 5, so none is appended.
                pullLayout.setCanPullFoot(false);
            }
            courseItems.addAll(lessonItems);
            updateLessons(courseItems, CourseManager.isPageFull(courseItems, perPage, actualCount));
        }

        if (pullLayout != null) {//刷新完毕
            pullLayout.finishPull();
        }
    }
}
