/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.egf.common.framework.bank.api;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();

    /** Fills the factory from the bank's front-config values; the host calls it before each call. */
    default void configFactory(ConnectionFactory factory) {
        factory.config(RequestContextUtils.getBankParameterValue("exchangeProtocol"), RequestContextUtils.getBankParameterValue("ip"),
                RequestContextUtils.getBankParameterValue("exchangePort"), RequestContextUtils.getBankParameterValue("exchangeUri"),
                RequestContextUtils.getBankParameterValue("timeout"), RequestContextUtils.getBankParameterValue("charset"));
    }
}
