/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.egf.common.model.bank.login;

import java.util.Collections;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;

/** One config field of a bank version, as the host shows it in the bank's login settings. */
public class BankLoginConfig {
    private String key;
    private MultiLangEnumBridge mlName;
    private List<MultiLangEnumBridge> mlDescs;
    private String defaultValue;
    private List<MultiLangEnumBridge> sourceNames;
    private List<String> sourceValues;
    private String type;
    private String inputType;
    private boolean readOnly;
    private boolean nullable;
    private Integer minValue;
    private Integer maxValue;
    private Integer maxLength;
    private ShowByFieldAndVal showByFieldAndVal;

    public BankLoginConfig(String key, MultiLangEnumBridge mlName, MultiLangEnumBridge mlDesc, List<MultiLangEnumBridge> sourceNames,
                           List<String> sourceValues, String defaultValue, boolean readOnly, boolean nullable, String inputType) {
        this.key = key;
        this.mlName = mlName;
        this.mlDescs = mlDesc == null ? Collections.emptyList() : Collections.singletonList(mlDesc);
        this.sourceNames = sourceNames;
        this.sourceValues = sourceValues;
        this.defaultValue = defaultValue;
        this.readOnly = readOnly;
        this.nullable = nullable;
        this.inputType = inputType;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInputType() {
        return inputType;
    }

    public void setMlDescs(List<MultiLangEnumBridge> mlDescs) {
        this.mlDescs = mlDescs;
    }

    public void setMlDesc(MultiLangEnumBridge mlDesc) {
        this.mlDescs = Collections.singletonList(mlDesc);
    }

    public void setShowByFieldAndVal(ShowByFieldAndVal showByFieldAndVal) {
        this.showByFieldAndVal = showByFieldAndVal;
    }

    public BankLoginConfig set2InputType(String inputType) {
        this.inputType = inputType;
        return this;
    }

    public BankLoginConfig set2MinValueNum(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public BankLoginConfig set2MaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        this.readOnly = true;
        return this;
    }
}
