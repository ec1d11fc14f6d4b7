/*
 * Shows a coin-toss screen for the two teams saved in shared preferences, draws a random toss
 * winner, and then sends the player to the batting or bowling screen. onCreate first loads both
 * team logos from the team table and closes the database. It then schedules one delayed UI update
 * that reveals either the player's bat/bowl choice or the opponent's decision. The button
 * listeners record the outcome under the "bat" preference as 1 (player bats, GamePlay) or 2
 * (player bowls, BowlingActivity), finish this screen and open the next one.
 */
package brinoria.game.handcricket;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public class TossChoose extends AppCompatActivity {
    /**
     * Both random draws use nextInt(max - min) + min, which with 1 and 3 yields only 1 or 2.
     */
    int max = 3;
    int min = 1;
    int toss_num = 0;
    Random r = new Random();
    GifImageView coin_img;
    Button batting_but, bowling_but, done_but;
    SQLiteDatabase db;
    MyTextView toss_result_txt, vs_txt;
    String your_team_name, oppo_team_name;
    CircleImageView your_team_img, oppo_team_img;
    SharedPreference sp = new SharedPreference();
    /**
     * Stays 0 unless the opponent wins the toss; then 1 means the opponent bats first and 2 means
     * it fields first, and the done button reads it.
     */
    int toss_choose = 0;
    LinearLayout ads_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toss_choose);
        db = openOrCreateDatabase("handcricket.db", MODE_PRIVATE, null);
        your_team_name = sp.getString(getApplicationContext(), "your_team_name");
        oppo_team_name = sp.getString(getApplicationContext(), "oppo_team_name");
        coin_img = (GifImageView) findViewById(R.id.coin_img);
        batting_but = (Button) findViewById(R.id.batting_btn);
        bowling_but = (Button) findViewById(R.id.bowling_btn);
        done_but = (Button) findViewById(R.id.done_but);
        your_team_img = (CircleImageView) findViewById(R.id.your_team_img);
        oppo_team_img = (CircleImageView) findViewById(R.id.oppo_team_img);
        ads_lay = (LinearLayout) findViewById(R.id.ads_lay);
        vs_txt = (MyTextView) findViewById(R.id.vs_txt);

        // First pass: use a drawable named after the lowercased team name as the background.
        // getIdentifier returns 0 when no such drawable exists, and the database lookup below can
        // replace this.
        your_team_img.setBackgroundResource(getResources().getIdentifier(your_team_name.toLowerCase(), "drawable", getPackageName()));
        oppo_team_img.setBackgroundResource(getResources().getIdentifier(oppo_team_name.toLowerCase(), "drawable", getPackageName()));
        toss_result_txt = (MyTextView) findViewById(R.id.toss_result_txt);
        // The delayed runnables read these local copies, which shadow the fields of the same name.
        final String your_team_name = sp.getString(getApplicationContext(), "your_team_name");
        final String oppo_team_name = sp.getString(getApplicationContext(), "oppo_team_name");

        Cursor cursor;
        // If no row matches, the count check skips everything and the first-pass background stays.
        // moveToFirst runs before that check so the column reads have a current row.
        cursor = db.rawQuery("select * from team where teamname= ?", new String[]{your_team_name});
        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            // Ids up to 14 store a drawable name in logo and set the background. Higher ids store
            // a Base64 image shown as the foreground bitmap, and an empty or undecodable value
            // falls back to photo_icon.
            if (cursor.getInt(cursor.getColumnIndex("teamid")) <= 14) {
                int id = getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("logo")), "drawable", getPackageName());
                your_team_img.setBackgroundResource(id);
            } else {
                try {
                    if (cursor.getString(cursor.getColumnIndex("logo")).length() != 0) {
                        byte[] logoBytes = Base64.decode(cursor.getString(cursor.getColumnIndex("logo")), Base64.DEFAULT);
                        Bitmap logo = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                        your_team_img.setImageBitmap(logo);
                    } else {
                        your_team_img.setImageResource(R.drawable.photo_icon);
                    }
                } catch (Exception e) {
                    your_team_img.setImageResource(R.drawable.photo_icon);
                }
            }
        }
        cursor.close();
        // Same lookup and fallbacks as above, applied to the opponent's image.
        cursor = db.rawQuery("select * from team where teamname= ?", new String[]{oppo_team_name});
        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            if (cursor.getInt(cursor.getColumnIndex("teamid")) <= 14) {
                int id = getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("logo")), "drawable", getPackageName());
                oppo_team_img.setBackgroundResource(id);
            } else {
                try {
                    if (cursor.getString(cursor.getColumnIndex("logo")).length() != 0) {
                        byte[] logoBytes = Base64.decode(cursor.getString(cursor.getColumnIndex("logo")), Base64.DEFAULT);
                        Bitmap logo = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                        oppo_team_img.setImageBitmap(logo);
                    } else {
                        oppo_team_img.setImageResource(R.drawable.photo_icon);
                    }
                } catch (Exception e) {
                    oppo_team_img.setImageResource(R.drawable.photo_icon);
                }
            }
        }
        cursor.close();
        // The database is used only for these two lookups, so it is closed before the toss begins.
        db.close();

        // Example: nextInt(2) returns 0 or 1, so toss_num is 1 or 2, and only 2 means the player's
        // team won.
        toss_num = r.nextInt(max - min) + min;
        if (toss_num == 2) {
            // A Handler created here posts to the main thread, so the runnable can update views.
            // After 4 seconds it hides the coin and shows the bat and bowl buttons.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    batting_but.setVisibility(View.VISIBLE);
                    bowling_but.setVisibility(View.VISIBLE);
                    toss_result_txt.setText(your_team_name.toUpperCase() + "\tWON THE TOSS");
                    vs_txt.setVisibility(View.VISIBLE);
                    coin_img.setVisibility(View.INVISIBLE);
                }
            }, 4000);

        } else {
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    done_but.setVisibility(View.VISIBLE);
                    // A second draw gives the opponent's choice: 2 means bat first and sets
                    // toss_choose to 1, and 1 means field first and sets it to 2.
                    int opp_num = r.nextInt(max - min) + min;
                    if (opp_num == 2) {
                        toss_result_txt.setText(oppo_team_name.toUpperCase() +
                                " \tWON THE TOSS AND CHOOSE TO BAT FIRST");
                        toss_choose = 1;
                    } else {
                        toss_result_txt.setText(oppo_team_name.toUpperCase() +
                                " \tWON THE TOSS AND CHOOSE TO FIELD FIRST");
                        toss_choose = 2;
                    }
                    vs_txt.setVisibility(View.VISIBLE);
                    coin_img.setVisibility(View.INVISIBLE);
                }
            }, 5000);


        }


        batting_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(TossChoose.this, GamePlay.class);
                // The screen is finished before the next one starts, so Back from the game does
                // not return to the toss.
                sp.putInt(getApplicationContext(), "bat", 1);
                finish();
                startActivity(i);
            }
        });
        bowling_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(TossChoose.this, BowlingActivity.class);
                sp.putInt(getApplicationContext(), "bat", 2);
                finish();
                startActivity(i);
            }
        });

        done_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the opponent bats (1), the player bowls, so "bat" is 2 and BowlingActivity
                // opens. Otherwise the player bats first.
                if (toss_choose == 1) {
                    Intent i = new Intent(TossChoose.this, BowlingActivity.class);
                    sp.putInt(getApplicationContext(), "bat", 2);
                    finish();
                    startActivity(i);
                } else {
                    Intent i = new Intent(TossChoose.this, GamePlay.class);
                    sp.putInt(getApplicationContext(), "bat", 1);
                    finish();
                    startActivity(i);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad container is refilled on every resume, not only on creation.
        MainActivity.load_addFromMain(getApplicationContext(), ads_lay);
    }


}
