/*
 * Moves the local collection database to and from the server. Export uploads the current database
 * file under request id 0. Import downloads the account's copy into a new timestamped file under
 * id 1, and then asks the server to delete its copy with id 2. The static helpers take the
 * activity as a parameter and are reached from button clicks and from listener objects attached to
 * the confirmation dialogs. savePath carries the new file's name from the download through the
 * merge prompt, mergeDb and the final message.
 */
package com.example.mls.mdspaipan.Us;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import common.app.core.base.ui.ExportListener;
import common.app.core.base.ui.ImportListener;
import common.app.core.base.ui.MergeCancelListener;
import common.app.core.base.ui.MergeConfirmListener;
import app.fortune.AppState;
import app.fortune.BaseActivity;
import common.app.core.base.util.DbMerger;
import common.app.core.base.util.DbState;
import common.app.core.base.util.FileUtils;
import paipan.app.core.main.util.LoginUtils;
import shared.ui.message.MessageUtils;

import com.example.mls.mdspaipan.R;

import java.io.File;

import org.json.JSONObject;

public class CollectionMove extends BaseActivity {
    /**
     * Full path of the database being uploaded, set by exportCollection.
     */
    public String exportPath="";
    /**
     * File name only, not a path; set by importCollection and resolved to a full path again by
     * mergeDb.
     */
    public String savePath="";

