/*
 * Turns a createdAt string into display text. It returns "Today" or "Yesterday" plus the time part
 * when the date matches the current or previous day in the default time zone, and otherwise the
 * first 16 characters. Fields are read by fixed character positions, so input must follow a
 * year-month-day-time layout.
 */
package com.synerex.showme.models.notifications;

import java.util.Calendar;

public class NotificationDate {

    public static String getDate(String createdAt){
        Calendar c = Calendar.getInstance();
        int yearS = c.get(Calendar.YEAR);
        // Calendar months are zero-based, the date string's are not
        int monthS = c.get(Calendar.MONTH) + 1;
        int dayS = c.get(Calendar.DAY_OF_MONTH);
        // A copy is moved back one day. Calendar.add rolls the month and year, so on the first of
        // a month this compares against the previous month's last day.
        Calendar y = (Calendar) c.clone();
        y.add(Calendar.DAY_OF_MONTH, -1);

        String year = getYear(createdAt);
        String month = getMonth(createdAt);
        String day = getDayOfMonth(createdAt);

        if(yearS == Integer.parseInt(year) && monthS == Integer.parseInt(month) && dayS == Integer.parseInt(day)){
            // Today
            return "Today " + getTime(createdAt);
        } else if(y.get(Calendar.YEAR) == Integer.parseInt(year) && y.get(Calendar.MONTH) + 1 == Integer.parseInt(month) && y.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(day)){
            //Yesterday
            return "Yesterday " + getTime(createdAt);
        }

        // Every path needs at least 16 characters, so a shorter string throws
        // StringIndexOutOfBoundsException. Non-digit date fields have already thrown
        // NumberFormatException above.
        return createdAt.substring(0, 16);
    }

    private static String getYear(String createdAt){
        return createdAt.substring(0, 4);
    }

    private static String getMonth(String createdAt){
        // A leading zero is dropped before the caller parses the value, e.g. "07" becomes "7".
        if(createdAt.substring(5,6).equals("0")) return createdAt.substring(6,7);
        return createdAt.substring(5,7);
    }

    private static String getDayOfMonth(String createdAt){
        if(createdAt.substring(8,9).equals("0")) return createdAt.substring(9,10);
        return createdAt.substring(8,10);
    }

    private static String getTime(String createdAt){
        return createdAt.substring(11, 16);
    }

}
