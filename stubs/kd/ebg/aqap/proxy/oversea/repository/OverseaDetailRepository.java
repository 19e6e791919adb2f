/* Stand-in for the bank-gateway server: its table of statement entries from bank files, kept in memory. */
package kd.ebg.aqap.proxy.oversea.repository;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.egf.common.utils.string.StringUtils;

public class OverseaDetailRepository {
    private final List<OverseaDetail> details = new ArrayList<>();

    public synchronized void save(List<OverseaDetail> list) {
        details.addAll(list);
    }

    /** The customer's entries of the account dated from..to (both included), in one currency unless it is empty. */
    public synchronized List<OverseaDetail> queryDetail(String customId, LocalDate from, LocalDate to, String accNo, String currency) {
        return details.stream()
                .filter(d -> customId.equals(d.getCustomId()) && accNo.equals(d.getNumber())
                        && !d.getTxDate().isBefore(from) && !d.getTxDate().isAfter(to)
                        && (StringUtils.isEmpty(currency) || currency.equalsIgnoreCase(d.getCurrency())))
                .collect(Collectors.toList());
    }
}
