/*
 * Holds one record of car and driver detail as plain mutable state. Each private field has a
 * getter that returns it and a setter that replaces it, with no checks, conversions or derived
 * values. Callers fill an instance field by field through the setters and read it back through the
 * getters. Nothing ties one field to another, so any subset may be left null. toString renders
 * most of the fields as newline-separated label=value pairs.
 */
package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_Base;

import java.util.Date;

public class Ws_CarDetail extends Ws_Base {

	/**
	 * Fixed at 1, so when instances are serialized the stream version does not change on
	 * recompilation. Changing this value makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * No identifier here is validated. Null, empty, or the same value in several records are all
	 * accepted as given.
	 */
	private String carBaseNum;
	private String carDiamondNum;
	/**
	 * Date fields are stored and returned by reference. The setters keep the caller's Date object
	 * and the getters hand back that same object, so mutating a Date after setting or getting it
	 * changes the value held here.
	 */
	private Date carDiamondExpDate;

	private String plateText;
	private String vinNum;
	private String carOwnerNme;
	/**
	 * The year is kept as a String, so no numeric, range or format check happens; any string,
	 * including an empty one, is stored.
	 */
	private String carMakeYear;
	private String carMakeNme;
	private String carModelNme;
	private String carColorText;
	private Date carRegExpDate;
	private Date carInspExpDate;
	private String carInscePolNum;
	private String carInsceCompNme;
	private String carInsceInNme;
	private Date carInsceExpDate;

	/**
	 * These number/expiry-date pairs are set independently of each other and of carDiamondNum, so
	 * a number may be present with its date null, or the reverse.
	 */
	private String carWCdiamondNum;
	private Date carWCDiamondExpDate;
	private String carNASdiamondNum;
	private Date carNASDiamondExpDate;
	private String driverGenderCode;
	private String custGenderPreference;
	/**
	 * The driver name, license and hack fields are independent of the car fields above. An
	 * instance can carry car data with these left null, or driver data with the car fields null.
	 */
	private String drvrFirstNme;
	private String drvrLastNme;
	private String drvrLicNum;
	private String drvrLicState;
	private Date drvrLicExpDate;
	private String drvrHackNum;
	private Date drvrHackExpDate;
	private String carClassId;
	private String wapPhoneNum;
	/**
	 * Defaults to false when never set. Its accessors are isBoroTaxi and setBoroTaxi, so
	 * JavaBeans-based tools see a property named boroTaxi, not isBoroTaxi.
	 */
	private boolean isBoroTaxi;
	
	/**
	 * These three strings, like carClassId, wapPhoneNum and isBoroTaxi above, do not appear in
	 * toString output.
	 */
	private String baseType;
	private String carTlcStandingCode;
	private String driverTlcStandingCode;

	public String getCarBaseNum() {
		return carBaseNum;
	}

	public void setCarBaseNum(String carBaseNum) {
		this.carBaseNum = carBaseNum;
	}

	public String getCarDiamondNum() {
		return carDiamondNum;
	}

	public void setCarDiamondNum(String carDiamondNum) {
		this.carDiamondNum = carDiamondNum;
	}

	public Date getCarDiamondExpDate() {
		return carDiamondExpDate;
	}

	public void setCarDiamondExpDate(Date carDiamondExpDate) {
		this.carDiamondExpDate = carDiamondExpDate;
	}

	public String getPlateText() {
		return plateText;
	}

	public void setPlateText(String plateText) {
		this.plateText = plateText;
	}

	public String getVinNum() {
		return vinNum;
	}

	public void setVinNum(String vinNum) {
		this.vinNum = vinNum;
	}

	public String getCarOwnerNme() {
		return carOwnerNme;
	}

	public void setCarOwnerNme(String carOwnerNme) {
		this.carOwnerNme = carOwnerNme;
	}

	public String getCarMakeYear() {
		return carMakeYear;
	}

	public void setCarMakeYear(String carMakeYear) {
		this.carMakeYear = carMakeYear;
	}

