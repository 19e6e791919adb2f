/*
 * Turns ISO 20022 camt.052 intraday account reports (BkToCstmrAcctRpt/Rpt) into account details,
 * payment-status updates and balances, exactly as the camt.053 handler reads statements and under
 * the same CAMT052_053 switch. Only the names differ: the file-name mark and the report elements,
 * and the balance codes, since an intraday report may carry interim balances in place of the
 * closing ones. The opening balance is the booked one (OPBD) alone, as the running balance of
 * booked entries starts from it.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle;

public class HSBCIND_DC_CAMT052_Handler extends HSBCIND_DC_CAMT053_Handler {

    /**
     * File names containing "CAMT052" are taken, for example "HSBC_CAMT052_20250101.xml".
     */
    @Override
    protected String[] names() {
        return new String[]{"CAMT052", "BkToCstmrAcctRpt", "Rpt", "OPBD", "CLBD|ITBD", "CLAV|ITAV"};
    }
}
