/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;
import kd.ebg.egf.common.utils.string.StringUtils;

public class PropertyConfigItem {
    private String key;
    private boolean accNo;
    private List<String> defaultValues;

    public static Builder builder() {
        return new Builder();
    }

    public String getKey() {
        return key;
    }

    public boolean isAccNo() {
        return accNo;
    }

    /** The value the host saved for this key, else the first default value. */
    public String getCurrentValue() {
        String value = getCurrentValueWithObjectID(null);
        if (StringUtils.isEmpty(value) && defaultValues != null && !defaultValues.isEmpty()) {
            return defaultValues.get(0);
        }
        return value;
    }

    public String getCurrentValueWithObjectID(String objectId) {
        return SpringContextUtil.getBean(ObjectPropertyService.class).getAcntProperty(key, objectId);
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder mlName(MultiLangEnumBridge name) {
            return this;
        }

        public Builder mlDesc(List<MultiLangEnumBridge> desc) {
            return this;
        }

        public Builder mlSourceNames(List<MultiLangEnumBridge> names) {
            return this;
        }

        public Builder sourceValues(List<String> values) {
            return this;
        }

        public Builder isAccNo(boolean accNo) {
            item.accNo = accNo;
            return this;
        }

        public Builder defaultValues(List<String> values) {
            item.defaultValues = values;
            return this;
        }

        public Builder mustInput(boolean mustInput) {
            return this;
        }

        public PropertyConfigItem build() {
            return item;
        }
    }
}
