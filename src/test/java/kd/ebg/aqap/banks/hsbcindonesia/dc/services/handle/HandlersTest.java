/*
 * Imports bank files through the plugin runner and checks what the file handlers store: statement
 * details, the latest balance per account and currency, and payment states. Tests that match
 * payments first pack an ach batch and read the batch and detail seq IDs back from the written
 * pain.001 file. Every result is read straight from the repositories, so the runner's printed
 * output is thrown away. The DETAIL_FORMAT_TYPE parameter decides whether MT940/MT942 or
 * camt.052/053 files are read; the pain.002 tests run under the default format.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.repository.OverseaBalanceRepository;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.egf.common.context.EBContext;
import runner.BankPluginRunner;

/** The five file handlers as the server runs them: files imported after a payment was packed. */
class HandlersTest {
    @TempDir
    Path dir;
    BankPluginRunner runner;

    @BeforeEach
    void start() throws Exception {
        // Output goes to a null stream, since nothing here reads printed lines.
        runner = new BankPluginRunner(new PrintStream(OutputStream.nullOutputStream()));
    }

    @Test
    void mt940GivesDetailsWithRunningBalancesAndPaysThePayment() throws IOException {
        // ids.get(0) is the batch seq ID and ids.get(1) the single payment.
        List<String> ids = pay("A940", "250000");
        // From the opening 1000000, the debit naming the payment leaves 750000 and the NONREF
        // charge leaves 745000. The charge's :86: line without a slash tag becomes its remark.
        load("HSBC_MT940.txt", ":20:S1\n:25:A940\n:28C:1/1\n:60F:C250101IDR1000000,00\n:61:2501020102D250000,00NTRF"
                + ids.get(1) + "//HK1\n:86:TRANSFER\n/AC/9988\n/BENM/PT MAJU\n/REMI/INV 1\n:61:2501020102D5000,00NCHGNONREF//HK2\n"
                + ":86:CHARGE\n/AC/9988\nPAYMENT CHARGES\n/BENM/PT MAJU\n:62F:C250102IDR745000,00\n:64:C250102IDR740000,00\n-");
        // A NONREF reference is stored in lower case as nonref.
        assertEquals(List.of("DEBIT 250000 750000 " + ids.get(1) + " HK1 9988 PT MAJU INV 1", "DEBIT 5000 745000 nonref HK2 9988 PT MAJU PAYMENT CHARGES"), details("A940"));
        // Last day balance comes from :60F:, current from :62F: and available from :64:, dated by
        // the closing date 250102.
        assertEquals("1000000 745000 740000 2025-01-02T00:00", balance("A940"));
        assertEquals("SUCCESS", state(ids.get(1)));
    }

    @Test
    void mt940CountsEachStatementOfAFileFromItsOwnOpeningBalance() throws IOException {
        // Two statements separated by a "-" line: 1000 less 100 gives 900, and the second, opening
        // at 900, less 50 gives 850. No :86: is present, so the counterparty fields are blank.
        load("HSBC_MT940.txt", ":20:S\n:25:A2S\n:60F:C250101IDR1000,00\n:61:2501010101D100,00NTRFNONREF//HK\n:62F:C250101IDR900,00\n-\n"
                + ":20:S\n:25:A2S\n:60F:C250101IDR900,00\n:61:2501020102D50,00NTRFNONREF//HK\n:62F:C250102IDR850,00\n-");
        assertEquals(List.of("DEBIT 100 900 nonref HK   ", "DEBIT 50 850 nonref HK   "), details("A2S"));
    }

    @Test
    void mt940CountsAnUnknownMarkAsADebitAndSignsAnOverdrawnClose() throws IOException {
        // The unknown mark X leaves the credit/debit flag null, yet the amount is still taken off:
        // 100 - 150 = -50.
        load("HSBC_MT940.txt", ":20:S\n:25:AOD\n:60F:C250101IDR100,00\n:61:2501010101X150,00NTRFNONREF//HK\n:62F:D250101IDR50,00\n:64:D250101IDR60,00\n-");
        assertEquals(List.of("null 150 -50 nonref HK   "), details("AOD"));
        // The D mark on :62F: and :64: makes current -50 and available -60.
        assertEquals("100 -50 -60 2025-01-01T00:00", balance("AOD"));
    }

