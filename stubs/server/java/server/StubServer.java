// stubs/server: the working replacement for the app's servers, which can't be had (HTTP, XML-RPC, UDP messages).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * stubs/server: the replacement for the app's servers, which can't be had. One plain Java program
 * on 127.0.0.1 (stubs/hosts points every host name the app uses here):
 * <ul>
 * <li>HTTP on port 80, dispatching on host and path: api.action.php (rc4 form fields: checklogin,
 * login, userids, companyinfo, employeelist, upload), the JSON API of the app/data tasks
 * ({@link Json}, m.php/...), the msgApi XML endpoints of internal
 * discussion groups, the ccKfList XML, the update check and its apk, the crash report, files
 * under the uc host, and XML-RPC ({@link Rpc}) for the group, discussion group, user attribute,
 * friend group and group message relay methods;</li>
 * <li>UDP on port 9100: the message server ({@link MessageServer}).</li>
 * </ul>
 * Every reply is computed from the request and the in-memory {@link Model}, seeded from
 * stubs/server/seed.txt. Standalone: main(); in-process: {@link #start()}.
 */
public class StubServer {
    static final int HTTP_PORT = 80, UDP_PORT = 9100;
    private static Model model;
    private static MessageServer messages;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stubs/server: HTTP on 127.0.0.1:" + HTTP_PORT + ", UDP on 127.0.0.1:" + UDP_PORT);
        Thread.currentThread().join();
    }

    /** Starts the HTTP and UDP servers once, on daemon threads; later calls return the same model. */
    public static synchronized Model start() throws IOException {
        if (model != null) return model;
        final Model m = Model.load(System.getProperty("stubserver.seed", "stubs/server/seed.txt"));
        final IOException[] failure = new IOException[1];
        final CountDownLatch bound = new CountDownLatch(1);
        // Threads inherit the daemon flag, so the HTTP dispatcher made in here is a daemon too.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    messages = new MessageServer(m, UDP_PORT);
                    HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), HTTP_PORT), 50);
                    http.createContext("/", new Http(m, messages)::handle);
                    http.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread w = new Thread(r, "stub-http");
                        w.setDaemon(true);
                        return w;
                    }));
                    http.start();
                    Thread udp = new Thread(messages, "stub-udp");
                    udp.setDaemon(true);
                    udp.start();
                } catch (IOException e) {
                    failure[0] = e;
                }
                bound.countDown();
            }
        }, "stub-server");
        t.setDaemon(true);
        t.start();
        try {
            bound.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (failure[0] != null) throw failure[0];
        model = m;
        return m;
    }

    /** The HTTP side. */
    static class Http {
        final Model m;
        final Rpc rpc;
        final Json json;

        Http(Model m, MessageServer messages) {
            this.m = m;
            this.rpc = new Rpc(m, messages);
            this.json = new Json(m, messages);
        }

        void handle(HttpExchange ex) throws IOException {
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
                // Not getPath(): ucUrl + "/" + icon gives "//head/..", which URI reads as an authority.
                String path = ex.getRequestURI().toString().replaceAll("[?#].*", "");
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                if (type.startsWith("application/x-www-form-urlencoded")) q.putAll(form(new String(body, StandardCharsets.ISO_8859_1)));
                Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
                if (type.startsWith("multipart/form-data")) multipart(body, type, q, files);
                if (new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1).contains("<methodCall>")) {
                    reply(ex, 200, "text/xml", rpc.call(body));
                } else if (path.endsWith("/m.php/nocheck/agreement")) {
                    // The page the registration screen links to (Logger.agreementUrl).
                    reply(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>用户使用协议</h3><p>使用本软件即表示您同意遵守本协议，"
                            + "并对您帐号下发布的内容负责。</p></body></html>").getBytes(StandardCharsets.UTF_8));
                } else if (path.endsWith("/m.php/nocheck/forgot_password")) {
                    // The page the login screen's 忘记密码 opens (UrlConstants.forgotPasswordUrl).
                    reply(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>找回密码</h3><p>请联系客服重置密码：400-0000000，"
                            + "kefu@example.com。</p></body></html>").getBytes(StandardCharsets.UTF_8));
                } else if (path.contains("/m.php/")) {
                    reply(ex, 200, "application/json", json.call(path.substring(path.indexOf("/m.php/") + 7), q, files, host).getBytes(StandardCharsets.UTF_8));
                } else if (path.endsWith("/api.action.php")) {
                    String xml = api(q, files, host);
                    reply(ex, 200, "text/plain", Model.encrypt(xml.getBytes(StandardCharsets.UTF_8), "").getBytes(StandardCharsets.ISO_8859_1));
                } else if (path.contains("/cgi-bin/qy_")) {
                    reply(ex, 200, "text/xml", msgApi(path.substring(path.lastIndexOf('/') + 1), q).getBytes(StandardCharsets.UTF_8));
                } else if (path.endsWith("/cckflistforcc.php")) {
                    StringBuilder x = new StringBuilder("<cckflist>");
                    for (Model.Rec k : m.kfs.values()) {
                        x.append(tag("cckf", "id", k.id, "username", k.get("username"), "realname", k.get("realname"), "company", k.get("company"),
                                "jobname", k.get("jobname"), "phone", k.get("phone"), "email", k.get("email"), "website", k.get("website"), "address", k.get("address")));
                    }
                    reply(ex, 200, "text/xml", x.append("</cckflist>").toString().getBytes(StandardCharsets.UTF_8));
                } else if (path.endsWith("/checkupdate.php")) {
                    Model.Rec u = m.update;
                    String json = u == null ? "{\"ver\":0,\"url\":\"\",\"title\":\"\",\"text\":\"\",\"issory\":false}"
                            : "{\"ver\":" + u.num("ver") + ",\"url\":\"" + u.get("url") + "\",\"title\":\"" + u.get("title") + "\",\"text\":\""
                            + u.get("text") + "\",\"issory\":" + Boolean.parseBoolean(u.get("issory")) + "}";
                    reply(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                } else if (path.endsWith("/crash.php")) {
                    Model.Rec r = new Model.Rec("crash", m.newId());
                    r.f.putAll(q);
                    synchronized (m) {
                        m.crashes.add(r);
                    }
                    System.out.println("stubs/server: crash report " + q.get("errorinfo"));
                    reply(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    byte[] file = file(path.replaceAll("^/+", ""));
                    if (file == null) reply(ex, 404, "text/plain", ("no " + host + path).getBytes(StandardCharsets.ISO_8859_1));
                    else reply(ex, 200, "application/octet-stream", file);
                }
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }

        /** A file under the uc host (avatars, uploaded pictures) or the download host (the apk): uploads first, then stubs/server/files. */
        byte[] file(String path) throws IOException {
            synchronized (m) {
                if (m.files.containsKey(path)) return m.files.get(path);
                if (m.update != null && m.update.get("url").endsWith("/" + path)) return apk(m.update);
            }
            File f = new File("stubs/server/files", path);
            return path.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
        }

        /** The apk that the update record names: a zip holding its version code. */
        static byte[] apk(Model.Rec u) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ZipOutputStream z = new ZipOutputStream(b);
            z.putNextEntry(new ZipEntry("version"));
            z.write(("versionCode=" + u.num("ver") + "\n").getBytes(StandardCharsets.UTF_8));
            z.close();
            return b.toByteArray();
        }

        /** api.action.php: the action and fields are rc4 text (key ""), the token ("key") is plain. */
        String api(Map<String, String> q, Map<String, byte[]> files, String host) {
            String action = plain(q.get("myaction"));
            if (q.containsKey("sign") && !Model.md5Upper("myaction" + action).equals(q.get("sign"))) {
                return tag("error", "errno", 2, "message", "bad sign");
            }
            if (action.equals("login")) {
                Model.Rec u = m.checkPassword(plain(q.get("username")), plain(q.get("password")));
                if (u == null) return tag("login", "errno", 1, "message", "帐号或者密码错误");
                u.f.put("last_login_ip", String.valueOf(q.get("uip")));
                return tag("login", "tokenkey", m.issueToken(u.id), "uid", u.id, "uactived", u.get("realname").isEmpty() ? 0 : 1);
            }
            Model.Rec u = m.byToken(q.get("key"));
            if (u == null || q.containsKey("uid") && !plain(q.get("uid")).equals(Integer.toString(u.id))) {
                return tag("login", "errno", 1, "message", "not logged in");
            }
            if (action.equals("checklogin")) {
                return tag("login", "tokenkey", q.get("key"), "uid", u.id, "uactived", u.get("realname").isEmpty() ? 0 : 1);
            } else if (action.equals("userids")) {
                return tag("userids", "uid", u.id, "username", u.get("account"), "account", u.get("account"), "register_date", u.get("addtime"),
                        "company_id", u.num("company"), "real_name", u.get("realname"), "login_number", u.num("login_number"),
                        "last_login_date", u.get("last_login_date"), "last_login_ip", u.get("last_login_ip"), "sex", u.num("sex"),
                        "birthday", u.get("birthday"), "phone", u.get("phone"), "pic_url", u.get("pic_url"));
            } else if (action.equals("companyinfo")) {
                Model.Rec c = m.companies.get(u.num("company"));
                if (c == null) return tag("companyinfo", "cid", 0, "cname", "", "province_name", "", "country_name", "", "owner_id", 0);
                return tag("companyinfo", "cid", c.id, "cname", c.get("name"), "province_name", c.get("province"), "country_name", c.get("country"), "owner_id", c.num("owner"));
            } else if (action.equals("employeelist")) {
                long since = 0;
                try {
                    since = Long.parseLong(String.valueOf(q.get("lasttime"))) / 1000;
                } catch (NumberFormatException e) {
                    // no time: the whole list
                }
                StringBuilder x = new StringBuilder("<employeelists>");
                synchronized (m) {
                    for (Model.Rec e : m.users.values()) {
                        if (u.num("company") == 0 || e.num("company") != u.num("company") || Long.parseLong(e.get("updatetime")) < since) continue;
                        x.append(employee(e));
                    }
                }
                return x.append("</employeelists>").toString();
            } else if (action.equals("upload")) {
                if (files.isEmpty()) return tag("upload", "errno", 1, "message", "no file");
                Map.Entry<String, byte[]> f = files.entrySet().iterator().next();
                String name = "upload/" + u.id + "/" + m.newId() + "_" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
                synchronized (m) {
                    m.files.put(name, f.getValue());
                }
                return tag("upload", "filepath", "http://" + (host.startsWith("apitest") ? "uctest" : "uc") + ".service.example/" + name);
            }
            return tag("error", "errno", 3, "message", "unknown action " + action);
        }

        String employee(Model.Rec e) {
            Model.Rec c = m.companies.get(e.num("company"));
            return tag("employeelist", "uid", e.id, "real_name", e.get("realname"), "uesername", e.get("account"), "join_date", e.get("addtime"),
                    "email", e.get("email"), "department_id", e.num("dept"), "company_id", e.num("company"), "company_name", c == null ? "" : c.get("name"),
                    "state", e.num("state"), "employee_id", e.id, "number", e.get("number"), "id_number", e.get("id_number"),
                    "department_name", e.get("deptname"), "jobs_name", e.get("jobs"), "jobs_id", e.num("jobs_id"), "sex", e.num("sex"),
                    "birthday", e.get("birthday"), "country", e.get("country"), "country_id", e.num("country_id"), "province", e.get("province"),
                    "province_id", e.num("province_id"), "city", e.get("city"), "city_id", e.num("city_id"), "phone", e.get("phone"),
                    "adders", e.get("address"), "mobile", e.get("mobile"), "qq", e.get("qq"), "pic_url", e.get("pic_url"),
                    "last_modified", e.get("updatetime"), "orderby", e.id);
        }

        /** The msgApi endpoints of internal discussion groups (type 4): ids are rc4 text, tokenkey plain. */
        String msgApi(String name, Map<String, String> q) {
            Model.Rec u = m.byToken(q.get("tokenkey"));
            if (u == null || !Integer.toString(u.id).equals(plain(q.get("user_id")))) {
                return tag("error", "errno", 1, "message", "not logged in");
            }
            synchronized (m) {
                Model.Rec g = m.discussGroups.get(parse(plain(q.get("discussiongroupid"))));
                boolean member = g != null && g.num("type") == 4 && g.members.contains(u.id);
                if (name.equals("qy_checkout_temp_discussiongrouplist")) {
                    StringBuilder x = new StringBuilder("<grouplist>");
                    for (Model.Rec d : m.discussGroups.values()) {
                        if (d.num("type") != 4 || !d.members.contains(u.id)) continue;
                        x.append(tag("grouplistcontact", "discussiongroupid", d.id, "name", d.get("name"), "updatetime", d.get("updatetime"), "userid", d.num("owner")));
                    }
                    return x.append("</grouplist>").toString();
                } else if (!member) {
                    return tag(name.substring(3), "discussiongroupid", 0, "errno", 1, "message", "not a member");
                } else if (name.equals("qy_checkout_temp_discussiongroup_memberlist")) {
                    StringBuilder x = new StringBuilder("<groupmemberlist>");
                    for (int id : g.members) x.append(tag("groupmemberlistcontact", "discussiongroupid", g.id, "userid", id));
                    return x.append("</groupmemberlist>").toString();
                } else if (name.equals("qy_checkout_temp_discussiongroup_info")) {
                    return tag("discussiongroupinfo", "discussiongroupid", g.id, "name", g.get("name"), "updatetime", g.get("updatetime"), "userid", g.num("owner"));
                } else if (name.equals("qy_delmember_temp_discussiongroup")) {
                    int who = parse(plain(q.get("deluser_id")));
                    boolean ok = (who == u.id || g.num("owner") == u.id) && g.members.remove(who);
                    if (ok) touch(g);
                    return tag("delmember_temp_discussiongroup", "discussiongroupid", g.id, "errno", ok ? 0 : 1, "message", ok ? "ok" : "not allowed");
                } else if (name.equals("qy_rename_temp_discussiongroup")) {
                    byte[] subject = Model.decrypt(String.valueOf(q.get("subject")), "");
                    if (subject == null || subject.length == 0) return tag("rename_temp_discussiongroup", "discussiongroupid", g.id, "errno", 1, "message", "no subject");
                    g.f.put("name", new String(subject, StandardCharsets.UTF_8));
                    touch(g);
                    return tag("rename_temp_discussiongroup", "discussiongroupid", g.id, "errno", 0, "message", "ok");
                }
            }
            return tag("error", "errno", 3, "message", "unknown call " + name);
        }

        static void touch(Model.Rec r) {
            r.f.put("updatetime", Long.toString(System.currentTimeMillis() / 1000));
        }

        static int parse(String s) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The plain text of an rc4 field (key ""), read as UTF-8; "" when absent or not rc4 text. */
        static String plain(String v) {
            byte[] b = v == null ? null : Model.decrypt(v, "");
            return b == null ? "" : new String(b, StandardCharsets.UTF_8);
        }

        static Map<String, String> form(String s) {
            Map<String, String> q = new LinkedHashMap<String, String>();
            if (s == null) return q;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return q;
        }

        /** Splits a multipart/form-data body into its text fields and its files (file name → bytes). */
        static void multipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    files.put(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        /** One XML element with attributes, e.g. tag("login", "uid", 1) gives {@code <login uid="1"/>}. */
        static String tag(String name, Object... kv) {
            StringBuilder x = new StringBuilder("<").append(name);
            for (int i = 0; i < kv.length; i += 2) {
                String v = String.valueOf(kv[i + 1]).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
                x.append(' ').append(kv[i]).append("=\"").append(v).append('"');
            }
            return x.append("/>").toString();
        }

        static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.contains("json") ? "; charset=utf-8" : ""));
            ex.sendResponseHeaders(code, body.length);
            OutputStream o = ex.getResponseBody();
            o.write(body);
            o.close();
        }
    }
}
