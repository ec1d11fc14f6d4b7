/*
 * Plays the innings where you pick a number for each ball and the opponent's batsman draws a
 * random 1 to 6. It reads team names, overs, innings order and both XIs from SharedPreference, and
 * keeps per-player figures in two tables: match for your bowlers and match1 for their batsmen.
 * Each tap goes through bowl, which updates the tables and counters and schedules over_complete at
 * the end of an over or when ten wickets are down. over_complete then asks for the next bowler,
 * hands over to GamePlay after a first innings, or ends a chase through match_complete. After
 * onCreate, score, wicket, ball and the two batsman ids change only in bowl and swap_strike.
 */
package brinoria.game.handcricket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

//the innings in which you bowl and the phone bats: the mirror of GamePlay on the same layout
public class BowlingActivity extends AppCompatActivity {
    MyTextView score_txt_view, batsman_name, bowler_name, striker_txt, non_striker_txt, target_txt, last_wicket_txt, overs_txt;
    MyTextView team_name_title;
    /**
     * ball_btn[i] is bound to ball_btn_id[i], and button i bowls the number i+1.
     */
    Button[] ball_btn = new Button[6];
    int[] ball_btn_id = {R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5, R.id.ball6};
    /**
     * Both image arrays are indexed by number minus one; the _rev images go on the bowler's side.
     */
    int[] hit_img = {R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six};
    int[] hit_rev_img = {R.drawable.one_rev, R.drawable.two_rev, R.drawable.three_rev, R.drawable.four_rev, R.drawable.five_rev, R.drawable.six_rev};
    ImageView left_img, right_img, dance_img;
    Toolbar toolbar;
    LinearLayout ads_lay;
    Flipmeter flip, wicket_meter;
    MediaPlayer hit_sound, out_sound, crowd_sound, clap_sound;
    SQLiteDatabase db;
    /**
     * playerid holds your XI in the order of "selectid", and oppoplayerid holds the opponent's in
     * the order of "opposelectid"; that order is also the batting order.
     */
    SharedPreference sp = new SharedPreference();
    ArrayList<Integer> playerid = new ArrayList<>();
    ArrayList<Integer> oppoplayerid = new ArrayList<>();
    String your_team_name, oppo_team_name;
    /**
     * bat 1 means you batted first and the opponent now chases target, your innings total; bat 2
     * means you bowl first. totalball is overs times six, so 5 overs give 30 balls.
     */
    int bat, target, score = 0, wicket = 0, ball = 0, totalball, total_overs;
    /**
     * cur_bowler_pos is an index into playerid, and stays -1 until the first bowler is set, so
     * auto bowl may pick anyone for the first over.
     */
    int striker_id, nonstriker_id, cur_bowler_id, cur_bowler_pos = -1;
    Random r = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);
        db = openOrCreateDatabase("handcricket.db", MODE_PRIVATE, null);
        flip = (Flipmeter) findViewById(R.id.score_meter);
        wicket_meter = (Flipmeter) findViewById(R.id.wicket_meter);
        team_name_title = (MyTextView) findViewById(R.id.team_name_title);
        batsman_name = (MyTextView) findViewById(R.id.batsman_name_txt);
        bowler_name = (MyTextView) findViewById(R.id.bowler_name_txt);
        striker_txt = (MyTextView) findViewById(R.id.striker);
        non_striker_txt = (MyTextView) findViewById(R.id.nonstriker);
        overs_txt = (MyTextView) findViewById(R.id.overs_txt);
        target_txt = (MyTextView) findViewById(R.id.target_txt);
        last_wicket_txt = (MyTextView) findViewById(R.id.last_batsman_txt);
        score_txt_view = (MyTextView) findViewById(R.id.score_txt);
        left_img = (ImageView) findViewById(R.id.batsman_img);
        right_img = (ImageView) findViewById(R.id.bowler_img);
        dance_img = (ImageView) findViewById(R.id.dance_img);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        hit_sound = MediaPlayer.create(BowlingActivity.this, R.raw.hit_sound);
        out_sound = MediaPlayer.create(BowlingActivity.this, R.raw.out_sound);
        crowd_sound = MediaPlayer.create(BowlingActivity.this, R.raw.crowd);
        clap_sound = MediaPlayer.create(BowlingActivity.this, R.raw.clap);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        your_team_name = sp.getString(getApplicationContext(), "your_team_name");
        oppo_team_name = sp.getString(getApplicationContext(), "oppo_team_name");
        // overs is stored as text, so a missing or non-numeric value makes parseInt throw here.
        total_overs = Integer.parseInt(sp.getString(getApplicationContext(), "overs"));
        totalball = total_overs * 6;
        bat = sp.getInt(getApplicationContext(), "bat");
        target = sp.getInt(getApplicationContext(), "target");
        // The label shows the runs needed to win: a target of 50 shows "TARGET : 51".
        if (bat == 1)
            target_txt.setText("TARGET : " + (target + 1));
        // The score heading names the batting side, which here is always the opponent.
        score_txt_view.setText(oppo_team_name.toUpperCase());
        team_name_title.setText(your_team_name.toUpperCase() + " VS " + oppo_team_name.toUpperCase());
        overs_txt.setText("OVER : 0.0(" + total_overs + ")");
        // Switches the wicket counter to two digits so that ten shows as 10.
        wicket_meter.wckt_visible();

        // Each stored list must hold at least 11 comma-separated ids, or nextToken throws.
        // StringTokenizer skips the empty token that a leading comma leaves.
        StringTokenizer playerstr = new StringTokenizer(sp.getString(getApplicationContext(), "selectid"), ",");
        StringTokenizer oppoplayerstr = new StringTokenizer(sp.getString(getApplicationContext(), "opposelectid"), ",");
        for (int i = 0; i < 11; i++) {
            playerid.add(Integer.valueOf(playerstr.nextToken()));
            oppoplayerid.add(Integer.valueOf(oppoplayerstr.nextToken()));
            //bowling first: the match rows are made here, GamePlay adds its own for the chase
            if (bat == 2) {
                ContentValues cv = new ContentValues();
                cv.put("playerid", playerid.get(i));
                db.insert("match", null, cv);
                ContentValues cv1 = new ContentValues();
                cv1.put("playerid", oppoplayerid.get(i));
                db.insert("match1", null, cv1);
            }
        }
        // The first two ids of the opponent's list open the innings.
        striker_id = oppoplayerid.get(0);
        nonstriker_id = oppoplayerid.get(1);
        bottom_name();

        for (int i = 0; i < 6; i++) {
            // A final copy of the loop index is captured so each listener keeps its own number.
            final int num = i + 1;
            ball_btn[i] = (Button) findViewById(ball_btn_id[i]);
            ball_btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bowl(num);
                }
            });
        }
        // The first bowler is set before any ball; in manual mode the non-cancelable dialog blocks
        // play until one is chosen.
        next_bowler();
    }

    //you bowl num, the phone's batsman picks his own: the same number is out, else he scores his number
    public void bowl(int num) {
        // The buttons stay disabled until the 2-second runnable below enables them again, so only
        // one ball is in play at a time.
        for (Button b : ball_btn)
            b.setClickable(false);
        int batsman_hit = r.nextInt(6) + 1;
        ball++;
        right_img.setBackgroundResource(hit_rev_img[num - 1]);
        left_img.setBackgroundResource(hit_img[batsman_hit - 1]);
        // The ball is counted for the striker before the outcome is known, so the balls faced
        // include the one he is out on.
        db.execSQL("update match1 set ball=ball+1 where playerid=" + striker_id);
        db.execSQL("update match set ballsbowled=ballsbowled+1 where playerid=" + cur_bowler_id);
        if (sp.getInt(getApplicationContext(), "sound") == 0)
            hit_sound.start();
        // The same number from both sides is a wicket; any other number is runs for the batsman.
        if (batsman_hit == num) {
            db.execSQL("update match1 set isout=1 where playerid=" + striker_id);
            db.execSQL("update match set wickets=wickets+1 where playerid=" + cur_bowler_id);
            last_wicket_txt.setText("LAST WICKET : " + player_name(striker_id));
            wicket++;
            wicket_meter.setValue(wicket, true);
            // The openers are indices 0 and 1, so after the first wicket index 2 comes in, and
            // after the ninth the last man, index 10. At ten wickets nobody is left, so the id is
            // not changed.
            if (wicket < 10)
                striker_id = oppoplayerid.get(wicket + 1);
            if (sp.getInt(getApplicationContext(), "sound") == 0)
                out_sound.start();
            umpire(R.drawable.umpireout);
        } else {
            // Runs are credited to the striker in match1 and charged to the current bowler in
            // match.
            db.execSQL("update match1 set score=score+" + batsman_hit + " where playerid=" + striker_id);
            db.execSQL("update match set runsgiven=runsgiven+" + batsman_hit + " where playerid=" + cur_bowler_id);
            score += batsman_hit;
            flip.setValue(score, true);
            // An odd number of runs means the batsmen crossed, so the other one faces next.
            if (batsman_hit % 2 == 1)
                swap_strike();
            if (batsman_hit == 4)
                umpire(R.drawable.umpire_four);
            else if (batsman_hit == 6)
                umpire(R.drawable.umpiresix);
        }
        // Overs are shown as completed overs and balls: 7 balls show "1.1", 12 show "2.0".
        overs_txt.setText("OVER : " + (ball / 6) + "." + (ball % 6) + "(" + total_overs + ")");
        // Strike changes at each over's end. If the sixth ball was an odd run, both swaps cancel
        // out and the same batsman faces the next over.
        if (ball % 6 == 0)
            swap_strike();
        // The names are refreshed after the strike or wicket changes above.
        bottom_name();
        // A chase is won as soon as the score passes target. The return skips both the over dialog
        // and re-enabling the buttons, so match_complete's dialog is the only way on.
        if (bat == 1 && score > target) {
            match_complete();
            return;
        }
        // totalball is a multiple of six, so the last ball of an innings always lands here too;
        // over_complete decides whether the innings is over. The delay lets the hit animation and
        // umpire image play first.
        if (ball % 6 == 0 || wicket == 10) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    over_complete();
                }
            }, 1500);
        }
        // After 2 seconds the idle images come back and bowling is allowed again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                left_img.setBackgroundResource(R.drawable.gif);
                right_img.setBackgroundResource(R.drawable.gif_rev);
                for (Button b : ball_btn)
                    b.setClickable(true);
            }
        }, 2000);
    }

    /**
     * Called after odd runs and at every over's end.
     */
    public void swap_strike() {
        int id = striker_id;
        striker_id = nonstriker_id;
        nonstriker_id = id;
    }

    /**
     * Each call posts its own 2.5-second hide, so a second signal soon after may be hidden early
     * by the first timer.
     */
    public void umpire(int img) {
        dance_img.setBackgroundResource(img);
        dance_img.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dance_img.setVisibility(View.INVISIBLE);
            }
        }, 2500);
    }

    /**
     * The striker's line is marked with a star.
     */
    public void bottom_name() {
        batsman_name.setText(player_name(striker_id));
        striker_txt.setText(player_name(striker_id) + " " + batsman_score(striker_id) + "*");
        non_striker_txt.setText(player_name(nonstriker_id) + " " + batsman_score(nonstriker_id));
    }

    /**
     * Reads runs from match1, the opponent's batting table. A row must exist for the id, or
     * reading the empty cursor throws.
     */
    public int batsman_score(int id) {
        Cursor cur = db.rawQuery("select * from match1 where playerid=" + id, null);
        cur.moveToFirst();
        int runs = cur.getInt(cur.getColumnIndex("score"));
        cur.close();
        return runs;
    }

    /**
     * Player names come from the squad table by id, for both sides.
     */
    public String player_name(int id) {
        Cursor cur = db.rawQuery("select * from squad where id=" + id, null);
        cur.moveToFirst();
        String name = cur.getString(cur.getColumnIndex("playername"));
        cur.close();
        return name;
    }

    //the bowler of each over: chosen from your XI's bowlers on auto bowl, else picked by you
    public void next_bowler() {
        if (sp.getInt(getApplicationContext(), "autobowl") == 1) {
            // Auto bowl draws positions 7 to 10, the last four of your XI. It redraws until the
            // pick differs from the previous over's bowler, so no one bowls two overs in a row;
            // the starting -1 never matches.
            int i = r.nextInt(4) + 7;
            while (i == cur_bowler_pos)
                i = r.nextInt(4) + 7;
            set_bowler(i);
        } else {
            // The manual list shows all eleven in XI order, so the tapped index is the playerid
            // position; nothing stops the same bowler being picked again.
            String[] names = new String[11];
            for (int i = 0; i < 11; i++)
                names[i] = player_name(playerid.get(i));
            new AlertDialog.Builder(BowlingActivity.this).setTitle("SELECT THE BOWLER").setCancelable(false)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            set_bowler(which);
                        }
                    }).show();
        }
    }

    /**
     * isbowl=1 is the flag ScoreCard checks before listing a player among the bowlers.
     */
    public void set_bowler(int pos) {
        cur_bowler_pos = pos;
        cur_bowler_id = playerid.get(pos);
        db.execSQL("update match set isbowl=1 where playerid=" + cur_bowler_id);
        bowler_name.setText(player_name(cur_bowler_id));
        if (sp.getInt(getApplicationContext(), "sound") == 0)
            crowd_sound.start();
    }

    /**
     * An innings ends when every ball is bowled or ten wickets are down.
     */
    public void over_complete() {
        final boolean innings_end = ball == totalball || wicket == 10;
        // In a chase the end of the innings is the end of the match, so no over summary is shown.
        if (innings_end && bat == 1) {
            match_complete();
            return;
        }
        final Dialog over_complete_lay = new Dialog(BowlingActivity.this, R.style.Theme_AppCompat_Dialog_Alert);
        over_complete_lay.setContentView(R.layout.over_complete_lay);
        over_complete_lay.setCancelable(false);
        over_complete_lay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The run rate is runs per six balls: 20 runs off 12 balls shows 10.0. ball is never zero
        // here, because this only runs after a ball has been bowled.
        MyTextView dialog_title_txt = (MyTextView) over_complete_lay.findViewById(R.id.dialog_title_txt);
        MyTextView need_txt = (MyTextView) over_complete_lay.findViewById(R.id.need_txt);
        ((MyTextView) over_complete_lay.findViewById(R.id.over_completed)).setText((ball / 6) + "");
        ((MyTextView) over_complete_lay.findViewById(R.id.total_score)).setText(score + "");
        ((MyTextView) over_complete_lay.findViewById(R.id.wickets)).setText(wicket_meter.getValue() + "");
        ((MyTextView) over_complete_lay.findViewById(R.id.runrate)).setText((float) score * 6 / ball + "");
        ((MyTextView) over_complete_lay.findViewById(R.id.team_name_txt)).setText(oppo_team_name);
        // After a first innings your team needs one run more than the opponent's total.
        if (innings_end) {
            dialog_title_txt.setText("END OF AN INNINGS");
            need_txt.setText(your_team_name + " NEED " + (score + 1) + " RUNS TO WIN");
            need_txt.setVisibility(View.VISIBLE);
        } else if (bat == 1) {
            // For example, with target 40, score 25 and 18 of 30 balls gone, this shows a need of
            // 16 from 12 balls.
            need_txt.setText(oppo_team_name + " NEED " + (target - score + 1) + " RUNS TO WIN FROM " + (totalball - ball) + " BALLS");
            need_txt.setVisibility(View.VISIBLE);
        }
        ((Button) over_complete_lay.findViewById(R.id.done_but)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                over_complete_lay.dismiss();
                // At the end of a first innings the opponent's score is saved as target, bat is
                // set to 2, and GamePlay starts. Finishing first keeps this screen off the back
                // stack.
                if (innings_end) {
                    sp.putInt(getApplicationContext(), "target", score);
                    sp.putInt(getApplicationContext(), "bat", 2);
                    Intent intent = new Intent(BowlingActivity.this, GamePlay.class);
                    finish();
                    startActivity(intent);
                } else
                    next_bowler();
            }
        });
        over_complete_lay.show();
    }

    //the phone chased your score: its win by wickets, or yours by runs, or a draw
    public void match_complete() {
        // Here target is your innings total and score is the opponent's chase.
        final Dialog dialog = new Dialog(BowlingActivity.this, R.style.AppTheme);
        dialog.setContentView(R.layout.match_complete_lay);
        dialog.setCancelable(false);
        MyTextView result = (MyTextView) dialog.findViewById(R.id.result_txt);
        Button your_score_btn = (Button) dialog.findViewById(R.id.your_score_btn);
        Button oppo_score_btn = (Button) dialog.findViewById(R.id.oppo_score_btn);
        dialog.findViewById(R.id.loading_img).setVisibility(View.INVISIBLE);
        your_score_btn.setText(your_team_name);
        oppo_score_btn.setText(oppo_team_name);
        your_score_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Your innings card uses target as its total and bat 1, which ScoreCard reads from
                // the match table.
                score_card(target, 1);
            }
        });
        oppo_score_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opponent's card uses the live score and bat 2, which ScoreCard reads from
                // match1.
                score_card(score, 2);
            }
        });
        set_logo((ImageView) dialog.findViewById(R.id.your_team_logo), your_team_name);
        set_logo((ImageView) dialog.findViewById(R.id.oppo_team_logo), oppo_team_name);
        // With target 50, a score of 51 is an opponent win by 10 minus wickets, 45 is your win by
        // 5 runs, and 50 is a draw.
        if (score > target)
            result.setText(oppo_team_name + " WON THE MATCH BY " + (10 - wicket) + " WICKETS");
        else if (score < target)
            result.setText(your_team_name + " WON THE MATCH BY " + (target - score) + " RUNS");
        else
            result.setText("MATCH DRAWN");
        ((MyTextView) dialog.findViewById(R.id.your_team_score)).setText(your_team_name + " - " + target);
        ((MyTextView) dialog.findViewById(R.id.oppo_team_score)).setText(oppo_team_name + " - " + score);
        if (sp.getInt(getApplicationContext(), "sound") == 0)
            clap_sound.start();
        dialog.findViewById(R.id.done_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clap_sound.stop();
                crowd_sound.stop();
                // MainActivity is reached with the flag to clear the activities above it and a
                // "dia" extra of 1.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("dia", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    public void score_card(int total, int bat) {
        Intent i = new Intent(BowlingActivity.this, ScoreCard.class);
        i.putExtra("total", total);
        i.putExtra("bat", bat);
        startActivity(i);
    }

    /**
     * If no team row has this exact name, the view is left untouched.
     */
    public void set_logo(ImageView img, String team_name) {
        Cursor cursor = db.rawQuery("select * from team where teamname= ?", new String[]{team_name});
        if (cursor.moveToFirst()) {
            String logo = cursor.getString(cursor.getColumnIndex("logo"));
            // Teams with id 14 or less keep a drawable resource name in logo; the others keep a
            // Base64 image such as AddTeam stores, and the photo icon is used if decoding throws.
            if (cursor.getInt(cursor.getColumnIndex("teamid")) <= 14) {
                img.setBackgroundResource(getResources().getIdentifier(logo, "drawable", getPackageName()));
            } else {
                try {
                    byte[] decodedString = Base64.decode(logo, Base64.DEFAULT);
                    img.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                } catch (Exception e) {
                    img.setImageResource(R.drawable.photo_icon);
                }
            }
        }
        cursor.close();
    }

    /**
     * Answering yes closes the screen with nothing more written to the tables.
     */
    public void quit_dialog() {
        final Dialog d1 = new Dialog(BowlingActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
        d1.setContentView(R.layout.delete_list_dialog);
        d1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d1.setCancelable(false);
        ((MyTextView) d1.findViewById(R.id.txt_del)).setText("DO YOU WANT TO QUIT THE MATCH?");
        d1.findViewById(R.id.yes_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_sound.stop();
                finish();
            }
        });
        d1.findViewById(R.id.no_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d1.dismiss();
            }
        });
        d1.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it opens the quit question instead of leaving the match.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit_dialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share opens the score card of the opponent's innings so far.
        if (item.getItemId() == R.id.share)
            score_card(score, 2);
        else if (item.getItemId() == android.R.id.home)
            quit_dialog();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.load_addFromMain(getApplicationContext(), ads_lay);
        dance_img.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A stopped MediaPlayer needs preparing again before its next start(), so both stopped
        // players are passed to GamePlay.prepare_sound.
        crowd_sound.stop();
        clap_sound.stop();
        GamePlay.prepare_sound(crowd_sound);
        GamePlay.prepare_sound(clap_sound);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The players and the database are released last, since nothing uses them after the screen
        // is gone.
        hit_sound.release();
        out_sound.release();
        crowd_sound.release();
        clap_sound.release();
        db.close();
    }
}
