/* Stand-in for the bank-gateway server: marks a detail service that also answers for past days. */
package kd.ebg.aqap.business.detail.atomic;

public interface IHisDetail extends IDetail {
}
