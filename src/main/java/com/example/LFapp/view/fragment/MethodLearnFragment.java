/*
 * Shows a course-selection screen with learning statistics and a two-column tree of methods built
 * from an XML file fetched over the network. On start it asks an HTTP endpoint for the XML version
 * and compares it with the version stored in shared preferences. If they match it reuses the
 * cached file name; if not it requests a new file name (session 1301) and downloads the file over
 * Netty. Network callbacks run off the main thread and only post Message objects to the Handler,
 * which does all view work, including rebuilding both trees. Choosing a right-tree leaf reads that
 * node's XML attributes and requests its question file list (session 1303) before opening the
 * question screen; the mastered view requests AI data (session 1305).
 */
package com.example.LFapp.view.fragment;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.LFapp.R;
import com.example.LFapp.adapter.treeViewMethod.SimpleTreeAdapter;
import com.example.LFapp.adapter.treeViewMethod.mTreeAdapter;
import com.example.LFapp.all_interestClass.video_player_activity.RecordCourseDetailsActivity;
import com.example.LFapp.all_interestClass.view_fragment.FaceToFaceFragment;
import com.example.LFapp.base.fragment.BaseMvpFragment;
import com.example.LFapp.callback.FileReturnCallback;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.contract.method.MethodCourseContract;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.beanMethod.FileBean;
import com.example.LFapp.entity.beanMethod.tree.bean.Node;
import com.example.LFapp.entity.beanMethod.tree.bean.TreeListViewAdapter;
import com.example.LFapp.entity.beanMethod.tree.bean.mTreeListViewAdapter;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.example.LFapp.entity.methodLibrary.LearningCouseBean;
import com.example.LFapp.entity.methodLibrary.MethodCourseBean;
import com.example.LFapp.net.NettyFileBatchGeter;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.presenter.method.MethodCoursePresenter;
import com.example.LFapp.util.CircleBarView_bar;
import com.example.LFapp.util.HttpUtil;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.util.SharedPreferencesUtils;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.util.loadingview.CustomProgressDialog;
import com.example.LFapp.util.netutil.CallBack;
import com.example.LFapp.util.network.NetUtils;
import com.example.LFapp.view.activity.All_learned;
import com.example.LFapp.view.activity.All_mastered;
import com.example.LFapp.view.activity.all_methodLibrary.MethodQuestionActivity;
import com.example.LFapp.view.activity.all_methodLibrary.ZhangwoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jetbrains.annotations.NotNull;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Presenter-backed fragment: mPresenter comes from initPresenter and delivers learning statistics
 * to showHaveStudy. Instance fields hold the parsed XML document, the row lists of both trees and
 * the attributes of the last chosen method, which later callbacks read.
 */
public class MethodLearnFragment extends BaseMvpFragment<MethodCoursePresenter> implements View.OnClickListener, MethodCourseContract.View{
    //method_learn fragment使用的控件
    private View page_content;//页面内容
    private View page_error;//加载错误页面
    private Button bt_error_refresh;//加载错误页面的刷新按钮
    //二级菜单选课部分使用
    private ListView mTree;
    private ListView right_tree;
    private CircleBarView_bar circle_bar;
    /**
     * Left tree adapter over mDatas, replaced on each refreshTree that gets past parsing.
     */
    private TreeListViewAdapter mAdapter;
    /**
     * Right tree adapter over mDatas_right_tree. Leaf clicks in the left tree drive its filter,
     * and onResume attaches it to the list again.
     */
    private mTreeListViewAdapter right_tree_Adapter;
    /**
     * Parsed XML kept after refreshTree so that right-tree clicks can search it in getDatas.
     */
    private Document doc;
    private GestureDetector detector;

    private View view_learned;
    private View view_zhangwo;
    private TextView question_count,tv_score;
    private List<String> PictureUrlList = new ArrayList<>();
    private List<String> PictureAddressList = new ArrayList<>();
    /**
     * Left tree rows come from level-1 and level-2 XML elements, except those whose first
     * attribute contains 综述 or 路径.
     */
    private List<FileBean> mDatas = new ArrayList<FileBean>();
    /**
     * Right tree rows come from XML levels 3 to 5, with the same exclusions.
     */
    private List<FileBean> mDatas_right_tree = new ArrayList<FileBean>();
    /**
     * Every level-2 element in document order, including the excluded ones.
     */
    private ArrayList<FileBean> SecondItem;//二级列表
    /**
     * Child count of each level-2 element in document order, filled by getShowRightTitle.
     */
    private ArrayList<Integer> showRight;
    /**
     * Entry k is the number of level-3 elements that come before the k-th level-2 element.
     */
    private ArrayList<Integer> showRightTitle;//右侧标题位置

