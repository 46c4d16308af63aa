// Part of stubs/server, the working replacement for the app's servers (see StubServer).
package server;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of stubs/server, the replacement for the app's servers: the XML-RPC methods of the group
 * (extGroupUrl, discussionGroupUrl), external discussion group (qyexttmpgroupserver), user
 * attribute (attributesUrl), friend group (customGroupUrl) and group message relay
 * (extDgMsgProxyUrl) services. Every call takes one struct holding tokenkey (checked) and "this";
 * every reply is a struct with err ("0" = done) and the fields the callers read.
 */
public class Rpc {
    final Model m;
    final MessageServer messages;

    Rpc(Model m, MessageServer messages) {
        this.m = m;
        this.messages = messages;
    }

    /** Answers one methodCall document with a methodResponse document. */
    byte[] call(byte[] body) {
        Map<String, Object> reply;
        try {
            Element call = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            String method = child(call, "methodName").getTextContent().trim();
            Element params = child(call, "params");
            Object p = params == null || child(params, "param") == null ? null : value(child(child(params, "param"), "value"));
            Map<String, Object> args = p instanceof Map ? (Map<String, Object>) p : new LinkedHashMap<String, Object>();
            if (method.equals("CQYBaseExtGroupMembers__recvmessages")) {
                // The UDP side locks the message server, then the model: the same order here.
                synchronized (messages) {
                    reply = recvMessages(args.get("this") instanceof Map ? (Map<String, Object>) args.get("this") : args, String.valueOf(args.get("strRecvMsg")));
                }
            } else {
                synchronized (m) {
                    reply = dispatch(method, args);
                }
            }
        } catch (Exception e) {
            reply = err(9);
            reply.put("message", String.valueOf(e));
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse><params><param>");
        write(x, reply);
        return x.append("</param></params></methodResponse>").toString().getBytes(StandardCharsets.UTF_8);
    }

    Map<String, Object> dispatch(String method, Map<String, Object> p) throws Exception {
        Map<String, Object> self = p.get("this") instanceof Map ? (Map<String, Object>) p.get("this") : new LinkedHashMap<String, Object>();
        Model.Rec me = m.byToken(String.valueOf(p.get("tokenkey")));
        if (me == null) return err(1);
        int id = num(self.get("id"));
        Map<String, Object> r = err(0);
        if (method.equals("CQYBaseExtGpMember__getGroups") || method.equals("CQYBaseGroupMember__getDiscussionGroups")) {
            int type = method.startsWith("CQYBaseExtGp") ? 6 : 2;
            List<Object> l = new ArrayList<Object>();
            for (Model.Rec g : m.groups.values()) if (type(g) == type && g.members.contains(me.id)) l.add(group(g));
            r.put("groupList", l);
            return r;
        }
        if (method.startsWith("CQYBaseExtGpInfo__") || method.equals("CQYBaseGroupInfo__checkoutInfo")) {
            String op = method.substring(method.indexOf("__") + 2);
            if (op.equals("createNew")) {
                Model.Rec g = new Model.Rec("group", m.newId());
                for (String k : new String[]{"subject", "announcement", "synopsis", "label", "logurl", "industry", "parentindustry", "addauthority"}) {
                    g.f.put(k.equals("subject") ? "name" : k, text(self.get(k)));
                }
                g.f.put("owner", Integer.toString(me.id));
                g.f.put("company", Integer.toString(num(self.get("companyid"))));
                g.f.put("type", "6");
                g.f.put("addtime", Long.toString(System.currentTimeMillis() / 1000));
                touch(g);
                g.members.add(me.id);
                g.managers.add(me.id);
                m.groups.put(g.id, g);
                r.put("this", group(g));
                return r;
            }
            Model.Rec g = m.groups.get(id);
            if (g == null) return err(2);
            boolean member = g.members.contains(me.id), owner = g.num("owner") == me.id, manager = owner || g.managers.contains(me.id);
            int who = p.get("member") instanceof Map ? num(((Map) p.get("member")).get("id")) : 0;
            if (op.equals("checkout") || op.equals("checkoutInfo")) {
                r.put("this", group(g));
            } else if (!member) {
                return err(3);
            } else if (op.equals("checkoutMembers")) {
                List<Object> rows = new ArrayList<Object>();
                for (int u : g.members) rows.add(map("ismanager", g.num("owner") == u ? 2 : g.managers.contains(u) ? 1 : 0, "extGpMember", u, "extGpInfo", g.id));
                r.put("rows", rows);
            } else if (op.equals("setManager") || op.equals("unsetManager")) {
                if (!owner || !g.members.contains(who)) return err(3);
                if (op.equals("setManager")) g.managers.add(who); else g.managers.remove(who);
            } else if (op.equals("remove")) {
                if (owner) m.groups.remove(g.id); else g.members.remove(me.id);
            } else if (op.equals("unlinkMember")) {
                if (!(manager || who == me.id) || who == g.num("owner") || !g.members.remove(who)) return err(3);
                g.managers.remove(who);
            } else if (op.equals("alterGroupInfo")) {
                if (!manager) return err(3);
                for (String k : new String[]{"subject", "announcement", "synopsis", "label", "logurl", "industry", "parentindustry", "addauthority"}) {
                    String v = text(self.get(k));
                    if (!v.isEmpty() && !v.equals("0")) g.f.put(k.equals("subject") ? "name" : k, v);
                }
            } else if (op.equals("linkMulMembers")) {
                for (int u : ids(p.get("memberlist"))) if (m.users.containsKey(u)) g.members.add(u);
            } else {
                return err(4);
            }
            touch(g);
            return r;
        }
        if (method.equals("CQYBaseExtTmpGpMember__getGroups")) {
            List<Object> l = new ArrayList<Object>();
            for (Model.Rec d : m.discussGroups.values()) {
                if (d.num("type") == 7 && d.members.contains(me.id)) l.add(map("id", d.id, "updatetime", d.num("updatetime"), "subject", d.get("name")));
            }
            r.put("groupList", l);
            return r;
        }
        if (method.startsWith("CQYBaseExtTmpGpInfo__")) {
            String op = method.substring(method.indexOf("__") + 2);
            if (op.equals("createNew")) {
                Model.Rec d = new Model.Rec("discuss", m.newId());
                d.f.put("type", "7");
                d.f.put("name", text(self.get("subject")));
                d.f.put("owner", Integer.toString(me.id));
                touch(d);
                d.members.add(me.id);
                m.discussGroups.put(d.id, d);
                r.put("this", map("id", d.id, "updatetime", d.num("updatetime"), "subject", d.get("name")));
                return r;
            }
            Model.Rec d = m.discussGroups.get(id);
            if (d == null || d.num("type") != 7) return err(2);
            if (!d.members.contains(me.id)) return err(3);
            if (op.equals("checkout")) {
                r.put("this", map("id", d.id, "updatetime", d.num("updatetime"), "subject", d.get("name")));
                return r;
            } else if (op.equals("checkoutMembers")) {
                List<Object> rows = new ArrayList<Object>();
                for (int u : d.members) rows.add(map("extTmpGpMember", u, "extTmpGpInfo", d.id));
                r.put("rows", rows);
                return r;
            } else if (op.equals("unlinkMember")) {
                int who = p.get("member") instanceof Map ? num(((Map) p.get("member")).get("id")) : 0;
                if ((who != me.id && d.num("owner") != me.id) || !d.members.remove(who)) return err(3);
            } else if (op.equals("alterInfo")) {
                String subject = text(self.get("subject"));
                if (subject.isEmpty()) return err(3);
                d.f.put("name", subject);
            } else if (op.equals("linkMulMembers")) {
                for (int u : ids(p.get("memberlist"))) if (m.users.containsKey(u)) d.members.add(u);
            } else {
                return err(4);
            }
            touch(d);
            return r;
        }
        if (method.equals("CQYBaseExtContactsUserInfo__checkout")) {
            Model.Rec u = m.users.get(num(self.get("userid")) != 0 ? num(self.get("userid")) : id);
            if (u == null) return err(2);
            r.put("this", user(u));
            return r;
        }
        if (method.equals("CQYBaseExtContactsUserInfo__newCheckoutListByUserid")) {
            List<Object> l = new ArrayList<Object>();
            if (p.get("users") instanceof Object[]) {
                for (Object o : (Object[]) p.get("users")) {
                    Model.Rec u = o instanceof Map ? m.users.get(num(((Map) o).get("userid"))) : null;
                    if (u != null) l.add(user(u));
                }
            }
            r.put("users", l);
            return r;
        }
        if (method.equals("CQYBaseCtGpMember__getCustomGroups")) {
            List<Object> l = new ArrayList<Object>();
            for (Model.Rec g : m.friendGroups.values()) {
                if (g.num("owner") != me.id) continue;
                l.add(map("id", g.id, "companyid", me.num("company"), "addtime", g.num("addtime"), "subject", g.get("name"),
                        "notification", g.get("notification"), "defaultid", g.num("defaultid"), "ownerid", me.id, "type", g.get("type")));
            }
            r.put("groupList", l);
            return r;
        }
        if (method.equals("CQYBaseCtGpInfo__getAllMembers")) {
            List<Object> rows = new ArrayList<Object>();
            for (Model.Rec g : m.friendGroups.values()) {
                if (g.num("owner") != me.id) continue;
                for (int u : g.members) rows.add(map("ctGpMember", u, "ctGpInfo", g.id));
            }
            r.put("memberRows", rows);
            return r;
        }
        return err(4);
    }

    /**
     * Relays a group chat message (type 2 or 6 group) to the other members over UDP:
     * strRecvMsg is "&tokenkey=..&sessionid=..&boffsave=1&msgid=..&msglen=..&msg=<rc4 text>".
     */
    Map<String, Object> recvMessages(Map<String, Object> self, String q) throws Exception {
        Map<String, String> f = new LinkedHashMap<String, String>();
        int at = q.indexOf("&msg=");
        String msg = at < 0 ? "" : q.substring(at + 5);
        for (String pair : (at < 0 ? q : q.substring(0, at)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Model.Rec me = m.byToken(f.get("tokenkey"));
        if (me == null || me.id != num(self.get("memberid"))) return err(1);
        MessageServer.Session s = messages.sessions.get(me.id);
        if (s == null || !Long.toString(s.id).equals(f.get("sessionid"))) return err(5);
        Model.Rec g;
        synchronized (m) {
            g = m.groups.get(num(self.get("gpid")));
        }
        if (g == null || !g.members.contains(me.id)) return err(3);
        byte[] body = msg.getBytes(StandardCharsets.ISO_8859_1);
        long msgId = 0;
        try {
            msgId = Long.parseLong(f.get("msgid"));
        } catch (NumberFormatException e) {
            // 0: never deduped by the receiver
        }
        List<Object[]> fields = new ArrayList<Object[]>();
        fields.add(new Object[]{MessageServer.T_ID, MessageServer.longBytes(me.id)});
        fields.add(new Object[]{MessageServer.T_LONG, MessageServer.longBytes(s.id)});
        fields.add(new Object[]{MessageServer.T_ID, MessageServer.longBytes(g.id)});
        fields.add(new Object[]{MessageServer.T_BYTE, new byte[]{0}});
        fields.add(new Object[]{MessageServer.T_BYTE, new byte[]{0}});
        fields.add(new Object[]{MessageServer.T_BINARY, body});
        fields.add(new Object[]{MessageServer.T_LONG, MessageServer.longBytes(msgId)});
        for (int u : g.members) {
            if (u == me.id) continue;
            if (!"0".equals(f.get("boffsave")) || messages.sessions.containsKey(u)) messages.deliver(me.id, u, fields);
        }
        return err(0);
    }

    static int type(Model.Rec g) {
        return g.num("type") == 0 ? 6 : g.num("type");
    }

    Map<String, Object> group(Model.Rec g) {
        return map("id", g.id, "subject", g.get("name"), "membernum", g.members.size(), "addtime", g.num("addtime"), "altertime", g.num("updatetime"),
                "companyid", g.num("company"), "announcement", g.get("announcement"), "parentindustry", g.num("parentindustry"),
                "addauthority", g.num("addauthority"), "label", g.get("label"), "synopsis", g.get("synopsis"), "logurl", g.get("logurl"),
                "industry", g.get("industry"), "ownerid", g.num("owner"));
    }

    Map<String, Object> user(Model.Rec u) {
        Model.Rec c = m.companies.get(u.num("company"));
        return map("realname", u.get("realname"), "phurl", u.get("pic_url"), "phone", u.get("phone"), "moddate", u.num("updatetime"),
                "email", u.get("email"), "mobile", u.get("mobile"), "userid", u.id, "jobs", u.get("jobs"),
                "extname", c == null ? u.get("realname") : u.get("realname") + "(" + c.get("name") + ")");
    }

    static void touch(Model.Rec r) {
        r.f.put("updatetime", Long.toString(System.currentTimeMillis() / 1000));
    }

    static Map<String, Object> err(int code) {
        return map("err", code);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static List<Integer> ids(Object list) {
        List<Integer> l = new ArrayList<Integer>();
        if (list instanceof Object[]) for (Object o : (Object[]) list) if (o instanceof Map) l.add(num(((Map) o).get("id")));
        return l;
    }

    static int num(Object o) {
        try {
            return o instanceof Integer ? (Integer) o : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A string as sent: callers send UTF-8 bytes as ISO-8859-1 chars, which are decoded back here. */
    static String text(Object o) {
        String s = o == null ? "" : o.toString();
        for (int i = 0; i < s.length(); i++) if (s.charAt(i) > 0xff) return s;
        String u = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return u.contains("\ufffd") ? s : u;
    }

    // ---- XML-RPC values

    static Element child(Element e, String name) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) return (Element) n;
        }
        return null;
    }

    static List<Element> children(Element e, String name) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) l.add((Element) n);
        }
        return l;
    }

