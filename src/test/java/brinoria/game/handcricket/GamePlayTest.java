package brinoria.game.handcricket;

import android.app.Dialog;
import android.database.Cursor;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GamePlayTest extends AppTest {

    //presses your numbers against the phone's: each phone number is 1..6, the script feeds GamePlay's Random
    static int[] phone(int... numbers) {
        int[] script = new int[numbers.length * 2];
        for (int i = 0; i < numbers.length; i++) {
            script[2 * i] = 0;
            script[2 * i + 1] = numbers[i] - 1;
        }
        return script;
    }

    GamePlay bat(GamePlay game, int[] yours, int[] phones) {
        game.rnum = 99;
        game.r = new Script(phone(phones));
        int[] ids = {R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5, R.id.ball6};
        for (int n : yours) {
            click(game, ids[n - 1]);
            idle(2000);
        }
        return game;
    }

    @Test
    public void batting_first_innings_then_bowling_opens_with_the_target() {
        TossChoose choose = toss(1, 1, 1, true, 1);
        click(choose, R.id.batting_btn);
        GamePlay game = next(GamePlay.class);
        assertEquals("IND PLAYER 1", game.batsman_name.getText().toString());
        bat(game, new int[]{1, 2, 3, 6, 5, 4}, new int[]{2, 3, 3, 1, 6, 1});
        assertEquals(18, game.flip.getValue());
        assertEquals(1, game.wicket_meter.getValue());
        Dialog end = dialog();
        assertEquals("END OF AN INNINGS", text(end, R.id.dialog_title_txt));
        assertEquals("AUSTRALIA NEED 19 RUNS TO WIN", text(end, R.id.need_txt));
        Cursor p2 = game.db.rawQuery("select * from match where playerid=2", null);
        p2.moveToFirst();
        assertEquals(2, p2.getInt(p2.getColumnIndex("score")));
        assertEquals(1, p2.getInt(p2.getColumnIndex("isout")));
        click(end, R.id.done_but);
        assertEquals(18, MainActivity.sp.getInt(game, "target"));
        next(BowlingActivity.class);
    }
}
