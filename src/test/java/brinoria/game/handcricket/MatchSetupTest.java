/*
 * Walks the menu, team choice, toss and custom XI screens as a user would, and checks what they
 * store for the innings. That covers the autobowl and overs prefs, the side that bats, and both
 * XIs as comma-separated player ids. Each test ends once the toss has opened GamePlay or
 * BowlingActivity. Extra teams are seeded to check which teams each spinner offers.
 */
package brinoria.game.handcricket;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MatchSetupTest extends AppTest {

    //the ids GamePlay and BowlingActivity read from a pref
    String ids(String key) {
        // Splits the pref on commas and prints the ids as a list, so "1,2,3" reads "[1, 2, 3]".
        return Collections.list(new StringTokenizer(MainActivity.sp.getString(main, key), ",")).toString();
    }

    //the screen the toss opened, and the side it bats for: no innings is played
    void opened(Class<?> cls, int bat) {
        // Takes the started screen off the queue, so each call checks a fresh start.
        assertEquals(cls.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // As these tests assert, bat is 1 when GamePlay opens and 2 when BowlingActivity does.
        assertEquals(bat, MainActivity.sp.getInt(main, "bat"));
    }

    static List<String> items(Spinner spin) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spin.getCount(); i++)
            items.add((String) spin.getItemAtPosition(i));
        return items;
    }

    //done is refused with the message and opens nothing
    void done_refused(Activity screen, String message) {
        click(screen, R.id.done_but);
        assertEquals(message, toast());
        // peek leaves the queue as it is, so nothing started means nothing to take.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /**
     * The default XIs: INDIA's players 1 to 11 and AUSTRALIA's 12 to 22, in squad order.
     */
    static final String IND = "[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11]", AUS = "[12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22]";

    @Test
    public void each_missing_choice_is_refused_then_default_xi_wins_the_toss_and_bats() {
        click(main, R.id.play_btn);
        TeamSelection s = next(TeamSelection.class);
        // Refusals come one at a time in this order: your team, then the opponent, then the overs.
        done_refused(s, "Please select your team");
        select(s.your_team_spin, 1);
        done_refused(s, "Please select your opponent team");
        select(s.oppo_team_spin, 1);
        done_refused(s, "Please select the overs");
        // Spinner position 2 is stored as the text "2", as asserted below.
        select(s.over_spin, 2);
        click(s, R.id.no_rbtn);
        click(s, R.id.done_but);
        assertEquals(0, MainActivity.sp.getInt(main, "autobowl"));
        assertEquals("2", MainActivity.sp.getString(main, "overs"));
        Toss t = next(Toss.class);
        assertEquals("IND", t.your_team_name_txt.getText().toString());
        assertEquals("AUS", t.oppo_team_name_txt.getText().toString());
        click(t, R.id.toss_btn);
        // Script(1) gives the toss to you, shown as INDIA.
        TossChoose c = next(TossChoose.class, x -> x.r = new Script(1));
        // At 3.5 seconds batting_but is still gone; by 4 seconds bowling_but shows.
        idle(3500);
        assertEquals(View.GONE, c.batting_but.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, c.bowling_but.getVisibility());
        assertEquals("INDIA\tWON THE TOSS", c.toss_result_txt.getText().toString());
        // Winning and batting opens GamePlay with bat 1 and the default XIs stored for both sides.
        click(c, R.id.batting_btn);
        opened(GamePlay.class, 1);
        assertEquals(IND, ids("selectid"));
        assertEquals(AUS, ids("opposelectid"));
    }

    @Test
    public void custom_xi_refuses_a_wrong_count_then_stores_the_eleven_in_list_order() {
        //a 12th INDIA player (id 155), so the XI is a real choice
        main.db.execSQL("insert into squad(teamid,playerid,playername,role) values(1,12,'IND PLAYER 12','BOWLER')");
        click(main, R.id.play_btn);
        TeamSelection s = next(TeamSelection.class);
        select(s.your_team_spin, 1);
        select(s.oppo_team_spin, 1);
        select(s.over_spin, 1);
        click(s, R.id.done_but);
        // With neither radio button clicked, autobowl is stored as 1.
        assertEquals(1, MainActivity.sp.getInt(main, "autobowl"));
        click(next(Toss.class), R.id.custom_rbtn);
        ListFragment list = next(ListFragment.class);
        ListView squad = list.squad_list;
        for (int i = 11; i >= 2; i--) //ten players, tapped bottom up
            shadowOf(squad).performItemClick(i);
        // Ten taps are not enough, so done is refused.
        done_refused(list, "Please select 11 players");
        // The refusal stores no XI.
        assertEquals("", MainActivity.sp.getString(main, "selectid"));
        shadowOf(squad).performItemClick(1);
        click(list, R.id.done_but);
        // Script(0, 1): the opponent wins and chooses to bat, so you bowl first.
        TossChoose c = next(TossChoose.class, x -> x.r = new Script(0, 1));
        idle(5000);
        assertEquals("AUSTRALIA \tWON THE TOSS AND CHOOSE TO BAT FIRST", c.toss_result_txt.getText().toString());
        click(c, R.id.done_but);
        opened(BowlingActivity.class, 2);
        // The ids are stored in list order, not tap order: the taps went bottom up, and the added
        // player comes last.
        assertEquals("[2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 155]", ids("selectid"));
        assertEquals(AUS, ids("opposelectid"));
    }

    @Test
    public void winning_and_bowling_or_the_opponent_fielding_open_their_screens() {
        // You win with 1 and bowl, so BowlingActivity opens with bat 2.
        click(toss(1, 1, 1, true, 1), R.id.bowling_btn);
        opened(BowlingActivity.class, 2);
        // A second match from the same menu: the script 0, 0 gives the opponent the toss and the
        // choice to field, so you bat.
        TossChoose c = toss(1, 1, 1, true, 0, 0);
        assertEquals("AUSTRALIA \tWON THE TOSS AND CHOOSE TO FIELD FIRST", c.toss_result_txt.getText().toString());
        click(c, R.id.done_but);
        opened(GamePlay.class, 1);
    }

    @Test
    public void only_full_captained_teams_are_yours_and_the_opponents_exclude_yours_and_short_squads() {
        //TEN: 10 players with a captain; NO CAPTAIN: 11 players, none captain
        main.db.execSQL("insert into team(teamid,teamname) values(15,'TEN'),(16,'NO CAPTAIN')");
        // Eleven NO CAPTAIN rows, and ten TEN rows of which only the first is captain.
        for (int p = 0; p < 11; p++) {
            main.db.execSQL("insert into squad(teamid,playername) values(16,'N')");
            if (p < 10)
                main.db.execSQL("insert into squad(teamid,playername,iscaptain) values(15,'T'," + (p == 0 ? 1 : 0) + ")");
        }
        click(main, R.id.play_btn);
        TeamSelection s = next(TeamSelection.class);
        List<String> yours = items(s.your_team_spin);
        // The placeholder and the 14 seeded teams: neither new team is offered as yours.
        assertEquals(15, yours.size());
        assertFalse(yours.contains("TEN") || yours.contains("NO CAPTAIN"));
        select(s.your_team_spin, 1);
        List<String> oppos = items(s.oppo_team_spin);
        // With INDIA as yours, the opponents still start with the placeholder, drop INDIA and TEN,
        // and keep NO CAPTAIN: here eleven players are needed but no captain.
        assertEquals("SELECT TEAM", oppos.get(0));
        assertTrue(oppos.contains("AUSTRALIA") && oppos.contains("NO CAPTAIN"));
        assertFalse(oppos.contains("INDIA") || oppos.contains("TEN"));
    }
}
