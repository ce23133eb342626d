/*
 * Collects options for a geocoding lookup and turns them into request parameters. Options are
 * either set one by one or parsed from raw request strings by the five-argument constructor, which
 * throws an Exception with the message "Bad request" on bad input. asMap builds the name/value
 * pairs, normalising country codes and dropping incomplete bounds, and toQueryString joins that
 * map. equals and hashCode use the same nine fields and leave out limit and skipValidation.
 */
package com.sellarel.driver.utils.nominatim;

import com.sellarel.api.obj.geo.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GeocodeParams {
	private String language;
	private List<String> countries;
	private LatLng boundsSW, boundsNE;
	private boolean forceBounds;
	private LatLng center;
	private boolean details;
	private Boolean fetch;
	private boolean noCache;
	private Integer limit;
	private boolean skipValidation;
	
	public GeocodeParams(){
	}
	
	public GeocodeParams(String lang, String countries, String boundsFlag, String bounds, String proximity) throws Exception{
		this();
		if (lang!=null){
			setLanguage(lang);
		}
		setCountriesFromString(countries);
		// Only "yes" or "true" turn bounded search on; any other non-null value sets it off, and
		// null keeps the default false.
		if (boundsFlag!=null){
			setForceBounds("yes".equals(boundsFlag) || "true".equals(boundsFlag));
		}
		if (proximity!=null){
			LatLng coord = LatLng.parseCoord(proximity);
			if (coord==null){
				throw new Exception("Bad request");
			}
			setCenter(coord);
			isForceBounds();
		}
		if (bounds!=null){
			// Expects four comma-separated numbers: the first two build the south-west corner and
			// the last two the north-east, as in "1,2,3,4". Any other count, or a non-numeric
			// part, is rejected.
			String[] b = bounds.split(",");
			if (b.length!=4){
				throw new Exception("Bad request");
			}
			try {
				setBounds(
						new LatLng(Double.parseDouble(b[0]), Double.parseDouble(b[1])), 
						new LatLng(Double.parseDouble((b[2])), Double.parseDouble(b[3])));
			} catch(NumberFormatException e){
				throw new Exception("Bad request");
			}
		}
	}

	public void setCountriesFromString(String str){
		if (str!=null){
			// Splits on commas with any surrounding whitespace, so " US , ca" becomes [" US",
			// "ca"]. The outer spaces are trimmed later, in asMap.
			List<String> abbrs = Arrays.asList(str.split("\\s*,\\s*"));
			setCountries(abbrs);
		}
	}
	
	/**
	 * Each entry is prefixed with "&", so the result starts with "&", e.g. "&addressdetails=0".
	 * HashMap order means the parameter order is not fixed.
	 */
	public String toQueryString(){
		Map<String, String> m = asMap();
		String retVal = "";
		Iterator<String> it = m.keySet().iterator();
		while(it.hasNext()){
			String k = it.next();
			retVal+="&"+k+"="+m.get(k);
		}
		
		return retVal;
	}
	
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public List<String> getCountries() {
		return countries;
	}

	public void setCountries(List<String> countries) {
		this.countries = countries;
	}

	public LatLng getBoundsSW() {
		return boundsSW;
	}

	public LatLng getBoundsNE() {
		return boundsNE;
	}
	
	//NOTE!!! sw, ne!
	public void setBounds(LatLng sw, LatLng ne){
		this.boundsNE=ne;
		this.boundsSW=sw;
	}

	public boolean isForceBounds() {
		return forceBounds;
	}

	public void setForceBounds(boolean forceBounds) {
		this.forceBounds = forceBounds;
	}

	public LatLng getCenter() {
		return center;
	}

	public void setCenter(LatLng center) {
		this.center = center;
	}

	public boolean isDetails() {
		return details;
	}

	public void setDetails(boolean details) {
		this.details = details;
	}

	public Boolean getFetch() {
		return fetch;
	}

	public void setFetch(Boolean fetch) {
		this.fetch = fetch;
	}
	
	public Map<String, String> asMap(){
		Map<String, String> m = new HashMap<String,String>();
		if (language!=null && language.length()>0){
			m.put("accept-language", language);
		}
		if (countries!=null && countries.size()>0){
			List<String> countriesNorm = new ArrayList<String>();
			// Tracks whether any entry survives trimming; if none does, the single code "us" is
			// used, so ["", " "] gives countrycodes=us.
			boolean empty = true;
			for(String c: countries){
				if (c!=null && c.trim().length()>0){
					countriesNorm.add(c.trim().toLowerCase());
					empty=false;
				}
			}
			if (empty){
				countriesNorm.add("us");
			}
			if (countriesNorm.size()>0){
				m.put("countrycodes", String.join(",", countriesNorm));
			}
		}
		// The viewbox is sent only when both corners exist and none of the four coordinates is
		// exactly zero.
		if (boundsSW!=null && boundsNE!=null &&
				boundsSW.getLat()!=0 &&  
				boundsSW.getLon()!=0 && 
				boundsNE.getLat()!=0 &&  
				boundsNE.getLon()!=0){
			// Each corner is written longitude first, south-west corner first: corners (lat 10,
			// lon 20) and (lat 30, lon 40) give 20,10,40,30 in that order.
			m.put("viewbox", boundsSW.getLon()+","+boundsSW.getLat()+","+boundsNE.getLon()+","+boundsNE.getLat());
		}
		if (forceBounds){
			m.put("bounded", "1");
		}
		// addressdetails is always added, as "1" or "0", so the map is never empty.
		m.put("addressdetails", (details ? "1" : "0"));

		return m;
	}

	public boolean isNoCache() {
		return noCache;
	}

	public void setNoCache(boolean noCache) {
		this.noCache = noCache;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public boolean isSkipValidation() {
		return skipValidation;
	}

	public void setSkipValidation(boolean skipValidation) {
		this.skipValidation = skipValidation;
	}

	@Override
	public boolean equals(Object obj) {
	    boolean result = false;
	    if (obj != null && obj instanceof GeocodeParams) {
	        GeocodeParams params = (GeocodeParams)obj;
	        if (Objects.equals(language, params.language)
	                && Objects.equals(boundsSW, params.boundsSW)
	                && Objects.equals(boundsNE, params.boundsNE)
	                && Objects.equals(forceBounds, params.forceBounds)
	                && Objects.equals(center, params.center)
	                && Objects.equals(details, params.details)
	                && Objects.equals(fetch, params.fetch)
	                && Objects.equals(countries, params.countries)
	                && Objects.equals(noCache, params.noCache)) {
	            result = true;
	        }
	    }
	    return result;
	}

	@Override
	public int hashCode() {
	    return Objects.hash(language, boundsSW, boundsNE, forceBounds, center, details, fetch, countries, noCache);
	}

}
