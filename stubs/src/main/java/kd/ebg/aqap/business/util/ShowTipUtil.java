/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getSubBizTypeCheckMsg(String subBizType) {
        return "不支持的业务子类型：" + subBizType;
    }
}
