/*
 * Builds a lifetime hexagram screen (styled 终身卦) from the birth data held in the static AppConfig
 * fields. onCreate derives an upper trigram, a lower trigram and one moving line from the year
 * branch, lunar month, lunar day and hour. It stores the marked six-character code in the static
 * KeyInfo.yaoCode and asks HexagramCalc for the original and changed hexagrams. It then inflates a
 * static or a moving layout, looks the views up, and fills them through initThisGuaViews,
 * bindTimeInfo and bindThisGua, in that order. The font scale lives in the SharedPreferences file
 * "app_font" under "lyy_font_scale_dt", is mirrored in FontScale.scale, and is pushed to every
 * view by applyFontScale, which the click listener and FormHandler both call.
 */
package com.example.mls.mdspaipan.ly;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringUtils;
import app.ZwAnimator;
import app.config.AppConfig;
import app.fortune.SessionUtils;
import app.fortune.AppState;
import lib.app.pan.core.liuyao.FontScale;
import lib.app.pan.core.liuyao.FontTvListener;
import lib.app.pan.core.liuyao.NoteTvListener;
import lib.app.pan.core.liuyao.TimeBinderThread;
import lib.app.pan.core.liuyao.HexagramCalc;
import lib.app.pan.core.liuyao.BackListener;
import lib.app.pan.core.liuyao.YongtiListener;
import lib.app.pan.core.liuyao.KeyInfo;
import lib.app.pan.core.liuyao.GuaInfo;
import app.lunar.calendar.CalendarTables;
import lib.app.pan.core.calendar.LunarDateTime;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.NoteForm;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * All view fields are public and start null. They are filled only by the findViewById calls in
 * onCreate, initThisGuaViews and bindTimeInfo. In the static-hexagram layout branch none of the
 * changed-hexagram views (the to* fields) are looked up, so they stay null for the life of that
 * screen.
 */
public class ShowLiuYaoForm extends Activity {

    public ZwAnimator zwAnimator;

    //对象变量
    public TextView questionTv=null; //问题
    /**
     * Receives the multi-line 神煞 list that bindTimeInfo builds from the day stem, day branch and
     * month branch.
     */
    public TextView shenShaTv =null;   //神煞
    public TextView shenShaNoteTv =null;   //神煞注释
    public TextView questionTimeLabelTv =null;  //时间 标签
    public TextView questionTimeTv =null; //时间
    public TextView yearKeyTv =null; //年干支
    public TextView monthKeyTv =null; //月干支
    public TextView dayKeyTv =null; //日干支

    /**
     * Shows the void pair of the input day pillar. The pp* fields below show pillars computed for
     * the device's current time instead.
     */
    public TextView xunKongTv =null; //日空
    public TextView yearPpKeyTv =null;  //当前年干支
    public TextView monthPpKeyTv =null; //当前月干支
    public TextView dayPpKeyTv =null; //当前日干支
    public TextView ppXunKongTv =null; //当前日空

    /**
     * These label views get no text here; they are only looked up in bindTimeInfo and resized in
     * applyFontScale.
     */
    public TextView yearKeyLabelTv =null; //大干支标签
    public TextView monthKeyLabelTv =null; //大干支标签
    public TextView dayKeyLabelTv =null; //大干支标签

    public TextView styleTv =null;// 格式 选择

    public TextView styleLabelTv =null;// 格式 选择 标签

    /**
     * In every six-view group the numeric suffix is the line position. 0 is the bottom line, and
     * it matches the character index used on the hexagram codes, so charAt(0) drives the *0 views.
     */
    public TextView liuShen5Tv =null;  //六神 5
    public TextView liuShen4Tv =null;  //六神 4
    public TextView liuShen3Tv =null;  //六神 3
    public TextView liuShen2Tv =null;  //六神 2
    public TextView liuShen1Tv =null;  //六神 1
    public TextView liuShen0Tv =null;  //六神 0

    /**
     * Filled from thisGua.line0 to line5 in bindThisGua. When showDetail is set, a trigram name is
     * appended to each one.
     */
    public TextView thisLiuQin5Tv =null;  //六亲 5
    public TextView thisLiuQin4Tv =null;  //六亲 4
    public TextView thisLiuQin3Tv =null;  //六亲 3
    public TextView thisLiuQin2Tv =null;  //六亲 2
    public TextView thisLiuQin1Tv =null;  //六亲 1
    public TextView thisLiuQin0Tv =null;  //六亲 0

    /**
     * Filled only in the moving-hexagram branch of onCreate, with relations computed against the
     * original hexagram's palace.
     */
    public TextView toLiuQin5Tv =null;  //变卦六亲 5
    public TextView toLiuQin4Tv =null;  //变卦六亲 4
    public TextView toLiuQin3Tv =null;  //变卦六亲 3
    public TextView toLiuQin2Tv =null;  //变卦六亲 2
    public TextView toLiuQin1Tv =null;  //变卦六亲 1
    public TextView toLiuQin0Tv =null;  //变卦六亲 0

    /**
     * Each image is set to the yang drawable when the matching code character is '1' and to the
     * yin drawable otherwise.
     */
    public ImageView thisYao5Iv=null;
    public ImageView thisYao4Iv=null;
    public ImageView thisYao3Iv=null;
    public ImageView thisYao2Iv=null;
    public ImageView thisYao1Iv=null;
    public ImageView thisYao0Iv=null;

    public ImageView toYao5Iv=null;
    public ImageView toYao4Iv=null;
    public ImageView toYao3Iv=null;
    public ImageView toYao2Iv=null;
    public ImageView toYao1Iv=null;
    public ImageView toYao0Iv=null;


    /**
     * Cleared in initThisGuaViews, then set to 世 or 应 at thisGua.shiPos and thisGua.yingPos.
     */
    public TextView thisShiYing5Tv =null;  //世应 5
    public TextView thisShiYing4Tv =null;  //世应 4
    public TextView thisShiYing3Tv =null;  //世应 3
    public TextView thisShiYing2Tv =null;  //世应 2
    public TextView thisShiYing1Tv =null;  //世应 1
    public TextView thisShiYing0Tv =null;  //世应 0

    /**
     * Set to "O" when the marked code has '3' at that index, to "X" when it has '0', and left
     * empty otherwise.
     */
    public TextView toArrow5Tv =null;  //动爻标记 5
    public TextView toArrow4Tv =null;  //动爻标记 4
    public TextView toArrow3Tv =null;  //动爻标记 3
    public TextView toArrow2Tv =null;  //动爻标记 2
    public TextView toArrow1Tv =null;  //动爻标记 1
    public TextView toArrow0Tv =null;  //动爻标记 0

    public TextView thisGuaNameTv =null;  //卦名称
    public TextView toGuaNameTv =null;  //变卦名称

    /**
     * Gets the label "伏:" only at the positions named by thisGua.fuPos1 and fuPos2. Every other
     * slot keeps the empty text set by initThisGuaViews.
     */
    public TextView fuShen0Tv=null;
    public TextView fuShen1Tv=null;
    public TextView fuShen2Tv=null;
    public TextView fuShen3Tv=null;
    public TextView fuShen4Tv=null;
    public TextView fuShen5Tv=null;

    /**
     * Holds fuText1 or fuText2 at the same positions as the 伏 labels.
     */
    public TextView fuLiuQin0Tv =null;
    public TextView fuLiuQin1Tv =null;
    public TextView fuLiuQin2Tv =null;
    public TextView fuLiuQin3Tv =null;
    public TextView fuLiuQin4Tv =null;
    public TextView fuLiuQin5Tv =null;

    /**
     * Shows at most one hexagram property. The checks run in order, so a later match replaces an
     * earlier one.
     */
    public TextView thisGuaTzTv=null;    //卦特征
    public TextView toGuaTzTv=null;    //变卦特征

    /**
     * Explanation views. onCreate looks them up and hides all of them with GONE; nothing shown
     * here makes them visible again.
     */
    public TextView huaKeExpTv=null;
    public TextView liuHeExpTv=null;
    public TextView liuCongExpTv=null;
    public TextView chiShiExpTv=null;
    public TextView shiKwExpTv=null;
    public TextView yingKwExpTv=null;

    public TextView dongYaoExpTv=null;
    /**
     * Two lines of text: the four pillar stems, then the four pillar branches followed by 乾 or 坤
     * for the sex setting.
     */
    public TextView questionNoteTv =null;  //四柱干支及乾坤
    public TextView noteLabelTv=null; //注 标签

    public TextView showNoteTv =null;

    public TextView yongTiBtnTv=null;    //用神按钮
    public TextView fontTv=null;    //字体按钮

    public TextView yaoCiTv=null;//爻辞

