// Part of stubs/server, the working replacement for the app's servers (see StubServer).
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of stubs/server, the replacement for the app's servers: the JSON API of the app/data tasks
 * (Logger.baseUrl, m.php/...): plain GETs with token=..., and the multipart picture upload.
 * Replies are {status, error, result} ("1" = done), computed from the model.
 */
public class Json {
    static final int PAGE = 10;
    static final String[] COMPANY_KEYS = {"c_phone", "c_mobile", "c_addres", "c_compage", "c_logo_url", "c_number", "c_account", "c_country",
            "c_province", "c_city", "c_industry", "c_industry_2", "c_industry_3", "c_introduction", "c_register_ip", "c_guide_step",
            "c_cc_admin_status", "c_country_name", "c_province_name", "cd_orgid", "cd_regid", "cd_faren", "cd_business", "cd_regdate",
            "cd_capital", "cd_industry", "cd_fax", "cd_postcode", "cd_long", "cd_lat", "cd_attentions", "cd_hot", "cd_init", "cd_url",
            "cd_robot", "cd_auth"};
    /** company/edit field names → company record fields. */
    static final String[][] COMPANY_EDIT = {{"company", "name"}, {"phone", "c_phone"}, {"address", "c_addres"}, {"compage", "c_compage"},
            {"introduction", "c_introduction"}, {"business", "cd_business"}, {"fax", "cd_fax"}, {"country", "c_country"},
            {"province", "c_province"}, {"c_industry", "c_industry"}, {"c_industry_2", "c_industry_2"}, {"email", "c_email"}};

    final Model m;
    final MessageServer messages;
    /** Notices to push once the model is unlocked (the UDP side locks the other way round): to, from, JSON (or a system notice's parts), id. */
    private final List<Object[]> outbox = new ArrayList<Object[]>();

    Json(Model m, MessageServer messages) {
        this.m = m;
        this.messages = messages;
    }

    /** The uc host of the API host that is asked (test or live), where pictures are fetched. */
    private String uc = "";

    /** Answers the call named by the last two path segments (or "upload"), e.g. "user/detail". */
    String call(String action, Map<String, String> q, Map<String, byte[]> files, String host) throws java.io.IOException {
        String reply;
        List<Object[]> out;
        synchronized (m) {
            uc = "http://" + (host.startsWith("mtest") ? "uctest" : "uc") + ".service.example/";
            Model.Rec me = m.byToken(q.get("token"));
            reply = action.equals("nocheck/register") ? register(q) : me == null ? reply(0, "请重新登录", "") : answer(action, me, q, files);
            out = new ArrayList<Object[]>(outbox);
            outbox.clear();
        }
        for (Object[] n : out) {
            if (n[2] instanceof String[]) messages.sysNotice((Integer) n[1], (Integer) n[0], (Integer) n[3], (String[]) n[2]);
            else messages.notice((Integer) n[1], (Integer) n[0], (String) n[2], (Integer) n[3]);
        }
        return reply;
    }

    String register(Map<String, String> q) {
        String mobile = q.getOrDefault("mobile", "").trim(), password = q.getOrDefault("password", "");
        if (!mobile.matches("\\d{6,}") || password.isEmpty()) return reply(0, "手机号或密码无效", "");
        for (Model.Rec u : m.users.values()) if (mobile.equals(u.get("mobile")) || mobile.equals(u.get("account"))) return reply(0, "该手机号已注册", "");
        Model.Rec u = new Model.Rec("user", m.newId());
        u.f.put("account", mobile);
        u.f.put("mobile", mobile);
        u.f.put("password", password);
        u.f.put("company", "0");
        u.f.put("addtime", now());
        u.f.put("updatetime", now());
        m.users.put(u.id, u);
        return reply(1, "", map("user", map("uid", Integer.toString(u.id))));
    }

