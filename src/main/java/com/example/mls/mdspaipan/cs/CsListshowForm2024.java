/*
 * Lists the user's saved analysis records from the 2024 endpoints, with delete and rename on each
 * row and one detail screen for any tapped record. initList points the inherited loader at
 * QuerycsList2024 with the user id. parseList reads each entry leniently into a CsRecord that
 * carries four part flags, and getView labels the row from those flags. Delete stores its row in
 * selectedIndex and sets pendingAction to 1, while rename stores its row in renameIndex.
 * MessageHandler2024 then applies the change to dataList once a reply with r_code 0 is parsed.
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

import app.fortune.RequestBuilder;
import app.fortune.BaseListActivity;
import paipan.app.core.main.util.LoginUtils;
import app.core.shared.common.cesuan.DeleteConfirmListener2024;
import app.core.shared.common.cesuan.RenameListener2024;
import app.core.shared.common.cesuan.CsRecord;
import app.core.shared.common.cesuan.DeleteCs2024Task;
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

public class CsListshowForm2024 extends BaseListActivity {

    /**
     * Applies a delete or rename reply to the list. It reaches the activity through a
     * WeakReference and drops the message once the activity is gone.
     */
    public class MessageHandler2024 extends Handler{

        public WeakReference<CsListshowForm2024> activityRef;
        @Override
        public void handleMessage(Message msg) {

            CsListshowForm2024 theActivity=activityRef.get();
            if(theActivity==null) {
                Log.v("mds","Activity WeakReference fail");
                return;
            }
            // Closed for every message, so a failure also removes the spinner.
            if(theActivity.progressDialog!=null)
            {
                theActivity.progressDialog.dismiss();
                theActivity.progressDialog=null;
            }
            // 111334 shows only the failure text, 222445 parses the stored reply, and other values
            // do nothing more.
            switch(msg.what) {
                case 111334:
                {
                    MessageUtils.showMessage(theActivity,"操作失败");
                }
                break;
                case 222445:
                {
                    if(theActivity.response==null||theActivity.response.length()<1)
                    {
                        MessageUtils.showMessage(theActivity,"操作失败");
                    }
                    else
                    {

                        try {

                            // Unparsable JSON or a missing r_code is caught below and only
                            // printed, leaving the list unchanged.
                            JSONObject jobj = new JSONObject(theActivity.response);
                            int r_code = jobj.getInt("r_code");

                            if (r_code != 0) {
                                LoginUtils.handleErrorCode(r_code, theActivity);
                            } else {

                                // selectedIndex must still name the confirmed row; for 2, the
                                // record at renameIndex takes newName.
                                if(theActivity.pendingAction ==1)//删除
                                {
                                    theActivity.dataList.remove(theActivity.selectedIndex);
                                    theActivity.refreshList();
                                    MessageUtils.showMessage(theActivity,"删除成功");
                                }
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


        public MessageHandler2024(CsListshowForm2024 activity) {
            activityRef=new WeakReference<CsListshowForm2024>(activity);
        }
    }

    public CsListshowForm2024.MessageHandler2024 messageHandler;
    public RequestBuilder connector ;



    /**
     * Reply text parsed for message 222445; empty or null counts as failure.
     */
    public String response="";
    public Dialog progressDialog =null;


    /**
     * Set by confirmDelete; read by deleteRecord and by MessageHandler2024 to remove the row.
     */
    public int selectedIndex=0;//原来的列表序号
    /**
     * Set by updateName; MessageHandler2024 writes newName into this row.
     */
    public int renameIndex=0;//执行修改名字的序号
    public int pendingAction=0;//0:无 ,1:删除，2:编辑名称

    public EditText nameEdit;
    public String newName=null;



    public CsListshowForm2024() {
        super();
        this.messageHandler=new CsListshowForm2024.MessageHandler2024(this);
        this.connector=new RequestBuilder(this);
    }

    @Override
    public void initList() {
        this.titleView.setText("分析列表(新)");

        // The whole list is fetched at once, queried by the user id only.
        this.pagingEnabled=false;
        this.queryParams = "u_id="+LoginUtils.mobile;
        this.queryUrl=this.requestBuilder.baseUrl+"/cesuan/QuerycsList2024";





    }

    /**
     * Every record with any part calculated opens ShowCsItemForm, whatever its parts.
     */
    @Override
    public void onItemClick(Object rd,  int index) {
        CsRecord  mr=(CsRecord)rd;

        // Nothing to show when no analysis part was calculated
        if(mr.basicFlag+mr.oneLuckFlag+mr.twoYearFlag+mr.spaceFlag==0)
            return;


        // Birth date, sex and the record's number are handed over through BirthInfo; hour and
        // minute are not copied here.
        BirthInfo.year= mr.birthYear;
        BirthInfo.month= mr.birthMonth;
        BirthInfo.day= mr.birthDay;
        BirthInfo.sex= mr.sex;
        BirthInfo.csNo= mr.csNo;

        Intent intent = new Intent(this, ShowCsItemForm.class);
        startActivity(intent);






    }

    // Action of the recon button; does nothing here
    public static void ensureForm(CsListshowForm2024 form, int index)
    {

    }

    @Override
    public void showError() {
        MessageUtils.showMessage(this, "操作失败");
    }

    /**
     * Builds a row as CsListShowForm does, but the type label comes from the four part flags
     * instead of csType.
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
                confirmDelete(CsListshowForm2024.this, position);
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
                ensureForm(CsListshowForm2024.this, position);
            }
        });

        CsRecord cs = (CsRecord) od;

        if(cs.reconEnabled==false)
        {
            csItemRecon.setVisibility(View.GONE);
        }



        // For 1990, 5, 20 at hour 8 this gives 阳历 1990年5月20日:8时, followed by the lunar date in
        // parentheses.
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
            // An 11-character name shows its first 9 characters plus ...; 10 or fewer are kept.
            if (uname.length() > 10) {
                uname = uname.substring(0, 9) + "...";
            }

        }
        csItemName.setText(uname);
        csItemBzInfo.setText(sInfo);

        String mx = "";

        // A flag counts only when it equals 1. A + goes before a part only when text is already
        // present, so basicFlag 1 with twoYearFlag 1 gives 诊断+两年, and no flag gives an empty
        // label.
        if (cs.basicFlag ==1)
            mx = "诊断";

        if (cs.oneLuckFlag ==1) {
            if (mx.length() > 0)
                mx += "+";
            mx += "趋势";
        }

        if (cs.twoYearFlag==1) {
            if (mx.length() > 0)
                mx += "+";
            mx += "两年";
        }

        if (cs.spaceFlag ==1) {
            if (mx.length() > 0)
                mx += "+";
            mx += "时空";
        }

        csItemLXname.setText(mx);

        // csTime is read as epoch milliseconds and shown in the device's default time zone.
        Date bt = new Date(cs.csTime);
        SimpleDateFormat dpf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        csItemTime.setText(dpf.format(bt));

        return listRow;
    }






    /**
     * Deletes the row in selectedIndex, so confirmDelete must run first. It sets pendingAction 1
     * for the handler, opens the progress dialog the handler closes, and starts DeleteCs2024Task
     * with the DeleteSinglecs2024 URL and csId parameters.
     */
    public static void deleteRecord(CsListshowForm2024 form)
    {
        CsRecord cs=(CsRecord)form.dataList.get(form.selectedIndex);
        int csId=cs.csId;

        form.pendingAction=1;

        String url=form.requestBuilder.baseUrl+"/cesuan/DeleteSinglecs2024";

        String data=form.requestBuilder.buildIdParams(csId);

        form.progressDialog= MessageUtils.showProgress(form, "正在删除...");
        form.progressDialog.show();

        DeleteCs2024Task task=new DeleteCs2024Task(form, url, data);
        task.start();
    }

    /**
     * Positions past the end of dataList are ignored; the confirm button goes to
     * DeleteConfirmListener2024 with this form.
     */
    public static void confirmDelete(CsListshowForm2024 form, int position)
    {
        if(position<form.dataList.size())
        {
            form.selectedIndex=position;
            AlertDialog.Builder builder = new AlertDialog.Builder(form);
            builder.setMessage("删除此条记录")
                    .setPositiveButton("确定",new DeleteConfirmListener2024(form))
                    .setNegativeButton("取消",null)
                    .show();
        }
    }

    /**
     * Prefills the current name, keeps renameIndex for the handler and hands the confirm button to
     * RenameListener2024.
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
                .setPositiveButton("确定",new RenameListener2024(this))
                .create();//创建应答对话框
        dialogNameUpd.show();		//显示应答对话框
    }




    /**
     * Uses opt methods, so a missing or mistyped field becomes 0 or an empty string instead of
     * failing the list. The result is null only for unparsable JSON, a missing r_code or r_page,
     * an entry that is not an object, or a nonzero r_code, which LoginUtils handles first.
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

                // Minute, zws, csType and bcon are not read from this reply.
                rd.csId= jjb.optInt("cs_id");
                rd.birthYear= jjb.optInt("b_year");
                rd.birthMonth= jjb.optInt("b_month");
                rd.birthDay= jjb.optInt("b_day");
                rd.birthHour= jjb.optInt("b_hour");
                rd.sex= jjb.optInt("b_sex");


                rd.csNo= jjb.optString("cs_no");

                rd.csTime= jjb.optLong("cs_time");
                rd.userName=jjb.optString("u_name");

                // These four flags drive both the row label in getView and the empty check in
                // onItemClick.
                rd.basicFlag=jjb.optInt("b_basic");
                rd.oneLuckFlag=jjb.optInt("b_oneluck");
                rd.twoYearFlag=jjb.optInt("b_twoyear");
                rd.spaceFlag=jjb.optInt("b_space");

                // Both "null" (a JSON null) and "" become "", shown as 无名.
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
