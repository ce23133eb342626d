/*
 * Parses a raw magnetic-stripe reader packet held in _MSRData into a PGEncryptedSwipedCard stored
 * in card. parseCardData turns the flag bytes at offsets 4, 8 and 9 into eight binary digits each
 * with padBin. The three update methods then set presence flags, and those flags decide which
 * variable-length sections a running offset reads or skips. Masked track 1 text, encrypted track
 * hex and the KSN are copied into card, and the masked text is then split into number, name and
 * expiry. _MSRData must be assigned before parseCardData runs, and card is left null when parsing
 * fails or required data is absent.
 */
package com.EvbeVan.PaymentGateway;

public class PGUnimagPacket {

	/**
	 * Raw packet bytes; fixed header bytes sit at offsets 4 to 9 and variable sections start at
	 * offset 10.
	 */
	protected byte[] _MSRData ;
	protected String _strMSRData;
	/**
	 * Result of the last parseCardData call; null after an exception, or when there is no masked
	 * text and encrypted track 1 or a 10-character KSN is missing.
	 */
	protected PGEncryptedSwipedCard card;
	
	/**
	 * Each encrypted track's length is its masked length rounded up to a multiple of this block
	 * size.
	 */
	private int blocksize = 16;
	private boolean bolT1DecodedPresent = false;
	private boolean bolT2DecodedPresent = false;
	private boolean bolT3DecodedPresent = false;

	private boolean bolT1SamplingPresent = false;
	private boolean bolT2SamplingPresent = false;
	private boolean bolT3SamplingPresent = false;
	
	private boolean bolT1MaskPresent = false;
	private boolean bolT2MaskPresent = false;
	private boolean bolT3MaskPresent = false;
	
	private boolean bolSerialAvail = false;
	
	private boolean bolT1EncPresent = false;
	private boolean bolT2EncPresent = false;
	private boolean bolT3EncPresent = false;
	
	private boolean bolT1HashPresent = false;
	private boolean bolT2HashPresent = false;
	private boolean bolT3HashPresent = false;
	
	private boolean bolSessionIDPresent = false;
	private boolean bolKSNPresent = false;
	
	public boolean bolReaderInitialized = false;
	
