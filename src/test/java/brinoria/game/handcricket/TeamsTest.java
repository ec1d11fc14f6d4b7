/*
 * Tests the team screens: the ViewAddTeam list, AddTeam and TeamEdit. Helpers open the list from
 * the main screen, read rows through its adapter, save a name and return the resulting toast,
 * measure the logo stored in the database, and drive the gallery pick and crop through
 * Robolectric's ShadowActivity. The tests cover the empty-name and duplicate-name toasts, renaming
 * and deleting, the logo kept with the team, and the permission dialog that appears before any
 * gallery pick.
 */
package brinoria.game.handcricket;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import static android.database.DatabaseUtils.stringForQuery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TeamsTest extends AppTest {

    ViewAddTeam teams() {
        click(main, R.id.teams_btn);
        return next(ViewAddTeam.class);
    }

    static View row(ViewAddTeam list, int position, int id) {
        return list.team_name_list.getAdapter().getView(position, null, list.team_name_list).findViewById(id);
    }

    //the names the list shows after the 14 default teams
    static String names(ViewAddTeam list) {
        String names = "";
        // Counting starts at 14 to skip the default teams, e.g. "CHENNAI MUMBAI" after two are
        // added.
        for (int p = 14; p < list.team_name_list.getAdapter().getCount(); p++)
            names += " " + ((TextView) row(list, p, R.id.player_name)).getText();
        return names.trim();
    }

    static String save(TeamEdit screen, String name) {
        screen.team_name.setText(name);
        click(screen, R.id.save_btn);
        // The toast is returned so callers can assert on it; after a successful save the tests go
        // on to next(ViewAddTeam.class).
        return toast();
    }

    //width of the logo saved in team.logo; the default photo_icon is 48 wide
    int logo(String team) {
        // The logo is stored as Base64 text; decodeByteArray returns null for bytes that are not
        // an image, so this only suits teams whose logo is set.
        byte[] png = Base64.decode(stringForQuery(main.db, "select logo from team where teamname=?", new String[]{team}), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length).getWidth();
    }

    //storage granted, logo -> gallery -> a picture picked -> the crop writes a 50x30 IMAGE.jpg and answers result
    static void pick_logo(TeamEdit screen, int result) throws Exception {
        // The permission is granted first so the gallery click starts the pick, not the permission
        // dialog seen in the second test.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.logo);
        click(dialog(), R.id.gallery);
        ShadowActivity shadow = shadowOf(screen);
        // getNextStartedActivityForResult consumes the recorded start, so the next call returns
        // the crop that the pick result triggers.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The picture is written before the crop answer arrives; though it is 50x30, the CHENNAI
        // logo saved after this flow measures 200 wide.
        try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/IMAGE.jpg")) {
            Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // result is passed through so a test can cancel the crop with RESULT_CANCELED.
        shadow.receiveResult(crop, result, new Intent());
    }

    static final String TAKEN = "THE TEAM NAME ALREADY EXIST.CHOOSE DIFFERENT TEAM NAME";

    @Test
    public void teams_are_added_renamed_and_deleted_and_the_list_shows_each_change() throws Exception {
        ViewAddTeam list = teams();
        for (int p = 0; p < 14; p++) //both buttons GONE
            assertEquals(View.GONE, Math.min(row(list, p, R.id.edit_list).getVisibility(), row(list, p, R.id.delete_list).getVisibility()));
        click(list, R.id.fab_add_team);
        AddTeam add = next(AddTeam.class);
        assertEquals("ENTER THE TEAM NAME", save(add, ""));
        // "india" is refused as taken even in lower case.
        assertEquals(TAKEN, save(add, "india"));
        pick_logo(add, Activity.RESULT_OK);
        save(add, "Chennai");
        click(next(ViewAddTeam.class), R.id.fab_add_team);
        save(next(AddTeam.class), "Mumbai");
        list = next(ViewAddTeam.class);
        assertEquals("CHENNAI MUMBAI", names(list));
        // Row 15 is MUMBAI; a team the user added shows a delete button, unlike the defaults.
        assertEquals(View.VISIBLE, row(list, 15, R.id.delete_list).getVisibility());
        assertEquals(200, logo("CHENNAI"));
        assertEquals(48, logo("MUMBAI"));

        row(list, 14, R.id.edit_list).performClick();
        save(next(TeamEdit.class), "Delhi");
        list = next(ViewAddTeam.class);
        assertEquals("DELHI MUMBAI", names(list));
        // The renamed team keeps its 200-wide picked logo in the list row.
        assertEquals(200, ((BitmapDrawable) ((ImageView) row(list, 14, R.id.role_img)).getDrawable()).getBitmap().getWidth());
        row(list, 15, R.id.delete_list).performClick();
        click(dialog(), R.id.yes_del);
        // The same list object shows the deletion, so the list refreshes in place.
        assertEquals("DELHI", names(list));
    }

    @Test
    public void the_logo_needs_the_storage_permission_and_a_finished_crop() throws Exception {
        click(teams(), R.id.fab_add_team);
        AddTeam add = next(AddTeam.class);
        click(add, R.id.logo);
        click(dialog(), R.id.gallery);
        // Without the storage permission the gallery click opens a permission dialog and starts no
        // activity.
        assertNotNull(dialog().findViewById(R.id.permission_ok));
        assertNull(shadowOf(add).getNextStartedActivity());
        pick_logo(add, Activity.RESULT_CANCELED);
        assertEquals("You haven't picked Image", toast());
        save(add, "Chennai");
        // After a cancelled crop the team is saved with the default logo.
        assertEquals(48, logo("CHENNAI"));
    }

    @Test
    public void an_edit_refuses_an_empty_or_taken_name_but_saves_under_its_own() {
        // Inserted directly, CHENNAI is the first team after the defaults, so it sits at row 14.
        main.db.execSQL("insert into team(teamname,teamshortname,logo) values('CHENNAI','CHE','')");
        row(teams(), 14, R.id.edit_list).performClick();
        TeamEdit edit = next(TeamEdit.class);
        assertEquals("ENTER THE TEAM NAME", save(edit, ""));
        assertEquals(TAKEN, save(edit, "england"));
        edit.short_name.setText("csk");
        // Saving under the team's own name is not counted as taken, and the short name is stored
        // upper-cased as CSK.
        assertEquals("Team Updated Successfully", save(edit, "CHENNAI"));
        assertEquals("CSK", stringForQuery(main.db, "select teamshortname from team where teamname='CHENNAI'", null));
    }
}
