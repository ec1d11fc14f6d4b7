/*
 * Edits one row of the SQLite "team" table. onCreate loads the row whose teamid came in the
 * launching intent's "teamid" extra, fills the two name fields and decodes the Base64 "logo"
 * column into the image view. Tapping the logo opens a camera/gallery dialog; each choice checks
 * runtime permissions, launches a system activity, and then sends the picture through the system
 * crop action, after which onActivityResult turns the cropped file into PNG bytes whose Base64
 * text is kept in temp. Save rejects an empty name or one held by a different team, then writes
 * the upper-cased names and temp back to the row. The database handle opened in onCreate is shared
 * by the listeners and closed in onDestroy; the toolbar arrow, the back key and a successful save
 * each finish this screen and start ViewAddTeam.
 */
package brinoria.game.handcricket;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Screen for changing an existing team's name, short name and logo.
 */
public class TeamEdit extends AppCompatActivity {
    EditText team_name, short_name;
    ImageView logo;
    Button save_btn;
    SQLiteDatabase db;
    /**
     * Team name as read from the row; save compares the typed name with it so a team may keep its
     * own name.
     */
    String name;
    /**
     * Raw bytes of the logo last loaded or produced; temp holds the same picture as Base64 text.
     */
    byte[] logoBytes = null;
    /**
     * teamid of the row being edited, used in the select and in the update's where clause.
     */
    int id;
    Toolbar toolbar;

