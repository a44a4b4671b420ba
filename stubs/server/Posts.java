// Stand-in server for the app's web API: the post endpoints (publish, lists, search, detail, likes and likers,
// collections, delete, report, paid-post purchase, comments, post categories), with posts, likes, comments,
// collections, purchases and reports kept in memory. Authors are the users of Accounts.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StandInServer.Call;

public final class Posts {
    /** Categories a post may be filed under (v6/chatGroup/getPhotoCate): id -> name. */
    public static final Map<String, String> CATEGORIES = new LinkedHashMap<>();
    /** What a paid post (notfree=1) costs a reader, in the balance's coins. */
    public static final int PAID_POST_COST = 10;
    private static final Map<String, Map<String, Object>> POSTS = new LinkedHashMap<>(); // id -> post
    private static final Map<String, Set<String>> LIKES = new LinkedHashMap<>(); // post id -> user ids
    private static final Map<String, Set<String>> COLLECTS = new LinkedHashMap<>(); // user id -> post ids
    private static final Map<String, Set<String>> BOUGHT = new LinkedHashMap<>(); // user id -> post ids
    private static final Map<String, List<Map<String, Object>>> COMMENTS = new LinkedHashMap<>(); // post id -> comments
    /** Reports received: post id, reporter id, reason. */
    public static final List<Map<String, String>> REPORTS = new ArrayList<>();
    private static int nextId = 1;

    private Posts() {
    }

    static void register() {
        CATEGORIES.put("1", "日常");
        CATEGORIES.put("2", "美食");
        CATEGORIES.put("3", "旅行");
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/chatGroup/getPhotoCate", c -> categories());
        e.put("v6/post", c -> withUser(c, u -> publish(c, u)));
        e.put("v6/post/list/", c -> withUser(c, u -> list(c, u, c.path.substring("v6/post/list/".length()))));
        e.put("v6/post/mylist", c -> withUser(c, u -> list(c, u, id(u))));
        e.put("v6/post/detail/", c -> withUser(c, u -> detail(c, u)));
        e.put("v6/post/isstar/", c -> withUser(c, u -> withPost(c, "v6/post/isstar/", p -> {
            Map<String, Object> m = StandInServer.ok("");
            m.put("isstar", likes(p).contains(id(u)) ? "1" : "0");
            return m;
        })));
        e.put("v6/post/star/", c -> withUser(c, u -> withPost(c, "v6/post/star/", p -> likes(p).add(id(u))
                ? StandInServer.ok("点赞成功") : StandInServer.fail("已经点过赞了"))));
        e.put("v6/post/unstar/", c -> withUser(c, u -> withPost(c, "v6/post/unstar/", p -> likes(p).remove(id(u))
                ? StandInServer.ok("已取消点赞") : StandInServer.fail("还没有点赞"))));
        e.put("v6/post/likelist/", c -> withUser(c, u -> withPost(c, "v6/post/likelist/", p -> likers(c, p))));
        e.put("v6/post/delete/", c -> withUser(c, u -> withPost(c, "v6/post/delete/", p -> delete(u, p))));
        e.put("v6/post/collect", c -> withUser(c, u -> byPhotoId(c, p -> of(COLLECTS, id(u)).add(id(p))
                ? StandInServer.ok("收藏成功") : StandInServer.fail("已经收藏过了"))));
        e.put("v6/post/uncollect", c -> withUser(c, u -> byPhotoId(c, p -> of(COLLECTS, id(u)).remove(id(p))
                ? StandInServer.ok("已取消收藏") : StandInServer.fail("还没有收藏"))));
        e.put("v6/report/post/", c -> withUser(c, u -> withPost(c, "v6/report/post/", p -> report(c, u, p))));
        e.put("v6/buy/photo", c -> withUser(c, u -> byPhotoId(c, p -> buy(u, p))));
        e.put("v6/comment/list/post/", c -> withUser(c, u -> withPost(c, "v6/comment/list/post/", p -> comments(c, p))));
        e.put("v6/comment/add/post/", c -> withUser(c, u -> withPost(c, "v6/comment/add/post/", p -> addComment(c, u, p))));
        e.put("v6/comment/delete/", c -> withUser(c, u -> deleteComment(c, u)));
        e.put("v6/pass/comment", c -> withUser(c, u -> passComment(c, u)));
    }