    @Test
    void mt942KeepsTodaysEntriesAndReadsTheBalanceAfter90C() throws IOException {
        List<String> ids = pay("A942", "100");
        LocalDate today = LocalDate.now();
        // Value date and entry date both today, in the one prefix a :61: starts with.
        String day = today.format(DateTimeFormatter.ofPattern("yyMMddMMdd"));
        load("HSBC_MT942.txt", ":20:S2\n:25:A942\n:28C:1/1\n:34F:IDR0,\n:61:" + day + "D100,00NTRF" + ids.get(1)
                + "//HK3\n:86:TRANSFER\n/AC/9988\n/BENM/PT MAJU\n/REMI/INV 1\n:61:" + day + "D5,00NCHGNONREF//HK4\n:61:"
                + today.minusDays(1).format(DateTimeFormatter.ofPattern("yyMMddMMdd")) + "C7,00NTRFOLD//HK5\n"
                + ":90D:2IDR105,00\n:90C:0IDR0,\n:86:/OSDR/\nBAL/CLGC895,00/CAVC890,00\n-");
        // Yesterday's 7 credit is dropped. An MT942 has no opening balance, so balances are worked
        // back from CLGC 895: 895 after HK4, and 895 + 5 = 900 after HK3.
        assertEquals(List.of("DEBIT 100 900 " + ids.get(1) + " HK3 9988 PT MAJU INV 1", "DEBIT 5 895 nonref HK4   "), details("A942"));
        // No earlier MT940 exists for A942, so last day balance is 0. Current and available come
        // from CLGC and CAVC, and the date is today.
        assertEquals("0 895 890 " + today.atStartOfDay(), balance("A942"));
        assertEquals("SUCCESS", state(ids.get(1)));
    }

    @Test
    void mt942CountsEachBlockOfAFileFromItsOwnBalance() throws IOException {
        String day = LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMddMMdd"));
        // Two accounts in one file, each block worked back from its own CLGC.
        load("HSBC_MT942.txt", ":20:S\n:25:A42A\n:34F:IDR0,\n:61:" + day + "D100,00NTRFNONREF//HK\n:90C:0IDR0,\n:86:/OSDR/\nBAL/CLGC900,00/CAVC900,00\n-\n"
                + ":20:S\n:25:A42B\n:34F:IDR0,\n:61:" + day + "C10,00NTRFNONREF//HK\n:61:" + day + "X5,00NTRFNONREF//HK\n:90C:0IDR0,\n:86:/OSDR/\nBAL/CLGC40,00/CAVD60,00\n-");
        assertEquals(List.of("DEBIT 100 900 nonref HK   "), details("A42A"));
        // From CLGC 40, the X5 entry, counted as a debit, ends at 40, and the credit before it at
        // 40 + 5 = 45.
        assertEquals(List.of("CREDIT 10 45 nonref HK   ", "null 5 40 nonref HK   "), details("A42B"));
        // CAVD gives a negative available balance, -60.
        assertEquals("0 40 -60 " + LocalDate.now().atStartOfDay(), balance("A42B"));
    }

    @Test
    void mt942TakesYesterdaysCloseAsLastDayBalanceAndKeepsItForTheDay() throws IOException {
        LocalDate today = LocalDate.now();
        String yesterday = today.minusDays(1).format(DateTimeFormatter.ofPattern("yyMMdd"));
        // Yesterday's MT940 closes at 1400, which each MT942 imported today takes as last day
        // balance.
        load("HSBC_MT940.txt", ":20:S1\n:25:ALD\n:60F:C" + yesterday + "IDR1000,00\n:62F:C" + yesterday + "IDR1400,00\n:64:C" + yesterday + "IDR1400,00\n-");
        // %1$s fills both CLGC and CAVC with the same amount.
        String mt942 = ":20:S2\n:25:ALD\n:34F:IDR0,\n:61:" + today.format(DateTimeFormatter.ofPattern("yyMMddMMdd"))
                + "D100,00NTRFNONREF//HK\n:90C:0IDR0,\n:86:/OSDR/\nBAL/CLGC%1$s/CAVC%1$s\n-";
        load("HSBC_MT942.txt", String.format(mt942, "1300,00"));
        assertEquals("1400 1300 1300 " + today.atStartOfDay(), balance("ALD"));
        load("HSBC_MT942.txt", String.format(mt942, "1200,00"));
        // A second MT942 on the same day changes the current balance but keeps last day balance at
        // 1400.
        assertEquals("1400 1200 1200 " + today.atStartOfDay(), balance("ALD"));
    }

