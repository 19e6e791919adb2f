/*
 * Creates each payment's bank detail sequence ID: "kd" and 8 digits, lower case, 10 characters. The
 * ID goes out as InstrId/EndToEndId and comes back as the statement reference, which the MT940/942
 * handlers lower-case and DetailImpl takes when it starts with "kd"; 10 characters fit the 16 of a
 * :61: reference and differ from the 8-character batch IDs and the 11-character akd/pkd ones. The
 * digits follow the clock in tenths of a second and step by one when IDs come faster, so they stay
 * unique in a run and across restarts, and repeat only after about 115 days.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc;

import java.util.concurrent.atomic.AtomicLong;

import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;

public class HSBC_INDONESIA_BankDetailSeqIdCreator implements IBankDetailSeqIDCreator {

    private static final AtomicLong LAST = new AtomicLong();

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public String createDetailSeqID() {
        long next = LAST.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() / 100));
        return String.format("kd%08d", next % 100000000L);
    }
}
