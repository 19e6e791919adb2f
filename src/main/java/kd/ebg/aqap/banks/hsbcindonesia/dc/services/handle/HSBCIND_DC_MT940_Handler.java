/*
 * Turns bank statement files in the SWIFT MT940 layout into account details, payment-status
 * updates and closing balances, and steps aside when the bank parameter selects the CAMT052_053
 * format. processFile checks the file name, reads the file into SWIFT text blocks and sends each
 * block to parseHistoryDetails, which fills the three caller-owned lists. Each 61 tag becomes one
 * OverseaDetail, and the 86 tag that follows it supplies the counterparty name and remarks.
 * Payments are matched through PaymentInfoRepository by the 61 reference and marked SUCCESS.
 * Charge lines are linked to their details only after all 61 tags of a block have been read, and
 * the running balances are worked out last, from the opening balance.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.detail.item.TransTypeEnum;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentAmountUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.AbstractMT940Handler;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.swift.model.SwiftTextBlock;
import kd.ebg.aqap.proxy.swift.model.Tag;
import kd.ebg.aqap.proxy.swift.model.field.Field20;
import kd.ebg.aqap.proxy.swift.model.field.Field25;
import kd.ebg.aqap.proxy.swift.model.field.Field28C;
import kd.ebg.aqap.proxy.swift.model.field.Field60F;
import kd.ebg.aqap.proxy.swift.model.field.Field60M;
import kd.ebg.aqap.proxy.swift.model.field.Field61;
import kd.ebg.aqap.proxy.swift.model.field.Field62F;
import kd.ebg.aqap.proxy.swift.model.field.Field64;
import kd.ebg.aqap.proxy.swift.model.field.Field86;
import kd.ebg.aqap.proxy.swift.utils.SwiftTagsUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class HSBCIND_DC_MT940_Handler extends AbstractMT940Handler {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(HSBCIND_DC_MT940_Handler.class);

    /**
     * The CAMT check comes first, so once that format is configured no file name is accepted.
     * Otherwise a name passes if it starts with "STMT" or contains "SHK", "SCN" or "MT940"
     * anywhere, for example "DAILY_MT940.txt".
     */
    @Override
    public boolean isNeedToProcessFile(String fileName) {
        if (isCAMTFormatConfigured()) {
            return false;
        }
        if (fileName.startsWith("STMT")) {
            return true;
        }
        if (fileName.contains("SHK") || fileName.contains("SCN") || fileName.contains("MT940")) {
            return true;
        }
        return false;
    }

    /**
     * Follows the same CAMT switch as isNeedToProcessFile, so files are backed up only while MT940
     * handling is active.
     */
    @Override
    protected boolean shouldBackupFile(File file) {
        return !isCAMTFormatConfigured();
    }

    /**
     * The parameter is compared ignoring case, so "camt052_053" also turns MT940 handling off. A
     * missing value turns it off only if it equals the literal, which null never does.
     */
    private boolean isCAMTFormatConfigured() {
        String formatType = RequestContextUtils.getBankParameterValue("DETAIL_FORMAT_TYPE");
        return "CAMT052_053".equalsIgnoreCase(formatType);
    }

    /**
     * Stores the context in the inherited field, which parseHistoryDetails later reads for the
     * bank version ID. It must therefore be called before processFile.
     */
    @Override
    public void initContext(EBContext ebContext) {
        super.context = ebContext;
    }

    /**
     * Files that fail the name filter are skipped silently. Any exception from reading or parsing
     * is logged here and ends the work on this file, but details, payments and balances already
     * added to the lists by earlier blocks stay in them.
     */
    @Override
    public void processFile(File file, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) {
        String fileName = file.getName();
        if (isNeedToProcessFile(fileName) == false) {
            return;
        }
        try {
            List<SwiftTextBlock> list = super.readFileContentAsString(file);
            for (SwiftTextBlock swiftTextBlock : list) {
                parseHistoryDetails(swiftTextBlock, fileName, detailInfoList, payInfoList, balanceInfoList);
            }
        } catch (Exception e) {
            logger.error(String.format(ResManager.loadKDString("处理前日交易明细报告【%1$s】出错：%2$s。", "HSBCIND_DC_MT940_Handler_2", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), fileName, e.getMessage()), e);
        }
    }

    /**
     * Handles one statement block: it reads the header tags, builds the details, links charges,
     * fills in running balances and appends one balance record. The four lists and maps are shared
     * with the helpers, and the order of those steps matters, since calcBalance needs every
     * detail's TxAmt and CordFlag already set.
     */
    private void parseHistoryDetails(SwiftTextBlock swiftTextBlock, String fileName, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) throws Exception {
        Field20 field20 = new Field20(swiftTextBlock.getTagValue("20"));
        Field25 field25 = new Field25(swiftTextBlock.getTagValue("25"));
        Field28C field28C = new Field28C(swiftTextBlock.getTagValue("28C"));
        Field60F field60F = new Field60F(swiftTextBlock.getTagValue("60F"));
        Field60M field60M = new Field60M(swiftTextBlock.getTagValue("60M"));
        Field62F field62F = new Field62F(swiftTextBlock.getTagValue("62F"));
        logger.info("Field62F:" + field62F.toString());
        logger.info("Field20:" + field20.toString());
        logger.info("Field25:" + field25.toString());
        logger.info("Field28C:" + field28C.toString());
        logger.info("Field60F:" + field60F.toString());
        logger.info("Field60M:" + field60M.toString());
        String acntNumber = field25.getComponent1();
        String currency = field60F.getComponent3();
        if (StringUtils.isEmpty(currency)) {
            //期初期末使用的一个币种。
            currency = field60M.getComponent3();
        }
        // Every detail in the block gets the date of the closing balance tag as its transaction
        // date, converted in the system time zone. Per-line value dates are not used.
        LocalDate date = field62F.getComponent2AsCalendar().getTime().toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDate();
        // map holds charge amounts keyed by a single reference. gatherMap holds them keyed by the
        // batch's PaymentInfo list. parse61To86Tags fills both, and they are applied only after
        // all 61 tags are read, so a charge can reach a detail that appears later in the block.
        Map<String, String> map = new HashMap<>();
        Map<List<PaymentInfo>, String> gatherMap = new HashMap<>();
        int first = detailInfoList.size();
        parse61To86Tags(swiftTextBlock, acntNumber, currency, fileName, detailInfoList, payInfoList, map, gatherMap, date);
        if (map.size() > 0) {
            dealCharge(detailInfoList, map);
        }
        if (gatherMap.size() > 0) {
            dealChargeGather(detailInfoList, gatherMap);
        }

        // Tag 64 supplies the closing available balance.
        Field64 field64 = new Field64(swiftTextBlock.getTagValue("64"));
        logger.info("Field64:" + field64.toString());
        BigDecimal openingBalance;
        try {
            // The sign is applied by hand, so a 60F with mark D and amount 1000.00 gives an
            // opening balance of -1000.00. If 60F yields no amount, both the amount and the mark
            // come from 60M.
            openingBalance = field60F.getComponent4AsBigDecimal();
            String balSign = field60F.getComponent1AsString();
            if (null == openingBalance) {
                openingBalance = field60M.getComponent4AsBigDecimal();
                balSign = field60M.getComponent1AsString();
            }
            if ("D".equalsIgnoreCase(balSign)) {
                openingBalance = openingBalance.multiply(new BigDecimal("-1"));
            }
        } catch (Exception ex) {
            // The failure is logged and rethrown, so processFile abandons this block and any later
            // blocks of the file. The details added for this block stay in detailInfoList without
            // balances.
            Exception e = new Exception(ResManager.loadKDString("获取历史明细Opening Balance 余额失败。", "HSBCIND_DC_MT940_Handler_0", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), ex);
            logger.info("", e);
            throw e;
        }
        // Must run after dealCharge and dealChargeGather and before the balance record is built.
        // It writes a balance onto each detail of this block, so the opening balance of one
        // statement never runs on over the details of an earlier one in the same file.
        calcBalance(detailInfoList.subList(first, detailInfoList.size()), openingBalance, acntNumber);

        Calendar balanceDate = field62F.getComponent2AsCalendar();
        LocalDateTime localDateTime = balanceDate.getTime().toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime();

        // The current balance comes from 62F and the available balance from 64, each negated
        // under mark D like the opening balance. The last-day balance is the signed opening
        // balance worked out above.
        BigDecimal closingBalance = field62F.getComponent4AsBigDecimal();
        BigDecimal closingAvailableBalance = field64.getComponent4AsBigDecimal();
        if ("D".equalsIgnoreCase(field62F.getComponent1())) {
            closingBalance = closingBalance.multiply(new BigDecimal("-1"));
        }
        if ("D".equalsIgnoreCase(field64.getComponent1())) {
            closingAvailableBalance = closingAvailableBalance.multiply(new BigDecimal("-1"));
        }
        OverseaBalance balanceInfo = new OverseaBalance();
        balanceInfo.setNumber(acntNumber);
        balanceInfo.setCurrency(currency);
        balanceInfo.setCurrentBalance(closingBalance);
        balanceInfo.setAvailableBalance(closingAvailableBalance);
        balanceInfo.setLastDayBalance(openingBalance);
        balanceInfo.setBalanceDate(localDateTime);
        balanceInfo.setUpdateSource(fileName);
        balanceInfo.setBankVersion(context.getBankVersionID());
        balanceInfoList.add(balanceInfo);
    }

    /**
     * Builds one OverseaDetail per 61 tag. Each detail is always added to detailInfoList, even
     * when its credit/debit mark is unknown or the payment lookup fails. When the block has no 61
     * tag, nothing is added and both charge maps stay empty.
     */
    private void parse61To86Tags(SwiftTextBlock swiftTextBlock, String acntNumber, String currency, String fileName, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, Map<String, String> map, Map<List<PaymentInfo>, String> gatherMap, LocalDate transTime) {
        List<Tag> tags = swiftTextBlock.getTags();
        int[] tag61Index = SwiftTagsUtils.getTagsIndex(tags, "61");
        if (0 == tag61Index.length) {
            return;
        }
        for (int aTag61Index : tag61Index) {
            Field61 field61 = new Field61(tags.get(aTag61Index).getTagValue());
            OverseaDetail detail = new OverseaDetail();
            detail.setNumber(acntNumber); // Field_25_Account_Number
            detail.setBenefitAccNo("");  // 对方账号
            detail.setPayBankName("HSBC");
            detail.setPayBankVersion("HSBCINDONESIA_DC");
            detail.setDetailFileName(fileName);
            detail.setCustomId(EBContext.getContext().getCustomID());
            detail.setCreatetime(LocalDateTime.now());

            String oppInfo = field61.getComponent9();
            detail.setTxDate(transTime);  // 交易日期，取自 Field_62F 的日期

            detail.setCurrency(currency); // 整个文件以 Field_60F（或 Field_60M）的币种为准

            BigDecimal amount = field61.getComponent5AsBigDecimal(); // Field_61_amount
            String creditOrDebit = field61.getComponent3(); // Field_61_credit 借贷标志位
            // Mapping of the mark: C/EC become CREDIT and D/DC... D/ED become DEBIT, each with the
            // raw amount. RC becomes CREDIT with the amount negated, so 100.00 is stored as
            // -100.00. RD becomes CREDIT with a positive amount and the REFUND type. For any other
            // mark, CordFlag stays unset and TxAmt takes the raw amount, which counts as a debit.
            if ("C".equalsIgnoreCase(creditOrDebit) || "EC".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("CREDIT"); // 借贷标识位
                detail.setTxAmt(amount);    //交易金额
            } else if ("D".equalsIgnoreCase(creditOrDebit) || "ED".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("DEBIT");
                detail.setTxAmt(amount);
            } else if ("RC".equalsIgnoreCase(creditOrDebit)) {
                //D/C Credit Reversal 借记原先贷记的款项，冲回款项
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount.multiply(new BigDecimal("-1")));// 取负值
            } else if ("RD".equalsIgnoreCase(creditOrDebit)) {
                //D/C Debit Reversal, 贷记原先借记的款项
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount);// 正值
                detail.setDetailType(TransTypeEnum.REFUND.getName());
            } else {
                logger.info(String.format(ResManager.loadKDString("未能确定借贷标志【%1$s】所属的类型，无法设置金额借贷方向。", "HSBCIND_DC_MT940_Handler_3", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), creditOrDebit));
                detail.setTxAmt(amount);
            }

            // The reference is trimmed and lowercased before use, so "AKD12345678 " becomes
            // "akd12345678". That form is what the lookups and ExtField1 use, and dealCharge and
            // dealChargeGather later compare against it.
            String custRef = field61.getComponent7() == null ? "" : field61.getComponent7().trim().toLowerCase();
            detail.setExtField1(custRef);//交易流水号
            // Every slash is removed, so "//ABC123" becomes "ABC123".
            String bankRef = field61.getComponent8AsString().replaceAll("/", "");
            detail.setBankOrderid(bankRef); // 银行参考号

            logger.info("Field61:" + field61.toString());
            PaymentInfoRepository paymentInfoRepository = SpringContextUtil.getBean(PaymentInfoRepository.class);
            String batchId = "";// 付款批次号
            try {

                // Any payment whose detail sequence ID equals the reference is set to SUCCESS and
                // reported, whatever the credit/debit mark. Its batch ID is kept for the payid
                // rules below.
                PaymentInfo paymentInfo = paymentInfoRepository.findByBankDetailSeqID(custRef);
                if (paymentInfo != null) {
                    batchId = paymentInfo.getBankBatchSeqID();
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", "PAY_SUCCESS", "");
                    payInfoList.add(paymentInfo);
                }

                String transType = field61.getComponent6();// 交易类型
                detail.setTransType(transType);
                if ("NCHK".equals(transType)) {
                    detail.setPayid(oppInfo);
                } else if ("NTRF".equals(transType)) {// 电汇
                    // For NTRF, the reference picks the payid. An 11-character "akd" reference
                    // takes the batch ID found above, which stays empty when no payment matched.
                    // An 11-character "pkd" reference takes component 8 with "//" removed, falling
                    // back to the batch ID. An 8-character reference is handled as a batch ID.
                    if (custRef.toLowerCase(Locale.ENGLISH).startsWith("akd") && custRef.length() == 11) {
                        detail.setPayid(batchId);
                    } else if (custRef.toLowerCase(Locale.ENGLISH).startsWith("pkd") && custRef.length() == 11) {
                        String id = field61.getComponent8();
                        if (StringUtils.isEmpty(id)) {
                            detail.setPayid(batchId);
                        } else {
                            id = id.replace("//", "");
                            detail.setPayid(id);
                        }
                    } else if (custRef.length() == 8) {
                        List<PaymentInfo> lists = paymentInfoRepository.findByBankBatchSeqID(custRef);
                        if (CollectionUtil.isNotEmpty(lists)) {
                            BigDecimal totalActualAmount = PaymentAmountUtils.getTotalActualAmount(lists);
                            // compareTo ignores scale, so a batch total of 250 matches an amount
                            // of 250.00. Only on an exact match is the whole batch set to SUCCESS
                            // and the batch ID used as payid. Otherwise the detail has no payid.
                            if (totalActualAmount.compareTo(detail.getTxAmt()) == 0) {
                                EBGBusinessUtils.setPaymentState(lists, PaymentState.SUCCESS, "", "PAY_SUCCESS", "");
                                payInfoList.addAll(lists);
                                detail.setPayid(custRef);// 批次的
                            }
                        }
                    }
                } else if ("NCHG".equals(transType)) {
                    // NCHG charge amounts are kept as the raw string from component 5. An
                    // 8-character reference is looked up as a batch and goes to gatherMap. Any
                    // other reference goes straight into map.
                    if (custRef.length() == 8) {
                        List<PaymentInfo> lists = paymentInfoRepository.findByBankBatchSeqID(custRef);
                        if (!CollectionUtil.isEmpty(lists)) {
                            gatherMap.put(lists, field61.getComponent5());
                        }
                    } else {
                        map.put(custRef, field61.getComponent5());
                    }
                }
            } catch (Exception e) {
                logger.info(String.format(ResManager.loadKDString("查询数据库中的付款数据失败，无法更新付款状态%1$s。", "HSBCIND_DC_MT940_Handler_4", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), e.getMessage()), e);
            }

            // Only an 86 tag lying between this 61 position and the next one is used, so the
            // remarks cannot belong to another transaction.
            Tag tag86 = SwiftTagsUtils.getTagBetween(tags, "86", aTag61Index, aTag61Index + 1);
            if (null != tag86) {
                deal86Tags(tag86, detail, fileName, currency, custRef);
            }
            detailInfoList.add(detail);
        }
    }

    private void deal86Tags(Tag tag86, OverseaDetail detail, String fileName, String currency, String custRef) {
        Field86 field86 = new Field86(tag86.getTagValue());
        logger.info("Field86:" + field86.toString());
        List<String> field86List = field86.getComponents();
        String line1 = field86List.get(0);
        if (line1 != null && line1.startsWith("/BENM/")) {
            parseField86Rjct(field86List, detail, fileName);
        } else {
            String line2 = field86List.get(1); // index start from 0
            String line3 = field86List.get(2); // index start from 0
            if (line2 != null && line2.startsWith("/BENM/")) {
                parseField86CHKPayment(field86List, detail);
            } else if (line2 != null && line2.startsWith("/ORDP/")) {
                parseField86Get(field86List, detail);
            } else if (line3 != null && "PAYMENT CHARGES".equalsIgnoreCase(line3)) {
                parseField86PaymentCharge(field86List, detail);
            } else if (line3 != null && line3.startsWith("/BENM/")) {
                parseField86Payment(field86List, detail);
            } else {
                parseField86Other(field86List, detail, currency);
            }
        }

        // This scan runs after the layout parsers and replaces their name on every CREDIT detail.
        // If no line contains /ORDP/, the name becomes null, and when several lines do, the last
        // one wins. For example, "/ORDP/ACME CO/ID9" gives "ACME CO".
        if ("CREDIT".equals(detail.getCordFlag())) {
            // 解析收款人姓名
            String name = null;
            for (String line : field86List) {
                if (StringUtils.isEmpty(line)) {
                    continue;
                }
                if (line.contains("/ORDP/")) {
                    name = line.substring(line.indexOf("/ORDP/") + 6, line.length());
                    if (name.contains("/")) {
                        // 只取 /ORDP/ 后到下一个 "/" 之前的部分
                        name = name.substring(0, name.indexOf("/"));
                    }
                }
            }

            detail.setBenefitAccName(name);
        }

        // A placeholder name of NONREF is cleared, whichever path set it.
        if ("NONREF".equalsIgnoreCase(detail.getBenefitAccName())) {
            detail.setBenefitAccName("");
        }
    }

    /**
     * Copies each charge amount into ExtField3 of every detail whose ExtField1 equals the key, the
     * charge line's own detail included. Duplicate references therefore all receive the charge.
     */
    private void dealCharge(List<OverseaDetail> list, Map<String, String> map) {
        for (Map.Entry<String, String> charge : map.entrySet()) {
            for (OverseaDetail info : list) {
                if (info.getExtField1().equals(charge.getKey())) {
                    info.setExtField3(charge.getValue());
                }
            }
        }
    }

    // 每个批次只给首个匹配的明细设置批次手续费，随即转到下一个批次
    private void dealChargeGather(List<OverseaDetail> list, Map<List<PaymentInfo>, String> map) {
        batches:
        for (Map.Entry<List<PaymentInfo>, String> batchCharge : map.entrySet()) {
            for (OverseaDetail info : list) {
                for (PaymentInfo payment : batchCharge.getKey()) {
                    if (info.getExtField1().equals(payment.getBankDetailSeqID())) {
                        info.setExtField3(batchCharge.getValue());
                        continue batches;
                    }
                }

            }
        }
    }

    private void parseField86Rjct(List<String> field86List, OverseaDetail detail, String fileName) {
        int index = 0;
        String curLine = field86List.get(index);
        String BENM = curLine;
        index++;

        curLine = field86List.get(index);
        if (curLine != null && !curLine.startsWith("/RJCT/")) {
            BENM += curLine;
            index++;
        }

        curLine = field86List.get(index);
        String RJCT = curLine.trim();
        index++;

        curLine = field86List.get(index);
        if (!StringUtils.isEmpty(curLine)) {
            if (curLine.startsWith("/REMI/")) {
                RJCT = curLine.trim() + "，" + RJCT;
            } else {
                RJCT += curLine.trim();
            }
        }
        index++;

        curLine = field86List.get(index);
        if (!StringUtils.isEmpty(curLine) && curLine.startsWith("/REMI/")) {
            RJCT = curLine.trim() + "，" + RJCT;
        }

        RJCT = RJCT.replace("/RJCT/", "").replace("/REMI/", "");

        // Reject lines are always booked as CREDIT, overriding the mark read from tag 61. This
        // also sends them into the /ORDP/ name scan in deal86Tags.
        detail.setCordFlag("CREDIT");
        detail.setBenefitAccName(safelySubstring(BENM, "/BENM/".length()));
        detail.setExplanation(RJCT);
        detail.setUseDesc(RJCT);
    }

    /**
     * Fallback layout: all non-empty lines are joined with newlines, and the final trim removes
     * the trailing newline. Each /BBK/ line overwrites the bank name, so the last one wins.
     */
    private void parseField86Other(List<String> field86List, OverseaDetail detail, String currency) {
        StringBuilder exp = new StringBuilder();
        for (int j = 0; j < field86List.size(); j++) {
            String line = field86List.get(j);
            if (!StringUtils.isEmpty(line)) {
                exp.append(line).append("\n");
                // 尝试解析收款人银行名称
                if (line.startsWith("/BBK/")) {
                    detail.setBenefitBankName(safelySubstring(line, "/BBK/".length()));
                }
            }
        }
        detail.setExplanation(exp.toString().trim());
        detail.setUseDesc(exp.toString().trim());
        if (currency.equalsIgnoreCase("CNY")) {
            String line1 = field86List.get(0);
            if (!StringUtils.isEmpty(line1)) {
                detail.setBenefitAccName(line1);// 第一行是收款人名称
            } else {
                detail.setBenefitAccName("");
            }
        }
    }

    private void parseField86CHKPayment(List<String> field86List, OverseaDetail detail) {
        int index = 0;
        String curLine = field86List.get(index);
        String REMI = curLine;
        index++;
        curLine = field86List.get(index);
        String BENM = curLine;
        index++;

        curLine = field86List.get(index);
        if (curLine != null && !curLine.startsWith("/REMI/") && !("NCHG".equals(detail.getTransType()) && curLine.startsWith("LOCAL"))) {
            BENM += curLine;
        }
        detail.setBenefitAccName(safelySubstring(BENM, "/BENM/".length()));
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }

    private void parseField86PaymentCharge(List<String> field86List, OverseaDetail detail) {
        int index = 1;
        String curLine = field86List.get(index);
        String AC = curLine;
        index++;
        curLine = field86List.get(index);
        String REMI = curLine;
        index++;
        curLine = field86List.get(index);
        String BENM = curLine;
        index++;
        if (index < field86List.size()) {
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) {
                BENM += curLine;
            }
        }
        detail.setBenefitAccNo(safelySubstring(AC, "/AC/".length()).trim());
        detail.setBenefitAccName(safelySubstring(BENM, "/BENM/".length()));
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }

    private void parseField86Get(List<String> field86List, OverseaDetail detail) {
        int index = 1;
        String curLine = field86List.get(index);
        String ORDP = curLine.trim();
        index++;

        curLine = field86List.get(index); // /REMI/
        if (curLine != null && !curLine.startsWith("/REMI/") && !("NCHG".equals(detail.getTransType()) && curLine.startsWith("LOCAL"))) {
            ORDP += curLine.trim();
            index++;
        }

        curLine = field86List.get(index);
        String REMI = curLine;
        index++;

        if (index < field86List.size()) {
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) {
                REMI += curLine;
            }
        }

        detail.setBenefitAccName(safelySubstring(ORDP, "/ORDP/".length()));
        // Only a leading /REMI/ is stripped. A remark without the tag is kept whole.
        if (!StringUtils.isEmpty(REMI) && REMI.startsWith("/REMI/")) {// /REMI/
            REMI = safelySubstring(REMI, "/REMI/".length());
        }
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }

    private void parseField86Payment(List<String> field86List, OverseaDetail detail) {
        int index = 1;
        String curLine = field86List.get(index);
        String AC = curLine;
        index++;
        curLine = field86List.get(index);
        String BENM = curLine;
        index++;
        // 收款人名称可能占两行
        curLine = field86List.get(index);
        if (curLine != null && !curLine.startsWith("/REMI/") && !("NCHG".equals(detail.getTransType()) && curLine.startsWith("LOCAL"))) {
            BENM += curLine;
            index++;
        }
        curLine = field86List.get(index);
        String REMI = curLine;
        index++;
        if (index < field86List.size()) {
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) { //过滤掉空白行
                REMI += curLine;
            }
        }
        // The account number is trimmed after the /AC/ tag is removed. The name keeps its inner
        // spacing.
        detail.setBenefitAccNo(safelySubstring(AC, "/AC/".length()).trim());
        detail.setBenefitAccName(safelySubstring(BENM, "/BENM/".length()));
        if (!StringUtils.isEmpty(REMI) && REMI.startsWith("/REMI/")) {
            REMI = safelySubstring(REMI, "/REMI/".length());
        }
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }

    /**
     * Keeps a running balance in list order over every detail in the list whose account matches.
     * CREDIT adds and anything else subtracts, so an unset CordFlag counts as a debit. For
     * example, -1000.00 followed by CREDIT 200.00 and DEBIT 50.00 gives -800.00 and then -850.00.
     */
    private void calcBalance(List<OverseaDetail> detailList, BigDecimal currentValue, String accNo) {
        for (OverseaDetail info : detailList) {
            if (info.getNumber().equals(accNo)) {
                BigDecimal txAmt = info.getTxAmt();
                if ("CREDIT".equals(info.getCordFlag())) {
                    currentValue = currentValue.add(txAmt);
                } else {
                    currentValue = currentValue.subtract(txAmt);
                }
                info.setBalance(currentValue);
            }
        }
    }

    /**
     * Returns "" for null or for a string no longer than the tag, so "/BENM/" gives "" and
     * "/BENM/ACME" with a start of 6 gives "ACME".
     */
    private String safelySubstring(String str, int start) {
        if (str == null) {
            return "";
        }
        if (str.length() <= start) {
            return "";
        }
        return str.substring(start);
    }
}
