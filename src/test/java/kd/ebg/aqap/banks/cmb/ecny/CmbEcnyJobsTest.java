/*
 * Drives each job through Start against a local bank server on one shared port, then checks the
 * states, messages, balances and details the jobs return. Start takes "key=value" overrides of the
 * login and business settings. These let a test point at another port, switch to front-machine
 * mode, change keys or preset client ids and business modes. Balances move across tests that pay
 * from W1, so tests compare against balances read before paying rather than fixed numbers. Two
 * tests replace the bank with a scripted front machine or a closed port to reach error paths.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.PaymentQueryImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import standin.BankServer;
import standin.Start;

/** Each job of the plug-in run through the start against the bank's stand-in, then the rules the jobs rest on. */
class CmbEcnyJobsTest {
    /**
     * These are fixed wallet numbers. W3 starts without a stored client id, and W4 is used with a
     * login whose mode lookups give several values or none.
     */
    private static final String W1 = "0021000100000001";
    private static final String W2 = "0021000200000002";
    private static final String W3 = "0021000300000003";
    private static final String W4 = "0021000400000004";
    /**
     * One server serves the whole class. It is started on port 0 so the system picks a free port,
     * which start() passes on as exchangePort.
     */
    private static BankServer bank;

    @BeforeAll
    static void startBank() throws IOException {
        bank = new BankServer(0, "stubs/bank-data.json");
    }

    @AfterAll
    static void stopBank() {
        bank.stop();
    }

    /**
     * Each setting is split at its first '='. A key may therefore carry '@' and a wallet, as in
     * cmb_cmp_clientId@W1=C000135, and a value may itself hold '='. Settings are put after
     * exchangePort, so an explicit exchangePort wins.
     */
    private static Start start(String... settings) throws Exception {
        Map<String, String> overrides = new HashMap<>();
        overrides.put("exchangePort", String.valueOf(bank.getPort()));
        for (String setting : settings) {
            overrides.put(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        }
        return new Start(overrides, System.out);
    }

    private static BigDecimal balance(Start start, String accNo) throws Exception {
        // Reads the current balance from the entry of the single requested account.
        return start.balance(Collections.singletonList(accNo)).get(0).getCurrentBalance();
    }

    @Test
    void metaRegistersLoginFieldsAndServices() throws Exception {
        Start start = start();
        List<String> login = start.getMeta().getBankLoginConfig().stream().map(BankLoginConfig::getKey).collect(Collectors.toList());
        // The login field keys are checked in order, not just as a set.
        assertEquals(Arrays.asList("CLOUD_TYPE", "ip", "exchangePort", "exchangeUri", "exchangeProtocol", "timeout", "charset", "lgnnam",
                "sign_type", "aes_key", "rsa_key"), login);
        // Three of the fields are of PGP config type, and nine biz classes are registered.
        assertEquals(3, start.getMeta().getBankLoginConfig().stream().filter(c -> MetaDataConfigType.PGP_CONFIG.getName().equals(c.getType())).count());
        assertEquals(9, start.getMeta().getBizImplClasses().size());
        assertTrue(start.getMeta().getBizImplClasses().contains(PaymentQueryImpl.class));
    }

    @Test
    void balanceGivesOneEntryPerAccount() throws Exception {
        // The third wallet is unknown to the bank, yet it gets an entry with an error and the
        // whole call does not fail.
        List<BalanceInfo> balances = start().balance(Arrays.asList(W1, W2, "0021000999999999"));
        assertEquals(3, balances.size());
        assertNull(balances.get(0).getError());
        assertEquals(W2, balances.get(1).getBankAcnt().getAccNo());
        assertTrue(balances.get(1).getCurrentBalance().signum() > 0);
        assertTrue(balances.get(2).getError().contains("钱包0021000999999999不存在"));
    }

    @Test
    void detailReadsEveryPageOnce() throws Exception {
        List<DetailInfo> details = start().detail(W1, LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 10));
        assertEquals(4, details.size());
        // Four distinct receipt numbers show no page was read twice, and the credit and debit sums
        // then pin the exact rows.
        assertEquals(4, details.stream().map(DetailInfo::getReceiptNo).distinct().count());
        assertEquals(new BigDecimal("55000.00"), details.stream().map(DetailInfo::getCreditAmount).reduce(BigDecimal.ZERO, BigDecimal::add));
        assertEquals(new BigDecimal("5000.00"), details.stream().map(DetailInfo::getDebitAmount).reduce(BigDecimal.ZERO, BigDecimal::add));
    }

