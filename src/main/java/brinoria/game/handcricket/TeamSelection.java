/*
 * Lets the player pick their own team, an opponent and an over count from spinners filled from the
 * team and squad tables of the local handcricket.db. It then saves the choices to shared
 * preferences and opens Toss. Choosing in the first spinner rebuilds the opponent spinner without
 * that team. Position 0 of each spinner counts as no choice, and Done refuses to go on until all
 * three positions are non-zero. The database handle opened in onCreate is shared by every listener
 * and closed in onDestroy.
 */
package brinoria.game.handcricket;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class TeamSelection extends AppCompatActivity {

    LinearLayout ads_lay;
    Toolbar toolbar;
    Spinner your_team_spin, oppo_team_spin, over_spin;
    Button done_btn;
    SQLiteDatabase db;
    /**
     * Backs the first spinner and is filled once in onCreate; the opponent list below is cleared
     * and refilled on every pick in the first spinner.
     */
    ArrayList<String> your_team_list = new ArrayList<String>();
    ArrayList<String> oppo_team_list = new ArrayList<String>();
    /**
     * Spinner positions kept by the listeners; the Done check reads 0 as "not chosen" for each of
     * the three.
     */
    int your_team_pos = 0;
    int oppo_team_pos = 0;
    int over_pos = 0;
    /**
     * Carries the choices to Toss, which reads your_team_name and oppo_team_name back and appends
     * squad ids to selectid and opposelectid.
     */
    SharedPreference sp = new SharedPreference();

    RadioButton no_rbtn, yes_rbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_selection);

        your_team_spin = (Spinner) findViewById(R.id.your_team_spin);
        oppo_team_spin = (Spinner) findViewById(R.id.oppo_team_spin);
        over_spin = (Spinner) findViewById(R.id.overs_spin);
        done_btn = (Button) findViewById(R.id.done_but);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);

        yes_rbtn = (RadioButton) findViewById(R.id.yes_rbtn);
        no_rbtn = (RadioButton) findViewById(R.id.no_rbtn);

        // Toss opens the same database file, so the team and squad rows read here are the ones it
        // looks up by name.
        db = openOrCreateDatabase("handcricket.db", MODE_PRIVATE, null);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Cursor team_cursor = db.rawQuery("select * from team", null);

        your_team_list.clear();
        oppo_team_list.clear();

        // Team rows are taken in query order, so row 0 lands at spinner position 0.
        for (int i = 0; i < team_cursor.getCount(); i++) {
            team_cursor.moveToPosition(i);

            Cursor squad_cursor = db.rawQuery("select * from squad where teamid=" + team_cursor.getInt(team_cursor.getColumnIndex("teamid")), null);
            Cursor captain_cursor = db.rawQuery("select * from squad where teamid='" + team_cursor.getInt(team_cursor.getColumnIndex("teamid")) + "' and iscaptain=1", null);
            // Row 0 is listed without any squad checks and holds the slot that the Done check
            // treats as no selection.
            if (i == 0) {
                your_team_list.add(team_cursor.getString(team_cursor.getColumnIndex("teamname")));
            } else {
                // A later team is listed only with at least 11 squad rows and exactly one captain
                // row; 11 players with one captain qualifies, but 11 players with two captains
                // does not.
                if (squad_cursor.getCount() > 10 && captain_cursor.getCount() == 1) {
                    your_team_list.add(team_cursor.getString(team_cursor.getColumnIndex("teamname")));
                }
            }
            // Both per-team cursors are closed inside the loop, so only one pair is open at a
            // time.
            squad_cursor.close();
            captain_cursor.close();
        }
        team_cursor.close();

        ArrayAdapter<String> your_team_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, your_team_list);
        your_team_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        your_team_spin.setAdapter(your_team_adapter);

        your_team_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The opponent list is rebuilt from scratch on each pick in the first spinner, so
                // an earlier opponent choice never carries over.
                your_team_pos = i;
                oppo_team_list.clear();
                Cursor team_cursor = db.rawQuery("select * from team", null);
                for (int k = 0; k < team_cursor.getCount(); k++) {
                    team_cursor.moveToPosition(k);
                    // At position 0 no row passes this test and the opponent spinner is left
                    // empty; otherwise every team except the chosen name is checked.
                    if (i != 0 && !team_cursor.getString(team_cursor.getColumnIndex("teamname")).equals(your_team_spin.getSelectedItem().toString())) {
                        Cursor squad_cursor = db.rawQuery("select * from squad where teamid=" + team_cursor.getInt(team_cursor.getColumnIndex("teamid")), null);
                        if (i == 0) {
                            oppo_team_list.add(team_cursor.getString(team_cursor.getColumnIndex("teamname")));
                        } else {
                            // Opponents need more than ten squad rows, or teamid 0, which skips
                            // the count; no captain check is made here.
                            if (squad_cursor.getCount() > 10 || team_cursor.getInt(team_cursor.getColumnIndex("teamid")) == 0) {
                                oppo_team_list.add(team_cursor.getString(team_cursor.getColumnIndex("teamname")));
                            }
                        }
                        squad_cursor.close();
                    }
                }
                team_cursor.close();
                // Setting a fresh adapter replaces the previous opponent entries, and
                // oppo_team_pos is then updated through its own listener.
                ArrayAdapter<String> oppo_team_adapter = new ArrayAdapter<String>(TeamSelection.this, android.R.layout.simple_spinner_item, oppo_team_list);
                oppo_team_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                oppo_team_spin.setAdapter(oppo_team_adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        oppo_team_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                oppo_team_pos = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        over_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                over_pos = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The two buttons clear each other by hand, so clicking one unchecks the other.
        yes_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_rbtn.setChecked(false);
            }
        });

        no_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yes_rbtn.setChecked(false);
            }
        });

        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both id keys are emptied on every Done press, before validation, so the
                // comma-joined ids that Toss appends start fresh for each match.
                sp.putString(getApplicationContext(), "selectid", "");
                sp.putString(getApplicationContext(), "opposelectid", "");

                if (your_team_pos == 0) {
                    Toast.makeText(TeamSelection.this, "Please select your team", Toast.LENGTH_SHORT).show();
                } else if (oppo_team_pos == 0) {
                    Toast.makeText(TeamSelection.this, "Please select your opponent team", Toast.LENGTH_SHORT).show();
                } else if (over_pos == 0) {
                    Toast.makeText(TeamSelection.this, "Please select the overs", Toast.LENGTH_SHORT).show();
                } else {

                    // If neither button is checked, autobowl is stored as 0, the same as choosing
                    // no.
                    if (yes_rbtn.isChecked()) {
                        sp.putInt(getApplicationContext(), "autobowl", 1);
                    } else {
                        sp.putInt(getApplicationContext(), "autobowl", 0);
                    }
                    sp.putString(getApplicationContext(), "your_team_name", your_team_spin.getSelectedItem().toString());
                    sp.putString(getApplicationContext(), "oppo_team_name", oppo_team_spin.getSelectedItem().toString());
                    // The overs are stored as the spinner's text, not its position.
                    sp.putString(getApplicationContext(), "overs", over_spin.getSelectedItem().toString());

                    // This activity is not finished here, so going back from Toss returns to these
                    // selections.
                    Intent intent = new Intent(TeamSelection.this, Toss.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is reloaded into ads_lay on every resume, not only on creation.
        MainActivity.load_addFromMain(getApplicationContext(), ads_lay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners use db, so it is closed only when the activity itself goes away.
        db.close();
    }

}
