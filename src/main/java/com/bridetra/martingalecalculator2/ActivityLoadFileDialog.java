/*
 * Shows the app's saved files and lets the user pick one to load or delete some. The list comes
 * from fileList once, in onCreate, so each row lives only as long as this screen and the list is
 * never reread. Picking a name sets the result and finishes at once. An X only changes storage and
 * the layout, so any number of files can be deleted before a pick or back.
 */
package com.bridetra.martingalecalculator2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the saved files, one LoadFileRow each. Tapping a name hands it back to MainActivity under
 * FILE_NAME; tapping a row's X deletes that file and its row. Back returns no result.
 */
public class ActivityLoadFileDialog extends AppCompatActivity {

    public static final String FILE_NAME = "file_name";
    LinearLayout filesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_file_dialog);
        filesLayout = findViewById(R.id.LL_Files);

        for (String name : fileList()) {
            // Each loop pass has its own final row, which its X listener captures. A tap therefore
            // removes the row it was built for, not the last one added.
            final LoadFileRow row = new LoadFileRow(this);
            row.setName(name);
            row.setOnTextClickListener(new LoadFileRow.OnTextClickListener() {
                @Override
                public void onTextClick(String fileName) {
                    setResult(RESULT_OK, new Intent().putExtra(FILE_NAME, fileName));
                    finish();
                }
            });
            row.setOnXButtonClicklistener(new LoadFileRow.OnXButtonClickListener() {
                @Override
                public void onXButtonClick(String fileName) {
                    deleteFile(fileName);
                    // The row goes only after deleteFile is called, and the screen stays open.
                    filesLayout.removeView(row);
                }
            });
            filesLayout.addView(row);
        }
    }
}
