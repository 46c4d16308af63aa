// Part of stubs/server, the working replacement for the app's servers (see StubServer).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Part of stubs/server, the replacement for the app's servers: the UDP message server (msgsrv,
 * port 9100) of TimeSync/PulsePacket/MessageUtil. 32-byte "QY" datagram headers, acks, dedup by
 * package id, pieces of 1024 bytes; login (kind 1), heartbeat (8), send to one user (3), multicast
 * (9) and id list (10), each answered by a kind-5 result that echoes the operation id; chat pushed
 * to the recipients as kind-3 records (kept for offline users until they log in; presence notes
 * only go to those online), the listed contacts' status (STCHANGE) answering an id list, kind 7
 * to the old address when a user logs in from another one, kind 12 to contacts when a session
 * lapses.
 */
public class MessageServer implements Runnable {
    static final int T_ID = 25, T_LONG = 11, T_STRING = 2, T_BYTE = 3, T_BINARY = 24;
    static final int PIECE = 1024;
    static final long SESSION_TIMEOUT = 180000;

    /** A logged-in client. */
    static class Session {
        final int uid;
        final long id;
        SocketAddress addr;
        /** The last status the user broadcast (LINOTIFY, STCHANGE): 0 and 4 offline, 1 and 3 online states. */
        int status = 1;
        long lastSeen = System.currentTimeMillis();

        Session(int uid, long id, SocketAddress addr) {
            this.uid = uid;
            this.id = id;
            this.addr = addr;
        }
    }

    /** A datagram sent to a client, resent until its ack arrives. */
    static class Outgoing {
        final DatagramPacket packet;
        int sends;
        long last;

        Outgoing(DatagramPacket packet) {
            this.packet = packet;
        }
    }

    final Model model;
    final DatagramSocket socket;
    final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
    /** Pieces received (address/package id/piece → time), kept 30 s: longer than a client resends, short enough that a new client reusing a port and a package id is heard. */
    private final Map<String, Long> seen = new HashMap<String, Long>();
    private final Map<String, byte[][]> partial = new HashMap<String, byte[][]>();
    private final Map<String, Outgoing> unacked = new HashMap<String, Outgoing>();
    private long nextPackageId = System.currentTimeMillis();

    MessageServer(Model model, int port) throws IOException {
        this.model = model;
        this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
    }

