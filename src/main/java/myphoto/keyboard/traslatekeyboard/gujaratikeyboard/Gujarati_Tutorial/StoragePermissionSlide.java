/*
 * Intro slide that blocks progress until write storage, read storage and record audio are all
 * granted. Its button asks for all three in one request with code 23. canMoveFurther checks the
 * live permission state each time it is called, so it never depends on the result callback.
 * onRequestPermissionsResult records only the first result in permissionGranted.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Tutorial;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import agency.tango.materialintroscreen.SlideFragment;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

public class StoragePermissionSlide extends SlideFragment
{
    /**
     * Sent with the permission request and matched in onRequestPermissionsResult to ignore other
     * requests.
     */
    private int requestCode=23;
    boolean permissionGranted = false;
    ImageView grantButton;
    @Override
    public int backgroundColor() {
        return R.color.backnextcolor;
    }


    @Override
    public int buttonsColor() {
        return R.color.backnextcolor;
    }

    @Override
    public boolean canMoveFurther() {
        // This runs on each call, so granting the permissions in system settings also unlocks
        // the slide.
        int writeExternalStoragePermission = androidx.core.content.ContextCompat
                .checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStoragePermission = androidx.core.content.ContextCompat
                .checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE);
        int recordPermission = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        // All three checks must pass. For example, if both storage permissions are granted but
        // audio is denied, this returns false and the library shows cantMoveFurtherErrorMessage.
        return writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED && recordPermission == PackageManager.PERMISSION_GRANTED;
    }
    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Grant permission to move further";
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment returns
        // it for the framework to attach.
        View view = inflater.inflate(R.layout.custom_slide1, container, false);
        grantButton = view.findViewById(R.id.btn_grant_permission);
        grantButton.setOnClickListener(new GrantClickListener());
        return view;
    }
    class GrantClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            requestStoragePermissions();
        }
    }

    private void requestStoragePermissions() {


        androidx.core.app.ActivityCompat
                .shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One dialog sequence covers all three permissions. A permission already granted is not
        // asked again.
        androidx.core.app.ActivityCompat
                .requestPermissions(
                        getActivity(),
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                        requestCode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        requestCode=this.requestCode;


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        // Only the first entry, write storage, sets permissionGranted; canMoveFurther() does not read this
        // field.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;

        } else {
            permissionGranted = false;


        }
    }

}