	/**
	 * Sections are read in a fixed order (masked T1 to T3, encrypted T1 to T3, hashes T1 to T3)
	 * with one running offset, so a wrong flag or length shifts every later section.
	 */
	protected void parseCardData()
	{
		try
		{
			card = new PGEncryptedSwipedCard();
			StringBuffer sbTmp = new StringBuffer();
			for (int i=0; i<_MSRData.length ; i++)
				{
				   int mPct = (_MSRData[i] & 0xFF);
			       String mstr = Integer.toHexString(mPct );
			       if (mstr.length()==1)
			       {
			    	   mstr="0" + mstr;
			       }
			       sbTmp.append(mstr+ " ");
				 }
			   

			// Byte 4 sets the decoded and sampling flags per track; nothing later in this method
			// consults them.
			updateT13Status(padBin(Integer.toBinaryString((int)_MSRData[4] & 0xFF)));
			
			// Bytes 5 to 7 give each track's masked length, which also sizes the matching
			// encrypted section.
			Integer  T1MaskDataLen = Integer.parseInt(Integer.toString(_MSRData[5]));
			Integer  T2MaskDataLen = Integer.parseInt(Integer.toString(_MSRData[6]));
			Integer  T3MaskDataLen = Integer.parseInt(Integer.toString(_MSRData[7]));
			
			updateMaskDataSentStatus(padBin(Integer.toBinaryString((int)_MSRData[8] & 0xFF)));
			
			updateEncDataSentStatus(padBin(Integer.toBinaryString((int)_MSRData[9] & 0xFF)));
			
		    // Packets of 30 bytes or fewer skip all section parsing and go straight to the checks
		    // after this block.
		    if  (_MSRData.length > 30)
		    {
		    	int iSequencer = 10;
		    	StringBuilder sbPan = new StringBuilder();
		    	if (bolT1MaskPresent)
		    	{
		    		// Masked track 1 is copied one character per byte.
		    		for(int i=iSequencer; i<(iSequencer+T1MaskDataLen); i++){
		    			sbPan.append((char)_MSRData[i]);
		    		}
		    		iSequencer = iSequencer + T1MaskDataLen;
		    		card.setMaskedCardNumber(sbPan.toString());
		    	}

		    	if (bolT2MaskPresent)
		    	{
		    		// Masked tracks 2 and 3 are not stored; the loops only advance the offset so
		    		// that the encrypted sections line up.
		    		for (int i=iSequencer; i<(iSequencer + T2MaskDataLen); i++)
		    		{
		    			byte b = _MSRData[i];
		    		}
		    		iSequencer = iSequencer + T2MaskDataLen;
		    	}

		    	if (bolT3MaskPresent)
		    	{
		    		for (int i=iSequencer; i<(iSequencer + T3MaskDataLen); i++)
		    		{
		    			byte b = _MSRData[i];
		    		}
		    		iSequencer = iSequencer + T3MaskDataLen;
		    	}
		    	
		    	// Example: a masked length of 37 gives 2 blocks plus a remainder, so 3 blocks and
		    	// 48 encrypted bytes; a length of 32 gives exactly 32.
		    	Integer T1Blocks = T1MaskDataLen / blocksize;
		    	if ((T1MaskDataLen % blocksize) != 0)
		    		T1Blocks = T1Blocks + 1; 
		    	Integer T1Remainder = T1Blocks * blocksize ;
		    	
		    	StringBuilder sbEnc = new StringBuilder();
		    	if (bolT1EncPresent)
		    	{
		    		// Each byte becomes two lowercase hex digits, so 48 bytes yield a 96-character
		    		// track string.
		    		for(int i=iSequencer; i<(iSequencer+T1Remainder); i++)
		    		{
		    			String mstr = Integer.toHexString((int)_MSRData[i] & 0xFF);
		    			if (mstr.length()==1)mstr="0" + mstr;
		    			sbEnc.append(mstr);
		    		}
		    		iSequencer = iSequencer + T1Remainder;
		    		card.setTrack1(sbEnc.toString());
		    	}

		    	Integer T2Blocks = T2MaskDataLen / blocksize;
		    	if ((T2MaskDataLen % blocksize) != 0)
		    		T2Blocks = T2Blocks + 1; 
		    	Integer T2Remainder = T2Blocks * blocksize ;
		    	
		    	sbEnc = new StringBuilder();
		    	if (bolT2EncPresent)
		    	{
		    		for(int i=iSequencer; i<(iSequencer+T2Remainder); i++)
		    		{
		    			String mstr = Integer.toHexString((int)_MSRData[i] & 0xFF);
		    			if (mstr.length()==1)mstr="0" + mstr;
		    			sbEnc.append(mstr);
		    		}
		    		iSequencer = iSequencer + T2Remainder;
		    		card.setTrack2(sbEnc.toString());
		    	}

		    	Integer T3Blocks = T3MaskDataLen / blocksize;
		    	if ((T3MaskDataLen % blocksize) != 0)
		    		T3Blocks = T3Blocks + 1; 
		    	Integer T3Remainder = T3Blocks * blocksize ;
		    	
		    	sbEnc = new StringBuilder();
		    	if (bolT3EncPresent)
		    	{
		    		for(int i=iSequencer; i<(iSequencer+T3Remainder); i++)
		    		{
		    			String mstr = Integer.toHexString((int)_MSRData[i] & 0xFF);
		    			if (mstr.length()==1)mstr="0" + mstr;
		    			sbEnc.append(mstr);
		    		}
		    		iSequencer = iSequencer + T3Remainder;
		    		card.setTrack3(sbEnc.toString());
		    	}

		    	// Each present hash takes 20 bytes and is skipped, not stored.
		    	if (bolT1HashPresent)
		    	{
		    		for (int i=iSequencer; i<(iSequencer + 20); i++)
		    		{                    
		    			byte b = _MSRData[i];
		    		}
		    		iSequencer = iSequencer + 20;
		    	}

		    	if (bolT2HashPresent)
		    	{
		    		for (int i=iSequencer; i<(iSequencer + 20); i++)
		    		{                    
		    			byte b = _MSRData[i];
		    		}
		    		iSequencer = iSequencer + 20;
		    	}

		    	if (bolT3HashPresent)
		    	{
		    		for (int i=iSequencer; i<(iSequencer + 20); i++)
		    		{                    
		    			byte b = _MSRData[i];
		    		}
		    		iSequencer = iSequencer + 20;
		    	}
		    	// The 10-byte KSN starts 13 bytes before the end of the packet
		    	StringBuilder sb = new StringBuilder();
		    	// The KSN is read only when at least 13 bytes remain past the hashes, so it cannot
		    	// overlap a parsed section; the final 3 bytes are not read.
		    	if ((_MSRData.length - iSequencer) >= 13)
		    	{
		    		int i = _MSRData.length - 13;
		    		for (int i_loopVariable = i; i_loopVariable < (i + 10); i_loopVariable++)
		    		{
		    			String mstr = Integer.toHexString((int)_MSRData[i_loopVariable] & 0xFF);
		    			if (mstr.length() == 1)
		    				mstr = "0" + mstr;
		    			sb.append(mstr);
		    		}
		    		card.setKsn(sb.toString());
		    	}
		    }
		    
		    if  (card.getMaskedCardNumber()!= null)
		    {

		    		
		    	// The text is split on '^' into number, name and trailing data. substring(2) drops
		    	// the first two characters of the number field. The expiry swaps the first two
		    	// character pairs of the third field, so "2512..." becomes "1225". With exactly
		    	// two fields, strVal[2] throws and the catch discards card.
		    	String[] strVal = card.getMaskedCardNumber().split("\\^");
		    	if (strVal.length>1)
		    	{
		    		card.setCardholderName(strVal[1]);
		    		card.setMaskedCardNumber((strVal[0]).substring(2));
		    		card.setExpirationDate(strVal[2].substring(2, 2+2) + strVal[2].substring(0, 2));
		    	}
		    		
		    	// Reorders a "B/A" style name to "A B", adding one space only when the part after
		    	// '/' lacks a trailing space.
		    	String[] strVal2 = card.getCardholderName().split("\\/"); 
		    	if (strVal2.length > 1)
		    	{
		    		if (!strVal2[1].endsWith(" "))
		    		{
		    			strVal2[1] = strVal2[1] + " ";
		    		}
		    		card.setCardholderName(strVal2[1] + strVal2[0]);
		    	}
		    	else
		    		card.setCardholderName(strVal2[0]);

		    	
		    }
		    else if ((card.getTrack1() == null) || (card.getTrack1().length() < 1))
		    {
		    	// Reached only when no masked text was found; without encrypted track 1 the card
		    	// is discarded.
		    	card = null;
		    }
		    else if ((card.getKsn() == null) || (card.getKsn().length() < 10))
		    {
		    	// A KSN shorter than 10 hex characters also discards the card; neither check runs
		    	// when masked text exists.
		    	card = null;
		    }
		}
		catch (Exception ex)
		{
			// Any exception is printed and swallowed; card is discarded.
			ex.printStackTrace();
			card = null;
		}
	}

