/*
 * Requests Android runtime permissions for an activity and tells the user the outcome. A caller
 * sets the public flags for the permissions it wants and then calls askPermission. On API 23 and
 * later, askPermission checks each flagged permission and asks for each missing one in its own
 * request with its own code. The activity's result callback can pass a result to
 * managerPremission, which shows a success or failure toast. Below API 23 nothing is requested.
 */
package galnevan.zyrf.cqythealth.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class PremissionUtils {

    /**
     * 动态权限管理
     */
    public static int PREMISSION_CARMREA           = 100;
    /**
     * The codes 100 to 104 are distinct, so the permission result callback can tell which request
     * it is answering.
     */
    public static int PREMISSION_READ_PHONE_STATE  = 101;
    public static int PREMISSION_WRITE_EXTERNAL_STORAGE  = 102;
    public static int PREMISSION_ACCESS_COARSE_LOCATION  = 103;
    public static int PREMISSION_RECORD_AUDIO  = 104;


    /**
     * askPermission reads these flags at call time, so set them beforehand; any flag left false
     * skips that permission.
     */
    public  boolean isNeedCamera = false;
    public  boolean isNeedReadPhoneState = false;
    public  boolean isNeedWriteExternalStorage = false;
    public  boolean isNeedCoarseLocation = false;//获取cellId 所需
    /**
     * isNeedLocation is the flag that makes askPermission request ACCESS_COARSE_LOCATION.
     */
    public  boolean isNeedLocation = false;//获取地图定位权限
    public  boolean isNeedRecordAudio = false;//获取录音权限
    public  boolean isCallPhone = false;


    /**
     * Used both to check grants and as the target of each request, so its result callback receives
     * the answers.
     */
    AppCompatActivity rootActivity;
    public  PremissionUtils(AppCompatActivity rootActivity){
         this.rootActivity=rootActivity;
    }

    /**
     * 申请所需且尚未授予的权限
     */
    public void askPermission(){
        // Runtime grants start at API 23 (M); older versions get permissions from the manifest at
        // install, so the whole body is skipped.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            // Each block checks before asking, so calling again after a grant shows no dialog for
            // that permission.
            if(isNeedCamera){
                int permissionState = ContextCompat.checkSelfPermission(rootActivity,Manifest.permission.CAMERA);
                if(permissionState != PackageManager.PERMISSION_GRANTED){
                    // Each request asks for one permission, so several flags set together produce
                    // several separate requests.
                    ActivityCompat.requestPermissions(rootActivity,new String[]{Manifest.permission.CAMERA},PREMISSION_CARMREA);
                }

            }
            if(isNeedReadPhoneState){
                int permissionState = ContextCompat.checkSelfPermission(rootActivity,Manifest.permission.READ_PHONE_STATE);
                if(permissionState != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(rootActivity,new String[]{Manifest.permission.READ_PHONE_STATE},PREMISSION_READ_PHONE_STATE);
                }

            }
            if(isNeedWriteExternalStorage){
                int permissionState = ContextCompat.checkSelfPermission(rootActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(permissionState != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(rootActivity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PREMISSION_WRITE_EXTERNAL_STORAGE);
                }

            }
            if(isCallPhone){
                int permissionState = ContextCompat.checkSelfPermission(rootActivity,Manifest.permission.CALL_PHONE);
                if(permissionState != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(rootActivity,new String[]{Manifest.permission.CALL_PHONE},PREMISSION_WRITE_EXTERNAL_STORAGE);
                }

            }

            if(isNeedLocation){
                int permissionState = ContextCompat.checkSelfPermission(rootActivity,Manifest.permission.ACCESS_COARSE_LOCATION);
                if(permissionState != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(rootActivity,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},PREMISSION_ACCESS_COARSE_LOCATION);
                }

            }
            if(isNeedRecordAudio){
                int permissionState = ContextCompat.checkSelfPermission(rootActivity,Manifest.permission.RECORD_AUDIO);
                if(permissionState != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(rootActivity,new String[]{Manifest.permission.RECORD_AUDIO},PREMISSION_RECORD_AUDIO);
                }
            }
        }
    }
    /**
     * 权限管理
     * @param result
     */
    public void managerPremission(int requestCode,int result){
        // Only PERMISSION_GRANTED shows the success toast; any other value, such as
        // PERMISSION_DENIED, shows the warning that some functions will not work.
        if (result==PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showMessage("权限申请成功");
        } else {
            ToastUtils.showMessage("权限申请失败,您的某些功能将无法使用");
        }
    }
}
