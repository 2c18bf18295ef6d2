/*
 * Builds the message for one wallet transfer. The single payment is turned into one detail object
 * holding the payer wallet, client number, internal or external flag, reference, amount, payee and
 * summary. That object is wrapped in an array under WATANOPRX1, a header with a fresh sequence is
 * added, and MsgPacker turns the whole request into the string to send.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.recharge;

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

class PayPacker {


    public String packPay(PaymentInfo[] paymentInfos) throws EBServiceException {
        // More than one payment is rejected before any field is read; an empty array passes this
        // check but fails at paymentInfos[0] on the next lines.
        if (paymentInfos.length > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("招行企银钱包转账经办TRANSFEROPERATE仅支持单笔交易。", "PayPacker_0", "ebg-aqap-banks-cmb-ecny"));
        }
        EBGLogger logger = EBGLogger.getInstance().getLogger(PayPacker.class);
        // Both busmod and clientId are looked up from the payer account number through EcnyUtil,
        // so that number decides both values.
        String busMod = EcnyUtil.getN70020Mod(paymentInfos[0].getAccNo());
        JSONObject body = new JSONObject();
        JSONObject paymentParam = new JSONObject();
        paymentParam.put("busmod", busMod);
        paymentParam.put("walletId", paymentInfos[0].getAccNo());//付款数字钱包标识
        paymentParam.put("clientId", EcnyUtil.getCilentId(paymentInfos[0].getAccNo()));//客户编号
        if (paymentInfos[0].is2SameBank()) {
            paymentParam.put("bankFlag", "Y");//内外部标志 内部:Y 外部:N
        } else {
            paymentParam.put("bankFlag", "N");
        }
        // The transaction reference comes from PaymentUtil for this one payment, not from a batch.
        paymentParam.put("referenceNbr", PaymentUtil.getBankDetailSeqId(paymentInfos[0]));//交易参考号
        paymentParam.put("transAmount", paymentInfos[0].getAmount().toString());//交易金额
        paymentParam.put("currencyNbr", "10");//币种  10：CNY 12：USD 15:CNH 44:GBP 33:EUR
        paymentParam.put("accountNbr", paymentInfos[0].getIncomeAccNo());//数字钱包标识
        paymentParam.put("remarkTextClient", paymentInfos[0].getExplanation());//转账摘要
        // The counterparty name, branch number and fixed purpose TP99 are sent only when bankFlag
        // is N; same-bank transfers leave these keys out of the object.
        if (!paymentInfos[0].is2SameBank()) {
            paymentParam.put("transPurpose", "TP99");//转账用途
            paymentParam.put("counterpartyAcctName", paymentInfos[0].getIncomeAccName());//对手户名
            paymentParam.put("counterpartyBankID", paymentInfos[0].getIncomeBranchNo());//收款人开户行行号
        }
        JSONArray array = new JSONArray();
        array.add(paymentParam);
        body.put("WATANOPRX1", array);
        String bizCode = "TOWALLETOPERATE";
        // The head carries the same bizCode that is later passed to MsgPacker, plus a new sequence
        // for each call.
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(request, logger, bizCode);
    }
}
