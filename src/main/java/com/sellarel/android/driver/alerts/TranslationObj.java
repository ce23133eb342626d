package com.sellarel.android.driver.alerts;

import java.util.HashMap;
import java.util.Map;

/**
 * Mapped by Gson, so the field names here are the JSON keys.
 */
public class TranslationObj
{

	private String error;
	private boolean isError = false;

	private String mLang;
	private String mDevice;

	private Map<String, String> translationMap = new HashMap<String, String>();

	public TranslationObj()
	{
		// No-arg constructor used by Gson
	}

	public String getError()
	{
		return error;
	}

	public void setError(String error)
	{
		this.error = error;
		// Any call marks the object as an error, even with a null message.
		isError = true;
	}
	
	
	public void addTranslation(String phrase, String translation)
	{
		translationMap.put(phrase, translation);
	}

	public boolean isError()
	{
		return isError;
	}

	/**
	 * Get the translation matching the phrase passed in. If a matching key is not found then the phrase is returned.
	 * 
	 * @return matching translation if available. Default return is always the phrase you passed in
	 */

	public String getTranslation(String phrase)
	{

		// Gson can set the map to null from explicit JSON null. An unknown phrase comes back
		// unchanged.
		if (translationMap == null)
			return phrase;
		else
			return (translationMap.containsKey(phrase) ? translationMap.get(phrase) : phrase);
	}

	public String getLang()
	{
		return mLang;
	}

	public String getDevice()
	{
		return mDevice;
	}

}
