/*
 * Checks the menu: the teams it seeds into the database, the screens its buttons open, and the
 * sound switch, whose pref GamePlay reads again after it changes mid-innings.
 */
package brinoria.game.handcricket;

import android.database.Cursor;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /**
     * Counts the rows a query returns on main's database.
     */
    int count(String sql) {
        Cursor cursor = main.db.rawQuery(sql, null);
        return cursor.getCount();
    }

    @Test
    public void menu_opens_each_screen_and_the_teams_are_seeded_once() {
        // 14 teams of 11 players, each with one captain, plus team 0, the placeholder the spinners
        // start with.
        assertEquals(15, count("select * from team"));
        assertEquals(1, count("select * from team where teamid=0 and teamname='SELECT TEAM'"));
        assertEquals(14 * 11, count("select * from squad where teamid between 1 and 14"));
        assertEquals(14, count("select * from squad where iscaptain=1"));
        click(main, R.id.play_btn);
        next(TeamSelection.class);
        click(main, R.id.teams_btn);
        next(ViewAddTeam.class);
        click(main, R.id.players_btn);
        next(AddPlayer.class);
        click(main, R.id.notify_btn);
        next(Notifications.class);

        // A second start of the menu must not seed again, so the counts stay as they were.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(15, count("select * from team"));
        assertEquals(14 * 11, count("select * from squad"));
    }

    @Test
    public void sound_control_switches_the_game_sounds() {
        Button sound = (Button) main.findViewById(R.id.sound_btn);
        assertEquals("SOUND : ON", sound.getText().toString());
        click(main, R.id.sound_btn);
        assertEquals("SOUND : OFF", sound.getText().toString());
        assertEquals(1, MainActivity.sp.getInt(main, "sound"));

        click(toss(1, 1, 1, true, 1), R.id.batting_btn);
        GamePlay game = next(GamePlay.class);
        // Two phone balls, one for each click on ball1 below.
        GamePlayTest.phone(game, 2, 2);
        // Clicked rather than pressed, so hit_sound is checked right after the ball, before any
        // idling.
        click(game, R.id.ball1);
        assertFalse(game.hit_sound.isPlaying());
        idle(2000);

        // Sound is switched back on while the innings is open, and the next ball must play the hit
        // sound.
        click(main, R.id.sound_btn);
        assertEquals("SOUND : ON", sound.getText().toString());
        assertEquals(0, MainActivity.sp.getInt(main, "sound"));
        click(game, R.id.ball1);
        assertTrue(game.hit_sound.isPlaying());
    }
}
