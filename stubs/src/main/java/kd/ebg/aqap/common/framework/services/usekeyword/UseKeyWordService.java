/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.common.framework.services.usekeyword;

/** The host's use codes by keyword; this stand-in keeps none, so every payment gets the default use code. */
public class UseKeyWordService {
    public static String getUseByKey(String use, String explanation, String bizCode, String defaultUse, String bankVersionID) {
        return defaultUse;
    }
}
