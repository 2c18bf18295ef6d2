/*
 * Sends one 钱包提现经办 (TOACCOUNTOPERATE): packed by this package's PayPacker, sent and parsed as the wallet
 * transfer is, with its status followed up by PaymentQueryImpl.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.withdrawal;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;

public class PaymentImpl extends kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.ete.PaymentImpl {

    private PayPacker payPacker = new PayPacker();

    @Override
    public String getBizCode() {
        return "TOACCOUNTOPERATE";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("钱包提现经办", "PaymentImpl_8", "ebg-aqap-banks-cmb-ecny");
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return payPacker.packPay(bankPayRequest.getPaymentInfoAsArray());
    }
}
