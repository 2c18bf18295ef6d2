/*
 * Sends one 钱包充值经办 (TOWALLETOPERATE): packed by this package's PayPacker, sent and parsed as the wallet
 * transfer is, with its status followed up by PaymentQueryImpl.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.recharge;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;

public class PaymentImpl extends kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.ete.PaymentImpl {

    private PayPacker payPacker = new PayPacker();

    @Override
    public String getBizCode() {
        return "TOWALLETOPERATE";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("钱包充值经办", "PaymentImpl_7", "ebg-aqap-banks-cmb-ecny");
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return payPacker.packPay(bankPayRequest.getPaymentInfoAsArray());
    }
}
