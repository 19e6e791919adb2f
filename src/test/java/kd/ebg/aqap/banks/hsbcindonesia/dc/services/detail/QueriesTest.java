/*
 * Drives the runner's detail, balance and querypay commands after importing statement files, and
 * checks what they print. A test may first pack a payment batch, then writes a statement into a
 * fresh directory and imports it. The query commands print one JSON object per result plus a count
 * line, which the helpers parse and flatten into short strings. All output goes through one byte
 * buffer that lines() reads and clears, so each helper sees only what was printed since the last
 * read.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.detail;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson.JSON;

import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import runner.BankPluginRunner;

/** The detail, balance and payment queries through the server stand-in, after statements were imported. */
class QueriesTest {
    @TempDir
    Path dir;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private BankPluginRunner runner;
    /**
     * Set by pay() so the querypay test can name the batch.
     */
    private String batch;

    @BeforeEach
    void start() throws Exception {
        runner = new BankPluginRunner(new PrintStream(bytes, true, UTF_8));
        // Drops what the runner printed while starting, so the first lines() call sees only
        // command output.
        bytes.reset();
    }

    @Test
    void detailGivesOneDetailPerStoredMt940Record() throws Exception {
        String id = pay("QD1", "250").get(0);
        // From the opening 1000, the 250 debit naming the payment gives 750, the 5 charge gives
        // 745 and the 40 credit gives 785. The first and last entries take account, name and
        // remark from the /AC/, /BENM/ or /ORDP/ and /REMI/ lines of their :86:, while the charge
        // has no :86: and stays blank.
        load("STMT1.txt", mt940("QD1", "261216", "1000,00", line("D250,00NTRF" + id + "//HK1")
                + ":86:TRANSFER\n/AC/9988\n/BENM/PT MAJU\n/REMI/INV 1\n" + line("D5,00NCHG" + id + "//HK2") + line("C40,00NTRFNONREF//HK3")
                + ":86:RECEIPT\n/ORDP/ACME/ID1\n/REMI/INV 2\n", "785,00"));
        assertEquals(List.of("0 250 750 " + id + " HK1 9988 PT MAJU INV 1", "0 5 745 null HK2   ", "40 0 785 null HK3  ACME INV 2"),
                details("detail QD1 2026-12-16 2026-12-16 IDR"));
        // Every entry is dated 2026-12-16, so a range starting the next day returns nothing.
        assertEquals(List.of(), details("detail QD1 2026-12-17 2026-12-31"));
    }

    @Test
    void reversalIsRefundOnlyWhenItsDebitIsInTheBatchOrStoredBefore() throws Exception {
        // HK2 reverses HK1 in the same file, HK3 reverses a reference that no debit carries, and
        // HK4 is a plain debit; only HK2 counts as a refund.
        load("STMT1.txt", mt940("QR1", "261216", "1000,00", line("D100,00NTRFkd00000001//HK1") + line("RD100,00NTRFkd00000001//HK2")
                + line("RD7,00NTRFkd00000009//HK3") + line("D60,00NTRFkd00000002//HK4"), "833,00"));
        assertEquals(List.of("", "REFUND", "", ""), refunds("detail QR1 2026-12-16 2026-12-16"));
        // HK5 reverses HK4, which only the first import stored, so the match has to reach details
        // already saved.
        load("STMT2.txt", mt940("QR1", "261217", "833,00", line("RD60,00NTRFkd00000002//HK5"), "893,00"));
        assertEquals(List.of("REFUND"), refunds("detail QR1 2026-12-17 2026-12-17"));
    }

    @Test
    void detailUnderCamtGoesToTheStoredCamtEntries() throws Exception {
        // Must come before the import, since the handler tests show a camt file imported under the
        // default MT940_942 format is not read.
        runner.execute("param DETAIL_FORMAT_TYPE CAMT052_053");
        load("CAMT053.xml", "<Document xmlns='urn:iso:std:iso:20022:tech:xsd:camt.053.001.02'><BkToCstmrStmt><Stmt><Acct><Id><Othr><Id>QC1</Id>"
                + "</Othr></Id></Acct><Bal><Tp><CdOrPrtry><Cd>OPBD</Cd></CdOrPrtry></Tp><Amt Ccy='IDR'>100</Amt><CdtDbtInd>CRDT</CdtDbtInd>"
                + "<Dt><Dt>2026-12-16</Dt></Dt></Bal><Ntry><Amt Ccy='IDR'>30</Amt><CdtDbtInd>DBIT</CdtDbtInd><Sts>BOOK</Sts><BookgDt><Dt>2026-12-16</Dt>"
                + "</BookgDt><AcctSvcrRef>HK9</AcctSvcrRef></Ntry></Stmt></BkToCstmrStmt></Document>");
        // The opening 100 less the 30 debit gives 70; only the part up to the bank reference is
        // compared.
        assertEquals(List.of("0 30 70 null HK9"), details("detail QC1 2026-12-01 2026-12-31").stream()
                .map(d -> d.substring(0, d.indexOf(" HK9") + 4)).collect(Collectors.toList()));
    }

