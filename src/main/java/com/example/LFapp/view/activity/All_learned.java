/*
 * Lists the knowledge points a user has learned and lets each row open method study, question
 * training or a recorded video lesson. The rows come from a serialized course bean in the starting
 * intent. On creation the activity asks a socket server (session 1301) for the menu XML file name,
 * downloads that file into APPInfoBean.FilePath and refreshes lv_home through the main-thread
 * handler. Server replies arrive off the main thread, so results reach the UI through handler
 * messages or runOnUiThread. A tap stores its row in recommend, and each later step of that tap
 * reads recommend and fileName.
 */
package com.example.LFapp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.LFapp.R;
import com.example.LFapp.adapter.adapterIntelligentAnalysis.ListData;
import com.example.LFapp.adapter.adapterIntelligentAnalysis.MyAdapter;
import com.example.LFapp.adapter.course.FalseMasterAdapter;
import com.example.LFapp.all_interestClass.video_player_activity.RecordedCourseActivity;
import com.example.LFapp.callback.FileReturnCallback;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.methodLibrary.LearningCouseBean;
import com.example.LFapp.entity.methodLibrary.Recommend;
import com.example.LFapp.net.NettyFileGeter;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.view.activity.all_methodLibrary.MethodLearnActivity;
import com.example.LFapp.view.activity.all_methodLibrary.QuestionsTrainingActivity;
import com.example.LFapp.view.fragment.IntelligentAnalysisFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 智能分析--已学知识点页面
 */

public class All_learned extends Activity implements View.OnClickListener{
    private String TAG = getClass().getSimpleName();

    private ListView lv_home;
    private View return_intelligentanalyysis;
    private String alllearned;
    /**
     * Read only by initMethodName, as the number of learnedIDs entries to compare against NameMap
     * keys.
     */
    private int learnedLength;
    /**
     * Ids split on '*' from the allearned extra in setData; initMethodName compares them with
     * APPInfoBean.NameMap keys.
     */
    private String[] learnedIDs;
    /**
     * Rows shown in lv_home by the refresh_view message; initMethodName appends to this list
     * without clearing it, so a second 1301 reply would add its rows again.
     */
    private List<ListData> listDatas = new ArrayList<>();
    private RecyclerView rv_content;
    private FalseMasterAdapter falseMasterAdapter;
    /**
     * Rows of the RecyclerView, taken from the course bean in onCreate; a tapped child's position
     * indexes into this list.
     */
    List<Recommend> recommends;
    /**
     * Row from the latest tap; goMethodLearnActivity, getDatas, getFileNameList and
     * goQuestionsTrainingActivityIntent all read it.
     */
    private Recommend recommend;
    //接收服务器返回 一次性展示数据
    private static final int refresh_view = 1;
    //接收服务器返回 视屏返回数据
    private static final int go_video = 13;
    //服务器请求
    private NettyJsonCallbackSender jsonSender = null;
    //服务器获取文件
    private NettyFileGeter fileGeter = null;
    /**
     * Menu XML file name from the 1301 reply; it names both the server file and the local copy
     * under APPInfoBean.FilePath, and it stays null until that reply arrives.
     */
    private String fileName;
    /**
     * This no-argument Handler is created during field initialization, which runs on the main
     * thread, so it is bound to the main looper and handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //接收服务器返回，初始值展示数据
                case refresh_view:
                    // Builds a new adapter over listDatas each time; the saved path carried in
                    // msg.obj is not read here.
                    lv_home.setAdapter(new MyAdapter(All_learned.this,listDatas));
                    break;
                case go_video:
                    // A null reply and one whose text is empty are both only logged, so the user
                    // sees no toast for them.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        String jsonData = msg.obj.toString();
                        Map<String, String> map = JsonUtil.toStringMap(jsonData);
                        goVideo(map);
                    } else {
                        Log.d(TAG, "json is null or empty");
                    }
                    break;
            }
        };
    };

    /**
     * json回调
     */
    private JsonCallback callbackMenuFilename = new JsonCallback() {
        // Records the file name, builds list rows with it, then starts the download; downloadFile
        // parses the same JSON a second time.
        public void parseJsonString(String jsonStr) {
            Map<String, String> map = JsonUtil.toStringMap(jsonStr);
            fileName=map.get("filename");
            initMethodName();
            downloadFile(jsonStr);
            Log.d(TAG, jsonStr);
        };
    };
    /**
     * 文件回调
     */
    private FileReturnCallback fileCallback = new FileReturnCallback() {
        public void doFileReturn(String content){
            Log.d(TAG, content);
        };
        public void doSavedAbsFilename(String absFilename){

            // The refresh goes through the handler so the adapter is set on the main thread.
            Message msg = new Message();
            msg.what = refresh_view;
            msg.obj = absFilename;
            handler.sendMessage(msg);
            Log.d(TAG, absFilename);
            // Closing here ends the file connection once the file has been saved.
            fileGeter.close();//关闭socket连接
        };
    };

