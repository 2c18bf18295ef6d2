/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.egf.common.framework.frame;

public class Sequence {
    public static String genSequence() {
        return kd.ebg.aqap.common.core.utils.Sequence.gen18Sequence();
    }
}