    @Test
    void balanceGivesTheClosingAndAvailableBalance() throws Exception {
        // Setting :64: to 890, apart from the 900 in :62F:, shows which tag feeds which field:
        // last day balance from :60F:, current from :62F:, available from :64:.
        load("STMT1.txt", mt940("QB1", "261216", "1000,00", line("D100,00NTRFNONREF//HK1"), "900,00").replace(":64:C261216IDR900", ":64:C261216IDR890"));
        runner.execute("balance QB1 IDR");
        OverseaBalance balance = JSON.parseObject(lines().get(0), OverseaBalance.class);
        assertEquals("1000 900 890", plain(balance.getLastDayBalance()) + " " + plain(balance.getCurrentBalance()) + " " + plain(balance.getAvailableBalance()));
    }

    @Test
    void querypayGivesEachPaymentsState() throws Exception {
        List<String> ids = pay("QP1", "10", "20");
        load("STMT1.txt", mt940("QP1", "261216", "100,00", line("D10,00NTRF" + ids.get(0) + "//HK1"), "90,00"));
        runner.execute("querypay " + batch);
        // Only the first payment has a statement debit naming it, so it turns SUCCESS while the
        // second stays SUBMITED; the last line counts the payments printed.
        assertEquals(List.of(ids.get(0) + " 10 SUCCESS PAY_SUCCESS ", ids.get(1) + " 20 SUBMITED null null", "2 payments"), lines());
    }

    /** Packs one ach batch of the account; the payments' bank detail seq IDs. */
    private List<String> pay(String accNo, String... amounts) throws Exception {
        String json = Arrays.stream(amounts).map(a -> "{'accNo':'" + accNo + "','accName':'CO','actualAmount':" + a + ",'payCurrency':'IDR',"
                + "'payerFeeType':'03','incomeAccNo':'9988','incomeAccName':'PT MAJU','incomeCountry':'ID'}").collect(Collectors.joining(","));
        // The JSON is written with single quotes, which become double quotes before the file is
        // saved.
        runner.execute("pay ach " + Files.writeString(dir.resolve("p.json"), ("[" + json + "]").replace('\'', '"')) + " " + dir.resolve("out"));
        // The first printed line names the batch and lists its detail seq IDs. group() throws if
        // find() matched nothing, so a missing line fails the test here.
        Matcher m = Pattern.compile("batch (\\w+) payments \\[(.*)]").matcher(lines().get(0));
        m.find();
        batch = m.group(1);
        return List.of(m.group(2).split(", "));
    }

    private void load(String name, String text) throws Exception {
        // A fresh directory per import, so the command sees only this one file and none from
        // earlier loads.
        Path in = Files.createTempDirectory(dir, "in");
        Files.writeString(in.resolve(name), text);
        runner.execute("import " + in);
        // Discards the import's output so the next command's lines start clean.
        lines();
    }

    private static String mt940(String accNo, String date, String opening, String body, String closing) {
        // :62F: and :64: both get the closing amount; the body must end with a newline, as line()
        // provides.
        return ":20:S\n:25:" + accNo + "\n:28C:1/1\n:60F:C" + date + "IDR" + opening + "\n" + body + ":62F:C" + date + "IDR" + closing
                + "\n:64:C" + date + "IDR" + closing + "\n-";
    }

    private static String line(String markAmountTypeAndReferences) {
        // Fixes value date 261216 and entry date 1216 for every entry.
        return ":61:2612161216" + markAmountTypeAndReferences + "\n";
    }

    /** Each detail: credit, debit, balance, payment seq ID, bank reference, counterparty account and name, remark. */
    private List<String> details(String command) {
        return detailInfos(command).stream().map(d -> plain(d.getCreditAmount()) + " " + plain(d.getDebitAmount()) + " " + plain(d.getBalance())
                + " " + d.getPayBankDetailSeqID() + " " + d.getBankDetailNo() + " " + blank(d.getOppAccNo()) + " " + blank(d.getOppAccName())
                + " " + blank(d.getExplanation())).collect(Collectors.toList());
    }

    /** Each detail's transaction type. */
    private List<String> refunds(String command) {
        return detailInfos(command).stream().map(d -> blank(d.getTransType())).collect(Collectors.toList());
    }

    private List<DetailInfo> detailInfos(String command) {
        runner.execute(command);
        List<String> printed = lines();
        // The last line must be the count of the JSON lines above it, e.g. three details followed
        // by "3 details".
        assertEquals(printed.size() - 1 + " details", printed.get(printed.size() - 1));
        return printed.subList(0, printed.size() - 1).stream().map(l -> JSON.parseObject(l, DetailInfo.class)).collect(Collectors.toList());
    }

    /** What the runner printed since the last call. */
    private List<String> lines() {
        String printed = bytes.toString(UTF_8);
        bytes.reset();
        // Without the empty check, splitting "" would yield one blank line instead of none.
        return printed.isEmpty() ? List.of() : List.of(printed.split("\n"));
    }

    private static String plain(BigDecimal amount) {
        // Stripping trailing zeros lets 750.00 and 750 both print as "750".
        return amount == null ? "null" : amount.stripTrailingZeros().toPlainString();
    }

    private static String blank(String s) {
        return s == null ? "" : s;
    }
}
