/*
 * Sends CPCL output: sendPrinter encodes the superclass's command buffer and puts it on the shared
 * RequestQueue. printCheck queues a status query and reads the reply from the port, and status()
 * returns the decoded value, so printCheck must run first.
 */
package com.norvazo.jpos.printer;

import com.norvazo.jpos.command.CPCL;
import com.norvazo.jpos.image.ImageLoader;
import com.norvazo.jpos.image.MobileImageConverter;
import com.norvazo.jpos.request.RequestQueue;
import com.norvazo.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class CPCLPrinter extends CPCL  {

   private RequestQueue rq;
   private String charSet;
   private int statusVal;
   
   public CPCLPrinter(String charSet) {
      this.charSet = charSet;
      rq = RequestQueue.getInstance();
   }
   
   public CPCLPrinter() {
      this("UTF-8");     
   }

   /**
    * Clearing after enqueueing keeps a later sendPrinter from resending commands already queued.
    */
   public void sendPrinter() throws UnsupportedEncodingException {
      rq.addRequest(getBuffer().toString().getBytes(charSet));
      clearBuffer();
   }
   
   public int printCheck() {
      byte[] reply = new byte[1];
      InputStream is = PortMediator.getInstance().getIs();
      byte[] statusByte = new byte[2];
      statusByte[0] = 0x1b;
      statusByte[1] = 0x66;      
      rq.addRequest(statusByte);
      
      try {
         // A fixed 200 ms wait for the reply; if sleep or read throws, CMP_FAIL is returned and
         // statusVal keeps its previous value.
         Thread.sleep(200);
         is.read(reply);         
         // Only the low four bits are kept: reply 0x06 gives 0x06, then bits 0x02 and 0x04 add the
         // paper-empty and cover-open masks, ending at 0x36.
         statusVal = reply[0] & 0x0f;

         if ((statusVal & 0x02) > 0)
           statusVal = statusVal | CMPPrint.CMP_STS_PAPER_EMPTY;
         if ((statusVal & 0x04) > 0)
           statusVal = statusVal | CMPPrint.CMP_STS_COVER_OPEN;
      } catch (Exception e) {
         return CMPPrint.CMP_FAIL;
      }
      
      return CMPPrint.CMP_SUCCESS;
   }
   
   public int status() {
      return statusVal;
   }
   
   public void printBitmap(String fileName, int xOffset, int yOffset ) throws IOException{
      ImageLoader imgLoad = new ImageLoader();
      MobileImageConverter image = new MobileImageConverter();
      int[][] pixels = imgLoad.imageLoad(fileName);
      byte[] bit = image.convertBitImage(pixels, imgLoad.getThresHoldValue());
      // The byte width comes from pixels.length and the height from pixels[0].length.
      printGraphic(image.getByteWidth(pixels.length), pixels[0].length, xOffset, yOffset, bit);
   }
   
}