    String answer(String action, Model.Rec me, Map<String, String> q, Map<String, byte[]> files) {
        String v = q.getOrDefault("value", "");
        Model.Rec company = m.companies.get(me.num("company"));
        boolean owner = company != null && company.num("owner") == me.id;
        if (action.equals("user/detail")) {
            Model.Rec u = m.users.get(num(q.get("user_id")));
            if (u == null) return reply(0, "用户不存在", "");
            Model.Rec c = m.companies.get(u.num("company"));
            Map<String, Object> user = user(u);
            // public_setting 1: phone and e-mail kept secret; 2: shown to friends.
            if (u.id != me.id && (setting(u, "public_setting").equals("1") || !friends(me.id, u.id))) {
                user.put("uinfo_email", "");
                user.put("uinfo_mobile", "");
            }
            return reply(1, "", map("is_friend", friends(me.id, u.id) ? "1" : "0", "user", user,
                    "card", map("companyname", c == null ? u.get("card_companyname") : c.get("name"), "adders", u.get("card_adders"),
                            "jobs", u.get("card_jobs").isEmpty() ? u.get("jobs") : u.get("card_jobs"), "compage", u.get("card_compage"),
                            "phone", u.get("card_phone"), "username", u.get("realname"), "userid", Integer.toString(u.id))));
        } else if (action.equals("company/detail")) {
            Model.Rec c = m.companies.get(num(q.get("company_id")));
            if (c == null) return reply(0, "企业不存在", "");
            return reply(1, "", map("isemployee", me.num("company") == c.id ? "1" : "0", "isowner", c.num("owner") == me.id ? "1" : "0", "company", company(c)));
        } else if (action.equals("company/employee")) {
            List<Object> rows = new ArrayList<Object>();
            String kw = q.getOrDefault("keywords", "");
            for (Model.Rec u : m.users.values()) {
                if (u.num("company") != num(q.get("company_id")) || !u.get("realname").contains(kw)) continue;
                if (u.get("is_show").equals("0") && me.num("company") != u.num("company")) continue;
                rows.add(map("cemp_sysid", Integer.toString(u.id), "cemp_u_sysid", Integer.toString(u.id), "cemp_username", u.get("account"),
                        "cemp_real_name", u.get("realname"), "cemp_c_sysid", u.get("company"), "cemp_pic_url", pic(u),
                        "cemp_jobs_name", u.get("jobs"), "is_show", u.get("is_show").isEmpty() ? "1" : u.get("is_show"),
                        "is_friend", friends(me.id, u.id) ? "1" : "0"));
            }
            return page(rows, q);
        } else if (action.equals("user/search")) {
            List<Object> rows = new ArrayList<Object>();
            String kw = q.getOrDefault("keywords", "");
            for (Model.Rec u : m.users.values()) {
                if (u.id == me.id) continue;
                if (!(u.get("realname").contains(kw) || u.get("account").contains(kw) || u.get("mobile").equals(kw))) continue;
                // sex: 1 male, 2 female; empty for all.
                if (!q.getOrDefault("sex", "").isEmpty() && !q.get("sex").equals(u.get("sex"))) continue;
                Model.Rec c = m.companies.get(u.num("company"));
                // Whole metres from the searcher's position (long, lat) to the user's last reported one.
                rows.add(map("is_friend", friends(me.id, u.id) ? "1" : "0", "ud_user_id", Integer.toString(u.id), "uinfo_pic_url", pic(u),
                        "ud_distance", metres(q.get("long"), q.get("lat"), u.get("long"), u.get("lat")), "u_account", u.get("account"), "uinfo_real_name", u.get("realname"),
                        "uinfo_jobs_name", u.get("jobs"), "uinfo_company_name", c == null ? "" : c.get("name")));
            }
            return page(rows, q);
        } else if (action.equals("company/search")) {
            // province/city: the area and sub-area ids (the company's c_country/c_province, as
            // company/edit stores them); indus/indus2: the industry and sub-industry ids.
            String[][] filters = {{"province", "c_country"}, {"city", "c_province"}, {"indus", "c_industry"}, {"indus2", "c_industry_2"}};
            List<Object> rows = new ArrayList<Object>();
            for (Model.Rec c : m.companies.values()) {
                if (!c.get("name").contains(q.getOrDefault("keywords", ""))) continue;
                boolean match = true;
                for (String[] f : filters) match &= q.getOrDefault(f[0], "").isEmpty() || q.get(f[0]).equals(c.get(f[1]));
                if (!match) continue;
                Map<String, Object> r = company(c);
                rows.add(map("cd_company_id", Integer.toString(c.id), "cd_industry", r.get("cd_industry"), "cd_auth", c.get("cd_auth"),
                        "c_name", c.get("name"), "c_logo_url", r.get("c_logo_url"), "c_addres", r.get("c_addres"),
                        "cd_distance", metres(q.get("long"), q.get("lat"), c.get("cd_long"), c.get("cd_lat"))));
            }
            return page(rows, q);
        } else if (action.equals("user/add_friend")) {
            Model.Rec u = m.users.get(num(q.get("user_id")));
            if (u == null || u.id == me.id) return reply(0, "用户不存在", "");
            if (friends(me.id, u.id)) return reply(0, "已经是好友", "");
            // friend_auth 2: the app asks for a note and files the request with user/add_friend_2.
            if (setting(u, "friend_auth").equals("2")) return reply(2, "", "");
            befriend(me.id, u.id);
            return reply(1, "", "");
        } else if (action.equals("user/add_friend_2")) {
            Model.Rec u = m.users.get(num(q.get("user_id")));
            if (u == null) return reply(0, "用户不存在", "");
            request("friend", me.id, u.id, q.getOrDefault("notice", ""));
            return reply(1, "", "");
        } else if (action.equals("user/confirm_friend")) {
            int from = num(q.get("friend_id"));
            if (!takeRequest("friend", from, me.id)) return reply(0, "没有该好友请求", "");
            if ("yes".equals(q.get("type"))) befriend(me.id, from);
            answered(from, me.id, name(me), "好友请求", "yes".equals(q.get("type")),
                    write(map("state", "person", "value", Integer.toString(me.id))));
            return reply(1, "", "");
        } else if (action.equals("user/del_friend")) {
            int other = num(q.get("user_id"));
            if (!friends(me.id, other)) return reply(0, "不是好友", "");
            for (Model.Rec g : m.friendGroups.values()) {
                if (g.num("owner") == me.id) g.members.remove(other);
                if (g.num("owner") == other) g.members.remove(me.id);
            }
            return reply(1, "", "");
        } else if (action.equals("auth/create")) {
            String name = q.getOrDefault("company", "").trim();
            if (name.isEmpty()) return reply(0, "企业名称不能为空", "");
            if (company != null) return reply(0, "您已加入企业", "");
            for (Model.Rec c : m.companies.values()) {
                if (!c.get("name").equals(name)) continue;
                // The name is taken: 2, joined it; 3, the owner was asked (join_check 1).
                if (setting(c, "join_check").equals("1")) {
                    request("join", me.id, c.id, "");
                    return reply(3, "", "");
                }
                join(me, c);
                return reply(2, "", map("company_id", Integer.toString(c.id)));
            }
            Model.Rec c = new Model.Rec("company", m.newId());
            c.f.put("name", name);
            c.f.put("owner", Integer.toString(me.id));
            c.f.put("addtime", now());
            c.f.put("updatetime", now());
            m.companies.put(c.id, c);
            join(me, c);
            return reply(1, "", map("company_id", Integer.toString(c.id)));
        } else if (action.equals("auth/join")) {
            Model.Rec c = m.companies.get(num(q.get("company_id")));
            if (c == null) return reply(0, "企业不存在", "");
            if (company != null) return reply(0, "您已加入企业", "");
            // join_check 1: the request goes to the owner's notices (2, verification sent).
            if (setting(c, "join_check").equals("1")) {
                request("join", me.id, c.id, "");
                return reply(2, "", "");
            }
            join(me, c);
            return reply(1, "", "");
        } else if (action.equals("auth/join_2")) {
            Model.Rec c = m.companies.get(num(q.get("company_id")));
            if (c == null) return reply(0, "企业不存在", "");
            request("join", me.id, c.id, q.getOrDefault("notice", ""));
            return reply(1, "", "");
        } else if (action.equals("auth/confirm_join_company")) {
            Model.Rec c = m.companies.get(num(q.get("company_id")));
            Model.Rec u = m.users.get(num(q.get("user_id")));
            if (c == null || u == null || c.num("owner") != me.id) return reply(0, "无权操作", "");
            if (!takeRequest("join", u.id, c.id)) return reply(0, "没有该申请", "");
            if ("yes".equals(q.get("type")) && u.num("company") == 0) join(u, c);
            answered(u.id, me.id, c.get("name"), "加入申请", "yes".equals(q.get("type")),
                    write(map("state", "company", "value", Integer.toString(c.id))));
            return reply(1, "", "");
        } else if (action.equals("company/quit")) {
            if (company == null) return reply(0, "您未加入企业", "");
            me.f.put("company", "0");
            me.f.put("updatetime", now());
            return reply(1, "", "");
        } else if (action.equals("company/edit")) {
            Model.Rec c = m.companies.get(num(q.get("company_id")));
            if (c == null || c.num("owner") != me.id) return reply(0, "无权操作", "");
            for (String[] k : COMPANY_EDIT) if (q.containsKey(k[0])) c.f.put(k[1], q.get(k[0]));
            c.f.put("updatetime", now());
            return reply(1, "", "");
        } else if (action.equals("company/get_setting")) {
            if (company == null) return reply(0, "您未加入企业", map("company_id", "0"));
            List<Object> l = new ArrayList<Object>();
            for (String s : new String[]{"right_setting", "join_check"}) {
                l.add(map("cs_company_id", Integer.toString(company.id), "cs_setting", s, "cs_value", setting(company, s)));
            }
            return reply(1, "", l);
        } else if (action.equals("company/set_setting")) {
            Model.Rec c = m.companies.get(num(q.get("company_id")));
            String s = q.getOrDefault("setting", "");
            if (c == null || c.num("owner") != me.id) return reply(0, "无权操作", "");
            if (!Arrays.asList("join_check", "right_setting").contains(s) || !Arrays.asList("1", "2").contains(v)) return reply(0, "参数错误", "");
            c.f.put(s, v);
            return reply(1, "", "");
        } else if (action.equals("user/get_setting")) {
            List<Object> l = new ArrayList<Object>();
            for (String s : new String[]{"friend_auth", "public_setting"}) l.add(map("us_setting", s, "us_value", setting(me, s)));
            return reply(1, "", l);
        } else if (action.equals("user/set_setting")) {
            String s = q.getOrDefault("setting", "");
            if (!Arrays.asList("friend_auth", "public_setting").contains(s) || !Arrays.asList("1", "2").contains(v)) return reply(0, "参数错误", "");
            me.f.put(s, v);
            return reply(1, "", "");
        } else if (action.equals("user/edit") || action.equals("user/edit_outcard")) {
            boolean card = action.equals("user/edit_outcard");
            int n = 0;
            for (Map.Entry<String, String> e : q.entrySet()) {
                if (e.getKey().equals("token")) continue;
                me.f.put((card ? "card_" : "") + e.getKey(), e.getValue());
                n++;
            }
            if (n == 0) return reply(0, "没有修改", "");
            me.f.put("updatetime", now());
            return reply(1, "", "");
        } else if (action.equals("user/edit_pass")) {
            if (!me.get("password").equals(q.get("oldpass"))) return reply(0, "密码错误", "");
            if (q.getOrDefault("newpass", "").isEmpty()) return reply(0, "新密码不能为空", "");
            if (q.get("newpass").equals(q.get("oldpass"))) return reply(0, "新密码与原密码一致", "");
            me.f.put("password", q.get("newpass"));
            return reply(1, "", "");
        } else if (action.equals("user/user_display")) {
            Model.Rec u = m.users.get(num(q.get("user_id")));
            if (u == null || !owner || u.num("company") != company.id) return reply(0, "无权操作", "");
            u.f.put("is_show", "0".equals(q.get("type")) ? "0" : "1");
            return reply(1, "", "");
        } else if (action.equals("auth/invite")) {
            String mobiles = q.getOrDefault("mobile", "");
            if (mobiles.isEmpty()) return reply(0, "没有手机号", "");
            for (String mobile : mobiles.split(",")) request("invite", me.id, 0, mobile);
            return reply(1, "", "");
        } else if (action.equals("user/coord")) {
            me.f.put("long", q.getOrDefault("lang", ""));
            me.f.put("lat", q.getOrDefault("lat", ""));
            return reply(1, "", "");
        } else if (action.endsWith("upload")) {
            if (files.isEmpty()) return reply(0, "没有文件", "");
            String act = q.getOrDefault("act", "");
            int id = num(q.get("id"));
            String path;
            if (act.equals("userhead") && id == me.id) {
                path = "head/" + id + ".jpg";
                me.f.put("pic_url", path);
                me.f.put("updatetime", now());
            } else if (act.equals("companylogo") && owner && id == company.id) {
                path = "logo/" + id + ".jpg";
                company.f.put("c_logo_url", path);
            } else {
                return reply(0, "无权操作", "");
            }
            m.files.put(path, files.values().iterator().next());
            return reply(1, "", map("url", path));
        }
        return reply(0, "未知接口 " + action, "");
    }

