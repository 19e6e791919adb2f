/*
 * Batch rule the server runs before a batch is packed. Every route packs a batch into one PmtInf
 * whose debtor account and currency come from the first payment, so all payments of the batch must
 * share that payer account and pay currency. A batch that does not is refused with a service
 * exception, and no file is written.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment;

import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.atomic.IPretreatment;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PretreatmentImpl implements IPretreatment {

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
    public void pretreat(List<PaymentInfo> batch) {
        PaymentInfo first = batch.get(0);
        for (PaymentInfo info : batch) {
            if (!Objects.equals(first.getAccNo(), info.getAccNo()) || !Objects.equals(first.getPayCurrency(), info.getPayCurrency())) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("同一批次的付款须使用同一付款账号和同一币种。", "PretreatmentImpl_0", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]));
            }
        }
    }
}
