/* The pp route under the svda name: nothing tells it apart from pp, so it is pp.PaymentImpl as it is. */
package kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.pp.svda;

public class PaymentImpl extends kd.ebg.aqap.banks.hsbcindonesia.dc.services.payment.pp.PaymentImpl {}
