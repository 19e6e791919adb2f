/*
 * Builds an ISO 20022 pain.001.001.03 credit-transfer XML document for a batch of payments on the
 * pp route, adding regulatory reporting and cross-border details. pack reads CONNECT_CUSTOMER_ID
 * from the request context and calls packPayXmlPP. That method lets the shared packer's
 * packPayXmlhead and packPayXmlPmtInfo create the header and PmtInf, then adds one CdtTrfTxInf per
 * payment. It sets the header's CtrlSum to the summed amount last. QueryPaymentImpl is the paired
 * status query, and getPayFileName builds the file name from the first payment's batch ID.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.pp;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hsbc.dc.utils.TransactionRemarkUtils;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.HSBC_IDN_CommonPacker;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.querypay.QueryPaymentImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.aqap.proxy.oversea.bank.AbstractOverseaPayImpl;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * pp payment packer. The identity getters return null and match always returns false, so only
 * pack, getBatchSize, defaultQueryClass and getPayFileName supply real values.
 */
public class PaymentImpl extends AbstractOverseaPayImpl implements IPay{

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
        // Fixed batch size of 100, the same as the ACH route.
        return 100;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPaymentImpl.class;
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> list =  request.getPaymentInfos();
        // Taken per request from the bank parameters and used only by packPayXmlhead for the group
        // header.
        String connectCustomerID = RequestContextUtils.getBankParameterValue("CONNECT_CUSTOMER_ID");

