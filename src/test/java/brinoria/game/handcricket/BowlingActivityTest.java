/*
 * Plays the innings where the phone bats and you bowl. BowlingActivity's Random is replaced by a
 * Script before onCreate, so each ball's batsman number is known in advance. Runs, wickets and the
 * end dialogs are then checked on the screen, in the match table and in the shared prefs the next
 * innings reads.
 */
package brinoria.game.handcricket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BowlingActivityTest extends AppTest {

    /**
     * Asserts that the bowler list offers all 11 names, then taps the row at a 0-based position,
     * so 3 brings on IND PLAYER 4; idle lets the click handler update the screen.
     */
    static void pick_bowler(int position) {
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(11, pick.getListView().getAdapter().getCount());
        shadowOf(pick).clickOnItem(position);
        idle(0);
    }

    /**
     * Reads one column from the first match row for a player id; with no such row the cursor stays
     * before its first row and getInt throws, failing the test.
     */
    static int bowled(BowlingActivity bowling, int id, String column) {
        Cursor cur = bowling.db.rawQuery("select * from match where playerid=" + id, null);
        cur.moveToFirst();
        return cur.getInt(cur.getColumnIndex(column));
    }

    @Test
    public void bowling_first_you_pick_each_overs_bowler() {
        click(toss(1, 1, 2, false, 1), R.id.bowling_btn);
        // You pick the bowlers here, so every script value is a ball: the six 0s make the batsman
        // play 1, then the six 1s make him play 2.
        BowlingActivity bowling = next(BowlingActivity.class, b -> b.r = new Script(0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1));
        pick_bowler(3);
        assertEquals("IND PLAYER 4", bowling.bowler_name.getText().toString());
        // Bowling 2 against 1 six times gives six singles, 6 runs, shared three each by the two
        // openers.
        press(bowling, 2, 2, 2, 2, 2, 2);
        assertEquals("AUS PLAYER 2 3*", bowling.striker_txt.getText().toString());
        Dialog over = dialog();
        assertEquals("OVER COMPLETED", text(over, R.id.dialog_title_txt));
        click(over, R.id.done_but);
        pick_bowler(4);
        assertEquals("IND PLAYER 5", bowling.bowler_name.getText().toString());
        // Bowling 1 against 2 gives 2 a ball, 12 more: 18 in all, so the need reads 19.
        press(bowling, 1, 1, 1, 1, 1, 1);
        Dialog end = dialog();
        assertEquals("END OF AN INNINGS", text(end, R.id.dialog_title_txt));
        assertEquals("INDIA NEED 19 RUNS TO WIN", text(end, R.id.need_txt));
        // Player 4 gave the first over's 6 runs, and player 5 bowled all six balls of the second
        // for 12.
        assertEquals(6, bowled(bowling, 4, "runsgiven"));
        assertEquals(6, bowled(bowling, 5, "ballsbowled"));
        assertEquals(12, bowled(bowling, 5, "runsgiven"));
        click(end, R.id.done_but);
        // The target pref keeps the 18 scored, one less than the need the dialog shows.
        assertEquals(18, MainActivity.sp.getInt(bowling, "target"));
        assertEquals(2, MainActivity.sp.getInt(bowling, "bat"));
        next(GamePlay.class);
    }

    @Test
    public void the_crowd_plays_for_the_next_bowler_after_the_app_comes_back() {
        click(toss(1, 1, 2, true, 1), R.id.bowling_btn);
        // Built by hand rather than through next, so the same controller can pause and resume the
        // screen below.
        ActivityController<BowlingActivity> controller = Robolectric.buildActivity(BowlingActivity.class, shadowOf(main).getNextStartedActivity());
        controller.get().r = new Script(0, 0, 0, 0, 0, 0, 0, 1);
        BowlingActivity bowling = controller.setup().get();
        //a stopped player that is started again fails, as on a device
        shadowOf(bowling.crowd_sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Pausing and resuming takes the crowd sound through a stop and a start, under the
        // device-like state rules set above.
        controller.pause().resume();
        press(bowling, 2, 2, 2, 2, 2, 2);
        click(dialog(), R.id.done_but);
        // Closing the over dialog brings on the next bowler, and the crowd must be playing for
        // him.
        assertEquals("IND PLAYER 9", bowling.bowler_name.getText().toString());
        assertTrue(bowling.crowd_sound.isPlaying());
    }

    //the phone chasing your score: the first script value picks the bowler, the rest are the batsman's numbers less one
    BowlingActivity chase(int target, String overs, int... script) {
        // The screen is built with no intent, so target and overs reach it only through these
        // prefs on main.
        MainActivity.sp.putInt(main, "target", target);
        MainActivity.sp.putString(main, "overs", overs);
        ActivityController<BowlingActivity> controller = Robolectric.buildActivity(BowlingActivity.class);
        // The script goes in before setup, so onCreate's first draw already comes from it.
        controller.get().r = new Script(script);
        return controller.setup().get();
    }

    @Test
    public void the_chase_ends_in_a_draw_a_win_by_runs_or_all_out() {
        // The toss and the batting choice store the XIs and prefs that the three chases below
        // reuse; each chase builds its own BowlingActivity.
        click(toss(1, 1, 1, true, 1), R.id.batting_btn);
        next(GamePlay.class);

        // The batsman plays 5 against 1 for 5 runs, then 1 against 1 five times: 5 equals the
        // target of 5, so the match is drawn.
        press(chase(5, "1", 0, 4, 0, 0, 0, 0, 0), 1, 1, 1, 1, 1, 1);
        assertEquals("MATCH DRAWN", text(dialog(), R.id.result_txt));

        // 2 runs off the first ball, then five wickets: 20 - 2 gives the 18-run win.
        press(chase(20, "1", 0, 1, 0, 0, 0, 0, 0), 1, 1, 1, 1, 1, 1);
        assertEquals("INDIA WON THE MATCH BY 18 RUNS", text(dialog(), R.id.result_txt));

        // Six wickets fall in the first over and four more in the second, so no run is scored and
        // the win is by the full 20.
        BowlingActivity all_out = chase(20, "2", 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0);
        press(all_out, 1, 1, 1, 1, 1, 1);
        click(dialog(), R.id.done_but);
        press(all_out, 1, 1, 1, 1);
        assertEquals(10, all_out.wicket_meter.getValue());
        assertEquals("INDIA WON THE MATCH BY 20 RUNS", text(dialog(), R.id.result_txt));
        // Ten balls bowled: being all out stops the innings short of the 12 that two overs allow.
        assertTrue(all_out.ball < 12);
    }
}