    static Object value(Element v) {
        Element t = null;
        for (Node n = v.getFirstChild(); n != null && t == null; n = n.getNextSibling()) if (n instanceof Element) t = (Element) n;
        if (t == null) return v.getTextContent();
        String name = t.getTagName().replace("ex:", "");
        String s = t.getTextContent();
        if (name.equals("i4") || name.equals("int")) return Integer.valueOf(s.trim());
        if (name.equals("i8")) return Long.valueOf(s.trim());
        if (name.equals("boolean")) return s.trim().equals("1");
        if (name.equals("double")) return Double.valueOf(s.trim());
        if (name.equals("nil")) return null;
        if (name.equals("struct")) {
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            for (Element mem : children(t, "member")) r.put(child(mem, "name").getTextContent(), value(child(mem, "value")));
            return r;
        }
        if (name.equals("array")) {
            List<Object> l = new ArrayList<Object>();
            Element data = child(t, "data");
            if (data != null) for (Element e : children(data, "value")) l.add(value(e));
            return l.toArray();
        }
        return s;
    }

    static void write(StringBuilder x, Object o) {
        x.append("<value>");
        if (o instanceof Integer) {
            x.append("<i4>").append(o).append("</i4>");
        } else if (o instanceof Map) {
            x.append("<struct>");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                x.append("<member><name>").append(e.getKey()).append("</name>");
                write(x, e.getValue());
                x.append("</member>");
            }
            x.append("</struct>");
        } else if (o instanceof List) {
            x.append("<array><data>");
            for (Object e : (List<?>) o) write(x, e);
            x.append("</data></array>");
        } else {
            x.append("<string>").append(String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</string>");
        }
        x.append("</value>");
    }
}