    @Test
    void formatSwitchSendsFilesToTheChosenHandlers() throws IOException {
        List<String> ids = pay("ASW", "10");
        // Shared tail that ends both MT files.
        String ref = "//HK1\n:62F:C250102IDR0,00\n-";
        // Imported under the default MT940_942 format, so the camt file is not read.
        load("HSBC_CAMT053.xml", camt("053", "BkToCstmrStmt", "Stmt", "ASW", bal("OPBD", "10") + entry("DBIT", "10", ids.get(1), "")));
        // After the switch, the MT940 and MT942 files are skipped as well, so no detail is stored
        // and the payment stays SUBMITED.
        runner.execute("param DETAIL_FORMAT_TYPE CAMT052_053");
        load("HSBC_MT940.txt", ":20:S1\n:25:ASW\n:60F:C250101IDR10,00\n:61:2501020102D10,00NTRF" + ids.get(1) + ref);
        load("HSBC_MT942.txt", ":20:S2\n:25:ASW\n:34F:IDR0,\n:61:" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMddMMdd"))
                + "D10,00NTRF" + ids.get(1) + ref);
        assertEquals(List.of(), details("ASW"));
        assertEquals("SUBMITED", state(ids.get(1)));
    }

    @Test
    void camt053GivesDetailsWithRunningBalancesAndPaysThePayment() throws IOException {
        List<String> ids = pay("A053", "250000");
        runner.execute("param DETAIL_FORMAT_TYPE CAMT052_053");
        // OPBD 1000000, CLBD 750000 and CLAV 740000, with the payment referenced in upper case.
        load("HSBC_CAMT053.xml", camt("053", "BkToCstmrStmt", "Stmt", "A053", bal("OPBD", "1000000") + bal("CLBD", "750000")
                + bal("CLAV", "740000") + entry("DBIT", "250000", ids.get(1).toUpperCase(), "") + entry("DBIT", "5000", "", "")
                + entry("CRDT", "5000", "", "<RvslInd>true</RvslInd>")));
        // Running from OPBD 1000000: -250000, then -5000, then the reversal credit +5000 brings it
        // back to 750000. The upper-case EndToEndId still finds the payment, whose ID is stored as
        // generated. The empty reference stays empty, and the credit takes its counterparty from
        // the debtor side.
        assertEquals(List.of("DEBIT 250000 750000 " + ids.get(1) + " HK250000 9988 PT MAJU INV 1", "DEBIT 5000 745000  HK5000 9988 PT MAJU INV 1",
                "CREDIT 5000 750000  HK5000 1 ACME INV 1"), details("A053"));
        // Last day balance comes from OPBD, current from CLBD and available from CLAV, dated
        // 2025-01-02 as every bal() is.
        assertEquals("1000000 750000 740000 2025-01-02T00:00", balance("A053"));
        assertEquals("SUCCESS", state(ids.get(1)));
    }

    @Test
    void camt052GivesDetailsWithRunningBalancesAndPaysThePayment() throws IOException {
        List<String> ids = pay("A052", "100");
        runner.execute("param DETAIL_FORMAT_TYPE CAMT052_053");
        // Interim report: OPBD 1000 starts the running balance, and ITBD and ITAV give current and
        // available; the OPAV 900 appears in no result.
        load("HSBC_CAMT052.xml", camt("052", "BkToCstmrAcctRpt", "Rpt", "A052", bal("OPBD", "1000") + bal("OPAV", "900") + bal("ITBD", "895")
                + bal("ITAV", "890") + entry("DBIT", "100", ids.get(1), "") + entry("DBIT", "5", "", "")));
        assertEquals(List.of("DEBIT 100 900 " + ids.get(1) + " HK100 9988 PT MAJU INV 1", "DEBIT 5 895  HK5 9988 PT MAJU INV 1"), details("A052"));
        assertEquals("1000 895 890 2025-01-02T00:00", balance("A052"));
        assertEquals("SUCCESS", state(ids.get(1)));
    }