    /**
     * A setting's value, "1" or "2". Users: friend_auth (1 anyone may add, 2 verification),
     * public_setting (1 secret, 2 friends see phone and e-mail). Companies: join_check (1
     * verification), right_setting (1 all staff manage, 2 the owner).
     */
    static String setting(Model.Rec r, String name) {
        String v = r.get(name);
        return !v.isEmpty() ? v : name.equals("friend_auth") ? "1" : "2";
    }

    void join(Model.Rec u, Model.Rec c) {
        u.f.put("company", Integer.toString(c.id));
        u.f.put("updatetime", now());
        u.f.remove("state");
    }

    boolean friends(int a, int b) {
        for (Model.Rec g : m.friendGroups.values()) if (g.num("owner") == a && g.members.contains(b)) return true;
        return false;
    }

    /** Puts each in the other's first friend group, making one when there is none. */
    void befriend(int a, int b) {
        for (int[] p : new int[][]{{a, b}, {b, a}}) {
            Model.Rec group = null;
            for (Model.Rec g : m.friendGroups.values()) if (g.num("owner") == p[0]) { group = g; break; }
            if (group == null) {
                group = new Model.Rec("friendgroup", m.newId());
                group.f.put("owner", Integer.toString(p[0]));
                group.f.put("name", "我的好友");
                group.f.put("addtime", now());
                m.friendGroups.put(group.id, group);
            }
            group.members.add(p[1]);
        }
    }

