/*
 * Summarises one day of booked jobs: its date, short weekday name, trip count, and whether booking
 * is blocked together with a message. The dated constructor fills the weekday from
 * WsDtmUtils.formatDOW_short so that the two agree. The no-argument constructor leaves every field
 * unset.
 */
package com.sellarel.ws.obj.doe;

import com.sellarel.ws.utils.WsDtmUtils;

import java.time.LocalDate;

/**
 * summary object for each day for booked jobs
 */
public class DoeDaySummaryObj {

	public DoeDaySummaryObj(){
	}

	public DoeDaySummaryObj(LocalDate dayDt) {
		super();
		this.dayDt= dayDt;
		this.dayOfWeek= WsDtmUtils.formatDOW_short(dayDt);
	}

	private LocalDate dayDt;
	private int tripCount;
	private String dayOfWeek;
	/**
	 * A Boolean object, so it can be null as well as true or false when nobody set it.
	 */
	private Boolean isBookBlock;
	private String bookBlockMsg;

	public LocalDate getDayDt() {
		return dayDt;
	}
	/**
	 * Does not recompute dayOfWeek, so changing the date later keeps the old weekday unless
	 * setDayOfWeek is also called.
	 */
	public void setDayDt(LocalDate dayDt) {
		this.dayDt = dayDt;
	}
	public int getTripCount() {
		return tripCount;
	}
	public void setTripCount(int tripCount) {
		this.tripCount = tripCount;
	}
	public String getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	public Boolean getIsBookBlock() {
		return isBookBlock;
	}
	public void setIsBookBlock(Boolean isBookBlock) {
		this.isBookBlock = isBookBlock;
	}
	public String getBookBlockMsg() {
		return bookBlockMsg;
	}
	public void setBookBlockMsg(String bookBlockMsg) {
		this.bookBlockMsg = bookBlockMsg;
	}

}
