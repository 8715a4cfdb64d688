/*
 * Screen that asks a server for a share image for the current user, shows it, and offers share
 * buttons. onCreate posts the stored tId and the language version. When the reply has code 1, its
 * "object" string becomes url, is loaded into shareimg, and is downloaded on a background thread
 * into sharebitmap. Two click handlers build the share media from url. The other two use
 * sharebitmap and refuse until that download has produced a bitmap. onDestroy recycles the bitmap,
 * and analytics page timing is paired between onResume and onPause.
 */
package com.pelbelor.shuo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Headers;

import org.json.JSONException;

public class InvatedActivity extends BaseActivity {

    @Bind(R.id.qqly)
    LinearLayout qqly;
    @Bind(R.id.wcly)
    LinearLayout wcly;
    @Bind(R.id.sinaly)
    LinearLayout sinaly;
    @Bind(R.id.pyqly)
    LinearLayout pyqly;
    @Bind(R.id.shareimg)
    ImageView shareimg;
    @Bind(R.id.title)
    TextView title;
    /**
     * Empty until a successful server reply sets it. The download runnable and two share handlers
     * read it.
     */
    private String url;

    public String FILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Talrirex/";

    private Handler handler;
    /**
     * volatile so a bitmap written by the download thread is visible to the click handlers on the
     * main thread. null means the download has not finished or returned nothing.
     */
    private volatile Bitmap sharebitmap;
    /**
     * Reads url when it runs, so it is started only after the server reply has set url.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sharebitmap = getHttpDrawable(url);
        }
    };
    /**
     * Blocking HTTP request that decodes the response stream into a bitmap, so it must run off the
     * main thread. It returns null if an IOException is thrown, after posting a toast with the
     * error message to the main thread. It also returns null if BitmapFactory cannot decode the
     * data.
     */
    public Bitmap getHttpDrawable(String path) {
        URL myFileUrl = null;          //把传过来的路径转成URL
        try {
            myFileUrl = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();       //获取连接
            conn.setConnectTimeout(0);    //不设连接超时
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream(); //获得图片的数据流
            bitmap = BitmapFactory.decodeStream(is);
            // 关闭数据流
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            final String message = e.getMessage();
            // 可能在后台线程调用，Toast 需在主线程显示
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(InvatedActivity.this, "下载失败="+message, Toast.LENGTH_LONG).show();
                }
            });
        }
        return bitmap;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        title.setText(R.string.app_name);
        url = "";
        handler = new Handler();

        // Both form fields come from local data: the stored tId and the languageVersion string
        // resource.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        HttpRequest.post("http://api.app.example/shuoshuo/appuser/getShareImg", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                // Only code 1 counts as success. Any other code leaves url empty and sharebitmap
                // null, so the bitmap-based buttons keep showing the not-ready toast.
                if (t.getIntValue("code") == 1) {
                try{
                    // Converts the fastjson object into an org.json one, which is possible because
                    // fastjson's JSONObject is a Map. getString throws JSONException when "object"
                    // is missing, and that exception is caught below.
                    org.json.JSONObject jsb= new org.json.JSONObject(t);
                    url=jsb.getString("object");
                        // An empty URL skips both the on-screen display and the background
                        // download.
                        if (!"".equals(url)) {
                            ImageLoader.getInstance().displayImage(url, shareimg );
                            // ImageLoader fetches the image for the view on its own, while this
                            // thread fetches a separate Bitmap that is kept for sharing.
                            new Thread(runnable).start();
                        }
                }catch (JSONException e){
                    e.printStackTrace();
                }

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On failure the callback only logs, so url stays empty.
                Log.d("TAG","----------------false");
            }
        });
    }

    @OnClick(R.id.qqly)
    public void qqshare() {
        // QQ and Sina share from the URL, while WeChat and Moments share from the downloaded
        // bitmap once it is available.
        UMImage image = new UMImage(this, url);
        image.setThumb(url);
        new ShareAction(InvatedActivity.this).setPlatform(SHARE_MEDIA.QQ)
                 .withMedia(image).share();
    }
    @OnClick(R.id.wcly)
    public void wcshare() {
        // Reads the volatile field once, so the null check and the share use the same bitmap.
        Bitmap bitmap = sharebitmap;
        if (bitmap == null) {
            Toast.makeText(InvatedActivity.this, "图片尚未下载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        UMImage image = new UMImage(this, bitmap);
        Toast.makeText(InvatedActivity.this, "url=" + url, Toast.LENGTH_LONG).show();
        new ShareAction(InvatedActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image).share();
    }

    @OnClick(R.id.pyqly)
    public void pyqshare() {
        // Same single read and not-ready check as wcshare, so a tap before the download finishes
        // only shows a toast.
        Bitmap bitmap = sharebitmap;
        if (bitmap == null) {
            Toast.makeText(InvatedActivity.this, "图片尚未下载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        UMImage image = new UMImage(this, bitmap);
        new ShareAction(InvatedActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image).share();
    }

    @OnClick(R.id.sinaly)
    public void sinashare() {
        // Unlike the bitmap handlers, this one has no readiness check and shares whatever url
        // holds at tap time.
        UMImage image = new UMImage(this, url);
        new ShareAction(InvatedActivity.this).setPlatform(SHARE_MEDIA.SINA)
                .withMedia(image).share();
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the class's simple name. onPause ends the page with the same name, so
        // start and end match.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sharebitmap is null when the download never finished or returned nothing, and then
        // nothing is recycled.
        if(sharebitmap !=null)
        {
            sharebitmap.recycle();
        }

    }
}
