/*
 * Stand-in for the bank-gateway server: a handler of the files the bank leaves on the SFTP server.
 * For each file the server asks every handler of the bank version whether it takes the file, lets
 * it fill the lists, keeps what they hold and backs the file up where shouldBackupFile says so.
 */
package kd.ebg.aqap.common.framework.handler;

import java.io.File;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.egf.common.context.EBContext;

public abstract class AbstractBizHandler {
    protected EBContext context;

    public abstract boolean isNeedToProcessFile(String fileName);

    protected boolean shouldBackupFile(File file) {
        return true;
    }

    public void initContext(EBContext ebContext) {
        this.context = ebContext;
    }

    public abstract void processFile(File file, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList);
}
