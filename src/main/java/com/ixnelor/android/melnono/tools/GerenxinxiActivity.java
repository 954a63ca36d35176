/*
 * Builds a personal-information screen with links to agreement and disclosure pages and an action
 * that withdraws a previously given agreement. onCreate inflates the layout, locks tablets to
 * landscape, and gives each link view a click listener that either finishes, starts another
 * activity, or runs the withdrawal flow. Withdrawal first deletes the stored agreement file held
 * by the application singleton, then shows a privacy dialog. Accepting re-runs the application's
 * agreement setup, while declining closes this screen and sets a static flag on the application
 * class.
 */
package com.ixnelor.android.melnono.tools;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.ad.MyAdActivity;

import app.melnono.editor.MelnonoApplication;

import app.ui.PrivacyDialog;
import app.ui.ScreenUtil;
import app.ui.TouchAlphaListener;

public class GerenxinxiActivity extends MyAdActivity {

    @Override
    public final void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_gerenxinxi);
        // Orientation is locked only on tablets; on other devices this screen keeps whatever
        // orientation it would otherwise get.
        if (ScreenUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("SpellCheckingInspection")
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        // 隐私协议
        View view = findViewById(R.id.privatelink);
        // The touch listener only gives press feedback; navigation comes from the click listener
        // set next, so both are attached to the same view.
        view.setOnTouchListener(new TouchAlphaListener(view));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(GerenxinxiActivity.this, PrivateActivity.class));
            }
        });
        // 用户协议
        view = findViewById(R.id.xieyilink);
        view.setOnTouchListener(new TouchAlphaListener(view));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(GerenxinxiActivity.this, XieyiActivity.class));
            }
        });
        // 撤销隐私协议
        view = findViewById(R.id.exitprivatelink);
        view.setOnTouchListener(new TouchAlphaListener(view));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The file is deleted before the dialog is shown, so the stored agreement is
                // already gone whichever button the user then picks.
                MelnonoApplication.instance.getXieyiFile().delete(); // 删除已经点过同意的通知
                new PrivacyDialog(GerenxinxiActivity.this) {
                    @Override
                    public final void onPositiveClick() {
                        MelnonoApplication.instance.initXieyi(true);
                    }

                    @Override
                    public final void onNegativeClick() {
                        // Declining closes this screen and sets channelChecked, a static field on
                        // the application class and so shared across the process.
                        GerenxinxiActivity.this.finish();
                        MelnonoApplication.channelChecked = true;
                    }

                    @Override
                    public final void onCreate(Bundle bundle) {
                        super.onCreate(bundle);
                    }
                }.show();
            }
        });
        // 信息清单
        view = findViewById(R.id.xinxiqingdan);
        // Unlike the three links above, these two list links get only a click listener and no
        // TouchAlphaListener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(GerenxinxiActivity.this, XinxiqingdanActivity.class));
            }
        });
        // 第三方SDK清单
        view = findViewById(R.id.sdkqingdan);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(GerenxinxiActivity.this, SDKXinxiqingdanActivity.class));
            }
        });
    }
}
