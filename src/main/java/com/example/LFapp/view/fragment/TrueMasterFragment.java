/*
 * Shows a method course's master list in a RecyclerView and, for each row, opens method learning,
 * question training or a recorded video. The list comes from the MethodCourseBean that newInstance
 * stores under "data" and initData reads back, so initData must run before initView builds the
 * adapter. Training and video rows first send a JSON request on a new thread through
 * NettyJsonCallbackSender. The reply reaches a JsonCallback, which either builds the intent itself
 * or posts a Message to handler so the reply is handled on the handler's looper. A further chain
 * (getAI, initDataAndViewAI, getFileName, downloadFile) fills listDatas and fileName, and the
 * learning and training intents also read fileName.
 */
package com.example.LFapp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.LFapp.R;
import com.example.LFapp.adapter.adapterIntelligentAnalysis.ListData;
import com.example.LFapp.adapter.course.TrueMasterAdapter;
import com.example.LFapp.all_interestClass.video_player_activity.RecordedCourseActivity;
import com.example.LFapp.base.fragment.BaseMvpFragment;
import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.callback.FileReturnCallback;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.methodLibrary.Master;
import com.example.LFapp.entity.methodLibrary.MethodCourseBean;
import com.example.LFapp.net.NettyFileGeter;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.view.activity.all_methodLibrary.MethodLearnActivity;
import com.example.LFapp.view.activity.all_methodLibrary.QuestionsTrainingActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.io.SAXReader;

public class TrueMasterFragment extends BaseMvpFragment implements View.OnClickListener {
    /**
     * Holds the runtime simple class name and is used as the tag for every Log call here.
     */
    private String TAG = this.getClass().getSimpleName();

/***用于数据复用*/
    public static Context context;
    /**
     * Only initMethodName fills this list and nothing clears it, so each 1301 reply appends more
     * entries, and a duplicate mastered ID adds a duplicate entry.
     */
    private List<ListData> listDatas = new ArrayList<>();
    /**
     * Each request method replaces this before it sends, so it refers to the most recent sender,
     * whichever request created it.
     */
    private NettyJsonCallbackSender jsonSender = null;
    /**
     * Created in downloadFile and closed by fileCallback once the file has been saved.
     */
    private NettyFileGeter fileGeter = null;
    /**
     * getVideo and getAI read this from the "usernameInfo" file just before their requests.
     */
    private String username = null;

    //专门为method学习做的adapter
    private TrueMasterAdapter trueMasterAdapter;
    /**
     * Taken from the bundle in initData; the position given to the click listener indexes into
     * this list.
     */
    private List<Master> masterList;
    private RecyclerView lv_home;

    private static final int getmaster=1;//handler回传数据，1表示AI建议数据
    private static final int refresh_view=2;//handler回传数据，2表示下载文件的保存路径
    /**
     * Message code for the video reply; handleMessage passes a non-empty reply on to goVideo.
     */
    private static final int go_video=13;

 /**
     * 通信
     */

    //AI建议请求文件名
    private String fileName;
    /**
     * Raw "allmastered" value from the 1305 reply, split on '*' into masteredIDs.
     */
    private String allmastered;
    private String[] masteredIDs;
    /**
     * Number of entries in masteredIDs and the loop bound in initMethodName; it stays 0 until the
     * first 1305 reply is parsed.
     */
    private int masteredLength;
    private String[] bb;

    @Override
    public int setContentLayout() {
        return R.layout.fragment_true_master;
    }

    /**
     * The bean is stored under the key "data", and initData must read back the same key.
     */
    public static TrueMasterFragment newInstance(MethodCourseBean data) {
        TrueMasterFragment fragment = new TrueMasterFragment();
        Bundle bundle = new Bundle();
        
        bundle.putSerializable("data", data);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        // Casts the "data" entry back to MethodCourseBean; a bundle without that entry yields null
        // here, and getMaster then throws.
        masterList = ((MethodCourseBean) bundle.getSerializable("data")).getMaster();
    }

