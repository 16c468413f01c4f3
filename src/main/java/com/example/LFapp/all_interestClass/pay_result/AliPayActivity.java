/*
 * Serves as a checkout screen for a course or test purchase. It reads the order details from the
 * launching intent, shows the price, order time and a generated order number, and sets up an
 * AliPayV20.Builder that the pay button fires. When the payment callback reports success,
 * setPayResult posts the order to an HTTP endpoint, and the reply comes back to the main thread
 * through the handler as an httpPayResult message. A second reporting path, upPayResult, sends a
 * socket message whose reply arrives through callback as a payResult message. In onCreate,
 * getTimestamp must run before the builder is set up, because the order number becomes the
 * payment's order title.
 */
package com.example.LFapp.all_interestClass.pay_result;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.LFapp.R;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.HttpUtil;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.util.PrefUtility;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.util.netutil.CallBack;
import com.example.LFapp.view.BaseActivity;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class AliPayActivity extends BaseActivity implements OnClickListener {

    private String TAG = getClass().getSimpleName();
    /**
     * These are the two message codes the handler switches on: payResult marks a socket reply from
     * upPayResult, and httpPayResult marks the status returned by the HTTP request in
     * setPayResult.
     */
    private final static int payResult = 1;
    private final int httpPayResult = 11;

    private Button btPay;
    private View return1;
    private TextView textView47,orderPrice,txtPrice,txtOrderNum,txtTime,txtInfo,txtLimitTime;
    private CheckBox buy_checkbox;

    /**
     * The builder is created when the field is initialised, configured in onCreate and fired by
     * aliPayV2, so it holds the single order this screen pays for.
     */
    AliPayV20.Builder builder = new AliPayV20.Builder(this);

    private NettyJsonCallbackSender jsonSender = null;
    private String detail = null;

    /**
     * This stays null unless both activityClassName and price came in the launching intent. The
     * payResult branch of the handler adds an extra to it.
     */
    private Intent intent = null;
    List<String> fileNameList;
    /**
     * The value is filled by getTimestamp and then reused as the Alipay order title, as the "item"
     * field of the HTTP form and as the "item" field of the socket message.
     */
    String orderTimestamp = null;// 订单编号
    String orderTitle=null;
    String subTitle=null;
    String price=null;
    String className=null;
    String URL=null;
    String fileID=null;
    String methodType=null;
    /**
     * The empty defaults are overwritten in onCreate by getStringExtra, so both fields hold null
     * when the launching intent lacks those extras.
     */
    String broadcast_id="";
    String broadcast_name="";
    String activityClassName=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay);

        btPay = findViewById(R.id.payV2);
        return1 = findViewById(R.id.return1);
        return1.setOnClickListener(AliPayActivity.this);

        orderPrice = findViewById(R.id.order_price);
        txtPrice = findViewById(R.id.text_price);
        txtOrderNum = findViewById(R.id.text_order_num);
        txtTime = findViewById(R.id.text_time);
        txtInfo = findViewById(R.id.text_info);
        txtLimitTime = findViewById(R.id.text_limit_time);

        textView47 = findViewById(R.id.textView47);
        buy_checkbox = findViewById(R.id.buy_checkbox);
        buy_checkbox.setChecked(true);
        Typeface fontFace = Typeface.createFromAsset(getAssets(),"fonts/teng.ttf");
        textView47.setTypeface(fontFace);

        final Intent intent0 = this.getIntent();

        //获得购买课程的名称
        orderTitle = intent0.getStringExtra("orderTitle");
        if(orderTitle==null){
            orderTitle = "学习乐园";
        }
        //获得购买课程的子标题
        subTitle = intent0.getStringExtra("subTitle");
        if (subTitle==null){
            subTitle = "视频课程";
        }
        //获得购买课程的价格  单位：元
        price = intent0.getStringExtra("price");
        // A missing price leaves both text views at their layout text, but the builder below is
        // still given the null price.
        if (price!=null) {
            //设置支付价格
            txtPrice.setText(price);
            orderPrice.setText(price);
        }
        //获取即将跳转的Activity
        URL = intent0.getStringExtra("URL");
        fileID = intent0.getStringExtra("fileId");
        className = intent0.getStringExtra("className");
        methodType = intent0.getStringExtra("methodType");
        // The current millisecond count is only a fallback. It is replaced by broadcast_name when
        // className is present, or by a methodType label when methodType is present.
        txtInfo.setText(System.currentTimeMillis()+"");

        broadcast_id = intent0.getStringExtra("broadcast_id");
        broadcast_name = intent0.getStringExtra("broadcast_name");
        if (className!=null) {
            txtInfo.setText(broadcast_name);
        }else if (methodType!=null) {
            txtInfo.setText(methodType+"后继试题");
        }
        activityClassName = intent0.getStringExtra("activityClassName");

        //执行意图
        if (activityClassName!=null && price!=null){
            intent = new Intent();

            if (URL!=null) {
                intent.putExtra("URL", URL);
                intent.putExtra("fromActivity",AliPayActivity.class.getSimpleName());
            }else if (fileID!=null) {
                intent.putExtra("fileId", fileID);
                intent.putExtra("className", className);
            }else if (methodType!=null){
                // The cast holds because getStringArrayListExtra returns an ArrayList. The list is
                // also kept in the fileNameList field.
                fileNameList = intent0.getStringArrayListExtra("fileNameList");
                intent.putExtra("methodType",methodType);
                intent.putStringArrayListExtra("fileNameList",(ArrayList<String>)fileNameList);
            }
            intent.setClassName(this, activityClassName);
        }
       //获取下单时间
        getTimestamp();

        // 子标题优先取URL，其次methodType，最后className
        String fileName =className;
        // For example, with className "A", methodType "B" and no URL, the subtitle becomes "B".
        if (methodType!=null){
            fileName =methodType;
        }
        String className2 =fileName;
        if (URL!=null){
            className2 = URL;
        }
        builder.setAPP_ID("YOUR_ALIPAY_APP_ID")
                //设置支付价格
                .setPrice(price)
                //设置支付成功可跳转的接口
                .setNotifyURL("https://pay.example")
                //设置订单唯一编号
                .setOrderTitle(orderTimestamp)
                .setSubTitle(className2)
                //设置支付回调
                .setPayCallBackListener(listener);


        btPay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                aliPayV2();

            }
        });
    }
