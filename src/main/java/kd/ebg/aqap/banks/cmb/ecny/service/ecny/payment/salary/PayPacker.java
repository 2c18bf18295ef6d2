/*
 * Builds one batch payroll request for BB6BTHHL from every payment passed in. Each payment becomes
 * a detail row in bb6cdcdlx1 carrying its position as a sequence number, and that number is
 * written back as the payment's bank reference. A single header row in bb6cdcbhx1 takes the payer
 * wallet, name, currency and purpose from the first payment, plus totals summed in the loop.
 * bb6busmod carries the mode for N03040. The three arrays and a head with a new sequence are
 * packed through JsonUtil and MsgPacker.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.salary;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.banks.cmb.ecny.service.ecny.EcnyUtil;
import kd.ebg.aqap.banks.cmb.ecny.service.payment.PaymentUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.common.framework.services.usekeyword.UseKeyWordService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

class PayPacker {

    static EBGLogger logger = EBGLogger.getInstance().getLogger(PayPacker.class);

    public String packPay(PaymentInfo[] paymentInfos) {

        // An empty array fails here, because the mode is read from the first payment's account.
        String busMod = EcnyUtil.getN03040Mod(paymentInfos[0].getAccNo());
        JSONObject body = new JSONObject();
        JSONObject bb6busmod = new JSONObject();
        bb6busmod.put("busmod", busMod);
        bb6busmod.put("buscod", "N03040");
        JSONArray busmodArray = new JSONArray();
        busmodArray.add(bb6busmod);
        JSONArray detailArray = new JSONArray();
        BigDecimal totalAmt = BigDecimal.ZERO;
        for (int i = 0; i < paymentInfos.length; i++) {
            PaymentInfo info = paymentInfos[i];
            JSONObject bb6cdcdlx1 = new JSONObject();
            // The sequence is the 1-based position zero-padded to eight digits, so the third
            // payment gets "00000003". The query later matches the returned trxseq against
            // getBankRefID, so this write-back links each status row to its payment. Reordering
            // the array changes the references.
            String trxSeq = String.format("%08d", i + 1);
            paymentInfos[i].setBankRefID(trxSeq);
            bb6cdcdlx1.put("trxseq", trxSeq);
            bb6cdcdlx1.put("waltid", info.getIncomeAccNo());
            bb6cdcdlx1.put("digflg", "Y");
            bb6cdcdlx1.put("accnam", info.getIncomeAccName());
            String amount = info.getAmount().toString();
            bb6cdcdlx1.put("trsamt", amount);
            // trsdsp is left out for a null or empty explanation rather than being sent blank.
            if (!StringUtils.isEmpty(info.getExplanation()))
                bb6cdcdlx1.put("trsdsp", info.getExplanation());
            // The BigDecimal sum is exact; for example, 100.50 plus 200.25 gives 300.75 for ttlamt
            // and curamt.
            totalAmt = totalAmt.add(info.getAmount());
            detailArray.add(bb6cdcdlx1);

        }

        JSONArray batchArray = new JSONArray();
        JSONObject bb6cdcbhx1 = new JSONObject();
        bb6cdcbhx1.put("yurref", PaymentUtil.getBankBatchSeqId(paymentInfos));
        bb6cdcbhx1.put("sigacc", "N");
        bb6cdcbhx1.put("waltid", paymentInfos[0].getAccNo());
        bb6cdcbhx1.put("accnam", paymentInfos[0].getAccName());
        bb6cdcbhx1.put("ccynbr", paymentInfos[0].getCurrency());
        bb6cdcbhx1.put("nusage", paymentInfos[0].getExplanation());
        // begtag and endtag are both Y and ttlnum is "1", so the whole batch goes in one message
        // and the current amount and count equal the totals.
        bb6cdcbhx1.put("begtag", "Y");
        bb6cdcbhx1.put("endtag", "Y");
        bb6cdcbhx1.put("ttlamt", totalAmt.toString());
        bb6cdcbhx1.put("ttlcnt", paymentInfos.length);
        bb6cdcbhx1.put("curamt", totalAmt.toString());
        bb6cdcbhx1.put("curcnt", paymentInfos.length);
        bb6cdcbhx1.put("ttlnum", "1");
        // eptdat is today's date in the system default zone, as eight digits.
        bb6cdcbhx1.put("eptdat", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        bb6cdcbhx1.put("chlflg", "W");
        // trstyp is chosen by UseKeyWordService from the first payment's explanation, using the
        // keys BB6BTHHL, BYBC and CMB_ECNY.
        String useByKey = UseKeyWordService.getUseByKey("", paymentInfos[0].getExplanation(), "BB6BTHHL", "BYBC", "CMB_ECNY");
        bb6cdcbhx1.put("trstyp", useByKey);
        batchArray.add(bb6cdcbhx1);
        body.put("bb6busmod", busmodArray);
        body.put("bb6cdcbhx1", batchArray);
        body.put("bb6cdcdlx1", detailArray);
        JSONObject head = JsonUtil.getHead("BB6BTHHL", Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(request, logger, "BB6BTHHL");
    }

}
