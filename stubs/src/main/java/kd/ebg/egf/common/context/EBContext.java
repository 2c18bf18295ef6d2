/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

/** The context of one request to the bank: the bank's saved config values, running params and the connection. */
public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private final Map<String, String> bankParameters = new HashMap<>();
    private final Map<String, String> runningParams = new HashMap<>();
    private ConnectionFactory connectionFactory;
    private Throwable throwableAfterSend;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    /** Starts a new request on this thread with the bank's config values. */
    public static EBContext newContext(Map<String, String> bankParameters) {
        EBContext context = new EBContext();
        context.bankParameters.putAll(bankParameters);
        CONTEXT.set(context);
        return context;
    }

    public Map<String, String> getBankParameters() {
        return bankParameters;
    }

    public Map<String, String> getRunningParams() {
        return runningParams;
    }

    public ConnectionFactory getConnectionFactory() {
        return connectionFactory;
    }

    public void setConnectionFactory(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    public void setThrowableAfterSend(Throwable throwableAfterSend) {
        this.throwableAfterSend = throwableAfterSend;
    }
}
