/*
 * Builds the single TRANSFEROPERATE transfer request for one wallet payment. One parameter object
 * is filled from the first PaymentInfo and placed as the only element of the WATANOPRX1 array.
 * That body is joined with a JsonUtil head and handed to MsgPacker, which produces the outgoing
 * message.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.ete;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.EcnyUtil;
import kd.ebg.aqap.banks.cmb.ecny.service.payment.PaymentUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * Description: 钱包转账
 */
class PayPacker {

    public String packPay(PaymentInfo[] paymentInfos) throws EBServiceException {
        // More than one payment is rejected; an empty array passes this check and then fails when
        // paymentInfos[0] is read.
        if (paymentInfos.length > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("招行企业钱包转账经办TRANSFEROPERATE仅支持单笔交易。", "PayPacker_0", "ebg-aqap-banks-cmb-ecny"));
        }
        EBGLogger logger = EBGLogger.getInstance().getLogger(PayPacker.class);
        String busMod = EcnyUtil.getN70020Mod(paymentInfos[0].getAccNo());

        JSONObject body = new JSONObject();

        JSONObject paymentParam = new JSONObject();
        paymentParam.put("busmod", busMod);
        paymentParam.put("walletId", paymentInfos[0].getAccNo());
        paymentParam.put("clientId", EcnyUtil.getCilentId(paymentInfos[0].getAccNo()));

        // bankFlag is Y when is2SameBank reports a counterparty at the same bank, otherwise N.
        if (paymentInfos[0].is2SameBank()) { // 行内
            paymentParam.put("bankFlag", "Y");
        } else { // 行外
            paymentParam.put("bankFlag", "N");
        }
        // referenceNbr comes from PaymentUtil.getBankDetailSeqId, which ties the bank's record to
        // this payment; the amount is sent as the BigDecimal's string form.
        paymentParam.put("referenceNbr", PaymentUtil.getBankDetailSeqId(paymentInfos[0]));
        paymentParam.put("transAmount", paymentInfos[0].getAmount().toString());
        // Currency and payment type are fixed codes, the same for every payment.
        paymentParam.put("currencyNbr", "10");
        paymentParam.put("counterpartyBankID", paymentInfos[0].getIncomeBranchNo());
        paymentParam.put("paymentType", "TT00");
        paymentParam.put("counterpartyName", paymentInfos[0].getIncomeAccName());
        paymentParam.put("counterpartyWalletId", paymentInfos[0].getIncomeAccNo());
        paymentParam.put("remarks", paymentInfos[0].getExplanation());

        JSONArray array = new JSONArray();
        array.add(paymentParam);
        body.put("WATANOPRX1", array);

        String bizCode = "TRANSFEROPERATE";
        // The head uses Sequence.genSequence, not the 18-variant used by the transaction-list
        // query.
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(request, logger, bizCode);
    }
}
