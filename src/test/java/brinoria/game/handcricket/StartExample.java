/*
 * Launches MainActivity under Robolectric and prints its action bar title, then the text of each
 * visible TextView, walking the window's view tree depth first.
 */
package brinoria.game.handcricket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

//The start: launches MainActivity in Robolectric and prints what its screen shows (see README).
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + main.getSupportActionBar().getTitle() + " ==");
        print(main.getWindow().getDecorView());
    }

    static void print(View view) {
        // isShown needs the view and all its ancestors to be visible, so text in hidden containers
        // is skipped, while every ViewGroup is still descended.
        if (view instanceof TextView && view.isShown())
            System.out.println("[" + ((TextView) view).getText() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
