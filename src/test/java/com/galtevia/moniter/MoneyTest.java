/*
 * Robolectric tests cover the money screens: the account balance and top-up, recharge records and
 * their details, energy and flow recharges for a device, withdrawals from a device balance and a
 * device's recharge history. No payment completes here, so each payment path ends on the
 * payment-failed toast, and stored balances are read back through the API to show nothing was
 * credited. The backend keeps amounts in hundredths of a yuan while the screens show yuan: 12850
 * is 128.5元 and the device balance 5230 is 52.30 yuan. fetch, row, adapterOf and toast are shared
 * from FriendsSharingTest.
 */
package com.galtevia.moniter;

import static com.galtevia.moniter.FriendsSharingTest.adapterOf;
import static com.galtevia.moniter.FriendsSharingTest.fetch;
import static com.galtevia.moniter.FriendsSharingTest.row;
import static com.galtevia.moniter.FriendsSharingTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galtevia.moniter.controller.activity.BalanceActivity;
import com.galtevia.moniter.controller.activity.DeviceEnergyRechargeActivity;
import com.galtevia.moniter.controller.activity.DeviceFinanceDrawActivity;
import com.galtevia.moniter.controller.activity.DeviceFinanceDrawNoteActivity;
import com.galtevia.moniter.controller.activity.DeviceFlowRechargeActivity;
import com.galtevia.moniter.controller.activity.RechargeActivity;
import com.galtevia.moniter.controller.activity.RechargeDetailActivity;
import com.galtevia.moniter.controller.activity.RechargeHistActivity;
import com.galtevia.moniter.controller.activity.RechargeRecordActivity;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDeviceRecharge;
import com.galtevia.monitor.entity.model.TbUserFinance;

import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppTitleApi;
import unnamed.DeviceApi;
import unnamed.IdUtils;

public class MoneyTest extends StandInTestBase {

    @Test
    public void balanceShowsYuanAndATopUpStaysUnpaid() {
        login();
        BalanceActivity balance = start(BalanceActivity.class, intentFor(BalanceActivity.class));
        // The balance label is looked up from the window's decor view.
        waitFor("the balance", () -> "128.5元".equals(text(balance.getWindow().getDecorView(), R.id.account_money)));
        click(balance, R.id.recharge);
        // The recharge screen is started with the exact intent the balance screen produced.
        RechargeActivity recharge = start(RechargeActivity.class, shadowOf(balance).getNextStartedActivity());
        ((RadioButton) recharge.findViewById(R.id.recharge_amount_20)).setChecked(true);
        click(recharge, R.id.alipay);
        waitFor("the unpaid answer", () -> "支付失败，请稍后重试".equals(toast()));
        // After a failed Alipay payment the top-up screen stays open, so WeChat can be tried next;
        // with no WeChat it shows its own toast.
        assertFalse(recharge.isFinishing());
        click(recharge, R.id.weixin);
        waitFor("WeChat's answer", () -> "无法打开微信支付".equals(toast()));
        AppResponse<TbUserFinance> finance = fetch(AppTitleApi::getUserFinance);
        // The account still holds 12850, that is 128.5 yuan, so neither attempt credited anything.
        assertEquals(12850, finance.getObj().getMoney());
    }

    @Test
    public void rechargeRecordsOpenTheirDetails() {
        login();
        RechargeRecordActivity records = start(RechargeRecordActivity.class, intentFor(RechargeRecordActivity.class));
        waitFor("the records", () -> adapterOf(records, R.id.common_recycler_view).getItemCount() >= 2);
        // Tapping the first record opens its details; idle lets the click's work run before the
        // started intent is read.
        row(records, R.id.common_recycler_view, 0).performClick();
        idle();
        RechargeDetailActivity detail = start(RechargeDetailActivity.class, shadowOf(records).getNextStartedActivity());
        assertEquals("微信支付", right(detail, R.id.recharge_type));
        assertEquals("50.0元", right(detail, R.id.recharge_amount));
        assertEquals("2024-04-01 09:30:00", right(detail, R.id.recharge_date));
        assertEquals("4200000001202404010001", right(detail, R.id.trade_no));
        assertEquals("o-stand-in-1", right(detail, R.id.trade_account));

        // a pull on the list reads it again from the first page
        SwipeRefreshLayout swipe = ((EasyRecyclerView) records.findViewById(R.id.common_recycler_view)).getSwipeToRefresh();
        assertTrue(swipe.isEnabled());
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, as a pull would call it.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        pull.onRefresh();
        settle();
        // A count of 2 after the reload shows the first page replaced the list instead of being
        // added to it.
        assertEquals(2, ((unnamed.RechargeAdapter) adapterOf(records, R.id.common_recycler_view)).getCount());
    }

    @Test
    public void energyRechargeShowsThePriceRefusesUnderOneYuanAndStaysUnpaid() {
        login();
        DeviceEnergyRechargeActivity activity = start(DeviceEnergyRechargeActivity.class,
                intentFor(DeviceEnergyRechargeActivity.class).putExtra("deviceId", 1));
        // Device 1 has a price of 0.85 yuan, while device 2, checked at the end, has none and
        // shows the not-set text.
        waitFor("the price", () -> "0.85元".equals(right(activity, R.id.electrovalence)));
        EditText amount = activity.findViewById(R.id.energy_recharge_num);
        // 0.5 is under one yuan and "." is no number; both are refused on the device with the
        // enter-amount toast and no wait.
        amount.setText("0.5");
        click(activity, R.id.alipay);
        assertEquals("请输入充值金额", toast());
        amount.setText(".");
        click(activity, R.id.alipay);
        assertEquals("请输入充值金额", toast());
        amount.setText("10");
        click(activity, R.id.alipay);
        waitFor("the unpaid answer", () -> "支付失败，请稍后重试".equals(toast()));
        // Unlike the top-up screen, the energy recharge screen finishes after a failed payment.
        assertTrue(activity.isFinishing());

        DeviceEnergyRechargeActivity unset = start(DeviceEnergyRechargeActivity.class,
                intentFor(DeviceEnergyRechargeActivity.class).putExtra("deviceId", 2));
        waitFor("no price", () -> "未设置".equals(right(unset, R.id.electrovalence)));
    }

