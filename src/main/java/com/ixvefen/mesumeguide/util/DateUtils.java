/*
 * Turns "yyyy-MM-dd HH:mm:ss" strings into Chinese relative-time labels and formats millisecond
 * timestamps with a caller-given pattern. toRelativeTime formats the current time and parses it
 * back to whole seconds, then picks a label from the gap to the parsed input.
 */
package com.ixvefen.mesumeguide.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * 根据时间格式时间戳转换成刚刚、几分钟前、几小时前，超过一天则返回日期部分
     * 2017-10-12 08:12:00
     */
    public static String toRelativeTime(String time) {

        //获取当前系统时间
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String now = format.format(date);

        // Both stay 0 if parsing fails, because the exception skips both assignments; the gap is
        // then 0 and the result is "刚刚".
        Long timeStamp = 0L;
        Long nowStamp = 0L;

        try {
            //将传入的时间字符串解析成时间
            Date timeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            //将系统时间字符串解析成时间
            Date nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now);
            timeStamp = timeDate.getTime() / 1000;
            nowStamp = nowDate.getTime() / 1000;
        } catch (
                ParseException e) {
            e.printStackTrace();
        }

        //获取系统时间与传入时间的时间差值（单位：秒）
        if (nowStamp - timeStamp > 3600 * 24 - 100) {
            // Gaps over 86300 seconds drop the last 8 chars (the time part), so "2017-10-12
            // 08:12:00" gives "2017-10-12 " with its trailing space.
            return time.substring(0, time.length() - 8);
        } else if (nowStamp - timeStamp > 3600 - 1) {
            // Integer division truncates, so a gap of 7300 seconds gives "2小时前".
            return (nowStamp - timeStamp) / 3600 + "小时前";
        } else if (nowStamp - timeStamp > 60 - 1) {
            // A gap from 60 to 3599 seconds lands here, e.g. 150 gives "2分钟前"; negative gaps from
            // future times fall through to "刚刚".
            return (nowStamp - timeStamp) / 60 + "分钟前";
        } else {
            return "刚刚";
        }
    }

    /**
     * 根据时间戳格式化输出
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(long time, String format) {
        // Uses the device's default locale and time zone; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(time);
        return sdf.format(date);
    }
}
