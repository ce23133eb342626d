/*
 * Holds the raw track strings of a swiped card with its masked number, cardholder name and
 * expiration date, and formats the tracks and an optional CVV as key=value pairs joined by
 * ampersands for posting.
 */
package com.EvbeVan.PaymentGateway;

public class	PGSwipedCard	extends	PGCard
{
	private String track1		=	null;
	private String track2		=	null;
	private String track3		=	null;
	private	String	maskedCardNumber	=	null;
	private	String	cardholderName		=	null;
	private	String	expirationDate		=	null;

	/**
	 * Leaves every track and the CVV null.
	 */
	public	PGSwipedCard()
	{
		track1		=	null;
		track2		=	null;
		track3		=	null;
		setCVV(null);
	}
	
	public	PGSwipedCard(String trk1,String trk2,String trk3,String CVV)
	{
		track1		=	trk1;
		track2		=	trk2;
		track3		=	trk3;
		setCVV(CVV);
	}

	public	void	setTrack1(String trk1)
	{
		track1	=	trk1;
	}
	
	public	void	setTrack2(String trk2)
	{
		track2	=	trk2;
	}
	
	public	void	setTrack3(String trk3)
	{
		track3	=	trk3;
	}
	
	public	void	setMaskedCardNumber(String maskedCardNumber)
	{
		this.maskedCardNumber = maskedCardNumber;
	}
	
	public	void	setCardholderName(String cardholderName)
	{
		this.cardholderName = cardholderName;
	}
	
	public	void	setExpirationDate(String expirationDate)
	{
		this.expirationDate = expirationDate;
	}
	
	public	String	getTrack1()
	{
		return this.track1;
	}
	
	public	String	getTrack2()
	{
		return this.track2;
	}
	
	public	String	getTrack3()
	{
		return this.track3;
	}
	
	public	String	getMaskedCardNumber()
	{
		return this.maskedCardNumber;
	}
	
	public	String	getCardholderName()
	{
		return this.cardholderName;
	}
	
	public	String	getExpirationDate()
	{
		return this.expirationDate;
	}
	
	/**
	 * track_1 is always written, so a null track1 becomes the text null; the other parts appear
	 * only when non-null, e.g. track1 "T1", track2 "X", no track3, CVV "123" and includeCVV true
	 * give "track_1=T1&track_2=X&cvv=123".
	 */
	public	String	getDirectPostString(boolean includeCVV)
	{
		String	returnString	=	"track_1=" +track1;
		
		if (track2 != null)
		{
			returnString	=	returnString +"&track_2=" +track2;
		}

		if (track3 != null)
		{
			returnString	=	returnString +"&track_3=" +track3;
		}
		
		if ((getCVV() != null) && includeCVV)
		{
			returnString	=	returnString +"&cvv=" +getCVV();
		}
		
		return returnString;
	}
}