    /**
     * Each row pairs the sub-type given to Start with the package whose PaymentImpl must handle
     * it, so pay goes to ete.
     */
    @ParameterizedTest
    @CsvSource({"pay,ete", "recharge,recharge", "withdrawal,withdrawal"})
    void walletPaymentIsConfirmedByTheStatusQuery(String type, String pkg) throws Exception {
        Start start = start();
        BigDecimal payer = balance(start, W1);
        BigDecimal payee = balance(start, W2);
        List<PaymentInfo> payments = start.pay(type, W1, Arrays.asList(W2, "示例贸易有限公司", "12.34"), false);
        assertTrue(payments.get(0).getImplClassName().endsWith("." + pkg + ".PaymentImpl"));
        // Right after sending the state is SUBMITED, and only the status query turns it into
        // SUCCESS.
        assertEquals(PaymentState.SUBMITED, payments.get(0).getPaymentState());
        start.query(payments);
        assertEquals(PaymentState.SUCCESS, payments.get(0).getPaymentState());
        // BigDecimal equality includes scale, so the moved amount must come back with the same
        // scale as the balances.
        assertEquals(payer.subtract(new BigDecimal("12.34")), balance(start, W1));
        assertEquals(payee.add(new BigDecimal("12.34")), balance(start, W2));
        // The payee's detail for today must show the credit from W1, so the transfer is visible
        // from both wallets.
        assertTrue(start.detail(W2, LocalDate.now(), LocalDate.now()).stream()
                .anyMatch(d -> W1.equals(d.getOppAccNo()) && new BigDecimal("12.34").equals(d.getCreditAmount())));
    }

    @Test
    void payrollGivesEachPaymentItsOwnStateOverPages() throws Exception {
        Start start = start();
        // Passing true sends the four rows as one payroll. The last amount exceeds the balance, so
        // only that row may fail.
        List<PaymentInfo> payments = start.pay("pay", W1, Arrays.asList("W0000001", "张三", "1", "W0000002", "李四", "2",
                "W0000003", "王五", "3", "W0000004", "赵六", "99999999"), true);
        assertTrue(payments.get(0).getImplClassName().endsWith(".salary.PaymentImpl"));
        assertEquals(PaymentState.SUBMITED, payments.get(0).getPaymentState());
        // The query's result equals the list passed in, and the checks below read the original
        // objects, so states are updated in place.
        assertEquals(payments, start.query(payments));
        for (int i = 0; i < 3; i++) {
            assertEquals(PaymentState.SUCCESS, payments.get(i).getPaymentState());
        }
        assertEquals(PaymentState.FAIL, payments.get(3).getPaymentState());
        // The failing row carries the bank's reason as its message while the other three succeed.
        assertEquals("余额不足", payments.get(3).getBankResponseMessage());
    }

    @Test
    void missingClientIdIsAskedOfTheBankAndKept() throws Exception {
        Start start = start();
        // W3 has no client id before the balance query and holds the bank's value afterwards, so
        // the looked-up id is kept.
        assertNull(BankBusinessConfig.getcmb_cmp_clientId(W3));
        assertNull(start.balance(Collections.singletonList(W3)).get(0).getError());
        assertEquals("C000135", BankBusinessConfig.getcmb_cmp_clientId(W3));
    }

    @Test
    void insufficientBalanceEndsFailWithTheBanksReason() throws Exception {
        Start start = start();
        BigDecimal before = balance(start, W1);
        List<PaymentInfo> payments = start.pay("withdrawal", W1, Arrays.asList(W2, "示例贸易有限公司", "99999999"), false);
        start.query(payments);
        assertEquals(PaymentState.FAIL, payments.get(0).getPaymentState());
        assertEquals("余额不足", payments.get(0).getBankResponseMessage());
        // The refused withdrawal leaves the payer's balance exactly as before.
        assertEquals(before, balance(start, W1));
    }

