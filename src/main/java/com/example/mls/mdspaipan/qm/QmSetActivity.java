/*
 * Shows a settings screen for chart options. It loads a Settings object, finds the radio buttons
 * and the one checkbox, gives each control a listener object, then checks the controls that match
 * the stored integer codes. Every listener is built with this activity, which holds settings and
 * all the controls as public fields. The order in onCreate matters: load() must run before the
 * codes are read, and the views must be found before listeners or checked state are set on them.
 * The back image in the title bar finishes the activity.
 */
package com.example.mls.mdspaipan.qm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import app.fortune.common.core.qmset.FyYgJgcbCheck;
import app.fortune.common.core.qmset.FyYgSgfxShunniClick;
import app.fortune.common.core.qmset.FyYgSgzsClick;
import app.fortune.common.core.qmset.FyYgXsfxShunniClick;
import app.fortune.common.core.qmset.GuirenGanDayCheck;
import app.fortune.common.core.qmset.GuirenGanMonthCheck;
import app.fortune.common.core.qmset.GuirenGanTimeCheck;
import app.fortune.common.core.qmset.GuirenGanYearCheck;
import app.fortune.common.core.qmset.GuirenJieqiCheck;
import app.fortune.common.core.qmset.GuirenShichenCheck;
import app.fortune.common.core.qmset.JianchuZhiDayCheck;
import app.fortune.common.core.qmset.JianchuZhiMonthCheck;
import app.fortune.common.core.qmset.JianchuZhiTimeCheck;
import app.fortune.common.core.qmset.JianchuZhiYearCheck;
import app.fortune.common.core.qmset.JyJieqiClick;
import app.fortune.common.core.qmset.JyZhongqiClick;
import app.fortune.common.core.qmset.PpTypeYangClick;
import app.fortune.common.core.qmset.PpTypeYangZhiRunClick;
import app.fortune.common.core.qmset.PpTypeYinClick;
import app.fortune.common.core.qmset.Settings;
import app.fortune.common.core.qmset.YgCilShunClick;
import app.fortune.common.core.qmset.YgCilShunniClick;
import app.fortune.common.core.qmset.YgFxShunniClick;
import app.fortune.common.core.qmset.YuejiangAllShunCheck;
import app.fortune.common.core.qmset.YuejiangShunniCheck;
import app.fortune.common.core.qmset.YuejiangZhiDayCheck;
import app.fortune.common.core.qmset.YuejiangZhiMonthCheck;
import app.fortune.common.core.qmset.YuejiangZhiTimeCheck;
import app.fortune.common.core.qmset.YuejiangZhiYearCheck;

import com.example.mls.mdspaipan.R;

