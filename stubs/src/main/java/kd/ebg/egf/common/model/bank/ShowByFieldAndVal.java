/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.egf.common.model.bank;

public class ShowByFieldAndVal {
    private final String field;
    private final String val;

    public ShowByFieldAndVal(String field, String val) {
        this.field = field;
        this.val = val;
    }
}
