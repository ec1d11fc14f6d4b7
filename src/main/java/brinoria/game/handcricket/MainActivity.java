/*
 * Serves as the home screen: on creation it opens or creates a local SQLite database and seeds it
 * with a placeholder team and fourteen teams of eleven players, but only when the team table is
 * empty. It then wires four buttons that open other screens and one button that toggles a stored
 * sound flag. The flag is read and written through the static preference helper. Each time the
 * screen resumes, a new banner view replaces whatever the ads layout held.
 */
package brinoria.game.handcricket;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    static SharedPreference sp = new SharedPreference();
    /**
     * This array and the short-name array are matched by index, so index t in both describes one
     * team, stored with teamid t+1. The short-name array must be at least as long, or the seeding
     * loop throws.
     */
    static final String[] team_names = {"INDIA", "AUSTRALIA", "ENGLAND", "PAKISTAN", "SOUTH AFRICA", "NEW ZEALAND", "SRI LANKA",
            "WEST INDIES", "BANGLADESH", "AFGHANISTAN", "ZIMBABWE", "IRELAND", "NETHERLANDS", "SCOTLAND"};
    static final String[] team_short_names = {"IND", "AUS", "ENG", "PAK", "SA", "NZ", "SL", "WI", "BAN", "AFG", "ZIM", "IRE", "NED", "SCO"};
    //roles of the default squads in batting order: openers first, bowlers last
    static final String[] default_roles = {"BATSMAN", "BATSMAN", "BATSMAN", "BATSMAN", "BATSMAN", "WICKET KEEPER",
            "ALL ROUNDER", "ALL ROUNDER", "BOWLER", "BOWLER", "BOWLER"};
    SQLiteDatabase db;
    Toolbar toolbar;
    Button play_btn, teams_btn, players_btn, notify_btn, sound_btn;
    LinearLayout ads_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        play_btn = (Button) findViewById(R.id.play_btn);
        teams_btn = (Button) findViewById(R.id.teams_btn);
        players_btn = (Button) findViewById(R.id.players_btn);
        notify_btn = (Button) findViewById(R.id.notify_btn);
        sound_btn = (Button) findViewById(R.id.sound_btn);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);
        setSupportActionBar(toolbar);

        // Both tables are created only if absent, so later launches keep their existing rows.
        db = openOrCreateDatabase("handcricket.db", MODE_PRIVATE, null);
        db.execSQL("create table if not exists team(teamid integer PRIMARY KEY AUTOINCREMENT,teamname varchar,teamshortname varchar,logo varchar);");
        db.execSQL("create table if not exists squad(id integer PRIMARY KEY AUTOINCREMENT,teamid integer,playerid integer,playername varchar,role varchar,iscaptain integer default 0);");
        Cursor team_cursor = db.rawQuery("select * from team", null);
        // Seeding is skipped on any launch after the first, because the placeholder row is
        // inserted along with the teams and the team table is never empty again.
        if (team_cursor.getCount() == 0) {
            // All 169 inserts (1 placeholder, 14 teams, 14×11 players) commit together at
            // endTransaction, because setTransactionSuccessful is called first.
            db.beginTransaction();
            // Team id 0 is given explicitly to a placeholder row with an empty short name and
            // logo. The real teams take ids 1 to 14.
            db.execSQL("insert into team(teamid,teamname,teamshortname,logo) values(0,'SELECT TEAM','','')");
            for (int t = 0; t < team_names.length; t++) {
                db.execSQL("insert into team(teamid,teamname,teamshortname,logo) values(?,?,?,?)",
                        new Object[]{t + 1, team_names[t], team_short_names[t], team_names[t].toLowerCase().replace(' ', '_')});
                for (int p = 0; p < default_roles.length; p++) {
                    // Players get ids 1 to 11 within each team, names such as "IND PLAYER 1", and
                    // the role at the same index of default_roles. Only player 1 is marked
                    // captain.
                    db.execSQL("insert into squad(teamid,playerid,playername,role,iscaptain) values(?,?,?,?,?)",
                            new Object[]{t + 1, p + 1, team_short_names[t] + " PLAYER " + (p + 1), default_roles[p], p == 0 ? 1 : 0});
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        team_cursor.close();

        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TeamSelection.class));
            }
        });
        teams_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ViewAddTeam.class));
            }
        });
        players_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AddPlayer.class));
            }
        });
        notify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Notifications.class));
            }
        });
        sound_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracting from 1 flips 0 and 1. A missing key reads as 0, so the first press
                // stores 1, which means off.
                sp.putInt(getApplicationContext(), "sound", 1 - sp.getInt(getApplicationContext(), "sound"));
                sound_txt();
            }
        });
        sound_txt();
    }

    //sound: 0 = on, 1 = off
    public void sound_txt() {
        // Any stored value other than 0 shows OFF.
        sound_btn.setText(sp.getInt(getApplicationContext(), "sound") == 0 ? "SOUND : ON" : "SOUND : OFF");
    }

    //banner ad of every screen
    public static void load_addFromMain(Context context, LinearLayout ads_lay) {
        AdView adView = new AdView(context);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Clearing the layout first keeps repeated calls from stacking banners, so each call
        // leaves exactly one banner.
        ads_lay.removeAllViews();
        ads_lay.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume requests a fresh banner every time the screen comes back to the
        // front, not only at creation.
        load_addFromMain(getApplicationContext(), ads_lay);
    }
}
