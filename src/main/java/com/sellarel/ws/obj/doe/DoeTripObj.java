/*
 * Describes one booked trip: its job id, date, time, group and status codes, and voucher number.
 * For the pickup, the drop-off and three stop slots it keeps a display string, a display time and
 * an Address. It also holds companion contact details, wheelchair and car seat codes, a current
 * flag and a booking block message. Every field starts null or false and changes only through its
 * setter.
 */
package com.sellarel.ws.obj.doe;

import com.sellarel.api.obj.geo.Address;

import java.time.LocalDate;
import java.time.LocalTime;

public class DoeTripObj {
	
	/**
	 * Nothing is filled here; callers set every field afterwards.
	 */
	public DoeTripObj(){
	}

	
	/**
	 * Integer rather than int, so this can be null, which an int could not be.
	 */
	private Integer jobId;
	/**
	 * Date and time are kept as separate values, and nothing here derives the display strings or
	 * display times from them.
	 */
	private LocalDate tripDt;
	private LocalTime tripTm;
	/**
	 * Kept as text; DoeTripGroupCd.parse turns it into the enum and returns null for anything
	 * other than the exact constant names.
	 */
	private String doeTripGroupCd;
	private String doeTripStatCd;
	private String vouchDsplNum;
	/**
	 * Display strings for pickup, drop-off and each stop are supplied by callers; none is built
	 * from the Address fields here.
	 */
	private String puDsplStr; 
	private String doDsplStr;
	private String stp1DsplStr; 
	private String stp2DsplStr; 
	private String stp3DsplStr;
	
	/**
	 * Display times are plain strings that are independent of tripTm.
	 */
	private String puDsplTm; 
	private String doDsplTm;
	private String stp1DsplTm; 
	private String stp2DsplTm; 
	private String stp3DsplTm;
		
	/**
	 * Addresses for the same five points; a stop address stays null when nothing was set for that
	 * stop.
	 */
	private Address puAddr; 
	private Address doAddr; 
	private Address stp1Addr; 
	private Address stp2Addr; 
	private Address stp3Addr; 
	