public class QmSetActivity extends Activity {
    /**
     * Holds the stored codes shown on this screen. It is null until onCreate runs, then replaced
     * by a fresh instance on each create, and the listeners reach it through the activity.
     */
    public Settings settings = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qm_set);
        settings = new Settings(this);
        // read the stored settings before the buttons reflect them
        settings.load();

        // findViewById returns null for an id that is not in activity_qm_set, and the listener
        // calls below would then throw, so these ids must match the layout.
        ppTypeYin = (RadioButton) findViewById(R.id.qm_pp_type_yin_rb);
        ppTypeYang = (RadioButton) findViewById(R.id.qm_pp_type_yang_rb);
        ppTypeYangZhiRun = (RadioButton) findViewById(R.id.qm_pp_type_yangzhirun_rb);
        ygCilShun = (RadioButton) findViewById(R.id.qm_yg_set_cil_shun_rb);
        ygFxShunni = (RadioButton) findViewById(R.id.qm_yg_set_fx_shunni_rb);
        ygCilShunni = (RadioButton) findViewById(R.id.qm_yg_set_cil_shunni_rb);
        fyYgSgzs = (RadioButton) findViewById(R.id.qm_fy_yg_set_sgzs_rb);
        fyYgXsfxShunni = (RadioButton) findViewById(R.id.qm_fy_yg_set_xsfx_shunni_rb);
        fyYgSgfxShunni = (RadioButton) findViewById(R.id.qm_fy_yg_set_sgfx_shunni_rb);
        fyYgJgcb = (CheckBox) findViewById(R.id.qm_fy_yg_set_jgcb);

        jyJieqi = (RadioButton) findViewById(R.id.qm_jy_set_jieqi_rb);
        jyZhongqi = (RadioButton) findViewById(R.id.qm_jy_set_zhongqi_rb);
        yuejiangAllShun = (RadioButton) findViewById(R.id.qm_yuejiang_allshun_rb);
        yuejiangShunni = (RadioButton) findViewById(R.id.qm_yuejiang_shunni_rb);
        yuejiangZhiTime = (RadioButton) findViewById(R.id.qm_yuejiang_zhi_time_rb);
        yuejiangZhiDay = (RadioButton) findViewById(R.id.qm_yuejiang_zhi_day_rb);
        yuejiangZhiMonth = (RadioButton) findViewById(R.id.qm_yuejiang_zhi_month_rb);
        yuejiangZhiYear = (RadioButton) findViewById(R.id.qm_yuejiang_zhi_year_rb);

        guirenGanTime = (RadioButton) findViewById(R.id.qm_guiren_gan_time_rb);
        guirenGanDay = (RadioButton) findViewById(R.id.qm_guiren_gan_day_rb);
        guirenGanMonth = (RadioButton) findViewById(R.id.qm_guiren_gan_month_rb);
        guirenGanYear = (RadioButton) findViewById(R.id.qm_guiren_gan_year_rb);
        guirenShichen = (RadioButton) findViewById(R.id.qm_guiren_shichen_rb);
        guirenJieqi = (RadioButton) findViewById(R.id.qm_guiren_jieqi_rb);

        jianchuZhiTime = (RadioButton) findViewById(R.id.qm_jianchu_zhi_time_rb);
        jianchuZhiDay = (RadioButton) findViewById(R.id.qm_jianchu_zhi_day_rb);
        jianchuZhiMonth = (RadioButton) findViewById(R.id.qm_jianchu_zhi_month_rb);
        jianchuZhiYear = (RadioButton) findViewById(R.id.qm_jianchu_zhi_year_rb);

        // The controls use two kinds of listener. The pan-type, yg and fy-yg radio buttons and the
        // two jy buttons react to clicks. The checkbox and the yuejiang, jianchu and guiren
        // buttons react to checked-state changes.
        ppTypeYin.setOnClickListener(new PpTypeYinClick(this));
        ppTypeYang.setOnClickListener(new PpTypeYangClick(this));
        ppTypeYangZhiRun.setOnClickListener(new PpTypeYangZhiRunClick(this));
        ygCilShun.setOnClickListener(new YgCilShunClick(this));
        ygFxShunni.setOnClickListener(new YgFxShunniClick(this));
        ygCilShunni.setOnClickListener(new YgCilShunniClick(this));
        fyYgSgzs.setOnClickListener(new FyYgSgzsClick(this));
        fyYgXsfxShunni.setOnClickListener(new FyYgXsfxShunniClick(this));
        fyYgSgfxShunni.setOnClickListener(new FyYgSgfxShunniClick(this));
        fyYgJgcb.setOnCheckedChangeListener(new FyYgJgcbCheck(this));

        jyJieqi.setOnClickListener(new JyJieqiClick(this));
        jyZhongqi.setOnClickListener(new JyZhongqiClick(this));
        // Checked-change listeners are attached before the stored codes are applied below. A
        // setChecked call there that changes a button's state therefore also calls that button's
        // listener, as CompoundButton does for changes made in code. setChecked never calls a
        // click listener.
        yuejiangAllShun.setOnCheckedChangeListener(new YuejiangAllShunCheck(this));
        yuejiangShunni.setOnCheckedChangeListener(new YuejiangShunniCheck(this));
        yuejiangZhiTime.setOnCheckedChangeListener(new YuejiangZhiTimeCheck(this));
        yuejiangZhiDay.setOnCheckedChangeListener(new YuejiangZhiDayCheck(this));
        yuejiangZhiMonth.setOnCheckedChangeListener(new YuejiangZhiMonthCheck(this));
        yuejiangZhiYear.setOnCheckedChangeListener(new YuejiangZhiYearCheck(this));

        jianchuZhiTime.setOnCheckedChangeListener(new JianchuZhiTimeCheck(this));
        jianchuZhiDay.setOnCheckedChangeListener(new JianchuZhiDayCheck(this));
        jianchuZhiMonth.setOnCheckedChangeListener(new JianchuZhiMonthCheck(this));
        jianchuZhiYear.setOnCheckedChangeListener(new JianchuZhiYearCheck(this));


        guirenGanTime.setOnCheckedChangeListener(new GuirenGanTimeCheck(this));
        guirenGanDay.setOnCheckedChangeListener(new GuirenGanDayCheck(this));
        guirenGanMonth.setOnCheckedChangeListener(new GuirenGanMonthCheck(this));
        guirenGanYear.setOnCheckedChangeListener(new GuirenGanYearCheck(this));
        guirenShichen.setOnCheckedChangeListener(new GuirenShichenCheck(this));
        guirenJieqi.setOnCheckedChangeListener(new GuirenJieqiCheck(this));


        // Each group maps one integer code to one button. ppType 0, 1 and 3 have buttons, and 2 or
        // any other code leaves all three unchecked. For example, ppType 3 checks only
        // ppTypeYangZhiRun.
        if (settings.ppType == 0) ppTypeYin.setChecked(true);
        if (settings.ppType == 1) ppTypeYang.setChecked(true);
        if (settings.ppType == 3) ppTypeYangZhiRun.setChecked(true);
        // ygMgType and the ygFyType group below use codes 1 to 3, so 0 or any other code checks
        // nothing in that group.
        if (settings.ygMgType == 1) {
            ygCilShun.setChecked(true);
        }
        if (settings.ygMgType == 2) {
            ygFxShunni.setChecked(true);
        }
        if (settings.ygMgType == 3) {
            ygCilShunni.setChecked(true);
        }
        if (settings.ygFyType == 1) {
            fyYgSgzs.setChecked(true);
        }
        if (settings.ygFyType == 2) {
            fyYgXsfxShunni.setChecked(true);
        }
        if (settings.ygFyType == 3) {
            fyYgSgfxShunni.setChecked(true);
        }

        // Unlike the radio groups, the checkbox is set both ways. Only code 1 checks it and every
        // other value unchecks it, and a real change of state also runs FyYgJgcbCheck.
        if (settings.ygFyJgCb == 1) {
            fyYgJgcb.setChecked(true);
        } else {
            fyYgJgcb.setChecked(false);
        }
        // jyType 1 selects the jieqi button and 2 the zhongqi button. Other codes select neither.
        if (settings.jyType == 1) {
            jyJieqi.setChecked(true);
        }
        if (settings.jyType == 2) {
            jyZhongqi.setChecked(true);
        }
        // yueJiangType 0 selects all-shun and 1 selects shunni.
        if (settings.yueJiangType == 0) {
            yuejiangAllShun.setChecked(true);
        }
        if (settings.yueJiangType == 1) {
            yuejiangShunni.setChecked(true);
        }
        // The three four-way groups share one mapping: 0 time, 1 day, 2 month, 3 year. For
        // example, jianChuZhiType 2 checks jianchuZhiMonth, and a code of 4 checks nothing.
        if (settings.yueJiangZhiType == 0) {
            yuejiangZhiTime.setChecked(true);
        }
        if (settings.yueJiangZhiType == 1) {
            yuejiangZhiDay.setChecked(true);
        }
        if (settings.yueJiangZhiType == 2) {
            yuejiangZhiMonth.setChecked(true);
        }
        if (settings.yueJiangZhiType == 3) {
            yuejiangZhiYear.setChecked(true);
        }

        if (settings.jianChuZhiType == 0) {
            jianchuZhiTime.setChecked(true);
        }
        if (settings.jianChuZhiType == 1) {
            jianchuZhiDay.setChecked(true);
        }
        if (settings.jianChuZhiType == 2) {
            jianchuZhiMonth.setChecked(true);
        }
        if (settings.jianChuZhiType == 3) {
            jianchuZhiYear.setChecked(true);
        }

        if (settings.guiRenGanType == 0) {
            guirenGanTime.setChecked(true);
        }
        if (settings.guiRenGanType == 1) {
            guirenGanDay.setChecked(true);
        }
        if (settings.guiRenGanType == 2) {
            guirenGanMonth.setChecked(true);
        }
        if (settings.guiRenGanType == 3) {
            guirenGanYear.setChecked(true);
        }
        // guiRenZhiType 0 selects shichen and 1 selects jieqi.
        if (settings.guiRenZhiType == 0) {
            guirenShichen.setChecked(true);
        }
        if (settings.guiRenZhiType == 1) {
            guirenJieqi.setChecked(true);
        }


        // The back image in the title bar closes the screen through the static close helper.
        ImageView btn = (ImageView) findViewById(R.id.activity_qmset_title_back_iv);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close(QmSetActivity.this);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static helper that finishes the given activity. The back button calls it with
     * QmSetActivity.this.
     */
    public static void close(QmSetActivity activity) {
        activity.finish();
    }

    /**
     * These control fields are filled in onCreate and are null before it runs. The listener
     * classes are in another package, so only public members of this activity are visible to them.
     */
    public RadioButton jianchuZhiYear;
    public RadioButton guirenShichen;
    public RadioButton guirenJieqi;
    public RadioButton ygCilShun;
    public RadioButton ygFxShunni;
    public RadioButton ygCilShunni;
    public RadioButton fyYgSgzs;
    public RadioButton fyYgXsfxShunni;
    public RadioButton fyYgSgfxShunni;
    public RadioButton jyJieqi;
    public RadioButton jyZhongqi;
    public RadioButton ppTypeYin;
    public RadioButton ppTypeYang;
    public RadioButton ppTypeYangZhiRun;

    public CheckBox fyYgJgcb;
    public RadioButton yuejiangAllShun;
    public RadioButton yuejiangShunni;

    public RadioButton yuejiangZhiTime;
    public RadioButton yuejiangZhiDay;
    public RadioButton yuejiangZhiMonth;
    public RadioButton yuejiangZhiYear;

    public RadioButton guirenGanTime;
    public RadioButton guirenGanDay;
    public RadioButton guirenGanMonth;
    public RadioButton guirenGanYear;

    public RadioButton jianchuZhiTime;
    public RadioButton jianchuZhiDay;
    public RadioButton jianchuZhiMonth;
}