    @Test
    void payrollRefusedByTheBankStaysUnknown() throws Exception {
        String unknown = "0021000999999999";
        // The payroll business mode is preset for the unknown wallet, and the bank's refusal
        // leaves the state UNKNOWN rather than FAIL, with the reason in the message.
        List<PaymentInfo> payroll = start("cmb_ecny_N03040_busmod@" + unknown + "=M03040A").pay("salary", unknown, Arrays.asList("W0000001", "张三", "1"), true);
        assertEquals(PaymentState.UNKNOWN, payroll.get(0).getPaymentState());
        assertTrue(payroll.get(0).getBankResponseMessage().contains("不存在"));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void paymentErrorAfterSendingReachesTheCaller(boolean individual) throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket yields a port that nothing listens on, so the
        // connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Client id and both business modes are preset for W1. With the bank unreachable, pay must
        // throw the communication error rather than return a state, for both values of the flag.
        Start start = start("exchangePort=" + closedPort, "cmb_cmp_clientId@" + W1 + "=C000135", "cmb_cmp_N70020_busmod@" + W1 + "=M70020A",
                "cmb_ecny_N03040_busmod@" + W1 + "=M03040A");
        EBServiceException e = assertThrows(EBServiceException.class, () -> start.pay("pay", W1, Arrays.asList(W2, "示例", "1"), individual));
        assertTrue(e.getMessage().contains("与银行通讯异常"));
    }

    /** A front machine (CLOUD_TYPE=PRE) that gives these replies in turn, and the last one to every later request. */
    private static HttpServer frontMachine(String... replies) throws IOException {
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger count = new AtomicInteger();
        front.createContext("/", exchange -> {
            // Each request takes the next reply. Math.min holds the index at the last one, so with
            // four replies the fifth and every later request get the fourth.
            byte[] reply = replies[Math.min(count.getAndIncrement(), replies.length - 1)].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        front.start();
        return front;
    }

    private static String reply(String code, String body) {
        // The code doubles as resultmsg, so a test can match either on it. The body is inserted
        // raw and must be valid JSON.
        return "{\"response\":{\"head\":{\"resultcode\":\"" + code + "\",\"resultmsg\":\"" + code + "\"},\"body\":" + body + "}}";
    }

    @Test
    void emptyBalanceAndFailingLaterPageEndWithAnError() throws Exception {
        // The replies come in request order: an empty balance list, then two successful bodies,
        // the second with a bb6bpdqyy1 row holding ctnkey 3. After those, CDC9999 goes to every
        // later request.
        HttpServer front = frontMachine(reply("SUC0000", "{\"BDMTRSBAZ1\":[]}"), reply("SUC0000", "{}"),
                reply("SUC0000", "{\"bb6bpdqyy1\":[{\"ctnkey\":3}]}"), reply("CDC9999", "{}"));
        try {
            Start start = start("CLOUD_TYPE=PRE", "exchangePort=" + front.getAddress().getPort(), "cmb_cmp_clientId@" + W1 + "=C000135",
                    "cmb_ecny_N03040_busmod@" + W1 + "=M03040A");
            // An empty balance list becomes an entry error, not an exception.
            assertTrue(start.balance(Collections.singletonList(W1)).get(0).getError().contains("当前余额为空"));
            List<PaymentInfo> payroll = start.pay("salary", W1, Arrays.asList("W0000001", "张三", "1"), true);
            // The later page fails with CDC9999, and the timeout fails the test if the query keeps
            // asking instead of stopping.
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> start.query(payroll));
            assertEquals(PaymentState.UNKNOWN, payroll.get(0).getPaymentState());
            assertEquals("CDC9999", payroll.get(0).getBankResponseCode());
        } finally {
            front.stop(0);
        }
    }

    @Test
    void businessModeAnswerWithSeveralOrNoValuesIsRefused() throws Exception {
        // With login N002468246 the client id lookup for W4 answers two values, and the balance
        // job refuses them with both in its error.
        assertTrue(start("lgnnam=N002468246").balance(Collections.singletonList(W4)).get(0).getError().contains("有多个C000246,C000247"));
        // Once the client id is preset, the business mode lookup comes back empty. The detail job
        // then throws and stores no N70020 mode for W4.
        EBServiceException empty = assertThrows(EBServiceException.class,
                () -> start("lgnnam=N002468246", "cmb_cmp_clientId@" + W4 + "=C000246").detail(W4, LocalDate.now(), LocalDate.now()));
        assertTrue(empty.getMessage().contains("为空"));
        assertNull(BankBusinessConfig.getN70020Busmod(W4));
    }

    @Test
    void unknownSubBizTypeIsRefused() throws Exception {
        // An unknown sub-type throws, and the message names the sub-type.
        EBServiceException e = assertThrows(EBServiceException.class, () -> start().pay("other", W1, Arrays.asList(W2, "示例", "1"), false));
        assertTrue(e.getMessage().contains("other"));
    }

    @Test
    void aesSignTypeAndFrontMachineModeReachTheBank() throws Exception {
        // With sign type AES, MsgPacker signs with SHA256withRSA and encrypts with AES using these
        // key files.
        assertNull(start("sign_type=AES", "aes_key=stubs/keys/aes.key", "rsa_key=stubs/keys/rsa_private.key")
                .balance(Collections.singletonList(W1)).get(0).getError());
        // the front machine gets plain JSON: no key is needed
        assertNull(start("CLOUD_TYPE=PRE", "aes_key=pom.xml", "rsa_key=pom.xml").balance(Collections.singletonList(W1)).get(0).getError());
    }

    @Test
    void wrongKeyGetsTheGatewayError() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        // A fresh SM2 key that the bank does not know is stored as Base64 text like the configured
        // key files. Signing works, but verification at the bank fails.
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        Path key = Files.createTempFile("sm2", ".key");
        key.toFile().deleteOnExit();
        Files.write(key, Base64.getEncoder().encode(generator.generateKeyPair().getPrivate().getEncoded()));
        Start start = start("rsa_key=" + key);
        // The balance job turns the gateway error into an entry error, and each payroll payment
        // ends UNKNOWN with the same reason.
        assertTrue(start.balance(Collections.singletonList(W1)).get(0).getError().contains("验签失败"));
        List<PaymentInfo> payroll = start.pay("salary", W1, Arrays.asList("W0000001", "张三", "1", "W0000002", "李四", "2"), true);
        for (PaymentInfo payment : payroll) {
            assertEquals(PaymentState.UNKNOWN, payment.getPaymentState());
            assertTrue(payment.getBankResponseMessage().contains("验签失败"));
        }
    }

