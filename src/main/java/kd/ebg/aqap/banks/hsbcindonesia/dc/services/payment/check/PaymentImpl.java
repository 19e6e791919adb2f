/*
 * Builds an ISO 20022 pain.001.001.03 document for a batch of payments on the cheque route. The
 * shared packer's packPayXmlhead and packPayXmlPmtInfo build the group header and the payment
 * information block with payment method CHK. Each payment then adds one CdtTrfTxInf with its IDs,
 * amount, payee name and mailing address and, when present, its explanation, and the summed amount
 * goes into the header's CtrlSum last. The identity getters, match, batch size, query class and
 * file name are the ACH route's, which this class extends for them.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.check;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.HSBC_IDN_CommonPacker;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * Cheque payment packer.
 */
public class PaymentImpl extends kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.ach.PaymentImpl {

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> infoList = request.getPaymentInfos();
        Namespace xmlns = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
        Element root = JDomUtils.createRoot("Document");
        root.setNamespace(xmlns);
        Element CstmrCdtTrfInitn = JDomUtils.addChild(root, "CstmrCdtTrfInitn").setNamespace(xmlns);
        Element GrpHdr = HSBC_IDN_CommonPacker.packPayXmlhead(infoList, CstmrCdtTrfInitn, RequestContextUtils.getBankParameterValue("CONNECT_CUSTOMER_ID"));
        Element PmtInf = HSBC_IDN_CommonPacker.packPayXmlPmtInfo(infoList, CstmrCdtTrfInitn, "CHK");
        BigDecimal totalAmount = new BigDecimal("0.00");
        for (PaymentInfo info : infoList) {
            Element CdtTrfTxInf = JDomUtils.addChild(PmtInf, "CdtTrfTxInf").setNamespace(xmlns);
            Element PmtId = JDomUtils.addChild(CdtTrfTxInf, "PmtId").setNamespace(xmlns);
            PaymentUtil.setKdFlagIDByBankDetailSeqID(info);
            JDomUtils.addChild(PmtId, "InstrId", info.getBankDetailSeqId()).setNamespace(xmlns);
            JDomUtils.addChild(PmtId, "EndToEndId", info.getBankDetailSeqId()).setNamespace(xmlns);
            Element Amt = JDomUtils.addChild(CdtTrfTxInf, "Amt").setNamespace(xmlns);
            JDomUtils.addChild(Amt, "InstdAmt", info.getActualAmount().toString()).setNamespace(xmlns).setAttribute("Ccy", info.getPayCurrency());
            totalAmount = totalAmount.add(info.getActualAmount());
            // The cheque is made out to the payee name and mailed to the payee address.
            Element Cdtr = JDomUtils.addChild(CdtTrfTxInf, "Cdtr").setNamespace(xmlns);
            JDomUtils.addChild(Cdtr, "Nm", kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.formatStringByLength(info.getIncomeAccName(), 70)).setNamespace(xmlns);
            Element Cdtr_PstlAdr = JDomUtils.addChild(Cdtr, "PstlAdr").setNamespace(xmlns);
            kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(Cdtr_PstlAdr, info.getIncomeAddress());
            if (!StringUtils.isEmpty(info.getExplanation())) {
                Element RmtInf = JDomUtils.addChild(CdtTrfTxInf, "RmtInf").setNamespace(xmlns);
                JDomUtils.addChild(RmtInf, "Ustrd", info.getExplanation()).setNamespace(xmlns);
            }
        }
        GrpHdr.getChild("CtrlSum", xmlns).addContent(totalAmount.toString());
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }
}
