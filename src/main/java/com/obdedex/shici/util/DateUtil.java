/*
 * Static date and time helpers built on SimpleDateFormat and Calendar: parsing and formatting
 * strings, measuring the gap between a given time and now, and labeling the next seven days.
 * getTime, daojishi and CompareTime each parse getSystemTime() output with their own pattern, then
 * split the millisecond difference into days, hours and minutes. get7week compares each string
 * from get7date with StringData to label today and maps the other dates through getWeek. A new
 * SimpleDateFormat is created on every call and uses the default time zone.
 */
package com.obdedex.shici.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    private static final long ONE_SECOND = 1000;

    private static final long ONE_MINUTE = 60 * ONE_SECOND;

    private static final long ONE_HOUR = 60 * ONE_MINUTE;

    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 (天) is Sunday and index 6 (六) is
     * Saturday.
     */
    public static String[] WEEK = {"天", "一", "二", "三", "四", "五", "六"};

    /**
     * On a ParseException the stack trace is printed and the current time is returned, so a bad
     * string yields now rather than an exception.
     */
    public static Date string2Date(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }
        return d;
    }

    public static String getCurrentTime(String format, long milisTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        // The argument is taken as epoch seconds and multiplied by 1000 before formatting with
        // Locale.CHINA.
        Date date = new Date(milisTime * 1000);
        return sdf.format(date);
    }

    public static long getCurrentlongTime() {
        Date date = new Date();
        long time = date.getTime();
        return time;
    }

    public static String date2String(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // format(Object) accepts the boxed long as a Number of epoch milliseconds.
        String strTime = sdf.format(time);
        return strTime;
    }

    /**
     * @param day
     * @return 返回具体时间的毫秒数
     */
    public static long getYearMonthDay(long day) {
        // Truncates an instant to local midnight of the same day in the default zone, e.g.
        // 15:42:10.500 becomes 00:00:00.000 of that day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
    public static String getTime(String time){
        Date d1 = null;//给定时间
        Date d2 = null;//系统时间
        // getSystemTime returns seconds but this pattern stops at minutes; parse(String) ignores
        // trailing text, so both values are truncated to whole minutes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try
        {
            d1 = format.parse(time);
            d2 = format.parse(getSystemTime());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // diff is the given time minus now; for a past time it is negative and the divisions
        // truncate toward zero, so every part comes out zero or negative.
        long diff = d1.getTime() - d2.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff-days* (1000 * 60 * 60 * 24))/(1000* 60 * 60);
        long minutes = (diff-((days* (1000 * 60 * 60 * 24))+hours*(1000*60*60)))/(1000*60);
        long second= (diff-((days* (1000 * 60 * 60 * 24))+hours*(1000*60*60)+(minutes*(1000*60))))/1000;
        // Unpadded days-hours-minutes, e.g. a diff of 93,780,000 ms gives 1-2-3.
        return days+"-"+hours+"-"+minutes;
    }
    /**
     * Returns the distance between the given time and now in milliseconds as a non-negative value
     * in both branches, so the result alone does not show whether the time has passed.
     */
    public static long daojishi(String time){
        Date d1 = null;//给定时间
        Date d2 = null;//系统时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            d1 = format.parse(time);
            d2 = format.parse(getSystemTime());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // True while the given time is still ahead; equal times take the first branch and return
        // 0.
        boolean before=d2.before(d1);
        if (!before) {//给定时间已过
            long diff2 = d2.getTime() - d1.getTime();
            long days = diff2 / (1000 * 60 * 60 * 24);//天
            long hours = (diff2-days* (1000 * 60 * 60 * 24))/(1000* 60 * 60);//时
            long minutes = (diff2-((days* (1000 * 60 * 60 * 24))+hours*(1000*60*60)))/(1000*60);//分
            long second= (diff2-((days* (1000 * 60 * 60 * 24))+hours*(1000*60*60)+(minutes*(1000*60))))/1000;//秒
            Log.e("超", "超" + days + "天" + hours + "小时" + minutes + "分" + second + "秒"+diff2);
            return diff2;
        } else {
            long diff = d1.getTime() - d2.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff-days* (1000 * 60 * 60 * 24))/(1000* 60 * 60);//时
            long minutes = (diff-((days* (1000 * 60 * 60 * 24))+hours*(1000*60*60)))/(1000*60);//分
            long second= (diff-((days* (1000 * 60 * 60 * 24))+hours*(1000*60*60)+(minutes*(1000*60))))/1000;//秒
            Log.e("距离开始", "距离开始" + days + "天" + hours + "小时" + minutes + "分" + diff);
            return diff;
        }
    }
    /**
     * Compares calendar dates only: yyyy-MM-dd reads the date prefix of getSystemTime and ignores
     * the time. Returns 等于 for the same day, 超-days-hours-minutes for past dates and
     * days-hours-minutes for future ones; since both values are midnights, a date two days ahead
     * normally gives 2-0-0.
     */
    public static String CompareTime(String time){
        Date d1 = null;//给定日期
        Date d2 = null;//系统日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            d1 = format.parse(time);
            d2 = format.parse(getSystemTime());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        Log.e("时间比较大小", "时间比较大小=" + d2 + "|" + d1);
        boolean before=d2.before(d1);
        // Checked before the branch below because d2.before(d1) is false for equal dates, which
        // would otherwise send the same day into the 超 branch.
        if (d2.toString().equals(d1.toString())){
            return "等于";
        }
        if (!before) {//给定日期已过
            long diff2 = d2.getTime() - d1.getTime();
            long days = diff2 / (1000 * 60 * 60 * 24);//天
            long hours = (diff2-days* (1000 * 60 * 60 * 24))/(1000* 60 * 60);//时
            long minutes = (diff2-((days* (1000 * 60 * 60 * 24))+hours*(1000*60*60)))/(1000*60);//分
            long second= (diff2-((days* (1000 * 60 * 60 * 24))+hours*(1000*60*60)+(minutes*(1000*60))))/1000;//秒
            Log.e("超", "超" + days + "天" + hours + "小时" + minutes + "分" + second + "秒");
            return "超"+"-"+days+"-"+hours+"-"+minutes;
        } else {
            long diff = d1.getTime() - d2.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff-days* (1000 * 60 * 60 * 24))/(1000* 60 * 60);//时
            long minutes = (diff-((days* (1000 * 60 * 60 * 24))+hours*(1000*60*60)))/(1000*60);//分
            long second= (diff-((days* (1000 * 60 * 60 * 24))+hours*(1000*60*60)+(minutes*(1000*60))))/1000;//秒
            Log.e("距离开始", "距离开始" + days + "天" + hours + "小时" + minutes + "分");
            return days+"-"+hours+"-"+minutes;
        }
    }

    /**
     * 获取系统时间
     * @return
     */
    public static String getSystemTime(){
        Date   date   =   new   Date();
        // getTime, daojishi and CompareTime parse this string back, each with a pattern that is a
        // prefix of this one.
        SimpleDateFormat   df   =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sysTime =df.format(date);
        return sysTime;
    }

    /**
     * 将分钟转为**时**
     * @param hhmm
     * @return
     */
    public static String setMinuteToHour(int hhmm){
        // Splits minutes into whole hours and the remainder, e.g. 125 gives 2 and 5 and returns
        // 02:05; with zero hours only the padded minutes come back, e.g. 45 gives 45 and 7 gives
        // 07.
        int hour=hhmm/60;
        int min =hhmm-hour*60;
        Log.e("setMinuteToHour","setMinuteToHour="+hour+"/"+min);
        if (hour>0){
            String ss=null;
            // Together the branches pad the hour when below 10 and the minute when below 10; hour
            // 10 with minute below 10 has its own branch but the same form, e.g. 605 gives 10:05.
            if (hour<10&&min<10){
                ss="0"+hour+":0"+min;
            }else if (hour<10&&min>=10){
                ss="0"+hour+":"+min;
            }else if(hour>10&&min<10){
                Log.e("ss","ss="+hour+"/"+min);
                ss=hour+":0"+min;
            }else if(hour==10&&min<10){
                Log.e("ff","ff="+hour+"/"+min);
                ss=hour+":0"+min;
            }else{
                Log.e("gg","gg="+hour+"/"+min);
                ss=hour+":"+min;
            }
            return ss;
        }else {
            String ss=null;
            if(min<10){
                ss="0"+min;
            }else{
                ss=""+min;
            }

            return ss;
        }
    }

    public static String date2HH(Date date) {
        // These formatters use the default locale and time zone.
        return new SimpleDateFormat("HH").format(date);
    }

    public static String date2HHmm(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    public static String date2HHmmss(Date date) {
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }

    public static String date2MMdd(Date date) {
        return new SimpleDateFormat("MM.dd").format(date);
    }

    public static String date2yyyyMMdd(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }

    public static String date2MMddWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK; the weekday
        // character is appended after 星期, e.g. a Wednesday ends in 星期三.
        int week_index = calendar.get(Calendar.DAY_OF_WEEK);
        return new SimpleDateFormat("MM月dd日 星期").format(date) + WEEK[week_index - 1];
    }

    public static String date2yyyyMMddWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same as date2MMddWeek with the year prefixed.
        int week_index = calendar.get(Calendar.DAY_OF_WEEK);
        return new SimpleDateFormat("yyyy年MM月dd日 星期").format(date) + WEEK[week_index - 1];
    }

    public static String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "";
    }

    public static String getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added; the result is unpadded, e.g. 3 for March,
        // which is the form getEnMounth expects.
        return calendar.get(Calendar.MONTH) + 1 + "";
    }

    public static String getCurrDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH) + "";
    }
    public static List<Date> dateToWeek() {
        final long ONEDAY = 24 * 3600 * 1000L;
        Date today = new Date();
        // Date.getDay gives 0 for Sunday to 6 for Saturday, so subtracting that many days lands on
        // the latest Sunday at the current time of day. The loop starts at i = 1, giving Monday to
        // Sunday: on a Wednesday (day 3) the list runs from two days ago to four days ahead, and
        // on a Sunday it starts tomorrow.
        int day = today.getDay();
        List<Date> list_week = new ArrayList<Date>();
        Long monday_time = today.getTime() - (day * ONEDAY);
        for (int i = 1; i <= 7; i++) {
            Date date = new Date();
            date.setTime(monday_time + (i * ONEDAY));
            list_week.add(i - 1, date);
        }
        return list_week;
    }
    /**
     * 根据一个日期，返回是星期几的字符串
     */
    public static String getWeek(String sdate) {
        // 再转换为时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // If sdate fails to parse, the stack trace is printed and c keeps the current time, so
        // today's weekday is returned.
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(sdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK 范围 1~7
        // 1=星期日 7=星期六，其他类推

        String week="";
        // DAY_OF_WEEK is always 1–7, so exactly one of these checks matches and the result is a
        // three-letter English abbreviation.
        if (c.get(Calendar.DAY_OF_WEEK)==1){
            week+="Sun";
        }
        if (c.get(Calendar.DAY_OF_WEEK)==2){
            week+="Mon";
        }
        if (c.get(Calendar.DAY_OF_WEEK)==3){
            week+="Tue";
        }
        if (c.get(Calendar.DAY_OF_WEEK)==4){
            week+="Wed";
        }
        if (c.get(Calendar.DAY_OF_WEEK)==5){
            week+="Thu";
        }
        if (c.get(Calendar.DAY_OF_WEEK)==6){
            week+="Fri";
        }
        if (c.get(Calendar.DAY_OF_WEEK)==7){
            week+="Sat";
        }
        return week;
    }
    /**
     * 将月份转换为英文表示
     */
    public static String getEnMounth(String month) {
        // Keys are unpadded month numbers 1 to 12, as getCurrentMonth produces; any other string,
        // such as 01, leaves the result null.
        String emMonth = null;
        switch (month) {
            case "1":
                emMonth = "January";
                break;
            case "2":
                emMonth = "February";
                break;
            case "3":
                emMonth = "March";
                break;
            case "4":
                emMonth = "April";
                break;
            case "5":
                emMonth = "May";
                break;
            case "6":
                emMonth = "June";
                break;
            case "7":
                emMonth = "July";
                break;
            case "8":
                emMonth = "August";
                break;
            case "9":
                emMonth = "September";
                break;
            case "10":
                emMonth = "October";
                break;
            case "11":
                emMonth = "November";
                break;
            case "12":
                emMonth = "December";
                break;
        }
        return emMonth;
    }
    public static List<String> getSevendate(){
        List<String> list = new ArrayList<String>();
        // Labels today and the next six days as M月D日 from GMT+8 calendar fields; add(DATE, 1)
        // rolls over month and year, so starting on the 30th of a 31-day month the third label is
        // day 1 of the next month.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        for (int i = 0; i < 7; i++) {
            String Y = mCalendar.get(Calendar.YEAR)+ "";
            String M = mCalendar.get(Calendar.MONTH) + 1 + "";
            String D = mCalendar.get(Calendar.DAY_OF_MONTH) + "";
            // D is capped at the month's last day as computed by MaxDayFromDay_OF_MONTH.
            if(Integer.parseInt(D) > MaxDayFromDay_OF_MONTH(Integer.parseInt(Y), Integer.parseInt(M))) {
                D=String.valueOf(MaxDayFromDay_OF_MONTH(Integer.parseInt(Y), Integer.parseInt(M)));
            }
            list.add(M+"月"+D+"日");
            mCalendar.add(Calendar.DATE, 1);
        }
        return list;
    }
    //根据年月计算当月最大日
    public static int MaxDayFromDay_OF_MONTH(int year, int month){
        Calendar time = Calendar.getInstance();
        // clear() resets every field so only year and month count; otherwise today's day of month
        // could roll the month over, e.g. day 30 with February set would resolve into March and
        // report 31.
        time.clear();
        time.set(Calendar.YEAR, year);
        time.set(Calendar.MONTH, month-1);//注意,Calendar对象默认一月为0
        int day=time.getActualMaximum(Calendar.DAY_OF_MONTH);//本月份的天数
        return day;
    }
    public static List<String> get7week(){
        // Each yyyy-MM-dd string equal to StringData becomes 今天; the others get getWeek's English
        // abbreviation.
        List<String> listDate=new ArrayList<String>();
        List<String> list = get7date();
        for(String s : list){
            if(s.equals(StringData())){
                listDate.add("今天");
            }else{
                listDate.add(DateUtil.getWeek(s));
            }
        }
        return listDate;
    }
    public static List<String> get7date(){
        List<String> dateList = new ArrayList<>();
        // Today plus the next six days; the GMT+8 calendar does the day arithmetic, and sdf
        // formats each instant in the default zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = calendar.getTime();
        dateList.add(sdf.format(date));
        for (int day = 0; day < 6; day++) {
            calendar.add(Calendar.DATE, 1);
            date = calendar.getTime();
            dateList.add(sdf.format(date));
        }
        return dateList;
    }
    public static String StringData() {
        String date;
        // Builds today's date from GMT+8 calendar fields and pads single-digit month and day, e.g.
        // month 3 and day 7 give -03-07, the same yyyy-MM-dd form get7date produces.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String Y = mCalendar.get(Calendar.YEAR)+ "";
        String M = mCalendar.get(Calendar.MONTH) + 1 + "";
        String D = mCalendar.get(Calendar.DAY_OF_MONTH) + "";
        if(Integer.parseInt(D) > MaxDayFromDay_OF_MONTH(Integer.parseInt(Y), Integer.parseInt(M))) {
            D=String.valueOf(MaxDayFromDay_OF_MONTH(Integer.parseInt(Y), Integer.parseInt(M)));
        }
        date = Y + "-" + (M.length() == 1 ? "0" + M : M) + "-"+ (D.length() == 1 ? "0" + D : D);
        return date;
    }
    /**
     * 获取系统时间(以秒为单位)
     * @return
     */
    public static String getSysTime(){
        long time=System.currentTimeMillis();
        // Epoch seconds as a decimal string, truncated from milliseconds.
        String curTime=String.valueOf(time/1000);
        return curTime;
    }
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset excludes daylight saving, so only the standard offset appears, e.g. an
        // 8-hour offset gives GMT+8.
        return createGmtOffsetString(true, true, tz.getRawOffset());
    }

    /**
     * Create a String in the form "GMT[+|-]h" (whole hours only) assuming the
     * given offset is in milliseconds.
     */
    public static String createGmtOffsetString(boolean includeGmt,
                                               boolean includeMinuteSeparator, int offsetMillis) {
        // Division truncates to whole minutes, then offsetMinutes / 60 drops leftover minutes,
        // e.g. +5:30 (19,800,000 ms) gives 330 minutes and GMT+5; negative offsets flip the sign
        // first, so -3:30 gives GMT-3.
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        return builder.toString();
    }

    /**
     * Append a number to the builder, without padding.
     *
     * @param builder the string builder.
     * @param count unused.
     * @param value the value to append.
     */
    private static void appendNumber(StringBuilder builder, int count,
                                     int value) {
        builder.append(Integer.toString(value));
    }

    public static String getTimes(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times=null;
        try {
            Date date = sdf.parse(time);
            // Keeps the first ten digits of the millisecond value as epoch seconds, which equals
            // division by 1000 while that value has 13 digits, e.g. 1,600,000,000,123 gives
            // 1600000000; on a parse failure the result stays null.
            times=String.valueOf(date.getTime()).substring(0,10);
        } catch (ParseException e) {
        }
        return times;
    }
   public static String getNum(int i){
       String num=null;
       // Maps 0–9 to the ordinal prefixes 一、 through 十、; any other index returns null.
       switch (i){
           case 0:
               num="一、";
               break;
           case 1:
               num="二、";
               break;
           case 2:
               num="三、";
               break;
           case 3:
               num="四、";
               break;
           case 4:
               num="五、";
               break;
           case 5:
               num="六、";
               break;
           case 6:
               num="七、";
               break;
           case 7:
               num="八、";
               break;
           case 8:
               num="九、";
               break;
           case 9:
               num="十、";
               break;
       }
       return num;
   }
}
