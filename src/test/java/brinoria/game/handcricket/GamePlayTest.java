/*
 * Plays the innings where you bat against the phone's bowling, then follows the match through the
 * other innings, the result dialog, the score cards and back to the menu. GamePlay's Random is
 * swapped after onCreate through phone, while BowlingActivity's is set before onCreate. Each press
 * then makes one ball, whose runs, wickets and batsman changes are checked on screen and in the
 * match table. The last test covers the share menu item and the quit dialog on back.
 */
package brinoria.game.handcricket;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GamePlayTest extends AppTest {

    //the phone's bowling: each number 1..6 as GamePlay's Random gives it (n = 1, then the number)
    static void phone(GamePlay game, int... numbers) {
        // For phone(game, 2, 3) the script is {0, 1, 0, 2}: the even slots keep Java's default 0.
        int[] script = new int[numbers.length * 2];
        for (int i = 0; i < numbers.length; i++)
            script[2 * i + 1] = numbers[i] - 1;
        game.rnum = 99;
        game.r = new Script(script);
    }

    @Test
    public void batting_first_then_the_phone_chases_the_target() {
        click(toss(1, 1, 1, true, 1), R.id.batting_btn);
        GamePlay game = next(GamePlay.class);
        assertEquals("IND PLAYER 1", game.batsman_name.getText().toString());
        // Six balls bowled 2, 3, 3, 1, 6, 1 against the presses that follow.
        phone(game, 2, 3, 3, 1, 6, 1);
        // 1 against 2 scores a single and brings IND PLAYER 2 on strike; 2 against 3 then gives
        // him 2.
        press(game, 1, 2);
        assertEquals("IND PLAYER 2", game.batsman_name.getText().toString());
        // 3 against 3 is out, so player 2 leaves on 2, as the match table confirms below.
        press(game, 3);
        assertEquals("LAST WICKET : IND PLAYER 2", game.last_wicket_txt.getText().toString());
        assertEquals("IND PLAYER 3", game.batsman_name.getText().toString());
        // 6, 5 and 4 against 1, 6 and 1 add 15: 1 + 2 + 15 = 18 for one wicket, and the single
        // over is done.
        press(game, 6, 5, 4);
        assertEquals(18, game.flip.getValue());
        assertEquals(1, game.wicket_meter.getValue());
        Dialog end = dialog();
        assertEquals("END OF AN INNINGS", text(end, R.id.dialog_title_txt));
        assertEquals("AUSTRALIA NEED 19 RUNS TO WIN", text(end, R.id.need_txt));
        Cursor p2 = game.db.rawQuery("select * from match where playerid=2", null);
        p2.moveToFirst();
        assertEquals(2, p2.getInt(p2.getColumnIndex("score")));
        assertEquals(1, p2.getInt(p2.getColumnIndex("isout")));
        // Closing the dialog stores 18 as the target and starts BowlingActivity for the chase.
        click(end, R.id.done_but);
        assertEquals(18, MainActivity.sp.getInt(game, "target"));

        // A bowler pick of 0, then the batsman plays 6 four times.
        BowlingActivity bowling = next(BowlingActivity.class, b -> b.r = new Script(0, 5, 5, 5, 5));
        assertEquals("TARGET : 19", bowling.target_txt.getText().toString());
        // Four balls of 6 against 1 make 24, past the 19 needed without losing a wicket.
        press(bowling, 1, 1, 1, 1);
        Dialog result = dialog();
        assertEquals("AUSTRALIA WON THE MATCH BY 10 WICKETS", text(result, R.id.result_txt));
        assertEquals("INDIA - 18", text(result, R.id.your_team_score));
        assertEquals("AUSTRALIA - 24", text(result, R.id.oppo_team_score));
        // Each score button starts a ScoreCard; next takes that start off the queue before the
        // second button is clicked.
        click(result, R.id.your_score_btn);
        assertEquals("INDIA - 18", next(ScoreCard.class).team_score_txt.getText().toString());
        click(result, R.id.oppo_score_btn);
        assertEquals("AUSTRALIA - 24", next(ScoreCard.class).team_score_txt.getText().toString());
        click(result, R.id.done_but);
        next(MainActivity.class);
    }

    @Test
    public void chasing_past_the_target_wins_and_shows_both_score_cards() {
        click(toss(1, 1, 1, true, 1), R.id.bowling_btn);
        // A bowler pick, then batsman numbers 2, 3, 1, 4, 6, 1.
        BowlingActivity bowling = next(BowlingActivity.class, b -> b.r = new Script(0, 1, 2, 0, 3, 5, 0));
        // Against 1, 3, 2, 4, 5, 6 the balls go 2, out, 1, out, 6, 1: 10 runs for two wickets, so
        // the target reads 11.
        press(bowling, 1, 3, 2, 4, 5, 6);
        click(dialog(), R.id.done_but);
        GamePlay game = next(GamePlay.class);
        assertEquals("TARGET : 11", game.target_txt.getText().toString());
        phone(game, 1, 2);
        // 6 against 1 and then against 2 scores 12 off two balls without losing a wicket.
        press(game, 6, 6);
        Dialog result = dialog();
        assertEquals("INDIA WON THE MATCH BY 10 WICKETS", text(result, R.id.result_txt));
        assertEquals("INDIA - 12", text(result, R.id.your_team_score));
        assertEquals("AUSTRALIA - 10", text(result, R.id.oppo_team_score));

        click(result, R.id.your_score_btn);
        idle(1000);
        ScoreCard yours = next(ScoreCard.class);
        assertEquals("INDIA - 12", yours.team_score_txt.getText().toString());
        // All eleven batsmen are listed, with the opener on 12 from 2 balls.
        assertEquals(11, yours.batting_list.getAdapter().getCount());
        assertEquals("IND PLAYER 1   12 (2)   NOT OUT", yours.batting_list.getAdapter().getItem(0));
        assertEquals(1, yours.bowling_list.getAdapter().getCount());
        // Economy is runs per over: 12 runs from 2 balls, a third of an over, gives 36.00.
        assertTrue(((String) yours.bowling_list.getAdapter().getItem(0)).endsWith("0.2 OVERS   12 RUNS   0 WICKETS   ECONOMY 36.00"));

        click(result, R.id.oppo_score_btn);
        idle(1000);
        ScoreCard theirs = next(ScoreCard.class);
        ListView batting = theirs.batting_list;
        assertEquals("AUSTRALIA - 10", theirs.team_score_txt.getText().toString());
        assertEquals(11, batting.getAdapter().getCount());
        assertEquals("AUS PLAYER 1   2 (2)   OUT", batting.getAdapter().getItem(0));
        assertEquals("AUS PLAYER 4   7 (2)   NOT OUT", batting.getAdapter().getItem(3));
        // The phone's bowler gave 10 in a full over and took both wickets, so his economy is
        // 10.00.
        assertEquals("IND PLAYER 8   1.0 OVERS   10 RUNS   2 WICKETS   ECONOMY 10.00", theirs.bowling_list.getAdapter().getItem(0));

        click(result, R.id.done_but);
        // Done goes back to the menu with dia set to 1 and the activities above it cleared.
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(1, menu.getIntExtra("dia", 0));
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void share_opens_the_score_card_and_back_asks_before_quitting() {
        click(toss(1, 1, 1, true, 1), R.id.batting_btn);
        GamePlay game = next(GamePlay.class);
        // Share opens the score card while the innings still stands at 0.
        shadowOf(game).clickMenuItem(R.id.share);
        idle(1000);
        assertEquals("INDIA - 0", next(ScoreCard.class).team_score_txt.getText().toString());
        back(game);
        assertEquals("DO YOU WANT TO QUIT THE MATCH?", text(dialog(), R.id.txt_del));
        // No keeps the innings open; yes, after a second back, finishes it.
        click(dialog(), R.id.no_del);
        assertFalse(game.isFinishing());
        back(game);
        click(dialog(), R.id.yes_del);
        assertTrue(game.isFinishing());
    }
}
