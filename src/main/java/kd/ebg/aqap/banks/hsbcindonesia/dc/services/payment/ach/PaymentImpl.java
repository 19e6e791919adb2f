/*
 * Builds an ISO 20022 pain.001.001.03 credit-transfer XML document for a batch of payments on the
 * ACH route. pack reads the CONNECT_CUSTOMER_ID bank parameter from the request context and passes
 * it with the payment list to packPayXmlACH. That method has the shared packer's packPayXmlhead
 * and packPayXmlPmtInfo build the group header and payment-information block. It then appends one
 * CdtTrfTxInf per payment and finally writes the summed amount into the header's CtrlSum. Status
 * queries are tied to QueryPaymentImpl, and getPayFileName names the file from the first payment's
 * batch ID.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.ach;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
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
 * ACH payment packer. The identity getters return null and match always returns false, so only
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
        // Fixed batch size of 100, the same value the pp route returns.
        return 100;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // Payments packed here are paired with QueryPaymentImpl for status lookups.
        return QueryPaymentImpl.class;
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> list =  request.getPaymentInfos();
        // Read per request from the bank parameters in the request context; it is only forwarded
        // to packPayXmlhead for the group header.
        String connectCustomerID = RequestContextUtils.getBankParameterValue("CONNECT_CUSTOMER_ID");

        return packPayXmlACH(list, connectCustomerID);
    }

    /**
     * Builds the document in one pass. The header and PmtInf come from the shared packer before
     * the loop, and each payment adds one transaction under PmtInf. CtrlSum is filled last because
     * the total is only known after every amount has been added.
     */
    public String packPayXmlACH(List<PaymentInfo> infoList, String connectCustomerID) {
        // 创建根元素
        Element root = JDomUtils.createRoot("Document");
        // Every element is put in this default namespace by calling setNamespace(xmlns) on each
        // addChild result, and the later getChild lookups must pass the same namespace to find
        // them.
        Namespace xmlns = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
        Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setNamespace(xmlns);
        root.addNamespaceDeclaration(xsi);

        // 创建 CstmrCdtTrfInitn 元素
        Element CstmrCdtTrfInitn = JDomUtils.addChild(root, "CstmrCdtTrfInitn").setNamespace(xmlns);
        Element GrpHdr = HSBC_IDN_CommonPacker.packPayXmlhead(infoList, CstmrCdtTrfInitn, connectCustomerID);
        Element PmtInf = HSBC_IDN_CommonPacker.packPayXmlPmtInfo(infoList, CstmrCdtTrfInitn);

        // Starts at scale 2, so an empty list still yields a CtrlSum of 0.00. BigDecimal.add keeps
        // the larger scale, e.g. 0.00 + 10.5 + 3.25 = 13.75.
        BigDecimal totalAmount = new BigDecimal("0.00");
        // 处理每一个 PaymentInfo
        for (PaymentInfo info : infoList) {
            Element CdtTrfTxInf = JDomUtils.addChild(PmtInf, "CdtTrfTxInf").setNamespace(xmlns);
            Element PmtId = JDomUtils.addChild(CdtTrfTxInf, "PmtId").setNamespace(xmlns);
            // Called before the bank detail sequence ID is read, so InstrId and EndToEndId use the
            // ID as it stands after this call; both elements carry the same value.
            PaymentUtil.setKdFlagIDByBankDetailSeqID(info);
            JDomUtils.addChild(PmtId, "InstrId", info.getBankDetailSeqId()).setNamespace(xmlns); //InstrId
            JDomUtils.addChild(PmtId, "EndToEndId", info.getBankDetailSeqId()).setNamespace(xmlns); //EndToEndId

            Element Amt = JDomUtils.addChild(CdtTrfTxInf, "Amt").setNamespace(xmlns);
            Element InstdAmt = JDomUtils.addChild(Amt, "InstdAmt", info.getActualAmount().toString()).setNamespace(xmlns);
            // The same actual amount written to InstdAmt is added here, so CtrlSum equals the sum
            // of all InstdAmt values in the file.
            totalAmount = totalAmount.add(info.getActualAmount());
            InstdAmt.setAttribute("Ccy", info.getPayCurrency());

            // Any payer fee type other than 01, 02 or 03 leaves ChrgBr out of the transaction
            // entirely.
            if (info.getPayerFeeType().equalsIgnoreCase("01")){
                //OUR
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","DEBT").setNamespace(xmlns);
            }else if (info.getPayerFeeType().equalsIgnoreCase("02")){
                //BEN
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","CRED").setNamespace(xmlns);
            }else if (info.getPayerFeeType().equalsIgnoreCase("03")){
                //SHA
                JDomUtils.addChild(CdtTrfTxInf,"ChrgBr","SHAR").setNamespace(xmlns);
            }

            Element CdtrAgt = JDomUtils.addChild(CdtTrfTxInf, "CdtrAgt").setNamespace(xmlns);
            Element CdtrAgt_FinInstnId = JDomUtils.addChild(CdtrAgt, "FinInstnId").setNamespace(xmlns);
            // BIC and ClrSysMmbId are each optional and can both appear. Nm and PstlAdr are always
            // added for the creditor agent.
            if (!StringUtils.isEmpty(info.getIncomeSwiftCode()))
                JDomUtils.addChild(CdtrAgt_FinInstnId, "BIC", info.getIncomeSwiftCode()).setNamespace(xmlns); //BIC

            if (!StringUtils.isEmpty(info.getIncomeBankLocalClearingCode())) {
                Element ClrSysMmbId = JDomUtils.addChild(CdtrAgt_FinInstnId, "ClrSysMmbId").setNamespace(xmlns);
                JDomUtils.addChild(ClrSysMmbId, "MmbId", info.getIncomeBankLocalClearingCode()).setNamespace(xmlns);
            }

            JDomUtils.addChild(CdtrAgt_FinInstnId, "Nm", info.getIncomeBankName()).setNamespace(xmlns); //Nm

            Element CdtrAgt_FinInstnId_PstlAdr = JDomUtils.addChild(CdtrAgt_FinInstnId, "PstlAdr").setNamespace(xmlns);
            String benefitBankAddress = info.getIncomeBankAddress();
            // addressSplit fills the agent's PstlAdr from the free-text bank address. Ctry is
            // appended after it once the country has been resolved.
            kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(CdtrAgt_FinInstnId_PstlAdr,benefitBankAddress);
            // The payee country is looked up once, and its two-letter code from geteChart2 is
            // reused for both the agent and creditor addresses. An unmatched country aborts the
            // whole batch with a service exception that names the value.
            CountryISOCode code = ISOCountryUtils.getInstance().getCountryInfo(info.getIncomeCountry());
            if (null == code) {
                throw EBExceiptionUtil.serviceException
                        (String.format(ResManager.loadKDString("收款方国家：%1$s格式不对，或未能从国家代码表中匹配。", "PaymentImpl_0", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), info.getIncomeCountry()));
            }
            JDomUtils.addChild(CdtrAgt_FinInstnId_PstlAdr, "Ctry", code.geteChart2()).setNamespace(xmlns);

            Element Cdtr = JDomUtils.addChild(CdtTrfTxInf, "Cdtr").setNamespace(xmlns);
            // The payee name goes through formatStringByLength with a limit of 100 on this route,
            // against 70 on the pp route.
            JDomUtils.addChild(Cdtr, "Nm",kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.formatStringByLength(info.getIncomeAccName(),100)).setNamespace(xmlns); //Nm
            Element Cdtr_PstlAdr = JDomUtils.addChild(Cdtr, "PstlAdr").setNamespace(xmlns);
            kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(Cdtr_PstlAdr,info.getIncomeAddress());

            // The city is only added when addressSplit left no TwnNm with text, so a town parsed
            // from the address takes precedence over getIncomeCity.
            Element twnNmElement = Cdtr_PstlAdr.getChild("TwnNm", xmlns);
            if ((twnNmElement == null || StringUtils.isEmpty(twnNmElement.getText())
            ) && !StringUtils.isEmpty(info.getIncomeCity())) {
                JDomUtils.addChild(Cdtr_PstlAdr, "TwnNm",info.getIncomeCity()).setNamespace(xmlns); //TwnNm
            }

            JDomUtils.addChild(Cdtr_PstlAdr, "Ctry",  code.geteChart2()).setNamespace(xmlns);
            String useCN = info.getUseCN();
            // The creditor Id is only written when the use field contains SKN. Issr is /SKN/
            // followed by a type digit (1 for an individual payee, else 2) and a status digit (2
            // only for a resident flag of N, else 1). E.g. an individual non-resident gives
            // /SKN/12, and a company with no flag gives /SKN/21.
            if (!StringUtils.isEmpty(useCN) && useCN.contains("SKN")) {
                String typeCode = info.is2Individual()? "1":"2";
                String statusCode = "1";
                String resident = info.getResidentIndicator();

                // With no resident indicator set, the reserved system field is parsed as a JSON
                // object, and the first key containing residentIndicator supplies the value. A
                // parse failure leaves it empty, so the status digit stays 1.
                if (StringUtils.isEmpty(resident)) {
                    String systemField = info.getReversedSysField();
                    if (!StringUtils.isEmpty(systemField) && !systemField.trim().isEmpty()) {
                        try {
                            JSONObject js = JSONObject.parseObject(systemField.trim());
                            for (String key : js.keySet()) {
                                if (key.contains("residentIndicator")) {
                                    resident = js.getString(key);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // JSON解析失败，保持resident为空
                        }
                    }
                }

                if ("Y".equalsIgnoreCase(resident)) {
                    statusCode = "1";
                }else if("N".equalsIgnoreCase(resident)){
                    statusCode = "2";
                }


                Element CdtrId = JDomUtils.addChild(Cdtr, "Id").setNamespace(xmlns);
                Element CdtrId_OrgId = JDomUtils.addChild(CdtrId, "OrgId").setNamespace(xmlns);
                Element CdtrId_Othr = JDomUtils.addChild(CdtrId_OrgId, "Othr").setNamespace(xmlns);
                JDomUtils.addChild(CdtrId_Othr, "Issr", "/SKN/" + typeCode + statusCode).setNamespace(xmlns);
            }

            // The payee account number goes under Othr/Id.
            Element CdtrAcct = JDomUtils.addChild(CdtTrfTxInf, "CdtrAcct").setNamespace(xmlns);
            Element CdtrAcct_Id = JDomUtils.addChild(CdtrAcct, "Id").setNamespace(xmlns);
            Element CdtrAcct_Id_Othr = JDomUtils.addChild(CdtrAcct_Id, "Othr").setNamespace(xmlns);
            JDomUtils.addChild(CdtrAcct_Id_Othr, "Id", info.getIncomeAccNo()).setNamespace(xmlns); //Id

            // On this route the business type code goes to Purp/Cd and is skipped when empty. The
            // explanation likewise only produces RmtInf/Ustrd when present.
            if (!StringUtils.isEmpty(info.getBusinessTypeCode())) {
                Element Purp = JDomUtils.addChild(CdtTrfTxInf, "Purp").setNamespace(xmlns);
                JDomUtils.addChild(Purp, "Cd", info.getBusinessTypeCode()).setNamespace(xmlns); //Purp_Cd
            }

            if (!StringUtils.isEmpty(info.getExplanation())){
                Element RmtInf = JDomUtils.addChild(CdtTrfTxInf, "RmtInf").setNamespace(xmlns);
                JDomUtils.addChild(RmtInf, "Ustrd", info.getExplanation()).setNamespace(xmlns);	//用途
            }
        }

        //设置 CtrlSum 总金额
        Element CtrlSum = GrpHdr.getChild("CtrlSum", xmlns);
        CtrlSum.addContent(totalAmount.toString());

        // Serialised using the charset of the current request context.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public String getPayFileName(BankPayRequest bankPayRequest) {
        // The file name is the first payment's bank batch sequence ID plus .xml, e.g. B0001 gives
        // B0001.xml.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        return paymentInfo.getBankBatchSeqID() + ".xml";
    }
}
