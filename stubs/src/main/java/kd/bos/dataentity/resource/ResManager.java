/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