    /**
     * Name and URLs of the last chosen right-tree leaf, set by its click listener and getDatas and
     * then passed to the question screen.
     */
    private String dataNames = null;
    private String URL_left = null;
    private String URL_right = null;

    /**
     * id attribute of the matched element. It is sent as methodType in session 1303 and passed on
     * to the question screen.
     */
    private String mongodbType=null;

    /**
     * Element counts per depth of the whole XML, from initTreeSize1, where treeSize1 counts the
     * root's children. treeSize3 and treeSize4 offset the ids of level-4 and level-5 rows.
     */
    private int treeSize1 = 0;//level1
    private int treeSize2 = 0;//level2
    private int treeSize3 = 0;//level3
    private int treeSize4 = 0;//level4

    /**
     * Running counters advanced while rows are built: treeAll1 counts level-1 elements, treeAll2
     * level-3, treeAll4 level-4 and treeAll5 level-5 elements visited so far.
     */
    private int treeAll1 = 0;//level1
    private int treeAll2 = 0;//level2
    private int treeAll4 = 0;//level4
    private int treeAll5 = 0;//level5

    /**
     * Running parent ids handed down to lower levels. treeRon3 tracks treeAll2, and treeRon4
     * tracks the level-4 ids once refreshTree offsets it by treeSize3.
     */
    private int treeRon3 = 0;//level3
    private int treeRon4 = 0;//level4

    private String TAG = this.getClass().getSimpleName();
    /**
     * Each Netty request creates a new sender and stores it here.
     */
    private NettyJsonCallbackSender jsonSender = null;
    /**
     * Created by downloadFile and closed by fileCallback once the file is saved.
     */
    private NettyFileBatchGeter fileGeter = null;

    /**
     * Shared by all setFileNameList calls; each launch overwrites the same keys.
     */
    Bundle bundle = new Bundle();
    /**
     * Message codes for handler. msg.obj carries a JSON string, a saved path, a RecordCourseBean
     * or a version string, depending on the code.
     */
    private static final int refresh_view = 1;
    private static final int download_file = 2;
    private static final int download_picture = 3;
    private static final int record_course = 4;
    private static final int xml_version = 5;
    private static final int refresh_top = 6;
    private static final int getFilename = 7;
    /**
     * Static, so the cached file name outlives this instance. It is set from preferences or from a
     * download reply and read by refreshTree.
     */
    private static String fileName;

    /**
     * '*'-separated list taken from the AI reply's allearned field.
     */
    String alllearned;

    //智能AI
    LearningCouseBean learningCourse;
    //弹出View的动画
    AnimatorSet hideAnimatorSet;
    //弹入View的动画
    AnimatorSet backAnimatorSet;


