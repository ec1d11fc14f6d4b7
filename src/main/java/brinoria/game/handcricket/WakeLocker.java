/*
 * Holds one static wake lock that turns the screen on and keeps it on. acquire replaces any held
 * lock with a new one, and release frees it and clears the reference so a second release does
 * nothing.
 */
package brinoria.game.handcricket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
	static final String DISPLAY_MESSAGE_ACTION =
            "brinoria.game.handcricket.DISPLAY_MESSAGE";
	
    private static PowerManager.WakeLock wakeLock;
 
    @SuppressLint("Wakelock")
	public static void acquire(Context context) {
        // Releasing the earlier lock first keeps a repeated acquire from leaving an orphaned,
        // still-held lock.
        if (wakeLock != null) wakeLock.release();
        
 
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
            PowerManager.ON_AFTER_RELEASE, "WakeLock");
        wakeLock.acquire();
    }
 
    public static void release() {
        if (wakeLock != null) wakeLock.release();
        wakeLock = null;
    }

}
