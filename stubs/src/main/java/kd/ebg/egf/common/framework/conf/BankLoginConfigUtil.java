/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.egf.common.framework.conf;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue) {
        return new BankLoginConfig(key, name, null, null, null, defaultValue, false, false, null);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, String defaultValue,
                                                       boolean readOnly, boolean nullable) {
        return new BankLoginConfig(key, name, desc, null, null, defaultValue, readOnly, nullable, null);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean readOnly, boolean nullable, String inputType) {
        return new BankLoginConfig(key, name, null, null, null, defaultValue, readOnly, nullable, inputType);
    }

    /** Source values are the source names' texts. */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, List<MultiLangEnumBridge> sourceNames,
                                                       String defaultValue, boolean readOnly, boolean nullable, boolean multiple) {
        List<String> values = sourceNames.stream().map(MultiLangEnumBridge::loadKDString).collect(Collectors.toList());
        return getMlBankLoginConfig(key, name, desc, sourceNames, values, defaultValue, readOnly, nullable, multiple);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, List<MultiLangEnumBridge> sourceNames,
                                                       List<String> sourceValues, String defaultValue, boolean readOnly, boolean nullable, boolean multiple) {
        return new BankLoginConfig(key, name, desc, sourceNames, sourceValues, defaultValue, readOnly, nullable, multiple ? "multiselect" : "select");
    }
}
