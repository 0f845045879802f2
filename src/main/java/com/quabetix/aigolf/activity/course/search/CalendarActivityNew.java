package com.quabetix.aigolf.activity.course.search;

/**
 * The date picker that the screens start: a month calendar from the "currentdate" extra (ms), whose
 * pick goes back as "selectedcalendar" (ms). CalendarActivity does the work.
 */
public class CalendarActivityNew extends CalendarActivity {
}
