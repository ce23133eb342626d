package com.EvbeVan.PaymentGateway;

/**
 * Adds the reader's key serial number (KSN) to a swiped card, so the encrypted tracks are posted
 * with the KSN alongside.
 */
public class PGEncryptedSwipedCard extends PGSwipedCard {
	private String ksn = null;
	
	public PGEncryptedSwipedCard(String track1, String track2, String track3, String ksn, String cardSecurityCode) {
        super(track1, track2, track3, cardSecurityCode);
        this.ksn = ksn;
    }
	
	public PGEncryptedSwipedCard() {
		super();
        this.ksn = null;
    }
	
	/**
	 * Sets the encoded KSN.
	 * 
	 * @param ksn
	 *            Encoded KSN
	 */
	public void setKsn(String ksn) {
		this.ksn = ksn;
	}
	
	/**
	 * Return encoded KSN when an encrypted card is swiped.
	 * 
	 * @return Encoded KSN
	 */
	public String getKsn() {
		return ksn;
	}
	
	
	/**
     * Returns the direct post parameters for the encrypted tracks, the KSN
     * and, if requested, the CVV.
     */
	@Override
	public String getDirectPostString(boolean includeCVV) {
		// Track 1 always comes first, even when null, so every later parameter starts with '&'.
		String sRet = "encrypted_track_1=" + this.getTrack1();

        if (this.getTrack2() != null)
        {
        	sRet += "&encrypted_track_2=" + this.getTrack2();
        }
        if (this.getTrack3() != null)
        {
        	sRet += "&encrypted_track_3=" + this.getTrack3();
        }
        // A null KSN is left out of the post string.
        if (ksn != null)
        {
        	sRet += "&encrypted_ksn=" + ksn;
        }
        // The CVV goes out only when the caller asks for it and one is set.
        if (this.getCVV() != null && includeCVV)
        {
        	sRet += "&cvv=" + this.getCVV();
        }
        	
	    return sRet;
	}
	
}
