/*
 * Sends device contact phone numbers to the server and can post a contact list on EventBus.
 * uploadContacts sends digit-filtered numbers to the phone-list endpoint and remembers the
 * contacts. requestRecommendNext sends the raw numbers, with fixed paging, to the recommendation
 * endpoint by GET. Each call lazily creates its own data holder, and dispatchContacts posts the
 * same list in every holder that exists. So once both methods have run, either response reaches
 * both the contacts and the recommendation subscribers. parseContacts turns a response into items
 * and fills local names from the remembered contacts.
 */
package com.bratetix.commonapp.module.message.contacts;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.contacts.fragment.contacts.ContactsListData;
import com.bratetix.commonapp.module.message.contacts.fragment.tuijian.TuiJianListData;
import com.bratetix.commonapp.pojo.contacts.ContactsItem;
import com.bratetix.commonapp.pojo.contacts.ContactsListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.contacts.entity.ContactUser;

import org.greenrobot.eventbus.EventBus;

public class ContactsUploader {

    private Application application;
    private TuiJianListData tuiJianListData;
    private ContactsListData contactsListData;
    private ArrayList<ContactUser> contactUsers;

    public ContactsUploader(Application application) {
        this.application = application;
    }

    public void uploadContacts(ArrayList<ContactUser> contactUsers) {
        if (contactsListData == null) {
            contactsListData = new ContactsListData();
        }
        // Kept so parseContacts can match server items to device names. requestRecommendNext does
        // not update it, so matching uses the contacts from the last upload.
        this.contactUsers = contactUsers;

        RequestParam params = new HttpHelper.RequestParams();
        String connectString = "";
        // Numbers are joined with commas in list order, so three contacts give "m1,m2,m3". An
        // empty or null list leaves the string empty, and the request is still posted without a
        // mobiles parameter.
        if (!ListUtil.isEmptyOrNull(contactUsers)) {
            int size = contactUsers.size();
            for (int i = 0; i < size; i++) {
                String mobile = StringUtil.stringFilterNumber(contactUsers.get(i).mobile);
                if (i == 0) {
                    connectString = mobile;
                } else {
                    connectString = connectString + "," + mobile;
                }
            }
        }


        if (!StringUtil.isEmptyOrNull(connectString)) {
            params.add("mobiles", connectString);
        }
        // The response goes to PhoneListCallback, which is given this uploader.
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/fav_phonelist?", params, new PhoneListCallback(this));

    }

    public void requestRecommendNext(ArrayList<ContactUser> contactUsers) {
        if (tuiJianListData == null) {
            tuiJianListData = new TuiJianListData();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        String connectString = "";
        if (!ListUtil.isEmptyOrNull(contactUsers)) {

            int size = contactUsers.size();
            for (int i = 0; i < size; i++) {
                // Unlike in uploadContacts, numbers here are sent without digit filtering.
                String mobile = contactUsers.get(i).mobile;
                if (i == 0) {
                    connectString = mobile;
                } else {
                    connectString = connectString + "," + mobile;
                }
            }
        }

        if (!StringUtil.isEmptyOrNull(connectString)) {
            params.add("mobiles", connectString);
        }
        // Always sends num 100 and page 0.
        params.add("num", "100");
        params.add("page", "0");
        sendRequest(ApiUrls.apiBaseUrl + "v6/next/fav?", params);
    }


    private void sendRequest(String url, HttpHelper.RequestParams params) {
        HttpHelper.getInstance(application).get(url, params, new RecommendListCallback(this));
    }

    /**
     * The holders are reused, so each call overwrites their list and posts the same object again.
     * A holder whose request method was never called stays null and is skipped.
     */
    final void dispatchContacts(ArrayList<ContactsItem> data) {
        if (contactsListData != null) {
            contactsListData.list = data;
            EventBus.getDefault().post(contactsListData);
        }
        if (tuiJianListData != null) {
            tuiJianListData.list = data;
            EventBus.getDefault().post(tuiJianListData);
        }
    }

    ArrayList<ContactsItem> parseContacts(CallMessage callMessage, String json) {
        Gson gson = new Gson();
        try {
            ContactsListResponse response = gson.fromJson(json, ContactsListResponse.class);
            // Only api_code "200" returns data, and that data may itself be null or empty. Any
            // other code returns null.
            if (response.getApi_code().equals("200")) {
                ArrayList<ContactsItem> data = response.data;
                if (!ListUtil.isEmptyOrNull(data)) {
                    // Sets localname from the device contact whose digits-only mobile equals the server's.
                    // A null mobile on an item is caught and skipped.
                    if (!ListUtil.isEmptyOrNull(contactUsers)) {
                        for (ContactsItem item : data) {
                            for (ContactUser user : contactUsers) {
                                try {
                                    if (item.mobile.equals(StringUtil.stringFilterNumber(user.mobile))) {
                                        item.localname = user.name;
                                        break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
                return data;
            }
        } catch (Exception e) {
            // Malformed JSON, a null parsed response or a null api_code all end up here: the error
            // is reported and null is returned.
            HttpHelper.getInstance(application).reportError(callMessage, json);
        }

        return null;
    }

}
