/*
 * Requests a chart reading for the birth data held in the BirthInfo statics, parses the JSON reply
 * and shows the basic texts, the current luck period with its good and bad points, a luck curve,
 * the list of all luck periods and a collapsible feedback panel. onCreate binds views and
 * listeners, reads the intent extras and then calls submitRequest, which posts with request code
 * 0. A code-0 reply clears the parsed fields, runs parseBasicInfo before parseLucks and only then
 * fills the views; a code-2 reply handles a feedback submission. The static helpers take the
 * activity as a parameter so the listener classes can drive it, and they share patternList,
 * currentPattern, selectedPattern and BirthInfo with the parsing code. Request failures close the
 * activity, and so do empty replies to codes 0 and 2.
 */
package com.example.mls.mdspaipan.cs;

import shared.ui.message.MessageUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.fortune.AppState;
import app.fortune.BaseActivity;
import app.fortune.RequestBuilder;
import paipan.app.core.main.util.LoginUtils;
import app.fortune.core.shared.chart.BackNoteClickListener;
import app.fortune.core.shared.chart.BirthHourListener;
import app.fortune.core.shared.chart.BirthInfo;
import app.fortune.core.shared.chart.ChangeNoteClickListener;
import app.fortune.core.shared.chart.ChangePatternClickListener;
import app.fortune.core.shared.chart.ChangeTimeClickListener;
import app.fortune.core.shared.chart.ConfirmPatternListener;
import app.fortune.core.shared.chart.DetailRadioCheckListener;
import app.fortune.core.shared.chart.FeedbackButtonClickListener;
import app.fortune.core.shared.chart.FeedbackClickListener;
import app.fortune.core.shared.chart.FeedbackTvClickListener;
import app.fortune.core.shared.chart.LuckCurveView;
import app.fortune.core.shared.chart.LuckDetail;
import app.fortune.core.shared.chart.LuckItem;
import app.fortune.core.shared.chart.PatternChangeClickListener;
import app.fortune.core.shared.chart.PatternParser;
import app.fortune.core.shared.chart.PatternSelectListener;
import app.fortune.core.shared.chart.SimpleRadioCheckListener;
import app.fortune.core.shared.chart.TitleBackClickListener;
import app.config.AppConfig;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.NoteForm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasicAndBeforeView2024 extends BaseActivity {

    /**
     * Set INVISIBLE in onCreate and made VISIBLE only in the success branch of a code-0 reply, so
     * a half-filled screen is not shown while the request is pending.
     */
    public LinearLayout wholeLayout = null;

    public TextView nameView = null;
    public TextView baziView = null;
    public TextView patternView = null;        // 当前显示的格局

    public TextView noteView = null;

    public TextView changePatternView = null;
    public TextView changeTimeView = null;
    public TextView patternChangeView = null;

    public TextView characterView = null;
    public TextView liuqinView = null;
    public TextView healthView = null;
    public TextView marriageView = null;

    public TextView characterNoteView = null;
    public TextView liuqinNoteView = null;
    public TextView healthNoteView = null;
    public TextView marriageNoteView = null;

    public LinearLayout luckCurveLayout = null;
    public LinearLayout beforeLucksLayout = null;

    public LinearLayout lastLuckLayout = null;
    public TextView lastLuckNoteView = null;
    public TextView lastLuckWholeView = null;
    /**
     * Chart text taken from "bz_info" and shown as it stands in baziView.
     */
    public String infoText = "";
    public String characterText = "";                  // 综合性格
    public String liuqinText = "";
    public String healthText = "";
    public String marriageText = "";

    // 本运的信息
    public boolean hasLastLuck = false;
    /**
     * True only when "bz_lucks" held at least one entry; it controls the curve and the
     * luck-summary block.
     */
    public boolean hasLucks = false;               // 有大运列表
    public String lastLuckText = "";
    public String lastLuckSummary = "";                // 本运综合评价
    public String lastLuckName = "";
    public int lastLuckYear = 0;
    /**
     * Taken from "luck_xj". A value of zero or more puts the good points in lastLuckXiLayout, and
     * a negative value swaps the two lists.
     */
    public int lastLuckXj = 0;
    // 本运有利和不利的方面
    public LinearLayout lastLuckXiLayout = null;
    public LinearLayout lastLuckXiongLayout = null;
    // 历史大运
    public TextView beforeLucksView = null;

    // 可以选择的格局列表
    public String currentPattern = "";             // 当前显示的格局
    /**
     * One selectable chart pattern: pattern is the key the server sends and sends back, and label
     * is its display name from PatternParser, filled in at the end of parseBasicInfo.
     */
    public class PatternItem {
        public String pattern = "";
        public String label = "";
    }
    /**
     * Built in parseBasicInfo with no duplicate keys. Positions in the picker dialog line up with
     * positions here, and switchPattern indexes into this list.
     */
    public ArrayList<PatternItem> patternList = new ArrayList<PatternItem>();
    /**
     * These objects are reused and overwritten only when a reply contains "last_luck"; otherwise
     * hasLastLuck stays false and their old contents are not displayed.
     */
    public LuckDetail luckGoodDetail = new LuckDetail();
    public LuckDetail luckBadDetail = new LuckDetail();
    /**
     * Read from "current_year" on every code-0 reply, even one with a non-zero r_code, and passed
     * back to the server by submitRequest.
     */
    public int currentYear = 0;

    // 示例模式下不能切换格局
    public boolean sampleMode = false;

    /**
     * Read from the "csno" intent extra; it is null when that extra is absent. It is passed as the
     * first argument of both buildParams calls.
     */
    public String csNo = "";                           // 断事号
    /**
     * When true, submitRequest also sends the login session and a user name. submitRequest resets
     * it to false after every post.
     */
    public boolean needsQuery = false;

    /**
     * One block per luck period, built in parseLucks and shown in beforeLucksView; see the example
     * there.
     */
    public String luckSummaryText = "";
    /**
     * Cleared and refilled on each parse, in server order; also passed to LuckCurveView together
     * with bzBirthYear.
     */
    public ArrayList<LuckItem> bzLucks = new ArrayList<LuckItem>();
    /**
     * Birth year from "bz_byear". formatLastLuck subtracts it to turn a luck year into an age, so
     * it must be parsed before last_luck is formatted.
     */
    public int bzBirthYear = 0;

    // 反馈部分
    public LinearLayout feedbackLayout = null;         // 全部反馈的背景框
    public int unusedIndex = 0;

    public CheckBox huifangCheckBox = null;
    public EditText simpleEditText = null;
    public RadioButton simpleRadio = null;             // 初级反馈

    public TextView detailNoteView = null;
    public RadioButton detailRadio = null;
    public LinearLayout detailCharacterLayout = null;
    public LinearLayout detailLiuqinLayout = null;
    public LinearLayout detailMarriageLayout = null;
    public LinearLayout detailHealthLayout = null;
    public LinearLayout detailBeforeLayout = null;
    public LinearLayout detailLastLayout = null;

    public RadioButton characterBuzhunRadio = null;                // 不准
    public RadioButton characterShaozhunRadio = null;              // 稍准
    public RadioButton characterJiaozhunRadio = null;              // 较准
    public EditText characterEditText = null;
    public RadioButton liuqinBuzhunRadio = null;
    public RadioButton liuqinShaozhunRadio = null;
    public RadioButton liuqinJiaozhunRadio = null;
    public EditText liuqinEditText = null;
    public RadioButton healthBuzhunRadio = null;
    public RadioButton healthShaozhunRadio = null;
    public RadioButton healthJiaozhunRadio = null;
    public EditText healthEditText = null;
    public RadioButton marriageBuzhunRadio = null;
    public RadioButton marriageShaozhunRadio = null;
    public RadioButton marriageJiaozhunRadio = null;
    public EditText marriageEditText = null;

    public RadioButton beforeBuzhunRadio = null;
    public RadioButton beforeShaozhunRadio = null;
    public RadioButton beforeJiaozhunRadio = null;
    public EditText beforeEditText = null;

    public RadioButton lastBuzhunRadio = null;
    public RadioButton lastShaozhunRadio = null;
    public RadioButton lastJiaozhunRadio = null;
    public EditText lastEditText = null;

    public TextView feedbackTextView = null;

    /**
     * Raw reply text for either request code; each reply overwrites it.
     */
    public String csResult = "";
    /**
     * Set by switchPattern before the confirmation dialog appears, so the confirm listener can
     * read the chosen key.
     */
    public String selectedPattern = "";        // 选中的新格局

    /**
     * Every error, whatever the request code, closes the screen through showDataError.
     */
    @Override
    public void onPostError(int requestCode) {
        showDataError();
    }

    /**
     * The view lookups below must finish before resetFeedback runs, because it dereferences the
     * feedback views without null checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_and_before_view2024);

        // 初始值
        needsQuery = false;

        wholeLayout = findViewById(R.id.basic_before_whole_ll);
        wholeLayout.setVisibility(View.INVISIBLE);
        TextView backNoteView = findViewById(R.id.basic_before_back_note_tv);
        ImageView titleBackImageView = findViewById(R.id.basic_before_title_back_iv);

        changePatternView = findViewById(R.id.basic_before_change_pattern_tv);
        changeTimeView = findViewById(R.id.basic_before_change_time_tv);
        patternChangeView = findViewById(R.id.basic_before_pattern_change_tv);
        nameView = findViewById(R.id.basic_before_name_tv);
        TextView nowTimeView = findViewById(R.id.basic_before_bothtime_tv);
        baziView = findViewById(R.id.basic_before_bz_tv);
        patternView = findViewById(R.id.basic_before_pattern_tv);
        noteView = findViewById(R.id.basic_before_note_tv);
        characterView = findViewById(R.id.basic_before_whole_character_tv);
        liuqinView = findViewById(R.id.basic_before_whole_liuqin_tv);
        healthView = findViewById(R.id.basic_before_whole_health_tv);
        marriageView = findViewById(R.id.basic_before_whole_marriage_tv);

        characterNoteView = findViewById(R.id.basic_before_whole_character_note_tv);
        liuqinNoteView = findViewById(R.id.basic_before_whole_liuqin_note_tv);
        healthNoteView = findViewById(R.id.basic_before_whole_health_note_tv);
        marriageNoteView = findViewById(R.id.basic_before_whole_marriage_note_tv);

        luckCurveLayout = findViewById(R.id.analysize_oneluck_luck_curve_ll);
        beforeLucksView = findViewById(R.id.analysize_oneluck_beforelucks_tv);
        beforeLucksLayout = findViewById(R.id.analysize_oneluck_beforelucks_ll);

        lastLuckNoteView = findViewById(R.id.analysize_oneluck_lastluck_note_tv);
        lastLuckWholeView = findViewById(R.id.analysize_oneluck_lastluck_wholepj_tv);
        lastLuckXiLayout = findViewById(R.id.analysize_oneluck_lastluck_xi_ll);
        lastLuckXiongLayout = findViewById(R.id.analysize_oneluck_lastluck_xiong_ll);
        lastLuckLayout = findViewById(R.id.analysize_oneluck_lastluck_ll);

        // Each listener gets this activity and calls back into the static helpers and fields
        // declared further down.
        patternChangeView.setOnClickListener(new PatternChangeClickListener(this));
        changePatternView.setOnClickListener(new ChangePatternClickListener(this));
        changeTimeView.setOnClickListener(new ChangeTimeClickListener(this));

        TextView changeNoteView = findViewById(R.id.basic_before_change_note_tv);
        TextView fkView = findViewById(R.id.basic_before_fk_tv);

        titleBackImageView.setOnClickListener(new TitleBackClickListener(this));
        backNoteView.setOnClickListener(new BackNoteClickListener(this));
        changeNoteView.setOnClickListener(new ChangeNoteClickListener(this));
        fkView.setOnClickListener(new FeedbackClickListener(this));

        feedbackLayout = findViewById(R.id.bd_fankui_view_ll);

        TextView fkBtnView = findViewById(R.id.bd_fankui_view_fkbtn_tv);
        fkBtnView.setOnClickListener(new FeedbackButtonClickListener(this));

        detailNoteView = findViewById(R.id.bd_fankui_view_detailnote_tv);
        detailNoteView.setVisibility(View.GONE);

        simpleRadio = findViewById(R.id.bd_fankui_view_simple_rb);
        detailRadio = findViewById(R.id.bd_fankui_view_detail_rb);
        // Simple feedback is the default mode; the detail groups stay hidden until resetFeedback
        // and hideDetailFeedback have run and the user switches mode.
        simpleRadio.setChecked(true);
        simpleRadio.setOnCheckedChangeListener(new SimpleRadioCheckListener(this));
        detailRadio.setOnCheckedChangeListener(new DetailRadioCheckListener(this));

        huifangCheckBox = findViewById(R.id.bd_fankui_view_huifang_cb);
        simpleEditText = findViewById(R.id.bd_fankui_view_simple_et);

        detailCharacterLayout = findViewById(R.id.bd_fankui_view_detail_character_ll);
        detailLiuqinLayout = findViewById(R.id.bd_fankui_view_detail_liuqin_ll);
        detailMarriageLayout = findViewById(R.id.bd_fankui_view_detail_marriage_ll);
        detailHealthLayout = findViewById(R.id.bd_fankui_view_detail_health_ll);
        detailBeforeLayout = findViewById(R.id.bd_fankui_view_detail_before_ll);
        detailLastLayout = findViewById(R.id.bd_fankui_view_detail_last_ll);

        characterBuzhunRadio = findViewById(R.id.bd_fankui_view_detail_character_buzhun_rb);
        characterShaozhunRadio = findViewById(R.id.bd_fankui_view_detail_character_shaozhun_rb);
        characterJiaozhunRadio = findViewById(R.id.bd_fankui_view_detail_character_jiaozhun_rb);
        characterEditText = findViewById(R.id.bd_fankui_view_detail_character_et);
        // Every detail group starts with its Jiaozhun radio checked, so unchanged groups are
        // submitted with that rating.
        characterJiaozhunRadio.setChecked(true);

        liuqinBuzhunRadio = findViewById(R.id.bd_fankui_view_detail_liuqin_buzhun_rb);
        liuqinShaozhunRadio = findViewById(R.id.bd_fankui_view_detail_liuqin_shaozhun_rb);
        liuqinJiaozhunRadio = findViewById(R.id.bd_fankui_view_detail_liuqin_jiaozhun_rb);
        liuqinEditText = findViewById(R.id.bd_fankui_view_detail_liuqin_et);
        liuqinJiaozhunRadio.setChecked(true);

        healthBuzhunRadio = findViewById(R.id.bd_fankui_view_detail_health_buzhun_rb);
        healthShaozhunRadio = findViewById(R.id.bd_fankui_view_detail_health_shaozhun_rb);
        healthJiaozhunRadio = findViewById(R.id.bd_fankui_view_detail_health_jiaozhun_rb);
        healthEditText = findViewById(R.id.bd_fankui_view_detail_health_et);
        healthJiaozhunRadio.setChecked(true);

        marriageBuzhunRadio = findViewById(R.id.bd_fankui_view_detail_marriage_buzhun_rb);
        marriageShaozhunRadio = findViewById(R.id.bd_fankui_view_detail_marriage_shaozhun_rb);
        marriageJiaozhunRadio = findViewById(R.id.bd_fankui_view_detail_marriage_jiaozhun_rb);
        marriageEditText = findViewById(R.id.bd_fankui_view_detail_marriage_et);
        marriageJiaozhunRadio.setChecked(true);

        beforeBuzhunRadio = findViewById(R.id.bd_fankui_view_detail_before_buzhun_rb);
        beforeShaozhunRadio = findViewById(R.id.bd_fankui_view_detail_before_shaozhun_rb);
        beforeJiaozhunRadio = findViewById(R.id.bd_fankui_view_detail_before_jiaozhun_rb);
        beforeEditText = findViewById(R.id.bd_fankui_view_detail_before_et);
        beforeJiaozhunRadio.setChecked(true);

        lastBuzhunRadio = findViewById(R.id.bd_fankui_view_detail_last_buzhun_rb);
        lastShaozhunRadio = findViewById(R.id.bd_fankui_view_detail_last_shaozhun_rb);
        lastJiaozhunRadio = findViewById(R.id.bd_fankui_view_detail_last_jiaozhun_rb);
        lastEditText = findViewById(R.id.bd_fankui_view_detail_last_et);
        lastJiaozhunRadio.setChecked(true);

        // This looks up the same id as fkView, and because a view keeps only one click listener,
        // FeedbackTvClickListener replaces the FeedbackClickListener set earlier.
        feedbackTextView = findViewById(R.id.basic_before_fk_tv);
        feedbackTextView.setOnClickListener(new FeedbackTvClickListener(this));

        resetFeedback();       // 反馈部分

        Intent it = getIntent();
        if (it != null) {
            // Missing extras leave sampleMode false and make csNo null.
            sampleMode = it.getBooleanExtra("bsample", false);
            csNo = it.getStringExtra("csno");
        }

        // Clears the place and copies the stored birth time into the hour and minute that
        // submitRequest sends and that the hour picker marks as current.
        BirthInfo.place = "";
        BirthInfo.hour = BirthInfo.birthHour;
        BirthInfo.minute = BirthInfo.birthMinute;

        // Initial load: needsQuery was set to false above, so this post carries no session, with
        // currentYear 0 and an empty currentPattern.
        submitRequest();      // 提交并取得排盘数据
    }

    /**
     * Shows the message through MessageUtils.showMessage, then closes this activity.
     */
    public final void showDataError() {

        MessageUtils.showMessage(this, "数据错误");
        finish();
    }

    /**
     * Code 0 is the chart reply and code 2 the feedback reply; other codes are ignored here. For
     * code 0, a parse exception, a non-zero r_code or an empty reply closes the activity.
     */
    @Override
    public void onPostSucceed(int requestCode) {

        if (requestCode == 0) {

            // postResult belongs to the base class and holds the body of the reply being handled.
            csResult = postResult;
            Log.v("test", "onPostSucced _cs_result " + csResult);

            if (csResult == null || csResult.length() <= 0) {
                showDataError();
            }
            else {
                boolean succeed = false;
                try {
                    if (csResult != null && csResult.length() >= 1) {
                        // Clearing these before parsing ensures that keys missing from this reply
                        // don't leave values from an earlier reply on screen.
                        infoText = "";
                        characterText = "";
                        liuqinText = "";
                        healthText = "";
                        marriageText = "";

                        hasLastLuck = false;
                        hasLucks = false;
                        lastLuckXj = 0;

                        currentPattern = "";
                        // The list is emptied before parseBasicInfo refills it, so repeated loads
                        // don't pile up duplicates.
                        patternList.clear();

                        JSONObject json = new JSONObject(csResult);
                        // optInt returns 0 when "r_code" is missing, which takes the success
                        // branch.
                        int r_code = json.optInt("r_code");

                        currentYear = json.optInt("current_year");
                        Log.v("test", "_current_year" + currentYear);

                        if (r_code == 0) {      // 成功

                            // parseBasicInfo must run first, because parseLucks formats the
                            // current luck's age range from bzBirthYear. The boolean results of
                            // both calls are not checked here.
                            parseBasicInfo(json);

                            parseLucks(json);

                            // Only an exception thrown outside the two parse methods, such as
                            // invalid JSON in the constructor above, keeps succeed false, because
                            // each parser catches its own exceptions.
                            succeed = true;
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (succeed) {

                    wholeLayout.setVisibility(View.VISIBLE);

                    // BirthInfo.name is read without a null check; an empty name hides the whole
                    // line.
                    if (BirthInfo.name.length() > 0) {
                        nameView.setText("姓名: " + BirthInfo.name);
                    }
                    else {
                        nameView.setVisibility(View.GONE);
                    }
                    baziView.setText(infoText);
                    noteView.setText("基本情况和历史信息如下:");

                    // 综合运势
                    if (characterText.length() > 0) {
                        // Each of the four texts hides both its body and its note heading when
                        // empty; the same rule is repeated for liuqin, health and marriage below.
                        characterView.setText(characterText);
                        characterView.setVisibility(View.VISIBLE);
                        characterNoteView.setVisibility(View.VISIBLE);
                    }
                    else {
                        characterView.setVisibility(View.GONE);
                        characterNoteView.setVisibility(View.GONE);
                    }

                    if (liuqinText.length() > 0) {
                        liuqinView.setText(liuqinText);
                        liuqinView.setVisibility(View.VISIBLE);
                        liuqinNoteView.setVisibility(View.VISIBLE);
                    }
                    else {
                        liuqinView.setVisibility(View.GONE);
                        liuqinNoteView.setVisibility(View.GONE);
                    }

                    if (healthText.length() > 0) {
                        healthView.setText(healthText);
                        healthView.setVisibility(View.VISIBLE);
                        healthNoteView.setVisibility(View.VISIBLE);
                    }
                    else {
                        healthView.setVisibility(View.GONE);
                        healthNoteView.setVisibility(View.GONE);
                    }

                    if (marriageText.length() > 0) {
                        marriageView.setText(marriageText);
                        marriageView.setVisibility(View.VISIBLE);
                        marriageNoteView.setVisibility(View.VISIBLE);
                    }
                    else {
                        marriageView.setVisibility(View.GONE);
                        marriageNoteView.setVisibility(View.GONE);
                    }

                    // Without "last_luck" in the reply, the whole current-luck block is hidden.
                    if (!hasLastLuck) {
                        lastLuckLayout.setVisibility(View.GONE);                 // 不显示
                    }
                    else {
                        // 显示本运
                        lastLuckLayout.setVisibility(View.VISIBLE);

                        if (lastLuckText.length() > 0) {
                            lastLuckNoteView.setText(lastLuckText);
                            lastLuckNoteView.setVisibility(View.VISIBLE);
                        }
                        else {
                            lastLuckNoteView.setVisibility(View.GONE);
                        }

                        if (lastLuckSummary.length() > 0) {
                            lastLuckWholeView.setText(lastLuckSummary);
                            lastLuckWholeView.setVisibility(View.VISIBLE);
                        }
                        else {
                            lastLuckWholeView.setVisibility(View.GONE);
                        }

                        // 本运为凶时不利的方面放在前面
                        if (lastLuckXj >= 0) {
                            // The same two detail lists are placed in swapped layouts depending on
                            // the sign of lastLuckXj: with a negative value, the unfavourable
                            // points go into lastLuckXiLayout and the favourable ones into
                            // lastLuckXiongLayout. Both layouts are emptied first, so a reload
                            // does not stack views.
                            if (lastLuckXiLayout != null) {
                                lastLuckXiLayout.removeAllViews();

                                lastLuckXiLayout.addView(createXiXiongView("有利的方面(如下一条或多条):", luckGoodDetail));
                            }

                            if (lastLuckXiongLayout != null) {
                                lastLuckXiongLayout.removeAllViews();
                                lastLuckXiongLayout.addView(createXiXiongView("不利的方面(如下一条或多条):", luckBadDetail));
                            }
                        }
                        else {
                            if (lastLuckXiLayout != null) {
                                lastLuckXiLayout.removeAllViews();

                                lastLuckXiLayout.addView(createXiXiongView("不利的方面(如下一条或多条):", luckBadDetail));
                            }

                            if (lastLuckXiongLayout != null) {
                                lastLuckXiongLayout.removeAllViews();
                                lastLuckXiongLayout.addView(createXiXiongView("有利的方面(如下一条或多条):", luckGoodDetail));
                            }
                        }
                    }

                    if (hasLucks) {
                        // A curve is drawn only when at least two luck periods exist; with exactly
                        // one, only the text summary is shown.
                        if (bzLucks.size() > 1) {
                            // A fresh curve view replaces any earlier one on every successful
                            // load.
                            LuckCurveView lcv = new LuckCurveView(this);
                            luckCurveLayout.removeAllViews();
                            luckCurveLayout.addView(lcv.view);
                            lcv.setData(bzLucks, bzBirthYear);
                            luckCurveLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            luckCurveLayout.setVisibility(View.GONE);
                        }

                        beforeLucksView.setText(luckSummaryText);
                        beforeLucksLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        // The block is hidden only when there are neither lucks nor a current
                        // luck; if a current luck exists but the list is empty, the visibility is
                        // left unchanged.
                        if (!hasLastLuck) {
                            beforeLucksLayout.setVisibility(View.GONE);      // 历史隐藏
                        }
                    }

                    // The pattern title is updated only for a non-empty pattern, so an empty
                    // "bz_pattern" leaves the previous title in place.
                    if (currentPattern.length() > 0) {
                        if (patternView != null) {
                            String title = "格局: ";
                            PatternParser p = new PatternParser();
                            title += p.getPatternName(currentPattern);
                            patternView.setText(title);
                        }
                    }
                }
                else {
                    // 结果错误
                    MessageUtils.showMessage(this, "数据错误");
                    finish();
                }
            }
        }

        // Reply to a feedback submission; success shows a thank-you message and collapses the
        // panel.
        if (requestCode == 2) {
            // 反馈返回

            csResult = postResult;
            Log.v("test", "onPostSucced _cs_result " + csResult);

            if (csResult == null || csResult.length() <= 0) {
                showDataError();
            }
            else {
                try {
                    JSONObject json = new JSONObject(csResult);
                    int r_code = json.optInt("r_code");

                    // A non-zero r_code only shows a message and leaves the screen open with the
                    // feedback as typed.
                    if (r_code != 0) {      // 不成功
                        MessageUtils.showMessage(this, "数据错误");
                    }
                    else {
                        MessageUtils.showMessage(this, "提交成功，感谢反馈");
                        resetFeedback();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // Unlike a non-zero r_code, an unparsable feedback reply closes the whole
                    // activity.
                    showDataError();
                }
            }
        }
    }

    /**
     * Same handling as onPostError, for every request code.
     */
    @Override
    public void onPostFailed(int requestCode) {

        showDataError();
    }

    /**
     * Returns false for null input or on any exception, and true otherwise. Missing keys come back
     * from optString as empty strings and from optInt as 0. The pattern list is built only when
     * "whole_ppatterns" is a non-empty array.
     */
    public final boolean parseBasicInfo(JSONObject json) {

        if (json == null) {
            return false;
        }

        try {
            // 大运编年推算用
            bzBirthYear = json.optInt("bz_byear");

            // 命盘信息
            infoText = json.optString("bz_info");
            // currentPattern is the key the chart is drawn with; it is sent back on the next
            // request and matched against patternList entries.
            currentPattern = "";
            currentPattern = json.optString("bz_pattern");
            Log.v("test", "_currentPattern " + currentPattern);

            JSONArray plistj = json.optJSONArray("whole_ppatterns");
            JSONObject patternJson = null;

            // 保存所有格局
            if (plistj != null && plistj.length() > 0) {
                Log.v("test", "plistj!=null");
                for (int i = 0; i < plistj.length(); i++) {
                    // Each array element must be a JSON object; anything else throws, parsing
                    // stops and false is returned, with the four text fields below left unread.
                    patternJson = (JSONObject) plistj.get(i);

                    PatternItem item = new PatternItem();
                    item.pattern = patternJson.optString("p");

                    // Linear search on the pattern key keeps patternList free of duplicates; for
                    // example, keys a, b, a produce a list of a, b.
                    boolean exists = false;
                    for (int i2 = 0; i2 < patternList.size(); i2++) {
                        if (patternList.get(i2).pattern.equals(item.pattern)) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        patternList.add(item);
                    }
                }

                // The current pattern goes to index 0 only when the array did not already list it.
                // With array keys b, c and current a, the list becomes a, b, c; with current c it
                // stays b, c. This step is skipped when the array is missing or empty, so
                // patternList can then be empty even with a current pattern.
                if (currentPattern != null && currentPattern.length() > 0) {
                    Log.v("test", "plistj!=null");
                    PatternItem item = new PatternItem();
                    item.pattern = currentPattern;

                    // 当前格局不在列表中时放到最前面
                    boolean exists = false;
                    for (int i2 = 0; i2 < patternList.size(); i2++) {
                        if (patternList.get(i2).pattern.equals(item.pattern)) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        patternList.add(0, item);
                    }
                }

                // 格式化
                PatternParser p = new PatternParser();
                // Labels are filled only here, inside the array branch, after every item,
                // including the inserted current one, is in the list.
                int cnt = patternList.size();
                if (cnt > 0) {
                    for (int i = 0; i < cnt; i++) {
                        patternList.get(i).label = p.getPatternName(patternList.get(i).pattern);
                    }
                }
            }

            //  综合运势
            characterText = json.optString("whole_character");
            // Missing keys give empty strings, and onPostSucceed hides a section whose text is
            // empty.
            liuqinText = json.optString("whole_liuqin");
            healthText = json.optString("whole_health");
            marriageText = json.optString("whole_marrage");
        }
        catch (Exception e) {
            // Fields assigned before the exception keep their new values.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Fills the current-luck fields from the "last_luck" object and bzLucks from the "bz_lucks"
     * array, then builds luckSummaryText. Returns false for null input or when reading throws; an
     * exception skips the summary text.
     */
    public final boolean parseLucks(JSONObject json) {

        if (json == null) {
            return false;
        }

        hasLastLuck = false;
        hasLucks = false;
        try {
            // 本运
            JSONObject jsonLastLuck = null;
            // hasLastLuck becomes true only when "last_luck" is an object; its inner keys are
            // still optional and default to "" or 0.
            jsonLastLuck = json.optJSONObject("last_luck");
            if (jsonLastLuck != null) {
                hasLastLuck = true;
                lastLuckXj = jsonLastLuck.optInt("luck_xj");
                lastLuckName = jsonLastLuck.optString("luck_name");
                lastLuckYear = jsonLastLuck.optInt("luck_year");
                // This formatting needs lastLuckName and lastLuckYear from the lines above and
                // bzBirthYear from parseBasicInfo, which runs earlier.
                lastLuckText = formatLastLuck(true);
                lastLuckSummary = jsonLastLuck.optString("luck_summary");

                // The "luck_xi_*" keys feed the favourable list and the "luck_xiong_*" keys the
                // unfavourable one; createXiXiongView hides any category left empty.
                luckGoodDetail.shiye = jsonLastLuck.optString("luck_xi_sy");
                luckGoodDetail.health = jsonLastLuck.optString("luck_xi_health");
                luckGoodDetail.marriage = jsonLastLuck.optString("luck_xi_marriage");
                luckGoodDetail.liuqin = jsonLastLuck.optString("luck_xi_liuqin");
                luckGoodDetail.other = jsonLastLuck.optString("luck_xi_other");

                luckBadDetail.shiye = jsonLastLuck.optString("luck_xiong_sy");
                luckBadDetail.health = jsonLastLuck.optString("luck_xiong_health");
                luckBadDetail.marriage = jsonLastLuck.optString("luck_xiong_marriage");
                luckBadDetail.liuqin = jsonLastLuck.optString("luck_xiong_liuqin");
                luckBadDetail.other = jsonLastLuck.optString("luck_xiong_other");
            }

            //  大运
            bzLucks.clear();
            // bzLucks is emptied before reading, so a reply without "bz_lucks" leaves it empty and
            // hasLucks false.
            JSONArray luckArray = null;
            luckArray = json.optJSONArray("bz_lucks");
            if (luckArray != null) {

                int cntLuck = luckArray.length();

                if (cntLuck > 0) {
                    bzLucks.clear();
                }

                for (int i = 0; i < cntLuck; i++) {

                    // Each entry must be a JSON object; a different type throws and ends parsing
                    // with false.
                    JSONObject item = (JSONObject) luckArray.get(i);
                    LuckItem luckItem = new LuckItem();

                    luckItem.name = item.optString("luck_name");
                    luckItem.year = item.optInt("luck_year");
                    luckItem.xjText = item.optString("luck_xjstr");
                    luckItem.xj = item.optInt("luck_xj");

                    bzLucks.add(luckItem);
                }

                if (bzLucks.size() > 0) {
                    hasLucks = true;
                }
            }
        }
        catch (Exception e) {

            e.printStackTrace();
            return false;
        }

        // 得到显示的大运
        if (hasLucks) {

            // Builds one block per period, with an extra newline between blocks. For example, a
            // period with name N, year 1990 and text T gives "N(约1990-2000年):\nT\n", so
            // consecutive blocks are separated by a blank line.
            int cntLuck = bzLucks.size();

            if (cntLuck > 0) {
                luckSummaryText = "";
            }
            for (int i = 0; i < cntLuck; i++) {
                String luckName = bzLucks.get(i).name;
                int luckYear = bzLucks.get(i).year;
                String xjStr = bzLucks.get(i).xjText;

                if (luckSummaryText.length() > 0) {
                    // 换行
                    luckSummaryText += "\n";
                }

                StringBuilder stem = new StringBuilder();
                stem.append(luckName);
                stem.append("(约");
                stem.append(luckYear);
                stem.append("-");
                // A period is shown as spanning ten years, from its start year to the start year
                // plus ten.
                stem.append(luckYear + 10);
                stem.append("年):\n");
                stem.append(xjStr + "\n");

                luckSummaryText += stem.toString();
            }
        }

        return true;
    }

    // 本运有利或不利方面的视图
    public final View createXiXiongView(String label, LuckDetail xiData) {

        // Inflated without a parent; the caller adds the returned view to its layout. Each call
        // creates a new view, so each layout receives its own copy.
        View itemView = this .getLayoutInflater().inflate(R.layout.xixiong_item,null);
        TextView wholeNoteView = itemView.findViewById(R.id.xi_xiong_note_tv);
        TextView wholeNoteNoteView = itemView.findViewById(R.id.xi_xiong_notenote_tv);

        TextView shiyeView = itemView.findViewById(R.id.shiye_tv);
        TextView healthView = itemView.findViewById(R.id.health_tv);
        TextView marriageView = itemView.findViewById(R.id.marriage_tv);
        TextView liuqinView = itemView.findViewById(R.id.liuqin_tv);
        TextView otherView = itemView.findViewById(R.id.other_tv);

        TextView shiyenoteView = itemView.findViewById(R.id.shiye_note_tv);
        TextView healthnoteView = itemView.findViewById(R.id.health_note_tv);
        TextView marriagenoteView = itemView.findViewById(R.id.marriage_note_tv);
        TextView liuqinnoteView = itemView.findViewById(R.id.liuqin_note_tv);
        TextView othernoteView = itemView.findViewById(R.id.other_note_tv);

        TextView shiyenote1View = itemView.findViewById(R.id.shiye_note1_tv);
        TextView healthnote1View = itemView.findViewById(R.id.health_note1_tv);
        TextView marriagenote1View = itemView.findViewById(R.id.marriage_note1_tv);
        TextView liuqinnote1View = itemView.findViewById(R.id.liuqin_note1_tv);
        TextView othernote1View = itemView.findViewById(R.id.other_note1_tv);

        // 标题
        if (label.length() > 0) {
            // An empty label hides the title line.
            wholeNoteView.setText(label);
        }
        else {
            wholeNoteView.setVisibility(View.GONE);
        }

        // For each of the five categories, empty text hides the value and both of its note views,
        // so only categories with content appear.
        if (xiData.shiye.length() > 0) {
            shiyeView.setText(xiData.shiye);
        }
        else {
            shiyeView.setVisibility(View.GONE);
            shiyenoteView.setVisibility(View.GONE);
            shiyenote1View.setVisibility(View.GONE);
        }

        if (xiData.health.length() > 0) {
            healthView.setText(xiData.health);
        }
        else {
            healthView.setVisibility(View.GONE);                // 如果没有内容则所有相关一律隐藏
            healthnoteView.setVisibility(View.GONE);
            healthnote1View.setVisibility(View.GONE);
        }

        if (xiData.marriage.length() > 0) {
            marriageView.setText(xiData.marriage);
        }
        else {
            marriageView.setVisibility(View.GONE);
            marriagenoteView.setVisibility(View.GONE);
            marriagenote1View.setVisibility(View.GONE);
        }

        if (xiData.liuqin.length() > 0) {
            liuqinView.setText(xiData.liuqin);
        }
        else {
            liuqinView.setVisibility(View.GONE);
            liuqinnoteView.setVisibility(View.GONE);
            liuqinnote1View.setVisibility(View.GONE);
        }

        if (xiData.other.length() > 0) {
            otherView.setText(xiData.other);
        }
        else {
            otherView.setVisibility(View.GONE);
            othernoteView.setVisibility(View.GONE);
            othernote1View.setVisibility(View.GONE);
        }

        // The small note under the title opens the analysis explanation form for this activity.
        wholeNoteNoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnalysisNote(BasicAndBeforeView2024.this);
            }
        });

        return itemView;
    }

    /**
     * With endUnit true the result is "name(约Y-Y+10年,A-A+10岁)", and with false the name and outer
     * parentheses are dropped. For example, with birth year 1985 and luck year 2015, the age is 30
     * and true gives "name(约2015-2025年,30-40岁)". parseLucks calls it with true.
     */
    public final String formatLastLuck(boolean endUnit) {

        int startAge = lastLuckYear - bzBirthYear;
        // A luck year at or before the birth year is shown from age 0 instead of a negative age.
        if (startAge <= 0) {
            startAge = 0;
        }

        String s = "";
        if (endUnit) {
            StringBuilder builder = new StringBuilder();
            builder.append(lastLuckName);
            builder.append("(约");
            builder.append(lastLuckYear);
            builder.append("-");
            builder.append(lastLuckYear + 10);
            builder.append("年,");
            builder.append(startAge);
            builder.append("-");
            builder.append(startAge + 10);
            builder.append("岁");
            builder.append(")");
            s = builder.toString();
        }
        else {
            StringBuilder builder = new StringBuilder();
            builder.append("约");
            builder.append(lastLuckYear);
            builder.append("-");
            builder.append(lastLuckYear + 10);
            builder.append("年,");
            builder.append(startAge);
            builder.append("-");
            builder.append(startAge + 10);
            builder.append("岁");
            s = builder.toString();
        }

        return s;
    }

    /**
     * Always posts with request code 0, so the reply is parsed as a chart. place is
     * BirthInfo.place, which onCreate sets to an empty string.
     */
    public final void submitRequest() {

        // Chooses between two parameter sets: with needsQuery set, it sends the login session and
        // a user name with a 1 in the sixth argument; otherwise it sends empty user and session
        // values with a 0 there. Both send the current pattern and year, so a pattern change takes
        // effect once currentPattern is updated before this call.
        String userName = "";
        String place = BirthInfo.place;

        // 重新提交
        if (needsQuery) {

            // In both branches csCode is the login session, even when account mode leaves the user
            // name empty.
            String csCode = LoginUtils.session;
            String un = LoginUtils.mobile;

            // In account mode an empty or null mobile number is replaced by the fixed name given
            // here.
            if (AppConfig.accountMode) {
                if (un == null || un.length() < 1) {
                    un = "commzwz";
                }
                userName = un;
            }
            else {
                userName = "";
            }

            RequestBuilder rw = new RequestBuilder(this);
            postRequest(0,rw.getUrl(),
                    rw.buildParams(csNo,1,0, 0, 0, 1,
                            BirthInfo.hour, BirthInfo.minute, userName, csCode, 1, place, currentYear, currentPattern), "正在查询,切勿取消...");
        }
        else {

            RequestBuilder rw = new RequestBuilder(this);
            postRequest(0,rw.getUrl(),
                    rw.buildParams(csNo,1,0, 0, 0, 0,
                            BirthInfo.hour, BirthInfo.minute, "", "", 1, place, currentYear, currentPattern), "正在查询,切勿取消...");
        }

        // Reset after posting, so a session-carrying query happens only when a caller sets
        // needsQuery again before the next call.
        needsQuery = false;
    }

    // 全部设为不展开, 反馈按钮改为默认
    public final void resetFeedback() {

        // Collapses the whole panel and the simple text box and hides every detail group through
        // hideDetailFeedback; it runs at startup and after a successful feedback reply. Entered
        // text and radio choices are left as they are.
        feedbackLayout.setVisibility(View.GONE);

        simpleEditText.setVisibility(View.GONE);
        hideDetailFeedback();
        feedbackTextView.setText("反馈");    // 恢复初始值
    }

    /**
     * Hides the six detail rating groups and their note; the radio and text values inside them are
     * left unchanged.
     */
    public final void hideDetailFeedback() {

        detailCharacterLayout.setVisibility(View.GONE);
        detailLiuqinLayout.setVisibility(View.GONE);
        detailMarriageLayout.setVisibility(View.GONE);
        detailHealthLayout.setVisibility(View.GONE);
        detailBeforeLayout.setVisibility(View.GONE);
        detailLastLayout.setVisibility(View.GONE);
        detailNoteView.setVisibility(View.GONE);
    }

    /**
     * Called with a position in patternList; it stores the chosen key in selectedPattern and asks
     * for confirmation only when that key differs from currentPattern. A cancel does nothing, and
     * the confirm listener receives the activity.
     */
    public static void switchPattern(BasicAndBeforeView2024 context, int p) {

        Log.v("test", "onChangePattern" + p);
        // Positions past the end are ignored; only the upper bound is checked here.
        if (p >= context.patternList.size()) {
            return;
        }

        // selectedPattern is updated even when the choice matches the current pattern and the
        // method returns without a dialog.
        context.selectedPattern = context.patternList.get(p).pattern;
        if (context.selectedPattern.equals(context.currentPattern)) {
            return;                                             // 没有变化
        }

        new AlertDialog.Builder(context)
                .setMessage("切换到新模型?")
                .setPositiveButton("确定", new ConfirmPatternListener(context))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * In sample mode only a message is shown. Otherwise the list shows each label in patternList
     * order with "(当前)" added to the entry whose key equals currentPattern, so a tapped position
     * maps straight back into patternList.
     */
    public static void showPatternPicker(BasicAndBeforeView2024 context) {

        if (context.sampleMode) {
            MessageUtils.showMessage(context, "示例模式下，不可切换");
        } else {
            // 显示可供选择的格局
            String[] items = null;
            int cnt = context.patternList.size();
            if (cnt > 0) {
                items = new String[cnt];
                for (int i = 0; i < cnt; i++) {
                    String s = context.patternList.get(i).label;
                    if (context.patternList.get(i).pattern.equals(context.currentPattern)) {
                        s += "(当前)";
                    }
                    items[i] = s;
                }
            }

            // With an empty patternList items stays null and no dialog appears.
            if (items != null)
                new AlertDialog.Builder(context).setTitle("请选择格局").setItems(
                        items, new PatternSelectListener(context)).setNegativeButton("取消",
                        null).show();
        }
    }

    /**
     * AppState.noteType is shared state that tells NoteForm which text to show. It must be set
     * before the activity starts, and this helper and openChangeSetNote differ only in the value
     * they store.
     */
    public static void openAnalysisNote(BasicAndBeforeView2024 context) {

        AppState.noteType = "fenxi_set";
        Intent it = new Intent(context, NoteForm.class);
        context.startActivity(it);
    }

    public static void openChangeSetNote(BasicAndBeforeView2024 context) {

        AppState.noteType = "change_set";
        Intent it = new Intent(context, NoteForm.class);
        context.startActivity(it);
    }

    public static void noOp(BasicAndBeforeView2024 context) {
    }

    public static void closeView(BasicAndBeforeView2024 context) { // 关闭当前页面

        context.finish();
    }

    // 选择新的出生时辰
    public static void showBirthHourPicker(BasicAndBeforeView2024 context) {

        // 生成时辰数组
        String[] itemsList = new String[13]; // 13个时辰（含重复的子时）

        // Builds thirteen entries: index 0 covers 0-1 o'clock, index 12 covers 23-24 o'clock, and
        // indexes 1 to 11 each cover a two-hour span taken from startHours. The position in this
        // array is what BirthHourListener receives.
        for (int i = 0; i < 13; i++) {

            if (i == 0) { // 第一个为“子0-1时”
                itemsList[0] = "子 0-1时";

                // The first entry is marked current only for hour 0, and the last one only for
                // hour 23.
                if (BirthInfo.hour == 0)
                    itemsList[0] = "子(0-1时) 当前";

            } else if (i == 12) { // 最后一个为“子23-24时”
                itemsList[12] = "子(23-24时)";

                if (BirthInfo.hour == 23)
                    itemsList[12] = "子(23-24时) 当前";
            }

            else {
                // Middle entries read startHours and zodiacNames at the same index; for example,
                // index 1 gives "丑(1-3时)".
                int itemHour = context.startHours[i];

                StringBuilder builder = new StringBuilder();
                builder.append(context.zodiacNames[i]);
                builder.append("(");
                builder.append(itemHour);
                builder.append("-");
                builder.append(itemHour + 2);
                builder.append("时");
                builder.append(")");
                String itemTitle = builder.toString();

                // An entry is current when the hour equals its start or the next hour; for index
                // 1, hours 1 and 2 both mark it.
                if (BirthInfo.hour == itemHour || BirthInfo.hour == itemHour + 1)
                    itemTitle += " 当前";
                itemsList[i] = itemTitle;
            }
        }

        new AlertDialog.Builder(context).setTitle("请选择出生时间").setItems(
                itemsList, new BirthHourListener(context)).setNegativeButton("取消",
                null).show();

    }

    /**
     * Parallel thirteen-entry tables indexed by picker position; entries 0 and 12 both name the
     * split first period, and showBirthHourPicker builds labels from the table values only for
     * indexes 1 to 11.
     */
    public int[] startHours = {0, 1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23};
    public String[] zodiacNames = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥", "子"};

    // 以下不用

    public String unuseds = "";
    public int cntUnuseds = 0;

    /**
     * Forwards to onPostSucceed with the same request code, so a reply delivered through this
     * callback is handled by the same code-0 and code-2 logic.
     */
    @Override
    public void onPostFinished(int requestCode) {
        onPostSucceed(requestCode);
    }
}
