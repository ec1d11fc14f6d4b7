/*
 * Tests adding, editing and deleting players on the AddPlayer screen, starting each time from the
 * main screen. players() opens the screen for a team's spinner position, fill() and add() enter a
 * player through the player dialog, and names() and row() read back what the list adapter renders.
 * team() writes a team and its squad straight into the database so a test can begin with a nearly
 * full squad. The first test follows a new team from creation until it shows up in TeamSelection;
 * the second checks when the add button is shown once the squad reaches 20 players.
 */
package brinoria.game.handcricket;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import static android.database.DatabaseUtils.stringForQuery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayersTest extends AppTest {

    AddPlayer players(int team) {
        click(main, R.id.players_btn);
        AddPlayer screen = next(AddPlayer.class);
        select(screen.spinner, team);
        return screen;
    }

    //a team (spinner position 15 on) of bowlers P1..Pn, P1 the captain if asked
    void team(String name, int players, boolean captain) {
        // The team gets empty short name and logo; each squad row finds its team through
        // max(teamid), so the rows attach to the team just inserted.
        main.db.execSQL("insert into team(teamname,teamshortname,logo) values(?,'','')", new Object[]{name});
        // The loop runs 1..players inclusive, so team("FULL", 19, true) makes P1..P19 with only P1
        // marked captain.
        for (int p = 1; p <= players; p++)
            main.db.execSQL("insert into squad(teamid,playername,role,iscaptain) values((select max(teamid) from team),?,'BOWLER',?)",
                    new Object[]{"P" + p, captain && p == 1 ? 1 : 0});
    }

    //role: 0 SELECT ROLE, 1 BATSMAN, 2 BOWLER, 3 ALL ROUNDER, 4 WICKET KEEPER
    static void fill(Dialog dialog, String name, int role, boolean captain) {
        ((EditText) dialog.findViewById(R.id.player_name)).setText(name);
        select(dialog.findViewById(R.id.role_spin), role);
        ((CheckBox) dialog.findViewById(R.id.captain_chck)).setChecked(captain);
        // Pressing done validates before it saves; a rejected entry leaves the dialog open, so the
        // tests refill the same dialog.
        click(dialog, R.id.done_but);
    }

    static void add(AddPlayer screen, String name, int role, boolean captain) {
        click(screen, R.id.fab_add_player);
        fill(dialog(), name, role, captain);
    }

    static View row(AddPlayer screen, int position, int id) {
        // With no convertView the adapter builds a fresh row, so any position can be read,
        // including rows scrolled off screen.
        return screen.listView.getAdapter().getView(position, null, screen.listView).findViewById(id);
    }

    static String names(AddPlayer screen) {
        String names = "";
        for (int p = 0; p < screen.listView.getAdapter().getCount(); p++)
            names += " " + ((TextView) row(screen, p, R.id.player_name)).getText();
        // Each name is prefixed with a space and the result trimmed; an empty list yields "".
        return names.trim();
    }

    String role(String player) {
        // stringForQuery returns the first column of the first row and throws SQLiteDoneException
        // when no player matches.
        return stringForQuery(main.db, "select role from squad where playername=?", new String[]{player});
    }

    //TeamSelection's your_team_spin list as ",A,B,"
    String playable() {
        click(main, R.id.play_btn);
        Spinner teams = next(TeamSelection.class).your_team_spin;
        String names = ",";
        for (int i = 0; i < teams.getCount(); i++)
            names += teams.getItemAtPosition(i) + ",";
        // Commas wrap each entry so contains(",CHENNAI,") matches a whole name and not just part
        // of a longer one.
        return names;
    }

    //a finger drags the list by dy and lifts
    static void scroll(AddPlayer screen, int dy) {
        screen.listView.scrollListBy(dy);
        idle(0);
        // The up event follows the scroll so the list sees the gesture end before the fab is
        // checked.
        screen.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(1000);
    }

    @Test
    public void a_new_team_gets_its_squad_and_a_captain_and_becomes_playable() {
        click(main, R.id.teams_btn);
        click(next(ViewAddTeam.class), R.id.fab_add_team);
        AddTeam add_team = next(AddTeam.class);
        add_team.team_name.setText("Chennai");
        click(add_team, R.id.save_btn);
        AddPlayer screen = players(15);
        click(screen, R.id.fab_add_player);
        Dialog first = dialog();
        fill(first, "", 4, true);
        assertEquals("ENTER THE PLAYER NAME", toast());
        fill(first, "dhoni", 0, true);
        assertEquals("SELECT THE PLAYER ROLE", toast());
        fill(first, "dhoni", 4, true);
        for (int p = 2; p <= 11; p++)
            add(screen, "p" + p, 1 + p % 3, false);
        add(screen, "raina", 1, true);
        // Names come back upper-cased, and only RAINA carries (C): the newer captain replaces
        // DHONI's captaincy.
        assertEquals("DHONI P2 P3 P4 P5 P6 P7 P8 P9 P10 P11 RAINA(C)", names(screen));
        row(screen, 1, R.id.edit_list).performClick();
        Dialog edit = dialog();
        // P2 was added with role 1+2%3=3, so the edit dialog opens on that spinner position.
        assertEquals("P2 3", text(edit, R.id.player_name) + " " + ((Spinner) edit.findViewById(R.id.role_spin)).getSelectedItemPosition());
        fill(edit, "", 1, true);
        fill(edit, "jadeja", 0, true);
        assertTrue(edit.isShowing());
        fill(edit, "jadeja", 1, true);
        // Row 2 is P3; it is removed only after yes_del is clicked.
        row(screen, 2, R.id.delete_list).performClick();
        click(dialog(), R.id.yes_del);
        // Making JADEJA captain takes the mark from RAINA.
        assertEquals("DHONI JADEJA(C) P4 P5 P6 P7 P8 P9 P10 P11 RAINA", names(screen));
        assertEquals("WICKET KEEPER BATSMAN", role("DHONI") + " " + role("JADEJA"));
        assertTrue(playable().contains(",CHENNAI,"));
    }

    @Test
    public void the_fab_stays_hidden_at_twenty_players_whatever_is_chosen_or_scrolled() {
        // With 19 players in the team, one more add reaches 20.
        team("FULL", 19, true);
        AddPlayer screen = players(15);
        assertEquals(View.VISIBLE, screen.fab.getVisibility());
        add(screen, "p20", 1, false);
        assertEquals(View.INVISIBLE, screen.fab.getVisibility());
        // Scrolling down and back must not bring the hidden fab back.
        scroll(screen, 300);
        scroll(screen, -300);
        assertEquals(View.INVISIBLE, screen.fab.getVisibility());
        // Switching teams recomputes the fab's visibility: position 1 shows it and position 0
        // hides it.
        select(screen.spinner, 1);
        assertEquals(View.VISIBLE, screen.fab.getVisibility());
        select(screen.spinner, 0);
        assertEquals(View.INVISIBLE, screen.fab.getVisibility());
        select(screen.spinner, 15);
        assertEquals(View.INVISIBLE, screen.fab.getVisibility());
    }
}