	public String getCarMakeNme() {
		return carMakeNme;
	}

	public void setCarMakeNme(String carMakeNme) {
		this.carMakeNme = carMakeNme;
	}

	public String getCarModelNme() {
		return carModelNme;
	}

	public void setCarModelNme(String carModelNme) {
		this.carModelNme = carModelNme;
	}

	public String getCarColorText() {
		return carColorText;
	}

	public void setCarColorText(String carColorText) {
		this.carColorText = carColorText;
	}

	public Date getCarRegExpDate() {
		return carRegExpDate;
	}

	public void setCarRegExpDate(Date carRegExpDate) {
		this.carRegExpDate = carRegExpDate;
	}

	public Date getCarInspExpDate() {
		return carInspExpDate;
	}

	public void setCarInspExpDate(Date carInspExpDate) {
		this.carInspExpDate = carInspExpDate;
	}

	public String getCarInscePolNum() {
		return carInscePolNum;
	}

	public void setCarInscePolNum(String carInscePolNum) {
		this.carInscePolNum = carInscePolNum;
	}

	public String getCarInsceCompNme() {
		return carInsceCompNme;
	}

	public void setCarInsceCompNme(String carInsceCompNme) {
		this.carInsceCompNme = carInsceCompNme;
	}

	public String getCarInsceInNme() {
		return carInsceInNme;
	}

	public void setCarInsceInNme(String carInsceInNme) {
		this.carInsceInNme = carInsceInNme;
	}

	public Date getCarInsceExpDate() {
		return carInsceExpDate;
	}

	public void setCarInsceExpDate(Date carInsceExpDate) {
		this.carInsceExpDate = carInsceExpDate;
	}

	public String getCarWCdiamondNum() {
		return carWCdiamondNum;
	}

	public void setCarWCdiamondNum(String carWCdiamondNum) {
		this.carWCdiamondNum = carWCdiamondNum;
	}

	public Date getCarWCDiamondExpDate() {
		return carWCDiamondExpDate;
	}

	public void setCarWCDiamondExpDate(Date carWCDiamondExpDate) {
		this.carWCDiamondExpDate = carWCDiamondExpDate;
	}

	public String getCarNASdiamondNum() {
		return carNASdiamondNum;
	}

	public void setCarNASdiamondNum(String carNASdiamondNum) {
		this.carNASdiamondNum = carNASdiamondNum;
	}

	public Date getCarNASDiamondExpDate() {
		return carNASDiamondExpDate;
	}

	public void setCarNASDiamondExpDate(Date carNASDiamondExpDate) {
		this.carNASDiamondExpDate = carNASDiamondExpDate;
	}

	public String getDriverGenderCode() {
		return driverGenderCode;
	}

	public void setDriverGenderCode(String driverGenderCode) {
		this.driverGenderCode = driverGenderCode;
	}

	public String getCustGenderPreference() {
		return custGenderPreference;
	}

	public void setCustGenderPreference(String custGenderPreference) {
		this.custGenderPreference = custGenderPreference;
	}

	public String getDrvrFirstNme() {
		return drvrFirstNme;
	}

	public void setDrvrFirstNme(String drvrFirstNme) {
		this.drvrFirstNme = drvrFirstNme;
	}

	public String getDrvrLastNme() {
		return drvrLastNme;
	}

	public void setDrvrLastNme(String drvrLastNme) {
		this.drvrLastNme = drvrLastNme;
	}

	public String getDrvrLicNum() {
		return drvrLicNum;
	}

	public void setDrvrLicNum(String drvrLicNum) {
		this.drvrLicNum = drvrLicNum;
	}

	public String getDrvrLicState() {
		return drvrLicState;
	}

	public void setDrvrLicState(String drvrLicState) {
		this.drvrLicState = drvrLicState;
	}

	public Date getDrvrLicExpDate() {
		return drvrLicExpDate;
	}

