/*
 * Describes an e-CNY bank channel to the surrounding framework: its identity, a concurrency limit,
 * connection and login form fields, key-file fields, operator device fields, the service classes
 * it offers, and the rules used to number and deduplicate transaction details. metaDataInit stores
 * identity and concurrency through the template's setters. The get* methods build fresh lists of
 * field definitions or classes on every call. getBankLoginConfig merges the parent's login fields
 * with the sign-type and key-file fields from getBankPGPConfig. The CLOUD_TYPE option built in
 * getBankFrontConfig is the field those key-file entries watch through a shared show-by rule.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.balance.TodayBalanceImpl;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.detail.DetailImpl;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.PaymentQueryImpl;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.ete.PaymentImpl;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.salary.QueryIndividualPaymentImpl;
import kd.ebg.aqap.banks.cmb.ecny.service.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.cmb.ecny.util.DeviceInfo;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyFunItem;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * The public constants are the keys of config fields built below, so renaming one detaches any
 * values already saved under the old key.
 */
public class CmbEcnyMetaDataImpl extends OPAMetaDataTemplate {
    /**
     * Key of the algorithm selector whose stored value is always SIGN_TYPE_SM or SIGN_TYPE_AES, as
     * listed in getBankPGPConfig.
     */
    public static final String signType = "sign_type";

    public static final String SIGN_TYPE_SM = "SM";
    public static final String SIGN_TYPE_AES = "AES";

    /**
     * Key of the uploaded symmetric key file; its description says it holds an SM4 key when
     * sign_type is SM and an AES key when it is AES.
     */
    public static final String aesKey = "aes_key";
    /**
     * Key of the uploaded private key file, used for signing and verifying per its field
     * description.
     */
    public static final String rsaKey = "rsa_key";

    /**
     * Key of the login user name field built in getBankLoginBanksConfig.
     */
    public static final String LGNNAM = "lgnnam";

