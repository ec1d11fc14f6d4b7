/*
 * Lists every player of your chosen team's squad as a multiple-choice row. On Done it accepts
 * exactly eleven ticks, stores their ids in SharedPreference under "selectid" and moves on to
 * TossChoose. player_id and player_name are parallel lists whose indices match list positions,
 * which is how ticked positions turn back into ids.
 */
package brinoria.game.handcricket;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

//custom XI: pick 11 players of your squad, then the toss
public class ListFragment extends AppCompatActivity {

    SQLiteDatabase db;
    SharedPreference sp = new SharedPreference();
    ListView squad_list;
    Button done_but;
    Toolbar toolbar;
    LinearLayout ads_lay;
    /**
     * Each label is the name followed by the role in brackets; index i here and in player_id is
     * list row i.
     */
    ArrayList<String> player_name = new ArrayList<>();
    ArrayList<Integer> player_id = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fragment);
        squad_list = (ListView) findViewById(R.id.squad_list);
        done_but = (Button) findViewById(R.id.done_but);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("SELECT 11 PLAYERS");
        db = openOrCreateDatabase("handcricket.db", MODE_PRIVATE, null);

        // The team is found by the name saved earlier, to get its teamid; the row must exist, or
        // reading the empty cursor throws.
        Cursor team_cursor = db.rawQuery("select * from team where teamname= ?", new String[]{sp.getString(getApplicationContext(), "your_team_name")});
        team_cursor.moveToFirst();
        Cursor squad_cursor = db.rawQuery("select * from squad where teamid=" + team_cursor.getInt(team_cursor.getColumnIndex("teamid")), null);
        for (int i = 0; i < squad_cursor.getCount(); i++) {
            squad_cursor.moveToPosition(i);
            player_id.add(squad_cursor.getInt(squad_cursor.getColumnIndex("id")));
            player_name.add(squad_cursor.getString(squad_cursor.getColumnIndex("playername")) + " (" + squad_cursor.getString(squad_cursor.getColumnIndex("role")) + ")");
        }
        team_cursor.close();
        squad_cursor.close();
        // The database is closed straight away, because this screen runs no other query.
        db.close();
        squad_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, player_name));

        done_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions that were never ticked read as false.
                SparseBooleanArray checked = squad_list.getCheckedItemPositions();
                String selectid = "";
                int count = 0;
                for (int i = 0; i < player_id.size(); i++) {
                    if (checked.get(i)) {
                        // Each id gets a leading comma, giving for example ",3,7,…"; the
                        // StringTokenizer readers of "selectid" skip the empty first token.
                        selectid += "," + player_id.get(i);
                        count++;
                    }
                }
                // Any count other than eleven, more or fewer, is refused with a toast.
                if (count != 11) {
                    Toast.makeText(ListFragment.this, "Please select 11 players", Toast.LENGTH_SHORT).show();
                } else {
                    sp.putString(getApplicationContext(), "selectid", sp.getString(getApplicationContext(), "selectid") + selectid);
                    Intent intent = new Intent(ListFragment.this, TossChoose.class);
                    // Finishing first keeps this picker off the back stack behind the toss.
                    finish();
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.load_addFromMain(getApplicationContext(), ads_lay);
    }
}
