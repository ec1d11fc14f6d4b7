/*
 * Saves a new team row from the name, short name and logo fields of the inherited edit screen,
 * once the name is filled in and not already taken. It reuses the parent's views, database and
 * logo string. It only swaps the save button's listener, so super.onCreate has to run first to
 * create those views.
 */
package brinoria.game.handcricket;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

//adds a team on TeamEdit's screen: the logo is picked the same way, only the save inserts instead of updating
public class AddTeam extends TeamEdit {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name stops here with a toast, and nothing is written.
                if (team_name.getText().toString().length() == 0) {
                    Toast.makeText(AddTeam.this, "ENTER THE TEAM NAME", Toast.LENGTH_SHORT).show();
                } else if (DatabaseUtils.longForQuery(db, "select count(*) from team where teamname=? collate nocase", new String[]{team_name.getText().toString()}) != 0) {
                    // Shown when the count query finds a stored name that matches ignoring ASCII
                    // case, so a typed "Lions" clashes with a stored "LIONS".
                    Toast.makeText(AddTeam.this, "THE TEAM NAME ALREADY EXIST.CHOOSE DIFFERENT TEAM NAME", Toast.LENGTH_SHORT).show();
                } else {
                    // With no logo chosen, temp is still empty. The bundled photo icon is then
                    // compressed to PNG and kept as Base64 text, the same form
                    // BowlingActivity.set_logo decodes for added teams.
                    if (temp.equals("")) {
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        temp = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                    }
                    ContentValues values = new ContentValues();
                    // Both names are stored uppercase, which is why the duplicate check above has
                    // to ignore case.
                    values.put("teamname", team_name.getText().toString().toUpperCase());
                    values.put("teamshortname", short_name.getText().toString().toUpperCase());
                    values.put("logo", temp);
                    db.insert("team", null, values);
                    Toast.makeText(AddTeam.this, "Team Added Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AddTeam.this, ViewAddTeam.class);
                    // Finishing before the list opens keeps this form off the back stack.
                    finish();
                    startActivity(intent);
                }
            }
        });
    }
}
