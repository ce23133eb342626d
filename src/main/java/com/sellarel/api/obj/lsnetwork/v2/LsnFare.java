/*
 * Carries one fare's breakdown as nullable Double amounts and percentages, a tax description and a
 * list of itemized charges, with no arithmetic of its own. Getter and setter names keep the
 * snake_case field names, so bean-based mappers see properties such as base_fare_amount.
 */
package com.sellarel.api.obj.lsnetwork.v2;

import java.util.List;

public class LsnFare {
	
	private Double base_fare_amount;
	private Double stops_amount;
	private Double meet_and_greet_amount;
	private Double discount_amount;
	/**
	 * Each percentage sits beside its amount with nothing linking them, so a caller that sets one
	 * must set the other itself if both are to agree.
	 */
	private Double discount_pct;
	private Double tolls_amount;
	private Double parking_amount;
	private Double misc_amount;
	private Double addl_amount;
	/**
	 * The itemized list and misc_amount are kept apart; no code here sums the list into the
	 * amount.
	 */
	private List<LsnMiscCharge> misc_charges;
	private Double gratuity_pct;
	private Double gratuity_amount;
	private Double coupon_amount;
	
	/**
	 * Tax amount, percentage and description are independent, and each may be null.
	 */
	private Double tax_amount;
	private Double tax_pct; 
	private String tax_description;
	private Double voucher_charge_amount;
	
	private Double nys_fund_amount;
	private Double nys_fund_pct;
	
	private Double congestion_fee_amount;
	private Double port_authority_fee_amount;
	
	/**
	 * A rate, not an amount; nothing here derives an amount from it.
	 */
	private Double hourly_rate;
	
	/**
	 * Stored as given and never recalculated from the fields above, so changing a component leaves
	 * it as it was.
	 */
	private Double grand_total_amount;
	
	/**
	 * Kept separate from the grand total, with no code here relating the two.
	 */
	private Double passenger_due_amount;
	
	
	public Double getBase_fare_amount() {
		return base_fare_amount;
	}
	public void setBase_fare_amount(Double base_fare_amount) {
		this.base_fare_amount = base_fare_amount;
	}
	public Double getStops_amount() {
		return stops_amount;
	}
	public void setStops_amount(Double stops_amount) {
		this.stops_amount = stops_amount;
	}
	public Double getMeet_and_greet_amount() {
		return meet_and_greet_amount;
	}
	public void setMeet_and_greet_amount(Double meet_and_greet_amount) {
		this.meet_and_greet_amount = meet_and_greet_amount;
	}
	public Double getDiscount_amount() {
		return discount_amount;
	}
	public void setDiscount_amount(Double discount_amount) {
		this.discount_amount = discount_amount;
	}
	public Double getDiscount_pct() {
		return discount_pct;
	}
	public void setDiscount_pct(Double discount_pct) {
		this.discount_pct = discount_pct;
	}
	public Double getTolls_amount() {
		return tolls_amount;
	}
	public void setTolls_amount(Double tolls_amount) {
		this.tolls_amount = tolls_amount;
	}
	public Double getParking_amount() {
		return parking_amount;
	}
	public void setParking_amount(Double parking_amount) {
		this.parking_amount = parking_amount;
	}
	public Double getMisc_amount() {
		return misc_amount;
	}
	public void setMisc_amount(Double misc_amount) {
		this.misc_amount = misc_amount;
	}
	public Double getAddl_amount() {
		return addl_amount;
	}
	public void setAddl_amount(Double addl_amount) {
		this.addl_amount = addl_amount;
	}
	/**
	 * Returns the stored list itself, so changes made through it alter this fare.
	 */
	public List<LsnMiscCharge> getMisc_charges() {
		return misc_charges;
	}
	/**
	 * Keeps the caller's list reference without copying; null is accepted.
	 */
	public void setMisc_charges(List<LsnMiscCharge> misc_charges) {
		this.misc_charges = misc_charges;
	}
	
	public Double getGratuity_pct() {
		return gratuity_pct;
	}
	public void setGratuity_pct(Double gratuity_pct) {
		this.gratuity_pct = gratuity_pct;
	}
	public Double getGratuity_amount() {
		return gratuity_amount;
	}
	public void setGratuity_amount(Double gratuity_amount) {
		this.gratuity_amount = gratuity_amount;
	}
	public Double getCoupon_amount() {
		return coupon_amount;
	}
	public void setCoupon_amount(Double coupon_amount) {
		this.coupon_amount = coupon_amount;
	}
	public Double getTax_amount() {
		return tax_amount;
	}
	public void setTax_amount(Double tax_amount) {
		this.tax_amount = tax_amount;
	}
	public Double getTax_pct() {
		return tax_pct;
	}
	public void setTax_pct(Double tax_pct) {
		this.tax_pct = tax_pct;
	}
	public String getTax_description() {
		return tax_description;
	}
	public void setTax_description(String tax_description) {
		this.tax_description = tax_description;
	}
	public Double getVoucher_charge_amount() {
		return voucher_charge_amount;
	}
	public void setVoucher_charge_amount(Double voucher_charge_amount) {
		this.voucher_charge_amount = voucher_charge_amount;
	}
	public Double getNys_fund_amount() {
		return nys_fund_amount;
	}
	public void setNys_fund_amount(Double nys_fund_amount) {
		this.nys_fund_amount = nys_fund_amount;
	}
	public Double getNys_fund_pct() {
		return nys_fund_pct;
	}
	public void setNys_fund_pct(Double nys_fund_pct) {
		this.nys_fund_pct = nys_fund_pct;
	}
	public Double getCongestion_fee_amount() {
		return congestion_fee_amount;
	}
	public void setCongestion_fee_amount(Double congestion_fee_amount) {
		this.congestion_fee_amount = congestion_fee_amount;
	}
	public Double getPort_authority_fee_amount() {
		return port_authority_fee_amount;
	}
	public void setPort_authority_fee_amount(Double port_authority_fee_amount) {
		this.port_authority_fee_amount = port_authority_fee_amount;
	}
	public Double getHourly_rate() {
		return hourly_rate;
	}
	public void setHourly_rate(Double hourly_rate) {
		this.hourly_rate = hourly_rate;
	}
	public Double getGrand_total_amount() {
		return grand_total_amount;
	}
	public void setGrand_total_amount(Double grand_total_amount) {
		this.grand_total_amount = grand_total_amount;
	}
	public Double getPassenger_due_amount() {
		return passenger_due_amount;
	}
	public void setPassenger_due_amount(Double passenger_due_amount) {
		this.passenger_due_amount = passenger_due_amount;
	}

}
