/*
 * Stand-in server (see ShuoServer), wallet area: balance, records, VIP purchases, recharges and
 * cash withdrawals. The balance is the user's "balance" field; every move of it adds a row to
 * walletRecords (type 1 recharge, 2 call income, 3 cash withdrawal, 4 call cost, 5 VIP).
 * A recharge or a VIP purchase, through a payment channel or from the wallet, only creates a
 * pending charge in charges (the object the app hands to the billing SDK, whose stand-in answers
 * unpaid); it takes effect when /shuoshuo/wallet/paySuccess?chargeId=... reports the payment (the
 * billing stand-in calls it when a test has it answer "success").
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WalletApi {

    static final int RECHARGE = 1;
    static final int CALL_INCOME = 2;
    static final int CASH = 3;
    static final int CALL_COST = 4;
    static final int VIP = 5;

    public static void register(final ShuoServer s) {
        s.route("/shuoshuo/wallet/findMyWallet", r -> {
            JSONObject u = s.get("users", LessonApi.need(r, "userId"), "请先登录");
            JSONObject o = new JSONObject(true);
            o.put("balance", balance(u));
            o.put("incomeRecords", records(s, u, RECHARGE, CALL_INCOME));
            o.put("payRecords", records(s, u, CASH, CALL_COST, VIP));
            return o;
        });
        s.route("/shuoshuo/wallet/createCharge", r -> {
            JSONObject u = s.user(r);
            return charge(s, u, "recharge", amount(r), 0, LessonApi.need(r, "channel"));
        });
        s.route("/shuoshuo/wallet/buyVip", r -> {
            JSONObject u = s.user(r);
            return charge(s, u, "vip", amount(r), months(r), LessonApi.need(r, "channel"));
        });
        s.route("/shuoshuo/wallet/buyVipUseWallet", r -> {
            JSONObject u = s.user(r);
            float amount = amount(r);
            int months = months(r);
            if (balance(u) < amount) {
                throw new ShuoServer.ApiError("余额不足");
            }
            return charge(s, u, "vip", amount, months, "wallet");
        });
        s.route("/shuoshuo/wallet/paySuccess", r -> pay(s, LessonApi.need(r, "chargeId")));
        s.route("/shuoshuo/wallet/recieveWalletCash", r -> {
            JSONObject u = s.user(r);
            float amount = amount(r);
            LessonApi.need(r, "account");
            if (amount > balance(u)) {
                throw new ShuoServer.ApiError("余额不足");
            }
            JSONObject row = move(s, u, -amount, CASH);
            row.put("account", r.param("account"));
            row.put("accountName", r.param("accountName"));
            row.put("channel", r.intParam("type", 1));
            return AccountApi.reply(1, "提现申请已提交");
        });
        s.route("/shuoshuo/wallet/rechargeRecord", r -> records(s, s.user(r), RECHARGE));
        s.route("/shuoshuo/wallet/vipBuyRecord", r -> records(s, s.user(r), VIP));
        s.route("/shuoshuo/wallet/thisMonthSpend", r -> {
            // Spending = call costs and VIP purchases since the first of this month (server time).
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            float sum = 0;
            for (Object o : records(s, s.user(r), CALL_COST, VIP)) {
                JSONObject row = (JSONObject) o;
                if (row.getLongValue("createTime") >= c.getTimeInMillis()) {
                    sum += row.getFloatValue("amount");
                }
            }
            return round(sum);
        });
    }

    static float balance(JSONObject user) {
        return user.getFloatValue("balance");
    }

    /** Adds `delta` to the user's balance and records it (amount = |delta|); returns the record. */
    static JSONObject move(ShuoServer s, JSONObject user, float delta, int type) {
        user.put("balance", round(balance(user) + delta));
        JSONObject row = new JSONObject(true);
        row.put("tId", s.nextId());
        row.put("userId", user.get("tId"));
        row.put("type", type);
        row.put("amount", round(Math.abs(delta)));
        row.put("createTime", System.currentTimeMillis());
        s.table("walletRecords").add(row);
        return row;
    }

    static float round(float v) {
        return Math.round(v * 100) / 100f;
    }

    /** The user's records of the given types, newest first. */
    private static JSONArray records(ShuoServer s, JSONObject user, int... types) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : LessonApi.rows(s, "walletRecords", "userId", user.get("tId"))) {
            for (int t : types) {
                if (row.getIntValue("type") == t) {
                    list.add(row);
                }
            }
        }
        Collections.reverse(list);
        JSONArray out = new JSONArray();
        for (JSONObject row : list) {
            out.add(LessonApi.pick(row, "tId", "type", "amount", "createTime"));
        }
        return out;
    }

    private static float amount(ShuoServer.Req r) {
        float amount;
        try {
            amount = Float.parseFloat(LessonApi.need(r, "amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0)) {
            throw new ShuoServer.ApiError("金额不正确");
        }
        return round(amount);
    }

    private static int months(ShuoServer.Req r) {
        int months = r.intParam("time", 0);
        if (months <= 0) {
            throw new ShuoServer.ApiError("请选择会员时长");
        }
        return months;
    }

    /**
     * A pending charge as the billing SDK takes it (id, channel, amount in fen), kept in charges
     * with what paying it does.
     */
    private static JSONObject charge(ShuoServer s, JSONObject user, String kind, float amount, int months,
                                     String channel) {
        long n = s.nextId();
        JSONObject c = new JSONObject(true);
        c.put("id", "ch_" + n);
        c.put("channel", channel);
        c.put("amount", Math.round(amount * 100));
        JSONObject row = new JSONObject(true);
        row.put("tId", n);
        row.put("chargeId", c.getString("id"));
        row.put("userId", user.get("tId"));
        row.put("kind", kind);
        row.put("amount", amount);
        row.put("months", months);
        row.put("channel", channel);
        row.put("paid", false);
        s.table("charges").add(row);
        return c;
    }

    /**
     * Marks a charge paid: a recharge adds its amount to the balance; a VIP purchase adds 30 days
     * a month (from now when the VIP has run out), taking the amount from the balance when it was
     * paid from the wallet. Returns the charge row.
     */
    private static JSONObject pay(ShuoServer s, String chargeId) {
        JSONObject row = LessonApi.rows(s, "charges", "chargeId", chargeId).stream().findFirst().orElse(null);
        if (row == null) {
            throw new ShuoServer.ApiError("没有这笔支付");
        }
        if (row.getBooleanValue("paid")) {
            throw new ShuoServer.ApiError("已经支付过了");
        }
        JSONObject user = s.find("users", row.get("userId"));
        float amount = row.getFloatValue("amount");
        if ("recharge".equals(row.getString("kind"))) {
            move(s, user, amount, RECHARGE);
        } else {
            if ("wallet".equals(row.getString("channel"))) {
                move(s, user, -amount, VIP);
            } else {
                JSONObject rec = move(s, user, 0, VIP);
                rec.put("amount", amount);
            }
            AccountApi.addVip(user, 30 * row.getIntValue("months"));
        }
        row.put("paid", true);
        return row;
    }
}