    /**
     * The confirm button hands the activity to ExportListener; cancel only closes the dialog.
     */
    public static void confirmExport(CollectionMove move){
        String msg="确定将收藏库\n\n"+ DbState.currentDb +"\n\n转出吗？";
        AlertDialog.Builder builder = new AlertDialog.Builder(move);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new ExportListener(move));
        builder.setNegativeButton("取消", null);
        builder.show();
    }
    public static void confirmImport(CollectionMove move){
        String msg="获取自己已经转出的案例\n\n确定转入吗？";
        AlertDialog.Builder builder = new AlertDialog.Builder(move);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new ImportListener(move));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    public static void closeActivity(CollectionMove move){
	    move.finish();
    }
    /**
     * Requires login and an existing file no larger than 5*1024*1024 = 5,242,880 bytes. Session
     * parameters are appended to the URL query string before the upload under id 0.
     */
    public static void exportCollection(CollectionMove move){
        if (LoginUtils.checkLogin(move)) {
            FileUtils myFileUtils=new FileUtils();
			move.exportPath=myFileUtils.getCollectionPath(DbState.currentDb);
			Log.v("test", "moveout "+ move.exportPath);
            File file=new File(move.exportPath);
            if(file.exists()){
                if(file.length()<=5*1024*1024) {
                    String url = move.requestBuilder.baseUrl + "/bzpp/user/UpCollection";
                    String param = move.requestBuilder.sessionParam();
                    url += "?" + param;
                    Log.v("test", url + "," + param);
                    move.uploadFile(0, url, move.exportPath, "正在导出...");
                }else{
                    Toast.makeText(move,"本地数据太大",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(move,"无本地数据",Toast.LENGTH_SHORT).show();
            }
        }
    }


    public static void importCollection(CollectionMove move){
        if (LoginUtils.checkLogin(move)) {
            // The download URL is built from LoginUtils.mobile, the logged-in account's number.
            String url = move.requestBuilder.baseUrl + "/collection_db/sq_" + LoginUtils.mobile;

            // The name is the current millisecond count followed by .sqlite, so each import gets
            // its own file rather than overwriting an existing database.
            move.savePath=System.currentTimeMillis()+ ".sqlite";
			FileUtils myFileUtils=new FileUtils();
            String path=myFileUtils.getCollectionPath(move.savePath);
            Log.v("test", url + "," + path);
            move.downloadFile(1, url, path, "正在导入...");
        }
    }


    /**
     * DbMerger receives the downloaded file first and the current database second. When merge
     * returns true the downloaded file is deleted and the screen closes; otherwise the file stays
     * and its name is shown.
     */
    public static void mergeDb(CollectionMove move){
		FileUtils myFileUtils=new FileUtils();
        // Both paths resolve through getCollectionPath, so savePath must still hold the name set
        // by importCollection when this runs.
        String currentPath=myFileUtils.getCollectionPath(DbState.currentDb);
        String downloadedPath=myFileUtils.getCollectionPath(move.savePath);
        DbMerger myJoiner=new DbMerger(downloadedPath,currentPath);
        if(myJoiner.merge()){
            File src=new File(downloadedPath);
            Log.v("test", "jionCdb srcpath "+downloadedPath);
            if(src.exists()){
                src.delete();
            }
            MessageUtils.showMessage(move,"转入成功，并和当前数据库合并");
            move.finish();
        }else{
            MessageUtils.showMessage(move,"合并失败");
            showSavedPath(move);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_move);
        ImageView goBack=findViewById(R.id.collection_move_title_back_iv);
        LinearLayout outLl=findViewById(R.id.collection_move_out_ll);
        LinearLayout inLl=findViewById(R.id.collection_move_in_ll);
        outLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExport(CollectionMove.this);
            }
        });
        inLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmImport(CollectionMove.this);
            }
        });
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity(CollectionMove.this);
            }
        });
        AppState.collectionState =0;
    }

    @Override
    public void onGetSucced(int reqId) {
        // Upload reply: r_code 0 closes the screen. Other codes go to handleErrorCode, and the
        // failure toast shows only when it returns false.
        if(reqId==0){
            Log.v("test",response);
            try{
                JSONObject rootJSON=new JSONObject(response);
                int rCode=rootJSON.getInt("r_code");
                if(rCode==0){
                    Toast.makeText(this,"转出成功",Toast.LENGTH_SHORT).show();
					finish();
                }else if(!LoginUtils.handleErrorCode(rCode,this)){
                    Toast.makeText(this,"转出失败",Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){e.printStackTrace(); Toast.makeText(this,"操作失败",Toast.LENGTH_SHORT).show();}
        }
        if(reqId==1){
            // The server-side delete (id 2) is sent as soon as the download finishes, before the
            // user answers the merge dialog.
            String url=requestBuilder.baseUrl+"/bzpp/user/DeleteDbFile";
            String param=requestBuilder.sessionParam();
            postWithProgress(2,url,param,"正在清理");
            if(DbState.currentDb!=null&& DbState.currentDb.length()>0){
                AlertDialog.Builder builder =new AlertDialog.Builder(this);
                builder.setTitle("转入成功");
                builder
                        .setMessage("是否将转入的案例库和当前案例库合并？");
                builder.setPositiveButton("合并", new MergeConfirmListener(this));
                builder.setNegativeButton("否", new MergeCancelListener(this));
                builder.show();
            }else{
                showImportSuccess();
            }
        }
        if(reqId==2){
            Log.v("test",response);
            try{
                JSONObject rootJSON=new JSONObject(response);
                int rCode=rootJSON.getInt("r_code");
                // A successful delete is silent; error codes only reach handleErrorCode.
                if(rCode!=0){
                    LoginUtils.handleErrorCode(rCode,this);
                }
            }catch(Exception e){e.printStackTrace();}
        }
    }

    /**
     * Shows savePath, the bare file name, and closes the screen when confirmed. mergeDb also
     * reaches it through showSavedPath when merging fails.
     */
    public final void showImportSuccess(){
	    String msg="保存为：\n"+savePath+"\n请在本地收藏模块的'设置'中选择使用";
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setTitle("转入成功");
        builder.setMessage(msg);
        DialogInterface.OnClickListener confirm=new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeActivity(CollectionMove.this);
            }
        };
        builder.setPositiveButton("确定", confirm);
        builder.show();
    }

    public static void showSavedPath(CollectionMove move){
        move.showImportSuccess();
    }

    @Override
    public void preConnect(int reqId) {

    }

    @Override
    public void afterConnect(int reqId) {
    }

    @Override
    public void onGetFailed(int reqId) {
        // Only ids 0 and 1 report failure; a failed delete request (id 2) shows nothing.
        if(reqId==0){
            Toast.makeText(this,"转出失败",Toast.LENGTH_SHORT).show();
        }
        if(reqId==1){
            Toast.makeText(this,"转入失败",Toast.LENGTH_SHORT).show();
        }
    }
}
