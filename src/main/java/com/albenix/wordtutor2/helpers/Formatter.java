/*
 * Converts between Date values and text, using a day-only yyyy-MM-dd form that can be formatted
 * and parsed back, and a millisecond timestamp form that is only formatted. Each call builds its
 * own SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.albenix.wordtutor2.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Formatter {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String formatDate(Date date){
        if(date==null) return "";
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        return dateFormat.format(date);
    }

    /**
     * Returns null both for null input and for text that fails to parse; the ParseException is
     * only printed, never passed on to the caller.
     */
    public static Date parseString(String date){
        Date result = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

        if(date!=null){
            try {
                result=dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String formatDatetime(Date date){
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATETIME_FORMAT);
        return dateFormat.format(date);
    }

}
