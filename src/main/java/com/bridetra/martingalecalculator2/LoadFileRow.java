/*
 * A single row in a list of saved files. It inflates a layout with a name label and a delete
 * button into itself and reports a tap on either one through its own callback interface, passing
 * the label's current text as the file name. Callers set the name with setName and register both
 * listeners before the row can be tapped.
 */
package com.bridetra.martingalecalculator2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadFileRow extends RelativeLayout {

    TextView nameText;
    Button deleteButton;
    private OnTextClickListener textClickListener;
    private OnXButtonClickListener xButtonListener;


    public interface OnTextClickListener {
        void onTextClick(String fileName);
    }

    public void setOnTextClickListener(OnTextClickListener textClickListener){

        this.textClickListener = textClickListener;
    }

    public interface OnXButtonClickListener {
        void onXButtonClick(String fileName);
    }

    public void setOnXButtonClicklistener(OnXButtonClickListener xButtonClickListener){

        this.xButtonListener = xButtonClickListener;
    }




    public LoadFileRow(Context context) {

        super(context);

        // The layout is inflated without a parent and attached only by the addView at the end, so
        // the row holds it as its single child.
        View view = RelativeLayout.inflate(context, R.layout.fragment_load_file, null);
        nameText = view.findViewById(R.id.tv_Fragment_Load_File_Name);
        deleteButton = view.findViewById(R.id.B_Fragment_Load_File_Delete);
        nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the label at tap time, so a later setName changes what is
                // reported; the matching listener must already be set, since it is called without
                // a null check.
                textClickListener.onTextClick(nameText.getText().toString());
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                xButtonListener.onXButtonClick(nameText.getText().toString());
            }
        });
        addView(view);
    }

    public void setName (String name) {
        nameText.setText(name);
    }


}
