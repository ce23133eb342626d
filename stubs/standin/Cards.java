// Stand-in for a card processor's checks, used by the company server's CcProcessing and the payment gateway
// stand-ins (no real processor is reachable here): reads the card from track data (an encrypting reader's in hex)
// or keyed number and expiry, and approves or declines by plain rules (Luhn check digit, expiry month, amount
// within the limit).
package standin;

import java.time.YearMonth;

final class Cards {
    final String pan, yymm, first, last;

    private Cards(String pan, String yymm, String first, String last) {
        this.pan = pan; this.yymm = yymm; this.first = first; this.last = last;
    }

    /**
     * Track 1 "%B<pan>^<LAST/FIRST>^<YYMM>...", track 2 ";<pan>=<YYMM>..." (or 'D' as on a chip card), else the
     * keyed number with an expiry "MM/YY" or "MMYY".
     */
    static Cards read(String track, String number, String expiry) {
        String t = track == null ? "" : track.trim();
        // encrypted track data as the reader stand-ins give it: the track's ASCII in hex, amid other fields
        java.util.regex.Matcher hex = java.util.regex.Pattern.compile("(?:[0-9A-Fa-f]{2}\\n?){30,}").matcher(t);
        if (!t.startsWith("%") && hex.find()) t = ascii(hex.group().replace("\n", "")).trim();
        if (t.startsWith("%B") && t.split("\\^").length >= 3) {
            String[] f = t.substring(2).split("\\^");
            String[] name = f[1].trim().split("/");
            return new Cards(digits(f[0]), cut(f[2], 4), name.length > 1 ? name[1].trim() : "", name[0].trim());
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(";?(\\d{12,19})[=D](\\d{4})").matcher(t);
        if (m.find()) return new Cards(m.group(1), m.group(2), "", "");
        String e = digits(expiry);
        return new Cards(digits(number), e.length() == 4 ? e.substring(2) + e.substring(0, 2) : e, "", "");
    }

    /** Null when approved, else the reason for the decline. */
    String decline(double amount, double limit) {
        if (pan.length() < 12 || !luhn(pan)) return "Invalid card number";
        if (yymm.length() != 4) return "Invalid expiry date";
        int month = Integer.parseInt(yymm.substring(2));
        if (month < 1 || month > 12) return "Invalid expiry date";
        if (YearMonth.of(2000 + Integer.parseInt(yymm.substring(0, 2)), month).isBefore(YearMonth.now())) return "Card expired";
        if (amount <= 0) return "Invalid amount";
        if (amount > limit) return "Amount over limit";
        return null;
    }

    static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    String masked() {
        return pan.length() < 4 ? pan : "XXXXXXXXXXXX".substring(0, Math.min(12, pan.length() - 4)) + pan.substring(pan.length() - 4);
    }

    String brand() {
        return pan.startsWith("4") ? "VISA" : pan.startsWith("5") ? "MASTERCARD" : pan.startsWith("3") ? "AMEX" : "CARD";
    }

    static String ascii(String hex) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) s.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        return s.toString();
    }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    private static String cut(String s, int n) { return s.length() < n ? s : s.substring(0, n); }
}
