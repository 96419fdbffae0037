package com.pelsanix.ui;

import android.app.Activity;

public class IndexPageActivity extends Activity {
}
