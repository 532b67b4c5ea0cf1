/*
 * Formats birth dates and chat timestamps as Korean display text. The three date helpers share one
 * private formatter, which returns "" for null and otherwise applies its pattern.
 */
package com.elrezo.bridge.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Korean age from a yyyy-MM-dd birth date or a bare year: this year minus the birth year, plus
     * one. For example, 1995-03-02 in 2024 gives "30세". Null or empty gives "".
     */
    public static String getAgeString(String birthDate) {
        if (StringUtil.isEmpty(birthDate)) {
            return "";
        }
        // Only the first four characters are read, so anything after the year is ignored. Text
        // shorter than four characters, or not starting with four digits, throws.
        int birthYear = Integer.parseInt(birthDate.substring(0, 4));
        // Only years are used, so the result stays the same all year whatever the birthday is.
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear + 1;
        return age + "세";
    }

    /**
     * A day as "yyyy.MM.dd", e.g. "2024.03.02". Null gives "".
     */
    public static String getStringDate(Date date) {
        return format("yyyy.MM.dd", date);
    }

    /**
     * The date header of a chat, e.g. "2024년 3월 2일 토요일". Null gives "".
     */
    public static String getFormatDate(Date date) {
        return format("yyyy년 M월 d일 EEEE", date);
    }

    /**
     * The time of a chat message, e.g. "오후 3:05". Null (a message not yet stamped) gives "".
     */
    public static String getFormatTime(Date date) {
        return format("a h:mm", date);
    }

    private static String format(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        // A new formatter is built on every call, because SimpleDateFormat instances are not
        // thread-safe. Locale.KOREA supplies the Korean weekday names and AM/PM words.
        return new SimpleDateFormat(pattern, Locale.KOREA).format(date);
    }
}
