/*
 * Payment status query paired with the ach, pp and cheque routes. The bank answers only with
 * files, so no request goes to the bank: the batch's payments are reported with the states the
 * pain.002 acknowledgement and statement handlers stored on them.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.querypay;

import java.util.List;

import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;

public class QueryPaymentImpl implements IQueryPay {
    @Override
    public List<PaymentInfo> queryPay(String bankBatchSeqID) {
        return SpringContextUtil.getBean(PaymentInfoRepository.class).findByBankBatchSeqID(bankBatchSeqID);
    }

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
}
