/*
 * Reads SWIFT MT942 intraday statement files for the HSBC Indonesia channel and turns each message
 * block into OverseaDetail transaction rows, one OverseaBalance snapshot and PaymentInfo records
 * to mark as paid. processFile filters by file name and the CAMT bank parameter, gets the blocks
 * from the base class and passes each block to parseCurrDetails. That method first builds details
 * from the 61/86 tag pairs, then parses the 86 tag after 90C into a balance. The three lists from
 * the caller are shared output accumulators; the balance step walks back over the details of its
 * own block only. initContext must run before processFile because the balance reads the stored
 * context.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle;

import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.detail.item.TransTypeEnum;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentAmountUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.AbstractMT942Handler;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaBalanceRepository;
import kd.ebg.aqap.proxy.swift.model.SwiftTextBlock;
import kd.ebg.aqap.proxy.swift.model.Tag;
import kd.ebg.aqap.proxy.swift.model.field.Field25;
import kd.ebg.aqap.proxy.swift.model.field.Field34F;
import kd.ebg.aqap.proxy.swift.model.field.Field61;
import kd.ebg.aqap.proxy.swift.model.field.Field86;
import kd.ebg.aqap.proxy.swift.utils.SwiftTagsUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * HSBC Indonesia MT942日中交易明细
 */
public class HSBCIND_DC_MT942_Handler extends AbstractMT942Handler {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(HSBCIND_DC_MT942_Handler.class);

    /**
     * SWIFT方式 ，文件名中包含 NCN、NHK或MT942的文件都可以进行读取
     */
    @Override
    public boolean isNeedToProcessFile(String fileName) {
        // 如果配置了CAMT格式，不使用SWIFT提供器读取
        if (isCAMTFormatConfigured()) {
            // When the bank parameter selects CAMT052_053, every file is rejected here, whatever
            // its name, so the SWIFT path never runs.
            return false;
        }

        // A case-sensitive substring match: "X.NHK.TXT" is accepted and "x.nhk.txt" is not.
        if (fileName.contains("NHK") || fileName.contains("NCN") || fileName.contains("MT942")) {
            return true;
        }

        return false;
    }

    @Override
    protected boolean shouldBackupFile(File file) {
        // Backup uses the same switch as isNeedToProcessFile: no backup under the CAMT format, and
        // a backup for every file otherwise.
        if (isCAMTFormatConfigured()) {
            return false;
        }
        return true;
    }

    /**
     * 检查是否配置了CAMT格式
     *
     * @return 如果配置了CAMT052_053格式则返回true
     */
    private boolean isCAMTFormatConfigured() {
        // Read from the current request context on every call, so a changed setting takes effect
        // without a new handler. The comparison ignores case, and a null value counts as not
        // configured.
        String formatType = RequestContextUtils.getBankParameterValue("DETAIL_FORMAT_TYPE");
        return "CAMT052_053".equalsIgnoreCase(formatType);
    }

    @Override
    public void initContext(EBContext ebContext) {
        // Keeps the context whose bank version ID parseCurrDetails later stamps on each balance,
        // so this must be called before processFile.
        this.context = ebContext;
    }

    public void processFile(File file, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) {
        String name = file.getName();
        // Repeats the name filter so a direct call also skips files this handler does not take.
        if (!isNeedToProcessFile(name)) {
            return;
        }

        try {
            // Each SwiftTextBlock is one message. Blocks are parsed in file order and all of them
            // append to the same three lists.
            List<SwiftTextBlock> list = super.readFileContentAsString(file);
            for (SwiftTextBlock swiftTextBlock : list) {
                parseCurrDetails(swiftTextBlock, name, detailInfoList, payInfoList, balanceInfoList);
            }
        } catch (Exception e) {
            // Any exception from reading or parsing is logged with the file name and swallowed. A
            // failing block stops the rest of that file, but items already appended stay in the
            // lists.
            logger.error(String.format(ResManager.loadKDString("处理当日交易明细报告【%1$s】出错：%2$s。",
                    "HSBCIND_DC_MT942_Handler_1", "ebg-aqap-banks-hsbcindonesia-dc",
                    new Object[0])
                    , name, e.getMessage()), e);
        }
    }

