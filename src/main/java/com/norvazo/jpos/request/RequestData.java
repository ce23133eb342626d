/*
 * Holds one request's bytes with two flags, asyncMode and printImmediate; printImmediate makes the
 * queue put the request ahead of everything waiting.
 */
package com.norvazo.jpos.request;

public class RequestData {

	private byte[] requestData;
	
	private boolean asyncMode;
	
	private boolean printImmediate = false;
	
	public RequestData(byte[] data)
	{
		requestData = data;
		asyncMode = false;
		printImmediate = false;
	}
	
	/**
	 * printImmediate keeps its field default of false here.
	 */
	public RequestData(byte[] data, boolean asyncMode)
	{
		requestData = data;
		this.asyncMode = asyncMode;
	}
	
	public RequestData(byte[] data, boolean asyncMode, boolean printImmediate)
	{
		requestData = data;
		this.asyncMode = asyncMode;
		this.printImmediate = printImmediate;
	}
	
	public boolean isPrintImmediate()
	{
		return printImmediate;
	}
	
	public byte[] getRequestData()
	{
		return requestData;
	}

	public boolean getAsyncMode() {
		return asyncMode;
	}
}