    @Override
    public void initView(View parentView) {
        lv_home = parentView.findViewById(R.id.lv_home);
        // The adapter is given masterList itself, so positions reported by the click listener
        // index the same list.
        trueMasterAdapter = new TrueMasterAdapter(masterList);
        lv_home.setLayoutManager(new LinearLayoutManager(getContext()));
        lv_home.setAdapter(trueMasterAdapter);
        // Child clicks dispatch on the clicked view's id; the learning and training cases first
        // store the row in the position field, which setFileNameList reads later.
        trueMasterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.go_methodlearn_1:
                        //跳转至方法学习
                        TrueMasterFragment.this.position = position;
                        goMethodLearnActivity(TrueMasterFragment.this.position);
                        break;

                    case R.id.go_questtraining_1:
                        //跳转至试题训练
                        TrueMasterFragment.this.position = position;
                        goQuestionsTrainingActivity(TrueMasterFragment.this.position);
                        break;

                    case R.id.go_interestclass_1:
                        //跳转到录播课堂
                        getVideo(masterList.get(position).getMethod_id());
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void reload() {

    }

    /**
     * 增加事件监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    /**
     * 通信
     */

    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Only the getmaster and go_video codes are acted on; any other what value passes
            // through the switch with no effect.
            switch (msg.what) {
                case getmaster:
                    // The reply text is parsed into a string map before initDataAndViewAI reads
                    // "allmastered" from it.
                    Map<String, String> map = JsonUtil.toStringMap(msg.obj.toString());
                    initDataAndViewAI(map);
                    break;
                case go_video:
                    // A null or empty reply shows the not-yet-recorded toast instead of being
                    // parsed.
                    if (msg.obj==null||TextUtils.isEmpty(msg.obj.toString())){
                        Log.d(TAG,"json is null or empty");
                        Toast.makeText(getActivity(),"视频还没有录入，请耐心等待或者联系客服！",Toast.LENGTH_SHORT).show();
                    }else {
                    Map<String, String> mapVideo = JsonUtil.toStringMap(msg.obj.toString());
                    goVideo(mapVideo);}
                    break;
            }
        }
    };


    //视频回调
    private JsonCallback callbackVideo = new JsonCallback() {
        @Override
        public void parseJsonString(String returnJson) {
            // Posting through handler moves the reply to the handler's looper, where goVideo shows
            // toasts and starts the activity.
            Message msg = new Message();
            msg.what = go_video;
            msg.obj = returnJson;
            handler.sendMessage(msg);
            Log.d(TAG, returnJson);
        }
    };

    private String methodName4video = null;

    /**
     * 向服务器请求该方法的录播视频
     *
     * @param methodName4video
     */
    private void getVideo(String methodName4video) {
        // Also refreshes the static context with the application context.
        context = getActivity().getApplicationContext();
        FileHelper fileHelper = new FileHelper(context.getApplicationContext());
        try {
            // If the read fails, username keeps its previous value. Before any successful read that
            // value is null, which the request then sends as the text "null".
            username = fileHelper.read("usernameInfo");//找到存放账号的文件
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stored in a field because the worker thread reads it back through
        // TrueMasterFragment.this.
        this.methodName4video = methodName4video;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each call opens a new sender whose replies go to callbackVideo; any
                    // exception while connecting or sending shows a network-error toast on the UI
                    // thread.
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", 7777, callbackVideo);
                    // The request JSON is built by string concatenation from sessionType 1114, the
                    // username and the row's method id.
                    jsonSender.sendMessage("{\"sessionType\":\"1114\",\"username\":\"" + username + "\",\"MethodID\":\"" + TrueMasterFragment.this.methodName4video + "\"}");
                    Log.d(TAG,"sendMessage 1114");
                } catch (Exception e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void goVideo(Map<String, String> map) {
        // A null map, a null or empty returnType, or any returnType other than "00" or "01" all
        // end with the same toast; only those two codes open the player.
        if (map==null){
            Log.d(TAG,"mapVideo==null");
            Toast.makeText(getActivity(),"视频还没有录入，请耐心等待或者联系客服！",Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG,"mapVideo:"+map.toString());
        String returnType = map.get("returnType");
        if (returnType== null || TextUtils.isEmpty(returnType)){
            Toast.makeText(getActivity(),"视频还没有录入，请耐心等待或者联系客服！",Toast.LENGTH_SHORT).show();
            return;
        }else {
            if (returnType.equals("00")||returnType.equals("01")){

                // The reply's "url" becomes the player's fileId extra and its "ClassID" becomes
                // the className extra.
                goRecordedCourseIntent(map.get("url"),map.get("ClassID"));
            }else{
                Toast.makeText(getActivity(),"视频还没有录入，请耐心等待或者联系客服！",Toast.LENGTH_SHORT).show();
                return;
            }

        }
    }
    private void goRecordedCourseIntent(String fileId,String className){
        Log.d(TAG,"fileId:"+fileId+",className:"+className);
        android.content.Intent intent = new android.content.Intent(getActivity(), RecordedCourseActivity.class);
        // String.valueOf turns a null url into the text "null" instead of leaving the extra null.
        intent.putExtra("fileId", String.valueOf(fileId));
        intent.putExtra("className", className);
        startActivity(intent);
    }

    /**
     * 跳转到试题训练
     *
     * @param position
     */
    private int position = 0;

    /**
     * The activity does not start here; it starts only when the 1303 reply arrives and
     * setFileNameList handles it.
     */
    private void goQuestionsTrainingActivity(int position) {

        //此时需要先向服务器请求数据，然后才可以进行下一步操作
        getFileNameList(position);
    }

    /**
     * 为试题训练传入文件名数组
     */
    private List<String> filenameList = new ArrayList<String>();
    /**
     * Calls setFileNameList straight from the callback instead of posting to handler.
     */
    private JsonCallback callbackFilelist = new JsonCallback() {
        @Override
        public void parseJsonString(String json) {
            setFileNameList(json);
            Log.d(TAG,json);
        }
    };

    /**
     * 试题训练专用，往文件名数组里面加文件名。并且发送意图
     *
     * @param json
     */
    private void setFileNameList(String json) {
        List<IntelligentAnalysisFragment.FileName> fileList = null;
        try {
            // Reads the reply's "topic" value, turns it back into text with toString and maps it
            // to a list of FileName objects; any parse failure leaves fileList null, and no
            // activity starts. A topic with two entries gives two file names.
            fileList = JsonUtil.jsonToListObject(JsonUtil.toMap(json).get("topic").toString(), IntelligentAnalysisFragment.FileName.class);
        } catch (Exception e) {
            Log.e(TAG,"###json create fileList error,FilenameList："+json);
            e.printStackTrace();
        }
        if (fileList != null){
            // Cleared first so that names from an earlier reply don't carry over; the cast to
            // ArrayList holds because the field is created as an ArrayList.
            filenameList.clear();
            for (int i = 0; i < fileList.size(); i++) {
                filenameList.add(fileList.get(i).getFilename());
            }
            Intent intent = new Intent(getContext(), QuestionsTrainingActivity.class);
            intent.putStringArrayListExtra("fileNameList", (ArrayList<String>) filenameList);
            // These extras use the position field, meaning the row most recently clicked for
            // learning or training when the reply arrives, not the argument that was passed to
            // getFileNameList.
            intent.putExtra("methodType",masterList.get(position).getMethod_id());
            intent.putExtra("dataName", masterList.get(position).getMethod_name());// 传运算法则名称
            intent.putExtra("methodId",""+masterList.get(position).getMethod_id());//传运算法则ID
            intent.putExtra("URL_left", masterList.get(position).getUrl_left());//动画连接
            intent.putExtra("URL_right", masterList.get(position).getUrl_right());//动画连接
            // fileName holds whatever the last 1301 reply set, and it is null if none has arrived.
            intent.putExtra("fileName", fileName);
            intent.putExtra("flag", "1");

            startActivity(intent);//启动活动

        }else {
            Log.e(TAG,"###fileList is null,FilenameList："+json);
        }
    }

    /**
     * 往服务器发送请求
     *
     * @param position
     */
    private void getFileNameList(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new sender is created for each request, and its replies go to
                    // callbackFilelist.
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", 7777, callbackFilelist);
                    // This request sends only the method ID of the given row. The reply goes to
                    // callbackFilelist.
                    jsonSender.sendMessage("{\"sessionType\":\"1303\",\"methodType\":\"" + masterList.get(position).getMethod_id() + "\"}");
                    Log.d(TAG,"sendMessage 1303");
                } catch (Exception e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 跳转到方法学习
     *
     * @param position
     */
    private void goMethodLearnActivity(int position) {
        new SAXReader();
        try {
            // The learning screen opens at once with no server round trip; its extras come from
            // the row plus the shared fileName field, and "mongodbType" carries the method id.
            Intent intent = new Intent(getActivity(), MethodLearnActivity.class);
            intent.putExtra("dataName", masterList.get(position).getMethod_name());
            intent.putExtra("URL_left", masterList.get(position).getUrl_left());
            intent.putExtra("URL_right", masterList.get(position).getUrl_right());
            intent.putExtra("fileName", fileName);
            intent.putExtra("mongodbType", masterList.get(position).getMethod_id());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 从服务器接收文件名
     */
    private void getFileName() {
        // Sends sessionType 1301 with no other fields on a new thread; callbackMenuFilename
        // handles the reply.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", 7777, callbackMenuFilename);
                    jsonSender.sendMessage("{\"sessionType\":\"1301\"}");
                    Log.d(TAG,"sendMessage 1301");
                } catch (Exception e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private JsonCallback callbackMenuFilename = new JsonCallback() {
        @Override
        public void parseJsonString(String returnJson) {
            // This callback reads "filename" itself, and downloadFile then parses the same JSON
            // again and sets fileName to the same value.
            Map<String, String> map = JsonUtil.toStringMap(returnJson);
            fileName = map.get("filename");//获取传过来的参数

            // initMethodName needs masteredIDs and masteredLength from initDataAndViewAI, which
            // sets them before getFileName sends this request.
            initMethodName();//获取到fileName之后就调用了下面的方法了
            downloadFile(returnJson);
            Log.d(TAG,returnJson);
        }
    };

    private void downloadFile(String json) {

        Map<String, String> map = JsonUtil.toStringMap(json);

        fileName = map.get("filename");
        try {
            fileGeter = new NettyFileGeter("203.0.113.10", 7777, fileCallback);

            // The file is saved under APPInfoBean.FilePath with the same name, so a filename
            // "a.xml" goes to FilePath + "/a.xml".
            fileGeter.getFile(fileName, APPInfoBean.FilePath + "/" + fileName);//存放地址在本地，
        } catch (Exception e) {
            // Called on the reply's network thread, so the Toast is shown on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    private FileReturnCallback fileCallback = new FileReturnCallback() {
        @Override
        public void doFileReturn(final String status) {
            // The status text is only logged.
            Log.d(TAG,status);
        }

        @Override
        public void doSavedAbsFilename(String absFilename) {
            // Posts the saved absolute path to handler under code refresh_view, then closes the
            // file getter used for this download.
            Message msg=new Message();
            msg.what=refresh_view;
            msg.obj=absFilename;

            handler.sendMessage(msg);
            Log.d(TAG,absFilename);

            fileGeter.close();
        }
    };
    private void initMethodName() {
        // A nested loop checks every NameMap entry against every mastered ID, and each match adds
        // a ListData of the key and its name, tagged with fileName. IDs ["3","7"] against NameMap
        // keys 3, 5 and 7 add two entries, for 3 and 7.
        for (Map.Entry<String, String> entry : APPInfoBean.NameMap.entrySet()) {
            for (int i = 0; i < masteredLength; i++) {
                if (entry.getKey().equals(masteredIDs[i])) {
                    ListData listData = new ListData(entry.getKey(), entry.getValue());
                    listData.setFileName(fileName);
                    listDatas.add(listData);
                }

            }
        }
    }

    /**
     * Uses the same username read and thread pattern as getVideo but sends sessionType 1305 with
     * only the username; the reply goes to callbackAI.
     */
    private void getAI() {
        context = getActivity().getApplicationContext();
        FileHelper fileHelper = new FileHelper(context.getApplicationContext());//创建fh
        try {
            username = fileHelper.read("usernameInfo");//找到存放账号的文件文件
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", 7777, callbackAI);
                    jsonSender.sendMessage("{\"sessionType\":\"1305\",\"username\":\"" + username + "\"}");
                    Log.d(TAG,"sendMessage 1305");
                } catch (Exception e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private JsonCallback callbackAI = new JsonCallback() {
        @Override
        public void parseJsonString(String returnJson) {
            // Posts under getmaster so that initDataAndViewAI runs on the handler's looper.
            Message msg = new Message();
            msg.what = getmaster;
            msg.obj = returnJson;
            handler.sendMessage(msg);
            Log.d(TAG,returnJson);
        }
    };


    private void initDataAndViewAI(Map<String, String> map) {
        //解析服务器的json数据AI部分
        allmastered = map.get("allmastered");
        // split takes a regex, so '*' is escaped. "3*7*12" gives three IDs, "3*7*" gives two
        // because split drops trailing empty strings, and "" gives one empty ID. A map without
        // "allmastered" leaves a null here, and the split throws.
        masteredIDs = allmastered.split("\\*");
        masteredLength = masteredIDs.length;
        // Called only after masteredIDs is set, because the reply to this request runs
        // initMethodName over those IDs.
        getFileName();                //从服务器获取文件名，然后传递给本地的文件


    }

}
