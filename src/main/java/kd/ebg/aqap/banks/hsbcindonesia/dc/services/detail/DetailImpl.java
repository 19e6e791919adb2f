/*
 * Serves account-detail queries for this bank. When the bank parameter DETAIL_FORMAT_TYPE is
 * "MT940_942", doBiz does not contact the bank at all. Instead it loads stored overseas detail
 * records for the customer, account, currency and date range from OverseaDetailRepository and
 * converts each one into a DetailInfo through parseDetail. Any other value, including an unset
 * one, goes to the parent implementation. pack and parse return null, and doBiz returns before
 * reaching them on the MT940/942 path.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.detail.atomic.AbstractCodelssForeignDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.detail.item.TransTypeEnum;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.repository.DetailInfoRepository;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class DetailImpl extends AbstractCodelssForeignDetailImpl implements IDetail, IHisDetail {

    /**
     * 组成发给银行的报文字符串
     *
     * @param bankDetailRequest 包含交易明细请求参数在内的所有请求参数，自带的
     * @return 发给银行的请求字符串
     */
    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        return null;
    }

    /**
     * 解析银行返回的字符串，转化为适配内部的对象
     *
     * @param bankDetailRequest 包含交易明细请求参数在内的所有请求参数
     * @param str               银行返回的明细对应的字符串内容
     * @return EB内部的对象，包含银行返回转化后的交易明细在内的所有详细信息。
     */
    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String str) {
        return null;
    }

    /**
     * 直连业务入口：MT940/942格式从已落地的境外明细中查询，其余格式走父类实现
     */
    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        // The value is looked up under the literal key. A null or any other value fails
        // equalsIgnoreCase and falls to super.doBiz, so the stored-record path runs only for
        // "MT940_942" in any letter case.
        String formatType = RequestContextUtils.getBankParameterValue("DETAIL_FORMAT_TYPE");
        if ("MT940_942".equalsIgnoreCase(formatType)) {
            LocalDate startDate = request.getStartDate();
            LocalDate endDate = request.getEndDate();
            EBContext context = EBContext.getContext();
            String accNo = request.getAcnt().getAccNo();
            OverseaDetailRepository bean = SpringContextUtil.getBean(OverseaDetailRepository.class);
            // Records are filtered by the context's custom ID, the request's start and end dates,
            // the account number and the request's bank currency. They are converted in the order
            // the repository returns them.
            List<OverseaDetail> overseaDetails = bean.queryDetail(context.getCustomID(), startDate, endDate, accNo, request.getBankCurrency());
            List<DetailInfo> detailInfos = parseDetail(request, overseaDetails);
            return new EBBankDetailResponse(detailInfos);
        } else {
            return super.doBiz(request);
        }
    }

    /**
     * Converts stored records to DetailInfo in two passes. The first pass collects the extField1
     * values of debit records, so the second pass can tell whether a refund matches a debit in the
     * same batch.
     */
    private List<DetailInfo> parseDetail(BankDetailRequest request, List<OverseaDetail> lists) {
        BankAcnt acnt = request.getAcnt();
        List<DetailInfo> detailList = new ArrayList<>(16);
        List<String> kdFlagList = new ArrayList<>(16);
        // Only records flagged "DEBIT" (any case) with a non-empty extField1 are collected.
        // Duplicates are kept, which does not affect the contains check below.
        for (int i = 0; i < lists.size(); i++) {
            OverseaDetail overseaDetail = lists.get(i);
            String kdFlagId = overseaDetail.getExtField1();
            if (StringUtils.isNotEmpty(kdFlagId) && "DEBIT".equalsIgnoreCase(overseaDetail.getCordFlag())) {
                kdFlagList.add(kdFlagId);
            }
        }
        for (int i = 0; i < lists.size(); i++) {
            OverseaDetail overseaDetail = lists.get(i);
            DetailInfo detail = new DetailInfo();
            detail.setAccNo(acnt.getAccNo());
            detail.setAccName(acnt.getAccName());
            detail.setBankName(acnt.getBankName());
            detail.setTransDate(overseaDetail.getTxDate());
            // Records carry only a date, so the transaction time is set to the start of that day.
            detail.setTransTime(overseaDetail.getTxDate().atTime(0, 0, 0));
            String cdFlag = overseaDetail.getCordFlag();
            BigDecimal amount = overseaDetail.getTxAmt();
            // Only "CREDIT" (any case) counts as a credit. "DEBIT", null or any other flag books
            // the amount as a debit, and the other side is always zero. For example, an amount of
            // 150.00 with flag "credit" gives credit 150.00 and debit 0.
            if ("CREDIT".equalsIgnoreCase(cdFlag)) {
                detail.setCreditAmount(amount);
                detail.setDebitAmount(BigDecimalHelper.ZERO);
            } else {
                detail.setCreditAmount(BigDecimalHelper.ZERO);
                detail.setDebitAmount(amount);
            }
            detail.setCurrency(overseaDetail.getCurrency());
            BigDecimal balance = overseaDetail.getBalance();
            // A null balance is left unset rather than replaced with zero.
            if (balance != null) {
                detail.setBalance(balance);
            }
            String extField1 = overseaDetail.getExtField1();
            String transType = overseaDetail.getTransType();
            // extField1 becomes the payment detail sequence ID only when it starts with lowercase
            // "kd" and the transaction type is not NCHG (any case). isNotEmpty screens out null
            // and empty values before startsWith is called.
            if (StringUtils.isNotEmpty(extField1) && extField1.startsWith("kd") && !"NCHG".equalsIgnoreCase(transType)) {
                detail.setPayBankDetailSeqID(extField1);
            }

            String detailType = overseaDetail.getDetailType();
            // A refund record is marked REFUND only when it links to a debit. It is first checked
            // against this batch's debit IDs, then against a stored DetailInfo with that flag ID
            // whose debit amount is above zero. A refund with no such match gets no transaction
            // type, and the repository bean is fetched once per unmatched refund.
            if (TransTypeEnum.REFUND.getName().equalsIgnoreCase(detailType)) {
                if (kdFlagList.contains(extField1)) {
                    detail.setTransType(TransTypeEnum.REFUND.getName());
                } else {
                    DetailInfoRepository detailInfoRepository = SpringContextUtil.getBean(DetailInfoRepository.class);
                    DetailInfo info = detailInfoRepository.findDetailInfoByKDFlagId(extField1);
                    if (info != null && info.getDebitAmount() != null && info.getDebitAmount().compareTo(BigDecimal.ZERO) > 0) {
                        detail.setTransType(TransTypeEnum.REFUND.getName());
                    }
                }
            }

            detail.setBankDetailNo(overseaDetail.getBankOrderid());
            detail.setOppAccNo(overseaDetail.getBenefitAccNo());
            detail.setOppAccName(overseaDetail.getBenefitAccName());
            detail.setOppBankName(overseaDetail.getBenefitBankName());
            detail.setExplanation(overseaDetail.getExplanation());
            String extField2 = overseaDetail.getExtField2();
            // An empty or null extField2 leaves frmcod unset.
            if (StringUtils.isNotEmpty(extField2)) {
                detail.setFrmcod(extField2);
            }
            detailList.add(detail);
        }
        return detailList;
    }

    /**
     * 获取开发人员。
     */
    @Override
    public String getDeveloper() {
        return null;
    }

    /**
     * 获取当前直联接口代码
     */
    @Override
    public String getBizCode() {
        return null;
    }

    /**
     * 获取直联接口简要描述信息
     */
    @Override
    public String getBizDesc() {
        return null;
    }

    /**
     * 不做币种匹配，始终返回false
     */
    @Override
    public boolean match(BankDetailRequest bankDetailRequest) {
        return false;
    }


}