    /**
     * Request codes below must stay distinct, because onActivityResult picks its branch by
     * comparing against them.
     */
    private static int RESULT_LOAD_IMG = 1;
    private static int REQUEST_CROP_ICON = 2;
    String filePath, img_str = "";
    File imageFile;
    /**
     * Base64 logo text that save writes; empty means no logo was loaded or picked, and save then
     * substitutes the placeholder icon.
     */
    String temp = "";
    Dialog pickPhotoDialog;
    final int PIC_CROP = 3;
    final int PICK_IMAGE_REQUEST = 8;
    /**
     * Image location handed to the crop action; camera() sets it before capture so the
     * CAMERA_CAPTURE branch can crop that file.
     */
    Uri picUri;
    LinearLayout ads_lay ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_team);
        save_btn = findViewById(R.id.save_btn);
        team_name = findViewById(R.id.team_name);
        short_name = findViewById(R.id.team_shortname);
        logo = findViewById(R.id.logo);
        toolbar = findViewById(R.id.toolbar);
        ads_lay= findViewById(R.id.ads_lay);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamEdit.this, ViewAddTeam.class);
                finish();
                startActivity(intent);
            }
        });
        // Opened once here and reused by the load and save code until onDestroy closes it.
        db = openOrCreateDatabase("handcricket.db", MODE_PRIVATE, null);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt yields 0 when the key is absent, so the query then looks for teamid 0.
            id = extras.getInt("teamid");
            Cursor cursor = db.rawQuery("select * from team where teamid=" + id, null);


            // With no matching row the fields stay empty and name is not set.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndex("teamname"));
                team_name.setText(cursor.getString(cursor.getColumnIndex("teamname")));
                short_name.setText(cursor.getString(cursor.getColumnIndex("teamshortname")));
                try {
                    // A null logo column makes getString return null, so the length call throws
                    // and the catch shows the placeholder, the same as an empty string.
                    if (cursor.getString(cursor.getColumnIndex("logo")).length() != 0) {
                        logoBytes = Base64.decode(cursor.getString(cursor.getColumnIndex("logo")), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                        logo.setImageBitmap(bitmap);
                        // Re-encoding the loaded bytes fills temp, so saving without picking a new
                        // picture writes the same logo back.
                        temp = Base64.encodeToString(logoBytes, Base64.DEFAULT);
                    } else {
                        logo.setImageResource(R.drawable.photo_icon);
                    }
                } catch (Exception e) {
                    logo.setImageResource(R.drawable.photo_icon);
                }
            }
            cursor.close();

        }
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because onActivityResult dismisses it once the cropped picture
                // arrives.
                pickPhotoDialog = new Dialog(TeamEdit.this, R.style.Theme_AppCompat_Dialog_Alert);
                pickPhotoDialog.setContentView(R.layout.pick_photo);
                ImageButton camera = pickPhotoDialog.findViewById(R.id.camera);
                ImageButton gallery = pickPhotoDialog.findViewById(R.id.gallery);
                pickPhotoDialog.show();
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraPermissionFun();
                    }
                });
                gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalleryPermissionFun();
                    }
                });
            }
        });
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is refused with a toast and nothing is written.
                if (team_name.getText().toString().length() != 0) {
                    // Case-insensitive match: typing "tigers" finds a row stored as "TIGERS", so a
                    // clash is detected whatever the letter case.
                    Cursor cursor1 = db.rawQuery("select * from team where teamname=? collate nocase", new String[]{team_name.getText().toString()});
                    if (cursor1.getCount() == 0) {
                        cursor1.close();
                        // No logo loaded or picked: the photo_icon drawable is compressed to PNG
                        // and Base64-encoded so the column still receives an image.
                        if (temp.equals("") || temp == null) {
                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            logoBytes = stream.toByteArray();
                            temp = Base64.encodeToString(logoBytes, Base64.DEFAULT);
                        }
                        ContentValues values = new ContentValues();
                        // Both names are stored upper-cased; "Lions" is saved as "LIONS".
                        values.put("teamname", team_name.getText().toString().toUpperCase());
                        values.put("teamshortname", short_name.getText().toString().toUpperCase());
                        values.put("logo", temp);
                        Toast.makeText(TeamEdit.this, "Team Updated Successfully", Toast.LENGTH_SHORT).show();
                        // The toast is shown before the update runs, so it appears regardless of
                        // how many rows the update changes.
                        db.update("team", values, "teamid=" + id, null);
                        Intent intent = new Intent(TeamEdit.this, ViewAddTeam.class);
                        // Finishing first and then starting ViewAddTeam replaces this screen with
                        // a fresh list instead of stacking another one.
                        finish();
                        startActivity(intent);
                    } else {
                        cursor1.close();
                        // The name matched a row; if it equals this team's loaded name (ignoring
                        // case) the row found is taken to be this team, e.g. renaming "LIONS" to
                        // "Lions" is allowed.
                        if (name.equalsIgnoreCase(team_name.getText().toString())) {
                            if (temp.equals("") || temp == null) {
                                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                logoBytes = stream.toByteArray();
                                temp = Base64.encodeToString(logoBytes, Base64.DEFAULT);
                            }
                            ContentValues values = new ContentValues();
                            values.put("teamname", team_name.getText().toString().toUpperCase());
                            values.put("teamshortname", short_name.getText().toString().toUpperCase());
                            values.put("logo", temp);
                            Toast.makeText(TeamEdit.this, "Team Updated Successfully", Toast.LENGTH_SHORT).show();
                            db.update("team", values, "teamid=" + id, null);

                            Intent intent = new Intent(TeamEdit.this, ViewAddTeam.class);
                            finish();
                            startActivity(intent);
                        } else {
                            // The typed name belongs to another team, so nothing is saved and the
                            // screen stays open.
                            Toast.makeText(TeamEdit.this, "THE TEAM NAME ALREADY EXIST.CHOOSE DIFFERENT TEAM NAME", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(TeamEdit.this, "ENTER THE TEAM NAME", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Result of gallery(): the chosen image is sent to the crop action, which writes its
            // output to IMAGE.jpg on external storage because return-data is false and
            // EXTRA_OUTPUT names that file.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && data != null) {
                imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Brinoria/Hand_Cricket/image.jpg");
                filePath = imageFile.getPath();
                imageFile.mkdir();
                Uri selectedImage = data.getData();
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setDataAndType(selectedImage, "image/*");
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("circleCrop", "");
                cropIntent.putExtra("return-data", false);

                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/IMAGE.jpg");
                img_str = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/IMAGE.jpg";
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(file));
                startActivityForResult(cropIntent, REQUEST_CROP_ICON);

            } else if (requestCode == REQUEST_CROP_ICON && resultCode == RESULT_OK && data != null) {
                Bitmap imagebitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/IMAGE.jpg");

                pickPhotoDialog.dismiss();
                // Any crop size is forced to 200 by 200 without filtering; a 420 by 300 crop is
                // stretched to square.
                Bitmap createBitmap = Bitmap.createScaledBitmap(imagebitmap, 200, 200, false);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                createBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                logo.setImageBitmap(createBitmap);
                logoBytes = stream.toByteArray();
                temp = Base64.encodeToString(logoBytes, Base64.DEFAULT);
            } else if (resultCode == RESULT_OK) {
                // Camera capture finished: the photo written to picUri is cropped next, and its
                // result comes back under PIC_CROP.
                if (requestCode == CAMERA_CAPTURE) {
                    performCrop();
                    Log.d("picUri", picUri.toString());
                } else if (requestCode == PICK_IMAGE_REQUEST) { //gallery image selection
                    // Gallery result under this code replaces picUri before cropping.
                    picUri = data.getData();
                    Log.d("uriGallery", picUri.toString());
                    performCrop();
                } else if (requestCode == PIC_CROP) { //cropped result
                    // Camera crop result: the bitmap is kept at the size the crop returned (420 by
                    // 420 requested), not rescaled like the gallery branch.
                    Bitmap imagebitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    imagebitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    logo.setImageBitmap(imagebitmap);
                    logoBytes = stream.toByteArray();
                    temp = Base64.encodeToString(logoBytes, Base64.DEFAULT);
                    pickPhotoDialog.dismiss();
                }
            } else {
                // Any result other than RESULT_OK, such as a cancelled pick, crop or capture, ends
                // here.
                Toast.makeText(this, "You haven't picked Image",
                        Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            // Errors in any branch land here, e.g. decodeFile returning null for an unreadable
            // IMAGE.jpg makes the scaling or compress call throw.
            Toast.makeText(this, "Something went wrong",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends picUri to the system crop action and waits for PIC_CROP; picUri must be set before the
     * call.
     */
    private void performCrop() {
        try {
            //call the standard crop action intent
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            // Aspect 1:1 with a 420 by 420 output asks for a square logo.
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 420);
            cropIntent.putExtra("outputY", 420);


            File file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/IMAGE.jpg");
            img_str = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/IMAGE.jpg";
            // Output goes to the same IMAGE.jpg path that the PIC_CROP branch reads.
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(file));


            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, PIC_CROP);

        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            // Shown when no installed activity handles the crop action.
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same route as the toolbar arrow and returns true so the default
        // back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent inti = new Intent(TeamEdit.this, ViewAddTeam.class);
            finish();
            startActivity(inti);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, handing the ads_lay container to MainActivity.load_addFromMain.
        MainActivity.load_addFromMain(getApplicationContext(),ads_lay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle opened in onCreate; listeners must not use db after this.
        db.close();
    }

    /**
     * Request code for the capture intent, checked in onActivityResult.
     */
    static final int CAMERA_CAPTURE = 5;
    /**
     * Launches the camera when both CAMERA and WRITE_EXTERNAL_STORAGE are granted; otherwise shows
     * a dialog whose OK button requests them or opens settings.
     */
    public void cameraPermissionFun() {
        // Below Android 6.0 permissions are granted at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                camera();
            } else {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                final Dialog dialog = new Dialog(TeamEdit.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView permissionOK = (TextView) dialog.findViewById(R.id.permission_ok);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);

                // A stored "permission" value of 2 is written by onRequestPermissionsResult when
                // the system will no longer show the prompt, so the text points to App settings.
                if(MainActivity.sp.getInt(getApplicationContext(),"permission")==2){
                    txt.setText("To access Camera/Gallery Please enable the following permissions in App settings");
                }
                else{
                    txt.setText("To access Camera/Gallery Please grant the following permissions");
                }

                // With value 2 the OK button opens this app's details page in system settings;
                // otherwise it asks for the permissions in-app.
                permissionOK.setOnClickListener(v -> {
                    if(MainActivity.sp.getInt(getApplicationContext(),"permission")==2){
                        Intent i = new Intent();
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        i.setData(uri);
                        startActivity(i);
                        dialog.dismiss();
                    }
                    else{
                        // Code 153 is the one onRequestPermissionsResult checks; a grant only
                        // records the outcome there and does not open the camera, so the user must
                        // tap again.
                        requestPermissions(permissions, 153);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else
            camera();
    }


    /**
     * Gallery counterpart of cameraPermissionFun with the same dialog and OK handling.
     */
    public void GalleryPermissionFun(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only storage permission is checked here, though the dialog below requests camera
            // permission too.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final Dialog dialog = new Dialog(TeamEdit.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);

                if(MainActivity.sp.getInt(getApplicationContext(),"permission")==2){
                    txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                }
                else{
                    txt.setText("To access Camera/Gallery, Please grant the following permissions");
                }

                TextView permissionOK = (TextView) dialog.findViewById(R.id.permission_ok);
                final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                permissionOK.setOnClickListener(v -> {
                    if(MainActivity.sp.getInt(getApplicationContext(),"permission")==2){
                        Intent i = new Intent();
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        i.setData(uri);
                        startActivity(i);
                        dialog.dismiss();
                    }
                    else{
                        requestPermissions(permissions, 153);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else
                gallery();
        } else
            gallery();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Needs at least two results; an empty array, as when the request is interrupted, changes
        // nothing.
        if (requestCode == 153){
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Both granted: "permission" is set to 1.
                MainActivity.sp.putInt(getApplicationContext(),"permission",1);
            } else if (grantResults.length > 1
                    && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                boolean showRationaleOffirst_permission = shouldShowRequestPermissionRationale(permissions[0]);
                boolean showRationaleOfsecond_permission = shouldShowRequestPermissionRationale(permissions[1]);
                // Neither permission may show a rationale after a denial, which the framework
                // reports once the user has chosen not to be asked again, so 2 makes later dialogs
                // send the user to settings.
                if (!showRationaleOffirst_permission && !showRationaleOfsecond_permission) {
                    MainActivity.sp.putInt(getApplicationContext(),"permission",2);
                } else if (Manifest.permission.CAMERA.equals(permissions[0]) && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[1])) {
                    MainActivity.sp.putInt(getApplicationContext(),"permission",0);
                }
            }
        }
    }

    /**
     * Captures a full-size photo to picture.jpg on external storage; picUri is set first so the
     * CAMERA_CAPTURE result can crop that same file.
     */
    public void camera(){
        try {
            //use standard intent to capture an image
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //we will handle the returned data in onActivityResult
            String fileName= Environment.getExternalStorageDirectory().getAbsolutePath()+"/picture.jpg";
            picUri = Uri.fromFile(new File(fileName));

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(captureIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    /**
     * Opens the media picker; its result comes back under RESULT_LOAD_IMG, the first branch of
     * onActivityResult.
     */
    public void gallery(){
        Intent i = new Intent(

                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, RESULT_LOAD_IMG);
    }
}
