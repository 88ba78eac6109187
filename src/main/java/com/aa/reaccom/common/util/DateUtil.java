package com.aa.reaccom.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

public class DateUtil {

	private static final DateFormat sabreDtFormat = new SimpleDateFormat("ddMMM");

	/**
	 * get TPF date as day and month
	 * 
	 * @param timeInGMT
	 * @param offsetInMinutes
	 * @return date formatted as ddMMM, upper case
	 */
	public static String getLocalDateFormatInDayAndMonth(Date timeInGMT, int offsetInMinutes) {
		// Built per call because SimpleDateFormat keeps mutable state, and pinned to GMT so only
		// the added offset moves the day. Example: 01:30 GMT on 05 Mar with offset -360 gives
		// 19:30 on 04 Mar, so "04MAR".
		DateFormat sabreDtFormat = new SimpleDateFormat("ddMMM");
		sabreDtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sabreDtFormat.format(addMinutes(timeInGMT, offsetInMinutes)).toUpperCase();
	}

	/**
	 * add / substract time to a given date
	 * 
	 * @param date
	 * @param minutes
	 * @return new Date with added minutes
	 */
	public static Date addMinutes(Date date, int minutes) {
		// Negative minutes subtract. A null date throws NullPointerException in setTime.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MINUTE, minutes);
		return cal.getTime();
	}
	
	/*
	 * @param xgc
	 * 
	 * @return String formed date such as 251016 for October 25, 2016
	 */
	public static String toddMMyyString(XMLGregorianCalendar xgc) {

		// Formats in the JVM default time zone, not the calendar's own zone.
		SimpleDateFormat formatter = new SimpleDateFormat("ddMMyy");

		if (xgc != null) {
			return formatter.format(xgc.toGregorianCalendar().getTime());
		} else {
			return null;
		}
	}

	public static DateFormat getDateFormatInGMT(String pattern) {
		DateFormat dateFormat = new SimpleDateFormat(pattern);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateFormat;
	}

	/**
	 * @param xgc
	 *            XMLGregorianCalendar
	 * @return local wall-clock time of the calendar reinterpreted as GMT.
	 */
	public static Date toGMTDate(XMLGregorianCalendar xgc) {

		if (xgc == null) {
			return null;
		}

		// The value is formatted in the default zone and parsed back as GMT, so the wall-clock
		// digits stay and the instant shifts. Example: default zone UTC-6, instant 16:00Z gives
		// 10:00 local and then 10:00 GMT. The pattern has no milliseconds, so they are dropped.
		DateFormat dateFormatCST = new SimpleDateFormat("MM/dd/yyyy H:mm:ss");
		DateFormat dateFormatGMT = getDateFormatInGMT("MM/dd/yyyy H:mm:ss");
		Date gregDate = null;

		try {
			gregDate = xgc.toGregorianCalendar().getTime();
			return dateFormatGMT.parse(dateFormatCST.format(gregDate));

		} catch (Exception e) {
			// Parse failures are rethrown unchecked, so callers need no catch.
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * Same as toGMTDate, keeping milliseconds.
	 * 
	 * @param xgc
	 */
	public static Date toGMTDateWithMillSeconds(XMLGregorianCalendar xgc) {
		
		if(xgc == null){
			return null;
		}
		
		// Same reinterpretation as toGMTDate, with .SSS added so milliseconds survive the round
		// trip.
		DateFormat dateFormatCST 	= new SimpleDateFormat("MM/dd/yyyy H:mm:ss.SSS");
		DateFormat dateFormatGMT 	= DateUtil.getDateFormatInGMT("MM/dd/yyyy H:mm:ss.SSS");
		Date gregDate 				= null;
		
		try {
			gregDate = xgc.toGregorianCalendar().getTime();
			
			return dateFormatGMT.parse(dateFormatCST.format(gregDate));
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

	/**
	 * Returns Current Date in GMT
	 * 
	 * @return Current Date in GMT
	 */
	public static Date getCurrentDateInGMT() {

		// A Date holds only an instant, so the GMT zone does not change the returned value.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		return cal.getTime();

	}

	/**
	 * Returns the Duration in minutes
	 * 
	 * @param arrGMTAdjustment
	 * @return duration in minutes
	 */
	public static int getDurationInMinutes(Duration arrGMTAdjustment) {

		// The Duration fields are unsigned and the sign is applied below; days and seconds are not
		// counted. Example: -PT5H30M gives -(5*60+30) = -330.
		int timeMinutes = (arrGMTAdjustment.getHours() * 60) + arrGMTAdjustment.getMinutes();

		if (arrGMTAdjustment.getSign() == -1) {

			return -timeMinutes;

		} else {

			return timeMinutes;
		}
	}

	/**
	 * get Date formatted as yyyy-MM-dd
	 * 
	 * @param timeInGMT
	 * @param offsetInMinutes
	 */
	public static String getFormatedDate(Date timeInGMT, int offsetInMinutes) {
		DateFormat returnDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		returnDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return returnDateFormat.format(addMinutes(timeInGMT, offsetInMinutes)).toUpperCase();
	}

	/**
	 * get time formatted as hh:mm (12-hour clock)
	 * 
	 * @param timeInGMT
	 * @param offsetInMinutes
	 */
	public static String getFormatedTime(Date timeInGMT, int offsetInMinutes) {

		// "hh" has no AM/PM marker, so 13:05 and 01:05 both give "01:05".
		DateFormat returnDateFormat = new SimpleDateFormat("hh:mm");
		returnDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return returnDateFormat.format(addMinutes(timeInGMT, offsetInMinutes)).toUpperCase();
	}

	/**
	 * No zone is set, so output follows the JVM default time zone.
	 */
	public static String formatInCST(Date timeInGMT, String dateFormatStr) {
		DateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
		return dateFormat.format(timeInGMT).toUpperCase();

	}

	/**
	 * get time formatted as HH:mm (24-hour clock)
	 * 
	 * @param timeInGMT
	 * @param offsetInMinutes
	 */
	public static String getFormated24HourTime(Date timeInGMT, int offsetInMinutes) {

		DateFormat returnDateFormat = new SimpleDateFormat("HH:mm");
		returnDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return returnDateFormat.format(addMinutes(timeInGMT, offsetInMinutes)).toUpperCase();
	}

	public static String formatInGMT(Date timeInGMT, String dateFormatStr) {
		DateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateFormat.format(timeInGMT).toUpperCase();

	}
	
}
