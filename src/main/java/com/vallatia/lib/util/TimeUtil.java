/*
 * Time helpers built around one shared Calendar and the last issued id time. Each method that uses
 * CALENDAR directly is synchronized on the class, because setting the time and then reading its
 * fields must not interleave between threads. getUniqueId issues strictly increasing millisecond
 * values and encodes them with Order64.toBase64. getTimeFromId passes an id to Order64.toLong.
 * TimeFMT holds the SimpleDateFormat patterns used by getTimeString.
 */
package com.vallatia.lib.util;

import com.vallatia.lib.codec.Order64;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {
  /**
   * Created with the default time zone and locale, so every field getter reads fields in that
   * zone.
   */
  private static final Calendar CALENDAR = Calendar.getInstance();
  private static long lastIdTime = System.currentTimeMillis();
  private TimeUtil() {
  }
  public static enum TimeFMT {
    FULL("yyyy-MM-dd HH:mm:ss.SSS")
    , LOG("MMdd HHmmss.SSS")
    , SEC("yyyy-MM-dd HH:mm:ss")
    , MIN("yyyy-MM-dd HH:mm")
    , DATE("yyyy-MM-dd")
    , YMDHMSSSS("yyyyMMddHHmmssSSS")
    , YMDHMS("yyyyMMddHHmmss")
    , YMD("yyyyMMdd")
    , TIME("HH:mm:ss.SSS")
    , TIME_SEC("HH:mm:ss")
    , TIME_MIN("HH:mm")
    ;
    final private String dateFormat;
    private TimeFMT(String dateFormat) {
      this.dateFormat = dateFormat;
    }
    public String getDateFormat() {
      return this.dateFormat;
    }
  }
  public static synchronized int getDate(long millisTime){
    CALENDAR.setTimeInMillis(millisTime);
    return CALENDAR.get(Calendar.DAY_OF_MONTH);
  }
  public static synchronized int getDayOfWeek(long millisTime){
    CALENDAR.setTimeInMillis(millisTime);
    return CALENDAR.get(Calendar.DAY_OF_WEEK);
  }
  public static synchronized int getHour(long millisTime){
    CALENDAR.setTimeInMillis(millisTime);
    return CALENDAR.get(Calendar.HOUR_OF_DAY);
  }
  /**
   * Encodes the time as HHMM, so 14:05 gives 1405.
   */
  public static synchronized int getHourMinute(long millisTime) {
    CALENDAR.setTimeInMillis(millisTime);
    return CALENDAR.get(Calendar.HOUR_OF_DAY) * 100 + CALENDAR.get(Calendar.MINUTE);
  }
  /**
   * Minutes since midnight, so 14:05 gives 845.
   */
  public static synchronized int getMinuteTimeOfHour(long millisTime) {
    CALENDAR.setTimeInMillis(millisTime);
    return CALENDAR.get(Calendar.HOUR_OF_DAY) * 60 + CALENDAR.get(Calendar.MINUTE);
  }
  public static long getTimeFromId(String id) {
    return Order64.toLong(id);
  }
  /**
   * MM is 1-based while Calendar months are 0-based, hence MM - 1. Milliseconds are cleared
   * because this set call leaves the earlier value in place.
   */
  public static synchronized long getTimeInMillis(int yyyy, int MM, int dd, int HH, int mm, int ss) {
    CALENDAR.set(yyyy, MM - 1, dd, HH, mm, ss);
    CALENDAR.set(Calendar.MILLISECOND, 0);
    return CALENDAR.getTimeInMillis();
  }
  /**
   * Reads fixed positions of a yyyyMMddHHmmss string. Characters after the first 14 are ignored,
   * and a shorter string throws StringIndexOutOfBoundsException.
   */
  public static long getTimeInMillis(String fullDateTime) {
    int yyyy = Integer.parseInt(fullDateTime.substring(0, 4));
    int MM = Integer.parseInt(fullDateTime.substring(4, 6));
    int dd = Integer.parseInt(fullDateTime.substring(6, 8));
    int HH = Integer.parseInt(fullDateTime.substring(8, 10));
    int mm = Integer.parseInt(fullDateTime.substring(10, 12));
    int ss = Integer.parseInt(fullDateTime.substring(12, 14));
    return getTimeInMillis(yyyy, MM, dd, HH, mm, ss);
  }
  public static synchronized String getTimeString(long millisTime, TimeFMT timeFMT) {
    CALENDAR.setTimeInMillis(millisTime);
    // A new formatter is built on each call because SimpleDateFormat instances are not
    // thread-safe.
    SimpleDateFormat sdfTS = new SimpleDateFormat(timeFMT.getDateFormat(), Locale.getDefault());
    return sdfTS.format(millisTime);
  }
  public static synchronized String getUniqueId() {
    long nanoId = System.currentTimeMillis();
    // If the clock has not advanced or has gone back, the id becomes the last id plus one. Two
    // calls in the same millisecond therefore get consecutive values, and issued ids can run ahead
    // of the real time.
    if(nanoId <= lastIdTime) {
      nanoId = ++lastIdTime;
    }else {
      lastIdTime = nanoId;
    }
    return Order64.toBase64(nanoId);
  }
  /**
   * Writes the last maxDigit digits of the absolute value, padded with zeros: (42, 5) gives
   * "00042" and (123456, 3) gives "456".
   */
  public static String zeroChars(long number, int maxDigit) {
    final char[] NUM_CHAR = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    if(number < 0)
      number = -number;
    int index = maxDigit;
    char[] buf = new char[maxDigit];
    Arrays.fill(buf, '0');
    do {
      buf[--index] = NUM_CHAR[(int)(number % 10)];
      number /= 10;
    } while(index > 0 && number > 0);
    return new String(buf);
  }
}
