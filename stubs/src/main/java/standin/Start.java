/*
 * Stand-in for the host framework's part in running the plug-in, and no more: it loads the bank
 * version by name, keeps its saved config values and properties (start.properties), and calls its
 * services, each call in a request context of its own with a connection factory that the service
 * configured. Run from the project's root:
 *   java standin.Start [KEY=VALUE ...] meta
 *                                     balance ACC...
 *                                     detail ACC FROM TO          (dates yyyy-MM-dd)
 *                                     pay TYPE ACC TO_ACC TO_NAME AMOUNT [TO_ACC TO_NAME AMOUNT ...] [--individual]
 */
package standin;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * Merges stubs/start.properties with the KEY=VALUE arguments that come before the command. It then
 * saves each property item of the loaded bank that is not an account item, as empty text when the
 * settings lack it, and stores each key of the form KEY@ACC as a property of account ACC. Every
 * other key goes into the config map that each service call gets in its fresh context, and an
 * upload field's value is replaced by the UTF-8 text of the file it names. Services are looked up
 * by scanning the bank's registered classes in order, and each lookup builds a new instance. The
 * pay command reads payees in groups of three, routes each payment through the pretreatment
 * service, and then groups the payments by the pay class that routing set, in first-seen order; it
 * sends each group in slices of that class's batch size and drops a trailing group of fewer than
 * three. Status queries then regroup the same payments by their routed query class and batch them
 * the same way.
 */
public class Start {
    static final String BANK = "kd.ebg.aqap.banks.cmb.ecny.CmbEcnyMetaDataImpl";

    private final OPAMetaDataTemplate meta;
    private final Map<String, String> config = new HashMap<>();
    private final PrintStream out;

    public Start(Map<String, String> overrides, PrintStream out) throws Exception {
        this.out = out;
        Properties settings = new Properties();
        try (java.io.Reader reader = Files.newBufferedReader(Paths.get("stubs/start.properties"))) {
            settings.load(reader);
        }
        settings.putAll(overrides);
        meta = (OPAMetaDataTemplate) Class.forName(BANK).getDeclaredConstructor().newInstance();
        meta.metaDataInit();
        ObjectPropertyService properties = SpringContextUtil.getBean(ObjectPropertyService.class);
        for (PropertyConfigItem item : meta.getPropertyConfig().getAllPropertyConfigItems()) {
            if (!item.isAccNo()) {
                properties.saveProperty(item.getKey(), settings.getProperty(item.getKey(), ""));
            }
        }
        for (String key : settings.stringPropertyNames()) {
            String[] keyAndAccount = key.split("@", 2);
            if (keyAndAccount.length == 2) {
                properties.saveAcntProperties(keyAndAccount[0], settings.getProperty(key), keyAndAccount[1]);
            } else {
                config.put(key, settings.getProperty(key));
            }
        }
        // an uploaded file is kept as its text
        for (BankLoginConfig field : meta.getBankLoginConfig()) {
            if ("upload".equals(field.getInputType()) && config.containsKey(field.getKey())) {
                config.put(field.getKey(), new String(Files.readAllBytes(Paths.get(config.get(field.getKey()))), StandardCharsets.UTF_8));
            }
        }
    }

    public OPAMetaDataTemplate getMeta() {
        return meta;
    }

    /** A new instance of the first registered service of that type. */
    public <T> T service(Class<T> type) throws ReflectiveOperationException {
        for (Class<? extends IBankService> c : meta.getBizImplClasses()) {
            if (type.isAssignableFrom(c)) {
                return type.cast(c.getDeclaredConstructor().newInstance());
            }
        }
        throw new IllegalStateException("no registered " + type.getSimpleName());
    }

    private <R> R call(IBankService service, Supplier<R> call) {
        EBContext context = EBContext.newContext(config);
        ConnectionFactory factory = new ConnectionFactory();
        service.configFactory(factory);
        context.setConnectionFactory(factory);
        return call.get();
    }

    public void printMeta() throws ReflectiveOperationException {
        out.println("bank: " + meta.getBankName() + " / " + meta.getBankVersionName() + " version=" + meta.getBankVersionID()
                + " short=" + meta.getBankShortName() + " concurrency=" + meta.getConcurrentCount());
        out.println("front: " + meta.getBankFrontConfig().stream().map(BankLoginConfig::getKey).collect(Collectors.joining(" ")));
        out.println("login: " + meta.getBankLoginConfig().stream().map(c -> c.getKey() + (c.getType() == null ? "" : "(" + c.getType() + ")"))
                .collect(Collectors.joining(" ")));
        out.println("device: " + meta.getDeviceInfo().stream().map(BankLoginConfig::getKey).collect(Collectors.joining(" ")));
        out.println("properties: " + meta.getPropertyConfig().getAllPropertyConfigItems().stream().map(PropertyConfigItem::getKey)
                .collect(Collectors.joining(" ")));
        meta.getBankPropertyFunItems().forEach(f -> out.println("function: " + f.getKey() + " " + f.getFunStr() + " " + f.getName()));
        for (Class<? extends IBankService> c : meta.getBizImplClasses()) {
            out.println("service: " + c.getName() + " " + c.getDeclaredConstructor().newInstance().getBizCode());
        }
    }

    public List<BalanceInfo> balance(List<String> accNos) throws ReflectiveOperationException {
        IBalance balance = service(IBalance.class);
        BankBalanceRequest request = new BankBalanceRequest(accNos.stream().map(BankAcnt::new).collect(Collectors.toList()), "CNY");
        return call(balance, () -> balance.balance(request)).getBalances();
    }