    /**
     * 解析MT942报文块中的交易明细（61/86标签）和余额信息（90C之后的86标签）
     */
    private void parseCurrDetails(SwiftTextBlock swiftTextBlock,
                                  String fileName,
                                  List<OverseaDetail> detailInfoList,
                                  List<PaymentInfo> payInfoList,
                                  List<OverseaBalance> balanceInfoList) throws SQLException {
        // Tag 25 supplies the account number and the first component of 34F is taken as the
        // currency. Both values are reused for every detail and for the balance of this block.
        Field25 field25 = new Field25(swiftTextBlock.getTagValue("25"));
        Field34F field34F = new Field34F(swiftTextBlock.getTagValue("34F"));
        logger.info("Field25:" + field25.toString());

        String acntNumber = field25.getComponent1();
        String currency = field34F.getComponent1();

        //先解析61/86标签
        int first = detailInfoList.size();
        parse61To86Tags(swiftTextBlock, acntNumber, currency, fileName, detailInfoList, payInfoList);

        //解析86标签
        OverseaBalance balanceInfo = new OverseaBalance();
        List<Tag> tags = swiftTextBlock.getTags();
        // Positions of every 90C tag. Only the first one is used.
        int[] tag90CIndex = SwiftTagsUtils.getTagsIndex(tags, "90C");

        if (tag90CIndex.length > 0) {
            // Takes an 86 tag positioned right after the first 90C and reads it as the balance
            // narrative rather than a transaction narrative.
            Tag tag86 = SwiftTagsUtils.getTagBetween(tags, "86", tag90CIndex[0],
                    tag90CIndex[0] + 1);
            if (tag86 != null) {
                parseBal86Tags(tag86, balanceInfo, acntNumber, currency, detailInfoList.subList(first, detailInfoList.size()));
            }
        }
        // The balance is added even when no 90C/86 pair exists. It then carries account, currency
        // and file but no amounts.
        balanceInfo.setUpdateSource(fileName);
        balanceInfo.setNumber(acntNumber);
        balanceInfo.setCurrency(currency);
        balanceInfo.setBankVersion(context.getBankVersionID());
        // The date comes from the first detail in the shared list, which may belong to an earlier
        // block. An empty list falls back to the current time.
        if (detailInfoList.size() > 0) {
            balanceInfo.setBalanceDate(detailInfoList.get(0).getTxDate().atStartOfDay());
        } else {
            balanceInfo.setBalanceDate(LocalDateTime.now());
        }
        balanceInfoList.add(balanceInfo);
    }

