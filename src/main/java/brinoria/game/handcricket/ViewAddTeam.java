/*
 * Lists saved teams from the team table with their logos, lets custom teams be edited or deleted,
 * and hides the add button while the list scrolls. onCreate opens the database and assigns the
 * shared cursor, then setada turns it into three parallel lists and binds them to a fresh adapter.
 * Deleting a team re-queries and calls setada again, so the list rebuilds. The database stays open
 * for those deletes and is closed in onDestroy.
 */
package brinoria.game.handcricket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class ViewAddTeam extends AppCompatActivity {

    SQLiteDatabase db;
    ObservableListView team_name_list;
    Addplayeradapt adapter;
    Toolbar toolbar;

    /**
     * Parallel lists: index i in each one describes the same team. The adapter holds these same
     * list objects, not copies.
     */
    ArrayList<String> team_name = new ArrayList<>();
    ArrayList<Bitmap> logo_img = new ArrayList<>();
    ArrayList<Integer> id = new ArrayList<>();
    FloatingActionButton add_team_fab;
    byte[] logoBytes;
    /**
     * setada reads and then closes this cursor, so a new query must be assigned before every call.
     */
    Cursor cursor;
    LinearLayout ads_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_view_team);
        db = openOrCreateDatabase("handcricket.db", MODE_PRIVATE, null);
        team_name_list = (ObservableListView) findViewById(R.id.team_name_list);
        add_team_fab = (FloatingActionButton) findViewById(R.id.fab_add_team);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        add_team_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ViewAddTeam.this, AddTeam.class);
                finish();
                startActivity(i);
            }
        });
        cursor = db.rawQuery("select * from team", null);
        setada();
        team_name_list.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                // Scrolling up slides the add button away, and scrolling down brings it back.
                if (scrollState == ScrollState.UP) {
                    slideOutFab(add_team_fab);
                } else if (scrollState == ScrollState.DOWN) {
                    slideInFab(add_team_fab);
                }
            }
        });

    }


    /**
     * Rebuilds the lists from the current cursor and installs a new adapter. If the table is
     * empty, the lists and the existing adapter are left unchanged, but the cursor is still
     * closed.
     */
    public void setada() {
        if (cursor.getCount() != 0) {
            team_name.clear();
            logo_img.clear();
            id.clear();
            // Starts at 1, so the row at cursor position 0 is never listed. Example: with 20 rows,
            // positions 1–19 become list items 0–18.
            for (int d = 1; d < cursor.getCount(); d++) {
                cursor.moveToPosition(d);
                team_name.add(cursor.getString(cursor.getColumnIndex("teamname")));
                id.add(cursor.getInt(cursor.getColumnIndex("teamid")));
                // Positions above 14 hold custom teams whose logo is Base64 image data. An empty
                // or undecodable value falls back to the photo_icon bitmap.
                if (d > 14) {
                    try {
                        if (cursor.getString(cursor.getColumnIndex("logo")).length() != 0) {
                            logoBytes = Base64.decode(cursor.getString(cursor.getColumnIndex("logo")), Base64.DEFAULT);
                            logo_img.add(BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length));
                        } else {
                            logo_img.add(BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon));
                        }
                    } catch (Exception e) {
                        logo_img.add(BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon));
                    }
                } else {
                    // This int shadows the id list. Positions 1–14 store a drawable name in logo,
                    // which is resolved to a resource id and decoded.
                    int id = getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("logo")), "drawable", getPackageName());
                    logo_img.add(BitmapFactory.decodeResource(getResources(), id));
                }
            }
            adapter = new ViewAddTeam.Addplayeradapt(ViewAddTeam.this, team_name, logo_img, id);
            team_name_list.setAdapter(adapter);
        }
        cursor.close();
    }

    /**
     * Builds one list row per team, with delete and edit actions for custom teams only.
     */
    public class Addplayeradapt extends BaseAdapter {
        private final ArrayList<String> team_name1;
        private final ArrayList<Bitmap> logo_img1;
        ArrayList<Integer> id1;
        private Context mContext;

        public Addplayeradapt(Context c, ArrayList<String> team_name, ArrayList<Bitmap> logo_img, ArrayList<Integer> id) {
            mContext = c;
            team_name1 = team_name;
            logo_img1 = logo_img;
            id1 = id;
        }

        @Override
        public int getCount() {
            return team_name1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View child, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.addplayer_listlay, null);
            TextView team_name_txt = (TextView) rowView.findViewById(R.id.player_name);
            ImageView logo = (ImageView) rowView.findViewById(R.id.role_img);
            logo.setImageBitmap(logo_img1.get(position));
            Button delete = (Button) rowView.findViewById(R.id.delete_list);
            Button edit = (Button) rowView.findViewById(R.id.edit_list);
            // List positions 0–13 correspond to cursor rows 1–14, the same teams that use drawable
            // logos, so those rows get no edit or delete buttons.
            if (position < 14) {
                delete.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
            }
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(ViewAddTeam.this, TeamEdit.class);
                    // The editor receives the team's database id, and this list screen is
                    // finished.
                    i.putExtra("teamid", id1.get(position));
                    finish();
                    startActivity(i);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog cannot be cancelled, so it closes only through the yes or no
                    // button.
                    final Dialog d1 = new Dialog(ViewAddTeam.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
                    d1.setContentView(R.layout.delete_list_dialog);
                    d1.setCancelable(false);
                    Button yes_del = (Button) d1.findViewById(R.id.yes_del);
                    Button no_del = (Button) d1.findViewById(R.id.no_del);


                    yes_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes by the numeric teamid, then re-queries because setada closed
                            // the previous cursor. The list is rebuilt with a new adapter.
                            db.execSQL("Delete from team where teamid=" + id1.get(position));
                            cursor = db.rawQuery("select * from team", null);
                            setada();
                            Toast.makeText(ViewAddTeam.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                            d1.dismiss();
                        }
                    });
                    no_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d1.dismiss();
                        }
                    });
                    d1.show();
                }
            });
            team_name_txt.setText(team_name1.get(position).toUpperCase());
            return rowView;
        }
    }

    /**
     * Brings the button back up over 200 ms by animating its translation to 0.
     */
    public void slideInFab(final FloatingActionButton fab) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        float translationY = fab.getHeight() + lp.bottomMargin;
        // Runs only when the button sits exactly at its hidden offset (height plus bottom margin,
        // e.g. 56 + 16 = 72 px). Calls made while it is visible or mid-animation are ignored.
        if (fab.getTranslationY() != translationY) {
            return;
        }
        fab.setVisibility(View.VISIBLE);
        fab.animate().setStartDelay(0).setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }).start();
    }

    public void slideOutFab(final FloatingActionButton fab) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        // Runs only when the button is fully shown at translation 0. It then slides down by its
        // height plus bottom margin.
        if (fab.getTranslationY() != 0) {
            return;
        }
        fab.animate().setStartDelay(0).setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(fab.getHeight() + lp.bottomMargin)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Once the slide ends, the button is hidden so it does not sit off-screen
                        // as a visible view.
                        fab.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.load_addFromMain(getApplicationContext(), ads_lay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed here because the delete handlers keep querying this connection while the screen
        // is open.
        db.close();
    }

}