    /**
     * A pending request (friend, join, invite) from → to, kept as a notice record; friend and join
     * requests are pushed to the user who confirms them (a join request to the company's owner),
     * with the buttons FriendNotifyAdapter acts on.
     */
    void request(String kind, int from, int to, String note) {
        Model.Rec r = new Model.Rec(kind, m.newId());
        r.f.put("from", Integer.toString(from));
        r.f.put("to", Integer.toString(to));
        r.f.put("note", note);
        r.f.put("addtime", now());
        m.notices.add(r);
        Model.Rec u = m.users.get(from);
        Model.Rec c = kind.equals("join") ? m.companies.get(to) : null;
        if (kind.equals("friend") || c != null) {
            boolean friend = kind.equals("friend");
            String who = name(u);
            String json = write(map("nid", Integer.toString(r.id), "from", Integer.toString(from), "title", friend ? "好友请求" : "加入企业申请",
                    "content", who + (friend ? "请求加您为好友" : "申请加入" + c.get("name")) + (note.trim().isEmpty() ? "" : ":" + note),
                    "link", "", "appid", friend ? "1" : "2", "icon", u.get("pic_url"), "module", friend ? "好友通知" : "企业通知",
                    "bt1", write(map("action", friend ? "addFriendConfir" : "addCompanyConfir", "text", "同意")),
                    "bt2", write(map("action", friend ? "delFriendConfir" : "delCompanyConfir", "text", "拒绝"))));
            outbox.add(new Object[]{friend ? to : c.num("owner"), from, json, r.id});
        }
    }

