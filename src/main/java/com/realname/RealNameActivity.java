/*
 * Collects a name and an ID number, checks them locally, and on success starts the account
 * registration activity by class name. Before starting it, submit sets the static
 * ToastActivity.callback so that a later result closes this page. Back-key presses are swallowed,
 * so that callback is the only closing path shown.
 */
package com.realname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.qjgs.mi.R;

import app.assets.util.AppLog;
import app.network.api.IdCardValidator;
import app.network.api.ToastActivity;

/**
 * 实名认证页（防沉迷）：填写姓名与身份证号后转到实名账号登记（com.account.RegisterActivity，
 * 由服务器核验）。本页不能用返回键关闭，核验通过前游戏不能越过它。
 */
public class RealNameActivity extends Activity {
    private static final String TAG = "RealNameActivity";
    private EditText nameEdit;
    private EditText idEdit;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        nameEdit = findViewById(R.id.real_name_input);
        idEdit = findViewById(R.id.real_name_id_input);
        messageView = findViewById(R.id.real_name_message);
        findViewById(R.id.real_name_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (name.length() == 0 || id.length() == 0) {
            messageView.setText(R.string.real_name_empty);
            return;
        }
        // Accepts 15 or 18 characters with all but the last numeric, so the final character may be
        // a letter; for example, a 17-digit string fails on length alone.
        if ((id.length() != 15 && id.length() != 18) || !IdCardValidator.isNumeric(id.substring(0, id.length() - 1))) {
            messageView.setText(R.string.real_name_bad_id);
            return;
        }
        AppLog.debug(TAG, "real-name registration");
        Intent intent = new Intent();
        intent.setClassName(this, "com.account.RegisterActivity");
        // 注册成功（服务器接受）后才关闭实名页
        ToastActivity.callback = new ToastActivity.Callback() {
            @Override
            public void onResult(String info) {
                finish();
            }
        };
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