    /**
     * Six characters of '1' and '2' with the moving marks removed. It is null whenever
     * KeyInfo.yaoCode was null or shorter than six characters.
     */
    public String thisGuaYaoCode="";//本卦爻码
    /**
     * Whatever HexagramCalc.guaBits returns for the marked code. A null here makes onCreate show
     * an error toast and stop.
     */
    public String toGuaYaoCode="";//变卦爻码
    public GuaInfo thisGua=null;//本卦
    public GuaInfo toGua=null;//变卦

    /**
     * Keeps the default "甲" until bindTimeInfo replaces it with the first character of the day
     * pillar. bindThisGua orders the six spirits by this value, so it has to run after
     * bindTimeInfo.
     */
    public String dayGan="甲"; //日干（用于排六神）
    /**
     * The void pair returned by CalendarTables.xunKong for the input day pillar, set in
     * bindTimeInfo.
     */
    public String kongWang="";//日空亡

    /**
     * Both drawables are loaded once at the start of onCreate and reused for every line image of
     * both hexagrams.
     */
    public Drawable yinYaoDrawable=null;//阴爻
    public Drawable yangYaoDrawable=null;//阳爻

    //变卦六亲
    public String toLiuQinLine5="";
    public String toLiuQinLine4="";
    public String toLiuQinLine3="";
    public String toLiuQinLine2="";
    public String toLiuQinLine1="";
    public String toLiuQinLine0="";

    public TextView shiYingExpTv=null;

    /**
     * Created with the activity instance. Only message code 111 does anything beyond the base
     * Handler behaviour.
     */
    public FormHandler formHandler = new FormHandler(this);
    /**
     * Holds the form through a WeakReference. On message 111 it reloads the stored scale and calls
     * applyFontScale(0), which resizes views without changing the stored value.
     */
    public class FormHandler extends Handler {
        //持有弱引用,GC回收时会被回收掉.
        public WeakReference<ShowLiuYaoForm> formRef ;
        public FormHandler(ShowLiuYaoForm activity){
            formRef =new WeakReference<ShowLiuYaoForm>(activity);
        }

        @Override

        public void handleMessage(Message msg) {

            // Once the form has been collected, the message is logged and dropped, and no view is
            // touched.
            final ShowLiuYaoForm form = formRef.get();
            if(form==null){
                Log.v("mds", "Activity WeakReference fail");
                return;
            }
            // Reads the stored scale into FontScale.scale before applyFontScale(0). Mode 0 matches
            // neither the enlarge branch nor the shrink branch, so the stored value is used as it
            // is.
            if (msg.what == 111) {
                FontScale.scale= FontScale.readScale(form);
                form.applyFontScale(0);
            }

            super.handleMessage(msg);
        }
    }



    /**
     * When true, bindThisGua and the moving branch of onCreate append a trigram-derived name to
     * each relation. Both read it while onCreate runs, so it must already be true by then to take
     * effect.
     */
    public boolean showDetail=false;

