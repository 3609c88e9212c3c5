/*
 * Shows a membership notice screen that fills three text views with fixed notice text and wires a
 * back button, an acknowledgement checkbox and a close button. The static
 * AppConfig.fromUpgradePage flag decides whether the checkbox and first title are shown, and
 * onCreate clears it afterwards. Acknowledging through finishAfterAcknowledged sets
 * AppConfig.memberNoteRead and closes the activity.
 */
package com.example.mls.mdspaipan.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;
import core.paipan.base.common.member.MemberNoteCheckListener;
import core.paipan.base.common.member.MemberNoteCloseListener;

import com.example.mls.mdspaipan.R;

public class MemberNote extends Activity {

    /**
     * These public view fields stay null until onCreate has inflated the layout and looked them
     * up.
     */
    public TextView zsFunctionView = null, zsServiceLimitView = null;
    public TextView firstFunctionView = null, firstTitleView = null;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);

        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_member_note);

        firstTitleView = findViewById(R.id.member_note_first_title_tv);
        firstFunctionView = findViewById(R.id.member_note_first_gn_tv);
        zsFunctionView = findViewById(R.id.member_note_zs_gn_tv);
        zsServiceLimitView = findViewById(R.id.member_note_zs_gnfwqx_tv);

        ImageView titleBackBt = findViewById(R.id.member_note_title_back_iv);
        titleBackBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishNote(MemberNote.this);
            }
        });

        // Each line after the first starts with a newline, so the text has no trailing blank line.
        StringBuilder fb = new StringBuilder();
        fb.append("1.本应用目前只提安卓版软件，暂不提供iOS(苹果)系统版软件，希望同时使用安卓和苹果版软件的用户，请不要付费升级！");
        fb.append("\n2.会员与案例分析功能并不相关，“分析功能是另外收费的”，会员主要针对的是软件排盘功能，如果只为分析，请勿升级会员！");
        fb.append("\n3.八字的基本排盘功能是免费，包括可以看到完整的大运和主要神煞等，如果看不全可能是手机字体过大或没有切换排盘模式导致，请查看常见问题解决方案，或联系客服或留言反馈。");
        firstFunctionView.setText(fb.toString());

        StringBuilder zsb = new StringBuilder();
        zsb.append("1.完整的使用排盘功能，包括展开与排盘模式切换，以及神煞查询和相应的各种高级设置；\n");
        zsb.append("2.网络收藏与备份功能；\n");
        zsb.append("3.使用传统界面的点击流年和大运名触发简析界面功能；\n");
        zsb.append("4.使用称骨测算、三角简析、五运六气详盘等功能；\n");
        zsb.append("5.奇门、紫微等其他排盘功能，以及与八字盘面的切换功能；");
        zsFunctionView.setText(zsb.toString());

        zsServiceLimitView.setText("1.部分会员功能(如神煞查询等)有免费试用期，非会员也可以免费试用，因此，有升级困难的用户，可以通过卸载软件再重新安装的方式获得多次免费试用，而无需付费升级;\n" +
                "2.会员专属功能服务设定在会员有效期限内，且不超过本应用的存在期限，如果软件因某些不可控因素下线，会员服务自动终止。");

        final CheckBox cb = findViewById(R.id.member_note_iknow_cb);
        // GONE rather than INVISIBLE removes the checkbox and title from the layout, so they leave
        // no empty gap.
        if (!AppConfig.fromUpgradePage) { // 只有第一次运行时才显示重要提醒
            cb.setVisibility(View.GONE);
            firstTitleView.setVisibility(View.GONE);
        }
        cb.setOnCheckedChangeListener(new MemberNoteCheckListener(this));

        // The flag is read at the check above and only then cleared; clearing it earlier would
        // hide the checkbox even on the first visit.
        AppConfig.fromUpgradePage = false;  // 下一次就不需要提醒了

        final TextView closeBt = findViewById(R.id.member_note_iknow_close_tv);
        closeBt.setOnClickListener(new MemberNoteCloseListener(this));
    }

    /**
     * This only calls finish on the given activity, so the back button closes the screen without
     * recording acceptance.
     */
    public static void finishNote(MemberNote activity) {
        activity.finish();
    }

    /**
     * Acts only when checked is true: it records acceptance in AppConfig and closes the screen. When
     * checked is false it changes nothing, so unchecking never revokes an earlier acceptance.
     */
    public static void finishAfterAcknowledged(MemberNote activity, boolean checked) {
        if (checked) {
            AppConfig.memberNoteRead = true;  // 接受了
            activity.finish();
        }
    }
}