    /**
     * Bound to the looper of the thread that constructs the fragment, so network threads post
     * messages here instead of touching views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case refresh_view:
                    // Hides the error page left by an offline start or a failed version request.
                    if(page_error.getVisibility()==View.VISIBLE) {
                        page_error.setVisibility(View.GONE);
                    }
                    // The version is stored only when the downloaded file was parsed into the
                    // tree and the version is known (not after the error page's refresh), so a
                    // failed file is requested again on the next start.
                    //保存当前xml版本号
                    if (refreshTree() && version != null) {
                        SharedPreferencesUtils.setParam(getContext(), "home_xml_version", version);
                    }
                    break;
                case download_file:
                    // The download waits for the file, so it runs off the main thread.
                    final Object reply = msg.obj;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadFile(reply);
                        }
                    }).start();
                    break;
                case record_course:
                    // record_course opens the details screen and tags the bundle as coming from
                    // the face-to-face component.
                    RecordCourseBean recordCourseBeans = (RecordCourseBean)msg.obj;
                    Intent intent = new Intent(getActivity(), RecordCourseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recordCourseBeans",recordCourseBeans);
                    bundle.putString("fromActivity", FaceToFaceFragment.class.getSimpleName());//跳转数据标记所属组件
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case xml_version:
                    // The dialog shown in getHomeVersion is dismissed here, or by getHomeVersion when it fails.
                    CustomProgressDialog.cancel();
                    // Version saved after the last successful parse. The given default applies
                    // when none is stored.
                    String home_xml_version = (String)SharedPreferencesUtils.getParam(getContext(), "home_xml_version","");
                    //如果服务器上version不同，则进行后续操作，更新本版本xml并刷新
                    if(!msg.obj.toString().equals(home_xml_version)){
                        // A new version starts the file-name request. The version itself is saved
                        // only later, once refresh_view has parsed the downloaded file.
                        getFileName();
                    }else{
                        //如果服务器上version相同，则读取缓存中的文件名，刷新treeview
                        fileName = (String)SharedPreferencesUtils.getParam(getContext(), "fileName","");
                        refreshTree();
                    }
                    break;
                case refresh_top:
                    // refresh_top flattens the AI reply to strings and hands its allmastered value
                    // to the mastered-list screen.
                    Map<String, String> ai_map = JsonUtil.toStringMap(msg.obj.toString());
                    initDataAndViewAI(ai_map);
                    startActivity(new Intent(getContext(), All_mastered.class).putExtra("allmastered", ai_map.get("allmastered")));
                    break;
                case getFilename:
                    // getFilename carries the session 1303 reply.
                    setFileNameList(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Reloads learning statistics whenever the fragment returns. Setting the right adapter
        // again makes the list rebuild its rows.
        mPresenter.getHaveStudy();
        if(right_tree_Adapter != null) {
            right_tree.setAdapter(right_tree_Adapter);
        }
    }

    //以list的形式存储获取的试题列表
    private void setFileNameList(Object object){
        // Reads the reply's topic field as a JSON list of FileName objects and keeps only their
        // file names. A parse failure is logged and leaves the list empty.
        List<String> data = new ArrayList<>() ;
        List<FileName> fileList;
        try {
            String topic = JsonUtil.toMap(object.toString()).get("topic").toString();
            fileList = JsonUtil.jsonToListObject(topic, FileName.class);
        }catch (Exception e){
            Log.e(TAG,"###json create fileList error,FilenameList："+object.toString());
            e.printStackTrace();
            fileList = null;
        }
        if(fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                data.add(fileList.get(i).getFilename());
            }
        }else{
            Log.e(TAG,"###fileList is null,FilenameList："+object.toString());
        }

        //跳刷题界面
        if(data.size()!= 0 ){
            // With at least one file name, the question screen opens with the chosen method's
            // type, name, id and URLs; flag is always "1" here. The names themselves are not
            // passed on: the list only decides whether the screen opens.
            bundle.putString("methodType",mongodbType);
            bundle.putString("dataName",dataNames);
            bundle.putString("methodId", methodId + "");
            bundle.putString("flag", "1");
            bundle.putString("URL_left",URL_left);
            bundle.putString("URL_right",URL_right);
            MethodQuestionActivity.Companion.startActivity(getContext(), bundle);
        }else{
            // With no file names, a notice is shown instead.
            Toast.makeText(getContext(), "试题正在录入，敬请期待！", Toast.LENGTH_SHORT).show();
        }
    }

    //  智能AI从服务器initData并初始化
    private void initDataAndViewAI(Map<String,String> ai_map) {
        // Integer.valueOf requires learned and mastered to be decimal integer strings.
        int m_learn = Integer.valueOf(ai_map.get("learned"));
        int m_master = Integer.valueOf(ai_map.get("mastered"));
        alllearned = ai_map.get("allearned");
        String allmastered = ai_map.get("allmastered");

        // split takes a regular expression, so the '*' separator is escaped.
        String[] alllearneds = alllearned.split("\\*");
        String[] allmastereds = allmastered.split("\\*");

    }

    private void getFileNameList(){
        // Requests the question files of the chosen method (session 1303, methodType =
        // mongodbType) on a worker thread. The reply goes to callbackFile.
        new Thread(new Runnable(){
            @Override
            public void run(){
                try {
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10",7777,callbackFile);
                    jsonSender.sendMessage("{\"sessionType\":\"1303\",\"methodType\":\"" + mongodbType + "\"}");
                    Log.d(TAG,"sendMessage 1303");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }
    //    智能AI从服务器获取数据
    private void getAI() {
        // Requests AI statistics (session 1305) for the current user's phone number on a worker
        // thread. A send failure is reported with a toast posted to the handler's looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10",7777,callbackAI);
                    jsonSender.sendMessage("{\"sessionType\":\"1305\",\"username\":\"" + UserConstant.USER_PHONE + "\"}");
                    Log.d(TAG,"sendMessage 1305");
                }catch (Exception e){
                    handler.post(new Runnable() {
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
     * Forwards the AI reply to the handler as refresh_top.
     */
    private JsonCallback callbackAI = new JsonCallback() {

        @Override
        public void parseJsonString(String jsonString) {
            Message msg=new Message();
            msg.what = refresh_top;
            msg.obj = jsonString;
            handler.sendMessage(msg);

            Log.d(TAG,jsonString);
        }
    };
    /**
     * Receives replies to the session 1303 request and forwards only those with the matching
     * sessionType.
     */
    private JsonCallback callbackFile = new JsonCallback() {

        @Override
        public void parseJsonString(String jsonString) {
            String sessionType  = JsonUtil.toMap(jsonString).get("sessionType").toString();
            Log.d(TAG,"+++++++sessionType:"+sessionType);
            // The value is compared with its quotation marks included, so only the string form
            // "1303" in quotes is forwarded. Any other reply is just logged.
            if(sessionType.equals("\"1303\"")) {
                Message msg = new Message();
                msg.what = getFilename;
                msg.obj = jsonString;
                handler.sendMessage(msg);

                Log.d(TAG, jsonString);
            }
        }
    };

