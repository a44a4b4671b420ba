/*
 * Loads the hobbies the server offers and shows each as a checkbox, checked when the cached user
 * profile already lists it. On submit, the checked names are joined with commas and sent to the
 * server. On success the screen shows the server's message, asks for the user's data again and
 * closes. The checkboxes are the only state kept: submit reads them back one by one from the
 * layout.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.util.StringUtil;

/**
 * The user's hobbies (the SELFHOBBYACTIVITY key, from the edit profile screen): the hobbies the server
 * offers (hobby/list), the user's own checked, saved with hobby/set as the names checked, comma separated,
 * which the profile shows as tags.
 */
public class SelfHobbyActivity extends BaseTitleActivity implements View.OnClickListener, BaseActivity2 {
    /**
     * Holds only CheckBoxes, because onClick casts every child back to one.
     */
    private LinearLayout hobbysLayout;

    /** The server's answer: the hobbies, each with its name. */
    static class HobbyList extends ResponseResult {
        ArrayList<Hobby> data;
    }

    static class Hobby {
        String name;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_hobby);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        hobbysLayout = (LinearLayout) findViewById(R.id.ll_hobbys);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loaded once when the screen is set up, not again on each resume.
        HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.hobbyList, null, new ServerAnswer<HobbyList>(this, HobbyList.class) {
            @Override
            void onOk(HobbyList list) {
                String own = UserCache.getInstance().getCache().hobby;
                // The stored value is split on either an ASCII comma or a full-width comma, so
                // "music，travel,chess" yields three names. An empty or null value checks nothing.
                List<String> owns = StringUtil.isEmptyOrNull(own) ? new ArrayList<String>() : Arrays.asList(own.split("[,，]"));
                hobbysLayout.removeAllViews();
                for (Hobby hobby : list.data) {
                    CheckBox box = new CheckBox(SelfHobbyActivity.this);
                    box.setText(hobby.name);
                    // A box is checked only when its name matches a stored name exactly.
                    box.setChecked(owns.contains(hobby.name));
                    hobbysLayout.addView(box);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            // Nothing is sent before the list has loaded.
            if (hobbysLayout.getChildCount() == 0) {
                return;
            }
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < hobbysLayout.getChildCount(); i++) {
                CheckBox box = (CheckBox) hobbysLayout.getChildAt(i);
                if (box.isChecked()) {
                    // The comma goes before every name except the first, so checking A and C sends
                    // "A,C". With nothing checked, an empty string is sent.
                    names.append(names.length() == 0 ? "" : ",").append(box.getText());
                }
            }
            HttpHelper.RequestParams params = new HttpHelper.RequestParams();
            params.put("hobby", names.toString());
            HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.hobbySet, params, new ServerAnswer<ResponseResult>(this, ResponseResult.class) {
                @Override
                void onOk(ResponseResult result) {
                    showToast(result.getApi_msg());
                    // Asks for the user's data again before the screen closes.
                    UserActionManager.requestUserQuery();
                    finish();
                }
            });
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced, so callers need not build one.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, SelfHobbyActivity.class);
        activity.startActivity(intent);
    }
}
