/*
 * Sends pushes through the platform's broadcast path and checks what the app does with each. That
 * covers the notification posted under a stored id, the row added to the Notifications list, and
 * the dialog that opening one shows. push waits for the receiver's background work, so both can be
 * asserted right after it returns. Styles, banner images and an unreadable banner are covered, as
 * is a list screen that is open or stopped when a push arrives.
 */
package brinoria.game.handcricket;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    //a push as the platform hands it to the manifest's receiver, waiting for its worker to finish: by then its announcement is queued
    void push(String title, String message, String bts, String style, String url) throws Exception {
        String pkg = main.getPackageName();
        // Package and category aim the broadcast at this app; utitle is the title with a "u "
        // prefix, which the bm style shows below.
        main.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(pkg).setPackage(pkg)
                .putExtra("title", title).putExtra("message", message).putExtra("url", url).putExtra("bts", bts)
                .putExtra("utitle", "u " + title).putExtra("soundmode", "1").putExtra("style", style));
        // Delivers the broadcast, so the receiver starts its work.
        idle(0);
        for (ShadowApplication.Wrapper receiver : shadowOf(main.getApplication()).getRegisteredReceivers())
            if (receiver.broadcastReceiver instanceof PushReceiver)
                shadowOf(shadowOf(receiver.broadcastReceiver).getOriginalPendingResult()).getFuture().get(5, TimeUnit.SECONDS);
        // Runs whatever the worker posted back to the main thread.
        idle(0);
    }

    //a 1x1 PNG as a local file; named .bin because the JVM sniffs .dat as an image and getContent() stops being a stream
    String banner() throws Exception {
        File f = tmp.newFile("banner.bin");
        Files.write(f.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // Returned as a file: URI to pass as the push's url.
        return f.toURI().toString();
    }

    Notification posted(int id) {
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    static View row(ListView list, int i) {
        // Builds a fresh row each time, with no view to recycle, so it reflects the adapter's
        // current data.
        return list.getAdapter().getView(i, null, list);
    }

    static String title(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void pushes_are_posted_and_listed_and_opening_one_marks_it_read() throws Exception {
        String url = banner();
        push("Toss", "Win the toss", "bt", "normal", url);
        push("Final", "Big match", "bi", "bm", url);
        // The first push is posted under id 1 and the second under id 2.
        assertEquals("Toss", shadowOf(posted(1)).getContentTitle().toString());
        assertEquals("Win the toss", shadowOf(posted(1)).getBigText().toString());
        // The bm style shows utitle rather than the title.
        assertEquals("u Final", shadowOf(posted(2)).getContentTitle().toString());
        assertEquals(1, shadowOf(posted(2)).getBigPicture().getWidth()); //the banner, not the logo
        click(main, R.id.notify_btn);
        ListView list = next(Notifications.class).notify_list;
        // Newest first: Final sits at row 0 and Toss at row 1.
        assertEquals(2, list.getCount());
        assertEquals("Final", title(list, 0));
        assertEquals("Toss", title(list, 1));
        // Opening Toss shows its title and message with a blank line between them.
        shadowOf(list).performItemClick(1);
        idle(0);
        assertEquals("Toss\n\nWin the toss", text(dialog(), R.id.dia_txt));
        // Only the opened row gets a background colour; the other keeps none.
        assertNull(row(list, 0).getBackground());
        assertEquals(0xFFB2DFDB, ((ColorDrawable) row(list, 1).getBackground()).getColor());
    }

    @Test
    public void a_push_while_the_list_is_open_or_behind_shows_in_it() throws Exception {
        ActivityController<Notifications> screen = Robolectric.buildActivity(Notifications.class).setup();
        ListView list = screen.get().notify_list;
        // A push while the list is showing adds its row without reopening the screen.
        push("Toss", "Win the toss", "bt", "normal", "");
        assertEquals(1, list.getCount());
        assertEquals("Toss", title(list, 0));
        // The receiver takes the wake lock once and has released it by the time push returns.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertEquals(1, shadowOf(lock).getTimesHeld());
        assertFalse(lock.isHeld());
        // With the screen stopped, the next push arrives while the list is behind.
        screen.pause().stop();
        push("Final", "Big match", "bt", "normal", "");
        // Coming back shows the newer push at the top.
        screen.restart().start().resume();
        assertEquals("Final", title(list, 0));
    }

    @Test
    public void the_notification_opens_its_own_message() throws Exception {
        push("Toss", "Win the toss", "bt", "normal", "");
        push("Final", "Big match", "bt", "normal", "");
        // The first notification's own intent opens the list on Toss, even though Final came
        // later.
        posted(1).contentIntent.send();
        next(Notifications.class);
        assertEquals("Toss\n\nWin the toss", text(dialog(), R.id.dia_txt));
    }

    //"1" and "custom" go through their own builders, still under the stored id
    @Test
    public void the_other_styles_post_their_own_kind() throws Exception {
        push("Toss", "Win the toss", "bt", "1", "");
        push("Final", "Big match", "bi", "custom", banner());
        assertEquals("Toss", shadowOf(posted(1)).getContentTitle().toString());
        // Style 1 sets no big text.
        assertEquals("", shadowOf(posted(1)).getBigText().toString());
        // custom uses the notification_shown_bi layout for its expanded view.
        assertEquals(R.layout.notification_shown_bi, posted(2).bigContentView.getLayoutId());
        Intent open = shadowOf(posted(2).contentIntent).getSavedIntent();
        assertEquals(Notifications.class.getName(), open.getComponent().getClassName());
        // Its intent carries the stored id, 2, as idd.
        assertEquals(2, open.getIntExtra("idd", 0));
    }

    @Test
    public void a_banner_that_cannot_be_read_falls_back_to_the_logo() throws Exception {
        // A path that cannot be read still leaves a big picture set.
        push("Final", "Big match", "bi", "normal", "file:/no/such/banner.bin");
        assertNotNull(shadowOf(posted(1)).getBigPicture());
    }
}