    public void run() {
        Thread resend = new Thread(new Runnable() {
            public void run() {
                while (!socket.isClosed()) {
                    resendAndExpire();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "stub-udp-resend");
        resend.setDaemon(true);
        resend.start();
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
                receive(Arrays.copyOf(p.getData(), p.getLength()), p.getSocketAddress());
            } catch (IOException e) {
                if (socket.isClosed()) return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    synchronized void receive(byte[] d, SocketAddress from) throws IOException {
        if (d.length < 32 || d[0] != 'Q' || d[1] != 'Y') return;
        ByteBuffer h = ByteBuffer.wrap(d);
        long pkgId = h.getLong(2);
        int piece = h.getShort(10), count = h.getShort(14), len = h.getShort(16);
        if (d[12] == 2) {
            unacked.remove(from + "/" + pkgId + "/" + piece);
            return;
        }
        if (d[12] != 1 || count < 1 || piece < 0 || piece >= count || len < 0 || len > d.length - 32) return;
        if (d[13] == 1) {
            byte[] ack = Arrays.copyOf(d, 32);
            ack[12] = 2;
            ack[13] = 0;
            ack[16] = ack[17] = 0;
            socket.send(new DatagramPacket(ack, 32, from));
        }
        String key = from + "/" + pkgId;
        if (seen.put(key + "/" + piece, System.currentTimeMillis()) != null) return;
        byte[] body = Arrays.copyOfRange(d, 32, 32 + len);
        if (count > 1) {
            byte[][] parts = partial.get(key);
            if (parts == null) partial.put(key, parts = new byte[count][]);
            parts[piece] = body;
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int i = 0; i < count; i++) {
                if (parts[i] == null) return;
                // Every piece but the last counts for its first 1024 bytes.
                all.write(parts[i], 0, i < count - 1 ? Math.min(PIECE, parts[i].length) : parts[i].length);
            }
            partial.remove(key);
            body = all.toByteArray();
        }
        if (body.length >= 14) handle(body, from);
    }

    /** The fields of an inner packet: type and value, in order. */
    static List<Object[]> fields(byte[] inner, int from) {
        List<Object[]> l = new ArrayList<Object[]>();
        ByteBuffer b = ByteBuffer.wrap(inner);
        int at = from;
        while (at + 8 <= inner.length) {
            int type = b.getInt(at), n = b.getInt(at + 4);
            if (n < 0 || at + 8 + n > inner.length) break;
            l.add(new Object[]{type, Arrays.copyOfRange(inner, at + 8, at + 8 + n)});
            at += 8 + n;
        }
        return l;
    }

    static long num(Object[] field) {
        byte[] v = (byte[]) field[1];
        long x = 0;
        for (byte c : v) x = (x << 8) | (c & 0xff);
        return x;
    }

    void handle(byte[] inner, SocketAddress from) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(inner);
        int kind = b.getInt(0), opId = b.getInt(8);
        List<Object[]> f = fields(inner, 14);
        if (f.isEmpty()) return;
        int uid = (int) num(f.get(0));
        if (kind == 1) {
            String token = f.size() > 1 ? new String((byte[]) f.get(1)[1], StandardCharsets.ISO_8859_1).replace("\0", "") : "";
            Model.Rec u = model.byToken(token);
            if (u == null || u.id != uid) {
                send(from, result(opId, 1, null));
                return;
            }
            Session old = sessions.get(uid);
            Session s = new Session(uid, model.newSession(), from);
            sessions.put(uid, s);
            send(from, result(opId, 0, field(T_LONG, longBytes(s.id))));
            if (old != null && !old.addr.equals(from)) {
                byte[] agent = (from.toString() + "\0").getBytes(StandardCharsets.ISO_8859_1);
                send(old.addr, inner(7, 0, 3, field(T_STRING, agent), field(T_LONG, longBytes(old.id)), field(T_ID, longBytes(uid))));
            }
            for (byte[] p : model.takeStored(uid)) send(from, p);
            return;
        }
        Session s = sessions.get(uid);
        boolean valid = s != null && f.size() > 1 && num(f.get(1)) == s.id;
        if (!valid) {
            send(from, result(opId, 5, null));
            return;
        }
        s.addr = from;
        s.lastSeen = System.currentTimeMillis();
        if (kind == 8) {
            send(from, result(opId, 0, null));
        } else if (kind == 10 && f.size() >= 3) {
            // Presence of the listed contacts: each one online is told to the asker as its STCHANGE.
            send(from, result(opId, 0, null));
            for (Object[] id : fields((byte[]) f.get(2)[1], 0)) {
                Session o = sessions.get((int) num(id));
                if (o != null && o.uid != uid) pushCommand(o.uid, uid, "STCHANGE", new byte[]{(byte) o.status}, 0);
            }
        } else if (kind == 3 && f.size() >= 7) {
            int to = (int) num(f.get(2));
            // 0: pushed; 8: kept for the offline recipient; 1: no such user
            send(from, result(opId, !model.users.containsKey(to) ? 1 : deliver(uid, to, f) ? 0 : 8, null));
        } else if (kind == 9 && f.size() >= 7) {
            byte[] plain = plain(uid, (byte[]) f.get(5)[1]);
            String cmd = command(plain);
            if ((cmd.equals("LINOTIFY") || cmd.equals("STCHANGE")) && plain.length > 26) s.status = plain[26];
            for (Object[] id : fields((byte[]) f.get(2)[1], 0)) {
                int to = (int) num(id);
                if (to != uid) deliver(uid, to, f);
            }
            send(from, result(opId, 0, null));
        }
    }

    /**
     * Pushes the kind-3 record of a chat message to a user, or keeps it for the user's next
     * login; presence notes (LINOTIFY, LONOTIFY, STCHANGE) to offline users are dropped.
     * Returns whether the user was online.
     */
    boolean deliver(int from, int to, List<Object[]> f) throws IOException {
        return deliver(from, to, (byte[]) f.get(3)[1], (byte[]) f.get(4)[1], (byte[]) f.get(5)[1], num(f.get(6)));
    }

    synchronized boolean deliver(int from, int to, byte[] flag1, byte[] flag2, byte[] body, long msgId) throws IOException {
        if (!model.users.containsKey(to)) return false;
        byte[] record = inner(3, 0, 7,
                field(T_ID, longBytes(from)),
                field(T_BYTE, flag1),
                field(T_LONG, ByteBuffer.allocate(4).putInt((int) (System.currentTimeMillis() / 1000)).array()),
                field(T_BYTE, flag2),
                field(T_BINARY, body),
                field(T_ID, longBytes(to)),
                field(T_LONG, longBytes(msgId)));
        Session s = sessions.get(to);
        if (s != null) {
            send(s.addr, record);
            return true;
        }
        String cmd = command(plain(from, body));
        if (!cmd.equals("LINOTIFY") && !cmd.equals("LONOTIFY") && !cmd.equals("STCHANGE")) model.store(to, record);
        return false;
    }

    /** The plain text of a chat body (rc4 text, key = sender uid); empty when it is not rc4 text. */
    static byte[] plain(int from, byte[] body) {
        byte[] plain = Model.decrypt(new String(body, StandardCharsets.ISO_8859_1), Integer.toString(from));
        return plain == null ? new byte[0] : plain;
    }

    /** The command word of a chat body's plain text, or "". */
    static String command(byte[] plain) {
        return plain.length < 22 ? "" : new String(plain, 14, 8, StandardCharsets.ISO_8859_1).trim();
    }

    /** Pushes a notice (CLTPTMSG, a JSON text the app files in its notice table) from a user to a user. */
    boolean notice(int from, int to, String json, long msgId) throws IOException {
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        return pushCommand(from, to, "CLTPTMSG", ByteBuffer.allocate(2 + text.length).putShort((short) text.length).put(text).array(), msgId);
    }

    /** Pushes a system notice (SYSNOTI: title, contents and link, each an int length and its UTF-8 bytes) in a user's name. */
    boolean sysNotice(int from, int to, long msgId, String... parts) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (String part : parts) {
            byte[] b = part.getBytes(StandardCharsets.UTF_8);
            data.writeBytes(ByteBuffer.allocate(4).putInt(b.length).array());
            data.writeBytes(b);
        }
        return pushCommand(from, to, "SYSNOTI", data.toByteArray(), msgId);
    }

    /** Pushes a command in a user's name, laid out as MessageUtil.encodePacket does, rc4 with the sender's uid as key. */
    boolean pushCommand(int from, int to, String cmd, byte[] data, long msgId) throws IOException {
        byte[] plain = ByteBuffer.allocate(26 + data.length + 6).putInt(to).put((byte) 0).putInt(from).put((byte) 0).putInt(0)
                .put(Arrays.copyOf(cmd.getBytes(StandardCharsets.ISO_8859_1), 8)).putInt((int) (System.currentTimeMillis() / 1000))
                .put(data).put("QY".getBytes(StandardCharsets.ISO_8859_1)).putInt(0).array();
        byte[] body = Model.encrypt(plain, Integer.toString(from)).getBytes(StandardCharsets.ISO_8859_1);
        return deliver(from, to, new byte[1], new byte[1], body, msgId);
    }

    static byte[] result(int opId, int code, byte[] field) {
        return field == null ? inner(5, code, opId, 0) : inner(5, code, opId, 1, field);
    }

    static byte[] inner(int kind, int code, int opId, int count, byte[]... fields) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(ByteBuffer.allocate(14).putInt(kind).putInt(code).putInt(opId).putShort((short) count).array());
        for (byte[] x : fields) o.writeBytes(x);
        return o.toByteArray();
    }

