/*
 * Turns a timestamp string into a display label: "Today HH:mm" or "Yesterday HH:mm" when its date
 * matches the device clock's current or previous day, and otherwise its first 16 characters.
 * Fields are read at fixed positions, so the input must follow a layout like "2021-03-05
 * 14:30:00".
 */
package com.synerex.showme.models.activity;

import java.util.Calendar;

public class ActivityDate {
    public static String getDate(String data){
        Calendar c = Calendar.getInstance();
        int systemYear = c.get(Calendar.YEAR);
        // Calendar months are zero-based, the date string is not
        int systemMonth = c.get(Calendar.MONTH) + 1;
        int systemMonthDay =  c.get(Calendar.DAY_OF_MONTH);
        String year = getYear(data);
        String month = getMonth(data);
        String dayOfMonth = getDayOfMonth(data);
        // Integer.parseInt throws NumberFormatException if any of these fields holds a non-digit.
        if ( systemYear ==  Integer.parseInt(year) &&  systemMonth == Integer.parseInt(month)){
            if ( systemMonthDay  ==  Integer.parseInt(dayOfMonth)){
                return "Today "+ getTime(data);
            }
        }
        // Rolling back one day crosses month and year ends, e.g. March 1 becomes February 28 or
        // 29.
        c.add(Calendar.DAY_OF_MONTH, -1);
        if (c.get(Calendar.YEAR) == Integer.parseInt(year) && c.get(Calendar.MONTH) + 1 == Integer.parseInt(month)
                && c.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(dayOfMonth)){
            return "Yesterday "+ getTime(data);
        }
        return data.substring(0,16);
    }

    private static String getYear(String data){
        return data.substring(0,4);

    }

    private static String getMonth(String data){
        // A leading zero is dropped, so "03" yields "3".
        if (data.substring(5,6).equals("0")){
            return data.substring(6,7);
        }else {
            return data.substring(5,7);
        }

    }

    private static String getDayOfMonth(String data){
        if (data.substring(8,9).equals("0")){

            return data.substring(9,10);
        }else {
            return data.substring(8,10);
        }

    }

    private static String getTime(String data){
        return data.substring(11,16);
    }

}
