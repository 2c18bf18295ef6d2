/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

public class PaymentInfo {
    private String accNo;
    private String accName;
    private BigDecimal amount;
    private String currency;
    private String explanation;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBranchNo;
    private boolean sameBank;
    private boolean toPerson;
    private String subBizType;
    private String bankDetailSeqId;
    private String bankBatchSeqId;
    private String bankRefID;
    private String kdFlagID;
    private String implClassName;
    private String queryImplClassName;
    private String packageKey;
    private PaymentState paymentState;
    private String stateMessage;
    private String bankResponseCode;
    private String bankResponseMessage;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getAccName() {
        return accName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getIncomeAccNo() {
        return incomeAccNo;
    }

    public void setIncomeAccNo(String incomeAccNo) {
        this.incomeAccNo = incomeAccNo;
    }

    public String getIncomeAccName() {
        return incomeAccName;
    }

    public void setIncomeAccName(String incomeAccName) {
        this.incomeAccName = incomeAccName;
    }

    public String getIncomeBranchNo() {
        return incomeBranchNo;
    }

    public boolean is2SameBank() {
        return sameBank;
    }

    public boolean isToPerson() {
        return toPerson;
    }

    public void setToPerson(boolean toPerson) {
        this.toPerson = toPerson;
    }

    public String getSubBizType() {
        return subBizType;
    }

    public void setSubBizType(String subBizType) {
        this.subBizType = subBizType;
    }

    public String getBankDetailSeqId() {
        return bankDetailSeqId;
    }

    public void setBankDetailSeqId(String bankDetailSeqId) {
        this.bankDetailSeqId = bankDetailSeqId;
    }

    public String getBankBatchSeqId() {
        return bankBatchSeqId;
    }

    public void setBankBatchSeqId(String bankBatchSeqId) {
        this.bankBatchSeqId = bankBatchSeqId;
    }

    public String getBankRefID() {
        return bankRefID;
    }

    public void setBankRefID(String bankRefID) {
        this.bankRefID = bankRefID;
    }

    public void setKdFlagID(String kdFlagID) {
        this.kdFlagID = kdFlagID;
    }

    public String getImplClassName() {
        return implClassName;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }

    public String getQueryImplClassName() {
        return queryImplClassName;
    }

    public void setQueryImplClassName(String queryImplClassName) {
        this.queryImplClassName = queryImplClassName;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public String getStateMessage() {
        return stateMessage;
    }

    public String getBankResponseCode() {
        return bankResponseCode;
    }

    public String getBankResponseMessage() {
        return bankResponseMessage;
    }

    public void setState(PaymentState paymentState, String stateMessage, String bankResponseCode, String bankResponseMessage) {
        this.paymentState = paymentState;
        this.stateMessage = stateMessage;
        this.bankResponseCode = bankResponseCode;
        this.bankResponseMessage = bankResponseMessage;
    }
}
