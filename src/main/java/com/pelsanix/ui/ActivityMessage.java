/*
 * Shows a static screen titled "消息" whose only action, the title bar's left button, closes it.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsanix.model.AppModel;
import com.pelsanix.weiwei.R;

public class ActivityMessage extends Activity {

    private TextView title_name_txt;
    private AppModel app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message);
        initActivity();
    }
    /**
     * The title is set in code rather than from a string resource.
     */
    public void initActivity(){
        title_name_txt = (TextView) findViewById(R.id.title_name_txt);
        title_name_txt.setText("消息");
    }
    /**
     * Only the left title button has a case; clicks on any other view do nothing.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
        }
    }
}
