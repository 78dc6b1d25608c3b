/*
 * Edits app-wide settings: the app password, whether the user is an admin or a common user, and a
 * factory reset. Values are read and written through DataManager; loadData fills the form once in
 * onCreate, and onClick routes each button. The reset runs only after confirmation: it restores
 * defaults, wipes the database, clears the shared location selection and restarts MainActivity in
 * a fresh task.
 */
package com.norvelin.mastersecurity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelin.DBManager.DatabaseHandler;
import com.norvelin.DataManager.DataManager;
import com.norvelin.Utils.Constants;
import com.norvelin.Utils.Utils;

public class P2Activity extends AppCompatActivity implements View.OnClickListener {
    private EditText edt_pass;
    private RadioGroup radioGroup1;
    private RadioButton rbtn_common_use, rbtn_admin_user;
    DataManager dm;
    DatabaseHandler db;
    private ImageView img_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleHeaderLocation = toolbar.findViewById(R.id.titleHeaderLocation);

        edt_pass = findViewById(R.id.edt_pass);
        Button btnSavePass = findViewById(R.id.btn_save_pass);
        Button btnRestartFactory = findViewById(R.id.btn_restart_factory);
        Button btn_save_user_type = findViewById(R.id.btn_save_user_type);

        radioGroup1 = findViewById(R.id.radioGroup1);
        rbtn_common_use = findViewById(R.id.rbtn_common_use);
        rbtn_admin_user = findViewById(R.id.rbtn_admin_user);
        img_help = toolbar.findViewById(R.id.img_help);

        //Event Listener
        btnSavePass.setOnClickListener(this);
        btnRestartFactory.setOnClickListener(this);
        btn_save_user_type.setOnClickListener(this);
        img_help.setOnClickListener(this);

        titleHeaderLocation.setText(getResources().getString(R.string.app_name));
        dm = new DataManager(this);
        db = new DatabaseHandler(this);
        // Called after dm is created, because it reads the stored password and user type from it.
        loadData();

        edt_pass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 of getCompoundDrawables() is the right drawable, since the array is
                // ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts when its x is at least the field's right edge minus the
                    // drawable width. For example, with right = 1000 and a 48-pixel icon, any
                    // release at x ≥ 952 reveals the text.
                    if (event.getRawX() >= (edt_pass.getRight() - edt_pass.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // tapping the right drawable reveals the password
                        edt_pass.setTransformationMethod(null);
                        // Returning true consumes the touch, so the EditText does not also handle
                        // it. Nothing in this listener hides the password again.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void resetFactoryConfirm() {
        // Reset order: default password, drop all tables, clear the in-memory selection, store -1
        // as the last location and make the user admin again.
        Utils.showConfirmDialog(this, "بله", "خير", "آیا می خواهید به تنظیمات اولیه باز گردید؟", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //all deleted
                dm.setPass(Constants.DEFAULT_PASS);
                db.removeAllTables();
                Constants.selectedLocation = null;
                dm.setLastLocationSelected(-1);
                dm.setIsAdminUser(true);
                Intent i = new Intent(P2Activity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the current task, so
                // MainActivity starts as the only screen and cannot navigate back here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
    }

    private void loadData() {
        edt_pass.setText(dm.getPass());
        if (dm.isAdminUser())
            rbtn_admin_user.setChecked(true);
        else
            rbtn_common_use.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        Utils.iconAnim(v);
        switch (v.getId()) {
            case R.id.btn_save_user_type:
                // With no radio button checked, the id is -1 and the stored user type is left
                // unchanged.
                int selectedId = radioGroup1.getCheckedRadioButtonId();
                if (selectedId == R.id.rbtn_admin_user)
                    dm.setIsAdminUser(true);
                else if (selectedId == R.id.rbtn_common_use) {
                    dm.setIsAdminUser(false);
                }
                break;
            case R.id.btn_save_pass:
                String pass = edt_pass.getText().toString().trim();
                // Length is counted after trimming and counts characters of any kind. For example,
                // "123" is rejected with a toast and nothing is saved, while "1234" is stored.
                if (pass.length() < 4)
                    Toast.makeText(this, "رمز نرم افزار باید حداقل چهار رقم باشد.", Toast.LENGTH_SHORT).show();
                else {
                    dm.setPass(pass);
                }
                break;
            case R.id.btn_restart_factory:
                resetFactoryConfirm();
                break;
            case R.id.img_help:
                showHelpDialog();
                break;
        }
    }

    /**
     * Uses the same help text resource as the extra-settings screen, with a different title.
     */
    private void showHelpDialog() {
        DialogShowHelp d = new DialogShowHelp();
        Bundle b = new Bundle();
        b.putString("content", getResources().getString(R.string.help1_2));
        b.putString("title", "راهنمای تنظیمات نرم افزار");
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }

}