    static synchronized void reset() {
        POSTS.clear();
        LIKES.clear();
        COLLECTS.clear();
        BOUGHT.clear();
        COMMENTS.clear();
        REPORTS.clear();
        nextId = 1;
    }

    private interface Answer<T> {
        Map<String, Object> answer(T value) throws Exception;
    }

    private static synchronized Map<String, Object> withUser(Call c, Answer<Map<String, Object>> a) throws Exception {
        Map<String, Object> u = c.user();
        return u == null ? StandInServer.fail("请先登录") : a.answer(u);
    }

    /** The post the path names after the prefix, or a refusal. */
    private static Map<String, Object> withPost(Call c, String prefix, Answer<Map<String, Object>> a) throws Exception {
        Map<String, Object> p = POSTS.get(c.path.substring(prefix.length()));
        return p == null ? StandInServer.fail("动态不存在") : a.answer(p);
    }

    private static Map<String, Object> byPhotoId(Call c, Answer<Map<String, Object>> a) throws Exception {
        Map<String, Object> p = POSTS.get(c.param("photoid"));
        return p == null ? StandInServer.fail("动态不存在") : a.answer(p);
    }

    private static String id(Map<String, Object> m) {
        return String.valueOf(m.get("id"));
    }

    private static Set<String> of(Map<String, Set<String>> sets, String key) {
        return sets.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static Set<String> likes(Map<String, Object> post) {
        return of(LIKES, id(post));
    }

    private static Map<String, Object> categories() {
        List<Map<String, Object>> data = new ArrayList<>();
        CATEGORIES.forEach((id, name) -> {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", id);
            t.put("name", name);
            data.add(t);
        });
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    /** How many posts the user published since this second (the tasks count them). */
    public static synchronized int postedSince(String userId, long since) {
        return (int) POSTS.values().stream().filter(p -> userId.equals(p.get("user_id"))
                && Long.parseLong((String) p.get("created_at")) >= since).count();
    }

    // ---- publish ----

    private static Map<String, Object> publish(Call c, Map<String, Object> u) {
        String imgs = c.param("imgs");
        String video = c.param("video_address");
        if (c.param("content").isEmpty() && c.param("title").isEmpty() && imgs.isEmpty() && video.isEmpty()) {
            return StandInServer.fail("发布内容不能为空");
        }
        String id = String.valueOf(nextId++);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("user_id", id(u));
        p.put("title", c.param("title"));
        p.put("content", c.param("content"));
        p.put("cateid", c.param("cateid"));
        p.put("tag_id", c.param("tag_id"));
        p.put("city", c.param("city"));
        p.put("project_id", c.param("project_id"));
        p.put("group_id", c.param("group_id"));
        p.put("only_friend", c.param("only_friend").isEmpty() ? "0" : c.param("only_friend"));
        p.put("imgs", imgs.isEmpty() ? new ArrayList<String>() : List.of(imgs.split(",")));
        p.put("vod_id", video);
        p.put("playlet", "1".equals(c.param("playlet")) ? "1" : "0");
        p.put("photo_type", "1".equals(c.param("only_txt")) ? "text" : video.isEmpty() ? "pic" : "video_upload");
        boolean paid = "1".equals(c.param("notfree"));
        p.put("notfree", paid ? "1" : "0");
        p.put("photo_cost", paid ? String.valueOf(PAID_POST_COST) : "0");
        p.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("view_num", "0");
        POSTS.put(id, p);
        Map<String, Object> m = StandInServer.ok("发布成功");
        m.put("id", id);
        return m;
    }

    // ---- lists and detail ----

    /** A post as the given reader sees it: its author, counts, and the reader's like, collect and purchase. */
    private static Map<String, Object> view(Map<String, Object> p, String reader) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        Map<String, Object> author = Accounts.profile(String.valueOf(p.get("user_id")));
        v.put("user", author == null ? new LinkedHashMap<>() : author);
        v.put("like_num", String.valueOf(likes(p).size()));
        v.put("comment_num", String.valueOf(COMMENTS.getOrDefault(id(p), List.of()).size()));
        v.put("iszan", likes(p).contains(reader) ? "1" : "0");
        v.put("is_collect", of(COLLECTS, reader).contains(id(p)) ? "1" : "0");
        v.put("is_buy", of(BOUGHT, reader).contains(id(p)) ? "1" : "0");
        return v;
    }

    /**
     * Posts of a user (owner "0" for everyone's), newest first, filtered by what was sent: collect=1 the
     * reader's collected posts, else zan=1 the posts the reader liked; isvideo, playlet, cateid, tag_id, and
     * type=search with a condition (or a keyword) found in the title or text. Paged by page (from 0) and num.
     */
    private static Map<String, Object> list(Call c, Map<String, Object> u, String owner) {
        String reader = id(u);
        String words = "search".equals(c.param("type")) ? c.param("condition") : c.param("keyword");
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(POSTS.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> p = all.get(i);
            boolean video = !String.valueOf(p.get("vod_id")).isEmpty();
            if ((!"0".equals(owner) && !owner.equals(p.get("user_id")))
                    || ("1".equals(c.param("collect")) ? !of(COLLECTS, reader).contains(id(p))
                    : "1".equals(c.param("zan")) && !likes(p).contains(reader))
                    || (!c.param("isvideo").isEmpty() && video != "1".equals(c.param("isvideo")))
                    || ("1".equals(c.param("playlet")) && !"1".equals(p.get("playlet")))
                    || (!c.param("cateid").isEmpty() && !c.param("cateid").equals(p.get("cateid")))
                    || (!c.param("tag_id").isEmpty() && !c.param("tag_id").equals(p.get("tag_id")))
                    || (!c.param("group_id").isEmpty() && !c.param("group_id").equals(p.get("group_id")))
                    || (!words.isEmpty() && !(p.get("title") + " " + p.get("content")).contains(words))) {
                continue;
            }
            found.add(view(p, reader));
        }
        int num = c.param("num").isEmpty() ? 20 : Integer.parseInt(c.param("num"));
        int page = c.param("page").isEmpty() ? 0 : Integer.parseInt(c.param("page"));
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", new ArrayList<>(found.subList(Math.min(page * num, found.size()), Math.min((page + 1) * num, found.size()))));
        m.put("total_num", String.valueOf(found.size()));
        return m;
    }

    /** One post's fields beside api_code, as the detail screen parses it; a paid post's text only when bought. */
    private static Map<String, Object> detail(Call c, Map<String, Object> u) throws Exception {
        return withPost(c, "v6/post/detail/", p -> {
            p.put("view_num", String.valueOf(Integer.parseInt(String.valueOf(p.get("view_num"))) + 1));
            Map<String, Object> m = view(p, id(u));
            if ("1".equals(p.get("notfree")) && !id(u).equals(p.get("user_id")) && !"1".equals(m.get("is_buy"))) {
                m.put("content", "");
                m.put("imgs", new ArrayList<String>());
            }
            m.putAll(StandInServer.ok(""));
            return m;
        });
    }

    private static Map<String, Object> likers(Call c, Map<String, Object> p) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : likes(p)) {
            Map<String, Object> liker = Accounts.profile(id);
            if (liker != null) {
                users.add(liker);
            }
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", users);
        m.put("like_num", String.valueOf(users.size()));
        return m;
    }

