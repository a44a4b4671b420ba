// Stand-in server for the app's web API: the certification and mall endpoints (the state of each
// verification step, the company and merchant applications with their SMS code, licences and identity pictures,
// the mall's categories, the real-name check and the agents to pick).
// Applications stay under review: staff decide them, and none works here. The real-name check is Alipay's, a
// sign-in host that can't be reached here: its stand-in answers every check "not verified".
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer.Call;

public final class Shop {
    /** The mall's categories, as the staff set them: id -> name. */
    private static final Map<String, String> CATES = new LinkedHashMap<>();
    /** The products merchants published, newest last. */
    private static final List<Map<String, Object>> PRODUCTS = new ArrayList<>();

    private Shop() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/apply/status", Shop::applyStatus);
        e.put("v6/apply/company", Shop::applyCompany);
        e.put("v6/apply/shoper", Shop::applyShoper);
        e.put("v6/mall/catelist", Shop::cateList);
        e.put("v6/mall/addproduct", Shop::addProduct);
        e.put("v6/mall/productlist", Shop::productList);
        e.put("v6/mall/hotindex", Shop::hotIndex);
        e.put("v6/mall/product", Shop::product);
        e.put("v6/mall/editproduct", Shop::editProduct);
        e.put("v6/config/bank", c -> {
            List<Map<String, Object>> banks = new ArrayList<>();
            for (int i = 0; i < BANKS.length; i++) {
                banks.add(Map.of("id", String.valueOf(i + 1), "name", BANKS[i]));
            }
            Map<String, Object> m = StandInServer.ok("");
            m.put("data", banks);
            return m;
        });
        e.put("v6/user/bindBank", Shop::bindBank);
        e.put("v6/ali/getalirpb", Shop::rpbToken);
        e.put("v6/ali/getalirpbresult", Shop::rpbResult);
        e.put("v6/certification", Shop::certification);
        e.put("v6/certification_query", c -> withUser(c, u -> alipayVerified(u) ? StandInServer.ok("认证成功")
                : StandInServer.fail("未通过认证")));
        e.put("ajax/get_all_agent.php", Shop::agents);
        e.put("v6/company/list", Shop::companyList);
        e.put("v6/apply/teacher", Shop::applyTeacher);
        e.put("v6/userVerify", Shop::userVerify);
    }

    /** The staff's review of a company application (what they do on the real server): certified "3" or refused "4". */
    public static void reviewCompany(String userId, boolean passed) {
        Accounts.setField(userId, "company_verify", passed ? "3" : "4");
    }

    /** Adds a mall category (what the staff do on the real server). */
    public static synchronized void addCate(String name) {
        CATES.put(String.valueOf(CATES.size() + 1), name);
    }

    static synchronized void reset() {
        CATES.clear();
        PRODUCTS.clear();
    }

    private static synchronized Map<String, Object> cateList(Call c) {
        List<Map<String, Object>> cates = new ArrayList<>();
        for (Map.Entry<String, String> cate : CATES.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", cate.getKey());
            item.put("parent_id", "0");
            item.put("catename", cate.getValue());
            item.put("isshow", "1");
            item.put("sub_cate", new ArrayList<>());
            cates.add(item);
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", cates);
        return m;
    }

    /** A product published by a passed merchant (player 4, playerpass 1) in one of the mall's categories. */
    private static Map<String, Object> addProduct(Call c) throws Exception {
        return withUser(c, u -> {
            if (!"4".equals(u.get("player")) || !"1".equals(u.get("playerpass"))) {
                return StandInServer.fail("请先完成商家认证");
            }
            String[][] needed = {{"name", "请填写商品名称"}, {"price", "请填写商品价格"}, {"cateid", "请选择商品分类"}, {"images", "请上传商品封面"}};
            if (missing(c.params, needed) != null) {
                return StandInServer.fail(missing(c.params, needed));
            }
            synchronized (Shop.class) {
                if (!CATES.containsKey(c.param("cateid"))) {
                    return StandInServer.fail("商品分类不存在");
                }
                Map<String, Object> product = new LinkedHashMap<>(c.params);
                product.remove("token");
                product.put("id", String.valueOf(PRODUCTS.size() + 1));
                product.put("userid", u.get("id"));
                product.put("image", c.param("images"));
                product.put("sell_num", "0");
                product.put("is_top", "0");
                PRODUCTS.add(product);
            }
            return StandInServer.ok("发布成功");
        });
    }

    /** A product's details as the publish form shows them for editing. */
    private static synchronized Map<String, Object> product(Call c) {
        Map<String, Object> product = productById(c.param("id"));
        if (product == null) {
            return StandInServer.fail("商品不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>(product);
        info.put("catename", CATES.get(product.get("cateid")));
        info.put("product_num", product.getOrDefault("num", ""));
        info.put("product_link", product.getOrDefault("outside_link", ""));
        info.put("act_endtime", product.getOrDefault("act_endtime", "0"));
        String images = (String) product.getOrDefault("intro_images", "");
        info.put("intro_images", images.isEmpty() ? new ArrayList<>() : List.of(images.split(",")));
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", info);
        return m;
    }

    private static Map<String, Object> productById(String id) {
        for (Map<String, Object> product : PRODUCTS) {
            if (product.get("id").equals(id)) {
                return product;
            }
        }
        return null;
    }

    /** The seller's changes to one of the products; the fields sent replace the stored ones. */
    private static Map<String, Object> editProduct(Call c) throws Exception {
        return withUser(c, u -> {
            synchronized (Shop.class) {
                Map<String, Object> product = productById(c.param("product_id"));
                if (product == null || !u.get("id").equals(product.get("userid"))) {
                    return StandInServer.fail("商品不存在");
                }
                for (String field : new String[]{"name", "title", "price", "cateid", "act_price", "act_endtime", "num", "outside_link", "intro", "sku", "intro_images"}) {
                    if (c.params.containsKey(field)) {
                        product.put(field, c.param(field));
                    }
                }
                if (c.params.containsKey("images")) {
                    product.put("image", c.param("images"));
                }
            }
            return StandInServer.ok("修改成功");
        });
    }

    /** The products of a category (cateid), a seller (uid) or whose name holds the search, newest first, page by page (from 0). */
    private static synchronized Map<String, Object> productList(Call c) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = PRODUCTS.size() - 1; i >= 0; i--) {
            Map<String, Object> product = PRODUCTS.get(i);
            if ((c.param("cateid").isEmpty() || c.param("cateid").equals(product.get("cateid")))
                    && (c.param("uid").isEmpty() || c.param("uid").equals(product.get("userid")))
                    && String.valueOf(product.get("name")).contains(c.param("search"))) {
                found.add(product);
            }
        }
        int num = c.param("num").isEmpty() ? 20 : Integer.parseInt(c.param("num"));
        int from = Math.min(found.size(), (c.param("page").isEmpty() ? 0 : Integer.parseInt(c.param("page"))) * num);
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", new ArrayList<>(found.subList(from, Math.min(found.size(), from + num))));
        return m;
    }

    /** The most sold products (the newest first among equals) and the merchants who sell them. */
    private static synchronized Map<String, Object> hotIndex(Call c) {
        List<Map<String, Object>> hot = new ArrayList<>(PRODUCTS);
        java.util.Collections.reverse(hot);
        hot.sort((a, b) -> Integer.parseInt((String) b.get("sell_num")) - Integer.parseInt((String) a.get("sell_num")));
        hot = new ArrayList<>(hot.subList(0, Math.min(6, hot.size())));
        List<Map<String, Object>> shops = new ArrayList<>();
        List<Object> sellers = new ArrayList<>();
        for (Map<String, Object> product : hot) {
            if (!sellers.contains(product.get("userid"))) {
                sellers.add(product.get("userid"));
                shops.add(Accounts.profile((String) product.get("userid")));
            }
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("hot_product", hot);
        m.put("hot_shop", shops);
        return m;
    }

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user) throws Exception;
    }

    private static Map<String, Object> withUser(Call c, UserAnswer a) throws Exception {
        Map<String, Object> u = c.user();
        return u == null ? StandInServer.fail("请先登录") : a.answer(u);
    }

    /** Each step's pass value as kept on the user ("2" checked, "3" passed, "4" refused, else not submitted). */
    private static Map<String, Object> applyStatus(Call c) throws Exception {
        return withUser(c, u -> {
            Map<String, Object> m = StandInServer.ok("");
            for (String step : new String[]{"anchor_pass", "invite_radio_pass", "invite_text_pass", "invite_video_pass", "nag_pass"}) {
                m.put(step, u.getOrDefault(step, "0"));
            }
            m.put("anchor_progress", u.getOrDefault("anchor_progress", ""));
            m.put("is_submit", u.getOrDefault("is_submit", "0"));
            return m;
        });
    }

    /** A company application: the fields the review needs, and the SMS code sent to the operator's phone. */
    private static Map<String, Object> applyCompany(Call c) throws Exception {
        return withUser(c, u -> {
            String id = (String) u.get("id");
            if ("2".equals(u.get("company_verify")) || "3".equals(u.get("company_verify"))) {
                return StandInServer.fail("已提交过机构认证");
            }
            String[][] needed = {{"name", "请填写机构名称"}, {"cate", "请选择机构类目"}, {"license", "请上传营业执照"},
                    {"owner_name", "请填写运营者姓名"}, {"owner_phone", "请填写运营者手机号"}, {"phone_code", "请填写验证码"}};
            if (missing(c.params, needed) != null) {
                return StandInServer.fail(missing(c.params, needed));
            }
            if (!Accounts.takeCode(c.param("owner_phone"), c.param("phone_code"))) {
                return StandInServer.fail("验证码错误");
            }
            Map<String, Object> application = new LinkedHashMap<>(c.params);
            application.remove("token");
            Accounts.setField(id, "company_apply", application);
            Accounts.setField(id, "company_verify", "2");
            return StandInServer.ok("提交成功，请等待审核");
        });
    }

    /** The certified companies a teacher may name: each company user whose application the staff passed. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> companyList(Call c) {
        List<Map<String, Object>> companies = new ArrayList<>();
        for (Map<String, Object> u : Accounts.users()) {
            if ("3".equals(u.get("company_verify")) && u.get("company_apply") instanceof Map) {
                Map<String, Object> application = (Map<String, Object>) u.get("company_apply");
                Map<String, Object> company = new LinkedHashMap<>();
                company.put("id", u.get("id"));
                company.put("userid", u.get("id"));
                company.put("name", application.get("name"));
                company.put("cate", application.get("cate"));
                company.put("intro", application.getOrDefault("intro", ""));
                companies.add(company);
            }
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", companies);
        return m;
    }

    /** A teacher application under a certified company, with both sides of the identity card and the SMS code (its
     * "token" field: the user's token comes in the Authorization field). */
    private static Map<String, Object> applyTeacher(Call c) {
        Map<String, Object> u = Accounts.userByToken(c.param("Authorization"));
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        if ("2".equals(u.get("teacher_verify")) || "3".equals(u.get("teacher_verify"))) {
            return StandInServer.fail("已提交过讲师认证");
        }
        String[][] needed = {{"company_userid", "请选择机构"}, {"id_pic", "请上传身份证正面"}, {"id_fm_pic", "请上传身份证反面"},
                {"name", "请填写姓名"}, {"phone", "请填写手机号"}, {"token", "请填写验证码"}};
        if (missing(c.params, needed) != null) {
            return StandInServer.fail(missing(c.params, needed));
        }
        Map<String, Object> company = Accounts.user(c.param("company_userid"));
        if (company == null || !"3".equals(company.get("company_verify"))) {
            return StandInServer.fail("该机构未通过认证");
        }
        if (!Accounts.takeCode(c.param("phone"), c.param("token"))) {
            return StandInServer.fail("验证码错误");
        }
        Map<String, Object> application = new LinkedHashMap<>(c.params);
        application.remove("Authorization");
        Accounts.setField((String) u.get("id"), "teacher_apply", application);
        Accounts.setField((String) u.get("id"), "teacher_verify", "2");
        return StandInServer.ok("提交成功，请等待审核");
    }

    /** An identity verification: both sides of the identity card, kept on the user for the staff's review. */
    private static Map<String, Object> userVerify(Call c) throws Exception {
        return withUser(c, u -> {
            String[][] needed = {{"id_pic", "请上传身份证正面"}, {"id_fm_pic", "请上传身份证反面"}};
            if (missing(c.params, needed) != null) {
                return StandInServer.fail(missing(c.params, needed));
            }
            Accounts.setField((String) u.get("id"), "id_pic", c.param("id_pic"));
            Accounts.setField((String) u.get("id"), "id_fm_pic", c.param("id_fm_pic"));
            return StandInServer.ok("提交成功，请等待审核");
        });
    }

    /** The message of the first needed field {name, message} the form leaves empty (an empty file is size "0"), or null. */
    private static String missing(Map<String, String> form, String[][] needed) {
        for (String[] field : needed) {
            String value = form.getOrDefault(field[0], "").trim();
            if (value.isEmpty() || "0".equals(value)) {
                return field[1];
            }
        }
        return null;
    }

    /** A form's fields, its multipart parts too; a file part's value is its size in bytes. */
    private static Map<String, String> formFields(Call c) {
        Map<String, String> fields = new LinkedHashMap<>(c.params);
        String type = c.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return fields;
        }
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            fields.put(name.group(1), part.substring(0, head).contains("filename=") ? String.valueOf(value.length())
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());
        }
        return fields;
    }

    /** A merchant application with its licence and identity pictures: the user becomes a merchant under review (player 4, playerpass 0). */
    private static Map<String, Object> applyShoper(Call c) {
        Map<String, String> form = formFields(c);
        Map<String, Object> u = c.user() != null ? c.user() : Accounts.userByToken(form.getOrDefault("token", ""));
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        String id = (String) u.get("id");
        if ("4".equals(u.get("player"))) {
            return StandInServer.fail("已提交过商家认证");
        }
        String[][] needed = {{"place", "请填写店铺名称"}, {"legal_person", "请填写法人姓名"}, {"shop_address", "请填写店铺地址"},
                {"business_license", "请上传营业执照"}, {"sfz_zm", "请上传身份证正面"}, {"sfz_fm", "请上传身份证反面"}};
        if (missing(form, needed) != null) {
            return StandInServer.fail(missing(form, needed));
        }
        form.remove("token");
        Accounts.setField(id, "shoper_apply", form);
        Accounts.setField(id, "player", "4");
        Accounts.setField(id, "playerpass", "0");
        return StandInServer.ok("提交成功，请等待审核");
    }

    /** The banks a card may be bound from (ids 1..n). */
    private static final String[] BANKS = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行"};

    /** Binds the card bank_no of the bank banktype names to the user (bank_name, bank_no); success answers no message. */
    private static Map<String, Object> bindBank(Call c) throws Exception {
        return withUser(c, u -> {
            int bank;
            try {
                bank = Integer.parseInt(c.param("banktype")) - 1;
            } catch (NumberFormatException e) {
                bank = -1;
            }
            if (bank < 0 || bank >= BANKS.length) {
                return StandInServer.fail("请选择银行");
            }
            if (!c.param("bank_no").matches("\\d{12,19}")) {
                return StandInServer.fail("银行卡号不正确");
            }
            Accounts.setField((String) u.get("id"), "bank_name", BANKS[bank]);
            Accounts.setField((String) u.get("id"), "bank_no", c.param("bank_no"));
            return StandInServer.ok("");
        });
    }

    // ---- real-name check ----

    /** Alipay's answer for the user's check: its stand-in verifies nobody. */
    private static boolean alipayVerified(Map<String, Object> user) {
        return false;
    }

    /** A real-person check of the name and identity number sent: its token, kept on the user with what was sent. */
    private static Map<String, Object> rpbToken(Call c) throws Exception {
        return withUser(c, u -> {
            if (c.param("truename").trim().isEmpty()) {
                return StandInServer.fail("请输入真实姓名");
            }
            if (!c.param("idcard").matches("\\d{17}[\\dXx]")) {
                return StandInServer.fail("证件号码格式不正确");
            }
            Map<String, Object> check = new LinkedHashMap<>(c.params);
            check.remove("token");
            String token = java.util.UUID.randomUUID().toString();
            check.put("rpb_token", token);
            Accounts.setField((String) u.get("id"), "rpb_check", check);
            Map<String, Object> m = StandInServer.ok("");
            m.put("token", token);
            return m;
        });
    }

    /** The result of the user's last real-person check, kept with it ("0": Alipay's stand-in passes nobody); so is the agent chosen. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> rpbResult(Call c) throws Exception {
        return withUser(c, u -> {
            if (!(u.get("rpb_check") instanceof Map)) {
                return StandInServer.fail("请先提交认证信息");
            }
            if (!c.param("agentid").isEmpty()) {
                Accounts.setField((String) u.get("id"), "agentid", c.param("agentid"));
            }
            ((Map<String, Object>) u.get("rpb_check")).put("result", "0");
            Map<String, Object> m = StandInServer.ok("");
            m.put("status", "0");
            return m;
        });
    }

    /** The address of the user's certification page at Alipay, base64 as asked. */
    private static Map<String, Object> certification(Call c) throws Exception {
        return withUser(c, u -> {
            String url = "https://" + c.host + "/alipay/certification?userid=" + u.get("id");
            Map<String, Object> m = StandInServer.ok("");
            m.put("url", java.util.Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8)));
            return m;
        });
    }

    /** The agents a user may name (users the staff made agents: is_agent "1"), as a bare list. */
    private static Map<String, Object> agents(Call c) {
        List<Map<String, Object>> agents = new ArrayList<>();
        for (Map<String, Object> u : Accounts.users()) {
            if ("1".equals(u.get("is_agent"))) {
                agents.add(Map.of("userid", u.get("id"), "nickname", u.get("nickname"), "usernumber", u.get("haoma")));
            }
        }
        return StandInServer.raw(200, "application/json; charset=utf-8",
                StandInServer.GSON.toJson(agents).getBytes(StandardCharsets.UTF_8));
    }
}
