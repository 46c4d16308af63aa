/*
 * Robolectric tests of ChatActivity against live Peer endpoints. Alice signs in through SignIn.
 * open() starts a chat for a uid and contact_type, where "0" is a person, "6" goes through the
 * relay to a group and "4" is multicast to discussion members. Peer.receive blocks, so
 * inBackground runs it on its own thread while SignIn.until polls for the result. popup() fetches
 * the latest PopupWindow, which several tests click through.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.PopupWindow;
import android.text.ClipboardManager;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.MessageUtil;
import com.fennovel.cclib.TimeSync;
import com.fennovel.resources.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Peer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    static ActivityController<ChatActivity> open(Global g, String uid, String type) {
        Intent i = new Intent(g, ChatActivity.class).putExtra("uid", uid).putExtra("fname", "Bob").putExtra("contact_type", type);
        return Robolectric.buildActivity(ChatActivity.class, i).setup();
    }

    /**
     * Signs in as alice and returns the application Global. The later tests send to her as user
     * 10001.
     */
    static Global alice() {
        SignIn.as("alice", "alice123");
        return (Global) RuntimeEnvironment.getApplication();
    }

    static <T> T inBackground(Callable<T> c) throws Exception {
        FutureTask<T> f = new FutureTask<T>(c);
        new Thread(f).start();
        // The test waits on isDone through SignIn.until instead of blocking in get().
        SignIn.until(f::isDone);
        return f.get();
    }

    @Test
    public void personChatSendsTextWithEmojiAndShowsTheAnswerWithANotice() throws Exception {
        Global g = alice();
        try (Peer bob = new Peer(10002)) {
            ActivityController<ChatActivity> c = open(g, "10002", "0");
            ChatActivity a = c.get();
            a.inputText.setText("hi ");
            a.inputText.setSelection(3);
            a.findViewById(R.id.chataction).performClick();
            a.findViewById(R.id.phibut).performClick();
            GridView page = (GridView) a.items.get(0);
            // The text is "hi " with the cursor at its end. The first item of the first emoji page
            // is then clicked, and the packet is expected to carry "hi  " plus c="/:801".
            page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
            a.findViewById(R.id.sendbut).performClick();
            String got = inBackground(bob::receive);
            assertTrue(got, got.contains("SDTXTMSG") && got.contains("t=\"hi  \"") && got.contains("c=\"/:801\""));
            SignIn.until(() -> a.pendingList.size() == 1);
            assertEquals(null, a.pendingList.get(0).get("sendstatus"));

            // With the user leaving, the incoming text must also raise notification 10001, and
            // that notification's intent reopens this chat for uid 10002.
            c.userLeaving();
            bob.sendText(10001, "hello alice", "");
            SignIn.until(() -> a.pendingList.size() == 2);
            assertEquals("hello alice", a.pendingList.get(1).get("msgtext"));
            NotificationManager nm = (NotificationManager) g.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = shadowOf(nm).getNotification(10001);
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("10002", open.getStringExtra("uid"));
        }
    }

    @Test
    public void picturesAreUploadedAndSentAndAReceivedOneOpensFullScreenAndSaves() throws Exception {
        Global g = alice();
        try (Peer bob = new Peer(10002)) {
            ActivityController<ChatActivity> chat = open(g, "10002", "0");
            ChatActivity a = chat.get();
            a.findViewById(R.id.chataction).performClick();
            a.findViewById(R.id.picture).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals("image/*", pick.getType());
            File file = new File(g.getRootPath(), "pick.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            String got = inBackground(bob::receive);
            Matcher url = Pattern.compile("<f p=\"1\" c=\"(http://uc[^\"]+)\"").matcher(got);
            assertTrue(got, url.find());
            assertTrue(new URL(url.group(1)).openStream().readAllBytes().length > 0);
            chat.pause().resume();
            assertEquals("Bob", ((TextView) a.findViewById(R.id.childtitle)).getText().toString());

            // The URL that Bob's picture was sent under must come back as the imgurl extra when
            // its thumbnail is tapped.
            String sent = bob.sendPicture(10001, Files.readAllBytes(file.toPath()));
            SignIn.until(() -> a.pendingList.size() == 2);
            View row = a.adapter.getView(1, null, a.listView);
            ImageView image = (ImageView) row.findViewById(R.id.msgimg);
            shadowOf(a).clearNextStartedActivities();
            image.performClick();
            SignIn.until(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent show = shadowOf(a).getNextStartedActivity();
            assertEquals(sent, show.getStringExtra("imgurl"));

            MutiTouchView v = Robolectric.buildActivity(MutiTouchView.class, show).setup().get();
            SignIn.until(() -> v.bitmap != null);
            v.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // Holding ACTION_DOWN for a second opens the menu dialog. Its first entry saves the
            // picture under qyimage/ by the file name taken from the URL.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ViewGroup menu = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
            menu.getChildAt(0).performClick();
            assertTrue(new File(g.getRootPath() + "/qyimage/" + sent.substring(sent.lastIndexOf('/') + 1)).isFile());
        }
    }

    @Test
    public void groupChatGoesThroughTheRelayToTheMembers() throws Exception {
        Global g = alice();
        try (Peer bob = new Peer(10002)) {
            ChatActivity a = open(g, "1", "6").get();
            a.inputText.setText("to the group");
            a.findViewById(R.id.sendbut).performClick();
            String got = inBackground(bob::receive);
            assertTrue(got, got.contains("t=\"to the group\""));
            // The char is compared as its numeric code, so the value 1 is expected here and not
            // the digit '1'.
            assertEquals(1, got.charAt(3)); // target: group 1, type 6
            assertEquals(6, got.charAt(4));
        }
    }

    @Test
    public void discussionChatIsMulticastToTheMembers() throws Exception {
        Global g = alice();
        try (Peer bob = new Peer(10002); Peer carol = new Peer(10003)) {
            ChatActivity a = open(g, "1", "4").get();
            // The send is made only after both member ids have loaded, so both peers should get
            // the packet with type 4 at index 4.
            SignIn.until(() -> a.memberIds.size() == 2);
            a.inputText.setText("lunch?");
            a.findViewById(R.id.sendbut).performClick();
            for (Peer p : new Peer[]{bob, carol}) {
                String got = inBackground(p::receive);
                assertTrue(got, got.contains("t=\"lunch?\""));
                assertEquals(4, got.charAt(4));
            }
        }
    }

    @Test
    public void aMessageTheServerDoesNotAnswerIsMarkedFailedAndResentOnTap() throws Exception {
        Global g = alice();
        try (Peer bob = new Peer(10002)) {
            ChatActivity a = open(g, "10002", "0").get();
            // With the port moved, no ack comes back, so the message must turn to sendstatus "2".
            // The finally block puts back 9100 so the resend and the later tests reach the server.
            ReflectionHelpers.setStaticField(TimeSync.class, "serverPort", 9); // nobody answers there
            try {
                a.inputText.setText("lost");
                a.findViewById(R.id.sendbut).performClick();
                SignIn.until(() -> a.pendingList.size() == 1 && "2".equals(a.pendingList.get(0).get("sendstatus")));
            } finally {
                ReflectionHelpers.setStaticField(TimeSync.class, "serverPort", 9100);
            }
            View row = a.adapter.getView(0, null, a.listView);
            row.findViewById(R.id.is_failure).performClick();
            // Tapping the failure mark and confirming resends the message: Bob receives it and its
            // status becomes "0".
            popup().getContentView().findViewById(R.id.ok).performClick();
            String got = inBackground(bob::receive);
            assertTrue(got, got.contains("t=\"lost\""));
            assertEquals("0", a.pendingList.get(0).get("sendstatus"));
        }
    }

    @Test
    public void aMessageTheServerRefusesIsMarkedFailedAndNoLongerPending() throws Exception {
        // The server refuses uid 99999, so the message must fail without leaving an entry in
        // MessageUtil.pendingMap.
        ChatActivity a = open(alice(), "99999", "0").get();
        int pending = MessageUtil.pendingMap.size();
        a.inputText.setText("nobody");
        a.findViewById(R.id.sendbut).performClick();
        SignIn.until(() -> a.pendingList.size() == 1 && "2".equals(a.pendingList.get(0).get("sendstatus")));
        assertEquals(pending, MessageUtil.pendingMap.size());
    }

    @Test
    public void aLongMessageGoesInPiecesThatAreAllDoneOnceTheServerAcksThem() throws Exception {
        ChatActivity a = open(alice(), "10002", "0").get();
        java.util.List<?> sent = ReflectionHelpers.getStaticField(TimeSync.class, "sentBlocks");
        java.util.List<?> pending = ReflectionHelpers.getStaticField(TimeSync.class, "pendingBlocks");
        long queued = TimeSync.packageCounter;
        // 3000 chars are queued as several blocks. The test waits for packageCounter to move, and
        // then both block lists must empty within 4 seconds.
        a.inputText.setText(new String(new char[3000]).replace('\0', 'x'));
        a.findViewById(R.id.sendbut).performClick();
        SignIn.until(() -> TimeSync.packageCounter > queued);
        long start = System.currentTimeMillis();
        SignIn.until(() -> sent.isEmpty() && pending.isEmpty());
        assertTrue(System.currentTimeMillis() - start < 4000);
    }

    @Test
    public void aMessageCopiesOnLongPressAndAShakeShakesTheChat() throws Exception {
        Global g = alice();
        try (Peer bob = new Peer(10002)) {
            ChatActivity a = open(g, "10002", "0").get();
            bob.sendText(10001, "copy me", "");
            SignIn.until(() -> a.pendingList.size() == 1);
            View text = a.adapter.getView(0, null, a.listView).findViewById(R.id.msgtext);
            text.performLongClick();
            popup().getContentView().findViewById(R.id.fuzhi).performClick();
            assertEquals("copy me", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

            // SHAKEWND with an empty payload should start an animation on the chat layout.
            bob.send(10001, "SHAKEWND", new byte[0]);
            View chat = a.findViewById(R.id.chatlayout);
            boolean shaken = false;
            for (int i = 0; i < 200 && !shaken; i++) { // one task at a time: the shake is over by the next idle
                if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(50); else shadowOf(Looper.getMainLooper()).runOneTask();
                shaken = chat.getAnimation() != null;
            }
            assertTrue(shaken);
        }
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
