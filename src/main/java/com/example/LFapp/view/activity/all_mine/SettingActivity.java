/*
 * Settings screen that sends taps on its rows to other screens, shows and clears the cache size,
 * and logs the user out. onCreate fills the title bar, then initView wires every row to the one
 * onClick switch, which dispatches by view id. The cache label is set from DataCleanManager at
 * start and set again after each clear. Logout writes the preference, ends the NimUIKit session
 * and then restarts MainActivity, in that order.
 */
package com.example.LFapp.view.activity.all_mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.LFapp.MainActivity;
import com.example.LFapp.R;
import com.example.LFapp.util.DataCleanManager;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.view.BaseActivity;
import com.example.LFapp.view.activity.all_mine.setPassword.SetPasswordTwoActivity;
import com.netease.nim.mf.api.NimUIKit;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private View btn_back;
    private TextView title;
    private View setting_personal_info;
    private View setting_edit_password;
    private View setting_space_clear;
    private TextView cacheTotal;
    private Button btn_logout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The back button and the title text sit inside the included title layout, so they are
        // looked up through that view and not through the activity.
        View titles =  findViewById(R.id.my_setting_title);
        btn_back = titles.findViewById(R.id.img_back);
        btn_back.setOnClickListener(this);
        title = titles.findViewById(R.id.my_title);
        title.setText("设置");
        initView();
    }

    private void initView() {
        setting_personal_info = findViewById(R.id.line_setting_personal_info);
        setting_personal_info.setOnClickListener(this);
        setting_edit_password = findViewById(R.id.line_setting_edit_password);
        setting_edit_password.setOnClickListener(this);
        setting_space_clear = findViewById(R.id.line_setting_space_clear);
        setting_space_clear.setOnClickListener(this);
        cacheTotal = findViewById(R.id.cacheTotal);
        // Computed once here; it changes again only after the clear dialog's positive button runs.
        cacheTotal.setText(DataCleanManager.getTotalCacheSize(mContext));
        btn_logout = findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
    }

    /**
     * Asks for confirmation first, and only the positive button clears anything. It then
     * recomputes the label so the size shown matches what is left. The negative listener is empty,
     * so that button just closes the dialog.
     */
    private void clearData(){
        new AlertDialog.Builder(mContext)
                .setMessage("确定清理空间？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        DataCleanManager.clearAllCache(mContext);
                        cacheTotal.setText(DataCleanManager.getTotalCacheSize(mContext));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.line_setting_personal_info:
                startActivity(new Intent(SettingActivity.this,PersonalInfoActivity.class));
                break;
            case R.id.line_setting_edit_password:
                Intent intent = new Intent(this, SetPasswordTwoActivity.class);
                // The password screen receives the stored phone under the "set_username" key, so
                // that screen must read this key to know which account to change.
                intent.putExtra("set_username",UserConstant.USER_PHONE);
                startActivity(intent);
                break;
            case R.id.line_setting_space_clear:
                clearData();
                break;
            case R.id.btn_logout:
                //切换账号后重新登录
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("usernameInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Overwrites the automaticLogin entry with "00". commit blocks until the value is
                // written, so it is stored before MainActivity starts.
                editor.putString("automaticLogin","00");
                //提交，不提交是没用的
                editor.commit();
                NimUIKit.logout();
                // Clearing the account after logout leaves NimUIKit with no current user set.
                NimUIKit.setAccount(null);
                //退出之后转到主界面
                Intent intent1 = new Intent(mContext,MainActivity.class);
                // CLEAR_TASK together with NEW_TASK discards every activity in the task, so Back
                // from MainActivity cannot return to settings or any screen opened while logged
                // in.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
        }
    }
}
