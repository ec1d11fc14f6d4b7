package brinoria.game.handcricket;

import android.content.Context;
import android.util.AttributeSet;

//score board counter: shows its value with a fixed number of digits, flipping when it changes
public class Flipmeter extends MyTextView {
    int value = 0;
    int digits = 3;

    public Flipmeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setValue(0, false);
    }

    public void setValue(int value, boolean animate) {
        this.value = value;
        setText(String.format("%0" + digits + "d", value));
        if (animate) {
            setRotationX(0);
            animate().rotationX(360).setDuration(300).start();
        }
    }

    public int getValue() {
        return value;
    }

    //wickets go up to 10: two digits
    public void wckt_visible() {
        digits = 2;
        setValue(value, false);
    }
}
