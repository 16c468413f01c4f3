/*
 * Lists the knowledge points the user has mastered, by name. The ids arrive '*'-separated in the
 * allmastered extra. The activity then asks a socket server (session 1301) for the menu XML file
 * name, downloads that file into APPInfoBean.FilePath, reads every id and name pair from it into
 * APPInfoBean.NameMap, and keeps the entries whose ids were passed in. Last, it posts a message so
 * the main-thread handler sets the list adapter.
 */
package com.example.LFapp.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.example.LFapp.R;
import com.example.LFapp.adapter.adapterIntelligentAnalysis.ListData;
import com.example.LFapp.adapter.adapterIntelligentAnalysis.MyAdapter1;
import com.example.LFapp.callback.FileReturnCallback;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.net.NettyFileGeter;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 智能分析--已掌握知识点页面
 */

public class All_mastered extends Activity implements View.OnClickListener{
    private String TAG = getClass().getSimpleName();

    private ListView lv_home;
    private View return_intelligentanalyysis;
    private String allmastered;

    /**
     * Filled by initMethodName in the download callback and shown by the handler; rows are
     * appended, never replaced.
     */
    private List<ListData> listDatas = new ArrayList<>();
    //接收服务器返回 一次性展示数据
    private static final int refresh_view = 1;
    //服务器请求
    private NettyJsonCallbackSender jsonSender = null;
    //服务器获取文件
    private NettyFileGeter fileGeter = null;

    /**
     * Ids split from the allmastered extra in onCreate; masteredLength is their count.
     */
    private String[] masteredIDs;
    private int masteredLength;

    private String fileName;
    /**
     * Bound to the main looper because fields are initialized on the main thread; its one case
     * rebuilds the adapter over listDatas.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //接收服务器返回，初始值展示数据
                case refresh_view:
                    lv_home.setAdapter(new MyAdapter1(All_mastered.this,listDatas));
                    break;
            }
        };
    };

    /**
     * json回调
     */
    private JsonCallback callbackMenuFilename = new JsonCallback() {
        // fileName is set before the rows are made, so every row carries it.
        public void parseJsonString(String jsonStr) {
            Map<String, String> map = JsonUtil.toStringMap(jsonStr);
            fileName=map.get("filename");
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
        // Order matters: NameMap must be filled before initMethodName matches ids against it, and
        // both finish before the refresh message is sent.
        public void doSavedAbsFilename(String absFilename){
            // The names come from the menu just downloaded.
            readNames(absFilename);
            initMethodName();
            Message msg = new Message();
            msg.what = refresh_view;
            msg.obj = absFilename;
            handler.sendMessage(msg);
            Log.d(TAG, absFilename);
            fileGeter.close();//关闭socket连接
        };
    };
    /**
     * 获得知识点菜单名的xml文件名
     */
    private void getFileName() {
        // A failure to connect or send shows the network toast on the UI thread, and the list then
        // stays empty.
        new Thread(new Runnable() {
            public void run() {
                try {

                    jsonSender = new NettyJsonCallbackSender("203.0.113.1", 7777, callbackMenuFilename);
                    jsonSender.sendMessage("{\"sessionType\":\"1301\"}");
                    Log.d(TAG,"sendMessage 1301");
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(All_mastered.this,"网络异常！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * 从服务器下载xml文件
     */
    private void downloadFile(String json){
        Map<String, String> map = JsonUtil.toStringMap(json);
        fileName=map.get("filename");
        //开启文件通信服务，读取显示内容
        try{
            // A name resolving outside APPInfoBean.FilePath makes localPath throw; the catch
            // closes the getter and prints the error, with no toast in this class.
            fileGeter = new NettyFileGeter("203.0.113.1", 7777, fileCallback);
            //设置文件路径和 文件名
            fileGeter.getFile(fileName, localPath(fileName));
        } catch (Exception e){
            //关闭已建立的连接
            if (fileGeter != null) {
                fileGeter.close();
            }
            e.printStackTrace();
        }
    }

    /**
     * 本地文件路径，须位于 APPInfoBean.FilePath 目录内
     */
    private static String localPath(String name) throws IOException {
        // Compares canonical paths against the base plus a separator, so a name like ../x.xml is
        // refused while 0201.xml passes.
        String path = APPInfoBean.FilePath + "/" + name;
        String base = new File(APPInfoBean.FilePath + "/").getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return path;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allmastered);
        lv_home=findViewById(R.id.lv_home);
        return_intelligentanalyysis = findViewById(R.id.return_intelligentanalyysis);
        return_intelligentanalyysis.setOnClickListener(this);
        // The extra must be present. An empty one still splits into a single empty id.
        allmastered=getIntent().getStringExtra("allmastered");
        masteredIDs=allmastered.split("\\*");
        masteredLength = masteredIDs.length;
        getFileName();
    }
    /**
     * 初始化名称
     */
    private void initMethodName(){
        // Rows follow NameMap's iteration order rather than the order of masteredIDs. An id given
        // twice gives two rows, and an id missing from the map gives none.
        Iterator<Map.Entry<String, String>> it = APPInfoBean.NameMap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, String> entry =  it.next();
            for(int i = 0; i < masteredLength; i++){
                if(entry.getKey().equals(masteredIDs[i])){
                    ListData list = new ListData(entry.getKey(), entry.getValue());
                    list.setFileName(fileName);
                    listDatas.add(list);
                }
            }

        }
    }

    /**
     * Puts the id and name of each menu element that has both into APPInfoBean.NameMap.
     */
    private static void readNames(String menuPath) {
        try {
            SAXReader reader = new SAXReader();
            // These two features turn off external general and parameter entities, so entity
            // references in the menu file are not fetched. Any read or parse error is printed, and
            // NameMap keeps what it already held.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            putNames(reader.read(new File(menuPath)).getRootElement());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void putNames(Element element) {
        // Pre-order walk over the whole tree. A repeated id overwrites the earlier name, and an
        // element missing either attribute is skipped while its children are still visited.
        if (element.attribute("id") != null && element.attribute("name") != null) {
            APPInfoBean.NameMap.put(element.attributeValue("id"), element.attributeValue("name"));
        }
        for (Element child : element.elements()) {
            putNames(child);
        }
    }

    private void setData(){
        // Appends an id-only row to listDatas for every mastered id.
        for(int i=0;i<masteredLength;i++){
            ListData list=new ListData(masteredIDs[i]);
            listDatas.add(list);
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