/**
 * The static flag APPInfoBean.isAliPaySignByNet decides which builder entry point starts the
 * payment. Both entry points report back through listener.
 */
private void aliPayV2(){
    if (APPInfoBean.isAliPaySignByNet) {
    builder.tryPay();
    }else {
    builder.tryPayTest();
    }
    }

    private void getOppoPay(){
        try {

            //价格 单位为分
            int f = (int)(Double.valueOf(price)*100);
            // The long and int are added as numbers before the string concatenation. For example,
            // 1000000000000 + 42 gives "1000000000042", not the two values joined as text.
            PayInfo payInfo = new PayInfo(System.currentTimeMillis()+new Random().nextInt(1000) + "",
                    "自定义字段", f);
            // 必填参数
            //游戏的订单描述内容，会在支付页面显示
            payInfo.setProductDesc(orderTitle);
            // 必填参数
            payInfo.setProductName(broadcast_name);    // 支付的道具名称等信息
            GameCenterSDK.getInstance().doSinglePay(mContext, payInfo, new SinglePayCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    setPayResult();
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    // A result code of 1004 shows the cancel toast and any other code shows the
                    // failure toast. Neither path records an order.
                    if (1004 != resultCode) {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCallCarrierPay(PayInfo arg0, boolean arg1) {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取支付回调参数
    AliPayV20.PayCallBackListenerV20 listener = new AliPayV20.PayCallBackListenerV20() {
        @Override
        public void onPayCallBack(int statusCode, String txt, String payNumber) {
            // Only status 9000 is treated as success here and leads to the server record. For any
            // other status, the listener's text is shown as a toast.
            if (9000 == statusCode) {
                setPayResult();
            } else {
                Toast.makeText(AliPayActivity.this, txt, Toast.LENGTH_SHORT).show();
            }
            Log.d(TAG, payNumber);
        }
    };

    //获取本地时间作为订单编码
    private String getTimestamp() {
        // Two formats are used: one readable for the time view, and one compact 14-digit form for
        // the order number.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr1 = df1.format(new Date());
        txtTime.setText(dateStr1);

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = df.format(new Date());
        String FTimestamp = "";
        // The prefix depends on whether a methodType was passed, so test orders and course orders
        // can be told apart. For example, with methodType set, 14 time digits and random 37, the
        // number is "androidMFT" followed by the digits and then "37".
        if (methodType!=null) {
            FTimestamp = "androidMFT"+str+setRandom();
        }else
        {
            FTimestamp = "androidMFC"+str+setRandom();
        }
        orderTimestamp = FTimestamp;
        //设置订单编码
        txtOrderNum.setText(FTimestamp);
        return dateStr1;
    }

    private Integer setRandom() {
        // nextInt(9999) yields 0 to 9998 with no zero padding, so the order number's length varies
        // between 1 and 4 trailing digits.
        Random r = new Random();
        return r.nextInt(9999);
    }

    private void setPayResult(){
        // The form sends the user phone, broadcast id and name, price, terminal type and the order
        // number as "item".
        Map map = new HashMap();
        map.put("phone",UserConstant.USER_PHONE);
        map.put("broadcast_id",broadcast_id);
        map.put("broadcast_name",broadcast_name);
        map.put("price",price);
        map.put("terminal","android");
        map.put("item",orderTimestamp);
        HttpUtil.doPost(mContext, "http://203.0.113.10:8003/shop/order/manage", map, new CallBack() {
            @Override
            public void callOnSuccess(Call call, final okhttp3.Response response) {
                try {
                    // The response body is parsed for its "status" field and passed to the handler
                    // so the toast and finish run on the main thread. If parsing throws, no
                    // message is sent and the screen stays open with no feedback.
                    JSONObject jsonObject = JSONObject.parseObject(response.body().string());
                    final String status = jsonObject.getString("status");

                    Message msg = Message.obtain();
                    msg.what = httpPayResult;
                    msg.obj = status;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callOnFailure(Call call, IOException e) {
                // A network failure is reported as the status "204". The handler then shows the
                // "paid but not recorded" toast, because any status other than "200" takes that
                // branch.
                Message msg = Message.obtain();
                msg.what = httpPayResult;
                msg.obj = "204";
                handler.sendMessage(msg);
            }
        });
    }

    //支付成功，提交信息到服务器
    private void upPayResult(){
        // The stored username is read from the "usernameInfo" file. If reading fails, detail stays
        // null and is concatenated into the JSON as the text "null".
        FileHelper fileHelper = new FileHelper(this);
        try {
            detail = fileHelper.read("usernameInfo");
        } catch (IOException e) {
            e.printStackTrace();
        }
        //更新后台购物数据
        new Thread(new Runnable() {
            @Override
            public void run() {

                // URL is checked last, so it wins over methodType. This overwrites the className
                // field, which the handler and later code then see.
                if (methodType!=null) {
                    className = methodType;
                }
                if (URL!=null) {
                    className = URL;
                }
                try {

                    // The sender is given callback, so the server's reply reaches parseJsonString
                    // and then the handler.
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", 7777, callback);

                    jsonSender.sendMessage("{\"sessionType\":\"1802\",\"username\":\"" + detail + "\",\"ClassName\":\"" + className + "\",\"item\":\"" + orderTimestamp + "\"}");
                    Log.d(TAG, "sendMessage 1802");
                } catch (Exception e) {
                    Toast.makeText(AliPayActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        }).start();
    }

    //处理后台发来的json数据
    private JsonCallback callback = new JsonCallback() {
        @Override
        public void parseJsonString(String json) {

            // A fresh Message tagged payResult carries the raw reply text to the main thread,
            // where the handler parses it.
            Message msg = new Message();
            msg.what = payResult;
            msg.obj = json;
            handler.sendMessage(msg);
            Log.d(TAG, json);
        }

    };

    //处理支付记录的结果
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler is created during activity construction on the main thread, so
            // handleMessage runs there and can touch views and call finish.
            int get = msg.what;
            switch (get) {
                case payResult:

                    Map map = JsonUtil.toStringMap(msg.obj.toString());
                    String returnType = (String) map.get("returnType");
                    // A returnType of "00" means the record succeeded. For test purchases, a flag
                    // is stored under methodType + "isFirstPay20", so methodType "math" gives the
                    // key "mathisFirstPay20".
                    if(returnType.equals("00")){
                        if(methodType!=null) {
                            //存入本地
                            intent.putExtra("isFirstPay20",true);
                            PrefUtility.put(methodType+"isFirstPay20", true);
                        }
                        finish();
                    }
                    else{
                        Toast.makeText(AliPayActivity.this,"支付成功，但是记录失败,请联系客服",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case httpPayResult:

                    // Only the exact string "200" counts as success. The "204" from a network
                    // failure, and any other status, leads to the support toast.
                    if ("200".equals(msg.obj.toString())) {
                        ToastUtils.showToast("支付并记录成功",true);
                        finish();
                    }else {
                        Toast.makeText(AliPayActivity.this,"支付成功，但是记录失败,请联系客服",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    //点击事件
    @Override
    public void onClick(View v) {
        // Only the return view is registered with this listener. The pay button uses its own
        // anonymous listener, set in onCreate.
        switch (v.getId()) {
            case R.id.return1:
                finish();
                break;
        }
    }

}
