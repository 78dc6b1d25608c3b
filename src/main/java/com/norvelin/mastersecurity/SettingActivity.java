/*
 * Shows a settings menu of image buttons: ten of them each open their own activity, one opens a
 * help dialog, and the toolbar title opens a location-picking dialog. Which buttons are visible
 * depends on two inputs read in LocationChange: whether DataManager reports an admin user, and the
 * device model of the location held in Constants.selectedLocation. LocationChange runs on every
 * resume. It is also the callback this activity registers with the shared ClassLocationListener,
 * so the menu and title follow the currently selected location.
 */
package com.norvelin.mastersecurity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelin.DataManager.DataManager;
import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;
import com.norvelin.model.Location;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, ClassLocationListener.OnLocationStateListener {

    /**
     * Created in onCreate and read by LocationChange, which onResume calls; the Activity lifecycle
     * runs onCreate before onResume, so it is set by then.
     */
    private DataManager dm;
    private ImageView btn_tanzimate_mahalnasb, btn_tanzimat, btn_shomareha_dastresi, btn_name_zoon,
            btn_name_rimot, btn_name_khorojiha, btn_name_nasab, btn_matn_tahrik,
            btn_tanzimat_zamansang, btn_tanzimatpanel, btn_rahnama_estefade;
    private TextView titleHeaderLocation;
    private ImageView img_help;

    /**
     * Copy of Constants.selectedLocation taken in LocationChange; it keeps the last selection even
     * if the shared value later becomes null.
     */
    private Location location;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleHeaderLocation = toolbar.findViewById(R.id.titleHeaderLocation);
        btn_tanzimate_mahalnasb = findViewById(R.id.btn_tanzimate_mahalnasb);
        btn_tanzimat = findViewById(R.id.btn_tanzimat);
        btn_shomareha_dastresi = findViewById(R.id.btn_shomareha_dastresi);
        btn_name_zoon = findViewById(R.id.btn_name_zoon);
        btn_name_rimot = findViewById(R.id.btn_name_rimot);
        btn_name_khorojiha = findViewById(R.id.btn_name_khorojiha);
        btn_name_nasab = findViewById(R.id.btn_name_nasab);
        btn_matn_tahrik = findViewById(R.id.btn_matn_tahrik);
        btn_tanzimat_zamansang = findViewById(R.id.btn_tanzimat_zamansang);
        btn_tanzimatpanel = findViewById(R.id.btn_tanzimatpanel);
        btn_rahnama_estefade = findViewById(R.id.btn_rahnama_estefade);
        img_help = toolbar.findViewById(R.id.img_help);
        // The toolbar help icon is hidden on this screen; help is reached through
        // btn_rahnama_estefade instead.
        img_help.setVisibility(View.GONE);
        btn_tanzimate_mahalnasb.setOnClickListener(this);
        btn_tanzimat.setOnClickListener(this);
        btn_shomareha_dastresi.setOnClickListener(this);
        btn_name_zoon.setOnClickListener(this);
        btn_name_rimot.setOnClickListener(this);
        btn_name_khorojiha.setOnClickListener(this);
        btn_name_nasab.setOnClickListener(this);
        btn_matn_tahrik.setOnClickListener(this);
        btn_tanzimat_zamansang.setOnClickListener(this);
        btn_tanzimatpanel.setOnClickListener(this);
        btn_rahnama_estefade.setOnClickListener(this);
        titleHeaderLocation.setOnClickListener(this);
        dm = new DataManager(this);
    }

    @Override
    public void onClick(View v) {
        // Every click, including the help and title clicks, first runs Utils.iconAnim on the
        // tapped view.
        Utils.iconAnim(v);
        // i stays null for the help button and the title, so those cases only open a dialog and
        // nothing is started below.
        Intent i = null;
        switch (v.getId()) {
            case R.id.btn_tanzimate_mahalnasb:
                i = new Intent(SettingActivity.this, P1Activity.class);
                break;
            case R.id.btn_tanzimat:
                i = new Intent(SettingActivity.this, P2Activity.class);
                break;
            case R.id.btn_shomareha_dastresi:
                i = new Intent(SettingActivity.this, P3Activity.class);
                break;
            case R.id.btn_name_zoon:
                i = new Intent(SettingActivity.this, P4Activity.class);
                break;
            case R.id.btn_name_rimot:
                i = new Intent(SettingActivity.this, P5Activity.class);
                break;
            case R.id.btn_name_khorojiha:
                i = new Intent(SettingActivity.this, P6Activity.class);
                break;
            case R.id.btn_name_nasab:
                i = new Intent(SettingActivity.this, P7Activity.class);
                break;
            case R.id.btn_matn_tahrik:
                i = new Intent(SettingActivity.this, P8Activity.class);
                break;
            case R.id.btn_tanzimat_zamansang:
                i = new Intent(SettingActivity.this, P9Activity.class);
                break;
            case R.id.btn_tanzimatpanel:
                i = new Intent(SettingActivity.this, P10Activity.class);
                break;
            case R.id.btn_rahnama_estefade:
                showHelpDialog();
                break;
            case R.id.titleHeaderLocation:
                showLocationListDialog();
                break;
        }
        if (i != null)
            startActivity(i);
    }

    private void showHelpDialog() {
        DialogShowHelp d = new DialogShowHelp();
        Bundle b = new Bundle();
        b.putString("content",
                getResources().getString(R.string.help11));
        // The bundle keys "content" and "title" are the names under which DialogShowHelp is given
        // its text; the content comes from the help11 string resource.
        b.putString("title", "راهنمای استفاده");
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }

    private void showLocationListDialog() {
        DialogShowLocationList d = new DialogShowLocationList();
        d.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onResume() {
        // LocationChange is called before registering so the buttons and title reflect the current
        // admin state and selection, which may have changed while another screen was in front.
        LocationChange();
        // Registration is redone on every resume because ShowReportActivity also calls setListener
        // on the same shared instance.
        ClassLocationListener.getInstance().setListener(this);
        super.onResume();
    }

    @Override
    public void LocationChange() {
        // The admin check sets a baseline for five buttons, and the model check below can only
        // hide or re-show some of them. Example: a non-admin user with a non-M100 location keeps
        // btn_tanzimat_zamansang, btn_name_nasab and btn_tanzimatpanel hidden, because the else
        // branch below re-shows them only for admins.
        if (dm.isAdminUser()) {
            btn_shomareha_dastresi.setVisibility(View.VISIBLE);
            btn_matn_tahrik.setVisibility(View.VISIBLE);
            btn_tanzimat_zamansang.setVisibility(View.VISIBLE);
            btn_tanzimatpanel.setVisibility(View.VISIBLE);
            btn_name_nasab.setVisibility(View.VISIBLE);
        } else {
            btn_shomareha_dastresi.setVisibility(View.GONE);
            btn_matn_tahrik.setVisibility(View.GONE);
            btn_tanzimat_zamansang.setVisibility(View.GONE);
            btn_tanzimatpanel.setVisibility(View.GONE);
            btn_name_nasab.setVisibility(View.GONE);
        }
        // With no selected location only the title changes to a fixed prompt; the zone and remote
        // buttons keep whatever visibility an earlier call gave them.
        if (Constants.selectedLocation != null) {
            location = Constants.selectedLocation;
            titleHeaderLocation.setText(location.getName());
            // The comparison ignores case, so "m100" also matches. An admin on an M100 location
            // has three of the five admin buttons shown above hidden again here.
            if (location.getDeviceModel().equalsIgnoreCase("M100")) {
                // M100 devices have no zones, remotes, timer, installer or panel settings
                btn_name_zoon.setVisibility(View.GONE);
                btn_name_rimot.setVisibility(View.GONE);
                btn_tanzimat_zamansang.setVisibility(View.GONE);
                btn_name_nasab.setVisibility(View.GONE);
                btn_tanzimatpanel.setVisibility(View.GONE);
            } else {
                //all button
                btn_name_zoon.setVisibility(View.VISIBLE);
                btn_name_rimot.setVisibility(View.VISIBLE);
                if (dm.isAdminUser()) {
                    btn_tanzimat_zamansang.setVisibility(View.VISIBLE);
                    btn_name_nasab.setVisibility(View.VISIBLE);
                    btn_tanzimatpanel.setVisibility(View.VISIBLE);
                }
            }
        } else
            titleHeaderLocation.setText("انتخاب محل");
    }
}
