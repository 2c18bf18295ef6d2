/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.common.framework.properties;

public class BankPropertyFunItem {
    private String key;
    private String name;
    private String funStr;

    public static Builder builder() {
        return new Builder();
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getFunStr() {
        return funStr;
    }

    public static class Builder {
        private final BankPropertyFunItem item = new BankPropertyFunItem();

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder name(String name) {
            item.name = name;
            return this;
        }

        public Builder desc(String desc) {
            return this;
        }

        public Builder funStr(String funStr) {
            item.funStr = funStr;
            return this;
        }

        public BankPropertyFunItem build() {
            return item;
        }
    }
}
