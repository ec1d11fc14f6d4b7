/*
 * A plain AppCompatTextView subclass, used for text in screens and dialogs, with no behavior of
 * its own.
 */
package brinoria.game.handcricket;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
