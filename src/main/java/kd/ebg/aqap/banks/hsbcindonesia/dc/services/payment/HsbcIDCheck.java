/*
 * Per-payment check the server runs before a batch is packed. The packers read the amount and the
 * payer fee type, and the pp route trims the payer and payee names, without a null check, so each
 * payment must carry all four. A payment that lacks one refuses the batch with a service exception
 * naming the payment, and no file is written.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.atomic.IPayCheck;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class HsbcIDCheck implements IPayCheck {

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
    public void check(List<PaymentInfo> batch) {
        for (PaymentInfo info : batch) {
            if (info.getActualAmount() == null || StringUtils.isEmpty(info.getPayerFeeType())
                    || info.getAccName() == null || info.getIncomeAccName() == null) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("付款%1$s缺少金额、费用承担方、付款方户名或收款方户名。", "HsbcIDCheck_0", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), info.getBankDetailSeqID()));
            }
        }
    }
}