    // ---- actions on a post ----

    private static Map<String, Object> delete(Map<String, Object> u, Map<String, Object> p) {
        if (!id(u).equals(p.get("user_id"))) {
            return StandInServer.fail("只能删除自己的动态");
        }
        POSTS.remove(id(p));
        LIKES.remove(id(p));
        COMMENTS.remove(id(p));
        return StandInServer.ok("删除成功");
    }

    private static Map<String, Object> report(Call c, Map<String, Object> u, Map<String, Object> p) {
        if (c.param("reason").isEmpty()) {
            return StandInServer.fail("请选择举报原因");
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("post_id", id(p));
        r.put("user_id", id(u));
        r.put("reason", c.param("reason"));
        REPORTS.add(r);
        return StandInServer.ok("举报成功");
    }

    /** Unlocks a paid post for the reader, paid from the reader's balance to the author's. */
    private static Map<String, Object> buy(Map<String, Object> u, Map<String, Object> p) {
        if (!"1".equals(p.get("notfree")) || id(u).equals(p.get("user_id")) || of(BOUGHT, id(u)).contains(id(p))) {
            return StandInServer.fail("无需购买");
        }
        int cost = Integer.parseInt(String.valueOf(p.get("photo_cost")));
        if (!Accounts.pay(id(u), String.valueOf(p.get("user_id")), cost, "post")) {
            return StandInServer.fail("余额不足");
        }
        of(BOUGHT, id(u)).add(id(p));
        Map<String, Object> m = StandInServer.ok("购买成功");
        m.put("balance", String.valueOf(Accounts.profile(id(u)).get("balance")));
        return m;
    }

    // ---- comments ----

    private static Map<String, Object> comments(Call c, Map<String, Object> p) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> comment : COMMENTS.getOrDefault(id(p), List.of())) {
            Map<String, Object> v = new LinkedHashMap<>(comment);
            v.put("user", Accounts.profile(String.valueOf(comment.get("user_id"))));
            data.add(v);
        }
        int num = c.param("num").isEmpty() ? 20 : Integer.parseInt(c.param("num"));
        int page = c.param("page").isEmpty() ? 0 : Integer.parseInt(c.param("page"));
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", new ArrayList<>(data.subList(Math.min(page * num, data.size()), Math.min((page + 1) * num, data.size()))));
        return m;
    }

    /** Who may comment is the author's choice at publishing: 0 everyone, 1 friends (who follow each other), 2 nobody. */
    private static Map<String, Object> addComment(Call c, Map<String, Object> u, Map<String, Object> p) {
        String who = String.valueOf(p.get("only_friend"));
        String author = String.valueOf(p.get("user_id"));
        if ("2".equals(who)) {
            return StandInServer.fail("该动态禁止评论");
        }
        if ("1".equals(who) && !id(u).equals(author) && !(Accounts.follows(id(u), author) && Accounts.follows(author, id(u)))) {
            return StandInServer.fail("仅好友可评论");
        }
        if (c.param("content").isEmpty()) {
            return StandInServer.fail("评论内容不能为空");
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", String.valueOf(nextId++));
        comment.put("post_id", id(p));
        comment.put("user_id", id(u));
        comment.put("reply_id", c.param("reply_id"));
        comment.put("content", c.param("content"));
        comment.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        comment.put("pass", "0");
        COMMENTS.computeIfAbsent(id(p), k -> new ArrayList<>()).add(comment);
        return StandInServer.ok("评论成功");
    }

    private static Map<String, Object> findComment(String commentId) {
        for (List<Map<String, Object>> list : COMMENTS.values()) {
            for (Map<String, Object> comment : list) {
                if (commentId.equals(comment.get("id"))) {
                    return comment;
                }
            }
        }
        return null;
    }

    /** The commenter or the post's author may delete a comment. */
    private static Map<String, Object> deleteComment(Call c, Map<String, Object> u) {
        Map<String, Object> comment = findComment(c.path.substring("v6/comment/delete/".length()));
        if (comment == null) {
            return StandInServer.fail("评论不存在");
        }
        Map<String, Object> p = POSTS.get(String.valueOf(comment.get("post_id")));
        if (!id(u).equals(comment.get("user_id")) && (p == null || !id(u).equals(p.get("user_id")))) {
            return StandInServer.fail("无权删除该评论");
        }
        COMMENTS.get(String.valueOf(comment.get("post_id"))).remove(comment);
        return StandInServer.ok("删除成功");
    }

    /** The post's author approves a comment. */
    private static Map<String, Object> passComment(Call c, Map<String, Object> u) {
        Map<String, Object> comment = findComment(c.param("commentid"));
        if (comment == null) {
            return StandInServer.fail("评论不存在");
        }
        Map<String, Object> p = POSTS.get(String.valueOf(comment.get("post_id")));
        if (p == null || !id(u).equals(p.get("user_id"))) {
            return StandInServer.fail("只有作者可以审核评论");
        }
        comment.put("pass", "1");
        return StandInServer.ok("审核通过");
    }
}
