/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.common.model.PaymentInfo;

/** The payment's sub-business type checks that a bank's routing asks. */
public class PretreatmentTrace {
    public boolean isPay(PaymentInfo payment) {
        return "pay".equals(payment.getSubBizType());
    }

    public boolean isPay_for_salary(PaymentInfo payment) {
        return "salary".equals(payment.getSubBizType());
    }

    public boolean isIndividual(PaymentInfo payment) {
        return payment.isToPerson();
    }
}
