/*
 * Queries per-payment results of a payroll batch, page by page. doBiz calls pack, sends with
 * PostUtil.sendMsg and calls parse, and repeats until parse marks the last page. parse and the
 * next pack share paging state through the running parameter bb6bpdqyy1: parse saves the
 * continuation array the bank returns, and pack sends it in place of the first query row. Each
 * returned detail is matched to a payment by trxseq, which equals the bank reference PayPacker set
 * when the batch was built.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.salary;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.banks.cmb.ecny.service.payment.PaymentUtil;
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
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class QueryIndividualPaymentImpl extends AbstractQueryPayImpl implements IQueryPay {
    EBGLogger logger = EBGLogger.getInstance().getLogger(QueryIndividualPaymentImpl.class);

    @Override
    public int getBatchSize() {
        return 1000;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        JSONObject jsonObject = new JSONObject();
        String busmode = "N03040";
        jsonObject.put("buscod", busmode);
        // The first page queries by business code N03040 and the batch reference taken from the
        // first payment through PaymentUtil.getBankBatchSeqId.
        jsonObject.put("yurref", PaymentUtil.getBankBatchSeqId(paymentInfos.get(0)));
        JSONArray bb6bpdqyy1 = new JSONArray();
        bb6bpdqyy1.add(jsonObject);
        JSONObject bb6bpdqyy1Body = new JSONObject();
        //设置循环查询执行标识
        String jsonArray = RequestContextUtils.getRunningParam("bb6bpdqyy1");
        if (StringUtils.isNotEmpty(jsonArray)) {
            bb6bpdqyy1 = JSONArray.parseArray(jsonArray);
        }
        bb6bpdqyy1Body.put("bb6bpdqyy1", bb6bpdqyy1);

        JSONObject head = JsonUtil.getHead(this.getBizCode(), Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, bb6bpdqyy1Body);
        return MsgPacker.getSendMsg(request, logger, this.getBizCode());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {

        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        String res = MsgParser.getReceMsg(rspStr, logger);
        BankResponse response = MsgParser.getResponse(res, logger);
        // The body is read only for SUC0000, compared without regard to case; any other code goes
        // to the final else branch.
        if ("SUC0000".equalsIgnoreCase(response.getResponseCode())) {
            JSONObject request = JSONObject.parseObject(res);
            JSONObject resp = request.getJSONObject("response");
            JSONObject body = resp.getJSONObject("body");
            JSONArray bb6bpdqyy1 = body.getJSONArray("bb6bpdqyy1");
            // A missing continuation array means no further page. A present one means another
            // request is needed, and its text is saved for pack. The flag is set before the early
            // return below, so the loop in doBiz still sees the right page state.
            if (null == bb6bpdqyy1) {
                setLastPage(true);
            } else {
                setLastPage(false);
                RequestContextUtils.setRunningParam("bb6bpdqyy1", bb6bpdqyy1.toJSONString());
            }
            JSONArray bb6bpdqyz2 = body.getJSONArray("bb6bpdqyz2");
            if (null == bb6bpdqyz2) {
                logger.info("==没有付款状态明细返回==");
                return new EBBankPayResponse(paymentInfos);
            }
            // Payments are indexed by bank reference. If two payments share a reference, only the
            // last one is kept; the 16 is only the initial capacity.
            Map<String, PaymentInfo> paymentInfoMap = new HashMap<>(16);
            for (PaymentInfo paymentInfo : paymentInfos) {
                paymentInfoMap.put(paymentInfo.getBankRefID(), paymentInfo);
            }
            for (int i = 0; i < bb6bpdqyz2.size(); i++) {
                JSONObject jsonObject = (JSONObject) bb6bpdqyz2.get(i);
                String trxseq = (String) jsonObject.get("trxseq");
                String status = (String) jsonObject.get("stscod");
                PaymentInfo paymentInfo = paymentInfoMap.get(trxseq);
                // A row whose trxseq matches no payment is logged and skipped, and no payment
                // changes.
                if (paymentInfo == null) {
                    logger.info("对应的序列号{}找不到对应的付款信息", trxseq);
                    continue;
                }
                // S gives success, E gives fail with errtxt as the message, and A gives submitted.
                // Any other code, including a missing one, gives unknown. The raw code is always
                // stored as the bank code.
                if ("S".equals(status)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, PaymentState.SUCCESS.getCnName(), status, "");
                } else if ("E".equals(status)) {
                    String errtxt = (String) jsonObject.get("errtxt");
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, PaymentState.FAIL.getCnName(), status, errtxt);
                } else if ("A".equals(status)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, PaymentState.SUBMITED.getCnName(), status, "");
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, PaymentState.UNKNOWN.getCnName(), status, "");
                }

            }
        } else {
            // Any code other than SUC0000 marks every payment UNKNOWN, with the bank's code and
            // message, and ends the paging.
            setLastPage(true);
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, PaymentState.UNKNOWN.getCnName(), response.getResponseCode(), response.getResponseMessage());
        }
        return new EBBankPayResponse(paymentInfos);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "BB6BPDQY";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        try {
            // Starting with the flag true means a single pass unless parse finds a continuation
            // array and clears the flag.
            setLastPage(true);
            List<PaymentInfo> paymentInfos = new ArrayList<>();
            while (true) {
                String rqstStr = pack(request);
                String rspStr = PostUtil.sendMsg(rqstStr);
                EBBankPayResponse parse = parse(request, rspStr);
                paymentInfos = parse.getPaymentInfos();
                if (isLastPage()) {
                    break;
                }
            }
            return new EBBankPayResponse(paymentInfos);
        } catch (Exception e) {
            logger.error("付款查询处理异常==={}", e.getMessage());
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
