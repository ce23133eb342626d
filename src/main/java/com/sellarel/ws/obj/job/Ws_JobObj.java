/*
 * Holds one ride job as it moves through the web service: customer and contact details, timing,
 * party size, vehicle class, payment, fare and pricing data, plus an ordered address list. The
 * address list keeps a fixed shape: the first node is the pickup, the last node is the drop-off
 * once there are at least two nodes, and any nodes between are stops. The pickup, drop-off and
 * stop methods all keep that shape, and a pickup-only list is filled out with an "as directed"
 * drop-off when a stop is added or fixAddrList runs. setDatetime sets the ASAP flag from its
 * argument, and equals compares datetime only for jobs that are not ASAP.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.ObjUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.affiliate.Ws_Affiliate;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_FareItem;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Ws_JobObj extends Ws_Base{

	private int jobId;
	private int custId;
	/**
	 * Starts true in the constructor and changes only through setDatetime or setASAP.
	 */
	private boolean isASAP;
	/**
	 * Stays null until setDatetime runs, which stores the current time when given null, so after
	 * that call it is never null, even for ASAP jobs.
	 */
	private Date datetime;
	private int passengers;
	private int luggage;
	private Ws_CarClass carClass;
	private String comments;
	private String drvrNotes;
	private boolean isCustArrived;
	private boolean isPassengerAndLuggageConfirmed;
	private String nameFirst;
	private String nameLast;
	private String phoneNumber;
	private String phoneExtention;
	private String emailAddr;
	private String accountDispId;	// Account Display Id
	private String compId;  // Company Id
	private String compName; // Company Name
	private String deviceId;
	private boolean isRated;
	/**
	 * Index 0 is the pickup, the last index is the drop-off when size is at least 2, and indexes 1
	 * to size-2 are stops; the stop methods compute positions from this layout.
	 */
	private LinkedList<Ws_Address> addrList;
	private Ws_Payment payment;
	private Ws_JobInfo jobInfo;
	private Ws_Fare fare;
	private List<String> polylines;
	private List<Ws_MiscCharge> miscChargeSelectedList;
	private List<Ws_AcctReq> acctReq;
	private double carPrice;
	private Ws_Coupon coupon;
	private String alephFareId;
	private String refInJobId;
	private Set<Ws_Affiliate> exposeToAffSet;

	private String  affBlngIdIn;
	private boolean isRoundTrip; 
	private String  alephConfNo; 
	private String  puOn; // Pick Up On Address
	/**
	 * Boxed so that an unset count stays null and is kept apart from an explicit 0.
	 */
	private Integer companions; //Total companions
	private Integer pcas; // Total PCA's
	private List<Ws_MiscCharge>  accessMiscCharge; // Misc Charge for Access

	private boolean isExistResByTimeConfirmed; 
	
	private String requestedDriverId;
	private double totalCarPrice;

	private List<Ws_FareItem> fareItems;
	
	
	/**
	 * The list starts empty so the address helpers can call size() and add() at once, and a new
	 * job counts as ASAP until a datetime is given.
	 */
	public Ws_JobObj() {
		addrList = new LinkedList<Ws_Address>();
		isASAP = true;
		isCustArrived=false;
	}

	
	public int getJobId() {
		return jobId;
	}
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public int getCustId() {
		return custId;
	}
	public void setCustId(int custId) {
		this.custId = custId;
	}
	public String getNameFirst() {
		return nameFirst;
	}
	public void setNameFirst(String nameFirst) {
		this.nameFirst = nameFirst;
	}
	public String getNameLast() {
		return nameLast;
	}
	public void setNameLast(String nameLast) {
		this.nameLast = nameLast;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getPhoneExtention() {
		return phoneExtention;
	}
	public void setPhoneExtention(String phoneExtention) {
		this.phoneExtention = phoneExtention;
	}
	public String getEmailAddr() {
		return emailAddr;
	}
	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}
	public String getAccountDispId() {
		return accountDispId;
	}
	public void setAccountDispId(String accountDispId) {
		this.accountDispId = accountDispId;
	}
	public LinkedList<Ws_Address> getAddrList() {
		return addrList;
	}
	public void setAddrList(LinkedList<Ws_Address> addrList) {
		this.addrList = addrList;
	}

	public Date getDatetime() {
		return datetime;
	}

	/**
	 * The flag is taken from the argument, not the stored field: null gives datetime = now and
	 * isASAP = true, while any real date is stored as given and clears isASAP.
	 */
	public void setDatetime(Date datetime) {
		// Default to now when no datetime is sent
		this.datetime = (datetime==null)?new Date():datetime;
		if  (datetime != null)
			isASAP = false;
		else
			isASAP = true;

	}

	public int getPassengers() {
		return passengers;
	}
	public void setPassengers(int passengers) {
		this.passengers = passengers;
	}

	public int getLuggage() {
		return luggage;
	}
	public void setLuggage(int luggage) {
		this.luggage = luggage;
	}

	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	/**
	 * Joins the job comment and the pickup address comment with "/": "Gate 4" and "Ring bell" give
	 * "Gate 4/Ring bell"; if either is null only the other is returned. The stored field is
	 * unchanged, so passing this result back to setComments would repeat the pickup part on the
	 * next read.
	 */
	public String getComments() {
		Ws_Address puAddress = getPUAddress();
		if (puAddress != null  && puAddress.getComment() != null) {
			if (comments == null) {
				return puAddress.getComment();
			} else {
				return comments + "/" + puAddress.getComment();
			}
		} else {
			return comments;
		}
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getDrvrNotes() {
		return drvrNotes;
	}
	public void setDrvrNotes(String drvrNotes) {
		this.drvrNotes = drvrNotes;
	}
	public Ws_CarClass getCarClass() {
		return carClass;
	}
	public void setCarClass(Ws_CarClass carClass) {
		this.carClass = carClass;
	}
	public Ws_Payment getPayment() {
		return payment;
	}
	public void setPayment(Ws_Payment payment) {
		this.payment = payment;
	}
	public boolean isASAP() {
		return isASAP;
	}
	/**
	 * Does nothing on an empty list, appends on a pickup-only list and replaces the last node
	 * otherwise, so a drop-off can never come before a pickup.
	 */
	public void setDOAddress(Ws_Address address){
		if (getAddrList().size() == 1){
			getAddrList().addLast(address);
		} else {
			if (getAddrList().size() > 1){
				getAddrList().pollLast(); // remove existing DO
				getAddrList().addLast(address);
			}
		}
	}

	/**
	 * Replaces node 0 in place, or adds it as the only node when the list is empty; the rest of
	 * the list is untouched.
	 */
	public void setPUAddress(Ws_Address address){
		if (getAddrList().size()==0) {
			getAddrList().add(address);
		} else {
			getAddrList().pollFirst();
			getAddrList().addFirst(address);
		}
	}

	/*
	 * Adds an address to the stops section. If the list is empty, make this the PU. If only the PU exists,
	 * add a DO address (as directed), then run the addStopAddressInternal method.
	 */
	public void addStopAddress(Ws_Address address){
		// Trace for [PU] plus stop S: an as-directed drop-off gives [PU, DO], and S is then put
		// before it, giving [PU, S, DO].
		if (getAddrList().size() == 0) {
			setPUAddress(address);
		} else if (getAddrList().size() == 1) {
			// Add an automatic drop off of an "as-directed" address.
			Ws_Address address1 = new Ws_Address();
			((Ws_Address) address1).setAsDirected(true);
			setDOAddress(address1);
			addStopAddressInternal(address);
		} else {
			addStopAddressInternal(address);
		}
	}
	/**
	 * Inserts at index size-1, just before the drop-off; it needs at least one node, which
	 * addStopAddress ensures before calling it.
	 */
	private void addStopAddressInternal(Ws_Address address) {
		getAddrList().add(getAddrList().size()-1, address);
	}

	/**
	 * Positions below 0 or at or above size-2 are ignored. Otherwise the address is written to list
	 * index position+1. Example: with [PU, A, DO], only position 0 is accepted.
	 */
	public void replaceStopAddress(int position, Ws_Address address){
		if ((position < 0) || (position >= getAddrList().size()-2))
			return;

		// With [PU, A, B, DO] the size is 4, so positions 0 and 1 are accepted, and position 1
		// overwrites B at index 2.
		getAddrList().set(position+1, address);
	}

	/**
	 * Returns true only when it added an as-directed drop-off to a pickup-only list; an empty
	 * list, or one with two or more nodes, is left as it is and gives false.
	 */
	public boolean fixAddrList() {
		if (this.getAddrList().size() == 1) {
			// Add an automatic drop off of an "as-directed" address.
			Ws_Address address1 = new Ws_Address();
			((Ws_Address) address1).setAsDirected(true);
			setDOAddress(address1);
			return true;
		}
		return false;
	}
	/**
	 * Uses the same bounds as replaceStopAddress, so the pickup and drop-off can't be removed by
	 * index: with [PU, A, DO], position 0 removes A and leaves [PU, DO].
	 */
	public void removeStopAddress(int position){
		if ((position < 0) || (position >= getAddrList().size()-2))
			return;

		getAddrList().remove(position+1);
	}

	/**
	 * Presence is checked with equals, but the pickup and drop-off guard compares references, and
	 * remove(Object) then drops the first node equal to addr.
	 */
	public void removeStopAddress(Ws_Address addr) {
		if (getAddrList().contains(addr) == false)
			return;

		if((getAddrList().peekFirst() == addr) || (getAddrList().peekLast() == addr))
			return;

		getAddrList().remove(addr);
	}
	
	
	public boolean hasAddress(){
		return !(getAddrList().isEmpty());
	}

	/*
	 * PickUp address is assumed always to be first node 
	 */
	public Ws_Address getPUAddress(){
		if (getAddrList().size() < 1)
			return null;
		return getAddrList().getFirst();
	}

	/*
	 * DropOff address is assumed always to be last node 
	 * if only PickUp, then there is no DropOff
	 */
	public Ws_Address getDOAddress(){
		if (getAddrList().size() < 2)
			return null;
		return getAddrList().getLast();
	}


	public Ws_JobInfo getJobInfo() {
		return jobInfo;
	}
	public void setJobInfo(Ws_JobInfo jobInfo) {
		this.jobInfo = jobInfo;
	}
	public boolean isRated() {
		return isRated;
	}
	public void setRated(boolean isRated) {
		this.isRated = isRated;
	}
	public List<String> getPolylines() {
		return polylines;
	}

	public void setPolylines(List<String> polylines) {
		this.polylines = polylines;
	}
	public Ws_Fare getFare() {
		return fare;
	}
	public void setFare(Ws_Fare fare) {
		this.fare = fare;
	}
	public List<Ws_MiscCharge> getMiscChargeSelectedList() {
		return miscChargeSelectedList;
	}
	public void setMiscChargeSelectedList(
			List<Ws_MiscCharge> miscChargeSelectedList) {
		this.miscChargeSelectedList = miscChargeSelectedList;
	}

	/**
	 * Delegates to jobInfo, so jobInfo must be set first or the call throws NullPointerException;
	 * the boxed Boolean comes straight from Ws_JobInfo.
	 */
	public Boolean isJobFinalized() {
		return jobInfo.isJobFinalized();
	}

	public boolean isCustArrived() {
		return isCustArrived;
	}
	public void setCustArrived(boolean isCustArrived) {
		this.isCustArrived = isCustArrived;
	}
	public List<Ws_AcctReq> getAcctReq() {
		return acctReq;
	}
	public void setAcctReq(List<Ws_AcctReq> acctReq) {
		this.acctReq = acctReq;
	}
	public double getCarPrice() {
		return carPrice;
	}
	public void setCarPrice(double carPrice) {
		this.carPrice = carPrice;
	}
	public Ws_Coupon getCoupon() {
		return coupon;
	}
	public void setCoupon(Ws_Coupon coupon) {
		this.coupon = coupon;
	}
	public String getAlephFareId() {
		return alephFareId;
	}
	public void setAlephFareId(String alephFareId) {
		this.alephFareId = alephFareId;
	}
	public String getRefInJobId() {
		return refInJobId;
	}
	public void setRefInJobId(String refInJobId) {
		this.refInJobId = refInJobId;
	}

	/**
	 * Sets only the flag and leaves datetime as it is; a later setDatetime call overwrites
	 * whatever is set here.
	 */
	public void setASAP(boolean value) {
		this.isASAP = value;
	}
	public Set<Ws_Affiliate> getExposeToAffSet() {
		return exposeToAffSet;
	}
	public void setExposeToAffSet(Set<Ws_Affiliate> exposeToAffSet) {
		this.exposeToAffSet = exposeToAffSet;
	}


	/**
	 * Uses the 31-multiplier scheme, with collections hashed through ObjUtils.getHashCode. Leaving
	 * out datetime keeps the hash in step with equals, which skips datetime for ASAP jobs. Fields
	 * declared after exposeToAffSet, as well as jobInfo and polylines, are also left out of the
	 * hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((accountDispId == null) ? 0 : accountDispId.hashCode());
		result = prime * result + ((acctReq == null) ? 0 : ObjUtils.getHashCode(acctReq));
		result = prime * result + ((addrList == null) ? 0 : ObjUtils.getHashCode(addrList));
		result = prime * result + ((alephFareId == null) ? 0 : alephFareId.hashCode());
		result = prime * result + ((carClass == null) ? 0 : carClass.hashCode());
		long temp;
		temp = Double.doubleToLongBits(carPrice);
		// Folds the 64-bit pattern of the double into an int by XOR-ing its high and low halves,
		// the same way Double.hashCode does.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((comments == null) ? 0 : comments.hashCode());
		result = prime * result + ((compId == null) ? 0 : compId.hashCode());
		result = prime * result + ((compName == null) ? 0 : compName.hashCode());
		result = prime * result + ((coupon == null) ? 0 : coupon.hashCode());
		result = prime * result + custId;
		result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
		result = prime * result + ((drvrNotes == null) ? 0 : drvrNotes.hashCode());
		result = prime * result + ((emailAddr == null) ? 0 : emailAddr.hashCode());
		result = prime * result + ((exposeToAffSet == null) ? 0 : ObjUtils.getHashCode(exposeToAffSet));
		result = prime * result + ((fare == null) ? 0 : fare.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (isASAP ? 1231 : 1237);
		result = prime * result + (isCustArrived ? 1231 : 1237);
		result = prime * result + (isRated ? 1231 : 1237);
		result = prime * result + jobId;
		result = prime * result + luggage;
		result = prime * result + ((miscChargeSelectedList == null) ? 0 : ObjUtils.getHashCode(miscChargeSelectedList));
		result = prime * result + ((nameFirst == null) ? 0 : nameFirst.hashCode());
		result = prime * result + ((nameLast == null) ? 0 : nameLast.hashCode());
		result = prime * result + passengers;
		result = prime * result + ((payment == null) ? 0 : payment.hashCode());
		result = prime * result + ((phoneExtention == null) ? 0 : phoneExtention.hashCode());
		result = prime * result + ((phoneNumber == null) ? 0 : phoneNumber.hashCode());
		result = prime * result + ((refInJobId == null) ? 0 : refInJobId.hashCode());
		return result;
	}



	/**
	 * Uses instanceof rather than a class comparison, so a subclass instance can compare equal; it
	 * compares the same fields hashCode uses, plus datetime for scheduled jobs.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Ws_JobObj))
			return false;
		Ws_JobObj other = (Ws_JobObj) obj;
		if (accountDispId == null) {
			if (other.accountDispId != null)
				return false;
		} else if (!accountDispId.equals(other.accountDispId))
			return false;
		if (acctReq == null) {
			if (other.acctReq != null)
				return false;
		} else if (!acctReq.equals(other.acctReq))
			return false;
		if (addrList == null) {
			if (other.addrList != null)
				return false;
		} else if (!getAddrList().equals(other.addrList))
			return false;
		if (alephFareId == null) {
			if (other.alephFareId != null)
				return false;
		} else if (!alephFareId.equals(other.alephFareId))
			return false;
		if (carClass == null) {
			if (other.carClass != null)
				return false;
		} else if (!carClass.equals(other.carClass))
			return false;
		// Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, as in Double.equals.
		if (Double.doubleToLongBits(carPrice) != Double
				.doubleToLongBits(other.carPrice))
			return false;
		if (comments == null) {
			if (other.comments != null)
				return false;
		} else if (!comments.equals(other.comments))
			return false;
		if (compId == null) {
			if (other.compId != null)
				return false;
		} else if (!compId.equals(other.compId))
			return false;
		if (compName == null) {
			if (other.compName != null)
				return false;
		} else if (!compName.equals(other.compName))
			return false;
		if (coupon == null) {
			if (other.coupon != null)
				return false;
		} else if (!coupon.equals(other.coupon))
			return false;
		if (custId != other.custId)
			return false;
		if (deviceId == null) {
			if (other.deviceId != null)
				return false;
		} else if (!deviceId.equals(other.deviceId))
			return false;
		if (drvrNotes == null) {
			if (other.drvrNotes != null)
				return false;
		} else if (!drvrNotes.equals(other.drvrNotes))
			return false;
		if (emailAddr == null) {
			if (other.emailAddr != null)
				return false;
		} else if (!emailAddr.equals(other.emailAddr))
			return false;
		if (exposeToAffSet == null) {
			if (other.exposeToAffSet != null)
				return false;
		} else if (!exposeToAffSet.equals(other.exposeToAffSet))
			return false;
		if (fare == null) {
			if (other.fare != null)
				return false;
		} else if (!fare.equals(other.fare))
			return false;
		// Datetime is compared only when this job is scheduled. The isASAP check below rejects
		// pairs where only one side is ASAP, so two ASAP jobs stamped with different "now" times
		// can still be equal.
		if (!isASAP){

			if (datetime == null) {
				if (other.datetime != null)
					return false;
			} else if (!datetime.equals(other.datetime))
				return false;
		}
		if (isASAP != other.isASAP)
			return false;
		if (isCustArrived != other.isCustArrived)
			return false;
		if (isRated != other.isRated)
			return false;
		if (jobId != other.jobId)
			return false;
		if (luggage != other.luggage)
			return false;
		if (miscChargeSelectedList == null) {
			if (other.miscChargeSelectedList != null)
				return false;
		} else if (!miscChargeSelectedList.equals(other.miscChargeSelectedList))
			return false;
		if (nameFirst == null) {
			if (other.nameFirst != null)
				return false;
		} else if (!nameFirst.equals(other.nameFirst))
			return false;
		if (nameLast == null) {
			if (other.nameLast != null)
				return false;
		} else if (!nameLast.equals(other.nameLast))
			return false;
		if (passengers != other.passengers)
			return false;
		if (payment == null) {
			if (other.payment != null)
				return false;
		} else if (!payment.equals(other.payment))
			return false;
		if (phoneExtention == null) {
			if (other.phoneExtention != null)
				return false;
		} else if (!phoneExtention.equals(other.phoneExtention))
			return false;
		if (phoneNumber == null) {
			if (other.phoneNumber != null)
				return false;
		} else if (!phoneNumber.equals(other.phoneNumber))
			return false;
		if (refInJobId == null) {
			if (other.refInJobId != null)
				return false;
		} else if (!refInJobId.equals(other.refInJobId))
			return false;

		// Reached only when every compared field matches. Round trip, companions, PCA counts,
		// total price and fare items never affect the result.
		return true;
	}


	public String getAffBlngIdIn() {
		return affBlngIdIn;
	}


	public void setAffBlngIdIn(String affBlngIdIn) {
		this.affBlngIdIn = affBlngIdIn;
	}


	/**
	 * A plain flag; nothing in this class changes the address list for round trips.
	 */
	public boolean isRoundTrip() {
		return isRoundTrip;
	}


	public void setRoundTrip(boolean isRoundTrip) {
		this.isRoundTrip = isRoundTrip;
	}


	public String getAlephConfNo() {
		return alephConfNo;
	}


	public void setAlephConfNo(String alephConfNo) {
		this.alephConfNo = alephConfNo;
	}


	public String getPuOn() {
		return puOn;
	}


	public void setPuOn(String puOn) {
		this.puOn = puOn;
	}


	/**
	 * May return null when never set, and unboxing a null result to int throws
	 * NullPointerException.
	 */
	public Integer getCompanions() {
		return companions;
	}


	public void setCompanions(Integer companions) {
		this.companions = companions;
	}


	public Integer getPcas() {
		return pcas;
	}


	public void setPcas(Integer pcas) {
		this.pcas = pcas;
	}


	public List<Ws_MiscCharge> getAccessMiscCharge() {
		return accessMiscCharge;
	}


	public void setAccessMiscCharge(List<Ws_MiscCharge> accessMiscCharge) {
		this.accessMiscCharge = accessMiscCharge;
	}


	public boolean isPassengerAndLuggageConfirmed() {
		return isPassengerAndLuggageConfirmed;
	}


	public void setPassengerAndLuggageConfirmed(boolean isPassengerAndLuggageConfirmed) {
		this.isPassengerAndLuggageConfirmed = isPassengerAndLuggageConfirmed;
	}


	public boolean isExistResByTimeConfirmed() {
		return isExistResByTimeConfirmed;
	}


	public void setExistResByTimeConfirmed(boolean isExistResByTimeConfirmed) {
		this.isExistResByTimeConfirmed = isExistResByTimeConfirmed;
	}


	public String getRequestedDriverId() {
		return requestedDriverId;
	}


	public void setRequestedDriverId(String requestedDriverId) {
		this.requestedDriverId = requestedDriverId;
	}


	/**
	 * Kept apart from carPrice; nothing here derives one from the other, and neither equals nor
	 * hashCode reads this value.
	 */
	public double getTotalCarPrice() {
		return totalCarPrice;
	}


	public void setTotalCarPrice(double totalCarPrice) {
		this.totalCarPrice = totalCarPrice;
	}


	public List<Ws_FareItem> getFareItems() {
		return fareItems;
	}


	/**
	 * Stores the caller's list reference directly, so later changes to that list show through
	 * getFareItems.
	 */
	public void setFareItems(List<Ws_FareItem> fareItems) {
		this.fareItems = fareItems;
	}



}
