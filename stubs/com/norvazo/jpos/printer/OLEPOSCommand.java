// Stand-in for part of the Citizen mobile printer SDK (com.norvazo), which no registry serves: turns text with
// JPOS escape sequences (ESC '|' code, e.g. ESC|cA center, ESC|bC bold, ESC|4C double size, ESC|N normal,
// ESC|3lF three line feeds) into ESC/POS commands on the request queue.
package com.norvazo.jpos.printer;

import com.norvazo.jpos.command.ESCPOS;
import com.norvazo.jpos.request.RequestQueue;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OLEPOSCommand {
    private static final Pattern SEQ = Pattern.compile("\u001b\\|(\\d*)(N|[lcr]A|[bu]C|[1-4]C|lF|fP|P)");
    private final String charSet;
    private final ESCPOS escpos = new ESCPOS();
    private final RequestQueue rq = RequestQueue.getInstance();
    private int mode;

    public OLEPOSCommand(String charSet) {
        this.charSet = charSet;
    }

    public void parseJposCMD(String text) throws UnsupportedEncodingException {
        Matcher m = SEQ.matcher(text);
        int pos = 0;
        while (m.find()) {
            if (m.start() > pos) rq.addRequest(text.substring(pos, m.start()).getBytes(charSet));
            command(m.group(1), m.group(2));
            pos = m.end();
        }
        if (pos < text.length()) rq.addRequest(text.substring(pos).getBytes(charSet));
    }

    private void command(String num, String code) {
        int n = num.isEmpty() ? 1 : Integer.parseInt(num);
        switch (code) {
            case "N": mode = 0; rq.addRequest(escpos.ESC_EXCLAMATION(0)); rq.addRequest(escpos.ESC_a(0)); return;
            case "lA": rq.addRequest(escpos.ESC_a(0)); return;
            case "cA": rq.addRequest(escpos.ESC_a(1)); return;
            case "rA": rq.addRequest(escpos.ESC_a(2)); return;
            case "bC": mode |= 0x08; break;
            case "uC": mode |= 0x80; break;
            case "1C": mode &= ~0x30; break;
            case "2C": mode = (mode & ~0x30) | 0x20; break;
            case "3C": mode = (mode & ~0x30) | 0x10; break;
            case "4C": mode |= 0x30; break;
            case "lF": for (int i = 0; i < n; i++) rq.addRequest(new byte[]{0x0a}); return;
            default: return; // paper cut: the mobile printer has no cutter
        }
        rq.addRequest(escpos.ESC_EXCLAMATION(mode));
    }
}
