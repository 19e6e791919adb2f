/*
 * Stand-in for the bank-gateway server: the "codeless" detail query of a bank that sends its
 * statements as files. It makes no bank call: it maps the statement entries stored from those
 * files to details.
 */
package kd.ebg.aqap.business.detail.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.egf.common.context.EBContext;

public abstract class AbstractCodelssForeignDetailImpl implements IDetail {
    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        List<DetailInfo> details = new ArrayList<>();
        for (OverseaDetail stored : SpringContextUtil.getBean(OverseaDetailRepository.class).queryDetail(EBContext.getContext().getCustomID(),
                request.getStartDate(), request.getEndDate(), request.getAcnt().getAccNo(), request.getBankCurrency())) {
            DetailInfo detail = new DetailInfo();
            detail.setAccNo(request.getAcnt().getAccNo());
            detail.setAccName(request.getAcnt().getAccName());
            detail.setBankName(request.getAcnt().getBankName());
            detail.setTransDate(stored.getTxDate());
            detail.setTransTime(stored.getTxDate().atStartOfDay());
            boolean credit = "CREDIT".equalsIgnoreCase(stored.getCordFlag());
            detail.setCreditAmount(credit ? stored.getTxAmt() : BigDecimalHelper.ZERO);
            detail.setDebitAmount(credit ? BigDecimalHelper.ZERO : stored.getTxAmt());
            detail.setCurrency(stored.getCurrency());
            detail.setBalance(stored.getBalance());
            detail.setBankDetailNo(stored.getBankOrderid());
            detail.setOppAccNo(stored.getBenefitAccNo());
            detail.setOppAccName(stored.getBenefitAccName());
            detail.setOppBankName(stored.getBenefitBankName());
            detail.setExplanation(stored.getExplanation());
            details.add(detail);
        }
        return new EBBankDetailResponse(details);
    }
}
