/*
 * Reads ISO 20022 pain.002 payment status reports (CstmrPmtStsRpt), the bank's answer to the
 * pain.001 files the payment routes send, and sets the state of the stored payments they name,
 * whatever DETAIL_FORMAT_TYPE says. Each TxInfAndSts finds its payment by OrgnlEndToEndId, else
 * OrgnlInstrId, which carry the bank detail seq ID. RJCT fails it with the bank's reason code and
 * text, ACSC makes it SUCCESS and any other status (ACCP, ACSP, ACTC, ACWC, PDNG) PROCESSING. A
 * group status of RJCT fails every payment of the original message's batch, found by OrgnlMsgId,
 * which the packers fill with the bank batch seq ID, and so does a payment-information status
 * (PmtInfSts) of RJCT, by OrgnlPmtInfId, which they fill with it too. Changed payments go to the
 * payments list.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle;

import static kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle.HSBCIND_DC_CAMT053_Handler.first;

import java.io.File;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.egf.common.log.EBGLogger;

public class HSBCIND_DC_PAY_ACK_XML_Handler extends AbstractBizHandler {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(HSBCIND_DC_PAY_ACK_XML_Handler.class);

    /**
     * A name passes if it contains "PAIN002" or "ACK", for example "HSBC_ACK_20250101.xml". The
     * statement handlers take other marks: "STMT" at the start, SHK, SCN, MT940, NHK, NCN, MT942,
     * CAMT053 and CAMT052.
     */
    @Override
    public boolean isNeedToProcessFile(String fileName) {
        return fileName.contains("PAIN002") || fileName.contains("ACK");
    }

    /**
     * Any exception is logged and ends the work on this file; payments already changed stay in
     * the list.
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
            Element report = root.getChild("CstmrPmtStsRpt", ns);
            PaymentInfoRepository paymentInfoRepository = SpringContextUtil.getBean(PaymentInfoRepository.class);
            rejectBatch(report.getChild("OrgnlGrpInfAndSts", ns), "GrpSts", "OrgnlMsgId", paymentInfoRepository, payInfoList);
            for (Element pmtInf : report.getChildren("OrgnlPmtInfAndSts", ns)) {
                rejectBatch(pmtInf, "PmtInfSts", "OrgnlPmtInfId", paymentInfoRepository, payInfoList);
                for (Element tx : pmtInf.getChildren("TxInfAndSts", ns)) {
                    PaymentInfo paymentInfo = paymentInfoRepository.findByBankDetailSeqID(first(tx, "OrgnlEndToEndId", "OrgnlInstrId").toLowerCase());
                    if (paymentInfo == null) {
                        continue;
                    }
                    String status = first(tx, "TxSts");
                    PaymentState state = "RJCT".equals(status) ? PaymentState.FAIL : "ACSC".equals(status) ? PaymentState.SUCCESS : PaymentState.PROCESSING;
                    EBGBusinessUtils.setPaymentState(paymentInfo, state, status, first(tx, "StsRsnInf/Rsn/Cd"), first(tx, "StsRsnInf/AddtlInf"));
                    payInfoList.add(paymentInfo);
                }
            }
        } catch (Exception e) {
            logger.error(String.format(ResManager.loadKDString("处理付款状态报告【%1$s】出错：%2$s。", "HSBCIND_DC_PAY_ACK_XML_Handler_0", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), fileName, e.getMessage()), e);
        }
    }

    /**
     * A status of RJCT fails every payment of the batch whose bank batch seq ID the status element
     * names, with the reason given beside the status.
     */
    private void rejectBatch(Element status, String statusName, String batchName, PaymentInfoRepository paymentInfoRepository, List<PaymentInfo> payInfoList) {
        if ("RJCT".equals(first(status, statusName))) {
            List<PaymentInfo> batch = paymentInfoRepository.findByBankBatchSeqID(first(status, batchName));
            EBGBusinessUtils.setPaymentState(batch, PaymentState.FAIL, "RJCT", first(status, "StsRsnInf/Rsn/Cd"), first(status, "StsRsnInf/AddtlInf"));
            payInfoList.addAll(batch);
        }
    }
}
