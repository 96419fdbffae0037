package com.pelsanix.ui;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
