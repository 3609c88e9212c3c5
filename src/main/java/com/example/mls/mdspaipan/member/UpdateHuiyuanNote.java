/*
 * Shows a membership upgrade screen with three priced plans, takes payment through one of two
 * providers, then confirms the purchase with the server. On open it asks the server for the user's
 * state and fee list. Existing members are told so and the screen closes; otherwise the prices
 * fill in and the layout appears. The pay buttons first require the member terms to be read, then
 * a confirm dialog hands off to listener classes, and prepareOrder posts the order whose response
 * starts a WeChat PayReq or runs an AlipayTask. The payment outcome comes back through payHandler
 * or through ZwFlags flags checked in onResume, and both paths end in confirmMemberAdd, whose
 * reply stores the member state or triggers up to five retries.
 */
package com.example.mls.mdspaipan.member;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import shared.ui.message.MessageUtils;
import paipan.app.core.main.util.LoginUtils;
import app.fortune.BaseActivity;
import paipan.app.core.main.util.MemberUtils;
import app.fortune.common.PostThread;
import app.fortune.RequestBuilder;
import app.fortune.SessionUtils;
import app.config.AppConfig;
import app.fortune.listener.AlipayConfirmListener;
import app.fortune.listener.AlipayReadListener;
import app.fortune.listener.AlipayTask;
import app.fortune.listener.CallClickListener;
import app.fortune.listener.FaqClickListener;
import app.fortune.listener.FeedbackClickListener;
import app.fortune.listener.WxConfirmListener;
import app.fortune.listener.WxReadListener;
import app.fortune.model.FeeItem;
import app.zw.flags.ZwFlags;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.FAQListForm;
import com.example.mls.mdspaipan.Us.FkView;
import com.example.mls.mdspaipan.Us.ULogin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateHuiyuanNote extends BaseActivity {

    public TextView item1Price;
    public TextView item2Price;
    public TextView item3Price;
    public TextView allPrice;
    /**
     * Shown until the server's fee list arrives; onPostSucceed then replaces these texts with the
     * loaded amounts.
     */
    public String item1PriceText = "￥9.9";
    public String item2PriceText = "￥19.9";
    public String item3PriceText = "￥29.9";
    /**
     * Amounts stay 0 until the query succeeds, and getFeePrice also returns 0 for a code missing
     * from the list, so a price can show as "￥0.0".
     */
    public double item1Amount = 0;
    public double item2Amount = 0;
    public double item3Amount = 0;
    public CheckBox item1Checkbox;
    public CheckBox item2Checkbox;
    public CheckBox item3Checkbox;
    /**
     * Static so other screens can read it; reset in onCreate and set to true only by
     * onUpgradeSuccess.
     */
    public static boolean memberUpgraded = false;
    public LinearLayout item1Layout;
    public LinearLayout item2Layout;
    public LinearLayout item3Layout;
    public LinearLayout rootLayout;
    /**
     * Holds the plan code, not the row index: selectOption maps rows 0, 1 and 2 to 1, 3 and 5, and
     * this code is sent as m_lx and decides which member state is stored.
     */
    public int selectedType = 0;
    public IWXAPI wxApi;
    /**
     * Chooses which provider's branch prepareOrder and the order response take.
     */
    public boolean useWeChatPay = false;
    public String memberNo = "";
    /**
     * Request codes tie each post to its branch in onPostSucceed and onPostFailed; QUERY_REQ_CODE
     * also tags the login screen's result.
     */
    public int QUERY_REQ_CODE = 99;
    public int PAY_REQ_CODE = 888;
    public int CONFIRM_REQ_CODE = 999;
    /**
     * Rebuilt from m_fy_list on each successful query and searched by name in getFeePrice.
     */
    public ArrayList<FeeItem> feeItems = new ArrayList<FeeItem>();
    /**
     * Trade number of the current order, taken from the order response or the payment result and
     * sent back in confirmMemberAdd.
     */
    public String outTradeNo = "";
    /**
     * Counts confirm retries; reset when a new order starts or when onResume sees a successful
     * payment, so each order gets its own five tries.
     */
    public int retryCount = 0;

    public static void showFaq(UpdateHuiyuanNote note) {
        note.startActivity(new Intent(note, FAQListForm.class));
    }

    public static void showFeedback(UpdateHuiyuanNote note) {
        // Feedback needs the network, so the form opens only when checkNetwork passes.
        if (LoginUtils.checkNetwork(note)) {
            note.startActivity(new Intent(note, FkView.class));
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    public static void callPhone(UpdateHuiyuanNote note, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        note.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_huiyuan_note);

        // These shared flags are reset each time the screen opens, so a previous visit's read
        // notice or payment result does not carry over into this one.
        AppConfig.fromUpgradePage = true;
        AppConfig.memberNoteRead = false;
        useWeChatPay = false;
        ZwFlags.payReturned = false;
        ZwFlags.paySucceeded = false;
        memberUpgraded = false;

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");

        TextView content = (TextView) this.findViewById(R.id.activity_update_huiyuan_notetv);
        String info = "";
        info += "软件的部分高级功能需要升级会员，才可以继续使用(有免费试用次数)；";
        info += "注意:\n\n(1)非会员只能使用传统模式，可以看到大运和主要神煞等信息，若信息不全，可能是手机字体过大或没有切换到传统模式，请查看常见问题解决方案；\n\n";
        info += "(2)会员不能免费使用分析功能，该功能需要另付费；\n\n";
        info += "(3)非会员可以使用本地收藏，但不能使用网络收藏；";
        content.setText(info);


        TextView question = (TextView) findViewById(R.id.huiyan_question_note_tv);
        TextView call = (TextView) findViewById(R.id.huiyan_zsgn_note_call_tv);
        TextView fk = (TextView) findViewById(R.id.huiyan_zsgn_note_fk_tv);

        question.setOnClickListener(new FaqClickListener(this));
        call.setOnClickListener(new CallClickListener(this));

        fk.setOnClickListener(new FeedbackClickListener(this));

        item1Price = (TextView) findViewById(R.id.huiyuan_item1_price_tv);
        item2Price = (TextView) findViewById(R.id.huiyuan_item2_price_tv);
        item3Price = (TextView) findViewById(R.id.huiyuan_item3_price_tv);
        allPrice = (TextView) findViewById(R.id.huiyuan_all_price_tv);

        item1Checkbox = (CheckBox) findViewById(R.id.huiyuan_item1_cb);
        item2Checkbox = (CheckBox) findViewById(R.id.huiyuan_item2_cb);
        item3Checkbox = (CheckBox) findViewById(R.id.huiyuan_item3_cb);

        item1Layout = (LinearLayout) findViewById(R.id.update_huiyuan_item1_ll);
        item2Layout = (LinearLayout) findViewById(R.id.update_huiyuan_item2_ll);
        item3Layout = (LinearLayout) findViewById(R.id.update_huiyuan_item3_ll);
        rootLayout = (LinearLayout) findViewById(R.id.activity_update_huiyuan_note_ll);
        // Row taps go through selectOption, which keeps exactly one checkbox visible and checked
        // and updates the total.
        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(0);
            }
        });
        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(1);
            }
        });
        item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(2);
            }
        });
        TextView zfBtn = (TextView) this.findViewById(R.id.huiyuan_zf_tv);
        zfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying is blocked until the member terms have been read; otherwise a second
                // dialog asks for confirmation before its listener proceeds.
                if (!AppConfig.memberNoteRead) {
                    new AlertDialog.Builder(UpdateHuiyuanNote.this).setMessage("请先阅读知晓会员服务内容").setNegativeButton("取消",
                            null).setPositiveButton("阅读",
                            new AlipayReadListener(UpdateHuiyuanNote.this)).show();
                    return;
                }

                new AlertDialog.Builder(UpdateHuiyuanNote.this).setMessage("确定要付费升级吗？").setNegativeButton("取消",
                        null).setPositiveButton("确定",
                        new AlipayConfirmListener(UpdateHuiyuanNote.this)).show();
            }
        });
        TextView wxZfBtn = (TextView) this.findViewById(R.id.huiyuan_zf_wx_tv);
        wxZfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppConfig.memberNoteRead) {
                    new AlertDialog.Builder(UpdateHuiyuanNote.this).setMessage("请先阅读知晓会员服务内容").setNegativeButton("取消",
                            null).setPositiveButton("阅读",
                            new WxReadListener(UpdateHuiyuanNote.this)).show();
                    return;
                }
                new AlertDialog.Builder(UpdateHuiyuanNote.this).setMessage("确定要付费升级吗？").setNegativeButton("取消",
                        null).setPositiveButton("确定",
                        new WxConfirmListener(UpdateHuiyuanNote.this)).show();
            }
        });
        TextView zsgnNoteZs = (TextView) this.findViewById(R.id.huiyan_zsgn_note_tv);
        zsgnNoteZs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the read flag before opening the terms, so the pay buttons stay blocked
                // until the flag is set again.
                AppConfig.fromUpgradePage = true;
                AppConfig.memberNoteRead = false;
                Intent intent = new Intent(UpdateHuiyuanNote.this, MemberNote.class);
                startActivity(intent);
            }
        });
        ImageView noteBackBtn = (ImageView) this.findViewById(R.id.huiyuan_note_back_iv);
        noteBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Selecting the first plan here sets selectedType to 1 and shows a total of "￥0.0", since
        // the amounts stay 0 until the query returns.
        selectOption(0);
        item1Price.setText(item1PriceText);
        item2Price.setText(item2PriceText);
        item3Price.setText(item3PriceText);
        // Without a network the screen closes before any request is sent.
        if (!LoginUtils.checkNetwork(this)) {
            finish();
            return;
        }
        // The layout stays hidden until the fee query succeeds, so the placeholder prices are
        // never offered for payment.
        rootLayout.setVisibility(View.INVISIBLE);
        String api = requestBuilder.baseUrl + "/member/QueryMemberFyEntire";
        String param = null;
        // A user who is not logged in, or whose mobile is empty, gets no parameter and is sent to
        // ULogin; onActivityResult resumes the query afterwards.
        String userId = LoginUtils.isLoggedIn(this) ? LoginUtils.mobile : null;
        if (userId != null && userId.length() >= 1) {
            param = "u_id=" + userId;
        }
        if (param == null) {
            Intent loginIntent = new Intent(UpdateHuiyuanNote.this, ULogin.class);
            startActivityForResult(loginIntent, QUERY_REQ_CODE);
        } else {
            post(QUERY_REQ_CODE, api, param, "正在加载...");
        }
    }

    @Override
    public void onGetSucceed(int req) {

    }

    @Override
    public void onGetFailed(int req) {

    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPostSucceed(int req) {
        // postResult holds the response body for the request code passed in req.
        if (postResult != null) {
            Log.v("test", "onPostSucced:" + postResult);
        }
        if (req == QUERY_REQ_CODE) {
            try {
                String responseText = postResult;
                JSONObject resObj = new JSONObject(responseText);
                // Any non-zero r_code closes the screen; 7 also shows a disabled-account toast
                // first.
                int retCode = resObj.getInt("r_code");
                if (retCode != 0) {
                    if (retCode == 7) {
                        showToast("该账户已被禁用");
                    }
                    finish();
                    return;
                }
                int bzState = resObj.getInt("bz_m_state");
                // States 1 and -1 both count as membership, the same two values onUpgradeSuccess
                // stores; the state is saved locally and the screen closes without showing the
                // plans.
                if (bzState == 1 || bzState == -1) {

                    MemberUtils.saveMemberState(this, bzState);

                    showToast("您已经是会员了");
                    finish();
                    return;
                }
                feeItems.clear();
                JSONArray list = resObj.getJSONArray("m_fy_list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = (JSONObject) list.get(i);
                    FeeItem fyItem = new FeeItem();
                    fyItem.name = item.getString("fy_name");
                    fyItem.value = item.getDouble("fy_v");
                    feeItems.add(fyItem);
                }
            } catch (Exception ex) {
                // A malformed reply returns before the prices are filled in, leaving the layout
                // hidden.
                ex.printStackTrace();
                return;
            }
            // Codes bz_m_1, bz_m_3 and bz_m_5 line up with selectedType 1, 3 and 5; for example,
            // an fy_v of 19.9 under bz_m_3 shows as "￥19.9" on the second row.
            item1Amount = getFeePrice("bz_m_1");
            item2Amount = getFeePrice("bz_m_3");
            item3Amount = getFeePrice("bz_m_5");
            item1Price.setText("￥" + item1Amount);
            item2Price.setText("￥" + item2Amount);
            item3Price.setText("￥" + item3Amount);
            // Reselecting the first plan refreshes the total with the loaded amount and resets
            // selectedType to 1.
            selectOption(0);
            rootLayout.setVisibility(View.VISIBLE);
        }
        if (req == PAY_REQ_CODE) {
            String responseText = postResult;
            try {
                JSONObject resObj = new JSONObject(responseText);
                int retCode = resObj.getInt("r_code");
                if (retCode != 0) {
                    Log.v("test", "afterZfPrepare ret_code!=0 , " + retCode);
                    // handleErrorCode gets the first chance at an error code; only when it returns
                    // false does this screen report a bad order and close.
                    if (!LoginUtils.handleErrorCode(retCode, this)) {
                        showToast("订单数据错误");
                        finish();
                    }
                } else {
                    if (useWeChatPay) {
                        // Kept for onResume, which confirms the order with this number once the
                        // payment screen returns.
                        outTradeNo = resObj.optString("trade_no");
                        String appId = resObj.optString("appid");
                        String partnerId = resObj.optString("partnerid");
                        String prepayId = resObj.optString("prepayid");
                        String nonceStr = resObj.optString("noncestr");
                        String timeStamp = resObj.optString("timestamp");
                        String sign = resObj.optString("sign");
                        startWeChatPay(appId, partnerId, prepayId, nonceStr, timeStamp, sign);
                    } else {
                        // The Alipay branch keeps the order number and runs AlipayTask on a
                        // background thread.
                        memberNo = resObj.getString("s_m_no");
                        AlipayTask task = new AlipayTask(this, memberNo);
                        Thread t = new Thread(task);
                        t.start();
                    }

                }
            } catch (Exception ex) {
                showToast("订单数据错误");
                finish();
                ex.printStackTrace();
            }
        }
        if (req == CONFIRM_REQ_CODE) {
            String responseText = postResult;
            try {
                JSONObject resObj = new JSONObject(responseText);
                int retCode = resObj.getInt("r_code");
                // A non-zero reply to the confirm is final and shows the order error dialog, while
                // an unreadable reply is treated as transient and retried.
                if (retCode != 0) {
                    showOrderErrorDialog();
                } else {
                    onUpgradeSuccess();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                retryPayment();
            }
        }
    }

    public final void onUpgradeSuccess() {
        // The usage counter is cleared in memory and in the saved session alike.
        AppConfig.usageCount = 0;
        SessionUtils.saveUsageCount(this, 0);

        // Plans 1 and 3 store state 1 and plan 5 stores -1; any other selectedType leaves the
        // state unchanged and the screen open.
        if (selectedType == 1 || selectedType == 3) {

            MemberUtils.memberState = 1;
            MemberUtils.saveMemberState(this, 1);

            memberUpgraded = true;
            showToast("会员升级成功");
            this.finish();
        }
        if (selectedType == 5) {

            MemberUtils.memberState = -1;
            MemberUtils.saveMemberState(this, -1);

            memberUpgraded = true;
            showToast("会员升级成功");
            this.finish();
        }
    }

    @Override
    public void onPostFailed(int req) {
        // A failed query or order closes the screen, but a failed confirm is retried, because by
        // then a payment has already been attempted.
        if (req == QUERY_REQ_CODE) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_LONG).show();
            finish();
        }
        if (req == PAY_REQ_CODE) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_LONG).show();
            finish();
        }
        if (req == CONFIRM_REQ_CODE) {
            retryPayment();
        }
    }

    public final void retryPayment(){
        // Allows up to five retries: each call with retryCount from 0 through 4 tries again and
        // counts up, and the sixth failure shows the error dialog instead.
        if (retryCount < 5) {
            MessageUtils.showMessage(this, "正在处理，请勿退出");
            //再试一次
            retryCount++;
            try {
                Thread.sleep(300);
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Resends with the last payStatusFlag, so a retry reports the same y or n result as
            // the first confirm.
            confirmMemberAdd(outTradeNo, payStatusFlag);
        }
        else{
            showOrderErrorDialog();
        }
    }

    /**
     * Sent to the server as zfd: "y" after a payment reported as successful, "n" when the payment
     * screen returned without success or cancel.
     */
    public String payStatusFlag = "y";

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    //支付结果
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String resultStatus = null;
                    String resultInfo = null;
                    String result = null;
                    if (map == null) {

                    } else {
                        for (String key : map.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = map.get(key);
                            } else if (TextUtils.equals(key, "result")) {
                                result = map.get(key);
                            } else if (TextUtils.equals(key, "memo")) {
                                resultInfo = map.get(key);
                            }
                        }
                    }

                    // Only "9000" proceeds: the trade number is read from the nested
                    // alipay_trade_app_pay_response object and confirmed. "6001" shows a cancel
                    // toast and any other status asks the user to check the client; a null map
                    // leaves resultStatus null and lands in that last case.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            JSONObject alipay_trade_app_pay_response = new JSONObject(result).getJSONObject("alipay_trade_app_pay_response");
                            outTradeNo = alipay_trade_app_pay_response.getString("out_trade_no");
                            payStatusFlag = "y";
                            confirmMemberAdd(outTradeNo, payStatusFlag);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // When result cannot be parsed there is no trade number to confirm, so
                            // the network error dialog ends the screen.
                            showNetworkErrorDialog();
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            showToast("取消付款");
                        } else {
                            showToast("请检查是否已安装支付宝客户端或联系支付宝客服");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    public final void startWeChatPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // The package value is fixed, while every other field comes from the server's order
        // response.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // sendReq returning false means the request never reached WeChat, so the user is told to
        // check the client and the screen closes.
        if (!wxApi.sendReq(req)) {
           MessageUtils.showMessage(this, "请检查是否已安装微信客户端或联系微信客服~");
            finish();
        }
    }

    public final void prepareOrder(){
        // A new order starts with a fresh retry budget.
        retryCount = 0;
        RequestBuilder ohttp = new RequestBuilder(this);
        String api = ohttp.baseUrl + "/member/AddToBzMember";
        String orderParam = null;
        int memberType;
        String paramPrepay = null;
        // WeChat orders send the plan code plus 10, so plan 3 becomes 13; paySucceeded is cleared
        // so that onResume does not confirm an earlier payment.
        if (useWeChatPay) {
            // WeChat orders use the member type offset by 10
            ZwFlags.paySucceeded = false;
            orderParam = ohttp.buildParam(selectedType + 10);
            memberType = selectedType + 10;
        } else {
            orderParam = ohttp.buildParam(selectedType);
            memberType = selectedType;
        }
        paramPrepay = ohttp.buildParam(memberType);

        int reqCode = PAY_REQ_CODE;
        // Only one request runs at a time: while posting is set, a further tap starts nothing.
        if (!posting) {
            posting = true;
            requestCode = reqCode;
            showProgress("正在加载");
            new PostThread(this, api, orderParam, paramPrepay).start();
        }
    }

    public final void showNetworkErrorDialog() {
        // Both buttons close the screen, so the user cannot stay on an order in an unknown state.
        new AlertDialog.Builder(UpdateHuiyuanNote.this).setMessage("网络故障，请关闭软件重新打开查看，并通过软件反馈该问题").setPositiveButton("确定",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }
    public final void showOrderErrorDialog() {
        new AlertDialog.Builder(UpdateHuiyuanNote.this).setMessage("订单处理网络故障，请关闭软件重新打开查看会员状态，如有问题请通过软件反馈").setPositiveButton("确定",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    public final double getFeePrice(String fyCode) {
        // Returns the first item whose name matches, so a duplicated code uses its first value; no
        // match gives 0.
        for (int i = 0; i < feeItems.size(); i++) {
            FeeItem item = feeItems.get(i);
            if (item.name.equals(fyCode)) {
                return item.value;
            }
        }
        return 0;
    }

    /**
     * An index outside 0 to 2 changes nothing, not even selectedType.
     */
    public final void selectOption(int index) {
        if (index == 0) {
            item1Checkbox.setChecked(true);
            item2Checkbox.setChecked(false);
            item3Checkbox.setChecked(false);
            item1Checkbox.setVisibility(View.VISIBLE);
            item2Checkbox.setVisibility(View.INVISIBLE);
            item3Checkbox.setVisibility(View.INVISIBLE);
            allPrice.setText("￥" + item1Amount);
            selectedType = 1;
        }
        if (index == 1) {
            item1Checkbox.setChecked(false);
            item2Checkbox.setChecked(true);
            item3Checkbox.setChecked(false);
            item1Checkbox.setVisibility(View.INVISIBLE);
            item2Checkbox.setVisibility(View.VISIBLE);
            item3Checkbox.setVisibility(View.INVISIBLE);
            allPrice.setText("￥" + item2Amount);
            selectedType = 3;
        }
        if (index == 2) {
            item1Checkbox.setChecked(false);
            item2Checkbox.setChecked(false);
            item3Checkbox.setChecked(true);
            item1Checkbox.setVisibility(View.INVISIBLE);
            item2Checkbox.setVisibility(View.INVISIBLE);
            item3Checkbox.setVisibility(View.VISIBLE);
            allPrice.setText("￥" + item3Amount);
            selectedType = 5;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("test", "Resume UpdateHuiyuanNote" + ZwFlags.paySucceeded);
        // A set success flag confirms the order as paid; the flag is cleared first so that a later
        // resume does not confirm twice.
        if (ZwFlags.paySucceeded) {
            ZwFlags.paySucceeded = false;
            retryCount = 0;
            payStatusFlag = "y";
            confirmMemberAdd(outTradeNo, payStatusFlag);
            MessageUtils.showMessage(this, "正在升级，请勿退出");
        } else {
            Log.v("test", "Resume UpdateHuiyuanNote " + ZwFlags.payReturned + "," + ZwFlags.payCanceled);
            // A return from the payment app without success or cancel is still reported, as "n",
            // so the server learns the outcome of the order.
            if (ZwFlags.payReturned && !ZwFlags.payCanceled) {
                payStatusFlag = "n";
                confirmMemberAdd(outTradeNo, payStatusFlag);
                MessageUtils.showMessage(this, "正在处理，请勿退出");
            }
        }
    }

    public final void confirmMemberAdd(String tradeNo, String payResult) {

        // A missing or one-character trade number means there is no order to confirm, so the
        // screen ends with the network error dialog.
        if (tradeNo==null || tradeNo.length() < 2) {

            showNetworkErrorDialog();
            
            return;
        }
        RequestBuilder ohttp = new RequestBuilder(this);
        String api = ohttp.baseUrl + "/member/ConformBzMemberAdd";
        String param = "u_id=" + LoginUtils.mobile;
        param = param + "&m_no=" + tradeNo;
        // m_lx carries the plain plan code even for WeChat orders, whose order request used the
        // code plus 10.
        param = param + "&m_lx=" + selectedType;
        param = param + "&zfd=" + payResult;
        Log.v("test", "conformMemberZifSuccess api" + api + "param" + param);
        post(CONFIRM_REQ_CODE, api, param, "");
    }

    /** Back from ULogin (opened when no one was signed in): signed in, the prices load; else the screen closes. */
    @Override
    public void onActivityResult(int req, int result, Intent data) {
        super.onActivityResult(req, result, data);
        if (req == QUERY_REQ_CODE && result == RESULT_OK && LoginUtils.isLoggedIn(this)) {
            // The query is rebuilt with the newly signed-in mobile, and the same request code
            // routes the reply to the query branch.
            post(QUERY_REQ_CODE, requestBuilder.baseUrl + "/member/QueryMemberFyEntire", "u_id=" + LoginUtils.mobile, "正在加载...");
        } else if (req == QUERY_REQ_CODE) {
            finish();
        }
    }
}