    /**
     * 视频json回调
     */
    private String methodName4video = null;
    private JsonCallback callbackVideo = new JsonCallback() {
        public void parseJsonString(String json) {
            // Passes the 1114 reply to the handler, because goVideo shows toasts and starts an
            // activity.
            Message msg = new Message();
            msg.what = go_video;
            msg.obj = json;
            handler.sendMessage(msg);
            Log.d(TAG, json);
        };
    };


    //解析
    private Document doc = null;
    /**
     * Json方法1303回调
     */
    private JsonCallback callbackFilelist = new JsonCallback() {
        public void parseJsonString(String json) {
            // setFileNameList both fills the list and opens the training screen, so both happen on
            // this reply's thread.
            setFileNameList(json);
            Log.d(TAG, json);
        }

    };
    //xml文件名列表
    private List<String> fileNameList = new ArrayList<String>();

    /**
     * Copies every extra from bundle into the intent; onCreate reads a LearningCouseBean under the
     * key data, so the bundle has to contain one.
     */
    public static void startActivity(Context context, Bundle bundle){
        Intent intent = new Intent(context,All_learned.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转视频
     * @param mapVideo
     */
    private void goVideo(Map<String, String> mapVideo) {
        // Three outcomes: returnType 00 or 01 plays the video, while a null map, a missing or
        // empty returnType, or any other code all show the same not-yet-recorded toast. Example:
        // returnType 01, url abc, ClassID 7 opens the player with fileId abc and className 7.
        if(mapVideo==null)
        {
            Log.d(TAG, "mapVideo==null");
            Toast.makeText(All_learned.this,"视频还没有录入，请耐心等待或者联系客服！", Toast.LENGTH_SHORT).show();
        }
        else {
            Log.d(TAG, "mapVideo:"+mapVideo.toString());
            String returnType=mapVideo.get("returnType");

            if(returnType==null||TextUtils.isEmpty(returnType))
            {
                Toast.makeText(All_learned.this,"视频还没有录入，请耐心等待或者联系客服！", Toast.LENGTH_SHORT).show();
            }
            else if(returnType.equals("00") || returnType.equals("01")){
                // The url field becomes the player's fileId and the ClassID field its className.
                goRecordedCourseIntent(mapVideo.get("url"),mapVideo.get("ClassID"));
            }
            else
            {
                Toast.makeText(All_learned.this,"视频还没有录入，请耐心等待或者联系客服！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 进入视频播放
     */
    private void goRecordedCourseIntent(String fileId, String className){
        Log.d(TAG, "fileId:"+fileId+",className:"+className);
        // String.valueOf turns a null url into the text null, so the fileId extra is never null
        // itself.
        Intent intent = new Intent(this, RecordedCourseActivity.class);
        //视频id
        intent.putExtra("fileId", String.valueOf(fileId));
        intent.putExtra("className", className);
        startActivity(intent);
    }

    /**
     * 获得知识点菜单名的xml文件名
     */
    private void getFileName() {
        // The socket work runs on a new thread; a failure is only printed, with no message to the
        // user.
        new Thread(new Runnable() {
            public void run() {
                try {

                    // Each request creates a new sender and stores it in the shared jsonSender
                    // field, replacing any earlier one.
                    jsonSender = new NettyJsonCallbackSender("203.0.113.1", 7777, callbackMenuFilename);
                    jsonSender.sendMessage("{\"sessionType\":\"1301\"}");
                    Log.d(TAG,"sendMessage 1301");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 从服务器下载xml文件
     */
    private void downloadFile(String json){
        // Reads filename from this reply again rather than from the field, and passes it through
        // localPath before anything is written.
        Map<String, String> map = JsonUtil.toStringMap(json);
        fileName=map.get("filename");
        //开启文件通信服务，读取显示内容
        try{
            // localPath throws IOException for a name that resolves outside APPInfoBean.FilePath;
            // that lands in the catch below and shows the same network toast as a connection
            // failure.
            fileGeter = new NettyFileGeter("203.0.113.1", 7777, fileCallback);
            //设置文件路径和 文件名
            fileGeter.getFile(fileName, localPath(fileName));
        } catch (Exception e){
            //关闭已建立的连接
            if (fileGeter != null) {
                fileGeter.close();
            }
            // Called on the reply's network thread, so the Toast is shown on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(All_learned.this,"网络异常！", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 本地文件路径，须位于 APPInfoBean.FilePath 目录内
     */
    private static String localPath(String name) throws IOException {
        // Builds the path by plain concatenation, then compares canonical forms, so '..' segments
        // and symlinks are resolved before the check. Example with FilePath /data/f: 0201.xml
        // resolves to /data/f/0201.xml and passes, while ../x.xml resolves to /data/x.xml and
        // throws. The concatenated path is returned, not the canonical one.
        String path = APPInfoBean.FilePath + "/" + name;
        String base = new File(APPInfoBean.FilePath + "/").getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The added separator stops a sibling such as /data/f2/x from matching base /data/f; a
        // base that already ends in the separator, like the root /, is used as it is.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return path;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_alllearned);
        lv_home=findViewById(R.id.lv_home);
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        // The starting intent must carry a LearningCouseBean under data; its learning entries
        // become the rows.
        LearningCouseBean learningCouseBean =(LearningCouseBean) data.getSerializable("data");
        recommends = learningCouseBean.getLearning();
        rv_content = findViewById(R.id.rv_content);
        rv_content.setLayoutManager( new LinearLayoutManager(this));
        falseMasterAdapter = new FalseMasterAdapter(recommends);
        rv_content.setAdapter(falseMasterAdapter);
        falseMasterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each branch stores the clicked row in recommend first. The learning and training
                // methods, and their background threads, read that field rather than their arguments.
                switch (view.getId()) {
                    case R.id.go_methodlearn_1://方法学习
                        recommend = recommends.get(position);
                        goMethodLearnActivity(recommend.getMethod_name());
                        break;
                    case R.id.go_questtraining_1://题目训练
                        recommend = recommends.get(position);
                        goQuestionsTrainingActivity(recommend.getMethod_name());
                        break;
                    case R.id.go_interestclass_1://查看有趣课程
                        recommend = recommends.get(position);
                        getVideo(recommend.getMethod_id());
                        break;
                }
            }
        });
        return_intelligentanalyysis = findViewById(R.id.return_intelligentanalyysis);
        return_intelligentanalyysis.setOnClickListener(this);
        // The reply sets fileName, which the learning and training taps pass on.
        getFileName();
    }


    /**
     * 获取视频
     */
    private void getVideo(final String methodid) {
        // The JSON is built by string concatenation from the stored user phone and methodid.
        new Thread(new Runnable() {
            public void run() {
                try {

                    jsonSender = new NettyJsonCallbackSender("203.0.113.1", 7777, callbackVideo);
                    // MethodID is the tapped row's. The reply goes to callbackVideo and from there
                    // to the handler.
                    jsonSender.sendMessage("{\"sessionType\":\"1114\",\"username\":\""+UserConstant.USER_PHONE+"\""+",\"MethodID\":\""+methodid+"\"}");
                    Log.d(TAG,"sendMessage 1114");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the row's name, both URLs, the menu file name and the method id (as mongodbType) to
     * MethodLearnActivity; fileName is null if the tap comes before the 1301 reply.
     */
    private void goMethodLearnActivity(String dataName) {
        SAXReader saxReader = new SAXReader();
        try {
            Intent intent = new Intent(All_learned.this, MethodLearnActivity.class);
            intent.putExtra("dataName", recommend.getMethod_name());
            intent.putExtra("URL_left", recommend.getUrl_left());
            intent.putExtra("URL_right",recommend.getUrl_right());
            intent.putExtra("fileName",fileName);
            //知识点id
            intent.putExtra("mongodbType",recommend.getMethod_id());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定tag的值，找到时返回false并停止遍历
     */
    private boolean getDatas(Element node, String dataName) {
        // Depth-first search by the name attribute. A matching node returns false. Otherwise the
        // node walks its children, ends that loop at the first child that returns false, and still
        // returns true, so only the direct parent's loop stops early.
        if (node.attribute("name").getValue().equals(dataName)) {
             String id = node.attribute("id").getValue();
             String url = node.attribute("url").getValue();
            String url_left = recommend.getUrl_left();
            String url_right = recommend.getUrl_right();
            String type_id = recommend.getMethod_id();
        } else {
            List<Element> list = node.elements();
            for (int i = 0; i < list.size(); i++) {
                if (!getDatas(list.get(i), dataName)) break;

            }
            return true;
        }
        return false;
    }

    private void goQuestionsTrainingActivity(String dataName) {
        // Parses the local menu file first, then asks the server (session 1303) for the exercise
        // file list; the training screen opens only when that reply arrives.
        getQuestionsTrainingActivityDatas(dataName);//初始化文件名链表
        getFileNameList();
    }
    private void getQuestionsTrainingActivityDatas(String dataName) {
        SAXReader saxReader = new SAXReader();
        try {
            // Opens the path that localPath checked for the download. If the file can't be opened
            // or parsed, the error is printed and getDatas is skipped, but
            // goQuestionsTrainingActivity still sends the 1303 request.
            try (FileInputStream in = new FileInputStream(new File(localPath(fileName)))) {
                // The parsed tree is kept in the doc field; try-with-resources closes the stream
                // once parsing ends.
                doc = saxReader.read(in);
            }
            getDatas(doc.getRootElement(), dataName);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }



    /**
     * 跳转动作
     */
    private void goQuestionsTrainingActivityIntent(){
        Intent intent = new Intent(All_learned.this, QuestionsTrainingActivity.class);
        // The cast holds because fileNameList is declared as an ArrayList.
        intent.putStringArrayListExtra("fileNameList",(ArrayList<String>)fileNameList);
        // Sends the same row values as the method-learn screen, with the id under methodType here.
        intent.putExtra("methodType",recommend.getMethod_id());
        intent.putExtra("dataName", recommend.getMethod_name());
        intent.putExtra("URL_left", recommend.getUrl_left());
        intent.putExtra("URL_right",recommend.getUrl_right());
        intent.putExtra("fileName",fileName);
        startActivity(intent);

    }

    /**
     * 要用练习题的xml文件名
     * 如：0201xml.xml,解析例题界面数据，然后跳转
     */
    private void setFileNameList(String json){
        List<IntelligentAnalysisFragment.FileName> fileList = null;
        try{
            // Converts the topic field of the 1303 reply into FileName objects, and each one adds
            // its filename in reply order. Example: a topic of one entry with filename 0201xml.xml
            // gives fileNameList [0201xml.xml].
            fileList = JsonUtil.jsonToListObject(JsonUtil.toMap(json).get("topic").toString(), IntelligentAnalysisFragment.FileName.class);
        } catch (Exception e){
            Log.e(TAG,"###json create fileList error,FilenameList："+ json);
            e.printStackTrace();
        }
        // On a parse failure this is only logged, and the activity opens with an empty list.
        fileNameList.clear();
        // Clearing first keeps names from an earlier tap out of this request's list.
        if(fileList != null){
            for(int i = 0; i < fileList.size(); i++){
                fileNameList.add(fileList.get(i).getFilename());
            }
        } else {
            Log.e(TAG,"###fileList is null,FilenameList："+ json);
        }
        // Runs on the reply thread, so the training activity is started from that thread.
        goQuestionsTrainingActivityIntent();
    }
    private void getFileNameList(){
        new Thread(new Runnable() {
            public void run() {
                try {

                    jsonSender = new NettyJsonCallbackSender("203.0.113.1", 7777, callbackFilelist);
                    // methodType comes from recommend when the thread runs, so a second tap before
                    // then changes which row is requested.
                    jsonSender.sendMessage("{\"sessionType\":\"1303\",\"methodType\":\""+recommend.getMethod_id()+"\"}");
                    Log.d(TAG,"sendMessage 1303");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 初始化名称
     */
    private void initMethodName(){
        // Nested scan: each NameMap entry is compared with the first learnedLength ids, and each
        // match appends a row holding the key, its name and fileName. Rows follow the map's
        // iteration order, and an id listed twice gives two rows.
        Iterator<Map.Entry<String, String>> it = APPInfoBean.NameMap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, String> entry =  it.next();
            for(int i = 0; i < learnedLength; i++){
                if(entry.getKey().equals(learnedIDs[i])){
                    ListData list = new ListData(entry.getKey(), entry.getValue());
                    list.setFileName(fileName);
                    listDatas.add(list);
                }
            }

        }
    }
    private void setData(){

        try{
        // Ids come '*'-separated in the allearned extra; for example 0201*0305 gives rows 0201 and
        // 0305. Any exception, such as a missing extra, is printed and lv_home is left as it was.
        alllearned=getIntent().getStringExtra("allearned");
        learnedIDs=alllearned.split("\\*");
        List<ListData> lists=new ArrayList<>();
        for(int i=0;i<learnedIDs.length;i++){
            ListData list=new ListData(learnedIDs[i]);
            lists.add(list);
        }
        // These id-only rows go into their own list, not into listDatas.
        lv_home.setAdapter(new MyAdapter(this,lists));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_intelligentanalyysis:
                finish();
                break;
        }
    }
}
