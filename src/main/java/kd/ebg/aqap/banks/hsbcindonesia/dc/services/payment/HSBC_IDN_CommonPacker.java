/*
 * Shared pain.001.001.03 blocks for the payment routes. packPayXmlhead adds the group header (GrpHdr)
 * and packPayXmlPmtInfo the one payment-information block (PmtInf) of a batch, both under the given
 * parent and in its namespace, in the schema's element order. The header's CtrlSum is left empty for
 * the caller, which fills it once every amount is added; the callers add their CdtTrfTxInf to the
 * returned PmtInf. The payer is read from the first payment, so a batch holds one payer account and
 * currency (PretreatmentImpl refuses any other).
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class HSBC_IDN_CommonPacker {

    /**
     * GrpHdr: MsgId is the batch's bank batch sequence ID, NbOfTxs the number of payments, and the
     * customer ID the bank gave (CONNECT_CUSTOMER_ID) goes to InitgPty/Id/OrgId/Othr/Id.
     */
    public static Element packPayXmlhead(List<PaymentInfo> infoList, Element parent, String connectCustomerID) {
        Namespace xmlns = parent.getNamespace();
        Element GrpHdr = JDomUtils.addChild(parent, "GrpHdr").setNamespace(xmlns);
        JDomUtils.addChild(GrpHdr, "MsgId", infoList.get(0).getBankBatchSeqID()).setNamespace(xmlns);
        JDomUtils.addChild(GrpHdr, "CreDtTm", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))).setNamespace(xmlns);
        JDomUtils.addChild(GrpHdr, "NbOfTxs", String.valueOf(infoList.size())).setNamespace(xmlns);
        JDomUtils.addChild(GrpHdr, "CtrlSum").setNamespace(xmlns);
        Element InitgPty = JDomUtils.addChild(GrpHdr, "InitgPty").setNamespace(xmlns);
        Element Id = JDomUtils.addChild(InitgPty, "Id").setNamespace(xmlns);
        Element OrgId = JDomUtils.addChild(Id, "OrgId").setNamespace(xmlns);
        Element Othr = JDomUtils.addChild(OrgId, "Othr").setNamespace(xmlns);
        JDomUtils.addChild(Othr, "Id", connectCustomerID).setNamespace(xmlns);
        return GrpHdr;
    }

    /**
     * The transfer routes' PmtInf, payment method TRF.
     */
    public static Element packPayXmlPmtInfo(List<PaymentInfo> infoList, Element parent) {
        return packPayXmlPmtInfo(infoList, parent, "TRF");
    }

    /**
     * PmtInf with the given payment method (TRF, or CHK for cheques): PmtInfId is the bank batch
     * sequence ID, the execution date today, and the debtor the first payment's payer account
     * (name, number, currency) held at the bank in Indonesia.
     */
    public static Element packPayXmlPmtInfo(List<PaymentInfo> infoList, Element parent, String pmtMtd) {
        Namespace xmlns = parent.getNamespace();
        PaymentInfo payer = infoList.get(0);
        Element PmtInf = JDomUtils.addChild(parent, "PmtInf").setNamespace(xmlns);
        JDomUtils.addChild(PmtInf, "PmtInfId", payer.getBankBatchSeqID()).setNamespace(xmlns);
        JDomUtils.addChild(PmtInf, "PmtMtd", pmtMtd).setNamespace(xmlns);
        JDomUtils.addChild(PmtInf, "ReqdExctnDt", LocalDate.now().toString()).setNamespace(xmlns);
        Element Dbtr = JDomUtils.addChild(PmtInf, "Dbtr").setNamespace(xmlns);
        JDomUtils.addChild(Dbtr, "Nm", payer.getAccName()).setNamespace(xmlns);
        Element DbtrAcct = JDomUtils.addChild(PmtInf, "DbtrAcct").setNamespace(xmlns);
        Element DbtrAcct_Id = JDomUtils.addChild(DbtrAcct, "Id").setNamespace(xmlns);
        Element DbtrAcct_Id_Othr = JDomUtils.addChild(DbtrAcct_Id, "Othr").setNamespace(xmlns);
        JDomUtils.addChild(DbtrAcct_Id_Othr, "Id", payer.getAccNo()).setNamespace(xmlns);
        JDomUtils.addChild(DbtrAcct, "Ccy", payer.getPayCurrency()).setNamespace(xmlns);
        Element DbtrAgt = JDomUtils.addChild(PmtInf, "DbtrAgt").setNamespace(xmlns);
        Element FinInstnId = JDomUtils.addChild(DbtrAgt, "FinInstnId").setNamespace(xmlns);
        Element PstlAdr = JDomUtils.addChild(FinInstnId, "PstlAdr").setNamespace(xmlns);
        JDomUtils.addChild(PstlAdr, "Ctry", "ID").setNamespace(xmlns);
        return PmtInf;
    }
}
