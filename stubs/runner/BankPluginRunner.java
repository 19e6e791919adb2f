/*
 * Stand-in for the bank-gateway server: the short program that does the server's part for one bank
 * plug-in. It knows only the plug-in's metadata class and reaches every service, file handler and
 * seq-ID creator through it, as the server does. At the start it prints what the metadata declares
 * and sets the bank parameters to their defaults; then it takes one command a line from standard
 * input (see USAGE).
 */
package runner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPayCheck;
import kd.ebg.aqap.business.payment.atomic.IPretreatment;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.SFTPMetaDataTemplate;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.DetailInfoRepository;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.bank.AbstractOverseaPayImpl;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaBalanceRepository;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankPluginRunner {
    public static final String META_DATA_CLASS = "kd.ebg.aqap.banks.hsbcindonesia.dc.HSBCINDONESIAMetaDataImpl";
    static final String USAGE = "usage: param KEY VALUE | pay ROUTE PAYMENTS.json OUTDIR | import DIR"
            + " | detail ACCNO FROM TO [CURRENCY] | balance ACCNO CURRENCY | querypay BATCHID";
    private static final AtomicLong BATCH_SEQ = new AtomicLong(System.currentTimeMillis() / 1000 % 100_000_000L);

    private final PrintStream out;
    private final SFTPMetaDataTemplate metaData;
    private final EBContext context = new EBContext();
    private final List<IBankService> services = new ArrayList<>();
    private final List<AbstractBizHandler> handlers = new ArrayList<>();
    private final IBankDetailSeqIDCreator detailSeqIDCreator;

    public BankPluginRunner(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        metaData = (SFTPMetaDataTemplate) Class.forName(META_DATA_CLASS).getDeclaredConstructor().newInstance();
        ((BankMetaDataCollector) metaData).baseConfigInit();
        ((BankMetaDataCollector) metaData).metaDataInit();
        out.println(metaData.getBankName() + " / " + metaData.getBankShortName() + " / " + metaData.getBankVersionName()
                + " [" + metaData.getBankVersionID() + "] " + metaData.getDescription() + ", charset " + metaData.getCharSet());
        context.setCharset(metaData.getCharSet());
        context.setBankVersionID(metaData.getBankVersionID());
        context.setCustomID(System.getProperty("ebg.customId", "CUSTOM01"));
        EBContext.setContext(context);
        List<BankLoginConfig> parameters = new ArrayList<>(metaData.getBankLoginExtraConfig());
        parameters.addAll(metaData.getPgpConfigSupplement());
        for (BankLoginConfig p : parameters) {
            out.println("parameter " + p.getKey() + " (" + p.getName().getDescription() + ", " + p.getType()
                    + (p.getOptionValues() == null ? "" : " " + p.getOptionValues()) + ") default '" + p.getDefaultValue() + "'");
            context.getBankParameters().put(p.getKey(), p.getDefaultValue());
        }
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            services.add(type.getDeclaredConstructor().newInstance());
            out.println("service " + type.getName());
        }
        for (Class<? extends AbstractBizHandler> type : metaData.getOverseaHandlerClasses()) {
            handlers.add(type.getDeclaredConstructor().newInstance());
            out.println("handler " + type.getName());
        }
        detailSeqIDCreator = metaData.getDetailSeqIDClasses().get(0).getDeclaredConstructor().newInstance();
        out.println("detail seq ID creator " + detailSeqIDCreator.getClass().getName() + ", property config "
                + metaData.getPropertyConfig().getClass().getName() + ", delete SFTP files " + metaData.isNeedDeleteSftpFile());
    }

    public static void main(String[] args) throws Exception {
        Logger.getLogger("").setLevel(Level.WARNING);
        BankPluginRunner runner = new BankPluginRunner(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, Charset.defaultCharset()));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            runner.execute(line);
        }
    }

    public void execute(String commandLine) {
        String[] a = commandLine.trim().split("\\s+");
        EBContext.setContext(context);
        try {
            if (a[0].equals("param") && a.length == 3) {
                context.getBankParameters().put(a[1], a[2]);
                out.println(a[1] + " = " + a[2]);
            } else if (a[0].equals("pay") && a.length == 4) {
                pay(a[1], new File(a[2]), new File(a[3]));
            } else if (a[0].equals("import") && a.length == 2) {
                importFiles(new File(a[1]));
            } else if (a[0].equals("detail") && (a.length == 4 || a.length == 5)) {
                BankAcnt acnt = new BankAcnt();
                acnt.setAccNo(a[1]);
                List<DetailInfo> details = service(IDetail.class, "").doBiz(new BankDetailRequest(acnt,
                        LocalDate.parse(a[2]), LocalDate.parse(a[3]), a.length == 5 ? a[4] : null)).getDetails();
                details.forEach(d -> out.println(json(d)));
                out.println(details.size() + " details");
                SpringContextUtil.getBean(DetailInfoRepository.class).save(details);
            } else if (a[0].equals("balance") && a.length == 3) {
                OverseaBalance balance = service(IBalance.class, "").balance(a[1], a[2]);
                out.println(balance == null ? "no balance" : json(balance));
            } else if (a[0].equals("querypay") && a.length == 2) {
                List<PaymentInfo> payments = service(IQueryPay.class, "").queryPay(a[1]);
                payments.forEach(p -> out.println(p.getBankDetailSeqID() + " " + p.getActualAmount() + " " + p.getPaymentState()
                        + " " + p.getBankCode() + " " + p.getBankMsg()));
                out.println(payments.size() + " payments");
            } else {
                out.println(USAGE);
            }
        } catch (EBServiceException e) {
            out.println("refused: " + e.getMessage());
        } catch (Exception e) {
            out.println("error: " + e + "\n" + USAGE);
        }
    }

    private static String json(Object value) {
        return JSON.toJSONStringWithDateFormat(value, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /** The registered service of that type whose package ends with the suffix. */
    private <T> T service(Class<T> type, String packageSuffix) {
        return type.cast(services.stream().filter(s -> type.isInstance(s) && s.getClass().getPackageName().endsWith(packageSuffix))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no " + type.getSimpleName() + " " + packageSuffix)));
    }

    private void pay(String route, File paymentsFile, File outDir) throws Exception {
        AbstractOverseaPayImpl pay = (AbstractOverseaPayImpl) service(IPay.class, ".payment." + route);
        List<PaymentInfo> payments = JSON.parseArray(Files.readString(paymentsFile.toPath()), PaymentInfo.class);
        for (List<PaymentInfo> batch : Lists.partition(payments, pay.getBatchSize())) {
            String batchSeqID = String.format("%08d", BATCH_SEQ.incrementAndGet() % 100_000_000L);
            for (PaymentInfo p : batch) {
                p.setBankBatchSeqID(batchSeqID);
                p.setBankDetailSeqID(detailSeqIDCreator.createDetailSeqID());
            }
            services.stream().filter(IPretreatment.class::isInstance).forEach(s -> ((IPretreatment) s).pretreat(batch));
            services.stream().filter(IPayCheck.class::isInstance).forEach(s -> ((IPayCheck) s).check(batch));
            BankPayRequest request = new BankPayRequest(batch);
            String content = pay.pack(request);
            File file = new File(outDir, pay.getPayFileName(request));
            outDir.mkdirs();
            Files.writeString(file.toPath(), content, Charset.forName(context.getCharset()));
            batch.forEach(p -> p.setPaymentState(PaymentState.SUBMITED));
            SpringContextUtil.getBean(PaymentInfoRepository.class).save(batch);
            out.println(file + " batch " + batchSeqID + " payments " + batch.stream().map(PaymentInfo::getBankDetailSeqID).toList());
        }
    }

    private void importFiles(File dir) throws Exception {
        Method shouldBackupFile = AbstractBizHandler.class.getDeclaredMethod("shouldBackupFile", File.class);
        shouldBackupFile.setAccessible(true);
        File[] files = dir.listFiles(File::isFile);
        Arrays.sort(files);
        for (File file : files) {
            List<OverseaDetail> details = new ArrayList<>();
            List<PaymentInfo> payments = new ArrayList<>();
            List<OverseaBalance> balances = new ArrayList<>();
            boolean taken = false;
            boolean backup = false;
            for (AbstractBizHandler handler : handlers) {
                handler.initContext(context);
                if (handler.isNeedToProcessFile(file.getName())) {
                    handler.processFile(file, details, payments, balances);
                    out.println(file.getName() + " taken by " + handler.getClass().getSimpleName());
                    taken = true;
                    backup |= (Boolean) shouldBackupFile.invoke(handler, file);
                }
            }
            if (!taken) {
                out.println(file.getName() + " taken by no handler");
                continue;
            }
            balances.forEach(b -> b.setCustomId(context.getCustomID()));
            SpringContextUtil.getBean(OverseaDetailRepository.class).save(details);
            SpringContextUtil.getBean(OverseaBalanceRepository.class).save(balances);
            SpringContextUtil.getBean(PaymentInfoRepository.class).save(payments);
            details.forEach(d -> out.println("detail " + json(d)));
            balances.forEach(b -> out.println("balance " + json(b)));
            payments.forEach(p -> out.println("payment " + p.getBankDetailSeqID() + " " + p.getPaymentState() + " " + p.getBankMsg()));
            if (backup) {
                File backupDir = new File(dir, "backup");
                backupDir.mkdirs();
                Files.copy(file.toPath(), new File(backupDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (metaData.isNeedDeleteSftpFile()) {
                Files.delete(file.toPath());
            }
        }
    }
}
