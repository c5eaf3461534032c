/*
 * Converts between epoch seconds, Timestamp values and "yyyy-MM-dd HH:mm:ss" strings. The time
 * zones differ by method: toUTC(long) renders in GMT+8, getUTCEpochTime parses as Asia/Taipei, and
 * the rest use the JVM default zone. Their results only line up when the default zone is at +8.
 */
package com.ixsato.utils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeUtil {
    private static final Logger logger = LoggerFactory.getLogger(TimeUtil.class);

    public static Timestamp getCurrentTime() {
        return(new Timestamp(System.currentTimeMillis()));
    }

    /**
     * Despite its name, renders epoch seconds in a fixed GMT+8 offset, e.g. 0 gives a time of
     * 08:00:00.
     */
    public static String toUTC(long epochTime) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern( "yyyy-MM-dd HH:mm:ss" );

        //convert epoch seconds to a date string in GMT+8
        String utcString = Instant.ofEpochSecond(epochTime).atZone(ZoneId.of("GMT+8")).format(formatter);

        return utcString;
    }


    /**
     * Uses the JVM default zone and drops fractional seconds.
     */
    public static String toUTC(Timestamp timeStamp) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //convert timestamp to a date string in the default time zone
        String utcString = df.format(timeStamp);

        return utcString;
    }

    /**
     * The Z pattern appends the default zone's offset, such as +0800.
     */
    public static String toUTCTZ(Timestamp timeStamp) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

        //convert timestamp to a date string with zone offset
        String utcString = df.format(timeStamp);

        return utcString;
    }


    /**
     * Renders the epoch seconds in GMT+8, then parses that text back in the default zone, so the
     * instant is kept only under a +8 default. With a UTC default, "0" becomes 28800 seconds. Null
     * or non-numeric input prints the exception and returns null.
     */
    public static Timestamp toLocalTs(String dateInt){
        try {
            long epochTime = Long.parseLong(dateInt);

            String dateStr = toUTC(epochTime);

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date d = df.parse(dateStr);
            Timestamp ts= new Timestamp(d.getTime());

            return ts;
        }
        catch(Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Parses the text as Asia/Taipei local time and returns epoch seconds. Unparseable text
     * returns 0, which cannot be told apart from the epoch itself.
     */
    public static long getUTCEpochTime(String date) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
            Date d = df.parse(date);
            long unixSeconds = d.getTime() / 1000;

            return unixSeconds;
        }
        catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Formats and then reparses in the same zone, which cuts the value to whole seconds, e.g. 1500
     * ms gives "1". A parse failure is logged at debug level and returns null.
     */
    public static String getDateInt(Timestamp timeStamp) {
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //convert timeStamp to a date string in the default time zone
            String utcString = df.format(timeStamp);
            Date d = df.parse(utcString);
            //return dateInt in string format
            return String.valueOf(d.getTime() / 1000);
        }
        catch (ParseException e) {
            logger.debug("getDateInt({}): {}", timeStamp, e.toString());
            return null;
        }
    }
}
