package server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** Test helper: a second client of the message server, signed in over UDP as a seeded user. */
public class Peer implements AutoCloseable {
    final DatagramSocket socket = new DatagramSocket();
    final int uid;
    final long session;
    long packageId = 1;

    public Peer(int uid) throws IOException {
        this.uid = uid;
        String token = StubServer.start().issueToken(uid) + "\0";
        socket.setSoTimeout(8000);
        send(1, MessageServer.field(MessageServer.T_ID, MessageServer.longBytes(uid)),
                MessageServer.field(MessageServer.T_STRING, token.getBytes(StandardCharsets.ISO_8859_1)));
        session = ByteBuffer.wrap(next(5)).getLong(22);
    }

    void send(int kind, byte[]... fields) throws IOException {
        byte[] inner = MessageServer.inner(kind, 0, (int) packageId, fields.length, fields);
        ByteBuffer d = ByteBuffer.allocate(32 + inner.length).put("QY".getBytes(StandardCharsets.ISO_8859_1)).putLong(packageId++)
                .putShort((short) 0).put((byte) 1).put((byte) 1).putShort((short) 1).putShort((short) inner.length).put(new byte[14]).put(inner);
        socket.send(new DatagramPacket(d.array(), d.capacity(), new InetSocketAddress("127.0.0.1", StubServer.UDP_PORT)));
    }

    /** Uploads a picture as the upload action does and sends it to a user; returns its url. */
    public String sendPicture(int to, byte[] jpeg) throws IOException {
        Model m = StubServer.start();
        String name = "upload/" + uid + "/" + m.newId() + ".jpg";
        synchronized (m) {
            m.files.put(name, jpeg);
        }
        sendText(to, "", "<f p=\"1\" c=\"http://uc.service.example/" + name + "\"></f>");
        return "http://uc.service.example/" + name;
    }

    /** Sends a chat text (items: its f elements) to a user, as the app sends it. */
    public void sendText(int to, String text, String items) throws IOException {
        byte[] xml = ("<m type=\"0\" t=\"" + text + "\" f=\"宋体\" w=\"0\" h=\"9\" c=\"000000\" cs=\"0\" >\n" + items + "</m>").getBytes(StandardCharsets.UTF_8);
        send(to, "SDTXTMSG", ByteBuffer.allocate(2 + xml.length).putShort((short) xml.length).put(xml).array());
    }

    /** Sends a command to a user (kind 3), laid out and rc4 text with my uid as key, as MessageUtil.encodeMsgPacket does. */
    public void send(int to, String cmd, byte[] data) throws IOException {
        byte[] plain = ByteBuffer.allocate(36 + data.length).putInt(to).put((byte) 0).putInt(uid).put((byte) 0).putInt(0)
                .put(cmd.getBytes(StandardCharsets.ISO_8859_1)).putInt((int) (System.currentTimeMillis() / 1000))
                .put(data).putInt(1).put("QY".getBytes(StandardCharsets.ISO_8859_1)).putInt(1).array();
        byte[] body = Model.encrypt(plain, Integer.toString(uid)).getBytes(StandardCharsets.ISO_8859_1);
        send(3, MessageServer.field(MessageServer.T_ID, MessageServer.longBytes(uid)), MessageServer.field(MessageServer.T_LONG, MessageServer.longBytes(session)),
                MessageServer.field(MessageServer.T_ID, MessageServer.longBytes(to)), MessageServer.field(MessageServer.T_BYTE, new byte[1]),
                MessageServer.field(MessageServer.T_BYTE, new byte[]{1}), MessageServer.field(MessageServer.T_BINARY, body),
                MessageServer.field(MessageServer.T_LONG, MessageServer.longBytes(System.nanoTime())));
    }

    /** The next inner packet of this kind from the server; every datagram is acked. */
    byte[] next(int kind) throws IOException {
        while (true) {
            DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
            socket.receive(p);
            byte[] ack = Arrays.copyOf(p.getData(), 32);
            ack[12] = 2;
            ack[13] = ack[16] = ack[17] = 0;
            socket.send(new DatagramPacket(ack, 32, p.getSocketAddress()));
            byte[] inner = Arrays.copyOfRange(p.getData(), 32, p.getLength());
            if (p.getData()[12] == 1 && ByteBuffer.wrap(inner).getInt(0) == kind) return inner;
        }
    }

    /** The plain text (target, its type, sender, command, then its data; ISO bytes) of the next chat record pushed to me, from the sender's rc4 text. */
    public String receive() throws IOException {
        List<Object[]> f = MessageServer.fields(next(3), 14);
        return new String(MessageServer.plain((int) MessageServer.num(f.get(0)), (byte[]) f.get(4)[1]), StandardCharsets.ISO_8859_1);
    }

    public void close() {
        socket.close();
    }
}
