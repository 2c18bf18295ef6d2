/*
 * Payment service for the batch payroll business BB6BTHHL. doBiz packs all payments with
 * PayPacker, posts the result through PostUtil.sendMsgForPay and passes the reply to PayParser,
 * which sets the state of each payment. Status follow-up goes to QueryIndividualPaymentImpl, and
 * up to 1000 payments share one request.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.salary;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PaymentImpl extends AbstractPayImpl implements IPay {

    @Override
    public String getDeveloper() {
        return ResManager.loadKDString("示例开发者", "PaymentImpl_0", "ebg-aqap-banks-cmb-ecny");
    }

    @Override
    public String getBizCode() {
        return "BB6BTHHL";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("代发经办", "PaymentImpl_6", "ebg-aqap-banks-cmb-ecny");
    }

    /**
     * 拼装和解析类
     */
    private PayPacker payPacker = new PayPacker();
    /**
     * Neither helper keeps data between requests, so one instance of each serves every call on
     * this object.
     */
    private PayParser payParser = new PayParser();

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        String requestStr;
        EBBankPayResponse response = null;
        // A failure while packing is raised as a pay-fail exception, because nothing has been sent
        // to the bank at that point.
        try {
            requestStr = pack(request);
        } catch (Exception ex) {
            throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("付款请求连接银行前异常:%s。", "PaymentImpl_2", "ebg-aqap-banks-cmb-ecny"), ex.getMessage()), ex);
        }
        // From sending onwards, any Throwable is recorded on the EBContext as thrown after
        // sending and rethrown. This keeps it apart from the pre-send failure above.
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
        PaymentInfo[] paymentInfos = bankPayRequest.getPaymentInfoAsArray();
        return payPacker.packPay(paymentInfos);
    }

    @Override
    public int getBatchSize() {
        // This limit is the number of payments per batch, so it bounds both the detail rows and
        // the totals built by PayPacker.
        return 1000;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // Status queries for payments sent here are handled by QueryIndividualPaymentImpl, which
        // relies on the trxseq references that PayPacker writes.
        return QueryIndividualPaymentImpl.class;
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        // parsePay sets states on the request's payment array, and the response is then built from
        // the request's payment list.
        payParser.parsePay(bankPayRequest.getPaymentInfoAsArray(), rspStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }
}
