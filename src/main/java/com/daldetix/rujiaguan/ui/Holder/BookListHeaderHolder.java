/*
 * Search header row that reports the query text to a Handler supplied by its owner. fillData wires
 * two triggers that both send message code 170 with the current text as obj: a tap on the search
 * button, and the edit box becoming empty. Clearing the field therefore sends an empty query.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;

public class BookListHeaderHolder extends BaseRecyclerHolder {

    EditText editText;
    TextView search;
    Handler handler;

    public BookListHeaderHolder(View itemView, Handler handler) {
        super(itemView);
        this.handler = handler;
        editText = itemView.findViewById(R.id.editText);
        search = itemView.findViewById(R.id.btn_search);
    }

    public void fillData() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing non-empty text sends nothing here; only a cleared field is reported, and
                // non-empty queries go out only through the button.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    handler.obtainMessage(170, editText.getText().toString()).sendToTarget();
                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(170, editText.getText().toString()).sendToTarget();
            }
        });
    }
}
