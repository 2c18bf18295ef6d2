/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/** Connection settings and HTTP headers of one call; opens an HTTP(S) connection with them. */
public class ConnectionFactory {
    private String url;
    private int timeoutMillis;
    private String charset;
    private final Map<String, String> httpHeaders = new LinkedHashMap<>();

    public void config(String protocol, String ip, String port, String uri, String timeoutMinutes, String charset) {
        this.url = protocol.toLowerCase() + "://" + ip + ":" + port + uri;
        this.timeoutMillis = Integer.parseInt(timeoutMinutes) * 60000;
        this.charset = charset;
    }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public String getCharset() {
        return charset;
    }

    public HttpURLConnection getConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        httpHeaders.forEach(connection::setRequestProperty);
        return connection;
    }
}