    @Test
    void saasReferencesPutTheCloudPrefixBeforeTheNormalForm() throws Exception {
        PaymentInfo saas = start().pay("pay", W1, Arrays.asList(W2, "示例", "1"), false).get(0);
        // In the default cloud type the reference ends with KD_ and the detail sequence id but
        // carries a longer prefix. With NORMAL it is exactly that form.
        String saasNormalForm = "KD_" + saas.getBankDetailSeqId();
        assertTrue(saas.getBankRefID().endsWith(saasNormalForm));
        assertTrue(saas.getBankRefID().length() > saasNormalForm.length());
        Start normal = start("CLOUD_TYPE=NORMAL");
        List<PaymentInfo> payments = normal.pay("pay", W1, Arrays.asList(W2, "示例", "1"), false);
        assertEquals("KD_" + payments.get(0).getBankDetailSeqId(), payments.get(0).getBankRefID());
        // The status query still matches the normal-form reference and confirms SUCCESS.
        normal.query(payments);
        assertEquals(PaymentState.SUCCESS, payments.get(0).getPaymentState());
    }

    @Test
    void concurrentCountComesFromTheSystemProperty() throws Exception {
        // The count follows the property set before each start(): 5 gives 5, and a non-number
        // gives 0.
        try {
            System.setProperty("CMB_ECNY_concurrentCount", "5");
            assertEquals(5, start().getMeta().getConcurrentCount());
            System.setProperty("CMB_ECNY_concurrentCount", "abc");
            assertEquals(0, start().getMeta().getConcurrentCount());
        } finally {
            // Clearing the property in finally keeps it from reaching other tests in the same JVM.
            System.clearProperty("CMB_ECNY_concurrentCount");
        }
    }
}
