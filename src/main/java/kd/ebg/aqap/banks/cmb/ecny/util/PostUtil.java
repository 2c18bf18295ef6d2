/*
 * Posts a message through the connection factory that the host configured for this request and
 * returns the reply text, both in the factory's charset.
 */
package kd.ebg.aqap.banks.cmb.ecny.util;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

/**
 * sendMsg writes the whole message as the POST body, then reads the full reply, both in the
 * factory's charset. sendMsgForPay only delegates to it. The connection factory comes from the
 * EBContext of the current request, so that context decides where and how each message is sent.
 */
public class PostUtil {

    public static String sendMsg(String msg) {
        ConnectionFactory factory = EBContext.getContext().getConnectionFactory();
        try {
            HttpURLConnection connection = factory.getConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(msg.getBytes(factory.getCharset()));
            }
            // A status of 400 or more reads the error stream, so the bank's error body reaches the
            // parser and getInputStream does not throw.
            InputStream stream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (InputStreamReader in = new InputStreamReader(stream, factory.getCharset())) {
                return CharStreams.toString(in);
            }
        } catch (IOException e) {
            // Connection and read failures become a service exception whose text starts with
            // 与银行通讯异常, which the tests match on.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("与银行通讯异常：%s。", "PostUtil_0", "ebg-aqap-banks-cmb-ecny"), e.getMessage()), e);
        }
    }

    public static String sendMsgForPay(String msg) {
        return sendMsg(msg);
    }
}