	/**
	 * Reads byte 9, where index 7 is the least significant bit. Bits 0 to 2 flag encrypted tracks
	 * 1 to 3, bits 3 to 5 their hashes, bit 6 a session ID and bit 7 a KSN. For example, 0x09 sets
	 * encrypted T1 and the T1 hash. Arrays whose length is not 8 leave every flag unchanged.
	 */
	private void updateEncDataSentStatus(String[] EncStat) {							
	
		if(EncStat.length == 8){
			if(Integer.parseInt(EncStat[7]) == 1){
				bolT1EncPresent = true;
			}
			else
			{
				bolT1EncPresent = false;
			}
			if(Integer.parseInt(EncStat[6]) == 1){
				bolT2EncPresent = true;
			}
			else
			{
				bolT2EncPresent = false;
			}
			if(Integer.parseInt(EncStat[5]) == 1){
				bolT3EncPresent = true;
			}
			else
			{
				bolT3EncPresent = false;
			}
			
			if(Integer.parseInt(EncStat[4]) == 1){
				bolT1HashPresent = true;
			}
			else
			{
				bolT1HashPresent = false;
			}
			if(Integer.parseInt(EncStat[3]) == 1){
				bolT2HashPresent = true;
			}
			else
			{
				bolT2HashPresent = false;
			}
			if(Integer.parseInt(EncStat[2]) == 1){
				bolT3HashPresent = true;
			}
			else
			{
				bolT3HashPresent = false;
			}
			
			if(Integer.parseInt(EncStat[1]) == 1){
				bolSessionIDPresent = true;
			}
			else
			{
				bolSessionIDPresent = false;
			}
			if(Integer.parseInt(EncStat[0]) == 1){
				bolKSNPresent = true;
			}
			else
			{
				bolKSNPresent = false;
			}			
			
		}
	
	}

