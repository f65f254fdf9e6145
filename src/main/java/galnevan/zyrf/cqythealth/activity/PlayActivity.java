/*
 * Plays one video chosen by the launching intent. initView asks ServiceUtil for the video's URL
 * and splits it at the last "/" into a directory prefix and a file name. It percent-encodes only
 * the file name and passes the result to the JCVideoPlayer view. The name without its extension
 * becomes both the screen title and the player title. Back presses go to the player first, and
 * leaving the screen releases every player.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.utils.ServiceUtil;


public class PlayActivity extends BaseActivity {
    /**
     * Holds the URL up to and including the last "/", while vName holds the file name after it.
     */
    String vUrl=null;
    String vName=null;
    String url=null;

    public static final String TRANSITION = "TRANSITION";
    public static final String IMG_TRANSITION = "IMG_TRANSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        // A missing "type" extra reads as 0, and any non-zero value selects the other URL builder.
        int type=getIntent().getIntExtra("type",0);
        String vedioName=getIntent().getStringExtra("vedioName");


        if(type==0){
            url=ServiceUtil.getInstance().faidVedioInfoUrl(vedioName);
        }
        else{
            url=ServiceUtil.getInstance().JkVedioInfoUrl(vedioName);
        }
        vUrl=url.substring(0,url.lastIndexOf("/")+1);
        vName= url.substring(url.lastIndexOf("/")+1);
        setHeadTitle(vName.substring(0, vName.lastIndexOf(".")));
        String source=null;
        try {
            // URLEncoder escapes non-ASCII bytes and turns spaces into "+", which a URL path keeps
            // as it is, so "+" becomes "%20": "a b.mp4" becomes "a%20b.mp4".
            source = vUrl+ URLEncoder.encode(new String(vName.getBytes(),"UTF-8"),"UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        jcVideoPlayerStandard.setUp(source
                , 0, vName.substring(0, vName.lastIndexOf(".")));

        showBack(true);

    }

    @Override
    public void onBackPressed() {
        //JCVideoPlayer meet Activity onBack event
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees all JCVideoPlayer instances each time this screen loses the foreground, not only
        // when it closes.
        JCVideoPlayer.releaseAllVideos();
        //在你的主页面onPause()里面释放掉所有资源
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
