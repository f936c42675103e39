/*
 * Binds two switches and one button to stored settings. Each switch is set from SharedPrefApi
 * before its listener is attached, so restoring the saved state writes nothing back. Each later
 * toggle is saved at once. The button opens FloatDialogActivity when overlays may be drawn, and
 * otherwise the system permission screen for this package.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.R;
import alnelia.myphotophonedialer.callerscreen.screen.phonedailer.Util.SharedPrefApi;

/**
 * Key sound on or off, spoken key names or tones (both dial pads read them on each key), and the
 * floating dial pad.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Switch switchsound = findViewById(R.id.switchsound);
        switchsound.setChecked(SharedPrefApi.getsound());
        switchsound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is the new state, so the stored value always follows the switch.
                SharedPrefApi.setsound(isChecked);
            }
        });

        Switch switchword = findViewById(R.id.switchword);
        switchword.setChecked(SharedPrefApi.getwordsound());
        switchword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefApi.setwordsound(isChecked);
            }
        });

        findViewById(R.id.floatdialer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FloatDialogActivity's overlay window needs the draw-over-other-apps permission;
                // without it the user is sent to the screen that grants it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(SettingActivity.this)) {
                    // Below Android M the overlay permission is granted at install, so no check is
                    // made.
                    startActivity(new Intent(SettingActivity.this, FloatDialogActivity.class));
                } else {
                    // The package: URI opens the permission screen on this app's entry. Nothing
                    // waits for the result, so after granting, the user must tap the button again.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                }
            }
        });
    }
}
