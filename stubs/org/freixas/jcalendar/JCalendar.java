/*
 * Stand-in for the date-picker component that the calendar schedule dialog uses, which no Maven
 * repository serves. It hands the work on to com.toedter.calendar.JCalendar; the selection mode
 * argument is kept for the callers' form, as a single date is all they read.
 */
package org.freixas.jcalendar;

import java.util.Calendar;
import java.util.Locale;

public class JCalendar extends com.toedter.calendar.JCalendar {
	public JCalendar() {
		super();
	}

	public JCalendar(Calendar date, Locale locale, int selectionMode, boolean todayButtonVisible) {
		super(date.getTime(), locale);
		setTodayButtonVisible(todayButtonVisible);
	}
}
