// Stand-in server for the tasks: the tasks the server's admin sets (Tasks.add: once or daily; share, sign, live or
// post), each user's progress computed from what he did (the shares for the task kept by Settings, his signs, his
// live sessions, his posts; a daily task counts today only), and the reward taken into his balance in Accounts,
// once for a task (v6/task/ling) or once a day for a daily task (v6/task_ling).
package server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;

public final class Tasks {
    /** The tasks: each {id, name, type (share, sign, live, dynamic), num (times to do), reward (coins), daily}. */
    private static final List<Map<String, Object>> TASKS = new ArrayList<>();

    private Tasks() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/task/list", c -> withUser(c, u -> list(u, false)));
        e.put("v6/task/daily", c -> withUser(c, u -> list(u, true)));
        e.put("v6/task/ling", c -> withUser(c, u -> take(c, u, false)));
        e.put("v6/task_ling", c -> withUser(c, u -> take(c, u, true)));
    }

    static synchronized void reset() {
        TASKS.clear();
    }

    /** Adds a task (what the server's admin does): done after num times of type; gives reward coins; its id. */
    public static synchronized String add(String name, String type, int num, long reward, boolean daily) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("id", String.valueOf(TASKS.size() + 1));
        task.put("name", name);
        task.put("type", type);
        task.put("num", num);
        task.put("reward", reward);
        task.put("daily", daily);
        TASKS.add(task);
        return (String) task.get("id");
    }

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user);
    }

    private static Map<String, Object> withUser(Call c, UserAnswer a) {
        Map<String, Object> u = c.user();
        return u == null ? StandInServer.fail("请先登录") : a.answer(u);
    }

    /** The once (or daily) tasks with the user's progress (finish) and status: 0 to do, 1 reward to take, 2 taken. */
    private static synchronized Map<String, Object> list(Map<String, Object> u, boolean daily) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> task : TASKS) {
            if (daily == (Boolean) task.get("daily")) {
                Map<String, Object> view = new LinkedHashMap<>(task);
                int finish = Math.min(done(u, task), (Integer) task.get("num"));
                view.put("finish", finish);
                view.put("status", taken(u, task) ? "2" : finish >= (Integer) task.get("num") ? "1" : "0");
                tasks.add(view);
            }
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", tasks);
        return m;
    }

    /** Gives a done task's reward into the user's balance, once (a daily task once a day). */
    private static synchronized Map<String, Object> take(Call c, Map<String, Object> u, boolean daily) {
        Map<String, Object> task = TASKS.stream().filter(t -> t.get("id").equals(c.param("id")) && daily == (Boolean) t.get("daily"))
                .findFirst().orElse(null);
        if (task == null) {
            return StandInServer.fail("任务不存在");
        }
        if (taken(u, task)) {
            return StandInServer.fail("奖励已领取");
        }
        if (done(u, task) < (Integer) task.get("num")) {
            return StandInServer.fail("任务未完成");
        }
        synchronized (Accounts.class) {
            Map<String, Object> taken = new LinkedHashMap<>();
            taken.put("id", task.get("id"));
            taken.put("day", LocalDate.now().toString());
            Accounts.listField(u, "tasks_taken").add(taken);
        }
        Accounts.addBalance((String) u.get("id"), (Long) task.get("reward"));
        return StandInServer.ok("领取成功，获得" + task.get("reward") + "金币");
    }

    /** Whether the reward was taken (a daily task's today). */
    @SuppressWarnings("unchecked")
    private static boolean taken(Map<String, Object> u, Map<String, Object> task) {
        synchronized (Accounts.class) {
            for (Object o : Accounts.listField(u, "tasks_taken")) {
                Map<String, Object> t = (Map<String, Object>) o;
                if (task.get("id").equals(t.get("id")) && (!(Boolean) task.get("daily") || LocalDate.now().toString().equals(t.get("day")))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** How many times the user did what the task asks (a daily task: since today began). */
    @SuppressWarnings("unchecked")
    private static int done(Map<String, Object> u, Map<String, Object> task) {
        long since = (Boolean) task.get("daily") ? LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() : 0;
        int times = 0;
        switch ((String) task.get("type")) {
            case "share":
                synchronized (Accounts.class) {
                    for (Object o : Accounts.listField(u, "shares")) {
                        Map<String, Object> share = (Map<String, Object>) o;
                        times += task.get("id").equals(share.get("id")) && (Long) share.get("time") >= since ? 1 : 0;
                    }
                }
                return times;
            case "sign":
                synchronized (Accounts.class) {
                    for (Object t : Accounts.listField(u, "sign_times")) {
                        times += (Long) t >= since ? 1 : 0;
                    }
                }
                return times;
            case "live":
                for (long[] session : Accounts.liveSessions(u)) {
                    times += session[0] >= since ? 1 : 0;
                }
                return times;
            case "dynamic":
                return Posts.postedSince((String) u.get("id"), since);
            default:
                return 0;
        }
    }
}
