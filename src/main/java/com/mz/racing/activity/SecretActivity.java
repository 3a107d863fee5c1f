/*
 * Hidden activity with two buttons built in code. A click stores that button's source value,
 * broadcasts InitController.ACTION_RELOAD to this package only, and closes the activity. The value
 * lives in a preferences file named READ_FROM, under a key of the same name.
 */
package com.mz.racing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mz.racing.view2d.init2d.InitController;

/**
 * Hidden menu choosing where the record files are read from: the SD card or the apk assets. The
 * choice is the "readFrom" setting Init.isReadFromSD reads; the data is reloaded at once.
 */
public class SecretActivity extends Activity
{
    private static final String READ_FROM = "readFrom";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createButton("从外部SD卡读取配置", "sd"));
        // The value stored for the apk choice is the literal "asserts", and readers of the setting
        // must compare against exactly that text.
        layout.addView(createButton("从apk读取配置", "asserts"));
        setContentView(layout);
    }

    private Button createButton(String text, final String from)
    {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Mode 0 is the private mode. commit writes synchronously, so the value is saved
                // before the reload broadcast goes out.
                SharedPreferences.Editor editor = getSharedPreferences(READ_FROM, 0).edit();
                editor.putString(READ_FROM, from);
                editor.commit();
                // setPackage limits delivery to receivers in this app.
                sendBroadcast(new Intent(InitController.ACTION_RELOAD).setPackage(getPackageName()));
                finish();
            }
        });
        return button;
    }
}
