/*
 * Packs two-payment batches through the runner's pay command for each route and checks the
 * pain.001 file it writes. pay() runs the common checks: the namespace, a single NbOfTxs of 2,
 * instructed amounts summing to CtrlSum, and InstrId and EndToEndId equal to the detail seq IDs
 * stored for the file's MsgId. A route that refuses the batch writes no file, and pay() then
 * returns null. The refusal tests look for the message printed into the shared buffer, and the
 * last test checks the detail seq ID format.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.StreamSupport;

import kd.ebg.aqap.banks.hsbcindonesia.dc.HSBC_INDONESIA_BankDetailSeqIdCreator;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.filter.Filters;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import runner.BankPluginRunner;

/** Payment files through the server stand-in's pay command, a batch of two payments each. */
class PaymentFilesTest {
    /**
     * texts() finds only elements in this pain.001.001.03 namespace.
     */
    private static final Namespace NS = Namespace.getNamespace("urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
    private static final String PAYMENT = "\"accNo\":\"0012\",\"accName\":\"PT Maju\",\"payCurrency\":\"IDR\",\"payerFeeType\":\"03\","
            + "\"incomeAccNo\":\"778\",\"incomeBankName\":\"BCA\",\"incomeAddress\":\"Jl. Sudirman 1\",\"incomeCountry\":\"Indonesia\"";
    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Pays PAYMENT+first and PAYMENT+second on the route; the file's root after the checks every file passes, or null when none. */
    private Element pay(String route, String first, String second) throws Exception {
        Path json = dir.resolve("p.json");
        Files.writeString(json, "[{" + PAYMENT + first + "},{" + PAYMENT + second + "}]");
        // A new runner per call, whose output accumulates in out across the calls of one test.
        new BankPluginRunner(new PrintStream(out, true, UTF_8)).execute("pay " + route + " " + json + " " + dir.resolve(route));
        File[] files = dir.resolve(route).toFile().listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        Element root = new SAXBuilder().build(files[0]).getRootElement();
        assertEquals(NS, root.getNamespace());
        // List.of("2") demands exactly one NbOfTxs element.
        assertEquals(List.of("2"), texts(root, "NbOfTxs"));
        // compareTo ignores scale, e.g. 10.5 + 3.25 = 13.75 equals a CtrlSum of 13.750.
        assertEquals(0, texts(root, "InstdAmt").stream().map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add)
                .compareTo(new BigDecimal(texts(root, "CtrlSum").get(0))));
        // The payments stored under the file's MsgId, in the order compared against the file's
        // IDs.
        List<String> ids = SpringContextUtil.getBean(PaymentInfoRepository.class).findByBankBatchSeqID(texts(root, "MsgId").get(0))
                .stream().map(PaymentInfo::getBankDetailSeqID).toList();
        assertEquals(2, ids.size());
        assertEquals(ids, texts(root, "InstrId"));
        assertEquals(ids, texts(root, "EndToEndId"));
        return root;
    }

    private static List<String> texts(Element root, String name) {
        return StreamSupport.stream(root.getDescendants(Filters.element(name, NS)).spliterator(), false).map(Element::getText).toList();
    }

    private void assertRefused(String second, String message) throws Exception {
        // Both payments are otherwise valid, with amount 1 and names A and B, so only the appended
        // field can cause the refusal.
        assertNull(pay("ach", ",\"actualAmount\":1,\"incomeAccName\":\"A\"", ",\"actualAmount\":1,\"incomeAccName\":\"B\"" + second));
        assertTrue(out.toString(UTF_8).contains("refused: " + message), out.toString(UTF_8));
    }

    @Test
    void achMarksSknPayee() throws Exception {
        Element root = pay("ach", ",\"actualAmount\":10.5,\"incomeAccName\":\"Budi\",\"useCN\":\"SKN gaji\",\"individual\":true,\"residentIndicator\":\"N\"",
                ",\"actualAmount\":3.25,\"incomeAccName\":\"PT Lain\"");
        // Only the first payment, marked SKN, gives an Issr.
        assertEquals(List.of("/SKN/12"), texts(root, "Issr"));
    }

    @Test
    void ppRoutesReportTypeAndCrossBorderResidence() throws Exception {
        // The pp route and its three subclass routes must write the same file.
        for (String route : List.of("pp", "pp.svda", "pp.prpt", "pp.urns")) {
            Element root = pay(route, ",\"actualAmount\":10.5,\"incomeAccName\":\"pt maju \",\"individual\":true",
                    ",\"actualAmount\":3.25,\"incomeAccName\":\"Tan\",\"incomeCountry\":\"SGP\",\"transactionRemarks\":\"gaji\",\"businessTypeCode\":\"1234\"");
            // Each payment gets one Tp; the second, with remarks and a business type code, also
            // gets Cd and Inf.
            assertEquals(List.of("AOG", "E0N"), texts(root, "Tp"));
            assertEquals(List.of(List.of("Tp"), List.of("Tp", "Cd", "Inf")), StreamSupport.stream(root.getDescendants(Filters.element("Dtls", NS)).spliterator(), false)
                    .map(d -> d.getChildren().stream().map(Element::getName).toList()).toList());
            // SGP becomes SG, and the Indonesia payee gives no CtryOfRes.
            assertEquals(List.of("SG"), texts(root, "CtryOfRes"));
        }
    }

    @Test
    void checkPaysByCheque() throws Exception {
        Element root = pay("check", ",\"actualAmount\":10.5,\"incomeAccName\":\"Budi\"",
                ",\"actualAmount\":3.25,\"incomeAccName\":\"Tan\",\"explanation\":\"rent\"");
        // There is one PmtMtd, and only the second payment's explanation becomes an Ustrd.
        assertEquals(List.of("CHK"), texts(root, "PmtMtd"));
        assertEquals(List.of("rent"), texts(root, "Ustrd"));
    }

    @Test
    void unmatchedPayeeCountryWritesNoFile() throws Exception {
        // A payee country name that is matched to no code refuses the whole batch, while the
        // "Indonesia" in PAYMENT passes.
        assertRefused(",\"incomeCountry\":\"Atlantis\"", "收款方国家：Atlantis格式不对");
    }

    @Test
    void pretreatmentRefusesSecondPayerAccount() throws Exception {
        // The appended accNo repeats a key that PAYMENT already sets, so the test relies on the
        // later value taking effect.
        assertRefused(",\"accNo\":\"0099\"", "同一批次的付款须使用同一付款账号和同一币种。");
    }

    @Test
    void checkRefusesPaymentWithoutFeeType() throws Exception {
        // The null payerFeeType overrides the one PAYMENT sets.
        assertRefused(",\"payerFeeType\":null", "付款kd");
    }

    @Test
    void detailSeqIdsAreKdAndEightDigitsAndUnique() {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            // A new creator each time, so uniqueness cannot rest on one instance's state.
            String id = new HSBC_INDONESIA_BankDetailSeqIdCreator().createDetailSeqID();
            assertTrue(id.matches("kd\\d{8}"), id);
            ids.add(id);
        }
        // All 1000 IDs must be distinct.
        assertEquals(1000, ids.size());
    }
}
