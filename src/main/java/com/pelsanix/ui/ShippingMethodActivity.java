/*
 * Lets the user pick a delivery method from a radio group in which the incoming type extra decides
 * which of two buttons is shown: "0" shows only the joint-operation button, and any other value
 * shows only the weiwei button. Picking a button returns its label under isShip with RESULT_OK and
 * closes the screen at once. The title back button returns RESULT_CANCELED with no data.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsanix.model.AppModel;
import com.pelsanix.weiwei.R;

/**
 *          配送方式选择
 *     唯唯配送或联营配送
 *
 */

public class ShippingMethodActivity extends Activity{
    private AppModel app;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shipping_method);
        app = (AppModel) this.getApplication();

        // Only the type extra is read from these extras.
        Bundle b = getIntent().getExtras();
        TextView title = (TextView) this.findViewById(R.id.title_name_txt);
        title.setText(this.getResources().getString(R.string.style));

        ImageView left = (ImageView) this.findViewById(R.id.title_left_btn);

        ImageView view = (ImageView) this.findViewById(R.id.title_right_btn);

        if(b != null) {
            type = b.getString("type");
        }

        RadioGroup myRadioGroup=(RadioGroup)findViewById(R.id.radioGroup);//单选按钮
        RadioButton btn_weiwei_express=(RadioButton)findViewById(R.id.btn_weiwei_express);
        RadioButton btn_joint_operation_express=(RadioButton)findViewById(R.id.btn_joint_operation_express);
        // Exactly one option is visible, so the group offers a single choice.
        if(type.equals("0")) {
            btn_joint_operation_express.setVisibility(View.VISIBLE);
            btn_weiwei_express.setVisibility(View.GONE);
        } else {
            btn_weiwei_express.setVisibility(View.VISIBLE);
            btn_joint_operation_express.setVisibility(View.GONE);
        }

        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // This is the same id as checkedId; the button is looked up so its label can be
                // read.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) ShippingMethodActivity.this.findViewById(radioButtonId);
                Intent i = new Intent();
                // The caller receives the label text, not a button id.
                i.putExtra("isShip", rb.getText());
                setResult(RESULT_OK, i);
                // Finishing on the first change means the choice cannot be revised on this screen.
                finish();
            }
        });
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_bt:
                // The title back button leaves without a choice.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
