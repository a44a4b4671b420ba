/*
 * Fetches the help question list and flattens the server's reply into display items. requestList
 * makes sure the shared listData holder exists, then posts with no parameters. On success,
 * QuestionListCallback fills that holder using convertResponse.
 */
package com.bratetix.commonapp.module.setting.help;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.setting.help.QuestionCate;
import com.bratetix.commonapp.pojo.setting.help.QuestionData;
import com.bratetix.commonapp.pojo.setting.help.QuestionItem;
import com.bratetix.commonapp.pojo.setting.help.QuestionListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

public class QuestionListManager {
    /**
     * Shared with QuestionListCallback, which writes its list and posts this same instance after
     * each request.
     */
    QuestionListData listData;
    Application application;

    public QuestionListManager(Application app){
        application=app;
    }

    public void requestList(){
        if (listData == null){
            listData = new QuestionListData();
        }
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl+"v6/help/list?",null,new QuestionListCallback(this));
    }

    /**
     * Builds one QuestionItem per entry in data, in order, copying id, title, type and url. A null
     * response or empty data gives an empty list, never null.
     */
    final ArrayList<QuestionItem> convertResponse(QuestionListResponse response){
        ArrayList<QuestionItem> questionItems = new ArrayList<>();
        if(response != null){
            ArrayList<QuestionData> lists = response.data;
            ArrayList<QuestionCate> cates = response.cate;
            if (lists != null && lists.size() != 0){
                for (QuestionData listdata : lists){
                    QuestionItem item = new QuestionItem();
                    item.id = listdata.id;
                    item.title = listdata.title;
                    item.typeid = listdata.type;
                    item.url = listdata.url;
                    // typename stays unset when cate is empty or has no match. Example: an entry
                    // with type "3", against cate ids "1" and "3", takes the name of the "3"
                    // category.
                    if (cates != null && cates.size() != 0){
                        // take the name of the first category whose id matches the item's type
                        for (QuestionCate catedata : cates){
                            if (listdata.type.equals(catedata.cateid)){
                                item.typename = catedata.name;
                                break;
                            }
                        }
                    }
                    questionItems.add(item);
                }
            }

        }
        return questionItems;
    }

}
