package com.alrodex.cloudgaming.ui.activity.updatenick;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.alrodex.cloudgaming.R;

/**
 * Edits the nickname shown on the profile. Opened from UserInfoActivity with the current name in
 * the nickNameKey extra; the new name is saved by NickNamePresenter.
 */
public class UpdateNickActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText nickEdit;
    private String oldNickName;
    private NickNamePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick);
        presenter = new NickNamePresenter(this);
        nickEdit = findViewById(R.id.ed_nick_name);
        // Null when the extra is absent. The box then starts empty, and any valid name counts as
        // changed.
        oldNickName = getIntent().getStringExtra(NickNamePresenter.nickNameKey);
        if (oldNickName != null) {
            nickEdit.setText(oldNickName);
            // Puts the cursor after the prefilled name instead of before it.
            nickEdit.setSelection(nickEdit.getText().length());
        }
        findViewById(R.id.iv_nick_back).setOnClickListener(this);
        findViewById(R.id.iv_clear_nick).setOnClickListener(this);
        findViewById(R.id.btn_save_nick).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_nick_back) {
            finish();
        } else if (id == R.id.iv_clear_nick) {
            nickEdit.setText("");
        } else if (id == R.id.btn_save_nick) {
            // The raw text is passed; the presenter trims it and checks empty, length and
            // unchanged before sending.
            presenter.submit(nickEdit.getText().toString(), oldNickName);
        }
    }
}
