/*
 * Serializable bundle of provider keys, tokens and choices tied to a company and app code. It also
 * holds ordered preference lists for geo, bidding, places, directions and geocoding providers.
 * Transient fields are skipped by Java serialization, so a deserialized copy has them null, or
 * false for useHeatManager, until someone sets them again. The three conversion methods turn
 * stored preference lists into enum lists in the same order, silently dropping entries whose code
 * is not an exact constant name.
 */
package com.sellarel.api.redis.entity;

import com.sellarel.api.obj.geo.TrafficFetchAdjPolicyObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CredentialsObj implements Serializable{
    
    private static final long serialVersionUID = 5796358599443028644L;

    /**
     * This field and the next two are transient, so they are not written by serialization and come
     * back null after a round trip.
     */
    private transient String systemComp;
        
    private transient String appCode;
    
    private transient String compId;
    
    private String googleApiKey;
    
    private String googleApiKeyWeb;
    
    private String googleEnterpriseKey;
    
    private String googleEnterpriseChannel;
    
    private String googleEnterpriseClient;

    private String googleApiKeyPlaceSDK;
    
    private String sellarelGeoApiKey;

    /**
     * List position carries preference order. GeoApiPrefs keeps its provider as a plain code
     * string, so unknown codes can be stored here without error.
     */
    private List<GeoApiPrefs> order;

    private List<GeoApiPrefs> orderForBidding;

    private List<PlacesApiPrefs> placesOrder;

    private List<DirsApiPrefs> dirsOrder;

    private List<GeocodeApiPrefs> geocodeOrder;
    
    private String mapboxApiKey;
    
    /**
     * This field and trafficProvider, etaDisplayType, maxMiles, trafficFetchAdjPolicy and
     * useHeatManager are transient. Among the provider choices, only pricingProvider is
     * serialized.
     */
    private transient String fetchProvider;
    
    private String pricingProvider;
    
    private transient String trafficProvider;
    
    private transient String etaDisplayType;
    
    private transient Integer maxMiles;
    
    /**
     * Because this field is transient, default serialization never writes it, so
     * TrafficFetchAdjPolicyObj does not need to be Serializable for this object to serialize.
     */
    private transient TrafficFetchAdjPolicyObj trafficFetchAdjPolicy;
    
    /**
     * A transient primitive, so it deserializes as false whatever it held before.
     */
    private transient boolean useHeatManager;

    private String googleApiKeyUtil;
    
    private String googleApiKeyUtil2;

    private String appleAccessToken;

    private String worldNetTerminalId;

    private String worldNetSecret;

    private Long timestampEpochMilli;

    public String getSystemComp() {
        return systemComp;
    }

    public void setSystemComp(String systemComp) {
        this.systemComp = systemComp;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getGoogleApiKey() {
        return googleApiKey;
    }

    public void setGoogleApiKey(String googleApiKey) {
        this.googleApiKey = googleApiKey;
    }

    public String getGoogleApiKeyWeb() {
        return googleApiKeyWeb;
    }

    public void setGoogleApiKeyWeb(String googleApiKeyWeb) {
        this.googleApiKeyWeb = googleApiKeyWeb;
    }

    public String getGoogleEnterpriseKey() {
        return googleEnterpriseKey;
    }

    public void setGoogleEnterpriseKey(String googleEnterpriseKey) {
        this.googleEnterpriseKey = googleEnterpriseKey;
    }

    public String getGoogleEnterpriseChannel() {
        return googleEnterpriseChannel;
    }

    public void setGoogleEnterpriseChannel(String googleEnterpriseChannel) {
        this.googleEnterpriseChannel = googleEnterpriseChannel;
    }

    public String getGoogleEnterpriseClient() {
        return googleEnterpriseClient;
    }

    public void setGoogleEnterpriseClient(String googleEnterpriseClient) {
        this.googleEnterpriseClient = googleEnterpriseClient;
    }

    public String getGoogleApiKeyPlaceSDK() {
        return googleApiKeyPlaceSDK;
    }

    public void setGoogleApiKeyPlaceSDK(String googleApiKeyPlaceSDK) {
        this.googleApiKeyPlaceSDK = googleApiKeyPlaceSDK;
    }

    public String getSellarelGeoApiKey() {
        return sellarelGeoApiKey;
    }

    public void setSellarelGeoApiKey(String sellarelGeoApiKey) {
        this.sellarelGeoApiKey = sellarelGeoApiKey;
    }

    public List<GeoApiPrefs> getOrder() {
        return order;
    }

    public void setOrder(List<GeoApiPrefs> order) {
        this.order = order;
    }

    public List<GeoApiPrefs> getOrderForBidding() {
        return orderForBidding;
    }

    public void setOrderForBidding(List<GeoApiPrefs> orderForBidding) {
        this.orderForBidding = orderForBidding;
    }

    public List<PlacesApiPrefs> getPlacesOrder() {
        return placesOrder;
    }

    public void setPlacesOrder(List<PlacesApiPrefs> placesOrder) {
        this.placesOrder = placesOrder;
    }

    public String getMapboxApiKey() {
        return mapboxApiKey;
    }

    public void setMapboxApiKey(String mapboxApiKey) {
        this.mapboxApiKey = mapboxApiKey;
    }

    public String getFetchProvider() {
        return fetchProvider;
    }

    public void setFetchProvider(String fetchProvider) {
        this.fetchProvider = fetchProvider;
    }

    public String getPricingProvider() {
        return pricingProvider;
    }

    public void setPricingProvider(String pricingProvider) {
        this.pricingProvider = pricingProvider;
    }

    /**
     * Callers never get null from this getter. A null field is replaced, on every call, by the
     * list that DirsApiPrefs.getOrder builds from the GOOGLE name. The replacement is not stored,
     * so the field itself stays null.
     */
    public List<DirsApiPrefs> getDirsOrder() {
        return dirsOrder==null? DirsApiPrefs.getOrder(DirsApi.GOOGLE.name()) : dirsOrder;
    }

    public void setDirsOrder(List<DirsApiPrefs> dirsOrder) {
        this.dirsOrder = dirsOrder;
    }

    public List<GeocodeApiPrefs> getGeocodeOrder() {
        return geocodeOrder;
    }

    public void setGeocodeOrder(List<GeocodeApiPrefs> geocodeOrder) {
        this.geocodeOrder = geocodeOrder;
    }

    /**
     * Returns null when no places order is stored, and an empty list when the stored order is
     * empty, so callers must tell the two apart. Each code goes through case-sensitive valueOf. A
     * null element, a null code or an unknown name throws, and that entry is skipped. For example,
     * codes MAPBOX, google, APPLE give [MAPBOX, APPLE].
     */
    public List<PlacesApi> toPlacesApiOrder() {
        if (placesOrder == null) {
            return null;
        }
        List<PlacesApi> result = new ArrayList<>();
        for (int i = 0; i < placesOrder.size(); i++) {
            try {
                result.add(PlacesApi.valueOf(placesOrder.get(i).getCode()));
            } catch (NullPointerException | IllegalArgumentException ex) {

            }
        }
        return result;
    }

    /**
     * Works like toPlacesApiOrder, but against GeocodeApi. Null stays null, and only exact
     * constant names survive: GOOGLE maps, while its display name "Google" is dropped.
     */
    public List<GeocodeApi> toGeocodeApiOrder() {
        if (geocodeOrder == null) {
            return null;
        }
        List<GeocodeApi> result = new ArrayList<>();
        for (int i = 0; i < geocodeOrder.size(); i++) {
            try {
                result.add(GeocodeApi.valueOf(geocodeOrder.get(i).getCode()));
            } catch (NullPointerException | IllegalArgumentException ex) {

            }
        }
        return result;
    }

    /**
     * This reads the field directly rather than calling getDirsOrder, so an unset list gives null
     * here instead of the GOOGLE default. Otherwise entries convert in order as in the other two
     * methods, and invalid ones are skipped.
     */
    public List<DirsApi> toDirsApiOrder() {
        if (dirsOrder == null) {
            return null;
        }
        List<DirsApi> result = new ArrayList<>();
        for (int i = 0; i < dirsOrder.size(); i++) {
            try {
                result.add(DirsApi.valueOf(dirsOrder.get(i).getCode()));
            } catch (NullPointerException | IllegalArgumentException ex) {
            }
        }
        return result;
    }

    public String getTrafficProvider() {
        return trafficProvider;
    }

    public void setTrafficProvider(String trafficProvider) {
        this.trafficProvider = trafficProvider;
    }

    public String getEtaDisplayType() {
        return etaDisplayType;
    }

    public void setEtaDisplayType(String etaDisplayType) {
        this.etaDisplayType = etaDisplayType;
    }

    public Integer getMaxMiles() {
        return maxMiles;
    }

    public void setMaxMiles(Integer maxMiles) {
        this.maxMiles = maxMiles;
    }

    public TrafficFetchAdjPolicyObj getTrafficFetchAdjPolicy() {
        return trafficFetchAdjPolicy;
    }

    public void setTrafficFetchAdjPolicy(TrafficFetchAdjPolicyObj trafficFetchAdjPolicy) {
        this.trafficFetchAdjPolicy = trafficFetchAdjPolicy;
    }

    public String getGoogleApiKeyUtil() {
        return googleApiKeyUtil;
    }

    public void setGoogleApiKeyUtil(String googleApiKeyUtil) {
        this.googleApiKeyUtil = googleApiKeyUtil;
    }

    public boolean isUseHeatManager() {
        return useHeatManager;
    }

    public void setUseHeatManager(boolean useHeatManager) {
        this.useHeatManager = useHeatManager;
    }

    public String getWorldNetTerminalId() {
        return worldNetTerminalId;
    }

    public void setWorldNetTerminalId(String worldNetTerminalId) {
        this.worldNetTerminalId = worldNetTerminalId;
    }

    public String getWorldNetSecret() {
        return worldNetSecret;
    }

    public void setWorldNetSecret(String worldNetSecret) {
        this.worldNetSecret = worldNetSecret;
    }

    public String getAppleAccessToken() {
        return appleAccessToken;
    }

    public void setAppleAccessToken(String appleAccessToken) {
        this.appleAccessToken = appleAccessToken;
    }

    public String getGoogleApiKeyUtil2() {
        return googleApiKeyUtil2;
    }

    public void setGoogleApiKeyUtil2(String googleApiKeyUtil2) {
        this.googleApiKeyUtil2 = googleApiKeyUtil2;
    }

    public Long getTimestampEpochMilli() {
        return timestampEpochMilli;
    }

    public void setTimestampEpochMilli(Long timestampEpochMilli) {
        this.timestampEpochMilli = timestampEpochMilli;
    }

}