    /**
     * Tells the one who asked how a request was answered, as a system notice (SYSNOTI); its link,
     * never empty, is what NotifyDetailActivity opens: {"state": "person" or "company", "value": id}.
     */
    void answered(int to, int from, String who, String what, boolean yes, String link) {
        outbox.add(new Object[]{to, from, new String[]{what, who + (yes ? "同意" : "拒绝") + "了您的" + what, link}, m.newId()});
    }

    /** How a user is named to others: the real name, else the account. */
    static String name(Model.Rec u) {
        return u.get("realname").isEmpty() ? u.get("account") : u.get("realname");
    }

    boolean takeRequest(String kind, int from, int to) {
        for (Model.Rec r : m.notices) {
            if (r.kind.equals(kind) && r.num("from") == from && r.num("to") == to) {
                m.notices.remove(r);
                return true;
            }
        }
        return false;
    }

    Map<String, Object> user(Model.Rec u) {
        Model.Rec c = m.companies.get(u.num("company"));
        return map("u_sysid", Integer.toString(u.id), "u_username", u.get("account"), "u_account", u.get("account"), "u_company_id", u.get("company"),
                "uinfo_real_name", u.get("realname"), "uinfo_jobs_name", u.get("jobs"), "uinfo_company_name", c == null ? "" : c.get("name"),
                "uinfo_email", u.get("email"), "uinfo_mobile", u.get("mobile"), "uinfo_pic_url", pic(u),
                "uinfo_country_name", u.get("country"), "uinfo_province_name", u.get("province"), "uinfo_sex", u.get("sex"));
    }

