/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.egf.common.framework.service.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The host's saved bank properties: by key, and by key and account for account properties. */
public class ObjectPropertyService {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void saveAcntProperties(String key, String value, String accNo) {
        values.put(key + "@" + accNo, value);
    }

    public void saveProperty(String key, String value) {
        values.put(key, value);
    }

    public String getAcntProperty(String key, String accNo) {
        return values.get(accNo == null ? key : key + "@" + accNo);
    }
}
