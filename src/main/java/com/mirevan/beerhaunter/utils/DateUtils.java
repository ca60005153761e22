/*
 * Converts, formats and does arithmetic on java.util.Date values through short-lived
 * GregorianCalendar and SimpleDateFormat instances, which mostly use the device's default time
 * zone and, unless a locale is passed, its default locale. Most named formatters are one-line
 * wrappers over getDateByFormat, so its null-to-empty rule carries over to them. Range helpers
 * return android.util.Pair objects built from two calendars set from the same input. The class
 * keeps no mutable state: calendars and formatters are local to each call, so methods can be
 * called in any order.
 */
package com.mirevan.beerhaunter.utils;

import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Parse pattern for getDateShape: milliseconds and then a numeric zone offset such as +0100
     * follow the seconds.
     */
    public static final String TYPE_DATE_INT_LONG_DASH = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * Parses with TYPE_DATE_INT_LONG_DASH in the default locale. On a parse failure the stack
     * trace is printed and the current time, created before the try, is returned instead of null.
     */
    public static Date getDateShape(String sDate) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(TYPE_DATE_INT_LONG_DASH);
        try {
            date = sdf.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns epoch milliseconds for date, or 0 when date is null. The calendar round-trip yields
     * the same value as date.getTime().
     */
    public static long getTimestamp(Date date) {
        long timestamp = 0;
        if (date != null) {
            Calendar c = GregorianCalendar.getInstance();
            c.setTime(date);
            timestamp = c.getTimeInMillis();
        }
        return timestamp;
    }


    /**
     * Patterns for the named formatters below. Month and weekday names follow the default locale.
     */
    public static final String TYPE_DATE_MONTH = "MMMM";
    public static final String TYPE_DATE_DAYOFWEEK = "EEEE";
    public static final String TYPE_DATE_COMPLETE_FORMAT = "d MMMM yyyy";
    public static final String TYPE_DATE_SHORT_DATE_FORMAT = "dd-MM-yyyy";
    public static final String TYPE_DATE_SHORT_DATETIME_FORMAT = "dd-MM-yyyy HH:mm";
    public static final String TYPE_DATE_SHORT_TIME_FORMAT = "HH:mm";

    /**
     * Shared by the named formatters. A null date gives the empty string rather than throwing, and
     * month and weekday names come out in the device's default locale.
     */
    public static String getDateByFormat(Date date, String format) {
        if (date == null) return "";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Same as the two-argument form, but names come from the given locale.
     */
    public static String getDateByFormat(Date date, String format, Locale locale) {
        if (date == null) return "";
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        return sdf.format(date);
    }

    public static String getMonthName(Date date) {
        return getDateByFormat(date, TYPE_DATE_MONTH);
    }

    public static String getDayOfWeekName(Date date) {
        return getDateByFormat(date, TYPE_DATE_DAYOFWEEK);
    }

    public static String getCompleteFormat(Date date) {
        return getDateByFormat(date, TYPE_DATE_COMPLETE_FORMAT);
    }

    public static String getShortDateFormat(Date date) {
        return getDateByFormat(date, TYPE_DATE_SHORT_DATE_FORMAT);
    }

    public static String getShortDateTimeFormat(Date date) {
        return getDateByFormat(date, TYPE_DATE_SHORT_DATETIME_FORMAT);
    }

    public static String getShortTimeFormat(Date date) {
        return getDateByFormat(date, TYPE_DATE_SHORT_TIME_FORMAT);
    }


    /**
     * Calendar.add carries into the day, so 23:30 plus 2 hours lands at 01:30 on the next day, and
     * negative hours go back. A null date gives null.
     */
    public static Date addHoursToDate(Date date, int hours) {
        if (date == null) return null;
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        gc.add(Calendar.HOUR, hours);
        return gc.getTime();
    }

    public static Date addMinutesToDate(Date date, int minutes) {
        if (date == null) return null;
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        gc.add(Calendar.MINUTE, minutes);
        return gc.getTime();
    }

    public static Date addDayToDate(Date date) {
        return addDaysToDate(date, 1);
    }

    /**
     * add carries into month and year, so adding 1 day to the last day of a month gives the 1st of
     * the next. A null date gives null.
     */
    public static Date addDaysToDate(Date date, int days) {
        if (date == null) return null;
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        gc.add(Calendar.DAY_OF_MONTH, days);
        return gc.getTime();
    }

    /**
     * Same result as addDaysToDate(date, -1).
     */
    public static Date removeDayToDate(Date date) {
        if (date == null) return null;
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        gc.add(Calendar.DAY_OF_MONTH, -1);
        return gc.getTime();
    }

    /**
     * Uses HOUR_OF_DAY, so 15:00 gives 15, not 3.
     */
    public static int getHour(Date date) {
        return getFieldByDate(date, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return getFieldByDate(date, Calendar.MINUTE);
    }

    /**
     * field is any Calendar field constant. A null date gives 0, which callers cannot tell apart
     * from a real 0 such as midnight or minute zero.
     */
    public static int getFieldByDate(Date date, int field) {
        if (date == null) return 0;
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        return gc.get(field);
    }

    /**
     * Parses with the pattern yyyy-MM-dd in the English locale. Null input or unparseable text
     * yields null, and SimpleDateFormat.parse ignores any text after the date.
     */
    public static Date getDateByString(String data) {
        if (data == null) return null;

        Date result = null;
        try {
            result = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static final String TYPE_DATE_SERVER = "yyyy-MM-dd";
    /**
     * Stats timestamps use zzz, which writes the zone as a short name rather than a numeric
     * offset.
     */
    public static final String TYPE_DATE_STATS_SERVER = "yyyy-MM-dd'T'HH:mm:sszzz";

    public static String getServerDateFormat(Date date) {
        return getDateByFormat(date, TYPE_DATE_SERVER);
    }

    public static String getStatsServerDateFormat(Date date) {
        return getDateByFormat(date, TYPE_DATE_STATS_SERVER);
    }

    /**
     * MMM gives the locale's abbreviated month name. Every period in it is removed, because some
     * locales end abbreviations with one.
     */
    public static String getEventMonthDate(Date date) {
        return getDateByFormat(date, "MMM").replace(".", "");
    }

    /**
     * yy yields the year's last two digits, zero-padded.
     */
    public static String getEventYearDate(Date date) { return getDateByFormat(date, "yy").replace(".", ""); }

    /**
     * Computes d2 minus d1, so a later d2 gives a positive result. toMinutes truncates toward
     * zero, so 90 s gives 1 and -90 s gives -1. Neither date may be null.
     */
    public static long getMinuteDiff(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        return TimeUnit.MILLISECONDS.toMinutes(diff);
    }

    /**
     * Both bounds are exclusive: a date equal to date1 or date2 returns false, as does any null
     * argument.
     */
    public static boolean between(Date date, Date date1, Date date2) {
        if (date == null || date1 == null || date2 == null)
            return false;

        if (date.after(date1) && date.before(date2))
            return true;
        else
            return false;
    }

    /**
     * Subtracts d2's DAY_OF_YEAR from d1's, so time of day plays no part; for example, day 40
     * minus day 35 gives 5. A null argument gives 0.
     */
    public static int getDayDiff(Date d1, Date d2) {
        if (d1 == null || d2 == null)
            return 0;

        Calendar fCalendar = new GregorianCalendar();
        fCalendar.setTime(d1);

        Calendar lCalendar = new GregorianCalendar();
        lCalendar.setTime(d2);

        return fCalendar.get(Calendar.DAY_OF_YEAR) - lCalendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns d1 minus d2 in whole hours, the reverse order of getMinuteDiff. Integer division
     * truncates, so 150 minutes gives 2 and -150 gives -2.
     */
    public static int getHourDiff(Date d1, Date d2) {
        if (d1 == null || d2 == null)
            return 0;

        Calendar fCalendar = new GregorianCalendar();
        fCalendar.setTime(d1);

        Calendar lCalendar = new GregorianCalendar();
        lCalendar.setTime(d2);

        return (int) ((fCalendar.getTimeInMillis() - lCalendar.getTimeInMillis()) / 1000 / 60 / 60);
    }

    /**
     * Keeps the current time of day and only moves the day of month to 1.
     */
    public static Date getFirstDayOfCurrentMonth() {
        GregorianCalendar gcalendar = new GregorianCalendar();
        gcalendar.set(Calendar.DATE, 1);
        return gcalendar.getTime();
    }

    /**
     * getActualMaximum is read from a second calendar for now, giving 28 to 31 for the current
     * month. Time of day is kept.
     */
    public static Date getLastDayOfCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        GregorianCalendar gcalendar = new GregorianCalendar();
        gcalendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        return gcalendar.getTime();
    }

    /**
     * Weeks run Monday to Sunday. With MONDAY as the first day, setting DAY_OF_WEEK stays within
     * the week containing date, so a Wednesday input yields the Monday before at 00:00:00 and the
     * Sunday after at 23:59:59.
     */
    public static Pair<Date, Date> getStartEndWeek(Date date) {
        // Fecha Inicio
        GregorianCalendar startDateGreg = new GregorianCalendar();
        startDateGreg.setTime(date);
        startDateGreg.setFirstDayOfWeek(Calendar.MONDAY);
        startDateGreg.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        startDateGreg.set(Calendar.HOUR_OF_DAY, 0);
        startDateGreg.set(Calendar.MINUTE, 0);
        startDateGreg.set(Calendar.SECOND, 0);
        Date startDate = startDateGreg.getTime();

        // Fecha Fin
        GregorianCalendar endDateGreg = new GregorianCalendar();
        endDateGreg.setTime(date);
        endDateGreg.setFirstDayOfWeek(Calendar.MONDAY);
        endDateGreg.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        endDateGreg.set(Calendar.HOUR_OF_DAY, 23);
        endDateGreg.set(Calendar.MINUTE, 59);
        endDateGreg.set(Calendar.SECOND, 59);
        Date endDate = endDateGreg.getTime();

        return new Pair<>(startDate, endDate);
    }

    /**
     * Bounds of date's own day, from 00:00:00 to 23:59:59.
     */
    public static Pair<Date, Date> getStartEndDay(Date date) {
        // Fecha Inicio
        GregorianCalendar startDateGreg = new GregorianCalendar();
        startDateGreg.setTime(date);
        startDateGreg.set(Calendar.HOUR_OF_DAY, 0);
        startDateGreg.set(Calendar.MINUTE, 0);
        startDateGreg.set(Calendar.SECOND, 0);

        Date startDate = startDateGreg.getTime();

        // Fecha Fin
        GregorianCalendar endDateGreg = new GregorianCalendar();
        endDateGreg.setTime(date);
        endDateGreg.set(Calendar.HOUR_OF_DAY, 23);
        endDateGreg.set(Calendar.MINUTE, 59);
        endDateGreg.set(Calendar.SECOND, 59);
        Date endDate = endDateGreg.getTime();

        return new Pair<>(startDate, endDate);
    }

    /**
     * The start is midnight seven calendar days before now. The end is now itself, not rounded to
     * the end of the day.
     */
    public static Pair<Date, Date> getDatesOneWeekToToday(Date now) {
        GregorianCalendar startDateGreg = new GregorianCalendar();
        startDateGreg.setTime(now);

        startDateGreg.add(Calendar.DATE, -7);
        startDateGreg.set(Calendar.HOUR_OF_DAY, 0);
        startDateGreg.set(Calendar.MINUTE, 0);
        startDateGreg.set(Calendar.SECOND, 0);
        Date startDate = startDateGreg.getTime();

        return new Pair<>(startDate, now);
    }

    /**
     * The returned pair is (later, earlier): its first element is midnight monthsToAdd months
     * ahead, and its second is 23:59 of the day before now.
     */
    public static Pair<Date, Date> getDatesAddMonthsFromToday(Date now, int monthsToAdd) {
        // Primera hora posible
        GregorianCalendar gcFirstDate = new GregorianCalendar();
        gcFirstDate.setTime(now);
        gcFirstDate.set(Calendar.HOUR_OF_DAY, 0);
        gcFirstDate.set(Calendar.MINUTE, 0);
        gcFirstDate.set(Calendar.SECOND, 0);
        // Subtracting a minute after the fields are zeroed crosses midnight into the previous day.
        gcFirstDate.add(Calendar.MINUTE, -1);
        Date firstDate = gcFirstDate.getTime();

        // Fecha Fin
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(now);
        // add(MONTH) clamps the day when the target month is shorter, so the 31st plus one month
        // lands on that month's last day.
        gc.add(Calendar.MONTH, monthsToAdd);
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        Date lastDate = gc.getTime();

        return new Pair<>(lastDate, firstDate);
    }

    /**
     * The start comes from truncateMinuteSeconds, and the end keeps the hour and sets :59:59, so
     * 14:25 gives 14:00:00 to 14:59:59.
     */
    public static Pair<Date, Date> getStartEndCurrentHour(Date dateParam) {
        Date date = truncateMinuteSeconds(dateParam);

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(dateParam);
        gc.set(Calendar.MINUTE, 59);
        gc.set(Calendar.SECOND, 59);
        Date dateEnd = gc.getTime();

        return new Pair<>(date, dateEnd);
    }


    public static Date truncateMinuteSeconds(Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        return gc.getTime();
    }

    /**
     * Zeroes hour, minute and second to give the start of date's day. getLastHourOfDayLessToday
     * uses it for its same-day test.
     */
    public static Date truncateToDay(Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        return gc.getTime();
    }


    /**
     * Splits a minute count into hours and leftover minutes, truncating fractions. 125.0 gives "2h
     * 5m", 120.0 gives "2h " with a trailing space, 45.0 gives "45m", and null gives the empty
     * string.
     */
    public static String getHours(Double minutes) {
        if (minutes == null) return "";
        int hours = (int) (minutes / 60);
        int minutesSobrantes = (int) (minutes % 60);

        String resultado = "";
        if (hours > 0) {
            resultado = hours + "h ";
            if (minutesSobrantes > 0)
                resultado += minutesSobrantes + "m";
        } else {
            resultado = minutesSobrantes + "m";
        }
        return resultado;
    }


    public static Date parseToUTC(Date date) {
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return calendar.getTime();
    }

    /**
     * monthNo is 0-based like Calendar.MONTH, so 0 is January. The other fields are taken from
     * now.
     */
    public static String getMonthName(int monthNo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, monthNo);
        return getMonthName(c.getTime());
    }

    /**
     * Day of month from 1 to 31, or 0 for a null date.
     */
    public static int getDay(Date date) {
        if (date == null) return 0;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * EE gives the abbreviated weekday. Only one trailing period is removed, whereas
     * getEventMonthDate removes every period.
     */
    public static String getDayName(Date date) {
        String day = getDateByFormat(date, "EE");
        if (day.endsWith(".")) {
            day = day.substring(0, day.length() - 1);
        }
        return day;
    }

    /**
     * monthNo is 0-based as in getMonthName(int). The result is the abbreviated month name
     * upper-cased in the default locale.
     */
    public static String getStatsMonthName(int monthNo) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.set(Calendar.MONTH, monthNo);
        return getDateByFormat(c.getTime(), "MMM").toUpperCase();
    }


    /**
     * Returns date unchanged when it falls on today, and moves any other day to 23:59:59. The days
     * are compared through the toString of both midnights; these match when year, month and day
     * match in the default zone, because toString omits milliseconds.
     */
    public static Date getLastHourOfDayLessToday(Date date) {
        if (date == null) return null;
        Date truncateDate = truncateToDay(date);
        Date dateToday = truncateToDay(new Date());
        if (truncateDate.toString().equals(dateToday.toString())) return date;
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        gc.set(Calendar.HOUR_OF_DAY, 23);
        gc.set(Calendar.MINUTE, 59);
        gc.set(Calendar.SECOND, 59);
        return gc.getTime();
    }

    /**
     * Compares month and day, so the age goes up on the birthday itself, leap years or not.
     */
    public static int getAge(Date date) {
        Calendar now = new GregorianCalendar();
        Calendar birth = new GregorianCalendar();
        birth.setTime(date);
        int res = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            res--;
        }
        return res;
    }

    /**
     * monthsToAdd is added as months to set the limit. The list holds today and then a date a month
     * apart up to the first one past the limit: 3 gives today and one to four months later.
     */
    public static final List<Date> getMonthsFromToday(int monthsToAdd) {
        List<Date> dates = new ArrayList<>();
        Calendar today = new GregorianCalendar();
        GregorianCalendar c = new GregorianCalendar();
        // c is the limit, now plus monthsToAdd months. A zero or negative value still yields today
        // and one month later, because the do-while body runs once.
        c.add(Calendar.MONTH, monthsToAdd);
        dates.add(today.getTime());
        do {
            today.add(Calendar.MONTH, 1);
            dates.add(today.getTime());
        } while (today.getTimeInMillis() <= c.getTimeInMillis());

        return dates;
    }

    /**
     * Builds a calendar grid for the 0-based myMonth of myYear. It holds the days before the 1st
     * back to Monday, every day of the month, then the days after the last through Sunday, all at
     * midnight. For example, a 30-day month starting on Wednesday gives 2 + 30 + 3 = 35 dates.
     */
    public static ArrayList<Date> getFullWeeks(int myMonth, int myYear) {
        final ArrayList<Date> arrayList = new ArrayList<>();

        final GregorianCalendar c = new GregorianCalendar(myYear, myMonth, 1);
        final Date dateFirst = c.getTime();

        GregorianCalendar c2 = new GregorianCalendar();
        c2.setTime(dateFirst);
        // Moves c2 to the last day of the month: the 1st plus the month length minus one day.
        c2.add(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
        Date dateLast = c2.getTime();

        int firstDayOfWeek = c.get(GregorianCalendar.DAY_OF_WEEK);
        // Sunday is 1 and is mapped to 8. This gives offsets 2 - firstDayOfWeek up to -1 from the 1st:
        // a Wednesday start (4) prepends Monday and Tuesday, and a Monday start prepends nothing.
        if (firstDayOfWeek < 2) firstDayOfWeek = firstDayOfWeek + 7;
        for (int i = firstDayOfWeek; i > 0; i--) {
            final GregorianCalendar tmp = new GregorianCalendar();
            tmp.setTime(dateFirst);
            tmp.add(Calendar.DAY_OF_YEAR, (i - 2) * - 1);
            final Date tmpD = tmp.getTime();

            if (tmpD.before(dateFirst)) {
                arrayList.add(tmpD);
            } else {
                break;
            }
        }

        // c2 sits on the last day, so its DAY_OF_MONTH equals the month length. c walks forward
        // from the 1st, adding one date each pass.
        for (int i = 0; i < c2.get(GregorianCalendar.DAY_OF_MONTH); i++) {
            arrayList.add(c.getTime());
            c.add(Calendar.DAY_OF_YEAR, 1);
        }

        // A month ending on Sunday adds nothing. Otherwise days are appended up to and including
        // the next Sunday.
        if (c2.get(GregorianCalendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            do {
                c2.add(Calendar.DAY_OF_YEAR, 1);
                arrayList.add(c2.getTime());
            } while (c2.get(GregorianCalendar.DAY_OF_WEEK) != Calendar.SUNDAY);
        }
        return arrayList;
    }

    /**
     * month is 0-based as in Calendar.MONTH. Only the month field is compared, not the year.
     */
    public static boolean isSameMonth(Date date, int month) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        int dateMonth = c.get(Calendar.MONTH);
        if (dateMonth == month) return true;
        else return false;
    }

    /**
     * The input must start with yyyy-MM-dd. The output gives weekday, two-digit day, month name
     * and year in the default locale.
     */
    public static String parseReservationDateToPrintableDate(String reservationDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(reservationDate);
            return DateUtils.getDateByFormat(date, "EEEE dd MMMM yyyy");
        } catch (ParseException e) {
            // Unparseable input is returned unchanged
        }
        return reservationDate;
    }

    /**
     * Unlike getMonthName(int) and getStatsMonthName, monthNo here is 1-based: 1 becomes
     * Calendar.MONTH 0, January.
     */
    public static String getMonthAbbrName(int monthNo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, monthNo - 1);
        return getDateByFormat(c.getTime(), "MMM").toUpperCase();
    }

    /**
     * Returns start minus end in whole seconds, so the result is positive when startDateFunction
     * is the later date. A null on either side gives 0.
     */
    public static int getSecondsDiff(Date startDateFunction, Date endDateFunction) {
        if (startDateFunction == null || endDateFunction == null)
            return 0;

        Calendar startCalendar = new GregorianCalendar();
        startCalendar.setTime(startDateFunction);

        Calendar endCalendar = new GregorianCalendar();
        endCalendar.setTime(endDateFunction);

        int diffSeconds = Integer.valueOf((int) ((startCalendar.getTimeInMillis() - endCalendar.getTimeInMillis()) / 1000));
        return diffSeconds;
    }

    /**
     * Splits a second count into zero-padded hours, minutes and seconds: 3725 gives "01:02:05".
     * Hours are not capped at 24, so 90000 gives "25:00:00".
     */
    public static String formatSeconds(long secsIn) {
        long hours = secsIn / 3600,
                remainder = secsIn % 3600,
                minutes = remainder / 60,
                seconds = remainder % 60;

        return String.format("%02d", hours)
                + ":" + String.format("%02d", minutes)
                + ":" + String.format("%02d", seconds);
    }

    // Computes the age in years for the given birth date
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // month is 0-based, as Calendar.set expects.
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return String.valueOf(age);
    }

    /**
     * Works on clock times within one day: 9:30 to 11:15 gives 675 - 570 = 105. An end before the
     * start gives a negative count.
     */
    public static long getMinuteDiff(int startHour, int startMin, int endHour, int endMin) {
        int start = startHour * 60 + startMin;
        int end = endHour * 60 + endMin;
        return (long) end - start;
    }
}
