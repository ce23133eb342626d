/*
 * Decodes the raw packet bytes held in cardData into a PGEncryptedSwipedCard, which it stores in
 * card. parseCardData reads fixed offsets up to byte 127, so cardData must be set and at least 128
 * bytes long before it is called. It turns most fields into hex text one nibble at a time, then
 * sets the expiration date, masked number and cardholder name on the new card.
 */
package com.EvbeVan.PaymentGateway;

public class PGIpsPacket {
	protected PGEncryptedSwipedCard card = null;
	protected byte[] cardData = null;
	
	protected void parseCardData() {
		String maskedPAN = new String();
    	int length = 0;
    	String fmt;
    	String maskedFirstDigits = new String();
    	String maskedLastDigits = new String();
    	String dateExpiration = new String();
    	String cardholderName = new String();
    	String ksn = new String();
    	String tracks = new String();
        
        fmt = new String();

        fmt = maskedPAN + (char)(cardData[1]+'0');
        fmt = fmt + '.';
        fmt = fmt + new String();
        fmt = fmt + (char)cardData[2];
        fmt = fmt + (char)cardData[3];
        // The length byte is the PAN digit count; 10 digits are shown (6 first, 4 last), so 16
        // yields 6 asterisks, and any length under 11 yields none.
        length = cardData[4];
        
        //get masked account number
        for (int i = 0; i < (length - 10); i++){
        	maskedPAN = maskedPAN + '*';
        }
        
        // Each byte gives two hex characters, high nibble first, with values over 9 as uppercase
        // letters; bytes 5 to 7 supply the first six digits.
        for (int i = 0; i < 6; i++){
            int index = i >> 1;
            int temp = (int)cardData[5 + index] & 0xFF;
            if ((i & 1) == 0)
                temp >>= 4;
            else
                temp &= 0x0F;
            if (temp > 9)
            {
                temp -= 10;
                temp += 'A';
            }
            else
                temp += '0';

            maskedFirstDigits += (char)temp; 
        }

        for (int i = 0; i < 4; i++) {
            int index = i >> 1;
            int temp = (int)cardData[8 + index] & 0xFF;
            if ((i & 1) == 0)
                temp >>= 4;
            else
                temp &= 0x0F;
            if (temp > 9) {
                temp -= 10;
                temp += 'A';
            } else {
                temp += '0';
            }

            maskedLastDigits += (char)temp; 
        }
        
        for (int i = 0; i < 4; i++) {
            int index = i >> 1;
            int temp = (int)cardData[10 + index] & 0xFF;
            if ((i & 1) == 0)
                temp >>= 4;
            else
                temp &= 0x0F;
            if (temp > 9) {
                temp -= 10;
                temp += 'A';
            } else {
                temp += '0';
            }

            dateExpiration += (char)temp; 
        }
        // Swaps the two halves of the decoded date, so "2512" becomes "1225".
        dateExpiration = dateExpiration.substring(2) + dateExpiration.substring(0, 2); 

        // Takes 26 raw bytes as characters, keeping any padding.
        for (int i = 0; i < 26; i++)
        {
        	cardholderName += ((char)cardData[12 + i]);
        }
        
        // The KSN is 20 uppercase hex characters from bytes 38 to 47.
        for (int i = 0; i < 20; i++) {
            int index = i >> 1;
            int temp = (int)cardData[38 + index] & 0xFF;
            if ((i & 1) == 0)
                temp >>>= 4;
            else
                temp &= 0x0F;
            if (temp > 9) {
                temp -= 10;
                temp += 'A';
            } else {
                temp += '0';
            }
            
            ksn += (char)temp; 
        }

        // Produces 160 lowercase hex characters from bytes 48 to 127, with a newline before every
        // 32nd character, for a string of 164 characters.
        for (int i = 0; i < 160; i++) {
            if ((i != 0) && ((i % 32) == 0)) {
                tracks += '\n';
            }

            int index = i >> 1;
            int temp = (int)cardData[48 + index] & 0xFF;
            if ((i & 1) == 0)
                temp >>= 4;
            else
                temp &= 0x0F;
            if (temp > 9) {
                temp -= 10;
                temp += 'a';
            } else {
                temp += '0';
            }

            tracks += (char)temp; 
        }
        
        // midindex is 164 - 82 = 82; two newlines precede it, so it falls at nibble 80, giving
        // track2 bytes 48 to 87 and track1 bytes 88 to 127.
        int midindex = tracks.length() - 82;
        String track1, track2;
        track1 = tracks.substring(midindex).replaceAll("\n", "");
        track2 = tracks.substring(0, midindex).replaceAll("\n", "");
        // Track 3 and the security code are passed as empty strings, not null.
        card = new PGEncryptedSwipedCard(track1, track2, "", ksn, "");
        card.setExpirationDate(dateExpiration);
        card.setMaskedCardNumber(maskedFirstDigits + maskedPAN + maskedLastDigits);
        card.setCardholderName(cardholderName);
	}

}