    @Test
    void camtReadsBookedEntriesOnlyAndWithoutAnOpeningBalance() throws IOException {
        List<String> ids = pay("ANOB", "100");
        runner.execute("param DETAIL_FORMAT_TYPE CAMT052_053");
        // No OPBD here, only a PRCD from the previous day. The payment's entry is pending, while
        // the charge has its status nested as <Cd>BOOK</Cd> and its name inside <Pty>.
        load("HSBC_CAMT053.xml", camt("053", "BkToCstmrStmt", "Stmt", "ANOB", bal("PRCD", "5").replace("2025-01-02", "2025-01-01") + bal("CLAV", "740")
                + entry("DBIT", "100", ids.get(1), "").replace("<Sts>BOOK</Sts>", "<Sts>PDNG</Sts>")
                + entry("DBIT", "5", "", "").replace("<Sts>BOOK</Sts>", "<Sts><Cd>BOOK</Cd></Sts>").replace("<Nm>PT MAJU</Nm>", "<Pty><Nm>PT MAJU</Nm></Pty>")));
        // Only the booked entry is stored, with a null balance for lack of an opening; the nested
        // name is still read.
        assertEquals(List.of("DEBIT 5 null  HK5 9988 PT MAJU INV 1"), details("ANOB"));
        // Without OPBD or CLBD, only the available balance is set, from CLAV.
        assertEquals("null null 740 2025-01-02T00:00", balance("ANOB"));
        // The pending entry does not pay the payment.
        assertEquals("SUBMITED", state(ids.get(1)));
    }

    @Test
    void camtBatchBookingsMarkEveryPaymentTheyName() throws IOException {
        List<String> a = pay("AB1", "10", "20");
        List<String> b = pay("AB2", "30", "40");
        List<String> c = pay("AB3", "50", "60");
        runner.execute("param DETAIL_FORMAT_TYPE CAMT052_053");
        // Account ABT is none of the payers' accounts, yet its entries still mark payments. The
        // first entry carries two EndToEndIds, the second names batch b by PmtInfId, and the third
        // names batch c by MsgId.
        load("HSBC_CAMT053.xml", camt("053", "BkToCstmrStmt", "Stmt", "ABT", bal("OPBD", "1000")
                + entry("DBIT", "30", a.get(1), "").replace("</TxDtls>", "</TxDtls><TxDtls><Refs><EndToEndId>" + a.get(2) + "</EndToEndId></Refs></TxDtls>")
                + entry("DBIT", "70", "", "").replace("<NtryDtls>", "<NtryDtls><Btch><PmtInfId>" + b.get(0) + "</PmtInfId></Btch>")
                + entry("DBIT", "100", "", "").replace("<NtryDtls>", "<NtryDtls><Btch><MsgId>" + c.get(0) + "</MsgId></Btch>")));
        // Batch c stays SUBMITED: a Btch MsgId marks no payment, while PmtInfId and each
        // EndToEndId do.
        assertEquals("SUCCESS SUCCESS SUCCESS SUCCESS SUBMITED SUBMITED",
                String.join(" ", state(a.get(1)), state(a.get(2)), state(b.get(1)), state(b.get(2)), state(c.get(1)), state(c.get(2))));
    }

    @Test
    void paymentStatusReportRejectsOnePaymentAndAcceptsAnother() throws IOException {
        List<String> ids = pay("AACK", "10", "20");
        // Group status PART, with one transaction rejected and one ACSC; status() upper-cases the
        // IDs.
        load("HSBC_ACK.xml", pain002(ids.get(0), "PART", status(ids.get(1), "RJCT") + status(ids.get(2), "ACSC")));
        PaymentInfo rejected = SpringContextUtil.getBean(PaymentInfoRepository.class).findByBankDetailSeqID(ids.get(1));
        // The reject reason code and its additional info are stored as bank code and bank message.
        assertEquals("FAIL RJCT AC01 WRONG ACCOUNT", rejected.getPaymentState() + " " + rejected.getBankStatus() + " " + rejected.getBankCode() + " " + rejected.getBankMsg());
        assertEquals("SUCCESS", state(ids.get(2)));
    }

