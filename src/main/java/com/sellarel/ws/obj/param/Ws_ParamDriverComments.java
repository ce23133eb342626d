/*
 * Extends Ws_Base with one comment record: comment_id, cust_id, comment_text and usage_count. Each
 * is read and written only through its own getter and setter.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ParamDriverComments extends Ws_Base {

	
	private int comment_id; 
	private int cust_id;
	private String comment_text;
	/**
	 * An int that starts at zero. Nothing in this class increments it.
	 */
	private int usage_count;

	public int getCust_id() {
		return cust_id;
	}
	public void setCust_id(int cust_id) {
		this.cust_id = cust_id;
	}
	public int getComment_id() {
		return comment_id;
	}
	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}
	public int getUsage_count() {
		return usage_count;
	}
	public void setUsage_count(int usage_count) {
		this.usage_count = usage_count;
	}
	public String getComment_text() {
		return comment_text;
	}
	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}
}
