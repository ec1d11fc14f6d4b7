/*
 * Builds the batting and bowling lists for one innings from the match tables. The bat extra
 * chooses which tables, id lists and team name are used, and the total comes from the caller
 * rather than being summed here. Every query, player_name's included, runs inside onCreate before
 * the database is closed at its end.
 */
package brinoria.game.handcricket;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

//score card of one innings: bat 1 = your team batted, 2 = the opponent batted
public class ScoreCard extends AppCompatActivity {

    SQLiteDatabase db;
    SharedPreference sp = new SharedPreference();
    Toolbar toolbar;
    MyTextView team_score_txt;
    ListView batting_list, bowling_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_card);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        team_score_txt = (MyTextView) findViewById(R.id.team_score_txt);
        batting_list = (ListView) findViewById(R.id.batting_list);
        bowling_list = (ListView) findViewById(R.id.bowling_list);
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

        // With no extra given, your team's innings is shown.
        int bat = getIntent().getIntExtra("bat", 1);
        // For bat 1, your batsmen come from match and the opponent's bowlers from match1; bat 2
        // swaps both tables and both id lists.
        String bat_table = bat == 1 ? "match" : "match1";
        String bowl_table = bat == 1 ? "match1" : "match";
        String bat_ids = sp.getString(getApplicationContext(), bat == 1 ? "selectid" : "opposelectid");
        String bowl_ids = sp.getString(getApplicationContext(), bat == 1 ? "opposelectid" : "selectid");
        String team_name = sp.getString(getApplicationContext(), bat == 1 ? "your_team_name" : "oppo_team_name");
        // The total is taken from the extra as given, 0 if absent.
        team_score_txt.setText(team_name.toUpperCase() + " - " + getIntent().getIntExtra("total", 0));

        ArrayList<String> batting = new ArrayList<>();
        StringTokenizer bat_str = new StringTokenizer(bat_ids, ",");
        while (bat_str.hasMoreTokens()) {
            String id = bat_str.nextToken();
            //after a bowling-first innings a player has two rows: his first one holds his figures
            Cursor cur = db.rawQuery("select * from " + bat_table + " where playerid=" + id, null);
            // A player with no row in the batting table is left off the card.
            if (cur.moveToFirst()) {
                // Each line reads as name, runs, balls faced in brackets, then OUT or NOT OUT.
                batting.add(player_name(id) + "   " + cur.getInt(cur.getColumnIndex("score")) + " (" + cur.getInt(cur.getColumnIndex("ball")) + ")   "
                        + (cur.getInt(cur.getColumnIndex("isout")) == 1 ? "OUT" : "NOT OUT"));
            }
            cur.close();
        }
        ArrayList<String> bowling = new ArrayList<>();
        StringTokenizer bowl_str = new StringTokenizer(bowl_ids, ",");
        while (bowl_str.hasMoreTokens()) {
            String id = bowl_str.nextToken();
            Cursor cur = db.rawQuery("select * from " + bowl_table + " where playerid=" + id, null);
            // Only players whose isbowl flag was set are listed as bowlers.
            if (cur.moveToFirst() && cur.getInt(cur.getColumnIndex("isbowl")) == 1) {
                int balls = cur.getInt(cur.getColumnIndex("ballsbowled"));
                int runs = cur.getInt(cur.getColumnIndex("runsgiven"));
                // 14 balls for 20 runs show "2.2 OVERS" with economy 20 times 6 over 14, which
                // prints as 8.57. A bowler with no balls shows 0.00, and Locale.US keeps the
                // decimal point a dot.
                bowling.add(player_name(id) + "   " + (balls / 6) + "." + (balls % 6) + " OVERS   " + runs + " RUNS   "
                        + cur.getInt(cur.getColumnIndex("wickets")) + " WICKETS   ECONOMY " + String.format(Locale.US, "%.2f", balls == 0 ? 0 : runs * 6f / balls));
            }
            cur.close();
        }
        batting_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, batting));
        bowling_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, bowling));
        // Closed only after both lists are built.
        db.close();
    }

    /**
     * Works only while the database is open, that is, inside onCreate.
     */
    public String player_name(String id) {
        Cursor cur = db.rawQuery("select * from squad where id=" + id, null);
        cur.moveToFirst();
        String name = cur.getString(cur.getColumnIndex("playername"));
        cur.close();
        return name;
    }
}
