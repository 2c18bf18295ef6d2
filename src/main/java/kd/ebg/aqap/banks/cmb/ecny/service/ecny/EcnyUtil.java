/*
 * Resolves three per-account values for the wallet services: a client id and two business-mode
 * codes. Each method reads the value configured for the account and contacts the bank through
 * BusModUtil only when that value is empty. An empty or multi-valued answer from the bank raises a
 * payment-failure exception. A single value is saved as an account property and returned. The
 * three methods differ only in the config getter, the code sent to the bank and the property key.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.aqap.banks.cmb.ecny.service.payment.BusModUtil;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class EcnyUtil {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(EcnyUtil.class);

    /**
     * TodayBalanceImpl.pack calls this on every balance request, so an empty configuration sends
     * this lookup to the bank from inside a balance query, and its exceptions surface there.
     */
    public static String getCilentId(String accNo) {
        String busMod = BankBusinessConfig.getcmb_cmp_clientId(accNo);
        if (StringUtils.isEmpty(busMod)) {
            logger.info("银企未维护数字钱包核心客户号，从银行获取");
            // The bank lookup takes only the code, not accNo, so the answer is not narrowed to
            // this account, yet it is saved against this account.
            busMod = BusModUtil.getBusMod("N02030");
            String busModName = ResManager.loadKDString("数字钱包核心客户号。", "EcnyUtil_0", "ebg-aqap-banks-cmb-ecny");
            if (StringUtils.isEmpty(busMod)) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%s为空，请登陆网银或者联系银行处理。", "EcnyUtil_1", "ebg-aqap-banks-cmb-ecny"), busModName));
            } else if (busMod.contains(",")) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%1$s有多个%2$s，请于账号附加属性中手动配置唯一的‘%2$s’。", "EcnyUtil_2", "ebg-aqap-banks-cmb-ecny"), busModName, busMod, busModName));
            }
            ObjectPropertyService objectPropertyService = SpringContextUtil.getBean(ObjectPropertyService.class);
            // Saving only after both checks pass means a rejected answer never reaches the account
            // properties.
            objectPropertyService.saveAcntProperties("cmb_cmp_clientId", busMod, accNo);
        }
        return busMod;
    }

    /**
     * Same flow as getCilentId for the N70020 code, saved under cmb_cmp_N70020_busmod.
     */
    public static String getN70020Mod(String accNo) {
        String busMod = BankBusinessConfig.getN70020Busmod(accNo);
        if (StringUtils.isEmpty(busMod)) {
            logger.info("银企未维护业务模式编号，从银行获取");
            busMod = BusModUtil.getBusMod("N70020");
            String busModName = ResManager.loadKDString("数字钱包业务模式编号。", "EcnyUtil_3", "ebg-aqap-banks-cmb-ecny");
            if (StringUtils.isEmpty(busMod)) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%s为空，请登陆网银或者联系银行处理。", "EcnyUtil_1", "ebg-aqap-banks-cmb-ecny"), busModName));
            } else if (busMod.contains(",")) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%1$s有多个%2$s，请于账号附加属性中手动配置唯一的‘%2$s’。", "EcnyUtil_2", "ebg-aqap-banks-cmb-ecny"), busModName, busMod, busModName));
            }
            ObjectPropertyService objectPropertyService = SpringContextUtil.getBean(ObjectPropertyService.class);
            objectPropertyService.saveAcntProperties("cmb_cmp_N70020_busmod", busMod, accNo);
        }
        return busMod;
    }

    /**
     * Same flow for the N03040 code. Its key uses the cmb_ecny prefix rather than cmb_cmp.
     */
    public static String getN03040Mod(String accNo) {
        String busMod = BankBusinessConfig.getN03040Busmod(accNo);
        if (StringUtils.isEmpty(busMod)) {
            logger.info("银企未维护业务模式编号，从银行获取");
            busMod = BusModUtil.getBusMod("N03040");
            String busModName = ResManager.loadKDString("数字钱包业务模式编号。", "EcnyUtil_3", "ebg-aqap-banks-cmb-ecny");
            if (StringUtils.isEmpty(busMod)) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%s为空，请登陆网银或者联系银行处理。", "EcnyUtil_1", "ebg-aqap-banks-cmb-ecny"), busModName));
            } else if (busMod.contains(",")) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%1$s有多个%2$s，请于账号附加属性中手动配置唯一的‘%2$s’。", "EcnyUtil_2", "ebg-aqap-banks-cmb-ecny"), busModName, busMod, busModName));
            }
            ObjectPropertyService objectPropertyService = SpringContextUtil.getBean(ObjectPropertyService.class);
            objectPropertyService.saveAcntProperties("cmb_ecny_N03040_busmod", busMod, accNo);
        }
        return busMod;
    }
}
