/*
 * Groups one booking view: the trips of a chosen day, a summary entry for each day, and the
 * booking date. Both lists are kept by reference and stay null until set.
 */
package com.sellarel.ws.obj.doe;

import java.time.LocalDate;
import java.util.ArrayList;

/**
 * Holders for booked arrays
 */
public class DoeBookDayObj {
	
	/**
	 * Covers only the single selected day, while daysList spans several days.
	 */
	private ArrayList<DoeTripObj> dayTrips; //selected Day Trips
	private ArrayList<DoeDaySummaryObj> daysList; //List of DoeDaySummaryObj
	/**
	 * Stays null until setBookDt is called, since there is no constructor that fills it.
	 */
	private LocalDate  bookDt;
	
	public LocalDate getBookDt() {
		return bookDt;
	}

	public void setBookDt(LocalDate bookDt) {
		this.bookDt = bookDt;
	}

	
	public ArrayList<DoeTripObj> getDayTrips() {
		return dayTrips;
	}
	public void setDayTrips(ArrayList<DoeTripObj> dayTrips) {
		this.dayTrips = dayTrips;
	}
	public ArrayList<DoeDaySummaryObj> getDaysList() {
		return daysList;
	}
	public void setDaysList(ArrayList<DoeDaySummaryObj> daysList) {
		this.daysList = daysList;
	}

}
