/*
 * Intro slide that blocks progress until the app holds the usage-stats app op. canMoveFurther and
 * the button handler both query AppOpsManager for this app's uid and package. When access is
 * missing, the button opens a dialog whose positive choice sends the user to the system usage
 * access settings. Nothing is recorded on return, so the next canMoveFurther call picks up a grant
 * made there. The dialog is built on Gujarati_Intro.instance, so it needs the intro activity to be
 * alive.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Tutorial;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import agency.tango.materialintroscreen.SlideFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class UsageAccessSlide extends SlideFragment
{
    private int requestCode=23;
    ImageView grantButton;
    @Override
    public int backgroundColor() {
        return R.color.backnextcolor;
    }


    @Override
    public int buttonsColor() {
        return R.color.backnextcolor;
    }

    /**
     * Only MODE_ALLOWED passes. MODE_DEFAULT, the usual state before the user toggles access, and
     * MODE_IGNORED both keep the slide blocked.
     */
    @Override
    public boolean canMoveFurther() {
        // The application context is used for the service lookup and package name. It still needs
        // getActivity() non-null, so this only works while the fragment is attached.
        AppOpsManager appOps = (AppOpsManager) getActivity().getApplicationContext()
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getActivity().getApplicationContext().getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }
    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Grant permission to move further";
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment returns
        // it for the framework to attach.
        View view = inflater.inflate(R.layout.custom_slide2, container, false);
        grantButton = view.findViewById(R.id.btn_grant_permission);
        grantButton.setOnClickListener(new UsageAccessClickListener());
        return view;
    }
    /**
     * Runs the same app-op check as canMoveFurther. If access is already granted, the click does
     * nothing.
     */
    class UsageAccessClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            boolean hasUsageStatsPermission =false;
            AppOpsManager appOps = (AppOpsManager) getActivity().getApplicationContext()
                    .getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getActivity().getApplicationContext().getPackageName());
            hasUsageStatsPermission = (mode == AppOpsManager.MODE_ALLOWED);
            if(!hasUsageStatsPermission)
            {
                showUsageAccessDialog();
            }
        }
    }
    private void showUsageAccessDialog() {

        // Uses the intro activity as the dialog context together with the app's dialog style,
        // instead of this fragment's own context.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Gujarati_Intro.instance, R.style.MyAlertDialogStyle);
        builder.setTitle("Notification");
        // Back presses and outside taps do not close the dialog; the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        String name = getResources().getString(R.string.app_name);
        builder.setMessage("Android needs special permission to work " + name + " App.\n\nWithout permission App Will Not Work properly.");
        builder.setPositiveButton("Permissions", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent usageaccesssettings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // The settings screen is launched as a new task.
                usageaccesssettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 7 is sent, but onActivityResult does not act on it; the grant is
                // read again by canMoveFurther().
                startActivityForResult(usageaccesssettings,7);
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog; the slide stays blocked until access is granted.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        requestCode=this.requestCode;


    }

}
