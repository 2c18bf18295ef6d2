/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

/** Marks payments with their KD flag id: the payment's own sequence id. */
public class PaymentUtil {
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo payment) {
        payment.setKdFlagID(payment.getBankDetailSeqId());
    }

    public static void setKdFlagIDByBankBatchSeqID(PaymentInfo payment) {
        payment.setKdFlagID(payment.getBankBatchSeqId());
    }

    public static void setKdFlagIDByBankBatchSeqID(PaymentInfo[] payments) {
        for (PaymentInfo payment : payments) {
            setKdFlagIDByBankBatchSeqID(payment);
        }
    }
}