	public void setDrvrLicExpDate(Date drvrLicExpDate) {
		this.drvrLicExpDate = drvrLicExpDate;
	}

	public String getDrvrHackNum() {
		return drvrHackNum;
	}

	public void setDrvrHackNum(String drvrHackNum) {
		this.drvrHackNum = drvrHackNum;
	}

	public Date getDrvrHackExpDate() {
		return drvrHackExpDate;
	}

	public void setDrvrHackExpDate(Date drvrHackExpDate) {
		this.drvrHackExpDate = drvrHackExpDate;
	}

	public String getCarClassId() {
		return carClassId;
	}

	public void setCarClassId(String carClassId) {
		this.carClassId = carClassId;
	}

	public String getWapPhoneNum() {
		return wapPhoneNum;
	}

	public void setWapPhoneNum(String wapPhoneNum) {
		this.wapPhoneNum = wapPhoneNum;
	}

	public boolean isBoroTaxi() {
		return isBoroTaxi;
	}

	public void setBoroTaxi(boolean isBoroTaxi) {
		this.isBoroTaxi = isBoroTaxi;
	}	
	
	public String getBaseType() {
		return baseType;
	}

	public void setBaseType(String baseType) {
		this.baseType = baseType;
	}

	public String getCarTlcStandingCode() {
		return carTlcStandingCode;
	}

	public void setCarTlcStandingCode(String carTlcStandingCode) {
		this.carTlcStandingCode = carTlcStandingCode;
	}

	public String getDriverTlcStandingCode() {
		return driverTlcStandingCode;
	}

	public void setDriverTlcStandingCode(String driverTlcStandingCode) {
		this.driverTlcStandingCode = driverTlcStandingCode;
	}

	/**
	 * Emits one line per field, from carBaseNum through drvrHackExpDate, in declaration order.
	 * Lines are joined with newline characters and there is no trailing newline. Unset fields
	 * print as null, and Dates use Date.toString, which formats in the JVM's default time zone.
	 * For example, a record with only plateText set yields a first line of Base Num=null and a
	 * fourth line of Plate= followed by that text. Ws_Base state is not printed, since
	 * super.toString is not called.
	 */
	@Override
	public String toString() {
		return "Base Num=" + carBaseNum 
				+ "\nDiamond Num=" + carDiamondNum
				+ "\nDiamondExpDate=" + carDiamondExpDate
				+ "\nPlate=" + plateText 
				+ "\nVin=" + vinNum
				+ "\nOwner=" + carOwnerNme
				+ "\nMakeYear=" + carMakeYear
				+ "\nMakeName=" + carMakeNme
				+ "\nModel=" + carModelNme
				+ "\nColor=" + carColorText
				+ "\nRegExpDate=" + carRegExpDate
				+ "\nInspExpDate=" + carInspExpDate
				+ "\nInscePolNum=" + carInscePolNum
				+ "\nInsceCompName=" + carInsceCompNme
				+ "\nInsceInNme=" + carInsceInNme
				+ "\nInsceExpDate=" + carInsceExpDate
				+ "\nWCDiamondNum=" + carWCdiamondNum
				+ "\nWCDiamondExpDate=" + carWCDiamondExpDate
				+ "\nNASdiamondNum=" + carNASdiamondNum
				+ "\nNASDiamondExpDate=" + carNASDiamondExpDate
				+ "\nDriverGenderCode=" + driverGenderCode
				+ "\nCustGenderPref=" + custGenderPreference
				+ "\nDrvrFirstName=" + drvrFirstNme 
				+ "\nDrvrLastName=" + drvrLastNme
				+ "\nLicNum=" + drvrLicNum
				+ "\nLicState=" + drvrLicState
				+ "\nDrvrLicExpDate=" + drvrLicExpDate
				+ "\nDrvrHackNum=" + drvrHackNum
				+ "\nDrvrHackExpDate=" + drvrHackExpDate;
		
	}

	/**
	 * Static accessor for the serialization constant. It always returns 1 and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
