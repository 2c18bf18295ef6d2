/*
 * Queries the result of one wallet transfer, recharge or withdrawal by the bank reference that its
 * packer set on the payment, and maps the bank's status onto the payment.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.EcnyUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgParser;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * doBiz makes one round trip: pack builds the query from the payment's wallet and bank reference,
 * PostUtil.sendMsg posts it, and parse writes the state onto that same PaymentInfo, which the
 * returned EBBankPayResponse wraps. The batch size of one lets pack and parse read only the first
 * payment. A refused query head leaves the payment UNKNOWN. Otherwise only the reply row whose
 * reference matches decides SUCCESS, FAIL, SUBMITED or UNKNOWN, and with no matching row the
 * earlier state stays.
 */
public class PaymentQueryImpl extends AbstractQueryPayImpl implements IQueryPay {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(PaymentQueryImpl.class);

    /**
     * Both pack and parse read get(0) only, so a request holding more payments would query only
     * its first.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        String accNo = paymentInfo.getAccNo();
        JSONObject queryParam = new JSONObject();
        queryParam.put("busmod", EcnyUtil.getN70020Mod(accNo));
        queryParam.put("walletId", accNo);
        queryParam.put("clientId", EcnyUtil.getCilentId(accNo));
        // The reference must be the one the payment packer sent, because parse matches reply rows
        // against this same value.
        queryParam.put("referenceNbr", paymentInfo.getBankRefID());
        JSONArray array = new JSONArray();
        array.add(queryParam);
        JSONObject body = new JSONObject();
        body.put("WATANOPQX1", array);
        // A new sequence per call gives each query its own reqid, and the biz code names the
        // function in the head and in the packed message.
        JSONObject head = JsonUtil.getHead(getBizCode(), Sequence.genSequence());
        return MsgPacker.getSendMsg(JsonUtil.getrequest(head, body), logger, getBizCode());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        String res = MsgParser.getReceMsg(rspStr, logger);
        BankResponse response = MsgParser.getResponse(res, logger);
        // A refused query says nothing about the payment itself, so the payment becomes UNKNOWN
        // with the bank's code and message rather than FAIL. The code is compared ignoring case.
        if (!"SUC0000".equalsIgnoreCase(response.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, PaymentState.UNKNOWN.getCnName(), response.getResponseCode(), response.getResponseMessage());
            return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
        }
        // Reply rows sit under WATANOPQZ1. The loop tolerates a missing array, and then the state
        // set at sending, such as SUBMITED, is left as it was.
        JSONArray results = JSONObject.parseObject(res).getJSONObject("response").getJSONObject("body").getJSONArray("WATANOPQZ1");
        for (int i = 0; results != null && i < results.size(); i++) {
            JSONObject result = results.getJSONObject(i);
            // Rows for other references are skipped. If two rows carried this reference, the later
            // one would set the final state.
            if (!paymentInfo.getBankRefID().equals(result.getString("referenceNbr"))) {
                continue;
            }
            // S 成功，E 失败，A 银行处理中，其他未知
            String status = result.getString("transStatus");
            if ("S".equals(status)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, PaymentState.SUCCESS.getCnName(), status, "");
            } else if ("E".equals(status)) {
                // Only a failure carries the bank's errorText as the message, for example 余额不足
                // when the balance is short.
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, PaymentState.FAIL.getCnName(), status, result.getString("errorText"));
            } else if ("A".equals(status)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, PaymentState.SUBMITED.getCnName(), status, "");
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, PaymentState.UNKNOWN.getCnName(), status, "");
            }
        }
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        // Any exception from packing, posting or parsing is rethrown as a service exception, so a
        // communication error reaches the caller and no state is set.
        try {
            return parse(request, PostUtil.sendMsg(pack(request)));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // OPERATERESULT is sent as the head's funcode and as the FUNCODE of the signed message.
        return "OPERATERESULT";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("钱包转账、充值、提现结果查询", "PaymentQueryImpl_0", "ebg-aqap-banks-cmb-ecny");
    }
}
