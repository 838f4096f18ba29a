package com.lorrito.wasoundboard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for access to the voice notes: from Android Q on a folder picked by the user, whose tree
 * URI is stored under "path"; before Q the storage permission. On success MainActivity starts anew.
 */
public class PermissionsActivity extends AppCompatActivity {
    final int REQ_CODE_OPEN_TREE = 46;
    final int REQ_CODE_EXTERNAL_STORAGE_PERMISSION = 45;
    Button btn_grant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        iniViews();
        btn_grant.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQ_CODE_OPEN_TREE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQ_CODE_EXTERNAL_STORAGE_PERMISSION);
            }
        });
    }

    private void iniViews() {
        btn_grant = findViewById(R.id.btn_grant);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel stores nothing and the screen stays.
        if (requestCode == REQ_CODE_OPEN_TREE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri treeUri = data.getData();
            getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("path", treeUri.toString()).apply();
            restartMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CODE_EXTERNAL_STORAGE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            restartMain();
        }
    }

    private void restartMain() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
