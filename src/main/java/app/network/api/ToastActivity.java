package app.network.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import app.shared.text.crypto.decoder.StringDecoder;

public class ToastActivity extends Activity {

    public String message = "";

    public Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            ToastActivity.this.showToast(StringDecoder.decode(new byte[]{
            },176));
        }
    };
    public Runnable messageRunnable = new Runnable() {
        @Override
        public void run() {
            ToastActivity.this.showToast(message);
        }
    };
    public Runnable warningRunnable = new Runnable() {
        @Override
        public void run() {
            ToastActivity.this.showToast(StringDecoder.decode(new byte[]{
            },193));
        }
    };

    public ProgressDialog progressDialog;
    public Handler handler;



    public void showToast(final String text) {
        handler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(ToastActivity.this,text,Toast.LENGTH_SHORT);
                toast.setGravity(17,0,0);
                toast.show();
            }
        });}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
    }



    public static ToastActivity.Callback callback;

    public interface Callback {
        void onResult(String info);
    }

}
