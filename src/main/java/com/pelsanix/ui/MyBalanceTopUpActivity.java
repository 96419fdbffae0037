package com.pelsanix.ui;

import android.app.Activity;

public class MyBalanceTopUpActivity extends Activity {
}
