/*
 * Defines the bank settings for the CMB_ECNY bank version. A static initializer builds four
 * PropertyConfigItem definitions: one cloud connection mode and three values read per account.
 * getAllPropertyConfigItems returns them after the shared ECNY items, and static getters read
 * their current values. The default cloud mode is chosen once, at class load, from the
 * ebg.server.type system property. The per-account getters pass an account number to
 * getCurrentValueWithObjectID, so callers must supply the account they are working on.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankBusinessConfig extends BankPropertyConfig {


    /**
     * Only seeds the default of the CLOUD_TYPE item in the static block; the live mode is read
     * through getCloudType, isSaasCloud and isPreCloud.
     */
    static String cloudType;
    /**
     * 数字钱包核心客户号
     */
    private static final PropertyConfigItem cmb_cmp_clientId;
    /**
     * 数字钱包业务模式编号
     */
    private static final PropertyConfigItem cmb_cmp_N70020_busmod;
    /**
     * 招商云直连
     * <p>
     * SAAS 标准模式云直连
     * NORMAL 云直连私有版
     * PRE 前置机版
     */
    private static final PropertyConfigItem cloud_type ;
    /**
     * 数字钱包N03040业务模式编号
     */
    private static final PropertyConfigItem cmb_ecny_N03040_busmod;

    public static final MultiLangEnumBridge CLOUD_TYPE_KEY_S = new MultiLangEnumBridge("标准模式云直联", "BankBusinessConfig_11", "ebg-aqap-banks-cmb-ecny");
    public static final MultiLangEnumBridge CLOUD_TYPE_KEY_N = new MultiLangEnumBridge("私有模式云直联", "BankBusinessConfig_12", "ebg-aqap-banks-cmb-ecny");
    public static final MultiLangEnumBridge CLOUD_TYPE_KEY_Y = new MultiLangEnumBridge("有前置机模式云直联", "BankBusinessConfig_13", "ebg-aqap-banks-cmb-ecny");

    static {
        // The literal comes first, so an unset property (null) is handled and falls through to
        // SAAS along with any value other than exactly "private".
        if ("private".equals(System.getProperty("ebg.server.type")))
            cloudType = "NORMAL";
        else {
            cloudType = "SAAS";
        }

        // Flagged with isAccNo(true) and read by getcmb_cmp_clientId through an account number
        // used as the object ID.
        cmb_cmp_clientId = PropertyConfigItem.builder()
                .key("cmb_cmp_clientId")
                .mlName(new MultiLangEnumBridge("数字钱包核心客户号", "BankBusinessConfig_6", "ebg-aqap-banks-cmb-ecny"))
                .isAccNo(true)
                .build();

        cmb_cmp_N70020_busmod = PropertyConfigItem.builder()
                .key("cmb_cmp_N70020_busmod")
                .mlName(new MultiLangEnumBridge("数字钱包业务模式编号", "BankBusinessConfig_7", "ebg-aqap-banks-cmb-ecny"))
                .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("数字钱包N70020业务模式编号，用于明细、充值、提现、支付、同步结果", "BankBusinessConfig_8", "ebg-aqap-banks-cmb-ecny")
                ))
                .isAccNo(true)
                .build();
        // The source names and source values are parallel lists, so position pairs them: for
        // example, CLOUD_TYPE_KEY_N maps to "NORMAL". The default is the cloudType computed above.
        // Unlike the other three items, this one has no isAccNo flag, so its getters read a single
        // value with getCurrentValue.
        cloud_type = PropertyConfigItem.builder()
                .key("CLOUD_TYPE")
                .mlName(new MultiLangEnumBridge("招商云直联模式", "BankBusinessConfig_9", "ebg-aqap-banks-cmb-ecny"))
                .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("以客户在银行开通的模式为准，标准模式云直联仅支持无前置机版本。", "BankBusinessConfig_10", "ebg-aqap-banks-cmb-ecny")
                ))
                .mlSourceNames(Lists.newArrayList(
                        CLOUD_TYPE_KEY_S, CLOUD_TYPE_KEY_N, CLOUD_TYPE_KEY_Y
                ))
                .sourceValues(Lists.newArrayList(
                        "SAAS",
                        "NORMAL",
                        "PRE"
                ))
                .defaultValues(Lists.newArrayList(cloudType))
                .mustInput(true)
                .build();
        cmb_ecny_N03040_busmod = PropertyConfigItem.builder()
                .key("cmb_ecny_N03040_busmod")
                .mlName(new MultiLangEnumBridge(ResManager.loadKDString("数字钱包业务模式编号",
                        "BankBusinessConfig_7", "ebg-aqap-banks-cmb-ecny"),
                        "BankBusinessConfig_7", "ebg-aqap-banks-cmb-ecny"))
                .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge(ResManager.loadKDString("数字钱包N03040业务模式编号，用于对私支付、代发。",
                                "BankBusinessConfig_15", "ebg-aqap-banks-cmb-ecny"),
                                "BankBusinessConfig_15", "ebg-aqap-banks-cmb-ecny")
                ))
                .isAccNo(true)
                .build();
    }

    @Override
    public String getConfigDesc() {
        return ResManager.loadKDString("招行直联版配置类", "BankBusinessConfig_5", "ebg-aqap-banks-cmb-ecny");
    }

    @Override
    public String getBankVersionID() {
        return "CMB_ECNY";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {

        // The shared ECNY items come first, and the four bank items are appended to the same list,
        // so the returned order is shared items followed by cloud_type, clientId, N70020 and
        // N03040.
        List<PropertyConfigItem> list = getEcnyBankAddtionalPropertyConfigItems(true, false, true);
        list.addAll(Lists.newArrayList(
                cloud_type,
                cmb_cmp_clientId,
                cmb_cmp_N70020_busmod,
                cmb_ecny_N03040_busmod
        ));
        return list;
    }

    @Override
    public String getConfigName() {
        return ResManager.loadKDString("招行直联版配置类", "BankBusinessConfig_5", "ebg-aqap-banks-cmb-ecny");
    }

    /**
     * Returns the configured value rather than the static cloudType default, so a user's choice
     * overrides the server-type guess.
     */
    public static String getCloudType() {
        return cloud_type.getCurrentValue();
    }

    /**
     * 判断是否为标准模式
     */
    public static boolean isSaasCloud() {
        // The comparison ignores case, and both NORMAL and PRE give false; with the literal as
        // receiver, a null current value also gives false.
        return "SAAS".equalsIgnoreCase(cloud_type.getCurrentValue());
    }

    /**
     * 判断是否为前置机版
     */
    public static boolean isPreCloud() {
        return "PRE".equalsIgnoreCase(cloud_type.getCurrentValue());
    }

    /**
     * 获取数字钱包核心客户号
     */
    public static String getcmb_cmp_clientId(String accNo) {
        // accNo selects which account's value is returned; the N70020 and N03040 getters below
        // work the same way on their own items.
        return cmb_cmp_clientId.getCurrentValueWithObjectID(accNo);
    }

    /**
     * 获取数字钱包N70020业务模式编号
     */
    public static String getN70020Busmod(String accNo) {
        return cmb_cmp_N70020_busmod.getCurrentValueWithObjectID(accNo);
    }

    /**
     * 获取数字钱包N03040业务模式编号
     */
    public static String getN03040Busmod(String accNo) {
        return cmb_ecny_N03040_busmod.getCurrentValueWithObjectID(accNo);
    }


}
