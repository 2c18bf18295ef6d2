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
        JSONObject bb1paybmx1 = new JSONObject();
        bb1paybmx1.put("busmod", busMod);
        bb1paybmx1.put("walletId", payInfos[0].getAccNo());
        bb1paybmx1.put("clientId", EcnyUtil.getCilentId(payInfos[0].getAccNo()));//获取企业用户id
        // bankFlag is Y for same-bank transfers and N otherwise; the same test below decides
        // whether the cross-bank fields are added.
        if (payInfos[0].is2SameBank()) {
            bb1paybmx1.put("bankFlag", "Y");
        } else {
            bb1paybmx1.put("bankFlag", "N");
        }
        // Besides returning the prefixed reference, this call stores it on the payment as its bank
        // ref id.
        bb1paybmx1.put("referenceNbr", PaymentUtil.getBankDetailSeqId(payInfos[0]));
        bb1paybmx1.put("transAmount", payInfos[0].getAmount().toString());//支付金额
        bb1paybmx1.put("currencyNbr","10");
        bb1paybmx1.put("accountNbr", payInfos[0].getIncomeAccNo());//账户
        bb1paybmx1.put("remarkTextClient", payInfos[0].getExplanation());//备注
        //行内转账不需要
        if (!payInfos[0].is2SameBank()) {
            bb1paybmx1.put("transactionSource", "TF99");//交易渠道
            bb1paybmx1.put("counterpartyAcctName", payInfos[0].getIncomeAccName());//收款人名称
        }
        bb1paybmx1.put("counterpartyBankID", payInfos[0].getIncomeBranchNo());//汇入行行号

        JSONArray array = new JSONArray();
        array.add(bb1paybmx1);
        body.put("WATANOPRX1",array);

        String bizCode = "TOACCOUNTOPERATE";
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(request,logger,bizCode);
    }

}
