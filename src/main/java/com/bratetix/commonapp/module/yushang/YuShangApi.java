/*
 * Sends the mall and boat-record requests and builds links to the related H5 pages. Each request
 * method lazily creates a holder object in a field, records its key (userid, productid, cateid) on
 * it, and fills a RequestParam. It then passes the URL to HttpHelper with a callback that holds
 * this instance, and that callback writes the result into the same holder and posts it on
 * EventBus. Holders are created once and reused by later requests of the same kind. Methods that
 * take a BaseActivity store it so callbacks can show errors there. Static helpers build and
 * recognise page URLs and do paging arithmetic.
 */
package com.bratetix.commonapp.module.yushang;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.yushang.activity.product.ProductDetailData;
import com.bratetix.commonapp.module.yushang.activity.product.ProductFBData;
import com.bratetix.commonapp.module.yushang.activity.product.ProductParams;
import com.bratetix.commonapp.module.yushang.activity.search.SearchProductListData;
import com.bratetix.commonapp.module.yushang.fragment.CatesProductListData;
import com.bratetix.commonapp.module.yushang.user.event.AddToCartEvent;
import com.bratetix.commonapp.module.yushang.user.event.RoomCarActEvent;
import com.bratetix.commonapp.module.yushang.user.event.UserProductListData;
import com.bratetix.commonapp.module.yushang.user.event.UserYuChuanListData;
import com.bratetix.commonapp.module.yushang.user.event.UserZhengShuListData;
import com.bratetix.commonapp.module.yushang.view.cateview.CateListData;
import com.bratetix.commonapp.module.yushang.view.extraview.YSHotData;
import com.bratetix.commonapp.pojo.yushang.ProductItem;
import com.bratetix.commonapp.pojo.yushang.YXTZhengShuItem;
import com.bratetix.commonapp.pojo.yushang.YuChuanItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class YuShangApi {
    /**
     * Passed to HttpHelper.getInstance on every request and read again by the callbacks when they
     * report parse errors.
     */
    Application application;
    YSHotData hotData;
    CateListData cateListData;
    UserYuChuanListData userYuChuanListData;
    UserZhengShuListData userZhengShuListData;
    /**
     * Filled by both requestUserProductList and requestRoomCar, so results of the two requests
     * arrive as the same object and type.
     */
    UserProductListData userProductListData;

    ProductDetailData productDetailData;
    /**
     * Set only by requestShowerCar, requestRoomCarAct and submitProduct. Callbacks read it when
     * the reply arrives, so a later call replaces it for replies that are still pending.
     */
    BaseActivity activity;
    AddToCartEvent addToCartEvent;
    RoomCarActEvent roomCarActEvent;
    CatesProductListData catesProductListData;
    ProductFBData productFBData;
    public static final String ORDER_PRICE_UP = "priceup";
    public static final String ORDER_PRICE_DOWN = "pricedown";
    public static final String ORDER_SELL = "sell";
    SearchProductListData searchProductListData;
    ProductListData productListData;

    public YuShangApi(Application application) {
        this.application = application;
    }

    /**
     * Creates hotData on first use so the callback has an object to fill; no parameters are passed
     * with this request.
     */
    public void requestHotIndex() {
        if (hotData == null) {
            hotData = new YSHotData();
        }
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/mall/hotindex?", null, new YuShangExtraCallback(this));
    }

    public void requestCateList() {
        // Same request as requestCateListWithParams, with null parameters.
        requestCateListWithParams(null);
    }

    public void requestCateListWithParams(HttpHelper.RequestParams params) {
        // The holder is built once per YuShangApi, and its state carries over from one request to
        // the next.
        if (cateListData == null) {
            cateListData = new CateListData();
        }
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/mall/catelist?", params, new YSCateListCallback(this));
    }

    /**
     * page and pageCount go out as the page and num query values. The userid is stored on the
     * holder before the request is sent, so the posted holder carries the id of the latest call.
     */
    public void requestUserYuChuanList(String userid, int page, int pageCount) {
        if (userYuChuanListData == null) {
            userYuChuanListData = new UserYuChuanListData();
        }
        userYuChuanListData.userid = userid;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pageCount));
        params.add("userid", userid);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/apply/boat?", params, new YuChuanListCallback(this));
    }

    public void requestUserZhengShuList(String userid, int page, int pageCount) {
        // Same pattern as requestUserYuChuanList, but against apply/tran with
        // ZhengShuListCallback.
        if (userZhengShuListData == null) {
            userZhengShuListData = new UserZhengShuListData();
        }
        userZhengShuListData.userid = userid;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pageCount));
        params.add("userid", userid);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/apply/tran?", params, new ZhengShuListCallback(this));
    }

    /**
     * The id is kept on the holder and sent as the id query value.
     */
    public void requestProductDetail(String productid) {
        if (productDetailData == null) {
            productDetailData = new ProductDetailData();
        }
        productDetailData.productid = productid;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("id", productid);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/mall/product?", params, new ProductDetailCallback(this));
    }

    /**
     * Sends uid rather than userid as the key. It shares the productlist endpoint with
     * requestCateProductList, searchProducts and requestProductList; the four differ only in the
     * query values they add and the callback they pass.
     */
    public void requestUserProductList(String userid, int page, int pageCount) {
        if (userProductListData == null) {
            userProductListData = new UserProductListData();
        }
        userProductListData.userid = userid;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pageCount));
        params.add("uid", userid);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/mall/productlist?", params, new UserProductListCallback(this));
    }

    /**
     * Writes the same userProductListData holder and userid as requestUserProductList, but against
     * the roomCar endpoint with RoomCarCallback.
     */
    public void requestRoomCar(String userid, int page, int pageCount) {
        if (userProductListData == null) {
            userProductListData = new UserProductListData();
        }
        userProductListData.userid = userid;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pageCount));
        params.add("uid", userid);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/mall/roomCar?", params, new RoomCarCallback(this));
    }

    /**
     * product_ids is sent as given in one query value. The AddToCartEvent holder is reused, so
     * each reply overwrites its isOk.
     */
    public void requestShowerCar(BaseActivity activity, String product_ids) {
        this.activity = activity;
        if (addToCartEvent == null) {
            addToCartEvent = new AddToCartEvent();
        }
        RequestParam params = new HttpHelper.RequestParams();
        params.add("product_ids", product_ids);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/mall/showerCar?", params, new AddToCartCallback(this));
    }

    /**
     * Stores the activity for the callback's toast and error display. roomCarActEvent is posted
     * only when the server answers 200.
     */
    public void requestRoomCarAct(BaseActivity activity, String product_id, String act) {
        this.activity = activity;
        if (roomCarActEvent == null) {
            roomCarActEvent = new RoomCarActEvent();
        }
        RequestParam params = new HttpHelper.RequestParams();
        params.add("product_id", product_id);
        params.add("act", act);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/mall/roomCarAct?", params, new RoomCarActCallback(this));
    }

    /**
     * 超级大卖场list
     */
    public void requestCateProductList(String cateid, int page, int pagecount, String orderby) {
        // orderby is added only when it is non-empty, so null or an empty string leaves it out of
        // the query. The cateid is both stored on the holder and sent.
        if (catesProductListData == null) {
            catesProductListData = new CatesProductListData();
        }
        catesProductListData.cateid = cateid;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pagecount));
        if (!StringUtil.isEmptyOrNull(orderby)) {
            params.add("orderby", orderby);
        }
        params.add("cateid", cateid);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/mall/productlist?", params, new CatesProductListCallback(this));
    }

    /**
     * 超级大卖场list 搜索
     */
    public void searchProducts(String search, int page, int pagecount, String orderby) {
        // Unlike the category list, this method records no search term on the holder; only page,
        // num, the optional orderby and search are sent.
        if (searchProductListData == null) {
            searchProductListData = new SearchProductListData();
        }
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pagecount));
        if (!StringUtil.isEmptyOrNull(orderby)) {
            params.add("orderby", orderby);
        }
        params.add("search", search);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/mall/productlist?", params, new SearchProductListCallback(this));
    }

    /**
     * 超级大卖场list 默认进去list
     */
    public void requestProductList(int page, int pagecount) {
        // Sends only page and num, with no cateid, uid or search value.
        if (productListData == null) {
            productListData = new ProductListData();
        }
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pagecount));
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/mall/productlist?", params, new ProduceListCallback(this));
    }

    /**
     * Only non-empty fields of params are sent, and several are renamed: profile becomes title,
     * cate becomes cateid, detail becomes intro, unit becomes sku and cover becomes images. A null
     * params sends no product fields. Unlike the list requests, this one is a POST.
     */
    public void submitProduct(BaseActivity activity, ProductParams params, String productId) {
        this.activity = activity;
        if (productFBData == null) {
            productFBData = new ProductFBData();
        }
        RequestParam requestParams = new HttpHelper.RequestParams();
        if (params != null) {
            if (!StringUtil.isEmptyOrNull(params.name)) {
                requestParams.add("name", params.name);
            }
            if (!StringUtil.isEmptyOrNull(params.profile)) {
                requestParams.add("title", params.profile);
            }
            if (!StringUtil.isEmptyOrNull(params.price)) {
                requestParams.add("price", params.price);
            }
            if (!StringUtil.isEmptyOrNull(params.cate)) {
                requestParams.add("cateid", params.cate);
            }
            if (!StringUtil.isEmptyOrNull(params.act_price)) {
                requestParams.add("act_price", params.act_price);
            }
            if (!StringUtil.isEmptyOrNull(params.act_endtime)) {
                requestParams.add("act_endtime", params.act_endtime);
            }
            if (!StringUtil.isEmptyOrNull(params.num)) {
                // Here num carries the product field of that name, not a page size as in the list
                // requests.
                requestParams.add("num", params.num);
            }
            if (!StringUtil.isEmptyOrNull(params.outside_link)) {
                requestParams.add("outside_link", params.outside_link);
            }
            if (!StringUtil.isEmptyOrNull(params.detail)) {
                requestParams.add("intro", params.detail);
            }
            if (!StringUtil.isEmptyOrNull(params.unit)) {
                requestParams.add("sku", params.unit);
            }
            if (!StringUtil.isEmptyOrNull(params.cover)) {
                requestParams.add("images", params.cover);
            }
            // The empty-list guard makes the substring below safe, because with at least one
            // element the string ends in a comma. For imgs ["a.jpg", "b.jpg"] the loop builds
            // "a.jpg,b.jpg," and the substring drops the last comma, sending "a.jpg,b.jpg".
            if (!ListUtil.isEmptyOrNull(params.imgs)) {
                // comma-separated list of image urls
                String imgsstr = "";
                for (String img : params.imgs) {
                    imgsstr += img + ",";
                }
                imgsstr = imgsstr.substring(0, imgsstr.length() - 1);
                requestParams.add("intro_images", imgsstr);
            }
        }
        String functionname = "";
        // A non-empty productId switches to editproduct and adds product_id; otherwise the product
        // goes to addproduct. Both are posted under the v6/ prefix.
        if (!StringUtil.isEmptyOrNull(productId)) {
            functionname = "mall/editproduct?";
            requestParams.add("product_id", productId);
        } else {
            functionname = "mall/addproduct?";
        }

        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/" + functionname, requestParams, new ResultCallback(this));
    }

    /**
     * The H5 URL builders below append their arguments to the query as given, each with
     * platform=android.
     */
    public static String getShoppingCartUrl(String token) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/mall/buyer_shoppingCart.html?token=" + token + "&platform=android";
    }

    public static String getSellerProductsManageUrl(String token) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/mall/seller_productsManage.html?token=" + token + "&platform=android";
    }

    public static String getBuyerOrdersUrl(String token) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/mall/buyer_orders.html?token=" + token + "&platform=android";
    }

    public static String getSellerOrdersUrl(String token) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/mall/seller_orders.html?token=" + token + "&platform=android";
    }

    public static String getMyBoatsUrl(String token, String userid) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/boats/myboats.html?token=" + token + "&platform=android&userid=" + userid;
    }

    public static String getBoatReportListUrl(String token, String userid) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/boats/boats_reportlist.html?token=" + token + "&platform=android&userid=" + userid;
    }

    public static String getBoatInfoUrl(String token, String boat_id) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/boats/boats_info.html?token=" + token + "&boat_id=" + boat_id + "&platform=android";
    }

    public static String getCertificateUrl(String token, String userid) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/boatman/certificate.html?token=" + token + "&userid=" + userid + "&platform=android";
    }

    public static String getAuditReportUrl(String token) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/official/audit_report.html?token=" + token + "&platform=android";
    }

    public static String getAuditTranUrl(String token) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/official/audit_tran.html?token=" + token + "&platform=android";
    }

    public static String getAuditBoatUrl(String token) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/official/audit_boat.html?token=" + token + "&platform=android";
    }

    public static String getProductDetailUrl(String product_id, String token) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/mall/product_detail.html?product_id=" + product_id + "&token=" + token + "&platform=android";
    }

    /**
     * 带展示id的商品详情
     */
    public static String getProductDetailUrlWithShow(String product_id, String token, String showid) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/mall/product_detail.html?product_id=" + product_id + "&token=" + token + "&platform=android&showid=" + showid;
    }

    /**
     * Matches links from both getProductDetailUrl and getProductDetailUrlWithShow, since both
     * point at product_detail.html.
     */
    public static boolean isProductDetailUrl(String url) {
        if (StringUtil.isEmptyOrNull(url)) {
            return false;
        }
        return url.contains("product_detail.html");
    }

    public static String getProductAssessUrl(String product_id, String token) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/mall/product_assess.html?token=" + token + "&platform=android&product_id=" + product_id;
    }

    public static String getAddressUrl(String token) {
        return ApiUrls.apiBaseUrl + "/iumobile/h5/templates/mall/address.html?token=" + token + "&platform=android";
    }

    /**
     * The paging helpers treat a list as full when its size plus start is a whole multiple of
     * pageCount. With pageCount 10 and start 0, 20 items give 20 % 10 == 0, so true, while 25
     * items give 5, so false. An empty or null list is never full. pageCount must not be zero,
     * because % and / by zero throw ArithmeticException.
     */
    public static boolean isYuChuanPageFull(ArrayList<YuChuanItem> data, int pageCount) {
        return isYuChuanPageFull(data, pageCount, 0);
    }

    /**
     * start is added to the size first: 15 items with start 5 and pageCount 10 make 20, a full
     * page.
     */
    public static boolean isYuChuanPageFull(ArrayList<YuChuanItem> data, int pageCount, int start) {
        if (ListUtil.isEmptyOrNull(data)) {
            return false;
        }
        return ((data.size() + start) % pageCount == 0);
    }

    /**
     * Same arithmetic as isYuChuanPageFull, for certificate items.
     */
    public static boolean isZhengShuPageFull(ArrayList<YXTZhengShuItem> data, int pageCount) {
        return isZhengShuPageFull(data, pageCount, 0);
    }

    public static boolean isZhengShuPageFull(ArrayList<YXTZhengShuItem> data, int pageCount, int start) {
        if (ListUtil.isEmptyOrNull(data)) {
            return false;
        }
        return ((data.size() + start) % pageCount == 0);
    }

    /**
     * Counts only complete pages by integer division: 25 items with pageCount 10 give 2, and an
     * empty or null list gives 0.
     */
    public static int getYuChuanPageCount(ArrayList<YuChuanItem> data, int pageCount) {
        return getYuChuanPageCount(data, pageCount, 0);
    }

    public static int getYuChuanPageCount(ArrayList<YuChuanItem> data, int pageCount, int start) {
        if (ListUtil.isEmptyOrNull(data)) {
            return 0;
        }
        return (data.size() + start) / pageCount;
    }

    /**
     * Same arithmetic as getYuChuanPageCount, for certificate items.
     */
    public static int getZhengShuPageCount(ArrayList<YXTZhengShuItem> data, int pageCount) {
        return getZhengShuPageCount(data, pageCount, 0);
    }

    public static int getZhengShuPageCount(ArrayList<YXTZhengShuItem> data, int pageCount, int start) {
        if (ListUtil.isEmptyOrNull(data)) {
            return 0;
        }
        return (data.size() + start) / pageCount;
    }

    /**
     * Same fullness test as the YuChuan version, for product items.
     */
    public static boolean isProductPageFull(ArrayList<ProductItem> data, int pageCount) {
        return isProductPageFull(data, pageCount, 0);
    }

    public static boolean isProductPageFull(ArrayList<ProductItem> data, int pageCount, int start) {
        if (ListUtil.isEmptyOrNull(data)) {
            return false;
        }
        return ((data.size() + start) % pageCount == 0);
    }

    /**
     * Same complete-page count as the YuChuan version, for product items.
     */
    public static int getProductPageCount(ArrayList<ProductItem> data, int pageCount) {
        return getProductPageCount(data, pageCount, 0);
    }

    public static int getProductPageCount(ArrayList<ProductItem> data, int pageCount, int start) {
        if (ListUtil.isEmptyOrNull(data)) {
            return 0;
        }
        return (data.size() + start) / pageCount;
    }

    /**
     * Matches any URL under templates/mall, templates/official or templates/boats. The certificate
     * page sits under templates/boatman, which contains none of these, so this returns false for
     * getCertificateUrl links.
     */
    public static boolean isShopUrl(String url) {
        if (StringUtil.isEmptyOrNull(url)) {
            return false;
        }
        return url.contains("templates/mall") || url.contains("templates/official") || url.contains("templates/boats");
    }

    /**
     * Matches links built by getSellerProductsManageUrl.
     */
    public static boolean isSellerProductsManageUrl(String url) {
        if (StringUtil.isEmptyOrNull(url)) {
            return false;
        }
        return url.contains("seller_productsManage.html");
    }
}