    @Test
    void rejectedGroupOrPaymentInformationRejectsTheWholeBatch() throws IOException {
        List<String> ids = pay("AGRP", "10", "20");
        // A rejected group fails every payment of the batch named by OrgnlMsgId.
        load("HSBC_PAIN002.xml", pain002(ids.get(0), "RJCT", ""));
        assertEquals("FAIL FAIL", state(ids.get(1)) + " " + state(ids.get(2)));
        List<String> pmtInf = pay("APMT", "10", "20");
        // Here OrgnlMsgId names no batch; the rejected payment information block carries the batch
        // ID and fails the batch on its own.
        load("HSBC_PAIN002.xml", pain002("OTHER", "PART", "<OrgnlPmtInfId>" + pmtInf.get(0)
                + "</OrgnlPmtInfId><PmtInfSts>RJCT</PmtInfSts><StsRsnInf><Rsn><Cd>AM04</Cd></Rsn></StsRsnInf>"));
        PaymentInfoRepository payments = SpringContextUtil.getBean(PaymentInfoRepository.class);
        // The stored code is the block's AM04, not the group's FF01.
        assertEquals("FAIL AM04 FAIL AM04", state(pmtInf.get(1)) + " " + payments.findByBankDetailSeqID(pmtInf.get(1)).getBankCode()
                + " " + state(pmtInf.get(2)) + " " + payments.findByBankDetailSeqID(pmtInf.get(2)).getBankCode());
    }

    /** Packs one ach batch from the account; the batch seq ID and then the bank detail seq IDs, read from the file. */
    private List<String> pay(String accNo, String... amounts) throws IOException {
        // Each payment is prefixed with a comma that substring(1) drops for the first, so at least
        // one amount is needed or substring throws.
        String json = "";
        for (String amount : amounts) {
            json += ",{'accNo':'" + accNo + "','accName':'CO','actualAmount':" + amount + ",'payCurrency':'IDR','payerFeeType':'03',"
                    + "'incomeAccNo':'9988','incomeAccName':'PT MAJU','incomeBankName':'BANK','incomeCountry':'ID'}";
        }
        Path payments = Files.writeString(dir.resolve("payments.json"), ("[" + json.substring(1) + "]").replace('\'', '"'));
        // One output directory per account keeps files of other batches out of listFiles().
        File out = dir.resolve("out" + accNo).toFile();
        runner.execute("pay ach " + payments + " " + out);
        // Finds the MsgId and every InstrId in document order, so the list starts with the batch
        // seq ID followed by the detail seq IDs.
        Matcher m = Pattern.compile("<(MsgId|InstrId)>(\\w+)<").matcher(Files.readString(out.listFiles()[0].toPath()));
        List<String> ids = new ArrayList<>();
        while (m.find()) {
            ids.add(m.group(2));
        }
        return ids;
    }

    private void load(String name, String text) throws IOException {
        // A fresh directory per import keeps earlier files away from the command.
        Path in = Files.createTempDirectory(dir, "in");
        Files.writeString(in.resolve(name), text);
        runner.execute("import " + in);
    }

    private static String camt(String type, String message, String statement, String accNo, String content) {
        // type selects the 052 or 053 namespace; message and statement name the report's wrapper
        // elements.
        return "<Document xmlns='urn:iso:std:iso:20022:tech:xsd:camt." + type + ".001.02'><" + message + "><" + statement
                + "><Acct><Id><Othr><Id>" + accNo + "</Id></Othr></Id></Acct>" + content + "</" + statement + "></" + message + "></Document>";
    }

    private static String bal(String code, String amount) {
        // Every balance is a credit dated 2025-01-02, which is why the camt balance dates come out
        // as 2025-01-02T00:00.
        return "<Bal><Tp><CdOrPrtry><Cd>" + code + "</Cd></CdOrPrtry></Tp><Amt Ccy='IDR'>" + amount
                + "</Amt><CdtDbtInd>CRDT</CdtDbtInd><Dt><Dt>2025-01-02</Dt></Dt></Bal>";
    }

