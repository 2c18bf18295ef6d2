/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.common.framework.utils;

import java.math.BigDecimal;

public class ParserUtils {
    public static final BigDecimal ZERO = BigDecimal.ZERO;
}
