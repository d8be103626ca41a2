/*
 * Registration screen that collects a phone number, a password with its confirmation and a code,
 * checks them as the user types and again on submit, then sends them through ApiClient.loginAsync.
 * Each of the three text watchers debounces its check: it cancels its pending runnable and, if the
 * current text fails, posts that runnable again 3000 ms later. The code watcher also stores the
 * validator's result in message, which submit compares with a decoded value before sending. submit
 * stops at the first failed check with a toast, and on status code 0 passes the phone to callback
 * and closes the screen.
 */
package com.account;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ss.qjgs.mi.R;

import app.network.api.ApiClient;
import app.network.api.IdCardValidator;
import app.network.api.ToastActivity;
import app.util.text.codec.strings.ByteStringDecoder;
import app.util.text.codec.strings.StringDecoder;

public class RegisterActivity extends ToastActivity {
    public ImageView submitView;
    public EditText passwordEdit;
    public EditText codeEdit;
    public EditText confirmEdit;
    public EditText phoneEdit;
    public ImageView backView;
    /**
     * Tag for the Log.i call in the phone watcher.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 101);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o9f);

        backView = findViewById(R.id.ja7);
        phoneEdit = findViewById(R.id.hgw);
        passwordEdit = findViewById(R.id.onp);
        confirmEdit = findViewById(R.id.a7k);
        codeEdit = findViewById(R.id.fp5);
        submitView = findViewById(R.id.tv_realname_login);
        // The handler is created here on the UI thread, before setupListeners attaches the
        // watchers that post to it, so every delayed warning and the network result run on the
        // main looper.
        handler = new Handler();

        // Listeners are attached only after every view field above is assigned, because the
        // watchers read passwordEdit and the fields they are attached to.
        setupListeners();
    }

    public final void setupListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(logTag, StringDecoder.decode(new byte[]{}, 59) + s.toString().trim());
                // Cancelling first makes this a debounce: typing at t=0 and t=1s with bad input
                // leaves one errorRunnable, due at t=4s, instead of two.
                handler.removeCallbacks(errorRunnable);
                String message = s.toString().trim();
                String regex = ByteStringDecoder.decode(new byte[]{}, 157);
                // This is a plain substring test with the decoded value, not a regular-expression
                // match, despite the variable name.
                if (!message.contains(regex)) {
                    handler.postDelayed(errorRunnable, 3000);
                }
            }
        });

        confirmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(warningRunnable);
                // The two fields are compared raw here, without trim, whereas submit compares the
                // trimmed texts.
                if (!passwordEdit.getText().toString().equals(s.toString())) {
                    handler.postDelayed(warningRunnable, 3000);
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(messageRunnable);
                // The result is kept in the shared message field, so submit sees the outcome of
                // the last edit of this field.
                message = IdCardValidator.checkIdCard(s.toString().trim());
                String valid = ByteStringDecoder.decode(new byte[]{}, 41);
                // The warning is scheduled only when the validator's result differs from the
                // decoded value, so that value marks a passing code.
                if (!message.equals(valid)) {
                    handler.postDelayed(messageRunnable, 3000);
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fade-in is started and finish() follows at once, so the screen closes
                // without waiting for the 300 ms animation to end.
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
                        .setDuration(300)
                        .start();
                finish();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
                        .setDuration(300)
                        .start();
                submit();
            }
        });
    }

    /**
     * The checks run in a fixed order: the four emptiness checks, then the phone substring test,
     * then the password match, then the stored code result. The first failure shows its toast and
     * returns, so at most one message appears per tap and no request is sent.
     */
    public final void submit() {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0) {
            String msg = ByteStringDecoder.decode(new byte[]{}, 124);
            showToast(msg);
            return;
        }

        String password = passwordEdit.getText().toString().trim();
        if (password.length() == 0) {
            String msg = ByteStringDecoder.decode(new byte[]{}, 186);
            showToast(msg);
            return;
        }

        String confirm = confirmEdit.getText().toString().trim();
        if (confirm.length() == 0) {
            String msg = ByteStringDecoder.decode(new byte[]{}, 30);
            showToast(msg);
            return;
        }

        String code = codeEdit.getText().toString().trim();
        if (code.length() == 0) {
            String msg = StringDecoder.decode(new byte[]{}, 28);
            showToast(msg);
            return;
        }

        // The same substring test as the phone watcher, but with a decoded value from
        // StringDecoder rather than ByteStringDecoder.
        if (!phone.contains(StringDecoder.decode(new byte[]{}, 209))) {
            String msg = ByteStringDecoder.decode(new byte[]{}, 134);
            showToast(msg);
            return;
        }

        if (!password.equals(confirm)) {
            String msg = ByteStringDecoder.decode(new byte[]{}, 226);
            showToast(msg);
            return;
        }

        // On failure the validator's own result text is shown as the toast, not a fixed message.
        if (!message.equals(StringDecoder.decode(new byte[]{}, 218))) {
            showToast(message);
            return;
        }

        // The dialog stays open until the callback below dismisses it, on success and on failure
        // alike.
        progressDialog = ProgressDialog.show(this, "",
                ByteStringDecoder.decode(new byte[]{}, 51));
        ApiClient.getInstance().loginAsync(phone, password, code, new ApiClient.CodeCallback() {
            @Override
            public void onComplete(final int statusCode, final String response, int apiType) {
                // onComplete may be called off the UI thread, so dialog and toast work is posted
                // to the UI-thread handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (statusCode == 0) {
                            showToast(ByteStringDecoder.decode(new byte[]{}, 167));
                            // The 1000 ms delay lets the success toast appear before
                            // callback.onResult receives the trimmed phone and the screen
                            // finishes.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(phone);
                                    finish();
                                }
                            }, 1000);
                        } else {
                            // On any nonzero status code the raw response text is appended to the
                            // fixed prefix, and the screen stays open for another try.
                            showToast(ByteStringDecoder.decode(new byte[]{}, 107) + response);
                        }
                    }
                });
            }
        });
    }
}
