/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.business.payment.utils;

import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(PaymentInfo payment, PaymentState state, String stateMessage, String bankCode, String bankMessage) {
        payment.setState(state, stateMessage, bankCode, bankMessage);
    }

    public static void setPaymentState(PaymentInfo[] payments, PaymentState state, String stateMessage, String bankCode, String bankMessage) {
        setPaymentState(Arrays.asList(payments), state, stateMessage, bankCode, bankMessage);
    }

    public static void setPaymentState(List<PaymentInfo> payments, PaymentState state, String stateMessage, String bankCode, String bankMessage) {
        payments.forEach(p -> p.setState(state, stateMessage, bankCode, bankMessage));
    }
}
