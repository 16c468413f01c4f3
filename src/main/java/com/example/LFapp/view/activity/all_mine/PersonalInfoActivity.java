/*
 * Shows the signed-in account's profile and lets the user change the exam type and the province.
 * onCreate builds two lists from string arrays, each paired with a boolean array that marks the
 * chosen entry, then calls query. query's callback parses the reply and posts showInfo to the UI
 * thread, where the labels are filled and the matching entries marked. Tapping a row marks it,
 * hides the list, updates the label and calls modify, which posts that one field. The header rows
 * toggle each list's visibility.
 */
package com.example.LFapp.view.activity.all_mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.my.MyInfoBean;
import com.example.LFapp.util.HttpConstant;
import com.example.LFapp.util.HttpUtil;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.util.netutil.CallBack;
import com.example.LFapp.view.BaseActivity;
import com.example.LFapp.view.activity.all_mine.adapter.SelectExamAdapter;
import com.example.LFapp.view.activity.all_mine.adapter.SelectExamineeAddressAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人信息: the account from /mofang/query; the exam type and the examinee's province are picked
 * from lists and saved through /mofang/modify.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_phone;
    private TextView tv_nickname;
    private TextView line_personal_exam;
    private TextView line_personal_province;
    private RecyclerView rv_exam;
    private RecyclerView rv_province;
    private String[] exams;
    private String[] provinces;
    /**
     * Parallel to exams and the same length; select keeps at most one entry true.
     */
    private boolean[] examSelect;
    private boolean[] provinceSelect;
    private SelectExamAdapter examAdapter;
    private SelectExamineeAddressAdapter provinceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ((TextView) findViewById(R.id.my_title)).setText("个人信息");
        findViewById(R.id.back_img).setOnClickListener(this);
        tv_phone = findViewById(R.id.tv_phone);
        tv_nickname = findViewById(R.id.tv_nickname);
        line_personal_exam = findViewById(R.id.line_personal_exam);
        line_personal_exam.setOnClickListener(this);
        line_personal_province = findViewById(R.id.line_personal_province);
        line_personal_province.setOnClickListener(this);

        exams = getResources().getStringArray(R.array.exam_type);
        examSelect = new boolean[exams.length];
        // select changes the array handed to the adapter, and notifyDataSetChanged then asks the
        // adapter to redraw; no new adapter is built.
        examAdapter = new SelectExamAdapter(exams, examSelect);
        examAdapter.setItemOnclick(new SelectExamAdapter.ItemOnclick() {
            @Override
            public void itemOnclick(View children, int position) {
                // rv_exam is assigned only at the end of this setup, but a row can be tapped only
                // after onCreate returns, so it is set by then.
                select(examSelect, position);
                examAdapter.notifyDataSetChanged();
                rv_exam.setVisibility(View.GONE);
                line_personal_exam.setText("报考类型：" + exams[position]);
                // The label changes before the server answers, so a failed save leaves the new
                // value shown alongside a 保存失败 toast.
                modify("exam", exams[position]);
            }
        });
        rv_exam = initList(R.id.rv_exam, examAdapter);

        provinces = getResources().getStringArray(R.array.province);
        provinceSelect = new boolean[provinces.length];
        provinceAdapter = new SelectExamineeAddressAdapter(mContext, provinceSelect);
        provinceAdapter.setItemOnclick(new SelectExamineeAddressAdapter.ItemOnclick() {
            @Override
            public void itemOnclick(View children, int position) {
                select(provinceSelect, position);
                provinceAdapter.notifyDataSetChanged();
                rv_province.setVisibility(View.GONE);
                line_personal_province.setText("考生所在地：" + provinces[position]);
                modify("province", provinces[position]);
            }
        });
        rv_province = initList(R.id.rv_province, provinceAdapter);
        query();
    }

    private RecyclerView initList(int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Clears every flag first. indexOf gives -1 when a value is not in the array, and that leaves
     * nothing marked.
     */
    private static void select(boolean[] isSelect, int position) {
        Arrays.fill(isSelect, false);
        if (position >= 0) {
            isSelect[position] = true;
        }
    }

    private void query() {
        Map<String, String> params = new HashMap<>();
        // The stored phone number is sent as the account's username.
        params.put("username", UserConstant.USER_PHONE);
        HttpUtil.doPost(mContext, HttpConstant.QUERY, params, new CallBack() {
            @Override
            public void callOnSuccess(Call call, Response response) {
                // Parsing stays in the HTTP callback; only the view updates are posted to the main
                // thread.
                final BaseResponseBean<MyInfoBean> bean = parse(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInfo(bean);
                    }
                });
            }

            @Override
            public void callOnFailure(Call call, IOException e) {
                // toast posts to the UI thread itself, so it can be called from this callback.
                toast("网络异常");
            }
        });
    }

    private void showInfo(BaseResponseBean<MyInfoBean> bean) {
        // Three cases return early: a failed parse (null), a status other than 200, and an empty
        // data field. Only the null case shows 网络异常; the others show the server's message.
        if (bean == null || bean.getStatus() != 200 || bean.getData() == null) {
            ToastUtils.showToast(bean == null ? "网络异常" : bean.getMessage(), true);
            return;
        }
        MyInfoBean info = bean.getData();
        tv_phone.setText("账号：" + info.getUsername());
        tv_nickname.setText("昵称：" + info.getNickname());
        line_personal_exam.setText("报考类型：" + info.getExam());
        line_personal_province.setText("考生所在地：" + info.getProvince());
        // If the returned exam sits at index 2, examSelect becomes [false, false, true, ...]. A
        // value not in the array clears all flags, while the label still shows the server's text.
        select(examSelect, Arrays.asList(exams).indexOf(info.getExam()));
        select(provinceSelect, Arrays.asList(provinces).indexOf(info.getProvince()));
        examAdapter.notifyDataSetChanged();
        provinceAdapter.notifyDataSetChanged();
    }

    private void modify(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserConstant.USER_PHONE);
        // Each call sends the username and exactly one changed field.
        params.put(key, value);
        HttpUtil.doPost(mContext, HttpConstant.MODIFY, params, new CallBack() {
            @Override
            public void callOnSuccess(Call call, Response response) {
                BaseResponseBean<MyInfoBean> bean = parse(response);
                // Success means the body parsed and the status is 200; anything else, including a
                // parse failure, shows 保存失败.
                toast(bean != null && bean.getStatus() == 200 ? "保存成功" : "保存失败");
            }

            @Override
            public void callOnFailure(Call call, IOException e) {
                toast("保存失败");
            }
        });
    }

    /**
     * Reads the body as a string, which OkHttp allows once per response. Any exception, whether an
     * I/O error, bad JSON or a missing body, ends in null, which every caller treats as failure.
     */
    private static BaseResponseBean<MyInfoBean> parse(Response response) {
        try {
            return new Gson().fromJson(response.body().string(),
                    new TypeToken<BaseResponseBean<MyInfoBean>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Safe to call from any thread, because the toast is posted to the UI thread.
     */
    private void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.line_personal_exam:
                toggle(rv_exam);
                break;
            case R.id.line_personal_province:
                toggle(rv_province);
                break;
        }
    }

    /**
     * A list that is INVISIBLE counts as not visible, so toggling it makes it VISIBLE.
     */
    private static void toggle(View list) {
        list.setVisibility(list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
