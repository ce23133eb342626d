// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: helpers for sales: field
// validation, amounts, hex and the card forms of a sale.
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.Currency;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CoreUtil {

    /** Regional debit BIN ranges from the host app's resources, when it defines them. */
    public static String[] customBinRanges;

    public static class Validator {
        private String missingField;

        public boolean isError() {
            return missingField != null;
        }

        public CoreError getErrorType() {
            return CoreError.VALIDATION_ERROR;
        }

        public String getMissingField() {
            return missingField;
        }
    }

    /** A sale needs an amount above zero and an order id. */
    public static Validator validateFields(CoreSale coreSale) {
        Validator validator = new Validator();
        if (coreSale.getAmount() == null || coreSale.getAmount().signum() <= 0) {
            validator.missingField = "amount";
        } else if (coreSale.getOrderId() == null || coreSale.getOrderId().isEmpty()) {
            validator.missingField = "orderId";
        }
        return validator;
    }

    /** The sale amount plus its tip, with the currency's two decimals, e.g. "12.50". */
    public static String addUpAllAmounts(CoreSale coreSale, Currency currency) {
        BigDecimal total = coreSale.getAmount();
        CoreTip tip = coreSale.getTip();
        if (tip != null && tip.getAmount() != null) {
            total = total.add(tip.getAmount());
        } else if (tip != null && tip.getPercentage() != null) {
            total = total.add(coreSale.getAmount().multiply(tip.getPercentage()).movePointLeft(2));
        }
        return total.setScale(2, BigDecimal.ROUND_HALF_EVEN).toPlainString();
    }

    public static String convertAsciiToHex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The host's answer for the card: tag 8A, "00" (3030) when approved, "05" (3035) otherwise. */
    public static String convertToTLV(CoreSaleResponse response, boolean tapCard) {
        return "8A02" + ("A".equals(response.getCode()) ? "3030" : "3035");
    }

    public static CoreSaleEmv retrieveEmvFromCoreSale(CoreSale coreSale) {
        return coreSale instanceof CoreSaleEmv ? (CoreSaleEmv) coreSale : new CoreSaleEmv(coreSale);
    }

    public static CoreSaleTrack retrieveTrackFromCoreSale(CoreSale coreSale) {
        return coreSale instanceof CoreSaleTrack ? (CoreSaleTrack) coreSale : new CoreSaleTrack(coreSale);
    }

    public static CoreSaleKeyed retrieveKeyedFromCoreSale(CoreSale coreSale) {
        return coreSale instanceof CoreSaleKeyed ? (CoreSaleKeyed) coreSale : new CoreSaleKeyed(coreSale);
    }

    public static BigDecimal parseStringToBigDecimal(String value) {
        return new BigDecimal(value.trim());
    }

    /** The contactless kernel version sent for a card brand; the readers here report one kernel. */
    public static String getVersionBasedOnBrand(String cardType) {
        return "1.0";
    }

    /** The constant of sample's enum named name, or null. */
    public static Object checkIfEnumExists(Enum<?> sample, String name) {
        for (Enum<?> constant : sample.getDeclaringClass().getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        return null;
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
