/*
 * Routes each payment to the implementation class that will send it and groups payments into
 * packages. appendData runs the pretreatment hook, then asks getBusiImplInfo for the send class,
 * query class and package key, and copies them onto the payment. The remaining interface methods
 * return fixed values or localized description strings.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.PaymentQueryImpl;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.salary.PaymentImpl;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.salary.QueryIndividualPaymentImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;

public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {

    @Override
    public void appendData(PaymentInfo payment) {
        //设置支付分类 pretreatPaymentInfo()

        pretreatPaymentInfo(payment);

        //返回支付实现类信息
        BusiImplInfo businfo = getBusiImplInfo(payment);

        //设置类名
        payment.setImplClassName(businfo.getImplName());
        //设置查询类名
        payment.setQueryImplClassName(businfo.getQueryImplName());
        //设置打包键
        payment.setPackageKey(businfo.getPackageKey());


    }

    private void pretreatPaymentInfo(PaymentInfo paymentInfo) throws EBServiceException {

    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankRequest) {

        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {

        return false;
    }

    @Override
    public String getDeveloper() {

        return ResManager.loadKDString("李明","PretreatmentImpl_1" ,"ebg-aqap-banks-cmb-ecny");
    }

    @Override
    public String getBizCode() {

        return null;
    }

    @Override
    public String getBizDesc() {

        return ResManager.loadKDString("支付分类 招商银行付款路由。","PretreatmentImpl_2" ,"ebg-aqap-banks-cmb-ecny");
    }

    public BusiImplInfo getBusiImplInfo(PaymentInfo payment) {


        BusiImplInfo busiInfo = new BusiImplInfo();

        StringBuilder packageKey = new StringBuilder();


        // The key holds only the account number, for example accNo=6225;, so payments from one
        // account share a package whatever their type.
        packageKey.append("accNo").append("=").append(payment.getAccNo());
        packageKey.append(";");

        // Branch order matters: anything the inherited isPay accepts is routed as a payment before
        // subBizType is compared, so the withdrawal and recharge branches apply only when isPay is
        // false.
        if (isPay(payment)) {
            if (isIndividual(payment)) {
                // 电子账户付
                busiInfo.setImplName(PaymentImpl.class.getName());
                busiInfo.setQueryImplName(QueryIndividualPaymentImpl.class.getName());
            } else {
                //单位电子账户
                busiInfo.setImplName(kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.ete.PaymentImpl.class.getName());
                busiInfo.setQueryImplName(PaymentQueryImpl.class.getName());

            }
        } else if ("withdrawal".equals(payment.getSubBizType())) {
            //单位电子账户提现
            busiInfo.setImplName(kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.withdrawal.PaymentImpl.class.getName());
            busiInfo.setQueryImplName(PaymentQueryImpl.class.getName());
        } else if("recharge".equals(payment.getSubBizType())) {
            //单位电子账户充值
            busiInfo.setImplName(kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.recharge.PaymentImpl.class.getName());
            busiInfo.setQueryImplName(PaymentQueryImpl.class.getName());
        } else if (isPay_for_salary(payment)) {
            // 工资代发
            busiInfo.setImplName( PaymentImpl.class.getName());
            busiInfo.setQueryImplName(QueryIndividualPaymentImpl.class.getName());
        } else {
            // Any other type throws here, so the payment leaves appendData without an
            // implementation class or package key.
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getSubBizTypeCheckMsg(payment.getSubBizType()));
        }

        busiInfo.setPackageKey(packageKey.toString());
        return busiInfo;

    }



}