    @Test
    public void flowRechargePicksAFeeFromTheListAndStaysUnpaid() {
        login();
        DeviceFlowRechargeActivity activity = start(DeviceFlowRechargeActivity.class,
                intentFor(DeviceFlowRechargeActivity.class).putExtra("deviceId", 1));
        // Paying before a fee is chosen is refused with the choose-years toast.
        click(activity, R.id.alipay);
        assertEquals("请选择充值年限", toast());
        // the fees arrive from the stand-in; the list is built when the item is tapped
        android.widget.ListView[] fees = {null};
        // The fee list is built from whatever has arrived when the item is tapped, so each poll
        // reopens the dialog and dismisses an empty one before the next try.
        waitFor("the fees", () -> {
            click(activity, R.id.flow_recharge);
            fees[0] = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_items);
            if (fees[0].getAdapter().getCount() == 0) {
                ShadowDialog.getLatestDialog().dismiss();
            }
            return fees[0].getAdapter().getCount() > 0;
        });
        assertEquals("1年30元", fees[0].getAdapter().getItem(0));
        // a fee above 100 yuan is paid like any other
        fees[0].performItemClick(null, 2, 2);
        idle();
        assertEquals("5年120元", right(activity, R.id.flow_recharge));
        click(activity, R.id.alipay);
        waitFor("the unpaid answer", () -> "支付失败，请稍后重试".equals(toast()));
        assertTrue(activity.isFinishing());
    }

    /**
     * Each call opens a new withdrawal screen for device 1 showing a balance of 5230 (52.30 yuan),
     * enters the amount and presses draw. Only amounts from 1 to 52.3 yuan pass the screen's own
     * check, so only those wait for the result screen.
     */
    private Intent draw(String yuan) {
        DeviceFinanceDrawActivity activity = start(DeviceFinanceDrawActivity.class,
                intentFor(DeviceFinanceDrawActivity.class).putExtra("deviceId", 1).putExtra("balance", 5230));
        ((EditText) activity.findViewById(R.id.draw_num)).setText(yuan);
        click(activity, R.id.draw_balance);
        if (IdUtils.toDouble(yuan) >= 1 && IdUtils.toDouble(yuan) <= 52.3) {
            waitFor("the draw", () -> shadowOf(activity).peekNextStartedActivity() != null);
        }
        // Returns null when the screen refused the amount and started nothing, which the refusal
        // cases assert.
        return shadowOf(activity).getNextStartedActivity();
    }

    private int deviceBalance() {
        // Returns device 1's balance from the backend, in hundredths of a yuan.
        AppResponse<TbDeviceRecharge> recharge = fetch(cb -> DeviceApi.getDeviceRecharge(1, cb));
        return recharge.getObj().getBalance();
    }

    @Test
    public void withdrawalLowersTheBalanceAndShowsItsRecord() {
        login();
        DeviceFinanceDrawNoteActivity note = start(DeviceFinanceDrawNoteActivity.class, draw("2"));
        waitFor("the record", () -> "成功".equals(right(note, R.id.draw_result)));
        assertEquals("2.00元", right(note, R.id.draw_amount));
        // Drawing 2 yuan from 5230 leaves 5030.
        assertEquals(5030, deviceBalance());
    }

    @Test
    public void withdrawalsOutsideTheBalanceAreRefused() {
        login();
        // 0.5 and "." fail the amount check and 60 exceeds the 52.30 shown; each gives its own
        // toast and starts no screen.
        assertEquals(null, draw("0.5"));
        assertEquals("请输入提现金额", toast());
        assertEquals(null, draw("."));
        assertEquals("请输入提现金额", toast());
        assertEquals(null, draw("60"));
        assertEquals("提现金额错误", toast());
        // 50 of the 52.30 yuan are drawn; a screen still showing 52.30 then asks for 10 more
        assertEquals("OK", draw("50").getStringExtra("result"));
        Intent refused = draw("10");
        assertEquals("ERROR", refused.getStringExtra("result"));
        DeviceFinanceDrawNoteActivity note = start(DeviceFinanceDrawNoteActivity.class, refused);
        assertEquals("设备余额不足", right(note, R.id.draw_result));
        assertEquals("10", right(note, R.id.draw_amount));
        assertEquals(View.VISIBLE, note.findViewById(R.id.contact_admin).getVisibility());
        // 5230 minus the 5000 drawn leaves 230; the refused 10 yuan took nothing.
        assertEquals(230, deviceBalance());
    }

    @Test
    public void rechargeHistoryListsTheDevicesRecharges() {
        login();
        RechargeHistActivity activity = start(RechargeHistActivity.class,
                intentFor(RechargeHistActivity.class).putExtra("deviceId", 1));
        waitFor("the history", () -> adapterOf(activity, R.id.common_recycler_view).getItemCount() >= 2);
        View first = row(activity, R.id.common_recycler_view, 0);
        // The first row is the WeChat recharge of 50.00 yuan and the second the Alipay one, in the
        // order the backend returns them.
        assertEquals("微信充值", text(first, R.id.record_title));
        assertEquals("50.00元", text(first, R.id.record_value));
        assertEquals("支付宝充值", text(row(activity, R.id.common_recycler_view, 1), R.id.record_title));
    }
}
