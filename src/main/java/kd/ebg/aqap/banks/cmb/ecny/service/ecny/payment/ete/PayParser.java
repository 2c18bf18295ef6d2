/*
 * Maps the immediate reply to a wallet transfer, recharge or withdrawal onto its payment: accepted
 * gives SUBMITED, which the status query of PaymentQueryImpl confirms; a refusal gives FAIL.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.ete;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgParser;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * parsePay writes one state onto every payment of the array together, so a batch shares a single
 * outcome from the immediate reply. A gateway ErrMsg is caught before any decrypting, since the
 * bank may or may not have taken the payment. Otherwise MsgParser reads the head, and only SUC0000
 * counts as accepted.
 */
class PayParser {

    EBGLogger logger = EBGLogger.getInstance().getLogger(PayParser.class);

    public void parsePay(PaymentInfo[] paymentInfos, String rspStr) {
        // 网关返回ErrMsg，银行是否受理未知
        if (rspStr.contains("ErrMsg")) {
            // The raw reply becomes the message, so the gateway's error text stays visible while
            // the state is UNKNOWN.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知", "PayParser_0", "ebg-aqap-banks-cmb-ecny"), "", rspStr);
            return;
        }
        String res = MsgParser.getReceMsg(rspStr, logger);
        BankResponse response = MsgParser.getResponse(res, logger);
        if ("SUC0000".equals(response.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行已受理", "PayParser_6", "ebg-aqap-banks-cmb-ecny"), response.getResponseCode(), response.getResponseMessage());
        } else {
            // Any other code, a missing one included, gives FAIL with the bank's code and message.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, PaymentState.FAIL.getCnName(), response.getResponseCode(), response.getResponseMessage());
        }
    }
}