    static byte[] inner(int kind, int code, int count, byte[]... fields) {
        return inner(kind, code, 0, count, fields);
    }

    static byte[] field(int type, byte[] value) {
        return ByteBuffer.allocate(8 + value.length).putInt(type).putInt(value.length).put(value).array();
    }

    static byte[] longBytes(long v) {
        return ByteBuffer.allocate(8).putLong(v).array();
    }

    /** Sends an inner packet in pieces of 1024 bytes, each resent until acked. */
    synchronized void send(SocketAddress to, byte[] inner) throws IOException {
        long pkgId = nextPackageId++;
        int count = Math.max(1, (inner.length + PIECE - 1) / PIECE);
        for (int i = 0; i < count; i++) {
            int len = Math.min(PIECE, inner.length - i * PIECE);
            ByteBuffer d = ByteBuffer.allocate(32 + len);
            d.put("QY".getBytes(StandardCharsets.ISO_8859_1)).putLong(pkgId).putShort((short) i).put((byte) 1).put((byte) 1)
                    .putShort((short) count).putShort((short) len).put(new byte[14]).put(inner, i * PIECE, len);
            Outgoing out = new Outgoing(new DatagramPacket(d.array(), d.capacity(), to));
            unacked.put(to + "/" + pkgId + "/" + i, out);
            out.sends = 1;
            out.last = System.currentTimeMillis();
            socket.send(out.packet);
        }
    }

    /** Resends what has no ack yet (up to 5 times), and ends sessions with no heartbeat for 3 minutes. */
    synchronized void resendAndExpire() {
        long now = System.currentTimeMillis();
        seen.values().removeIf(t -> now - t > 30000);
        for (Iterator<Outgoing> it = unacked.values().iterator(); it.hasNext(); ) {
            Outgoing o = it.next();
            if (now - o.last < 1000) continue;
            if (o.sends >= 5) {
                it.remove();
                continue;
            }
            o.sends++;
            o.last = now;
            try {
                socket.send(o.packet);
            } catch (IOException e) {
                it.remove();
            }
        }
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (now - s.lastSeen < SESSION_TIMEOUT) continue;
            it.remove();
            for (int c : model.contactsOf(s.uid)) {
                Session o = sessions.get(c);
                if (o == null) continue;
                try {
                    send(o.addr, inner(12, 0, 1, field(T_ID, longBytes(s.uid))));
                } catch (IOException e) {
                    // the contact's address is gone; its own session lapses in turn
                }
            }
        }
    }
}
