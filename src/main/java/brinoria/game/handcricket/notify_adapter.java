/*
 * Adapts parallel arrays of notification titles and read flags into list rows. The row count comes
 * from the title array passed to the superclass, so each other array must be at least as long.
 */
package brinoria.game.handcricket;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class notify_adapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] title;
    private final String[] ntype;
    private final int[] read;

    public notify_adapter(Activity context,
                          int[] read, String[] title, String[] ntype) {
        super(context, R.layout.notify_item, title);
        this.context = context;
        this.read = read;
        this.title = title;
        this.ntype = ntype;


    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.notify_item, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);
        txtTitle.setText(title[position]);

        // A read flag of 1 tints the row. Because each row is freshly inflated, any other value
        // keeps the layout's default background.
        if (read[position] == 1) {
            rowView.setBackgroundColor(Color.parseColor("#B2DFDB"));
        }
        return rowView;
    }

}
