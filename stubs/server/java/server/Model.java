// Part of stubs/server, the working replacement for the app's servers (see StubServer).
package server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of stubs/server, the replacement for the app's servers: the in-memory model (users,
 * companies, friend groups, groups, discussion groups, public service accounts, notices, stored
 * messages, tokens) seeded from stubs/server/seed.txt, and the rc4 cipher of the api.action.php
 * fields (the same contract as the app's ApiClient.rc4).
 */
public class Model {
    /** The key ApiClient.rc4 uses when it is given "". */
    static final String DEFAULT_KEY = "fennovel.cc";

    /** One record of any kind: its id, its fields, and its member ids when it has members. */
    public static class Rec {
        final String kind;
        final int id;
        final Map<String, String> f = new LinkedHashMap<String, String>();
        final Set<Integer> members = new LinkedHashSet<Integer>();
        final Set<Integer> managers = new LinkedHashSet<Integer>();

        Rec(String kind, int id) {
            this.kind = kind;
            this.id = id;
        }

        String get(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }

        int num(String k) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    final Map<Integer, Rec> users = new LinkedHashMap<Integer, Rec>();
    final Map<Integer, Rec> companies = new LinkedHashMap<Integer, Rec>();
    final Map<Integer, Rec> friendGroups = new LinkedHashMap<Integer, Rec>();
    final Map<Integer, Rec> groups = new LinkedHashMap<Integer, Rec>();
    final Map<Integer, Rec> discussGroups = new LinkedHashMap<Integer, Rec>();
    final Map<Integer, Rec> kfs = new LinkedHashMap<Integer, Rec>();
    final List<Rec> notices = new ArrayList<Rec>();
    final List<Rec> crashes = new ArrayList<Rec>();
    Rec update;
    /** Messages for users who were offline: uid → inner packets to push at their next login. */
    final Map<Integer, List<byte[]>> stored = new LinkedHashMap<Integer, List<byte[]>>();
    /** tokenkey → uid. */
    final Map<String, Integer> tokens = new LinkedHashMap<String, Integer>();
    /** Uploaded and seeded files under the uc host: path → bytes. */
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100;

    static Model load(String path) throws IOException {
        Model m = new Model();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
        try {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] parts = line.split("\\s+");
                Rec rec = new Rec(parts[0], Integer.parseInt(parts[1]));
                for (int i = 2; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    String k = parts[i].substring(0, eq), v = parts[i].substring(eq + 1);
                    if (k.equals("members") || k.equals("managers")) {
                        for (String id : v.split(",")) (k.equals("members") ? rec.members : rec.managers).add(Integer.valueOf(id));
                    } else {
                        rec.f.put(k, v);
                    }
                }
                m.nextId = Math.max(m.nextId, rec.id + 1);
                rec.f.put("addtime", Long.toString(System.currentTimeMillis() / 1000));
                rec.f.put("updatetime", rec.get("addtime"));
                if (rec.kind.equals("user")) m.users.put(rec.id, rec);
                else if (rec.kind.equals("company")) m.companies.put(rec.id, rec);
                else if (rec.kind.equals("friendgroup")) m.friendGroups.put(rec.id, rec);
                else if (rec.kind.equals("group")) m.groups.put(rec.id, rec);
                else if (rec.kind.equals("discuss")) m.discussGroups.put(rec.id, rec);
                else if (rec.kind.equals("kf")) m.kfs.put(rec.id, rec);
                else if (rec.kind.equals("notice")) m.notices.add(rec);
                else if (rec.kind.equals("update")) m.update = rec;
            }
        } finally {
            r.close();
        }
        return m;
    }

    synchronized int newId() {
        return nextId++;
    }

    synchronized long newSession() {
        return random.nextLong() & Long.MAX_VALUE;
    }

    /** The user whose account, mobile or e-mail is given and whose password matches, or null. */
    synchronized Rec checkPassword(String account, String password) {
        for (Rec u : users.values()) {
            if (!account.isEmpty() && (account.equals(u.get("account")) || account.equals(u.get("mobile")) || account.equals(u.get("email")))) {
                return password.equals(u.get("password")) ? u : null;
            }
        }
        return null;
    }

    synchronized String issueToken(int uid) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        tokens.values().remove(uid);
        tokens.put(s.toString(), uid);
        Rec u = users.get(uid);
        u.f.put("login_number", Integer.toString(u.num("login_number") + 1));
        u.f.put("last_login_date", Long.toString(System.currentTimeMillis() / 1000));
        return s.toString();
    }

    /** The user holding this token, or null. */
    synchronized Rec byToken(String token) {
        Integer uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    synchronized String tokenOf(int uid) {
        for (Map.Entry<String, Integer> e : tokens.entrySet()) if (e.getValue() == uid) return e.getKey();
        return null;
    }

    /** Everyone whose contact list shows uid: colleagues and friends. */
    synchronized Set<Integer> contactsOf(int uid) {
        Set<Integer> s = new LinkedHashSet<Integer>();
        Rec u = users.get(uid);
        if (u == null) return s;
        for (Rec o : users.values()) if (u.num("company") != 0 && o.num("company") == u.num("company")) s.add(o.id);
        for (Rec g : friendGroups.values()) {
            if (g.num("owner") == uid) s.addAll(g.members);
            if (g.members.contains(uid)) s.add(g.num("owner"));
        }
        s.remove(uid);
        return s;
    }

    synchronized void store(int uid, byte[] inner) {
        List<byte[]> l = stored.get(uid);
        if (l == null) stored.put(uid, l = new ArrayList<byte[]>());
        l.add(inner);
    }

    synchronized List<byte[]> takeStored(int uid) {
        List<byte[]> l = stored.remove(uid);
        return l == null ? new ArrayList<byte[]>() : l;
    }

    // ---- rc4 of the api.action.php fields and replies: RC4 over the ISO-8859-1 bytes, Base64 text.

    static byte[] rc4(byte[] data, String key) {
        byte[] k = (key.isEmpty() ? DEFAULT_KEY : key).getBytes(StandardCharsets.ISO_8859_1);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    public static String encrypt(byte[] plain, String key) {
        return Base64.getEncoder().encodeToString(rc4(plain, key));
    }

    /** The decrypted bytes of a Base64 rc4 text, or null when it is not one. */
    public static byte[] decrypt(String text, String key) {
        try {
            return rc4(Base64.getDecoder().decode(text.trim()), key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String md5Upper(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
