package brinoria.game.handcricket;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

//push message from the server: stored in handcricket.db, posted as a notification and announced to an open notifications screen
public class PushReceiver extends BroadcastReceiver {
    /**
     * shared by this receiver and the notifications screen; read defaults to 0, so new messages
     * arrive unread
     */
    static final String NOTIFICATION_TABLE = "create table if not exists notification(id integer PRIMARY KEY AUTOINCREMENT,title varchar,message varchar,ntype varchar,read integer default 0);";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        //the banner comes from the network: posted off the main thread, as the push service's worker would
        final PendingResult result = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(context, intent);
                // finish() ends the async broadcast; it must follow post so the process is kept
                // while the work runs
                result.finish();
            }
        }).start();
    }

    void post(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String url = intent.getStringExtra("url");
        String bts = intent.getStringExtra("bts");
        String utitle = intent.getStringExtra("utitle");
        String style = intent.getStringExtra("style");
        // soundmode must be present and numeric, else parseInt throws
        int soundmode = Integer.parseInt(intent.getStringExtra("soundmode"));

        SQLiteDatabase db = context.openOrCreateDatabase("handcricket.db", Context.MODE_PRIVATE, null);
        db.execSQL(NOTIFICATION_TABLE);
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("message", message);
        cv.put("ntype", bts);
        // the new row id ties the posted notification to the stored message; insert returns -1 if
        // it fails
        int id = (int) db.insert("notification", null, cv);
        db.close();

        NotificationHelper helper = new NotificationHelper(context);
        // an unknown or missing style falls back to the normal layout
        if ("bm".equals(style))
            helper.Notification_bm(id, title, message, url, bts, utitle, soundmode, Notifications.class);
        else if ("1".equals(style))
            helper.Notification1(id, title, message, url, bts, utitle, soundmode, Notifications.class);
        else if ("custom".equals(style))
            helper.Notification_custom(id, title, message, url, bts, utitle, soundmode, Notifications.class);
        else
            helper.Notification_normal(id, title, message, url, bts, utitle, soundmode, Notifications.class);
        // sent after the row is stored, so an open notifications screen reloads and finds it
        context.sendBroadcast(new Intent(WakeLocker.DISPLAY_MESSAGE_ACTION));
    }
}
