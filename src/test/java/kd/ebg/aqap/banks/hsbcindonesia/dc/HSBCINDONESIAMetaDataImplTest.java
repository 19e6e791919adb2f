/*
 * Starts the plugin through the runner and checks two things: every service and handler class the
 * metadata lists was registered, and the bank parameters start at their defaults. The runner's
 * constructor does the start and prints one line per registered class. The test captures those
 * lines, matches them against the metadata's own lists, and then reads the parameters and charset
 * from the context the start filled.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.ebg.egf.common.context.EBContext;
import runner.BankPluginRunner;

class HSBCINDONESIAMetaDataImplTest {
    @Test
    void startRegistersEveryClassAndSetsParameterDefaults() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new BankPluginRunner(new PrintStream(bytes, true, "UTF-8"));
        String started = bytes.toString("UTF-8");

        HSBCINDONESIAMetaDataImpl metaData = new HSBCINDONESIAMetaDataImpl();
        // The trailing newline stops a class name from matching as the prefix of a longer class
        // name.
        metaData.getBizImplClasses().forEach(c -> assertTrue(started.contains("service " + c.getName() + "\n"), c::getName));
        metaData.getOverseaHandlerClasses().forEach(c -> assertTrue(started.contains("handler " + c.getName() + "\n"), c::getName));
        // Fixed sizes catch a class dropped from the metadata list itself, which the loops above
        // would simply pass over.
        assertEquals(11, metaData.getBizImplClasses().size());
        assertEquals(5, metaData.getOverseaHandlerClasses().size());
        assertTrue(started.contains("detail seq ID creator " + HSBC_INDONESIA_BankDetailSeqIdCreator.class.getName()));
        assertTrue(started.contains("[HSBCINDONESIA_DC]"));

        Map<String, String> parameters = EBContext.getContext().getBankParameters();
        assertEquals("MT940_942", parameters.get(HSBCINDONESIAMetaDataImpl.DETAIL_FORMAT_TYPE));
        assertEquals("true", parameters.get("is_need_pgp"));
        assertEquals("", parameters.get(HSBCINDONESIAMetaDataImpl.CONNECT_CUSTOMER_ID));
        assertEquals("UTF-8", EBContext.getContext().getCharset());
    }
}
