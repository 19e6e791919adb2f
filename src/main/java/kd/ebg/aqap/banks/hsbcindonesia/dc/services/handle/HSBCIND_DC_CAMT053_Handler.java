/*
 * Turns ISO 20022 camt.053 end-of-day statement files into account details, payment-status updates
 * and balances, and works only while the bank parameter DETAIL_FORMAT_TYPE selects CAMT052_053,
 * the switch the MT940 and MT942 handlers step aside for. processFile reads the file with jdom2,
 * looking every child up in its parent's namespace, so any camt version is read. Each statement
 * (BkToCstmrStmt/Stmt) gives one OverseaBalance from its balances, and each of its booked entries
 * (Ntry) one OverseaDetail filled as the MT940 handler fills a 61 tag, its balance counted on from
 * the opening balance (none without one). A payment whose bank detail seq ID equals the end-to-end
 * reference of one of an entry's transactions is marked SUCCESS, and so is every payment of a batch
 * that an entry books whole at the batch's total. The camt.052 handler reads its reports with this
 * code through names().
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.detail.item.TransTypeEnum;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentAmountUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

public class HSBCIND_DC_CAMT053_Handler extends AbstractBizHandler {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(HSBCIND_DC_CAMT053_Handler.class);

    /**
     * The names read, in order: the file-name mark, the message and statement elements, then the
     * balance codes (regular expressions) taken as opening, current and available balance.
     */
    protected String[] names() {
        return new String[]{"CAMT053", "BkToCstmrStmt", "Stmt", "OPBD", "CLBD", "CLAV"};
    }

    /**
     * Once the CAMT format is configured, a name passes if it contains the mark, "CAMT053" here,
     * for example "HSBC_CAMT053_20250101.xml". The other handlers' marks are "STMT" at the start,
     * SHK, SCN and MT940 (MT940), NHK, NCN and MT942 (MT942), CAMT052, and PAIN002 and ACK (ack).
     */
    @Override
    public boolean isNeedToProcessFile(String fileName) {
        return isCAMTFormatConfigured() && fileName.contains(names()[0]);
    }

    /**
     * Follows the same CAMT switch, so files are backed up only while CAMT handling is active.
     */
    @Override
    protected boolean shouldBackupFile(File file) {
        return isCAMTFormatConfigured();
    }

    private boolean isCAMTFormatConfigured() {
        return "CAMT052_053".equalsIgnoreCase(RequestContextUtils.getBankParameterValue("DETAIL_FORMAT_TYPE"));
    }

    /**
     * Stores the context, whose bank version ID each balance carries, so it must come before
     * processFile.
     */
    @Override
    public void initContext(EBContext ebContext) {
        super.context = ebContext;
    }

    /**
     * Any exception is logged and ends the work on this file; what earlier statements added to
     * the lists stays in them.
     */
    @Override
    public void processFile(File file, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) {
        String fileName = file.getName();
        if (!isNeedToProcessFile(fileName)) {
            return;
        }
        try {
            Element root = new SAXBuilder().build(file).getRootElement();
            Namespace ns = root.getNamespace();
            for (Element stmt : root.getChild(names()[1], ns).getChildren(names()[2], ns)) {
                parseStatement(stmt, ns, fileName, detailInfoList, payInfoList, balanceInfoList);
            }
        } catch (Exception e) {
            logger.error(String.format(ResManager.loadKDString("处理ISO 20022交易明细报告【%1$s】出错：%2$s。", "HSBCIND_DC_CAMT053_Handler_0", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), fileName, e.getMessage()), e);
        }
    }

    /**
     * Reads the balances first, as the running balance starts from the opening one. A balance in
     * debit (CdtDbtInd DBIT) is negative. Balances of other codes are passed over; the record is
     * dated from the current balance, else from the first balance read.
     */
    private void parseStatement(Element stmt, Namespace ns, String fileName, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) {
        String[] names = names();
        String acntNumber = first(stmt, "Acct/Id/IBAN", "Acct/Id/Othr/Id");
        OverseaBalance balanceInfo = new OverseaBalance();
        for (Element bal : stmt.getChildren("Bal", ns)) {
            String code = first(bal, "Tp/CdOrPrtry/Cd");
            if (!code.matches(names[3] + "|" + names[4] + "|" + names[5])) {
                continue;
            }
            BigDecimal amount = new BigDecimal(first(bal, "Amt"));
            if ("DBIT".equals(first(bal, "CdtDbtInd"))) {
                amount = amount.negate();
            }
            balanceInfo.setCurrency(bal.getChild("Amt", ns).getAttributeValue("Ccy"));
            if (balanceInfo.getBalanceDate() == null || code.matches(names[4])) {
                balanceInfo.setBalanceDate(LocalDate.parse(first(bal, "Dt/Dt", "Dt/DtTm").substring(0, 10)).atStartOfDay());
            }
            if (code.matches(names[3])) {
                balanceInfo.setLastDayBalance(amount);
            } else if (code.matches(names[4])) {
                balanceInfo.setCurrentBalance(amount);
            } else if (code.matches(names[5])) {
                balanceInfo.setAvailableBalance(amount);
            }
        }
        BigDecimal balance = balanceInfo.getLastDayBalance();
        PaymentInfoRepository paymentInfoRepository = SpringContextUtil.getBean(PaymentInfoRepository.class);
        for (Element ntry : stmt.getChildren("Ntry", ns)) {
            // Pending and information-only entries are not booked: only Sts BOOK, or Sts/Cd BOOK
            // in later versions, is read.
            if (!"BOOK".equals(first(ntry, "Sts", "Sts/Cd"))) {
                continue;
            }
            OverseaDetail detail = new OverseaDetail();
            detail.setNumber(acntNumber);
            detail.setPayBankName("HSBC");
            detail.setPayBankVersion("HSBCINDONESIA_DC");
            detail.setDetailFileName(fileName);
            detail.setCustomId(EBContext.getContext().getCustomID());
            detail.setCreatetime(LocalDateTime.now());
            detail.setTxDate(LocalDate.parse(first(ntry, "BookgDt/Dt", "BookgDt/DtTm", "ValDt/Dt", "ValDt/DtTm").substring(0, 10)));
            detail.setCurrency(ntry.getChild("Amt", ns).getAttributeValue("Ccy"));
            boolean credit = "CRDT".equals(first(ntry, "CdtDbtInd"));
            // The counterparty is the creditor of a debit and the debtor of a credit, e.g. the
            // path NtryDtls/TxDtls/RltdPties/CdtrAcct/Id/IBAN for a debit's account.
            String party = "NtryDtls/TxDtls/RltdPties/" + (credit ? "Dbtr" : "Cdtr");
            detail.setBenefitAccName(first(ntry, party + "/Nm", party + "/Pty/Nm"));
            detail.setBenefitAccNo(first(ntry, party + "Acct/Id/IBAN", party + "Acct/Id/Othr/Id"));
            BigDecimal amount = new BigDecimal(first(ntry, "Amt"));
            // A reversal is booked as the MT handlers book RC and RD: a reversed credit (DBIT) as
            // a credit of the negated amount, a reversed debit (CRDT) as a REFUND credit.
            if ("true".equals(first(ntry, "RvslInd"))) {
                if (credit) {
                    detail.setDetailType(TransTypeEnum.REFUND.getName());
                } else {
                    amount = amount.negate();
                }
                credit = true;
            }
            detail.setCordFlag(credit ? "CREDIT" : "DEBIT");
            detail.setTxAmt(amount);
            balance = balance == null ? null : credit ? balance.add(amount) : balance.subtract(amount);
            detail.setBalance(balance);

            String custRef = first(ntry, "NtryDtls/TxDtls/Refs/EndToEndId", "NtryDtls/TxDtls/Refs/InstrId").toLowerCase();
            detail.setExtField1(custRef);
            detail.setBankOrderid(first(ntry, "AcctSvcrRef", "NtryDtls/TxDtls/Refs/AcctSvcrRef"));
            detail.setTransType(first(ntry, "BkTxCd/Prtry/Cd"));
            String remark = first(ntry, "NtryDtls/TxDtls/RmtInf/Ustrd", "AddtlNtryInf");
            detail.setExplanation(remark);
            detail.setUseDesc(remark);

            // Each transaction marks its payment; a batch named by Btch (PmtInfId or MsgId, the
            // bank batch seq ID) marks all its payments when the amount is the batch's total, as
            // an 8-character MT940 reference does.
            for (Element ntryDtls : ntry.getChildren("NtryDtls", ns)) {
                for (Element txDtls : ntryDtls.getChildren("TxDtls", ns)) {
                    PaymentInfo paymentInfo = paymentInfoRepository.findByBankDetailSeqID(first(txDtls, "Refs/EndToEndId", "Refs/InstrId").toLowerCase());
                    if (paymentInfo != null) {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", "PAY_SUCCESS", "");
                        payInfoList.add(paymentInfo);
                    }
                }
                List<PaymentInfo> batch = paymentInfoRepository.findByBankBatchSeqID(first(ntryDtls, "Btch/PmtInfId", "Btch/MsgId"));
                if (CollectionUtil.isNotEmpty(batch) && PaymentAmountUtils.getTotalActualAmount(batch).compareTo(detail.getTxAmt()) == 0) {
                    EBGBusinessUtils.setPaymentState(batch, PaymentState.SUCCESS, "", "PAY_SUCCESS", "");
                    payInfoList.addAll(batch);
                }
            }
            detailInfoList.add(detail);
        }
        balanceInfo.setNumber(acntNumber);
        balanceInfo.setUpdateSource(fileName);
        balanceInfo.setBankVersion(context.getBankVersionID());
        balanceInfoList.add(balanceInfo);
    }

    /**
     * The trimmed text of the first path that leads to a non-empty element, else "". Each step is
     * looked up in its parent's namespace, e.g. "Refs/EndToEndId" under a TxDtls element.
     */
    static String first(Element element, String... paths) {
        for (String path : paths) {
            Element e = element;
            for (String name : path.split("/")) {
                e = e == null ? null : e.getChild(name, e.getNamespace());
            }
            if (e != null && !e.getTextTrim().isEmpty()) {
                return e.getTextTrim();
            }
        }
        return "";
    }
}
