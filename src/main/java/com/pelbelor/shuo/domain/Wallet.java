/*
 * Holds the balance as a float plus two record lists of the same WalletRecord type, where each
 * record's type tells its kind. Getters return the stored lists themselves, so changes to them
 * show here.
 */
package com.pelbelor.shuo.domain;

import java.util.List;

/**
 * The user's balance with the income and payment records.
 */
public class Wallet {

    private float balance;
    private List<WalletRecord> incomeRecords;
    private List<WalletRecord> payRecords;

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public List<WalletRecord> getIncomeRecords() {
        return incomeRecords;
    }

    public void setIncomeRecords(List<WalletRecord> incomeRecords) {
        this.incomeRecords = incomeRecords;
    }

    public List<WalletRecord> getPayRecords() {
        return payRecords;
    }

    public void setPayRecords(List<WalletRecord> payRecords) {
        this.payRecords = payRecords;
    }
}