	/**
	 * Byte 8: bits 0 to 2 flag masked tracks 1 to 3 and bit 7 sets bolSerialAvail; bits 3 to 6 are
	 * ignored.
	 */
	private void updateMaskDataSentStatus(String[] maskStat) {
		if(maskStat.length == 8){
			if(Integer.parseInt(maskStat[7]) == 1){
				bolT1MaskPresent= true;
			}
			else
			{
				bolT1MaskPresent= false;
			}
			if(Integer.parseInt(maskStat[6]) == 1){
				bolT2MaskPresent = true;
			}
			else
			{
				bolT2MaskPresent = false;
			}
			if(Integer.parseInt(maskStat[5]) == 1){
				bolT3MaskPresent = true;
			}
			else
			{
				bolT3MaskPresent = false;
			}
			if(Integer.parseInt(maskStat[0]) == 1){
				bolSerialAvail = true;
			}
			else
			{
				bolSerialAvail = false;
			}
		}

	}

	/**
	 * Byte 4: bits 0 to 2 flag decoded tracks and bits 3 to 5 flag sampling data; bits 6 and 7 are
	 * ignored.
	 */
	private void updateT13Status(String[] t13Stat){
		if(t13Stat.length == 8){
			if(Integer.parseInt(t13Stat[7]) == 1){
				bolT1DecodedPresent= true;
			}
			else
			{
				bolT1DecodedPresent= false;
			}
			if(Integer.parseInt(t13Stat[6]) == 1){
				bolT2DecodedPresent = true;
			}
			else
			{
				bolT2DecodedPresent = false;
			}
			if(Integer.parseInt(t13Stat[5]) == 1){
				bolT3DecodedPresent = true;
			}
			else
			{
				bolT3DecodedPresent = false;
			}
			
			if(Integer.parseInt(t13Stat[4]) == 1){
				bolT1SamplingPresent= true;
			}
			else
			{
				bolT1SamplingPresent= false;
			}
			if(Integer.parseInt(t13Stat[3]) == 1){
				bolT2SamplingPresent = true;
			}
			else
			{
				bolT2SamplingPresent = false;
			}
			if(Integer.parseInt(t13Stat[2]) == 1){
				bolT3SamplingPresent = true;
			}
			else
			{
				bolT3SamplingPresent = false;
			}
		}
		
	}

	
	/**
	 * Left-pads a binary string to eight digits and returns one digit per element, most
	 * significant first; for example, "101" becomes 0,0,0,0,0,1,0,1. Callers mask with 0xFF, so
	 * the input never exceeds eight digits.
	 */
	private String[] padBin(String binVal) {
		if(binVal.length() < 8 ){
			String strPad = new String();
			for(int i = 0; i < 8 - binVal.length(); i++){
				strPad = strPad+"0";
			}
			binVal= strPad + binVal;
		}
		String[] ret = binVal.split("");
		
		String[] retData = new String[8];
		// Copying the last eight elements gives exactly eight digits even if split yields a
		// leading empty element.
		System.arraycopy(ret, ret.length - 8, retData, 0, 8);		
		
		return retData;
	}

}
