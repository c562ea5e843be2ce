/*
 * Static date and time helpers built on Calendar and SimpleDateFormat. They parse date strings
 * into Date values, format Dates and epoch millis as text, compare dates, shift a date by whole
 * days, and list or count the days in a range. No state is shared: each call builds its own
 * formatter and calendar, which use the device's default zone and locale unless a method sets GMT,
 * Asia/Shanghai or a locale. Several helpers chain together; the month and day extractors and
 * getLastDay(String) parse through formateDateToString(String), and the Friday and Monday helpers
 * build on getWeek and getValidity. Many parsers catch failures, print the stack trace and return
 * null, 0, false or an empty list instead of throwing.
 */
package com.britenor.mobile.activity.tools;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateTool {
	/**
	 * Fallback pattern that formatDateToString uses when the caller passes a null or empty format.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static int getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		Date dat = new Date();
		calendar.setTime(dat);
		return calendar.get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		Date dat = new Date();
		calendar.setTime(dat);
		// Calendar.MONTH is zero-based, so one is added; in March this returns 3, not 2.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int getCurrentDay() {
		Calendar calendar = Calendar.getInstance();
		Date dat = new Date();
		calendar.setTime(dat);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public static int getDay(Date dat) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dat);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getCurrentHour() {
		Calendar calendar = Calendar.getInstance();
		Date dat = new Date();
		calendar.setTime(dat);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public static int getCurrentMinute() {
		Calendar calendar = Calendar.getInstance();
		Date dat = new Date();
		calendar.setTime(dat);
		return calendar.get(Calendar.MINUTE);
	}

	public static String formatDateToString(Date date, String format) {
		String result = "";
		// A null date gives an empty string rather than an exception, so callers can pass optional
		// dates directly.
		if (date == null) {
			return "";
		}
		if (format == null || format.equals("")) {
			format = DATE_FORMAT;
		}
		SimpleDateFormat formatDate = new SimpleDateFormat(format);
		result = formatDate.format(date);
		return result;
	}

	public static Date formateDateToString(String date) {
		Date result = null;
		if (date == null || date.equals("")) {
			return null;
		}
		date = date.trim();
		String dou = "yyyy-MM-dd HH:mm";
		try {
			// Inputs of ten characters or fewer are treated as date-only and padded to midnight,
			// so "2020-05-07" parses as "2020-05-07 00:00". Longer inputs are read with the minute
			// pattern, and DateFormat.parse(String) ignores trailing text such as seconds.
			if (date.length() <= 10) {
				date = date + " 00:00";
				dou = "yyyy-MM-dd HH:mm";
			}
			SimpleDateFormat formatDate = new SimpleDateFormat(dou);
			result = formatDate.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null when parsing fails, because the exception is only printed.
		return result;
	}
	
	

	public static Date formateDateToStr(String date) {
		Date result = null;
		if (date == null || date.equals("")) {
			return null;
		}
		date = date.trim();
		try {
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
			result = formatDate.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns 1, -1 or 0 by day. If either string fails to parse, the result stays 0, the same as
	 * for equal dates.
	 */
	public static int compareDate(String DATE1, String DATE2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		int i = 0;
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				i = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				i = -1;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;
	}

	public static int compareDate(String DATE1, String DATE2, String DateFormat1) {
		// Same comparison with a caller-supplied pattern, parsed with a Chinese locale, which
		// affects locale-dependent fields such as month or weekday names.
		DateFormat df = new SimpleDateFormat(DateFormat1, Locale.CHINA);
		int i = 0;
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				i = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				i = -1;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;
	}

	public static boolean isDate(String sourceDate) {
		boolean bool = false;
		if (sourceDate != null) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// Non-lenient parsing rejects out-of-range fields, so "2021-02-30" returns false
				// instead of rolling over to March 2.
				dateFormat.setLenient(false);
				dateFormat.parse(sourceDate);
				bool = true;
			} catch (Exception ev) {

			}
		}
		return bool;
	}

	public static Date formateDateToString(String date, String pattern) {
		Date result = null;
		if (date == null || date.equals("")) {
			return null;
		}
		try {
			// Short inputs get ":00" seconds as well, so the caller's pattern must accept a
			// "yyyy-MM-dd HH:mm:ss" shape for date-only input to parse.
			if (date.length() <= 10) {
				date = date + " 00:00:00";
			}
			SimpleDateFormat formatDate = new SimpleDateFormat(pattern);
			result = formatDate.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int compareDate(Date currTime, Date lastTime) {
		// Compares millisecond values, so two Dates on the same day but at different times are not
		// equal.
		long res = currTime.getTime() - lastTime.getTime();
		if (res > 0) {
			return 1;
		} else if (res == 0) {
			return 0;
		}
		return -1;
	}

	public static int getMonthFromDateStr(String date) {
		// The string must parse through formateDateToString(String). Otherwise setTime receives
		// null and throws.
		Date dateTemp = formateDateToString(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTemp);
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int getDayFromDateStr(String date) {
		Date dateTemp = formateDateToString(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTemp);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static Date getLastDay(String end) {
		Date newDate = null;
		// Needs at least ten characters, which is a full yyyy-MM-dd date; shorter or empty input
		// returns null.
		if (end == null || end.equals("") || end.length() < 10)
			return newDate;
		Date date = formateDateToString(end);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Setting the day to one less relies on the lenient default Calendar: on March 1 the day
		// becomes 0, which rolls back to the last day of February.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		newDate = calendar.getTime();
		return newDate;
	}
	public static Date getLastDay(Date date) {
		Date newDate = null;
		if (date == null )
			return newDate;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		newDate = calendar.getTime();
		return newDate;
	}

	public static Date getValidity(Date date, int validity) {
		Date newDate = null;
		if (date == null) {
			return newDate;
		}
		if(!TextUtils.isEmpty(String.valueOf(validity))){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Adds validity days through lenient day-of-month overflow, so Jan 30 plus 5 gives Feb
			// 4, and a negative count moves backward. The time of day is kept.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + validity);
			newDate = calendar.getTime();
		}
		return newDate;
	}
	public static int getTwodateDiff(Calendar cal1, Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			return 0;
		}
		int day = 0;
		// Integer division truncates toward zero, then one is added so both end days count. Jan 1
		// 00:00 to Jan 3 00:00 gives 2 + 1 = 3. If cal2 is 12 hours after cal1, the result is 0 +
		// 1 = 1.
		long dateDiff = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24);
		day = (int) dateDiff + 1;
		return day;
	}

	public static int getDayMaxFromDateStr(String date) {
		Date dateTemp = formateDateToString(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTemp);
		// Actual number of days in the parsed month, for example 29 for "2024-02-10".
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}


	public static Date formateDateByPattern(Date date, String pattern) {
		// Formats with the pattern, then reparses with the fixed yyyy-MM-dd[ HH:mm] parser. The
		// pattern's output must match that shape. With "yyyy-MM-dd", the time is cut back to
		// midnight.
		return formateDateToString(formatDateToString(date, pattern));
	}

	/**
	 * Builds HTML option elements for 0 through 23 and marks the matching hour as selected; a null
	 * hour selects the current one.
	 */
	public static String generateHourOptions(Integer hour) {
		if (hour == null) {
			hour = getCurrentHour();
		}
		StringBuffer strBuff = new StringBuffer();
		for (int i = 0; i < 24; i++) {
			if (hour != null && i == hour) {
				strBuff.append("<option value='" + i + "' selected>" + i + "</option>");
			} else {
				strBuff.append("<option value='" + i + "'>" + i + "</option>");
			}
		}
		return strBuff.toString();
	}

	/**
	 * Same as generateHourOptions for minutes 0 through 59.
	 */
	public static String generateMinOptions(Integer min) {
		if (min == null) {
			min = getCurrentMinute();
		}
		StringBuffer strBuff = new StringBuffer();
		for (int j = 0; j < 60; j++) {
			if (min != null && j == min) {
				strBuff.append("<option value='" + j + "' selected>" + j + "</option>");
			} else {
				strBuff.append("<option value='" + j + "'>" + j + "</option>");
			}
		}
		return strBuff.toString();
	}

	public static String getDayOfWeek(Date date) {
		String week = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting one maps Sunday to 0 and
		// Saturday to 6.
		int wk = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (wk == 0)
			week = "Sunday";
		else if (wk == 1)
			week = "Monday";
		else if (wk == 2)
			week = "Tuesday";
		else if (wk == 3)
			week = "Wednesday";
		else if (wk == 4)
			week = "Thursday";
		else if (wk == 5)
			week = "Friday";
		else if (wk == 6)
			week = "Saturday";
		return week;
	}

	public static int getWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int wk = calendar.get(Calendar.DAY_OF_WEEK)-1 ;
		return wk;
	}

	public static Date thisFriday() {
		// The day offset is 5 minus the weekday index: Sunday (0) moves 5 days ahead and Friday
		// stays put. Saturday (6) moves back one day, to the Friday just passed. The current time
		// of day is kept.
		int thisWeek = getWeek(new Date());
		return getValidity(new Date(), 5 - thisWeek);
	}

	public static Date nextMonday() {
		// Three days after this week's Friday, computed by thisFriday.
		return getValidity(thisFriday(), 3);
	}

	public static Date nextFriday() {
		return getValidity(thisFriday(), 7);
	}

	public static  String getFirstDayByMonth (){
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
        cal.set(Calendar.DAY_OF_MONTH,1);
		return formatDateToString(cal.getTime(), "yyyy-MM-dd");
	}
	
	public static  String getEndDayByMonth (){
		Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // The last day comes from getActualMaximum, so it follows month length and leap years.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return formatDateToString(cal.getTime(), "yyyy-MM-dd");
	}
	
	public static String getDateLastMonth (){
		String lastDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Moves one day ahead, then one month back, so May 10 gives April 11. On March 31, the
		// first step gives April 1 and the result is March 1.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -1);
		lastDate = sdf.format(calendar.getTime());
		return lastDate;
	}

	public static int getCountWeekend(Calendar cal1, Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			return 0;
		}
		int result = 0;
		// Loops once per day in the inclusive count from getTwodateDiff, testing each day for
		// Saturday or Sunday.
		int num = getTwodateDiff(cal1, cal2);
		for (int i = 0; i < num; i++) {
			cal1.getTime();
			int dw = cal1.get(Calendar.DAY_OF_WEEK);
			if (dw == Calendar.SUNDAY || dw == Calendar.SATURDAY) {
				result++;
			}
			// Advances the caller's cal1 in place, so after the call it sits num days past where
			// it started.
			cal1.add(Calendar.DAY_OF_YEAR,1);
		}
		return result;
	}

	public static List getTwoDaysList(String dateStart, String dateEnd) {
		List retlist = new ArrayList();
		SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd");
		try {
			sdfStart.parse(dateStart);
			// getCalendar returns the formatter's own calendar, which after parse holds the parsed
			// date. The loop steps this calendar directly.
			Calendar clStart = sdfStart.getCalendar();
			sdfEnd.parse(dateEnd);
			Calendar clEnd = sdfEnd.getCalendar();
			// Both ends are included, so "2021-01-30" to "2021-02-01" gives three strings. If the
			// start is after the end, the list is empty. A parse failure also leaves it empty.
			while (clStart.before(clEnd) || clStart.equals(clEnd)) {
				retlist.add(sdfStart.format(clStart.getTime()));
				clStart.add(Calendar.DAY_OF_MONTH, +1);
				clStart.set(Calendar.DAY_OF_MONTH, clStart.get(Calendar.DAY_OF_MONTH));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retlist;
	}

	public static java.sql.Date getDateByStr(String str) throws ParseException{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Unlike the other parsers, this throws ParseException to the caller and expects a
		// "yyyy-MM-dd HH:mm" string.
		return new java.sql.Date(df.parse(str).getTime());
	}
	
	public static String formatDateToStr(Date ts){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(ts);
	}
    
    public static long getMillis(int year,int month,int day){
    	Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // The month is passed straight to Calendar.MONTH, which is zero-based, so 0 means January.
        // Hour, minute and second keep the current time.
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        // Converts milliseconds to whole epoch seconds.
        long data = c.getTimeInMillis() / 1000L;
		return data;
    }
    
	public final static String getStringfromDateTime(long l) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(l);
		String str = formatter.format(curDate);
		String currDate = DateTool.getStringfromDay(System.currentTimeMillis());

		// If the formatted time contains today's date, the date and the space after it are cut,
		// leaving "HH:mm". If it only shares this year, the "yyyy-" prefix is cut, giving "MM-dd
		// HH:mm". Otherwise the full string is returned.
		int index = str.indexOf(currDate);
		if (index == -1) {
			String currYear = currDate.substring(0, 4);
			if (str.indexOf(currYear) != -1) {
				str = str.substring(5, str.length());
			}
		} else {
			str = str.substring(currDate.length() + 1, str.length());
		}

		return str;
	}

	public final static String getStringfromDateTimeHan(long l) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(l);
		String str = formatter.format(curDate);
		String currDate = DateTool.getStringfromDay(System.currentTimeMillis());

		int index = str.indexOf(currDate);
		if (index == -1) {
			String currYear = currDate.substring(0, 4);
			if (str.indexOf(currYear) != -1) {
				str = str.substring(5, str.length());
			}
		} else {
			// Same trimming as getStringfromDateTime, except that a time on today's date keeps a
			// prefix marking it as today.
			str = "今天 " + str.substring(currDate.length() + 1, str.length());
		}

		return str;
	}

	public final static String getStringfromDay(long l) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(l);
		String str = formatter.format(curDate);
		return str;
	}
	
	public final static String getStringfromDayHan(long l) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(l);
		String str = formatter.format(curDate);
		return str;
	}

	public final static String getDisDay(long start, long end) {
		String expireDay = null;
		// Returns null when end is not after start.
		long dis = end - start;
		double daymil = 24 * 60 * 60 * 1000;
		double hourmil = 60 * 60 * 1000;
		if (dis > 0) {
			double day = dis / daymil;
			// Spans of up to one day are shown in hours, longer ones in days, each cut to one
			// decimal without rounding. 90 minutes gives 1.5 hours and 36 hours gives 1.5 days.
			if (day <= 1) {
				double hour = dis / hourmil;
				expireDay = String.valueOf(hour);
				int expireIndex = expireDay.indexOf(".");
				if (expireIndex != -1) {
					expireDay = expireDay.substring(0, expireIndex + 2) + "小时";
				} else {
					expireDay = expireDay + "小时";
				}
			} else {
				expireDay = String.valueOf(day);
				int expireIndex = expireDay.indexOf(".");
				if (expireIndex != -1) {
					expireDay = expireDay.substring(0, expireIndex + 2) + "天";
				} else {
					expireDay = expireDay + "天";
				}
			}
		}

		return expireDay;
	}

	public static String getTime(String user_time) {
		 String re_time = null;
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 sdf.setTimeZone(TimeZone.getTimeZone("GMT"));  
	     Date d;
		 try {
			d = sdf.parse(user_time);
			long l=d.getTime();
			// Keeps the first ten digits of the millisecond value, which equals epoch seconds
			// while that value has thirteen digits. Re_time stays null if the string fails to
			// parse.
			re_time=String.valueOf(l).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	     return re_time;
	}
	
	public static String millis2String(String cc_time) {
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 sdf.setTimeZone(TimeZone.getTimeZone("GMT"));  
		 // Expects a whole number of epoch seconds as text; Long.valueOf throws
		 // NumberFormatException otherwise. The result is formatted in GMT, which matches getTime.
		 long lcc_time = Long.valueOf(cc_time);
		 String re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		 return re_StrTime;
	}
		public static String gettimesSjm(String user_time) {
			 String re_time = null;
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			 // Parses the date as midnight in Asia/Shanghai, not in the device zone, so the
			 // seconds returned depend only on the date text.
			 sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));  
		     Date date1;
			 try {
				date1 = sdf.parse(user_time);
				long datelong=date1.getTime();
				re_time=String.valueOf(datelong).substring(0, 10);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		     return re_time;
		}
	public static String gettimes(String user_time) {
		 String re_time = null;
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	     Date d;
		 try {
			d = sdf.parse(user_time);
			long l=d.getTime();
			// Same ten-digit seconds extraction as getTime, but parsed in the device's default
			// zone.
			re_time=(String) String.valueOf(l).subSequence(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	     return re_time;
	}
	
	public static String gettimeings(String user_time) {
		 String re_time = null;
		 // Parses a date with year, month and day character separators followed by the hour, then
		 // takes the same ten-digit seconds prefix.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH");
	     Date d;
		 try {
			d = sdf.parse(user_time);
			long l=d.getTime();
			re_time=(String) String.valueOf(l).subSequence(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	     return re_time;
	}
	
	public static String getWeek(String pTime) {

        String Week = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // On a parse failure the calendar keeps the current time, so the current weekday's
            // character is returned.
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            Week += "日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            Week += "六";
        }
        return Week;
    }
	
	
	public final static String getNowStringDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		String nowDate = DateTool.getTodayStringDate();
		// Replaces today's date part of the "yyyy-MM-dd HH:mm:ss" timestamp with a today label,
		// leaving the time.
		if (str.indexOf(nowDate) != -1) {
			str = str.replace(nowDate, "今天");
		}
		return str;
	}
	
	public final static String getTodayStringDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
	
	public final static String getNowStringDate1() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		// Replaces the last minute digit with zero, rounding down to ten minutes: 14:37 becomes
		// 14:30.
		return str.substring(0, str.length()-1)+"0";
	}

	public final static String getTodayPreDate() {
		Date date=new Date();
		Calendar calendar = new GregorianCalendar();
	    calendar.setTime(date);
	    // Moves back one day through Calendar.add, which handles month and year boundaries: Mar 1
	    // gives the last day of February.
	    calendar.add(Calendar.DATE,-1);
	    date=calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		return dateString;
	}
	
	public final static String getStringfromDayLong(long l) {
		// HH is the 24-hour field (00-23).
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(l);
		String str = formatter.format(curDate);
		return str;
	}
	
	public final static String getStringfromDayDotLong(long l) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		Date curDate = new Date(l);
		String str = formatter.format(curDate);
		return str;
	}
	
	
	public static String getPreDayDay (Date date,int preDay){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Shifts the date by preDay days through lenient day overflow. A negative value moves
		// back. The result is formatted with dots, such as 2021.03.05.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + preDay);
		return formatDateToString(calendar.getTime(), "yyyy.MM.dd");
	}

}
