/*
 * One HTTP callback serves two choose screens. The constructor sets exactly one of the two
 * activity fields, and each callback tests agentActivity to pick the screen to update. On success
 * the progress is dismissed, the parsed items are appended to that screen's full list, and the
 * screen redraws. A null or rejected reply adds nothing but still redraws. A parse failure is only
 * reported through HttpHelper, and the list is not redrawn.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.iden.Agent;
import com.bratetix.commonapp.pojo.iden.CourseCateListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * Fills the full list of a choose screen and shows it: the agents (the reply is the plain list)
 * or the course categories.
 */
class AgentListCallback extends CallBack {
    /**
     * Exactly one of these two fields is non-null, and which one is null decides the branch in
     * both callbacks.
     */
    final AgentChooseActivity agentActivity;
    final ChooseCourseCateActivity cateActivity;

    AgentListCallback(AgentChooseActivity activity) {
        this.agentActivity = activity;
        this.cateActivity = null;
    }

    AgentListCallback(ChooseCourseCateActivity activity) {
        this.agentActivity = null;
        this.cateActivity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        if (agentActivity != null) {
            agentActivity.dismissProgress();
            agentActivity.showNetError();
        } else {
            cateActivity.dismissProgress();
            cateActivity.showNetError();
        }
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            if (agentActivity != null) {
                agentActivity.dismissProgress();
                ArrayList<Agent> agents = new Gson().fromJson(result, new TypeToken<ArrayList<Agent>>() {
                }.getType());
                // Gson returns null for an empty body, so nothing is added, but the list below
                // still redraws.
                if (agents != null) {
                    agentActivity.allAgents.addAll(agents);
                }
                agentActivity.applyAllAgents();
            } else {
                cateActivity.dismissProgress();
                CourseCateListResponse response = new Gson().fromJson(result, CourseCateListResponse.class);
                // A null response (empty body) throws here and lands in the catch, so the category
                // list is not refreshed.
                if ("200".equals(response.getApi_code()) && response.data != null) {
                    cateActivity.allCates.addAll(response.data);
                }
                cateActivity.refreshList();
            }
        } catch (Exception e) {
            // In both cases the failing call and its raw body go to the parse-error report, and
            // the screen shows no error of its own.
            HttpHelper.getInstance(agentActivity != null ? agentActivity.getApplication() : cateActivity.getApplication()).reportParseError(callMessage, result);
        }
    }
}