    /** A user's picture as the URL the app shows it from, "" when there is none. */
    String pic(Model.Rec u) {
        return url(u.get("pic_url"));
    }

    /** A file on the uc host (a picture, a logo) as its URL, "" for none. */
    String url(String path) {
        return path.isEmpty() ? "" : uc + path;
    }

    Map<String, Object> company(Model.Rec c) {
        int staff = 0;
        for (Model.Rec u : m.users.values()) if (u.num("company") == c.id) staff++;
        Map<String, Object> r = map("c_sysid", Integer.toString(c.id), "c_owner_id", c.get("owner"), "c_name", c.get("name"),
                "c_register_date", c.get("addtime"), "c_register_id", c.get("owner"), "c_employees", Integer.toString(staff),
                "cd_company_id", Integer.toString(c.id), "cd_updatetime", c.get("updatetime"));
        for (String k : COMPANY_KEYS) r.put(k, c.get(k));
        if (r.get("c_phone").equals("")) r.put("c_phone", c.get("phone"));
        if (r.get("c_addres").equals("")) r.put("c_addres", c.get("address"));
        if (r.get("c_country_name").equals("")) r.put("c_country_name", c.get("country"));
        if (r.get("c_province_name").equals("")) r.put("c_province_name", c.get("province"));
        if (r.get("cd_industry").equals("")) r.put("cd_industry", c.get("industry"));
        r.put("c_logo_url", url(c.get("c_logo_url")));
        return r;
    }

    /** Distance in km between two records' coordinates ("long", "lat"), "" when either has none. */
    static String distance(Model.Rec a, Model.Rec b) {
        try {
            double lo1 = Double.parseDouble(a.get("long")), la1 = Double.parseDouble(a.get("lat"));
            double lo2 = Double.parseDouble(b.get("long")), la2 = Double.parseDouble(b.get("lat"));
            double dla = Math.toRadians(la2 - la1), dlo = Math.toRadians(lo2 - lo1);
            double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
            return String.format("%.1f", 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Whole metres between two points (longitude, latitude); a missing coordinate counts as 0. */
    static String metres(String lo1, String la1, String lo2, String la2) {
        double[] v = new double[4];
        String[] in = {lo1, la1, lo2, la2};
        for (int i = 0; i < 4; i++) {
            try {
                v[i] = Double.parseDouble(in[i]);
            } catch (RuntimeException e) {
                v[i] = 0;
            }
        }
        double dla = Math.toRadians(v[3] - v[1]), dlo = Math.toRadians(v[2] - v[0]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(Math.toRadians(v[1])) * Math.cos(Math.toRadians(v[3])) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return Long.toString(Math.round(6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h))));
    }

    String page(List<Object> rows, Map<String, String> q) {
        int page = Math.max(1, num(q.get("page"))), pages = Math.max(1, (rows.size() + PAGE - 1) / PAGE);
        Map<String, Object> r = map("status", "1", "error", "", "count", Integer.toString(rows.size()), "pagecount", Integer.toString(pages),
                "page", Integer.toString(page), "result", rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE)));
        return write(r);
    }

    static String reply(int status, String error, Object result) {
        return write(map("status", Integer.toString(status), "error", error, "result", result));
    }

    static String now() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(String.valueOf(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String write(Object o) {
        if (o instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(write(e.getKey())).append(':').append(write(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object e : (List<?>) o) b.append(b.length() > 1 ? "," : "").append(write(e));
            return b.append(']').toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
