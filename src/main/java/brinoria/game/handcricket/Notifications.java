/*
 * Shows the notification table newest first and opens a message in a dialog, either when its row
 * is tapped or when the screen is launched with the Noti_add extra, marking that message read.
 * While the screen is in the foreground, a broadcast receiver reloads the list whenever a new
 * message is announced. load_list rebuilds the id array that maps list rows to table ids, so each
 * path that changes the table calls it again.
 */
package brinoria.game.handcricket;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

//the stored push messages; opening one shows it and marks it read
public class Notifications extends AppCompatActivity {

    SQLiteDatabase db;
    Toolbar toolbar;
    ListView notify_list;
    LinearLayout ads_lay;
    /**
     * id[position] is the table id shown at that list row, newest first, and is replaced by every
     * load_list.
     */
    int[] id;

    /**
     * Fires only while registered, between onResume and onPause; a wake lock is held while the
     * list reloads.
     */
    BroadcastReceiver message_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WakeLocker.acquire(getApplicationContext());
            load_list();
            WakeLocker.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        notify_list = (ListView) findViewById(R.id.notify_list);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        db = openOrCreateDatabase("handcricket.db", MODE_PRIVATE, null);
        // PushReceiver's table statement runs before any query touches the notification table.
        db.execSQL(PushReceiver.NOTIFICATION_TABLE);
        notify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                show_message(id[position]);
            }
        });
        // When opened with Noti_add 1, the message whose id is in "idd" is shown at once.
        // show_message reloads the list itself, so it does not depend on id[] being filled yet.
        if (getIntent().getIntExtra("Noti_add", 0) == 1)
            show_message(getIntent().getIntExtra("idd", 0));
    }

    public void load_list() {
        // Newest first, because the ids are read in descending order.
        Cursor cursor = db.rawQuery("select * from notification order by id desc", null);
        id = new int[cursor.getCount()];
        int[] read = new int[cursor.getCount()];
        String[] title = new String[cursor.getCount()];
        String[] ntype = new String[cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            id[i] = cursor.getInt(cursor.getColumnIndex("id"));
            read[i] = cursor.getInt(cursor.getColumnIndex("read"));
            title[i] = cursor.getString(cursor.getColumnIndex("title"));
            ntype[i] = cursor.getString(cursor.getColumnIndex("ntype"));
        }
        cursor.close();
        notify_list.setAdapter(new notify_adapter(Notifications.this, read, title, ntype));
    }

    public void show_message(int message_id) {
        Cursor cursor = db.rawQuery("select * from notification where id=" + message_id, null);
        cursor.moveToFirst();
        // The message is marked read and the list reloaded, so the adapter receives the new read
        // flags.
        db.execSQL("update notification set read=1 where id=" + message_id);
        load_list();
        final Dialog dialog = new Dialog(Notifications.this, R.style.Theme_AppCompat_Dialog_Alert);
        dialog.setContentView(R.layout.show_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((MyTextView) dialog.findViewById(R.id.dia_txt)).setText(cursor.getString(cursor.getColumnIndex("title")) + "\n\n" + cursor.getString(cursor.getColumnIndex("message")));
        cursor.close();
        ((Button) dialog.findViewById(R.id.dia_done_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.load_addFromMain(getApplicationContext(), ads_lay);
        // Registered here and unregistered in onPause; the pair must stay matched, because
        // unregistering a receiver that is not registered throws. Reloading on each resume also
        // picks up messages that arrived while paused.
        registerReceiver(message_receiver, new IntentFilter(WakeLocker.DISPLAY_MESSAGE_ACTION));
        load_list();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(message_receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