    /** Today's transactions through IDetail, or past ones through IHisDetail when the range ends before today. */
    public List<DetailInfo> detail(String accNo, LocalDate from, LocalDate to) throws ReflectiveOperationException {
        BankDetailRequest request = new BankDetailRequest(new BankAcnt(accNo), "CNY", from, to);
        if (to.isBefore(LocalDate.now())) {
            IHisDetail his = service(IHisDetail.class);
            return call(his, () -> his.hisDetail(request)).getDetails();
        }
        IDetail detail = service(IDetail.class);
        return call(detail, () -> detail.detail(request)).getDetails();
    }

    /** Routes each payment, then sends the payments of each class in batches of its size. */
    public List<PaymentInfo> pay(String type, String accNo, List<String> payees, boolean individual) throws ReflectiveOperationException {
        IPretreat pretreat = service(IPretreat.class);
        String batchSeqId = Sequence.gen18Sequence();
        List<PaymentInfo> payments = new ArrayList<>();
        for (int i = 0; i + 2 < payees.size(); i += 3) {
            PaymentInfo payment = new PaymentInfo();
            payment.setAccNo(accNo);
            payment.setCurrency("CNY");
            payment.setExplanation(type);
            payment.setSubBizType(type);
            payment.setToPerson(individual);
            payment.setIncomeAccNo(payees.get(i));
            payment.setIncomeAccName(payees.get(i + 1));
            payment.setAmount(new BigDecimal(payees.get(i + 2)));
            payment.setBankDetailSeqId(Sequence.gen18Sequence());
            payment.setBankBatchSeqId(batchSeqId);
            call(pretreat, () -> {
                pretreat.appendData(payment);
                return null;
            });
            payments.add(payment);
        }
        for (Map.Entry<String, List<PaymentInfo>> byClass : byClass(payments, PaymentInfo::getImplClassName).entrySet()) {
            IPay pay = (IPay) Class.forName(byClass.getKey()).getDeclaredConstructor().newInstance();
            for (List<PaymentInfo> batch : batches(byClass.getValue(), pay.getBatchSize())) {
                call(pay, () -> pay.doBiz(new BankPayRequest(batch)));
                batch.forEach(p -> print("sent: " + pay.getBizCode(), p));
            }
        }
        return payments;
    }

    /** The status query class that the routing gave each payment, in batches of the query's size; gives the payments the queries answered. */
    public List<PaymentInfo> query(List<PaymentInfo> payments) throws ReflectiveOperationException {
        List<PaymentInfo> answered = new ArrayList<>();
        for (Map.Entry<String, List<PaymentInfo>> byClass : byClass(payments, PaymentInfo::getQueryImplClassName).entrySet()) {
            IQueryPay query = (IQueryPay) Class.forName(byClass.getKey()).getDeclaredConstructor().newInstance();
            for (List<PaymentInfo> batch : batches(byClass.getValue(), query.getBatchSize())) {
                List<PaymentInfo> response = call(query, () -> query.doBiz(new BankPayRequest(batch))).getPaymentInfos();
                response.forEach(p -> print("final: " + query.getBizCode(), p));
                answered.addAll(response);
            }
        }
        return answered;
    }

    private void print(String stage, PaymentInfo p) {
        out.println(stage + " " + p.getIncomeAccNo() + " " + p.getAmount() + " " + p.getPaymentState() + " " + p.getStateMessage()
                + " [" + p.getBankResponseCode() + "] " + p.getBankResponseMessage());
    }

    private static Map<String, List<PaymentInfo>> byClass(List<PaymentInfo> payments, Function<PaymentInfo, String> className) {
        return payments.stream().collect(Collectors.groupingBy(className, LinkedHashMap::new, Collectors.toList()));
    }

    private static <T> List<List<T>> batches(List<T> list, int size) {
        List<List<T>> batches = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            batches.add(list.subList(i, Math.min(i + size, list.size())));
        }
        return batches;
    }

    public static void main(String[] args) {
        Map<String, String> overrides = new HashMap<>();
        int i = 0;
        for (; i < args.length && args[i].contains("="); i++) {
            overrides.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        try {
            Start start = new Start(overrides, System.out);
            List<String> rest = new ArrayList<>(Arrays.asList(args).subList(i + 1, args.length));
            switch (args[i]) {
                case "meta":
                    start.printMeta();
                    break;
                case "balance":
                    for (BalanceInfo b : start.balance(rest)) {
                        System.out.println(b.getBankAcnt().getAccNo() + (b.getError() != null ? " error: " + b.getError()
                                : " balance=" + b.getCurrentBalance() + " available=" + b.getAvailableBalance() + " at " + b.getBalanceDateTime()));
                    }
                    break;
                case "detail":
                    for (DetailInfo d : start.detail(rest.get(0), LocalDate.parse(rest.get(1)), LocalDate.parse(rest.get(2)))) {
                        System.out.println(d.getTransDate() + " debit=" + d.getDebitAmount() + " credit=" + d.getCreditAmount() + " balance="
                                + d.getBalance() + " " + d.getOppAccName() + " " + d.getOppAccNo() + " receipt=" + d.getReceiptNo());
                    }
                    break;
                case "pay":
                    boolean individual = rest.remove("--individual");
                    start.query(start.pay(rest.get(0), rest.get(1), rest.subList(2, rest.size()), individual));
                    break;
                default:
                    throw new IllegalArgumentException("unknown command " + args[i]);
            }
        } catch (Exception e) {
            System.out.println("error: " + e);
            System.exit(1);
        }
    }
}
