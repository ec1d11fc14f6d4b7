/*
 * Runs one batting innings of a hand-cricket match. The user taps a run value from one to six and
 * the computer picks its own value; the batsman is out when the two match, and otherwise the
 * tapped runs are scored. Each tap goes through ball_count, which charges the ball to the striker
 * and the bowler, and then through score_count, which picks the computer's number and records runs
 * or a wicket in the SQLite tables match (the user's batsmen) and match1 (the opposing bowlers).
 * The handler then rotates strike, and every sixth ball it calls over_complete after a delay. The
 * preference keys strikerid and nonstrikerid name the two batsmen at the crease, while the
 * striker_id field says which of them is facing; when bat is 1 the innings ends by passing the
 * score to BowlingActivity as the target, and when bat is 2 a result dialog closes the match.
 */
package brinoria.game.handcricket;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;

public class GamePlay extends AppCompatActivity {
    MyTextView score_txt_view, batsman_name, bowler_name, striker_txt, non_striker_txt, target_txt, last_wicket_txt, overs_txt;
    MyTextView team_name_title;
    Button one_btn, two_btn, three_btn, four_btn, five_btn, six_btn, dia_done_but;
    ImageView left_img, right_img, dance_img;
    Toolbar toolbar;
    /**
     * Batting order of the user's eleven, parsed from the comma-separated selectid preference;
     * indexes 0 and 1 open, and index wicket+1 is the next batsman in after each dismissal.
     */
    ArrayList<Integer> playerid = new ArrayList<>();
    /**
     * The opposing eleven in selection order; bowling_change only ever draws indexes 7 to 10 from
     * it to bowl.
     */
    ArrayList<Integer> oppoplayerid = new ArrayList<>();
    SQLiteDatabase db;
    String oppo_team_name, your_team_name;
    String your_player_id, oppo_player_id;
    /**
     * bat is 1 when this innings is batted first and 2 when chasing. over counts balls for the
     * display and run rate, so 14 reads as 2.2 overs. score and wicket are the team totals, and
     * oppo_id is filled from the team table in onCreate.
     */
    int bat, striker_id, nonstriker_id, score = 0, wicket = 0, over = 0, oppo_id;
    SharedPreference sp = new SharedPreference();
    /**
     * The run value the user tapped on the current ball; score_count compares it with computer_hit
     * to decide an out and otherwise credits it as runs.
     */
    int player_hit = 0;
    /**
     * Number of taps after which the computer repeats the user's previous tap; last_press re-rolls
     * it to 2, 3 or 4 each time it is used.
     */
    int rnum;
    /**
     * Counts taps since rnum was last rolled. score_count compares it before the tap handler
     * increments it, and resets it to 0 when the two are equal.
     */
    int press;// for last press
    Random r = new Random();
    int computer_hit = 0;
    /**
     * interstitialAd is offered at the end of an innings or match. interstitialAd1 is offered
     * between overs and is replaced by a freshly loaded ad each time it has been closed.
     */
    InterstitialAd interstitialAd;
    InterstitialAd interstitialAd1;
    MediaPlayer hit_sound, out_sound, crowd_sound, clap_sound;
    TextToSpeech tts1;
    /**
     * ball counts balls faced in this innings and drives over ends and the innings limit.
     * totalball is that limit, derived from the overs preference in onCreate.
     */
    int ball = 0, totalball = 0;
    Flipmeter flip, wicket_meter;
    /**
     * The previous tap's value. The handlers set it after score_count has run, so inside
     * score_count it still holds the tap before the current one.
     */
    int lastpress = 1;
    /**
     * Set to 1 by score_count when the current ball takes a wicket; the tap handlers read it to
     * skip strike rotation, because the incoming batsman has already been put on strike.
     */
    int iswicket = 0;
    /**
     * Squad id of the opponent currently bowling; it selects the match1 row whose runsgiven,
     * ballsbowled and wickets are updated on each ball.
     */
    int cur_bowler_id = 0;
    /**
     * Becomes 1 once the chase is decided. over_complete then neither shows its between-overs
     * summary nor builds a second result dialog.
     */
    int end = 0;
    LinearLayout ads_lay;
    int total_overs;
    /**
     * Index into oppoplayerid of the current bowler, kept so that bowling_change never picks the
     * same bowler for two overs running.
     */
    int cur_bowler_pos = 0;
    MyTextView dialog_txt;
    Dialog dialog_lay;
    /**
     * The four and six handlers reset it to 0, and out() sets it to 1, so those handlers show
     * their boundary signal only when the ball was not a dismissal.
     */
    int isout = 0;

