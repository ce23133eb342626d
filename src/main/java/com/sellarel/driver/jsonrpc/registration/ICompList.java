/*
 * Common view of a company list: the company records plus setters for an error code and a message.
 */
package com.sellarel.driver.jsonrpc.registration;

public interface ICompList {

	Object[] getComps();
	void setError(Integer errCode);
	void setMessage(String message); 

}
