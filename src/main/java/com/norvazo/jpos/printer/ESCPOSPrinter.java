/*
 * Sends ESC/POS commands: each method builds byte sequences through ESCPOS, or OLEPOSCommand for
 * printNormal, and adds them to the shared RequestQueue, so output order follows call order.
 * printerCheck queues DLE EOT and reads one reply byte from the port, which status() then returns.
 * Code128 data passes through parseCode128, which splits on "{C" markers and packs digit pairs,
 * carrying the isCodeC flag from one token to the next.
 */
package com.norvazo.jpos.printer;

import com.norvazo.jpos.command.ESCPOS;
import com.norvazo.jpos.image.ImageLoader;
import com.norvazo.jpos.image.MobileImageConverter;
import com.norvazo.jpos.request.RequestQueue;
import com.norvazo.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class ESCPOSPrinter {
   /**
    * Carries state between successive InnerParsingToken calls; parseCode128 resets it to true
    * before each barcode.
    */
   private boolean isCodeC;
   protected ESCPOS escpos;
   private OLEPOSCommand olepos;
   
   protected RequestQueue rq;
   private final byte[] LF = {0x0a};
   private String charSet;
   private int statusVal;
   
   protected InputStream is;

   public ESCPOSPrinter(String charSet) {
      this.charSet = charSet;
      this.escpos = new ESCPOS();
      this.olepos = new OLEPOSCommand(charSet);
      this.rq = RequestQueue.getInstance();
      this.is = PortMediator.getInstance().getIs();
   }
   
   public ESCPOSPrinter() {
      this("UTF-8");     
   }
   
   public void printNormal(String olepos) throws UnsupportedEncodingException {
	   this.olepos.parseJposCMD(olepos);
   }   
  
   public void printString(String str) throws UnsupportedEncodingException {
      rq.addRequest(str.getBytes(charSet));
   }

   /**
    * Alignment and both style bytes are reset to 0 after the text, so later output starts from
    * default settings.
    */
   public void printText(String str, int just, int fontStyle, int textStyle) throws UnsupportedEncodingException {
      rq.addRequest(escpos.ESC_a(just));
      rq.addRequest(escpos.ESC_EXCLAMATION(fontStyle));
      rq.addRequest(escpos.GS_EXCLAMATION(textStyle));
      rq.addRequest(str.getBytes(charSet));
      rq.addRequest(escpos.ESC_EXCLAMATION(0));
      rq.addRequest(escpos.GS_EXCLAMATION(0));
      rq.addRequest(escpos.ESC_a(0));
   }

   public void printBitmap(String fileName, int justification) throws IOException {
      printBitmap(fileName, justification, 0 );
   }
   
   private void printBitmap(String fileName, int justification, int mode ) throws IOException {
      ImageLoader imgLoad = new ImageLoader();
      int[][] pixels = imgLoad.imageLoad(fileName);
      MobileImageConverter image = new MobileImageConverter();

      byte[] bit = image.convertBitImage(pixels, imgLoad.getThresHoldValue());
      rq.addRequest(escpos.ESC_a(justification));
      // Mode 0 is sent with the size bytes the converter computed during convertBitImage, so that
      // call must come first.
      rq.addRequest(escpos.GS_v(0, image.getxL(), image.getxH(), image.getyL(), image.getyH(), bit));
   }
   
   public void printBarCode(String code, int type, int height, int width, int justificaiton, int hri) {
      int symbol = getBarCodeSymbol(type);
      byte[] data;
      // Only Code128 (symbol 73) gets "{C" packing; every other type sends the default-charset
      // bytes of code, and an unmapped type sends symbol 0.
      if (symbol == 73)
         data = parseCode128(code);
      else
         data = code.getBytes();
      
      rq.addRequest(escpos.ESC_a(justificaiton));
      rq.addRequest(escpos.GS_w(width));
      rq.addRequest(escpos.GS_h(height));
      rq.addRequest(escpos.GS_H(hri));
      rq.addRequest(escpos.GS_k(symbol, data.length, data));
      rq.addRequest(escpos.ESC_a(0));
   }
   
   public void lineFeed(int num) {
      for (int i=0;i < num;i++)
         rq.addRequest(LF);
   }
   
   public int printerCheck() {
	   byte[] reply = new byte[1];
	   InputStream is = PortMediator.getInstance().getIs();
	   rq.addRequest(escpos.DLE_EOT(5));
	   
	   try {
		   Thread.sleep(200);
		   is.read(reply);
	   } catch (Exception e) {
		   return CMPPrint.CMP_FAIL;
	   }
	   
	   // The raw reply byte is stored without masking, unlike the CPCL printer.
	   statusVal = reply[0];
	   return CMPPrint.CMP_SUCCESS;
   }
   
   public int status() {
	   return statusVal;
	}
   
   public void printNVBitmap(int nvNumber) {
	   rq.addRequest(escpos.FS_p(nvNumber, 0));
   }
   
   /**
    * Polls every 17 ms with no time limit until some input arrives, then keeps reading while bytes
    * are available. The first read fills from index 0 and later reads append at the running total:
    * with a 10-byte array and 6 bytes first, the next read asks for 4 at offset 6. The 100 ms
    * pause gives more bytes time to arrive, and the return value is the count of the last read,
    * not the total.
    */
   protected int readBlock(byte[] data) throws IOException, InterruptedException {
      int length = data.length;

      // wait until data arrives
      while(is.available() == 0)
         Thread.sleep(17);

      int tBytesReaded = -1;
      int bytesReaded = -1;
      while (is.available() > 0) {
         int leave = length - tBytesReaded;
         if (leave <= 0) break;

         if (bytesReaded < 0) {
            tBytesReaded = is.read(data);
            bytesReaded = tBytesReaded;
         } else {
            bytesReaded = is.read(data, tBytesReaded, leave);
            tBytesReaded = tBytesReaded + bytesReaded;
         }
         Thread.sleep(100);
      } // end while

      return bytesReaded;
   }

   private byte[] InnerParsingToken(String str) {
      byte[] buf;
      int index;

      // Tokens without a "{C" prefix, and "{C" tokens reached while isCodeC is false, are sent as
      // raw bytes.
      if (!str.substring(0,2).equals("{C")) {
         buf = str.getBytes();
      } else {
         index = str.indexOf("{",2);
         if (isCodeC) {
            // Only the digits before the next "{" are packed; the rest of the token is appended
            // unchanged.
            if (index > 0) {
               String temp = str.substring(0, index);
               byte[] temp2 = convertCodeC(temp);
               byte[] temp3 = str.substring(index, str.length()).getBytes();
               buf = new byte[temp2.length + temp3.length];
               System.arraycopy(temp2,0,buf,0,temp2.length);
               System.arraycopy(temp3,0,buf,temp2.length,temp3.length);
            } else {
               buf = convertCodeC(str);
            }
         } else {
            buf = str.getBytes();
         }
      }

      // A token ending in '{' makes the following "{C" token go out raw; any other ending
      // re-enables packing.
      if (str.charAt(str.length() - 1) == '{')
         isCodeC = false;
      else
         isCodeC = true;

      return buf;
   }
   
   /**
    * Keeps the "{C" prefix as bytes 0x7b 0x43, then turns each pair of decimal digits into one
    * byte. "{C1234" (length 6) gives 4 bytes, 12 and 34 after the prefix. "{C123" (length 5, odd)
    * gives 12 and then a lone 3. Any non-digit makes Byte.parseByte throw NumberFormatException.
    */
   private byte[] convertCodeC(String str) {
            int len = str.length();
            int num = (len - 2) / 2 + (len - 2) % 2 + 2;

            boolean remain;
            if (len % 2 > 0)
               remain = true;
            else
               remain = false;

            byte[] buf = new byte[num];
            buf[0] = 0x7b;
            buf[1] = 0x43;
            int n = 2;

            for (int k=2;k<num;k++) {
                if (k == num-1 && remain) {
                  buf[k] = Byte.parseByte(str.substring(n, n+1));
                } else {
                  buf[k] = Byte.parseByte(str.substring(n, n+2));
                }
               n = n + 2;
            }
            return buf;
   }

   /**
    * CODE128 : CODE-C ({C) parsing
    */
   private byte[] parseCode128(String str) {
      // Sized to the string's length, which holds the result when every character encodes to one
      // byte, since packing only shrinks the data.
      byte[] buf = new byte[str.length()];
      byte[] buf2;
      int start = 0, startPoint = 0, end, length;
      length = str.length();
      isCodeC = true;

      while (true) {
         // Searching from start+1 skips the marker the current token begins with. For "{C1234{BAB"
         // no second marker is found, so the whole string becomes one token: the prefix plus 12
         // and 34, then "{BAB" raw, 8 bytes in all.
         end = str.indexOf("{C", (start+1));
         if (end < 0) break;

         if (end > 0) {
            buf2 = InnerParsingToken(str.substring(start, end));
            System.arraycopy(buf2, 0, buf, startPoint, buf2.length);
            startPoint = startPoint + buf2.length;
         }
         start = end;
      }
      buf2 = InnerParsingToken(str.substring(start, length));
      System.arraycopy(buf2, 0, buf, startPoint, buf2.length);
      startPoint = startPoint + buf2.length;

      // Trims the buffer to the bytes actually written.
      byte[] buf3 = new byte[startPoint];
      System.arraycopy(buf, 0, buf3, 0, startPoint);
      return buf3;
   }

   /**
    * Maps CMPPrint barcode identifiers to the symbol numbers GS_k takes; unknown types give 0.
    */
   protected int getBarCodeSymbol(int barcodeType) {
      int symbol;
      switch (barcodeType) {
         case CMPPrint.CMP_BCS_UPCA     :
            symbol = 65;
            break;
         case CMPPrint.CMP_BCS_UPCE     :
            symbol = 66;
            break;
         case CMPPrint.CMP_BCS_JAN13    :
         case CMPPrint.CMP_BCS_EAN13    :
            symbol = 67;
            break;
         case CMPPrint.CMP_BCS_JAN8     :
         case CMPPrint.CMP_BCS_EAN8     :
            symbol = 68;
            break;
         case CMPPrint.CMP_BCS_Code39   :
            symbol = 69;
            break;
         case CMPPrint.CMP_BCS_ITF      :
            symbol = 70;
            break;
         case CMPPrint.CMP_BCS_Codabar  :
            symbol = 71;
            break;
         case CMPPrint.CMP_BCS_Code93   :
            symbol = 72;
            break;
         case CMPPrint.CMP_BCS_Code128  :
            symbol = 73;
            break;
         default                               :
            symbol = 0;
            break;
      }
      return symbol;
   }
   
   private void printQRCode(String data, int model, int moduleSize, int errorCorrection, int justification) 
   {
   } 

   private void printText2Image(String text, int width, int height, String alignment, int typeface) 
   { 
   } 
   
   private void printPDF417(String text, int col, int ecc, int moduleHeight, int moduleWidth) 
   {
   }

   private void blackMarkON(int line) 
   {
   }
   
   private int blackMarkSearch() 
   {
      return 0;
   }

}
