/*
 * Stand-in for the bank's e-CNY wallet API server: a small working replacement written from what the
 * plug-in sends and reads. It decrypts and verifies each signed request with the user's keys, or takes
 * the plain JSON that a front machine passes on, keeps wallets, transactions and payment results in
 * memory (seeded from bank-data.json) and answers each function code.
 * Run: java standin.BankServer PORT [DATA_FILE]
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jcajce.spec.SM2ParameterSpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BankServer {
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static final String SIGDAT = "__signature_sigdat__";
    private static final int PAGE_SIZE = 3;

    private final Path dir;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> wallets = new HashMap<>();
    /** Results of transfers, recharges and withdrawals by referenceNbr, and payroll rows by yurref. */
    private final Map<String, JSONObject> results = new HashMap<>();
    private final Map<String, JSONArray> batches = new HashMap<>();
    private final HttpServer server;
    private long messageSeq;

    public BankServer(int port, String dataFile) throws IOException {
        Path file = Paths.get(dataFile);
        dir = file.toAbsolutePath().getParent();
        JSONObject data = JSONObject.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        data.getJSONArray("users").forEach(u -> users.put(((JSONObject) u).getString("uid"), (JSONObject) u));
        data.getJSONArray("wallets").forEach(w -> wallets.put(((JSONObject) w).getString("walletId"), (JSONObject) w));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cdcserver/api/v2", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BankServer bank = new BankServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/bank-data.json");
        System.out.println("bank stand-in on http://127.0.0.1:" + bank.getPort() + "/cdcserver/api/v2");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String reply;
        try {
            reply = answer(body);
        } catch (GeneralSecurityException | RuntimeException e) {
            reply = errMsg("报文处理失败：" + e.getMessage());
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String body) throws GeneralSecurityException, IOException {
        if (body.trim().startsWith("{")) {
            // a front machine passes the plain request on and takes the plain reply back
            JSONObject request = JSONObject.parseObject(body).getJSONObject("request");
            JSONObject user = users.get(request.getJSONObject("head").getString("userid"));
            return user == null ? errMsg("用户不存在") : reply(user, request).toJSONString();
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String uid = form.get("UID");
        JSONObject user = users.get(uid);
        JSONObject keys = user == null ? null : user.getJSONObject("keys").getJSONObject(form.get("ALG"));
        if (keys == null) {
            return errMsg("用户不存在或算法不支持");
        }
        boolean sm = "SM".equals(form.get("ALG"));
        String text;
        try {
            text = new String(crypt(Cipher.DECRYPT_MODE, sm, keys, uid, Base64.getDecoder().decode(form.get("DATA"))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return errMsg("报文解密失败");
        }
        JSONObject message = JSONObject.parseObject(text);
        String sigdat = message.getJSONObject("signature").getString("sigdat");
        Signature verifier = Signature.getInstance(sm ? "SM3withSM2" : "SHA256withRSA", BC);
        if (sm) {
            verifier.setParameter(new SM2ParameterSpec(uid.getBytes(StandardCharsets.UTF_8)));
        }
        verifier.initVerify(KeyFactory.getInstance(sm ? "EC" : "RSA", BC).generatePublic(new X509EncodedKeySpec(readKey(keys.getString("public")))));
        verifier.update(text.replace(sigdat, SIGDAT).getBytes(StandardCharsets.UTF_8));
        if (!verifier.verify(Base64.getDecoder().decode(sigdat))) {
            return errMsg("验签失败");
        }
        byte[] reply = reply(user, message.getJSONObject("request")).toJSONString().getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, sm, keys, uid, reply));
    }

    private synchronized JSONObject reply(JSONObject user, JSONObject request) {
        JSONObject head = request.getJSONObject("head");
        JSONObject body = request.getJSONObject("body");
        JSONObject out = new JSONObject(true);
        String error = checkModes(user, body);
        if (error == null) {
            try {
                error = call(user, head.getString("funcode"), body, out);
            } catch (IllegalStateException e) {
                error = e.getMessage();
            }
        }
        JSONObject replyHead = new JSONObject(true);
        replyHead.put("funcode", head.getString("funcode"));
        replyHead.put("reqid", head.getString("reqid"));
        replyHead.put("resultcode", error == null ? "SUC0000" : "CDC9999");
        replyHead.put("resultmsg", error == null ? "" : error);
        JSONObject response = new JSONObject(true);
        response.put("head", replyHead);
        response.put("body", out);
        JSONObject root = new JSONObject();
        root.put("response", response);
        return root;
    }

    /** Every row that names a clientId or a busmod must name one the user holds. */
    private String checkModes(JSONObject user, JSONObject body) {
        JSONObject busmods = user.getJSONObject("busmods");
        for (Object value : body.values()) {
            for (Object row : value instanceof JSONArray ? (JSONArray) value : new JSONArray()) {
                JSONObject r = (JSONObject) row;
                if (r.containsKey("clientId") && !busmods.getJSONArray("N02030").contains(r.getString("clientId"))) {
                    return "客户号" + r.getString("clientId") + "不属于该用户";
                }
                String buscod = r.containsKey("buscod") ? r.getString("buscod") : "N70020";
                if (r.containsKey("busmod") && !busmods.getJSONArray(buscod).contains(r.getString("busmod"))) {
                    return "业务模式" + r.getString("busmod") + "未开通";
                }
            }
        }
        return null;
    }

    /** Answers one function into the reply body; gives the error text, or null on success. */
    private String call(JSONObject user, String funcode, JSONObject body, JSONObject out) {
        switch (funcode) {
            case "DCLISMOD": {
                JSONArray rows = new JSONArray();
                JSONArray modes = user.getJSONObject("busmods").getJSONArray(body.getJSONArray("ntbusmody").getJSONObject(0).getString("buscod"));
                for (Object mode : modes == null ? new JSONArray() : modes) {
                    rows.add(new JSONObject().fluentPut("busmod", mode));
                }
                out.put("ntbusmodz", rows);
                return null;
            }
            case "WALLETBALANCE": {
                JSONArray rows = new JSONArray();
                for (Object q : body.getJSONArray("BDMTRSBAX1")) {
                    JSONObject wallet = wallet(((JSONObject) q).getString("walletId"));
                    JSONObject row = new JSONObject(true);
                    row.put("walletId", wallet.getString("walletId"));
                    row.put("availableBalance", wallet.getString("balance"));
                    row.put("updatedBal", wallet.getString("balance"));
                    rows.add(row);
                }
                out.put("BDMTRSBAZ1", rows);
                return null;
            }
            case "TRANSLIST": {
                JSONObject q = body.getJSONArray("BDMTRSQYX1").getJSONObject(0);
                String from = q.getString("beginTransDate");
                String to = q.getString("endTransDate");
                JSONArray inRange = new JSONArray();
                for (Object t : wallet(q.getString("walletId")).getJSONArray("transactions")) {
                    String date = ((JSONObject) t).getString("transDate");
                    if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                        inRange.add(t);
                    }
                }
                JSONArray resume = body.getJSONArray("BDMTRSQYY1");
                int start = resume == null ? 0 : resume.getJSONObject(0).getIntValue("resumeIndex");
                page(inRange, start, out, "BDMTRSQYZ1");
                JSONObject next = new JSONObject(true);
                next.put("resumeFlag", start + PAGE_SIZE < inRange.size() ? "Y" : "N");
                next.put("resumeIndex", start + PAGE_SIZE);
                out.put("BDMTRSQYY1", new JSONArray(Arrays.asList(next)));
                return null;
            }
            case "TRANSFEROPERATE":
            case "TOWALLETOPERATE":
            case "TOACCOUNTOPERATE": {
                JSONObject p = body.getJSONArray("WATANOPRX1").getJSONObject(0);
                String to = p.containsKey("counterpartyWalletId") ? p.getString("counterpartyWalletId") : p.getString("accountNbr");
                String name = p.containsKey("counterpartyName") ? p.getString("counterpartyName") : p.getString("counterpartyAcctName");
                String failure = transfer(p.getString("walletId"), to, name, p.getBigDecimal("transAmount"),
                        p.containsKey("remarks") ? p.getString("remarks") : p.getString("remarkTextClient"));
                JSONObject result = new JSONObject(true);
                result.put("referenceNbr", p.getString("referenceNbr"));
                result.put("transStatus", failure == null ? "S" : "E");
                result.put("errorText", failure == null ? "" : failure);
                results.put(p.getString("referenceNbr"), result);
                return null;
            }
            case "OPERATERESULT": {
                JSONObject result = results.get(body.getJSONArray("WATANOPQX1").getJSONObject(0).getString("referenceNbr"));
                if (result == null) {
                    return "交易参考号不存在";
                }
                out.put("WATANOPQZ1", new JSONArray(Arrays.asList(result)));
                return null;
            }
            case "BB6BTHHL": {
                JSONObject batch = body.getJSONArray("bb6cdcbhx1").getJSONObject(0);
                JSONArray rows = new JSONArray();
                for (Object d : body.getJSONArray("bb6cdcdlx1")) {
                    JSONObject detail = (JSONObject) d;
                    String failure = transfer(batch.getString("waltid"), detail.getString("waltid"), detail.getString("accnam"),
                            detail.getBigDecimal("trsamt"), detail.getString("trsdsp"));
                    JSONObject row = new JSONObject(true);
                    row.put("trxseq", detail.getString("trxseq"));
                    row.put("stscod", failure == null ? "S" : "E");
                    row.put("errtxt", failure == null ? "" : failure);
                    rows.add(row);
                }
                batches.put(batch.getString("yurref"), rows);
                return null;
            }
            case "BB6BPDQY": {
                JSONObject q = body.getJSONArray("bb6bpdqyy1").getJSONObject(0);
                JSONArray rows = batches.get(q.getString("yurref"));
                if (rows == null) {
                    return "业务参考号不存在";
                }
                int start = q.getIntValue("ctnkey");
                page(rows, start, out, "bb6bpdqyz2");
                if (start + PAGE_SIZE < rows.size()) {
                    JSONObject next = new JSONObject(true);
                    next.putAll(q);
                    next.put("ctnkey", start + PAGE_SIZE);
                    out.put("bb6bpdqyy1", new JSONArray(Arrays.asList(next)));
                }
                return null;
            }
            default:
                return "不支持的功能码" + funcode;
        }
    }

    private static void page(JSONArray rows, int start, JSONObject out, String key) {
        out.put(key, new JSONArray(rows.subList(Math.min(start, rows.size()), Math.min(start + PAGE_SIZE, rows.size()))));
    }

    private JSONObject wallet(String walletId) {
        JSONObject wallet = wallets.get(walletId);
        if (wallet == null) {
            throw new IllegalStateException("钱包" + walletId + "不存在");
        }
        return wallet;
    }

    /** Moves the amount and writes the transactions; gives the reason of a refusal, which moves nothing. */
    private String transfer(String fromId, String toId, String toName, BigDecimal amount, String remark) {
        JSONObject from = wallet(fromId);
        BigDecimal balance = from.getBigDecimal("balance");
        if (amount.signum() <= 0 || balance.compareTo(amount) < 0) {
            return amount.signum() <= 0 ? "交易金额不正确" : "余额不足";
        }
        record(from, balance.subtract(amount), amount.negate(), "D", toId, toName, remark);
        JSONObject to = wallets.get(toId);
        if (to != null) {
            record(to, to.getBigDecimal("balance").add(amount), amount, "C", fromId, from.getString("name"), remark);
        }
        return null;
    }

    private void record(JSONObject wallet, BigDecimal balance, BigDecimal amount, String direction, String ctpNbr, String ctpName, String remark) {
        LocalDateTime now = LocalDateTime.now();
        wallet.put("balance", balance.toPlainString());
        JSONObject t = new JSONObject(true);
        t.put("transDate", now.format(DateTimeFormatter.BASIC_ISO_DATE));
        t.put("machineTime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        t.put("direction", direction);
        t.put("transAmount", amount.toPlainString());
        t.put("acctOnlineBal", balance.toPlainString());
        t.put("ctpAcctNbr", ctpNbr);
        t.put("ctpAcctName", ctpName);
        t.put("remarkTextClt", remark);
        t.put("messageId", String.format("M%s%06d", now.format(DateTimeFormatter.BASIC_ISO_DATE), ++messageSeq));
        wallet.getJSONArray("transactions").add(t);
    }

    private byte[] crypt(int mode, boolean sm, JSONObject keys, String uid, byte[] data) throws GeneralSecurityException, IOException {
        String algorithm = sm ? "SM4" : "AES";
        Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding", BC);
        byte[] iv = Arrays.copyOf(uid.getBytes(StandardCharsets.UTF_8), 16);
        cipher.init(mode, new SecretKeySpec(readKey(keys.getString("symmetric")), algorithm), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private byte[] readKey(String file) throws IOException {
        return Base64.getMimeDecoder().decode(new String(Files.readAllBytes(dir.resolve(file)), StandardCharsets.US_ASCII).trim());
    }

    private static String errMsg(String message) {
        JSONObject error = new JSONObject();
        error.put("ErrMsg", message);
        return error.toJSONString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
