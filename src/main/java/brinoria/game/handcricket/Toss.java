/*
 * Shows the two teams chosen in TeamSelection, looked up by the names kept in shared preferences,
 * with their logos and upper-cased short names, and gets match state ready before the toss. Both
 * the toss button and the custom option create and empty the match and match1 tables and append
 * the opponent's first eleven squad ids to opposelectid. With default checked, the toss button
 * also appends the player's ids to selectid, plays the coin sound and moves to TossChoose. The
 * custom option opens ListFragment instead. Logos come from drawable resources for team ids up to
 * 14 and otherwise from Base64 image text stored in the team row.
 */
package brinoria.game.handcricket;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class Toss extends AppCompatActivity {

    SharedPreference sp = new SharedPreference();
    CircleImageView your_team_img, oppo_team_img;
    /**
     * Created once in onCreate, started by the toss button and released in onDestroy.
     */
    MediaPlayer coin_sound;
    Button toss;
    LinearLayout ads_lay;
    MyTextView your_team_name_txt, oppo_team_name_txt;
    SQLiteDatabase db;
    /**
     * Default lets the toss button proceed; custom turns the button off and leaves for
     * ListFragment.
     */
    RadioButton default_rbtn, custom_rbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toss);
        db = openOrCreateDatabase("handcricket.db", MODE_PRIVATE, null);
        your_team_img = (CircleImageView) findViewById(R.id.your_team_logo);
        oppo_team_img = (CircleImageView) findViewById(R.id.oppo_team_logo);
        toss = (Button) findViewById(R.id.toss_btn);
        your_team_name_txt = (MyTextView) findViewById(R.id.your_team_name);
        oppo_team_name_txt = (MyTextView) findViewById(R.id.oppo_team_name);
        default_rbtn = (RadioButton) findViewById(R.id.default_rbtn);
        custom_rbtn = (RadioButton) findViewById(R.id.custom_rbtn);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);

        coin_sound = MediaPlayer.create(Toss.this, R.raw.coin_sound);

        // Final so the click listeners below can use them; both are written by TeamSelection's
        // Done button.
        final String your_team_name = sp.getString(getApplicationContext(), "your_team_name");
        final String oppo_team_name = sp.getString(getApplicationContext(), "oppo_team_name");
        default_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custom_rbtn.setChecked(false);
                // Only the default path makes the toss button clickable again after custom has
                // turned it off.
                toss.setClickable(true);
            }
        });
        custom_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                default_rbtn.setChecked(false);
                toss.setClickable(false);
                Intent choose = new Intent(Toss.this, ListFragment.class);
                // finish and startActivity only queue work and return at once, so the table reset
                // and id collection below still run during this same click.
                finish();
                startActivity(choose);

                // Both tables are created if missing and then emptied, so no rows from an earlier
                // match are left behind.
                db.execSQL("create table if not exists match(id integer PRIMARY KEY AUTOINCREMENT,playerid integer,score integer default 0,ball integer default 0,isout integer default 0,playername varchar,isbowl integer default 0,economy integer default 0,over integer default 0,runsgiven integer default 0,wickets integer default 0,ballsbowled integer default 0);");
                db.execSQL("create table if not exists match1(id integer PRIMARY KEY AUTOINCREMENT,playerid integer,score integer default 0,ball integer default 0,isout integer default 0,playername varchar,isbowl integer default 0,economy integer default 0,over integer default 0,runsgiven integer default 0,wickets integer default 0,ballsbowled integer default 0);");
                db.execSQL("delete from match");
                db.execSQL("delete from match1");

                Cursor custom_oppo_team_cursor = db.rawQuery("select * from team where teamname= ?", new String[]{oppo_team_name});
                // The name comes from an existing team row, and getInt reads the first matching
                // row.
                custom_oppo_team_cursor.moveToFirst();
                int customopposelectteamid = custom_oppo_team_cursor.getInt(custom_oppo_team_cursor.getColumnIndex("teamid"));
                Cursor custom_oppo_squad_cursor = db.rawQuery("select * from squad where teamid=" + customopposelectteamid, null);
                if (custom_oppo_squad_cursor.getCount() != 0) {
                    // Each of the first eleven squad rows, in query order, appends a comma and its
                    // id, so ids 3, 4 and 5 turn a stored empty value into ",3,4,5".
                    for (int i = 0; i < 11; i++) {
                        custom_oppo_squad_cursor.moveToPosition(i);
                        int opposelectid = custom_oppo_squad_cursor.getInt(custom_oppo_squad_cursor.getColumnIndex("id"));
                        sp.putString(getApplicationContext(), "opposelectid", sp.getString(getApplicationContext(), "opposelectid") + "," + opposelectid);
                    }
                }
                custom_oppo_team_cursor.close();
                custom_oppo_squad_cursor.close();
            }
        });

        // The header for the player's side is filled before any button is pressed.
        Cursor your_team_cursor = db.rawQuery("select * from team where teamname= ?", new String[]{your_team_name});
        your_team_cursor.moveToFirst();
        // Only when the name matched a row; otherwise the logo and name views keep their layout
        // defaults.
        if (your_team_cursor.getCount() != 0) {
            // For ids up to 14, logo holds a drawable name resolved at run time and set as the
            // background. Higher ids hold encoded image text that is shown as the image itself.
            if (your_team_cursor.getInt(your_team_cursor.getColumnIndex("teamid")) <= 14) {
                int id = getResources().getIdentifier(your_team_cursor.getString(your_team_cursor.getColumnIndex("logo")), "drawable", getPackageName());
                your_team_img.setBackgroundResource(id);
            } else {
                try {
                    // Empty logo text and any failure while decoding both fall back to photo_icon.
                    if (your_team_cursor.getString(your_team_cursor.getColumnIndex("logo")).length() != 0) {
                        byte[] encodeByte = Base64.decode(your_team_cursor.getString(your_team_cursor.getColumnIndex("logo")), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                        your_team_img.setImageBitmap(bitmap);
                    } else {
                        your_team_img.setImageResource(R.drawable.photo_icon);
                    }
                } catch (Exception e) {
                    your_team_img.setImageResource(R.drawable.photo_icon);
                }
            }
            // Shows the short name in upper case, for example "ind" becomes "IND".
            your_team_name_txt.setText(your_team_cursor.getString(your_team_cursor.getColumnIndex("teamshortname")).toUpperCase());
        }
        your_team_cursor.close();

        // The same lookup and logo rules as above, for the opponent header.
        Cursor oppo_team_cursor = db.rawQuery("select * from team where teamname= ?", new String[]{oppo_team_name});
        oppo_team_cursor.moveToFirst();
        if (oppo_team_cursor.getCount() != 0) {
            if (oppo_team_cursor.getInt(oppo_team_cursor.getColumnIndex("teamid")) <= 14) {
                int id = getResources().getIdentifier(oppo_team_cursor.getString(oppo_team_cursor.getColumnIndex("logo")), "drawable", getPackageName());
                oppo_team_img.setBackgroundResource(id);
            } else {
                try {
                    if (oppo_team_cursor.getString(oppo_team_cursor.getColumnIndex("logo")).length() != 0) {
                        byte[] encodeByte = Base64.decode(oppo_team_cursor.getString(oppo_team_cursor.getColumnIndex("logo")), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                        oppo_team_img.setImageBitmap(bitmap);
                    } else {
                        oppo_team_img.setImageResource(R.drawable.photo_icon);
                    }
                } catch (Exception e) {
                    oppo_team_img.setImageResource(R.drawable.photo_icon);
                }
            }
            oppo_team_name_txt.setText(oppo_team_cursor.getString(oppo_team_cursor.getColumnIndex("teamshortname")).toUpperCase());
        }
        oppo_team_cursor.close();

        toss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same reset as on the custom path, so the toss starts from empty match tables
                // whichever path is used.
                db.execSQL("create table if not exists match(id integer PRIMARY KEY AUTOINCREMENT,playerid integer,score integer default 0,ball integer default 0,isout integer default 0,playername varchar,isbowl integer default 0,economy integer default 0,over integer default 0,runsgiven integer default 0,wickets integer default 0,ballsbowled integer default 0);");
                db.execSQL("create table if not exists match1(id integer PRIMARY KEY AUTOINCREMENT,playerid integer,score integer default 0,ball integer default 0,isout integer default 0,playername varchar,isbowl integer default 0,economy integer default 0,over integer default 0,runsgiven integer default 0,wickets integer default 0,ballsbowled integer default 0);");
                db.execSQL("delete from match");
                db.execSQL("delete from match1");
                Cursor toss_oppo_team_cursor = db.rawQuery("select * from team where teamname= ?", new String[]{oppo_team_name});
                toss_oppo_team_cursor.moveToFirst();
                int opposelectteamid = toss_oppo_team_cursor.getInt(toss_oppo_team_cursor.getColumnIndex("teamid"));
                Cursor toss_oppo_squad_cursor = db.rawQuery("select * from squad where teamid=" + opposelectteamid, null);
                // The opponent's ids are appended on every press, even when default is not checked
                // and the screen stays open.
                if (toss_oppo_squad_cursor.getCount() != 0) {
                    for (int i = 0; i < 11; i++) {
                        toss_oppo_squad_cursor.moveToPosition(i);
                        int opposelectid = toss_oppo_squad_cursor.getInt(toss_oppo_squad_cursor.getColumnIndex("id"));
                        sp.putString(getApplicationContext(), "opposelectid", sp.getString(getApplicationContext(), "opposelectid") + "," + opposelectid);
                    }
                }
                toss_oppo_team_cursor.close();
                toss_oppo_squad_cursor.close();
                // Only with default checked does the toss save the player's squad ids and move on;
                // otherwise the press only resets the tables and adds opponent ids.
                if (default_rbtn.isChecked()) {
                    Cursor toss_your_team_cursor = db.rawQuery("select * from team where teamname= ?", new String[]{your_team_name});
                    toss_your_team_cursor.moveToFirst();
                    int selectteamid = toss_your_team_cursor.getInt(toss_your_team_cursor.getColumnIndex("teamid"));
                    Cursor toss_your_squad_cursor = db.rawQuery("select * from squad where teamid=" + selectteamid, null);
                    if (toss_your_squad_cursor.getCount() != 0) {
                        for (int i = 0; i < 11; i++) {
                            toss_your_squad_cursor.moveToPosition(i);
                            int selectid = toss_your_squad_cursor.getInt(toss_your_squad_cursor.getColumnIndex("id"));
                            sp.putString(getApplicationContext(), "selectid", sp.getString(getApplicationContext(), "selectid") + "," + selectid);
                        }
                    }
                    toss_your_team_cursor.close();
                    toss_your_squad_cursor.close();
                    // The sound starts before finish, and onDestroy lets it keep playing into
                    // TossChoose.
                    coin_sound.start();
                    Intent tosschoose = new Intent(Toss.this, TossChoose.class);
                    finish();
                    startActivity(tosschoose);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As on the selection screen, the ad is reloaded on every resume.
        MainActivity.load_addFromMain(getApplicationContext(), ads_lay);

    }

    //the coin sound plays on into TossChoose: released once it ends, or now if it isn't playing
    @Override
    protected void onDestroy() {
        super.onDestroy();
        coin_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        if (!coin_sound.isPlaying())
            coin_sound.release();
        // Closed last, after the sound has been handed its release rule.
        db.close();
    }
}