    //字体 放大、还原、缩小
    public View.OnClickListener fontClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pp_bottom_adjust_font_add:
                    adjustFontScale(ShowLiuYaoForm.this, 1);
                    break;
                case R.id.pp_bottom_adjust_font_reset:
                    resetFontScale(ShowLiuYaoForm.this);
                    break;
                case R.id.pp_bottom_adjust_font_sub:
                    adjustFontScale(ShowLiuYaoForm.this, 2);
                    break;
                default:
                    break;
            }
        }
    };

    //打开备注页面
    public static void openNote(ShowLiuYaoForm activity) {
        AppState.noteType = "type_lygua";
        activity.startActivity(new Intent(activity, NoteForm.class));
    }

    //打开用神页面
    public static void openYongti(ShowLiuYaoForm activity) {
        activity.startActivity(new Intent(activity, YongtiForm.class));
    }

    public static void closeForm(ShowLiuYaoForm activity) {
        activity.finish();
    }

    //字体还原
    public static void resetFontScale(ShowLiuYaoForm activity) {
        SharedPreferences.Editor spEditorVar = activity.getSharedPreferences("app_font", MODE_PRIVATE).edit();
        spEditorVar.putFloat("lyy_font_scale_dt", 1.0f);
        spEditorVar.commit();
        activity.recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        yinYaoDrawable=this.getResources ().getDrawable(R.drawable.yinyao);//阴爻
        yangYaoDrawable=this.getResources ().getDrawable(R.drawable.yangyao);//阳爻

        // Only the yin drawable is checked. If it is missing, onCreate returns before
        // setContentView, and the activity shows no layout.
        if(yinYaoDrawable==null){
            Log.v("test","!initYaoDb()");
            return;
        }

        HexagramCalc hexagramCalc = new HexagramCalc();

        // Birth data comes only from AppConfig statics: the year pillar, the numeric lunar month
        // and day, and the clock hour from 0 to 23.
        String yearPillar=AppConfig.yearPillar;
        int yue=AppConfig.lunarMonth;
        int ri=AppConfig.lunarDay;
        int shi=AppConfig.hour;

        // The second character of the year pillar is the year branch. branchIndex gives -1 when
        // that character is not found or the pillar is missing, and the cast below is then skipped.
        String yearBranch =yearPillar==null||yearPillar.length()<2 ? "" : yearPillar.substring(1, 2);
        int yearBranchIndex = CalendarTables.branchIndex(yearBranch);
        // Maps the clock hour to a double-hour number from 1 to 12. Hours 23 and 0 give 1, each
        // following odd-even pair of hours gives the next number, and 11 and 12 both give 7, so 21
        // and 22 give 12. For example, hour 10 gives 6. Any hour outside 0 to 23 leaves -1, which
        // skips the casting below.
        int shichenNum=-1;
        if(shi==0||shi==23){
            shichenNum=1;
        }
        if(shi==1||shi==2){
            shichenNum=2;
        }
        if(shi==3||shi==4){
            shichenNum=3;
        }
        if(shi==5||shi==6){
            shichenNum=4;
        }
        if(shi==7||shi==8){
            shichenNum=5;
        }
        if(shi==9||shi==10){
            shichenNum=6;
        }
        if(shi==11){
            shichenNum=7;
        }
        if(shi==12){
            shichenNum=7;
        }
        if(shi==13||shi==14){
            shichenNum=8;
        }
        if(shi==15||shi==16){
            shichenNum=9;
        }
        if(shi==17||shi==18){
            shichenNum=10;
        }
        if(shi==19||shi==20){
            shichenNum=11;
        }
        if(shi==21||shi==22){
            shichenNum=12;
        }

        //起卦：年支数+月+日得上卦，再加时辰数得下卦及动爻
        String yaoCode=null;

        if(yearBranchIndex != -1&&shichenNum != -1){
            // Worked example: month 3, day 15, branch index 0 (number 1) and hour 10 (shichen 6).
            // The upper trigram is (3+15+1)%8 = 3, the lower is (3+15+1+6)%8 = 1, and the moving
            // line is 25%6 = 1, which is the bottom line, index 0.
            int yearBranchNum=yearBranchIndex+1;
            // The sum is reduced with %8, so upperNum and lowerNum fall in 0 to 7. A remainder of
            // 0 is passed to trigramName unchanged.
            int upperNum=(yue+ri+yearBranchNum)%8;
            String upperTrigram= hexagramCalc.trigramName(upperNum);
            int lowerNum=(yue+ri+yearBranchNum+shichenNum)%8;
            String lowerTrigram= hexagramCalc.trigramName(lowerNum);


            // If trigramName returns null for either number, yaoCode stays null, and the hexagram
            // checks further down end the screen with the error toast.
            if(upperTrigram!=null&&lowerTrigram!=null){
                // The lower trigram is passed first. The rest of this file reads character 0 of a
                // code as the bottom line.
                String guaCode= StringUtils.combineTrigrams(lowerTrigram, upperTrigram);

                //动爻位置
                int movingLine=(yue+ri+yearBranchNum+shichenNum)%6;
                // A remainder of 0 stands for the sixth (top) line. For example, a sum of 24 gives
                // 24%6 = 0, which becomes 6, so the character at index 5 is marked.
                if(movingLine==0){
                    movingLine=6;
                }
                //标记动爻：阳动为3，阴动为0
                yaoCode="";
                // Only the character at movingLine-1 is changed. A yang '1' becomes moving '3' and a
                // yin '2' becomes moving '0'. Once '1' is turned into '3', the second check cannot
                // match the same character, so one line is never changed twice.
                for (int i = 0; i < guaCode.length(); i++)
                {
                    char yao=guaCode.charAt(i);

                    if((i)==movingLine-1){
                        if(yao=='1')
                            yao='3';
                    }
                    if((i)==movingLine-1){
                        if(yao=='2')
                            yao='0';
                    }
                    yaoCode+=yao;
                }
            }
        }
        // Stored in the static KeyInfo.yaoCode, which is overwritten on every onCreate. The
        // moving-line checks and the arrow marks below read it back from there rather than from
        // the local variable.
        KeyInfo.yaoCode=yaoCode;

        //本卦 卦爻记录
        String thisGuaYao=null;
        // Strips the moving marks ('0'→'2', '3'→'1') to recover the original hexagram from the
        // first six characters. A missing code or one shorter than six leaves thisGuaYao null,
        // which is reported as bad input below.
        if (KeyInfo.yaoCode != null && KeyInfo.yaoCode.length() >= 6) {
            thisGuaYao="";
            for (int i = 0; i < 6; i++)
            {
                char yao=KeyInfo.yaoCode.charAt(i);
                if(yao=='0')
                    yao='2';
                if(yao=='3')
                    yao='1';
                thisGuaYao+=yao;
            }
        }
        thisGuaYaoCode=thisGuaYao;
        toGuaYaoCode= hexagramCalc.guaBits(KeyInfo.yaoCode);
        // Either code being null, or either hexagram lookup returning null, leads to the same
        // toast and early return.
        boolean hasGua =true;
        if(thisGuaYaoCode==null||toGuaYaoCode==null){
            hasGua =false;
            Log.v("test","thisGuaYao == null ||toGuaYao == null");
        }else{
            thisGua = hexagramCalc.guaInfo(thisGuaYaoCode);
            toGua = hexagramCalc.guaInfo(toGuaYaoCode);

            if(thisGua ==null|| toGua ==null){
                hasGua =false;
                Log.v("test","thisGua ==null ||toGua == null");
            }
        }
        // Returns after the toast without calling setContentView, so the activity stays open with
        // no layout.
        if(!hasGua){
            Toast.makeText(this, "输入数据有误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Scans the first six characters of the marked code for a moving mark, '0' or '3'. The
        // result chooses between the static layout and the moving layout.
        boolean noMovingLine=true;
        //是否没有动爻
        for(int i = 0; i<6; i++) {
            if(KeyInfo.yaoCode.charAt(i)=='0'||KeyInfo.yaoCode.charAt(i)=='3'){
                noMovingLine = false;
                break;
            }
        }

        if(noMovingLine)//静卦
        {
            // Static case: only the original-hexagram views exist, and none of the
            // changed-hexagram fields are looked up.
            setContentView(R.layout.activity_show_static_liu_yao_form);
            //本卦
            initThisGuaViews();
            // bindTimeInfo must come before bindThisGua, because it sets dayGan, which bindThisGua
            // uses to order the six spirits.
            bindTimeInfo();
            bindThisGua();
            yongTiBtnTv=(TextView)findViewById(R.id.liuyao_yongti_btn_tv);
            yongTiBtnTv.setOnClickListener(new YongtiListener(this));


        }
        else//动卦
        {
            // Moving case: the layout holds both hexagrams, so the changed-hexagram views are
            // looked up and cleared before the shared binding steps run.
            setContentView(R.layout.activity_show_liu_yao_form);
            //本卦
            initThisGuaViews();
            //变卦
            toGuaNameTv= (TextView) findViewById(R.id.liuyao_toguaname_tv);
            toGuaTzTv= (TextView) findViewById(R.id.togua_tz_tv);
            toGuaTzTv.setText("");
            toLiuQin5Tv= (TextView) findViewById(R.id.liuyao_toliuqin5_tv);
            toLiuQin4Tv= (TextView) findViewById(R.id.liuyao_toliuqin4_tv);
            toLiuQin3Tv= (TextView) findViewById(R.id.liuyao_toliuqin3_tv);
            toLiuQin2Tv= (TextView) findViewById(R.id.liuyao_toliuqin2_tv);
            toLiuQin1Tv= (TextView) findViewById(R.id.liuyao_toliuqin1_tv);
            toLiuQin0Tv= (TextView) findViewById(R.id.liuyao_toliuqin0_tv);

            toYao5Iv=(ImageView) findViewById(R.id.liuyao_toyao5_iv);
            toYao4Iv=(ImageView) findViewById(R.id.liuyao_toyao4_iv);
            toYao3Iv=(ImageView) findViewById(R.id.liuyao_toyao3_iv);
            toYao2Iv=(ImageView) findViewById(R.id.liuyao_toyao2_iv);
            toYao1Iv=(ImageView) findViewById(R.id.liuyao_toyao1_iv);
            toYao0Iv=(ImageView) findViewById(R.id.liuyao_toyao0_iv);

            toArrow5Tv=(TextView) findViewById(R.id.liuyao_arraw5_tv);
            toArrow4Tv=(TextView) findViewById(R.id.liuyao_arraw4_tv);
            toArrow3Tv=(TextView) findViewById(R.id.liuyao_arraw3_tv);
            toArrow2Tv=(TextView) findViewById(R.id.liuyao_arraw2_tv);
            toArrow1Tv=(TextView) findViewById(R.id.liuyao_arraw1_tv);
            toArrow0Tv=(TextView) findViewById(R.id.liuyao_arraw0_tv);

            // Clears placeholder text, because the arrow views below are written only at moving
            // positions and otherwise keep this empty value.
            toLiuQin5Tv.setText("");
            toLiuQin4Tv.setText("");
            toLiuQin3Tv.setText("");
            toLiuQin2Tv.setText("");
            toLiuQin1Tv.setText("");
            toLiuQin0Tv.setText("");

            toArrow5Tv.setText("");
            toArrow4Tv.setText("");
            toArrow3Tv.setText("");
            toArrow2Tv.setText("");
            toArrow1Tv.setText("");
            toArrow0Tv.setText("");


            // Same order as the static branch: time info first so dayGan is set, then the original
            // hexagram, then the changed hexagram.
            bindTimeInfo();

            bindThisGua();
            //变卦
            StringUtils.appendToText(new StringBuilder().append(toGua.name).append(" :"), toGua.palace, toGuaNameTv);
            //变卦六亲按本卦卦宫取
            toLiuQinLine5=HexagramCalc.liuQin(thisGua.palace, toGua.line5);
            toLiuQinLine4=HexagramCalc.liuQin(thisGua.palace, toGua.line4);
            toLiuQinLine3=HexagramCalc.liuQin(thisGua.palace, toGua.line3);
            toLiuQinLine2=HexagramCalc.liuQin(thisGua.palace, toGua.line2);
            toLiuQinLine1=HexagramCalc.liuQin(thisGua.palace, toGua.line1);
            toLiuQinLine0=HexagramCalc.liuQin(thisGua.palace, toGua.line0);

            // Characters 0 to 2 of the code are the lower trigram and characters 3 to 5 the upper.
            // bindThisGua splits thisGua.code the same way.
            String toGuaXiaGua=toGua.code.substring(0 , 3);
            String toGuaShangGua=toGua.code.substring(3);

            toLiuQin5Tv.setText(toLiuQinLine5);
            toLiuQin4Tv.setText(toLiuQinLine4);
            toLiuQin3Tv.setText(toLiuQinLine3);
            toLiuQin2Tv.setText(toLiuQinLine2);
            toLiuQin1Tv.setText(toLiuQinLine1);
            toLiuQin0Tv.setText(toLiuQinLine0);

            if(showDetail){
                hexagramCalc=new HexagramCalc();
                String outerName =StringUtils.newBuilder(" ").append(hexagramCalc.shenShaName(toGuaShangGua,1)).toString();
                String innerName =StringUtils.newBuilder(" ").append(hexagramCalc.shenShaName(toGuaXiaGua,2)).toString();
                StringUtils.fillText(new StringBuilder(), toLiuQinLine5, outerName, toLiuQin5Tv);
                StringUtils.fillText(new StringBuilder(), toLiuQinLine4, outerName, toLiuQin4Tv);
                StringUtils.fillText(new StringBuilder(), toLiuQinLine3, outerName, toLiuQin3Tv);
                StringUtils.fillText(new StringBuilder(), toLiuQinLine2, innerName, toLiuQin2Tv);
                StringUtils.fillText(new StringBuilder(), toLiuQinLine1, innerName, toLiuQin1Tv);
                StringUtils.fillText(new StringBuilder(), toLiuQinLine0, innerName, toLiuQin0Tv);
            }
            // Only '1' draws a yang line. Any other character in toGua.code draws a yin line.
            if(toGua.code.charAt(5)=='1') {
                toYao5Iv.setImageDrawable(yangYaoDrawable);
            }else {
                toYao5Iv.setImageDrawable(yinYaoDrawable);
            }

            if(toGua.code.charAt(4)=='1') {
                toYao4Iv.setImageDrawable(yangYaoDrawable);
            }else {
                toYao4Iv.setImageDrawable(yinYaoDrawable);
            }

            if(toGua.code.charAt(3)=='1') {
                toYao3Iv.setImageDrawable(yangYaoDrawable);
            }else {
                toYao3Iv.setImageDrawable(yinYaoDrawable);
            }

            if(toGua.code.charAt(2)=='1') {
                toYao2Iv.setImageDrawable(yangYaoDrawable);
            }else {
                toYao2Iv.setImageDrawable(yinYaoDrawable);
            }
            if(toGua.code.charAt(1)=='1') {
                toYao1Iv.setImageDrawable(yangYaoDrawable);
            }else {
                toYao1Iv.setImageDrawable(yinYaoDrawable);
            }
            if(toGua.code.charAt(0)=='1') {
                toYao0Iv.setImageDrawable(yangYaoDrawable);
            }else {
                toYao0Iv.setImageDrawable(yinYaoDrawable);
            }

            // The marks come from KeyInfo.yaoCode, because toGua.code has no moving marks. '3' is
            // a moving yang line shown as O, and '0' a moving yin line shown as X.
            if (KeyInfo.yaoCode.charAt(5) == '3') {//阳动爻
                toArrow5Tv.setText("O");
            }
            if (KeyInfo.yaoCode.charAt(5) == '0') {//阴动爻
                toArrow5Tv.setText("X");
            }
            if (KeyInfo.yaoCode.charAt(4) == '3') {//阳动爻
                toArrow4Tv.setText("O");
            }
            if (KeyInfo.yaoCode.charAt(4) == '0') {//阴动爻
                toArrow4Tv.setText("X");
            }
            if (KeyInfo.yaoCode.charAt(3) == '3') {//阳动爻
                toArrow3Tv.setText("O");
            }
            if (KeyInfo.yaoCode.charAt(3) == '0') {//阴动爻
                toArrow3Tv.setText("X");
            }
            if (KeyInfo.yaoCode.charAt(2) == '3') {//阳动爻
                toArrow2Tv.setText("O");
            }
            if (KeyInfo.yaoCode.charAt(2) == '0') {//阴动爻
                toArrow2Tv.setText("X");
            }
            if (KeyInfo.yaoCode.charAt(1) == '3') {//阳动爻
                toArrow1Tv.setText("O");
            }
            if (KeyInfo.yaoCode.charAt(1) == '0') {//阴动爻
                toArrow1Tv.setText("X");
            }
            if (KeyInfo.yaoCode.charAt(0) == '3') {//阳动爻
                toArrow0Tv.setText("O");
            }
            if (KeyInfo.yaoCode.charAt(0) == '0') {//阴动爻
                toArrow0Tv.setText("X");
            }

            //卦性质

            if (toGua.liuHe == 1) {
                toGuaTzTv.setText("六合卦");
            }
            if (toGua.liuChong == 1) {
                toGuaTzTv.setText("六冲卦");
            }
            if (toGua.youHun == 1) {
                toGuaTzTv.setText("游魂卦");
            }
            if (toGua.guiHun == 1) {
                toGuaTzTv.setText("归魂卦");
            }
            // Both layouts must contain liuyao_yongti_btn_tv, because each branch binds
            // YongtiListener to it.
            yongTiBtnTv=(TextView)findViewById(R.id.liuyao_yongti_btn_tv);
            yongTiBtnTv.setOnClickListener(new YongtiListener(this));

        }

        // The views from here on are looked up after either layout has been inflated, so both
        // layouts must provide these ids.
        fontTv=(TextView)findViewById(R.id.ly_font_tv);

        //问题
        questionTv=(TextView)findViewById(R.id.yao_qustion_for_tv);
        questionNoteTv=(TextView)findViewById(R.id.yao_qustion_for_note_tv);
        noteLabelTv=(TextView)findViewById(R.id.ly_bz_lab_tv);
        showNoteTv=(TextView)findViewById(R.id.yao_qustion_for_show_note_tv);

        questionTv.setText("");

        // sex 0 gives 坤, and any other value gives 乾.
        String sexStr="坤";
        if(AppConfig.sex==0){
            sexStr="坤";
        }
        else{
            sexStr="乾";
        }

        //四柱天干
        StringBuilder sb = new StringBuilder();
        StringUtils.appendLabel(AppConfig.yearPillar, 0, 1, sb, "  ");//年干
        StringUtils.appendLabel(AppConfig.monthPillar, 0, 1, sb, "  ");//月干
        StringUtils.appendLabel(AppConfig.dayPillar, 0, 1, sb, "  ");//日干
        String resultStr = StringUtils.appendPillar(AppConfig.hourPillar, 0, 1, sb);//时干

        //四柱地支
        StringBuilder sb2 = new StringBuilder();
        StringUtils.appendLabel(AppConfig.yearPillar, 1, 2, sb2, "  ");//年支
        StringUtils.appendLabel(AppConfig.monthPillar, 1, 2, sb2, "  ");//月支
        StringUtils.appendLabel(AppConfig.dayPillar, 1, 2, sb2, "  ");//日支
        StringUtils.appendLabel(AppConfig.hourPillar, 1, 2, sb2, "  ");//时支

        // Joins the two lines with "\n". The sex character is appended after the hour branch on
        // the second line.
        StringUtils.setJoinedText(resultStr, "\n", sb2.append(sexStr).toString(), questionNoteTv);
        fontTv.setOnClickListener(new FontTvListener(this));//字体放大
        showNoteTv.setOnClickListener(new NoteTvListener(this));//文本备注


        //解释部分
        huaKeExpTv=(TextView)findViewById(R.id.liuyao_huake_exp_tv);
        liuHeExpTv=(TextView)findViewById(R.id.liuyao_liuhe_exp_tv);
        liuCongExpTv=(TextView)findViewById(R.id.liuyao_liucong_exp_tv);
        chiShiExpTv=(TextView)findViewById(R.id.liuyao_chishi_exp_tv);
        shiKwExpTv=(TextView)findViewById(R.id.liuyao_shikw_exp_tv);
        yingKwExpTv=(TextView)findViewById(R.id.liuyao_yingkw_exp_tv);
        dongYaoExpTv=(TextView)findViewById(R.id.liuyao_dongyao_exp_tv);
        shiYingExpTv=(TextView) findViewById(R.id.liuyao_shiying_exp_tv);

        // All explanation views start hidden, whichever layout was inflated.
        huaKeExpTv.setVisibility(View.GONE);
        liuHeExpTv.setVisibility(View.GONE);
        liuCongExpTv.setVisibility(View.GONE);
        chiShiExpTv.setVisibility(View.GONE);
        shiKwExpTv.setVisibility(View.GONE);
        yingKwExpTv.setVisibility(View.GONE);
        dongYaoExpTv.setVisibility(View.GONE);
        shiYingExpTv.setVisibility(View.GONE);

        yaoCiTv=(TextView)findViewById(R.id.liuyao_yaoci_tv);

        // The verse is looked up by the original hexagram's name. A null result leaves yaoCiTv
        // with whatever text the layout gave it.
        String yaci=hexagramCalc.yaoCi(thisGua.name);
        if(yaci!=null) {
            yaoCiTv.setText(yaci);
        }


        ImageView back=(ImageView)findViewById(R.id.liuyao_show_form_title_back_iv);

        back.setOnClickListener(new BackListener(this));



        //格式 选择
        LinearLayout styleLl=(LinearLayout)findViewById(R.id.yao_qg_styple_ll);
        styleLl.setVisibility(View.VISIBLE);

        styleTv=(TextView)findViewById(R.id.yao_qg_styple_tv);
        styleTv.setText("终身卦");


        styleLabelTv=(TextView)findViewById(R.id.yao_qg_styple_lab_tv);

        // TimeBinderThread receives this activity only after every view has been looked up and
        // filled.
        new TimeBinderThread(this).start();



    }

    /**
     * Copies the time data from AppConfig into the KeyInfo statics, then fills the time views, the
     * void pair, the 神煞 list, and the pillars for the current device time. The day and month
     * pillars need at least two characters each; a shorter or null pillar throws from substring
     * here.
     */
    public final void bindTimeInfo() {
        KeyInfo.solarYear =AppConfig.solarYear;
        KeyInfo.solarMonth =AppConfig.solarMonth;
        KeyInfo.solarDay =AppConfig.solarDay;
        KeyInfo.hour =AppConfig.hour;
        KeyInfo.minute =AppConfig.minute;

        KeyInfo.yearPillar=AppConfig.yearPillar;
        KeyInfo.monthPillar=AppConfig.monthPillar;
        KeyInfo.dayPillar=AppConfig.dayPillar;
        KeyInfo.hourPillar=AppConfig.hourPillar;
        // Builds a String from the lunar year, because KeyInfo.lunarYear is assigned a String.
        KeyInfo.lunarYear=StringUtils.newBuilder("").append(AppConfig.lunarYear).toString();
        KeyInfo.lunarMonthText=AppConfig.lunarMonthText;
        KeyInfo.lunarDayText=AppConfig.lunarDayText;

        yearKeyLabelTv=(TextView)findViewById(R.id.liuyao_year_key_lab_tv);
        monthKeyLabelTv=(TextView)findViewById(R.id.liuyao_month_key_lab_tv);
        dayKeyLabelTv=(TextView)findViewById(R.id.liuyao_day_key_lab_tv);

        questionTimeLabelTv=(TextView)findViewById(R.id.yao_qustion_time_lab_tv);// 问事时间标签
        questionTimeTv=(TextView)findViewById(R.id.yao_qustion_time_tv);// 问事时间

        yearKeyTv=(TextView)findViewById(R.id.liuyao_year_key_tv);
        monthKeyTv=(TextView)findViewById(R.id.liuyao_month_key_tv);
        dayKeyTv=(TextView)findViewById(R.id.liuyao_day_key_tv);

        xunKongTv=(TextView)findViewById(R.id.liuyao_xk_tv);

        yearPpKeyTv=(TextView)findViewById(R.id.liuyao_year_ppkey_tv);
        monthPpKeyTv=(TextView)findViewById(R.id.liuyao_month_ppkey_tv);
        dayPpKeyTv=(TextView)findViewById(R.id.liuyao_day_ppkey_tv);
        ppXunKongTv=(TextView)findViewById(R.id.liuyao_ppxk_tv);

        //阳历时间
        String solarStr=StringUtils.appendText(StringUtils.newBuilder("阳历"), KeyInfo.solarYear,
                "年");
        solarStr=StringUtils.appendText(StringUtils.newBuilder(solarStr), KeyInfo.solarMonth,
                "月");
        solarStr=StringUtils.appendText(StringUtils.newBuilder(solarStr), KeyInfo.solarDay,
                "日");
        solarStr=StringUtils.appendText(StringUtils.newBuilder(solarStr), KeyInfo.hour,
                "时");
        solarStr=StringUtils.appendText(StringUtils.newBuilder(solarStr), KeyInfo.minute,
                "分");

        //农历时间
        StringBuilder sB = StringUtils.builderWith(solarStr, "\n农历")
                .append(KeyInfo.lunarYear).append("年")
                .append(KeyInfo.lunarMonthText).append("月").append(KeyInfo.lunarDayText).append(", ");

        questionTimeTv.setText(StringUtils.appendAndBuild(sB, KeyInfo.hourPillar, " 时"));



        String tempYear=KeyInfo.yearPillar;
        String tempMonth=KeyInfo.monthPillar;
        String tempDay=KeyInfo.dayPillar;

        // The day stem becomes dayGan, which bindThisGua later uses to order the six spirits.
        dayGan=tempDay.substring(0, 1);

        yearKeyTv.setText("("+tempYear+"年) ");
        // The void pair is derived from the input day pillar. The same function is used again
        // below on the current-time day pillar.
        kongWang= CalendarTables.xunKong(tempDay);

        StringUtils.fillText(StringUtils.newBuilder(" (日空 "), kongWang, ")", xunKongTv);
        StringUtils.setJoinedText(" ", tempMonth, " ", monthKeyTv);
        StringUtils.setJoinedText(" ", tempDay, " ", dayKeyTv);


        //神煞
        shenShaNoteTv=(TextView)findViewById(R.id.liuyao_ss_note_tv);

        shenShaTv=(TextView)findViewById(R.id.liuyao_ss_tv);
        // Each 神煞 lookup below keys on one of three characters: jin, the day stem; zhi, the day
        // branch; or zhiMonth, the month branch. Each lookup yields "" when the character matches
        // none of its cases.
        String jin=tempDay.substring(0, 1);//日干
        String zhi=tempDay.substring(1, 2);//日支
        String zhiMonth=tempMonth.substring(1, 2);//月支
        // Each builderWith call appends one lookup result and then the next label, so labels and
        // values alternate. For day pillar 甲子 and month branch 寅, the result reads 驿马-寅 桃花-酉 禄神-寅
        // 贵人-丑,未, then on new lines 文昌-巳 劫煞-巳 华盖-辰 将星-子, then 天喜-戌 天医-丑 阳刃-卯 灾煞-午, then 谋星-戌.
        StringBuilder sss=StringUtils.newBuilder("驿马-");
        // 驿马 groups the day branches in threes: 申子辰 give 寅, 巳酉丑 give 亥, 寅午戌 give 申, and 亥卯未 give
        // 巳.
        sss=StringUtils.builderWith(sss
                .append(zhi.equals("子") ? "寅" : (zhi.equals("丑") ? "亥" : (zhi.equals("寅") ? "申"
                        : (zhi.equals("卯") ? "巳" : (zhi.equals("辰") ? "寅"
                        : (zhi.equals("巳") ? "亥" : (zhi.equals("午") ? "申"
                        : (zhi.equals("未") ? "巳" : (zhi.equals("申") ? "寅"
                        : (zhi.equals("酉") ? "亥" : (zhi.equals("戌") ? "申"
                        : (zhi.equals("亥") ? "巳" : ""))))))))))))
                .toString(),"  桃花-");
        // 桃花 uses the same three-branch groups: 申子辰 give 酉, 巳酉丑 give 午, 寅午戌 give 卯, and 亥卯未 give
        // 子.
        sss=StringUtils.builderWith(sss
                .append(zhi.equals("子") ? "酉" : (zhi.equals("丑") ? "午" : (zhi.equals("寅") ? "卯"
                        : (zhi.equals("卯") ? "子" : (zhi.equals("辰") ? "酉"
                        : (zhi.equals("巳") ? "午" : (zhi.equals("午") ? "卯"
                        : (zhi.equals("未") ? "子" : (zhi.equals("申") ? "酉"
                        : (zhi.equals("酉") ? "午" : (zhi.equals("戌") ? "卯"
                        : (zhi.equals("亥") ? "子" : ""))))))))))))
                .toString(),"  禄神-");
        // 禄神 keys on the day stem. 戊 shares 丙's 巳, and 己 shares 丁's 午.
        sss=StringUtils.builderWith(sss
                .append(jin.equals("甲") ? "寅" : (jin.equals("乙") ? "卯" : (jin.equals("丙") ? "巳"
                        : (jin.equals("丁") ? "午" : (jin.equals("戊") ? "巳"
                        : (jin.equals("己") ? "午" : (jin.equals("庚") ? "申"
                        : (jin.equals("辛") ? "酉" : (jin.equals("壬") ? "亥"
                        : (jin.equals("癸") ? "子" : ""))))))))))
                .toString(),"  贵人-");
        // 贵人 gives two branches separated by a comma. The label that follows starts a new line of
        // the list.
        sss=StringUtils.builderWith(sss
                .append(jin.equals("甲") ? "丑,未" : (jin.equals("乙") ? "子,申" : (jin.equals("丙") ? "亥,酉"
                        : (jin.equals("丁") ? "亥,酉" : (jin.equals("戊") ? "丑,未"
                        : (jin.equals("己") ? "子,申" : (jin.equals("庚") ? "丑,未"
                        : (jin.equals("辛") ? "寅,午" : (jin.equals("壬") ? "卯,巳"
                        : (jin.equals("癸") ? "卯,巳" : ""))))))))))
                .toString(),"\n文昌-");
        sss=StringUtils.builderWith(sss
                .append(jin.equals("甲") ? "巳" : (jin.equals("乙") ? "午" : (jin.equals("丙") ? "申"
                        : (jin.equals("丁") ? "酉" : (jin.equals("戊") ? "申"
                        : (jin.equals("己") ? "酉" : (jin.equals("庚") ? "亥"
                        : (jin.equals("辛") ? "子" : (jin.equals("壬") ? "寅"
                        : (jin.equals("癸") ? "卯" : ""))))))))))
                .toString(),"  劫煞-");
        // 劫煞 by day branch group: 申子辰 give 巳, 巳酉丑 give 寅, 寅午戌 give 亥, and 亥卯未 give 申.
        sss=StringUtils.builderWith(sss
                .append(zhi.equals("子") ? "巳" : (zhi.equals("丑") ? "寅" : (zhi.equals("寅") ? "亥"
                        : (zhi.equals("卯") ? "申" : (zhi.equals("辰") ? "巳"
                        : (zhi.equals("巳") ? "寅" : (zhi.equals("午") ? "亥"
                        : (zhi.equals("未") ? "申" : (zhi.equals("申") ? "巳"
                        : (zhi.equals("酉") ? "寅" : (zhi.equals("戌") ? "亥"
                        : (zhi.equals("亥") ? "申" : ""))))))))))))
                .toString(),"  华盖-");
        // 华盖 gives the last branch of each group: 申子辰 give 辰, 巳酉丑 give 丑, 寅午戌 give 戌, and 亥卯未 give
        // 未.
        sss=StringUtils.builderWith(sss
                .append(zhi.equals("子") ? "辰" : (zhi.equals("丑") ? "丑" : (zhi.equals("寅") ? "戌"
                        : (zhi.equals("卯") ? "未" : (zhi.equals("辰") ? "辰"
                        : (zhi.equals("巳") ? "丑" : (zhi.equals("午") ? "戌"
                        : (zhi.equals("未") ? "未" : (zhi.equals("申") ? "辰"
                        : (zhi.equals("酉") ? "丑" : (zhi.equals("戌") ? "戌"
                        : (zhi.equals("亥") ? "未" : ""))))))))))))
                .toString(),"  将星-");
        // 将星 gives the middle branch of each group: 申子辰 give 子, 巳酉丑 give 酉, 寅午戌 give 午, and 亥卯未
        // give 卯.
        sss=StringUtils.builderWith(sss
                .append(zhi.equals("子") ? "子" : (zhi.equals("丑") ? "酉" : (zhi.equals("寅") ? "午"
                        : (zhi.equals("卯") ? "卯" : (zhi.equals("辰") ? "子"
                        : (zhi.equals("巳") ? "酉" : (zhi.equals("午") ? "午"
                        : (zhi.equals("未") ? "卯" : (zhi.equals("申") ? "子"
                        : (zhi.equals("酉") ? "酉" : (zhi.equals("戌") ? "午"
                        : (zhi.equals("亥") ? "卯" : ""))))))))))))
                .toString(),"\n天喜-");
        // 天喜 keys on the month branch by season: 寅卯辰 give 戌, 巳午未 give 丑, 申酉戌 give 辰, and 亥子丑 give
        // 未.
        sss=StringUtils.builderWith(sss
                .append((zhiMonth.equals("寅") || zhiMonth.equals("卯") || zhiMonth.equals("辰") ? "戌" : ((zhiMonth.equals("巳") || zhiMonth.equals("午") || zhiMonth.equals("未") ? "丑"
                        : ((zhiMonth.equals("申") || zhiMonth.equals("酉") || zhiMonth.equals("戌") ? "辰" : ((zhiMonth.equals("亥") || zhiMonth.equals("子") || zhiMonth.equals("丑") ? "未"
                        : "")))))))).toString(),"  天医-");
        // 天医 maps each month branch to the branch just before it in the cycle, for example 子 to 亥
        // and 寅 to 丑.
        sss=StringUtils.builderWith(sss
                .append(zhiMonth.equals("子") ? "亥" : (zhiMonth.equals("丑") ? "子" : (zhiMonth.equals("寅") ? "丑"
                        : (zhiMonth.equals("卯") ? "寅" : (zhiMonth.equals("辰") ? "卯"
                        : (zhiMonth.equals("巳") ? "辰" : (zhiMonth.equals("午") ? "巳"
                        : (zhiMonth.equals("未") ? "午" : (zhiMonth.equals("申") ? "未"
                        : (zhiMonth.equals("酉") ? "申" : (zhiMonth.equals("戌") ? "酉"
                        : (zhiMonth.equals("亥") ? "戌" : ""))))))))))))
                .toString(),"  阳刃-");
        sss=StringUtils.builderWith(sss
                .append(jin.equals("甲") ? "卯" : (jin.equals("乙") ? "寅" : (jin.equals("丙") ? "午"
                        : (jin.equals("丁") ? "巳" : (jin.equals("戊") ? "午"
                        : (jin.equals("己") ? "巳" : (jin.equals("庚") ? "酉"
                        : (jin.equals("辛") ? "申" : (jin.equals("壬") ? "子"
                        : (jin.equals("癸") ? "亥" : ""))))))))))
                .toString(),"  灾煞-");
        // 灾煞 by day branch group: 申子辰 give 午, 巳酉丑 give 卯, 寅午戌 give 子, and 亥卯未 give 酉.
        sss=StringUtils.builderWith(sss
                .append(zhi.equals("子") ? "午" : (zhi.equals("丑") ? "卯" : (zhi.equals("寅") ? "子"
                        : (zhi.equals("卯") ? "酉" : (zhi.equals("辰") ? "午"
                        : (zhi.equals("巳") ? "卯" : (zhi.equals("午") ? "子"
                        : (zhi.equals("未") ? "酉" : (zhi.equals("申") ? "午"
                        : (zhi.equals("酉") ? "卯" : (zhi.equals("戌") ? "子"
                        : (zhi.equals("亥") ? "酉" : ""))))))))))))
                .toString(),"\n谋星-");
        // 谋星 ends the chain with a plain append, so no label follows it. 申子辰 give 戌, 巳酉丑 give 未,
        // 寅午戌 give 辰, and 亥卯未 give 丑.
        String shenSha=sss
                .append(zhi.equals("申") || zhi.equals("子") || zhi.equals("辰") ? "戌" : ((zhi.equals("巳") || zhi.equals("酉") || zhi.equals("丑") ? "未"
                        : ((zhi.equals("寅") || zhi.equals("午") || zhi.equals("戌") ? "辰" : ((zhi.equals("亥") || zhi.equals("卯") || zhi.equals("未") ? "丑"
                        : "")))))))
                .toString();

        shenShaTv.setText(shenSha);//神煞


        //当前时间干支
        Calendar calendar= Calendar.getInstance();
        int Year= calendar.get(Calendar.YEAR);
        int Month=calendar.get(Calendar.MONTH)+1;
        int Day=calendar.get(Calendar.DAY_OF_MONTH);
        int Hour=calendar.get(Calendar.HOUR_OF_DAY);
        int Minute=calendar.get(Calendar.MINUTE);
        LunarDateTime lunarDateTime =new LunarDateTime(Year,Month,Day,Hour,Minute,1);
        lunarDateTime.timeOption =AppConfig.timeOption;
        lunarDateTime.session= SessionUtils.loadSession(this);

        // When compute() returns false, the four current-time views keep their layout text.
        if(lunarDateTime.compute()){
            String yearp=lunarDateTime.yearPillar;
            String monthp=lunarDateTime.monthPillar;
            String dayp=lunarDateTime.dayPillar;

            yearPpKeyTv.setText("("+yearp+"年) ");
            String xunKong=CalendarTables.xunKong(dayp);
            StringUtils.setJoinedText(" (日空 ",
                    xunKong, ")", ppXunKongTv);

            StringUtils.setJoinedText(" ", monthp,
                    " ", monthPpKeyTv);
            StringUtils.setJoinedText(" ", dayp,
                    " ", dayPpKeyTv);
        }




    }

    /**
     * Expects initThisGuaViews to have run on the inflated layout, and bindTimeInfo to have set
     * dayGan. The 世, 应 and 伏 views are only ever written at matching positions, so they depend on
     * the clearing done in initThisGuaViews.
     */
    public final void bindThisGua() {

        // Header format is palace, ": ", then the hexagram name.
        thisGuaNameTv.setText(thisGua.palace + ": " + thisGua.name);

        HexagramCalc hexagramCalc = new HexagramCalc();
        //六神，按日干排布
        String liuShen5 = hexagramCalc.liuShen(dayGan, 5);
        String liuShen4 = hexagramCalc.liuShen(dayGan, 4);
        String liuShen3 = hexagramCalc.liuShen(dayGan, 3);
        String liuShen2 = hexagramCalc.liuShen(dayGan, 2);
        String liuShen1 = hexagramCalc.liuShen(dayGan, 1);
        String liuShen0 = hexagramCalc.liuShen(dayGan, 0);


        liuShen5Tv.setText(liuShen5);
        liuShen4Tv.setText(liuShen4);
        liuShen3Tv.setText(liuShen3);
        liuShen2Tv.setText(liuShen2);
        liuShen1Tv.setText(liuShen1);
        liuShen0Tv.setText(liuShen0);
        thisLiuQin5Tv.setText(thisGua.line5);
        thisLiuQin4Tv.setText(thisGua.line4);
        thisLiuQin3Tv.setText(thisGua.line3);
        thisLiuQin2Tv.setText(thisGua.line2);
        thisLiuQin1Tv.setText(thisGua.line1);
        thisLiuQin0Tv.setText(thisGua.line0);

        if(showDetail){
            String thisGuaXiaGua=thisGua.code.substring(0 , 3);
            String thisGuaShangGua=thisGua.code.substring(3);

            String outerName = StringUtils.newBuilder(" ").append(hexagramCalc.shenShaName(thisGuaShangGua, 1)).toString();
            String innerName = StringUtils.newBuilder(" ").append(hexagramCalc.shenShaName(thisGuaXiaGua, 2)).toString();
            StringUtils.fillText(new StringBuilder(), thisGua.line5, outerName, thisLiuQin5Tv);
            StringUtils.fillText(new StringBuilder(), thisGua.line4, outerName, thisLiuQin4Tv);
            StringUtils.fillText(new StringBuilder(), thisGua.line3, outerName, thisLiuQin3Tv);
            StringUtils.fillText(new StringBuilder(), thisGua.line2, innerName, thisLiuQin2Tv);
            StringUtils.fillText(new StringBuilder(), thisGua.line1, innerName, thisLiuQin1Tv);
            StringUtils.fillText(new StringBuilder(), thisGua.line0, innerName, thisLiuQin0Tv);
        }
        // Only '1' draws a yang line. Any other character draws a yin line.
        if(thisGua.code.charAt(5)=='1') {
            thisYao5Iv.setImageDrawable(yangYaoDrawable);
        }else {
            thisYao5Iv.setImageDrawable(yinYaoDrawable);
        }

        if(thisGua.code.charAt(4)=='1') {
            thisYao4Iv.setImageDrawable(yangYaoDrawable);
        }else {
            thisYao4Iv.setImageDrawable(yinYaoDrawable);
        }

        if(thisGua.code.charAt(3)=='1') {
            thisYao3Iv.setImageDrawable(yangYaoDrawable);
        }else {
            thisYao3Iv.setImageDrawable(yinYaoDrawable);
        }

        if(thisGua.code.charAt(2)=='1') {
            thisYao2Iv.setImageDrawable(yangYaoDrawable);
        }else {
            thisYao2Iv.setImageDrawable(yinYaoDrawable);
        }
        if(thisGua.code.charAt(1)=='1') {
            thisYao1Iv.setImageDrawable(yangYaoDrawable);
        }else {
            thisYao1Iv.setImageDrawable(yinYaoDrawable);
        }
        if(thisGua.code.charAt(0)=='1') {
            thisYao0Iv.setImageDrawable(yangYaoDrawable);
        }else {
            thisYao0Iv.setImageDrawable(yinYaoDrawable);
        }

        // A shiPos outside 0 to 5 marks no line. The 应 checks run second, so if yingPos ever
        // equals shiPos, that view ends up showing 应.
        if (thisGua.shiPos == 5) {//世爻
            thisShiYing5Tv.setText("世");
        }
        if (thisGua.shiPos == 4) {//世爻
            thisShiYing4Tv.setText("世");
        }
        if (thisGua.shiPos == 3) {//世爻
            thisShiYing3Tv.setText("世");
        }
        if (thisGua.shiPos == 2) {//世爻
            thisShiYing2Tv.setText("世");
        }
        if (thisGua.shiPos == 1) {//世爻
            thisShiYing1Tv.setText("世");
        }
        if (thisGua.shiPos == 0) {//世爻
            thisShiYing0Tv.setText("世");
        }

        if (thisGua.yingPos == 5) {//ying
            thisShiYing5Tv.setText("应");
        }
        if (thisGua.yingPos == 4) {//ying
            thisShiYing4Tv.setText("应");
        }
        if (thisGua.yingPos == 3) {//ying
            thisShiYing3Tv.setText("应");
        }
        if (thisGua.yingPos == 2) {//ying
            thisShiYing2Tv.setText("应");
        }
        if (thisGua.yingPos == 1) {//ying
            thisShiYing1Tv.setText("应");
        }
        if (thisGua.yingPos == 0) {//ying
            thisShiYing0Tv.setText("应");
        }

        //伏神
        // fuPos1 and fuPos2 are line positions 0..5. Any other value shows no hidden spirit for
        // that slot.
        int  fs0= thisGua.fuPos1;
        int  fs1= thisGua.fuPos2;
        String  fs2s= thisGua.fuText1;
        String  fs3s= thisGua.fuText2;

        // fuPos1 is applied first and fuPos2 second. If both name the same position, fuText2
        // replaces fuText1 there.
        if (fs0 == 0) {
            fuShen0Tv.setText("伏:");
            fuLiuQin0Tv.setText(fs2s);
        }
        if (fs0 == 1) {
            fuShen1Tv.setText("伏:");
            fuLiuQin1Tv.setText(fs2s);
        }
        if (fs0 == 2) {
            fuShen2Tv.setText("伏:");
            fuLiuQin2Tv.setText(fs2s);
        }
        if (fs0 == 3) {
            fuShen3Tv.setText("伏:");
            fuLiuQin3Tv.setText(fs2s);
        }
        if (fs0 == 4) {
            fuShen4Tv.setText("伏:");
            fuLiuQin4Tv.setText(fs2s);
        }
        if (fs0 == 5) {
            fuShen5Tv.setText("伏:");
            fuLiuQin5Tv.setText(fs2s);
        }

        if (fs1 == 0) {
            fuShen0Tv.setText("伏:");
            fuLiuQin0Tv.setText(fs3s);
        }
        if (fs1 == 1) {
            fuShen1Tv.setText("伏:");
            fuLiuQin1Tv.setText(fs3s);
        }
        if (fs1 == 2) {
            fuShen2Tv.setText("伏:");
            fuLiuQin2Tv.setText(fs3s);
        }
        if (fs1 == 3) {
            fuShen3Tv.setText("伏:");
            fuLiuQin3Tv.setText(fs3s);
        }
        if (fs1 == 4) {
            fuShen4Tv.setText("伏:");
            fuLiuQin4Tv.setText(fs3s);
        }
        if (fs1 == 5) {
            fuShen5Tv.setText("伏:");
            fuLiuQin5Tv.setText(fs3s);
        }


        //卦性质
        if (thisGua.liuHe == 1) {
            thisGuaTzTv.setText("六合卦");
        }
        if (thisGua.liuChong == 1) {
            thisGuaTzTv.setText("六冲卦");
        }
        if (thisGua.youHun == 1) {
            thisGuaTzTv.setText("游魂卦");
        }
        if (thisGua.guiHun == 1) {
            thisGuaTzTv.setText("归魂卦");
        }



    }

    //调整字体大小
    public  static void adjustFontScale(ShowLiuYaoForm activity, int mode) {
        activity.applyFontScale(mode);
    }

    //按模式调整字体：1 放大，2 缩小，其他按当前比例
    public final void applyFontScale(int mode) {

        FontScale.scale= FontScale.readScale(this);

        if(mode==1){
            float fontS=FontScale.readScale(this)/0.95f;

            SharedPreferences.Editor spEditorVar=getSharedPreferences("app_font", MODE_PRIVATE).edit();
            spEditorVar.putFloat("lyy_font_scale_dt", fontS);
            spEditorVar.commit();

            FontScale.scale=fontS;
            Log.v("test", "addFontSizeScale " + FontScale.scale);
        }
        if(mode==2){
            float fontS=FontScale.readScale(this)*0.95f;

            SharedPreferences.Editor spEditorVar=getSharedPreferences("app_font", MODE_PRIVATE).edit();
            spEditorVar.putFloat("lyy_font_scale_dt", fontS);
            spEditorVar.commit();

            FontScale.scale=fontS;
            Log.v("test", "subFontSizeScale " + FontScale.scale);
        }



        // Every view field is passed with the same mode, including fields never looked up in the
        // static layout.
        FontScale.applyScale(questionTv, mode);
        FontScale.applyScale(shenShaTv, mode);


        FontScale.applyScale(shenShaNoteTv, mode);
        FontScale.applyScale(questionTimeLabelTv, mode);
        FontScale.applyScale(questionTimeTv, mode);
        FontScale.applyScale(yearKeyTv, mode);
        FontScale.applyScale(monthKeyTv, mode);
        FontScale.applyScale(dayKeyTv, mode);

        FontScale.applyScale(xunKongTv, mode);

        FontScale.applyScale(questionNoteTv, mode);
        FontScale.applyScale(showNoteTv, mode);

        FontScale.applyScale(fontTv, mode);
        FontScale.applyScale(yongTiBtnTv, mode);

        FontScale.applyScale(noteLabelTv, mode);
        FontScale.applyScale(yearKeyLabelTv, mode);
        FontScale.applyScale(monthKeyLabelTv, mode);
        FontScale.applyScale(dayKeyLabelTv, mode);

        FontScale.applyScale(styleTv, mode);
        FontScale.applyScale(styleLabelTv, mode);


        FontScale.applyScale(liuShen5Tv, mode);
        FontScale.applyScale(liuShen4Tv, mode);
        FontScale.applyScale(liuShen3Tv, mode);
        FontScale.applyScale(liuShen2Tv, mode);
        FontScale.applyScale(liuShen1Tv, mode);
        FontScale.applyScale(liuShen0Tv, mode);

        FontScale.applyScale(thisLiuQin5Tv, mode);
        FontScale.applyScale(thisLiuQin4Tv, mode);
        FontScale.applyScale(thisLiuQin3Tv, mode);
        FontScale.applyScale(thisLiuQin2Tv, mode);
        FontScale.applyScale(thisLiuQin1Tv, mode);
        FontScale.applyScale(thisLiuQin0Tv, mode);

        FontScale.applyScale(toLiuQin5Tv, mode);
        FontScale.applyScale(toLiuQin4Tv, mode);
        FontScale.applyScale(toLiuQin3Tv, mode);
        FontScale.applyScale(toLiuQin2Tv, mode);
        FontScale.applyScale(toLiuQin1Tv, mode);
        FontScale.applyScale(toLiuQin0Tv, mode);

        FontScale.applyScale(thisShiYing5Tv, mode);
        FontScale.applyScale(thisShiYing4Tv, mode);
        FontScale.applyScale(thisShiYing3Tv, mode);
        FontScale.applyScale(thisShiYing2Tv, mode);
        FontScale.applyScale(thisShiYing1Tv, mode);
        FontScale.applyScale(thisShiYing0Tv, mode);

        FontScale.applyScale(toArrow5Tv, mode);
        FontScale.applyScale(toArrow4Tv, mode);
        FontScale.applyScale(toArrow3Tv, mode);
        FontScale.applyScale(toArrow2Tv, mode);
        FontScale.applyScale(toArrow1Tv, mode);
        FontScale.applyScale(toArrow0Tv, mode);

        FontScale.applyScale(thisGuaNameTv, mode);
        FontScale.applyScale(toGuaNameTv, mode);

        FontScale.applyScale(fuShen0Tv, mode);
        FontScale.applyScale(fuShen1Tv, mode);
        FontScale.applyScale(fuShen2Tv, mode);
        FontScale.applyScale(fuShen3Tv, mode);
        FontScale.applyScale(fuShen4Tv, mode);
        FontScale.applyScale(fuShen5Tv, mode);

        FontScale.applyScale(fuLiuQin0Tv, mode);
        FontScale.applyScale(fuLiuQin1Tv, mode);
        FontScale.applyScale(fuLiuQin2Tv, mode);
        FontScale.applyScale(fuLiuQin3Tv, mode);
        FontScale.applyScale(fuLiuQin4Tv, mode);
        FontScale.applyScale(fuLiuQin5Tv, mode);

        FontScale.applyScale(thisGuaTzTv, mode);
        FontScale.applyScale(toGuaTzTv, mode);

        FontScale.applyScale(huaKeExpTv, mode);
        FontScale.applyScale(liuHeExpTv, mode);
        FontScale.applyScale(liuCongExpTv, mode);
        FontScale.applyScale(chiShiExpTv, mode);
        FontScale.applyScale(shiKwExpTv, mode);
        FontScale.applyScale(yingKwExpTv, mode);

        FontScale.applyScale(dongYaoExpTv, mode);

        FontScale.applyScale(shiYingExpTv, mode);

        FontScale.applyScale(yaoCiTv, mode);

        // The line images are passed to FontScale.applyScale together with the text views.
        FontScale.applyScale(thisYao5Iv, mode);
        FontScale.applyScale(thisYao4Iv, mode);
        FontScale.applyScale(thisYao3Iv, mode);
        FontScale.applyScale(thisYao2Iv, mode);
        FontScale.applyScale(thisYao1Iv, mode);
        FontScale.applyScale(thisYao0Iv, mode);

        FontScale.applyScale(toYao5Iv, mode);
        FontScale.applyScale(toYao4Iv, mode);
        FontScale.applyScale(toYao3Iv, mode);
        FontScale.applyScale(toYao2Iv, mode);
        FontScale.applyScale(toYao1Iv, mode);
        FontScale.applyScale(toYao0Iv, mode);

    }

    /**
     * Must run after setContentView. It looks up the original-hexagram views and clears their
     * text, because bindThisGua writes 世, 应 and 伏 only at matching positions.
     */
    public final void initThisGuaViews() {
        thisGuaNameTv = (TextView) findViewById(R.id.liuyao_thisguaname_tv);
        thisGuaTzTv = (TextView) findViewById(R.id.thisgua_tz_tv);
        thisGuaTzTv.setText("");
        liuShen5Tv = (TextView) findViewById(R.id.liuyao_liushen5_tv);
        liuShen4Tv = (TextView) findViewById(R.id.liuyao_liushen4_tv);
        liuShen3Tv = (TextView) findViewById(R.id.liuyao_liushen3_tv);
        liuShen2Tv = (TextView) findViewById(R.id.liuyao_liushen2_tv);
        liuShen1Tv = (TextView) findViewById(R.id.liuyao_liushen1_tv);
        liuShen0Tv = (TextView) findViewById(R.id.liuyao_liushen0_tv);
        thisLiuQin5Tv = (TextView) findViewById(R.id.liuyao_thisliuqin5_tv);
        thisLiuQin4Tv = (TextView) findViewById(R.id.liuyao_thisliuqin4_tv);
        thisLiuQin3Tv = (TextView) findViewById(R.id.liuyao_thisliuqin3_tv);
        thisLiuQin2Tv = (TextView) findViewById(R.id.liuyao_thisliuqin2_tv);
        thisLiuQin1Tv = (TextView) findViewById(R.id.liuyao_thisliuqin1_tv);
        thisLiuQin0Tv = (TextView) findViewById(R.id.liuyao_thisliuqin0_tv);

        thisYao5Iv=(ImageView) findViewById(R.id.liuyao_thisyao5_iv);
        thisYao4Iv=(ImageView) findViewById(R.id.liuyao_thisyao4_iv);
        thisYao3Iv=(ImageView) findViewById(R.id.liuyao_thisyao3_iv);
        thisYao2Iv=(ImageView) findViewById(R.id.liuyao_thisyao2_iv);
        thisYao1Iv=(ImageView) findViewById(R.id.liuyao_thisyao1_iv);
        thisYao0Iv=(ImageView) findViewById(R.id.liuyao_thisyao0_iv);


        thisShiYing5Tv = (TextView) findViewById(R.id.liuyao_shiying5_tv);
        thisShiYing4Tv = (TextView) findViewById(R.id.liuyao_shiying4_tv);
        thisShiYing3Tv = (TextView) findViewById(R.id.liuyao_shiying3_tv);
        thisShiYing2Tv = (TextView) findViewById(R.id.liuyao_shiying2_tv);
        thisShiYing1Tv = (TextView) findViewById(R.id.liuyao_shiying1_tv);
        thisShiYing0Tv = (TextView) findViewById(R.id.liuyao_shiying0_tv);

        fuShen0Tv = (TextView) findViewById(R.id.liuyao_fushen0_tv);
        fuShen1Tv = (TextView) findViewById(R.id.liuyao_fushen1_tv);
        fuShen2Tv = (TextView) findViewById(R.id.liuyao_fushen2_tv);
        fuShen3Tv = (TextView) findViewById(R.id.liuyao_fushen3_tv);
        fuShen4Tv = (TextView) findViewById(R.id.liuyao_fushen4_tv);
        fuShen5Tv = (TextView) findViewById(R.id.liuyao_fushen5_tv);


        fuLiuQin0Tv = (TextView) findViewById(R.id.liuyao_fuliuqin0_tv);
        fuLiuQin1Tv = (TextView) findViewById(R.id.liuyao_fuliuqin1_tv);
        fuLiuQin2Tv = (TextView) findViewById(R.id.liuyao_fuliuqin2_tv);
        fuLiuQin3Tv = (TextView) findViewById(R.id.liuyao_fuliuqin3_tv);
        fuLiuQin4Tv = (TextView) findViewById(R.id.liuyao_fuliuqin4_tv);
        fuLiuQin5Tv = (TextView) findViewById(R.id.liuyao_fuliuqin5_tv);

        liuShen5Tv.setText("");
        liuShen4Tv.setText("");
        liuShen3Tv.setText("");
        liuShen2Tv.setText("");
        liuShen1Tv.setText("");
        liuShen0Tv.setText("");

        thisLiuQin5Tv.setText("");
        thisLiuQin4Tv.setText("");
        thisLiuQin3Tv.setText("");
        thisLiuQin2Tv.setText("");
        thisLiuQin1Tv.setText("");
        thisLiuQin0Tv.setText("");

        thisShiYing5Tv.setText("");
        thisShiYing4Tv.setText("");
        thisShiYing3Tv.setText("");
        thisShiYing2Tv.setText("");
        thisShiYing1Tv.setText("");
        thisShiYing0Tv.setText("");

        fuShen0Tv.setText("");
        fuShen1Tv.setText("");
        fuShen2Tv.setText("");
        fuShen3Tv.setText("");
        fuShen4Tv.setText("");
        fuShen5Tv.setText("");

        fuLiuQin0Tv.setText("");
        fuLiuQin1Tv.setText("");
        fuLiuQin2Tv.setText("");
        fuLiuQin3Tv.setText("");
        fuLiuQin4Tv.setText("");
        fuLiuQin5Tv.setText("");

        thisGuaTzTv.setText("");
    }


}
