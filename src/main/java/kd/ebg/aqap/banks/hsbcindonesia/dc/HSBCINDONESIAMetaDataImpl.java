/*
 * Registers a bank connector on the SFTP metadata template. It sets the UTF-8 charset and the
 * display names, and declares the extra login parameters: a customer ID, the statement-format
 * choice, and the PGP key settings. It also lists the service classes, file-format handlers and
 * detail sequence-ID creator the framework should load for this bank version. DetailImpl reads the
 * DETAIL_FORMAT_TYPE value back through the request context to choose between stored MT940/942
 * records and the parent-class query path. The class holds only constants, and each list method
 * builds a new list on every call.
 */
package kd.ebg.aqap.banks.hsbcindonesia.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.balance.BalanceImpl;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle.HSBCIND_DC_CAMT052_Handler;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle.HSBCIND_DC_CAMT053_Handler;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle.HSBCIND_DC_MT940_Handler;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle.HSBCIND_DC_MT942_Handler;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.handle.HSBCIND_DC_PAY_ACK_XML_Handler;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.HsbcIDCheck;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.check.PaymentImpl;
import kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.querypay.QueryPaymentImpl;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.SFTPMetaDataTemplate;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * 汇丰银行（印尼）直联版，基础插件
 *
 */
public class HSBCINDONESIAMetaDataImpl extends SFTPMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Parameter key for the customer ID offered in getBankLoginExtraConfig.
     */
    public static final String CONNECT_CUSTOMER_ID = "CONNECT_CUSTOMER_ID";

    /**
     * Parameter key for the statement-format choice. DetailImpl reads the same literal
     * "DETAIL_FORMAT_TYPE" rather than this constant, so both must change together.
     */
    public static final String DETAIL_FORMAT_TYPE = "DETAIL_FORMAT_TYPE";

    @Override
    public void baseConfigInit() {
        // Sets the character set the SFTP template uses for this bank version.
        this.setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        // Names go through ResManager so they resolve to the user's language. The version name and
        // the description share resource key _1, so editing that entry changes both.
        this.setBankName(ResManager.loadKDString("汇丰银行", "HSBCINDONESIAMetaDataImpl_0", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]));//汇丰银行

        // Fixed identifier for this bank version, kept separate from the localized display names.
        this.setBankVersionID("HSBCINDONESIA_DC");
        this.setBankShortName("HSBC");
        this.setBankVersionName(ResManager.loadKDString("汇丰银行（印尼）直联版", "HSBCINDONESIAMetaDataImpl_1", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]));//汇丰银行（印尼）直联版
        this.setDescription(ResManager.loadKDString("汇丰银行（印尼）直联版", "HSBCINDONESIAMetaDataImpl_1", "ebg-aqap-banks-hsbcindonesia-dc", new Object[0]));//汇丰银行（印尼）直联版
        this.setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Returns two extra login parameters. The first is a free-text customer ID with an empty
        // default. The second is a drop-down whose labels map by position to stored values, so
        // "MT940/942" is stored as "MT940_942" and "CAMT052/053" as "CAMT052_053". Its default of
        // "MT940_942" sends DetailImpl down the stored-record path unless a user picks the CAMT
        // format.
        return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig(CONNECT_CUSTOMER_ID,
                new MultiLangEnumBridge("客户ID", "HSBCINDONESIAMetaDataImpl_2", "ebg-aqap-banks-hsbcindonesia-dc"),
                new MultiLangEnumBridge("CONNECT CUSTOMER ID，由银行提供。", "HSBCINDONESIAMetaDataImpl_3", "ebg-aqap-banks-hsbcindonesia-dc"),
                "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(DETAIL_FORMAT_TYPE,
                        new MultiLangEnumBridge("交易明细格式", "HSBCINDONESIAMetaDataImpl_13", "ebg-aqap-banks-hsbcindonesia-dc"),
                        new MultiLangEnumBridge("选择交易明细文件格式：MT940/942（SWIFT格式）或CAMT052/053（ISO 20022 XML格式）。", "HSBCINDONESIAMetaDataImpl_14", "ebg-aqap-banks-hsbcindonesia-dc"),
                        Lists.newArrayList(new MultiLangEnumBridge("MT940/942", "HSBCINDONESIAMetaDataImpl_15", "ebg-aqap-banks-hsbcindonesia-dc"),
                                new MultiLangEnumBridge("CAMT052/053", "HSBCINDONESIAMetaDataImpl_16", "ebg-aqap-banks-hsbcindonesia-dc")),
                        Lists.newArrayList("MT940_942", "CAMT052_053"),
                        "MT940_942",
                        false, false, false));
    }

    @Override
    public List<BankLoginConfig> getPgpConfigSupplement() {
        // The PGP switch stores "false" or "true", matched by position to the labels 否 and 是 (no
        // and yes). It defaults to "true", so PGP is on unless a user turns it off.
        BankLoginConfig ifNeedPgpConfig = BankLoginConfigUtil.getMlBankLoginConfig("is_need_pgp",
                new MultiLangEnumBridge("文件是否需要进行PGP加解密", "HSBCINDONESIAMetaDataImpl_4", "ebg-aqap-banks-hsbcindonesia-dc"),
                new MultiLangEnumBridge("文件是否需要进行PGP加解密", "HSBCINDONESIAMetaDataImpl_4", "ebg-aqap-banks-hsbcindonesia-dc"),
                Lists.newArrayList(new MultiLangEnumBridge("否", "HSBCINDONESIAMetaDataImpl_5", "ebg-aqap-banks-hsbcindonesia-dc"),
                        new MultiLangEnumBridge("是", "HSBCINDONESIAMetaDataImpl_6", "ebg-aqap-banks-hsbcindonesia-dc")),
                Lists.newArrayList("false","true"),
                "true",
                false, false, false);
        // The bank public key and the customer private key are declared with the "upload" type and
        // the private-key passphrase with "password". Each one gets its description afterwards
        // through setDesc.
        BankLoginConfig fileBankPGPPublicKeyConfig = BankLoginConfigUtil.getMlBankLoginConfig("bank_pgp_public_key",
                new MultiLangEnumBridge("银行PGP公钥", "HSBCINDONESIAMetaDataImpl_7", "ebg-aqap-banks-hsbcindonesia-dc"),
                "",
                false, true, "upload");

        fileBankPGPPublicKeyConfig.setDesc(new MultiLangEnumBridge("银行PGP公钥，需要使用pgp时上传，由银行提供。", "HSBCINDONESIAMetaDataImpl_8", "ebg-aqap-banks-hsbcindonesia-dc"));

        BankLoginConfig filePrivateKeyConfig = BankLoginConfigUtil.getMlBankLoginConfig("custom_pgp_private_key",
                new MultiLangEnumBridge("客户PGP私钥", "HSBCINDONESIAMetaDataImpl_9", "ebg-aqap-banks-hsbcindonesia-dc"),
                "",
                false, true, "upload");
        filePrivateKeyConfig.setDesc(new MultiLangEnumBridge("客户PGP私钥，需要使用PGP时上传。", "HSBCINDONESIAMetaDataImpl_10", "ebg-aqap-banks-hsbcindonesia-dc"));

        BankLoginConfig fileKeyFileCipher = BankLoginConfigUtil.getMlBankLoginConfig("custom_pgp_private_key_ciper",
                new MultiLangEnumBridge("客户PGP私钥密码", "HSBCINDONESIAMetaDataImpl_11", "ebg-aqap-banks-hsbcindonesia-dc"),
                "",
                false, true, "password");
        fileKeyFileCipher.setDesc(new MultiLangEnumBridge("客户PGP私钥密码，需要使用PGP时配置。", "HSBCINDONESIAMetaDataImpl_12", "ebg-aqap-banks-hsbcindonesia-dc"));

        return Lists.newArrayList(
                ifNeedPgpConfig,
                fileBankPGPPublicKeyConfig,
                filePrivateKeyConfig,
                fileKeyFileCipher
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {

        // Service classes loaded for this bank: balance, detail, several payment implementations,
        // payment query, pretreatment and a check class. The payment implementations outside the
        // check package are written fully qualified because they all share the simple name
        // PaymentImpl with the imported one.
        return Lists.newArrayList(
                BalanceImpl.class,
                DetailImpl.class,
                PaymentImpl.class,
                kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.ach.PaymentImpl.class,
                kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.pp.PaymentImpl.class,
                kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.pp.svda.PaymentImpl.class,
                kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.pp.prpt.PaymentImpl.class,
                kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.pp.urns.PaymentImpl.class,
                QueryPaymentImpl.class,
                PretreatmentImpl.class,
                HsbcIDCheck.class
        );
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {

        // Business-specific properties come from BankBusinessConfig in this package.
        return new BankBusinessConfig();
    }

    /**
     * 该银行的交易明细是否支持多币种查询
     *
     * @return 支持多币种则返回true, 否则为false
     */
    public boolean isDetailSupportMultiCurrency() {
        // Always true, so detail queries may span currencies. DetailImpl passes the request's bank
        // currency through to its repository query.
        return true;
    }

    @Override
    public List<Class<? extends AbstractBizHandler>> getOverseaHandlerClasses() {
        // File handlers for each selectable statement format, both the CAMT and the MT types, plus
        // one for payment acknowledgement XML.
        return Lists.newArrayList(
                HSBCIND_DC_CAMT053_Handler.class,
                HSBCIND_DC_CAMT052_Handler.class,
                HSBCIND_DC_MT940_Handler.class,
                HSBCIND_DC_MT942_Handler.class,
                HSBCIND_DC_PAY_ACK_XML_Handler.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // No batch sequence-ID creator is registered, unlike the detail sequence-ID creator below.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList(HSBC_INDONESIA_BankDetailSeqIdCreator.class);
    }

    @Override
    public boolean isNeedDeleteSftpFile() {
        // Answers true to the template's question of whether SFTP files should be deleted.
        return true;
    }
}