    /**
     * Receives the session 1301 reply that names the data file and hands it to the handler as
     * download_file.
     */
    private JsonCallback callback = new JsonCallback() {

        @Override
        public void parseJsonString(String jsonString) {
            Message msg=new Message();
            msg.what = download_file;
            msg.obj = jsonString;
            handler.sendMessage(msg);

            Log.d(TAG,jsonString);
        }
    };

    /**
     * Notified by the file fetcher; only doSavedAbsFilename affects the screen.
     */
    private FileReturnCallback fileCallback = new FileReturnCallback() {
        @Override
        public void doFileReturn(String fileurl) {
            Log.d(TAG,fileurl);

        }

        @Override
        public void doSavedAbsFilename(String absName) {
            // Posts refresh_view. refreshTree reads the path from fileName, not from msg.obj.
            Message msg = new Message();
            msg.what = refresh_view;
            msg.obj = absName;
            handler.sendMessage(msg);

            Log.d(TAG,absName);
            // Closed after posting, so each fetcher serves one download; downloadFile makes a new
            // one each time.
            fileGeter.close();
        }
    };

    @Override
    public MethodCoursePresenter initPresenter() {
        return new MethodCoursePresenter();
    }
    @Override
    public int setContentLayout() {
        return R.layout.fragment_method_learn;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void initView(View view) {
        // Wires views and click listeners, then either shows the error page (offline) or starts
        // the version check.
        mTree = view.findViewById(R.id.id_left_tree);
        page_content = view.findViewById(R.id.page_content);
        page_error = view.findViewById(R.id.page_error);
        bt_error_refresh = view.findViewById(R.id.bt_error_refresh);
        //主题
        right_tree = view.findViewById(R.id.id_right_tree);
        circle_bar = view.findViewById(R.id.circle_bar);
        circle_bar.setOnClickListener(this);
        view_learned = view.findViewById(R.id.view_learned);
        view_learned.setOnClickListener(this);
        question_count = view.findViewById(R.id.question_count);
        tv_score = view.findViewById(R.id.tv_score);
        // Score digits use the font loaded from assets/fonts/shuzi.ttf.
        tv_score.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/shuzi.ttf"));
        view_zhangwo = view.findViewById(R.id.view_zhangwo);
        view_zhangwo.setOnClickListener(this);
        //初始化智能AI
        mPresenter.getHaveStudy();
        // The refresh button gets its listener only when offline or when the version request
        // fails. Pressing it goes straight to the file-name request and skips the version check.
        if (!NetUtils.isConnected()) {
            ToastUtils.showToast("网络无连接", true);
            page_error.setVisibility(View.VISIBLE);
            //刷新网络
            bt_error_refresh.setOnClickListener(this);
        }else{
            // Online, the version request drives the rest of the load.
            getHomeVersion();
        }
    }

    //获取版本号
    String version;
    /**
     * Posts an empty form to the version endpoint and shows a progress dialog. The handler's
     * xml_version case or one of the error paths here closes it.
     */
    private void getHomeVersion() {
        HashMap<String, String> map = new HashMap<>();
        CustomProgressDialog.show(getActivity());
        HttpUtil.doPost(getContext(), "http://203.0.113.10:8003/version/control", map, new CallBack() {
            @Override
            public void callOnSuccess(Call call, final Response response) {
                try {
                    // The data object is serialized by fastjson and re-parsed with Gson to read
                    // "version". A reply without it closes the dialog and shows the error page.
                    JSONObject jsonObject = JSONObject.parseObject(response.body().string());
                    JSONObject obj_data=jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    String dataJson=gson.toJson(obj_data);
                    JsonParser parser = new JsonParser();
                    JsonObject json = parser.parse(dataJson).getAsJsonObject();
                    String have_version = json.get("version").getAsString();
                    // version is written on the HTTP callback thread and read later by the
                    // handler's refresh_view case.
                    version = have_version;
                    Log.e("type", have_version);
                    Message msg = new Message();
                    msg.what = xml_version;
                    msg.obj = have_version;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Views are touched only through handler.post, on the handler's looper.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgressDialog.cancel();
                            page_error.setVisibility(View.VISIBLE);
                            bt_error_refresh.setOnClickListener(MethodLearnFragment.this);
                        }
                    });
                }


            }

            @Override
            public void callOnFailure(Call call, IOException e) {
                // A network failure shows the same error page as a malformed reply.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgressDialog.cancel();
                        page_error.setVisibility(View.VISIBLE);
                        bt_error_refresh.setOnClickListener(MethodLearnFragment.this);
                    }
                });
            }
        });
    }
    //获取音频、视频
    private void getRecordBean() {
        // Fetches broadcast course details. Status 200 sends the parsed RecordCourseBean to the
        // handler as record_course; any other status is dropped without notice.
        HttpUtil.doGet("http://203.0.113.10:8003/mofang/broadcast_detail", new HashMap<String, String>(), new CallBack() {
            @Override
            public void callOnSuccess(Call call, final Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.body().string());
                    //200代表成功状态
                    if (jsonObject.getInteger("status") == 200) {
                        RecordCourseBean recordCourse = JSONObject.parseObject(jsonObject.getString("data"), RecordCourseBean.class);
                        Message msg = new Message();
                        msg.what = record_course;
                        msg.obj = recordCourse;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callOnFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Parses the cached XML named by fileName and rebuilds both trees. On a read or parse failure
     * it returns false before any adapter is replaced, with the row lists left empty. It returns
     * true once parsing succeeds, even if an adapter could not be built.
     */
    private boolean refreshTree(){
        SecondItem = new ArrayList<FileBean>();
        //每次刷新从空列表和零计数开始
        mDatas.clear();
        mDatas_right_tree.clear();
        treeSize1 = treeSize2 = treeSize3 = treeSize4 = treeAll1 = treeAll2 = treeAll4 = treeAll5 = treeRon3 = treeRon4 = 0;
        //读取缓存的xml文件
        SAXReader reader = new SAXReader();
        //不解析外部实体
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                return new InputSource(new StringReader(""));
            }
        });
        Element root = null;
        try {
            // localFilePath rejects names outside the data directory. A null or rejected fileName
            // lands in the catch, and refreshTree returns false.
            try (InputStream is = new FileInputStream(new File(localFilePath(fileName)))) {
                doc = reader.read(is);
            }
            //get root
            root = doc.getRootElement();

            //initData method
            initTreeSize1(root);
            //right_tree层数为4
            treeRon4 = treeRon4+treeSize3;
            // initTreeSize1 must run first, because initDatas and its helpers use treeSize1,
            // treeSize3 and treeSize4 as id offsets. treeRon4 has just been offset by treeSize3 so
            // that level-5 parent ids match the level-4 row ids.
            initDatas(root);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        //左边的选择列表

        try {
            // Left list: level-1 rows are roots with parent 0, and level-2 rows hang under them;
            // initDatas and second assign the ids.
            mAdapter = new SimpleTreeAdapter<FileBean>(mTree, getActivity(), mDatas, 0);
            //set click function--Selected
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Only a leaf filters the right tree. Its name is matched against the
                    // secondMap values, and each matching id becomes the filter string
                    // "<id>Location".
                    if (node.isLeaf()) {
                        boolean flag = false;
                        List<String> reviews = new ArrayList<>();
                        // Fixed filter keys for the 方法综述 entries, indexed by position - 1. For
                        // example, position 3 uses reviews.get(2), which is "1030100Location";
                        // positions outside 1 to 6 are only logged.
                        reviews.add("1010600"+"Location");
                        reviews.add("1020100"+"Location");
                        reviews.add("1030100"+"Location");
                        reviews.add("1040100"+"Location");
                        reviews.add("1050700"+"Location");
                        reviews.add("1060100"+"Location");
                        //if selected,then re-click will remove old data
                        mDatas_right_tree.clear();

                        //刷新
                        mAdapter.changeSelected(position);
                        // secondMap maps level-2 id attributes to names and is filled by second().
                        // If several ids share the clicked name, each of them applies a filter in
                        // turn.
                        for (Map.Entry<String, String> entry : APPInfoBean.secondMap.entrySet()) {
                            if(entry.getValue().equals(node.getName())){
                                Log.d("二级","key:"+entry.getKey()+",vallue:"+entry.getValue());

                                if(entry.getValue().equals("方法综述")){
                                    Log.d("方法综述","key:"+entry.getKey()+",vallue:"+entry.getValue()+",position:"+position);
                                    flag = true;
                                }else{
                                    right_tree_Adapter.getFilter().filter(entry.getKey()+"Location");
                                }
                            }
                        }
                        if (flag) {
                            int pos = position - 1;
                            if (pos >= 0 && pos < reviews.size()) {
                                right_tree_Adapter.getFilter().filter(reviews.get(pos));
                            }else{
                                Log.d("@严重错误@","reviews.size():"+reviews.size()+"not include position:"+position);
                            }
                        }
                    }
                }
            });
            mTree.setAdapter(mAdapter);

            //右边的选择列表

            right_tree_Adapter = new mTreeAdapter<FileBean>(right_tree, getActivity(), mDatas_right_tree, 0);
            //set click function
            right_tree_Adapter.setOnTreeNodeClickListener(new mTreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // A right leaf stores its name and id, reads the matching XML element's id and
                    // URLs, then requests its question files.
                    if(node.isLeaf()){
                        dataNames = node.getName();
                        methodId = node.getId();
                        // Searches the document kept by refreshTree rather than parsing the file
                        // again.
                        Element root = doc.getRootElement();
                        getDatas(root,dataNames);
                        getFileNameList();
                    }
                }
            });
            // The same adapter is also shared through the static APPInfoBean.right_Adapter.
            right_tree.setAdapter(right_tree_Adapter);
            //更新
            APPInfoBean.right_Adapter = right_tree_Adapter;
            //add ListView change listener
            right_tree.setOnScrollListener(new AbsListView.OnScrollListener() {
                // oldIndex is taken when a fling starts. isFirstScroll becomes true once the last
                // visible row moves past it while the first visible row is not row 0.
                private int oldIndex;
                private boolean isFirstScroll;
                private int newIndex;
                int lastPosition = 0;
                int state = 0;
                @Override
                //当滚动状态改变的时候调用
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    state = scrollState;
                    if(scrollState ==AbsListView. OnScrollListener.SCROLL_STATE_FLING){
                        oldIndex = absListView.getLastVisiblePosition();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    newIndex = absListView.getLastVisiblePosition();
                    if(newIndex > oldIndex && firstVisibleItem>0){
                        isFirstScroll = true;
                    }
                }
            });

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        //右边的记录NO.初始化
        showRight = new ArrayList<Integer>();
        showRightTitle = new ArrayList<Integer>();
        getShowRightTitle(root,0);
        // Prefix sums: showRight [3,2,4] gives showRightTitle [0,3,5].
        int id = 0;
        for ( int i =0 ;i<showRight.size();i++){
            showRightTitle.add(id);
            id = id+showRight.get(i);
        }
        // Reached even when adapter construction threw above.
        return true;
    }

    //传入回溯的结果id,返回原实体的位置
    private int getposition(Node pos, ArrayList<FileBean> Items){
        // Returns the index of the first item whose name equals the node's name, or -1 if none
        // does; ids are not compared.
        int ret = -1;
        for (int position=0;position<Items.size();position++) {
            if(pos.getName().equals(Items.get(position).getName())){
                ret = position;
                break;
            }
        }
        return ret;
    }

    //根据层次判断各级标题数量并统计
    private void getShowRightTitle(Element ele, int title){
        // title is the depth, with the root at 0. Each level-2 element (depth 2) appends its child
        // count, and recursion stops there.
        if(title == 2){
            List<Element> elements = ele.elements();
            showRight.add(elements.size());
        }else{
            List<Element> elements = ele.elements();
            title += 1;
            for(int i=0;i<elements.size();i++){
                getShowRightTitle(elements.get(i),title);
            }
        }
    }
    /**
     * Adds level-5 rows with id treeSize3+treeSize4+treeAll5: with 4 level-3 and 10 level-4
     * elements, the first level-5 element gets 15. treeAll5 also advances for skipped elements, so
     * ids follow document position. Row text is the element's third attribute, while NameMap
     * stores its id and name attributes.
     */
    private void five(Element ele,int id){
        List<Element> elements = ele.elements();
        for (int i = 0 ; i < elements.size() ; i ++){
            treeAll5++;
            Element element = elements.get(i);
            //综述和路径节点不加入列表
            if(element.attribute(0).getValue().contains("综述")){
            }else if(element.attribute(0).getValue().contains("路径")){
            }else{
                mDatas_right_tree.add(new FileBean(treeSize3+treeSize4+treeAll5, id,element.attribute(2).getValue()));
                APPInfoBean.NameMap.put(element.attributeValue("id"), element.attributeValue("name"));
            }
        }
    }
    /**
     * Level-4 rows get id treeSize3+treeAll4 (5 to 14 in the example above) and, as parent, the
     * level-3 id passed in. The second loop advances treeRon4 in the same order as treeAll4, so
     * each level-5 child receives its parent's id.
     */
    private void fourth(Element ele,int id){
        List<Element> elements = ele.elements();
        for (int i = 0 ; i < elements.size() ; i ++){
            treeAll4++;
            Element element = elements.get(i);
            //综述和路径节点不加入列表
            if(element.attribute(0).getValue().contains("综述")){
            }else if(element.attribute(0).getValue().contains("路径")){
            }else{
                mDatas_right_tree.add(new FileBean(treeSize3+treeAll4, id,element.attribute(0).getValue()));
            }
        }
        //继续向下分析path
        for (int i = 0 ; i < elements.size() ; i ++){
            Element element = elements.get(i);
            treeRon4++;
            five(element,treeRon4);
        }
    }
    /**
     * Level-3 rows get id treeAll2, which runs from 1 across the whole document.
     */
    private void third(Element ele){
        List<Element> elements = ele.elements();
        for (int i = 0 ; i < elements.size() ; i ++){
            treeAll2++;
            Element element = elements.get(i);
            //input datas into title，综述和路径节点不加入列表
            if(element.attribute(0).getValue().contains("综述")){
            }else if(element.attribute(0).getValue().contains("路径")){
            }else{
                // treeAll2 and treeRon3 both count level-3 elements in the same order. That is why
                // the parent id fourth() receives equals the id given here, even when this node
                // itself is skipped. Its own parent id is its level-2 element's id, which no row
                // has: it is a root, and the right tree's filter "<id>Location" finds it.
                mDatas_right_tree.add(new FileBean(treeAll2,Integer.parseInt(ele.attributeValue("id")),element.attribute(0).getValue()));
            }

        }
        //继续向下分析path
        for (int i = 0 ; i < elements.size() ; i ++){
            Element element = elements.get(i);
            treeRon3++;
            fourth(element,treeRon3);
        }
    }
    /**
     * Adds the level-2 rows of one level-1 element, each with id treeSize and parent id. With 3
     * level-1 elements, children of the second get id 5 and parent 2. Every level-2 element,
     * skipped or not, goes into SecondItem and secondMap.
     */
    private void second(Element ele,int id,int treeSize){
        List<Element> elements = ele.elements();
        for (int i = 0 ; i < elements.size() ; i ++){
            Element element = elements.get(i);
            //input datas into title，综述和路径节点不加入列表
            if(element.attribute(0).getValue().contains("综述")){
            }else if(element.attribute(0).getValue().contains("路径")){
            }else{
                mDatas.add(new FileBean(treeSize, id,element.attribute(0).getValue()));
            }
            //入队二级链表
            SecondItem.add(new FileBean(treeSize, id,element.attribute(0).getValue()));
            APPInfoBean.secondMap.put(element.attributeValue("id"), element.attribute(0).getValue());
        }
        //继续向下分析path
        for (int i = 0 ; i < elements.size() ; i ++){
            Element element = elements.get(i);
            third(element);
        }
    }

    /**
     * Level-1 rows get id i+1 and parent 0. i also counts skipped elements, so the k-th element
     * keeps id k, which matches treelevel1, the parent id passed to second().
     */
    private void initDatas(Element node) {
        List<Element> elements = node.elements();
        for (int i = 0 ; i < elements.size() ; i ++) {
            Element element = elements.get(i);
            //综述和路径节点不加入列表
            if(element.attribute(0).getValue().contains("综述")){
            }else if(element.attribute(0).getValue().contains("路径")){
            }else{
                mDatas.add(new FileBean(i+1,0,element.attribute(0).getValue()));
            }
        }
        //for初始化
        int treelevel1 = 0;
        //继续设置二级deep
        for (int i = 0 ; i < elements.size() ; i ++){
            treelevel1++;
            Element element = elements.get(i);
            //关乎二级ID位置
            treeAll1++;
            // treeSize1+treeAll1 is always above every level-1 id.
            second(element,treelevel1,treeSize1+treeAll1);
        }
    }





    /**
     * Counts elements per depth before any rows are built. Sizes 2 to 4 accumulate, which is why
     * refreshTree resets them first.
     */
    private void initTreeSize1(Element rootNode) {
        List<Element> elements = rootNode.elements();
        treeSize1 = elements.size();
        //for初始化
        for ( int i = 0 ; i < treeSize1 ; i++ ){
            initTreeSize2(elements.get(i));
        }
    }
    private void initTreeSize2(Element ele) {
        List<Element> elements = ele.elements();
        treeSize2 += elements.size();
        //继续向下分析tree
        for (int i = 0 ; i < elements.size() ; i ++){
            Element element = elements.get(i);
            initTreeSize3(element);
        }
    }

    private void initTreeSize3(Element ele) {
        List<Element> elements = ele.elements();
        treeSize3 += elements.size();
        //继续向下分析tree
        for (int i = 0 ; i < elements.size() ; i ++){
            Element element = elements.get(i);
            initTreeSize4(element);
        }
    }
    /**
     * Counting stops at level 4, since no rows lie below level 5.
     */
    private void initTreeSize4(Element ele) {
        List<Element> elements = ele.elements();
        treeSize4 += elements.size();
    }

    /**
     * Id of the last chosen right-tree leaf, passed as methodId to the question screen.
     */
    private int methodId;
    @Override
    public void onClick(View view) {
        // view_learned passes the last presenter result, which is null until showHaveStudy has
        // run. view_zhangwo fetches AI data before the mastered screen opens.
        switch (view.getId()) {
            case R.id.view_learned:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",learningCourse);
                All_learned.startActivity(getContext(),bundle);
                break;
            case R.id.circle_bar:
                ZhangwoActivity.startActivity(getContext(),new Bundle());
                break;
            case R.id.view_zhangwo:
                getAI();
                break;
            case R.id.bt_error_refresh:
                getFileName();
                break;
            default:
                break;
        }
    }

    //精确递归
    private boolean getDatas(Element ele,String methodName){
        //获取路径
        String aim = ele.attribute("name").getValue();
        // Depth-first search by name attribute. A match stores the element's id, url_left and
        // url_right and returns false, which makes its caller stop scanning the remaining
        // siblings. Visited elements need a name attribute, and the matched one also needs id,
        // url_left and url_right.
        if(aim.equals(methodName)){
            mongodbType =   ele.attribute("id").getValue();
            URL_left = ele.attribute("url_left").getValue();
            URL_right = ele.attribute("url_right").getValue();
            return false;
        }else{
            //继续向下分析
            List<Element> elements = ele.elements();
            for(int i=0;i<elements.size();i++){
                Element element = elements.get(i);
                if(getDatas(element,methodName)){
                    continue;
                }else{
                    break;
                }
            }
        }
        return true;
    }

    //通过netty获取服务器返回的数据文件名
    private void getFileName(){
        // Session 1301 asks for the current data file name. The reply reaches callback and then
        // downloadFile.
        new Thread(new Runnable(){
            @Override
            public void run(){
                try {
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10",7777,callback);
                    jsonSender.sendMessage("{\"sessionType\":\"1301\"}");
                    Log.d(TAG,"sendMessage");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
    //下载数据文件
    private void downloadFile(Object object){
        // Runs on a worker thread started by the handler. localFilePath checks the reply's
        // filename before it becomes fileName and is cached, so a rejected name keeps the previous
        // one.
        Map<String,String> maps = JsonUtil.toStringMap(object.toString());
        try{
            String savedFile = localFilePath(maps.get("filename"));
            fileName = maps.get("filename");
            //缓存fileName
            SharedPreferencesUtils.setParam(getContext(), "fileName", fileName);
            // A new fetcher per download; fileCallback closes it when the file is saved.
            fileGeter = new NettyFileBatchGeter("203.0.113.10",7777,fileCallback);
            Log.d(TAG,"fileName:"+fileName+", savedfile:"+savedFile);
            //filename和savedfile路径赋值
            fileGeter.getFile(fileName,savedFile);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //拼接本地文件路径，并确认其位于数据目录之内
    private static String localFilePath(String name) throws IOException {
        // "a.xml" resolves inside the base directory and is returned as the uncanonicalized path.
        // "../a.xml" canonicalizes outside it and throws. A name resolving to the directory itself
        // fails the length check.
        String path = APPInfoBean.FilePath + "/" + name;
        String base = new File(APPInfoBean.FilePath + "/").getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The trailing separator stops a sibling directory whose name merely starts with the base
        // name from passing the prefix test.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (name == null || !target.startsWith(prefix) || target.length() == prefix.length()) {
            throw new IOException("Invalid file name: " + name);
        }
        return path;
    }

    @Override
    public void showCourseData(@NotNull MethodCourseBean bean) {

    }

    @Override
    public void showHaveStudy(@NotNull LearningCouseBean bean) {
        // Kept for the view_learned click.
        learningCourse = bean;
        // The score is shown without its percent sign.
        tv_score.setText(bean.getMaster().replace("%","")+"");
        double learnedCount = bean.getLearning().size();
        question_count.setText(bean.getLearning().size()+"");
        // The percent sign is stripped, so "75%" becomes 75. learnedCount is a double to avoid
        // integer division: 69 learned items give 69/138*100 = 50.0, where int division would give
        // 0.
        circle_bar.setProgressNum(Float.parseFloat(bean.getMaster().replace("%","")),(float) ((learnedCount/138)*100),1000);
    }

    @Override
    public void reload() {

    }

    /**
     * Item type for the topic list read by JsonUtil.jsonToListObject; only filename is used.
     */
    private static class FileName{
        private String filename;

        public FileName(String filename) {
            this.filename = filename;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }


}
