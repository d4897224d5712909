/*
 * Part of the stand-in for the app's server (see StandInServer): the wallet. The balance and the ledger
 * are kept by the events area (Events.balance/credit/debit/ledger: ticket sales and payments from the
 * balance land there); here are the wallet's own endpoints: balance, history (all, income, spending),
 * a ticket-income entry's detail (the sale behind it: its buyer), top-up orders (Alipay and WeChat end
 * unpaid, so a top-up never reaches the balance), the Alipay account for withdrawals (SMS and image code
 * checked; no administrator here, so a saved account is approved at once: alipayNumStatus 1), and withdrawals (scene 0 checks, scene 1
 * records the withdrawal and lowers the balance).
 *
 * State: accounts (memberId -> {alipayNum, alipayName, cardIdUrl, alipayNumStatus}), rechargeOrders
 * (paySign -> {memberId, amount}); both in Wallet.of(state).
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Wallet {

    /** The smallest amount that may be withdrawn. */
    private static final BigDecimal MIN_WITHDRAWAL = new BigDecimal("10.00");

    static class Store {
        final Map<Integer, JSONObject> accounts = new HashMap<>();
        final Map<String, JSONObject> rechargeOrders = new HashMap<>();
    }

    static Store of(State state) {
        return state.wallet;
    }

    static void register(final StandInServer server) {
        // accounts an administrator opened with a credit (seed "members"), so a person can pay from a balance
        for (Object o : server.seed.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            State.User user = server.state.newUser();
            user.password = m.getString("password");
            user.profile.put("phone", m.getString("phone"));
            user.profile.put("username", m.getString("phone"));
            user.profile.put("nickName", m.getString("nickName"));
            user.profile.put("headImgUrl", server.baseUrl() + "/files/head.png");
            user.profile.put("kind", 1);
            user.profile.put("type", 1);
            Events.credit(server.state, user.id, m.getBigDecimal("balance"), 1, m.getString("creditName"), null);
        }
        server.on("wallet/info", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                return req.ok(info(req, user));
            }
        });

        // scene 0 all, 1 income, -1 spending.
        server.on("wallet/list", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                int scene = req.num("scene", 0);
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject entry : Events.ledger(req.state, user.id)) {
                    boolean income = !entry.getString("dealSum").startsWith("-");
                    if (scene == 0 || (scene == 1) == income) {
                        list.add(entry);
                    }
                }
                JSONObject page = Reference.page(req, list, "pageSize");
                page.put("tag", page.remove("list"));
                page.put("walletTotal", Events.balance(req.state, user.id).toPlainString());
                return req.ok(page);
            }
        });

        // The sales behind one ticket-income entry.
        server.on("wallet/ticketDetail", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                JSONObject deal = null;
                for (JSONObject entry : Events.ledger(req.state, user.id)) {
                    if (entry.getString("dealId").equals(req.str("dealId"))) {
                        deal = entry;
                    }
                }
                if (deal == null || deal.getIntValue("dealType") != 2) {
                    return req.fail("记录不存在", "No such entry");
                }
                // the sale behind the entry: its buyer as the order's form has it
                Events.Order order = Events.of(req.state).orders.get(deal.getIntValue("orderId"));
                JSONObject buyer = new JSONObject(true);
                buyer.put("date", deal.getString("dealDate"));
                buyer.put("name", order == null ? "" : order.form.getString("name"));
                buyer.put("phone", order == null ? "" : order.form.getString("phone"));
                List<JSONObject> rows = new ArrayList<>();
                rows.add(buyer);
                JSONObject page = Reference.page(req, rows, "pageSize");
                page.put("tag", page.remove("list"));
                page.put("amountTotal", deal.getString("amount"));
                page.put("unitPrice", deal.getString("amount"));
                page.put("ticketSum", "1");
                page.put("amountIncome", deal.getString("amount"));
                return req.ok(page);
            }
        });

        // scene 1 Alipay / 5 WeChat, amount in yuan.
        server.on("wallet/rechargeOrder", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                BigDecimal amount = Events.money(req.str("amount"));
                if (amount.signum() <= 0) {
                    return req.fail("请选择充值金额", "Please choose an amount");
                }
                String sign = "recharge-" + req.state.hex(8);
                JSONObject order = new JSONObject(true);
                order.put("memberId", user.id);
                order.put("amount", amount.toPlainString());
                of(req.state).rechargeOrders.put(sign, order);
                JSONObject d = new JSONObject(true);
                d.put("orderId", sign);
                d.put("money", amount.toPlainString());
                if (req.num("scene", 1) == 5) {
                    wechatPay(req, d, sign);
                } else {
                    d.put("alipaySign", sign);
                }
                return req.ok(d);
            }
        });

        // The end of a top-up: the card payment never reaches the stand-in paid.
        server.on("wallet/rechargeEnd", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                req.needUser();
                return req.fail("充值未支付", "The top-up is not paid");
            }
        });

        server.on("wallet/receivables", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                JSONObject account = of(req.state).accounts.get(user.id);
                return req.ok(account == null ? new JSONObject() : account);
            }
        });

        server.on("wallet/setReceivables", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                String num = req.need("alipayNum");
                String name = req.need("alipayName");
                Accounts.checkImgCode(req, req.server.seed.getJSONObject("verify"));
                if (req.server.seed.getJSONObject("verify").getIntValue("isOpenSms") == 1) {
                    Accounts.checkSms(req, user.phone(), req.str("verify"));
                }
                JSONObject account = new JSONObject(true);
                account.put("alipayNum", num);
                account.put("alipayName", name);
                String card = req.str("cardIdUrl");
                account.put("cardIdUrl", card.startsWith("/") ? req.server.baseUrl() + card : card);
                account.put("alipayNumStatus", 1);
                of(req.state).accounts.put(user.id, account);
                return req.ok(req.t("保存成功", "Saved"), account);
            }
        });

        // scene 0 checks the amount (and answers the fee), scene 1 withdraws.
        server.on("wallet/withdraw", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                JSONObject account = of(req.state).accounts.get(user.id);
                if (account == null || account.getIntValue("alipayNumStatus") != 1) {
                    return req.fail("请先设置收款账号", "Please set the account to withdraw to first");
                }
                BigDecimal amount = Events.money(req.str("amount"));
                if (amount.compareTo(MIN_WITHDRAWAL) < 0) {
                    return req.fail("提现金额不能少于" + MIN_WITHDRAWAL.toPlainString(), "You can withdraw " + MIN_WITHDRAWAL.toPlainString() + " or more");
                }
                if (Events.balance(req.state, user.id).compareTo(amount) < 0) {
                    return req.fail("余额不足", "Your balance is too low");
                }
                JSONObject d = info(req, user);
                d.put("poundage", "0.00");
                if (req.num("scene", 0) != 1) {
                    return req.ok(d);
                }
                Accounts.checkImgCode(req, req.server.seed.getJSONObject("verify"));
                if (req.server.seed.getJSONObject("verify").getIntValue("isOpenSms") == 1) {
                    Accounts.checkSms(req, user.phone(), req.str("verify"));
                }
                JSONObject extra = new JSONObject(true);
                extra.put("alipayNum", account.getString("alipayNum"));
                extra.put("poundage", "0.00");
                Events.debit(req.state, user.id, amount, -1, req.t("提现到支付宝", "Withdrawal to Alipay"), extra);
                d.put("walletTotal", Events.balance(req.state, user.id).toPlainString());
                return req.ok(req.t("提现申请已提交", "Withdrawal submitted"), d);
            }
        });
    }

    /** SnsWalletModel.DataBean of the member's wallet. */
    private static JSONObject info(Req req, State.User user) {
        JSONObject account = of(req.state).accounts.get(user.id);
        String balance = Events.balance(req.state, user.id).toPlainString();
        JSONObject d = new JSONObject(true);
        d.put("walletTotal", balance);
        d.put("useTotal", balance);
        d.put("minTotal", MIN_WITHDRAWAL.toPlainString());
        d.put("alipayNum", account == null ? "" : account.getString("alipayNum"));
        d.put("alipayName", account == null ? "" : account.getString("alipayName"));
        d.put("alipayNumStatus", account == null ? -1 : account.getIntValue("alipayNumStatus"));
        d.put("withdrawalsDescUrl", req.server.baseUrl() + "/wap/withdrawalsDesc.html");
        return d;
    }

    /** What the app hands to WeChat pay for order sign (WeChat pay itself is not rebuilt: it never answers paid). */
    static void wechatPay(Req req, JSONObject d, String sign) {
        d.put("sign", sign);
        d.put("partnerId", "standin");
        d.put("prepayId", sign);
        d.put("nonceStr", req.state.hex(8));
        d.put("packageValue", "Sign=WXPay");
        d.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
    }
}
