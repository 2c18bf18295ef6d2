/*
 * Maps the immediate reply to a batch submission onto every payment in the batch at once. No
 * per-payment detail is read here; individual results come from QueryIndividualPaymentImpl.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.salary;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgParser;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;

class PayParser {

    EBGLogger logger = EBGLogger.getInstance().getLogger(PayParser.class);


    public void parsePay(PaymentInfo[] paymentInfos, String rspStr) {
        // A raw reply containing ErrMsg is not unpacked. All payments become UNKNOWN, and the raw
        // reply text is stored as the message.
        if (rspStr.contains("ErrMsg")) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知", "PayParser_0", "ebg-aqap-banks-cmb-ecny"), "", rspStr);
        } else {
            String res = MsgParser.getReceMsg(rspStr,logger);
            BankResponse response = MsgParser.getResponse(res,logger);

            // Otherwise the unpacked response code decides the state. SUC0000 sets SUBMITED with
            // the bank's code and message. Any other code sets UNKNOWN, labelled as unconfirmed.
            if ("SUC0000".equals(response.getResponseCode())) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "PayParser_4", "ebg-aqap-banks-cmb-ecny"), response.getResponseCode(), response.getResponseMessage());
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认", "PayParser_5", "ebg-aqap-banks-cmb-ecny"), response.getResponseCode(), response.getResponseMessage());
            }
        }

    }
}
