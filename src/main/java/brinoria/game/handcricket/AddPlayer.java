/*
 * Lets the user pick a team from a spinner filled from the team table, then list, add, edit and
 * delete that team's rows in the squad table and mark one captain. Choosing a team looks up its
 * teamid and reopens the shared cursor c on that team's squad rows. set_Ada then copies those rows
 * into parallel lists (row ids, captain flags, display names, role icons) that the inner adapter
 * draws. Each dialog that changes the squad reloads c and calls set_Ada again, so the lists, the
 * list view and the add button follow the database. The single db handle opened in onCreate serves
 * every callback and is closed in onDestroy.
 */
package brinoria.game.handcricket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class AddPlayer extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; every query, insert, update and delete below
     * goes through it.
     */
    SQLiteDatabase db;
    /**
     * Cursor over the selected team's squad rows; each reload closes the previous cursor before
     * replacing it, and set_Ada, slideInFab and the dialogs read whichever cursor is current.
     */
    Cursor c;
    /**
     * These four lists are filled together by set_Ada in cursor order, so index i in each one
     * refers to the same squad row and the adapter's position indexes all of them.
     */
    ArrayList<String> player_name1 = new ArrayList<String>();
    ArrayList<Integer> player_role1 = new ArrayList<Integer>();
    /**
     * The squad table's id column for each row; deletes and edits target rows by this value.
     */
    ArrayList<Integer> id1 = new ArrayList<Integer>();
    /**
     * 1 marks the captain row; getView hides the edit and delete buttons for such rows.
     */
    ArrayList<Integer> iscaptain = new ArrayList<Integer>();
    ObservableListView listView;
    MyTextView no_player_txt;
    Addplayeradapt adapter;
    FloatingActionButton fab;
    Spinner spinner;
    /**
     * Team names in team-table order; the team spinner's positions index into this list.
     */
    ArrayList<String> labels = new ArrayList<>();
    /**
     * Role index from whichever add or edit dialog is open: 0 means no role chosen, and 1 to 4 map
     * to BATSMAN, BOWLER, ALL ROUNDER and WICKET KEEPER when saving.
     */
    int spin_pos = 0;
    Button delete;
    LinearLayout ads_lay;
    Toolbar toolbar;
    /**
     * Id of the team chosen in the spinner; every squad query, insert and captain reset is limited
     * to it.
     */
    int teamid = 0;

    /**
     * Binds views and the toolbar, opens the database, fills the team spinner and installs the
     * listeners for team selection, the add button and list scrolling; squad rows load only once
     * the spinner reports a selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_player);
        listView = (ObservableListView) findViewById(R.id.player_name_list);
        spinner = (Spinner) findViewById(R.id.team_name_spinner);
        fab = (FloatingActionButton) findViewById(R.id.fab_add_player);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);
        no_player_txt = (MyTextView) findViewById(R.id.no_player_txt);

        //------------------setting toolbar-----------------//
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // With the toolbar as action bar, the back arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back_arrow);


        //creating/opening database and storing into cur10
        db = openOrCreateDatabase("handcricket.db", MODE_PRIVATE, null);
        Cursor cur10 = db.rawQuery("select * from team", null);
        labels.clear();
        // Copies each teamname in row order; an empty team table leaves the spinner with no items.
        for (int i = 0; i < cur10.getCount(); i++) {
            cur10.moveToPosition(i);
            //adding team name in arraylist
            labels.add(cur10.getString(cur10.getColumnIndex("teamname")));

        }
        cur10.close();

        //using arrayaddapter to add team names stored in arraylist into spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddPlayer.this,android.R.layout.simple_spinner_item, labels);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //fetching the team id from the database by the selected team name and storing it in teamid
                Cursor c10 = db.rawQuery("select * from team where teamname= ?", new String[]{spinner.getSelectedItem().toString()});
                c10.moveToFirst();
                teamid = c10.getInt(c10.getColumnIndex("teamid"));
                c10.close();
                // c is replaced on every selection, so the old cursor is closed first; it is null
                // only before the first selection.
                if (c != null) c.close();
                c = db.rawQuery("select * from squad where teamid=" + teamid, null);
                // set_Ada sets the button and empty-text visibility from the row count alone; the
                // check below can then override both.
                set_Ada();
                // The add button shows only for a spinner position other than 0 with fewer than 20
                // players. Otherwise it is hidden and the no-player text is hidden too. Example: a
                // team at position 2 with 5 players shows the button; the team at position 0 with
                // 5 players shows neither.
                if(position!=0 && c.getCount() < 20){
                    fab.setVisibility(View.VISIBLE);
                }
               else{
                    no_player_txt.setVisibility(View.INVISIBLE);
                    fab.setVisibility(View.INVISIBLE);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //click listener of floating action button
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new add-player dialog is built on each click; its layout supplies the name
                // field, role spinner, captain checkbox and done button used below.
                final Dialog edit_dia = new Dialog(AddPlayer.this);
                edit_dia.setContentView(R.layout.add_player_dialog);
                //making dilog transperent to round corner
                edit_dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                edit_dia.show();
                //on dismiss reloading the squad of the selected team
                edit_dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        c.close();
                        c = db.rawQuery("select * from squad where teamid= '" + teamid + "'", null);
                        set_Ada();
                    }
                });
                final EditText dia_playername = (EditText) edit_dia.findViewById(R.id.player_name);
                final Spinner spinner = (Spinner) edit_dia.findViewById(R.id.role_spin);
                final CheckBox captain_chck = (CheckBox) edit_dia.findViewById(R.id.captain_chck);
                // Records the chosen role index in the shared spin_pos, which the done button
                // reads.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        spin_pos = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                Button done_but = (Button) edit_dia.findViewById(R.id.done_but);
                //click listener of done button
                done_but.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty name is checked first, then an unchosen role; either case only
                        // shows a toast, writes nothing and leaves the dialog open.
                        if (dia_playername.length() == 0) {
                            Toast.makeText(AddPlayer.this, "ENTER THE PLAYER NAME", Toast.LENGTH_SHORT).show();
                        } else if (spin_pos == 0) {
                            Toast.makeText(AddPlayer.this, "SELECT THE PLAYER ROLE", Toast.LENGTH_SHORT).show();
                        } else {
                            // The new playerid is one more than the team's highest so far; for
                            // example, a team whose highest playerid is 7 gives the new player 8.
                            Cursor c1 = db.rawQuery("select max(playerid) from squad where teamid= '" + teamid + "'", null);
                            c1.moveToFirst();
                            ContentValues cv = new ContentValues();
                            cv.put("teamid", teamid);
                            cv.put("playerid", c1.getInt(0) + 1);
                            c1.close();
                            // When captain is ticked, every current captain row of this team is
                            // set to 0 before the insert, so the new player ends as the team's
                            // only captain. Example: player row 3 is captain, so row 3 becomes 0
                            // and the new row is inserted with 1.
                            if (captain_chck.isChecked()) {
                                cv.put("iscaptain", 1);

                                Cursor capt = db.rawQuery("select * from squad where teamid='" + teamid + "'" + "and iscaptain='1'", null);
                                if (capt.getCount() != 0) {
                                    for (int cp = 0; cp < capt.getCount(); cp++) {
                                        capt.moveToPosition(cp);
                                        int id = capt.getInt(capt.getColumnIndex("id"));
                                        ContentValues cv1 = new ContentValues();
                                        cv1.put("iscaptain", 0);
                                        db.update("squad", cv1, "id=" + id, null);
                                    }
                                }
                                capt.close();

                                cv.put("iscaptain", 1);
                            }

                            // Names are stored upper-cased, and the four role strings here must
                            // match the ones set_Ada compares to pick an icon.
                            cv.put("playername", dia_playername.getText().toString().toUpperCase());
                            if (spin_pos == 1) {
                                cv.put("role", "BATSMAN");
                            } else if (spin_pos == 2) {
                                cv.put("role", "BOWLER");
                            } else if (spin_pos == 3) {
                                cv.put("role", "ALL ROUNDER");
                            } else if (spin_pos == 4) {
                                cv.put("role", "WICKET KEEPER");
                            }
                            // dismiss fires the dismiss listener above, which reloads the squad
                            // and rebuilds the list.
                            db.insert("squad", null, cv);
                            edit_dia.dismiss();
                        }
                    }
                });

            }
        });

        // Only the scroll direction when the finger lifts matters here: UP slides the button out
        // and DOWN slides it back in.
        listView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                if (scrollState == ScrollState.UP) {
                    slideOutFab(fab);

                } else if (scrollState == ScrollState.DOWN) {

                    slideInFab(fab);
                }
            }
        });
    }





    //method for setting listview adapter
    public void set_Ada() {
        // Rebuilds the display from the current cursor c. It shows the add button only under 20
        // rows, clears all four lists in both branches so no rows from an earlier team remain, and
        // installs a new adapter over the refilled lists.
        if (c.getCount() >= 20) {
            fab.setVisibility(View.INVISIBLE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }
        if (c.getCount() != 0) {
            no_player_txt.setVisibility(View.INVISIBLE);
            player_name1.clear();
            player_role1.clear();
            id1.clear();
            iscaptain.clear();
            //condition for storing the player name in player_name arraylist and player_role in player_role arralist
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                id1.add(c.getInt(c.getColumnIndex("id")));
                iscaptain.add(c.getInt(c.getColumnIndex("iscaptain")));
                if (c.getInt(c.getColumnIndex("iscaptain")) == 1) {
                   String p_name = c.getString(c.getColumnIndex("playername"));
                    player_name1.add(p_name + "(C)");
                } else {
                    player_name1.add(c.getString(c.getColumnIndex("playername")));
                }
                // The role text picks an icon resource; a role string outside these four adds no
                // icon entry, and the adapter's row count follows this icon list.
                String r = c.getString(c.getColumnIndex("role"));
                if (r.equals("BATSMAN")) {
                    player_role1.add(R.drawable.batsman_icon);
                } else if (r.equals("BOWLER")) {
                    player_role1.add(R.drawable.bowler_icon);
                } else if (r.equals("ALL ROUNDER")) {
                    player_role1.add(R.drawable.allrounder_icon);
                } else if (r.equals("WICKET KEEPER")) {
                    player_role1.add(R.drawable.wicket_keeper_icon);
                }

            }
            //getting values(player_role,player_name) to adapter file
            adapter = new Addplayeradapt(AddPlayer.this, player_name1, player_role1);
            listView.setAdapter(adapter);
        } else {
            // An empty squad shows the no-player text and still sets an adapter over the cleared
            // lists, so rows from the previous team vanish.
            no_player_txt.setVisibility(View.VISIBLE);
            player_name1.clear();
            player_role1.clear();
            id1.clear();
            iscaptain.clear();
            adapter = new Addplayeradapt(AddPlayer.this, player_name1, player_role1);
            listView.setAdapter(adapter);

        }

    }

    //adapter file
    public class Addplayeradapt extends BaseAdapter {

        /**
         * The adapter reads the name and icon lists passed in, and also the outer iscaptain and
         * id1 lists at the same position, so all four must stay aligned.
         */
        private Context mContext;
        private final ArrayList<String> player_name;
        private final ArrayList<Integer> player_role;

        //-----get the player name and player role to adapter file-----//
        public Addplayeradapt(Context c, ArrayList<String> player_name, ArrayList<Integer> player_role) {
            mContext = c;
            this.player_name = player_name;
            this.player_role = player_role;
        }

        //-----get the size of player_role arraylist-----//
        @Override
        public int getCount() {
            // The row count is taken from the icon list.
            return player_role.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object or id; the click handlers below use the row position
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so every row gets its own
            // buttons and listeners bound to its own position.
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView;

            // get layout from addplayer_listlay.xml
            rowView = inflater.inflate(R.layout.addplayer_listlay, null);

            // set value into textview
            MyTextView textView = (MyTextView) rowView
                    .findViewById(R.id.player_name);
            //set value into image view
            ImageView imageView = (ImageView) rowView
                    .findViewById(R.id.role_img);
            delete = (Button) rowView.findViewById(R.id.delete_list);
            Button edit_but = (Button) rowView.findViewById(R.id.edit_list);
            // A captain row hides edit and delete. Captaincy moves only when another player is
            // saved with the captain box ticked.
            if (iscaptain.get(position) == 1) {
                edit_but.setVisibility(View.INVISIBLE);
                delete.setVisibility(View.INVISIBLE);
            } else {
                edit_but.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog cannot be cancelled, so it closes only through its
                    // yes or no button.
                    final Dialog dialog = new Dialog(AddPlayer.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
                    dialog.setContentView(R.layout.delete_list_dialog);
                    dialog.setCancelable(false);
                    Button delete_yes = (Button) dialog.findViewById(R.id.yes_del);
                    Button delete_no = (Button) dialog.findViewById(R.id.no_del);
                    delete_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //deleting the player name and role based on its own ids
                            db.execSQL("Delete from squad where id=" + id1.get(position));
                            // After the row is deleted by its id, the team's squad is queried
                            // again and the list rebuilt, which also shows the add button again
                            // once the count drops below 20.
                            c.close();
                            c = db.rawQuery("select * from squad where teamid= '" + teamid + "'", null);
                           set_Ada();
                            Toast.makeText(AddPlayer.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    delete_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            edit_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing reuses the add-player layout: the fields are filled from the stored
                    // row, and saving updates that row by its id instead of inserting.
                    final Dialog edit_dia = new Dialog(AddPlayer.this);
                    edit_dia.setContentView(R.layout.add_player_dialog);
                    edit_dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    edit_dia.show();
                    //on dismiss fetching the data from database
                    edit_dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // As with adding, reloading on dismiss keeps the list current whether
                            // or not the edit was saved.
                            c.close();
                            c = db.rawQuery("select * from squad where teamid= '" + teamid + "'", null);
                            set_Ada();
                        }
                    });
                    final EditText dia_playername = (EditText) edit_dia.findViewById(R.id.player_name);
                    final Spinner spinner = (Spinner) edit_dia.findViewById(R.id.role_spin);
                    final CheckBox chk = (CheckBox) edit_dia.findViewById(R.id.captain_chck);

                    //storing the player name and player role in the textview and spinner to update that
                    Cursor c10 = db.rawQuery("select * from squad where id=" + id1.get(position), null);
                    // The stored name fills the text field so the user edits the current value.
                    c10.moveToFirst();
                    dia_playername.setText(c10.getString(c10.getColumnIndex("playername")));
                    String role = c10.getString(c.getColumnIndex("role"));
                    c10.close();
                    // The stored role is turned back into a spinner index and spin_pos. Any role
                    // other than the first three selects index 4, so a save without touching the
                    // spinner writes the same role.
                    if (role.equals("BATSMAN")) {
                        spinner.setSelection(1);
                        spin_pos = 1;
                    } else if (role.equals("BOWLER")) {
                        spinner.setSelection(2);
                        spin_pos = 2;
                    } else if (role.equals("ALL ROUNDER")) {
                        spinner.setSelection(3);
                        spin_pos = 3;
                    } else {
                        spinner.setSelection(4);
                        spin_pos = 4;
                    }
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            spin_pos = position;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    Button done_but = (Button) edit_dia.findViewById(R.id.done_but);
                    done_but.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same checks as the add dialog: empty name, then role index 0, each
                            // ending with only a toast.
                            if (dia_playername.length() == 0) {
                                Toast.makeText(AddPlayer.this, "ENTER THE PLAYERNAME", Toast.LENGTH_SHORT).show();
                            } else if (spin_pos == 0) {
                                Toast.makeText(AddPlayer.this, "SELECT THE PLAYER ROLE", Toast.LENGTH_SHORT).show();
                            } else {
                                ContentValues cv1 = new ContentValues();
                                cv1.put("playername", dia_playername.getText().toString().toUpperCase());
                                if (spin_pos == 1) {
                                    cv1.put("role", "BATSMAN");
                                } else if (spin_pos == 2) {
                                    cv1.put("role", "BOWLER");
                                } else if (spin_pos == 3) {
                                    cv1.put("role", "ALL ROUNDER");
                                } else if (spin_pos == 4) {
                                    cv1.put("role", "WICKET KEEPER");
                                }
                                //made checkbox set for two times-only one captain can set for one team
                                if (chk.isChecked()) {
                                    // With the box ticked, every captain of the team, this row
                                    // included, is set to 0 and the update below sets this row
                                    // back to 1. Unticked leaves iscaptain out of cv1, so the
                                    // stored flag stays as it was. Example: player 5 edited with
                                    // the tick while player 2 is captain leaves 2 at 0 and 5 at 1.
                                    cv1.put("iscaptain", 1);
                                    Cursor capt = db.rawQuery("select * from squad where teamid='" + teamid + "'" + "and iscaptain='1'", null);
                                    if (capt.getCount() != 0) {
                                        for (int cp = 0; cp < capt.getCount(); cp++) {
                                            capt.moveToPosition(cp);
                                            int id = capt.getInt(capt.getColumnIndex("id"));
                                            ContentValues cv2 = new ContentValues();
                                            cv2.put("iscaptain", 0);
                                            db.update("squad", cv2, "id=" + id, null);

                                        }
                                    }
                                    capt.close();

                                    cv1.put("iscaptain", 1);
                                }

                                // The update targets this row's id; dismissing then triggers the
                                // reload.
                                db.update("squad", cv1, "id=" + id1.get(position), null);
                                edit_dia.dismiss();
                            }
                        }
                    });
                }
            });
            // Name and icon come from the adapter's lists at this row's position.
            textView.setText(player_name.get(position));
            imageView.setBackgroundResource(player_role.get(position));

            return rowView;
        }

    }

    //for fab button animation hide and show
    public void slideInFab(FloatingActionButton mFab) {
        // The hidden offset is the button's height plus its bottom margin, enough to push it below
        // its resting place; for example, a 56 px button with a 16 px margin sits 72 px down when
        // hidden.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFab
                .getLayoutParams();
        final float translationY = mFab.getHeight()
                + lp.bottomMargin;

        // It slides in only from the fully hidden offset, so a button already shown or mid-slide
        // is left alone and repeated DOWN events do not restart it.
        if (mFab.getTranslationY() != translationY)
            return;

        // It becomes visible only under the team-selection rule: not spinner position 0 and fewer
        // than 20 players. Otherwise it moves back to place while staying invisible.
        if (spinner.getSelectedItemPosition() != 0 && c.getCount() < 20)
            mFab.setVisibility(View.VISIBLE);
        // 200 ms slide back to translation 0.
        mFab.animate()
                .setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                    }


                }).start();
    }

    /**
     * Slides the button down by its height plus bottom margin over 200 ms, only from rest position
     * 0, so repeated UP events while hidden do nothing.
     */
    public void slideOutFab(final FloatingActionButton mFab) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFab
                .getLayoutParams();
        if (mFab.getTranslationY() != 0)
            return;
        mFab.animate()
                .setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(mFab.getHeight() + lp.bottomMargin)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Left invisible after sliding out, so only the rule in slideInFab can
                        // show it again.
                        mFab.setVisibility(View.INVISIBLE);
                    }
                }).start();

    }

    //for showing menu option
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu2, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //for back button in action bar
        if (id == android.R.id.home) {
            // The toolbar back arrow closes this screen.
            finish();

        }

        // Every menu item is reported as handled, including ones other than home.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, passing the application context and the ads_lay container to
        // MainActivity.load_addFromMain.
        MainActivity.load_addFromMain(getApplicationContext(), ads_lay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared database is closed here, so no listener may query it after the activity is
        // destroyed.
        db.close();
    }
}
