/*
 * Base activity that requests one runtime permission at a time and first shows a rationale dialog
 * when the system says one is due. The dialog is kept in a field so onStop can dismiss it. The
 * grant result arrives in the subclass's onRequestPermissionsResult under the caller's request
 * code.
 */
package com.fenvano.deeppicart;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {

    private AlertDialog permissionDialog;

    protected void requestPermission(final String permission, String rationale, final int requestCode) {

        // This is true after an earlier denial without "don't ask again". In that case the request
        // is made only when OK is tapped, and Cancel, with its null listener, just closes the
        // dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

            showPermissionDialog(getString(R.string.permission_title_rationale),
                    rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok),
                    null, getString(R.string.label_cancel)
            );

        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    //Permission Dialog
    protected void showPermissionDialog(String title, String rationale,
                                        DialogInterface.OnClickListener positiveListener, String positiveLabel,
                                        DialogInterface.OnClickListener negativeListener, String negativeLabel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(rationale);
        builder.setPositiveButton(positiveLabel, positiveListener);
        builder.setNegativeButton(negativeLabel, negativeListener);
        // Keeping the shown dialog lets onStop dismiss it, so it does not stay open after the
        // activity is no longer visible.
        permissionDialog = builder.show();

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

}