    /**
     * Builds the screen, seeds the per-match tables with both elevens, sets the opening pair and
     * the first bowler, and wires the six run buttons, which are the only way play advances.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);
        // One database holds the squad and team tables and the two per-match tables used by every
        // method below.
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
        one_btn = (Button) findViewById(R.id.ball1);
        two_btn = (Button) findViewById(R.id.ball2);
        three_btn = (Button) findViewById(R.id.ball3);
        four_btn = (Button) findViewById(R.id.ball4);
        five_btn = (Button) findViewById(R.id.ball5);
        six_btn = (Button) findViewById(R.id.ball6);
        left_img = (ImageView) findViewById(R.id.batsman_img);
        right_img = (ImageView) findViewById(R.id.bowler_img);
        dance_img = (ImageView) findViewById(R.id.dance_img);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //sounds
        hit_sound = MediaPlayer.create(GamePlay.this, R.raw.hit_sound);
        out_sound = MediaPlayer.create(GamePlay.this, R.raw.out_sound);
        crowd_sound = MediaPlayer.create(GamePlay.this, R.raw.crowd);
        clap_sound = MediaPlayer.create(GamePlay.this, R.raw.clap);
        //ads from main
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);
        //text view
        score_txt_view = (MyTextView) findViewById(R.id.score_txt);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        // Text-to-speech starts up asynchronously, so the US locale is set only once onInit
        // reports success. Later calls speak the next batsman's name and the player on strike.
        tts1 = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    try {
                        tts1.setLanguage(Locale.US);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Team names, the two comma-separated lists of eleven ids and the over count are all read
        // from preferences as strings.
        your_team_name = sp.getString(getApplicationContext(), "your_team_name");
        oppo_team_name = sp.getString(getApplicationContext(), "oppo_team_name");
        your_player_id = sp.getString(getApplicationContext(), "selectid");
        oppo_player_id = sp.getString(getApplicationContext(), "opposelectid");
        score_txt_view.setText(your_team_name.toUpperCase());
        // Integer.parseInt throws NumberFormatException if the overs preference is missing or not
        // a whole number.
        total_overs = Integer.parseInt(sp.getString(getApplicationContext(), "overs"));
        // over/6 gives whole overs and over%6 gives the balls into the next one; at the start this
        // reads OVER : 0.0 followed by the limit, e.g. (5).
        overs_txt.setText("OVER : " + (over / 6) + "." + (over % 6) + "(" + total_overs + ")");
        // Converts each listed over count at six balls per over, e.g. 15 overs gives 90 balls. Any
        // other value leaves totalball at 0, so the check ball < totalball fails at the first over
        // end and the innings closes there.
        if (total_overs == 20)
            totalball = 120;
        else if (total_overs == 10)
            totalball = 60;
        else if (total_overs == 5)
            totalball = 30;
        else if (total_overs == 1)
            totalball = 6;
        else if (total_overs == 2)
            totalball = 12;
        else if (total_overs == 15)
            totalball = 90;
        else if (total_overs == 50)
            totalball = 300;
        // When chasing, the stored target is the first innings total, so the runs needed to win
        // are one more; a stored 47 shows TARGET : 48.
        bat = sp.getInt(getApplicationContext(), "bat");
        if (bat == 2)
            target_txt.setText("TARGET : " + (sp.getInt(getApplicationContext(), "target") + 1));
        // Each list must hold at least eleven ids, or nextToken throws NoSuchElementException in
        // the loops below. Integer.valueOf throws if a token is not a number.
        StringTokenizer playerstr = new StringTokenizer(your_player_id, ",");
        StringTokenizer oppoplayerstr = new StringTokenizer(oppo_player_id, ",");
        wicket_meter.wckt_visible();
        // Rolls the first rnum before any ball is faced, so press has a goal to count towards from
        // the first tap.
        last_press();
        //create the match tables
        db.execSQL("create table if not exists match(id integer PRIMARY KEY AUTOINCREMENT,playerid integer,score integer default 0,ball integer default 0,isout integer default 0,playername varchar,isbowl integer default 0,runsgiven integer default 0,wickets integer default 0,ballsbowled integer default 0);");
        db.execSQL("create table if not exists match1(id integer PRIMARY KEY AUTOINCREMENT,playerid integer,score integer default 0,ball integer default 0,isout integer default 0,playername varchar,isbowl integer default 0,runsgiven integer default 0,wickets integer default 0,ballsbowled integer default 0);");
        //load player id to Array
        for (int i = 0; i < 11; i++) {
            playerid.add(Integer.valueOf(playerstr.nextToken()));
        }
        for (int i = 0; i < 11; i++) {
            oppoplayerid.add(Integer.valueOf(oppoplayerstr.nextToken()));
        }
        Cursor cur = db.rawQuery("select * from squad", null);
        //insert players to Match database
        for (int i = 0; i < 11; i++) {
            cur.moveToPosition((playerid.get(i)));
            int id = playerid.get(i);
            ContentValues cv = new ContentValues();
            cv.put("playerid", id + "");
            db.insert("match", null, cv);
        }
        //insert oppo team players to database
        for (int i = 0; i < 11; i++) {
            cur.moveToPosition((oppoplayerid.get(i)));
            int id = oppoplayerid.get(i);
            ContentValues cv = new ContentValues();
            cv.put("playerid", id + "");
            db.insert("match1", null, cv);
        }
        cur.close();
        // The first two ids in the batting order open. The preference slots are written before
        // onstrike runs because onstrike and bottom_name read them.
        sp.putInt(getApplicationContext(), "strikerid", playerid.get(0));
        sp.putInt(getApplicationContext(), "nonstrikerid", playerid.get(1));
        striker_id = sp.getInt(getApplicationContext(), "strikerid");
        nonstriker_id = sp.getInt(getApplicationContext(), "nonstrikerid");
        // onstrike depends on the match rows inserted above, and bowling_change depends on
        // oppoplayerid being filled, so this order matters.
        onstrike();
        bowling_change();
        // If the opponent's name has no row in team, moveToFirst fails and getInt throws, so the
        // name must exist there.
        Cursor cursor = db.rawQuery("select * from team where teamname=?", new String[]{oppo_team_name});
        cursor.moveToFirst();
        oppo_id = cursor.getInt(cursor.getColumnIndex("teamid"));
        cursor.close();
        team_name_title.setText(your_team_name.toUpperCase() + " VS " + oppo_team_name.toUpperCase());
        // Both interstitials are requested up front so that they have time to load before the
        // first over or innings end.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId("YOUR_OVER_INTERSTITIAL_AD_UNIT_ID");
        AdRequest request1 = new AdRequest.Builder().build();
        interstitialAd1.loadAd(request1);
        // Handler for a tap of 1. All six handlers follow the same order: charge the ball, set
        // player_hit, advance over and ball, run score_count, then decide strike and any over end.
        one_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_sound.stop();
                prepare_sound(crowd_sound);
                // This runs before score_count because a wicket there replaces striker_id, and the
                // ball must be counted against the batsman who faced it.
                ball_count();
                player_hit = 1;
                one_btn.startAnimation(zoomAnim());
                left_img.setBackgroundResource(R.drawable.one);
                // score_count disables all six buttons again, and its delayed task re-enables them
                // after two seconds, so no second tap lands while the result is showing.
                one_btn.setClickable(false);
                over++;
                overs_txt.setText("OVER : " + (over / 6) + "." + (over % 6) + "(" + total_overs + ")");
                ball++;
                // Cleared before score_count so that the strike decision below reacts only to a
                // wicket on this ball.
                iswicket = 0;
                score_count();
                press++;
                // Recorded after score_count so that a later ball can have the computer copy this
                // tap.
                lastpress = 1;
                bottom_name();
                // A single at an over end would swap strike twice, once for the run and once for
                // the change of ends, and the two cancel, so only over_complete is scheduled. In
                // mid-over, a single swaps the batsmen unless a wicket fell.
                if (ball % 6 == 0) {
                    // The 1.5-second delay lets this ball's images and sounds play before the over
                    // summary appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            over_complete();
                        }
                    }, 1500);
                } else if (iswicket == 0) {
                    // Strike toggles between the two preference slots: whichever slot striker_id
                    // does not match becomes the new striker, and onstrike refreshes the names and
                    // the star.
                    if (striker_id == sp.getInt(getApplicationContext(), "strikerid")) {
                        striker_id = sp.getInt(getApplicationContext(), "nonstrikerid");
                        onstrike();
                    } else {
                        striker_id = sp.getInt(getApplicationContext(), "strikerid");
                        onstrike();
                    }
                }
            }
        });
        two_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_sound.stop();
                prepare_sound(crowd_sound);
                ball_count();
                two_btn.startAnimation(zoomAnim());
                player_hit = 2;
                left_img.setBackgroundResource(R.drawable.two);
                two_btn.setClickable(false);
                over++;
                overs_txt.setText("OVER : " + (over / 6) + "." + (over % 6) + "(" + total_overs + ")");
                ball++;
                iswicket = 0;
                score_count();
                press++;
                lastpress = 2;
                bottom_name();
                // Even runs keep strike in mid-over, so the swap happens only at the over end,
                // where the batsmen change ends. A wicket skips the swap because score_count has
                // already put the new batsman on strike.
                if (ball % 6 == 0) {
                    if (iswicket == 0) {
                        if (striker_id == sp.getInt(getApplicationContext(), "strikerid")) {
                            striker_id = sp.getInt(getApplicationContext(), "nonstrikerid");
                            onstrike();
                        } else {
                            striker_id = sp.getInt(getApplicationContext(), "strikerid");
                            onstrike();
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            over_complete();
                        }
                    }, 1500);
                }
            }
        });
        three_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_sound.stop();
                prepare_sound(crowd_sound);
                three_btn.startAnimation(zoomAnim());
                ball_count();
                player_hit = 3;
                left_img.setBackgroundResource(R.drawable.three);
                three_btn.setClickable(false);
                over++;
                overs_txt.setText("OVER : " + (over / 6) + "." + (over % 6) + "(" + total_overs + ")");
                ball++;
                iswicket = 0;
                score_count();
                press++;
                lastpress = 3;
                bottom_name();
                // Same rule as for a single: odd runs rotate strike in mid-over, and at an over
                // end they cancel the change-of-ends swap.
                if (ball % 6 == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            over_complete();
                        }
                    }, 1500);

                } else if (iswicket == 0) {
                    if (striker_id == sp.getInt(getApplicationContext(), "strikerid")) {
                        striker_id = sp.getInt(getApplicationContext(), "nonstrikerid");
                        onstrike();
                    } else {
                        striker_id = sp.getInt(getApplicationContext(), "strikerid");
                        onstrike();
                    }
                }
            }
        });
        four_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_sound.stop();
                prepare_sound(crowd_sound);
                four_btn.startAnimation(zoomAnim());
                ball_count();
                // Reset here so that the boundary signal below appears only when out() did not set
                // this during score_count.
                isout = 0;
                player_hit = 4;
                left_img.setBackgroundResource(R.drawable.four);
                four_btn.setClickable(false);
                over++;
                overs_txt.setText("OVER : " + (over / 6) + "." + (over % 6) + "(" + total_overs + ")");
                ball++;
                iswicket = 0;
                score_count();
                // A four that matches the computer is an out, and out() has already raised the
                // umpire's out signal instead of this one.
                if (isout == 0) {
                    dance_img.setBackgroundResource(R.drawable.umpire_four);
                    dance_img.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dance_img.setVisibility(View.INVISIBLE);
                        }
                    }, 2500);
                }
                press++;
                lastpress = 4;
                bottom_name();
                // As with two, even runs mean the only strike change is the change of ends after
                // the sixth ball.
                if (ball % 6 == 0) {
                    if (iswicket == 0) {
                        if (striker_id == sp.getInt(getApplicationContext(), "strikerid")) {
                            striker_id = sp.getInt(getApplicationContext(), "nonstrikerid");
                            onstrike();
                        } else {
                            striker_id = sp.getInt(getApplicationContext(), "strikerid");
                            onstrike();
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            over_complete();
                        }
                    }, 1500);
                }
            }
        });
        five_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_sound.stop();
                prepare_sound(crowd_sound);
                five_btn.startAnimation(zoomAnim());
                ball_count();
                player_hit = 5;
                left_img.setBackgroundResource(R.drawable.five);
                five_btn.setClickable(false);
                over++;
                overs_txt.setText("OVER : " + (over / 6) + "." + (over % 6) + "(" + total_overs + ")");
                ball++;
                iswicket = 0;
                score_count();
                press++;
                lastpress = 5;
                bottom_name();
                // Same odd-run rule as for one and three.
                if (ball % 6 == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            over_complete();
                        }
                    }, 1500);
                } else if (iswicket == 0) {
                    if (striker_id == sp.getInt(getApplicationContext(), "strikerid")) {
                        striker_id = sp.getInt(getApplicationContext(), "nonstrikerid");
                        onstrike();
                    } else {
                        striker_id = sp.getInt(getApplicationContext(), "strikerid");
                        onstrike();
                    }
                }
            }
        });
        six_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_sound.stop();
                prepare_sound(crowd_sound);
                six_btn.startAnimation(zoomAnim());
                ball_count();
                // As with the four, isout tells a real six apart from a dismissal.
                isout = 0;
                player_hit = 6;
                left_img.setBackgroundResource(R.drawable.six);
                six_btn.setClickable(false);
                over++;
                overs_txt.setText("OVER : " + (over / 6) + "." + (over % 6) + "(" + total_overs + ")");
                ball++;
                iswicket = 0;
                score_count();
                if (isout == 0) {
                    dance_img.setBackgroundResource(R.drawable.umpiresix);
                    dance_img.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dance_img.setVisibility(View.INVISIBLE);
                        }
                    }, 3000);
                }
                press++;
                lastpress = 6;
                bottom_name();
                // The same end-of-over handling as for two and four.
                if (ball % 6 == 0) {
                    if (iswicket == 0) {
                        if (striker_id == sp.getInt(getApplicationContext(), "strikerid")) {
                            striker_id = sp.getInt(getApplicationContext(), "nonstrikerid");
                            onstrike();
                        } else {
                            striker_id = sp.getInt(getApplicationContext(), "strikerid");
                            onstrike();
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            over_complete();
                        }
                    }, 1500);
                }
            }
        });

    }

    /**
     * Decides each ball. It picks computer_hit, then either records a dismissal and brings in the
     * next batsman, or credits player_hit to the batsman, the bowler and the team total; a chase
     * that passes the target ends the match here. The caller must have updated player_hit, ball
     * and over first.
     */
    public void score_count() {
        one_btn.setClickable(false);
        two_btn.setClickable(false);
        three_btn.setClickable(false);
        four_btn.setClickable(false);
        five_btn.setClickable(false);
        six_btn.setClickable(false);
        // Every rnum taps the computer repeats the user's previous tap. With rnum 3 from the
        // start, the fourth tap meets the third tap's value, so tapping 4 and then 4 again is out.
        // press then restarts at 0, and the handler's increment makes it 1.
        if (press == rnum) {
            computer_hit = lastpress;
            press = 0;
            last_press();
        } else {
            // Otherwise n from 1 to 4 picks a weighted draw. An n of 2 or 4, half the time, limits
            // the computer to 4, 5 or 6, so each of 4 to 6 comes up with chance 1/4 and each of 1
            // to 3 with chance 1/12.
            int n = r.nextInt(4) + 1;
            if (n == 4)
                computer_hit = r.nextInt(3) + 4;
            else if (n == 2)
                computer_hit = r.nextInt(3) + 4;
            else
                computer_hit = r.nextInt(6) + 1;
        }
        // Shows the computer's hand for the value it picked.
        if (computer_hit == 1)
            right_img.setBackgroundResource(R.drawable.one_rev);
        else if (computer_hit == 2)
            right_img.setBackgroundResource(R.drawable.two_rev);
        else if (computer_hit == 3)
            right_img.setBackgroundResource(R.drawable.three_rev);
        else if (computer_hit == 4)
            right_img.setBackgroundResource(R.drawable.four_rev);
        else if (computer_hit == 5)
            right_img.setBackgroundResource(R.drawable.five_rev);
        else if (computer_hit == 6)
            right_img.setBackgroundResource(R.drawable.six_rev);

        // Equal numbers dismiss the striker. The last-wicket label copies the name before the
        // incoming batsman replaces it.
        if (computer_hit == player_hit) {
            last_wicket_txt.setText("LAST WICKET : " + batsman_name.getText().toString());
            out();
            // Tells the calling handler not to rotate strike on this ball.
            iswicket = 1;
            // Ten wickets end the innings and the buttons stay disabled. over_complete is called
            // directly only in mid-over, because at an over end the tap handler has already
            // scheduled it.
            wicket++;
            wicket_meter.setValue(wicket, true);
            // Below ten wickets, the next batsman is playerid index wicket+1; the first wicket
            // brings in index 2 because indexes 0 and 1 opened.
            if (wicket < 10) {
                // If the dismissed striker matches nonstriker_id, the partner in the strikerid
                // slot moves to the nonstrikerid slot and the newcomer fills strikerid. Otherwise
                // the newcomer replaces the strikerid slot directly. Either way the new batsman
                // ends up on strike.
                if (striker_id == nonstriker_id) {
                    nonstriker_id = sp.getInt(getApplicationContext(), "strikerid");
                    sp.putInt(getApplicationContext(), "nonstrikerid", nonstriker_id);
                    striker_id = playerid.get(wicket + 1);
                    sp.putInt(getApplicationContext(), "strikerid", striker_id);
                    onstrike();
                    // At an over end, the over_complete continuation announces who is on strike,
                    // so the next-batsman speech is made only in mid-over.
                    if (ball % 6 != 0)
                        speech();
                } else {
                    striker_id = playerid.get(wicket + 1);
                    sp.putInt(getApplicationContext(), "strikerid", striker_id);
                    onstrike();
                    if (ball % 6 != 0)
                        speech();
                }
                // The new batsman faces his first ball only after this two-second pause restores
                // the idle images and the buttons.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        left_img.setBackgroundResource(R.drawable.gif);
                        right_img.setBackgroundResource(R.drawable.gif_rev);
                        one_btn.setClickable(true);
                        two_btn.setClickable(true);
                        three_btn.setClickable(true);
                        four_btn.setClickable(true);
                        five_btn.setClickable(true);
                        six_btn.setClickable(true);
                    }
                }, 2000);
            } else if (ball % 6 != 0)
                over_complete();
        } else {
            //updated to opponent database
            Cursor curr = db.rawQuery("select * from match1 where playerid=" + cur_bowler_id, null);
            // The current bowler's runs conceded are read, increased and written back in match1.
            // This relies on a row for cur_bowler_id, because getInt after a failed moveToFirst
            // throws.
            curr.moveToFirst();
            int runsgiven = curr.getInt(curr.getColumnIndex("runsgiven"));
            ContentValues cv = new ContentValues();
            cv.put("runsgiven", runsgiven + player_hit);
            db.update("match1", cv, "playerid=" + cur_bowler_id, null);
            curr.close();
            //update to users
            Cursor cur = db.rawQuery("select * from match where playerid=" + striker_id, null);
            // The striker's runs in match are updated the same way, so the scorecard totals follow
            // every scoring ball.
            cur.moveToFirst();
            int scr = cur.getInt(cur.getColumnIndex("score"));
            ContentValues cv1 = new ContentValues();
            cv1.put("score", "" + (scr + player_hit));
            db.update("match", cv1, "playerid=" + striker_id, null);
            cur.close();
            // The team total lives in the field, and flip animates the score display to match it.
            score += player_hit;
            flip.setValue(score, true);
            // Only in a chase can a single ball end the match. Once score passes the stored
            // first-innings total, the result dialog opens at once, and end stops over_complete
            // from opening another.
            if (bat == 2) {
                if (sp.getInt(getApplicationContext(), "target") < score) {
                    end = 1;
                    // The full-screen dialog cannot be cancelled, so the user can leave it only
                    // through one of its buttons.
                    final Dialog dialog = new Dialog(GamePlay.this, R.style.AppTheme);
                    dialog.setContentView(R.layout.match_complete_lay);// to set dialog layout
                    dialog.setCancelable(false); // to set dialog cancelable
                    final ImageView your_logo = (ImageView) dialog.findViewById(R.id.your_team_logo);
                    ImageView oppo_logo = (ImageView) dialog.findViewById(R.id.oppo_team_logo);
                    MyTextView result = (MyTextView) dialog.findViewById(R.id.result_txt);
                    MyTextView oppo_score = (MyTextView) dialog.findViewById(R.id.oppo_team_score);
                    MyTextView your_score = (MyTextView) dialog.findViewById(R.id.your_team_score);
                    Button done_but = (Button) dialog.findViewById(R.id.done_but);
                    Button your_score_btn = (Button) dialog.findViewById(R.id.your_score_btn);
                    Button oppo_score_btn = (Button) dialog.findViewById(R.id.oppo_score_btn);
                    final ImageView loading_img = (ImageView) dialog.findViewById(R.id.loading_img);
                    your_score_btn.setText(your_team_name);
                    oppo_score_btn.setText(oppo_team_name);
                    loading_img.setVisibility(View.INVISIBLE);
                    // The user's scorecard is bat 1 with this innings' score; the opponent's is
                    // bat 2 with the stored target as its total.
                    your_score_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(GamePlay.this, ScoreCard.class);
                            i.putExtra("total", score);
                            i.putExtra("bat", 1);
                            startActivity(i);
                        }
                    });
                    oppo_score_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loading_img.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent i = new Intent(GamePlay.this, ScoreCard.class);
                                    i.putExtra("total", sp.getInt(getApplicationContext(), "target"));
                                    i.putExtra("bat", 2);
                                    startActivity(i);
                                    loading_img.setVisibility(View.INVISIBLE);
                                }
                            }, 1000);
                        }
                    });
                    if (sp.getInt(getApplicationContext(), "sound") == 0)
                        clap_sound.start();
                    // Team ids up to 14 store a drawable resource name in logo. Higher ids store a
                    // Base64 image, and an empty value or any decoding exception falls back to
                    // photo_icon.
                    Cursor cursor = db.rawQuery("select * from team where teamname= ?", new String[]{your_team_name});
                    cursor.moveToFirst();
                    if (cursor.getCount() != 0) {
                        int id = cursor.getInt(cursor.getColumnIndex("teamid"));
                        if (id <= 14) {
                            String img = cursor.getString(cursor.getColumnIndex("logo"));
                            int image = getResources().getIdentifier(img, "drawable", getPackageName());
                            your_logo.setBackgroundResource(image);
                        } else {
                            try {
                                if (cursor.getString(cursor.getColumnIndex("logo")).length() != 0) {
                                    byte[] decodedString = Base64.decode(cursor.getString(cursor.getColumnIndex("logo")), Base64.DEFAULT);
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    your_logo.setImageBitmap(decodedByte);
                                } else
                                    your_logo.setImageResource(R.drawable.photo_icon);
                            } catch (Exception e) {
                                your_logo.setImageResource(R.drawable.photo_icon);
                            }
                        }
                    }
                    cursor.close();
                    // The same logo rule is applied to the opposing team.
                    Cursor cursor1 = db.rawQuery("select * from team where teamname= ?", new String[]{oppo_team_name});
                    cursor1.moveToFirst();
                    if (cursor1.getCount() != 0) {
                        int oppo_id = cursor1.getInt(cursor1.getColumnIndex("teamid"));
                        if (oppo_id <= 14) {
                            String img = cursor1.getString(cursor1.getColumnIndex("logo"));
                            int image = getResources().getIdentifier(img, "drawable", getPackageName());
                            oppo_logo.setBackgroundResource(image);
                        } else {
                            try {
                                if (cursor1.getString(cursor1.getColumnIndex("logo")).length() != 0) {
                                    byte[] decodedString = Base64.decode(cursor1.getString(cursor1.getColumnIndex("logo")), Base64.DEFAULT);
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    oppo_logo.setImageBitmap(decodedByte);
                                } else
                                    oppo_logo.setImageResource(R.drawable.photo_icon);
                            } catch (Exception e) {
                                oppo_logo.setImageResource(R.drawable.photo_icon);
                            }
                        }
                    }
                    cursor1.close();
                    // Below the target the opponent wins by target minus score runs, and equal
                    // scores are a draw. Above the target the user wins by 10 minus wickets lost,
                    // so four down gives a win by 6 wickets.
                    if (score < sp.getInt(getApplicationContext(), "target")) {
                        int win_by = sp.getInt(getApplicationContext(), "target") - score;
                        result.setText(oppo_team_name + " WON THE MATCH BY " + win_by + " RUNS");
                        oppo_score.setText(oppo_team_name + " - " + sp.getInt(getApplicationContext(), "target"));
                        your_score.setText(your_team_name + " - " + score);
                    } else if (score == sp.getInt(getApplicationContext(), "target")) {
                        result.setText("MATCH DRAWN");
                        oppo_score.setText(oppo_team_name + " - " + sp.getInt(getApplicationContext(), "target"));
                        your_score.setText(your_team_name + " - " + score);
                    } else {
                        result.setText(your_team_name + " WON THE MATCH BY " + (10 - wicket) + " WICKETS");
                        oppo_score.setText(oppo_team_name + " - " + sp.getInt(getApplicationContext(), "target"));
                        your_score.setText(your_team_name + " - " + score);
                    }
                    if (sp.getInt(getApplicationContext(), "sound") == 0)
                        clap_sound.start();
                    dialog.show();  // show the dialog
                    // Done returns to MainActivity with dia set to 1 and FLAG_ACTIVITY_CLEAR_TOP.
                    // When the interstitial is loaded, this happens only after it is closed.
                    done_but.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        clap_sound.stop();
                                        crowd_sound.stop();
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        intent.putExtra("dia", 1);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                clap_sound.stop();
                                crowd_sound.stop();
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.putExtra("dia", 1);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            // After a scoring ball, the idle images come back and the buttons reopen two seconds
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    left_img.setBackgroundResource(R.drawable.gif);
                    right_img.setBackgroundResource(R.drawable.gif_rev);
                    one_btn.setClickable(true);
                    two_btn.setClickable(true);
                    three_btn.setClickable(true);
                    four_btn.setClickable(true);
                    five_btn.setClickable(true);
                    six_btn.setClickable(true);
                }
            }, 2000);
        }
    }

    /**
     * Chooses a new bowler at random from the last four of the opposing eleven, indexes 7 to 10,
     * and never the index that bowled last. A repeat draw recurses until the index differs. The
     * chosen player is flagged isbowl in match1 and named on screen.
     */
    public void bowling_change() {
        int i = new Random().nextInt(4) + 7;
        if (cur_bowler_pos != i) {
            Cursor cursor = db.rawQuery("select * from squad where id=" + oppoplayerid.get(i), null);
            // If the squad has no row for the drawn id, nothing changes and no new draw is made,
            // so the previous bowler carries on.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                cur_bowler_pos = i;
                cur_bowler_id = oppoplayerid.get(i);
                ContentValues cv = new ContentValues();
                cv.put("isbowl", 1);
                db.update("match1", cv, "playerid=" + oppoplayerid.get(i), null);
                bowler_name.setText(cursor.getString(cursor.getColumnIndex("playername")));
                cursor.close();
                // A sound preference of 0 means sound is on, here and in every other check in this
                // class.
                if (sp.getInt(getApplicationContext(), "sound") == 0)
                    crowd_sound.start();
            }
        } else bowling_change();
    }

    /**
     * Builds a transparent dialog that cannot be cancelled and keeps its text view and button in
     * fields; it does not show the dialog itself.
     */
    public void dia_lay() {
        dialog_lay = new Dialog(GamePlay.this, R.style.Theme_AppCompat_Dialog_Alert);
        dialog_lay.setContentView(R.layout.show_dialog);
        dialog_lay.setCancelable(false);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog_lay.getWindow().setBackgroundDrawable(colorDrawable);
        dialog_txt = (MyTextView) dialog_lay.findViewById(R.id.dia_txt);
        dia_done_but = (Button) dialog_lay.findViewById(R.id.dia_done_btn);
    }

    /**
     * Runs at each over end and when the tenth wicket falls. While balls and wickets remain, it
     * shows a between-overs summary whose button starts the next over. Otherwise it ends the first
     * innings when bat is 1, or shows the match result in a chase when end is still 0.
     */
    public void over_complete() {
        final Dialog over_complete_lay = new Dialog(GamePlay.this, R.style.Theme_AppCompat_Dialog_Alert);
        over_complete_lay.setContentView(R.layout.over_complete_lay);
        over_complete_lay.setCancelable(false);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        over_complete_lay.getWindow().setBackgroundDrawable(colorDrawable);
        MyTextView dialog_title_txt = (MyTextView) over_complete_lay.findViewById(R.id.dialog_title_txt);
        MyTextView over_complete = (MyTextView) over_complete_lay.findViewById(R.id.over_completed);
        MyTextView total_score = (MyTextView) over_complete_lay.findViewById(R.id.total_score);
        MyTextView wickets = (MyTextView) over_complete_lay.findViewById(R.id.wickets);
        MyTextView runrate = (MyTextView) over_complete_lay.findViewById(R.id.runrate);
        MyTextView team_name_txt = (MyTextView) over_complete_lay.findViewById(R.id.team_name_txt);
        MyTextView need_txt = (MyTextView) over_complete_lay.findViewById(R.id.need_txt);
        Button button = (Button) over_complete_lay.findViewById(R.id.done_but);
        // Runs per completed over. over/6 is integer division, and the cast makes the whole
        // expression float division: 33 runs after 18 balls gives 11.0. If all ten wickets fall
        // inside the first over, over/6 is 0 and the result is Infinity or NaN rather than an
        // exception.
        Float runrateval = (float) score / (over / 6);
        over_complete.setText((over / 6) + "");
        total_score.setText(score + "");
        runrate.setText(runrateval + "");
        wickets.setText(wicket_meter.getValue() + "");
        if (bat == 2) {
            // For example, a stored target of 50 with a score of 40 after 24 of 30 balls reads as
            // needing 11 from 6 balls.
            need_txt.setText(your_team_name + " NEED " + ((sp.getInt(getApplicationContext(), "target") - score) + 1) + " RUNS TO WIN FROM " + (totalball - ball) + " BALLS");
            need_txt.setVisibility(View.VISIBLE);
        }
        // The innings goes on while balls and wickets remain. end of 1 means a chase was already
        // won, so the summary stays hidden.
        if (ball < totalball && wicket != 10) {
            if (end == 0)
                over_complete_lay.show();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After every even-numbered over, e.g. the second or fourth, the between-overs
                    // interstitial is offered. The next over starts only once the ad is closed,
                    // and a fresh ad is then loaded for the next time.
                    if ((over / 6) % 2 == 0) {
                        if (interstitialAd1.isLoaded()) {
                            interstitialAd1.show();
                            interstitialAd1.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    interstitialAd1 = new InterstitialAd(GamePlay.this);
                                    interstitialAd1.setAdUnitId("YOUR_OVER_INTERSTITIAL_AD_UNIT_ID");
                                    AdRequest request1 = new AdRequest.Builder().build();
                                    interstitialAd1.loadAd(request1);
                                    over_complete_lay.dismiss();
                                    // Each path into the next over does the same three things:
                                    // dismiss the summary, announce the striker by going from his
                                    // match row to his squad name, and pick a new bowler.
                                    Cursor curr = db.rawQuery("select * from match where playerid=" + striker_id, null);
                                    curr.moveToFirst();
                                    Cursor batsman_cur = db.rawQuery("select * from squad where id=" + curr.getInt(curr.getColumnIndex("playerid")), null);
                                    batsman_cur.moveToFirst();
                                    if (sp.getInt(getApplicationContext(), "sound") == 0)
                                        tts1.speak(batsman_cur.getString(batsman_cur.getColumnIndex("playername")) + " is on Strike", TextToSpeech.QUEUE_FLUSH, null);
                                    curr.close();
                                    batsman_cur.close();
                                    bowling_change();
                                }
                            });
                        } else {
                            over_complete_lay.dismiss();
                            Cursor curr = db.rawQuery("select * from match where playerid=" + striker_id, null);
                            curr.moveToFirst();
                            Cursor batsman_cur = db.rawQuery("select * from squad where id=" + curr.getInt(curr.getColumnIndex("playerid")), null);
                            batsman_cur.moveToFirst();
                            if (sp.getInt(getApplicationContext(), "sound") == 0)
                                tts1.speak(batsman_cur.getString(batsman_cur.getColumnIndex("playername")) + " is on Strike", TextToSpeech.QUEUE_FLUSH, null);
                            curr.close();
                            batsman_cur.close();
                            bowling_change();
                        }
                    } else {
                        over_complete_lay.dismiss();
                        Cursor curr = db.rawQuery("select * from match where playerid=" + striker_id, null);
                        curr.moveToFirst();
                        Cursor batsman_cur = db.rawQuery("select * from squad where id=" + curr.getInt(curr.getColumnIndex("playerid")), null);
                        batsman_cur.moveToFirst();
                        if (sp.getInt(getApplicationContext(), "sound") == 0)
                            tts1.speak(batsman_cur.getString(batsman_cur.getColumnIndex("playername")) + " is on Strike", TextToSpeech.QUEUE_FLUSH, null);
                        curr.close();
                        batsman_cur.close();
                        bowling_change();
                    }
                }
            });
        } else if (bat == 1) {
            // First innings over: the opponent needs one more than this total, so 62 reads as
            // needing 63. The button leads through the interstitial, when loaded, to nxt_Activity.
            dialog_title_txt.setText("END OF AN INNINGS");
            need_txt.setText(oppo_team_name + " NEED " + (score + 1) + " RUNS TO WIN");
            need_txt.setVisibility(View.VISIBLE);
            team_name_txt.setText(your_team_name + "");
            over_complete_lay.show();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                nxt_Activity();
                            }
                        });
                    } else
                        nxt_Activity();
                }
            });
        } else if (end == 0) {
            // The chase has ended without passing the target. end blocks a repeat, and the same
            // result dialog as in score_count is built.
            end = 1;
            final Dialog dialog = new Dialog(GamePlay.this, R.style.AppTheme);
            dialog.setContentView(R.layout.match_complete_lay);// to set dialog layout
            dialog.setCancelable(false); // to set dialog cancelable
            ImageView your_logo = (ImageView) dialog.findViewById(R.id.your_team_logo);
            ImageView oppo_logo = (ImageView) dialog.findViewById(R.id.oppo_team_logo);
            final ImageView loading_img = (ImageView) dialog.findViewById(R.id.loading_img);
            MyTextView result = (MyTextView) dialog.findViewById(R.id.result_txt);
            final Button done_but = (Button) dialog.findViewById(R.id.done_but);
            Button your_score_btn = (Button) dialog.findViewById(R.id.your_score_btn);
            Button oppo_score_btn = (Button) dialog.findViewById(R.id.oppo_score_btn);
            MyTextView oppo_score = (MyTextView) dialog.findViewById(R.id.oppo_team_score);
            MyTextView your_score = (MyTextView) dialog.findViewById(R.id.your_team_score);
            your_score_btn.setText(your_team_name);
            oppo_score_btn.setText(oppo_team_name);
            loading_img.setVisibility(View.INVISIBLE);
            // Both scorecard buttons show the loading image for a second before opening ScoreCard.
            your_score_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading_img.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(GamePlay.this, ScoreCard.class);
                            i.putExtra("total", score);
                            i.putExtra("bat", 1);
                            startActivity(i);
                            loading_img.setVisibility(View.INVISIBLE);
                        }
                    }, 1000);
                }
            });
            oppo_score_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading_img.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(GamePlay.this, ScoreCard.class);
                            i.putExtra("total", sp.getInt(getApplicationContext(), "target"));
                            i.putExtra("bat", 2);
                            startActivity(i);
                            loading_img.setVisibility(View.INVISIBLE);
                        }
                    }, 1000);
                }
            });
            if (sp.getInt(getApplicationContext(), "sound") == 0)
                clap_sound.start();
            // Same logo rule as in score_count: a resource name for team ids up to 14, otherwise a
            // Base64 image with photo_icon as the fallback.
            Cursor cursor = db.rawQuery("select * from team where teamname= ?", new String[]{your_team_name});
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {
                int id = cursor.getInt(cursor.getColumnIndex("teamid"));
                if (id <= 14) {
                    String img = cursor.getString(cursor.getColumnIndex("logo"));
                    int image = getResources().getIdentifier(img, "drawable", getPackageName());
                    your_logo.setBackgroundResource(image);
                } else {
                    try {
                        if (cursor.getString(cursor.getColumnIndex("logo")).length() != 0) {
                            byte[] decodedString = Base64.decode(cursor.getString(cursor.getColumnIndex("logo")), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            your_logo.setImageBitmap(decodedByte);
                        } else
                            your_logo.setImageResource(R.drawable.photo_icon);
                    } catch (Exception e) {
                        your_logo.setImageResource(R.drawable.photo_icon);
                    }
                }
            }
            cursor.close();
            Cursor cursor1 = db.rawQuery("select * from team where teamname= ?", new String[]{oppo_team_name});
            cursor1.moveToFirst();
            if (cursor1.getCount() != 0) {
                int oppo_id = cursor1.getInt(cursor1.getColumnIndex("teamid"));
                if (oppo_id <= 14) {
                    String img = cursor1.getString(cursor1.getColumnIndex("logo"));
                    int image = getResources().getIdentifier(img, "drawable", getPackageName());
                    oppo_logo.setBackgroundResource(image);
                } else {
                    try {
                        if (cursor1.getString(cursor1.getColumnIndex("logo")).length() != 0) {
                            byte[] decodedString = Base64.decode(cursor1.getString(cursor1.getColumnIndex("logo")), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            oppo_logo.setImageBitmap(decodedByte);
                        } else
                            oppo_logo.setImageResource(R.drawable.photo_icon);
                    } catch (Exception e) {
                        oppo_logo.setImageResource(R.drawable.photo_icon);
                    }
                }
            }
            cursor1.close();
            // For example, a stored target of 60 and a score of 52 reads as the opponent winning
            // by 8 runs.
            if (score < sp.getInt(getApplicationContext(), "target")) {
                int win_by = sp.getInt(getApplicationContext(), "target") - score;
                result.setText(oppo_team_name.toUpperCase() + " WON THE MATCH BY " + win_by + " RUNS");
                oppo_score.setText(oppo_team_name + " - " + sp.getInt(getApplicationContext(), "target"));
                your_score.setText(your_team_name + " - " + score);
            } else if (score == sp.getInt(getApplicationContext(), "target")) {
                result.setText("MATCH DRAWN");
                oppo_score.setText(oppo_team_name + " - " + sp.getInt(getApplicationContext(), "target"));
                your_score.setText(your_team_name + " - " + score);
            } else {
                result.setText(your_team_name + " WON THE MATCH BY " + (10 - wicket) + " WICKETS");
                oppo_score.setText(oppo_team_name + " - " + sp.getInt(getApplicationContext(), "target"));
                your_score.setText(your_team_name + " - " + score);
            }
            dialog.show();  // show the dialog
            if (sp.getInt(getApplicationContext(), "sound") == 0)
                clap_sound.start();
            // As in score_count, done goes back to MainActivity, after the interstitial when one
            // is loaded.
            done_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                clap_sound.stop();
                                crowd_sound.stop();
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.putExtra("dia", 1);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                    } else {
                        clap_sound.stop();
                        crowd_sound.stop();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("dia", 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Rolls rnum uniformly to 2, 3 or 4.
     */
    public void last_press() {
        rnum = r.nextInt(3) + 2;
    }

    /**
     * After a first innings, saves this score as target and bat as 1, then opens BowlingActivity;
     * when bat is not 1 it does nothing. Calling finish first keeps this screen out of the back
     * stack.
     */
    public void nxt_Activity() {
        if (bat == 1) {
            sp.putInt(getApplicationContext(), "bat", 1);
            sp.putInt(getApplicationContext(), "target", score);
            Intent intent = new Intent(GamePlay.this, BowlingActivity.class);
            finish();
            startActivity(intent);
        }
    }

    /**
     * Shows the name of the batsman striker_id points to, found through his match row and then his
     * squad row, and refreshes both crease labels.
     */
    public void onstrike() {
        Cursor cur = db.rawQuery("select * from match where playerid=" + striker_id, null);
        cur.moveToFirst();
        Cursor batsman_cur = db.rawQuery("select * from squad where id=" + cur.getInt(cur.getColumnIndex("playerid")), null);
        batsman_cur.moveToFirst();
        batsman_name.setText(batsman_cur.getString(batsman_cur.getColumnIndex("playername")));
        cur.close();
        batsman_cur.close();
        bottom_name();
    }

    /**
     * Back opens a confirmation dialog instead of leaving. Returning true consumes the key, while
     * every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                final Dialog d1 = new Dialog(GamePlay.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
                d1.setContentView(R.layout.delete_list_dialog);
                d1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d1.setCancelable(false);
                MyTextView txt_del = (MyTextView) d1.findViewById(R.id.txt_del);
                Button yes_del = (Button) d1.findViewById(R.id.yes_del);
                Button no_del = (Button) d1.findViewById(R.id.no_del);
                txt_del.setText("DO YOU WANT TO QUIT THE MATCH?");
                d1.show();
                yes_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The crowd sound is stopped explicitly because it may still be playing
                        // when the screen closes.
                        crowd_sound.stop();
                        finish();
                    }
                });
                no_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d1.dismiss();
                    }
                });
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Charges one ball to the striker in match and one to the current bowler in match1, then plays
     * the hit sound. The local variable ball is the striker's own count and hides the field of the
     * same name.
     */
    public void ball_count() {
        Cursor cursor = db.rawQuery("select * from match where playerid=" + striker_id, null);
        cursor.moveToFirst();
        int ball = cursor.getInt(cursor.getColumnIndex("ball"));
        ContentValues cv = new ContentValues();
        cv.put("ball", "" + (ball + 1));
        db.update("match", cv, "playerid=" + striker_id, null);
        cursor.close();
        bowler_ball_count();
        if (sp.getInt(getApplicationContext(), "sound") == 0)
            hit_sound.start();
    }

    /**
     * Records a dismissal: the bowler's wickets go up by one in match1, the striker is flagged
     * isout in match, and the umpire's out signal shows for 2.5 seconds. isout lets the four and
     * six handlers skip their boundary signal.
     */
    public void out() {
        isout = 1;
        if (sp.getInt(getApplicationContext(), "sound") == 0)
            out_sound.start();
        Cursor bowler_cur = db.rawQuery("select * from match1 where playerid=" + cur_bowler_id, null);
        bowler_cur.moveToFirst();
        ContentValues cv = new ContentValues();
        int wicktk = bowler_cur.getInt(bowler_cur.getColumnIndex("wickets"));
        cv.put("wickets", wicktk + 1);
        db.update("match1", cv, "playerid=" + cur_bowler_id, null);
        bowler_cur.close();
        Cursor striker_cur = db.rawQuery("select * from match where playerid=" + striker_id, null);
        striker_cur.moveToFirst();
        ContentValues cv1 = new ContentValues();
        cv1.put("isout", 1);
        db.update("match", cv1, "playerid=" + striker_id, null);
        striker_cur.close();
        dance_img.setBackgroundResource(R.drawable.umpireout);
        dance_img.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dance_img.setVisibility(View.INVISIBLE);
            }
        }, 2500);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Fills the striker and non-striker labels from the two preference slots, each with a name and
     * runs, and puts a star after whichever slot striker_id currently names. Slot order is fixed,
     * so a strike change moves the star rather than the names.
     */
    public void bottom_name() {
        Cursor cur = db.rawQuery("select * from match where playerid=" + sp.getInt(getApplicationContext(), "strikerid"), null);
        cur.moveToFirst();
        Cursor batsman_cur = db.rawQuery("select * from squad where id=" + cur.getInt(cur.getColumnIndex("playerid")), null);
        batsman_cur.moveToFirst();
        Cursor nstrike = db.rawQuery("select * from match where playerid=" + sp.getInt(getApplicationContext(), "nonstrikerid"), null);
        nstrike.moveToFirst();
        Cursor nstriker = db.rawQuery("select * from squad where id=" + nstrike.getInt(nstrike.getColumnIndex("playerid")), null);
        nstriker.moveToFirst();
        if (sp.getInt(getApplicationContext(), "strikerid") == striker_id) {
            striker_txt.setText(batsman_cur.getString(batsman_cur.getColumnIndex("playername")) + " " + cur.getInt(cur.getColumnIndex("score")) + "*");
            // Reading nstrike with cur's column index works because both cursors come from the
            // same match table and share its columns.
            non_striker_txt.setText(nstriker.getString(nstriker.getColumnIndex("playername")) + " " + nstrike.getInt(cur.getColumnIndex("score")));
        } else {
            striker_txt.setText(batsman_cur.getString(batsman_cur.getColumnIndex("playername")) + " " + cur.getInt(cur.getColumnIndex("score")));
            non_striker_txt.setText(nstriker.getString(nstriker.getColumnIndex("playername")) + " " + nstrike.getInt(cur.getColumnIndex("score")) + "*");
        }
        cur.close();
        batsman_cur.close();
        nstrike.close();
        nstriker.close();
    }

    /**
     * Adds one to ballsbowled for the current bowler, and silently skips the update if match1 has
     * no row for him.
     */
    public void bowler_ball_count() {
        Cursor cursor = db.rawQuery("select * from match1 where playerid=" + cur_bowler_id, null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            int ball = cursor.getInt(cursor.getColumnIndex("ballsbowled"));
            ContentValues cv = new ContentValues();
            cv.put("ballsbowled", ball + 1);
            db.update("match1", cv, "playerid=" + cur_bowler_id, null);
        }
        cursor.close();
    }

    /**
     * The name is read now, before the two-second delay, so the announcement names the batsman who
     * has just come in.
     */
    public void speech() {
        Cursor cursor = db.rawQuery("select * from match where playerid=" + striker_id, null);
        cursor.moveToFirst();
        final Cursor batsman_cur = db.rawQuery("select * from squad where id=" + cursor.getInt(cursor.getColumnIndex("playerid")), null);
        batsman_cur.moveToFirst();
        final String batsman = batsman_cur.getString(batsman_cur.getColumnIndex("playername"));
        cursor.close();
        batsman_cur.close();
        if (sp.getInt(getApplicationContext(), "sound") == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tts1.speak("Next Batsman is " + batsman, TextToSpeech.QUEUE_FLUSH, null);
                }
            }, 2000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                sharefun();
                break;
            case android.R.id.home:
                final Dialog d1 = new Dialog(GamePlay.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
                d1.setContentView(R.layout.delete_list_dialog);
                d1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d1.setCancelable(false);
                MyTextView txt_del = (MyTextView) d1.findViewById(R.id.txt_del);
                Button yes_del = (Button) d1.findViewById(R.id.yes_del);
                Button no_del = (Button) d1.findViewById(R.id.no_del);
                txt_del.setText("DO YOU WANT TO QUIT THE MATCH?");
                d1.show();
                yes_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        crowd_sound.stop();
                        finish();
                    }
                });
                no_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d1.dismiss();
                    }
                });
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //ads from main
        MainActivity.load_addFromMain(getApplicationContext(), ads_lay);
        dance_img.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns a new press animation each call. It scales from 90 to 83 percent about the centre
     * over 500 ms, then plays once in reverse, about one second in all.
     */
    public Animation zoomAnim() {
        Animation zoomAnimation;
        {

            zoomAnimation = new ScaleAnimation(0.9f, 0.83f, 0.9f, 0.83f, ScaleAnimation.RELATIVE_TO_SELF,
                    0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            zoomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            zoomAnimation.setDuration(500);
            zoomAnimation.setRepeatCount(1);
            zoomAnimation.setRepeatMode(Animation.REVERSE);

        }
        return zoomAnimation;
    }

    @Override
    protected void onPause() {
        super.onPause();
        crowd_sound.stop();
        clap_sound.stop();
        prepare_sound(crowd_sound);
        prepare_sound(clap_sound);
    }

    //a stopped sound is prepared again, else its next start would not play
    public static void prepare_sound(MediaPlayer sound) {
        // Callers are not told of an IOException from prepare; it is swallowed here.
        try {
            sound.prepare();
        } catch (IOException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hit_sound.release();
        out_sound.release();
        crowd_sound.release();
        clap_sound.release();
        tts1.shutdown();
        db.close();
    }

    /**
     * Shows the loading image, then a second later stops and re-prepares the crowd sound and opens
     * the scorecard of this batting innings with the current score.
     */
    public void sharefun() {
        dance_img.setBackgroundResource(R.drawable.loading);
        dance_img.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(GamePlay.this, ScoreCard.class);
                i.putExtra("total", score);
                i.putExtra("bat", 1);
                crowd_sound.stop();
                prepare_sound(crowd_sound);
                startActivity(i);
            }
        }, 1000);
    }
}