    /**
     * 解析检查61/86标签信息
     */
    private void parse61To86Tags(SwiftTextBlock swiftTextBlock,
                                 String acntNumber,
                                 String currency,
                                 String fileName,
                                 List<OverseaDetail> detailList,
                                 List<PaymentInfo> payInfoList) {
        List<Tag> tags = swiftTextBlock.getTags();
        int[] tag61Index = SwiftTagsUtils.getTagsIndex(tags, "61");
        if (0 == tag61Index.length) {
            return;
        }
        // Every 61 tag gives at most one detail, optionally filled in from the 86 tag that follows
        // it.
        for (int aTag61Index : tag61Index) {
            Field61 field61 = new Field61(tags.get(aTag61Index).getTagValue());
            OverseaDetail detail = new OverseaDetail();
            // The year always comes from the current date and component2 is read as MMdd. For
            // example, if today is yyyy0315, "0315" gives a match and the entry is kept, while
            // "0314" is skipped, so only entries for today survive.
            String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            String time = today.substring(0, 4) + field61.getComponent2();
            if (!today.equals(time)) {
                logger.info(ResManager.loadKDString("该笔明细交易日期不是今天，不进行解析。", "HSBCIND_DC_MT942_Handler_2",
                        "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]));
                continue;
            }
            detail.setTxDate(LocalDate.parse(time, DateTimeFormatter.ofPattern("yyyyMMdd")));
            //设置账号
            detail.setNumber(acntNumber);
            // Defaults. deal86Tags may replace the counterparty account later.
            detail.setBenefitAccNo("");
            detail.setPayBankName("HSBC");
            detail.setPayBankVersion("HSBCINDONESIA_DC");
            detail.setDetailFileName(fileName);
            detail.setCreatetime(LocalDateTime.now());
            detail.setCustomId(EBContext.getContext().getCustomID());
            detail.setCurrency(currency);
            BigDecimal amount = field61.getComponent5AsBigDecimal();
            String creditOrDebit = field61.getComponent3();
            // Mark mapping: C/EC become credit and D/ED become debit at face amount. RC becomes a
            // negated credit (150.00 becomes -150.00). RD becomes a credit typed as REFUND. Any
            // other mark leaves the flag unset and keeps the face amount, which counts as a debit.
            if ("C".equalsIgnoreCase(creditOrDebit) || "EC".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount);
            } else if ("D".equalsIgnoreCase(creditOrDebit) || "ED".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("DEBIT");
                detail.setTxAmt(amount);
            } else if ("RC".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount.multiply(new BigDecimal("-1")));  // 冲正的金额写负数
            } else if ("RD".equalsIgnoreCase(creditOrDebit)) {
                // RD 按退款处理
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount);
                detail.setDetailType(TransTypeEnum.REFUND.getName());
            } else {
                logger.info(String.format(ResManager.loadKDString(
                        "未能确定借贷标志【%1$s】所属的类型，无法设置金额借贷方向。",
                        "HSBCIND_DC_MT940_Handler_3", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), creditOrDebit));
                detail.setTxAmt(amount);
            }
            // A null reference becomes "". Otherwise the reference is trimmed and lower-cased,
            // then used both as the stored extField1 and as the lookup key below.
            String custRef = field61.getComponent7() == null ? "" : field61.getComponent7().trim().toLowerCase();
            detail.setExtField1(custRef);
            // Every slash is removed, so "//ABC123" becomes "ABC123".
            String bankRef = field61.getComponent8AsString().replaceAll("/", "");
            detail.setBankOrderid(bankRef);
            logger.info("Field61:" + field61.toString());
            String transType = field61.getComponent6();
            detail.setTransType(transType);
            PaymentInfoRepository paymentInfoRepository = SpringContextUtil.getBean(PaymentInfoRepository.class);
            try {
                // An exact match on the detail sequence ID is marked SUCCESS without comparing
                // amounts.
                PaymentInfo paymentInfo = paymentInfoRepository.findByBankDetailSeqID(custRef);
                if (paymentInfo == null) {
                    // Fallback for 8-character references on debits only. The reference is looked
                    // up as a batch ID, and the whole batch becomes SUCCESS only when its summed
                    // actual amount equals this debit under compareTo, so 100.0 matches 100.00.
                    if (custRef.length() == 8 && "DEBIT".equals(detail.getCordFlag())) {
                        // 对于系统拆分的子笔明细，如果子笔明细的金额汇总等于了成功金额，则子笔明细成功
                        List<PaymentInfo> list = paymentInfoRepository.findByBankBatchSeqID(custRef);
                        if (CollectionUtil.isNotEmpty(list)) {
                            BigDecimal totalActualAmount = PaymentAmountUtils.getTotalActualAmount(list);
                            if (totalActualAmount.compareTo(detail.getTxAmt()) == 0) {
                                EBGBusinessUtils.setPaymentState(list, PaymentState.SUCCESS, "", "PAY_SUCCESS",
                                        "");
                                payInfoList.addAll(list);
                            }
                        }
                    }
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", "PAY_SUCCESS",
                            "");
                    payInfoList.add(paymentInfo);
                }
            } catch (Exception e) {
                // A lookup failure is only logged. The detail is still added below.
                logger.info(String.format(ResManager.loadKDString("查询数据库中的付款数据失败，无法更新付款状态%1$s。",
                        "HSBCIND_DC_MT940_Handler_4",
                        "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]), e.getMessage()), e);
            }

            // Only an 86 tag positioned directly after this 61 is taken as its narrative.
            Tag tag86 = SwiftTagsUtils.getTagBetween(tags, "86", aTag61Index, aTag61Index + 1);
            if (null != tag86) {
                deal86Tags(tag86, detail, fileName, currency, custRef);
            }
            // Added whether or not an 86 existed and even when the mark was not recognised.
            detailList.add(detail);
        }
    }

    /**
     * 解析处理86标签信息
     */
    private void deal86Tags(Tag tag86, OverseaDetail detail, String fileName, String currency, String custRef) {
        Field86 field86 = new Field86(tag86.getTagValue());
        logger.info("Field86:" + field86.toString());
        // Each component is one narrative line. When the first line is not /BENM/, indices 1 and 2
        // are read directly, so at least three lines are needed there.
        List<String> field86List = field86.getComponents();
        String line1 = field86List.get(0);
        // Dispatch order: a first line starting /BENM/ means a returned or regional entry. Then a
        // second line /BENM/ means a cheque, a second line /ORDP/ means a receipt, a third line
        // exactly "PAYMENT CHARGES" (any case) means charges, and a third line /BENM/ means a
        // payment. Everything else is free text.
        if (line1 != null && line1.startsWith("/BENM/")) {
            parseField86Rjct(field86List, detail, fileName);
        } else {
            String line2 = field86List.get(1);
            String line3 = field86List.get(2);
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

        // 对于贷方交易，只能通过ORDP字段取得对方账户名称
        if ("CREDIT".equals(detail.getCordFlag()) && !fileName.contains("CN")
                && !"CNY".equalsIgnoreCase(currency)) {
            String name = null;
            for (String line : field86List) {
                if (!StringUtils.isEmpty(line) && line.contains("/ORDP/")) {
                    name = line.substring(line.indexOf("/ORDP/") + 6, line.length());
                    if (name.contains("/")) {
                        name = name.substring(0, name.indexOf("/"));
                    }
                }
            }
            detail.setBenefitAccName(name);
        }

        // A literal NONREF in any case is cleared to an empty name.
        if ("NONREF".equalsIgnoreCase(detail.getBenefitAccName())) {
            detail.setBenefitAccName("");
        }
    }

    /**
     * 付款：第2行为/AC/对方账号，第3行起为/BENM/收款方名称，随后为/REMI/附言
     */
    private void parseField86Payment(List<String> field86List, OverseaDetail detail) {
        // Layout starts at index 1: the /AC/ account, then the /BENM/ name at index 2.
        int index = 1;
        String curLine = field86List.get(index);
        String AC = curLine;
        index++;
        curLine = field86List.get(index);
        String BENM = curLine.trim();
        index++;
        curLine = field86List.get(index);
        //判断与下一行是否需要拼接
        if (!StringUtils.isEmpty(curLine) && !curLine.startsWith("/REMI/")
                && !("NCHG".equals(detail.getTransType())
                && curLine.startsWith("LOCAL"))) {
            BENM = BENM + curLine.trim();
            index++;
        }
        curLine = field86List.get(index);
        // The line at the current index is taken as remittance even without a /REMI/ prefix, and
        // one further non-empty line is appended if the list has it.
        String REMI = "";
        if (!StringUtils.isEmpty(curLine)) {
            REMI = curLine.trim();
            index++;
        }
        //判断是否还有下一行
        if (index < field86List.size()) {
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) {
                REMI = REMI + curLine.trim();
            }
        }
        // Prefixes are stripped by length, not by matching text: "/AC/12345" gives "12345", and a
        // line no longer than the prefix gives "".
        detail.setBenefitAccNo(safelySubstring(AC, "/AC/".length()).trim());
        detail.setBenefitAccName(safelySubstring(BENM, "/BENM/".length()));
        detail.setExplanation(safelySubstring(REMI, "/REMI/".length()));
        detail.setUseDesc(safelySubstring(REMI, "/REMI/".length()));
    }

    /**
     * 银行扣除付款费用：第2行为/AC/对方账号，第3行为PAYMENT CHARGES，第4行起为/BENM/收款方名称
     */
    private void parseField86PaymentCharge(List<String> field86List, OverseaDetail detail) {
        // Fixed layout: index 1 is the account, index 2 is the charges text, index 3 is the name,
        // and index 4, if present, is appended to the name untrimmed.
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
                BENM = BENM + curLine;
            }
        }
        detail.setBenefitAccNo(safelySubstring(AC, "/AC/".length()).trim());
        detail.setBenefitAccName(safelySubstring(BENM, "/BENM/".length()));
        // The charges line is kept whole, with no prefix removed, as both explanation and use
        // description.
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }

    /**
     * 收款：第2行起为/ORDP/付款方名称，随后为/REMI/附言
     */
    private void parseField86Get(List<String> field86List, OverseaDetail detail) {
        // Same continuation rules as parseField86Payment, but the counterparty comes from the
        // /ORDP/ line at index 1 and no account is set.
        int index = 1;
        String curLine = field86List.get(index);
        String ORDP = curLine.trim();
        index++;
        curLine = field86List.get(index);
        //判断与下一行是否需要拼接
        if (!StringUtils.isEmpty(curLine) && !curLine.startsWith("/REMI/") &&
                !("NCHG".equals(detail.getTransType())
                        && curLine.startsWith("LOCAL"))) {
            ORDP = ORDP + curLine.trim();
            index++;
        }
        curLine = field86List.get(index);
        String REMI = "";
        if (!StringUtils.isEmpty(curLine)) {
            REMI = curLine.trim();
            index++;
        }
        //判断是否还有下一行
        if (index < field86List.size()) {
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) {
                REMI = REMI + curLine.trim();
            }
        }
        // Removes six characters for the /ORDP/ prefix, so "/ORDP/ABC" gives "ABC".
        detail.setBenefitAccName(safelySubstring(ORDP, "/ORDP/".length()));
        detail.setExplanation(safelySubstring(REMI, "/REMI/".length()));
        detail.setUseDesc(safelySubstring(REMI, "/REMI/".length()));
    }

    /**
     * 支票付款：第1行为摘要，第2行起为/BENM/收款方名称
     */
    private void parseField86CHKPayment(List<String> field86List, OverseaDetail detail) {
        // The trimmed first line is the summary. Index 1 is the /BENM/ name, and index 2 is
        // appended to the name unless it is /REMI/ or a LOCAL line on NCHG.
        int index = 0;
        String curLine = field86List.get(index).trim();
        String REMI = curLine;
        index++;
        curLine = field86List.get(index).trim();
        String BENM = curLine;
        index++;
        curLine = field86List.get(index).trim();
        //判断与下一行是否需要拼接
        if (curLine != null && !curLine.startsWith("/REMI/") &&
                !("NCHG".equals(detail.getTransType())
                        && curLine.startsWith("LOCAL"))) {
            BENM = BENM + curLine;
        }
        // The summary line is used unchanged as both explanation and use description.
        detail.setBenefitAccName(safelySubstring(BENM, "/BENM/".length()));
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }

    private String cut86(String str) {
        int start = 0;
        int end = str.length();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                start = i;
                break;
            }
        }
        for (int i = start; i < str.length(); i++) {
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                end = i - 1;
                break;
            }
        }
        return str.substring(start, end).trim();
    }

    /**
     * 第1行以/BENM/开头的86标签，按文件所属地区（HK、AU、其他）分别解析
     */
    private void parseField86Rjct(List<String> field86List, OverseaDetail detail, String fileName) {
        // 特殊情况1,系HK的交易明细，解析出来的86交易摘要会影响展现，因此需要特殊处理摘要信息，都赋值给同一个字段
        if (fileName.contains(".HK.")) {
            // HK files: all non-empty lines joined with newlines become explanation and use
            // description, and the name is the first line after /BENM/.
            StringBuilder sb = new StringBuilder();
            for (String line : field86List) {
                if (!StringUtils.isEmpty(line)) {
                    sb.append(line).append("\n");
                }
            }
            String exp = sb.toString();
            detail.setBenefitAccName(safelySubstring(field86List.get(0), "/BENM/".length()));
            detail.setExplanation(exp);
            detail.setUseDesc(exp);
            // 特殊情况2,系AU的交易明细，解析出来的86交易摘要会影响展现，因此需要特殊处理摘要信息，都赋值给同一个字段
        } else if (fileName.contains(".AU.")) {
            // AU files: the joined lines become the explanation only. The name stops before /BBK/
            // when present, so "/BENM/ABC LTD/BBK/XYZ" gives "ABC LTD".
            StringBuilder sb = new StringBuilder();
            for (String line : field86List) {
                if (!StringUtils.isEmpty(line)) {
                    sb.append(line).append("\n");
                }
            }
            String exp = sb.toString();
            detail.setExplanation(exp);
            if (field86List.get(0).contains("/BBK/")) {
                detail.setBenefitAccName(field86List.get(0).substring("/BENM/".length(),
                        field86List.get(0).indexOf("/BBK/")));
            } else {
                detail.setBenefitAccName(safelySubstring(field86List.get(0), "/BENM/".length()));
            }
        } else {
            int index = 0;
            String curLine = field86List.get(index);
            String BENM = curLine.trim();
            index++;
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine) && !curLine.startsWith("/RJCT/")) {
                BENM = BENM + curLine.trim();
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
                    RJCT = RJCT + curLine.trim();
                }
            }
            // Needs one more line here. Example: "/BENM/ABC", "/RJCT/AC04", "/REMI/INV1" plus an
            // empty fourth line gives the name "ABC" and the text "INV1，AC04" once the tags are
            // removed.
            index++;
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine) && curLine.startsWith("/REMI/")) {
                RJCT = curLine.trim() + "，" + RJCT;
            }
            RJCT = RJCT.replace("/RJCT/", "").replace("/REMI/", "");
            // Forces the credit direction no matter what mark the 61 tag carried.
            detail.setCordFlag("CREDIT");
            detail.setBenefitAccName(safelySubstring(BENM, "/BENM/".length()));
            detail.setExplanation(RJCT);
            detail.setUseDesc(RJCT);
        }

    }

    private void parseField86Other(List<String> field86List, OverseaDetail detail, String currency) {
        // All non-empty lines joined with newlines and trimmed at both ends become explanation and
        // use description.
        StringBuilder exp = new StringBuilder();
        for (String line : field86List) {
            if (!StringUtils.isEmpty(line)) {
                exp.append(line).append("\n");
            }
        }
        detail.setExplanation(exp.toString().trim());
        detail.setUseDesc(exp.toString().trim());
        // Only for CNY is the first line taken as the counterparty name. An empty first line gives
        // an empty name.
        if (currency.equalsIgnoreCase("CNY")) {
            String line1 = field86List.get(0);
            if (!StringUtils.isEmpty(line1)) {
                detail.setBenefitAccName(line1);
            } else {
                detail.setBenefitAccName("");
            }
        }
    }

    /**
     * 解析余额：第1行以/OSDR/开头，第2行以BAL开头；
     * /CLGC、/CAVC 为当前余额和可用余额，/CLGD、/CAVD 为借方余额（取负数），金额中的逗号按小数点处理
     */
    private void parseBal86Tags(Tag tag86,
                                OverseaBalance balanceInfo,
                                String accNo,
                                String currency,
                                List<OverseaDetail> detailInfoList) {
        Field86 field86 = new Field86(tag86.getTagValue());
        logger.info("Field86:" + field86.toString());
        List<String> field86List = field86.getComponents();
        String line1 = field86List.get(0);
        String line2 = field86List.get(1);
        int clgcIndex, cavcIndex, clgdIndex, cavdIndex;
        String balance, availableBalance;
        BigDecimal bal;
        if (line1 != null && line1.startsWith("/OSDR/") && line2 != null && line2.startsWith("BAL")) {
            clgcIndex = line2.indexOf("/CLGC");
            cavcIndex = line2.indexOf("/CAVC");
            clgdIndex = line2.indexOf("/CLGD");
            cavdIndex = line2.indexOf("/CAVD");
            // With neither /CLGC nor /CLGD, current, available and last-day balances are all zero.
            if (clgcIndex == -1 && clgdIndex == -1) {
                balanceInfo.setCurrentBalance(BigDecimal.ZERO);
                balanceInfo.setAvailableBalance(BigDecimal.ZERO);
                balanceInfo.setLastDayBalance(BigDecimal.ZERO);
            } else {
                // The available balance is read from /CAVC, or negated from /CAVD, whichever
                // follows the current balance: "BAL/CLGC40,00/CAVD60,00" gives 40.00 and -60.00.
                if (clgcIndex != -1) {
                    // Reads the text between the markers and turns commas into decimal points:
                    // "BAL/CLGC1234,56/CAVC1000,00" gives 1234.56 and 1000.00. /CAVC must come
                    // after /CLGC.
                    balance = line2.substring(clgcIndex + "/CLGC".length(), cavcIndex != -1 ? cavcIndex : cavdIndex).replaceAll(",", ".");
                    availableBalance = cavcIndex != -1 ? line2.substring(cavcIndex + "/CAVC".length()).replaceAll(",", ".")
                            : "-" + line2.substring(cavdIndex + "/CAVD".length()).replaceAll(",", ".");
                } else {
                    // The debit markers give negated values: "/CLGD50,00/CAVD50,00" gives -50.00
                    // for both.
                    balance = "-" + line2.substring(clgdIndex + "/CLGD".length(), cavdIndex != -1 ? cavdIndex : cavcIndex).replaceAll(",", ".");
                    availableBalance = cavdIndex != -1 ? "-" + line2.substring(cavdIndex + "/CAVD".length()).replaceAll(",", ".")
                            : line2.substring(cavcIndex + "/CAVC".length()).replaceAll(",", ".");
                }
                bal = new BigDecimal(balance);
                balanceInfo.setCurrentBalance(bal);
                balanceInfo.setAvailableBalance(new BigDecimal(availableBalance));
                //取上日日间余额
                OverseaBalanceRepository overseaBalanceRepository = SpringContextUtil.getBean(OverseaBalanceRepository.class);
                EBContext context = EBContext.getContext();
                // The last-day balance comes from the latest stored balance for this account,
                // customer, bank version and currency: its current balance when it is of an earlier
                // day (yesterday's close), its last-day balance when it is of today, or zero if none
                // exists.
                OverseaBalance latestBalance = overseaBalanceRepository.getLastestBalance(accNo,
                        context.getCustomID(), context.getBankVersionID(), currency);
                balanceInfo.setLastDayBalance(latestBalance == null ? BigDecimal.ZERO
                        : latestBalance.getBalanceDate().toLocalDate().isBefore(LocalDate.now()) ? latestBalance.getCurrentBalance()
                        : latestBalance.getLastDayBalance());
                // 通过倒推得出所有日间明细的期末余额
                if (detailInfoList.size() > 0) {
                    // 逆序遍历，计算每笔明细期末余额
                    // 贷方交易前余额=交易后余额-交易发生额，借方则相加
                    if (detailInfoList.size() > 1) {
                        // 更新最后一条明细的期末余额
                        detailInfoList.get(detailInfoList.size() - 1).setBalance(bal);
                        // 计算明细的前期余额，并依次更新到期末余额
                        for (int i = detailInfoList.size() - 1; i > 0; i--) {
                            OverseaDetail info = detailInfoList.get(i);
                            BigDecimal txAmt = info.getTxAmt();
                            if ("CREDIT".equals(info.getCordFlag())) {
                                bal = bal.subtract(txAmt);
                            } else {
                                bal = bal.add(txAmt);
                            }
                            detailInfoList.get(i - 1).setBalance(bal);
                        }
                    } else {
                        // A single detail simply takes the closing balance.
                        detailInfoList.get(0).setBalance(bal);
                    }
                }
            }
        }
    }

    /**
     * Returns "" for null and for strings no longer than start, so ("/BENM/", 6) gives "" and
     * ("/BENM/ABC", 6) gives "ABC".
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