	/**
	 * Companion details are flat strings on the trip itself, separate from the DoeCompanionObj
	 * list in DoePrevInfoObj.
	 */
	private String companionFirstName; 
	private String companionLastName; 
	private String companionTelNum;
	/**
	 * Wheelchair and car seat needs are kept as code strings and are not checked against any set
	 * of values here.
	 */
	private String wheelChairCd;
	private String carSeatCd;
	/**
	 * The field is named isCurrent, but its accessors follow the JavaBeans boolean style isCurrent
	 * and setCurrent, so bean-based mappers see a property called current.
	 */
	private boolean  isCurrent;
	/**
	 * Per-trip message text, held alongside the per-day message in DoeDaySummaryObj.
	 */
	private String bookBlockMsg; 

	
	public Integer getJobId() {
		return jobId;
	}
	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}
	public LocalDate getTripDt() {
		return tripDt;
	}
	public void setTripDt(LocalDate tripDt) {
		this.tripDt = tripDt;
	}
	public LocalTime getTripTm() {
		return tripTm;
	}
	public void setTripTm(LocalTime tripTm) {
		this.tripTm = tripTm;
	}
	public String getDoeTripGroupCd() {
		return doeTripGroupCd;
	}
	public void setDoeTripGroupCd(String doeTripGroupCd) {
		this.doeTripGroupCd = doeTripGroupCd;
	}
	public String getDoeTripStatCd() {
		return doeTripStatCd;
	}
	public void setDoeTripStatCd(String doeTripStatCd) {
		this.doeTripStatCd = doeTripStatCd;
	}
	public String getVouchDsplNum() {
		return vouchDsplNum;
	}
	public void setVouchDsplNum(String vouchDsplNum) {
		this.vouchDsplNum = vouchDsplNum;
	}
	public String getPuDsplStr() {
		return puDsplStr;
	}
	public void setPuDsplStr(String puDsplStr) {
		this.puDsplStr = puDsplStr;
	}
	public String getDoDsplStr() {
		return doDsplStr;
	}
	public void setDoDsplStr(String doDsplStr) {
		this.doDsplStr = doDsplStr;
	}
	public String getStp1DsplStr() {
		return stp1DsplStr;
	}
	public void setStp1DsplStr(String stp1DsplStr) {
		this.stp1DsplStr = stp1DsplStr;
	}
	public String getStp2DsplStr() {
		return stp2DsplStr;
	}
	public void setStp2DsplStr(String stp2DsplStr) {
		this.stp2DsplStr = stp2DsplStr;
	}
	public String getStp3DsplStr() {
		return stp3DsplStr;
	}
	public void setStp3DsplStr(String stp3DsplStr) {
		this.stp3DsplStr = stp3DsplStr;
	}
	public Address getPuAddr() {
		return puAddr;
	}
	public void setPuAddr(Address puAddr) {
		this.puAddr = puAddr;
	}
	public Address getDoAddr() {
		return doAddr;
	}
	public void setDoAddr(Address doAddr) {
		this.doAddr = doAddr;
	}
	public Address getStp1Addr() {
		return stp1Addr;
	}
	public void setStp1Addr(Address stp1Addr) {
		this.stp1Addr = stp1Addr;
	}
	public Address getStp2Addr() {
		return stp2Addr;
	}
	public void setStp2Addr(Address stp2Addr) {
		this.stp2Addr = stp2Addr;
	}
	public Address getStp3Addr() {
		return stp3Addr;
	}
	public void setStp3Addr(Address stp3Addr) {
		this.stp3Addr = stp3Addr;
	}
	public String getCompanionFirstName() {
		return companionFirstName;
	}
	public void setCompanionFirstName(String companionFirstName) {
		this.companionFirstName = companionFirstName;
	}
	public String getCompanionLastName() {
		return companionLastName;
	}
	public void setCompanionLastName(String companionLastName) {
		this.companionLastName = companionLastName;
	}
	public String getPuDsplTm() {
		return puDsplTm;
	}
	public void setPuDsplTm(String puDsplTm) {
		this.puDsplTm = puDsplTm;
	}
	public String getDoDsplTm() {
		return doDsplTm;
	}
	public void setDoDsplTm(String doDsplTm) {
		this.doDsplTm = doDsplTm;
	}
	public String getStp1DsplTm() {
		return stp1DsplTm;
	}
	public void setStp1DsplTm(String stp1DsplTm) {
		this.stp1DsplTm = stp1DsplTm;
	}
	public String getStp2DsplTm() {
		return stp2DsplTm;
	}
	public void setStp2DsplTm(String stp2DsplTm) {
		this.stp2DsplTm = stp2DsplTm;
	}
	public String getStp3DsplTm() {
		return stp3DsplTm;
	}
	public void setStp3DsplTm(String stp3DsplTm) {
		this.stp3DsplTm = stp3DsplTm;
	}
	public String getCarSeatCd() {
		return carSeatCd;
	}
	public void setCarSeatCd(String carSeatCd) {
		this.carSeatCd = carSeatCd;
	}
	public boolean isCurrent() {
		return isCurrent;
	}
	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}
	public String getBookBlockMsg() {
		return bookBlockMsg;
	}
	public void setBookBlockMsg(String bookBlockMsg) {
		this.bookBlockMsg = bookBlockMsg;
	}
	public String getCompanionTelNum() {
		return companionTelNum;
	}
	public void setCompanionTelNum(String companionTelNum) {
		this.companionTelNum = companionTelNum;
	}
	public String getWheelChairCd() {
		return wheelChairCd;
	}
	public void setWheelChairCd(String wheelChairCd) {
		this.wheelChairCd = wheelChairCd;
	}

	
	
}
