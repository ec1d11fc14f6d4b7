/*
 * Builds and posts the game's notifications in one of two shapes: plain text or a picture, picked
 * by the bts marker string. On Android O and later it uses the platform builder tied to the
 * channel that the constructor registers; on older releases it uses the compat builder. Each
 * public Notification_* method fills a builder with a style or custom RemoteViews and a tap
 * PendingIntent from resultPendingIntent or resultPendingIntent1. It then posts the result through
 * notify, using the NotificationManager that getManager fetches once and caches. Pictures come
 * from LargeIcon, which downloads a URL on the calling thread and falls back to the bundled logo.
 * The constructor registers the channel, so on O and later it has to run before anything is
 * posted.
 */
package brinoria.game.handcricket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Wraps the caller's Context, so getResources, getPackageName and getSystemService all resolve
 * against that context.
 */
class NotificationHelper extends ContextWrapper {

    /**
     * Channel id used both by the channel registered in the constructor and by every
     * Notification.Builder on O and later; the two must match or posts name a channel that was
     * never registered.
     */
    public static final String PRIMARY_CHANNEL = "default";
    /**
     * Same object passed to super; used as the context for builders, intents and the task stack.
     */
    Context context;
    /**
     * Stays null below Android O, where channels do not exist.
     */
    NotificationChannel chan1 = null;
    /**
     * Null until getManager first runs, then reused for every post.
     */
    private NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);
        context = base;
        // Channels exist only from API 26, so older releases skip registration entirely;
        // registering an id that already exists does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chan1 = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setLightColor(Color.GREEN);
            chan1.setShowBadge(true);
            // VISIBILITY_PRIVATE keeps the notification's content hidden on a secure lock screen.
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(chan1);
        }

    }

    /**
     * Shows title and message. When bts is "bt" the message is the expandable big text; otherwise
     * url is shown as a big picture. There is no catch here, so a null bts throws a
     * NullPointerException to the caller.
     */
    public void Notification_normal(int id, String title, String message, String url, String bts, String utitle, int soundmode, Class clss1) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //------------------------------ Android OS version O or Above-----------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Exact, case-sensitive match; any other value, including an empty string, takes the
            // picture branch.
            if (bts.equals("bt")) {
                // The builder is built inside notify(int, Notification.Builder); reusing the same
                // id replaces the earlier notification with that id.
                notify(id, new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(title)
                        .setSound(defaultSoundUri)
                        .setContentText(message)
                        .setContentIntent(resultPendingIntent(title, message, id, clss1))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(url))
                        .setGroup("" + title)
                        .setStyle(bigtext1(title, "Hand Cricket", message))
                        .setAutoCancel(true));
            } else {
                // LargeIcon runs twice here, once for the large icon and once inside bigimg1, so a
                // remote url is fetched twice on this thread before posting.
                notify(id, new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(title)
                        .setSound(defaultSoundUri)
                        .setContentText(message)
                        .setContentIntent(resultPendingIntent(title, message, id, clss1))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(url))
                        .setGroup("" + title)
                        .setStyle(bigimg1(title, "Hand Cricket", url))
                        .setAutoCancel(true));
            }
            // Android OS version Nougat+ or less.
        } else {

            // Below O there is no channel, so PRIORITY_MAX is what requests heads-up display. The
            // large icon is always the bundled logo here, not the url image.
            if (bts.equals("bt")) {
                // "" + title turns a null title into the group key "null", so notifications are
                // grouped by their title text.
                notify(id, new NotificationCompat.Builder(context)
                        .setSound(defaultSoundUri)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(title, message, id, clss1))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setGroup("" + title)
                        .setStyle(bigtext(title, "Hand Cricket", message))
                        .build());
            } else {

                notify(id, new NotificationCompat.Builder(context)
                        .setSound(defaultSoundUri)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(title, message, id, clss1))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setGroup("" + title)
                        .setStyle(bigimg(title, "Hand Cricket", url))
                        .build());
            }

        }

    }

    /**
     * Uses a fixed "Hand Cricket" heading and shows utitle as the content, with an empty content
     * line. title serves only as the group key, and message only travels in the tap intent's
     * extras. Any exception is printed and swallowed, so a failed post leaves no trace for the
     * caller.
     */
    public void Notification_bm(int id, String title, String message, String url, String bts, String utitle, int soundmode, Class clss1) {
        try {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            //------------------------------ Android OS version O or Above-----------
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Text branch: the heading is fixed and utitle becomes the expanded body text.
                if (bts.equals("bt")) {
                    notify(id, new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle("Hand Cricket")
                            .setSound(defaultSoundUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(utitle, message, id, clss1))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(url))
                            .setGroup("" + title)
                            .setStyle(bigtext1("Hand Cricket", "Hand Cricket", utitle))
                            .setAutoCancel(true));

                } else {
                    // Picture branch: utitle is the collapsed title and also the summary under the
                    // big picture.
                    notify(id, new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(utitle)
                            .setSound(defaultSoundUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(utitle, message, id, clss1))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(url))
                            .setGroup("" + title)
                            .setStyle(bigimg1("Hand Cricket", utitle, url))
                            .setAutoCancel(true));

                }
                // Android OS version Nougat+ or less.
            } else {
                if (bts.equals("bt")) {

                    notify(id, new NotificationCompat.Builder(context)
                            .setSound(defaultSoundUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(utitle, message, id, clss1))
                            .setContentTitle("Hand Cricket")
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(bigtext("Hand Cricket", "Hand Cricket", utitle))
                            .build());
                } else {

                    notify(id, new NotificationCompat.Builder(context)
                            .setSound(defaultSoundUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(utitle, message, id, clss1))
                            .setContentTitle(utitle)
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(bigimg("Hand Cricket", utitle, url))
                            .build());
                }

            }
        } catch (Exception e) {
            // Swallowing here means a null bts or a failing builder call silently posts nothing.
            e.printStackTrace();
        }
    }

    /**
     * Same layout choice as Notification_normal, but the content text is always empty. In the
     * picture branch, tapping opens utitle as a URI via ACTION_VIEW instead of launching clss1.
     * Exceptions are printed and swallowed.
     */
    public void Notification1(int id, String title, String message, String url, String bts, String utitle, int soundmode, Class clss1) {
        try {

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            //------------------------------ Android OS version O or Above-----------
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (bts.equals("bt")) {

                    // The text branch still launches clss1, with utitle and message as extras.
                    notify(id, new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title)
                            .setSound(defaultSoundUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(utitle, message, id, clss1))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(url))
                            .setGroup("" + title)
                            .setStyle(bigtext1(title, "Hand Cricket", ""))
                            .setAutoCancel(true));
                } else {
                    // resultPendingIntent1 parses utitle as a URI, so callers of the picture
                    // branch must pass a link in utitle.
                    notify(id, new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title)
                            .setSound(defaultSoundUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent1(utitle))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(url))
                            .setGroup("" + title)
                            .setStyle(bigimg1(title, "Hand Cricket", url))
                            .setAutoCancel(true));
                }

                // Android OS version Nougat+ or less.
            } else {

                if (bts.equals("bt")) {
                    notify(id, new NotificationCompat.Builder(context)
                            .setSound(defaultSoundUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(utitle, message, id, clss1))
                            .setContentTitle(title)
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(bigtext(title, "Hand Cricket", ""))
                            .build());
                } else {
                    // Pre-O picture branch: same view-the-link tap as on O and later, with the
                    // compat priority and logo large icon.
                    notify(id, new NotificationCompat.Builder(context)
                            .setSound(defaultSoundUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent1(utitle))
                            .setContentTitle(title)
                            .setGroup("" + title)
                            .setContentText("")
                            .setStyle(bigimg(title, "Hand Cricket", url))
                            .build());
                }
            }
        } catch (Exception e) {
            // Failures end here without posting, matching Notification_bm.
            e.printStackTrace();
        }


    }

    /**
     * Posts a notification built from custom RemoteViews. The collapsed view always shows the logo
     * and utitle. In the picture branch an expanded view adds the image from url. Auto-cancel,
     * lights, priority and the tap intent are set on the built Notification's fields rather than
     * through the builder. There is no catch, so exceptions reach the caller.
     */
    public void Notification_custom(int id, String title, String message, String url, String bts, String utitle, int soundmode, Class clss1) {

        Notification notification;
        RemoteViews bigview1;
        RemoteViews bigview12;
        Notification.Builder builder = null;
        NotificationCompat.Builder builder1 = null;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //------------------------------ Android OS version O or Above-----------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Collapsed layout used by both branches; it is filled before the branch so the
            // builders can share it.
            RemoteViews bigview = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
            bigview.setImageViewResource(R.id.image, getlogo());
            bigview.setTextViewText(R.id.title, utitle);
            if (bts.equals("bt")) {

                builder = new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setCustomContentView(bigview)
                        .setGroup("" + title);
            } else {
                // The expanded layout repeats logo and title and adds the picture; LargeIcon
                // blocks on the network when url is longer than five characters.
                bigview1 = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                bigview1.setImageViewResource(R.id.image, getlogo());
                bigview1.setTextViewText(R.id.title, utitle);
                bigview1.setImageViewBitmap(R.id.imgg, LargeIcon(url));
                builder = new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setSmallIcon(getSmallIcon())
                        .setGroup("" + title)
                        .setColor(Color.parseColor("#6460AA"))
                        .setCustomContentView(bigview)
                        .setCustomBigContentView(bigview1);
            }
            // Fields below are set after building, so they are applied directly to the
            // Notification object.
            notification = builder.build();

            //For API >= 4.4
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                notification.priority |= Notification.PRIORITY_MAX;

            // Set by flag because setAutoCancel was not called on this builder; the notification
            // clears when tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            // Assigning contentIntent after build has the same effect as setContentIntent, and
            // opens clss1 with the extras from set_intent.
            notification.contentIntent = resultPendingIntent(utitle, message, id, clss1);

            getManager().notify(id, notification);

        } else {
            // Writes the marker to standard output for diagnostics only.
            System.out.println("RemoteViews  :" + bts);

            RemoteViews bigview = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
            bigview.setImageViewResource(R.id.image, getlogo());
            bigview.setTextViewText(R.id.title, utitle);
            if (bts.equals("bt")) {

                builder1 = new NotificationCompat.Builder(context)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setContent(bigview)
                        .setGroup("" + title);

            } else {
                bigview12 = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                bigview12.setImageViewResource(R.id.image, getlogo());
                bigview12.setTextViewText(R.id.title, utitle);
                bigview12.setImageViewBitmap(R.id.imgg, LargeIcon(url));
                builder1 = new NotificationCompat.Builder(context)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setContent(bigview)
                        .setGroup("" + title)
                        .setCustomBigContentView(bigview12);
            }
            notification = builder1.build();

            // Only the pre-O branch reads soundmode. 0 sets the DEFAULT_SOUND flag; any other
            // value, say 1, sets the explicit default notification URI.
            if (soundmode == 0) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                notification.sound = defaultSoundUri;
            }

            //For API >= 4.4
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                notification.priority |= Notification.PRIORITY_MAX;

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.contentIntent = resultPendingIntent(utitle, message, id, clss1);

            // Posts straight through the manager; reusing an id replaces the earlier notification.
            getManager().notify(id, notification);
        }
    }


    /**
     * Builds and posts in one step for the platform builder branches.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void notify(int id, Notification.Builder notification) {

        getManager().notify(id, notification.build());

    }

    /**
     * Overload for notifications already built by the compat builder.
     */
    public void notify(int id, Notification notification) {
        getManager().notify(id, notification);

    }

    //---------------------id to resource------------
    private Bitmap getlogo1() {
        // Decodes the logo again on each call; nothing is cached.
        return BitmapFactory.decodeResource(getResources(), getlogo());
    }

    private int getSmallIcon() {
        return R.drawable.notismallicon;
    }

    private int getlogo() {
        return R.mipmap.logo;
    }

    private Bitmap LargeIcon(String banner) {
        Bitmap result;
        result = BitmapFactory.decodeResource(getResources(), getlogo());
        if (banner.length() > 5) {
            try {
                URL newurl = new URL(banner);
                // try-with-resources closes the download stream even if decoding fails.
                try (InputStream in = (InputStream) newurl.getContent()) {
                    // decodeStream yields null for bytes it cannot decode as an image, and that
                    // null is returned as-is.
                    result = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = BitmapFactory.decodeResource(getResources(), getlogo());
            }
        } else {
            result = BitmapFactory.decodeResource(getResources(), getlogo());
        }
        return result;
    }

    /**
     * Fetches the system service on first use and reuses it afterwards.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        }
        return manager;
    }

    //---------------------------------------Big Picture Style-----------------
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Notification.BigPictureStyle bigimg1(String utitle, String message, String url) {
        // Platform big-picture style: the first argument is the expanded title, the second the
        // summary line, and the image comes from LargeIcon(url).
        Notification.BigPictureStyle bigimg1 = new Notification.BigPictureStyle()
                .setBigContentTitle(utitle)
                .setSummaryText(message).bigPicture(LargeIcon(url));
        return bigimg1;

    }

    public NotificationCompat.BigTextStyle bigtext(String title, String message, String url) {
        // Compat big-text style: the third argument becomes the expanded body text, not a link.
        NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .setSummaryText(message)
                .bigText(url);
        return bigtext;
    }

    //---------------------------------------Big Text Style-----------------

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Notification.BigTextStyle bigtext1(String title, String message, String url) {
        // Platform counterpart of bigtext, used only on O and later.
        Notification.BigTextStyle bigtext1 = new Notification.BigTextStyle()
                .setBigContentTitle(title)
                .setSummaryText(message).bigText(url);
        return bigtext1;
    }

    public NotificationCompat.BigPictureStyle bigimg(String title, String message, String url) {
        // Compat big-picture style: sets the expanded title and the picture from LargeIcon(url).
        NotificationCompat.BigPictureStyle bigimg = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle(title)
                .bigPicture(LargeIcon(url));
        return bigimg;
    }

    //---------------------------------------Image click -----------------
    public PendingIntent resultPendingIntent(String title, String message, int id, Class clss1) {
        // Puts clss1's declared parent activities under the launch intent, so Back from the opened
        // screen walks up that parent chain.
        Intent intent = set_intent(context, id, title, message, clss1);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // Adds the back stack for the Intent (but not the Intent itself)
        taskStackBuilder.addParentStack(clss1);
        // Adds the Intent that starts the Activity to the top of the stack
        taskStackBuilder.addNextIntent(intent);
        // The request code is the current time in milliseconds cut to an int, so calls made in
        // different milliseconds get separate PendingIntents and keep their own extras. Two calls
        // in the same millisecond share one, and FLAG_UPDATE_CURRENT lets the later call's extras
        // replace the earlier ones.
        PendingIntent resultPendingIntent = taskStackBuilder.getPendingIntent((
                        int) System.currentTimeMillis(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        return resultPendingIntent;
    }

    public PendingIntent resultPendingIntent1(String message) {
        // message is parsed as a URI, and the view intent opens whatever app handles that link.
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntent(resultIntent);
        // Same time-based request code and update flag as resultPendingIntent.
        PendingIntent resultPendingIntent = taskStackBuilder.getPendingIntent((int) System.currentTimeMillis(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        return resultPendingIntent;
    }

    public Intent set_intent(Context context, int id, String name, String message, Class clss1) {
        // Explicit intent to clss1. FLAG_ACTIVITY_CLEAR_TOP means that if the activity is already
        // in the task, the activities above it are removed and it receives this intent.
        Intent intent = new Intent(context, clss1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Whatever reads these extras must use these exact keys: "message", "title", "idd" for the
        // notification id, and "Noti_add" with the constant 1.
        intent.putExtra("message", message);
        intent.putExtra("title", name);
        intent.putExtra("idd", id);
        intent.putExtra("Noti_add", 1);
        return intent;
    }

}
