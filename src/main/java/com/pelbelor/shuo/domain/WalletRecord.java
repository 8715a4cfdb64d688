package com.pelbelor.shuo.domain;

/**
 * One wallet record: type (1 recharge, 2 call income, 3 cash-out, 4 call cost, 5 VIP), the
 * amount and when (epoch ms).
 */
public class WalletRecord {

    private int type;
    /**
     * A float, like Wallet's balance; any sign for costs comes from the data, not from this class.
     */
    private float amount;
    private long createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
