/*
 * Shows the installed app's version name and closes when the back image is tapped. The version is
 * looked up in the package manager by this app's own package name, with no flags.
 */
package com.obdedex.shici;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutActivity extends Activity {

    TextView tv_version;
    ImageView im_back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        tv_version=(TextView)findViewById(R.id.tv_version);
        im_back=(ImageView)findViewById(R.id.im_back);

        String strVersion;
        String packageName=getPackageName();
        PackageInfo pi = null;
        try {
            // Querying our own package should resolve; if it throws anyway, the version text keeps
            // the layout's default and the screen still opens.
            pi=getPackageManager().getPackageInfo(packageName,0);
            strVersion = pi.versionName;
            tv_version.setText(strVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
