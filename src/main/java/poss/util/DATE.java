/*
 * Formats the current time and converts between yyyy-MM-dd HH:mm:ss strings and epoch
 * milliseconds, using the default time zone and locale. Every method builds its own Calendar or
 * SimpleDateFormat per call, so the class holds no state besides the pattern constant. The millis
 * conversions accept both formatted text and raw digit strings and tell them apart by the presence
 * of '-' or ':'.
 */
package poss.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DATE{
    public static final String POSS_DATE_FORMAT="yyyy-MM-dd HH:mm:ss";
    //获取当前日期
    private  static String getCurrentDate(){
        Calendar cal=Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH)+1;
        int day=cal.get(Calendar.DATE);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the weekday names, with
        // Sunday first.
        int week=cal.get(Calendar.DAY_OF_WEEK)-1;
        String[] weeks={"日","一","二","三","四","五","六"};
        return year+"年"+month+"月"+day+"日"+" 星期"+weeks[week];
    }
    //获取当前日期的周序号
    public static String getThisWeekNumber() {
      Calendar cal = Calendar.getInstance();
      int year=cal.get(Calendar.YEAR);
      // WEEK_OF_YEAR follows the default locale's first day of week and minimal days in the first
      // week.
      int week=cal.get(Calendar.WEEK_OF_YEAR);
      // 跨年的周属于它所在的周年：12月里的第1周记入下一年，1月里的第52、53周记入上一年
      if(week==1&&cal.get(Calendar.MONTH)==Calendar.DECEMBER) year+=1;
      if(week>=52&&cal.get(Calendar.MONTH)==Calendar.JANUARY) year-=1;
      // Weeks below 10 are zero-padded, so week 5 of 2024 gives "202405".
      return week<10?String.valueOf(year)+"0"+String.valueOf(week):String.valueOf(year)+String.valueOf(week);
    }
    //获取当前日期的上一周序号
    public static String getLastWeekNumber() {
      Calendar cal = Calendar.getInstance();
      // Rolling back one week before reading the fields lets the year-boundary adjustments below
      // apply to the previous week too.
      cal.add(Calendar.WEEK_OF_YEAR,-1);
      int year=cal.get(Calendar.YEAR);
      int week=cal.get(Calendar.WEEK_OF_YEAR);
      if(week==1&&cal.get(Calendar.MONTH)==Calendar.DECEMBER) year+=1;
      if(week>=52&&cal.get(Calendar.MONTH)==Calendar.JANUARY) year-=1;
      return week<10?String.valueOf(year)+"0"+String.valueOf(week):String.valueOf(year)+String.valueOf(week);
    }
    //获取当前日期的下一周序号
    public static String getNextWeekNumber() {
      Calendar cal = Calendar.getInstance();
      cal.add(Calendar.WEEK_OF_YEAR,1);
      int year=cal.get(Calendar.YEAR);
      int week=cal.get(Calendar.WEEK_OF_YEAR);
      if(week==1&&cal.get(Calendar.MONTH)==Calendar.DECEMBER) year+=1;
      if(week>=52&&cal.get(Calendar.MONTH)==Calendar.JANUARY) year-=1;
      return week<10?String.valueOf(year)+"0"+String.valueOf(week):year+String.valueOf(week);
    }
    //获取当前时分秒
    private static String getNowTime() {
      Calendar cal = Calendar.getInstance();
      int hour=cal.get(Calendar.HOUR_OF_DAY);
      int minute=cal.get(Calendar.MINUTE);
      int second=cal.get(Calendar.SECOND);
      String h=String.valueOf(hour);
      String m=String.valueOf(minute);
      String s=String.valueOf(second);
      if (h.length()==1) {
        h="0"+h;
      }
      if (m.length()==1) {
        m="0"+m;
      }
      if (s.length()==1) {
        s="0"+s;
      }
      return h+":"+m+":"+s;
    }
    //获取 yyyy-MM-dd HH:mm:ss 格式的当前时间
    public static String getLocaleString() {
      // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
      // callers.
      SimpleDateFormat format = new SimpleDateFormat(POSS_DATE_FORMAT);
      return format.format(new Date());
    }
    //获取系统时间 yyyy-MM-dd
    public static String getDateSting() {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      return format.format(new Date());
    }
    //获取系统时间 yyyyMMdd
    private static String getYMDSting() {
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      return format.format(new Date());
    }
    //获取一年后的今天
    public static String getNextYeatToday(){
        Calendar cal=Calendar.getInstance();
        // The fields are taken from the current date, with the year raised by one and month and
        // day zero-padded.
        int year=cal.get(Calendar.YEAR)+1;
        int month=cal.get(Calendar.MONTH)+1;
        int day=cal.get(Calendar.DATE);

        String mo=String.valueOf(month);
        String d=String.valueOf(day);

        if(mo.length()==1){
            mo="0"+mo;
        }
        if(d.length()==1){
            d="0"+d;
        }
        return String.valueOf(year)+"-"+mo+"-"+d;
    }
    //获取当前毫秒
    public static long getNowTimeInMillis(){
        return Calendar.getInstance().getTimeInMillis();
    }
    //获取当前毫秒(字符串形式)
    public static String getNowTimeStringInMillis(){
        return String.valueOf(Calendar.getInstance().getTimeInMillis());
    }
    //yyyy-MM-dd HH:mm:ss 转毫秒
    public static long getMillisByTimeString(String possDateString)throws ParseException{
        long longValue=0L;
        // Null or blank input gives 0.
        if(null==possDateString||possDateString.trim().length()==0)
            return longValue;
        String s=possDateString.trim();
        // A 10-character date with '-' and no ':' is extended to midnight, so "2024-03-01" is
        // parsed as "2024-03-01 00:00:00".
        if(s.length()==10&&(s.indexOf(":")<0)&&(s.indexOf("-")>0)){
            s+=" 00:00:00";
        }
        // Text without '-' or ':' after the first character is taken as raw milliseconds;
        // Long.valueOf throws NumberFormatException on non-digits.
        if(s.indexOf("-")<=0&&(s.indexOf(":")<=0)){
            longValue=Long.valueOf(s);
        }else{
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date  date= format.parse(s);
            longValue=date.getTime();
        }
        return longValue;
    }

    //yyyy-MM-dd HH:mm:ss 转毫秒字符串
    public static String getMillisStringByTimeString(String possDateString)throws ParseException{
        String possDateString1="";
        if(null==possDateString||possDateString.trim().length()==0)
            return possDateString1;
        possDateString1=possDateString.trim();
        if(possDateString1.length()==10&&(possDateString1.indexOf(":")<0)&&(possDateString1.indexOf("-")>0)){
            possDateString1+=" 00:00:00";
        }
        // Text without '-' or ':' is returned trimmed and unchanged, on the assumption that it
        // already holds milliseconds.
        if(possDateString1.indexOf("-")>0 || (possDateString1.indexOf(":")>0)){
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date  date= format.parse(possDateString1);
            possDateString1=String.valueOf(date.getTime());
        }
        return possDateString1;
    }
    //获取Date
    private static Date getDateByMillis(Long millis){
        return new Date(millis.longValue());
    }
    //根据毫秒输出yyyy-MM-dd HH:mm:ss 日期
    public static String getDateStringByMillis(Long millis ){
        Date date=new Date(millis.longValue());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result=format.format(date);
        // A midnight result is shortened to its date part, so "2024-03-01 00:00:00" becomes
        // "2024-03-01".
        if(result.indexOf("00:00:00")>0)
            result=result.substring(0,10);
        return result;
    }

    //根据毫秒字符串输出yyyy-MM-dd HH:mm:ss 日期
    public static String getDateStringByMillis(String millis ){
        String result;
        if(null==millis||millis.trim().length()==0)
            return "";
        // Text that already contains '-' or ':' is returned as-is, so formatted dates pass through
        // untouched.
        if(millis.indexOf("-")>0|| millis.indexOf(":")>0)
            return millis;
        Long mill=0L;
        try{
            mill=Long.valueOf(millis);
        }catch (Exception e){
            // A non-numeric value is rethrown as IllegalArgumentException with the parse failure
            // as its cause.
            throw new IllegalArgumentException("invalid millis: "+millis, e);
        }
        Date date=new Date(mill.longValue());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        result=format.format(date);
        if(result.indexOf("00:00:00")>0)
            result=result.substring(0,10);
        return result;
    }
    public static void main(String[] args) {
      System.out.println(getCurrentDate());
      System.out.println(getLocaleString());
      System.out.println(getNextYeatToday());
      System.out.println(getNowTime());
      System.out.println(getYMDSting());
      Long time=Calendar.getInstance().getTimeInMillis();
      System.out.println(time);
      System.out.println(getThisWeekNumber());
      System.out.println(getLastWeekNumber());
      System.out.println(getNextWeekNumber());
      System.out.println(getDateStringByMillis(Long.valueOf("1393566421000")));
      try{
          // DAY_OF_WEEK_IN_MONTH is a Calendar field-index constant, so this prints that constant
          // rather than a date value.
          System.out.println(Calendar.getInstance().DAY_OF_WEEK_IN_MONTH);
      }catch(Exception e){
        e.printStackTrace();
      }
    }
}
