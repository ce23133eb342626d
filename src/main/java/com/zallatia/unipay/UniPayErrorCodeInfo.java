/*
 * Turns a raw response frame from the reader into a readable message. getErrorCode checks the
 * frame length and reads the status byte. For an error status it passes the two code bytes to
 * getErrorCodeDescription, which maps each known 16-bit code to a text line and any other code to
 * a fallback.
 */
package com.zallatia.unipay;

/**
 * Error Code for UniPay.
 */
public class UniPayErrorCodeInfo{
    /**
     * Return information of Error code between UniPay and Host. 
     * @param buffer data received from UniPay.
     * @return error code Description.
     */
    public static String getErrorCode(byte[] buffer){
        String info;
        int bufLength = buffer.length;
        // Frames of six bytes or fewer are rejected before any indexing, so the reads of bytes 1
        // to 5 below stay within the array.
        if(bufLength <= 6){
            info = "Response data length error.";
            return info;
        }
        // Bytes 1 and 2 hold a length, low byte first. For example, buffer[1]=0x02 and
        // buffer[2]=0x00 give 2, so the frame must be exactly 8 bytes. A set high bit makes this
        // short negative, and the check below then always reports a length error.
        short dataTagLen = (short)(((buffer[2] << 8) & 0xff00) | (buffer[1] & 0x00ff));
        // Since the frame has at least 7 bytes here, a match means the stated length is at least
        // 1.
        if(bufLength != 6 + dataTagLen)
        {
            info = "Response data length error.";
            return info;
        }
        // Byte 3 selects the outcome. The value 6 means no error, 0x15 means an error code
        // follows, and any other value is reported as an unknown format.
        if(6 == buffer[3])
        {
            info = "No Error Code.";
            return info;
        }
        if(0x15 == buffer[3])
        {
            // The code is big-endian in bytes 4 and 5. For example, 0xF0 then 0x02 gives the short
            // -4094, which getErrorCodeDescription masks back to 0xF002.
            short errorCode = (short)(((buffer[4] << 8)&0xff00)|(buffer[5]&0x00ff));
            info = getErrorCodeDescription(errorCode);
            return info;
        }
        else
        {
            info = "Unknown format.";
            return info;
        }
    }
    /**
     * Tests the code against each known value in turn and returns the first match. Every tested
     * value is distinct, so the order of the tests does not change the result.
     */
    private static String getErrorCodeDescription(int code){
        // the code arrives sign-extended from a short
        code &= 0xffff;
        if (code == 0x6A00)
            return "0x6A00:\tUnsupported Command - Protocol and task ID are right,"
                    + " but command is invalid";
        if (code == 0x6A01)
            return "0x6A01:\tUnsupported Command - Protocol and task ID are right,"
                    + " but command is invalid - In this State";

        if (code == 0x2C02)
            return "0x2C02:\tNo Microprocessor ICC seated";
        if (code == 0xF002)
            return "0xF002:\tICC communication timeout";
        if (code == 0xF003)
            return "0xF003:\tICC communication Error";
        if (code == 0x2C06)
            return "0x2C06:\tNo card seated to request ATR";

        if (code == 0x6C00)
            return "0x6C00:\tUnknown parameter in command - Protocol task ID and command are right,"
                    + " but length is out of the requirement.";
        if (code == 0x6B00)
            return "0x6B00:\tUnknown parameter in command - Protocol task ID and command are right,"
                    + " but parameter is invalid";

        if (code == 0xE313)
            return "0xE313:\tIO line low -- Card error after session start";
        if (code == 0x0F00)
            return "0x0F00:\tEncryption Or Decryption Failed";

        if (code == 0x0400)
            return "0x0400: Related Key was not loaded";
        if (code == 0x0D00)
            return "0x0D00:\tThis Key was loaded";
        if (code == 0x0702)
            return "0x0702: PAN is Error";

        if (code == 0x8B10)
            return "0x8B10:\tICC error on power-up";
        if (code == 0x7300)
            return "0x7300:\tPIN DUKPT is STOP (21 bit 1)";
        // The extra leading zero does not change this hex literal's value, so it matches 0x8300,
        // as the text says.
        if (code == 0x08300)
            return "0x8300:\tNo Card Data";
        // As above, this literal equals 0xF005.
        if (code == 0x0F005)
            return "0xF005:\tICC Encrypted C-APDU Data Structure Length Error Or Format Error.";
        if (code == 0x8400)
            return "0x8400:\tTriMagII no Response";

        if (code == 0x5500)
            return "0x5500:\tNo Admin DUKPT Key";
        if (code == 0x5501)
            return "0x5501:\tAdmin DUKPT Key STOP";
        if (code == 0x5502)
            return "0x5502:\tAdmin DUKPT Key KSN is Error";
        if (code == 0x5503)
            return "0x5503:\tGet Authentication Code1 Failed";
        if (code == 0x5504)
            return "0x5504:\tValidate Authentication Code Error";
        if (code == 0x5505)
            return "0x5505:\tEncrypt Or Decrypt data failed";

        if (code == 0x5506)
            return "0x5506:\tNot Support the New Key Type";
        if (code == 0x5507)
            return "0x5507:\tNew Key Index is Error";
        if (code == 0x5508)
            return "0x5508:\tStep Error";
        if (code == 0x6000)
            return "0x6000:\tSave or Config Failed / Or Read Config Error";
        if (code == 0x1000)
            return "0x1000:\tLow power, please charge the UniPay.";
        if (code == 0x550F)
            return "0x550F:\tOther Error";
        if (code == 0x6900)
            return "0x6900:\tInvalid Command - Protocol is right, but task ID is invalid";

        if (code == 0x8100)
            return "0x8100:\tSwipe MSR Card Timeout.";
        if (code == 0x8200)
            return "0x8200:\tWrong operate step";
        if (code == 0x6200)
            return "0x6200:\tNo Serial Number";

        if (code == 0xF00F)
            return "0xF00F:\tICC Card Seated and Highest Priority, disable MSR work request.";

        if (code == 0x30FF)
            return "0x30FF:\tSecurity Chip is not connect";
        if (code == 0x3101)
            return "0x3101:\tSecurity Chip is activation & Device is In Removal Legally State";
        if (code == 0x3000)
            return "0x3000:\tSecurity Chip is deactivation & Device is In Removal Legally State";
        // Reached by any 16-bit code that none of the tests above match.
        return "Unknown error code.";
    }
}
