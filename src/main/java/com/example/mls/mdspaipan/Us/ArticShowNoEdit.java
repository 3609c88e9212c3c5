/*
 * Displays one article read-only. It shows a locally cached copy at once, then replaces it with
 * the server's current version. On creation it takes the article id, comment count, like count,
 * upload time and author from the launching Intent, draws them, renders any cached reply for that
 * id, and sends queryRequest. Every reply arrives in onGetSucced, which branches on the request
 * id. A successful query redraws all views and rewrites the cache file. Likes and comments go
 * through clickZan and submitPl, and shared counters in AppState carry comment totals and changes
 * that onResume applies. When logged in, writeRequest fetches the user state that submitPl checks.
 */
package com.example.mls.mdspaipan.Us;

import shared.ui.message.MessageUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConfig;
import common.app.core.base.util.AppFunction;
import app.fortune.AppState;
import app.fortune.BaseActivity;
import common.app.core.base.util.FileUtils;
import paipan.app.core.main.util.LoginUtils;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.BzShowForm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ArticShowNoEdit extends BaseActivity{
    public TextView titleTv,contentTv,bzTv,bzPpTv,styleTv,authorTv,autimeTv=null,zanCountTv,zanUsersTv,plCountTv;

    /**
     * Request ids passed to post/postWithProgress and handed back to onGetSucced and onGetFailed;
     * they must stay distinct because onGetSucced tests each with its own if.
     */
    public int queryRequest=0,zanRequest=1,plRequest=2,writeRequest=3;
    /**
     * bzStr is the text shown in bzTv and bzParam is the data AppConfig.parseBz reads. Both come
     * from optString, so a missing key gives an empty string and refreshBz then hides the chart
     * button.
     */
    public String bzParam="",bzStr="";
    /**
     * -1 means the Intent carried no usable id; onCreate loads the article only when aId is 0 or
     * more.
     */
    public int aId=-1;
    /**
     * Starts as the Intent's up_t value and is replaced by the server's a_time once queryRequest
     * succeeds.
     */
    public long upTime=-1;
    public String userName="",userPId="";
    /**
     * plCount and zanCount stay -1 when the Intent lacks them. showZanCount then leaves the count
     * text alone and showPlCount ignores it. type defaults to 3, the only value for which
     * refreshBz keeps the chart row visible.
     */
    public int plCount=0,type=3,zanCount=0;
    public RelativeLayout bzRl;
    /**
     * Set only when the server answers a like with code 12; once true, clickZan refuses locally
     * without sending a request.
     */
    public boolean alreadyZan=false;
    public ImageView plClickIv;
    public ImageView zanClickIv;
    public EditText plInputEt;
    public TextView plInputClickTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artic_show_no_edit);
        titleTv=findViewById(R.id.artic_show_title_tv);
        contentTv=findViewById(R.id.artic_show_content_tv);
        bzTv=findViewById(R.id.practice_show_bz_tv);
        bzPpTv=findViewById(R.id.practice_show_bz_pp_tv);
        bzRl=findViewById(R.id.practice_show_bz_rl);
        styleTv=findViewById(R.id.artic_show_style_tv);
        TextView upTimeTv=findViewById(R.id.artic_show_atime_tv);
        TextView upTimeBlankTv=findViewById(R.id.artic_show_utime_tv);
        authorTv=findViewById(R.id.artic_show_author_tv);
        autimeTv=findViewById(R.id.artic_show_autime_tv);
        ImageView goBackIv=findViewById(R.id.activity_artic_show_title_back_iv);
        contentTv.setTextIsSelectable(true);

        zanCountTv=findViewById(R.id.artic_show_content_zan_count_tv);
        TextView zanUsersTvBlank=findViewById(R.id.artic_show_content_zan_users_tv);
        zanUsersTv=findViewById(R.id.artic_show_content_zan_usershow_tv);
        plCountTv=findViewById(R.id.artic_show_content_pl_count_tv);
        plInputEt=findViewById(R.id.artic_pl_input_et);
        plInputClickTv=findViewById(R.id.artic_pl_input_click_tv);
        zanClickIv=findViewById(R.id.artic_show_content_zan_click_iv);
        zanClickIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickZan();
            }
        });
        zanUsersTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openZanUsers();
            }
        });
        plClickIv=findViewById(R.id.artic_show_content_pl_click_iv);
        plClickIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlList();
            }
        });

        plInputClickTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPl();
            }
        });

        // Opens the chart screen only when parseBz accepts the current bzParam/bzStr pair, and
        // clears the shared bzEditable flag before starting it.
        bzPpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppConfig.parseBz(bzParam,bzStr)) {
                    AppConfig.bzEditable=false;
                    startActivity(new Intent(ArticShowNoEdit.this, BzShowForm.class));
                }else{
                    MessageUtils.showMessage(ArticShowNoEdit.this,"数据解析错误");
                }
            }
        });
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        Intent theIntent=getIntent();
        if(theIntent!=null){
            aId=theIntent.getIntExtra("a_id",-1);
            plCount=theIntent.getIntExtra("a_pl",-1);
            // plTotal is seeded from the Intent count, clamped so a missing extra (-1) becomes 0,
            // because the comment handler increments it and copies it back into plCount.
            AppState.plTotal=Math.max(plCount,0);
            zanCount=theIntent.getIntExtra("a_zan",-1);
            // Author, counts, cache and network load all need a valid id; a negative id only shows
            // an error toast.
            if(aId>=0){
                upTime=theIntent.getLongExtra("up_t",-1);
                userName=theIntent.getStringExtra("u_name");
                userPId=theIntent.getStringExtra("u_p_id");
                showAuthor();
                showZanCount();
                showPlCount();
                FileUtils myFileUtils=new FileUtils();
                // The cache file is keyed by article id and written by saveCache, so each article
                // has its own file.
                String path=myFileUtils.getArticCachePath(aId+"");
                File catchFile=new File(path);
                String result=null;
                if(catchFile.exists()) {
                    try {
                        String text = "";
                        InputStream instream = new FileInputStream(catchFile);
                        InputStreamReader inputreader = new InputStreamReader(instream);
                        BufferedReader buffreader = new BufferedReader(inputreader);
                        String line;
                        //分行读取
                        while ((line = buffreader.readLine()) != null) {
                            // Lines are joined without separators; the cache holds one JSON reply,
                            // and JSON string values cannot contain raw line breaks, so nothing
                            // meaningful is lost.
                            text += line;
                        }
                        instream.close();//关闭输入流
                        // An empty file leaves result null so no parse is attempted.
                        if(text.length()!=0){
                            result=text;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Any missing required key (up_t, a_title, a_content, a_type, a_time) throws and
                // skips the whole cached view. bz_str and bz_param use optString and cannot cause
                // that.
                if(result!=null) {
                    try {
                        JSONObject catchRoot = new JSONObject(result);
                        long catchUpTime=catchRoot.getLong("up_t");
                        String title=catchRoot.getString("a_title");
                        String content=catchRoot.getString("a_content");
                        type=catchRoot.getInt("a_type");
                        long utime=catchRoot.getLong("a_time");
                        bzStr=catchRoot.optString("bz_str");
                        bzParam=catchRoot.optString("bz_param");
                        showUpTime(utime);
                        // type must be assigned before refreshBz, which reads the field and hides
                        // the chart row for any type other than 3.
                        showStyle(type);
                        refreshBz();
                        titleTv.setText(title);
                        contentTv.setText(content);
                    }catch(Exception e){e.printStackTrace();}
                }
                String url=requestBuilder.baseUrl+"/bzpp/user/QuerySingleArtic";
                String param="a_id="+aId;
                // The server query runs even when the cache was shown, so the cached text is
                // replaced when the queryRequest reply arrives.
                postWithProgress(queryRequest,url,param,"正在加载...");
            }else{
                Toast.makeText(this,"数据错误",Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(this,"数据错误",Toast.LENGTH_SHORT).show();
        }

        if(LoginUtils.isLoggedIn(this)){
            // userState is reset to 0 before the query, so a value left in the shared AppConfig
            // cannot make submitPl refuse while the reply is pending. onGetSucced then overwrites
            // it with u_state.
            AppConfig.userState=0;
            String param="u_id="+LoginUtils.mobile;
            String url=requestBuilder.baseUrl+"/bzpp/user/QueryWrite";
            post(writeRequest,url,param);

        }

    }

    /**
     * Overwrites the article's cache file with the raw reply text. FileOutputStream truncates an
     * existing file, so only the latest reply is kept. Errors are only printed.
     */
    public final void saveCache(String result){
        FileUtils myFileUtils=new FileUtils();
        String path=myFileUtils.getArticCachePath(aId+"");
        File catchFile=new File(path);
        try {
            if (!catchFile.exists()) {
                catchFile.createNewFile();
            }
            FileOutputStream fout=new FileOutputStream(catchFile);
            OutputStreamWriter myOutWriter=new OutputStreamWriter(fout);
            myOutWriter.write(result);
            myOutWriter.close();
        }catch (Exception e){e.printStackTrace();}
    }
    public void openPlList(){
        Intent intent=new Intent(ArticShowNoEdit.this,ArticPlList.class);
        intent.putExtra("a_id",aId);
        startActivity(intent);
    }
    public void openZanUsers(){
        Intent intent=new Intent(ArticShowNoEdit.this,ZanUserList.class);
        intent.putExtra("a_id",aId);
        startActivity(intent);
    }
    /**
     * Requires login. The request carries only the article id, passed through encodeParam, and its
     * reply is handled in the zanRequest branch of onGetSucced.
     */
    public void clickZan(){
        if(LoginUtils.checkLogin(this)) {
            if(alreadyZan){
                Toast.makeText(this,"不可重复赞",Toast.LENGTH_SHORT).show();
            }else {
                String url = requestBuilder.baseUrl + "/bzpp/user/ArticZan";
                String param = "a_id=" + aId;
                param = requestBuilder.encodeParam(param);
                postWithProgress(zanRequest, url, param, "");
            }
        }
    }
    /**
     * A negative count leaves the count text untouched. The likers link shows only when at least
     * one like exists: zanCount 0 hides it and 1 shows it.
     */
    public final void showZanCount(){
        if(zanCount>=0) {
            zanCountTv.setText(zanCount+"");
        }
        if(zanCount>0){
            zanUsersTv.setVisibility(View.VISIBLE);
        }else{
            zanUsersTv.setVisibility(View.GONE);
        }
    }
    public final void showAuthor(){
        authorTv.setText(userName+"("+userPId+")");
    }
    /**
     * Only positive counts are written; for 0 or -1 the text view keeps whatever it held before.
     */
    public final void showPlCount(){

        if(plCount>0){
            plCountTv.setText(plCount+"");
        }
    }
    public String plContent;
    /**
     * Checks run in order: login, then userState 2 refuses, then checkCommentAllowed, then the
     * trimmed text must be non-empty. Text longer than 801 characters is cut to its first 800, so
     * 900 characters become 800, while exactly 801 is sent unchanged. encodeParam returning null
     * shows an error instead of sending.
     */
    public void submitPl(){
        if(LoginUtils.checkLogin(ArticShowNoEdit.this)){
            if(AppConfig.userState==2){
                MessageUtils.showMessage(this,"操作失败");
            }else {
                if(AppFunction.checkCommentAllowed(this)) {
                    plContent = plInputEt.getEditableText().toString();//获取edittext内容
                    if (plContent != null) {
                        plContent = plContent.trim();
                        if (plContent.length() >= 1) {
                            if (plContent.length() > 801) {//限定输入字数
                                plContent = plContent.substring(0, 800);
                            }
                            String param = "a_id=" + aId + "&pl_content=" + plContent;
                            param=requestBuilder.encodeParam(param);
                            String url=requestBuilder.baseUrl+"/bzpp/user/ArticPl";
                            if(param==null){
                                Toast.makeText(ArticShowNoEdit.this,"数据错误",Toast.LENGTH_SHORT).show();
                            }else {
                                postWithProgress(plRequest, url, param, "");
                            }
                        }
                    }
                }
            }
        }
    }
    public void goBack(){finish();}

    /**
     * Maps type codes 1, 2 and 3 to their labels; any other code shows an empty label.
     */
    public final void showStyle(int mtype){
        String styleStr="";
        if(mtype==3){
            styleStr="案例交流";
        }else if(mtype==2){
            styleStr="易理杂谈";
        }else if(mtype==1){
            styleStr="基础理论";
        }
        styleTv.setText(styleStr);
    }



    /**
     * The chart button shows only when bzStr is non-empty. The row is hidden for any type other
     * than 3, and this method never makes it visible again.
     */
    public final void refreshBz(){

        if(bzStr!=null&&bzStr.length()>0) {
            bzTv.setText(bzStr);
            bzPpTv.setText("排盘");
            bzPpTv.setVisibility(View.VISIBLE);
        }else{
            bzPpTv.setVisibility(View.GONE);
        }
        if(type!=3){
            bzRl.setVisibility(View.GONE);
        }
    }
    /**
     * timeLong is taken as milliseconds since the epoch and formatted in the device's default time
     * zone.
     */
    public final void showUpTime(long timeLong){
        SimpleDateFormat formatter   =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        Date   date   = new Date(timeLong);
        String timeStr=formatter.format(date);
        autimeTv.setText(timeStr);
    }
    @Override
    public void onGetSucced(int reqId) {
        // The reply text comes from the inherited response field; every branch parses r_code and
        // treats 0 as success.
        String result=this.response;
        if(reqId==queryRequest){
            Log.v("test",result);
            try{
                JSONObject root=new JSONObject(result);
                int rCode=root.getInt("r_code");
                if(rCode==0){
                    String title=root.getString("a_title");
                    String content=root.getString("a_content");
                    // The query reply replaces the like count, type, time and author from the
                    // Intent, but not the comment count, which keeps the Intent value plus any
                    // onResume adjustments.
                    zanCount=root.getInt("a_zan");
                    type=root.getInt("a_type");
                    upTime=root.getLong("a_time");
                    bzStr=root.optString("bz_str");
                    bzParam=root.optString("bz_param");
                    userName=root.optString("u_name");
                    userPId=root.optString("u_p_id");

                    titleTv.setText(title);
                    contentTv.setText(content);

                    showUpTime(upTime);
                    refreshBz();
                    showStyle(type);
                    showAuthor();
                    showPlCount();
                    showZanCount();
                    // The reply is cached only after every required key parsed, so a reply missing
                    // one never replaces the cache.
                    saveCache(result);
                }else{
                    Toast.makeText(this,"数据加载错误",Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){e.printStackTrace();}
        }
        if(reqId==zanRequest){
            Log.v("test",result);
            try{
                JSONObject root=new JSONObject(result);
                int rCode=root.getInt("r_code");
                if(rCode==0) {
                    // The count is raised locally instead of refetched, and zanChanged flags the
                    // change in shared state.
                    zanCount++;
                    showZanCount();
                    AppState.zanChanged =1;
                    Toast.makeText(this,"已赞",Toast.LENGTH_SHORT).show();
                }else{
                    // Non-zero codes go to handleErrorCode first; only when it returns false is a
                    // local message chosen, with 12 meaning already liked.
                    if(!LoginUtils.handleErrorCode(rCode,this)){
                        if(rCode==12) {
                            alreadyZan=true;
                            Toast.makeText(this,"不可重复赞",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }catch (Exception e){e.printStackTrace(); Toast.makeText(this,"数据错误",Toast.LENGTH_SHORT).show();}
        }
        if(reqId==plRequest) {
            Log.v("test", "onPlSucced:" + result);
            try {
                JSONObject root = new JSONObject(result);
                int rCode = root.getInt("r_code");
                if (rCode == 0) {
                    Toast.makeText(ArticShowNoEdit.this,"评论成功",Toast.LENGTH_SHORT).show();
                    // plTotal and plCount are kept equal; a start of 4 comments becomes 5 after a
                    // successful post.
                    AppState.plTotal++;
                    plInputEt.setText("");
                    plCount=AppState.plTotal;
                    plCountTv.setText(plCount+"");
                }else{
                    LoginUtils.handleErrorCode(rCode,this);
                }
            }catch(Exception e){e.printStackTrace(); Toast.makeText(ArticShowNoEdit.this,"评论失败",Toast.LENGTH_SHORT).show();}
        }
        if(reqId==writeRequest) {
            Log.v("test", "onGetWriteSucced:" + result);
            try {
                JSONObject root = new JSONObject(result);
                int rCode = root.getInt("r_code");
                if (rCode == 0) {
                    // u_state is stored globally; a value of 2 makes submitPl refuse comments.
                    AppConfig.userState=root.getInt("u_state");
                }
            }catch(Exception e){e.printStackTrace(); Toast.makeText(ArticShowNoEdit.this, "评论失败", Toast.LENGTH_SHORT).show();}
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if(AppState.plAdded>0) {
            plCount+= AppState.plAdded;
            AppState.plAdded=0;
            showPlCount();
        }
        if(AppState.plDeleted>0) {
            plCount-= AppState.plDeleted;
            AppState.plDeleted=0;
            showPlCount();
        }
    }
    @Override
    public void onGetFailed(int reqId) {
        Toast.makeText(this,"加载错误",Toast.LENGTH_SHORT).show();
    }
    @Override
    public void preConnect(int reqId) {
    }
    @Override
    public void afterConnect(int reqId) {
    }
}
