/*
 * Shows the result screen of a method test: the mastery value as a circle progress and percentage,
 * the accuracy text, the elapsed time as hh:mm:ss and up to three question lines. These values are
 * read from the launching intent, or, with flag "2", from a SharedPreferences file named after
 * methodType. The back arrow, the goback button and the back key write the shown values back to
 * that preferences file with flag "1" before finishing. On creation a background 1301 request
 * returns a file name, and that file is downloaded into APPInfoBean.FilePath; a later goclass tap
 * parses that XML for the method's URLs and type, sends a 1303 request for exercise file names,
 * and polls with mhandle until they arrive before opening QuestionsTrainingActivity. The share
 * button draws view R1 into a bitmap and sends it to the WeChat timeline, and a 1114 video reply
 * goes through handler to goVideo, which opens either a course player or a payment screen.
 */
package com.example.LFapp.view.activity.all_methodLibrary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.LFapp.R;
import com.example.LFapp.all_interestClass.pay_result.AliPayActivity;
import com.example.LFapp.all_interestClass.video_player_activity.RecordedCourseActivity;
import com.example.LFapp.callback.FileReturnCallback;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.net.NettyFileGeter;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.CircleBarView;
import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.view.fragment.IntelligentAnalysisFragment;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Master_degree extends Activity implements View.OnClickListener{

    private String TAG = getClass().getSimpleName();

    private ImageView share;

    private CircleBarView circle;
    /**
     * Static, so the values outlive this instance and are shared by every instance of the class in
     * the process; returnDeep holds the mastery text and is saved under the preferences key
     * "master".
     */
    private static String returnAccury, returnDeep;
    private TextView returnDeep1, returnAccury1,masteryLabel,accuracyLabel;
    private TextView Q1, Q2, Q3;
    private String Questions1, Questions2, Questions3;
    private String username = null;
    private String flag;
    /**
     * Hours, minutes and seconds split from time in onCreate and shown as one zero-padded string.
     */
    private int h, m, s;
    private TextView time1;
    private static Long currentSecond;
    /**
     * Elapsed time in seconds: the flag "1" path divides the intent's milliseconds by 1000, the
     * flag "2" path reads seconds saved earlier under "time", and each save path writes this
     * seconds value back.
     */
    private Long time;

    private String savedDataName = "";
    private Button goclass, goback, gotraining;
    /**
     * R1 is the view captured for sharing; RR1 to RR3 are hidden when their question text is
     * empty, and R2 is hidden together with RR1.
     */
    private View R1, R2, R3, RR1, RR2, RR3;

    /**
     * Last tree parsed by getMethodDatasFromXml; it is replaced on each goclass tap.
     */
    private Document doc = null;

    /**
     * URL_left and URL_right come either from the intent extras or from the matching XML element
     * found by getDatas, whichever ran last.
     */
    private String URL = null;
    private String URL_left = null;
    private String URL_right = null;

    private String methodType = null;//method的type,也是mongodb的type

    /**
     * Taken from the intent and forwarded as text with methodId+"", so a missing extra is passed
     * on as the string "null".
     */
    private String methodId;

    /**
     * Only set after isInsideFilePath accepts the name; getMethodDatasFromXml uses it to open the
     * local XML.
     */
    private String fileName;//从服务器请求到的文件名称

    public String methodName = "";//intent中的dataName，供goclass按钮使用

    /**
     * Filled by setFileNameList from the 1303 reply and polled by
     * goQuestionsTrainingActivityRunable; created as an ArrayList and never reassigned here, which
     * the cast in goQuestionsTrainingActivityIntent depends on.
     */
    private List<String> fileNameList = new ArrayList<>();

    /**
     * Message codes for handler; refresh_view is accepted but does nothing, and go_video carries
     * the 1114 reply text.
     */
    private static final int refresh_view = 1;
    private static final int go_video = 3;

    /*

        微信分享

     */

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Thumbnail edge in pixels; the screenshot is scaled to 200 by 200 regardless of its aspect
     * ratio.
     */
    private static final int THUMB_SIZE = 200;



    /**
     * 注册到微信
     */
    private void regToWx()
    {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);

        // 将该app注册到微信
        api.registerApp(APP_ID);
    }


    /**
     * Replaced by each request thread (1301, 1303, 1114), so it refers only to the most recent
     * sender.
     */
    private NettyJsonCallbackSender jsonSender = null;

    /**
     * Created per download in downloadFile and closed by fileCallback once the file is saved.
     */
    private NettyFileGeter fileGeter = null;

    //获取视频地址的回调，收到的json交给handler处理
    private JsonCallback callbackVideo = new JsonCallback() {
        @Override
        public void parseJsonString(String json) {
            // The reply is wrapped in a Message so goVideo and its Toasts run through handler, on
            // the looper it was created with.
            Message message = new Message();
            message.what = go_video;
            message.obj = json;
            handler.sendMessage(message);
            Log.d(TAG, json);
        }
    };

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * activity; a null or empty go_video payload shows the not-yet-recorded notice instead of
     * being parsed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String json;
            Map<String,String> mapVideo;
            switch (msg.what) {
                case go_video:
                    if((msg.obj != null) && (!TextUtils.isEmpty(msg.obj.toString()))){
                        json = msg.obj.toString();
                        mapVideo = JsonUtil.toStringMap(json);
                        goVideo(mapVideo);
                    }else{
                        Log.d(TAG,"json is null or empty");
                        Toast.makeText(Master_degree.this,"视频还没有录入，请耐心等待或者联系客服！",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case refresh_view:
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Receives the 1301 reply and passes it to downloadFile, which reads its "filename" key.
     */
    private JsonCallback callbackMenuFilename = new JsonCallback() {
        @Override
        public void parseJsonString(String json) {
            downloadFile(json);
            Log.d(TAG, json);
        }
    };

    /**
     * Only doSavedAbsFilename acts: it closes the getter after the file has been stored, while
     * doFileReturn just logs.
     */
    private FileReturnCallback fileCallback = new FileReturnCallback() {
        @Override
        public void doFileReturn(String checkBack) {

            Log.d(TAG, checkBack);
        }

        @Override
        public void doSavedAbsFilename(String absFilename) {

            Log.d(TAG, absFilename);
            fileGeter.close();
        }
    };

    /**
     * Receives the 1303 reply; setFileNameList replaces fileNameList with the names from its
     * "topic" list.
     */
    private JsonCallback callbackFilelist = new JsonCallback() {
        @Override
        public void parseJsonString(String json) {
            setFileNameList(json);
            Log.d(TAG, json);
        }
    };

    /**
     * Runs goQuestionsTrainingActivityRunable; removeCallbacks on it in
     * goQuestionsTrainingActivity cancels a pending tick.
     */
    private Handler mhandle = new Handler();
    /**
     * Set once fileNameList holds two or more names; reset to false on each goclass tap.
     */
    private boolean isPause = false;
    private long elapsedMillis = 0;
    // 设置计时器中断时间
    private long waitingSecondTime = 60;
    /**
     * Polls once a second until the 1303 reply has put at least two names into fileNameList, then
     * opens QuestionsTrainingActivity. With no reply it stops silently after 60 ticks. Each goclass
     * tap starts it again from zero with an empty list.
     */
    private Runnable goQuestionsTrainingActivityRunable = new Runnable() {

        @Override
        public void run() {
            elapsedMillis += 1000;
            Log.d("Timer", "计时器线程" + elapsedMillis);
            if(fileNameList != null && fileNameList.size() >= 2){
                isPause = true;
            }
            if (isPause) {
                // Opening the activity does not repost the runnable, so polling ends here; isPause
                // stays true until the next tap resets it.
                goQuestionsTrainingActivityIntent();
            } else {
                // waitingSecondTime is in seconds and elapsedMillis in milliseconds. 60 * 1000 =
                // 60,000 ms, so there are at most 60 reposts.
                if (elapsedMillis < waitingSecondTime * 1000) {
                    mhandle.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Method name of the last getVideo call, read by its request thread and reused as the payment
     * order title.
     */
    private String methodName4video = null;

    /**
     * Draws the view at its current laid-out size into an RGB_565 bitmap; a null view gives null,
     * and the view needs a nonzero width and height because Bitmap.createBitmap rejects zero
     * sizes.
     */
    public static Bitmap loadBitmapFromView(View view){
        if (view==null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);//位图格式 rgb_565

        Canvas c = new Canvas(screenshot);//创建画布

        c.translate(-view.getScrollX(), -view.getScrollY());//移动画布至开始位置
        view.draw(c);//画布中收集view的内容
        return  screenshot;
    }

    /**
     * Fills a same-sized bitmap with the colour and draws the original over it, so any transparent
     * pixels show the colour; the original is recycled, so callers must not use it afterwards.
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Paint paint = new Paint();
        paint.setColor(color);

        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        if (orginBitmap != null) {
            orginBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * Captures R1 on a white background, wraps it as a WeChat image message with a PNG thumbnail
     * and sends it to mTargetScene; api must already exist, which regToWx in onCreate provides.
     */
    private void singleshare(){
        Bitmap bmp =drawBg4Bitmap(Color.WHITE, loadBitmapFromView(R1));//R1是整个大布局的id

        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        // needRecycle true makes bmpToByteArray recycle thumbBmp after compressing it.
        msg.thumbData = bmpToByteArray(thumbBmp,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction=buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;//设置分享的模式    SendMessageToWX.Req.WXSceneSession 发送给微信好友   SendMessageToWX.Req.WXSceneTimeline   分享到朋友圈 SendMessageToWX.Req.WXSceneFavorite  收藏
        // Sends only when the installed WeChat reports an API level of at least
        // TIMELINE_SUPPORTED_SDK_INT; otherwise the user is asked to update.
        if (api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT)
            api.sendReq(req);
        else {
            Toast.makeText(this, "请提升您的微信版本后再试", Toast.LENGTH_SHORT).show();
        }
    }
    //将Bitmap压缩为PNG字节数组
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The quality argument has no effect for PNG, which is lossless.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling before toByteArray is fine because compress has already written all bytes to
        // output.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Appends the current time in milliseconds to type, so "img" and 1234567 give "img1234567",
     * and a null type gives just the digits; two calls in the same millisecond get the same
     * string.
     */
    private String buildTransaction(final String type)
    {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Target of singleshare; set to the timeline scene and not changed in this class.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getFileName starts the 1301 request and the file download in the background before the
        // views are set up, and regToWx creates api before any share tap can reach singleshare.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        setContentView(R.layout.activity_master_degree);

        /*
            初始化获取fileName，这个名称用于在本地读入方法的xml文件以获取url地址
         */
        getFileName();

        //为了获取微信的注册APP
        regToWx();

        findViewById(R.id.return_layout).setOnClickListener(this);
        flag = getIntent().getStringExtra("flag");
        methodType = getIntent().getStringExtra("methodType");
        methodId = getIntent().getStringExtra("methodId");

        try {
            // A missing or empty flag is treated as "1", so the result is read from the intent
            // extras.
            if ((flag == null) || TextUtils.isEmpty(flag)) {
                Log.d(TAG, "flag==null || TextUtils.isEmpty(flag)");
                flag = "1";
            } else {
                Log.d(TAG, "flag:" + flag);
            }

            if(flag.equals("1")) {
                returnAccury = getIntent().getStringExtra("returnAccury");
                time = getIntent().getLongExtra("time", 1000);
                // The extra is in milliseconds, with a default of 1000 (one second). For 3,725,000
                // ms: time = 3725, h = 1, m = 3725 % 3600 / 60 = 2, s = 5, shown as 01:02:05.
                time = time/1000;
                m = (int) (time%3600/60);
                s = (int) (time%60);
                h = (int) (time/3600);
                returnDeep = getIntent().getStringExtra("returnDeep");
                Questions1 = getIntent().getStringExtra("Questions1");
                Questions2 = getIntent().getStringExtra("Questions2");
                Questions3 = getIntent().getStringExtra("Questions3");
            }

            if(flag.equals("2")) {
                // The preferences file is named after the methodType extra and written by the save
                // paths below; time is already in seconds there, so the default 1000 means 1000 s
                // and shows 00:16:40.
                SharedPreferences data = getSharedPreferences(getIntent().getStringExtra("methodType"), MODE_PRIVATE);
                returnDeep = data.getString("master", "");
                returnAccury = data.getString("returnAccury", "");
                time = data.getLong("time", 1000);
                m = (int) (time%3600/60);
                s = (int) (time%60);
                h = (int) (time/3600);
                Questions1 = data.getString("Questions1", "");
                Questions2 = data.getString("Questions2", "");
                Questions3 = data.getString("Questions3", "");
            }

        }catch (Exception e){
            // Any failure reading the extras or preferences is only printed, and the fields keep
            // whatever values they had.
            e.printStackTrace();
        }

        share = findViewById(R.id.share);
        share.setOnClickListener(this);
        RR3 = findViewById(R.id.RR3);
        RR2 = findViewById(R.id.RR2);
        RR1 = findViewById(R.id.RR1);
        R3 = findViewById(R.id.R3);
        R2 = findViewById(R.id.R2);
        R1 = findViewById(R.id.R1);

        gotraining = findViewById(R.id.gotraining);
        gotraining.setOnClickListener(this);
        goclass = findViewById(R.id.goclass);
        goclass.setOnClickListener(this);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);

        Q1 = findViewById(R.id.Q1);
        Q1.setText(Questions1);
        Q2 = findViewById(R.id.Q2);
        Q2.setText(Questions2);
        Q3 = findViewById(R.id.Q3);
        Q3.setText(Questions3);

        int dotPosition = 0;

        returnDeep1 = findViewById(R.id.returnDeep1);
        masteryLabel = findViewById(R.id.textView48);
        accuracyLabel = findViewById(R.id.textView49);

        AssetManager mgr = getAssets();//得到AssetManager
        // The font is loaded on each onCreate and applied to the two labels only.
        Typeface tf = Typeface.createFromAsset(mgr, "fonts/teng.ttf");//根据路径得到Typeface
        masteryLabel.setTypeface(tf);//设置字体
        accuracyLabel.setTypeface(tf);//设置字体

        circle = findViewById(R.id.circle);

        //按小数点位置截取掌握度，显示在圆环进度中
        dotPosition = returnDeep.indexOf(".");
        // returnDeep must be non-null here, so flag must have been "1" or "2" above. "85.71" gives
        // "85", "100.00" gives "100" and "5.5" gives "5".
        String returnDeep2 = dotPosition < 0 ? returnDeep : returnDeep.substring(0, dotPosition);
        // Float.parseFloat needs the integer part to be numeric; a non-numeric returnDeep throws
        // NumberFormatException here.
        circle.setProgressNum(Float.parseFloat(returnDeep2), 1 * 1000);
        returnDeep1.setText(returnDeep2+"%");

        //存到全局变量中
        APPInfoBean.MasterMap.put(methodType,returnDeep);

        returnAccury1 = findViewById(R.id.returnAccury1);
        returnAccury1.setText(returnAccury);
        time1 = findViewById(R.id.time1);

        // Each empty or null question hides its row; an empty Questions1 also hides R2.
        if (Questions3 == null || Questions3.equals(""))
        {
            RR3.setVisibility(View.GONE);
        }
        else {
            Q3.setText(Questions3);
        }
        if (Questions2 == null || Questions2.equals(""))
        {
            RR2.setVisibility(View.GONE);
        }
        else {
            Q2.setText(Questions2);
        }
        if (Questions1 == null || Questions1.equals(""))
        {
            RR1.setVisibility(View.GONE);
            R2.setVisibility(View.GONE);
        }
        else {
            Q1.setText(Questions1);
        }

        // Each field is padded to two digits; hours beyond 99 just widen the first field.
        time1.setText(String.format("%02d:%02d:%02d",h,m,s));


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.return_layout:
                try {
                    savedDataName = getIntent().getStringExtra("dataName");
                    String type = getIntent().getStringExtra("methodType");
                    URL_left = getIntent().getStringExtra("URL_left");
                    URL_right = getIntent().getStringExtra("URL_right");
                    // Saves the shown result to the preferences file named after the methodType
                    // extra, under the keys onCreate reads for flag "2" plus dataName, ID, flag
                    // and the two URLs, then closes the screen.
                    SharedPreferences.Editor editor = getSharedPreferences(type, MODE_PRIVATE).edit();
                    editor.putString("dataName",savedDataName);
                    editor.putString("ID",type);
                    editor.putString("master",returnDeep);
                    editor.putString("returnAccury",returnAccury);
                    editor.putLong("time",time);
                    editor.putString("Questions1",Questions1);
                    editor.putString("Questions2",Questions2);
                    editor.putString("Questions3",Questions3);
                    flag = "1";
                    editor.putString("flag",flag);
                    editor.putString("URL_left",URL_left);
                    editor.putString("URL_right",URL_right);
                    // commit writes synchronously, so the data is stored before finish runs.
                    editor.commit();
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.share:
                // 通过微信SDK分享R1的截图
                singleshare();
                break;


            case R.id.gotraining:
                // Opens MethodLearnActivity with the intent's dataName and URLs without saving the
                // result; fileName is whatever the 1301 download has set, possibly still null.
                URL_left = getIntent().getStringExtra("URL_left");
                URL_right = getIntent().getStringExtra("URL_right");
                Intent learnIntent = new Intent(Master_degree.this, MethodLearnActivity.class);
                learnIntent.putExtra("dataName", getIntent().getStringExtra("dataName"));
                learnIntent.putExtra("URL_left", URL_left);
                learnIntent.putExtra("URL_right", URL_right);
                learnIntent.putExtra("fileName", fileName);
                learnIntent.putExtra("methodId", methodId+"");
                learnIntent.putExtra("mongodbType", methodType);
                startActivity(learnIntent);

                finish();
                break;

            case R.id.goclass:
                // Kept in the methodName field so goQuestionsTrainingActivityIntent can pass it on
                // as dataName.
                methodName = getIntent().getStringExtra("dataName");
                goQuestionsTrainingActivity(methodName);

                break;

            case R.id.goback:

                // Same save as the back arrow, then opens MethodLearnActivity with the same extras
                // as gotraining.
                String dataName = getIntent().getStringExtra("dataName");
                String type = getIntent().getStringExtra("methodType");
                URL_left = getIntent().getStringExtra("URL_left");
                URL_right = getIntent().getStringExtra("URL_right");
                //将测试结果存到本地文件内
                SharedPreferences.Editor editor = getSharedPreferences(type
                        , MODE_PRIVATE).edit();
                editor.putString("dataName", dataName);
                editor.putString("ID", type);
                editor.putString("master", returnDeep);
                editor.putString("returnAccury", returnAccury);
                editor.putLong("time",time);
                editor.putString("Questions1", Questions1);
                editor.putString("Questions2", Questions2);
                editor.putString("Questions3", Questions3);
                flag = "1";
                editor.putString("flag", flag);
                editor.putString("URL_left",URL_left);
                editor.putString("URL_right",URL_right);
                editor.commit();
                //启动MethodLearnActivity
                Intent backIntent = new Intent(Master_degree.this, MethodLearnActivity.class);
                //传递参数MethodName和URL给下一活动
                backIntent.putExtra("dataName", dataName);
                backIntent.putExtra("URL_left", URL_left);
                backIntent.putExtra("URL_right", URL_right);
                backIntent.putExtra("fileName", fileName);
                backIntent.putExtra("methodId", methodId+"");
                backIntent.putExtra("mongodbType", methodType);

                startActivity(backIntent);

                finish();

                break;

            default:
                break;


        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press saves, so holding the key does not repeat the
        // write; unlike the buttons, this path stores no URL keys.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String dataName = getIntent().getStringExtra("dataName");
            String type = getIntent().getStringExtra("methodType");
            SharedPreferences.Editor editor = getSharedPreferences(type, MODE_PRIVATE).edit();
            editor.putString("dataName",dataName);
            editor.putString("ID",type);
            editor.putString("master",returnDeep);
            editor.putString("returnAccury",returnAccury);
            editor.putLong("time",time);
            editor.putString("Questions1",Questions1);
            editor.putString("Questions2",Questions2);
            editor.putString("Questions3",Questions3);
            flag = "1";
            editor.putString("flag",flag);
            editor.commit();
            finish();
        }

        // Returns false in every case, so the key event is reported as not handled.
        return false;
    }

    /*
        客户端访问服务器返回fileName
     */
    private void getFileName(){
        // Network work runs on a new thread and the reply arrives in callbackMenuFilename; a
        // failure to connect or send shows a network error Toast on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", 7777, callbackMenuFilename);
                    jsonSender.sendMessage("{\"sessionType\":\"1301\"}");
                    Log.d(TAG,"sendMessage 1301");
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Master_degree.this,"网络异常！",Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
        请求methodType对应的filename列表
     */
    private void getFileNameList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", 7777, callbackFilelist);
                    // methodType is concatenated into the JSON as is; when it is still null it is
                    // sent as the text null.
                    jsonSender.sendMessage("{\"sessionType\":\"1303\",\"methodType\":\""+methodType+"\"}");
                    Log.d(TAG,"sendMessage 1303");
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Master_degree.this,"网络异常！",Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void setFileNameList(String json){
        //fileList 是服务器返回的topic中的文件名对象列表
        List<IntelligentAnalysisFragment.FileName> fileList = null;
        try{
            // Expects a reply whose "topic" value is a JSON list of objects with a filename; a
            // parse failure or a missing topic is logged and leaves fileNameList unchanged, so the
            // poll keeps waiting.
            Map<String,Object> fileNameMap = JsonUtil.toMap(json);
            String topic = fileNameMap.get("topic").toString();
            fileList = JsonUtil.jsonToListObject(topic, IntelligentAnalysisFragment.FileName.class);
        }catch(Exception e){
            Log.e(TAG,"###json create fileList error,FilenameList："+json);
            e.printStackTrace();
        }
        if(fileList != null){
            // The list holds this reply's names only.
            fileNameList.clear();
            for(int i = 0; i< fileList.size(); i++){
                fileNameList.add(fileList.get(i).getFilename());
            }
        }else{
            Log.e(TAG, "###fileList is null,FilenameList："+json);
        }
    }

    /*
        根据methodName在xml中查找url和methodType
     */
    private boolean getDatas(Element ele,String methodName){
        // Each visited element needs a name attribute, and the matching one also needs url_left,
        // url_right and id; dom4j returns null for a missing attribute, which makes getValue
        // throw.
        boolean methodCheck = ele.attribute("name").getValue().equals(methodName);
        if (methodCheck){
            URL_left = ele.attribute("url_left").getValue();
            URL_right = ele.attribute("url_right").getValue();
            methodType = ele.attribute("id").getValue();
            // A false return marks a match; a match on the root leaves its children unvisited.
            return false;
        }
        else {
            List list = ele.elements();
            for (int i=0;i<list.size();i++){
                Element element = (Element)list.get(i);
                // A false from a child ends only this loop; this call still returns true, so
                // ancestors go on scanning their other children.
                if (getDatas(element,methodName)==false){
                    break;
                }
            }
            return true;
        }
    }

    /*
        从xml文件中获取工作流地址
     */
    private void getMethodDatasFromXml(String methodName){
        // Reads the file saved by downloadFile, so that download must have finished and fileName
        // must be set; IO and parse errors are only printed and leave the URLs and methodType as
        // they were.
        SAXReader reader = new SAXReader();
        try {
            // 不解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        try {
            // try-with-resources closes the stream once the tree is built, before the search
            // starts.
            try (InputStream ins =new FileInputStream(new File(APPInfoBean.FilePath+"/"+fileName))) {
                doc = reader.read(ins);
            }
            Element ele = doc.getRootElement();
            getDatas(ele,methodName);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    private void goQuestionsTrainingActivityIntent(){
        // Passes methodType and the URLs set by getDatas together with the names gathered by the
        // poll.
        Intent intent = new Intent(Master_degree.this, QuestionsTrainingActivity.class);
        intent.putStringArrayListExtra("fileNameList", (ArrayList<String>) fileNameList);
        intent.putExtra("methodType", methodType);
        intent.putExtra("dataName", methodName);
        intent.putExtra("URL_left",URL_left);
        intent.putExtra("URL_right",URL_right);
        intent.putExtra("fileName",fileName);

        startActivity(intent);
    }

    private void goQuestionsTrainingActivity(String dataName){
        //0.重新计时，清空上次的文件名
        mhandle.removeCallbacks(goQuestionsTrainingActivityRunable);
        isPause = false;
        // The first tick below runs inline rather than posted, and it already counts 1000 ms.
        elapsedMillis = 0;
        // Clearing the list first means the size check sees only names from this tap's reply; the
        // XML lookup runs synchronously here, so methodType is set before the 1303 request thread
        // reads it.
        fileNameList.clear();
        //1.通过dataName获取method的type(getMethodDatasFromXml)
        getMethodDatasFromXml(dataName);
        //2.通过type获取练习题的filenamelist（getFileNameList）
        getFileNameList();
        //3.由计时器等待fileNameList返回后，再传递到新的activity（goQuestionsTrainingActivityIntent）
        goQuestionsTrainingActivityRunable.run();

    }

    /*
    客户端访问服务器
     */
    private void downloadFile(final String json){

        /*
            这块没有检查json
         */
        Map<String,String> stringMap = JsonUtil.toStringMap(json);
        // The 1301 reply's "filename" value names the XML file on the server and, after the check,
        // its local copy under APPInfoBean.FilePath.
        String receivedName = stringMap.get("filename");

        try {
            // Names that resolve outside FilePath, such as "../x.xml", are rejected before
            // fileName changes, so an earlier accepted name stays in place.
            if (!isInsideFilePath(receivedName)) {
                Log.e(TAG, "###invalid filename: " + receivedName);
                return;
            }
            fileName = receivedName;
            // The getter saves the server file under the same name in FilePath, and fileCallback
            // closes it when done.
            fileGeter = new NettyFileGeter("203.0.113.10", 7777, fileCallback);
            fileGeter.getFile(fileName, APPInfoBean.FilePath+"/"+fileName);
        } catch (Exception e) {
            // Called on the reply's network thread, so the Toast is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Master_degree.this,"网络异常！",Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    private static boolean isInsideFilePath(String name) throws IOException {
        // Both paths are canonicalised, so ".." and symbolic links are resolved before comparing.
        // With FilePath /a/b, "m.xml" gives /a/b/m.xml and passes, while "../c.xml" gives /a/c.xml
        // and fails; the trailing separator keeps a sibling such as /a/bc from passing the prefix
        // test.
        String basePath = new File(APPInfoBean.FilePath + "/").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        String targetPath = new File(APPInfoBean.FilePath + "/" + name).getCanonicalPath();
        return targetPath.startsWith(basePath);
    }

    private void getVideo(String methodName) {
        // Reads the stored username, then sends a 1114 request with it and the method name on a
        // new thread; a failed read leaves username unchanged, initially null and then sent as the
        // text null. The reply goes to callbackVideo, then handler and goVideo.
        FileHelper fileHelper = new FileHelper(getApplicationContext());
        try {
            username = fileHelper.read("usernameInfo");
        } catch (IOException e) {
            e.printStackTrace();
        }
        methodName4video = methodName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", 7777, callbackVideo);
                    jsonSender.sendMessage("{\"sessionType\":\"1114\",\"username\":\"" + username + "\",\"MethodID\":\"" + methodName4video + "\"}");
                    Log.d(TAG, "sendMessage 1114");
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Master_degree.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 根据服务器返回的returnType打开视频或支付页面
     * @param mapVideo
     */
    private void goVideo(Map<String,String> mapVideo) {
        if (mapVideo == null) {
            Log.d(TAG,"mapVideo==null");
            Toast.makeText(Master_degree.this,"视频还没有录入，请耐心等待或者联系客服！",Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG,"mapVideo:"+mapVideo.toString());
        String returnType = mapVideo.get("returnType");
        if((returnType == null) || TextUtils.isEmpty(returnType)){
            Toast.makeText(Master_degree.this,"视频还没有录入，请耐心等待或者联系客服！",Toast.LENGTH_SHORT).show();
        }else {
            // "00" opens the player with the reply's url and ClassID, "01" opens the payment
            // screen, and any other code shows the not-yet-recorded notice.
            if (returnType.equals("00")) {
                String fileId = mapVideo.get("url");
                String className = mapVideo.get("ClassID");
                goRecordedCourseIntent(fileId,className);
            } else if (returnType.equals("01")) {
                goPayAndRecordedCourseIntent(mapVideo);
            } else {
                Toast.makeText(Master_degree.this,"视频还没有录入，请耐心等待或者联系客服！",Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void goRecordedCourseIntent(String fileId,String className){
        Log.d(TAG,"fileId:"+fileId+",className:"+className);
        Intent intent = new Intent(Master_degree.this, RecordedCourseActivity.class);
        // String.valueOf turns a missing url into the text "null" rather than a null extra.
        intent.putExtra("fileId", String.valueOf(fileId));
        intent.putExtra("className", className);
        startActivity(intent);
    }

    private void goPayAndRecordedCourseIntent(Map<String,String> mapVideo){
        // Carries the player's class name and the same fileId and className values the direct path
        // passes, along with the order title, the ClassID subtitle and the price from the reply.
        Intent intent = new Intent(Master_degree.this, AliPayActivity.class);
        intent.putExtra("orderTitle",methodName4video);
        intent.putExtra("subTitle",mapVideo.get("ClassID"));
        intent.putExtra("price",mapVideo.get("price"));
        intent.putExtra("activityClassName", RecordedCourseActivity.class.getName());
        intent.putExtra("fileId",mapVideo.get("url"));
        intent.putExtra("className",mapVideo.get("ClassID"));
        startActivity(intent);
    }



}
