package com.pelsanix.ui;

import android.app.Activity;

public class MyVouchersActivity extends Activity {
}