    /** A debit names its creditor, a credit its debtor. */
    private static String entry(String mark, String amount, String ref, String reversal) {
        // The bank reference is HK plus the amount, so details show HK250000, HK5 and so on.
        // reversal lands just before Sts, where the RvslInd goes.
        String party = mark.equals("DBIT") ? "<Cdtr><Nm>PT MAJU</Nm></Cdtr><CdtrAcct><Id><Othr><Id>9988</Id></Othr></Id></CdtrAcct>"
                : "<Dbtr><Nm>ACME</Nm></Dbtr><DbtrAcct><Id><IBAN>1</IBAN></Id></DbtrAcct>";
        return "<Ntry><Amt Ccy='IDR'>" + amount + "</Amt><CdtDbtInd>" + mark + "</CdtDbtInd>" + reversal + "<Sts>BOOK</Sts><BookgDt><Dt>2025-01-02</Dt></BookgDt><AcctSvcrRef>HK"
                + amount + "</AcctSvcrRef><NtryDtls><TxDtls><Refs><EndToEndId>" + ref + "</EndToEndId></Refs><RltdPties>" + party
                + "</RltdPties><RmtInf><Ustrd>INV 1</Ustrd></RmtInf></TxDtls></NtryDtls></Ntry>";
    }

    private static String pain002(String batch, String groupStatus, String transactions) {
        // The group reason is always FF01, and transactions goes inside OrgnlPmtInfAndSts.
        return "<Document xmlns='urn:iso:std:iso:20022:tech:xsd:pain.002.001.03'><CstmrPmtStsRpt><OrgnlGrpInfAndSts><OrgnlMsgId>" + batch
                + "</OrgnlMsgId><GrpSts>" + groupStatus + "</GrpSts><StsRsnInf><Rsn><Cd>FF01</Cd></Rsn></StsRsnInf></OrgnlGrpInfAndSts><OrgnlPmtInfAndSts>"
                + transactions + "</OrgnlPmtInfAndSts></CstmrPmtStsRpt></Document>";
    }

    private static String status(String id, String status) {
        return "<TxInfAndSts><OrgnlEndToEndId>" + id.toUpperCase() + "</OrgnlEndToEndId><TxSts>" + status
                + "</TxSts><StsRsnInf><Rsn><Cd>AC01</Cd></Rsn><AddtlInf>WRONG ACCOUNT</AddtlInf></StsRsnInf></TxInfAndSts>";
    }

    /** Each stored detail of the account: mark, amount, balance, references, counterparty and remark. */
    private static List<String> details(String accNo) {
        // Searches the whole date range from LocalDate.MIN to MAX. extField1 is printed raw, so a
        // payment ID, nonref and an empty reference stay distinguishable.
        return SpringContextUtil.getBean(OverseaDetailRepository.class).queryDetail(EBContext.getContext().getCustomID(), LocalDate.MIN, LocalDate.MAX, accNo, "")
                .stream().map(d -> d.getCordFlag() + " " + plain(d.getTxAmt()) + " " + plain(d.getBalance()) + " " + d.getExtField1() + " " + d.getBankOrderid()
                        + " " + d.getBenefitAccNo() + " " + blank(d.getBenefitAccName()) + " " + blank(d.getExplanation())).collect(Collectors.toList());
    }

    private static String balance(String accNo) {
        EBContext context = EBContext.getContext();
        // The latest IDR balance for the account under the current customer and bank version.
        OverseaBalance b = SpringContextUtil.getBean(OverseaBalanceRepository.class).getLastestBalance(accNo, context.getCustomID(), context.getBankVersionID(), "IDR");
        return plain(b.getLastDayBalance()) + " " + plain(b.getCurrentBalance()) + " " + plain(b.getAvailableBalance()) + " " + b.getBalanceDate();
    }

    private static String state(String id) {
        // String.valueOf turns a null state into "null".
        return String.valueOf(SpringContextUtil.getBean(PaymentInfoRepository.class).findByBankDetailSeqID(id).getPaymentState());
    }

    private static String plain(BigDecimal amount) {
        // Trailing zeros are stripped, so 1000000.00 prints as 1000000.
        return amount == null ? "null" : amount.stripTrailingZeros().toPlainString();
    }

    private static String blank(String s) {
        return s == null ? "" : s;
    }
}
