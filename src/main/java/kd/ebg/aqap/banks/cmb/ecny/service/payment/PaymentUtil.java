/*
 * Derives the reference numbers sent to the bank by prefixing a payment's own detail or batch
 * sequence id, using a longer prefix when the cloud configuration flag is set. Each method first
 * marks the payment or payments through the shared business PaymentUtil helper, then builds the
 * prefixed value.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.payment;

import kd.ebg.aqap.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;

public class PaymentUtil {
    public PaymentUtil() {
    }
    //企业银行流水号使用KD_前缀
    public static String getBankDetailSeqId(PaymentInfo paymentInfo) throws EBServiceException {


        // The raw id is read before the flag helper runs, so the prefix is added to the value as
        // it was on entry; with id abc the result is KD_abc, or the cloud prefix followed by
        // KD_abc.
        String bankRefID=paymentInfo.getBankDetailSeqId();
        //设置KD标识
        kd.ebg.aqap.business.payment.utils.PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
        /**云桥 以KINGDEE+KD_组成*/
        if (BankBusinessConfig.isSaasCloud()) {
            bankRefID = "KINGDEE" + "KD_" + bankRefID;
        }
        else {
            bankRefID = "KD_" + bankRefID;
        }

        // Only this detail variant stores its result on the payment; the batch variants just
        // return theirs.
        paymentInfo.setBankRefID(bankRefID);

        return bankRefID;


    }

    //企业银行批次号使用KD_前缀
    public static String getBankBatchSeqId(PaymentInfo[] paymentInfos) throws EBServiceException {
        // The returned batch id comes from the first payment alone, although the flag helper
        // receives the whole array.
        String bankBatchSeqId=paymentInfos[0].getBankBatchSeqId();


        kd.ebg.aqap.business.payment.utils.PaymentUtil.setKdFlagIDByBankBatchSeqID(paymentInfos);
        /**云桥 以KINGDEE+KD_组成*/
        if (BankBusinessConfig.isSaasCloud()) {
            bankBatchSeqId = "KINGDEE" + "KD_" + bankBatchSeqId;
        }else {
            bankBatchSeqId = "KD_" + bankBatchSeqId;
        }


        return bankBatchSeqId;


    }
    //企业银行批次号使用KD_前缀
    public static String getBankBatchSeqId(PaymentInfo paymentInfo) throws EBServiceException {
        String bankBatchSeqId=paymentInfo.getBankBatchSeqId();
        kd.ebg.aqap.business.payment.utils.PaymentUtil.setKdFlagIDByBankBatchSeqID(paymentInfo);
        /**云桥 以KINGDEE+KD_组成*/
        if (BankBusinessConfig.isSaasCloud()) {
            bankBatchSeqId = "KINGDEE" + "KD_" + bankBatchSeqId;
        }else {
            bankBatchSeqId = "KD_" + bankBatchSeqId;
        }

        return bankBatchSeqId;


    }
}
