package nl.obbetix.units.clientcard;

/**
 * A voucher the user holds, for the deal with this uid.
 */
public class DealVoucherItem {
    public static final String DEAL_UID_TAG = "deal_uid";

    private String deal_uid;

    public DealVoucherItem(String deal_uid) {
        this.deal_uid = deal_uid;
    }

    public String getDeal_uid() {
        return deal_uid;
    }
}
