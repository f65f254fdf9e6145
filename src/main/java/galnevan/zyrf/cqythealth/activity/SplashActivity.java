/*
 * Opening screen that starts a step counting service on create if the device has a step sensor, or
 * warns that step counting is unavailable. Binding uses a Messenger: once connected, it sends
 * MSG_FROM_CLIENT along with a reply Messenger. Replies reach handleMessage, which logs the step
 * count. A tap on the image picks the next screen from the "KEY_PROTOCOL_NOTICE" flag kept by
 * ProtocolActivity. The tap then finishes this screen, and onDestroy unbinds the service.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.flyco.dialog.widget.NormalDialog;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.step.config.Constant;
import galnevan.zyrf.cqythealth.step.service.StepService;
import galnevan.zyrf.cqythealth.step.utils.SharedPreferencesUtils;
import galnevan.zyrf.cqythealth.step.utils.StepCountModeDispatcher;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;

public class SplashActivity extends AppCompatActivity implements Handler.Callback{
    private ImageView imageView;
    private Messenger messenger;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private Handler delayHandler;
    SharedPreferences sp=SharedPreferences.getInstance();
    /**
     * Set from the result of bindService, so onDestroy unbinds only a connection that was actually
     * made; unbinding a connection that was never bound throws.
     */
    private boolean isBind=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        delayHandler = new Handler(this);
        sharedPreferencesUtils = new SharedPreferencesUtils(this);
        imageView=(ImageView)findViewById(R.id.startImage);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing key reads as false, so a launch before any flag is stored goes to the
                // protocol screen.
                boolean isNotice=sp.getBoolean("KEY_PROTOCOL_NOTICE",false);
                if(!isNotice){
                    Intent intent=new Intent(SplashActivity.this,ProtocolActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent=new Intent(SplashActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                SplashActivity.this.finish();
            }
        });

        checkSetp();
    }

    public void checkSetp() {
        if (StepCountModeDispatcher.isSupportStepCountSensor(this)) {
            setupService();
            Log.i("gg", "服务一启动");
        } else {
            // This is only a notice: no service is bound, isBind stays false and the splash tap
            // still works.
            final NormalDialog dialog=new NormalDialog(this);
            dialog.isTitleShow(false)//
                    .btnNum(1)
                    .btnText("知道了")
                    .cornerRadius(5)
                    .contentGravity(Gravity.CENTER)
                    .btnTextSize(15.5f, 15.5f)
                    .widthScale(0.85f);
            dialog.content("该设备不支持计步，部分功能将不可用！");
            dialog.show();
        }
    }

    /**
     * Delivers the service's replies to handleMessage through a Handler created on the main
     * thread. The service can answer only because this messenger travels as msg.replyTo.
     */
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this));
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                messenger = new Messenger(service);
                Message msg = Message.obtain(null, Constant.MSG_FROM_CLIENT);
                msg.replyTo = mGetReplyMessenger;
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        //    连接活着意外中断，回调该方法
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void setupService() {
        Intent intent = new Intent(this, StepService.class);
        // Binding lets this screen exchange messages, while startService keeps the service running
        // after onDestroy unbinds it.
        isBind = bindService(intent, conn, Context.BIND_AUTO_CREATE);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBind) {
            unbindService(conn);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        // A reply without a "step" value reads as 0. Returning false marks the message as not
        // handled by this callback.
        int step = data.getInt("step");
        Log.i("gg","步数：："+step);
        return false;
    }


}
