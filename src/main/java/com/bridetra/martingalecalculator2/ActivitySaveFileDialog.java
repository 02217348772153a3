/*
 * Collects a file name and returns it to the calling activity, which does the writing. Both
 * buttons share one listener that branches on the clicked view's id. Save finishes only with a
 * usable name; Cancel finishes without calling setResult.
 */
package com.bridetra.martingalecalculator2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for a file name and hands it back to MainActivity under FILE_NAME. Cancel or back return no
 * result, so nothing is written.
 */
public class ActivitySaveFileDialog extends AppCompatActivity {

    public static final String FILE_NAME = "file_name";
    EditText fileNameEdit;

    /**
     * One listener serves both buttons, so a new button here needs both a case and a
     * setOnClickListener call in onCreate.
     */
    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.B_SaveFile:
                    String fileName = fileNameEdit.getText().toString();
                    // An empty name, or one that openFileOutput would reject, keeps the dialog open.
                    if (fileName.isEmpty() || fileName.contains("/")) break;
                    setResult(RESULT_OK, new Intent().putExtra(FILE_NAME, fileName));
                    finish();
                    break;

                case R.id.B_Cancel:
                    // With no setResult call, the result code stays at Android's default
                    // RESULT_CANCELED.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_file_dialog);
        // Package-visible so tests can type a name straight into it.
        fileNameEdit = findViewById(R.id.Display_FileName);
        Button saveButton = findViewById(R.id.B_SaveFile);
        Button cancelButton = findViewById(R.id.B_Cancel);
        saveButton.setOnClickListener(buttonListener);
        cancelButton.setOnClickListener(buttonListener);
    }
}
