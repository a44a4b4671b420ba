package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.personalfunc.mytask.TaskToDynamicEvent;
import com.bratetix.commonapp.module.personalfunc.mytask.TaskToLiveEvent;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import lib.util.StringUtil;

/**
 * The user's tasks (the MYTASKACTIVITY key, the "task" personal function): the daily tasks (v6/task/daily) and
 * the once tasks (v6/task/list) with the progress the server counts; a task to do goes where it is done (a live
 * show or posts through the personal page, the share chooser with its TASKID, the sign), a done one gives its
 * reward (v6/task_ling for a daily task, v6/task/ling for a once task). Shown again each time it comes back.
 */
public class MyTaskActivity extends BaseTitleActivity implements View.OnClickListener, BaseActivity2 {
    private LinearLayout dailyLayout;
    private LinearLayout onceLayout;

    /** A task as the server answers it: status "0" to do, "1" reward to take, "2" taken. */
    public static class TaskItem {
        public String id;
        public String name;
        public String type;
        public int num;
        public int finish;
        public long reward;
        public String status;
        public boolean daily;
    }

    public static class TaskListResult extends ResponseResult {
        public List<TaskItem> data;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_task);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        dailyLayout = (LinearLayout) findViewById(R.id.ll_daily_task);
        onceLayout = (LinearLayout) findViewById(R.id.ll_task);
        findViewById(R.id.iv_back).setOnClickListener(this);
        String title = getIntent().getStringExtra("TITLE");
        if (!StringUtil.isEmptyOrNull(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        load(ApiUrls.taskDaily, dailyLayout);
        load(ApiUrls.taskList, onceLayout);
    }

    private void load(String path, final LinearLayout list) {
        HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + ApiUrls.versionPathV6 + path, null,
                new ServerAnswer<TaskListResult>(this, TaskListResult.class) {
                    @Override
                    void onOk(TaskListResult result) {
                        show(list, result.data);
                    }
                });
    }

    private void show(LinearLayout list, List<TaskItem> tasks) {
        list.removeAllViews();
        if (tasks == null) {
            return;
        }
        for (TaskItem task : tasks) {
            View row = getLayoutInflater().inflate(R.layout.item_my_task, list, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(task.name);
            ((TextView) row.findViewById(R.id.tv_des)).setText(getString(R.string.task_progress, task.finish, task.num, task.reward));
            TextView action = (TextView) row.findViewById(R.id.tv_action);
            action.setText("2".equals(task.status) ? R.string.task_taken : "1".equals(task.status) ? R.string.task_take : R.string.task_go);
            action.setEnabled(!"2".equals(task.status));
            action.setTag(task);
            action.setOnClickListener(this);
            list.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getTag() instanceof TaskItem) {
            TaskItem task = (TaskItem) v.getTag();
            if ("1".equals(task.status)) {
                take(task);
            } else {
                go(task);
            }
        }
    }

    /** Goes where the task is done. */
    private void go(TaskItem task) {
        if ("live".equals(task.type)) {
            EventBus.getDefault().post(new TaskToLiveEvent());
            finish();
        } else if ("dynamic".equals(task.type)) {
            EventBus.getDefault().post(new TaskToDynamicEvent());
            finish();
        } else if ("share".equals(task.type)) {
            Intent intent = new Intent();
            intent.putExtra("MODE", 7);
            intent.putExtra("TASKID", task.id);
            ActivityRouter.getActivity("SHARECHOOSEACTIVITY").start(this, intent);
        } else if ("sign".equals(task.type)) {
            ActivityRouter.getActivity("MYSIGNACTIVITY").start(this, new Intent());
        }
    }

    /** Takes a done task's reward; the server's answer is shown and the tasks and the balance asked again. */
    private void take(TaskItem task) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("id", task.id);
        String path = task.daily ? ApiUrls.taskLing2 : ApiUrls.taskLing;
        HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + ApiUrls.versionPathV6 + path, params,
                new ServerAnswer<ResponseResult>(this, ResponseResult.class) {
                    @Override
                    void onOk(ResponseResult result) {
                        showToast(result.getApi_msg());
                        UserActionManager.requestUserQuery();
                        load();
                    }
                });
    }

    /** Opens this screen (the router key creates one to navigate with, creating an empty intent when given null). */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyTaskActivity.class);
        activity.startActivity(intent);
    }
}
