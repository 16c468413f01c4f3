/*
 * Validation happens only when the submit button is pressed. Both fields must be non-empty and
 * then equal, checked in that order, before the password is handed on and the screen closes. The
 * back arrow closes the screen without saving.
 */
package com.example.LFapp.view.activity.all_mine.setPassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.signin.SignInStandIn;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.view.BaseActivity;

/**
 * 设置密码: the new password of the account set_username, entered twice, goes to the sign-in
 * service.
 */
public class SetPasswordTwoActivity extends BaseActivity implements View.OnClickListener {

    private String username;
    private EditText et_password;
    private EditText et_password_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password_two);
        ((TextView) findViewById(R.id.my_title)).setText("修改密码");
        findViewById(R.id.back_img).setOnClickListener(this);
        // Null when the extra is absent; it is passed on unchecked.
        username = getIntent().getStringExtra("set_username");
        et_password = findViewById(R.id.et_password);
        et_password_again = findViewById(R.id.et_password_again);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.btn_submit:
                String password = et_password.getText().toString();
                // The empty check comes first, so two blank fields report 密码不能为空 rather than
                // counting as matching.
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(et_password_again.getText())) {
                    ToastUtils.showToast("密码不能为空", true);
                } else if (!password.equals(et_password_again.getText().toString())) {
                    ToastUtils.showToast("两次输入的密码不一致", true);
                } else {
                    SignInStandIn.setPassword(username, password);
                    ToastUtils.showToast("密码修改成功", true);
                    // The screen closes only on this path; after a failed check the typed text
                    // stays for correction.
                    finish();
                }
                break;
        }
    }
}
