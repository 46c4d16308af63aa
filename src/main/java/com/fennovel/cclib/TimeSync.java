/*
 * Runs a UDP messaging client over a 32-byte "QY" header: outgoing payloads are split into
 * 1024-byte pieces and queued, then sent, tracked and resent until the server acknowledges them,
 * while incoming datagrams are validated, acknowledged, deduplicated, reassembled and dispatched
 * by message type and function code. restart() creates the socket that every send and receive path
 * uses and starts the worker threads, so it must run first. queueBlocks feeds pendingBlocks,
 * sendLoop moves sent pieces to sentBlocks, and resendLoop requeues or drops them according to
 * ackMap, which receiveLoop fills when an acknowledgement arrives. close() ends the loops by
 * closing the socket and clearing running.
 */
package com.fennovel.cclib;

import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSync {
    public static Thread sendThread;
    public static Thread receiveThread;
    public static Thread resendThread;

    static int seqNum;
    static long msgId;
    static byte[] msgType;
    static short pieceIndex;
    static short pieceCount;
    static byte[] ackFlag;
    static String serverHost = ServerConfig.msgSrvHost;
    static int serverPort = 9100;
    static byte[] zeroByte = new byte[1];

    static byte[] typeOne = {0x01};       //数据包
    static byte[] typeTwo = {0x02};       //确认包
    /**
     * restart() starts a thread only while its flag is false; receiveLoop, sendLoop and resendLoop
     * clear receiving, sending and resending when they exit.
     */
    static volatile Boolean receiving = false;//接收线程开关
    static volatile Boolean resending = false;
    static volatile Boolean sending = false;
    private static DatagramSocket socket = null;

    /**
     * Message id for the next queued or directly sent frame; all pieces of one payload share it,
     * and the acknowledgement path and resendLoop compare it as a decimal string.
     */
    public static long packageCounter = 1;
    public static int idCounter = 0;
    public static Boolean running = true;
    /**
     * Pieces waiting to go out, each a HashMap with blockcount, blocksn, sendnum, blockbuf, level
     * and packagecount; sendLoop adds checknum when it moves a piece to sentBlocks.
     */
    static List pendingBlocks = Collections.synchronizedList(new ArrayList());
    static List sentBlocks = Collections.synchronizedList(new ArrayList());
    /**
     * Message id string mapped to true once an acknowledgement (type 2) for that id has been fully
     * received.
     */
    static Map ackMap = Collections.synchronizedMap(new HashMap());
    /**
     * Message id string mapped to piece index strings with their bytes, plus recvtime and lastlen,
     * for multi-piece messages still being assembled.
     */
    static HashMap pieceMap = new HashMap();
    /**
     * Function code string mapped to the first four bytes of the request that carried it;
     * handlePacket takes and removes the entry when a reply names that code.
     */
    static Map opMap = Collections.synchronizedMap(new HashMap());
    /**
     * Keys of the form msgId:pieceIndex already accepted, so a resent piece is acknowledged again
     * but not processed twice.
     */
    static HashMap receivedKeys = new HashMap();
    static InetAddress serverAddress = null;
    static byte[] assembled = null;
    static byte[] msgIdBytes = null;

    /**
     * Splits pkgbuf into pieces of at most 1024 bytes under one message id and queues them; e.g.
     * 2500 bytes gives ceil(2.44) = 3 pieces of 1024, 1024 and 452 bytes, numbered 0 to 2. pkgbuf
     * must hold at least 12 bytes, since bytes 0-3 and 8-11 are read. Returns the function code
     * from bytes 8-11.
     */
    public static int queueBlocks(byte[] pkgbuf, int itype) throws IOException {
        HashMap blockinfo;

        seqNum = ByteUtil.readInt(ByteUtil.copyRange(pkgbuf, 0, 4), 0);
        int funcCode = ByteUtil.readInt(ByteUtil.copyRange(pkgbuf, 8, 4), 0);

        //缓存操作号
        opMap.put(Integer.toString(funcCode), seqNum);

        if (pkgbuf.length <= 1024) {//小包一次性加入发包队列
            blockinfo = new HashMap();
            blockinfo.put("blockcount", 1);
            blockinfo.put("blocksn", 0);
            blockinfo.put("sendnum", 0);
            blockinfo.put("blockbuf", pkgbuf);
            blockinfo.put("level", itype);
            blockinfo.put("packagecount", packageCounter);
            pendingBlocks.add(blockinfo);
        } else {
            double packageNum = Math.ceil(pkgbuf.length / 1024.0);
            for (int partIndex = 0; partIndex < packageNum; partIndex++) {
                byte[] partBuf = ByteUtil.copyRange(pkgbuf, partIndex * 1024, Math.min(1024, pkgbuf.length - partIndex * 1024));
                blockinfo = new HashMap();
                blockinfo.put("blockcount", (int) packageNum);
                blockinfo.put("blocksn", partIndex);
                blockinfo.put("sendnum", 0);
                blockinfo.put("blockbuf", partBuf);
                blockinfo.put("level", itype);
                blockinfo.put("packagecount", packageCounter);
                pendingBlocks.add(blockinfo);
            }
        }
        // The send thread may be in its one-second wait; the notify lets the new pieces go out at
        // once. It is skipped before restart() has created the thread.
        if (sendThread != null) {
            synchronized (sendThread) {
                sendThread.notify(); //唤醒发包线程
            }
        }
        // Incremented only after every piece was stamped, so all of them share one id.
        packageCounter++;
        return funcCode;
    }

    /**
     * Sends pkgbuf at once as a single piece, outside pendingBlocks and sentBlocks and so without
     * resend tracking, under packageid if positive or else the current packageCounter. Returns the
     * id used, or 0 if sending threw; the counter advances whenever the send succeeds.
     */
    public static long sendFrame(byte[] pkgbuf, long packageid) {
        long pkgid = 0;
        try {
            if (packageid > 0) {
                sendDatagram(pkgbuf, 0, 1, packageid);
            } else
                packageid = packageCounter;

            sendDatagram(pkgbuf, 0, 1, packageid);

            int funcCode = ByteUtil.readInt(
                    ByteUtil.copyRange(pkgbuf, 8, 4), 0);
            int seqNum = ByteUtil.readInt(
                    ByteUtil.copyRange(pkgbuf, 0, 4), 0);

            opMap.put(Integer.toString(funcCode), seqNum);
            packageCounter++;
            pkgid = packageid;
        } catch (IOException e) {

        }
        return pkgid;
    }

    //发送一个数据包 blocksn:包序号  blockcount：包数量
    public static Boolean sendDatagram(byte[] data, int blocksn, int blockcount, long packageid) throws IOException {

        // The header is 32 bytes: 2 for "QY", 8 for the id, 2 for the piece index, 1 type, 1 ack
        // flag, 2 for the piece count, 2 for the body length and 14 reserved, so a 1024-byte piece
        // makes a 1056-byte datagram. Returns false without sending once running is cleared.
        if (!running) {
            return false;
        }
        byte[] ver = "QY".getBytes();
        byte[] msgId = ByteUtil.longToBytes(packageid);
        byte[] pieceIndex = ByteUtil.shortToBytes((short) blocksn);
        byte[] msgType = typeOne;
        // Type 1 with flag 1 asks the receiver to acknowledge this piece.
        byte[] ackFlag = {0x01};
        byte[] pieceCount = ByteUtil.shortToBytes((short) blockcount);
        // The length field holds 16 bits; queueBlocks keeps each piece at 1024 bytes or less.
        byte[] dataLen = ByteUtil.shortToBytes((short) data.length);
        byte[] reserved = new byte[14];

        //组装新包
        byte[] newBlockbuf = ByteUtil.concat(data.length + 32, ver, msgId, pieceIndex, msgType, ackFlag, pieceCount, dataLen, reserved, data);
        // Send data.
        if (serverAddress == null)
            serverAddress = InetAddress.getByName(serverHost);

        DatagramPacket packet = new DatagramPacket(newBlockbuf, newBlockbuf.length, serverAddress, serverPort);
        // running is checked again because close() may have run since the top of the method; the
        // socket is then shut down instead of sent on.
        if (running) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            AppLog.logDebug("tag", "thread_id = " + Thread.currentThread().getId() + "发送:" + ByteUtil.toHexColon(newBlockbuf));
            AppLog.writeLog(AppContext.getContext(), "UDPsend.log", "线程ID:" + Thread.currentThread().getId() + format.format(date) + ":", ByteUtil.toHexColon(newBlockbuf) + "\r\n");
            socket.send(packet);
        } else {
            socket.disconnect();
            socket.close();
        }
        return true;
    }

    //重新初始化Socket
    public static synchronized void restart() {
        // Synchronized so two callers cannot both swap the socket. If the socket cannot be created
        // it returns before any thread is started; a failed name lookup is only logged, and
        // sendDatagram and sendAck look the host up again while serverAddress is null.
        Log.i("tag", "reUDPstart");
        try {
            // A socket still open from the last session is closed, not left bound.
            if (socket != null) socket.close();
            socket = new DatagramSocket();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            AppLog.writeLog(AppContext.getContext(), "UDPclient.log", "线程ID:" + Thread.currentThread().getId() + format.format(date) + ":", "LocalPort：" + socket.getLocalPort() + "\r\n");

        } catch (Exception e) {
            Log.i("tag", "stocket实例化失败！");
            return;
        }
        try {
            serverAddress = InetAddress.getByName(serverHost);
        } catch (UnknownHostException ex) {
            Log.i("tag", "域名解析失败！");
        }
        if (!receiving) {
            receiving = true;
            receiveThread = new Thread(new ReceiveTask());
            receiveThread.start();
        }
        if (!sending) {
            sending = true;
            sendThread = new Thread(new ClearRunnable());
            sendThread.start();
        }
        if (!resending) {
            resending = true;
            resendThread = new Thread(new RefreshRunnable());
            resendThread.start();
        }
    }

    /**
     * Builds a 32-byte type-2 header with no body that echoes the id, piece index and piece count
     * being acknowledged; its flag is 0, so receiveLoop on the other side does not acknowledge the
     * acknowledgement. Returns without sending if the socket is missing or closed.
     */
    public static void sendAck(long pkgid, short blocksn, short blockcount) throws IOException {
        byte[] ver = "QY".getBytes();
        byte[] msgId = ByteUtil.longToBytes(pkgid);

        byte[] pieceIndex = ByteUtil.shortToBytes(blocksn);
        byte[] msgType = typeTwo;
        byte[] ackFlag = new byte[1];
        byte[] pieceCount = ByteUtil.shortToBytes(blockcount);
        byte[] dataLen = ByteUtil.shortToBytes((short) 0);
        byte[] reserved = new byte[14];
        byte[] newBlockbuf = ByteUtil.concat(32, ver, msgId, pieceIndex, msgType, ackFlag, pieceCount, dataLen, reserved);

        if (serverAddress == null)
            serverAddress = InetAddress.getByName(serverHost);

        DatagramPacket packet = new DatagramPacket(newBlockbuf, newBlockbuf.length, serverAddress, serverPort);

        if (socket == null || socket.isClosed()) return;

        socket.send(packet);
        AppLog.logDebug("tag", "确认包发送时间：" + System.currentTimeMillis());
    }

    /**
     * Takes a whole message with its 32-byte header, so the body's function code sits at byte 32.
     * Code 5 is a reply: the code at byte 40 names the request, and the value opMap stored for it
     * (that request's first four bytes) picks the handler for 1, 3 or 8; other values are dropped
     * silently.
     */
    public static void handlePacket(byte[] pkgbuf) {
        AppLog.logDebug("tag", "ddd" + ByteUtil.toHexColon(pkgbuf));
        //获取功能号
        int funcCode = ByteUtil.readInt(ByteUtil.copyRange(pkgbuf, 32, 4), 0);
        if (funcCode == 5) {
            int resultCode = ByteUtil.readInt(ByteUtil.copyRange(
                    pkgbuf, 40, 4), 0);
            if (opMap.get(Integer.toString(resultCode)) == null) {
                AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", "结果:", "服务器返回包，没有操作命令忽略\r\n");
                return;
            }

            int opId = (int) opMap.get(Integer.toString(resultCode));
            // Removed so a second reply naming the same code is logged and ignored until another
            // request stores it again.
            opMap.remove(Integer.toString(resultCode));
            switch (opId) {
                case 1:
                    AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", "结果:", "登录返回包\r\n");
                    PulsePacket.handleLoginResponse(pkgbuf);
                    break;
                case 3:
                    AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", "结果:", "发送消息返回包\r\n");
                    PulsePacket.handleMessageReply(pkgbuf);
                    break;
                case 8:
                    AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", "结果:", "心跳返回包\r\n");
                    PulsePacket.handleHeartbeatReply(pkgbuf);
                    break;
            }
        } else {
            switch (funcCode) {
                case 3:
                    PulsePacket.handleServerPush(pkgbuf);
                    AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", "结果:", "收到消息");
                    break;
                case 7:
                    AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", "结果:", "别处登录\r\n");
                    AppLog.logDebug("tag", "下线包：" + ByteUtil.toHexColon(pkgbuf));

                    // 获取用户名长度
                    int agentlen = ByteUtil.readInt(
                            ByteUtil.copyRange(pkgbuf, 50, 4), 0);
                    // Rejects lengths that would push the reads past the buffer: the user id ends
                    // at 54 + agentlen + 32, so for a 200-byte packet agentlen may be at most 114.
                    if (agentlen < 0 || agentlen > pkgbuf.length - 54 - 32) {
                        break;
                    }
                    // 获取用户名字节
                    byte[] bagentserial = ByteUtil.copyRange(pkgbuf, 54,
                            agentlen);
                    String agentSerial = new String(bagentserial).trim();

                    //获取sessionid
                    long sessionId = ByteUtil.readLong(
                            ByteUtil.copyRange(pkgbuf, 54 + agentlen + 8, 8), 0);
                    //登录的id
                    String loginUid = Long.toString(ByteUtil.readLong(
                            ByteUtil.copyRange(pkgbuf, 54 + agentlen + 8 + 16, 8), 0));
                    Log.i("tag", "loginuid:" + loginUid);

                    Global global = (Global) AppContext.getContext().getApplicationContext();
                    // Only a push matching the current session and user, while logged in, signs
                    // out; status is set to 0 first, so a repeated push for the same session does
                    // not broadcast again.
                    if (sessionId == global.getSessionId() && loginUid.equals(global.getUserId()) && global.getLoginStatus() > 0) {
                        global.setLoginStatus(0);
                        Intent intent = new Intent("LocalService");
                        intent.putExtra("case", 3);
                        intent.putExtra("showtext", "您的帐户在其它地方登录!");
                        intent.putExtra("error", false);
                        AppContext.getContext().sendBroadcast(intent);

                        SimpleDateFormat refmat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date redate = new Date();
                        AppLog.writeLog(AppContext.getContext(), "jilogin.log", "retime", refmat.format(redate));
                    }
                    break;

                case 12:
                    AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", "结果:", "好友下线\r\n");
                    // The friend's user id sits at byte 58 and is removed by its decimal string.
                    int userid = ByteUtil.readInt(
                            ByteUtil.copyRange(pkgbuf, 58, 4), 0);
                    ((Global) AppContext.getContext().getApplicationContext()).removeMarker(Integer.toString(userid));
                    break;
            }
        }
    }

    //发送数据包
    public static void sendLoop() {
        // Sends each pending piece, counts the send, resets checknum and moves the piece to
        // sentBlocks for resendLoop to watch. A piece whose send throws is dropped and handed to
        // PacketHandler.handlePacket with true; one with a bad numeric field stays queued. Between
        // passes it waits up to one second on sendThread's monitor, which queueBlocks and
        // resendLoop notify.
        while (running) {
            //处理待发包队列
            for (int i = 0; i < pendingBlocks.size(); i++) {
                HashMap block = (HashMap) pendingBlocks.get(i);
                if (block != null) {
                    try {
                        sendDatagram((byte[]) block.get("blockbuf"), Integer.valueOf(block.get("blocksn").toString()), Integer.valueOf(block.get("blockcount").toString()), Long.valueOf(block.get("packagecount").toString()));
                        //发送次数+1，检查计数清零
                        block.put("sendnum", ((int) block.get("sendnum") + 1));
                        block.put("checknum", 0);
                        //放入已发送队列
                        sentBlocks.add(block);
                        pendingBlocks.remove(i);
                    } catch (NumberFormatException e) {

                    } catch (IOException e) {
                        Log.i("tag", "网络错误：");
                        pendingBlocks.remove(i);
                        PacketHandler.handlePacket((byte[]) block.get("blockbuf"), true);
                    }
                }
            }
            try {
                synchronized (sendThread) {
                    sendThread.wait(1000);
                }
            } catch (InterruptedException e) {

            }
        }
        // Once running is cleared, queued pieces are dropped and the socket is closed, so a
        // receive still blocked on it ends.
        Log.i("tag", "拷，退出啊1");
        pendingBlocks.clear();
        if (!(socket == null || socket.isClosed())) {
            socket.disconnect();
            socket.close();
        }
        sending = false;
    }

    //接收数据包
    public static void receiveLoop() {
        // Reads one datagram per pass; anything longer than the 1057-byte buffer is cut off by
        // DatagramPacket. An IOException, such as the one a blocked receive gets when close()
        // shuts the socket, ends the loop.
        AppLog.logDebug("tag", "收发已启动");
        // Receive loop.
        while (running) {
            byte[] pkgbuf = new byte[1057];
            DatagramPacket packet = new DatagramPacket(pkgbuf, pkgbuf.length);
            try {
                if (socket == null || !running || socket.isClosed()) {
                    break;
                }
                socket.receive(packet);
                AppLog.logDebug("tag", "收到时间：" + System.currentTimeMillis() + "port:"+packet.getPort());
                // The socket may have been closed while receive() was blocked.
                if (socket == null || socket.isClosed()) break;

                byte[] receiveBuf = new byte[packet.getLength()];
                System.arraycopy(pkgbuf, 0, receiveBuf, 0, receiveBuf.length);
                if (receiveBuf.length < 32) {
                    continue;
                }
                String ver = new String(receiveBuf, 0, 2);
                //检测是否是QY协议包,否则不处理。
                if (!ver.equals("QY")) {
                    continue;
                }
                AppLog.logDebug("tag", "收到：" + ByteUtil.toHexColon(receiveBuf));

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();

                //获取packageid
                msgIdBytes = ByteUtil.copyRange(receiveBuf, 2, 8);
                //获取序号
                pieceIndex = ByteUtil.readShort(ByteUtil.copyRange(receiveBuf, 10, 2));
                //获取包类型
                msgType = ByteUtil.copyRange(receiveBuf, 12, 1);
                // 获取确认标识
                ackFlag = ByteUtil.copyRange(receiveBuf, 13, 1);
                //获取包数量
                pieceCount = ByteUtil.readShort(ByteUtil.copyRange(receiveBuf, 14, 2));
                // Keeps the index inside the count, so a message can complete with exactly the
                // keys 0 to pieceCount - 1.
                if (pieceCount < 1 || pieceIndex < 0 || pieceIndex >= pieceCount) {
                    continue;
                }

                // 如果该消息需要确认则发送确认包
                if (ByteUtil.readByteValue(ackFlag) == 1) {
                    // The acknowledgement goes out before the duplicate check, so a piece resent
                    // because an earlier acknowledgement was lost is acknowledged again.
                    try {
                        sendAck(ByteUtil.bytesToLong(msgIdBytes), pieceIndex, pieceCount);
                    } catch (IOException ex) {
                        // 发送失败不影响后续收包处理，继续执行后面的逻辑
                    }
                }

                //获取数据长度
                short datasize = ByteUtil.readShortAt(
                        ByteUtil.copyRange(receiveBuf, 16, 2), 0);
                // A body length beyond the received bytes is discarded; a negative value means the
                // 16-bit field had its top bit set.
                if (datasize < 0 || datasize > receiveBuf.length - 32) {
                    continue;
                }

                //获取内容包
                byte[] phonebuf = ByteUtil.copyRange(receiveBuf, 32, datasize);
                msgId = ByteUtil.readLong(msgIdBytes, 0);

                AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", format.format(date) + "消息包ID:" + msgId + ":" + "线程ID:" + Thread.currentThread().getId(), ByteUtil.toHexColon(receiveBuf));
                //then check duplicate
                if (receivedKeys.get(msgId + ":" + pieceIndex) != null) {
                    AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", "结果:", "重复包忽略\r\n");
                    // 继续下一个循环
                    continue;
                }
                // Recorded only after all checks passed, so a rejected datagram does not block a
                // later valid copy.
                receivedKeys.put(msgId + ":" + pieceIndex, true);

                assembled = null;
                Boolean assembleFlag = true;
                // A single piece is dispatched as is, header included.
                if (pieceCount == 1) {
                    assembled = receiveBuf;
                } else {//大包
                    HashMap assInfo = (HashMap) pieceMap.get(Long.toString(msgId));
                    if (assInfo == null) {
                        assInfo = new HashMap();
                        assInfo.put("recvtime", System.currentTimeMillis());
                    }

                    // Piece 0 keeps its header and the others only their body, so joining pieces
                    // in order yields one header followed by the whole payload.
                    if (pieceIndex == 0) {
                        byte[] partBuf = ByteUtil.copyRange(receiveBuf, 0, datasize + 32);
                        assInfo.put(Integer.toString(pieceIndex), partBuf);
                    } else {
                        assInfo.put(Integer.toString(pieceIndex), phonebuf);
                    }
                    if ((pieceIndex + 1) == pieceCount) {
                        // 记下最后一包包体长度
                        assInfo.put("lastlen", (int) datasize);
                    }
                    pieceMap.put(Long.toString(msgId), assInfo);

                    // An ack's pieces after the first carry no data, so they are kept as null.
                    for (int j = 0; j < pieceCount; j++) {
                        // The message is complete once every index 0 to pieceCount - 1 is present;
                        // lastlen is then set, since it is stored with the last index.
                        if (!assInfo.containsKey(Integer.toString(j))) {
                            assembleFlag = false;
                        }
                    }
                    if (assembleFlag) {
                        // 组装块
                        for (int k = 0; k < pieceCount; k++) {
                            byte[] buf = (byte[]) assInfo.get(Integer.toString(k));
                            if (buf != null) {
                                if (assembled == null) {
                                    assembled = buf;
                                } else {
                                    assembled = ByteUtil
                                            .concat(assembled.length
                                                            + buf.length, assembled,
                                                    buf
                                            );
                                }
                            }
                        }

                        // 修正大包的包体长度，即后面的包的长度都是1024字节，以最后一包包体长度为准。
                        byte[] dl = ByteUtil.shortToBytes((short) (1024 * (pieceCount - 1) + Integer.parseInt((assInfo.get("lastlen").toString()))));
                        // The header copied from piece 0 carries that piece's length, so bytes
                        // 16-17 get the total, assuming every piece but the last is 1024 bytes as
                        // queueBlocks makes them: three pieces ending in 452 bytes give 1024 * 2 +
                        // 452 = 2500.
                        assembled[16] = dl[0];
                        assembled[17] = dl[1];
                        // 清包
                        pieceMap.remove(Long.toString(msgId));
                    }
                }
                // While pieces are missing nothing is dispatched and the partial entry stays in
                // pieceMap.
                if (assembleFlag) {
                    switch (ByteUtil.readByteValue(msgType)) {
                        case 0: // 无效包
                            AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", "结果:", "无效的数据包\r\n");
                            break;
                        case 1: // 数据包
                            handlePacket(assembled);
                            break;
                        case 2: // 确认包

                            AppLog.writeLog(AppContext.getContext(), "UDPrecv.log", "结果:", "服务器给我的确认包，忽略\r\n");

                            // The id string matches the packagecount of the pieces in sentBlocks,
                            // so resendLoop drops them; if PulseScheduler.pulseLog holds this id,
                            // stopPulse is called.
                            msgId = ByteUtil.readLong(msgIdBytes, 0);
                            ackMap.put(Long.toString(msgId), true);
                            if (PulseScheduler.pulseLog.size() != 0) {
                                if (PulseScheduler.pulseLog.contains(msgId)) {
                                    // 清除本次的心跳
                                    AppLog.logDebug("tag", "确认包清除定时器");
                                    PulseScheduler.stopPulse();
                                }
                            }
                            break;
                    }
                }
            } catch (IOException ex) {
                break;
            }
        }
        Log.i("tag", "拷，退出啊");
        // Closing here and clearing receiving lets restart() later open a new socket and receive
        // thread.
        if (!(socket == null || socket.isClosed())) {
            socket.disconnect();
            socket.close();
        }
        Log.i("tag", "关闭socket：");
        //关闭接收线程标志
        receiving = false;
    }

    //重发线程
    public static void resendLoop() {
        // Every 100 ms it walks sentBlocks: acknowledged pieces are dropped, pieces sent more than
        // five times go to PacketHandler.handlePacket with true and are dropped, and a piece whose
        // checknum reached 4 goes back to pendingBlocks. sendLoop resets checknum to 0 and each
        // pass adds one, so a piece waits five passes, about 500 ms, between sends, with six sends
        // in all.
        while (running) {
            // 刷新待确认发送包队列
            for (int i = 0; i < sentBlocks.size(); i++) {
                HashMap block = (HashMap) sentBlocks.get(i);
                if (block == null) {
                    sentBlocks.remove(i);
                    continue;
                }

                String checkId = block.get("packagecount").toString();
                // 确认为所有块都发送成功: the receive loop records the ack once for the whole
                // package, when every piece has been acked, so it stays for each of its pieces.
                if (ackMap.get(checkId) != null && (Boolean) ackMap.get(checkId)) {
                    sentBlocks.remove(i);
                    continue;
                }
                int sentnum = (int) block.get("sendnum");
                int checknum = (int) block.get("checknum");
                if (sentnum > 5) { //重发6次丢弃
                    PacketHandler.handlePacket((byte[]) block.get("blockbuf"), true);
                    AppLog.logDebug("tag", "发送失败包：" + ByteUtil.toHexColon((byte[]) block.get("blockbuf")));
                    sentBlocks.remove(i);
                } else if (sentnum < 6 && checknum == 4) { //加入重发队列
                    // The piece returns to the send queue and the send thread is woken, so the
                    // resend does not wait out its one-second pause.
                    pendingBlocks.add(block);
                    // 唤醒发包线程
                    synchronized (sendThread) {
                        sendThread.notify();
                    }
                    sentBlocks.remove(i);
                } else {
                    checknum++;
                    block.put("checknum", checknum);
                    sentBlocks.set(i, block);
                }
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {

            }
        }
        // On exit the tracked pieces are dropped and resending is cleared for restart().
        sentBlocks.clear();
        resending = false;
    }

    //操作号、消息号：每次调用都不同，从时钟起算（接收方只按消息号去重）
    static int lastId = 0;

    /**
     * Returns the millisecond clock masked to 31 bits, but one more than the last value when the
     * clock has not passed it: two calls in millisecond 5000 give 5000 and 5001. Synchronized, so
     * concurrent callers never get the same value.
     */
    public static synchronized int now() {
        int t = (int) (System.currentTimeMillis() & 0x7fffffff);
        lastId = (t > lastId) ? t : lastId + 1;
        return lastId;
    }

    public static int nextId() {
        return idCounter++;
    }

    /**
     * Closing the socket makes a receive blocked in receiveLoop throw, and clearing running lets
     * sendLoop and resendLoop stop after their current pass.
     */
    public static void close() {

        if (!(socket == null || socket.isClosed())) {
            // Closed first: on the JVM, disconnect waits for a receive() that only close ends.
            socket.close();
            socket.disconnect();
        }

        running = false;
    }
}
