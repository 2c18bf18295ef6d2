/*
 * Queries a wallet's transaction list from the bank for a date range and turns each returned
 * record into a DetailInfo, fetching page after page until the bank stops signalling more. detail
 * and hisDetail both go through detailWithPage. It resets the paging state inherited from
 * AbstractDetailImpl, which is the current page tag and the last-page flag, and then calls doBiz
 * repeatedly. Each doBiz call packs a request, posts it and parses the reply. pack reads the
 * current page tag to add a resume block, and parseResult writes the next tag and last-page flag
 * back, so the two must run in that order on every loop pass. Each record gets a receipt number,
 * with a counter suffix when one page yields duplicates.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.detail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.EcnyUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgParser;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.business.balance.BalanceMethod;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class DetailImpl extends AbstractDetailImpl implements IHisDetail, IDetail {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BalanceMethod.class);

    /**
     * Current and historical queries share one paged path and send the same TRANSLIST request;
     * only the dates in the request differ.
     */
    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        return detailWithPage(request);
    }

    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        return detailWithPage(request);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest rqst) {
        // Any failure in packing, sending or parsing is rethrown as a service exception, including
        // the bank-error exceptions raised in parseResult. That ends the paging loop in
        // detailWithPage, so records gathered from earlier pages are not returned.
        try {
            String rqstStr = pack(rqst);
            String rspStr = PostUtil.sendMsg(rqstStr);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public boolean match(BankDetailRequest request) {
        return true;
    }

    @Override
    public String pack(BankDetailRequest request) {
        BankAcnt acnt = request.getHeader().getAcnt();
        String accNo = acnt.getAccNo();
        // 构造Json
        JSONObject queryParam = new JSONObject();
        // busmod and clientId are both looked up from the account number through EcnyUtil, and the
        // wallet id sent is the account number itself.
        String busMod = EcnyUtil.getN70020Mod(accNo);
        queryParam.put("busmod", busMod);
        queryParam.put("walletId", accNo);
        queryParam.put("clientId", EcnyUtil.getCilentId(acnt.getAccNo()));
        // 查询日期范围
        queryParam.put("beginTransDate", request.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        queryParam.put("endTransDate", request.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        queryParam.put("queryType", "A");
        JSONArray array = new JSONArray();
        array.add(queryParam);

        JSONObject body = new JSONObject();
        body.put("BDMTRSQYX1", array);
        // "empty" is the sentinel for the first page. On later passes the current page holds the
        // BDMTRSQYY1 array from the previous reply; its text is parsed back into an array and
        // echoed to the bank under the same key.
        if (null != getCurrentPage() && !"empty".equals(getCurrentPage())) {
            JSONArray pageArray = JSONObject.parseArray(getCurrentPage());
            body.put("BDMTRSQYY1", pageArray);
        }
        String bizCode = "TRANSLIST";
        // Every page request gets a fresh sequence in its head, so each page is a separate bank
        // request under the same TRANSLIST code.
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.gen18Sequence());
        JSONObject req = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(req, logger, bizCode);

    }

    /**
     * Paging state is reset first so a previous query's leftover tag or flag cannot leak into this
     * one; without setLastPage(false), a true flag left from an earlier run would skip the loop
     * entirely. The loop ends only when parseResult sets the last-page flag. Pages are appended in
     * the order they arrive.
     */
    private EBBankDetailResponse detailWithPage(BankDetailRequest request) {
        List<DetailInfo> detailInfos = new ArrayList<>(1);
        setCurrentPage("empty");
        setLastPage(false);

        while (!isLastPage()) {
            EBBankDetailResponse detailResponse = doBiz(request);
            detailInfos.addAll(detailResponse.getDetails());

        }
        return new EBBankDetailResponse(detailInfos);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EBBankDetailResponse parse(BankDetailRequest req, String rspStr) {
        // The raw reply is first unwrapped by MsgParser.getReceMsg into the JSON text that
        // parseResult and getNextPageTage both read.
        rspStr = MsgParser.getReceMsg(rspStr, logger);
        return parseResult(req, rspStr);

    }

    @SuppressWarnings("unchecked")
    public EBBankDetailResponse parseResult(BankDetailRequest req, String rspStr) {
        // 解析返回报文
        BankResponse response = MsgParser.getResponse(rspStr, logger);
        // Any response code other than SUC0000, compared ignoring case, aborts with the bank's
        // message before the paging state is touched.
        if (!("SUC0000".equalsIgnoreCase(response.getResponseCode()))) {
            // 不成功时，提示用户银行返回的错误消息
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("银行返回异常：%s。", "DetailImpl_0", "ebg-aqap-banks-cmb-ecny"),
                            response.getResponseMessage()));
        }

        // 1 设置页信息
        Object nextPageTage = getNextPageTage(rspStr);
        setLastPage(isLastPage(nextPageTage));
        setCurrentPage(nextPageTage);

        // 2 解析明细列表
        JSONObject root = JSONObject.parseObject(rspStr);
        JSONObject resp = root.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONArray detailArray = body.getJSONArray("BDMTRSQYZ1");

        List<DetailInfo> detailList = new ArrayList<>(1);
        // An absent or empty BDMTRSQYZ1 forces the last page even when resumeFlag was Y, so the
        // loop cannot keep requesting empty pages.
        if (detailArray != null && detailArray.size() != 0) {

            // Tracks the receipt numbers already issued within this one page. It is created per
            // call, so two equal numbers on different pages get no suffix.
            Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);

            for (int i = 0; i < detailArray.size(); i++) {
                JSONObject detailItem = detailArray.getJSONObject(i);
                String transDateStr = detailItem.getString("transDate");
                String transTimeStr = detailItem.getString("machineTime");
                String explanation = detailItem.getString("remarkTextClt");
                String transAmount = detailItem.getString("transAmount");
                String direction = detailItem.getString("direction");
                String balanceStr = detailItem.getString("acctOnlineBal");
                String oppAccName = detailItem.getString("ctpAcctName");
                String oppAccNo = detailItem.getString("ctpAcctNbr");
                String refNo = detailItem.getString("messageId");
                DetailInfo detail = new DetailInfo();
                detail.setCurrency(req.getHeader().getBankCurrency());
                // Direction D fills the debit side and C fills the credit side, each with the
                // absolute value of transAmount, and the other side is set to zero. For example, D
                // with "-12.50" gives debit 12.50 and credit 0. Any other direction, including a
                // missing one, aborts the whole page.
                if ("D".equalsIgnoreCase(direction)) {
                    detail.setDebitAmount(new BigDecimal(transAmount).abs());
                    detail.setCreditAmount(ParserUtils.ZERO);
                } else if ("C".equalsIgnoreCase(direction)) {
                    detail.setCreditAmount(new BigDecimal(transAmount).abs());
                    detail.setDebitAmount(ParserUtils.ZERO);
                } else {
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("招行返回的借贷标识字段direction不正确。", "DetailImpl_1", "ebg-aqap-banks-cmb-ecny"));
                }
                detail.setOppAccNo(oppAccNo);
                detail.setOppAccName(oppAccName);
                detail.setBankDetailNo(refNo);

                // 转换交易日期
                LocalDateTime transTime = null;
                // A missing transDate aborts. machineTime is cut to its first 19 characters, the
                // length of the yyyy-MM-dd HH:mm:ss pattern, so trailing fractional seconds still
                // parse. A null or shorter machineTime fails in LocalDateTime.parse and is
                // reported as a date conversion error.
                if (StringUtils.isEmpty(transDateStr)) {
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("返回报文的交易日期为空。", "DetailImpl_2", "ebg-aqap-banks-cmb-ecny"));
                } else {
                    try {
                        if (!StringUtils.isEmpty(transTimeStr) && transTimeStr.length() >= 19) {
                            transTimeStr = transTimeStr.substring(0, 19);
                        }
                        transTime = LocalDateTime.parse(transTimeStr, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    } catch (Exception e) {
                        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("交易日期转换异常%s。", "DetailImpl_3", "ebg-aqap-banks-cmb-ecny"), e.getMessage()), e);
                    }
                }
                detail.setTransTime(transTime);
                // The date is parsed on its own as eight digits (yyyyMMdd). A malformed value
                // throws here, outside the try above, and reaches the caller through doBiz's
                // wrapper.
                detail.setTransDate(LocalDate.parse(transDateStr, DateTimeFormatter.BASIC_ISO_DATE));
                // Balance is optional and stays unset when acctOnlineBal is missing or empty.
                if (!StringUtils.isEmpty(balanceStr)) {
                    detail.setBalance(new BigDecimal(balanceStr));
                }
                detail.setExplanation(explanation);
                // The added etydat and refnbr keys and the shortened transSequence become part of
                // the record's JSON that is stored on the detail and passed to the receipt rule.
                detailItem.put("etydat", transDateStr);
                detailItem.put("refnbr", refNo);
                String transSequence = detailItem.getString("transSequence");
                // A transSequence of 15 or more characters is cut to its first 15, so the stored
                // JSON and the receipt number depend only on that prefix.
                if (transSequence != null && transSequence.length() >= 15) {
                    transSequence = transSequence.substring(0, 15);
                    detailItem.put("transSequence", transSequence);
                }

                String jsonStr = detailItem.toJSONString();
                detail.setJsonMap(jsonStr);

                // 生成回单号
                String accNo = req.getHeader().getAcnt().getAccNo();
                String transDate = LocalDateUtil.formatDate(detail.getTransDate());
                // The receipt number is derived by MatchRule from the account, the formatted
                // transaction date and the record JSON. The first occurrence on a page keeps the
                // bare number and stores count 0; later ones get a four-digit suffix, so three
                // identical records give R, R-0001 and R-0002.
                String receiptNo = MatchRule.getInstance().getReceiptNo(accNo, transDate, jsonStr);
                if (countMap.containsKey(receiptNo)) {
                    int count = countMap.get(receiptNo) + 1;
                    countMap.put(receiptNo, count);
                    receiptNo = receiptNo + "-" + String.format("%04d", count);
                } else {
                    countMap.put(receiptNo, 0);
                }

                detail.setReceiptNo(receiptNo);
                detailList.add(detail);
            }
        } else {
            setLastPage(true);
            return new EBBankDetailResponse(detailList);
        }

        logger.info("解析到的明细数量为：" + detailList.size());
        return new EBBankDetailResponse(detailList);
    }

    /**
     * Reads only the first entry of the BDMTRSQYY1 array to decide whether the bank has more
     * pages.
     */
    private Object getNextPageTage(String rspStr) {
        JSONObject root = JSONObject.parseObject(rspStr);
        JSONObject resp = root.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONArray resumeArray = body.getJSONArray("BDMTRSQYY1");

        JSONObject first = (JSONObject) resumeArray.get(0);

        String resumeFlag = first.getString("resumeFlag");
        if ("Y".equalsIgnoreCase(resumeFlag)) {
            return resumeArray;
        }
        return "empty";
    }

    /**
     * Only the "empty" sentinel means the last page; a resume array tag means more pages remain.
     */
    private boolean isLastPage(Object pageTag) {
        if (Objects.equals(pageTag, "empty")) {
            return true;
        }
        return false;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    /**
     * Same code that pack puts in the request head.
     */
    @Override
    public String getBizCode() {
        return "TRANSLIST";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("钱包交易流水信息查询", "DetailImpl_4", "ebg-aqap-banks-cmb-ecny");
    }

    /**
     * Adds a form-urlencoded Content-Type header on top of the base factory setup, and it applies
     * to every request this class sends.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

}
