/*
 * Builds an ISO 20022 pain.001.001.03 document for a batch of payments on the cheque route. The
 * shared packer's packPayXmlhead and packPayXmlPmtInfo build the group header and the payment
 * information block with payment method CHK. Each payment then adds one CdtTrfTxInf with its IDs,
 * amount, payee name and mailing address and, when present, its explanation, and the summed amount
 * goes into the header's CtrlSum last. Status queries are tied to QueryPaymentImpl, and
 * getPayFileName names the file from the first payment's batch ID, as on the other routes.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.check;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.HSBC_IDN_CommonPacker;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.querypay.QueryPaymentImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.bank.AbstractOverseaPayImpl;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * Cheque payment packer. The identity getters return null and match always returns false, as on
 * the ach and pp routes.
 */
public class PaymentImpl extends AbstractOverseaPayImpl implements IPay {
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
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

    @Override
    public int getBatchSize() {
        return 100;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPaymentImpl.class;
    }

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

    @Override
    public String getPayFileName(BankPayRequest bankPayRequest) {
        return bankPayRequest.getPaymentInfos().get(0).getBankBatchSeqID() + ".xml";
    }
}
