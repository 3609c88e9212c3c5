/*
 * Lists the user's saved analysis records, lets the user open, delete or rename each one, and
 * opens the result screen that matches a tapped record's csType. initList points the inherited
 * list loader at QueryCsList with the user id from LoginUtils.mobile. parseList turns the reply
 * into CsRecord objects, and getView builds one row per record. Delete stores its row in
 * selectedIndex and sets pendingAction to 1, while rename stores its row in renameIndex.
 * MessageHandler then parses the response field and, when r_code is 0, applies the action named by
 * pendingAction to dataList. Opening a record hands its data over through BirthInfo's static
 * fields.
 */
package com.example.mls.mdspaipan.cs;

import shared.ui.message.MessageUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.fortune.RequestBuilder;
import app.fortune.BaseListActivity;
import paipan.app.core.main.util.LoginUtils;
import app.core.shared.common.cesuan.CsRecord;
import app.core.shared.common.cesuan.DeleteCsTask;
import app.core.shared.common.cesuan.DeleteConfirmListener;
import app.core.shared.common.cesuan.RenameListener;
import app.core.shared.common.cesuan.BirthInfo;
import app.lunar.calendar.LunarDate;
import app.lunar.calendar.LunarConverter;

import com.example.mls.mdspaipan.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CsListShowForm extends BaseListActivity {

    /**
     * Applies the outcome of a delete or rename on the UI thread's side. It holds the activity
     * only through a WeakReference, so a queued message does not keep a closed activity alive; if
     * the activity is already gone, the message is dropped after a log line.
     */
    public class MessageHandler extends Handler{

        public WeakReference<CsListShowForm> activityRef;
        @Override
        public void handleMessage(Message msg) {

            CsListShowForm theActivity=activityRef.get();
            if(theActivity==null) {
                Log.v("mds","Activity WeakReference fail");
                return;
            }
            // The progress dialog is closed for every message, whatever its what value, so a
            // failed request also clears the spinner; nulling it lets a later deleteRecord open a
            // fresh one.
            if(theActivity.progressDialog!=null)
            {
                theActivity.progressDialog.dismiss();
                theActivity.progressDialog=null;
            }
            // For 111334 only the failure text is shown. For 222445 the stored reply is parsed.
            // Any other value changes nothing beyond closing the dialog.
            switch(msg.what) {
                case 111334:
                {
                    MessageUtils.showMessage(theActivity,"操作失败");
                }
                    break;
                case 222445:
                {
                    // A null or empty reply is treated like a failure, and dataList is left
                    // untouched.
                    if(theActivity.response==null||theActivity.response.length()<1)
                    {
                        MessageUtils.showMessage(theActivity,"操作失败");
                    }
                    else
                    {

                        try {

                            // A reply that is not JSON or lacks r_code throws here and lands in
                            // the catch below, which only prints the trace, so the list stays as
                            // it was and no message appears.
                            JSONObject jobj = new JSONObject(theActivity.response);
                            int r_code = jobj.getInt("r_code");

                            // A nonzero r_code is handed to LoginUtils, and the local list stays
                            // as it was.
                            if (r_code != 0) {
                                LoginUtils.handleErrorCode(r_code, theActivity);
                            } else {

                                // The row removed is selectedIndex, so it must still be the row
                                // confirmed in confirmDelete when the reply arrives. refreshList
                                // then redraws the shortened list.
                                if(theActivity.pendingAction ==1)//删除
                                {
                                    theActivity.dataList.remove(theActivity.selectedIndex);
                                   theActivity.refreshList();
                                    MessageUtils.showMessage(theActivity,"删除成功");
                                }
                                // For a rename, the record at renameIndex, set by updateName,
                                // takes whatever newName holds, and only the local copy and the
                                // view are changed here.
                                if(theActivity.pendingAction ==2)//编辑名称
                                {
                                    CsRecord mr=(CsRecord)theActivity.dataList.get(theActivity.renameIndex);
                                    mr.userName= theActivity.newName;
                                    theActivity.refreshList();
                                    MessageUtils.showMessage(theActivity,"修改成功");
                                }




                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                    break;
            }

            super.handleMessage(msg);

        }


        public MessageHandler(CsListShowForm activity) {
            activityRef=new WeakReference<CsListShowForm>(activity);
        }
    }

    public CsListShowForm.MessageHandler messageHandler;
    public RequestBuilder connector ;



    /**
     * Reply text that MessageHandler parses for message 222445; it starts empty, which the handler
     * treats as a failure.
     */
    public String response="";
    /**
     * Opened by deleteRecord and dismissed and reset to null by MessageHandler.
     */
    public Dialog progressDialog =null;


    /**
     * Set by confirmDelete before the dialog opens; read by deleteRecord to pick the record id and
     * by MessageHandler to pick the row to remove.
     */
    public int selectedIndex=0;//原来的列表序号
    /**
     * Set by updateName; MessageHandler writes newName into the record at this index.
     */
    public int renameIndex=0;//执行修改名字的序号
    public int pendingAction=0;//0:无 ,1:删除，2:编辑名称

    /**
     * Text field of the rename dialog built in updateName, prefilled with the record's current
     * name.
     */
    public EditText nameEdit;
    /**
     * Name MessageHandler copies into the record when pendingAction is 2; null until assigned.
     */
    public String newName=null;



    public CsListShowForm() {
        super();
        this.messageHandler=new CsListShowForm.MessageHandler(this);
        this.connector=new RequestBuilder(this);
    }

    @Override
    public void initList() {
        this.titleView.setText("分析列表");

        // With paging off, the list is loaded as a whole, and the query carries only the user id
        // under the shared base URL.
        this.pagingEnabled=false;
        this.queryParams = "u_id="+LoginUtils.mobile;
        this.queryUrl=this.requestBuilder.baseUrl+"/cesuan/QueryCsList";





    }

    /**
     * Chooses the screen from csType and fills BirthInfo's static fields before startActivity,
     * since that is how the next screen receives the record. An empty or null csType stops with a
     * toast. A csType matching none of the eight names still sets csId, csNo and userName but
     * opens nothing. The type strings differ, so at most one branch runs.
     */
    @Override
    public void onItemClick(Object rd,  int index) {
        CsRecord  mr=(CsRecord)rd;
        if(mr.csType==null||mr.csType.length()<1)
        {
            Toast.makeText(this,"数据解析错误",Toast.LENGTH_SHORT).show();
            return;
        }

        BirthInfo.csId= mr.csId;
        BirthInfo.csNo= mr.csNo;
        BirthInfo.userName= mr.userName;






        // Only fxbefore and basic copy birth date, time and sex. fxbefore also sets the selected
        // hour and minute to the birth time and clears remark.
        if(mr.csType.equals("fxbefore"))
        {
            BirthInfo.year= mr.birthYear;
            BirthInfo.month= mr.birthMonth;
            BirthInfo.day= mr.birthDay;
            BirthInfo.hour= mr.birthHour;
            BirthInfo.minute= mr.birthMinute;
            BirthInfo.selHour= mr.birthHour;
            BirthInfo.selMinute= mr.birthMinute;
            BirthInfo.sex= mr.sex;

            BirthInfo.remark= "";
            BirthInfo.recordState= "old";

            Intent intent = new Intent(this, BasicAndBeforeForm.class);
            startActivity(intent);
        }

        // The remaining types pass only the identifiers set above, plus recordState old.
        if(mr.csType.equals("fxoneluck"))
        {


            BirthInfo.recordState= "old";

            Intent intent = new Intent(this, FxOneLuck.class);
            startActivity(intent);
        }

        if(mr.csType.equals("fxtwoyear"))
        {


            BirthInfo.recordState= "old";


            Intent intent = new Intent(this, FxTwoYear.class);
            startActivity(intent);
        }

        if(mr.csType.equals("fxspace"))
        {


            BirthInfo.recordState= "old";

            Intent intent = new Intent(this, WupingLuoGong.class);
            startActivity(intent);
        }

        if(mr.csType.equals("basic"))
        {
            BirthInfo.recordState= "old";

            BirthInfo.year= mr.birthYear;
            BirthInfo.month= mr.birthMonth;
            BirthInfo.day= mr.birthDay;
            BirthInfo.hour= mr.birthHour;
            BirthInfo.minute= mr.birthMinute;
            BirthInfo.sex= mr.sex;

            BirthInfo.userName= mr.userName;
            BirthInfo.csNo= mr.csNo;

            Intent intent = new Intent(this, AnalysizeShowForm.class);
            startActivity(intent);


        }

        if(mr.csType.equals("twoyear"))
        {
            BirthInfo.recordState= "old";
            Intent intent = new Intent(this, ShowTwoYear.class);
            startActivity(intent);
        }

        if(mr.csType.equals("oneluck"))
        {
            BirthInfo.recordState= "old";
            Intent intent = new Intent(this, ShowOneLuck.class);
            startActivity(intent);
        }

        if(mr.csType.equals("mrecent"))
        {
            BirthInfo.recordState= "old";
            Intent intent = new Intent(this, ShowRecentMarriage.class);
            startActivity(intent);
        }


    }

    // Action of the recon button; does nothing here
    public static void ensureForm(CsListShowForm form, int index)
    {

    }

    @Override
    public void showError() {
        MessageUtils.showMessage(this, "操作失败");
    }

    /**
     * Builds one row from a CsRecord: the name, the solar and lunar birth date, a label for csType
     * and the record time. It also wires delete, rename and recon buttons that capture this row's
     * position.
     */
    @Override
    public View getView(Object od,  int position) {


        final LinearLayout listRow = (LinearLayout) getLayoutInflater().inflate(R.layout.cs_item,null);

        final TextView csItemName = (TextView) listRow.findViewById(R.id.cs_item_name_tv);
        final TextView csItemBzInfo = (TextView) listRow.findViewById(R.id.cs_item_bz_info_tv);
        final TextView csItemLXname = (TextView) listRow.findViewById(R.id.cs_item_lx_name_tv);
        final TextView csItemTime = (TextView) listRow.findViewById(R.id.cs_item_time_tv);
        final TextView csItemDel = (TextView) listRow.findViewById(R.id.cs_item_delete_tv);
        final TextView csItemUpdName = (TextView) listRow.findViewById(R.id.cs_item_updatename_tv);
        final TextView csItemRecon = (TextView) listRow.findViewById(R.id.cs_item_recon_tv);


        csItemDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(CsListShowForm.this, position);
            }
        });


        csItemUpdName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateName(position);
            }
        });


        csItemRecon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureForm(CsListShowForm.this, position);
            }
        });

        CsRecord cs = (CsRecord) od;

        // A false reconEnabled, which is what a reply without bcon gives, hides the recon button.
        if(cs.reconEnabled==false)
        {
            csItemRecon.setVisibility(View.GONE);
        }



        // For 1990, 5, 20 at hour 8 the text starts as 阳历 1990年5月20日:8时, and the lunar year, month
        // and day from LunarConverter are appended in parentheses.
        String sInfo = "阳历 " + cs.birthYear + "年" + cs.birthMonth + "月" + cs.birthDay
                + "日" + ":" + cs.birthHour + "时";

        LunarDate ld = LunarConverter.toLunar(cs.birthYear,
                cs.birthMonth, cs.birthDay);
        sInfo += " (农历 " + ld.lunarYear + "年" + ld.lunarMonth
                + "月" + ld.lunarDay + ")";

        String uname = cs.userName;

        if (uname == null || uname.length() < 1)
            uname = "无名";
        else {
            // A name longer than 10 characters keeps its first 9 and gains ..., so an 11-character
            // name shows as 9 characters plus ...; a name of exactly 10 is shown whole.
            if (uname.length() > 10) {
                uname = uname.substring(0, 9) + "...";
            }

        }
        csItemName.setText(uname);
        csItemBzInfo.setText(sInfo);

        String mx = "";

        // csType picks the label; a type not listed leaves it empty.
        if (cs.csType.equals("basic"))
            mx = "基本情况+前一年";
        if (cs.csType.equals("twoyear"))
            mx = "未来两年测算";
        if (cs.csType.equals("oneluck"))
            mx = "阶段测算(10年)";
        if (cs.csType.equals("mrecent"))
            mx = "近期感情测算";
        if (cs.csType.equals("fxbefore"))
            mx = "基本分析+最近一年和一步大运";
        if (cs.csType.equals("fxtwoyear"))
            mx = "两年分析";
        if (cs.csType.equals("fxoneluck"))
            mx = "趋势分析";
        if (cs.csType.equals("fxspace"))
            mx = "空间分析";
        
        csItemLXname.setText(mx);

        // csTime is taken as milliseconds since the epoch and shown in the device's default time
        // zone.
        Date bt = new Date(cs.csTime);
        SimpleDateFormat dpf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        csItemTime.setText(dpf.format(bt));

        return listRow;
    }






    /**
     * Sends the delete for the row in selectedIndex, so confirmDelete must have set it first.
     * pendingAction 1 tells MessageHandler to remove that row on success. The progress dialog
     * shown here is the one the handler closes. DeleteCsTask receives the DeleteSingleCs URL and
     * the parameters built from csId.
     */
    public static void deleteRecord(CsListShowForm form)
    {
        CsRecord cs=(CsRecord)form.dataList.get(form.selectedIndex);
        int csId=cs.csId;

        form.pendingAction=1;

        String url=form.requestBuilder.baseUrl+"/cesuan/DeleteSingleCs";

        String data=form.requestBuilder.buildIdParams(csId);

        form.progressDialog= MessageUtils.showProgress(form, "正在删除...");
        form.progressDialog.show();

        DeleteCsTask task=new DeleteCsTask(form, url, data);
        task.start();
    }

    /**
     * A position at or past the end of dataList is ignored. Otherwise the row is stored before the
     * dialog opens, the confirm button is served by DeleteConfirmListener with this form, and
     * cancel only closes the dialog.
     */
    public static void confirmDelete(CsListShowForm form, int position)
    {
        if(position<form.dataList.size())
        {
            form.selectedIndex=position;
            AlertDialog.Builder builder = new AlertDialog.Builder(form);
            builder.setMessage("删除此条记录")
                    .setPositiveButton("确定",new DeleteConfirmListener(form))
                    .setNegativeButton("取消",null)
                    .show();
        }
    }

    /**
     * Opens a rename dialog filled with the record's current name and keeps renameIndex for
     * MessageHandler; the confirm button is served by RenameListener with this activity.
     */
    public void updateName(int position)
    {
        this.renameIndex=position;

        final View editView = getLayoutInflater().inflate(R.layout.sel_view_uname_edit_input,null);
        nameEdit=(EditText)editView.findViewById(R.id.sel_view_uname_edit_input_et);
        TextView noteTv=(TextView)editView.findViewById(R.id.sel_view_uname_edit_inputnote_tv);
        noteTv.setText("用容易记和区分的名字");

        String sName= ((CsRecord)this.dataList.get(this.renameIndex)).userName;
        nameEdit.setText(sName);

        AlertDialog.Builder dialogNameUpd=new AlertDialog.Builder(this);

        dialogNameUpd.setView(editView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定",new RenameListener(this))
                .create();//创建应答对话框
        dialogNameUpd.show();		//显示应答对话框
    }




    /**
     * Turns the reply into CsRecord objects in r_page order. After LoginUtils handles a nonzero
     * r_code the result is null, and it is also null when parsing fails. An empty r_page gives an
     * empty list.
     */
    @Override
    public ArrayList<Object> parseList(String resp) {

        ArrayList<Object> records=new ArrayList<Object>();

        try {

            JSONObject jobj= new JSONObject(resp);
            int r_code =jobj.getInt("r_code");

            if(r_code!=0)
            {

                LoginUtils.handleErrorCode(r_code, this);
                return null;
            }



            JSONArray jsons= jobj.getJSONArray("r_page");
            for(int i=0;i<jsons.length();i++)
            {
                JSONObject jjb= (JSONObject)jsons.get(i);

                CsRecord rd=new CsRecord();

                // Each get call throws on a missing or mistyped key, so one bad entry sends the
                // whole reply to the catch block and yields null.
                rd.csId= jjb.getInt("cs_id");
                rd.birthYear= jjb.getInt("b_year");
                rd.birthMonth= jjb.getInt("b_month");
                rd.birthDay= jjb.getInt("b_day");
                rd.birthHour= jjb.getInt("b_hour");
                rd.birthMinute= jjb.getInt("b_minite");
                rd.sex= jjb.getInt("b_sex");
                rd.zws= jjb.getInt("b_zws");
                rd.csType= jjb.getString("cs_lx");
                rd.csNo= jjb.getString("cs_no");

                rd.csTime= jjb.getLong("cs_time");
                rd.userName=jjb.getString("u_name");
                // bcon is optional: a missing value gives false, which hides the recon button in
                // getView.
                rd.reconEnabled= jjb.optBoolean("bcon");

                // Both "null" (a JSON null) and an empty name become "", which getView shows as 无名.
                if(rd.userName!=null&&(rd.userName.equals("null")||rd.userName.length()<1))
                {
                    rd.userName="";
                }



                records.add(rd);

            }


        }catch(Exception ex)
        {
            ex.printStackTrace();
            return null;
        }

        return records;

    }


}
