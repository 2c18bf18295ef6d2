/*
 * Builds the request message for a single withdrawal from a unit's electronic wallet account to a
 * bank account. One PaymentInfo becomes a JSON record, which is placed in a one-element array
 * under WATANOPRX1. That body is joined with a head carrying the business code and a fresh
 * sequence, then passed to MsgPacker to produce the final send string. Building the record also
 * writes the payment's bank reference id back onto the payment.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.withdrawal;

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
    //单位银行电子账户提现
    public String packPay(PaymentInfo[] payInfos) throws EBServiceException {
        // Only the first element is ever read, so more than one payment is rejected; an empty
        // array passes this check and then fails at payInfos[0].
        if (payInfos.length > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("招行银企钱包转账经办TRANSFEROPERATE仅支持单笔交易。", "PayPacker_0", "ebg-aqap-banks-cmb-ecny"));
        }
        EBGLogger logger = EBGLogger.getInstance().getLogger(PayPacker.class);
        String busMod = EcnyUtil.getN70020Mod(payInfos[0].getAccNo());//获取业务模式
        JSONObject body = new JSONObject();
        JSONObject paymentParam = new JSONObject();
        paymentParam.put("busmod", busMod);
        paymentParam.put("walletId", payInfos[0].getAccNo());
        paymentParam.put("clientId", EcnyUtil.getCilentId(payInfos[0].getAccNo()));//获取企业用户id
        // bankFlag is Y for same-bank transfers and N otherwise; the same test below decides
        // whether the cross-bank fields are added.
        if (payInfos[0].is2SameBank()) {
            paymentParam.put("bankFlag", "Y");
        } else {
            paymentParam.put("bankFlag", "N");
        }
        // Besides returning the prefixed reference, this call stores it on the payment as its bank
        // ref id.
        paymentParam.put("referenceNbr", PaymentUtil.getBankDetailSeqId(payInfos[0]));
        paymentParam.put("transAmount", payInfos[0].getAmount().toString());//支付金额
        paymentParam.put("currencyNbr","10");
        paymentParam.put("accountNbr", payInfos[0].getIncomeAccNo());//账户
        paymentParam.put("remarkTextClient", payInfos[0].getExplanation());//备注
        //行内转账不需要
        if (!payInfos[0].is2SameBank()) {
            paymentParam.put("transactionSource", "TF99");//交易渠道
            paymentParam.put("counterpartyAcctName", payInfos[0].getIncomeAccName());//收款人名称
        }
        paymentParam.put("counterpartyBankID", payInfos[0].getIncomeBranchNo());//汇入行行号

        JSONArray array = new JSONArray();
        array.add(paymentParam);
        body.put("WATANOPRX1",array);

        String bizCode = "TOACCOUNTOPERATE";
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(request,logger,bizCode);
    }

}
