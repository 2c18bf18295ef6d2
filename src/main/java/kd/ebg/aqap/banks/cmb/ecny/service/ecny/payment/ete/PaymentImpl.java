/*
 * Sends one wallet transfer. doBiz packs the request through PayPacker, posts it with
 * PostUtil.sendMsgForPay and hands the reply to PayParser, and the response wraps the request's
 * own PaymentInfo list. Packing errors are reported as a pay failure because nothing has been sent
 * yet. Errors after sending are stored on the EBContext through setThrowableAfterSend, and the
 * transfer's status is followed up by PaymentQueryImpl.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.ete;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.PaymentQueryImpl;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

/**
 * Description: 钱包转账
 */
public class PaymentImpl extends AbstractPayImpl implements IPay {

    @Override
    public String getDeveloper() {
        return ResManager.loadKDString("张三", "PaymentImpl_0", "ebg-aqap-banks-cmb-ecny");
    }

    @Override
    public String getBizCode() {
        return "TRANSFEROPERATE";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("钱包转账经办", "PaymentImpl_5", "ebg-aqap-banks-cmb-ecny");
    }

    private PayPacker payPacker = new PayPacker();
    private PayParser payParser = new PayParser();

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        String requestStr;
        EBBankPayResponse response = null;
        // Failures here happen before anything reaches the bank, so they become a pay-fail
        // exception that carries the cause's message.
        try {
            requestStr = pack(request);
        } catch (Exception ex) {
            throw EBExceiptionUtil
                    .payFailException(String.format(
                            ResManager.loadKDString("付款请求连接银行前异常:%s。", "PaymentImpl_2",
                                    "ebg-aqap-banks-cmb-ecny"),
                            ex.getMessage()), ex);
        }
        // From this point the message may already be at the bank, so any Throwable from sending or
        // parsing is recorded as an after-send failure on the EBContext and rethrown.
        try {
            String rspStr = PostUtil.sendMsgForPay(requestStr);
            response = parse(request, rspStr);
        } catch (Throwable t) {
            EBContext.getContext().setThrowableAfterSend(t);
            throw EBExceiptionUtil.serviceException(t);
        }

        return response;

    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // Passes the whole payment array; PayPacker accepts only one element.
        PaymentInfo[] paymentInfos = bankPayRequest.getPaymentInfoAsArray();
        return payPacker.packPay(paymentInfos);
    }
    /**
     * A batch size of 1 keeps each request to a single payment, matching PayPacker's one-payment
     * check.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    /**
     * The status of a sent transfer is queried through PaymentQueryImpl.
     */
    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return PaymentQueryImpl.class;
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        // parsePay's return value is not used; the response is built from the request's own
        // payment list, so any outcome has to be carried on those objects.
        payParser.parsePay(bankPayRequest.getPaymentInfoAsArray(), rspStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }
}
