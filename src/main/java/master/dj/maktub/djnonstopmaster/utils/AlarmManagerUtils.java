/*
 * Schedules a daily broadcast at 20:00 that posts a notification opening the main screen.
 * setAlarmDaily computes the next 20:00 and registers a repeating wake-up alarm aimed at
 * AlarmReceiver, which builds the notification each time the alarm fires.
 */
package master.dj.maktub.djnonstopmaster.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

import master.dj.maktub.djnonstopmaster.R;
import master.dj.maktub.djnonstopmaster.activity.MainContainerActivity;

public class AlarmManagerUtils {
    private static final int HOUR_OF_ALARM = 20;
    private Context mContext;

    private AlarmManagerUtils(Context context) {
        // The application context is kept so the helper never holds on to an activity.
        mContext = context.getApplicationContext();
    }

    public static AlarmManagerUtils instanceAlarm(Context context) {
        return new AlarmManagerUtils(context);
    }

    public void setAlarmDaily() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, HOUR_OF_ALARM);
        calendar.set(Calendar.MINUTE, 0);
        // Example: called at 21:30, 20:00 today is already past, so the first alarm is tomorrow at
        // 20:00; called at 09:00, it stays today.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Request code 0 with the same receiver intent yields the same PendingIntent on each call,
        // and setRepeating replaces an alarm already set for it, so calling this again never
        // stacks alarms.
        PendingIntent intent = PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, intent);
    }

    // the daily alarm: a notification that opens the app
    public static class AlarmReceiver extends BroadcastReceiver {
        /**
         * Notification id 0 makes each daily notification replace the previous one; auto-cancel
         * removes it once tapped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainContainerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(0, new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_play)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.msg_daily))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build());
        }
    }
}