    /**
     * Sets identity and concurrency; bank name and description reuse the same resource key
     * CmbEcnyMetaDataImpl_0.
     */
    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("招商银行", "CmbEcnyMetaDataImpl_0", "ebg-aqap-banks-cmb-ecny"));
        setBankVersionID("CMB_ECNY");
        setBankShortName("CMB");
        setBankVersionName(ResManager.loadKDString("招商银行开放平台版", "CmbEcnyMetaDataImpl_1", "ebg-aqap-banks-cmb-ecny"));
        setDescription(ResManager.loadKDString("招商银行", "CmbEcnyMetaDataImpl_0", "ebg-aqap-banks-cmb-ecny"));
        // An empty key-name list is registered rather than leaving the value unset.
        setKeyNames(Lists.newArrayList());
        // The concurrency limit comes from a JVM system property and falls back to 0. For example,
        // -DCMB_ECNY_concurrentCount=5 gives 5, while "abc" makes parseInt throw and leaves 0.
        String concurrentCountKey = "CMB_ECNY_concurrentCount";
        int concurrentCount = 0;
        // Any parse failure is swallowed so that a bad property value cannot stop initialization.
        try {
            String c = System.getProperty(concurrentCountKey);
            if (!StringUtils.isEmpty(c)) {
                concurrentCount = Integer.parseInt(c);
            }
        } catch (Exception e) {
            //ignore
        }
        setConcurrentCount(concurrentCount);
    }

    /**
     * No base configuration is added for this bank.
     */
    @Override
    public void baseConfigInit() {
    }

    /**
     * Builds the connection fields. The defaults depend on the ebg.server.env property: only the
     * exact value "prod" selects the production host, port 443 and HTTPS, while any other value or
     * a missing property selects the test host, port 80 and HTTP.
     */
    @Override
    public List<BankLoginConfig> getBankFrontConfig() {
        String ip;
        int port;
        String protocol;
        if ("prod".equals(System.getProperty("ebg.server.env"))) {
            ip = "cdc.cmbchina.com";
            port = 443;
            protocol = "HTTPS";
        } else {
            ip = "cdctest.cmburl.cn";
            port = 80;
            protocol = "HTTP";
        }
        // The IP field is seeded with the environment-dependent host. Its two descriptions
        // distinguish the cloud modes, where the bank host is used, from the front-machine mode,
        // where the front machine's IP is used.
        BankLoginConfig ipBankLoginConfig = BankLoginConfigUtil.getMlBankLoginConfig("ip", new MultiLangEnumBridge("服务网关地址", "CmbEcnyMetaDataImpl_29", "ebg-aqap-banks-cmb-ecny"), null, ip, false, false);
        ipBankLoginConfig.setMlDescs(Arrays.asList(new MultiLangEnumBridge("标准模式云直连/SAAS模式云直连：生产环境为cdc.cmbchina.com，测试环境为cdctest.cmburl.cn；","CmbEcnyMetaDataImpl_30","ebg-aqap-banks-cmb-ecny"), new MultiLangEnumBridge("有前置机模式云直连：安装前置机的服务器IP地址；","CmbEcnyMetaDataImpl_31","ebg-aqap-banks-cmb-ecny")));


        // The port is an integer input bounded to 0–65535. Its default is the chosen port rendered
        // as text, "443" or "80".
        BankLoginConfig portBankLoginConfig = BankLoginConfigUtil.getMlBankLoginConfig(
                "exchangePort",
                new MultiLangEnumBridge("端口号", "CmbEcnyMetaDataImpl_32", "ebg-aqap-banks-cmb-ecny"),
                null,
                String.valueOf(port),
                false,
                false).set2InputType(ConfigInputType.INTEGER.getInputType()).set2MinValueNum(0).set2MaxValueNum(65535);

        portBankLoginConfig.setMlDescs(Arrays.asList( new MultiLangEnumBridge("标准模式云直连/SAAS模式云直连：生产环境为443，测试环境为80；","CmbEcnyMetaDataImpl_33","ebg-aqap-banks-cmb-ecny"), new MultiLangEnumBridge("前置机模式云直连，服务端口号开放。","CmbEcnyMetaDataImpl_34","ebg-aqap-banks-cmb-ecny")));
        // CLOUD_TYPE offers the three BankBusinessConfig mode keys with an empty default. The URI
        // defaults to a fixed path, the timeout defaults to "3" with a minimum of 0, and the
        // charset is locked read-only to UTF-8.
        return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig("CLOUD_TYPE",
                                new MultiLangEnumBridge("招商云直联模式", "CmbEcnyMetaDataImpl_8", "ebg-aqap-banks-cmb-ecny"),
                                new MultiLangEnumBridge("以客户在银行开通的模式为准，标准模式云直联仅支持无前置机版本，如需切换模式，请到[银行参数配置]->[基础参数]->[招商云直联模式]修改", "CmbEcnyMetaDataImpl_9", "ebg-aqap-banks-cmb-ecny"),
                                Arrays.asList(
                                        BankBusinessConfig.CLOUD_TYPE_KEY_S,
                                        BankBusinessConfig.CLOUD_TYPE_KEY_N,
                                        BankBusinessConfig.CLOUD_TYPE_KEY_Y),
                                "",
                                true,
                                true,
                                false
                        ),
                ipBankLoginConfig,

                portBankLoginConfig,
                BankLoginConfigUtil.getMlBankLoginConfig(
                        "exchangeUri",
                        new MultiLangEnumBridge("URI路径", "CmbEcnyMetaDataImpl_35", "ebg-aqap-banks-cmb-ecny"),
                        new MultiLangEnumBridge("固定为/cdcserver/api/v2。", "CmbEcnyMetaDataImpl_36", "ebg-aqap-banks-cmb-ecny"),
                        "/cdcserver/api/v2",
                        false,
                        true
                ),
                BankLoginConfigUtil.getMlBankLoginConfig("exchangeProtocol",
                        new MultiLangEnumBridge("通讯协议", "CmbEcnyMetaDataImpl_37", "ebg-aqap-banks-cmb-ecny"),
                        new MultiLangEnumBridge("生产环境选择HTTPS，测试环境选择HTTP。", "CmbEcnyMetaDataImpl_38", "ebg-aqap-banks-cmb-ecny"),
                        Arrays.asList(
                                new MultiLangEnumBridge("HTTPS","",""),
                                new MultiLangEnumBridge("HTTP","","")),
                        protocol,
                        false,
                        false,
                        false
                ),
                BankLoginConfigUtil.getMlBankLoginConfig("timeout",
                        new MultiLangEnumBridge("超时设置(单位：分钟)", "CmbEcnyMetaDataImpl_39", "ebg-aqap-banks-cmb-ecny"), "3")
                        .set2InputType(ConfigInputType.INTEGER.getInputType()).set2MinValueNum(0),
                BankLoginConfigUtil.getMlBankLoginConfig("charset",new MultiLangEnumBridge("字符集", "CmbEcnyMetaDataImpl_40", "ebg-aqap-banks-cmb-ecny"), "UTF-8")
                        .set2ReadOnly()
        );
    }

    /**
     * Supplies the only per-bank login field, the user name, with an empty default.
     */
    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(LGNNAM,
                        new MultiLangEnumBridge("用户名", "CmbEcnyMetaDataImpl_41", "ebg-aqap-banks-cmb-ecny"),
                        new MultiLangEnumBridge("UID，一般为N开头。", "CmbEcnyMetaDataImpl_42", "ebg-aqap-banks-cmb-ecny"),
                        "",
                        false,
                        false
                )
        );
    }

    /**
     * Starts from the parent's login fields and removes every entry typed PGP_CONFIG. It then
     * appends this bank's three key fields retagged with that type, so only these appear under it.
     * The result holds the parent's other fields first, then sign_type, aes_key and rsa_key.
     */
    @Override
    public List<BankLoginConfig> getBankLoginConfig() {

        List<BankLoginConfig> loginConfigs = super.getBankLoginConfig();
        // replace the inherited PGP configs with this bank's own
        loginConfigs = loginConfigs.stream().filter(l-> !MetaDataConfigType.PGP_CONFIG.getName().equals(l.getType())).collect(Collectors.toList());
        // Setting the type mutates each config in place; this is harmless because getBankPGPConfig
        // creates new objects on each call.
        List<BankLoginConfig> configs = getBankPGPConfig().stream().map(b -> {
            b.setType(MetaDataConfigType.PGP_CONFIG.getName());
            return b;
        }).collect(Collectors.toList());
        loginConfigs.addAll(configs);


        return loginConfigs;
    }

    /**
     * Builds the algorithm selector and the two key-file upload fields.
     */
    private List<BankLoginConfig> getBankPGPConfig() {

        // One show-by rule instance is shared by all three fields, so they are shown or hidden
        // together on the CLOUD_TYPE value. The rule value is the Y mode option's localized text
        // prefixed with "!".
        ShowByFieldAndVal showByFieldAndVal = new ShowByFieldAndVal("CLOUD_TYPE","!"+BankBusinessConfig.CLOUD_TYPE_KEY_Y.loadKDString());
        // The display labels and stored values are parallel lists: the localized SM label stores
        // "SM", the "AES" label stores "AES", and SM is the default.
        BankLoginConfig signTypeConfig = BankLoginConfigUtil.getMlBankLoginConfig(
                signType,
                new MultiLangEnumBridge("加解密算法", "CmbEcnyMetaDataImpl_43", "ebg-aqap-banks-cmb-ecny"),
                new MultiLangEnumBridge("存量客户可继续使用AES，新客户使用国密。如不清楚当前属于哪种算法，可咨询银行方。", "CmbEcnyMetaDataImpl_44", "ebg-aqap-banks-cmb-ecny"),
                Arrays.asList(new MultiLangEnumBridge("国密(SM)", "CmbEcnyMetaDataImpl_45", "ebg-aqap-banks-cmb-ecny"),
                        new MultiLangEnumBridge(SIGN_TYPE_AES,"","")),
                Arrays.asList(SIGN_TYPE_SM, SIGN_TYPE_AES),
                SIGN_TYPE_SM,
                false, false, false);
        signTypeConfig.setShowByFieldAndVal(showByFieldAndVal);

        // Both key fields use the "upload" input type with an empty default, so a file must be
        // supplied by the user.
        BankLoginConfig aes = BankLoginConfigUtil.getMlBankLoginConfig(aesKey, new MultiLangEnumBridge("用户对称密钥文件", "CmbEcnyMetaDataImpl_46", "ebg-aqap-banks-cmb-ecny"), "",
                false, false, "upload");
        aes.setMlDesc(new MultiLangEnumBridge("加解密算法如果为国密(SM)，请上传SM4密钥文件；如果为AES，请上传AES密钥文件。客户自己保存，用户报文加密、解密使用，请妥善保管，防止泄露。", "CmbEcnyMetaDataImpl_47", "ebg-aqap-banks-cmb-ecny"));
        aes.setShowByFieldAndVal(showByFieldAndVal);

        BankLoginConfig rsa = BankLoginConfigUtil.getMlBankLoginConfig(rsaKey, new MultiLangEnumBridge("用户私钥文件", "CmbEcnyMetaDataImpl_48", "ebg-aqap-banks-cmb-ecny"), "",
                false, false, "upload");
        rsa.setMlDesc(new MultiLangEnumBridge("加解密算法如果为国密(SM)，请上传SM私钥文件；如果为AES，请上传RSA私钥文件。客户自己保存，用户报文签名、验签时使用，请妥善保管，防止泄露。", "CmbEcnyMetaDataImpl_49", "ebg-aqap-banks-cmb-ecny"));
        rsa.setShowByFieldAndVal(showByFieldAndVal);
        return Lists.newArrayList(
                signTypeConfig,
                aes,
                rsa
        );
    }

    /**
     * Registers the service implementations. Four classes share the simple name PaymentImpl, so
     * the recharge, withdrawal and salary variants are fully qualified to tell them apart from the
     * imported one.
     */
    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        return Lists.newArrayList(
                PretreatmentImpl.class,
                TodayBalanceImpl.class,
                PaymentImpl.class,
                kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.recharge.PaymentImpl.class,
                kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.withdrawal.PaymentImpl.class,
                PaymentQueryImpl.class,
                DetailImpl.class,
                kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.salary.PaymentImpl.class,
                QueryIndividualPaymentImpl.class//代发查询
        );
    }

    /**
     * No custom batch sequence ID creators are registered.
     */
    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList();
    }

    /**
     * No custom detail sequence ID creators are registered.
     */
    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    /**
     * Returns a new BankBusinessConfig on each call; the same class also supplies the CLOUD_TYPE
     * option keys used above.
     */
    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }

    /**
     * Declares two configurable functions, keyed by the DETAIL and BALANCE BizName names. Each is
     * tied to the function string shown in its builder.
     */
    @Override
    public List<BankPropertyFunItem> getBankPropertyFunItems() {
        return Lists.newArrayList(
                BankPropertyFunItem.builder()
                        .key(BizName.DETAIL.name())
                        .name(ResManager.loadKDString("查询交易明细", "CmbEcnyMetaDataImpl_25", "ebg-aqap-banks-cmb-ecny"))
                        .desc(ResManager.loadKDString("交易明细相关的接口，包括历史明细，当日明细。", "CmbEcnyMetaDataImpl_26", "ebg-aqap-banks-cmb-ecny"))
                        .funStr("DCTRSINF")
                        .build(),
                BankPropertyFunItem.builder()
                        .key(BizName.BALANCE.name())
                        .name(ResManager.loadKDString("查询余额", "CmbEcnyMetaDataImpl_27", "ebg-aqap-banks-cmb-ecny"))
                        .desc(ResManager.loadKDString("实时余额接口", "CmbEcnyMetaDataImpl_28", "ebg-aqap-banks-cmb-ecny"))
                        .funStr("NTQACINF")
                        .build()
        );
    }

    /**
     * Always false for this bank.
     */
    @Override
    public boolean showInJdy() {
        return false;
    }

    /**
     * One rule set is stored under "default" and maps each logical detail field to its source
     * field. Every mapping is one-to-one except serialNo, which is taken from refnbr. The map
     * sizes are only capacity hints for six entries.
     */
    @Override
    public Map<String, Map<String, String>> getDetailNoRule() {
        Map<String, Map<String, String>> result = Maps.newHashMapWithExpectedSize(16);
        Map<String, String> ruleMap = Maps.newHashMapWithExpectedSize(16);
        ruleMap.put("accNo", "accNo");
        ruleMap.put("oppAccNo", "oppAccNo");
        ruleMap.put("transDate", "transDate");
        ruleMap.put("Amount", "Amount");
        ruleMap.put("cdFlag", "cdFlag");
        ruleMap.put("serialNo", "refnbr");
        result.put("default", ruleMap);
        return result;
    }

    /**
     * A LinkedHashMap keeps insertion order, so anything iterating this rule sees accNo, etydat,
     * refnbr in that order, all typed as strings.
     */
    @Override
    public Map<String, String> getDetailUniqueRule() {

        Map<String, String> result = new LinkedHashMap<>(16);
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("etydat", DetailUniqueTypeEnum.STRING.getType());
        result.put("refnbr", DetailUniqueTypeEnum.STRING.getType());
        return result;
    }

    /**
     * Defines six operator device fields, all with empty defaults and capped lengths: IP 40, MAC
     * 20, CPU ID 16, machine name 32, board ID 32 and board maker 24. The MAC description asks for
     * the address without colon or dash separators, for example 309C23779B4B.
     */
    @Override
    public List<BankLoginConfig> getDeviceInfo() {
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_IP,
                        new MultiLangEnumBridge("IP地址", "", "ebg-aqap-banks-cmb-ency"),
                        new MultiLangEnumBridge("操作用户ip地址，saas模式云直联用户必填、标准模式云直联/有前置机模式云直联非必填。", "", "ebg-aqap-banks-cmb-ency"),
                        "",
                        false,
                        true
                ).set2MaxLength(40),
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_MAC,
                        new MultiLangEnumBridge("MAC地址", "", "ebg-aqap-banks-cmb-ency"),
                        new MultiLangEnumBridge("操作用户所用电脑的MAC地址；格式如：309C23779B4B，不要带有\u201c：\u201d\u201c-\u201d分隔符；", "", "ebg-aqap-banks-cmb-ency"),
                        "",
                        false,
                        true
                ).set2MaxLength(20),
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_CPU_ID,
                        new MultiLangEnumBridge("CPU ID", "", "ebg-aqap-banks-cmb-ency"),
                        new MultiLangEnumBridge("操作用户所用电脑的CPU编号；如无法获取，请向银行特殊说明，并填写CDCK003。", "", "ebg-aqap-banks-cmb-ency"),
                        "",
                        false,
                        true
                ).set2MaxLength(16),
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_MACHINE_NAME,
                        new MultiLangEnumBridge("机器名", "", "ebg-aqap-banks-cmb-ency"),
                        new MultiLangEnumBridge("操作用户所用电脑的机器名；如无法获取，请向银行特殊说明，并填写CDCK003。", "", "ebg-aqap-banks-cmb-ency"),
                        "",
                        false,
                        true
                ).set2MaxLength(32),
                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_MOTHERBOARD_ID,
                        new MultiLangEnumBridge("主板ID", "", "ebg-aqap-banks-cmb-ency"),
                        new MultiLangEnumBridge("操作用户所用电脑的主板编号；如无法获取，请向银行特殊说明，并填写CDCK003。", "", "ebg-aqap-banks-cmb-ency"),
                        "",
                        false,
                        true
                ).set2MaxLength(32),

                BankLoginConfigUtil.getMlBankLoginConfig(DeviceInfo.DEVICE_MB_MANUFACTURER,
                        new MultiLangEnumBridge("主板厂商", "", "ebg-aqap-banks-cmb-ency"),
                        new MultiLangEnumBridge("操作用户所用电脑的主板厂商信息；如无法获取，请向银行特殊说明，并填写CDCK003。", "", "ebg-aqap-banks-cmb-ency"),
                        "",
                        false,
                        true
                ).set2MaxLength(24)
        );
    }

}
