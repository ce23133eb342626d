/*
 * Models one account requirement: a question put to the user, with its sequence number, label,
 * answer value and an optional list of allowed answers. Flags control whether it is asked,
 * required, checked against the options or looked up. validate() reads those flags to accept or
 * reject the current value and may rewrite the value to the matching option's casing. equals and
 * hashCode compare the same eight fields and leave out options and the two later flags, so two
 * requirements that differ only there count as equal.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

import java.util.List;

public  class Ws_AcctReq extends Ws_Base implements Cloneable {
	
    	public static final String VOUCHER_REQ_NAME = "Voucher #";
	
	private Integer seq;
	private String desc;
	private String value; 
	private List<String> options;  
	private boolean must;
	private boolean ask; //Allowed to ask this question
	private boolean validate; //validate or not
	private boolean webLookup;
	private boolean editable;
	
	
	private boolean dontShowFullLookup;
	private boolean voidVaucher;
	
	public Ws_AcctReq(){
		super();
	}
	
	public Ws_AcctReq(int seq,String req) {
		this();
		this.seq = seq;
		this.value = req;
	}
	
	public Ws_AcctReq(int seq,boolean ask, boolean validate, boolean webValidate, boolean must,  String desc, String req) {
		this();
		this.seq = seq;
		this.ask = ask;
		this.validate = validate;
		this.webLookup = webValidate;
		this.must = must;
		this.desc = desc;
		this.value = req;
	}

	/**
	 * Returns true whenever ask is false. Otherwise an empty value fails only when must is set.
	 * With validate on, a non-empty value must match one option ignoring case, and on a match the
	 * value is replaced by that option, so "abc" against options ["ABC"] passes and becomes "ABC".
	 * A null or empty options list skips the match and passes.
	 */
	public boolean validate(){
		if (ask){
			if (must && getValue().length()==0) return false;
			if (validate){
				if (getValue().length()!=0){
					if (options!=null && !options.isEmpty()){ //Empty list will help suspend validation
						for (String str:  options) {
							if (str.equalsIgnoreCase(getValue())){
								value=str;
								return true;
							}
						}
						return false;
					}
				}
			}
		}
		return true;
	}


	public Integer getSeq() {
		// A null seq reads as 0 here, but equals and hashCode see the raw null, so a null seq and
		// a seq of 0 compare unequal there.
		return seq==null ? 0 : seq;
	}
	public void setSeq(Integer seq) {
		this.seq = seq;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getValue() {
		// Never returns null, which lets validate() call length() without a null check; the field
		// itself may still hold null.
		return value == null ? "" : value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public List<String> getOptions() {
		return options;
	}
	public void setOptions(List<String> options) {
		this.options=options;
	}

	public boolean isMust() {
		return must;
	}
	public void setMust(boolean must) {
		this.must = must;
	}
	public boolean isAsk() {
		return ask;
	}
	public void setAsk(boolean ask) {
		this.ask = ask;
	}
	public boolean isValidate() {
		return validate;
	}
	public void setValidate(boolean validate) {
		this.validate = validate;
	}
	public boolean isWebLookup() {
		return webLookup;
	}
	public void setWebLookup(boolean webLookup) {
		this.webLookup = webLookup;
	}
	public boolean isEditable() {
		return editable;
	}
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Relies on super.clone(); with Object's default behaviour this is a shallow copy that
		// shares the same options list.
		Object clone=super.clone();
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (ask ? 1231 : 1237);
		result = prime * result + ((desc == null) ? 0 : desc.hashCode());
		result = prime * result + (editable ? 1231 : 1237);
		result = prime * result + (must ? 1231 : 1237);
		result = prime * result + ((seq == null) ? 0 : seq.hashCode());
		result = prime * result + (validate ? 1231 : 1237);
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		result = prime * result + (webLookup ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Ws_AcctReq))
			return false;
		Ws_AcctReq other = (Ws_AcctReq) obj;
		if (ask != other.ask)
			return false;
		if (desc == null) {
			if (other.desc != null)
				return false;
		} else if (!desc.equals(other.desc))
			return false;
		if (editable != other.editable)
			return false;
		if (must != other.must)
			return false;
		if (seq == null) {
			if (other.seq != null)
				return false;
		} else if (!seq.equals(other.seq))
			return false;
		if (validate != other.validate)
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		if (webLookup != other.webLookup)
			return false;
		return true;
	}

	public boolean isDontShowFullLookup() {
		return dontShowFullLookup;
	}

	public void setDontShowFullLookup(boolean dontShowFullLookup) {
		this.dontShowFullLookup = dontShowFullLookup;
	}

	public boolean isVoidVaucher() {
		return voidVaucher;
	}

	public void setVoidVaucher(boolean voidVaucher) {
		this.voidVaucher = voidVaucher;
	}
	
}
