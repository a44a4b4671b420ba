/*
 * Loads the company list for the choose screen. The progress is dismissed first, then a 200 reply
 * that has data is appended to allCompanies, and the full list is shown.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.iden.CompanyListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

/**
 * Fills the full list of companies and shows it.
 */
class CompanyListCallback extends CallBack {
    final ChooseCompanyActivity activity;

    CompanyListCallback(ChooseCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.dismissProgress();
        activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        // Dismissed before parsing, so the progress closes even when parsing throws.
        activity.dismissProgress();
        try {
            CompanyListResponse response = new Gson().fromJson(result, CompanyListResponse.class);
            // A code other than 200, or missing data, still falls through and shows the list,
            // which may be empty.
            if ("200".equals(response.getApi_code()) && response.data != null) {
                activity.allCompanies.addAll(response.data);
            }
            activity.applyAllCompanies();
        } catch (Exception e) {
            // A parse failure is only reported, and the list is not refreshed.
            HttpHelper.getInstance(activity.getApplication()).reportParseError(callMessage, result);
        }
    }
}
