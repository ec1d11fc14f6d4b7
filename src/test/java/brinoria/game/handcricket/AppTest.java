package brinoria.game.handcricket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

//what every test of the app shares: the app started from its menu, and the ways a user moves through it
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    MainActivity main;

    @Before
    public void start_app() {
        // keeps CloseGuard from reporting resources the app leaves open while a test runs
        dalvik.system.CloseGuard.setEnabled(false);
        // every sound source gets a 10000 ms length and no preparation delay; without an info the
        // shadow player cannot take its source
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    //the screen the last action opened, made the way Android makes it; before runs ahead of its onCreate
    <T extends Activity> T next(Class<T> cls, Consumer<T> before) {
        // the started intent is taken off the queue, so successive calls read the screens in the
        // order they were started
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // runs on the bare instance before setup, so a field such as r can be swapped before
        // onCreate reads it
        if (before != null)
            before.accept(controller.get());
        return controller.setup().get();
    }

    <T extends Activity> T next(Class<T> cls) {
        return next(cls, null);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle(0) runs whatever the click posted that is already due
        idle(0);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(0);
    }

    //presses the numbers on the innings screen (GamePlay or BowlingActivity), waiting for the buttons to come back each time; a user can press only a number wholly on the screen
    static void press(Activity innings, int... numbers) {
        int[] ids = {R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5, R.id.ball6};
        for (int n : numbers) {
            // n runs 1..6; any other number falls outside ids and throws
            View button = innings.findViewById(ids[n - 1]);
            Rect shown = new Rect();
            // getGlobalVisibleRect is false for a hidden button, and the width check also refuses
            // one that is partly clipped
            assertTrue("number " + n + " is off the screen", button.getGlobalVisibleRect(shown) && shown.width() == button.getWidth());
            click(innings, ids[n - 1]);
            idle(2000);
        }
    }

    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    static void select(View spinner, int position) {
        ((Spinner) spinner).setSelection(position);
        idle(0);
    }

    static void idle(long ms) {
        // moves the main looper's clock on by ms and runs the tasks that fall due in that time
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    //a Random that answers the given numbers in turn, so the phone's choices are known
    static class Script extends Random {
        final int[] values;
        int i = 0;

        Script(int... values) {
            this.values = values;
        }

        @Override
        public int nextInt(int bound) {
            // only nextInt(int) is scripted: bound is ignored, and asking past the last value
            // throws
            return values[i++];
        }
    }

    //a match set up from the menu as a user would: your team, the opponent, the overs, auto bowl, then the default XI and the toss
    TossChoose toss(int your_team, int oppo_team, int overs, boolean autobowl, int... toss) {
        click(main, R.id.play_btn);
        TeamSelection selection = next(TeamSelection.class);
        // position 0 of the team spinners is the SELECT TEAM row, so 1 is the first real team
        select(selection.your_team_spin, your_team);
        select(selection.oppo_team_spin, oppo_team);
        // the overs position is also the overs stored: position 2 stores "2"
        select(selection.over_spin, overs);
        click(selection, autobowl ? R.id.yes_rbtn : R.id.no_rbtn);
        click(selection, R.id.done_but);
        Toss toss_screen = next(Toss.class);
        click(toss_screen, R.id.toss_btn);
        TossChoose choose = next(TossChoose.class, c -> c.r = new Script(toss));
        // 5000 ms is past the 4000 ms by which the choice buttons have settled
        idle(5000);
        return choose;
    }
}