        return packPayXmlPP(list, connectCustomerID);
    }

    /**
     * The order matters. The header must exist before the loop so its CtrlSum can be filled after
     * every amount has been added. Inside each transaction, an optional RgltryRptg from the
     * remarks is created before Tp is added, so that both share one Dtls.
     */
    public String packPayXmlPP(List<PaymentInfo> infoList, String connectCustomerID) {
        // All elements use this default namespace through setNamespace(xmlns), and the getChild
        // lookups below depend on it.
        Namespace xmlns = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
        Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        Element root = JDomUtils.createRoot("Document");
        root.setNamespace(xmlns);
        root.addNamespaceDeclaration(xsi);
        Element CstmrCdtTrfInitn = JDomUtils.addChild(root, "CstmrCdtTrfInitn").setNamespace(xmlns);
        Element GrpHdr = HSBC_IDN_CommonPacker.packPayXmlhead(infoList, CstmrCdtTrfInitn, connectCustomerID);
        Element PmtInf = HSBC_IDN_CommonPacker.packPayXmlPmtInfo(infoList, CstmrCdtTrfInitn);
        // Scale 2 start, so an empty list gives CtrlSum 0.00. E.g. 0.00 + 250 + 1.5 = 251.50.
        BigDecimal totalAmount = new BigDecimal("0.00");

        for (PaymentInfo item : infoList) {
            Element CdtTrfTxInf = JDomUtils.addChild(PmtInf, "CdtTrfTxInf").setNamespace(xmlns);
            Element PmtId = JDomUtils.addChild(CdtTrfTxInf, "PmtId").setNamespace(xmlns);
            // Runs before the bank detail sequence ID is read, so InstrId and EndToEndId carry the
            // same, possibly updated, value.
            PaymentUtil.setKdFlagIDByBankDetailSeqID(item);
            JDomUtils.addChild(PmtId, "InstrId", item.getBankDetailSeqId()).setNamespace(xmlns); //InstrId
            JDomUtils.addChild(PmtId, "EndToEndId", item.getBankDetailSeqId()).setNamespace(xmlns); //EndToEndId

            Element Amt = JDomUtils.addChild(CdtTrfTxInf, "Amt").setNamespace(xmlns);
            Element InstdAmt = JDomUtils.addChild(Amt, "InstdAmt", item.getActualAmount().toString()).setNamespace(xmlns);
            totalAmount = totalAmount.add(item.getActualAmount());
            InstdAmt.setAttribute("Ccy", item.getPayCurrency());
            // Fee types 01, 02 and 03 map to ChrgBr DEBT, CRED and SHAR. Any other value omits
            // ChrgBr.
            if (item.getPayerFeeType().equalsIgnoreCase("01")){
                //OUR
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","DEBT").setNamespace(xmlns);
            }else if (item.getPayerFeeType().equalsIgnoreCase("02")){
                //BEN
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","CRED").setNamespace(xmlns);
            }else if (item.getPayerFeeType().equalsIgnoreCase("03")){
                //SHA
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","SHAR").setNamespace(xmlns);
            }
            Element CdtrAgt = JDomUtils.addChild(CdtTrfTxInf, "CdtrAgt").setNamespace(xmlns);
            Element CdtrAgt_FinInstnId = JDomUtils.addChild(CdtrAgt, "FinInstnId").setNamespace(xmlns);
            // BIC and the clearing member ID are each added only when present. The agent name and
            // address are always added.
            if (!StringUtils.isEmpty(item.getIncomeSwiftCode()))
                JDomUtils.addChild(CdtrAgt_FinInstnId, "BIC", item.getIncomeSwiftCode()).setNamespace(xmlns); //BIC
            if (!StringUtils.isEmpty(item.getIncomeBankLocalClearingCode())) {
                Element ClrSysMmbId = JDomUtils.addChild(CdtrAgt_FinInstnId, "ClrSysMmbId").setNamespace(xmlns);
                JDomUtils.addChild(ClrSysMmbId, "MmbId", item.getIncomeBankLocalClearingCode()).setNamespace(xmlns);
            }

            JDomUtils.addChild(CdtrAgt_FinInstnId, "Nm", item.getIncomeBankName()).setNamespace(xmlns); //Nm

            Element CdtrAgt_FinInstnId_PstlAdr = JDomUtils.addChild(CdtrAgt_FinInstnId, "PstlAdr").setNamespace(xmlns);
            String benefitBankAddress = item.getIncomeBankAddress();
            kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(CdtrAgt_FinInstnId_PstlAdr,benefitBankAddress);
            // The two-letter code from geteChart2 feeds both address Ctry elements and the
            // cross-border test. An unmatched country fails the whole batch with a service
            // exception.
            CountryISOCode code = ISOCountryUtils.getInstance().getCountryInfo(item.getIncomeCountry());
            if (null == code) {
                throw EBExceiptionUtil.serviceException
                        (String.format(ResManager.loadKDString("收款方国家：%1$s格式不对，或未能从国家代码表中匹配。", "PaymentImpl_0", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), item.getIncomeCountry()));
            }
            JDomUtils.addChild(CdtrAgt_FinInstnId_PstlAdr, "Ctry", code.geteChart2() ).setNamespace(xmlns); //Ctry

            Element Cdtr = JDomUtils.addChild(CdtTrfTxInf, "Cdtr").setNamespace(xmlns);
            // The payee name limit passed to formatStringByLength is 70 on this route.
            JDomUtils.addChild(Cdtr, "Nm",kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.formatStringByLength(item.getIncomeAccName(),70)).setNamespace(xmlns); //Nm
            Element Cdtr_PstlAdr = JDomUtils.addChild(Cdtr, "PstlAdr").setNamespace(xmlns);
            kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(Cdtr_PstlAdr,item.getIncomeAddress());
            // getIncomeCity is only used when addressSplit produced no TwnNm text.
            Element twnNmElement = Cdtr_PstlAdr.getChild("TwnNm", xmlns);
            if ((twnNmElement == null || StringUtils.isEmpty(twnNmElement.getText())
            ) && !StringUtils.isEmpty(item.getIncomeCity())) {
                JDomUtils.addChild(Cdtr_PstlAdr, "TwnNm",item.getIncomeCity()).setNamespace(xmlns); //TwnNm
            }

            JDomUtils.addChild(Cdtr_PstlAdr, "Ctry", code.geteChart2()).setNamespace(xmlns);

            // Cross-border unless both the country is ID and the currency is IDR. E.g. ID with IDR
            // gives false, while ID with USD or SG with IDR gives true.
            boolean isCrossBorder = !"ID".equalsIgnoreCase(code.geteChart2())
                    || !"IDR".equalsIgnoreCase(item.getPayCurrency());
            if (isCrossBorder) {
                String CtryOfRes;
                // CtryOfRes prefers the bene country code and falls back to the payee bank country
                // code.
                String beneCountryCode = item.getBeneCountryCode();
                if (!StringUtils.isEmpty(beneCountryCode)) {
                    CtryOfRes = beneCountryCode;
                } else {
                    CtryOfRes = code.geteChart2();
                }
                JDomUtils.addChild(Cdtr, "CtryOfRes", CtryOfRes).setNamespace(xmlns);
            }

            Element CdtrAcct = JDomUtils.addChild(CdtTrfTxInf, "CdtrAcct").setNamespace(xmlns);
            Element CdtrAcct_Id = JDomUtils.addChild(CdtrAcct, "Id").setNamespace(xmlns);
            Element CdtrAcct_Id_Othr = JDomUtils.addChild(CdtrAcct_Id, "Othr").setNamespace(xmlns);
            JDomUtils.addChild(CdtrAcct_Id_Othr, "Id", item.getIncomeAccNo()).setNamespace(xmlns); //Id

            // Inf is written only when the remark helper returns a non-empty text for the
            // transaction remarks; in that case it also creates the RgltryRptg/Dtls that Tp joins
            // below. Inf itself is added after Tp and Cd, as the schema orders Dtls.
            String Inf = "";
            if (!StringUtils.isEmpty(item.getTransactionRemarks())) {
                Inf = TransactionRemarkUtils.getRemark(item.getTransactionRemarks());
                if (!StringUtils.isEmpty(Inf)) {
                    Element RgltryRptg = JDomUtils.addChild(CdtTrfTxInf, "RgltryRptg").setNamespace(xmlns);
                    JDomUtils.addChild(RgltryRptg, "Dtls").setNamespace(xmlns);
                }
            }

            // Tp is always written. It is AO for an individual payee or E0 otherwise, followed by
            // G when the payer and payee names match and N when they differ. E.g. an individual
            // paying an identically named account gives AOG, and a company paying another name
            // gives E0N.
            String RgltryRptg_Dtls_Tp = "";
            if (item.is2Individual()){
                RgltryRptg_Dtls_Tp = "AO";
            }else{
                RgltryRptg_Dtls_Tp = "E0";
            }
            String related = "N";
            // The names are compared after trimming and ignoring case, so "Abc Ltd " and "ABC LTD"
            // count as the same.
            if (item.getAccName().trim().equalsIgnoreCase(item.getIncomeAccName().trim())) {
                related = "G";
            }

            RgltryRptg_Dtls_Tp += related;

            // Reuses the block created for the remark when present, so a transaction never gets
            // two RgltryRptg elements from this code.
            Element RgltryRptg = CdtTrfTxInf.getChild("RgltryRptg", xmlns);
            Element Dtls;
            if (RgltryRptg == null) {
                RgltryRptg = JDomUtils.addChild(CdtTrfTxInf, "RgltryRptg").setNamespace(xmlns);
                Dtls = JDomUtils.addChild(RgltryRptg, "Dtls").setNamespace(xmlns);
            } else {
                Dtls = RgltryRptg.getChild("Dtls", xmlns);
            }
            JDomUtils.addChild(Dtls, "Tp", RgltryRptg_Dtls_Tp).setNamespace(xmlns); //Tp


            // Unlike the ACH route, the business type code goes into RgltryRptg/Dtls/Cd rather
            // than Purp.
            if (!StringUtils.isEmpty(item.getBusinessTypeCode())){
                JDomUtils.addChild(Dtls, "Cd", item.getBusinessTypeCode()).setNamespace(xmlns); //Cd
            }
            if (!StringUtils.isEmpty(Inf)) {
                JDomUtils.addChild(Dtls, "Inf", Inf).setNamespace(xmlns); //Inf
            }

            // RmtInf/Ustrd is only added when an explanation exists.
            if (!StringUtils.isEmpty(item.getExplanation())){
                Element RmtInf = JDomUtils.addChild(CdtTrfTxInf, "RmtInf").setNamespace(xmlns);
                JDomUtils.addChild(RmtInf, "Ustrd", item.getExplanation()).setNamespace(xmlns);	//用途
            }
        }
        //  总金额
        Element CtrlSum = GrpHdr.getChild("CtrlSum", xmlns);
        CtrlSum.addContent(totalAmount.toString());
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public String getPayFileName(BankPayRequest bankPayRequest) {
        // The name is the first payment's bank batch sequence ID plus .xml, e.g. B0002 gives
        // B0002.xml.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        return paymentInfo.getBankBatchSeqID() + ".xml";
    }
}
