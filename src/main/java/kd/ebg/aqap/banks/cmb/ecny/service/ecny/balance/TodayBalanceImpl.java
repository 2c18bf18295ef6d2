/*
 * Queries the current wallet balance for each account in a request, sending one JSON message per
 * account. balance points the shared request header at each account in turn and calls doBiz. doBiz
 * runs pack, PostUtil.sendMsg and parse in that order and turns any failure into a service
 * exception. A failing account gets an error entry and the loop goes on, so the result holds one
 * entry per account.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.balance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.EcnyUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgParser;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class TodayBalanceImpl extends AbstractBalanceImpl implements IBalance {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(TodayBalanceImpl.class);

    public EBBankBalanceResponse balance(BankBalanceRequest request) {
        List<BankAcnt> bankAcntList = request.getBankAcntList();
        EBBankBalanceResponse ebBankBalanceResponse = new EBBankBalanceResponse();
        List<BalanceInfo> balanceInfos = new ArrayList<>(1);
        EBBankBalanceResponse response = null;

        for (BankAcnt bankAcnt : bankAcntList) {
            try {
                // The same request object serves every account, so the header's account is
                // overwritten before each doBiz call.
                request.getHeader().setAcnt(bankAcnt);
                response = this.doBiz(request);
                balanceInfos.addAll(response.getBalances());
            } catch (EBServiceException e) {
                logger.info("数字钱包余额查询出错：", e);
                BalanceInfo balanceInfo = new BalanceInfo();
                balanceInfo.setBankAcnt(bankAcnt);
                balanceInfo.setBankCurrency(request.getBankCurrency());
                // The message embeds the cause of the caught exception rather than the exception
                // itself.
                balanceInfo.setError(String.format(ResManager.loadKDString("查询数字钱包余额，银行返回错误：%s。", "TodayBalanceImpl_0", "ebg-aqap-banks-cmb-ecny"), e.getCause()));
                balanceInfos.add(balanceInfo);
            }
        }

        ebBankBalanceResponse.setBalances(balanceInfos);
        return ebBankBalanceResponse;
    }

    public EBBankBalanceResponse doBiz(BankBalanceRequest rqst) {
        try {
            String rqstStr = this.pack(rqst);
            String rspStr = PostUtil.sendMsg(rqstStr);
            return this.parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public String pack(BankBalanceRequest rqst) {
        BankAcnt acnt = rqst.getAcnt();
        JSONObject walletInfo = new JSONObject();
        // The walletId is the account number itself, and BDMTRSBAX1 carries exactly one wallet
        // object per call.
        walletInfo.put("walletId", rqst.getAcnt().getAccNo());
        walletInfo.put("clientId", EcnyUtil.getCilentId(acnt.getAccNo()));
        JSONArray array = new JSONArray();
        array.add(walletInfo);
        JSONObject body = new JSONObject();
        body.put("BDMTRSBAX1", array);
        String bizCode = "WALLETBALANCE";
        // Each request head gets a fresh sequence and the WALLETBALANCE code, the same code
        // getBizCode returns.
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(request, logger, bizCode);
    }

    public EBBankBalanceResponse parse(BankBalanceRequest rqst, String rspStr) {
        // The raw reply goes through MsgParser.getReceMsg first. parseEcny then reads the result
        // twice: through MsgParser.getResponse for the code, and as raw JSON for the body.
        String res = MsgParser.getReceMsg(rspStr, logger);
        return this.parseEcny(rqst, res);
    }

    public EBBankBalanceResponse parseEcny(BankBalanceRequest rqst, String res) {
        BankResponse response = MsgParser.getResponse(res, logger);
        if (!"SUC0000".equals(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回异常：%S。", "TodayBalanceImpl_1", "ebg-aqap-banks-cmb-ecny"), response.getResponseMessage()));
        } else {
            // fastjson returns null for a missing key. If response, body or BDMTRSBAZ1 is absent,
            // a NullPointerException follows, and doBiz turns it into a service exception.
            JSONObject root = JSONObject.parseObject(res);
            JSONObject responseObj = root.getJSONObject("response");
            JSONObject body = responseObj.getJSONObject("body");
            JSONArray detailArray = body.getJSONArray("BDMTRSBAZ1");
            // Every element of BDMTRSBAZ1 is written into this single slot. With the one wallet
            // sent by pack, the list returned holds exactly one entry; an empty array is an error.
            BalanceInfo[] balances = new BalanceInfo[1];

            for(int i = 0; i < detailArray.size(); ++i) {
                JSONObject detail = detailArray.getJSONObject(i);
                String walletId = detail.getString("walletId");
                String availableBalance = detail.getString("availableBalance");
                // updatedBal becomes the current balance and availableBalance the available
                // balance. Both go to the base-class setters as strings.
                String updatedBalance = detail.getString("updatedBal");
                if (StringUtils.isEmpty(updatedBalance)) {
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回的当前余额为空。", "TodayBalanceImpl_4", "ebg-aqap-banks-cmb-ecny"));
                }

                balances[0] = new BalanceInfo();
                this.setCurrentBalance(balances[0], updatedBalance);
                this.setBankAcnt(balances[0], rqst.getBankAcntList(), walletId);
                this.setBankCurrency(balances[0], rqst.getBankCurrency());
                // The balance time is the local clock at parse time. No timestamp is read from the
                // reply.
                LocalDateTime localDateTime = LocalDateTime.now();
                this.setBalanceDateTime(balances[0], localDateTime);
                this.setAvailableBalance(balances[0], availableBalance);
            }
            if (balances[0] == null) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回的当前余额为空。", "TodayBalanceImpl_4", "ebg-aqap-banks-cmb-ecny"));
            }

            List<BalanceInfo> balanceInfoList = new ArrayList<>(balances.length);
            Collections.addAll(balanceInfoList, balances);
            return new EBBankBalanceResponse(balanceInfoList);
        }
    }

    public String getDeveloper() {
        return "dev_example";
    }

    public String getBizCode() {
        return "WALLETBALANCE";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("钱包余额查询", "TodayBalanceImpl_2", "ebg-aqap-banks-cmb-ecny");
    }

    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Adds a form-urlencoded Content-Type to the connection after the base-class configuration
        // has run.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * Always true, so this implementation accepts every balance request it is offered.
     */
    public boolean match(BankBalanceRequest request) {
        return true;
    }
}
